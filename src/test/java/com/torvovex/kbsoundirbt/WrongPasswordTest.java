/*
 * Pairing with a wrong password shows the wrong-password text and saves nothing. An empty field
 * asks for a password. The unit's own password then pairs and saves the unit.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;

import org.junit.Test;

public class WrongPasswordTest extends AppTest {

    @Test
    public void aWrongPasswordIsRefusedAndAnEmptyOneAskedFor() {
        // pair() gives back text that is compared with the wrong-password string; the unit's
        // address must stay unsaved.
        assertEquals(string(R.string.wrong_password), pair("9999"));
        assertFalse(KbSoundSavedInformations.getInstance().isSaveKbsoundDevice(unit.address));

        type((EditText) activity().findViewById(R.id.password_value), "");
        tap(R.id.pair_button);
        idle(300);
        assertEquals(string(R.string.please_enter_password), popupText(R.id.message_text_view));

        // The link stays up, so the right password can follow.
        type((EditText) activity().findViewById(R.id.password_value), unit.password);
        tap(R.id.pair_button);
        idle(4000);
        assertTrue(KbSoundSavedInformations.getInstance().isSaveKbsoundDevice(unit.address));
    }
}
