/*
 * Opens auto power on with the unit's aux flag set and checks that nothing with command 12 is sent
 * on opening. The master switch then sends exactly "0C020001" and sets the unit's master flag, and
 * the screen shows the unit's answer as FM settings.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AutoPowerOnTest extends AppTest {

    @Test
    public void theMasterSwitchSetsAutoPowerOnAndTheUnitsAnswerIsShown() {
        unit.autoPowerAux = true;
        openSetting(R.id.auto_power_on_button);
        assertTrue(sent(12).isEmpty());
        tap(R.id.master_switch);
        idle(1000);
        assertEquals("0C020001", sent(12).get(0));
        assertTrue(unit.autoPowerMaster);
        assertEquals(string(R.string.current_auto_power_on_settings) + ": " + string(R.string.auto_power_on_msg_fm, "98.5", "8"),
                text(R.id.auto_power_on_msg2));
    }
}
