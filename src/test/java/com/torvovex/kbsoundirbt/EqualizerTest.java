/*
 * Checks the equalizer: it starts on off, and dragging the wheel up by one row picks the next
 * preset, sends it to the unit and shows it.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;

import com.aigestudio.wheelpicker.WheelPicker;

import org.junit.Test;

public class EqualizerTest extends AppTest {

    @Test
    public void aPresetPickedOnTheWheelIsSentAndShown() {
        openMain();
        assertEquals(string(R.string.eq_off), text(R.id.equalizer_tv));
        tap(R.id.equalizer_image_button);
        idle(500);
        WheelPicker wheel = activity().findViewById(R.id.string_picker);
        int start = wheel.getCurrentItemPosition();
        // One wheel row is 44 dp, turned into pixels with the screen density; at density 2 that is
        // 88 px.
        int row = (int) (44 * activity().getResources().getDisplayMetrics().density);
        // A drag upward by one row moves the wheel forward one item.
        drag(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f, 0, -row);
        assertEquals(start + 1, wheel.getCurrentItemPosition());
        // Exactly one equalizer frame is sent for the one-row move.
        assertEquals("[03020001]", sent(3).toString());
        assertEquals(string(R.string.eq_classical), text(R.id.equalizer_tv));
    }
}
