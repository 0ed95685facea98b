/*
 * Checks the IR remote switch: it starts on, and each tap sends a frame with the new state and
 * changes the unit's IR setting.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Checkable;

import org.junit.Test;

public class IrRemoteTest extends AppTest {

    @Test
    public void theSwitchAllowsAndForbidsTheIrRemote() {
        openSetting(R.id.ir_remote_control_unit_button);
        assertTrue(((Checkable) activity().findViewById(R.id.ir_control_switch)).isChecked());
        tap(R.id.ir_control_switch);
        idle(500);
        // The last byte of the frame is the new state: 00 turns the IR remote off, 01 turns it on.
        assertEquals("12020000", sent(18).get(0));
        assertFalse(unit.irEnabled);
        tap(R.id.ir_control_switch);
        idle(500);
        assertEquals("12020001", sent(18).get(1));
        assertTrue(unit.irEnabled);
    }
}
