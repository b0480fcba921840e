package com.facebook.login;

/** Stand-in for Facebook's sign-in audience setting (not the real SDK). */
public enum DefaultAudience {
    /**
     * Only FRIENDS here; the Facebook SDK also has NONE, ONLY_ME and EVERYONE.
     */
    FRIENDS
}
