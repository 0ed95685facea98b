/*
 * Checks that pairing with the right password saves the unit, returns to the standby screen and
 * lists it among the previously paired devices.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvovex.kbsoundirbt.activities.StandByScreenActivity;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;

import org.junit.Test;

public class PairingTest extends AppTest {

    @Test
    public void theRightPasswordSavesTheUnitAndReturnsToTheList() {
        pair(unit.password);
        assertTrue(KbSoundSavedInformations.getInstance().isSaveKbsoundDevice(unit.address));
        // Pairing goes back to the standby screen, where the popup now lists saved devices.
        assertTrue(follow() instanceof StandByScreenActivity);
        assertEquals(string(R.string.select_previous_paired_device), popupText(R.id.pop_up_title));
        assertEquals(unit.name, text(row(deviceList(), 0), R.id.device_item_title));
    }
}
