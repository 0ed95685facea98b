/*
 * Opens the speakers-output setting. Turning on keep-sound-on sets the unit's output mode to 0.
 * Picking the maximum level sends that level and unchecks medium-low, so the level switches act as
 * a single choice.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Checkable;

import org.junit.Test;

public class SpeakersOutputTest extends AppTest {

    private boolean on(int id) {
        return ((Checkable) activity().findViewById(id)).isChecked();
    }

    @Test
    public void modeAndLevelAreSentAndTheLevelsActAsOneChoice() {
        openSetting(R.id.speakers_output_master_button);
        assertTrue(on(R.id.medium_low_volume_switch));
        tap(R.id.keep_sound_on_switch);
        idle(500);
        assertEquals(0, unit.outputMode);
        tap(R.id.max_volume_switch);
        idle(500);
        // As StandInUnit.take reads it, this is command 0x10, sub 1 (output level), value 3.
        assertEquals("10020103", sent(16).get(1));
        assertTrue(on(R.id.max_volume_switch));
        assertFalse(on(R.id.medium_low_volume_switch));
    }
}
