/*
 * Checks that a channel change the unit never confirms is sent three times in all and then
 * dropped, which hides the loading indicator.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChannelRetryTest extends AppTest {

    @Test
    public void aChannelTheUnitNeverConfirmsIsAskedForTwiceMoreThenLeft() {
        openMain();
        unit.answering = false;
        tap(R.id.dab_image_button);
        idle(15000);
        // Fifteen seconds cover the first request and both retries, and no fourth copy follows.
        assertEquals("[0402000A, 0402000A, 0402000A]", sent(4).toString());
        assertEquals(android.view.View.GONE, activity().findViewById(R.id.loading_channel).getVisibility());
    }
}
