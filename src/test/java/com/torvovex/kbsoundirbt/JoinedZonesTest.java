/*
 * Checks that with master and aux joined, the main screen shows one combined standby button.
 * Tapping it while a zone is on turns off both zones and moves to the standby screen.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvovex.kbsoundirbt.activities.StandByScreenActivity;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;

import org.junit.Test;

public class JoinedZonesTest extends AppTest {

    @Test
    public void theJoinedButtonTurnsBothZonesOffWhenOneIsOn() {
        // The flag is set before the main screen opens because the layout chosen there depends on
        // it.
        KbSoundManager.getInstance().setMasterAndAuxTogetherEnabled(true);
        openMain();
        assertTrue(shown(R.id.master_aux_joined_button_layout));
        assertFalse(shown(R.id.master_button_layout));
        assertEquals(R.drawable.standby_on, image(R.id.master_aux_joined_button));

        tap(R.id.master_aux_joined_button_layout);
        idle(1000);
        // Two frames are sent, one for each zone.
        assertEquals("[00020200, 00020100]", sent(0).toString());
        assertTrue(follow() instanceof StandByScreenActivity);
    }
}
