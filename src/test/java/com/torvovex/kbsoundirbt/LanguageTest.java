/*
 * Checks that the language chosen is kept and applied. German is picked from the list, and the
 * settings screen it returns to shows the German name and German strings.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.torvovex.kbsoundirbt.activities.LanguageActivity;
import com.torvovex.kbsoundirbt.activities.SettingsActivity;
import com.torvovex.kbsoundirbt.application.KbsoundApplication;

import org.junit.Test;

public class LanguageTest extends AppTest {

    @Test
    public void theChosenLanguageIsKeptAndTheScreensComeBackInIt() {
        openSetting(R.id.language_button);
        RecyclerView list = activity().findViewById(R.id.language_selection_list);
        // Row 2 of the language list is German, which is stored as the code de.
        tap(row(list, 2).findViewById(R.id.selecting_language_layout));
        assertEquals("de", KbsoundApplication.getCurrentLanguage());
        assertTrue(follow() instanceof LanguageActivity);
        // Going back has to reopen settings in the new language.
        activity().onBackPressed();
        idle(300);
        assertTrue(follow() instanceof SettingsActivity);
        assertEquals("Deutsch", text(R.id.current_language_tv));
        // The shown label matches both the resource string and the German text, so the resources
        // are being read in German.
        assertEquals(activity().getString(R.string.auto_power_on), text(R.id.auto_power_on_button));
        assertEquals("Automatisch einschalten", text(R.id.auto_power_on_button));
    }
}
