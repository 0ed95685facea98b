package com.github.shchurov.horizontalwheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Replacement for the HorizontalWheelView library, which no registry here serves: a dial turned by
 * horizontal drags, written from its callers. The angle is continuous (no wrap). A drag fires
 * DRAGGING before its first rotation; on release the dial coasts (SETTLING) and then fires IDLE
 * once. setRadiansAngle moves the dial without touching the scroll state.
 */
public class HorizontalWheelView extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public static class Listener {
        public void onRotationChanged(double radians) {
        }

        public void onScrollStateChanged(int state) {
        }
    }

    private static final long FRAME_MS = 16;
    /** Angular velocity lost each frame while coasting, and the speed under which it stops. */
    private static final double FRICTION = 0.9;
    private static final double MIN_VELOCITY = 0.05;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final double mRadiansPerPixel;
    private Listener mListener = new Listener();
    private double mAngle;
    private int mState = SCROLL_STATE_IDLE;
    private float mLastX;
    private double mVelocity;
    private VelocityTracker mVelocityTracker;

    private final Runnable mCoast = new Runnable() {
        @Override
        public void run() {
            if (Math.abs(mVelocity) < MIN_VELOCITY) {
                setState(SCROLL_STATE_IDLE);
                return;
            }
            rotateTo(mAngle + mVelocity * FRAME_MS / 1000);
            mVelocity *= FRICTION;
            postDelayed(this, FRAME_MS);
        }
    };

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadiansPerPixel = 1 / (100 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public double getRadiansAngle() {
        return mAngle;
    }

    public double getDegreesAngle() {
        return Math.toDegrees(mAngle);
    }

    public void setRadiansAngle(double radians) {
        rotateTo(radians);
    }

    private void rotateTo(double radians) {
        mAngle = radians;
        invalidate();
        mListener.onRotationChanged(radians);
    }

    private void setState(int state) {
        if (mState != state) {
            mState = state;
            mListener.onScrollStateChanged(state);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mCoast);
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                setState(SCROLL_STATE_DRAGGING);
                // Dragging to the right turns the dial up.
                rotateTo(mAngle + (event.getX() - mLastX) * mRadiansPerPixel);
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                mVelocity = mVelocityTracker.getXVelocity() * mRadiansPerPixel;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (mState == SCROLL_STATE_DRAGGING && Math.abs(mVelocity) >= MIN_VELOCITY) {
                    setState(SCROLL_STATE_SETTLING);
                    postDelayed(mCoast, FRAME_MS);
                } else {
                    setState(SCROLL_STATE_IDLE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Ticks every tenth of a radian on the visible half of the dial, closer together at the edges.
        float radius = getWidth() / 2f;
        double first = Math.ceil((-Math.PI / 2 - mAngle) * 10) / 10;
        for (double a = first; a + mAngle < Math.PI / 2; a += 0.1) {
            float x = radius + (float) (Math.sin(a + mAngle) * radius);
            canvas.drawLine(x, getHeight() * 0.25f, x, getHeight() * 0.75f, mPaint);
        }
    }
}
