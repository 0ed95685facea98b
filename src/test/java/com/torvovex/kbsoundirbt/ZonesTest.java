/*
 * From main, with master on and aux off, this turns aux on, master off, then aux off, checking
 * each icon. Once both zones are off, the app moves to the stand-by screen.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvovex.kbsoundirbt.activities.StandByScreenActivity;

import org.junit.Test;

public class ZonesTest extends AppTest {

    @Test
    public void zonesTurnOnAndOffAndBothOffLeadToStandBy() {
        openMain();
        assertEquals(R.drawable.standby_on, image(R.id.master_button));
        assertEquals(R.drawable.standby_off, image(R.id.aux_button));

        tap(R.id.aux_button_layout);
        idle(300);
        assertEquals(R.drawable.standby_on, image(R.id.aux_button));
        tap(R.id.master_button_layout);
        idle(300);
        assertEquals(R.drawable.standby_off, image(R.id.master_button));
        tap(R.id.aux_button_layout);
        idle(300);
        // Each frame is command 0 with value 2, a toggle: sub 2 is aux and sub 1 is master.
        assertEquals("[00020202, 00020102, 00020202]", sent(0).toString());
        assertTrue(follow() instanceof StandByScreenActivity);
    }
}
