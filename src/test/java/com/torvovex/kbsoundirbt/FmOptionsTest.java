/*
 * Checks the FM options: the RDS text from the unit is shown, picking scan level 3 sends a frame
 * and lights its icon, and forced mono toggles with a frame and a text colour for each state.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

public class FmOptionsTest extends AppTest {

    @Test
    public void scanLevelForcedMonoAndTheRdsText() {
        openMain();
        assertTrue(text(R.id.current_fm_station_rds_info_tv).contains(unit.rds));
        assertEquals(R.drawable.scan_level_3_off, image(R.id.scan_level_3_iv));

        tap(R.id.scan_level_3_layout);
        idle(500);
        // The last byte of the scan frame is the level picked, 03 for level 3.
        assertEquals("09020303", sent(9).get(0));
        assertEquals(R.drawable.scan_level_3_on, image(R.id.scan_level_3_iv));

        TextView mono = activity().findViewById(R.id.fm_forced_mono_tv);
        tap(mono);
        idle(500);
        assertEquals("09020401", sent(9).get(1));
        // Mono on shows the light green text colour and mono off the plain green, so the colour
        // tracks the last frame sent.
        assertEquals(activity().getResources().getColor(R.color.light_green_torvovex), mono.getCurrentTextColor());
        tap(mono);
        idle(500);
        assertEquals("09020400", sent(9).get(2));
        assertEquals(activity().getResources().getColor(R.color.green_torvovex), mono.getCurrentTextColor());
    }
}
