/*
 * Checks that the password screen, built on its own with its extras as when restored first in a
 * new process, still connects and saves the unit when the password is entered.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.torvovex.kbsoundirbt.activities.PasswordActivity;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PasswordScreenRestoredTest extends AppTest {

    @Test
    public void thePasswordScreenRestoredFirstInANewProcessConnectsAndPairs() {
        // The extras are the ones the screen reads; the password key carries the unit's address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class)
                .putExtra("DEVICE_NAME_KEY", unit.name)
                .putExtra("DEVICE_PASSWORD_KEY", unit.address)
                .putExtra("STARTING_FROM_STANDBY_SCREEN", "STARTING_FROM_STANDBY_SCREEN");
        // The activity is built directly, so no earlier screen has set anything up for it.
        screen = Robolectric.buildActivity(PasswordActivity.class, intent).setup();
        // Two seconds let the screen connect to the unit by itself before the password is typed.
        idle(2000);
        type((EditText) activity().findViewById(R.id.password_value), unit.password);
        tap(R.id.pair_button);
        // Four seconds cover the password exchange before the saved state is checked.
        idle(4000);
        assertTrue(KbSoundSavedInformations.getInstance().isSaveKbsoundDevice(unit.address));
    }
}
