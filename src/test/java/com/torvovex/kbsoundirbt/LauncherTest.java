/*
 * Checks that launching the app shows the device popup with the device-list title and the
 * pair-new-device button.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LauncherTest extends AppTest {

    @Test
    public void theLauncherOpensTheDevicePopup() {
        launch();
        assertTrue(popup().isShowing());
        assertEquals(string(R.string.list_of_devices), popupText(R.id.pop_up_title));
        assertEquals(string(R.string.pair_new_device), popupText(R.id.pair_button));
    }
}
