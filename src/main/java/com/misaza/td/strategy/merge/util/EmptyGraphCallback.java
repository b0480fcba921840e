/*
 * Completion handler for the raw /me/friends Graph request. Its empty body discards the response.
 */
package com.misaza.td.strategy.merge.util;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

final class EmptyGraphCallback implements GraphRequest.Callback {
    @Override
    public void onCompleted(GraphResponse response) {
    }
}
