/*
 * Adds one extra header to every outgoing request. Its name is decoded from a Base64 constant, and
 * its value is an encoded bundle of device and app details. buildEncodedInfo gathers those details
 * into a JSON object with short keys. It uses the id pair from IdentityUtil.getIdPair when the
 * first id is present, and otherwise falls back to a device id and a stored session token. The
 * JSON is then transformed, enciphered and Base64-encoded.
 */
package com.misaza.td.strategy.merge.api.interceptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.yz.common.re.ReferrerHelper;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

import sdk.core.common.channel.ChannelUtil;
import sdk.core.common.crypto.Base64Util;
import sdk.core.common.crypto.StringCipher;
import sdk.core.common.util.AppInfoStore;
import sdk.core.common.util.DeviceUtils;
import sdk.core.common.util.IdentityUtil;

public class HeaderInterceptor implements Interceptor {

    /**
     * Passed to buildEncodedInfo on every request, so values such as network type and locale are
     * read fresh each time.
     */
    Context context;

    public HeaderInterceptor(Context context) {
        this.context = context;
    }

    /**
     * These three getters read from the AppInfoStore instance for the given context and supply the
     * it, li and ss fallback values.
     */
    public static long getInstallTime(Context context) {
        return AppInfoStore.getInstance(context)
                .getInstallTime();
    }

    public static long getLastUpdateTime(Context context) {
        return AppInfoStore.getInstance(context)
                .getLastUpdateTime();
    }

    public static String getSessionToken(Context context) {
        return AppInfoStore.getInstance(context)
                .getSessionToken();
    }

    // Collects device and app info as JSON, then encodes it for the request header.
    private static String buildEncodedInfo(Context context) {
        try {
            String[] gaidInfo = IdentityUtil.getIdPair(context);

            // When the first id is empty, both gd and ss switch to fallbacks: the device id and
            // the stored session token.
            boolean isGaidMissing = TextUtils.isEmpty(gaidInfo[0]);

            JSONObject data = new JSONObject();


            String userId = DeviceUtils.getUserId(context);

            data.put("sv", Build.VERSION.SDK_INT);
            data.put("de", Build.MODEL);
            data.put("ud", userId);

            data.put("cn", ChannelUtil.getChannel(context));
            data.put("cv", DeviceUtils.getVersionName(context));

            // The ad key is always sent, with an empty string as its value.
            data.put("ad", "");

            data.put("gd", isGaidMissing ? DeviceUtils.getDeviceId(context) : gaidInfo[0]);

            data.put("nt", DeviceUtils.getNetworkType(context));

            data.put("it", getInstallTime(context));
            data.put("li", getLastUpdateTime(context));

            // The boolean check is stored as 1 or 0.
            data.put("hf", IdentityUtil.checkFlag(context) ?
                    1 : 0);

            data.put("iv", AppInfoStore.getInstance(context).getInstallVersion());

            data.put("hl", Locale.getDefault()
                    .toString());

            String device = ReferrerHelper.getReferrer(context);

            // A null or empty referrer is sent as an empty string, so the rs key is always
            // present.
            if (!TextUtils.isEmpty(device)) {
                data.put("rs", device);
            } else {
                data.put("rs", "");
            }

            String session = isGaidMissing ? getSessionToken(context) : gaidInfo[1];

            if (!TextUtils.isEmpty(session)) {
                data.put("ss", session);
            } else {
                data.put("ss", "");
            }

            // The JSON text goes through IdentityUtil.transform, then StringCipher.encrypt with
            // 15, and its bytes in the platform default charset are Base64-encoded.
            return Base64Util.encode(
                    StringCipher.encrypt(
                            IdentityUtil.transform(data.toString())
                            , 15)
                            .getBytes());

        } catch (Exception e) {
            e.printStackTrace();

            // On any failure, the header value is the literal text null rather than a Java null,
            // so the header is still sent.
            return "null";
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Headers.Builder headers = request.headers()
                .newBuilder();

        Request.Builder newRequestBuilder = request.newBuilder();

        // The copied headers go first: setting them replaces every header, so the encoded one
        // is added after them.
        newRequestBuilder.headers(headers
                .build()
        );

        // header() replaces any existing header with this name, so a value set earlier for the
        // same name is overwritten.
        newRequestBuilder.header(
                Base64Util.decode("WC1Qb3dlci1CeQ==", "utf8")

                , buildEncodedInfo(context)
        );

        return chain.proceed(
                newRequestBuilder
                        .build()
        );
    }
}
