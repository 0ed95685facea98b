/*
 * Checks that a saved unit whose master and aux zones are both off connects without a popup and
 * stays on the standby screen.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torvovex.kbsoundirbt.activities.StandByScreenActivity;

import org.junit.Test;

public class ConnectUnitInStandByTest extends AppTest {

    @Test
    public void aSavedUnitWithBothZonesOffStaysOnTheStandByScreen() {
        unit.master = false;
        unit.aux = false;
        connectSavedUnit();
        assertFalse(popup().isShowing());
        assertTrue(activity() instanceof StandByScreenActivity);
        // A null next screen means no further activity was started after the connection.
        assertNull(nextScreen());
    }
}
