/*
 * Robolectric run that opens the launcher, waits a second and captures it, then taps pair in the
 * launcher's popup, waits two seconds and captures again. Each capture prints the visible texts of
 * the current activity and of any dialog still showing, then draws both into one PNG under
 * target/.
 */
package com.torvovex.kbsoundirbt;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as a phone does (the Application, then the launcher, with Bluetooth on, the
 * permissions granted and one stand-in unit advertising), lets it run, prints the texts the screen
 * shows and saves pictures of it under target/. Not a test: run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws IOException {
        launch();
        idle(1000);
        show("launcher");
        tap(popup().findViewById(R.id.pair_button));
        idle(2000);
        show("pair-new-device");
    }

    /**
     * Needs the target directory to exist already, since FileOutputStream does not create folders.
     */
    private void show(String name) throws IOException {
        System.out.println("== " + name + ": " + activity().getClass().getSimpleName());
        print(activity().getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may have been dismissed already; only a dialog still showing is
        // printed and drawn.
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            System.out.println("  -- popup:");
            print(dialogView, "    ");
        }
        View screen = activity().getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the activity must have been laid out
        // before this call.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        if (dialogView != null) {
            // A half-transparent black layer dims the screen behind the dialog, as a real popup
            // does.
            canvas.drawColor(0x80000000);
            // Centres the dialog; for example, a 1080-pixel screen and a 900-pixel dialog shift it
            // right by 90.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        String file = "target/" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }

    /**
     * A hidden view hides its whole subtree, and text views with empty text print nothing; the
     * indent stays the same at every depth.
     */
    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
