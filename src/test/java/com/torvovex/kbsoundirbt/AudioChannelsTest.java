/*
 * Opens the audio channels setting and checks which source switches may be turned off. DAB turns
 * off, and its application flag with it. FM, switched back on, stays on, and its flag stays set,
 * after bluetooth and inputs 1 and 3 are tapped.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Checkable;

import com.torvovex.kbsoundirbt.application.KbsoundApplication;

import org.junit.Test;

public class AudioChannelsTest extends AppTest {

    /**
     * Casts the view to Checkable, so an id that is not on the screen fails with a
     * NullPointerException.
     */
    private boolean on(int id) {
        return ((Checkable) activity().findViewById(id)).isChecked();
    }

    @Test
    public void sourcesTurnOffButThePlayingOneAndTheLastStayOn() {
        openSetting(R.id.audio_channels_button);
        tap(R.id.dab_switch);
        assertFalse(on(R.id.dab_switch));
        assertFalse(KbsoundApplication.HasDabButton());

        tap(R.id.fm_switch);
        assertTrue(on(R.id.fm_switch));

        tap(R.id.bluetooth_switch);
        tap(R.id.audio_in_1_switch);
        tap(R.id.audio_in_3_switch);
        assertTrue(on(R.id.fm_switch));
        assertTrue(KbsoundApplication.HasFmButton());
    }
}
