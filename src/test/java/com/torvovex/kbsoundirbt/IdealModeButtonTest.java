/*
 * Checks the ideal-mode button. A short press with nothing saved says so, and a long press saves
 * the FM state. A later short press recalls it from DAB at a different volume, setting the channel
 * and the volume back.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class IdealModeButtonTest extends AppTest {

    @Test
    public void holdingSavesTheIdealModeAndATapRecallsIt() {
        openMain();
        View ideal = activity().findViewById(R.id.ideal_image_button);
        // 200 ms is a short press, which recalls and so reports that nothing is saved yet.
        press(ideal, 200);
        assertEquals(string(R.string.no_ideal_mode_saved), popupText(R.id.message_text_view));
        tap(popup().findViewById(R.id.close_pop_up_button));

        // Holding for 1000 ms saves the playing state, FM 98.5, and the popup describes it.
        press(ideal, 1000);
        assertEquals(string(R.string.ideal_mode_saved_title), popupText(R.id.title_text_view));
        assertTrue(popupText(R.id.message_text_view).contains("FM 98.5"));
        tap(popup().findViewById(R.id.close_pop_up_button));

        // The source and the volume are both changed so that the recall has to restore each of
        // them.
        tap(R.id.dab_image_button);
        idle(1000);
        unit.volume = 3;
        press(ideal, 200);
        idle(1000);
        // A single frame restores the source, the volume of 8 and the frequency.
        assertEquals("0508010108000003D900", sent(5).get(0));
        assertEquals(0, unit.channel);
        assertEquals(8, unit.volume);
        assertTrue(shown(R.id.current_fm_station_frequency_tv));
    }
}
