/*
 * Answers a pairing request by setting, as the device's PIN, the selected unit's Bluetooth
 * password with every non-digit removed. It does nothing when the intent carries no device, when
 * no unit is selected, or when StandByScreenActivity's conversion returns null.
 */
package com.torvovex.kbsoundirbt.bleManager;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvovex.kbsoundirbt.activities.StandByScreenActivity;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.models.KbSoundDevice;

/**
 * Answers a pairing request with the selected unit's password (its digits).
 */
public class PairingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice theDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        KbSoundDevice theUnit = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (theDevice == null || theUnit == null) {
            return;
        }
        // A password such as "12-34" becomes "1234" before it is converted to bytes.
        byte[] thePin = StandByScreenActivity.convertPinToBytes(theUnit.getState().getBluetoothPassword().replaceAll("[^0-9]", ""));
        if (thePin != null) {
            theDevice.setPin(thePin);
        }
    }
}
