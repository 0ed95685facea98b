/*
 * Checks the aux line output: the master-with-aux switch sets the manager flag, and turning the
 * output off sends a frame, clears it on the unit and hides the master-with-aux option.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvovex.kbsoundirbt.manager.KbSoundManager;

import org.junit.Test;

public class LineOutputTest extends AppTest {

    @Test
    public void theAuxOutputAndMasterWithAuxTogether() {
        openSetting(R.id.line_output_aux_button);
        assertTrue(shown(R.id.master_aux_together_layout));
        tap(R.id.master_aux_together_switch);
        assertTrue(KbSoundManager.getInstance().isMasterAndAuxTogetherEnabled());

        tap(R.id.line_output_switch);
        idle(500);
        assertEquals("10020300", sent(16).get(0));
        assertFalse(unit.auxOutput);
        // The master-with-aux option is shown only while the aux output is on.
        assertFalse(shown(R.id.master_aux_together_layout));
    }
}
