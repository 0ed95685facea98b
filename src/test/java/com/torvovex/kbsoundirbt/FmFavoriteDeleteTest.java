/*
 * Checks deleting FM favourites: three stations are saved, a short press on delete removes one,
 * and holding it removes all of them and shows the empty-list text.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;

import org.junit.Test;

public class FmFavoriteDeleteTest extends AppTest {

    private int favourites() {
        return KbSoundSavedInformations.getInstance().getSavedFmFavorites().size();
    }

    @Test
    public void aShortPressDeletesOneAndHoldingDeletesAll() {
        openMain();
        // The first pass saves the starting station, and each later pass seeks to a new station
        // first, so all three favourites are different.
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                tap(R.id.scan_up_button);
                idle(1000);
            }
            tap(R.id.add_remove_favorite_button);
        }
        tap(R.id.jump_to_favorite_button);
        idle(500);
        assertEquals(3, favourites());
        View delete = activity().findViewById(R.id.delete_image_button);
        // A 200 ms press counts as a short press and removes one favourite.
        press(delete, 200);
        assertEquals(2, favourites());
        assertEquals(string(R.string.delete), text(R.id.delete_tv));
        // Holding for 3500 ms removes every favourite that is left.
        press(delete, 3500);
        assertEquals(0, favourites());
        assertEquals(string(R.string.no_fm_favorite), text(R.id.no_favorite_text_view));
    }
}
