package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the WheelPicker library, which no registry here serves: a vertical wheel of text
 * items, written from its callers. A drag or fling that comes to rest on an item fires
 * onWheelSelected with that item's index; setSelectedItemPosition moves there at once and fires
 * nothing.
 */
public class WheelPicker extends View {

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mItemHeight;
    private List<?> mData = new ArrayList<>();
    private OnWheelChangeListener mListener;
    private int mPosition;
    /** Pixels the wheel is dragged away from the selected item; down is positive. */
    private float mOffset;
    private float mLastY;
    private VelocityTracker mVelocityTracker;

    /**
     * The attrs go only to View here, so wheel attributes set in layout XML are ignored and text
     * size and item height are fixed, unlike the library, which reads its styling from them.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mPaint.setTextSize(20 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mItemHeight = (int) (44 * density);
    }

    public void setData(List data) {
        mData = data == null ? new ArrayList<>() : data;
        mPosition = Math.max(0, Math.min(mPosition, mData.size() - 1));
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        mListener = listener;
    }

    public void setSelectedItemPosition(int position, boolean animated) {
        mPosition = Math.max(0, Math.min(position, mData.size() - 1));
        mOffset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mPosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (mListener != null) {
                    mListener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                if (mListener != null) {
                    mListener.onWheelScrolled((int) mOffset);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                // A fling carries on for a fifth of a second at its release speed, then snaps.
                float travel = mOffset + mVelocityTracker.getYVelocity() / 5;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mPosition = Math.max(0, Math.min(mPosition - Math.round(travel / mItemHeight), mData.size() - 1));
                mOffset = 0;
                invalidate();
                if (mListener != null) {
                    mListener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                    mListener.onWheelSelected(mPosition);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(0, centerY - mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mPaint);
        for (int i = 0; i < mData.size(); i++) {
            float y = centerY + (i - mPosition) * mItemHeight + mOffset;
            if (y < -mItemHeight || y > getHeight() + mItemHeight) {
                continue;
            }
            mPaint.setColor(i == mPosition ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(mData.get(i)), getWidth() / 2f, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }
}
