/*
 * Checks that saving on the ideal-mode screen keeps the playing state and fills in its description
 * from FM 98.5, volume 8 and the off equalizer.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;

import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;

import org.junit.Test;

public class IdealModeScreenTest extends AppTest {

    @Test
    public void saveKeepsThePlayingStateAndDescribesIt() {
        openSetting(R.id.ideal_mode_button);
        // The description is empty until something is saved.
        assertEquals("", text(R.id.ideal_mode_msg2));
        tap(R.id.save_ideal_mode_button);
        assertEquals(string(R.string.ideal_mode_msg_fm, "98.5", "8", string(R.string.eq_off)), text(R.id.ideal_mode_msg2));
        assertEquals(8, KbSoundSavedInformations.getInstance().getSavedIdealMode().getVolume());
    }
}
