package com.torvovex.kbsoundirbt.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The favourite star: its drawable follows state_selected (a favourite) and state_enabled. A click
 * leaves both as they are; the fragments set them.
 */
public class CheckableImageButton extends ImageButton {

    public CheckableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
