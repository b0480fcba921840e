package com.facebook.login;

/** Stand-in for Facebook's sign-in behaviour setting (not the real SDK). */
public enum LoginBehavior {
    /**
     * Only one value here; the Facebook SDK has more, such as WEB_ONLY.
     */
    NATIVE_WITH_FALLBACK
}
