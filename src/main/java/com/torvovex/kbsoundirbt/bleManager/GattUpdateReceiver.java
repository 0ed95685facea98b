package com.torvovex.kbsoundirbt.bleManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvovex.kbsoundirbt.bleManager.Listeners.BleConnectionListener;
import com.torvovex.kbsoundirbt.manager.KbSoundProtocol;

/**
 * Turns the service's broadcasts into BleConnectionListener calls for the current screen, and
 * starts the unit's init once notifications are on.
 */
public class GattUpdateReceiver extends BroadcastReceiver {

    /** The link was ended by this phone (GATT_CONN_TERMINATE_LOCAL_HOST). */
    private static final int GATT_CONN_TERMINATE_LOCAL_HOST = 22;

    private BleConnectionListener mBleConnectionListener;

    /**
     * The receiver is registered more than once, so it hears each broadcast more than once; the
     * init runs once a connection.
     */
    private boolean isInitStarted = false;

    public BleConnectionListener getBleConnectionListener() {
        return mBleConnectionListener;
    }

    public void setBleConnectionListener(BleConnectionListener listener) {
        mBleConnectionListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
            isInitStarted = false;
            if (mBleConnectionListener != null) {
                mBleConnectionListener.onBleGattConnected();
            }
        } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            if (mBleConnectionListener != null) {
                mBleConnectionListener.onBleServicesDiscovered();
            }
        } else if (BluetoothLeService.ACTION_GATT_NOTIFICATION_ENABLED.equals(action)) {
            if (mBleConnectionListener != null) {
                mBleConnectionListener.onBleNotificationEnabled();
            }
            if (!isInitStarted) {
                isInitStarted = true;
                KbSoundProtocol.getInstance().initCommandWithDelay();
            }
        } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action) && mBleConnectionListener != null) {
            if (intent.getIntExtra(BluetoothLeService.EXTRA_STATUS, 0) == GATT_CONN_TERMINATE_LOCAL_HOST) {
                mBleConnectionListener.onBleGattLocalHostConnectionTerminated(intent.getStringExtra(BluetoothLeService.EXTRA_ADDRESS));
            } else if (!intent.getBooleanExtra(BluetoothLeService.EXTRA_WAS_CONNECTED, false)) {
                mBleConnectionListener.onBleConnectionFailed();
            } else {
                mBleConnectionListener.onBleGattDisConnected();
            }
        }
    }
}
