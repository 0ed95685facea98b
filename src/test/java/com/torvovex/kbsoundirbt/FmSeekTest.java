/*
 * Checks that seeking up and down sends the matching frame and shows the station the unit finds:
 * 99.5 up from 98.5, then back down to 98.5.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FmSeekTest extends AppTest {

    @Test
    public void seekUpAndDownTuneTheNextStationTheUnitFinds() {
        openMain();
        tap(R.id.scan_up_button);
        idle(1000);
        assertEquals("090101", sent(9).get(0));
        assertEquals("99.5", text(R.id.current_fm_station_frequency_tv));
        tap(R.id.scan_down_button);
        idle(1000);
        assertEquals("090102", sent(9).get(1));
        assertEquals("98.5", text(R.id.current_fm_station_frequency_tv));
    }
}
