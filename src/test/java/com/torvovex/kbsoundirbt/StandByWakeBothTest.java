/*
 * With master and aux joined in the manager, the stand-by screen hides the separate master
 * control. Tapping the joined control wakes both zones with one command and opens main.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvovex.kbsoundirbt.activities.MainActivity;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;

import org.junit.Test;

public class StandByWakeBothTest extends AppTest {

    @Test
    public void wakingBothTogetherOpensMain() {
        KbSoundManager.getInstance().setMasterAndAuxTogetherEnabled(true);
        unit.master = false;
        unit.aux = false;
        connectSavedUnit();
        assertFalse(shown(R.id.master_button_layout));
        tap(R.id.master_aux_joined_button_layout);
        // Sub 3 addresses both zones at once, and value 2 toggles each of them, so both go from
        // off to on.
        assertEquals("00020302", sent(0).get(0));
        assertTrue(unit.master && unit.aux);
        assertTrue(follow() instanceof MainActivity);
    }
}
