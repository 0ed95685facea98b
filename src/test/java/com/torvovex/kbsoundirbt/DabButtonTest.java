/*
 * Checks that model 52793 gets the FM button but no DAB button.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DabButtonTest extends AppTest {

    @Test
    public void aUnitWithoutDabShowsNoDabButton() {
        unit.model = "52793";
        openMain();
        assertTrue(shown(R.id.fm_layout_button));
        assertFalse(shown(R.id.dab_layout_button));
    }
}
