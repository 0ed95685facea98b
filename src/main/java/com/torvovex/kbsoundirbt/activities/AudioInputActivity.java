/*
 * Lets the user view and change the input mode (stereo, mono, mix) and the input level (normal,
 * professional, other) of one of two line inputs, L1 or L2, on the selected Bluetooth sound
 * device, and edit that input's right and left labels. The input shown is set by the launching
 * Intent's extras, which the methods re-read through isAudioInputL1 and isAudioInputL2 each time
 * they branch instead of keeping a flag. onResume registers this activity as listener on the
 * shared KbSoundManager and KbSoundProtocol singletons, binds the service and calls the getters
 * for line count, mode, level and label; onPause unbinds and unregisters. A switch tap writes the
 * new choice to KbSoundManager's cache and sends it through KbSoundProtocol for both lines of the
 * input's pair. Mode and level replies are read back from the selected device's state and copied
 * onto the switches on the UI thread, while labels are stored only locally in
 * KbSoundSavedInformations when the user presses Done.
 */
package com.torvovex.kbsoundirbt.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovex.kbsoundirbt.PopUps.AboutPopUp;
import com.torvovex.kbsoundirbt.PopUps.ConnectionDevicesPopup;
import com.torvovex.kbsoundirbt.PopUps.MessagePopUp;
import com.torvovex.kbsoundirbt.PopUps.MessagePopUpListener;
import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.application.KbsoundApplication;
import com.torvovex.kbsoundirbt.bleManager.Listeners.BleConnectionListener;
import com.torvovex.kbsoundirbt.bleManager.Listeners.BleDeviceListener;
import com.torvovex.kbsoundirbt.manager.KbSoundCommandTimeoutListener;
import com.torvovex.kbsoundirbt.manager.KbSoundEventListner;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.manager.KbSoundProtocol;
import com.torvovex.kbsoundirbt.models.KbSoundDevice;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

import java.util.HashMap;

/**
 * Acts as its own click, switch, BLE device, BLE connection, protocol event and command timeout
 * listener, which is why most of the overrides further down have empty bodies: they exist only to
 * satisfy those declarations.
 */
