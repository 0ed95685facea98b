/*
 * Opens four screens through Robolectric with no unit selected and checks that none of them fails.
 * On the audio-channels screen, the FM switch is tapped twice around one DAB tap and must end
 * unchecked.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertFalse;

import android.widget.Checkable;

import com.torvovex.kbsoundirbt.activities.AudioChannelsActivity;
import com.torvovex.kbsoundirbt.activities.AutoPowerOnActivity;
import com.torvovex.kbsoundirbt.activities.BluetoothSettingsActivity;
import com.torvovex.kbsoundirbt.activities.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Screens made again with no unit selected, as when the system restores them in a new process. */
public class ScreensWithoutUnitTest extends AppTest {

    @Test
    public void screensOpenAndTakeTapsWithNoUnitSelected() {
        // setup() takes each screen through create, start and resume and makes it visible, so
        // getting past each of these three lines is itself the check.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        Robolectric.buildActivity(AutoPowerOnActivity.class).setup();
        Robolectric.buildActivity(BluetoothSettingsActivity.class).setup();

        screen = Robolectric.buildActivity(AudioChannelsActivity.class).setup();
        tap(R.id.fm_switch);
        tap(R.id.dab_switch);
        tap(R.id.fm_switch);
        assertFalse(((Checkable) activity().findViewById(R.id.fm_switch)).isChecked());
    }
}
