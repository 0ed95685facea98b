/*
 * Checks back-button handling in the device popup. After the pair button opens the scan list, one
 * back press returns to the saved-device list and a second one closes the popup. The back helper
 * sends a key down and a key up with idle time in between, as a real press would.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import org.junit.Test;

public class DevicePopupBackTest extends AppTest {

    /** Back pressed on the popup and let go after that long, as a finger does. */
    private void back(Dialog dialog, long millis) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The clock is moved between down and up to match the length of the press.
        idle(millis);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A short idle after release lets whatever the key-up triggers run before the popup is
        // checked.
        idle(100);
    }

    @Test
    public void eachBackPressGoesOneStepFromTheScanToTheSavedListThenCloses() {
        openMain();
        tap(R.id.bt_identifier_button);
        tap(popup().findViewById(R.id.pair_button));
        idle(1000);
        // The first back press leaves the scan list but keeps the popup open.
        back(popup(), 150);
        assertTrue(popup().isShowing());
        assertEquals(string(R.string.select_previous_paired_device), popupText(R.id.pop_up_title));
        back(popup(), 150);
        assertFalse(popup().isShowing());
    }
}
