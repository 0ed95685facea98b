/*
 * Checks that the FM star toggles its selected state and adds or removes the current station,
 * 98.5, in the saved favourites.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;

import org.junit.Test;

public class FmFavoriteStarTest extends AppTest {

    @Test
    public void theStarSavesAndRemovesTheStation() {
        openMain();
        View star = activity().findViewById(R.id.add_remove_favorite_button);
        assertFalse(star.isSelected());
        tap(star);
        assertTrue(star.isSelected());
        // Favourites are stored by their frequency text, here 98.5, the station the unit starts
        // on.
        assertTrue(KbSoundSavedInformations.getInstance().isFmFavoriteStationExist("98.5"));
        tap(star);
        assertFalse(star.isSelected());
        assertFalse(KbSoundSavedInformations.getInstance().isFmFavoriteStationExist("98.5"));
    }
}
