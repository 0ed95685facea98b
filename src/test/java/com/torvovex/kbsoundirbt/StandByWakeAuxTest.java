/*
 * With both zones off, tapping aux on the stand-by screen sends one command, turns aux on and
 * moves to the main screen.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvovex.kbsoundirbt.activities.MainActivity;

import org.junit.Test;

public class StandByWakeAuxTest extends AppTest {

    @Test
    public void wakingTheAuxOpensMain() {
        unit.master = false;
        unit.aux = false;
        connectSavedUnit();
        assertEquals(R.drawable.standby_off, image(R.id.aux_button));
        tap(R.id.aux_button_layout);
        // Command 0, sub 2 (aux), value 2, which StandInUnit.take treats as a toggle of the aux
        // zone.
        assertEquals("00020202", sent(0).get(0));
        assertTrue(unit.aux);
        assertTrue(follow() instanceof MainActivity);
    }
}
