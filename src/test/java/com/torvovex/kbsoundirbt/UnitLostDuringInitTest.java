package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvovex.kbsoundirbt.activities.StandByScreenActivity;

import org.junit.Test;

public class UnitLostDuringInitTest extends AppTest {

    @Test
    public void aUnitLostRightAfterItsInfoOpensNoMainScreen() {
        savePairedUnit();
        launch();
        tap(row(deviceList(), 0).findViewById(R.id.itemview_layout));
        // The FM info ends the init: the main screen is checked for 200 ms after its answer.
        while (unit.commands(0x35).isEmpty()) {
            idle(10);
        }
        idle(100);
        unit.dropLink();
        idle(1000);
        assertTrue(activity() instanceof StandByScreenActivity);
        assertEquals(null, nextScreen());
    }
}
