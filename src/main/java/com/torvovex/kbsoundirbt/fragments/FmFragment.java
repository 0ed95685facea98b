/*
 * Drives the FM tuner screen for the currently selected device from KbSoundManager. It inflates
 * one of two layouts depending on screen density and height, then fills in the scan level, forced
 * mono, frequency, RDS text and favourite star from the device state. Turning the wheel changes
 * the frequency text in 0.1 steps, and the frequency goes to MainActivity once the wheel comes to
 * rest. Scan buttons send a scan command through KbSoundProtocol and animate the wheel and
 * frequency text with self-reposting Handler runnables until stopFmScan. Favourites are read from
 * and written to KbSoundSavedInformations, keyed by the frequency string.
 */
package com.torvovex.kbsoundirbt.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.activities.MainActivity;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.manager.KbSoundProtocol;
import com.torvovex.kbsoundirbt.models.FmFavorite;
import com.torvovex.kbsoundirbt.models.KbSoundDevice;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.utils.CheckableImageButton;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;
import com.github.shchurov.horizontalwheelview.HorizontalWheelView;

import java.util.Locale;

/**
 * Acts as the single click and touch listener for its own buttons, so onClick and onTouch branch
 * on the view id.
 */
public class FmFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    public final static String FM_FRAGMENT_TAG = "FmFragment";
    private static final String TAG17 = "eiss_wheel";
    private static final String TAG = "eiss_keyboard";
    private static final String TAG1 = "eiss_wheel";
    private static final String TAG2 = "fm_screen";
    private static final String TAG3 = "eiss_events";
    private static final String TAG4 = "eiss_click";
    private static final String TAG5 = "eiss_move";
    private static final String TAG6 = "eiss_wheel_mov";
    private static final String TAG7 = "eiss_wheel_deg";
    private static final String TAG8 = "eiss_wheel_rad";
    /**
     * Radians added to or taken from the wheel on each scan animation tick; with SCAN_MOVE_DELAY
     * of 10 ms the wheel turns about 13 radians per second during a scan.
     */
    private static final double SCAN_MOVING_STEP = 0.13;
    /**
     * One call to moveWeelRight or moveWeelLeft applies this step MAX_MOVING_COUNT times,
     * MOVING_DELAY ms apart: 15 × 0.13 = 1.95 radians over roughly 150 ms.
     */
    private static final double MOVING_STEP = 0.13;
    private static final int MOVING_DELAY = 10;
    private static final int MAX_MOVING_COUNT = 15;
    /**
     * Milliseconds after the latest scan start before the fragment asks the device for its current
     * station; each new scan restarts this wait.
     */
    private static final int SCAN_TIMEOUT = 7500;
    /**
     * The frequency text moves 0.1 every 100 ms during a scan, so the display changes by 1.0 per
     * second no matter how far the wheel turns.
     */
    private static final int SCAN_UPDATING_FREQUENCY_DELAY = 100;
    private static final int SCAN_MOVE_DELAY = 10;
    private static final int REMOVE_PRESSED_TIMEOUT = 4000;
    private static HorizontalWheelView mFmWheelWidget;
    private static ImageButton mJumpToFavoriteFmScreen;
    private static ImageButton mScanUpButton;
    private static ImageButton mScanDownButton;
    private static RelativeLayout mScanLevelLowButton;
    private static RelativeLayout mScanLevelMidButton;
    private static RelativeLayout mScanLevelHighButton;
    private static TextView mForcedMonoTextView;
    private static CheckableImageButton mAddOrRemoveFavoriteFmStation;
    private static TextView mCurrentFmFrequecyTextView;
    private static ImageView mScanLevelLowImageView;
    private static ImageView mScanLevelMidImageView;
    private static ImageView mScanLevelHighImageView;
    public boolean isFmFavoriteDisabled() {
        return isFmFavoriteDisabled;
    }
    public boolean isFmFavoriteOn() {
        return isFmFavoriteOn;
    }

    /**
     * When disabled, only the enabled flag changes and the selected look stays as it was; when
     * enabled, selection follows isFmFavoriteOn as last set.
     */
    public void setFmFavoriteDisabled(boolean fmFavoriteDisabled) {
        isFmFavoriteDisabled = fmFavoriteDisabled;

        if (isFmFavoriteDisabled) {
            CustomAppLog.log("e", TAG4, "STAR_DISABLED");
            mAddOrRemoveFavoriteFmStation.setEnabled(false);
        } else {
            if (isFmFavoriteOn) {
                CustomAppLog.log("e", TAG4, "STAR_ON");
                mAddOrRemoveFavoriteFmStation.setEnabled(true);
                mAddOrRemoveFavoriteFmStation.setSelected(true);
            } else {
                CustomAppLog.log("e", TAG4, "STAR_OFF");
                mAddOrRemoveFavoriteFmStation.setEnabled(true);
                mAddOrRemoveFavoriteFmStation.setSelected(false);
            }
        }
    }
    /**
     * Whether the current frequency is a saved favourite; onClick uses it to decide between
     * deleting and saving, and the displayFavorite helpers keep it in step with the star.
     */
    private boolean isFmFavoriteOn;
    /**
     * Mirrors the last displayed mono state; the mono toggle in onClick reads this flag rather
     * than the device state.
     */
    private boolean isForcedMono;
    private ImageView mScanLevelHighFeedback;
    private ImageView mScanLevelLowFeedback;
    private ImageView mScanLevelMidFeedback;
    private TextView mRDSInfo;
    /**
     * Each Handler drives one repeating loop (frequency text, wheel nudges, scan wheel animation),
     * so stopFmScan can clear the two scan loops without touching the nudge loop.
     */
    private Handler mUpdatingFrequencyHandler = new Handler();
    private Handler mMovingHandler = new Handler();
    /**
     * Counts nudge ticks and is shared by both nudge directions; it is reset to 0 when a nudge
     * reaches MAX_MOVING_COUNT.
     */
    private int mMovingStepCount = 0;
    private boolean isFmFavoriteDisabled = false;
    private Handler mScanHandler = new Handler();
    /**
     * Degree angle at which the last frequency step was taken; onRotationChanged measures from
     * here, not from the previous callback.
     */
    private double mLastDegreeAngle = 0;
    /**
     * Radian angle captured when dragging starts; it is used only for the logged drag delta.
     */
    private double mWheelAngleAtDraggingStart = 0;
    /**
     * Created lazily by startScanTimer, so it stays null until the first scan, which
     * cancelScanTimer checks for.
     */
    private Handler mScanTimoutHandler;

    /**
     * Wheel rotation changes the frequency only while this is not IDLE, so programmatic angle
     * changes made while idle do not step the frequency.
     */
    private int mCurrentWheelState = HorizontalWheelView.SCROLL_STATE_IDLE;

    public FmFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView;
        // DENSITY_XHIGH is 320 dpi; a 240 dpi screen 800 px tall gets the low-density layout,
        // while the same screen at 854 px, or any screen at 320 dpi or above, gets the normal one.
        if (getScreenDensity() < DisplayMetrics.DENSITY_XHIGH && getScreenHeight() < 820) {
            CustomAppLog.log("e", TAG2, "Fm Screen Low Density");
            rootView = inflater.inflate(R.layout.fragment_layout_fm_low_density, null, false);
        } else {
            CustomAppLog.log("i", TAG2, "Fm Screen Normal Density");
            rootView = inflater.inflate(R.layout.fragment_layout_fm, null, false);
        }
        mFmWheelWidget = (HorizontalWheelView) rootView.findViewById(R.id.dialing_widget);
        mCurrentFmFrequecyTextView = (TextView) rootView.findViewById(R.id.current_fm_station_frequency_tv);
        mForcedMonoTextView = (TextView) rootView.findViewById(R.id.fm_forced_mono_tv);
        mScanLevelLowButton = (RelativeLayout) rootView.findViewById(R.id.scan_level_1_layout);
        mScanLevelMidButton = (RelativeLayout) rootView.findViewById(R.id.scan_level_2_layout);
        mScanLevelHighButton = (RelativeLayout) rootView.findViewById(R.id.scan_level_3_layout);
        mScanLevelLowFeedback = (ImageView) rootView.findViewById(R.id.scan_level_1_click_feedback);
        mScanLevelMidFeedback = (ImageView) rootView.findViewById(R.id.scan_level_2_click_feedback);
        mScanLevelHighFeedback = (ImageView) rootView.findViewById(R.id.scan_level_3_click_feedback);
        mScanLevelLowImageView = rootView.findViewById(R.id.scan_level_1_iv);
        mScanLevelMidImageView = rootView.findViewById(R.id.scan_level_2_iv);
        mScanLevelHighImageView = rootView.findViewById(R.id.scan_level_3_iv);
        mAddOrRemoveFavoriteFmStation = (CheckableImageButton) rootView.findViewById(R.id.add_remove_favorite_button);
        mJumpToFavoriteFmScreen = (ImageButton) rootView.findViewById(R.id.jump_to_favorite_button);
        mScanUpButton = (ImageButton) rootView.findViewById(R.id.scan_up_button);
        mScanDownButton = (ImageButton) rootView.findViewById(R.id.scan_down_button);
        mRDSInfo = rootView.findViewById(R.id.current_fm_station_rds_info_tv);

        // Every control shares this fragment as its click listener, and the scan level layouts and
        // mono text also get this fragment as touch listener for the pressed look.
        mJumpToFavoriteFmScreen.setOnClickListener(this);
        mScanDownButton.setOnClickListener(this);
        mScanUpButton.setOnClickListener(this);
        mScanLevelLowButton.setOnClickListener(this);
        mScanLevelMidButton.setOnClickListener(this);
        mScanLevelHighButton.setOnClickListener(this);
        mAddOrRemoveFavoriteFmStation.setOnClickListener(this);
        mForcedMonoTextView.setOnClickListener(this);
        mForcedMonoTextView.setOnTouchListener(this);
        mScanLevelLowButton.setOnTouchListener(this);
        mScanLevelMidButton.setOnTouchListener(this);
        mScanLevelHighButton.setOnTouchListener(this);

        mCurrentFmFrequecyTextView.setOnClickListener(this);

        // initFmUI sets the frequency text that wheel steps read and writes the device RDS, so it
        // runs before updateFmFavoriteButtonState, which may overwrite that RDS with a saved
        // favourite name.
        setupWheelListener();
        initFmUI();
        updateFmFavoriteButtonState();
        setupLongClickFavorite();

        return rootView;
    }


    /**
     * Swaps in the pressed drawable or colour on any touch event; the following click calls a
     * display helper that replaces it with the on or off look.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (view.getId()) {
            case R.id.scan_level_1_layout:
                mScanLevelLowImageView.setImageResource(R.drawable.scan_level_1_clicked);
                break;
            case R.id.scan_level_2_layout:
                mScanLevelMidImageView.setImageResource(R.drawable.scan_level_2_clicked);
                break;
            case R.id.scan_level_3_layout:
                mScanLevelHighImageView.setImageResource(R.drawable.scan_level_3_clicked);
                break;
            case R.id.fm_forced_mono_tv:
                mForcedMonoTextView.setTextColor(getResources().getColor(R.color.forced_mono_green_torvovex_clicked));
                break;
        }
        // Returning false leaves the event unconsumed so the click listener still fires.
        return false;
    }

    /**
     * The star state comes from whether the device's reported frequency string exists as a saved
     * favourite; a favourite also shows its stored name in the RDS line.
     */
    public void updateFmFavoriteButtonState() {

        String currentFmStation = KbSoundManager.getInstance()
                .getCurrentSelectedKbSoundDevice()
                .getState()
                .getFmFrequency();

        isFmFavoriteOn = KbSoundSavedInformations.getInstance().isFmFavoriteStationExist(currentFmStation);

        if (isFmFavoriteOn) {
            displayFavoriteFmSationOn();
            updateRdsFromSavedFavorite(currentFmStation);
        } else {
            displayFavoriteFmSationOff();
        }
    }

    /**
     * A null or empty saved name leaves whatever RDS text is already shown.
     */
    private void updateRdsFromSavedFavorite(String currentFmStation) {
        String name = KbSoundSavedInformations.getInstance().getFmFavoriteStationName(currentFmStation);
        if (name != null && !name.isEmpty()) {
            updateRdsText(name);
        }
    }

    /**
     * RDS text here comes from getCurrentFM_RDS(1), while saving a favourite uses
     * getCurrentFM_RDS(2).
     */
    private void initFmUI() {
        updateScanLevel();
        updateForcedMono();
        KbSoundDevice.KbSoundState kbSoundState = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState();

        mRDSInfo.setText(kbSoundState.getCurrentFM_RDS(1));
        String currentFmStation = kbSoundState.getFmFrequency();
        mCurrentFmFrequecyTextView.setText(currentFmStation);
    }

    public void updateForcedMono() {
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().
                getState().
                isForcedMono()) {
            displayForcedMonoOn();
        } else {
            displayForcedMonoOff();
        }
    }

    /**
     * A null scan level returns early and leaves the layout's own images; otherwise levels show as
     * a bar graph where level n lights images 1 through n.
     */
    public void updateScanLevel() {
        KbSoundGattCommands.ScanLevelEnum scanLevel = KbSoundManager.getInstance()
                .getCurrentSelectedKbSoundDevice()
                .getState()
                .getScanLevel();

        if (scanLevel == null)
            return;

        switch (scanLevel) {
            case SCAN_LEVEL_1:
                displayScanLevelLow();
                break;
            case SCAN_LEVEL_2:
                displayScanLevelMid();
                break;
            case SCAN_LEVEL_3:
                displayScanLevelHigh();
                break;
        }
    }

    public void updateRdsText(String rdsText) {
        mRDSInfo.setText(rdsText);
    }

    public void clearRdsText() {
        mRDSInfo.setText("");
    }

    /**
     * Reads densityDpi from the default display metrics of the host activity, so it needs the
     * fragment to be attached.
     */
    private int getScreenDensity() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int density = displaymetrics.densityDpi;
        CustomAppLog.log("i", TAG2, "Screen Density:" + density);
        return density;
    }

    /**
     * Returns heightPixels, in pixels, compared against 820 in onCreateView.
     */
    private int getScreenHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        CustomAppLog.log("i", TAG2, "Screen height:" + height);
        return height;
    }

    /**
     * Clears RDS before showing the new frequency because the old text belongs to the previous
     * station; before the view exists the call does nothing.
     */
    public void setFmFrequency(String frequency) {
        if (mCurrentFmFrequecyTextView != null) {
            clearRdsText();
            mCurrentFmFrequecyTextView.setText(frequency);
        }
    }

    /**
     * Returns the displayed text, or an empty string if the view has not been created.
     */
    public String getFmFrequency() {
        String frequTextView = "";
        if (mCurrentFmFrequecyTextView!=null){
            frequTextView = mCurrentFmFrequecyTextView.getText().toString();
        }
        return frequTextView;
    }

    /**
     * Rotation callbacks turn wheel movement into 0.1 frequency steps, and scroll state callbacks
     * track when the user starts and stops, sending the frequency only once the wheel is idle.
     */
    private void setupWheelListener() {
        mFmWheelWidget.setListener(new HorizontalWheelView.Listener() {
            @Override
            public void onRotationChanged(double radians) {
                super.onRotationChanged(radians);

                double step_dragging;
                double step_degree;

                // Only logged; the decision below uses the degree change since the last step.
                step_dragging = radians - mWheelAngleAtDraggingStart;
                double currentDegress = mFmWheelWidget.getDegreesAngle();
                step_degree = currentDegress - mLastDegreeAngle;

                CustomAppLog.log("e", TAG8, "theStepDragging Radian:" + step_dragging);
                CustomAppLog.log("e", TAG7, "theStepDegree Angle:" + step_degree);

                // One step per callback once the change since the last step passes 2.5 degrees:
                // last 10.0, now 12.6 gives +2.6 and a step up, and 12.6 becomes the new
                // reference. A 7 degree jump in one callback still gives only one step.
                if (mCurrentWheelState != HorizontalWheelView.SCROLL_STATE_IDLE) {
                    if (step_degree > 2.5) {
                        CustomAppLog.log("i", TAG6, "-----> Left:" + currentDegress);
                        updateFmFrequencyScanUp();
                        mLastDegreeAngle = currentDegress;
                    } else if (step_degree < -2.5) {
                        CustomAppLog.log("e", TAG6, "<---- Right:" + currentDegress);
                        updateFmFrequencyScanDown();
                        mLastDegreeAngle = currentDegress;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(int scrollState) {
                super.onScrollStateChanged(scrollState);
                switch (scrollState) {
                    case HorizontalWheelView.SCROLL_STATE_IDLE:
                        CustomAppLog.log("i", TAG1, "SCROLL_STATE_IDLE");
                        mCurrentWheelState = HorizontalWheelView.SCROLL_STATE_IDLE;
                        // The settled frequency is sent through MainActivity; if the fragment is
                        // detached, nothing is sent and RDS is left alone.
                        MainActivity mainActiv = (MainActivity) getActivity();

                        if (mainActiv != null) {
                            //Send frequency after user settled value
                            mainActiv.sendFmFrequencyToDevice();
                            clearRdsText();
                        }
                        break;
                    case HorizontalWheelView.SCROLL_STATE_DRAGGING:
                        CustomAppLog.log("e", TAG1, "SCROLL_STATE_DRAGGING");
                        // Any drag makes the shown frequency temporary, so the star is switched
                        // off and RDS cleared until a state refresh sets them again.
                        mWheelAngleAtDraggingStart = mFmWheelWidget.getRadiansAngle();
                        mCurrentWheelState = HorizontalWheelView.SCROLL_STATE_DRAGGING;
                        displayFavoriteFmSationOff();
                        clearRdsText();
                        break;
                    case HorizontalWheelView.SCROLL_STATE_SETTLING:
                        CustomAppLog.log("e", TAG1, "SCROLL_STATE_SETTLING");
                        mCurrentWheelState = HorizontalWheelView.SCROLL_STATE_SETTLING;
                        displayFavoriteFmSationOff();
                        clearRdsText();
                        break;
                }
            }
        });

        // Touching the wheel cancels a running scan animation; returning false lets the wheel
        // still handle the drag.
        mFmWheelWidget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                stopFmScan();
                return false;
            }
        });
    }

    /**
     * Hides the click feedback images before lighting all three level images.
     */
    private void displayScanLevelHigh() {
        hideClickFedback();

        mScanLevelLowImageView.setImageResource(R.drawable.scan_level_1_on);
        mScanLevelMidImageView.setImageResource(R.drawable.scan_level_2_on);
        mScanLevelHighImageView.setImageResource(R.drawable.scan_level_3_on);
    }

    private void displayScanLevelMid() {
        hideClickFedback();

        mScanLevelLowImageView.setImageResource(R.drawable.scan_level_1_on);
        mScanLevelMidImageView.setImageResource(R.drawable.scan_level_2_on);
        mScanLevelHighImageView.setImageResource(R.drawable.scan_level_3_off);
    }

    private void displayScanLevelLow() {
        hideClickFedback();

        mScanLevelLowImageView.setImageResource(R.drawable.scan_level_1_on);
        mScanLevelMidImageView.setImageResource(R.drawable.scan_level_2_off);
        mScanLevelHighImageView.setImageResource(R.drawable.scan_level_3_off);
    }

    /**
     * Hides the click feedback overlay of all three scan level buttons.
     */
    private void hideClickFedback() {
        mScanLevelLowFeedback.setVisibility(View.GONE);
        mScanLevelMidFeedback.setVisibility(View.GONE);
        mScanLevelHighFeedback.setVisibility(View.GONE);
    }

    /**
     * Changes only the star and flag; storage is updated by the caller in onClick.
     */
    private void displayFavoriteFmSationOn() {
        isFmFavoriteOn = true;
        CustomAppLog.log("e", TAG4, "STAR_ON");
        mAddOrRemoveFavoriteFmStation.setEnabled(true);
        mAddOrRemoveFavoriteFmStation.setSelected(true);
    }

    private void displayFavoriteFmSationOff() {
        isFmFavoriteOn = false;
        CustomAppLog.log("e", TAG4, "STAR_OFF");
        mAddOrRemoveFavoriteFmStation.setEnabled(true);
        mAddOrRemoveFavoriteFmStation.setSelected(false);
    }

    /**
     * Colours carry the mono state: green for off, light green for on.
     */
    private void displayForcedMonoOff() {
        isForcedMono = false;
        mForcedMonoTextView.setTextColor(getResources().getColor(R.color.green_torvovex));
    }

    private void displayForcedMonoOn() {
        isForcedMono = true;
        mForcedMonoTextView.setTextColor(getResources().getColor(R.color.light_green_torvovex));
    }

    /**
     * Casts the host to MainActivity, so the fragment must be hosted by that activity.
     */
    private void callFavoriteFmScreen() {
        ((MainActivity) getActivity()).displayFavoriteFmStationScreen();
    }

    /**
     * Returns before any view update when no device is selected; otherwise it refreshes the star
     * and asks the device for RDS if that data is not yet initialized.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null) {
            return;
        }

        clearRdsText();
        updateFmFavoriteButtonState();

        CustomAppLog.log("i", TAG3, "FM SCREEN ON RESUME");
        if (!KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getInitState().isFmRdsInitialized()) {
            KbSoundProtocol.getInstance().getFmRDS();
        }
    }

    /**
     * Schedules one tick only while the direction is SCAN_DOWN; each tick steps the text down and
     * reschedules itself, so the loop ends when the direction changes or stopFmScan clears the
     * Handler.
     */
    private void startUpdatingFrequencyDownOnScan() {
        if (mUpdatingFrequencyHandler == null) {
            mUpdatingFrequencyHandler = new Handler();
        }

        if (mCurrentScanDirection.equals(sScanDirection.SCAN_DOWN)) {
            mUpdatingFrequencyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayFavoriteFmSationOff();
                    clearRdsText();

                    updateFmFrequencyScanDown();

                    startUpdatingFrequencyDownOnScan();
                }
            }, SCAN_UPDATING_FREQUENCY_DELAY);
        }
    }

    /**
     * Same loop as the down version, but it checks SCAN_UP and steps the text up.
     */
    private void startUpdatingFrequencyUpOnScan() {
        if (mUpdatingFrequencyHandler == null) {
            mUpdatingFrequencyHandler = new Handler();
        }
        if (mCurrentScanDirection.equals(sScanDirection.SCAN_UP)) {
            mUpdatingFrequencyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayFavoriteFmSationOff();
                    clearRdsText();

                    updateFmFrequencyScanUp();
                    startUpdatingFrequencyUpOnScan();
                }
            }, SCAN_UPDATING_FREQUENCY_DELAY);
        }
    }

    /**
     * Locale.CANADA formats with a dot, so the text can be parsed back by Double.parseDouble. From
     * 108.1 the next step gives about 108.2, which is above 108.1 and wraps to 87.5. Unparsable
     * text is left unchanged.
     */
    private void updateFmFrequencyScanUp() {
        if (mCurrentFmFrequecyTextView != null) {
            String freq = mCurrentFmFrequecyTextView.getText().toString();
            try {
                double freqDouble = Double.parseDouble(freq);
                freqDouble += 0.1;
                if (freqDouble > 108.1) {
                    mCurrentFmFrequecyTextView.setText("87.5");
                } else {
                    mCurrentFmFrequecyTextView.setText(String.format(Locale.CANADA, "%.1f", freqDouble));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * From 87.5 a step gives 87.4, below 87.5, which wraps to 108.0; otherwise the value is
     * formatted to one decimal.
     */
    private void updateFmFrequencyScanDown() {
        if (mCurrentFmFrequecyTextView != null) {
            String freq = mCurrentFmFrequecyTextView.getText().toString();
            try {
                double freqDouble = Double.parseDouble(freq);
                freqDouble -= 0.1;
                if (freqDouble < 87.5) {
                    mCurrentFmFrequecyTextView.setText("108.0");
                } else {
                    mCurrentFmFrequecyTextView.setText(String.format(Locale.CANADA, "%.1f", freqDouble));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Scan down turns the wheel by adding SCAN_MOVING_STEP radians every SCAN_MOVE_DELAY ms; the
     * direction is checked when scheduling, so a tick already queued after a direction change runs
     * once and then stops rescheduling.
     */
    private void startMovingDownFmScan() {
        if (mScanHandler == null) {
            mScanHandler = new Handler();
        }

        if (mCurrentScanDirection.equals(sScanDirection.SCAN_DOWN)) {
            mScanHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mFmWheelWidget != null) {
                        double newRadianAngle = mFmWheelWidget.getRadiansAngle();

                        newRadianAngle = newRadianAngle + SCAN_MOVING_STEP;

                        mFmWheelWidget.setRadiansAngle(newRadianAngle);

                        startMovingDownFmScan();
                    }
                }
            }, SCAN_MOVE_DELAY);
        }
    }

    /**
     * Mirror of the down animation, subtracting radians while the direction stays SCAN_UP.
     */
    private void startMovingUPFmScan() {
        if (mScanHandler == null) {
            mScanHandler = new Handler();
        }

        if (mCurrentScanDirection.equals(sScanDirection.SCAN_UP)) {
            mScanHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mFmWheelWidget != null) {
                        double newRadianAngle = mFmWheelWidget.getRadiansAngle();

                        newRadianAngle = newRadianAngle - SCAN_MOVING_STEP;

                        mFmWheelWidget.setRadiansAngle(newRadianAngle);

                        startMovingUPFmScan();
                    }
                }
            }, SCAN_MOVE_DELAY);
        }
    }

    /**
     * Setting STOP_SCAN stops further rescheduling, and clearing both Handlers drops ticks already
     * queued; the scan timeout and the nudge loop are not touched.
     */
    public void stopFmScan() {
        mCurrentScanDirection = sScanDirection.STOP_SCAN;
        CustomAppLog.log("i", TAG5, "stopFmScan");
        if (mScanHandler != null)
            mScanHandler.removeCallbacksAndMessages(null);

        if (mUpdatingFrequencyHandler != null)
            mUpdatingFrequencyHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Shared by the scan loops and onClick; both loops test it each time they reschedule.
     */
    private sScanDirection mCurrentScanDirection = sScanDirection.STOP_SCAN;

    /**
     * Each branch either sends a command through KbSoundProtocol and updates the look at once, or
     * changes screens through MainActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.current_fm_station_frequency_tv:
                if (!((MainActivity) getActivity()).isKeyboardVisible()) {
                    ((MainActivity) getActivity()).openKeyboard();
                }
                break;
            case R.id.jump_to_favorite_button:
                callFavoriteFmScreen();
                break;
            case R.id.scan_up_button:
                // A second press in the same direction is ignored so two loops cannot run at once;
                // pressing the other direction switches the direction and the old loops end on
                // their next check.
                if (mCurrentScanDirection == sScanDirection.SCAN_UP) {
                    return;
                }
                // The first wheel step is applied right away. The direction must be set before the
                // loops start, because they only schedule while it matches.
                double angle = mFmWheelWidget.getRadiansAngle();
                startScanTimer();
                mFmWheelWidget.setRadiansAngle(angle - SCAN_MOVING_STEP);

                mCurrentScanDirection = sScanDirection.SCAN_UP;

                startUpdatingFrequencyUpOnScan();

                startMovingUPFmScan();
                KbSoundProtocol.getInstance().scanUpFmStation();

                clearRdsText();
                break;
            case R.id.scan_down_button:
                if (mCurrentScanDirection == sScanDirection.SCAN_DOWN) {
                    return;
                }
                startScanTimer();
                double angle_dowmn = mFmWheelWidget.getRadiansAngle();
                mFmWheelWidget.setRadiansAngle(angle_dowmn + SCAN_MOVING_STEP);

                mCurrentScanDirection = sScanDirection.SCAN_DOWN;

                startUpdatingFrequencyDownOnScan();
                startMovingDownFmScan();
                KbSoundProtocol.getInstance().scanDownFmStation();
                clearRdsText();
                break;
            // The level image changes right away, before any device confirmation; this branch also
            // stops a running scan.
            case R.id.scan_level_1_layout:
                KbSoundProtocol.getInstance().setFmScanLevel(KbSoundGattCommands.ScanLevelEnum.SCAN_LEVEL_1);
                stopFmScan();
                displayScanLevelLow();
                break;
            case R.id.scan_level_2_layout:
                KbSoundProtocol.getInstance().setFmScanLevel(KbSoundGattCommands.ScanLevelEnum.SCAN_LEVEL_2);
                displayScanLevelMid();
                break;
            case R.id.scan_level_3_layout:
                KbSoundProtocol.getInstance().setFmScanLevel(KbSoundGattCommands.ScanLevelEnum.SCAN_LEVEL_3);
                displayScanLevelHigh();
                break;
            // Toggles based on the locally shown state and updates the colour without waiting for
            // the device.
            case R.id.fm_forced_mono_tv:
                if (isForcedMono) {
                    KbSoundProtocol.getInstance().setFmForcedMonoOff();
                    displayForcedMonoOff();
                } else {
                    KbSoundProtocol.getInstance().setFmForcedMonoOn();
                    displayForcedMonoOn();
                }
                break;
            // The favourite is keyed by the device's reported frequency, not the text on screen,
            // and is saved together with the device's current RDS text.
            case R.id.add_remove_favorite_button:
                CustomAppLog.log("i", TAG4, "Add favorite cliked: " + isFmFavoriteOn);
                if (isFmFavoriteOn) {
                    displayFavoriteFmSationOff();

                    String currentFmStation = KbSoundManager.getInstance()
                            .getCurrentSelectedKbSoundDevice()
                            .getState()
                            .getFmFrequency();
                    KbSoundSavedInformations.getInstance().deleteFmFavoriteStation(currentFmStation);
                } else {
                    displayFavoriteFmSationOn();
                    String currentFmStation = KbSoundManager.getInstance()
                            .getCurrentSelectedKbSoundDevice()
                            .getState()
                            .getFmFrequency();

                    String rds = KbSoundManager.getInstance()
                            .getCurrentSelectedKbSoundDevice()
                            .getState()
                            .getCurrentFM_RDS(2);

                    KbSoundSavedInformations.getInstance().saveFmFavoriteService(new FmFavorite(currentFmStation, rds));
                }
                break;
        }
    }

    /**
     * Removes any pending timeout first, so starting several scans in a row leaves only one
     * getFmStation request, 7.5 s after the last start.
     */
    private void startScanTimer() {
        if (mScanTimoutHandler == null) {
            mScanTimoutHandler = new Handler();
        }
        mScanTimoutHandler.removeCallbacksAndMessages(null);
        mScanTimoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomAppLog.log("i", TAG3, "startScanTimer : getFmStation");
                KbSoundProtocol.getInstance().getFmStation();
            }
        }, SCAN_TIMEOUT);
    }

    /**
     * Drops the pending station request; this does nothing before the first scan, when the Handler
     * is still null.
     */
    public void cancelScanTimer() {
        if (mScanTimoutHandler != null) {
            CustomAppLog.log("e", TAG3, "cancelScanTimer");
            mScanTimoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Adds MOVING_STEP radians per tick. Calls with count 0 through 14 each raise the count and
     * post one tick, and each tick calls back in; the call at 15 clears the Handler and resets the
     * count, giving 15 moves in all.
     */
    public void moveWeelRight() {
        CustomAppLog.log("i", TAG17, "Left mMovingStepCount:" + mMovingStepCount);

        if (mMovingStepCount < MAX_MOVING_COUNT) {
            mMovingStepCount++;
        } else {
            if (mMovingHandler != null) {
                mMovingHandler.removeCallbacksAndMessages(null);
                mMovingStepCount = 0;
            }
            return;
        }

        if (mMovingHandler == null) {
            mMovingHandler = new Handler();
        }

        mMovingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFmWheelWidget != null) {
                    double degressAngle = mFmWheelWidget.getRadiansAngle();
                    degressAngle = degressAngle + MOVING_STEP;
                    mFmWheelWidget.setRadiansAngle(degressAngle);
                    CustomAppLog.log("i", TAG17, "Move Left:" + degressAngle);
                    moveWeelRight();
                }
            }
        }, MOVING_DELAY);
    }

    /**
     * Same counting as moveWeelRight but subtracts MOVING_STEP, and it shares mMovingStepCount
     * with it.
     */
    public void moveWeelLeft() {
        CustomAppLog.log("i", TAG17, "Right mMovingStepCount:" + mMovingStepCount);

        if (mMovingStepCount < MAX_MOVING_COUNT) {
            mMovingStepCount++;
        } else {
            if (mMovingHandler != null) {
                mMovingHandler.removeCallbacksAndMessages(null);
                mMovingStepCount = 0;
            }
            return;
        }

        if (mMovingHandler == null) {
            mMovingHandler = new Handler();
        }
        mMovingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFmWheelWidget != null) {
                    double degressAngle = mFmWheelWidget.getRadiansAngle();
                    degressAngle = degressAngle - MOVING_STEP;
                    mFmWheelWidget.setRadiansAngle(degressAngle);
                    CustomAppLog.log("i", TAG17, "Move Right:" + degressAngle);
                    moveWeelLeft();
                }
            }
        }, MOVING_DELAY);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupLongClickFavorite() {

    }

    /**
     * STOP_SCAN is the idle value; SCAN_UP and SCAN_DOWN keep their matching loops scheduling.
     */
    public enum sScanDirection { SCAN_UP, SCAN_DOWN, STOP_SCAN}
}
