/*
 * Reads the adapter state from the intent and calls the listener's onBluetoothEnabled on STATE_ON
 * and onBluetoothDisabled on STATE_OFF. The turning-on and turning-off states call nothing, and
 * neither does a missing extra, which reads as ERROR.
 */
package com.torvovex.kbsoundirbt.receivers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener when the Bluetooth adapter turns on or off.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

    public interface BroadcastReceiverListener {
        void onBluetoothEnabled();

        void onBluetoothDisabled();
    }

    /**
     * Must not be null: onReceive calls it without a check.
     */
    private final BroadcastReceiverListener mListener;

    public BluetoothStateReceiver(BroadcastReceiverListener aListener) {
        mListener = aListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int theState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (theState == BluetoothAdapter.STATE_ON) {
            mListener.onBluetoothEnabled();
        } else if (theState == BluetoothAdapter.STATE_OFF) {
            mListener.onBluetoothDisabled();
        }
    }
}
