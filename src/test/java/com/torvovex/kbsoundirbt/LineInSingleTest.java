/*
 * Checks that model 52794, which has one input, shows a single input label and no wheel.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LineInSingleTest extends AppTest {

    @Test
    public void oneInputShowsItsLabel() {
        unit.model = "52794";
        openMain();
        tap(R.id.audio_in_image_button);
        assertTrue(shown(R.id.single_audio_in_title));
        assertFalse(activity().findViewById(R.id.string_picker).isShown());
    }
}
