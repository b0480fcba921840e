/*
 * Completion handler for the friends-list Graph request. Its body is empty, so the returned array
 * and response are discarded.
 */
package com.misaza.td.strategy.merge.util;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;

final class EmptyFriendsCallback implements GraphRequest.GraphJSONArrayCallback {

    @Override
    public void onCompleted(JSONArray objects, GraphResponse response) {
    }
}
