/*
 * Checks that pair-new-device lists only units the scan finds that are not already saved. A saved
 * unit that advertises no name is left out. Tapping the button again clears the list and scans
 * again, and the list fills once the unit advertises.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;

import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.sharedPreferences.savedKbSoundDevice;
import com.torvovex.kbsoundirbt.unit.StandInUnit;

import org.junit.Test;

public class PairNewDeviceTest extends AppTest {

    @Test
    public void pairNewDeviceListsTheUnitTheScanFoundAndRescanScansAgain() {
        // A saved unit that advertises no name is not listed again.
        StandInUnit saved = new StandInUnit("00:11:22:33:44:66", "KB-2", "52796");
        // With no advertised name, the scan can know the saved unit only by its address.
        saved.advertisesName = false;
        KbSoundSavedInformations.getInstance().saveKbsoundDevice(new savedKbSoundDevice("", saved.address, saved.name));
        saved.startAdvertising();
        launch();
        tap(popup().findViewById(R.id.pair_button));
        idle(1000);
        assertEquals(string(R.string.select_new_device_to_pair), popupText(R.id.pop_up_title));
        assertEquals(unit.name, text(row(deviceList(), 0), R.id.device_item_title));
        assertEquals(string(R.string.pair), text(row(deviceList(), 0), R.id.forget_button));

        // Advertising stops before the rescan, so the list is empty right after the tap.
        unit.stopAdvertising();
        tap(popup().findViewById(R.id.pair_button));
        assertEquals(0, deviceList().getAdapter().getItemCount());
        unit.startAdvertising();
        idle(1000);
        // One second after advertising starts again, the new scan lists the unit.
        assertEquals(1, deviceList().getAdapter().getItemCount());
    }
}
