/*
 * Callback the device-disconnected popup fires after its OK button dismisses it.
 */
package com.torvovex.kbsoundirbt.PopUps;

public interface MessagePopUpListener {

    void onDisconnectedDeviceClicked();

}
