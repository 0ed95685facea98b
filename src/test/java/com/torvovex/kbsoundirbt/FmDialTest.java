/*
 * Checks that dragging the FM dial and letting go sends one tune frame, and that the frequency
 * shown matches what the unit tuned.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class FmDialTest extends AppTest {

    @Test
    public void theDialTurnedAndLetGoTunesTheShownFrequency() {
        openMain();
        View dial = activity().findViewById(R.id.dialing_widget);
        drag(dial, 10, 10, 60, 0);
        String shownFrequency = text(R.id.current_fm_station_frequency_tv);
        assertEquals(1, sent(9).size());
        // The shown text is in MHz, so 99.5 times 10 gives 995, the unit's frequency in tenths.
        int tuned = Math.round(Float.parseFloat(shownFrequency) * 10);
        assertEquals(tuned, unit.fmFrequency);
        // The drag is to the right and the start is 98.5, so the tuned value must be above 985.
        assertEquals(true, tuned > 985);
    }
}
