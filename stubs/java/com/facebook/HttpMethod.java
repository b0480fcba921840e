package com.facebook;

/** Stand-in for Facebook's Graph request method (not the real SDK). */
public enum HttpMethod {
    /**
     * Only GET here; the real enum also has POST and DELETE.
     */
    GET
}
