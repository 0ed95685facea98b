/*
 * Steps the main screen through each source button and checks the unit's channel, the screen that
 * opens and the lit icon: DAB is channel 10, Bluetooth 3 and FM 0.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SourcesTest extends AppTest {

    @Test
    public void eachSourceButtonShowsItsScreen() {
        openMain();
        assertTrue(shown(R.id.current_fm_station_frequency_tv));
        assertEquals(R.drawable.fm_on, image(R.id.fm_iv_button));

        tap(R.id.dab_image_button);
        idle(500);
        assertEquals(10, unit.channel);
        assertTrue(shown(R.id.current_dab_station_tv));
        assertEquals(R.drawable.dab_on, image(R.id.dab_iv_button));

        tap(R.id.bt_image_button);
        idle(1500);
        assertEquals(3, unit.channel);
        assertTrue(shown(R.id.bt_device_name_a2dp_connected));

        tap(R.id.audio_in_image_button);
        idle(500);
        assertTrue(shown(R.id.layout_Content));
        // The line-in button sends nothing, so its loading overlay ends on its 10 s fallback.
        idle(10000);

        tap(R.id.fm_image_button);
        idle(500);
        assertEquals(0, unit.channel);
        assertTrue(shown(R.id.current_fm_station_frequency_tv));
        // As StandInUnit.take reads them, each frame is command 4, sub 0, with the channel as its
        // value: 0x0A, 0x03, then 0x00. Line-in adds no frame.
        assertEquals("[0402000A, 04020003, 04020000]", sent(4).toString());
    }
}