public class AudioInputActivity extends BluetoothActivity implements MessagePopUpListener, View.OnClickListener
                                                                    ,CompoundButton.OnCheckedChangeListener

                                                            ,BleDeviceListener,BleConnectionListener
                                                            ,KbSoundEventListner, KbSoundCommandTimeoutListener {
    /**
     * The two input names, passed as the single format argument of every title and message
     * resource; mAudioInPutLabel holds one of them.
     */
    private static final String L1 = "L1";
    private static final String L2 = "L2";
    private RelativeLayout back_button_layout;
    private TextView mAboutButton;
    private TextView mScreenMiddleMessage;
    private TextView mScreenTopMessage;
    private TextView mScreenTitle;
    private TextView mBtIdentifier;
    private TextView mAudioInputLabelTextView;
    private TextView mAudioInputLevelTextView;
    private SwitchCompat mStereoSwitch;
    private SwitchCompat mMonoSwitch;
    private SwitchCompat mMixSwitch;
    private SwitchCompat mNormalSwitch;
    private SwitchCompat mProfSwitch;
    private SwitchCompat mOtherSwitch;
    private ImageView mUserManual;
    private EditText mInputLabelRight;
    private EditText mInputLabelLeft;
    private TextView mLabel_Right_Title_TextView;
    private TextView mLabel_Left_Title_TextView;
    /**
     * Second label row, hidden by hideLabel2 and shown again by showLabel2.
     */
    private RelativeLayout mLabel2_layout;
    /**
     * Same object as this, set first in onCreate; the anonymous Runnables and listeners use it
     * wherever an Activity or context is needed, and it is also handed to KbSoundManager when
     * binding and registering the receiver.
     */
    private AudioInputActivity mActivity;
    /**
     * Chosen once in onCreate from the Intent extras; if neither extra matches, it stays null.
     */
    private String mAudioInPutLabel;
    /**
     * TAG1 marks device event logs and TAG2 marks label edit logs.
     */
    private static String TAG1 = "eiss_events";
    private static String TAG2 = "eiss_labels";

    /**
     * Called in onCreate so the screen slides in from the right; the mirrored left-to-right slide
     * is set in onPause.
     */
    private void animationViewFromRightToLeft() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void animationViewFromLeftToRight() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Undoes the registration done in onResume, in the same shape: the service is unbound and the
     * BLE receiver is removed from KbSoundManager, so no device events reach this screen while it
     * is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        KbsoundApplication.activityPaused();
        KbSoundManager.getInstance().unbindService(mActivity);
        KbSoundManager.getInstance().UnRegisterBleReciver(mActivity);
        animationViewFromLeftToRight();
    }

    /**
     * Listeners are set on both singletons before the receiver is registered and the service is
     * bound, so events raised while binding already reach this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        KbsoundApplication.activityResumed();
        KbSoundManager.getInstance().setBleDeviceListener(this);
        KbSoundManager.getInstance().setBleConnectionListener(this);
        KbSoundProtocol.getInstance().setKbSoundEventListner(this);
        KbSoundProtocol.getInstance().setKbSoundCommandTimeoutListener(this);
        KbSoundManager.getInstance().RegisterBleReciver(mActivity);
        KbSoundManager.getInstance().bindService(mActivity);
        // Without a selected device there is nothing to query, so the switches keep the cached
        // values that updateUI drew in onCreate and the identifier text is left as it was.
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null) return;
        updateBtIdentifierName();
        // The line count that comes back is only logged in onNumberLineInputsReceived; mode and
        // level results are applied in onInputModeReceived and onInputLevelReceived.
        KbSoundProtocol.getInstance().getInputLineCount();
        // Labels come from local storage here, because onInputLabelReceived only logs what the
        // device reports.
        updateCurrentLabel();
        KbSoundProtocol.getInstance().getInputMode();
        KbSoundProtocol.getInstance().getInputLevel();
        KbSoundProtocol.getInstance().getInputLabel();
    }

    //Determines if the audio input to be updated is L1
    //************************************************************
    private boolean isAudioInputL1(){
        // True only when the Intent carries the extra named AUDIO_INPUT_L1_KEY whose value is that
        // same key string, so the launching screen must put the key as both name and value. No
        // extras at all (getExtras returns null), a missing extra (null.equals), or a value that
        // is not a String (ClassCastException) all end in the catch and give false.
        boolean result = false;
        try{
            String audio_input = (String) getIntent().getExtras().get(ActivitiesKeys.AUDIO_INPUT_L1_KEY);
            if(audio_input.equals(ActivitiesKeys.AUDIO_INPUT_L1_KEY)){
                result = true;
            }
        } catch (Exception e){
            result = false;
        }

        return result;
    }

    //Determines if the audio input to be updated is L2
    //**********************************************************
    private boolean isAudioInputL2(){
        // Same rule for AUDIO_INPUT_L2_KEY. Every caller tests L1 first, so an Intent that carries
        // both extras is treated as L1, and one carrying neither matches no branch anywhere.
        boolean result = false;
        try{
            String audio_input = (String) getIntent().getExtras().get(ActivitiesKeys.AUDIO_INPUT_L2_KEY);
            if(audio_input.equals(ActivitiesKeys.AUDIO_INPUT_L2_KEY)){
                result = true;
            }
        } catch (Exception e){
            result = false;
        }

        return result;
    }

    @Override
    public void onBluetoothDisabled() {
        // Bluetooth switched off sends the user to the unconnected screen, since none of the
        // controls here can reach the device any more.
        startUnconnectedActivity();
    }

    public void startUnconnectedActivity(){
        startActivity(new Intent(this.getApplicationContext(), UnconnectedScreenActivity.class));
        // Finishing after startActivity removes this screen from the back stack, so Back from the
        // unconnected screen does not return to controls for a device that is gone.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. setupUI walks the view tree before the EditText fields below are
        // looked up; that works because its touch listeners only read those fields later, when a
        // touch arrives. The switch listeners are attached before updateUI, so in initInputMode
        // and initInputLevel any switch whose state changes also runs onCheckedChanged, which
        // writes the same value to the cache and sends it to the device.
        super.onCreate(savedInstanceState);
        animationViewFromRightToLeft();
        mActivity = this;
        setContentView(R.layout.activity_audio_input);
        setupUI(findViewById(R.id.parent));
        //Gets Audio Input Label
        if (isAudioInputL1()) {
            mAudioInPutLabel = L1;
        } else if (isAudioInputL2()) {
            mAudioInPutLabel = L2;
        }
        back_button_layout = (RelativeLayout)findViewById(R.id.back_layout);
        mAboutButton = (TextView) findViewById(R.id.about_button);
        mScreenTitle = (TextView)findViewById(R.id.view_title);
        mScreenTopMessage = (TextView)findViewById(R.id.audio_input_msg1);
        mAudioInputLevelTextView = (TextView)findViewById(R.id.view_title_2);
        mScreenMiddleMessage = (TextView)findViewById(R.id.audio_input_msg2);
        mAudioInputLabelTextView = (TextView)findViewById(R.id.view_title_3);
        mUserManual = (ImageView)findViewById(R.id.user_manual_button);
        mUserManual.setOnClickListener(this);
        mLabel2_layout = (RelativeLayout)findViewById(R.id.audio_input_label_2_layout);
        mLabel_Right_Title_TextView = (TextView)findViewById(R.id.audio_input_level_right);
        mLabel_Left_Title_TextView = (TextView)findViewById(R.id.audio_input_level_left);
        mInputLabelRight = (EditText)findViewById(R.id.audio_input_label_1);
        mInputLabelLeft = (EditText)findViewById(R.id.audio_input_label_2);
        mInputLabelRight.clearFocus();
        mInputLabelLeft.clearFocus();
        mBtIdentifier = (TextView)findViewById(R.id.bt_identifier_button);
        mStereoSwitch = (SwitchCompat)findViewById(R.id.stereo_switch);
        mMonoSwitch = (SwitchCompat)findViewById(R.id.mono_switch);
        mMixSwitch = (SwitchCompat)findViewById(R.id.mix_switch);
        mNormalSwitch = (SwitchCompat)findViewById(R.id.normal_switch);
        mProfSwitch = (SwitchCompat)findViewById(R.id.prof_switch);
        mOtherSwitch = (SwitchCompat)findViewById(R.id.other_switch);
        mStereoSwitch.setOnCheckedChangeListener(this);
        mMonoSwitch.setOnCheckedChangeListener(this);
        mMixSwitch.setOnCheckedChangeListener(this);
        mNormalSwitch.setOnCheckedChangeListener(this);
        mProfSwitch.setOnCheckedChangeListener(this);
        mOtherSwitch.setOnCheckedChangeListener(this);
        mBtIdentifier.setOnClickListener(this);
        mAboutButton.setOnClickListener(this);
        back_button_layout.setOnClickListener(this);

        // updateUI draws from KbSoundManager's cached mode and level, not from the device, because
        // the device queries are only issued later in onResume.
        updateUI();
        labelTextChangeListeners();
    }

    //Updates the current label saved
    //******************************************************
    private void updateCurrentLabel(){
        // Fills both label fields from the values saved for the current input; when neither input
        // matches, the fields keep their current text.
        if (isAudioInputL1()){
            mInputLabelRight.setText(KbSoundSavedInformations.getInstance().getSavedL1AudioLabelRight());
            mInputLabelLeft.setText(KbSoundSavedInformations.getInstance().getSavedL1AudioLabelLeft());
        } else if (isAudioInputL2()){
            mInputLabelRight.setText(KbSoundSavedInformations.getInstance().getSavedL2AudioLabelRight());
            mInputLabelLeft.setText(KbSoundSavedInformations.getInstance().getSavedL2AudioLabelLeft());
        }
    }

    private void labelTextChangeListeners(){
        mInputLabelRight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Saves the right label only when the keyboard's Done action fires; typing alone,
                // moving focus or leaving the screen stores nothing. Returning false leaves the
                // event unconsumed, so the editor's default Done handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    CustomAppLog.log("e",TAG2, "Label Right:"+mInputLabelRight.getText());
                    // Stored in the L1 or L2 slot of the current input, the same slots
                    // updateCurrentLabel reads back in onResume.
                    if (isAudioInputL1()){
                        KbSoundSavedInformations.getInstance().saveL1AudioLabelRight(mInputLabelRight.getText().toString());
                    } else if (isAudioInputL2()){
                        KbSoundSavedInformations.getInstance().saveL2AudioLabelRight(mInputLabelRight.getText().toString());
                    }
                }

                return false;
            }
        });

        mInputLabelLeft.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same Done-only save as the right field, but for the left label.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    CustomAppLog.log("e", TAG2,"Label Left:"+mInputLabelLeft.getText());
                    if (isAudioInputL1()){
                        KbSoundSavedInformations.getInstance().saveL1AudioLabelLeft(mInputLabelLeft.getText().toString());
                    } else if (isAudioInputL2()){
                        KbSoundSavedInformations.getInstance().saveL2AudioLabelLeft(mInputLabelLeft.getText().toString());
                    }
                }

                return false;
            }
        });

        // These watcher callbacks are empty, so edits have no effect until the Done handlers above
        // store them.
        mInputLabelRight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mInputLabelLeft.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    //Updates UI
    //*******************************************************
    private void updateUI(){
        // Redraws the whole screen from KbSoundManager's cached state: the mode and level switches
        // first, then every title formatted with mAudioInPutLabel, then the label rows. It is
        // called only from onCreate and onAllInfoReceived.
        initInputMode();
        initInputLevel();
        setupTitle();
        setupTopMessage();
        setupMiddleMessage();
        setupAudioInputLevelTitle();
        setupAudioInputLabelTitle();
        setupAudioInputLabelLeft();

        // Mix shows a single label and every other mode shows both. For example, L2 in L2_MIX
        // calls hideLabel2, which hides the second row and titles the first with
        // audio_input_l1_label_title formatted with L2.
        if (isAudioInputL1()){
            if (KbSoundManager.getInstance().getCurrentAudioInL1Mode().equals(KbSoundManager.sAudioInputL1Mode.L1_MIX)){
                hideLabel2();
            } else {
                showLabel2();
            }
        } else if (isAudioInputL2()){
            if (KbSoundManager.getInstance().getCurrentAudioInL2Mode().equals(KbSoundManager.sAudioInputL2Mode.L2_MIX)){
                hideLabel2();
            } else {
                showLabel2();
            }
        }
    }
    /*
     * Setup touch listener for all views except EditText
     * to dismiss keyboard and clear focus when not
     * being used
     * */
    public void setupUI(View view) {
        // Recursive: the listener goes on every view that is not an EditText, containers included,
        // and then the walk descends into each child of a ViewGroup. As a result a touch anywhere
        // outside the two label fields hides the keyboard and clears their focus. Returning false
        // leaves the touch unconsumed, so buttons and switches still receive their clicks.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(AudioInputActivity.this);
                    mInputLabelRight.clearFocus();
                    mInputLabelLeft.clearFocus();
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /*
     * Method to hide soft keyboard
     * */
    public static void hideSoftKeyboard(Activity activity) {
        // Hides the keyboard of the view that has focus, if any.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Checks exactly one level switch to match KbSoundManager's cached level for the current input
     * and unchecks the other two. A value outside the three cases leaves all three switches
     * untouched.
     */
    private void initInputLevel(){
        if (isAudioInputL1()) {
            switch (KbSoundManager.getInstance().getCurrentAudioInL1Level()) {
                case INPUT_NORMAL:
                    mNormalSwitch.setChecked(true);
                    mProfSwitch.setChecked(false);
                    mOtherSwitch.setChecked(false);
                    break;
                case INPUT_PROFESSIONAL:
                    mNormalSwitch.setChecked(false);
                    mProfSwitch.setChecked(true);
                    mOtherSwitch.setChecked(false);
                    break;
                case INPUT_OTHER:
                    mNormalSwitch.setChecked(false);
                    mProfSwitch.setChecked(false);
                    mOtherSwitch.setChecked(true);
                    break;
            }
        } else if (isAudioInputL2()){
            switch (KbSoundManager.getInstance().getCurrentAudioInL2Level()){
                case INPUT_NORMAL:
                    mNormalSwitch.setChecked(true);
                    mProfSwitch.setChecked(false);
                    mOtherSwitch.setChecked(false);
                    break;
                case INPUT_PROFESSIONAL:
                    mNormalSwitch.setChecked(false);
                    mProfSwitch.setChecked(true);
                    mOtherSwitch.setChecked(false);
                    break;
                case INPUT_OTHER:
                    mNormalSwitch.setChecked(false);
                    mProfSwitch.setChecked(false);
                    mOtherSwitch.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Same one-of-three pattern for the mode switches, driven by the L1 or L2 mode enum cached in
     * KbSoundManager.
     */
    private void initInputMode(){
        if (isAudioInputL1()) {
            switch (KbSoundManager.getInstance().getCurrentAudioInL1Mode()) {
                case L1_STEREO:
                    mStereoSwitch.setChecked(true);
                    mMonoSwitch.setChecked(false);
                    mMixSwitch.setChecked(false);
                    break;
                case L1_MONO:
                    mStereoSwitch.setChecked(false);
                    mMonoSwitch.setChecked(true);
                    mMixSwitch.setChecked(false);
                    break;
                case L1_MIX:
                    mStereoSwitch.setChecked(false);
                    mMonoSwitch.setChecked(false);
                    mMixSwitch.setChecked(true);
                    break;
            }
        } else if (isAudioInputL2()){
            switch (KbSoundManager.getInstance().getCurrentAudioInL2Mode()){
                case L2_STEREO:
                    mStereoSwitch.setChecked(true);
                    mMonoSwitch.setChecked(false);
                    mMixSwitch.setChecked(false);
                    break;
                case L2_MONO:
                    mStereoSwitch.setChecked(false);
                    mMonoSwitch.setChecked(true);
                    mMixSwitch.setChecked(false);
                    break;
                case L2_MIX:
                    mStereoSwitch.setChecked(false);
                    mMonoSwitch.setChecked(false);
                    mMixSwitch.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Copies the mode the device reported from the selected device's state map, which is keyed by
     * line number, into KbSoundManager's cache and onto the switches. L1 reads key 1 and L2 reads
     * key 3, the first line of each pair that onCheckedChanged writes (1 and 2, 3 and 4). Example:
     * a state of {3: INPUT_MONO} while showing L2 sets L2_MONO and checks only the mono switch.
     */
    private void updateInputMode(){
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            HashMap<Integer, KbSoundGattCommands.InputModeEnum> audioInputModes = device.getState().getInputModeHashMap();
            if (isAudioInputL1()) {
                // The map must hold this key: a missing entry returns null, and a switch on a null
                // enum throws NullPointerException.
                switch(audioInputModes.get(1)){
                    case INPUT_MIX :
                        KbSoundManager.getInstance().setCurrentAudioInL1Mode(KbSoundManager.sAudioInputL1Mode.L1_MIX);
                        // A switch that changes state here also runs onCheckedChanged, which
                        // stores and sends the same value for both lines; a switch already in the
                        // requested state triggers nothing.
                        mStereoSwitch.setChecked(false);
                        mMonoSwitch.setChecked(false);
                        mMixSwitch.setChecked(true);
                        break;
                    case INPUT_MONO :
                        KbSoundManager.getInstance().setCurrentAudioInL1Mode(KbSoundManager.sAudioInputL1Mode.L1_MONO);
                        mStereoSwitch.setChecked(false);
                        mMonoSwitch.setChecked(true);
                        mMixSwitch.setChecked(false);
                        break;
                    case  INPUT_STEREO:
                        KbSoundManager.getInstance().setCurrentAudioInL1Mode(KbSoundManager.sAudioInputL1Mode.L1_STEREO);
                        mStereoSwitch.setChecked(true);
                        mMonoSwitch.setChecked(false);
                        mMixSwitch.setChecked(false);
                        break;

                }
            }else if (isAudioInputL2()) {
                switch(audioInputModes.get(3)){
                    case INPUT_MIX :
                        KbSoundManager.getInstance().setCurrentAudioInL2Mode(KbSoundManager.sAudioInputL2Mode.L2_MIX);
                        mStereoSwitch.setChecked(false);
                        mMonoSwitch.setChecked(false);
                        mMixSwitch.setChecked(true);
                        break;
                    case INPUT_MONO :
                        KbSoundManager.getInstance().setCurrentAudioInL2Mode(KbSoundManager.sAudioInputL2Mode.L2_MONO);
                        mStereoSwitch.setChecked(false);
                        mMonoSwitch.setChecked(true);
                        mMixSwitch.setChecked(false);
                        break;
                    case INPUT_STEREO:
                        KbSoundManager.getInstance().setCurrentAudioInL2Mode(KbSoundManager.sAudioInputL2Mode.L2_STEREO);
                        mStereoSwitch.setChecked(true);
                        mMonoSwitch.setChecked(false);
                        mMixSwitch.setChecked(false);
                        break;
                }
            }
        }
    }

    /**
     * Level counterpart of updateInputMode: it reads key 1 or key 3 from the level map, updates
     * KbSoundManager and checks one of the normal, professional or other switches. The first
     * integer given to setCurrentAudioInL1Level or setCurrentAudioInL2Level differs at each call
     * site (1 to 6 here, 7 to 12 in onCheckedChanged) and is passed on unchanged.
     */
    private void updateInputLevel(){
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            HashMap<Integer,KbSoundGattCommands.InputLevelEnum> audioInputLevels = device.getState().getInputLevelHashMap();
            if (isAudioInputL1()) {
                // As in updateInputMode, key 1 must be present, since a switch on a null enum
                // throws.
                switch(audioInputLevels.get(1)){
                    case INPUT_NORMAL:
                        KbSoundManager.getInstance().setCurrentAudioInL1Level(1, KbSoundGattCommands.InputLevelEnum.INPUT_NORMAL);
                        mOtherSwitch.setChecked(false);
                        mNormalSwitch.setChecked(true);
                        mProfSwitch.setChecked(false);
                        break;
                    case INPUT_PROFESSIONAL:
                        KbSoundManager.getInstance().setCurrentAudioInL1Level(2, KbSoundGattCommands.InputLevelEnum.INPUT_PROFESSIONAL);
                        mOtherSwitch.setChecked(false);
                        mNormalSwitch.setChecked(false);
                        mProfSwitch.setChecked(true);
                        break;
                    case INPUT_OTHER:
                        KbSoundManager.getInstance().setCurrentAudioInL1Level(3, KbSoundGattCommands.InputLevelEnum.INPUT_OTHER);
                        mOtherSwitch.setChecked(true);
                        mNormalSwitch.setChecked(false);
                        mProfSwitch.setChecked(false);
                        break;

                }
            }else if (isAudioInputL2()) {
                switch(audioInputLevels.get(3)){
                    case INPUT_NORMAL:
                        KbSoundManager.getInstance().setCurrentAudioInL2Level(4, KbSoundGattCommands.InputLevelEnum.INPUT_NORMAL);
                        mOtherSwitch.setChecked(false);
                        mNormalSwitch.setChecked(true);
                        mProfSwitch.setChecked(false);
                        break;
                    case INPUT_PROFESSIONAL:
                        KbSoundManager.getInstance().setCurrentAudioInL2Level(5, KbSoundGattCommands.InputLevelEnum.INPUT_PROFESSIONAL);
                        mOtherSwitch.setChecked(false);
                        mNormalSwitch.setChecked(false);
                        mProfSwitch.setChecked(true);
                        break;
                    case INPUT_OTHER:
                        KbSoundManager.getInstance().setCurrentAudioInL2Level(6, KbSoundGattCommands.InputLevelEnum.INPUT_OTHER);
                        mOtherSwitch.setChecked(true);
                        mNormalSwitch.setChecked(false);
                        mProfSwitch.setChecked(false);
                        break;
                }
            }
        }
    }

    //Title at the top of the view
    //***************************************************************
    private void setupTitle(){
        // The l1-named resources serve both inputs; only the format argument changes, so the L2
        // screen gets the same text with L2 substituted.
        String title = String.format(getResources().getString(R.string.audio_input_l1_mode), mAudioInPutLabel);
        mScreenTitle.setText(title);
    }

    //Top message indicating input mode
    //***************************************************************
    private void setupTopMessage(){
        String msg = String.format(getResources().getString(R.string.audio_input_msg_1), mAudioInPutLabel);
        mScreenTopMessage.setText(msg);
    }

    //Next message indicating input level
    //***************************************************************
    private void setupMiddleMessage(){
        String msg = String.format(getResources().getString(R.string.audio_input_msg_2), mAudioInPutLabel);
        mScreenMiddleMessage.setText(msg);
    }

    //Title for the input level below the Top message
    //***************************************************************
    private void setupAudioInputLevelTitle(){
        String msg = String.format(getResources().getString(R.string.audio_input_l1_level), mAudioInPutLabel);
        mAudioInputLevelTextView.setText(msg);
    }

    //Title for the input label
    //***************************************************************
    private void setupAudioInputLabelTitle(){
        String msg = String.format(getResources().getString(R.string.audio_input_l1_label), mAudioInPutLabel);
        mAudioInputLabelTextView.setText(msg);
    }

    //Left label title
    //****************************************************************
    private void setupAudioInputLabelLeft(){
        String msg = String.format(getResources().getString(R.string.audio_input_l1_left), mAudioInPutLabel);
        mLabel_Left_Title_TextView.setText(msg);
    }

    //Updates the name of the bluetooth device connected to
    //*****************************************************************
    private void updateBtIdentifierName() {
        // Leaves the previous text in place when no device is selected; otherwise it shows the
        // device's model number.
        if (mBtIdentifier != null) {
            if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null) {
                mBtIdentifier.setText(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getModelNumber());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Only the four views given this listener in onCreate reach here,
        // and any other id falls through and is ignored.
        int itemId = v.getId();
        switch(itemId) {
            case R.id.about_button:
                AboutPopUp.getInstance().displayAboutPopup(this);
                break;
            case R.id.back_layout:
                onBackPressed();
                break;
            case R.id.bt_identifier_button:
                ConnectionDevicesPopup.getInstance().displayPairedDevicePopup(mActivity,true,true);
                break;
            case R.id.user_manual_button:
                ConnectionDevicesPopup.getInstance().openUserManualWebSite(mActivity);
                break;
        }
    }

    //Hides label 2
    //*****************************************************************
    private void hideLabel2(){
        // Formats the title again on every call, so hideLabel2 and showLabel2 can be called
        // repeatedly and in any order; each one sets both the row's visibility and the first
        // label's title.
        mLabel2_layout.setVisibility(View.GONE);
        String msg = String.format(getResources().getString(R.string.audio_input_l1_label_title), mAudioInPutLabel);
        mLabel_Right_Title_TextView.setText(msg);
    }

    //Show label 2
    //*****************************************************************
    private void showLabel2(){
        mLabel2_layout.setVisibility(View.VISIBLE);
        String msg = String.format(getResources().getString(R.string.audio_input_l1_right), mAudioInPutLabel);
        mLabel_Right_Title_TextView.setText(msg);
    }

    //Listens for changes in the checked toggle buttons
    //*******************************************************************
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch(buttonView.getId()){
            case R.id.stereo_switch :
                // Unchecking never sends anything, so tapping the checked switch off leaves its
                // whole group unchecked while the device keeps its last value.
                if (isChecked) {
                    mMixSwitch.setChecked(!isChecked);
                    mMonoSwitch.setChecked(!isChecked);
                    if (isAudioInputL1()) {
                        KbSoundManager.getInstance().setCurrentAudioInL1Mode(KbSoundManager.sAudioInputL1Mode.L1_STEREO);
                        KbSoundProtocol.getInstance().setInputMode(1, KbSoundGattCommands.InputModeEnum.INPUT_STEREO);
                        KbSoundProtocol.getInstance().setInputMode(2, KbSoundGattCommands.InputModeEnum.INPUT_STEREO);
                    } else if (isAudioInputL2()) {
                        KbSoundManager.getInstance().setCurrentAudioInL2Mode(KbSoundManager.sAudioInputL2Mode.L2_STEREO);
                        KbSoundProtocol.getInstance().setInputMode(3, KbSoundGattCommands.InputModeEnum.INPUT_STEREO);
                        KbSoundProtocol.getInstance().setInputMode(4, KbSoundGattCommands.InputModeEnum.INPUT_STEREO);
                    }
                    // Stereo, like mix, hides the second label row; only mono shows it here.
                    hideLabel2();
                }
                break;
            case R.id.mono_switch :
                if (isChecked) {
                    mMixSwitch.setChecked(!isChecked);
                    mStereoSwitch.setChecked(!isChecked);
                    if (isAudioInputL1()) {
                        KbSoundManager.getInstance().setCurrentAudioInL1Mode(KbSoundManager.sAudioInputL1Mode.L1_MONO);
                        KbSoundProtocol.getInstance().setInputMode(1, KbSoundGattCommands.InputModeEnum.INPUT_MONO);
                        KbSoundProtocol.getInstance().setInputMode(2, KbSoundGattCommands.InputModeEnum.INPUT_MONO);
                    } else if (isAudioInputL2()){
                        KbSoundManager.getInstance().setCurrentAudioInL2Mode(KbSoundManager.sAudioInputL2Mode.L2_MONO);
                        KbSoundProtocol.getInstance().setInputMode(3, KbSoundGattCommands.InputModeEnum.INPUT_MONO);
                        KbSoundProtocol.getInstance().setInputMode(4, KbSoundGattCommands.InputModeEnum.INPUT_MONO);
                    }
                    showLabel2();
                }
                break;
            case R.id.mix_switch :
                if (isChecked) {
                    mMonoSwitch.setChecked(!isChecked);
                    mStereoSwitch.setChecked(!isChecked);
                    if (isAudioInputL1()) {
                        KbSoundManager.getInstance().setCurrentAudioInL1Mode(KbSoundManager.sAudioInputL1Mode.L1_MIX);
                        KbSoundProtocol.getInstance().setInputMode(1, KbSoundGattCommands.InputModeEnum.INPUT_MIX);
                        KbSoundProtocol.getInstance().setInputMode(2, KbSoundGattCommands.InputModeEnum.INPUT_MIX);
                    } else if (isAudioInputL2()){
                        KbSoundManager.getInstance().setCurrentAudioInL2Mode(KbSoundManager.sAudioInputL2Mode.L2_MIX);
                        KbSoundProtocol.getInstance().setInputMode(3, KbSoundGattCommands.InputModeEnum.INPUT_MIX);
                        KbSoundProtocol.getInstance().setInputMode(4, KbSoundGattCommands.InputModeEnum.INPUT_MIX);
                    }
                    hideLabel2();
                }
                break;
            case R.id.normal_switch :
                // Level switches change only the level and leave the label rows alone; the
                // integers 9 and 10 here, 7 and 8 for professional, and 11 and 12 for other are
                // forwarded to KbSoundManager unchanged.
                if (isChecked) {
                    mOtherSwitch.setChecked(!isChecked);
                    mProfSwitch.setChecked(!isChecked);
                    if (isAudioInputL1()) {
                        KbSoundManager.getInstance().setCurrentAudioInL1Level(9, KbSoundGattCommands.InputLevelEnum.INPUT_NORMAL);
                        KbSoundProtocol.getInstance().setInputLevel(1, KbSoundGattCommands.InputLevelEnum.INPUT_NORMAL);
                        KbSoundProtocol.getInstance().setInputLevel(2, KbSoundGattCommands.InputLevelEnum.INPUT_NORMAL);
                    } else if (isAudioInputL2()){
                        KbSoundManager.getInstance().setCurrentAudioInL2Level(10, KbSoundGattCommands.InputLevelEnum.INPUT_NORMAL);
                        KbSoundProtocol.getInstance().setInputLevel(3, KbSoundGattCommands.InputLevelEnum.INPUT_NORMAL);
                        KbSoundProtocol.getInstance().setInputLevel(4, KbSoundGattCommands.InputLevelEnum.INPUT_NORMAL);
                    }
                }
                break;
            case R.id.prof_switch :
                if (isChecked) {
                    mOtherSwitch.setChecked(!isChecked);
                    mNormalSwitch.setChecked(!isChecked);
                    if (isAudioInputL1()) {
                        KbSoundManager.getInstance().setCurrentAudioInL1Level(7, KbSoundGattCommands.InputLevelEnum.INPUT_PROFESSIONAL);
                        KbSoundProtocol.getInstance().setInputLevel(1, KbSoundGattCommands.InputLevelEnum.INPUT_PROFESSIONAL);
                        KbSoundProtocol.getInstance().setInputLevel(2, KbSoundGattCommands.InputLevelEnum.INPUT_PROFESSIONAL);
                    }else if (isAudioInputL2()){
                        KbSoundManager.getInstance().setCurrentAudioInL2Level(8, KbSoundGattCommands.InputLevelEnum.INPUT_PROFESSIONAL);
                        KbSoundProtocol.getInstance().setInputLevel(3, KbSoundGattCommands.InputLevelEnum.INPUT_PROFESSIONAL);
                        KbSoundProtocol.getInstance().setInputLevel(4, KbSoundGattCommands.InputLevelEnum.INPUT_PROFESSIONAL);
                    }
                }
                break;
            case R.id.other_switch :
                if (isChecked) {
                    mProfSwitch.setChecked(!isChecked);
                    mNormalSwitch.setChecked(!isChecked);
                    if (isAudioInputL1()) {
                        KbSoundManager.getInstance().setCurrentAudioInL1Level(11, KbSoundGattCommands.InputLevelEnum.INPUT_OTHER);
                        KbSoundProtocol.getInstance().setInputLevel(1, KbSoundGattCommands.InputLevelEnum.INPUT_OTHER);
                        KbSoundProtocol.getInstance().setInputLevel(2, KbSoundGattCommands.InputLevelEnum.INPUT_OTHER);
                    } else if (isAudioInputL2()){
                        KbSoundManager.getInstance().setCurrentAudioInL2Level(12, KbSoundGattCommands.InputLevelEnum.INPUT_OTHER);
                        KbSoundProtocol.getInstance().setInputLevel(3, KbSoundGattCommands.InputLevelEnum.INPUT_OTHER);
                        KbSoundProtocol.getInstance().setInputLevel(4, KbSoundGattCommands.InputLevelEnum.INPUT_OTHER);
                    }
                }
                break;
        }
    }

    @Override
    public void onBleNoDeviceConnected() {
        // Device callbacks can arrive off the main thread, so popups are shown through
        // runOnUiThread. When KbsoundApplication reports no visible activity, the event is only
        // logged.
        CustomAppLog.log("e", TAG1, "onBleNoDeviceConnected");
        if (!KbsoundApplication.isActivityVisible()){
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
     * Empty: this screen does not react to this event, and the same holds for the other empty BLE
     * overrides that follow.
     */
    @Override
    public void onBleServicesDiscovered() {

    }

    @Override
    public void onBleNotificationEnabled() {

    }

    @Override
    public void onBleGattLocalHostConnectionTerminated(final String aBtDeviceName) {

    }

    /**
     * Unlike the other handlers, this one has no visibility check, and it registers this activity
     * as MessagePopUp's listener before anything is shown. On the UI thread it drops the selected
     * device and disconnects any remaining GATT connection. It then shows the disconnected popup,
     * or, if the device list popup is already open and no connection attempt is under way,
     * refreshes that list instead.
     */
    @Override
    public void onBleDeviceDisconnected() {
        MessagePopUp.getInstance().setMessagePopUpListener(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KbSoundManager.getInstance().unSelectKbSoundDevice();
                // A null GATT means no connection is left, so the disconnect is skipped.
                if (KbSoundManager.getInstance().getCurrentDeviceGatt() != null) {
                    KbSoundManager.getInstance().getCurrentDeviceGatt().disconnect();
                }
                if (!ConnectionDevicesPopup.getInstance().isPopUpDisplayed()){
                    MessagePopUp.getInstance().displayDeviceDisconnectedPopUp(mActivity);
                } else {
                    if (!KbSoundManager.getInstance().isConnecting()){
                        ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                    }
                }
            }
        });
    }
    @Override
    public void onBleGattConnected() {


    }

    @Override
    public void onBleGattDisConnected() {


    }

    @Override
    public void onTorvovexDeviceFound() {

    }

    @Override
    public void onTorvovexResetDeviceList() {

    }

    @Override
    public void onTorvovexSavedDeviceNameChanged(final String aNewName, final String aBtAddress) {

        // The stored copy for that Bluetooth address is updated before the popup's name list is
        // redrawn, so the redraw sees the new name.
        if (!KbsoundApplication.isActivityVisible()) return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KbSoundSavedInformations.getInstance().updateSavedKbsoundDevice(aNewName, aBtAddress);
                ConnectionDevicesPopup.getInstance().updateSavedDeviceListNames(mActivity);
            }
        });
    }

    @Override
    public void onDisconnectedDeviceClicked() {

        // Switches to the unconnected screen and finishes this one, but only while the app reports
        // a visible activity.
        if (!KbsoundApplication.isActivityVisible()) return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                startUnconnectedActivity();
            }
        });
    }

    @Override
    public void onBleConnectionFailed() {

    }

    /**
     * None of the command timeout callbacks act on this screen, including the ones for requests
     * made in onResume.
     */
    @Override
    public void onModelTimeout() {

    }

    @Override
    public void onFirmwareTimeout() {

    }

    @Override
    public void onModelAndFirmwareTimeout() {

    }

    @Override
    public void onPasswordTimeout() {

    }

    @Override
    public void onRemoteIdTimeout() {

    }

    @Override
    public void onLinkStatusTimeout() {

    }

    @Override
    public void onDabPreviousServiceTimeout() {

    }

    @Override
    public void onDabDabNextServiceTimeout() {

    }

    @Override
    public void onDabInfoTimeout() {

    }

    @Override
    public void onEqualizerMaskTimeout() {

    }

    @Override
    public void onChannelFmTimeout() {

    }

    @Override
    public void onChannelDabTimeout() {

    }

    @Override
    public void onChannelBtTimeout() {

    }

    @Override
    public void onDabServiceTimeout() {

    }

    @Override
    public void onDabReadyStatusTimeout() {

    }

    @Override
    public void onAllAudioInfoTimeout() {

    }

    @Override
    public void onAllFmInfoTimeout() {

    }

    @Override
    public void onFmRDSTimeout() {

    }

    @Override
    public void onDeviceModelAndFirmwareRecived(int aFirmwareMajor, int aFirmwareMinor, int aFirmwareSubminor, String aModel) {

    }

    @Override
    public void onDeviceModelRecived(String aModel) {

    }

    @Override
    public void onDeviceFirmwareRecived(String aFirmware) {

    }

    @Override
    public void onCheckBlePasswordReceived(boolean aIsValidPassword) {

    }

    @Override
    public void onRemoteIdReceived(String aRemoteId) {

    }

    @Override
    public void onBluetoothIdReceived(String aBtId) {

    }

    @Override
    public void onBluetoothPasswordReceived(String aBtPw) {

    }

    @Override
    public void onBluetoothLinkStatusReceived(boolean aIsBtLinked) {

    }

    @Override
    public void onDabReadyStatusReceived(boolean aIsReady, int aServiceCount) {

    }

    @Override
    public void onDabNumServicesReceived(int aNum_services) {
        // Only a count of zero acts: it cancels pending info timeouts, refreshes the saved device
        // list and closes the device popup. Any other count is only logged.
        CustomAppLog.log("e", TAG1, "onDabNumServicesReceived aNum_services:"+aNum_services);
        if (!KbsoundApplication.isActivityVisible()){
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (aNum_services == 0) {
                    ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                    ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                    ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
                }

            }
        });
    }

    @Override
    public void onDabServiceCompleteReceived(int aCurrentServiceIndex, int aNextServiceIndex, int aPreviousServiceIndex, String aCurrentServiceName,
                                             String aNextServiceName, String aPreviousServiceName) {
        // Logs all six values, then, whenever visible, closes the device popup in the same way as
        // a zero service count does.
        CustomAppLog.log("e", TAG1,
                "onDabServiceCompleteReceived:  aPreviousServiceIndex" + aPreviousServiceIndex + " /aPreviousServiceName:" + aPreviousServiceName + " Next Service index:" + aNextServiceIndex
                        + " /Next Service Name:" + aNextServiceName + " /Current Index:" + aCurrentServiceIndex + " /Current ServiceName:" + aCurrentServiceName);
        if (!KbsoundApplication.isActivityVisible()){
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
            }
        });
    }

    @Override
    public void onDabServiceReceived(int aServiceIndex, String aServiceName) {

    }

    @Override
    public void onDabNextServiceReceived(int aNextServiceIndex, String aNextServiceName) {

    }

    @Override
    public void onDabPreviousServiceReceived(int aPreviousServiceIndex, String aPreviousServiceName) {

    }

    @Override
    public void onDabInfoReceived(int aServiceIndex, String aDabInfoMsg) {

    }

    @Override
    public void onAllDabInfoReceived(String aDabInfoMsg) {

    }

    @Override
    public void onIdealParametersReceived(boolean aHasIdealMode, int aVolume, KbSoundGattCommands.ChannelEnum aChannelEnum,
                                          int aDabService, String aFmFrequency, KbSoundGattCommands.EqualizerEnum aEqualizerEnum) {

    }

    @Override
    public void onChannelReceived(KbSoundGattCommands.ChannelEnum aChannelNumber) {

    }

    @Override
    public void onVolumeReceived(int aVolumeLevel) {

    }

    @Override
    public void onNumberLineInputsReceived(int anInputCount) {
        // The reported line count is only logged; it does not affect which rows or switches are
        // shown.
        CustomAppLog.log("e", TAG1, "onNumberLineInputsReceived: " + anInputCount);
    }

    @Override
    public void onInputModeReceived(int line, KbSoundGattCommands.InputModeEnum anInputMode) {
        CustomAppLog.log("e", TAG1, "onInputModeReceived: " + line + " /anInputMode: " + anInputMode);

        if (!KbsoundApplication.isActivityVisible()){
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateInputMode();
            }
        });

    }

    @Override
    public void onInputLevelReceived(int line, KbSoundGattCommands.InputLevelEnum anInputLevel) {

        // Same as onInputModeReceived: the arguments are only logged, and updateInputLevel reads
        // key 1 or key 3 of the level map.
        CustomAppLog.log("e", TAG1, "onInputLevelReceived: " + line + " /anInputLevel: " + anInputLevel);

        if (!KbsoundApplication.isActivityVisible()){
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
               updateInputLevel();
            }
        });
    }

    @Override
    public void onInputLabelReceived(int aLine, String anInputLabel) {
        // Logs the reported label and returns; the fields keep the locally saved text loaded by
        // updateCurrentLabel.
        CustomAppLog.log("e", TAG1, "onInputLabelReceived: " + aLine + " /anInputLabel: " + anInputLabel);

        if (!KbsoundApplication.isActivityVisible()){
            return;
        }
    }

    /**
     * Output, FM, DAB, IR and power callbacks from here down have empty bodies on this screen.
     */
    @Override
    public void onOutputModeReceived(KbSoundGattCommands.OutputModeEnum anOutputMode) {

    }

    @Override
    public void onOutputImpedanceReceived(KbSoundGattCommands.OutputImpedanceEnum anOutputImpedance) {

    }

    @Override
    public void onOutputLevelReceived(KbSoundGattCommands.OutputLevelEnum anOutputLevel) {

    }

    @Override
    public void onFmStationReceived(String aStationName) {

    }

    @Override
    public void onTrackReceived(String aTrackName) {

    }

    @Override
    public void onArtistReceived(String anArtistName) {

    }

    @Override
    public void onAlbumReceived(String anAlbumName) {

    }

    @Override
    public void onFmRDSReceived(String aRdSText) {

    }

    @Override
    public void onFmMemoryReceived(int aNumberMemory) {

    }

    @Override
    public void onFmNumberInternalMemoryReceived(int aNumberIntenalMemory) {

    }

    @Override
    public void onFmForcedMonoReceived(boolean isForcedMono) {

    }

    @Override
    public void onFmScanLevelReceived(KbSoundGattCommands.ScanLevelEnum anEnumScanLevel) {

    }

    @Override
    public void onDabNumInternalFavReceived(int aNumInternalFav) {

    }

    @Override
    public void onAllAudioInfoReceived(int aVolume, KbSoundGattCommands.ChannelEnum anEnumChannel, KbSoundGattCommands.EqualizerEnum anEnumEqualizer) {

    }

    @Override
    public void onEqualizerModeReceived(KbSoundGattCommands.EqualizerEnum anEnumEqualizer) {

    }

    @Override
    public void onEqualizerMaskReceived(String aMaskPacket, String aMask1, String aMask2) {

    }

    @Override
    public void onAllFmInfoReceived(String aStationName, int aMemoryIndexFm, String aRds, KbSoundGattCommands.ScanLevelEnum anEnumScanLevel, boolean aForcedMono) {

    }

    @Override
    public void onFmReadyStatusReceived(boolean aIsReady) {

    }

    @Override
    public void onAuxStandByStateReceived(boolean aIsAuxStandBy) {

    }

    @Override
    public void onAuxOutputStateReceived(boolean isOn) {

    }

    @Override
    public void onMasterStandByStateReceived(boolean aMasterOn) {

    }

    @Override
    public void onBothStandByStateReceived(boolean isMasterStandBy, boolean isSlaveStandBy) {

    }

    @Override
    public void onMasterStandByStateTimeOut() {

    }

    @Override
    public void onAutoPowerDisabledReceived(boolean aEnabled) {

    }

    @Override
    public void onAutoPowerStateReceived(int aUnit, boolean aEnabled, int aVolume, KbSoundGattCommands.ChannelEnum
            aChannel, int aDabService, String aFmFrequency) {

    }

    @Override
    public void onKeepSoundOnStateReceived(boolean aEnabled) {

    }

    @Override
    public void onIRStringReceived(String aIrString) {

    }

    @Override
    public void onIRFrequencyReceived(String aFrequency) {

    }

    @Override
    public void onIRLedReceived(boolean aLedState) {

    }

    @Override
    public void onIRStatusReceived(boolean aEnabled) {

    }

    @Override
    public void onIRProcessReceived(int aProcessDuration) {

    }

    @Override
    public void onIROkReceived(boolean aOk) {

    }

    @Override
    public void onIRByteReceived(int aIrByte) {

    }

    @Override
    public void onIRNopReceived() {

    }

    @Override
    public void onAllInfoReceived() {
        // After a full info refresh, redraws the model name and then the whole screen from
        // KbSoundManager's cached state. The only other place that calls updateUI is onCreate.
        CustomAppLog.log("e", TAG1, "onAllInfoReceived");
        if (!KbsoundApplication.isActivityVisible()){
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                updateBtIdentifierName();
                updateUI();
            }
        });
    }
    @Override
    public void onA2dpCompleteStatusReceived(boolean anA2dpStatus, String aRemoteId) {

    }

    /**
     * Raw packets are not inspected on this screen.
     */
    @Override
    public void onPacketReceived(String aReceivedPacket) {

    }
}
