/*
 * Tapping the info button in the first screen's popup must start a VIEW intent on the user manual
 * address.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class UserManualTest extends AppTest {

    @Test
    public void theInfoButtonOpensTheUserManual() {
        launch();
        tap(popup().findViewById(R.id.info_button));
        Intent view = shadowOf(activity()).getNextStartedActivity();
        // Skips started intents that have neither a component nor the VIEW action. The loop stops
        // at the first intent with either, and that intent must be the VIEW one.
        while (view.getComponent() == null && !Intent.ACTION_VIEW.equals(view.getAction())) {
            view = shadowOf(activity()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(string(R.string.user_manual_url), view.getDataString());
    }
}
