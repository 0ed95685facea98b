/*
 * Callback interface whose single method receives an Android BluetoothDevice.
 */
package com.torvovex.kbsoundirbt.manager;

import android.bluetooth.BluetoothDevice;

public interface KbSoundPairListner {

    void onPairDevice(BluetoothDevice device);
}
