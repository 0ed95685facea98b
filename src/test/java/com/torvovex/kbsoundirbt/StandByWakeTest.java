/*
 * With both zones off, tapping master on the stand-by screen turns master on and opens main.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvovex.kbsoundirbt.activities.MainActivity;

import org.junit.Test;

public class StandByWakeTest extends AppTest {

    @Test
    public void wakingTheMasterOpensMain() {
        unit.master = false;
        unit.aux = false;
        connectSavedUnit();
        tap(R.id.master_button_layout);
        // Sub 1 is master; value 1 switches it on rather than toggling it.
        assertEquals("00020101", sent(0).get(0));
        assertTrue(unit.master);
        assertTrue(follow() instanceof MainActivity);
    }
}
