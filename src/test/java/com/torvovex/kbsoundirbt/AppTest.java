package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovex.kbsoundirbt.activities.StandByScreenActivity;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.sharedPreferences.savedKbSoundDevice;
import com.torvovex.kbsoundirbt.unit.Phone;
import com.torvovex.kbsoundirbt.unit.StandInUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as a phone does: the launcher first, then each screen the app starts, with the
 * stand-in unit on the other end of the link.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInUnit unit;
    protected ActivityController<? extends Activity> screen;

    @Before
    public void setUpPhone() {
        Phone.prepare();
        unit = new StandInUnit("00:11:22:33:44:55", "KB-1", "52796");
        unit.startAdvertising();
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected Activity activity() {
        return screen.get();
    }

    protected Activity launch() {
        screen = Robolectric.buildActivity(StandByScreenActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        idle(300);
        return activity();
    }

    /** The next screen of the app the current one started, if any; the system's permission dialog is passed over. */
    protected Intent nextScreen() {
        Intent next = shadowOf(activity()).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity()).getNextStartedActivity();
        }
        return next;
    }

    /** Opens the screen the current one started, as the system does. */
    @SuppressWarnings("unchecked")
    protected Activity follow() {
        Intent next = nextScreen();
        assertNotNull("no screen was started from " + activity(), next);
        ActivityController<? extends Activity> previous = screen;
        previous.pause();
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        screen = Robolectric.buildActivity(type, next).setup();
        previous.stop();
        if (previous.get().isFinishing()) {
            previous.destroy();
        }
        idle(300);
        return activity();
    }

    /** A tap: the view is pressed while it handles the click, as under a finger. */
    protected void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        idle(100);
    }

    protected void tap(int id) {
        tap(activity().findViewById(id));
    }

    /** A finger put down on the view, moved by (dx, dy), held still, then lifted. */
    protected void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(view, t, t + 50 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
        touch(view, t, t + 1500, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, t, t + 1600, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle(2000);
    }

    /** A finger held on the view for that long. */
    protected void press(View view, long millis) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, 1, 1);
        idle(millis);
        touch(view, t, t + millis, MotionEvent.ACTION_UP, 1, 1);
        idle(100);
    }

    private void touch(View view, long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    protected Dialog popup() {
        return ShadowDialog.getLatestDialog();
    }

    protected String popupText(int id) {
        return text(popup().getWindow().getDecorView(), id);
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected String text(int id) {
        return text(activity().getWindow().getDecorView(), id);
    }

    protected String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The row at that position of a list, laid out as on screen. */
    protected View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The unit's main screen, reached from the launcher through the saved unit. */
    protected Activity openMain() {
        connectSavedUnit();
        follow();
        idle(1000);
        return activity();
    }

    /** The settings screen, opened from the main screen. */
    protected Activity openSettings() {
        openMain();
        tap(R.id.settings_image_button);
        return follow();
    }

    /** A screen under settings, opened by tapping its row. */
    protected Activity openSetting(int row) {
        openSettings();
        tap(row);
        return follow();
    }

    /** The drawable resource an image view shows. */
    protected int image(int id) {
        return shadowOf(((ImageView) activity().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected boolean shown(int id) {
        View view = activity().findViewById(id);
        return view != null && view.isShown();
    }

    /** The frames the app sent, as hex, e.g. "09030003AE". */
    protected List<String> sent(int commandId) {
        List<String> out = new ArrayList<>();
        for (byte[] frame : unit.commands(commandId)) {
            out.add(KbSoundManager.bytesToHex(frame));
        }
        return out;
    }

    protected void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    protected RecyclerView deviceList() {
        return popup().findViewById(R.id.selection_list);
    }

    /** "Pair new device" in the launcher's popup, then "pair" on the unit the scan found: the password screen. */
    protected Activity openPasswordScreen() {
        launch();
        tap(popup().findViewById(R.id.pair_button));
        idle(1000);
        tap(row(deviceList(), 0).findViewById(R.id.forget_button_layout));
        follow();
        idle(1000);
        return activity();
    }

    /** Types the password on the password screen and taps pair: the message the screen then shows. */
    protected String pair(String password) {
        openPasswordScreen();
        type((EditText) activity().findViewById(R.id.password_value), password);
        tap(R.id.pair_button);
        idle(4000);
        return popupText(R.id.message_text_view);
    }

    /** The unit as saved by an earlier pairing. */
    protected void savePairedUnit() {
        KbSoundSavedInformations.getInstance().saveKbsoundDevice(new savedKbSoundDevice("", unit.address, unit.name));
    }

    /** From the launcher, taps the saved unit in the device popup and waits for the app to open its screen. */
    protected Activity connectSavedUnit() {
        savePairedUnit();
        launch();
        tap(row(deviceList(), 0).findViewById(R.id.itemview_layout));
        idle(3000);
        return activity();
    }
}
