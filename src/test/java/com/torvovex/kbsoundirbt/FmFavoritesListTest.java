/*
 * Saves two FM stations, opens the favourites wheel and drags it down one row, which tunes the
 * first favourite on the unit.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aigestudio.wheelpicker.WheelPicker;

import org.junit.Test;

public class FmFavoritesListTest extends AppTest {

    @Test
    public void theListShowsTheFavouritesAndAPickTunesIt() {
        openMain();
        tap(R.id.add_remove_favorite_button);
        tap(R.id.scan_up_button);
        idle(1000);
        tap(R.id.add_remove_favorite_button);

        tap(R.id.jump_to_favorite_button);
        idle(500);
        WheelPicker wheel = activity().findViewById(R.id.string_picker);
        assertTrue(wheel.isShown());
        // The wheel opens on item 1, the second station saved, which is the one playing after the
        // seek.
        assertEquals(1, wheel.getCurrentItemPosition());
        int row = (int) (44 * activity().getResources().getDisplayMetrics().density);
        // A downward drag of one row moves the wheel back one item.
        drag(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f, 0, row);
        assertEquals(0, wheel.getCurrentItemPosition());
        // Index 1 is the tune frame sent after the seek; its last two bytes, 03D9, are 985 in hex,
        // matching the frequency checked next.
        assertEquals("09030003D9", sent(9).get(1));
        assertEquals(985, unit.fmFrequency);
    }
}
