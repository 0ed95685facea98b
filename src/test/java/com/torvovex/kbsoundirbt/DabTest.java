/*
 * Checks the DAB screen with the unit on channel 10. It starts on Jazz with News next, steps
 * forward and back between services, saves the current service with the star, and opens the
 * favourites wheel.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;

import org.junit.Test;

public class DabTest extends AppTest {

    @Test
    public void nextAndPreviousServiceTheStarAndTheFavouritesList() {
        // Channel 10 makes the main screen open on DAB.
        unit.channel = 10;
        openMain();
        assertEquals("Jazz", text(R.id.current_dab_station_tv));
        assertEquals("News", text(R.id.next_dab_info_station_tv));

        // Seeking up sends a frame, and the service shown changes to the one that was listed as
        // next.
        tap(R.id.scan_up_dab_button);
        idle(1000);
        assertEquals("080101", sent(8).get(0));
        assertEquals("News", text(R.id.current_dab_station_tv));
        tap(R.id.scan_down_dab_button);
        idle(1000);
        assertEquals("080102", sent(8).get(1));
        assertEquals("Jazz", text(R.id.current_dab_station_tv));

        // After stepping back the current service is Jazz again, so the star saves service index
        // 0.
        View star = activity().findViewById(R.id.add_remove_dab_button);
        tap(star);
        assertTrue(star.isSelected());
        assertTrue(KbSoundSavedInformations.getInstance().isDabFavoriteServiceExist(0));

        tap(R.id.jump_to_dab_favorite_button);
        idle(500);
        WheelPicker wheel = activity().findViewById(R.id.string_picker);
        assertTrue(wheel.isShown());
        // Jazz is the only favourite, so the wheel opens on position 0.
        assertEquals(0, wheel.getCurrentItemPosition());
    }
}
