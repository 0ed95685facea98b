/*
 * Checks the DAB settings: update and reset each send their own frame, and reset also clears the
 * saved DAB favourites.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvovex.kbsoundirbt.models.DabFavoriteService;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;

import org.junit.Test;

public class DabSettingsTest extends AppTest {

    @Test
    public void updateRescansAndResetAlsoClearsTheDabFavourites() {
        openSetting(R.id.dab_button);
        // A favourite is saved first so that the emptiness checked after reset comes from the
        // reset.
        KbSoundSavedInformations.getInstance().saveDabFavoriteService(new DabFavoriteService(0, "Jazz"));
        tap(R.id.update_dab_button);
        idle(500);
        // sent(8) keeps the frames in order, so index 0 is update and index 1 is reset.
        assertEquals("080104", sent(8).get(0));
        tap(R.id.reset_dab_button);
        idle(500);
        assertEquals("080103", sent(8).get(1));
        assertTrue(KbSoundSavedInformations.getInstance().getSavedDabFavorites().isEmpty());
    }
}
