package com.facebook.internal;

import android.net.Uri;
import android.text.TextUtils;

/** Stand-in for Facebook's image request helper (not the real SDK): builds a profile picture address on server.url (else a placeholder host). */
public class ImageRequest {
    public static Uri getProfilePictureUri(String userId, int width, int height) {
        // The host comes from server.url; the Facebook SDK builds this on its Graph API host.
        String base = System.getProperty("server.url");
        if (TextUtils.isEmpty(base)) {
            base = "https://graph.example/";
        }
        return Uri.parse(base.replaceAll("/+$", "") + "/" + userId + "/picture").buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }
}
