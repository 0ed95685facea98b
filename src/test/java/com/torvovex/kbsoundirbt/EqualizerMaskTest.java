/*
 * Checks that the equalizer list contains only the presets allowed by the unit's two mask bytes.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;

import com.torvovex.kbsoundirbt.manager.KbSoundManager;

import org.junit.Test;

public class EqualizerMaskTest extends AppTest {

    @Test
    public void onlyThePresetsTheUnitsMasksAllowAreOffered() {
        // With the masks 0x81 and 0x7F, the list holds exactly off, classical, rock and custom, in
        // that order.
        unit.equalizerMask1 = 0x81;
        unit.equalizerMask2 = 0x7F;
        openMain();
        assertEquals("[" + string(R.string.eq_off) + ", " + string(R.string.eq_classical) + ", " + string(R.string.eq_rock) + ", " + string(R.string.eq_custom) + "]",
                KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getEqualizerListString(activity()).toString());
    }
}
