/*
 * Checks that turning on keep-sound-on sends one frame with the current source state and sets the
 * unit's keep-sound-on flag.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KeepSoundOnTest extends AppTest {

    @Test
    public void theSwitchKeepsTheSoundOnWithTheCurrentSource() {
        openSetting(R.id.keep_sound_on_button);
        tap(R.id.keep_sound_on_switch);
        idle(1000);
        assertEquals("0E070001080000D903", sent(14).get(0));
        assertTrue(unit.keepSoundOn);
    }
}
