/*
 * Callback contract for BLE link events: GATT connection and loss, service discovery, notification
 * enabling, local-host termination with a message, and connection failure.
 */
package com.torvovex.kbsoundirbt.bleManager.Listeners;

public interface BleConnectionListener {


    void onBleGattConnected();
    void onBleGattDisConnected();

    void onBleGattLocalHostConnectionTerminated(String message);

    void onBleNotificationEnabled();

    void onBleNoDeviceConnected();

    void onBleDeviceDisconnected();

    void onBleConnectionFailed();
    void onBleServicesDiscovered();

}
