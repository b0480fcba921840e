package com.facebook;

import org.json.JSONObject;

/** Stand-in for Facebook's Graph API response (not the real SDK): holds the answer's JSON, null when there was none. */
public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJSONObject() {
        return json;
    }
}
