package com.facebook;

/** Stand-in for Facebook's Graph API response (not the real SDK): the callbacks get the answer's JSON beside it. */
public class GraphResponse {
}
