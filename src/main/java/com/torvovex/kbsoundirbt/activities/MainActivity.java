/*
 * Runs the main control screen for a connected sound device. One frame swaps between FM, DAB,
 * audio-in, Bluetooth, equalizer and favorites fragments, while status buttons, a volume bar and
 * standby buttons mirror the cached device state. onResume registers this activity as the listener
 * on KbSoundManager, KbSoundProtocol and ConnectionDevicesPopup, and device events then arrive
 * through those interfaces. Most callbacks return while the app is not visible; otherwise they
 * move to the UI thread and update a fragment only if mCurrentFragmentTag names it and it is
 * visible. Taps go through onClick, which sends protocol commands and shows a loading overlay
 * until a device report or a timer clears it. When Bluetooth is off, GATT is down or no device is
 * selected, the activity moves to the unconnected screen; when both standby flags are false, it
 * moves to the standby screen. Either way it finishes.
 */
package com.torvovex.kbsoundirbt.activities;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvovex.kbsoundirbt.PopUps.ConnectionDevicesPopup;
import com.torvovex.kbsoundirbt.PopUps.MessagePopUp;
import com.torvovex.kbsoundirbt.PopUps.MessagePopUpListener;
import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.application.KbsoundApplication;
import com.torvovex.kbsoundirbt.bleManager.Listeners.BleConnectionListener;
import com.torvovex.kbsoundirbt.bleManager.Listeners.BleDeviceListener;
import com.torvovex.kbsoundirbt.fragments.AudioInFragment;
import com.torvovex.kbsoundirbt.fragments.BluetoothConnectedFragment;
import com.torvovex.kbsoundirbt.fragments.BluetoothUnconnectedFragment;
import com.torvovex.kbsoundirbt.fragments.DabFragment;
import com.torvovex.kbsoundirbt.fragments.EqualizerFragment;
import com.torvovex.kbsoundirbt.fragments.FavoriteDabFragment;
import com.torvovex.kbsoundirbt.fragments.FavoriteFmFragment;
import com.torvovex.kbsoundirbt.fragments.FmFragment;
import com.torvovex.kbsoundirbt.manager.KbSoundCommandTimeoutListener;
import com.torvovex.kbsoundirbt.manager.KbSoundEventListner;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.manager.KbSoundPairListner;
import com.torvovex.kbsoundirbt.manager.KbSoundProtocol;
import com.torvovex.kbsoundirbt.manager.scanListener;
import com.torvovex.kbsoundirbt.models.FmFavorite;
import com.torvovex.kbsoundirbt.models.IdealMode;
import com.torvovex.kbsoundirbt.models.KbSoundDevice;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;
import com.torvovex.kbsoundirbt.utils.NoSkipSeekBar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class MainActivity extends BluetoothActivity
        implements View.OnClickListener, scanListener, View.OnTouchListener, BleDeviceListener, BleConnectionListener, KbSoundEventListner, KbSoundCommandTimeoutListener, KbSoundPairListner, MessagePopUpListener {

    private enum sFragmentAnimations {ANIM_FRAGMENT_LEFT, ANIM_FRAGMENT_RIGHT, NO_FRAGMENT_ANIM}

    /**
     * Tags that group CustomAppLog output by topic. For example, TAG7 marks device events, TAG9
     * the ideal-mode button, TAG10 channel-command timeouts and TAG17 the frequency wheel.
     */
    private static final String TAG = "torvovex_main";
    private static final String TAG1 = "torvovex_screen_size";

    private static final String TAG2 = "torvovex_status_layout";

    private static final String TAG3 = "eiss_freq_check";

    private static final String TAG4 = "eiss_current_device";
    private static final String TAG5 = "eiss_freq";
    private static final String TAG6 = "eiss_back";
    private static final String TAG7 = "eiss_events";
    private static final String TAG8 = "eiss_connect";
    private static final String TAG9 = "eiss_ideal_mode";
    private static final String TAG10 = "eiss_timeout_channel";
    private static final String TAG11 = "eiss_ble";
    private static final String TAG12 = "eiss_connection";
    public static final String TAG13 = "update_fav_fm";
    private static final String TAG14 = "eiss_volume";
    private static final String TAG15 = "eiss_no_device";
    private static final String TAG16 = "eiss_connecting";
    private static final String TAG17 = "eiss_wheel";
    private static final String TAG18 = "bt_device_name";
    /**
     * Milliseconds the delete button must be held before every favorite on the current favorites
     * screen is removed. Releasing within this time deletes only the current favorite.
     */
    private static final int LONG_PRESS_DURATION = 3000;
    /**
     * Stored into mSongInfoAskingDelay and read back through getSongInfoAskingDelay. LONG_DELAY is
     * used when a link-status report switches to the connected Bluetooth screen. SHORT_DELAY is
     * used when a channel report or a screen rebuild finds A2DP already connected.
     */
    private static final int LONG_DELAY = 350;
    private static final int SHORT_DELAY = 150;
    /**
     * Milliseconds the ideal-mode button must be held to save the current state. A shorter tap
     * applies the saved ideal mode instead.
     */
    private static final int LONG_PRESS_DURATION_IDEAL = 800;

    /**
     * Upper bound of the volume seek bar. Its progress runs from 0 to 15, and each volume button
     * tap moves it by one step.
     */
    private static final int MAX_VOLUME_KBSOUND = 15;

    /**
     * Milliseconds before the loading overlay hides itself if no channel or A2DP report cancels
     * the timer first.
     */
    private static final long LOADING_CHANNEL_TIMEOUT = 10000;

    /**
     * Per-command retry budgets. In this class only the three channel counters are read and
     * written. A channel timeout re-sends while its count is above 1, so a start value of 3 allows
     * two re-sends. A matching channel report resets the count to 3.
     */
    private class CommandTimeoutRetry {

        public int mEqualizerMaskRetryCount; // Equalizer Mask
        public int mSetFmChannelRetryCount = 3; // Fm Channel
        public int mSetDabChannelRetryCount = 3; // Dab Channel
        public int mSetBtChannelRetryCount = 3; // BT Channel

        public int mDabDabNextServiceRetryCount = 3; // Next Dab Service
        public int mDabPreviousServiceRetryCount = 3; // Previous Dab Service
        public int mDabInfoRetryCount = 3;
        public int mDabServiceRetryCount = 3;
        public int mDabReadyStatusCount = 3;

        public int mRemoteIdRetryCount = 3; // Bt Remote Id
        public int mFmRDSRetryCount = 3; // Fm RDS

        public int mAllFmInfoRetryCount = 3;
        public int mLinkStatusRetryCount = 3;

        public int mAllAudioInfoRetryCount = 3;

        public int mMasterStandByStateReteryCount = 3;


    }

    /**
     * A single instance shared by the channel timeout callbacks, which decrement the counts, and
     * onChannelReceived, which resets them.
     */
    private CommandTimeoutRetry mCommandTimeoutRetry = new CommandTimeoutRetry();

    // Screen Buttons
    private ImageButton mEqualizerImageButton;
    private ImageButton mIdealImageButton;
    private ImageButton mSettingsImageButton;
    private ImageButton mBackImageButton;
    private ImageButton mDeleteImageButton;
    private ImageButton mFmImageButton;
    private ImageButton mDabImageButton;
    private ImageButton mAudioInImageButton;
    private ImageButton mBluetoothImageButton;

    private RelativeLayout mMasterAuxJoinedButton;
    private RelativeLayout mMasterButton;
    private RelativeLayout mAuxButton;

    private RelativeLayout mChannelDisabledLayout;

    private ImageView mMasterButtonImageView;
    private ImageView mAuxButtonImageView;
    private ImageView mMasterAuxJoinedButtonImageView;

    private RelativeLayout mEqualizerButton;
    private RelativeLayout mFmButton;
    private RelativeLayout mDabButton;
    private RelativeLayout mAudioInButton;
    private RelativeLayout mBluetoothButton;
    private RelativeLayout mIdealButton;
    private RelativeLayout mSettingsButton;
    private RelativeLayout mBackButton;
    private RelativeLayout mClosePopUpButton;

    private RelativeLayout mLoadingChannelLayout;

    private RelativeLayout mVolumeUpButton;
    private RelativeLayout mVolumeDwonButton;

    private NoSkipSeekBar mVolumeSeekBar;

    private RelativeLayout mDeleteButton;
    private TextView mDeleteTextView;
    private ProgressBar mLoadingChannelProgress;

    private TextView mEqualizerTextView;
    private ImageView mBtImageView;
    private ImageView mAudioInImageView;
    private ImageView mDabImageView;
    private ImageView mFmImageView;

    private FrameLayout mFragmentFrameLayout;
    /**
     * Tag of the fragment last placed by replaceFragmentNoAnimations, or null before the first
     * one. The update helpers call equals on it directly, so they expect it to be set.
     * onChannelReceived and onA2dpCompleteStatusReceived return early while it is null.
     */
    private String mCurrentFragmentTag;

    private RelativeLayout mBottomSettingsLayout;
    private RelativeLayout mBtIdentifierButton;
    private TextView mBtIdentifierTextView;
    /**
     * Lets anonymous Runnables and listeners pass the activity to managers and popups, since
     * inside them "this" is the inner object.
     */
    private MainActivity mActivity;
    /**
     * Holds the pending "remove all favorites" runnable while the delete button is pressed.
     * ACTION_UP clears it.
     */
    Handler mRemoveAllFavoriteHandler = new Handler();

    /**
     * Holds the pending "save ideal mode" runnable while the ideal button is pressed. ACTION_UP
     * clears it.
     */
    Handler mIdealModeHandler = new Handler();

    /**
     * Created on first use. It holds the delayed seek bar update used while volume button taps are
     * settling.
     */
    private Handler mVolumeReceivedHandler;

    // Keyboard
    private Keyboard mKeyboard;

    /**
     * The on-screen number pad for typing an FM frequency. Its visibility is what
     * isKeyboardVisible and closeKeyboard test.
     */
    private LinearLayout mKeyboardCustomView;

    private RelativeLayout mMainContentLayout;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Only logs the key code it gets: 0 to 9 for digits, 100 for cancel, 101 for dot and 102 for
     * accept. Any other code does nothing. Frequency entry itself is handled by onClick on the pad
     * buttons.
     */
    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int aPrimaryCode, int[] aKeyCodes) {
            switch (aPrimaryCode) {
                case 0:
                    CustomAppLog.log("i", TAG, "You just pressed 0 button");
                    break;
                case 1:
                    CustomAppLog.log("i", TAG, "You just pressed 1 button");
                    break;
                case 2:
                    CustomAppLog.log("i", TAG, "You just pressed 2 button");
                    break;
                case 3:
                    CustomAppLog.log("i", TAG, "You just pressed 3 button");
                    break;
                case 4:
                    CustomAppLog.log("i", TAG, "You just pressed 4 button");
                    break;
                case 5:
                    CustomAppLog.log("i", TAG, "You just pressed 5 button");
                    break;
                case 6:
                    CustomAppLog.log("i", TAG, "You just pressed 6 button");
                    break;
                case 7:
                    CustomAppLog.log("i", TAG, "You just pressed 7 button");
                    break;
                case 8:
                    CustomAppLog.log("i", TAG, "You just pressed 8 button");
                    break;
                case 9:
                    CustomAppLog.log("i", TAG, "You just pressed 9 button");
                    break;
                case 100:
                    CustomAppLog.log("i", TAG, "You just pressed Cancel button");
                    break;
                case 101:
                    CustomAppLog.log("i", TAG, "You just pressed Dot button");
                    break;
                case 102:
                    CustomAppLog.log("i", TAG, "You just pressed Accept button");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPress(int aPrimaryCode) {

        }

        @Override
        public void onRelease(int aPrimaryCode) {

        }

        @Override
        public void onText(CharSequence aText) {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeUp() {

        }
    };

    /**
     * Sends a SELECT_CONTENT event whose item name is the selected device's model number, then
     * turns analytics collection on. Does nothing when no device is selected.
     */
    private void logAnalytics() {
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Device Model");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getModelNumber());
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        }
    }

    /**
     * Builds the confirmation text for a saved ideal mode. The ideal_mode_saved format gets three
     * arguments: a source label, the volume as text and the equalizer name. Returns an empty
     * string when nothing is saved.
     */
    private String getSavedIdealModeMessage() {

        String theSaveMessage = "";

        IdealMode theSavedIdealMode = KbSoundSavedInformations.getInstance().getSavedIdealMode();

        if (theSavedIdealMode != null) {

            // The channel comparisons below call equals on this value, so the saved ideal mode
            // must hold a channel.
            KbSoundGattCommands.ChannelEnum theChannel = theSavedIdealMode.getChannel();

            String theDabService = theSavedIdealMode.getCurrentDabServiceName();

            String theFmFrequency = theSavedIdealMode.getFmFrequency();

            String theVolume = Integer.toString(theSavedIdealMode.getVolume());

            KbSoundGattCommands.EqualizerEnum theEq = theSavedIdealMode.getEqualizer();

            String theEqString = KbSoundProtocol.getInstance().convertEqualizerEnumToString(theEq);

            // For example, a saved FM frequency of "94.2" gives the source label "FM 94.2Mhz". Any
            // channel other than FM, DAB or BT is labelled "AUDIO IN".
            if (theChannel.equals(KbSoundGattCommands.ChannelEnum.FM_CHANNEL)) {
                theSaveMessage = String.format(getResources().getString(R.string.ideal_mode_saved), "FM " + theFmFrequency + "Mhz", theVolume, theEqString);
            } else if (theChannel.equals(KbSoundGattCommands.ChannelEnum.DAB_CHANNEL)) {
                theSaveMessage = String.format(getResources().getString(R.string.ideal_mode_saved), "DAB " + theDabService, theVolume, theEqString);
            } else if (theChannel.equals(KbSoundGattCommands.ChannelEnum.BT_CHANNEL)) {
                theSaveMessage = String.format(getResources().getString(R.string.ideal_mode_saved), "BT", theVolume, theEqString);
            } else {
                theSaveMessage = String.format(getResources().getString(R.string.ideal_mode_saved), "AUDIO IN", theVolume, theEqString);
            }
        }

        return theSaveMessage;
    }

    /**
     * Losing Bluetooth leaves this screen for the unconnected screen, which also finishes this
     * activity.
     */
    @Override
    public void onBluetoothDisabled() {
        startUnconnectedActivity();
    }

    /**
     * Wires every view to this activity as click listener, draws the first state from the cached
     * device, and sets up the volume and long-press handlers. Listener registration with the
     * managers waits until onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Chooses the enter animation from the intent extras: none when coming from standby,
        // left-to-right when coming from the language screen, right-to-left otherwise.
        if (isStartingFromStandByActivity()) {
            // No transition animation between the stand by screen and the main page
            disableScreenAnimation();
        } else if (isStartingFromLanguageActivity()) {
            // show anim from left to right
            animationViewFromLeftToRight();
        } else {
            // show anim from right to left
            animationViewFromRightToLeft();
        }

        // Must run before any findViewById below; otherwise those lookups find nothing.
        setContentView(R.layout.activity_main);
        mActivity = this;
        // This needs to be added to start the fragments
        mFragmentFrameLayout = (FrameLayout) findViewById(R.id.MainFrameLayout);
        // Screen buttons find by ID
        mBackButton = (RelativeLayout) findViewById(R.id.back_layout_button);
        mFmButton = (RelativeLayout) findViewById(R.id.fm_layout_button);
        mDabButton = (RelativeLayout) findViewById(R.id.dab_layout_button);
        mAudioInButton = (RelativeLayout) findViewById(R.id.audio_in_layout_button);
        mBluetoothButton = (RelativeLayout) findViewById(R.id.bluetooth_layout_button);
        mDeleteButton = (RelativeLayout) findViewById(R.id.delete_layout_button);
        mEqualizerButton = (RelativeLayout) findViewById(R.id.equalizer_layout_button);
        mIdealButton = (RelativeLayout) findViewById(R.id.ideal_layout_button);
        mBottomSettingsLayout = (RelativeLayout) findViewById(R.id.settings_layout);
        mSettingsButton = (RelativeLayout) findViewById(R.id.settings_layout_button);
        mAuxButton = (RelativeLayout) findViewById(R.id.aux_button_layout);
        mMasterButton = (RelativeLayout) findViewById(R.id.master_button_layout);
        mMasterAuxJoinedButton = (RelativeLayout) findViewById(R.id.master_aux_joined_button_layout);

        mChannelDisabledLayout = (RelativeLayout) findViewById(R.id.channel_disabled_layout);


        mDeleteTextView = (TextView) findViewById(R.id.delete_tv);
        mMasterButtonImageView = (ImageView) findViewById(R.id.master_button);
        mAuxButtonImageView = (ImageView) findViewById(R.id.aux_button);
        mMasterAuxJoinedButtonImageView = (ImageView) findViewById(R.id.master_aux_joined_button);

        mEqualizerTextView = (TextView) findViewById(R.id.equalizer_tv);

        mFmImageButton = (ImageButton) findViewById(R.id.fm_image_button);
        mDabImageButton = (ImageButton) findViewById(R.id.dab_image_button);
        mAudioInImageButton = (ImageButton) findViewById(R.id.audio_in_image_button);
        mBluetoothImageButton = (ImageButton) findViewById(R.id.bt_image_button);
        mEqualizerImageButton = (ImageButton) findViewById(R.id.equalizer_image_button);
        mIdealImageButton = (ImageButton) findViewById(R.id.ideal_image_button);
        mSettingsImageButton = (ImageButton) findViewById(R.id.settings_image_button);
        mBackImageButton = (ImageButton) findViewById(R.id.back_image_button);
        mDeleteImageButton = (ImageButton) findViewById(R.id.delete_image_button);
        mBtImageView = (ImageView) findViewById(R.id.bt_iv_button);
        mAudioInImageView = (ImageView) findViewById(R.id.audio_in_iv_button);
        mDabImageView = (ImageView) findViewById(R.id.dab_iv_button);
        mFmImageView = (ImageView) findViewById(R.id.fm_iv_button);
        mVolumeSeekBar = (NoSkipSeekBar) findViewById(R.id.volume_seekbar);
        // Makes the seek bar's progress match the device volume scale one to one, from 0 to 15.
        mVolumeSeekBar.setMax(MAX_VOLUME_KBSOUND);
        mVolumeUpButton = (RelativeLayout) findViewById(R.id.volume_up_layout);
        mVolumeDwonButton = (RelativeLayout) findViewById(R.id.volume_down_layout);

        mBtIdentifierButton = (RelativeLayout) findViewById(R.id.bt_identifier_button);
        mBtIdentifierTextView = (TextView) findViewById(R.id.bt_identifier_tv);

        mLoadingChannelLayout = (RelativeLayout) findViewById(R.id.loading_channel);
        mLoadingChannelProgress = (ProgressBar) findViewById(R.id.progress_loading);
        // End initialise screen buttons

        // initialise buttons
        mMasterAuxJoinedButton.setOnClickListener(this);
        // Every button here, and the pad keys below, report to the single onClick, which
        // dispatches on the view id.
        mMasterButton.setOnClickListener(this);
        mAuxButton.setOnClickListener(this);

        mVolumeUpButton.setOnClickListener(this);
        mVolumeDwonButton.setOnClickListener(this);

        mBtIdentifierButton.setOnClickListener(this);

        mBackButton.setOnClickListener(this);

        mFmImageButton.setOnClickListener(this);
        mDabImageButton.setOnClickListener(this);
        mAudioInImageButton.setOnClickListener(this);
        mBluetoothImageButton.setOnClickListener(this);
        mEqualizerImageButton.setOnClickListener(this);

        mSettingsImageButton.setOnClickListener(this);
        mBackImageButton.setOnClickListener(this);
        mDeleteButton.setOnClickListener(this);
        mEqualizerButton.setOnClickListener(this);
        mIdealButton.setOnClickListener(this);
        mSettingsButton.setOnClickListener(this);

        // Lays out the source buttons for the inputs the app reports. The weights depend on how
        // many sources are shown.
        showStatusViewButtons();

        // Draws the standby images from cached device state. Both methods do nothing when no
        // device or state is available yet.
        updateMasterButtonView();
        updateAuxButtonView();

        // Must be looked up before initKeyBoardKeyViews and before any closeKeyboard call, which
        // test its visibility.
        mKeyboardCustomView = (LinearLayout) findViewById(R.id.keyboardCustomView);

        initKeyBoardKeyViews();

        mMainContentLayout = (RelativeLayout) findViewById(R.id.layout_main_content);
        // Touches on the content area go to onTouch, which returns early for this layout and
        // leaves the number pad open.
        mMainContentLayout.setOnTouchListener(this);

        updateBtIdentifierName();

        updateEqualizerText();

        setupVolumeChangeListener();

        setupDeleteButtonLongClick();

        setupIdealButtonLongClick();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        logAnalytics();

        // Starts with the loading overlay hidden and isLoadingChannel false, so the first taps are
        // not ignored.
        hideLoadingChannel();
        // Marks song info as already fetched. The first onResume after this keeps that value
        // because isMainActivityFirstimeCalled is still true; later resumes reset it to false.
        KbsoundApplication.didGetBtSongInfoFromDevice(true);
        isMainActivityFirstimeCalled = true;
    }

    /**
     * Only records the connected flag in the manager. The screen does not change.
     */
    @Override
    public void onBleGattConnected() {
        CustomAppLog.log("i", TAG12, "!!!!! onBleGattConnected");
        KbSoundManager.getInstance().setGATTConnected(true);
    }

    /**
     * On the UI thread, clears the connected flag and refreshes the saved-device list in the
     * connection popup. Unlike most callbacks, this one runs even while the app is not visible.
     */
    @Override
    public void onBleGattDisConnected() {
        CustomAppLog.log("e", TAG12, "!!!!! onBleGattDisConnected");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KbSoundManager.getInstance().setGATTConnected(false);

                ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
            }
        });
    }

    @Override
    public void onBleServicesDiscovered() {
        CustomAppLog.log("i", TAG5, "onBleServicesDiscovered");
    }

    /**
     * Same result as a GATT disconnect, but skipped while the app is not visible.
     */
    @Override
    public void onBleConnectionFailed() {
        CustomAppLog.log("e", TAG12, "!!!!! onBleConnectionFailed  !!!!!");

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KbSoundManager.getInstance().setGATTConnected(false);

                ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);

            }
        });
    }

    /**
     * Unbinds the manager service, then reconnects to the same address 100 ms later. The delay
     * runs on a Handler created on the UI thread, so the refresh and reconnect run after
     * unbindService has returned.
     */
    @Override
    public void onBleGattLocalHostConnectionTerminated(final String aDeviceAddress) {

        CustomAppLog.log("i", TAG12, "---> onBleGattLocalHostConnectionTerminated");

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KbSoundManager.getInstance().unbindService(mActivity);

                Handler theHandler = new Handler();
                theHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                        KbSoundManager.getInstance().bluetoothConnectByDevice(mActivity, aDeviceAddress);
                    }
                }, 100);
            }
        });


    }

    /**
     * Shows the popup that reports no device connected, only while the app is visible.
     */
    @Override
    public void onBleNoDeviceConnected() {
        CustomAppLog.log("e", TAG15, "onBleNoDeviceConnected");

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConnectionDevicesPopup.getInstance().showNoDeviceConnected();
            }
        });

    }

    /**
     * Registers this activity as the message popup listener before showing anything. There is no
     * visibility check here, so the device is deselected and its GATT disconnected even in the
     * background.
     */
    @Override
    public void onBleDeviceDisconnected() {

        MessagePopUp.getInstance().setMessagePopUpListener(this);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                KbSoundManager.getInstance().unSelectKbSoundDevice();

                if (KbSoundManager.getInstance().getCurrentDeviceGatt() != null) {
                    KbSoundManager.getInstance().getCurrentDeviceGatt().disconnect();
                }

                // If the connection popup is closed, the disconnect popup appears. If it is open,
                // its list is refreshed only while no connection attempt is running, so an attempt
                // in progress is not interrupted.
                if (!ConnectionDevicesPopup.getInstance().isPopUpDisplayed()) {

                    // Stop Wheel
                    stopFrequencyWheel();

                    // Display pop up
                    MessagePopUp.getInstance().displayDeviceDisconnectedPopUp(mActivity);
                } else {
                    CustomAppLog.log("i", TAG16, "isConnecting: " + KbSoundManager.getInstance().isConnecting());
                    if (!KbSoundManager.getInstance().isConnecting()) {
                        ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                    }
                }
            }
        });

    }


    /**
     * Stores the new name for the saved device with that Bluetooth address, then refreshes the
     * names shown in the connection popup.
     */
    @Override
    public void onTorvovexSavedDeviceNameChanged(final String aNewName, final String aBtAddress) {

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Update Device name

                KbSoundSavedInformations.getInstance().updateSavedKbsoundDevice(aNewName, aBtAddress);
                ConnectionDevicesPopup.getInstance().updateSavedDeviceListNames(mActivity);
            }
        });

    }

    /**
     * Refreshes the master and joined images from cached state. If the reported master flag is
     * false and the cached aux flag is also false, the activity moves to the standby screen.
     */
    @Override
    public void onMasterStandByStateReceived(final boolean isMasterOn) {
        CustomAppLog.log("e", TAG7, "onMasterStandByStateReceived: " + isMasterOn);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateMasterButtonView();
                updateBothMasterAndAuxButtonView();

                // Reads the selected device without a null check, so a device must still be
                // selected when this event arrives.
                KbSoundDevice.KbSoundState theState = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState();

                if (!isMasterOn && !theState.isAuxStandByOn()) {
                    startStandByActivity();
                }
            }
        });
    }

    /**
     * Mirror of the master callback. A false aux flag together with a false cached master flag
     * moves the activity to standby; any other case redraws the aux image.
     */
    @Override
    public void onAuxStandByStateReceived(final boolean isAuxOn) {
        CustomAppLog.log("e", TAG7, "onAuxStandByStateReceived: isAuxOn: " + isAuxOn);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateAuxButtonView();
                updateBothMasterAndAuxButtonView();

                if (!isAuxOn) {
                    if (!KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().isMasterStandByOn()) {
                        startStandByActivity();
                    } else {
                        updateAuxButtonView();
                    }
                } else {
                    updateAuxButtonView();
                }
            }
        });
    }

    /**
     * Only moves to standby when both reported flags are false. It does not redraw the standby
     * images.
     */
    @Override
    public void onBothStandByStateReceived(final boolean isMasterOn, final boolean isAuxOn) {
        CustomAppLog.log("e", TAG7, "onBothStandByStateReceived: isMasterOn: " + isMasterOn + " /isAuxOn:" + isAuxOn);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAuxOn && !isMasterOn) {
                    startStandByActivity();
                }
            }
        });
    }

    /**
     * Like the other model, firmware, output, input and IR callbacks here, it only logs the
     * reported values; none of them changes the screen.
     */
    @Override
    public void onDeviceModelAndFirmwareRecived(int aFirmMajorVersion, int aFirmMinorVersion, int aFirmRevision, String aModel) {
        CustomAppLog.log("e", TAG7, "onDeviceModelAndFirmwareRecived: aFirmMajorVersion: " + aFirmMajorVersion + " /aFirmMinorVersion:" + aFirmMinorVersion + " /aFirmRevision:" + aFirmRevision + " /aModel:" + aModel);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onDeviceModelRecived(String aModel) {
        CustomAppLog.log("e", TAG7, "onDeviceModelRecived: aModel: " + aModel);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onDeviceFirmwareRecived(String aFirmwareVersion) {
        CustomAppLog.log("e", TAG7, "onDeviceFirmwareRecived: /aFirmwareVersion" + aFirmwareVersion);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onOutputModeReceived(KbSoundGattCommands.OutputModeEnum anOutputMode) {
        CustomAppLog.log("e", TAG7, "onOutputLevelReceived: anOutputMode: " + anOutputMode);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onOutputLevelReceived(KbSoundGattCommands.OutputLevelEnum anOutputLevel) {
        CustomAppLog.log("e", TAG7, "onOutputLevelReceived: anOutputLevel: " + anOutputLevel);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onOutputImpedanceReceived(KbSoundGattCommands.OutputImpedanceEnum anOutputImpedance) {
        CustomAppLog.log("e", TAG7, "onOutputImpedanceReceived: anOutputImpedance: " + anOutputImpedance);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    /**
     * Re-evaluates whether the aux button is shown, from the cached aux-output flag.
     */
    @Override
    public void onAuxOutputStateReceived(boolean isEnabled) {
        CustomAppLog.log("e", TAG7, "onAuxOutputStateReceived: isEnabled: " + isEnabled);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupAuxModeButtonVisibility();
            }
        });
    }

    @Override
    public void onNumberLineInputsReceived(int aNumLineInputs) {
        CustomAppLog.log("e", TAG7, "onNumberLineInputsReceived: aNumLineInputs: " + aNumLineInputs);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onInputModeReceived(int aLineNumber, KbSoundGattCommands.InputModeEnum anInputMode) {
        CustomAppLog.log("e", TAG7, "onInputLevelReceived: aLineNumber: " + aLineNumber + " /anInputMode:" + anInputMode);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onInputLevelReceived(int aLineNumber, KbSoundGattCommands.InputLevelEnum anInputLevel) {
        CustomAppLog.log("e", TAG7, "onInputLevelReceived: aLineNumber: " + aLineNumber + " /anInputLevel:" + anInputLevel);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onInputLabelReceived(int aLineNumber, String anInputLabel) {
        CustomAppLog.log("e", TAG7, "onInputLabelReceived: aLineNumber: " + aLineNumber + " /anInputLabel:" + anInputLabel);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onIRStatusReceived(boolean isEnabled) {
        CustomAppLog.log("e", TAG7, "onIRStatusReceived: isEnabled: " + isEnabled);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onIRLedReceived(boolean isOn) {
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onIRStringReceived(String aValue) {
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onIRFrequencyReceived(String aFrequency) {
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onIRNopReceived() {
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onIRByteReceived(int aByte) {
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onIROkReceived(boolean isOk) {
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onIRProcessReceived(int aProcess) {
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    /**
     * Refreshes the identifier text, then calls onResume directly. That re-registers every
     * listener, rebinds the service and rebuilds the screen from cached state. Because
     * isMainActivityFirstimeCalled is false by then, it also marks song info as not yet fetched.
     */
    @Override
    public void onAllInfoReceived() {
        CustomAppLog.log("e", TAG7, "onAllInfoReceived");

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateBtIdentifierName();
                onResume();
            }
        });
    }

    @Override
    public void onAllAudioInfoReceived(int aVolume, KbSoundGattCommands.ChannelEnum aChannelEnum, KbSoundGattCommands.EqualizerEnum anEqualizerEnum) {
        CustomAppLog.log("e", TAG7, "onAllAudioInfoReceived: aVolume: " + aVolume + " /aChannelEnum:" + aChannelEnum + " /anEqualierEnum:" + anEqualizerEnum);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    /**
     * Handles the device's reply to a channel command. It is also replayed by
     * onIdealParametersReceived.
     */
    @Override
    public void onChannelReceived(final KbSoundGattCommands.ChannelEnum aChannelEnum) {
        CustomAppLog.log("e", TAG7, "onChannelReceived: channelEnum: " + aChannelEnum);

        // Cancelled before the visibility check, so a pending overlay timeout never fires after
        // the reply, even if the app is in the background.
        cancelLoadingChannelHandler();

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        // No fragment has been placed yet. The later helpers call equals on the tag, so they must
        // not run while it is null.
        if (mCurrentFragmentTag == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingChannel();

                // Resets the retry budget for the confirmed channel and switches to its screen.
                // Audio-in channels fall through to default: the overlay hides but the current
                // fragment stays.
                switch (aChannelEnum) {
                    case FM_CHANNEL:
                        mCommandTimeoutRetry.mSetFmChannelRetryCount = 3;
                        displayFmScreen();
                        break;
                    case DAB_CHANNEL:
                        mCommandTimeoutRetry.mSetDabChannelRetryCount = 3;
                        displayDabScreen();
                        break;
                    case BT_CHANNEL:
                        mCommandTimeoutRetry.mSetBtChannelRetryCount = 3;
                        // Requests the full A2DP status. The screen is chosen right away from the
                        // cached A2DP flag, and onA2dpCompleteStatusReceived corrects it if
                        // needed.
                        KbSoundProtocol.getInstance().getA2DpCompleteStatus();
                        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().isA2DP_Connected()) {
                            mSongInfoAskingDelay = SHORT_DELAY;
                            // The first argument (11 here) only appears in the fragment-creation
                            // log. It tells the call sites apart.
                            displayBluetoothConnectedScreen(11, false, false);
                        } else {
                            displayBluetoothDisconnectedScreen(false);
                        }
                        break;
                    default:
                        break;
                }

                // Shows the channel-disabled layout over the screen if the app does not offer the
                // reported channel.
                setupActiveChannelVisibility();
            }
        });
    }

    /**
     * Applies the device volume to the seek bar. While volume buttons are being tapped, it applies
     * only the last report once they settle.
     */
    @Override
    public void onVolumeReceived(final int aVolume) {
        CustomAppLog.log("e", TAG7, "onVolumeReceived: aVolume: " + aVolume);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After a button tap, each report restarts a 1-second timer and only the last one
                // is applied. For example, if taps bring reports 5 and then 6 within a second, the
                // bar jumps to 6 one second after the 6 arrives, and the flag clears.
                if (isVolumeSetByButtonClick) {
                    if (mVolumeReceivedHandler == null) {
                        mVolumeReceivedHandler = new Handler();
                    }

                    // Drops any report still waiting, so only the newest one can be applied.
                    mVolumeReceivedHandler.removeCallbacksAndMessages(null);

                    CustomAppLog.log("i", TAG7, "SET VOLUME Pre Execute: " + aVolume);

                    // Apply the device volume once the button clicks have settled
                    mVolumeReceivedHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CustomAppLog.log("e", TAG7, "SET VOLUME ON PROGRESS: " + aVolume);
                            isVolumeSetByButtonClick = false;
                            mVolumeSeekBar.setProgress(aVolume);
                        }
                    }, 1000);
                } else {
                    // A report that is not part of a button burst also cancels any waiting
                    // button-burst update, so an older value cannot overwrite this one later.
                    if (mVolumeReceivedHandler != null) {
                        mVolumeReceivedHandler.removeCallbacksAndMessages(null);
                    }

                    mVolumeSeekBar.setProgress(aVolume);
                }
            }
        });
    }

    /**
     * The text is read from cached device state, not from the argument.
     */
    @Override
    public void onEqualizerModeReceived(KbSoundGattCommands.EqualizerEnum anEqualizerEnum) {
        CustomAppLog.log("e", TAG7, "onEqualizerModeReceived: anEqualierEnum: " + anEqualizerEnum);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateEqualizerText();
            }
        });
    }

    @Override
    public void onPacketReceived(String aPacket) {
        CustomAppLog.log("e", TAG7, "onPacketReceived: " + aPacket);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onAllDabInfoReceived(String aDabInfo) {
        CustomAppLog.log("e", TAG7, "onAllDabInfoReceived: aDabInfo: " + aDabInfo);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    /**
     * The service name replaces the current-service label only when the DAB screen is shown and
     * visible.
     */
    @Override
    public void onDabServiceReceived(int aServiceIndex, final String aServiceName) {
        CustomAppLog.log("e", TAG7, "onDabServiceReceived:  aServiceIndex" + aServiceIndex + " /aServiceName:" + aServiceName);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateCurrentDabService(aServiceName);
            }
        });
    }

    /**
     * Only a service count of 0 does anything. It ends the connection popup's info wait and closes
     * the popup, then redraws the DAB services view.
     */
    @Override
    public void onDabNumServicesReceived(final int aNum_services) {
        CustomAppLog.log("e", TAG7, "onDabNumServicesReceived: aNum_services: " + aNum_services);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (aNum_services == 0) {
                    if (!KbsoundApplication.isActivityVisible()) {
                        return;
                    }

                    // This already runs on the UI thread, so runOnUiThread runs the block at once.
                    // The repeated visibility check sees the same state.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                            ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                            ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
                            updateDabServiceView();
                        }
                    });
                }
            }
        });
    }

    /**
     * The info text is shown in the same slot as the current service name.
     */
    @Override
    public void onDabInfoReceived(int aServiceIndex, final String aServiceInfo) {
        CustomAppLog.log("e", TAG7, "onDabInfoReceived:  aServiceIndex" + aServiceIndex + " /aServiceInfo:" + aServiceInfo);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateCurrentDabService(aServiceInfo);
            }
        });
    }

    @Override
    public void onDabNumInternalFavReceived(int aNumFav) {
        CustomAppLog.log("e", TAG7, "onDabNumInternalFavReceived: aNumFav: " + aNumFav);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onDabReadyStatusReceived(boolean isReady, int aNum_services) {
        CustomAppLog.log("e", TAG7, "onDabReadyStatusReceived:  isReady" + isReady + " /aNum_services:" + aNum_services);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    /**
     * Sets the label for the service that comes after the current one on the DAB screen.
     */
    @Override
    public void onDabNextServiceReceived(int aNextServiceIndex, final String aNextServiceName) {
        CustomAppLog.log("e", TAG7, "onDabNextServiceReceived:  aNextServiceIndex" + aNextServiceIndex + " /aNextServiceName:" + aNextServiceName);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateNextDabService(aNextServiceName);
            }
        });
    }

    @Override
    public void onDabPreviousServiceReceived(int aPreviousServiceIndex, final String aPreviousServiceName) {
        CustomAppLog.log("e", TAG7, "onDabPreviousServiceReceived:  aPreviousServiceIndex" + aPreviousServiceIndex + " /aPreviousServiceName:" + aPreviousServiceName);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updatePreviousDabService(aPreviousServiceName);
            }
        });
    }

    /**
     * One report carries the current, next and previous services. It closes the connection popup,
     * redraws the services view, and then fills in the three names.
     */
    @Override
    public void onDabServiceCompleteReceived(int aServiceIndex, int aNextServiceIndex, int aPreviousServiceIndex, final String aServiceName, final String aNextServiceName, final String aPreviousServiceName) {
        CustomAppLog.log("e", TAG7, "onDabServiceCompleteReceived:  aPreviousServiceIndex" + aPreviousServiceIndex + " /aPreviousServiceName:" + aPreviousServiceName + " Next Service index:" + aNextServiceIndex + " /Next Service Name:" + aNextServiceName + " /Current Index:" + aServiceIndex + " /Current ServiceName:" + aServiceName);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling the info timeout before dismissing the popup keeps that timeout from
                // acting on a popup that is already gone.
                ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
                updateDabServiceView();
                updatePreviousDabService(aPreviousServiceName);
                updateCurrentDabService(aServiceName);
                updateNextDabService(aNextServiceName);
            }
        });
    }

    /**
     * Stops any running scan or wheel first, so the reported frequency is not overwritten by the
     * wheel. Then it refreshes the frequency, scan level and forced-mono state. The memory and RDS
     * arguments are only logged.
     */
    @Override
    public void onAllFmInfoReceived(final String aFmFrequency, int aNumMem, String anRDS, KbSoundGattCommands.ScanLevelEnum aScanLevel, boolean isForcedMono) {
        CustomAppLog.log("e", TAG7, "onAllFmInfoReceived: aFmFrequency: " + aFmFrequency + " /aNumMem: " + aNumMem + " /anRDS: " + anRDS + " /aScanLevel: " + aScanLevel + " /isForcedMono: " + isForcedMono);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopFrequencyWheel();
                updateFrequencyInUI(aFmFrequency);
                updateScanLevel();
                updateForcedMono();
            }
        });
    }

    /**
     * Stops the wheel, then shows the tuned frequency and refreshes the favorite button for it.
     */
    @Override
    public void onFmStationReceived(final String aFmFrequency) {
        CustomAppLog.log("e", TAG7, "onFmStationReceived: aFmFrequency: " + aFmFrequency);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopFrequencyWheel();
                updateFrequencyInUI(aFmFrequency);
            }
        });
    }

    @Override
    public void onFmMemoryReceived(int aMemory) {
        CustomAppLog.log("e", TAG7, "onFmMemoryReceived:  " + aMemory);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    /**
     * A new RDS text may finish a station name. After it is shown, updateFmFavoriteStation saves
     * it to the stored favorite if the favorite toggle is on.
     */
    @Override
    public void onFmRDSReceived(final String anRDS) {
        CustomAppLog.log("e", TAG7, "onFmRDSReceived:  " + anRDS);
        CustomAppLog.log("i", TAG13, "onFmRDSReceived:  " + anRDS);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopFrequencyWheel();
                setFmRds(anRDS);
                updateFmFavoriteStation();
            }
        });
    }

    /**
     * The fragment reads the level from cached state; the argument is only logged.
     */
    @Override
    public void onFmScanLevelReceived(KbSoundGattCommands.ScanLevelEnum aScanLevel) {
        CustomAppLog.log("e", TAG7, "onFmScanLevelReceived:  " + aScanLevel);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateScanLevel();
            }
        });
    }

    @Override
    public void onFmNumberInternalMemoryReceived(int aNumMemory) {
        CustomAppLog.log("e", TAG7, "onFmNumberInternalMemoryReceived:  " + aNumMemory);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onFmReadyStatusReceived(boolean isReady) {
        CustomAppLog.log("e", TAG7, "onFmReadyStatusReceived:  " + isReady);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    /**
     * The fragment reads the mono flag from cached state; the argument is only logged.
     */
    @Override
    public void onFmForcedMonoReceived(boolean isForcedMono) {
        CustomAppLog.log("e", TAG7, "onFmForcedMonoReceived:  " + isForcedMono);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateForcedMono();
            }
        });
    }

    @Override
    public void onAutoPowerDisabledReceived(boolean aEnabled) {
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    /**
     * Replays the ideal settings through the normal handlers. Because onChannelReceived runs, the
     * loading overlay shown by an ideal-mode tap clears here.
     */
    @Override
    public void onIdealParametersReceived(boolean hasIdealMode, final int aVolume, final KbSoundGattCommands.ChannelEnum aChannel, int aDabService, final String aFmFrequency, KbSoundGattCommands.EqualizerEnum anEqualizerMode) {
        CustomAppLog.log("e", TAG7, "onIdealParametersReceived:  hasIdealMode" + hasIdealMode + " /aVolume:" + aVolume + " /aChannel:" + aChannel + " /aDabService:" + aDabService + " /aFmFrequency:" + aFmFrequency + " /anEqualizerMode: " + anEqualizerMode);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Already on the UI thread, so the nested runOnUiThread inside onChannelReceived
                // runs at once, in order.
                onChannelReceived(aChannel);
                CustomAppLog.log("e", TAG7, "2 - SET VOLUME ON PROGRESS: " + aVolume);
                // Set directly, without the button-burst delay used by onVolumeReceived.
                mVolumeSeekBar.setProgress(aVolume);
                updateEqualizerText();
                // Passes the ideal FM frequency through the station handler. It only affects the
                // FM screen when that screen is shown.
                onFmStationReceived(aFmFrequency);
            }
        });
    }

    /**
     * A new track clears the artist and album labels until their own events arrive.
     */
    @Override
    public void onTrackReceived(final String aTrackName) {
        CustomAppLog.log("e", TAG7, "onTrackReceived:  " + aTrackName);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The three setters do nothing unless the Bluetooth connected screen is current
                // and visible.
                setBtTrackTitle(aTrackName);
                setBtArtistTitle("");
                setBtAlbumTitle("");
            }
        });
    }

    @Override
    public void onArtistReceived(final String aArtistName) {
        CustomAppLog.log("e", TAG7, "onArtistReceived:  " + aArtistName);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBtArtistTitle(aArtistName);
            }
        });
    }

    @Override
    public void onAlbumReceived(final String anAlbumName) {
        CustomAppLog.log("e", TAG7, "onAlbumReceived:  " + anAlbumName);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBtAlbumTitle(anAlbumName);
            }
        });
    }

    @Override
    public void onBluetoothPasswordReceived(String aPassword) {
        CustomAppLog.log("e", TAG7, "onBluetoothPasswordReceived:  " + aPassword);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onBluetoothIdReceived(String aBluetoothId) {
        CustomAppLog.log("e", TAG7, "onBluetoothIdReceived:  " + aBluetoothId);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onRemoteIdReceived(final String aRemoteId) {
        CustomAppLog.log("e", TAG7, "onRemoteIdReceived:  " + aRemoteId);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateBluetoothRemoteId(aRemoteId);
            }
        });
    }

    /**
     * When a phone is linked, it asks for the remote id, which arrives in onRemoteIdReceived.
     * Either way it switches the Bluetooth screen or icon to match the link.
     */
    @Override
    public void onBluetoothLinkStatusReceived(final boolean isA2DP_Connected) {
        CustomAppLog.log("e", TAG7, "onBluetoothLinkStatusReceived:  " + isA2DP_Connected);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isA2DP_Connected) {
                    KbSoundProtocol.getInstance().getRemoteId();
                }

                updateBluetoothButtonAndUIWhenLinStatusReceived(isA2DP_Connected);
            }
        });
    }

    /**
     * Whatever the result, it asks the device for the link status.
     */
    @Override
    public void onCheckBlePasswordReceived(boolean isValid) {
        CustomAppLog.log("e", TAG7, "onCheckBlePasswordReceived:  " + isValid);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        KbSoundProtocol.getInstance().getLinkStatus();
    }

    /**
     * Full A2DP answer, requested when the BT channel is confirmed. Like onChannelReceived, it
     * cancels the overlay timer before any early return.
     */
    @Override
    public void onA2dpCompleteStatusReceived(final boolean isA2DP_Connected, final String aRemoteId) {
        cancelLoadingChannelHandler();

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        if (mCurrentFragmentTag == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomAppLog.log("e", TAG7, "onA2dpCompleteStatusReceived:  isA2DP_Connected: " + isA2DP_Connected + " /aRemoteId: " + aRemoteId);

                hideLoadingChannel();

                // The remote id carried in this report is shown at once. A fresh one is also
                // requested when a phone is linked.
                if (isA2DP_Connected) {
                    KbSoundProtocol.getInstance().getRemoteId();
                }

                // Only reaches the Bluetooth connected screen. On the unconnected screen the id is
                // not shown.
                updateBluetoothRemoteId(aRemoteId);
                updateBluetoothButtonAndUIWhenLinStatusReceived(isA2DP_Connected);
            }
        });
    }

    @Override
    public void onKeepSoundOnStateReceived(boolean isKeepSoundOn) {
        CustomAppLog.log("e", TAG7, "onKeepSoundOnStateReceived:  " + isKeepSoundOn);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onEqualizerMaskReceived(String aMaskPacket, String aMask1, String aMask2) {
        CustomAppLog.log("e", TAG7, "onEqualizerMaskReceived: aMaskPacket: " + aMaskPacket + "/Mask1:" + aMask1 + " /Mask2:" + aMask2);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
    }

    @Override
    public void onAutoPowerStateReceived(int aUnit, boolean isEnabled, int aVolume, KbSoundGattCommands.ChannelEnum aChannel, int aDabService, String aFmFrequency) {

    }

    @Override
    public void onBleNotificationEnabled() {

    }

    @Override
    public void onTorvovexDeviceFound() {

    }

    @Override
    public void onTorvovexResetDeviceList() {

    }

    /**
     * Hides the scanning spinner in the connection popup. It runs even when the app is not
     * visible.
     */
    @Override
    public void onStopScanning() {
        CustomAppLog.log("e", TAG11, "onStopScanning");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hide loading spinner
                ConnectionDevicesPopup.getInstance().hideLoader();

            }
        });
    }

    @Override
    public void onStartScanning() {

    }

    /**
     * Drops the GATT connection, if there is one, before leaving for the unconnected screen.
     */
    @Override
    public void onDisconnectedDeviceClicked() {

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (KbSoundManager.getInstance().getCurrentDeviceGatt() != null) {
                    KbSoundManager.getInstance().getCurrentDeviceGatt().disconnect();
                }
                startUnconnectedActivity();
            }
        });
    }

    // Anim transition from the right to the left
    private void animationViewFromRightToLeft() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // Anim transition from the left to the right
    private void animationViewFromLeftToRight() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Zero resource ids mean no enter and no exit animation.
     */
    private void disableScreenAnimation() {
        overridePendingTransition(0, 0);
    }

    /**
     * Marks the app as paused, which is the state the device callbacks test before they update the
     * screen.
     */
    @Override
    protected void onPause() {
        super.onPause();

        KbsoundApplication.activityPaused();

        // Releases what onResume bound and registered. The Bluetooth button's blink stops too;
        // onResume starts it again while no phone is connected.
        KbSoundManager.getInstance().unbindService(mActivity);
        KbSoundManager.getInstance().UnRegisterBleReciver(mActivity);
        stopBlinkingBluetoothButton();

        // Set by startStandByActivity and startUnconnectedActivity. Leaving for those screens has
        // no animation; any other exit slides left to right.
        if (!isReturningToStandByScreen) {
            animationViewFromLeftToRight();
        } else {
            disableScreenAnimation();
        }
    }

    /**
     * The standby screen puts STAND_BY_KEY into the extras with the key itself as the value. No
     * extras, a missing key (null), or a non-String value all raise an exception, which is caught
     * and gives false.
     */
    private boolean isStartingFromStandByActivity() {
        try {
            // getExtras() returns null when the intent has no extras; the catch turns that case
            // into false.
            String state = (String) getIntent().getExtras().get(ActivitiesKeys.STAND_BY_KEY);
            return state.equals(ActivitiesKeys.STAND_BY_KEY);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same pattern as the standby check, using LANGUAGE_KEY.
     */
    private boolean isStartingFromLanguageActivity() {
        try {
            String state = (String) getIntent().getExtras().get(ActivitiesKeys.LANGUAGE_KEY);
            return state.equals(ActivitiesKeys.LANGUAGE_KEY);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stores the current RDS name in the saved FM favorite. This happens only when the FM screen
     * is visible and its favorite toggle is on.
     */
    private void updateFmFavoriteStation() {
        if (mCurrentFragmentTag.equals("FmFragment")) {
            FmFragment theFmFragment = (FmFragment) getSupportFragmentManager().findFragmentByTag("FmFragment");

            if (theFmFragment != null && theFmFragment.isVisible() && theFmFragment.isFmFavoriteOn()) {
                KbSoundDevice.KbSoundState theState = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState();

                // Reads the RDS text and frequency from cached state. The favorite is built from
                // the raw RDS, while the emptiness test uses the filtered copy.
                String theCurrentRds = theState.getCurrentFM_RDS(3);
                String theFmFrequency = theState.getFmFrequency();

                FmFavorite theFavorite = new FmFavorite(theFmFrequency, theCurrentRds);

                // Keep only printable ASCII characters
                String theFmRds = theCurrentRds.replaceAll("[^\\x20-\\x7e]", "");

                CustomAppLog.log("e", TAG13, "theFmRds Length: " + theFmRds.length());

                // For example, an RDS made only of control characters filters down to length 0, so
                // the stored favorite keeps its earlier name.
                boolean isEmptyRds = theFmRds.length() == 0;

                CustomAppLog.log("e", TAG13, "updateFmFavoriteStation : theFmRds: " + theFmRds + " /theFmFrequency: " + theFmFrequency);
                CustomAppLog.log("e", TAG13, "updateFmFavoriteStation : isEmptyRds: " + isEmptyRds);

                if (!isEmptyRds) {
                    KbSoundSavedInformations.getInstance().updateFmFavoriteService(theFavorite);
                }
            }
        }
    }

    private void setupDeleteFavoriteButtonLongClick() {
        mDeleteImageButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                deleteAllFavorite();
                return false;
            }
        });
    }

    /**
     * Posted when the delete button goes down. It runs only if the press lasts
     * LONG_PRESS_DURATION, because a release removes it first.
     */
    private Runnable mLongClickRemoveAllFavoriteRunnable = new Runnable() {
        @Override
        public void run() {

            deleteAllFavorite();
        }
    };

    /**
     * Posted when the ideal button goes down. After 800 ms of holding, it saves the state and then
     * shows a message built from the saved copy, so the popup shows what was just stored.
     */
    private Runnable mLongClickSaveIdealModeRunnable = new Runnable() {
        @Override
        public void run() {
            saveIdealMode();
            String theMessage = getSavedIdealModeMessage();
            String theMessageTitle = mActivity.getResources().getString(R.string.ideal_mode_saved_title);
            MessagePopUp.getInstance().displayMessagePopup(mActivity, theMessageTitle, theMessage, true);

        }
    };

    /**
     * Press timestamps shared by the delete and ideal touch listeners. Each listener writes both
     * values during its own press.
     */
    private long mClickDown, mClickUp;

    /**
     * Short press deletes the current favorite; a 3-second hold deletes them all. For example, a
     * 1200 ms press gives mClickUp minus mClickDown of 1200, so deleteFavorite runs. A 3400 ms
     * press has already let the runnable delete everything, and the 3400 gap skips the single
     * delete.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupDeleteButtonLongClick() {
        mDeleteImageButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View aView, MotionEvent aEvent) {
                switch (aEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        CustomAppLog.log("e", TAG, "Fav Pressed Down");
                        // The pressed image is drawn here and restored on ACTION_UP, because the
                        // button's own pressed state is not used for this feedback.
                        mDeleteImageButton.setImageResource(R.drawable.button_bg_clicked);
                        mRemoveAllFavoriteHandler.postDelayed(mLongClickRemoveAllFavoriteRunnable, LONG_PRESS_DURATION);
                        mClickDown = System.currentTimeMillis();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        CustomAppLog.log("i", TAG, "Fav Pressed Up");
                        mDeleteImageButton.setImageResource(R.drawable.button_bg);
                        mRemoveAllFavoriteHandler.removeCallbacksAndMessages(null);
                        mClickUp = System.currentTimeMillis();

                        // Compares the real hold time, because removing the callbacks alone cannot
                        // tell whether the long-press runnable already ran.
                        if (mClickUp - mClickDown <= LONG_PRESS_DURATION) {
                            deleteFavorite();
                        }
                        // Returning true on release consumes it, so the button's own click
                        // handling does not also run.
                        return true;
                    }
                }
                // ACTION_DOWN returns false so the button still processes the press and keeps
                // getting the rest of the gesture.
                return false;
            }
        });
    }

    /**
     * Short tap applies the saved ideal mode, or explains that none is saved. A hold of
     * LONG_PRESS_DURATION_IDEAL saves the current state.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupIdealButtonLongClick() {
        mIdealImageButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View aView, MotionEvent aEvent) {
                switch (aEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        CustomAppLog.log("e", TAG9, "Ideal Pressed Down");
                        mIdealImageButton.setImageResource(R.drawable.button_bg_clicked);
                        // If the finger lifts before 800 ms, removeCallbacksAndMessages cancels
                        // this save.
                        mIdealModeHandler.postDelayed(mLongClickSaveIdealModeRunnable, LONG_PRESS_DURATION_IDEAL);
                        mClickDown = System.currentTimeMillis();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        CustomAppLog.log("i", TAG9, "Ideal Pressed Up");
                        mIdealImageButton.setImageResource(R.drawable.button_bg);
                        mIdealModeHandler.removeCallbacksAndMessages(null);
                        mClickUp = System.currentTimeMillis();

                        // Example: a 300 ms tap passes this test and applies the saved mode; an
                        // 800 ms hold also passes after the save runnable has already run.
                        if (mClickUp - mClickDown <= LONG_PRESS_DURATION_IDEAL) {
                            // The overlay is cleared by the next channel report or by the
                            // 10-second timer.
                            if (KbSoundSavedInformations.getInstance().getSavedIdealMode() != null) {
                                // Start Loading Cursor
                                showLoadingChannel();
                                setIdealMode();
                            } else {
                                String theMessage = mActivity.getResources().getString(R.string.no_ideal_mode_saved);
                                String theMessageTitle = mActivity.getResources().getString(R.string.no_ideal_mode_saved_title);
                                MessagePopUp.getInstance().displayMessagePopup(mActivity, theMessageTitle, theMessage, true);
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds the screen from the cached device state. Audio-in channels keep the current
     * fragment, or show the line-in screen when none is shown yet.
     */
    private void setupCurrentChannelUI() {

        // Reads the selected device without a check. onResume only calls this after confirming a
        // device is selected.
        KbSoundDevice.KbSoundState theState = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState();

        int theVolume = theState.getVolume();

        CustomAppLog.log("e", TAG7, "3 - SET VOLUME ON PROGRESS: " + theVolume);

        // The cached volume is applied without the button-burst delay.
        mVolumeSeekBar.setProgress(theVolume);

        // Channel
        KbSoundGattCommands.ChannelEnum theCurrentChannel = theState.getChannel();

        if (theCurrentChannel != null) {
            switch (theCurrentChannel) {
                case FM_CHANNEL:
                    displayFmScreen();
                    break;
                case DAB_CHANNEL:
                    displayDabScreen();
                    break;
                case BT_CHANNEL:
                    // For Bluetooth, the cached A2DP flag decides between the connected screen and
                    // the blinking unconnected screen. Label 12 and a song-info request go with
                    // the connected screen.
                    if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().isA2DP_Connected()) {
                        mSongInfoAskingDelay = SHORT_DELAY;
                        displayBluetoothConnectedScreen(12, false, true);
                    } else {
                        displayBluetoothDisconnectedScreen(false);
                    }

                    break;
                default:
                    // Audio-in channels only place the line-in screen when nothing is shown yet.
                    // An existing screen, such as the equalizer, is left in place.
                    if (mCurrentFragmentTag == null) {
                        selectAudioInScreen();
                        replaceFragmentNoAnimations(6, "AudioInFragment", false, false);
                    }
                    break;
            }
        } else {
            // No channel known: disconnect and go back to the unconnected screen
            KbSoundManager.getInstance().bluetoothDisconnectDevice(mActivity, 1);

            startUnconnectedActivity();
        }
    }

    /**
     * Only a finished drag sends a volume command. setProgress calls from buttons or device
     * reports do nothing here, because onProgressChanged is empty.
     */
    private void setupVolumeChangeListener() {

        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Left empty so that programmatic progress changes never send commands back to the
            // device.
            @Override
            public void onProgressChanged(SeekBar aSeekbar, int aProgress, boolean fromUser) {

            }

            // Starting a drag cancels any delayed button-burst update and clears the flag, so
            // later device reports apply at once.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                if (mVolumeReceivedHandler != null) {
                    mVolumeReceivedHandler.removeCallbacksAndMessages(null);
                }

                isVolumeSetByButtonClick = false;
            }

            // Sends the absolute volume once, when the finger lifts.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Send the selected volume

                int theProgress = seekBar.getProgress();
                KbSoundProtocol.getInstance().setVolume(theProgress);
            }
        });
    }

    /**
     * Shows the equalizer mode name from cached state. Does nothing before a device is selected.
     */
    private void updateEqualizerText() {
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null) {
            mEqualizerTextView.setText(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getEqModeStringFormat(mActivity));
        }
    }

    /**
     * A true master standby flag shows the standby_on image; false shows standby_off.
     */
    private void updateMasterButtonView() {

        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null) {
            if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState() != null) {
                boolean isMasterOff = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().isMasterStandByOn();

                if (isMasterOff) {
                    mMasterButtonImageView.setImageResource(R.drawable.standby_on);
                } else {
                    mMasterButtonImageView.setImageResource(R.drawable.standby_off);
                }
            }
        }

    }

    /**
     * Same mapping as the master image, applied to the aux flag.
     */
    private void updateAuxButtonView() {
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null) {
            if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState() != null) {
                boolean isAuxOff = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().isAuxStandByOn();

                if (isAuxOff) {
                    mAuxButtonImageView.setImageResource(R.drawable.standby_on);
                } else {

                    mAuxButtonImageView.setImageResource(R.drawable.standby_off);
                }
            }
        }
    }

    /**
     * The joined image shows standby_on if either flag is true, and standby_off only when both are
     * false. It needs a selected device.
     */
    private void updateBothMasterAndAuxButtonView() {


        KbSoundDevice.KbSoundState aState;

        aState = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState();

        if (aState.isMasterStandByOn() || aState.isAuxStandByOn()) {
            mMasterAuxJoinedButtonImageView.setImageResource(R.drawable.standby_on);
        } else {

            mMasterAuxJoinedButtonImageView.setImageResource(R.drawable.standby_off);
        }

    }

    /**
     * Redraws the joined image either way and stores the opposite of the flag passed in. Called
     * with the current stored flag from onClick, it flips that flag.
     */
    private void updateMasterAuxJoinedButtonView(boolean isOn) {

        if (!isOn) {
            updateBothMasterAndAuxButtonView();
            KbSoundManager.getInstance().setMasterAuxJoinedOn(true);
        } else {
            updateBothMasterAndAuxButtonView();
            KbSoundManager.getInstance().setMasterAuxJoinedOn(false);
        }

    }

    /**
     * The identifier button shows the selected device's model number. It is skipped before the
     * view exists or when no device is selected.
     */
    private void updateBtIdentifierName() {
        if (mBtIdentifierTextView != null && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null) {
            CustomAppLog.log("e", TAG4, "Current Selected KbSound Device:" + KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getModelNumber());

            mBtIdentifierTextView.setText(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getModelNumber());
        }
    }

    /**
     * With aux output enabled, the aux button is shown and the joined button hidden. Otherwise
     * only the aux button is hidden; the joined button is left as it is.
     */
    private void setupAuxModeButtonVisibility() {

        if (mAuxButton != null) {
            boolean isAuxEnabled = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().isAuxOutPutEnabled();

            if (isAuxEnabled) {
                mAuxButton.setVisibility(View.VISIBLE);
                mMasterAuxJoinedButton.setVisibility(View.GONE);
            } else {
                mAuxButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In joined mode only the joined button shows. Otherwise the master button shows, and aux
     * visibility stays with setupAuxModeButtonVisibility. onResume calls that method first, so
     * joined mode wins.
     */
    private void setupMasterAuxJoinedButtonVisibility() {

        if (mMasterAuxJoinedButton != null && mAuxButton != null && mMasterButton != null) {
            boolean isMasterAuxJoined = KbSoundManager.getInstance().isMasterAndAuxTogetherEnabled();

            if (isMasterAuxJoined) {
                mMasterAuxJoinedButton.setVisibility(View.VISIBLE);
                updateMasterAuxJoinedButtonView(true);
                mAuxButton.setVisibility(View.GONE);
                mMasterButton.setVisibility(View.GONE);
            } else {
                updateMasterAuxJoinedButtonView(false);
                mMasterAuxJoinedButton.setVisibility(View.GONE);
                mMasterButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True for the pad's keys and the pad container. onClick and onTouch use it to keep pad taps
     * from closing the pad.
     */
    private boolean isKeyboardKey(View aView) {
        int theId = aView.getId();

        return (theId == R.id.one_button || theId == R.id.two_button || theId == R.id.three_button || theId == R.id.four_button
                || theId == R.id.five_button || theId == R.id.six_button || theId == R.id.seven_button
                || theId == R.id.eight_button || theId == R.id.nine_button || theId == R.id.zero_button
                || theId == R.id.dot_button || theId == R.id.accept_button || theId == R.id.cancel_button
                || theId == R.id.del_button || theId == R.id.keyboardCustomView);
    }

    /**
     * A touch outside the pad closes it and discards the typed digits. It always returns false, so
     * the touched view still handles the event.
     */
    @Override
    public boolean onTouch(View aView, MotionEvent aMotionEvent) {

        int theId = aView.getId();

        if (!isKeyboardKey(aView)) {
            // The content area itself is skipped, so touches there leave the pad open.
            if (theId == R.id.layout_main_content) {
                return false;
            }
            closeKeyboard();
            // Emptying the buffer first makes setFmFrequency leave exactly the pre-edit value in
            // it, for example "94.2", instead of appending that value to partial digits.
            mFmFrequency = new StringBuilder();
            setFmFrequency(mFmFrequencyBeforeUpdate);
        }

        return false;
    }

    /**
     * Each key reports clicks to onClick for its value and touches to onTouch, where isKeyboardKey
     * keeps the pad open.
     */
    private void initKeyBoardKeyViews() {

        findViewById(R.id.one_button).setOnClickListener(this);
        findViewById(R.id.two_button).setOnClickListener(this);
        findViewById(R.id.three_button).setOnClickListener(this);
        findViewById(R.id.four_button).setOnClickListener(this);
        findViewById(R.id.five_button).setOnClickListener(this);
        findViewById(R.id.six_button).setOnClickListener(this);
        findViewById(R.id.seven_button).setOnClickListener(this);
        findViewById(R.id.eight_button).setOnClickListener(this);
        findViewById(R.id.nine_button).setOnClickListener(this);
        findViewById(R.id.zero_button).setOnClickListener(this);
        findViewById(R.id.dot_button).setOnClickListener(this);
        findViewById(R.id.accept_button).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.keyboardCustomView).setOnClickListener(this);
        findViewById(R.id.del_button).setOnClickListener(this);

        findViewById(R.id.one_button).setOnTouchListener(this);
        findViewById(R.id.two_button).setOnTouchListener(this);
        findViewById(R.id.three_button).setOnTouchListener(this);
        findViewById(R.id.four_button).setOnTouchListener(this);
        findViewById(R.id.five_button).setOnTouchListener(this);
        findViewById(R.id.six_button).setOnTouchListener(this);
        findViewById(R.id.seven_button).setOnTouchListener(this);
        findViewById(R.id.eight_button).setOnTouchListener(this);
        findViewById(R.id.nine_button).setOnTouchListener(this);
        findViewById(R.id.zero_button).setOnTouchListener(this);
        findViewById(R.id.dot_button).setOnTouchListener(this);
        findViewById(R.id.accept_button).setOnTouchListener(this);
        findViewById(R.id.cancel_button).setOnTouchListener(this);
        findViewById(R.id.keyboardCustomView).setOnTouchListener(this);
        findViewById(R.id.del_button).setOnTouchListener(this);
    }

    /**
     * True from onCreate until the first onResume. onResume uses it to skip resetting the
     * song-info flag that onCreate set.
     */
    private  boolean isMainActivityFirstimeCalled = true;
    /**
     * Set only when the Bluetooth connected fragment is created, from the shouldAskForSongInfo
     * argument.
     */
    private  boolean didAskForSongInfo = false;

    /**
     * Checks that Bluetooth, GATT, device and standby state are all usable before it registers
     * listeners and draws the screen. Any failed check leaves for another screen, and that screen
     * finishes this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Marks the app as visible again, the state the device callbacks test.
        KbsoundApplication.activityResumed();

        // Returning to this screen later counts as not having the song info yet.
        if (!isMainActivityFirstimeCalled) {
            KbsoundApplication.didGetBtSongInfoFromDevice(false);
        } else {
            isMainActivityFirstimeCalled = false;
        }

        boolean isBtOff = KbSoundManager.getInstance().isBluetoothOff();

        CustomAppLog.log("e", TAG2, "isBtOff: " + isBtOff);

        // Returns right away so nothing below touches the manager listeners or the views.
        if (isBtOff) {
            startUnconnectedActivity();
            return;
        }

        // A missing GATT connection and a missing device both lead to the unconnected screen. They
        // are separate branches because the device lookup below would fail without a device.
        if (!KbSoundManager.getInstance().isGATTConnected()) {
            startUnconnectedActivity();

        } else if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null) {
            startUnconnectedActivity();
        } else {
            KbSoundDevice.KbSoundState theStandBytState = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState();

            // Both standby flags false means the standby screen is shown instead.
            if (!theStandBytState.isMasterStandByOn() && !theStandBytState.isAuxStandByOn()) {
                startStandByActivity();
                return;
            }

            updateAuxButtonView();
            updateMasterButtonView();

            // Re-registers this activity as the listener on every source. onPause unbinds the
            // service and unregisters the receiver, and they are bound and registered again just
            // below.
            KbSoundManager.getInstance().setScanListener(this);
            KbSoundManager.getInstance().setBleDeviceListener(this);
            KbSoundManager.getInstance().setBleConnectionListener(this);
            KbSoundProtocol.getInstance().setKbSoundEventListner(this);
            KbSoundProtocol.getInstance().setKbSoundCommandTimeoutListener(this);

            ConnectionDevicesPopup.getInstance().setKbSoundPairListner(this);
            // The receiver and service are released in onPause, so they are set up again on each
            // resume.
            KbSoundManager.getInstance().RegisterBleReciver(mActivity);
            KbSoundManager.getInstance().bindService(mActivity);
            updateBtIdentifierName();
            // The aux visibility must be set before the joined-button visibility, so that joined
            // mode can hide the aux button afterwards.
            setupAuxModeButtonVisibility();
            setupMasterAuxJoinedButtonVisibility();
            showStatusViewButtons();
            hideLoadingChannel();
            // Rebuilds the screen first, then lays the channel-disabled layout over it if the
            // channel is not offered.
            setupCurrentChannelUI();
            setupActiveChannelVisibility();
            updateEqualizerText();
            // Null when the cached channel is null or matches no case, and the current tag is none
            // of the four source fragments. The device is then disconnected and the screen left.
            if (getAudioSourcesViewToDisplay() == null) {
                KbSoundManager.getInstance().bluetoothDisconnectDevice(mActivity, 2);
                startUnconnectedActivity();
            }
        }
    }


    /**
     * The first Back closes the pad. Any later Back goes to the home screen and does not call
     * super, so this activity is not finished.
     */
    @Override
    public void onBackPressed() {
        if (closeKeyboard()) {
            return;
        }
        displayMobileHomePage();
    }

    /**
     * Launches the home screen with the standard MAIN and HOME intent. FLAG_ACTIVITY_NEW_TASK is
     * needed because the home activity runs in its own task.
     */
    private void displayMobileHomePage() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    public void showDeleteText() {
        mDeleteTextView.setText(getResources().getString(R.string.delete));
    }

    public void hideDeleteText() {
        mDeleteTextView.setText("");
    }

    /**
     * Favorites layout: Back with weight 6 shares the bar with Delete, and the source buttons and
     * settings bar are hidden.
     */
    private void showFavoriteViewButtons() {
        mBackButton.setVisibility(View.VISIBLE);
        mBottomSettingsLayout.setVisibility(View.GONE);

        LinearLayout.LayoutParams theBackLayoutParams = (LinearLayout.LayoutParams) mBackButton.getLayoutParams();
        // The bar splits by weight, so 6 leaves room for the visible Delete button.
        theBackLayoutParams.weight = 6;
        mBackButton.setLayoutParams(theBackLayoutParams);

        mDeleteButton.setVisibility(View.VISIBLE);
        mFmButton.setVisibility(View.GONE);
        mDabButton.setVisibility(View.GONE);
        mAudioInButton.setVisibility(View.GONE);
        mBluetoothButton.setVisibility(View.GONE);
    }

    /**
     * Equalizer layout: Back alone takes weight 12, and every other bottom button is hidden.
     */
    private void showEqualizerViewButtons() {
        mBackButton.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams theBackLayoutParams = (LinearLayout.LayoutParams) mBackButton.getLayoutParams();
        theBackLayoutParams.weight = 12;
        mBackButton.setLayoutParams(theBackLayoutParams);

        mBottomSettingsLayout.setVisibility(View.GONE);
        mDeleteButton.setVisibility(View.GONE);
        mFmButton.setVisibility(View.GONE);
        mDabButton.setVisibility(View.GONE);
        mAudioInButton.setVisibility(View.GONE);
        mBluetoothButton.setVisibility(View.GONE);
    }

    /**
     * Shows the requested source buttons and splits the bar evenly among them. The visible count
     * decides each weight and where the icon sits.
     */
    private void setupStatusViewButtons(boolean isFm, boolean isDab, boolean isAuxIn, boolean isBluetooth) {
        mBackButton.setVisibility(View.GONE);

        mDeleteButton.setVisibility(View.GONE);

        // Counts the visible buttons. A count of 0 matches no case below, so the old weights and
        // rules stay.
        int theActiveButtonsCount = 0;

        if (isFm) {
            mFmButton.setVisibility(View.VISIBLE);
            ++theActiveButtonsCount;
        } else {
            mFmButton.setVisibility(View.GONE);
        }

        if (isDab) {
            mDabButton.setVisibility(View.VISIBLE);
            ++theActiveButtonsCount;
        } else {
            mDabButton.setVisibility(View.GONE);
        }

        if (isAuxIn) {
            mAudioInButton.setVisibility(View.VISIBLE);
            ++theActiveButtonsCount;
        } else {
            mAudioInButton.setVisibility(View.GONE);
        }

        if (isBluetooth) {
            mBluetoothButton.setVisibility(View.VISIBLE);
            ++theActiveButtonsCount;
        } else {
            mBluetoothButton.setVisibility(View.GONE);
        }

        // The params are changed in place and then set back on each view, so the new weights and
        // rules are laid out again.
        LinearLayout.LayoutParams theBtLayoutParams = (LinearLayout.LayoutParams) mBluetoothButton.getLayoutParams();
        LinearLayout.LayoutParams theFmLayoutParams = (LinearLayout.LayoutParams) mFmButton.getLayoutParams();
        LinearLayout.LayoutParams theDabLayoutParams = (LinearLayout.LayoutParams) mDabButton.getLayoutParams();
        LinearLayout.LayoutParams theAudioInLayoutParams = (LinearLayout.LayoutParams) mAudioInButton.getLayoutParams();

        // Button Images
        RelativeLayout.LayoutParams theBtImageLayoutParams = (RelativeLayout.LayoutParams) mBtImageView.getLayoutParams();
        RelativeLayout.LayoutParams theAudioInImageLayoutParams = (RelativeLayout.LayoutParams) mAudioInImageView.getLayoutParams();
        RelativeLayout.LayoutParams theDabImageLayoutParams = (RelativeLayout.LayoutParams) mDabImageView.getLayoutParams();
        RelativeLayout.LayoutParams theFmImageLayoutLayoutParams = (RelativeLayout.LayoutParams) mFmImageView.getLayoutParams();

        CustomAppLog.log("i", TAG2, "Status Buttons Count: " + theActiveButtonsCount);


        // The weight is 12 divided by the count: 1 gives 12, 2 gives 6, 3 gives 4 and 4 gives 3.
        // Every visible button gets an equal share. Hidden buttons get the same weight but take no
        // space while GONE.
        switch (theActiveButtonsCount) {
            // A single button fills the bar, so its icon moves to the right edge instead of the
            // centre.
            case 1: {
                theBtLayoutParams.weight = 12;
                theFmLayoutParams.weight = 12;
                theDabLayoutParams.weight = 12;
                theAudioInLayoutParams.weight = 12;

                // Add right part
                theBtImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                theAudioInImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                theDabImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                theFmImageLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

                // Remove center
                theBtImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                theAudioInImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                // Converts 30 dp to pixels for this display; for example, at density 2.0 it is 60
                // pixels. Only the audio-in icon gets this right margin.
                theAudioInImageLayoutParams.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()), 0);
                theDabImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                theFmImageLayoutLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                break;
            }
            // With two or more buttons, the icons are centred again. Passing 0 as the subject
            // clears the right-align rule set in the single-button case.
            case 2: {
                theBtLayoutParams.weight = 6;
                theFmLayoutParams.weight = 6;
                theDabLayoutParams.weight = 6;
                theAudioInLayoutParams.weight = 6;

                // Remove Right position
                theBtImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                theAudioInImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                theDabImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                theFmImageLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

                // Clears the 30 dp margin that the single-button case may have left on the
                // audio-in icon.
                theAudioInImageLayoutParams.setMargins(0, 0, 0, 0);

                // Add center
                theBtImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                theAudioInImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                theDabImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                theFmImageLayoutLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                break;
            }
            // 12 / 3 is integer division, giving a weight of 4 for each button.
            case 3: {
                theBtLayoutParams.weight = 12 / 3;
                theFmLayoutParams.weight = 12 / 3;
                theDabLayoutParams.weight = 12 / 3;
                theAudioInLayoutParams.weight = 12 / 3;

                // Remove right position
                theBtImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                theAudioInImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                theDabImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                theFmImageLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

                // Add center
                theBtImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                theAudioInImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                theAudioInImageLayoutParams.setMargins(0, 0, 0, 0);
                theDabImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                theFmImageLayoutLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                break;
            }
            // 12 / 4 gives a weight of 3 for each of the four buttons.
            case 4: {
                theBtLayoutParams.weight = 12 / 4;
                theFmLayoutParams.weight = 12 / 4;
                theDabLayoutParams.weight = 12 / 4;
                theAudioInLayoutParams.weight = 12 / 4;

                // Remove right position
                theBtImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                theAudioInImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                theDabImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                theFmImageLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

                // Add center
                theBtImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                theAudioInImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                theAudioInImageLayoutParams.setMargins(0, 0, 0, 0);
                theDabImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                theFmImageLayoutLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                break;
            }
        }

        // The icon rules only take effect once the params are set back on the views.
        mBtImageView.setLayoutParams(theBtImageLayoutParams);
        mAudioInImageView.setLayoutParams(theAudioInImageLayoutParams);
        mDabImageView.setLayoutParams(theDabImageLayoutParams);
        mFmImageView.setLayoutParams(theFmImageLayoutLayoutParams);

        mBluetoothButton.setLayoutParams(theBtLayoutParams);
        mFmButton.setLayoutParams(theFmLayoutParams);
        mDabButton.setLayoutParams(theDabLayoutParams);
        mAudioInButton.setLayoutParams(theAudioInLayoutParams);

    }

    /**
     * Status layout: Back and Delete are hidden and the settings bar is shown. Audio-in counts as
     * available if any of the four inputs exists.
     */
    private void showStatusViewButtons() {
        mBackButton.setVisibility(View.GONE);
        mDeleteButton.setVisibility(View.GONE);
        mBottomSettingsLayout.setVisibility(View.VISIBLE);

        setupStatusViewButtons(KbsoundApplication.HasFmButton(), KbsoundApplication.HasDabButton(),
                (KbsoundApplication.didHasAudioIn1() || KbsoundApplication.didHasAudioIn2() || KbsoundApplication.didHasAudioIn3() || KbsoundApplication.didHasAudioIn4()),
                KbsoundApplication.HasBluetoothButton());
    }

    /**
     * Shows the Bluetooth icon as connected or unconnected from the cached A2DP flag. It needs a
     * selected device.
     */
    private void setupBtButtonState() {

        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().isA2DP_Connected()) {
            mBtImageView.setImageResource(R.drawable.bt_ad2p_connected);
        } else {
            mBtImageView.setImageResource(R.drawable.bt_ad2p_unconnected);
        }
    }

    /**
     * This selector and the three after it set the FM, DAB and audio-in icons and leave the
     * Bluetooth icon to setupBtButtonState. The Bluetooth icon therefore shows the link, not the
     * selection.
     */
    private void unSelectChannelIcon() {
        mFmImageView.setImageResource(R.drawable.fm_off);
        mDabImageView.setImageResource(R.drawable.dab_off);
        mAudioInImageView.setImageResource(R.drawable.audio_in_off);

        setupBtButtonState();
    }

    private void selectFmScreen() {
        mFmImageView.setImageResource(R.drawable.fm_on);
        mDabImageView.setImageResource(R.drawable.dab_off);
        mAudioInImageView.setImageResource(R.drawable.audio_in_off);

        setupBtButtonState();
    }

    private void selectDabScreen() {
        mFmImageView.setImageResource(R.drawable.fm_off);
        mDabImageView.setImageResource(R.drawable.dab_on);
        mAudioInImageView.setImageResource(R.drawable.audio_in_off);

        setupBtButtonState();
    }

    private void selectAudioInScreen() {
        mFmImageView.setImageResource(R.drawable.fm_off);
        mDabImageView.setImageResource(R.drawable.dab_off);
        mAudioInImageView.setImageResource(R.drawable.audio_in_on);

        setupBtButtonState();
    }

    /**
     * Highlights the Bluetooth icon as the active source. The boolean argument is not read.
     */
    public void selectBtScreenBtConnected(boolean aBtAudioDeviceState) {

        mFmImageView.setImageResource(R.drawable.fm_off);
        mDabImageView.setImageResource(R.drawable.dab_off);
        mAudioInImageView.setImageResource(R.drawable.audio_in_off);

        mBtImageView.setImageResource(R.drawable.bt_ad2p_on);

    }

    /**
     * Switches off the other source icons and starts the Bluetooth icon blinking.
     */
    public void selectBtScreenBtUnConnected(boolean aBtAudioDeviceState) {
        mFmImageView.setImageResource(R.drawable.fm_off);
        mDabImageView.setImageResource(R.drawable.dab_off);
        mAudioInImageView.setImageResource(R.drawable.audio_in_off);

        mBtImageView.setImageResource(R.drawable.bt_ad2p_unconnected);

        // Resets the phase so the first tick, 500 ms later, shows the bt_ad2p_on image.
        isBlinkingOn = false;

        // Removes any running blink chain first; otherwise a second chain would toggle the same
        // image alongside the first.
        stopBlinkingBluetoothButton();

        startBlinkingBluetoothButton();

    }

    /**
     * Which image the next blink tick leaves behind. Each tick flips it.
     */
    private boolean isBlinkingOn = false;
    /**
     * Created on first use. stopBlinkingBluetoothButton clears it by removing all its posts.
     */
    private Handler mBlinkingBtHandler;

    /**
     * Starts a self-reposting chain that swaps the Bluetooth image every 500 ms, so one on-off
     * cycle takes 1 second. The chain only ends through stopBlinkingBluetoothButton.
     */
    public void startBlinkingBluetoothButton() {

        if (mBlinkingBtHandler == null) {
            mBlinkingBtHandler = new Handler();
        }

        // Each call posts one runnable, so calling this twice without a stop runs two chains at
        // the same time.
        mBlinkingBtHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBlinkingOn) {
                    isBlinkingOn = false;
                    mBtImageView.setImageResource(R.drawable.bt_ad2p_unconnected);
                } else {
                    isBlinkingOn = true;
                    mBtImageView.setImageResource(R.drawable.bt_ad2p_on);
                }

                // Reposting from inside the runnable keeps the chain going until the handler's
                // callbacks are removed.
                startBlinkingBluetoothButton();
            }
        }, 500);
    }

    /**
     * Removes every callback and message on the blink handler, including the next scheduled tick.
     * This ends the chain.
     */
    public void stopBlinkingBluetoothButton() {
        if (mBlinkingBtHandler != null) {
            mBlinkingBtHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * On a Bluetooth screen, it switches between the connected and unconnected fragments. On any
     * other screen, only the Bluetooth icon changes.
     */
    private void updateBluetoothButtonAndUIWhenLinStatusReceived(boolean isBtLinkedConnected) {
        if (mCurrentFragmentTag.equals("BluetoothConnectedFragment")
                || mCurrentFragmentTag.equals("BluetoothUnConnectedFragment")) {
            if (isBtLinkedConnected) {
                // A link change leads to the connected screen with song info requested (label 13),
                // and the longer asking delay.
                mSongInfoAskingDelay = LONG_DELAY;
                displayBluetoothConnectedScreen(13,false,true);
            } else {
                displayBluetoothDisconnectedScreen(false);
            }
        } else {
            if (isBtLinkedConnected) {
                mBtImageView.setImageResource(R.drawable.bt_ad2p_connected);
            } else {
                mBtImageView.setImageResource(R.drawable.bt_ad2p_unconnected);
            }
        }
    }

    /**
     * The remote id is shown only on the visible Bluetooth connected screen; on other screens it
     * is dropped.
     */
    private void updateBluetoothRemoteId(String aRemoteId) {

        if (mCurrentFragmentTag.equals("BluetoothConnectedFragment")) {
            BluetoothConnectedFragment theBtFragment = (BluetoothConnectedFragment) getSupportFragmentManager().findFragmentByTag("BluetoothConnectedFragment");

            if (theBtFragment != null && theBtFragment.isVisible()) {
                theBtFragment.updateDeviceName(aRemoteId);
            }
        }
    }

    /**
     * Sets the icons first, then places the fragment. Labels 1 and 2 only mark these call sites in
     * the log.
     */
    private void displayFmScreen() {
        selectFmScreen();
        replaceFragmentNoAnimations(1, "FmFragment", false,false);
    }

    private void displayDabScreen() {
        selectDabScreen();
        replaceFragmentNoAnimations(2, "DabFragment", false,false);
    }

    /**
     * Returns true when a device is selected. Otherwise it leaves for the unconnected screen and
     * returns false, so callers must stop.
     */
    public boolean checkDeviceConnected() {
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null) {
            return true;
        }

        startUnconnectedActivity();

        return false;
    }

    /**
     * True while the loading overlay is shown. onClick ignores taps while it is set.
     */
    private boolean isLoadingChannel = false;

    /**
     * Routes every button and pad key. The checks run in order: no device, then pad handling, then
     * the loading guard, then dispatch by view id.
     */
    @Override
    public void onClick(View aView) {

        // Returns at once for a null view.
        if (aView == null) {
            return;
        }

        // With no device selected, this also leaves for the unconnected screen.
        if (!checkDeviceConnected()) {
            return;
        }

        // While the pad is open, master, aux and joined taps are ignored completely. Other non-pad
        // taps close the pad and carry on.
        if (!isKeyboardKey(aView)) {
            if (isKeyboardVisible() && isViewCloseKeyboard(aView)) {
                // Do nothing here if user tap > Master or Aux
                return;
            } else {
                closeKeyboard();
            }
        }

        // Placed after the pad handling, so a tap during loading can still close the pad.
        if (isLoadingChannel) {
            return;
        }

        int theId = aView.getId();

        switch (theId) {
            // Saves the current screen before it is replaced, so Back can return to it.
            case R.id.equalizer_image_button: {
                // mLastFragmentTag-> to get the last fragment (bluetooth or fm , or dab , or audio in)
                mLastFragmentTag = mCurrentFragmentTag;

                showEqualizerViewButtons();
                replaceFragmentNoAnimations(7, "EqualizerFragment", false,false);
                break;
            }
            // Each digit key appends to the typed buffer, and the FM screen shows the whole
            // buffer.
            case R.id.eight_button: {
                setFmFrequency("8");
                break;
            }
            case R.id.five_button: {
                setFmFrequency("5");
                break;
            }
            case R.id.four_button: {
                setFmFrequency("4");
                break;
            }
            case R.id.nine_button: {
                setFmFrequency("9");
                break;
            }
            case R.id.one_button: {
                setFmFrequency("1");
                break;
            }
            case R.id.seven_button: {
                setFmFrequency("7");
                break;
            }
            case R.id.six_button: {
                setFmFrequency("6");
                break;
            }
            case R.id.three_button: {
                setFmFrequency("3");
                break;
            }
            case R.id.two_button: {
                setFmFrequency("2");
                break;
            }
            // Moves the bar one step at once and sends a relative volume command. The device's
            // reply is applied through the delay in onVolumeReceived.
            case R.id.volume_up_layout: {

                // Marks this as a button burst, so onVolumeReceived delays its reports until
                // tapping stops.
                isVolumeSetByButtonClick = true;

                if (mVolumeReceivedHandler != null) {
                    mVolumeReceivedHandler.removeCallbacksAndMessages(null);
                }
                // SeekBar clamps the value to 0..15. At 15 the bar stays put, but volumeUp is
                // still sent.
                mVolumeSeekBar.setProgress(mVolumeSeekBar.getProgress() + 1);

                // Send volume up command
                KbSoundProtocol.getInstance().volumeUp();

                break;
            }
            case R.id.volume_down_layout: {

                isVolumeSetByButtonClick = true;

                if (mVolumeReceivedHandler != null) {
                    mVolumeReceivedHandler.removeCallbacksAndMessages(null);
                }

                mVolumeSeekBar.setProgress(mVolumeSeekBar.getProgress() - 1);

                // Send volume down command
                KbSoundProtocol.getInstance().volumeDown();

                break;
            }
            case R.id.zero_button: {
                setFmFrequency("0");
                break;
            }
            // Does not change the screen. onChannelReceived switches to FM once the device
            // confirms, and the overlay blocks taps until then.
            case R.id.fm_image_button: {
                CustomAppLog.log("e", TAG, "FM");

                stopFrequencyWheel();

                // If this command times out, onChannelFmTimeout re-sends it within the retry
                // budget.
                KbSoundProtocol.getInstance().setChannel(KbSoundGattCommands.ChannelEnum.FM_CHANNEL);

                showLoadingChannel();

                break;
            }
            case R.id.dab_image_button: {
                stopFrequencyWheel();
                // request Dab Protocol

                KbSoundProtocol.getInstance().setChannel(KbSoundGattCommands.ChannelEnum.DAB_CHANNEL);

                showLoadingChannel();

                break;
            }
            // The overlay is shown before the command is sent. The screen changes when the device
            // confirms the channel.
            case R.id.bt_image_button: {

                // Marks song info as fetched before the channel switch.
                KbsoundApplication.didGetBtSongInfoFromDevice(true);

                stopFrequencyWheel();
                // request BT Channel
                showLoadingChannel();

                KbSoundProtocol.getInstance().setChannel(KbSoundGattCommands.ChannelEnum.BT_CHANNEL);

                break;
            }
            // Audio-in is handled differently from the other sources: the screen switches at once
            // and no channel command is sent here.
            case R.id.audio_in_image_button: {
                selectAudioInScreen();
                stopFrequencyWheel();
                // Label 6 only marks this call site in the log.
                replaceFragmentNoAnimations(6, "AudioInFragment", false,false);

                // Nothing here cancels the overlay's timer, so the overlay stays until a channel
                // report arrives or LOADING_CHANNEL_TIMEOUT passes.
                showLoadingChannel();

                break;
            }
            // Stops any scan on the FM screen before opening settings.
            case R.id.settings_image_button: {
                stopFrequencyWheel();
                startSettingsActivity();
                break;
            }
            // Returns from the favorites or equalizer screen and brings back the status buttons.
            // On any other screen, Back only redraws the buttons and the equalizer text.
            case R.id.back_image_button: {
                CustomAppLog.log("e", TAG6, "Back");
                CustomAppLog.log("e", TAG6, "mCurrentFragmentTag:" + mCurrentFragmentTag);
                updateEqualizerText();
                // Coming from favorite FM (To FM)
                showStatusViewButtons();
                // The == test works because every tag value comes from a string literal, and Java
                // interns equal literals as one object.
                if (mCurrentFragmentTag == "FavoriteFmFragment") {
                    replaceFragmentNoAnimations(3, "FmFragment", false,false);
                }
                // Coming from favorite DAB (To DAB)
                else if (mCurrentFragmentTag == "FavoriteDabFragment") {
                    replaceFragmentNoAnimations(4, "DabFragment", false,false);
                }
                // Coming from Equalizer
                else if (mCurrentFragmentTag == "EqualizerFragment") {
                    // mLastFragmentTag-> navigate to the last fragment (bluetooth or fm , or dab , or audio in)
                    replaceFragmentNoAnimations(5, mLastFragmentTag, false,true);
                }

                break;
            }
            // Flips the stored joined flag, then sends a standby command based on the two cached
            // flags.
            case R.id.master_aux_joined_button_layout: {
                boolean isMasterAuxJoinedOn = KbSoundManager.getInstance().isMasterAuxJoinedOn();

                // Redraws the image from cached state before the device answers; the standby
                // callbacks redraw it again.
                updateMasterAuxJoinedButtonView(isMasterAuxJoinedOn);

                KbSoundDevice.KbSoundState theKbSoundState = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState();

                // Update UI based on StandBy State
                boolean isMasterOn = theKbSoundState.isMasterStandByOn();
                boolean isAuxOn = theKbSoundState.isAuxStandByOn();

                // BOTH MASTER AND AUX ON => TOGGLE BOTH
                // BOTH MASTER AND AUX OFF => TOGGLE BOTH
                // ONLY ONE OF THEM ON => SWITCH OFF BOTH

                if (isMasterOn && isAuxOn) {
                    KbSoundProtocol.getInstance().ToggleBothMasterAndAux();
                } else if (!isMasterOn && !isAuxOn) {
                    KbSoundProtocol.getInstance().ToggleBothMasterAndAux();
                } else {
                    // When exactly one is on, aux off is sent before master off.
                    KbSoundProtocol.getInstance().TurnAuxOff();
                    KbSoundProtocol.getInstance().TurnMasterOff();
                }

                break;
            }
            // Redraws from cached state, then toggles. The master callback later shows the
            // device's real state.
            case R.id.master_button_layout: {

                boolean isMasterOn = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().isMasterStandByOn();

                updateMasterButtonView();

                // Toggle Master
                KbSoundProtocol.getInstance().ToggleMaster();
                break;
            }
            // Same order as the master button, applied to aux.
            case R.id.aux_button_layout: {

                boolean isAuxOn = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().isAuxStandByOn();

                updateAuxButtonView();

                KbSoundProtocol.getInstance().ToggleAux();
                break;
            }
            // Removes the last typed character. See deleteLastNumberInFrequency for the case when
            // nothing is typed yet.
            case R.id.del_button: {
                deleteLastNumberInFrequency();
                break;
            }
            // Only one dot is allowed. The check looks at the frequency shown on the FM screen.
            case R.id.dot_button: {
                if (!isFmFrequencyHavingDot()) {
                    setFmFrequency(".");
                }
                break;
            }
            case R.id.cancel_button: {
                // Empty Buffer and Restore the last frequency
                mFmFrequency = new StringBuilder();
                setFmFrequency(mFmFrequencyBeforeUpdate);
                closeKeyboard();
                break;
            }
            // Invalid input restores the frequency shown before editing. Valid input is formatted,
            // sent, and animated in that order, because both sending and the wheel read the
            // formatted text from the fragment.
            case R.id.accept_button: {
                // The input is checked before formatting. A typed "94" (valid) only gets its ".0"
                // in formatFmFrequency.
                if (!isValidFmFrequency()) {
                    mFmFrequency = new StringBuilder();
                    setFmFrequency(mFmFrequencyBeforeUpdate);
                } else {
                    // Format Frequency
                    formatFmFrequency();
                    // Send a command to the device to set the fm frequency
                    sendFmFrequencyToDevice();
                    // rotate the wheel after setting the frequency
                    rotateWheelAfterSettingFrequency();
                }

                // Closing the pad re-enables the favorite toggle 300 ms later.
                closeKeyboard();
                break;
            }
            // Opens the device list popup; the two flags are passed through as given.
            case R.id.bt_identifier_button: {
                ConnectionDevicesPopup.getInstance().displayPairedDevicePopup(mActivity, true, true);
                break;
            }
        }
    }

    /**
     * Created with the activity. It runs the overlay timeout and is emptied by
     * cancelLoadingChannelHandler.
     */
    private Handler mLoadingHandler = new Handler();

    /**
     * Starts the timeout, clears the source icons and blocks onClick until hideLoadingChannel
     * runs.
     */
    public void showLoadingChannel() {

        // Each call posts another timeout. cancelLoadingChannelHandler removes all of them at
        // once.
        startLoadingChannelHandler();

        unSelectChannelIcon();

        isLoadingChannel = true;
        mLoadingChannelLayout.setVisibility(View.VISIBLE);
        // The MULTIPLY filter tints the spinner drawable white.
        mLoadingChannelProgress.getIndeterminateDrawable().setColorFilter(mActivity.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Fires LOADING_CHANNEL_TIMEOUT after the overlay appears, so the screen cannot stay blocked
     * if the device never answers.
     */
    private Runnable mLoadingChannelRunnable = new Runnable() {
        @Override
        public void run() {
            isLoadingChannel = false;
            hideLoadingChannel();
        }
    };

    /**
     * Creates the handler again if needed, then schedules the overlay timeout.
     */
    private void startLoadingChannelHandler() {
        if (mLoadingHandler == null) {
            mLoadingHandler = new Handler();
        }

        // With 10000 ms, an overlay shown now hides itself 10 seconds later unless it is
        // cancelled.
        mLoadingHandler.postDelayed(mLoadingChannelRunnable, LOADING_CHANNEL_TIMEOUT);
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending timeout, however many
     * showLoadingChannel calls posted.
     */
    private void cancelLoadingChannelHandler() {
        if (mLoadingHandler != null) {
            mLoadingHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Does not cancel the timer. A timeout that is still pending will only hide an overlay that is
     * already hidden.
     */
    private void hideLoadingChannel() {
        isLoadingChannel = false;
        mLoadingChannelLayout.setVisibility(View.GONE);
    }

    /**
     * Deletes the selected favorite on whichever favorites screen is current and visible. Does
     * nothing on any other screen.
     */
    private void deleteFavorite() {

        if (mCurrentFragmentTag.equals("FavoriteDabFragment")) {
            FavoriteDabFragment theFavoriteDabFragment = (FavoriteDabFragment) getSupportFragmentManager().findFragmentByTag("FavoriteDabFragment");

            if (theFavoriteDabFragment != null && theFavoriteDabFragment.isVisible()) {
                theFavoriteDabFragment.deleteCurrentFavorite();
            }
        } else if (mCurrentFragmentTag.equals("FavoriteFmFragment")) {
            FavoriteFmFragment theFavoriteFmFragment = (FavoriteFmFragment) getSupportFragmentManager().findFragmentByTag("FavoriteFmFragment");

            if (theFavoriteFmFragment != null && theFavoriteFmFragment.isVisible()) {
                theFavoriteFmFragment.deleteCurrentFavorite();
            }
        }

    }

    /**
     * Takes a snapshot of the cached volume, channel, DAB service index and name, FM frequency and
     * equalizer, and saves it as the ideal mode.
     */
    private void saveIdealMode() {

        CustomAppLog.log("i", TAG9, "Save Ideal Mode");

        KbSoundDevice.KbSoundState theState = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState();

        int theVolume = theState.getVolume();
        KbSoundGattCommands.ChannelEnum theChannel = theState.getChannel();
        int theDabService = theState.getDabServiceIndex();
        String theFrequencyFm = theState.getFmFrequency();
        String theDabServiceName = theState.getDabServiceName();
        KbSoundGattCommands.EqualizerEnum theEq = theState.getEqualizerMode();

        // The DAB service name is stored so the confirmation message can show it without asking
        // the device.
        KbSoundSavedInformations.getInstance().saveIdealMode(theVolume, theChannel, theDabService, theDabServiceName, theFrequencyFm, theEq);
    }

    /**
     * Sends the saved ideal settings to the device in one command, with the first flag set to
     * true.
     */
    private void setIdealMode() {

        CustomAppLog.log("i", TAG9, "Set Ideal Mode");

        IdealMode theIdealMode = KbSoundSavedInformations.getInstance().getSavedIdealMode();

        if (theIdealMode != null) {

            int theVolume = theIdealMode.getVolume();
            KbSoundGattCommands.ChannelEnum theChannel = theIdealMode.getChannel();
            int theDabService = theIdealMode.getDabServiceIndex();
            String theFmFrequency = theIdealMode.getFmFrequency();
            KbSoundGattCommands.EqualizerEnum theEq = theIdealMode.getEqualizer();

            CustomAppLog.log("i", TAG9, "Set Ideal Mode Channel: " + theChannel);
            CustomAppLog.log("i", TAG9, "Set Ideal Mode Volume: " + theVolume);
            CustomAppLog.log("i", TAG9, "Set Ideal Mode Fm Station: " + theFmFrequency);
            CustomAppLog.log("i", TAG9, "Set Ideal Mode Dab Service: " + theDabService);
            CustomAppLog.log("i", TAG9, "Set Ideal Mode Equalizer: " + theEq);

            // The device's answer arrives through onIdealParametersReceived, which replays it into
            // the screen.
            KbSoundProtocol.getInstance().setIdeal(true, theVolume, theChannel, theDabService, theFmFrequency, theEq);
        }
    }

    /**
     * Same routing as deleteFavorite, but clears every favorite on the current favorites screen.
     */
    private void deleteAllFavorite() {

        if (mCurrentFragmentTag.equals("FavoriteDabFragment")) {
            FavoriteDabFragment theFavoriteDabFragment = (FavoriteDabFragment) getSupportFragmentManager().findFragmentByTag("FavoriteDabFragment");

            if (theFavoriteDabFragment != null && theFavoriteDabFragment.isVisible()) {
                theFavoriteDabFragment.deleteAllFavorite();
            }
        } else if (mCurrentFragmentTag.equals("FavoriteFmFragment")) {
            FavoriteFmFragment theFavoriteFmFragment = (FavoriteFmFragment) getSupportFragmentManager().findFragmentByTag("FavoriteFmFragment");

            if (theFavoriteFmFragment != null && theFavoriteFmFragment.isVisible()) {
                theFavoriteFmFragment.deleteAllFavorite();
            }
        }

    }

    /**
     * Closes the pad before entering FM favorites, so typed digits do not carry over. The DAB
     * variant has no pad to close.
     */
    public void displayFavoriteFmStationScreen() {
        closeKeyboard();
        showFavoriteViewButtons();
        replaceFragmentNoAnimations(8, "FavoriteFmFragment", false,false);
    }

    /**
     * Shows the favorites buttons and places the DAB favorites screen. Label 9 only marks the call
     * site in the log.
     */
    public void displayFavoriteDabStationScreen() {
        showFavoriteViewButtons();
        replaceFragmentNoAnimations(9, "FavoriteDabFragment", false,false);
    }

    /**
     * Shows the Bluetooth unconnected screen with a blinking icon.
     */
    public void displayBluetoothDisconnectedScreen(boolean aBtAudioDeviceState) {
        // Marks song info as fetched while no phone is linked.
        KbsoundApplication.didGetBtSongInfoFromDevice(true);
        replaceFragmentNoAnimations(10, "BluetoothUnConnectedFragment", aBtAudioDeviceState,false);
    }

    /**
     * Passes the log label and the song-info request straight through. The request is kept in
     * didAskForSongInfo.
     */
    public void displayBluetoothConnectedScreen(int aNum,boolean aBtAudioDeviceState,boolean shouldAskForSongInfo) {
        replaceFragmentNoAnimations(aNum, "BluetoothConnectedFragment", aBtAudioDeviceState,shouldAskForSongInfo);
    }

    /**
     * Opens settings on top of this activity without finishing it, so onResume runs the checks
     * again on return.
     */
    public void startSettingsActivity() {
        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
    }

    /**
     * Leaves for the standby screen and finishes this activity.
     */
    public void startStandByActivity() {

        // Tells onPause to skip the slide animation for this exit.
        isReturningToStandByScreen = true;

        Intent intent = new Intent(getApplicationContext(), StandByScreenActivity.class);
        // Uses the key itself as the value, the same marker style that
        // isStartingFromStandByActivity checks.
        intent.putExtra(ActivitiesKeys.MAIN_PAGE_KEY, ActivitiesKeys.MAIN_PAGE_KEY);
        startActivity(intent);
        finish();
    }

    /**
     * Same hand-off as startStandByActivity, but to the unconnected screen.
     */
    public void startUnconnectedActivity() {

        isReturningToStandByScreen = true;

        Intent intent = new Intent(getApplicationContext(), UnconnectedScreenActivity.class);
        intent.putExtra(ActivitiesKeys.MAIN_PAGE_KEY, ActivitiesKeys.MAIN_PAGE_KEY);
        startActivity(intent);
        finish();
    }

    /**
     * Reports the shouldAskForSongInfo value used when the Bluetooth connected fragment was last
     * created.
     */
    public boolean didAskForSongInfo() {
        return didAskForSongInfo;
    }

    /**
     * SHORT_DELAY or LONG_DELAY, whichever the last switch to the Bluetooth connected screen
     * chose.
     */
    public int getSongInfoAskingDelay() {
        return mSongInfoAskingDelay;
    }

    /**
     * Holds SHORT_DELAY or LONG_DELAY, set just before the Bluetooth connected screen is
     * requested.
     */
    private int mSongInfoAskingDelay;

    /**
     * Maps a fragment name to a new instance and sets mCurrentFragmentTag. An unknown name returns
     * with nothing changed. btNumber only appears in the Bluetooth-connected log line.
     */
    private void replaceFragmentNoAnimations(int btNumber, String aFragmentName, boolean aBtAudioDeviceState,boolean shouldAskForSongInfo) {

        Fragment theReplaceFragment = null;

        FragmentManager theFragmentManager = getSupportFragmentManager();
        FragmentTransaction theTransaction = theFragmentManager.beginTransaction();

        // Every case except the Bluetooth unconnected one stops the blink chain, so blinking
        // continues only on that screen.
        switch (aFragmentName) {
            case "FmFragment": {
                stopBlinkingBluetoothButton();
                theReplaceFragment = new FmFragment();
                mCurrentFragmentTag = "FmFragment";
                break;
            }
            case "DabFragment": {
                stopBlinkingBluetoothButton();
                theReplaceFragment = new DabFragment();
                mCurrentFragmentTag = "DabFragment";
                break;
            }
            case "EqualizerFragment": {
                stopBlinkingBluetoothButton();
                theReplaceFragment = new EqualizerFragment();
                mCurrentFragmentTag = "EqualizerFragment";
                break;
            }
            case "FavoriteDabFragment": {
                stopBlinkingBluetoothButton();
                theReplaceFragment = new FavoriteDabFragment();
                mCurrentFragmentTag = "FavoriteDabFragment";
                break;
            }
            case "FavoriteFmFragment": {
                stopBlinkingBluetoothButton();
                theReplaceFragment = new FavoriteFmFragment();
                mCurrentFragmentTag = "FavoriteFmFragment";
                break;
            }
            case "AudioInFragment": {
                stopBlinkingBluetoothButton();
                theReplaceFragment = new AudioInFragment();
                mCurrentFragmentTag = "AudioInFragment";
                break;
            }
            // selectBtScreenBtUnConnected stops any old blink chain and starts a new one.
            case "BluetoothUnConnectedFragment": {

                // Blink the bluetooth button while no device is connected
                selectBtScreenBtUnConnected(aBtAudioDeviceState);
                theReplaceFragment = new BluetoothUnconnectedFragment();
                mCurrentFragmentTag = "BluetoothUnConnectedFragment";
                break;
            }
            case "BluetoothConnectedFragment": {

                stopBlinkingBluetoothButton();

                selectBtScreenBtConnected(aBtAudioDeviceState);

                CustomAppLog.log("i", TAG18, btNumber +" ----> CREATE FRAGMENT BLUETOOTH CONNECTED:" + shouldAskForSongInfo);

                theReplaceFragment = new BluetoothConnectedFragment();
                // Stored before the transaction, so the getter already reports it when the
                // fragment reads it.
                didAskForSongInfo = shouldAskForSongInfo;
                mCurrentFragmentTag = "BluetoothConnectedFragment";

                break;
            }
            // Any other name leaves the fragment null and ends the method below.
            default: {
                theReplaceFragment = null;
            }
        }

        // The tag stays as it was, because only the matched cases assign it.
        if (theReplaceFragment == null) {
            return;
        }

        // The class name is the back-stack entry name, so each fragment class has at most one
        // reusable entry.
        String backStateName = theReplaceFragment.getClass().getName();
        // With flags 0, this pops the entries above the newest one with that name and leaves it on
        // top. For example, with FM under Equalizer, returning to FM pops Equalizer and reuses the
        // FM fragment; the new instance is discarded.
        boolean fragmentPopped = theFragmentManager.popBackStackImmediate(backStateName, 0);

        // Only when no entry existed is the new fragment added and pushed under its class name.
        if (!fragmentPopped) {
            theTransaction.replace(mFragmentFrameLayout.getId(), theReplaceFragment, mCurrentFragmentTag);
            theTransaction.addToBackStack(backStateName);
            // Allows the commit after state has been saved, which can happen when device callbacks
            // arrive late.
            theTransaction.commitAllowingStateLoss();
        }

    }

    // Shows the channel disabled layout when the active channel is not enabled
    private void setupActiveChannelVisibility() {
        // Reads the cached channel of the selected device, which must exist. A null channel leaves
        // the layout unchanged.
        KbSoundGattCommands.ChannelEnum aChannelEnum = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getChannel();

        // A channel counts as available if the app reports its button. For the line and mix
        // channels, any one of the four audio inputs is enough.
        if (aChannelEnum != null) {
            switch (aChannelEnum) {
                case FM_CHANNEL: {
                    if (KbsoundApplication.HasFmButton()) {

                        hideChannelDisabledLayout();

                    } else {

                        showChannelDisabledLayout();

                    }
                    break;
                }
                case DAB_CHANNEL: {
                    if (KbsoundApplication.HasDabButton()) {

                        hideChannelDisabledLayout();

                    } else {

                        showChannelDisabledLayout();

                    }
                    break;
                }
                case BT_CHANNEL: {
                    if (KbsoundApplication.HasBluetoothButton()) {

                        hideChannelDisabledLayout();

                    } else {

                        showChannelDisabledLayout();

                    }
                    break;
                }
                // All line and mix channels are grouped with audio-in, matching the audio-in
                // source button.
                case L1_CHANNEL:
                case L11_CHANNEL:
                case L2_CHANNEL:
                case L12_CHANNEL:
                case L21_CHANNEL:
                case L22_CHANNEL:
                case Mix1_CHANNEL:
                case Mix2_CHANNEL: {
                    // Same availability rule that showStatusViewButtons uses to show the audio-in
                    // button.
                    if (KbsoundApplication.didHasAudioIn1() || KbsoundApplication.didHasAudioIn2() || KbsoundApplication.didHasAudioIn3() || KbsoundApplication.didHasAudioIn4()) {

                        hideChannelDisabledLayout();
                    } else {

                        showChannelDisabledLayout();

                    }
                    break;
                }
            }
        }
    }

    private void hideChannelDisabledLayout() {
        if (mChannelDisabledLayout != null) {
            mChannelDisabledLayout.setVisibility(View.GONE);
        }
    }

    private void showChannelDisabledLayout() {
        if (mChannelDisabledLayout != null) {
            mChannelDisabledLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the source button for the cached channel. If the channel is null, it falls back to
     * the current fragment tag. In this class, the result is only tested for null in onResume.
     */
    private ImageButton getAudioSourcesViewToDisplay() {

        KbSoundGattCommands.ChannelEnum aChannelEnum = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getChannel();

        if (aChannelEnum != null) {
            switch (aChannelEnum) {
                case FM_CHANNEL: {
                    return mFmImageButton;
                }
                case DAB_CHANNEL: {
                    return mDabImageButton;
                }
                case BT_CHANNEL: {
                    return mBluetoothImageButton;
                }
                case L1_CHANNEL:
                case L11_CHANNEL:
                case L2_CHANNEL:
                case L12_CHANNEL:
                case L21_CHANNEL:
                case L22_CHANNEL:
                case Mix1_CHANNEL:
                case Mix2_CHANNEL: {
                    return mAudioInImageButton;
                }
            }
        } else {
            // Only the four source screens map to a button; the equalizer and favorites screens
            // give null.
            if (mCurrentFragmentTag != null) {
                switch (mCurrentFragmentTag) {
                    case "FmFragment": {
                        return mFmImageButton;
                    }
                    case "DabFragment": {
                        return mDabImageButton;
                    }
                    case "BluetoothConnectedFragment": {
                        return mBluetoothImageButton;
                    }
                    case "AudioInFragment": {
                        return mAudioInImageButton;
                    }
                }
            }
        }

        // Also reached when the channel matches no case, for example a value this switch does not
        // list.
        return null;
    }

    /**
     * Characters typed on the pad since it opened. Each digit is appended, and the FM screen shows
     * the whole buffer.
     */
    private StringBuilder mFmFrequency;
    /**
     * The screen shown before the equalizer opened. Back returns to it.
     */
    private String mLastFragmentTag;
    /**
     * The frequency shown when the pad opened. Cancel and invalid input restore it, and the wheel
     * direction is measured from it.
     */
    private String mFmFrequencyBeforeUpdate;

    /**
     * Slides the pad up, starts an empty buffer and, on the FM screen, remembers the shown
     * frequency and disables the favorite toggle until the pad closes.
     */
    public void openKeyboard() {
        mKeyboardCustomView.setVisibility(View.VISIBLE);
        Animation up = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        mKeyboardCustomView.startAnimation(up);
        // Starting empty means the first digit replaces the shown frequency instead of extending
        // it.
        mFmFrequency = new StringBuilder();

        // On other screens the remembered frequency keeps its earlier value.
        if (mCurrentFragmentTag.equals("FmFragment")) {
            FmFragment theFmFragment = (FmFragment) getSupportFragmentManager().findFragmentByTag("FmFragment");
            if (theFmFragment != null && theFmFragment.isVisible()) {
                mFmFrequencyBeforeUpdate = theFmFragment.getFmFrequency();
                theFmFragment.setFmFavoriteDisabled(true);
            }
        }
    }

    /**
     * Appends to the buffer and shows the whole buffer on the visible FM screen. For example,
     * typing 9, 4, dot, 2 shows "9", "94", "94." and then "94.2". Off the FM screen, the buffer is
     * left unchanged.
     */
    private void setFmFrequency(String aValue) {
        if (mCurrentFragmentTag.equals("FmFragment")) {
            FmFragment theFmFragment = (FmFragment) getSupportFragmentManager().findFragmentByTag("FmFragment");
            if (theFmFragment != null && theFmFragment.isVisible()) {
                // append returns the same builder, so the buffer keeps the new character even
                // after this call.
                theFmFragment.setFmFrequency(mFmFrequency.append(aValue).toString());
            }
        }
    }

    /**
     * Passes the RDS text to the visible FM screen. While the favorite toggle is on, text with no
     * printable ASCII is ignored, so the shown name is not blanked.
     */
    private void setFmRds(String aValue) {
        if (mCurrentFragmentTag.equals("FmFragment")) {
            FmFragment theFmFragment = (FmFragment) getSupportFragmentManager().findFragmentByTag("FmFragment");

            if (theFmFragment != null && theFmFragment.isVisible()) {

                // Without the favorite toggle, every RDS text is shown, even an empty one.
                if (theFmFragment.isFmFavoriteOn()) {
                    // Uses the same printable-ASCII filter as updateFmFavoriteStation, so what is
                    // shown and what is saved follow one rule.
                    if (!aValue.replaceAll("[^\\x20-\\x7e]", "").isEmpty()) {
                        theFmFragment.updateRdsText(aValue);
                    }
                } else {
                    theFmFragment.updateRdsText(aValue);
                }
            }
        }
    }

    // Forced Mono
    private void updateForcedMono() {
        // Asks the visible FM screen to redraw forced mono from cached state.
        if (mCurrentFragmentTag.equals("FmFragment")) {
            FmFragment theFmFragment = (FmFragment) getSupportFragmentManager().findFragmentByTag("FmFragment");

            if (theFmFragment != null && theFmFragment.isVisible()) {
                theFmFragment.updateForcedMono();
            }
        }
    }

    /**
     * Asks the visible FM screen to redraw its scan level from cached state.
     */
    private void updateScanLevel() {
        if (mCurrentFragmentTag.equals("FmFragment")) {
            FmFragment theFmFragment = (FmFragment) getSupportFragmentManager().findFragmentByTag("FmFragment");

            if (theFmFragment != null && theFmFragment.isVisible()) {
                theFmFragment.updateScanLevel();
            }
        }
    }

    /**
     * This setter and the album and artist setters below only reach the Bluetooth connected screen
     * when it is current and visible.
     */
    private void setBtTrackTitle(String aValue) {
        if (mCurrentFragmentTag.equals("BluetoothConnectedFragment")) {
            BluetoothConnectedFragment theBluetoothConnectedFragment = (BluetoothConnectedFragment) getSupportFragmentManager().findFragmentByTag("BluetoothConnectedFragment");
            if (theBluetoothConnectedFragment != null && theBluetoothConnectedFragment.isVisible()) {
                theBluetoothConnectedFragment.updateTrackTitle(aValue);
            }
        }
    }

    private void setBtAlbumTitle(String aValue) {

        if (mCurrentFragmentTag.equals("BluetoothConnectedFragment")) {
            BluetoothConnectedFragment theBluetoothConnectedFragment = (BluetoothConnectedFragment) getSupportFragmentManager().findFragmentByTag("BluetoothConnectedFragment");
            if (theBluetoothConnectedFragment != null && theBluetoothConnectedFragment.isVisible()) {
                theBluetoothConnectedFragment.updateAlbumTitle(aValue);
            }
        }
    }

    private void setBtArtistTitle(String aValue) {

        if (mCurrentFragmentTag.equals("BluetoothConnectedFragment")) {
            BluetoothConnectedFragment theBluetoothConnectedFragment = (BluetoothConnectedFragment) getSupportFragmentManager().findFragmentByTag("BluetoothConnectedFragment");
            if (theBluetoothConnectedFragment != null && theBluetoothConnectedFragment.isVisible()) {
                theBluetoothConnectedFragment.updateArtistTitle(aValue);
            }
        }
    }

    @SuppressWarnings("unused")
    private void setBtA2DP_ConnectedDeviceName(String aValue) {

        if (mCurrentFragmentTag.equals("BluetoothConnectedFragment")) {
            BluetoothConnectedFragment theBluetoothConnectedFragment = (BluetoothConnectedFragment) getSupportFragmentManager().findFragmentByTag("BluetoothConnectedFragment");
            if (theBluetoothConnectedFragment != null && theBluetoothConnectedFragment.isVisible()) {
                theBluetoothConnectedFragment.updateDeviceName(aValue);
            }
        }
    }

    /**
     * Removes the last typed character and shows the rest. If nothing is typed yet, it copies the
     * shown frequency into the buffer without changing the screen, so the next press removes from
     * that.
     */
    private void deleteLastNumberInFrequency() {

        if (mCurrentFragmentTag.equals("FmFragment")) {
            FmFragment theFmFragment = (FmFragment) getSupportFragmentManager().findFragmentByTag("FmFragment");
            if (theFmFragment != null && theFmFragment.isVisible()) {

                // Example: right after the pad opens, the buffer is empty and the screen shows
                // "94.2". The first press loads "94.2", and the second shows "94.".
                int theIndex = mFmFrequency.length() - 1;
                if (theIndex >= 0) {
                    theFmFragment.setFmFrequency(mFmFrequency.deleteCharAt(theIndex).toString());
                } else {
                    // On this first press nothing changes on screen; the copy only gives later
                    // presses something to remove.
                    mFmFrequency.append(theFmFragment.getFmFrequency());
                }
            }
        }
    }

    /**
     * True when the shown frequency already has a dot. Off the FM screen it is always false.
     */
    private boolean isFmFrequencyHavingDot() {
        if (mCurrentFragmentTag.equals("FmFragment")) {
            FmFragment theFmFragment = (FmFragment) getSupportFragmentManager().findFragmentByTag("FmFragment");
            if (theFmFragment != null && theFmFragment.isVisible()) {
                String theFmValue = theFmFragment.getFmFrequency();
                if (theFmValue.contains(".")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses the shown frequency and accepts values strictly between 87.4 and 108.1. For example,
     * 87.5 and 108.0 pass but 87.4 fails.
     */
    private boolean isValidFmFrequency() {
        if (mCurrentFragmentTag.equals("FmFragment")) {
            FmFragment theFmFragment = (FmFragment) getSupportFragmentManager().findFragmentByTag("FmFragment");
            if (theFmFragment != null && theFmFragment.isVisible()) {
                String theFmValue = theFmFragment.getFmFrequency();
                double theValue = 0.0;
                try {
                    // Unparsable text, such as "." alone, leaves 0.0, which fails the range check.
                    theValue = Double.parseDouble(theFmValue);
                    CustomAppLog.log("e", TAG3, "Freq:" + theValue);
                } catch (Exception ex) {
                    // Do Nothing Here
                }
                // The bounds are exclusive, so 108.1 itself is rejected.
                return theValue < 108.1 && theValue > 87.4;
            }
        }
        return false;
    }

    /**
     * Sends the shown frequency as text, but only if it has a part after the dot. Both parts are
     * parsed as integers only for logging.
     */
    public void sendFmFrequencyToDevice() {
        if (mCurrentFragmentTag.equals("FmFragment")) {
            FmFragment theFmFragment = (FmFragment) getSupportFragmentManager().findFragmentByTag("FmFragment");
            if (theFmFragment != null && theFmFragment.isVisible()) {
                String theFreq = theFmFragment.getFmFrequency();

                // split drops trailing empty strings, so "94." gives a single element and nothing
                // is sent.
                String theSeparatedFreq[] = theFreq.split("\\.");

                CustomAppLog.log("e", TAG8, "theSeparatedFreq.length: " + theSeparatedFreq.length);

                // Example: "94.2" splits into "94" and "2", so the full "94.2" is sent.
                if (theSeparatedFreq.length > 1) {
                    // Example -> 94.2
                    int theLowFreq = Integer.parseInt(theSeparatedFreq[0]);
                    int theHighFreq = Integer.parseInt(theSeparatedFreq[1]);

                    CustomAppLog.log("e", TAG8, "High Freq: " + theHighFreq);
                    CustomAppLog.log("e", TAG8, "Low Freq: " + theLowFreq);

                    // The original string is sent, not the parsed parts.
                    KbSoundProtocol.getInstance().tuneFmStation(theFreq);
                }

            }
        }
    }

    /**
     * Turns the wheel the way the frequency moved. A rise, such as 94.2 to 101.5 (difference 7.3),
     * moves it left; any other result moves it right.
     */
    public void rotateWheelAfterSettingFrequency() {
        if (mCurrentFragmentTag.equals("FmFragment")) {
            FmFragment theFmFragment = (FmFragment) getSupportFragmentManager().findFragmentByTag("FmFragment");
            if (theFmFragment != null && theFmFragment.isVisible()) {
                String theFreq = theFmFragment.getFmFrequency();

                CustomAppLog.log("e", TAG17, "Freq before setting:" + mFmFrequencyBeforeUpdate);
                CustomAppLog.log("e", TAG17, "Freq before setting:" + theFreq);

                // Stays 0 if either value fails to parse, which then moves the wheel right.
                float theDiffFreq = 0;

                try {
                    Float theBeforeUpdateFreq = Float.parseFloat(mFmFrequencyBeforeUpdate);
                    Float theFreqAfterUpdate = Float.parseFloat(theFreq);
                    theDiffFreq = theFreqAfterUpdate - theBeforeUpdateFreq;
                } catch (Exception ex) {
                    // Do Nothing Here
                }

                CustomAppLog.log("i", TAG17, "theDiffFreq:" + theDiffFreq);

                // An unchanged frequency (difference 0) also takes the right branch.
                if (theDiffFreq > 0) {
                    theFmFragment.moveWeelLeft();
                } else {
                    theFmFragment.moveWeelRight();
                }

            }
        }
    }

    /**
     * Shows a reported frequency on the visible FM screen and refreshes its favorite button for
     * that frequency.
     */
    private void updateFrequencyInUI(String aFrequency) {
        if (mCurrentFragmentTag.equals("FmFragment")) {
            FmFragment theFmFragment = (FmFragment) getSupportFragmentManager().findFragmentByTag("FmFragment");
            if (theFmFragment != null && theFmFragment.isVisible()) {
                theFmFragment.setFmFrequency(aFrequency);
                // Refreshed after the frequency changes, so the favorite button matches the new
                // station.
                theFmFragment.updateFmFavoriteButtonState();
            }
        }
    }

    /**
     * This helper and the three DAB helpers below only reach the DAB screen when it is current and
     * visible.
     */
    private void updateCurrentDabService(String aServiceName) {
        if (mCurrentFragmentTag.equals("DabFragment")) {
            DabFragment theDabFragment = (DabFragment) getSupportFragmentManager().findFragmentByTag("DabFragment");
            if (theDabFragment != null && theDabFragment.isVisible()) {
                theDabFragment.setCurrentDabService(aServiceName);
            }
        }
    }

    /**
     * Asks the visible DAB screen to redraw its service list from its own data.
     */
    private void updateDabServiceView() {

        if (mCurrentFragmentTag.equals("DabFragment")) {

            DabFragment theDabFragment = (DabFragment) getSupportFragmentManager().findFragmentByTag("DabFragment");

            if (theDabFragment != null && theDabFragment.isVisible()) {
                theDabFragment.updateDabServicesView();
            }
        }
    }

    /**
     * Sets the next-service label on the visible DAB screen.
     */
    private void updateNextDabService(String aServiceName) {

        if (mCurrentFragmentTag.equals("DabFragment")) {
            DabFragment theDabFragment = (DabFragment) getSupportFragmentManager().findFragmentByTag("DabFragment");
            if (theDabFragment != null && theDabFragment.isVisible()) {
                theDabFragment.setNextDabService(aServiceName);
            }
        }
    }

    private void updatePreviousDabService(String aServiceName) {
        if (mCurrentFragmentTag.equals("DabFragment")) {
            DabFragment theDabFragment = (DabFragment) getSupportFragmentManager().findFragmentByTag("DabFragment");
            if (theDabFragment != null && theDabFragment.isVisible()) {
                theDabFragment.setPreviousDabService(aServiceName);
            }
        }
    }

    /**
     * On the visible FM screen, stops a running scan and cancels its timer. It is called before
     * channel changes, settings and incoming FM reports.
     */
    private void stopFrequencyWheel() {
        if (mCurrentFragmentTag.equals("FmFragment")) {
            FmFragment theFmFragment = (FmFragment) getSupportFragmentManager().findFragmentByTag("FmFragment");
            if (theFmFragment != null && theFmFragment.isVisible()) {
                theFmFragment.stopFmScan();
                theFmFragment.cancelScanTimer();
            }
        }
    }

    /**
     * Normalises the accepted frequency before it is sent. A value with no dot gets ".0" appended
     * and the method returns. Otherwise the buffer is rounded to one decimal; for example, "94.27"
     * becomes "94.3".
     */
    private void formatFmFrequency() {

        if (mCurrentFragmentTag.equals("FmFragment")) {
            FmFragment theFmFragment = (FmFragment) getSupportFragmentManager().findFragmentByTag("FmFragment");
            if (theFmFragment != null && theFmFragment.isVisible()) {

                String theFm = theFmFragment.getFmFrequency();
                // -> if first character is 0 then remove it
                if (theFm.charAt(0) == '0') {
                    // The leading zero is stripped only from this local copy, which is used for
                    // the dot test; the buffer itself is not changed.
                    theFm = theFm.substring(1, theFm.length());
                }

                // Example: a typed "94" becomes "94.0" through two appends, which skips the
                // rounding below.
                if (!theFm.contains(".")) {
                    setFmFrequency(".");
                    setFmFrequency("0");
                    return;
                }

                CustomAppLog.log("e", TAG5, "Frq:" + mFmFrequency);

                try {
                    // Parses the typed buffer rather than the local copy; "094.2" still parses to
                    // 94.2.
                    double theNewValue = Double.parseDouble(mFmFrequency.toString());
                    // Locale.CANADA formats with a dot decimal separator, so the text stays in the
                    // form the FM parsing expects.
                    String theFinalFrequency = String.format(Locale.CANADA, "%.1f", theNewValue);
                    CustomAppLog.log("e", TAG5, "New Frq:" + theFinalFrequency);
                    theFmFragment.setFmFrequency(theFinalFrequency);

                } catch (Exception ex) {
                    // Do Nothing Here
                }
            }
        }
    }

    /**
     * The pad counts as open when its view is VISIBLE.
     */
    public boolean isKeyboardVisible() {
        if (mKeyboardCustomView != null && mKeyboardCustomView.getVisibility() == View.VISIBLE) {
            return true;
        }

        return false;
    }

    /**
     * Identifies the master, aux and joined standby buttons. onClick ignores them completely while
     * the pad is open.
     */
    public boolean isViewCloseKeyboard(View aView) {
        int theId = aView.getId();
        return (theId == R.id.master_aux_joined_button_layout || theId == R.id.master_button_layout || theId == R.id.aux_button_layout);
    }

    /**
     * Hides the pad with a slide animation and returns true only if it was open; onBackPressed
     * uses that to consume Back. 300 ms later the FM favorite toggle is enabled again.
     */
    public boolean closeKeyboard() {

        if (mKeyboardCustomView != null && mKeyboardCustomView.getVisibility() == View.VISIBLE) {
            mKeyboardCustomView.setVisibility(View.GONE);
            Animation bottom = AnimationUtils.loadAnimation(this, R.anim.slide_bottom);
            mKeyboardCustomView.startAnimation(bottom);

            // The favorite toggle comes back after a delay, on a new handler, rather than at the
            // same moment as the animation starts.
            Handler theHandler = new Handler();

            theHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentFragmentTag.equals("FmFragment")) {
                        FmFragment theFmFragment = (FmFragment) getSupportFragmentManager().findFragmentByTag("FmFragment");
                        if (theFmFragment != null && theFmFragment.isVisible()) {
                            theFmFragment.setFmFavoriteDisabled(false);
                        }
                    }
                }
            }, 300);


            // Returns false when the pad was already closed, so Back goes on to the home screen.
            return true;
        }
        return false;
    }

    /**
     * Set by the volume buttons and cleared when a drag starts or when the delayed report is
     * applied. It chooses the delayed path in onVolumeReceived.
     */
    private boolean isVolumeSetByButtonClick = false;

    /**
     * Set only by the standby and unconnected hand-offs, which both finish this activity. It makes
     * onPause skip the exit animation.
     */
    private boolean isReturningToStandByScreen = false;

    /**
     * Re-sends the FM channel command while the budget is above 1. From 3, it re-sends at 3 and 2
     * and stops at 1, until onChannelReceived resets the count.
     */
    @Override
    public void onChannelFmTimeout() {
        CustomAppLog.log("e", TAG10, "onChannelFmTimeout: " + mCommandTimeoutRetry.mSetFmChannelRetryCount);
        // The test is "greater than 1", so a budget of 3 allows two re-sends, not three.
        if (mCommandTimeoutRetry.mSetFmChannelRetryCount > 1) {
            mCommandTimeoutRetry.mSetFmChannelRetryCount--;
            KbSoundProtocol.getInstance().setChannel(KbSoundGattCommands.ChannelEnum.FM_CHANNEL);
        }
    }

    @Override
    public void onChannelDabTimeout() {
        CustomAppLog.log("e", TAG10, "onChannelDabTimeout: " + mCommandTimeoutRetry.mSetDabChannelRetryCount);
        if (mCommandTimeoutRetry.mSetDabChannelRetryCount > 1) {
            mCommandTimeoutRetry.mSetDabChannelRetryCount--;
            KbSoundProtocol.getInstance().setChannel(KbSoundGattCommands.ChannelEnum.DAB_CHANNEL);
        }
    }

    @Override
    public void onChannelBtTimeout() {
        CustomAppLog.log("e", TAG10, "onChannelBtTimeout: " + mCommandTimeoutRetry.mSetBtChannelRetryCount);
        if (mCommandTimeoutRetry.mSetBtChannelRetryCount > 1) {
            mCommandTimeoutRetry.mSetBtChannelRetryCount--;
            KbSoundProtocol.getInstance().setChannel(KbSoundGattCommands.ChannelEnum.BT_CHANNEL);
        }
    }

    /**
     * Like the model and firmware timeouts, this one only logs. The empty timeout handlers that
     * follow take no action.
     */
    @Override
    public void onModelTimeout() {
        CustomAppLog.log("e", TAG10, "onModelTimeout");
    }

    @Override
    public void onModelAndFirmwareTimeout() {
        CustomAppLog.log("e", TAG10, "onModelAndFirmwareTimeout");
    }

    @Override
    public void onFirmwareTimeout() {
        CustomAppLog.log("e", TAG10, "onFirmwareTimeout");
    }

    @Override
    public void onAllAudioInfoTimeout() {

    }

    @Override
    public void onMasterStandByStateTimeOut() {

    }

    @Override
    public void onAllFmInfoTimeout() {

    }

    @Override
    public void onFmRDSTimeout() {

    }

    @Override
    public void onDabReadyStatusTimeout() {

    }

    @Override
    public void onDabDabNextServiceTimeout() {

    }

    @Override
    public void onDabPreviousServiceTimeout() {

    }

    @Override
    public void onDabServiceTimeout() {

    }

    @Override
    public void onDabInfoTimeout() {

    }

    @Override
    public void onLinkStatusTimeout() {

    }


    @Override
    public void onEqualizerMaskTimeout() {

    }

    @Override
    public void onRemoteIdTimeout() {

    }

    @Override
    public void onPasswordTimeout() {

    }


    /**
     * Skips super, so the activity does not write its fragments or view state into the bundle. If
     * the activity is recreated, onResume rebuilds the screen from device state.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Ignored while a connection attempt is running. Otherwise it stops the BLE scan and opens the
     * password screen for the chosen device.
     */
    @Override
    public void onPairDevice(BluetoothDevice aDevice) {
        // Check if we are connecting to something else just ignore this
        if (!KbSoundManager.getInstance().isConnecting()) {
            CustomAppLog.log("e", TAG2, "----> Connect by click to device" + aDevice.getName());

            // The scan is stopped before the activity finishes, so it does not keep running after
            // this screen is gone.
            KbSoundManager.getInstance().stopBleScaningDevices();

            // If user choose a device to connect to go to pairing screen
            startPairActivity(aDevice.getName(), aDevice.getAddress());
        }
    }

    /**
     * Opens the password screen for the chosen device and finishes this activity.
     */
    public void startPairActivity(String deviceName, String deviceId) {
        Intent intent;

        intent = new Intent(getApplicationContext(), PasswordActivity.class);
        intent.putExtra(ActivitiesKeys.STARTING_FROM_MAIN_SCREEN, ActivitiesKeys.STARTING_FROM_MAIN_SCREEN);
        // The value passed as deviceId, which onPairDevice fills with the device address, is
        // stored under DEVICE_PASSWORD_KEY.
        intent.putExtra(ActivitiesKeys.DEVICE_PASSWORD_KEY, deviceId);

        intent.putExtra(ActivitiesKeys.DEVICE_NAME_KEY, deviceName);
        startActivity(intent);
        finish();
    }
}
