/*
 * Goes from the saved unit to the main screen, then to settings, checks Bluetooth reads as on,
 * then turns the phone's Bluetooth off. The settings screen must then start the unconnected
 * screen.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertTrue;

import com.torvovex.kbsoundirbt.activities.BluetoothActivity;
import com.torvovex.kbsoundirbt.activities.UnconnectedScreenActivity;
import com.torvovex.kbsoundirbt.unit.Phone;

import org.junit.Test;

public class BluetoothOffTest extends AppTest {

    @Test
    public void bluetoothTurnedOffLeadsToTheUnconnectedScreen() {
        connectSavedUnit();
        follow();
        tap(R.id.settings_image_button);
        follow();
        assertTrue(((BluetoothActivity) activity()).isBluetoothEnabled());
        Phone.setBluetooth(false);
        idle(300);
        assertTrue(follow() instanceof UnconnectedScreenActivity);
    }
}
