package com.facebook;

/** Stand-in for Facebook's SDK exception (not the real SDK). */
public class FacebookException extends RuntimeException {
}
