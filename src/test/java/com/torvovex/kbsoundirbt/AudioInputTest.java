package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.torvovex.kbsoundirbt.manager.KbSoundProtocol;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;

import org.junit.Test;

public class AudioInputTest extends AppTest {

    @Test
    public void modeLevelAndLabelsOfInputL1() {
        openSetting(R.id.audio_input_l1_button);
        idle(3000);
        assertEquals(string(R.string.audio_input_l1_mode, "L1"), text(R.id.view_title));
        // Counts the earlier command 17 frames so the later check covers only those sent by the
        // two taps.
        int before = unit.commands(17).size();
        tap(R.id.mono_switch);
        idle(3000);
        assertEquals(0, unit.inputMode[1]);
        assertEquals(0, unit.inputMode[2]);
        assertTrue(shown(R.id.audio_input_label_2_layout));
        tap(R.id.prof_switch);
        idle(1000);
        assertEquals(1, unit.inputLevel[1]);
        // The mono and prof taps together must send at least four more command 17 frames.
        assertTrue(unit.commands(17).size() >= before + 4);

        EditText right = activity().findViewById(R.id.audio_input_label_1);
        type(right, "Mic");
        right.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Mic", KbSoundSavedInformations.getInstance().getSavedL1AudioLabelRight());

        // Touches outside the fields, the second with no field focused.
        View title = activity().findViewById(R.id.view_title);
        // Two short presses outside the fields: the first while the label field has focus, the
        // second with none, so both paths of the touch handling run.
        press(title, 10);
        press(title, 10);

        KbSoundProtocol.getInstance().setInputLabel(1, "4D6963");
        idle(500);
        // The label's hex must appear at the end of a command 17 frame the unit received.
        assertTrue(sent(17).contains("110502014D6963"));
    }
}
