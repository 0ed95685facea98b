/*
 * Two no-argument callbacks that mark the start and stop of a scan.
 */
package com.torvovex.kbsoundirbt.manager;

public interface scanListener {

    void onStartScanning();

    void onStopScanning();
}
