/*
 * Checks the FM keypad. 94.2 typed and accepted is sent, tuned and shown, and the keypad closes. A
 * value outside the FM band restores the shown frequency and sends nothing.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FmKeypadTest extends AppTest {

    /**
     * Taps each given key in the order given.
     */
    private void key(int... ids) {
        for (int id : ids) {
            tap(id);
        }
    }

    @Test
    public void theKeypadTunesAValidFrequencyAndRestoresAnOutOfBandOne() {
        openMain();
        tap(R.id.current_fm_station_frequency_tv);
        idle(500);
        assertTrue(shown(R.id.keyboardCustomView));
        key(R.id.nine_button, R.id.four_button, R.id.dot_button, R.id.two_button);
        assertEquals("94.2", text(R.id.current_fm_station_frequency_tv));
        key(R.id.accept_button);
        idle(1000);
        // The last two bytes, 03AE, are 942 in hex, which is 94.2 MHz in tenths.
        assertEquals("09030003AE", sent(9).get(0));
        assertEquals(942, unit.fmFrequency);
        assertEquals("94.2", text(R.id.current_fm_station_frequency_tv));
        assertFalse(shown(R.id.keyboardCustomView));

        tap(R.id.current_fm_station_frequency_tv);
        idle(500);
        // The digits 1, 2, 0 make a frequency outside the band, so accepting it changes nothing.
        key(R.id.one_button, R.id.two_button, R.id.zero_button, R.id.accept_button);
        idle(1000);
        assertEquals("94.2", text(R.id.current_fm_station_frequency_tv));
        // Only the one tune frame from the valid entry exists, which shows the out-of-band value
        // was never sent.
        assertEquals(1, sent(9).size());
    }
}
