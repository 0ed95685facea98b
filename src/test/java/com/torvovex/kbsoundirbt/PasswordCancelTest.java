/*
 * Checks that cancelling the password screen before the link is up returns to standby. Eight
 * seconds later the popup still shows the device list.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvovex.kbsoundirbt.activities.StandByScreenActivity;

import org.junit.Test;

public class PasswordCancelTest extends AppTest {

    @Test
    public void cancelBeforeTheLinkIsUpLeavesNothingBehind() {
        launch();
        tap(popup().findViewById(R.id.pair_button));
        idle(1000);
        // Tapping the pair action on the scanned unit's row opens the password screen.
        tap(row(deviceList(), 0).findViewById(R.id.forget_button_layout));
        follow();
        tap(R.id.cancel_button);
        assertTrue(follow() instanceof StandByScreenActivity);
        // Waiting eight seconds lets any pending connection timeout run, and the popup must still
        // show the device list afterwards.
        idle(8000);
        assertEquals(string(R.string.list_of_devices), popupText(R.id.pop_up_title));
    }
}
