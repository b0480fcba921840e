package sdk.core.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Stand-in for the SDK's request interceptor: an OkHttp interceptor that logs each call and its code (not the real SDK). */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Log.i("RequestInterceptor", chain.request().method() + " " + chain.request().url() + " -> " + response.code());
        return response;
    }
}
