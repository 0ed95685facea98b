/*
 * Checks the Bluetooth source screen: with the unit on channel 3, the track, artist, album and
 * connected phone name come from the unit. Disconnecting the phone sends a frame and shows the
 * not-connected message. The Bluetooth button then stops blinking once the settings screen covers
 * the main screen.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import org.junit.Test;

public class BluetoothSourceTest extends AppTest {

    @Test
    public void nowPlayingTheSourceNameAndDisconnectingThePhone() {
        // The unit reports channel 3 at start, so the main screen opens on the source whose
        // now-playing fields are checked below.
        unit.channel = 3;
        openMain();
        // Two seconds of idle clock let the now-playing fields arrive before they are read.
        idle(2000);
        assertTrue(text(R.id.current_stream_track_title).endsWith(unit.track));
        assertTrue(text(R.id.current_stream_artist_name).endsWith(unit.artist));
        assertTrue(text(R.id.current_stream_album_title).endsWith(unit.album));
        assertEquals(unit.remoteId, text(R.id.bt_device_name_a2dp_connected));

        tap(R.id.disconnect_bt_button);
        idle(1000);
        // Frames read back through sent(15) begin with 0F, which is 15 in hex.
        assertTrue(sent(15).contains("0F0105"));
        assertTrue(shown(R.id.bt_msg_info_tv));
        assertEquals(string(R.string.bt_unconnected_msg), text(R.id.bt_msg_info_tv));

        // The button blinks while no phone is connected, and stops with the screen.
        tap(R.id.settings_image_button);
        // The main activity is kept before follow() moves on, so its views can still be read once
        // settings is in front.
        Activity main = activity();
        follow();
        int shown = shadowOf(((ImageView) main.findViewById(R.id.bt_iv_button)).getDrawable()).getCreatedFromResId();
        // 600 ms is enough time for a running blink to swap the drawable, so the same resource id
        // afterwards shows the blink has stopped.
        idle(600);
        assertEquals(shown, shadowOf(((ImageView) main.findViewById(R.id.bt_iv_button)).getDrawable()).getCreatedFromResId());
    }
}
