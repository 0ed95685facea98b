/*
 * Renames the unit, trimming the spaces around the name and refusing a blank one, then changes the
 * password with the Enter key. A two-digit password is refused with the size message, and the
 * unit's password stays "5678".
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

public class BluetoothSettingsTest extends AppTest {

    /**
     * Sends only the key-down of Enter, then waits a second for the unit to answer.
     */
    private void enter(EditText field) {
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle(1000);
    }

    @Test
    public void renameAndChangeThePasswordWithTheirChecks() {
        openSetting(R.id.bluetooth_button);
        EditText name = activity().findViewById(R.id.bluetooth_device_identifier);
        type(name, " Kitchen ");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(1000);
        assertEquals("Kitchen", unit.bluetoothId);
        assertEquals(string(R.string.device_name_has_been_changed), popupText(R.id.message_text_view));
        // Spaces only trim to an empty name, which brings the empty-name message instead of a
        // rename.
        type(name, "  ");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(1000);
        assertEquals(string(R.string.device_name_empty), popupText(R.id.message_text_view));

        EditText password = activity().findViewById(R.id.password_value);
        type(password, "5678");
        enter(password);
        assertEquals("5678", unit.password);
        assertEquals(string(R.string.password_has_been_changed), popupText(R.id.message_text_view));
        // A password of two digits fails the size check before anything is sent, so the unit keeps
        // "5678".
        type(password, "12");
        enter(password);
        assertEquals(string(R.string.password_size), popupText(R.id.message_text_view));
        assertEquals("5678", unit.password);
    }
}
