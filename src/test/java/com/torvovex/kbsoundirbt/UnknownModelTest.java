/*
 * A unit that reports model 61234 is never made the selected device. The connecting popup stays
 * up, and after 10 s it reads that no device is connected.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torvovex.kbsoundirbt.manager.KbSoundManager;

import org.junit.Test;

public class UnknownModelTest extends AppTest {

    @Test
    public void aUnitOfNoKnownModelIsNotSelectedAndTheConnectionTimesOut() {
        unit.model = "61234";
        connectSavedUnit();
        assertNull(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice());
        assertTrue(popup().isShowing());
        idle(10000);
        assertEquals(string(R.string.no_device_connected), popupText(R.id.pop_up_message));
    }
}
