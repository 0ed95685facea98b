/*
 * From the settings screen, the Bluetooth identifier button opens a new device popup whose first
 * row is the connected unit.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.torvovex.kbsoundirbt.activities.SettingsActivity;

import org.junit.Test;

public class SwitchUnitTest extends AppTest {

    @Test
    public void theIdentifierButtonOfAScreenOpensTheDevicePopup() {
        connectSavedUnit();
        follow();
        tap(R.id.settings_image_button);
        assertTrue(follow() instanceof SettingsActivity);
        // Kept so the test can prove that the identifier button shows a different dialog, not the
        // one already up.
        Dialog before = popup();
        tap(R.id.bt_identifier_button);
        assertNotSame(before, popup());
        assertTrue(popup().isShowing());
        assertEquals(unit.name, text(row(deviceList(), 0), R.id.device_item_title));
    }
}
