/*
 * Offers a logging entry point whose log method ignores all its arguments.
 */
package com.torvovex.kbsoundirbt.utils;

public class CustomAppLog {

    private static final boolean DEBUG = false;


    public static void log(String TAG, String debugMessage, String debugTitle) {
    }
}
