/*
 * Connects the saved unit while a zone is on and checks that no popup is left, that the unit's
 * model number reaches the selected device state, and that the main screen opens next.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattCharacteristic;

import com.torvovex.kbsoundirbt.activities.MainActivity;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;

import org.junit.Test;

public class ConnectSavedUnitTest extends AppTest {

    @Test
    public void theSavedUnitConnectsAndOpensMainWhenAZoneIsOn() {
        // A characteristic that notifies among other properties still gets notifications enabled.
        unit.txProperties = BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ;
        connectSavedUnit();
        assertFalse(popup().isShowing());
        // The model number can only be read here after the connection has exchanged the unit's
        // state.
        assertEquals("52796", KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getModelNumber());
        assertTrue(follow() instanceof MainActivity);
    }
}
