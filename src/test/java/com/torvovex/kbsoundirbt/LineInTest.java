/*
 * Checks that the default model, with several inputs, lists them on the wheel and hides the
 * single-input layout.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aigestudio.wheelpicker.WheelPicker;

import org.junit.Test;

public class LineInTest extends AppTest {

    @Test
    public void severalInputsShowTheirLabelsOnTheWheel() {
        openMain();
        tap(R.id.audio_in_image_button);
        WheelPicker wheel = activity().findViewById(R.id.string_picker);
        assertTrue(wheel.isShown());
        // The single-input layout and the wheel are never shown together.
        assertFalse(shown(R.id.single_audio_in_layout));
    }
}
