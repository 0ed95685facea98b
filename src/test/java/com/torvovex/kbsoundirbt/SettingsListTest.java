/*
 * Opens the settings list for a unit of model 52793 and checks which rows are shown. It then
 * checks the About popup's model, app version, firmware and mode lines. Five taps on the popup's
 * hidden button switch installer mode to user mode. Once the popup closes, the speakers-output row
 * turns light grey and loses its click handler.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class SettingsListTest extends AppTest {

    @Test
    public void theListFollowsTheUnitAndEndUserModeGreysTheInstallerRows() {
        unit.model = "52793";
        openSettings();
        assertFalse(shown(R.id.dab_button));
        assertFalse(shown(R.id.audio_input_l1_button));
        assertTrue(shown(R.id.auto_power_on_button));
        TextView speakers = activity().findViewById(R.id.speakers_output_master_button);
        assertEquals(activity().getResources().getColor(R.color.black), speakers.getCurrentTextColor());

        tap(R.id.about_button);
        assertEquals(string(R.string.model_number, "52793"), popupText(R.id.model));
        assertEquals(string(R.string.version_number, "1.0"), popupText(R.id.version));
        // Each part of the firmware number appears as two digits.
        assertEquals(string(R.string.firmware_number, "01.02.03"), popupText(R.id.firmware));
        assertEquals(string(R.string.installer_mode), popupText(R.id.mode_textview));
        View hidden = popup().findViewById(R.id.enable_installer_button);
        for (int i = 0; i < 5; i++) {
            tap(hidden);
        }
        assertEquals(string(R.string.user_mode), popupText(R.id.mode_textview));
        tap(popup().findViewById(R.id.back_layout));
        // The colour is read again from the view fetched before the popup opened, so the row must
        // change in place; a rebuilt list would leave this view unchanged.
        assertEquals(activity().getResources().getColor(R.color.light_grey), speakers.getCurrentTextColor());
        assertFalse(speakers.hasOnClickListeners());
    }
}
