package com.crashlytics.android;

/** Stand-in for the Crashlytics kit (not the real SDK): passed to Fabric.with, does nothing. */
public class Crashlytics {
}
