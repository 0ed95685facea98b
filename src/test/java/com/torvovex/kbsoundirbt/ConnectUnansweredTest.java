/*
 * Checks that a saved unit that never answers leaves the device popup showing the
 * no-device-connected message after ten seconds.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class ConnectUnansweredTest extends AppTest {

    @Test
    public void aSavedUnitThatNeverAnswersGivesNoDeviceConnectedAfterTenSeconds() {
        unit.answering = false;
        connectSavedUnit();
        // The clock is moved ten seconds so that the connection attempt runs out before the popup
        // is read.
        idle(10000);
        assertEquals(View.VISIBLE, popup().findViewById(R.id.pop_up_message).getVisibility());
        assertEquals(string(R.string.no_device_connected), popupText(R.id.pop_up_message));
    }
}
