/*
 * A seek bar that only moves when a touch starts on or near its thumb, so tapping elsewhere on the
 * track does not make the progress jump. setThumb keeps its own reference to the thumb, which
 * isWithinThumb uses for hit testing. The isDragging and isStart flags carry state from
 * ACTION_DOWN through MOVE and UP and are cleared on UP or CANCEL. increment turns a direction
 * into a simulated D-pad key press.
 */
package com.torvovex.kbsoundirbt.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class NoSkipSeekBar extends AppCompatSeekBar
{

    private boolean isDragging;
    private boolean isStart = false;


    Drawable mThumb;
    @Override
    public void setThumb(Drawable thumb)
    {
        super.setThumb(thumb);
        // Hit testing needs the thumb bounds; while no thumb is set this stays null and
        // onTouchEvent passes every touch to the superclass.
        mThumb = thumb;
    }
    public Drawable getSeekBarThumb() {
        return mThumb;
    }
    public NoSkipSeekBar(Context context)
    {
        super(context);
    }
    public NoSkipSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public NoSkipSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private boolean isWithinThumb(MotionEvent event)
    {


        final Rect bounds = getSeekBarThumb().getBounds();
        final Rect rect = new Rect();
        // The thumb box is widened by 50 pixels to the left, right and below, and top stays 0 from
        // new Rect(). Example: bounds left 100, right 140, bottom 60 give a hit area of x 50 to
        // 190 and y 0 to 110.
        rect.left = bounds.left - 50;
        rect.right = bounds.right + 50;
        rect.bottom = bounds.bottom + 50;

        return rect.contains((int) event.getX(), (int) event.getY());
    }

    /**
     * A negative direction sends DPAD_LEFT and a positive one DPAD_RIGHT, so the base seek bar's
     * key handling moves the progress one step; zero does nothing.
     */
    private void increment(int direction)
    {
        if (direction != 0)
        {
            final KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                    direction < 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
            onKeyDown(event.getKeyCode(), event);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isEnabled() || getSeekBarThumb() == null) // an empty seek bar has
        { // no hit area. . .
            return super.onTouchEvent(event);
        }
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if (isWithinThumb(event))
                {
                    isDragging = true;
                    isStart = true;
                    return super.onTouchEvent(event); // without this, the drag
                    // will not initiate
                }
                else
                {
                    return true; // clicking outside thumb is ignored
                }
            case MotionEvent.ACTION_UP:
                isDragging = false;
                // isStart means the gesture began on the thumb, so the release is forwarded to
                // finish the drag. Otherwise the release only counts if it lands inside the thumb
                // area.
                if (isStart)
                {
                    isStart = false;
                    return super.onTouchEvent(event);
                }
                else
                {
                    if (isWithinThumb(event))
                    {
                        return super.onTouchEvent(event);
                    }
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                if (!isDragging)
                {
                    return true; // prevent motion unless a drag started on the thumb
                }
                // During a drag, the move falls through to super, which updates the progress.
                break;
            // Clearing both flags keeps a cancelled gesture from affecting the next one; the event
            // then still reaches super.
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                isStart = false;
        }
        return super.onTouchEvent(event);
    }

}
