/*
 * With the FM button turned off in the app, opening main while the unit is on that source shows
 * the channel-disabled notice instead of the FM button. Choosing DAB removes the notice.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvovex.kbsoundirbt.application.KbsoundApplication;

import org.junit.Test;

public class SourceSwitchedOffTest extends AppTest {

    @Test
    public void aSourceTheAppSwitchedOffShowsTheNoticeWhileThUnitPlaysIt() {
        KbsoundApplication.setHasFmButton(false);
        openMain();
        assertFalse(shown(R.id.fm_layout_button));
        assertTrue(shown(R.id.channel_disabled_layout));
        tap(R.id.dab_image_button);
        idle(500);
        assertFalse(shown(R.id.channel_disabled_layout));
    }
}
