package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for Facebook's Graph API request (not the real SDK): a GET of the graph path with its
 * parameters to the server at System property server.url; calls back on the main thread with the
 * answer's JSON, or with null when there is no answer.
 */
public class GraphRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String graphPath;
    private final Object callback;
    private Bundle parameters;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    /**
     * The token and method are ignored: every request here is a GET without a token, while the
     * real SDK sends the given method with the token to the Graph API.
     */
    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this(graphPath, parameters, callback);
    }

    private GraphRequest(String graphPath, Bundle parameters, Object callback) {
        this.graphPath = graphPath.replaceAll("^/+", "");
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest("me", null, callback);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken token, GraphJSONArrayCallback callback) {
        return new GraphRequest("me/friends", null, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // Sent to the server.url host rather than the Graph API host.
        String base = System.getProperty("server.url");
        if (TextUtils.isEmpty(base)) {
            Log.i("GraphRequest", graphPath + ": no server.url, no answer");
            deliver(null);
            return;
        }
        HttpUrl.Builder url = HttpUrl.get(base.replaceAll("/+$", "") + "/" + graphPath).newBuilder();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                url.addQueryParameter(key, String.valueOf(parameters.get(key)));
            }
        }
        Request request = new Request.Builder().url(url.build()).get().build();
        Log.i("GraphRequest", "GET " + request.url());
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("GraphRequest", graphPath + ": " + e);
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Log.i("GraphRequest", graphPath + ": HTTP " + response.code());
                JSONObject json = null;
                try {
                    json = response.isSuccessful() ? new JSONObject(body) : null;
                } catch (Exception e) {
                    Log.i("GraphRequest", graphPath + ": " + e);
                }
                deliver(json);
            }
        });
    }

    private void deliver(final JSONObject json) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Carries no JSON or error here; the real GraphResponse reports failures through
                // getError.
                GraphResponse response = new GraphResponse();
                if (callback instanceof GraphJSONObjectCallback) {
                    ((GraphJSONObjectCallback) callback).onCompleted(json, response);
                } else if (callback instanceof GraphJSONArrayCallback) {
                    ((GraphJSONArrayCallback) callback).onCompleted(json == null ? null : json.optJSONArray("data"), response);
                } else {
                    ((Callback) callback).onCompleted(response);
                }
            }
        });
    }
}
