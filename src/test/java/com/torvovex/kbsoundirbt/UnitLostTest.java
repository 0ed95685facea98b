/*
 * After a connected unit's link drops, a device-disconnected popup appears. Confirming it leads to
 * the unconnected screen, which then asks the user to pick a previously paired device.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.torvovex.kbsoundirbt.PopUps.MessagePopUp;
import com.torvovex.kbsoundirbt.activities.UnconnectedScreenActivity;

import org.junit.Test;

public class UnitLostTest extends AppTest {

    @Test
    public void aLostUnitLeadsThroughDeviceDisconnectedToTheUnconnectedScreen() {
        connectSavedUnit();
        follow();
        unit.dropLink();
        idle(500);
        Dialog disconnected = popup();
        assertEquals(string(R.string.device_disconnected), popupText(R.id.title_text_view));
        // A second message popup is put up while the disconnected one is still open. The ok tap on
        // the first must still close it and move on to the next screen.
        MessagePopUp.getInstance().displayMessagePopup(activity(), "", string(R.string.no_device_connected), true);
        tap(disconnected.findViewById(R.id.ok_button));
        assertFalse(disconnected.isShowing());
        assertTrue(follow() instanceof UnconnectedScreenActivity);
        idle(500);
        assertTrue(popup().isShowing());
        assertEquals(string(R.string.select_previous_paired_device), popupText(R.id.pop_up_title));
    }
}
