package com.crashlytics.android;

/**
 * Stand-in for Crashlytics, a crash-reporting service no registry here serves: a kit that
 * Fabric.with takes, reporting nothing.
 */
public class Crashlytics {
}
