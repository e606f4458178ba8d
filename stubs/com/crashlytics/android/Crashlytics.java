package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit, which no registry serves. No crash is reported.
 */
public class Crashlytics {
}
