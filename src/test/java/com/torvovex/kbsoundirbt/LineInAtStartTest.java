/*
 * Checks that a unit already on channel 1 opens the line-in screen, and that tapping FM switches
 * the unit to channel 0 and shows the FM frequency.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LineInAtStartTest extends AppTest {

    @Test
    public void aUnitOnLineInOpensTheLineInScreenAndASourceCanBeChosen() {
        // Channel 1 makes the main screen open on line-in.
        unit.channel = 1;
        openMain();
        assertTrue(shown(R.id.layout_Content));
        tap(R.id.fm_image_button);
        idle(500);
        assertEquals(0, unit.channel);
        assertTrue(shown(R.id.current_fm_station_frequency_tv));
    }
}
