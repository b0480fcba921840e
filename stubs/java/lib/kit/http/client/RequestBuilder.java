package lib.kit.http.client;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lib.kit.json.JsonObject;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the networking SDK's request builder (not the real SDK). It holds the real,
 * synchronous OkHttp call that every request class of these stand-ins extends: POST to
 * base + "/" + path, where base is the `server.url` property when set, else the given host.
 * Without JSON parts the params go as a form; with them (or executeJson) the body is a JSON
 * object of the parts and the params go in the query string. Headers come from setAttribute.
 */
public class RequestBuilder {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String host;
    private String path = "";
    private StringParser parser = new StringParser();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final JSONObject json = new JSONObject();
    final List<Interceptor> interceptors = new ArrayList<>();
    RetryHandler retryHandler;

    public RequestBuilder(String host) {
        this.host = host;
    }

    public void setParser(StringParser parser) {
        this.parser = parser;
    }

    public void setAttribute(String name, String value) {
        headers.put(name, value);
    }

    public void setApiCode(String apiCode) {
        path = apiCode;
    }

    public void addParam(String name, String value) {
        if (value != null) {
            params.put(name, value);
        }
    }

    public void putJson(String name, JsonObject value) {
        putJsonText(name, value.toString());
    }

    protected void putJsonText(String name, String text) {
        try {
            json.put(name, new JSONObject(text));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public HttpResponse execute() {
        return send(false);
    }

    public HttpResponse executeJson() {
        return send(true);
    }

    protected ServerResponse send(boolean asJson) {
        asJson |= json.length() > 0;
        String server = System.getProperty("server.url");
        String base = server == null || server.isEmpty() ? host : server;
        Request request;
        try {
            HttpUrl.Builder url = HttpUrl.get(base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "")).newBuilder();
            RequestBody body;
            if (asJson) {
                for (Map.Entry<String, String> p : params.entrySet()) {
                    url.addQueryParameter(p.getKey(), p.getValue());
                }
                body = RequestBody.create(JSON, json.toString());
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    form.add(p.getKey(), p.getValue());
                }
                body = form.build();
            }
            Request.Builder b = new Request.Builder().url(url.build()).post(body);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                b.header(h.getKey(), h.getValue());
            }
            request = b.build();
        } catch (RuntimeException e) {
            Log.w("RequestBuilder", "bad request to '" + base + "' path '" + path + "': " + e);
            return new ServerResponse(-1, null);
        }
        OkHttpClient client = CLIENT;
        if (!interceptors.isEmpty()) {
            OkHttpClient.Builder cb = CLIENT.newBuilder();
            for (Interceptor i : interceptors) {
                cb.addInterceptor(i);
            }
            client = cb.build();
        }
        int tries = retryHandler == null ? 0 : retryHandler.retries;
        for (int i = 0; ; i++) {
            try (Response r = client.newCall(request).execute()) {
                String text = r.body() == null ? null : r.body().string();
                return new ServerResponse(r.code(), r.isSuccessful() ? parser.parse(text) : null);
            } catch (IOException e) {
                if (i >= tries) {
                    Log.w("RequestBuilder", request.url() + " failed: " + e);
                    return new ServerResponse(-1, null);
                }
            }
        }
    }
}
