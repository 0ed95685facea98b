/*
 * Checks that the forget button on a saved unit's row removes it from saved storage and from the
 * list, and that the popup stays on the device list.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;

import org.junit.Test;

public class ForgetUnitTest extends AppTest {

    @Test
    public void forgetRemovesTheSavedUnit() {
        savePairedUnit();
        launch();
        // A saved unit's row labels its action button forget; a newly scanned unit gets pair
        // instead.
        assertEquals(string(R.string.forget), text(row(deviceList(), 0), R.id.forget_button));
        tap(row(deviceList(), 0).findViewById(R.id.forget_button_layout));
        assertFalse(KbSoundSavedInformations.getInstance().isSaveKbsoundDevice(unit.address));
        assertEquals(0, deviceList().getAdapter().getItemCount());
        // The title stays on the device list even when the list is empty.
        assertEquals(string(R.string.list_of_devices), popupText(R.id.pop_up_title));
    }
}
