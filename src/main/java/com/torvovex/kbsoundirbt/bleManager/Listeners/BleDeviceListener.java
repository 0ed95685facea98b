/*
 * Callbacks for device discovery, a reset of the device list, and renaming of a saved device
 * identified by its address.
 */
package com.torvovex.kbsoundirbt.bleManager.Listeners;

public interface BleDeviceListener {


    void onTorvovexDeviceFound();
    void onTorvovexResetDeviceList();
    void onTorvovexSavedDeviceNameChanged(String newName, String btAddress);
}
