/*
 * Shows the settings menu for the selected sound device and sends each tap to the matching
 * sub-screen, the about popup, the paired-device popup or the user manual. onCreate binds the
 * views and wires the taps. onResume makes this activity the device and protocol listener,
 * registers the receiver and binds the service. When a device is selected, onResume also refreshes
 * the enabled buttons, the identifier, the visible buttons and the language label, and onPause
 * undoes the receiver and service steps. The installer flag decides which buttons can be tapped,
 * and the selected device's capabilities decide which are shown. Connection events are moved onto
 * the UI thread with runOnUiThread before they touch popups or views.
 */
package com.torvovex.kbsoundirbt.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;
import com.torvovex.kbsoundirbt.utils.Utils;

import java.util.Locale;

/**
 * Implements one click listener for every tappable view, plus several device and protocol listener
 * interfaces. Most of their callbacks are empty or only log; only the ones that drive popups or
 * refresh the identifier do work.
 */
public class SettingsActivity extends BluetoothActivity implements MessagePopUpListener,View.OnClickListener ,BleDeviceListener , BleConnectionListener , KbSoundEventListner ,
        KbSoundCommandTimeoutListener {

    /**
     * Set to this in onCreate. The anonymous Runnables below need it because inside them this
     * means the Runnable, not the activity.
     */
    private SettingsActivity mActivity;
    private RelativeLayout back_button_layout;
    /**
     * Setting entries shown as text rows. The first five are always clickable, while the last six
     * get or lose their click listener in setupInstallerOrEndUserMode.
     */
    private TextView mAutoPowerOnButton , mKeepSoundOnButton, mIdealModeButton, mDabButton, mAudioChannelsButton , mSpeakersOutputMasterButton ,
            mLineOutputAuxButton, mAudioInputL1Button , mAudioInputL2Button  , mBluetoothButton, mIrRemoteControlUnitButton ;
    /**
     * Each divider pairs with the button of the same name and is shown or hidden together with it,
     * so no separator line is left behind a hidden row.
     */
    private View mAutoPowerOnDivider , mKeepSoundOnDivider,mIdealModeDivider, mDabDivider, mAudioChannelsDivider , mSpeakersOutputMasterDivider ,
            mLineOutputAuxDivider, mAudioInputL1divider , mAudioInputL2Divider  , mBluetoothdivider, mIrRemoteControlUnitdivider ;
    private RelativeLayout mLanguageButton ;
    private LinearLayout mSelectingLanguageLayout;
    private TextView mBtIdentifier, mCurrentLanguageTextView, mAboutButton;
    /**
     * Mirrors the visibility of the language list; it is written only by showLanguageLayout and
     * hideLanguageLayout.
     */
    boolean isLanguageLayoutShown = false ;
    private ImageView mUserManual ;
    /**
     * Log tags: TAG1 for device and protocol events, TAG2 for the language lookup in
     * updateCurrentLanguageDisplay.
     */
    private final static String TAG1 = "eiss_events";
    private final static String TAG2 = "eiss_language";

    /**
     * Slides the new screen in from the right, the forward direction. overridePendingTransition
     * applies to the transition just started or finished, so it is called right after onCreate's
     * super call and at the end of onPause.
     */
    private void animationViewFromRightToLeft(){
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    /**
     * Reverse slide, used when returning from the language screen and whenever this screen pauses.
     */
    private void animationViewFromLeftToRight(){
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Undoes onResume's steps in reverse. The paused mark comes first, so the callbacks that check
     * isActivityVisible return early from then on.
     */
    @Override
    protected void onPause() {
        super.onPause();
        KbsoundApplication.activityPaused();
        // Unbinding and unregistering here pairs with the register and bind in onResume; each
        // resume adds them again.
        KbSoundManager.getInstance().unbindService(mActivity);
        KbSoundManager.getInstance().UnRegisterBleReciver(mActivity);
        animationViewFromLeftToRight();
    }

    /**
     * Re-registers this activity as listener on every resume, so events from the manager and the
     * protocol come here while this screen is in front, even if another screen registered itself
     * meanwhile.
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
        // With no selected device nothing device-specific can be shown.
        // setupSettingButtonsByConnectedDevice dereferences the device without a check, so it must
        // not be reached in that case.
        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null)
            return;
        // Re-applied on each resume so the enabled or greyed state of the installer-only buttons
        // follows the current installer flag.
        setupInstallerOrEndUserMode();
        updateBtIdentifierName();
        setupSettingButtonsByConnectedDevice();
        updateCurrentLanguageDisplay();
    }

    /**
     * Losing Bluetooth leaves this screen for the unconnected screen.
     */
    @Override
    public void onBluetoothDisabled() {
        startUnconnectedActivity();
    }

    /**
     * finish() removes this screen from the back stack, so back from the unconnected screen does
     * not return to a settings menu without a device.
     */
    public void startUnconnectedActivity() {
        Intent intent = new Intent(getApplicationContext(), UnconnectedScreenActivity.class );
        startActivity(intent);
        finish();
    }

    /**
     * True only when the intent carries LANGUAGE_KEY with the value LANGUAGE_KEY. With no extras,
     * getExtras() returns null. A missing key makes get() return null. In both cases the resulting
     * exception is caught and the answer is false.
     */
    private boolean isStartingFromLanguageActivity()    {
        try{
            return (getIntent().getExtras().get(ActivitiesKeys.LANGUAGE_KEY).equals(ActivitiesKeys.LANGUAGE_KEY));
        } catch (Exception e)   {
            return false ;
        }
    }

    /**
     * Puts the same key and value pair that isStartingFromLanguageActivity checks for, then
     * finishes this screen so it is not left under the main screen.
     */
    public void startMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class );
        intent.putExtra(ActivitiesKeys.LANGUAGE_KEY , ActivitiesKeys.LANGUAGE_KEY);
        startActivity(intent);
        finish();

    }

    /**
     * super finishes this screen first. When it was opened from the language screen, the main
     * screen is then started as well, so back leads there rather than to whatever lies below.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(isStartingFromLanguageActivity())
            startMainActivity();
    }

    /**
     * Called once per instance. All view lookups must happen after setContentView, and the button
     * setup at the end needs those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arriving from the language screen slides in from the left, like a return; any other
        // entry slides in from the right.
        if (isStartingFromLanguageActivity())
            animationViewFromLeftToRight();
        else
            animationViewFromRightToLeft();

        // Assigned before any listener or Runnable can read it.
        mActivity = this ;
        setContentView(R.layout.activity_settings);
        back_button_layout =(RelativeLayout)findViewById(R.id.back_layout) ;
        mAutoPowerOnButton = (TextView) findViewById(R.id.auto_power_on_button);
        mAutoPowerOnDivider = findViewById(R.id.auto_power_on_divider) ;
        mKeepSoundOnButton = (TextView) findViewById(R.id.keep_sound_on_button);
        mKeepSoundOnDivider = findViewById(R.id.keep_sound_on_divider) ;
        mIdealModeButton = (TextView) findViewById(R.id.ideal_mode_button);
        mIdealModeDivider = findViewById(R.id.ideal_mode_divider) ;
        mDabButton = (TextView) findViewById(R.id.dab_button);
        mDabDivider = findViewById(R.id.dab_divider) ;
        mAudioChannelsButton = (TextView) findViewById(R.id.audio_channels_button);
        mAudioChannelsDivider = findViewById(R.id.audio_channels_divider) ;
        mSpeakersOutputMasterButton = (TextView) findViewById(R.id.speakers_output_master_button);
        mSpeakersOutputMasterDivider = findViewById(R.id.speakers_output_master_divider) ;
        mLineOutputAuxButton = (TextView) findViewById(R.id.line_output_aux_button);
        mLineOutputAuxDivider = findViewById(R.id.line_output_aux_divider) ;
        mAudioInputL1Button = (TextView) findViewById(R.id.audio_input_l1_button);
        mAudioInputL1divider = findViewById(R.id.audio_input_l1_divider) ;
        mAudioInputL2Button = (TextView) findViewById(R.id.audio_input_l2_button);
        mAudioInputL2Divider = findViewById(R.id.audio_input_l2_divider) ;
        mBluetoothButton = (TextView) findViewById(R.id.bluetooth_button);
        mBluetoothdivider = findViewById(R.id.bluetooth_divider) ;
        mIrRemoteControlUnitButton = (TextView) findViewById(R.id.ir_remote_control_unit_button);
        mIrRemoteControlUnitdivider = findViewById(R.id.ir_remote_control_unit_divider) ;
        mSelectingLanguageLayout = (LinearLayout) findViewById(R.id.selecting_language_layout) ;
        mLanguageButton = (RelativeLayout)findViewById(R.id.language_button) ;
        mAboutButton = (TextView) findViewById(R.id.about_button);
        mBtIdentifier = (TextView) findViewById(R.id.bt_identifier_button);
        mUserManual = (ImageView)findViewById(R.id.user_manual_button) ;
        mCurrentLanguageTextView = (TextView) findViewById(R.id.current_language_tv);

        // Only the always-available entries and the header controls are wired here. The six
        // installer-only buttons get their listener, or lose it, in setupInstallerOrEndUserMode.
        mAutoPowerOnButton .setOnClickListener(this);
        mKeepSoundOnButton.setOnClickListener(this);
        mIdealModeButton .setOnClickListener(this);
        mDabButton.setOnClickListener(this);
        mAudioChannelsButton.setOnClickListener(this);
        mUserManual.setOnClickListener(this);
        mBtIdentifier.setOnClickListener(this);
        mAboutButton.setOnClickListener(this);
        back_button_layout.setOnClickListener(this);
        mLanguageButton.setOnClickListener(this);

        // The language list starts registered but hidden; hideLanguageLayout also resets
        // isLanguageLayoutShown to false.
        initLanguageButton();
        hideLanguageLayout();
        // To enable the settings setting for the installer and end user
        setupInstallerOrEndUserMode();
        // Reads the selected device, so it is skipped with none selected, as in onResume.
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null) {
            // Only the visibility pass needs the guard; setupInstallerOrEndUserMode reads just the
            // installer flag.
            setupSettingButtonsByConnectedDevice();
        }
    }

    /**
     * Chooses the label from the app's stored language, or from the default locale's language code
     * when none is stored, and converts the code to display text with
     * Utils.convertLocaleCodeToString. For example, an empty stored value with a default locale of
     * "fr" passes "fr" to the converter.
     */
    private void updateCurrentLanguageDisplay() {

        String theCurrentLanguage = KbsoundApplication.getCurrentLanguage() ;
        CustomAppLog.log("i", TAG2,  "theCurrentLanguage:" + theCurrentLanguage);
        String theAppLangauge =  Locale.getDefault().getLanguage() ;
        CustomAppLog.log("i", TAG2,  "App Language:" + theAppLangauge);
        Resources systenResources = mActivity.getResources();
        // The system language is only logged; it plays no part in choosing the label.
        String theSystemLangauge =  Resources.getSystem().getConfiguration().locale.getLanguage();
        CustomAppLog.log("i", TAG2,  "theSystemLangauage:" + theSystemLangauge);
        String theSavedLanguageString = "";
        // Fall back to the app locale when no language has been chosen
        if (theCurrentLanguage.isEmpty())
            theSavedLanguageString = Utils.convertLocaleCodeToString(mActivity, theAppLangauge);
        else
            theSavedLanguageString = Utils.convertLocaleCodeToString(mActivity, theCurrentLanguage);
        mCurrentLanguageTextView.setText(theSavedLanguageString);

    }


    /**
     * Wires the ten language entries to the same onClick; their ids match none of its cases, so
     * tapping them starts nothing there.
     */
    private void initLanguageButton()    {
        findViewById(R.id.deutsch_button).setOnClickListener(this);
        findViewById(R.id.english_button).setOnClickListener(this);
        findViewById(R.id.spanish_button).setOnClickListener(this);
        findViewById(R.id.french_button).setOnClickListener(this);
        findViewById(R.id.netherland_button).setOnClickListener(this);
        findViewById(R.id.norsk_button).setOnClickListener(this);
        findViewById(R.id.polskie_button).setOnClickListener(this);
        findViewById(R.id.portuguais_button).setOnClickListener(this);
        findViewById(R.id.rusian_button).setOnClickListener(this);
        findViewById(R.id.italian_button).setOnClickListener(this);
    }

    /**
     * Shows the selected device's model number. Both guards return without change when the view or
     * the device is missing, so it can be called from onResume and from onAllInfoReceived at any
     * time.
     */
    private void updateBtIdentifierName()  {
        if(mBtIdentifier == null)
            return;
        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null)
            return;
        mBtIdentifier.setText(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getModelNumber());
    }

    /**
     * In installer mode the six advanced buttons are drawn black and get this click listener.
     * Otherwise they are drawn light grey and their listener is set to null, so a tap does
     * nothing. Their visibility is left to setupSettingButtonsByConnectedDevice.
     */
    public void setupInstallerOrEndUserMode() {
        if (KbsoundApplication.isInstallerMode()){

            mSpeakersOutputMasterButton .setTextColor(getResources().getColor(R.color.black));
            mSpeakersOutputMasterButton.setOnClickListener(this);
            mLineOutputAuxButton.setTextColor(getResources().getColor(R.color.black));
            mLineOutputAuxButton.setOnClickListener(this);
            mAudioInputL1Button.setTextColor(getResources().getColor(R.color.black));
            mAudioInputL1Button.setOnClickListener(this);
            mAudioInputL2Button.setTextColor(getResources().getColor(R.color.black));
            mAudioInputL2Button.setOnClickListener(this);
            mBluetoothButton.setTextColor(getResources().getColor(R.color.black));
            mBluetoothButton.setOnClickListener(this);
            mIrRemoteControlUnitButton.setTextColor(getResources().getColor(R.color.black));
            mIrRemoteControlUnitButton.setOnClickListener(this);
        } else {
            mSpeakersOutputMasterButton.setTextColor(getResources().getColor(R.color.light_grey));
            mSpeakersOutputMasterButton.setOnClickListener(null);
            mLineOutputAuxButton.setTextColor(getResources().getColor(R.color.light_grey));
            mLineOutputAuxButton.setOnClickListener(null);
            mAudioInputL1Button.setTextColor(getResources().getColor(R.color.light_grey));
            mAudioInputL1Button.setOnClickListener(null);
            mAudioInputL2Button.setTextColor(getResources().getColor(R.color.light_grey));
            mAudioInputL2Button.setOnClickListener(null);
            mBluetoothButton.setTextColor(getResources().getColor(R.color.light_grey));
            mBluetoothButton.setOnClickListener(null);
            mIrRemoteControlUnitButton.setTextColor(getResources().getColor(R.color.light_grey));
            mIrRemoteControlUnitButton.setOnClickListener(null);
        }
    }

    /**
     * Precondition: a device is selected, since each check dereferences it directly. For every
     * capability flag, the button and its divider are both VISIBLE, or both GONE. GONE removes
     * them from the layout, leaving no gap. The keep-sound-on and IR remote buttons are not
     * touched here and keep their layout visibility.
     */
    private void setupSettingButtonsByConnectedDevice()   {
        //setup auto power button
        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasSettingAutoPowerOnScreen())    {
            mAutoPowerOnButton.setVisibility(View.VISIBLE);
            mAutoPowerOnDivider.setVisibility(View.VISIBLE);
        } else {
            mAutoPowerOnButton.setVisibility(View.GONE);
            mAutoPowerOnDivider.setVisibility(View.GONE);
        }

        // setup ideal mode button
        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasSettingIdealModeScreen())    {
            mIdealModeButton.setVisibility(View.VISIBLE);
            mIdealModeDivider.setVisibility(View.VISIBLE);
        } else {
            mIdealModeButton.setVisibility(View.GONE);
            mIdealModeDivider.setVisibility(View.GONE);
        }


        //setup dab button
        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasSettingDabScreen())    {
            mDabButton.setVisibility(View.VISIBLE);
            mDabDivider.setVisibility(View.VISIBLE);
        } else {
            mDabButton.setVisibility(View.GONE);
            mDabDivider.setVisibility(View.GONE);
        }

        //setup audio channel button
        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasSettingAudioChannelsScreen())    {
            mAudioChannelsButton.setVisibility(View.VISIBLE);
            mAudioChannelsDivider.setVisibility(View.VISIBLE);
        } else {
            mAudioChannelsButton.setVisibility(View.GONE);
            mAudioChannelsDivider.setVisibility(View.GONE);
        }

        //setup speakers master button
        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasSettingSpeakersOutputScreen()) {
            // A hidden button keeps the click listener set by setupInstallerOrEndUserMode, but a
            // GONE view receives no taps.
            mSpeakersOutputMasterButton .setVisibility(View.VISIBLE);
            mSpeakersOutputMasterDivider.setVisibility(View.VISIBLE);
        } else {
            mSpeakersOutputMasterButton .setVisibility(View.GONE);
            mSpeakersOutputMasterDivider.setVisibility(View.GONE);
        }

//setup Line Output button
        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasSettingLineOutputScreen())  {
            mLineOutputAuxButton.setVisibility(View.VISIBLE);
            mLineOutputAuxDivider.setVisibility(View.VISIBLE);
        } else {
            mLineOutputAuxButton.setVisibility(View.GONE);
            mLineOutputAuxDivider.setVisibility(View.GONE);
        }

        //setup audio Input L1 button
        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasSettingAudioInputL1Screen())    {
            mAudioInputL1Button.setVisibility(View.VISIBLE);
            mAudioInputL1divider.setVisibility(View.VISIBLE);
        } else {
            mAudioInputL1Button.setVisibility(View.GONE);
            mAudioInputL1divider.setVisibility(View.GONE);
        }

        //setup audio Input L2 button
        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasSettingAudioInputL2Screen())    {
            mAudioInputL2Button.setVisibility(View.VISIBLE);
            mAudioInputL2Divider.setVisibility(View.VISIBLE);
        } else {
            mAudioInputL2Button.setVisibility(View.GONE);
            mAudioInputL2Divider.setVisibility(View.GONE);
        }

//setup Bluetooth button
        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasSettingBluetoothIdScreen())  {
            mBluetoothButton.setVisibility(View.VISIBLE);
            mBluetoothdivider.setVisibility(View.VISIBLE);
        } else {
            mBluetoothButton.setVisibility(View.GONE);
            mBluetoothdivider.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the language list and records it in isLanguageLayoutShown.
     */
    private void showLanguageLayout() {
        mSelectingLanguageLayout.setVisibility(View.VISIBLE);
        isLanguageLayoutShown = true ;
    }

    /**
     * Hides the language list with GONE so it takes no space, and clears the flag.
     */
    private void hideLanguageLayout()   {
        mSelectingLanguageLayout.setVisibility(View.GONE);
        isLanguageLayoutShown = false ;
    }

    /**
     * The sub-screen launchers below start without finishing this screen, so back on a sub-screen
     * returns here.
     */
    public void startAutoPowerOnActivity() {
             Intent intent = new Intent(getApplicationContext(), AutoPowerOnActivity.class );
              startActivity(intent);
    }

    /**
     * Opened by the keep_sound_on_button entry in onClick.
     */
    public void startOutOfRangeActivity() {
        Intent intent = new Intent(getApplicationContext(), OutOfRangeActivity.class );
        startActivity(intent);
    }

    public void startIdealModeActivity() {
        Intent intent = new Intent(getApplicationContext(), IdealModeActivity.class );
        startActivity(intent);
    }

    public void startDabSettingsActivity() {
        Intent intent = new Intent(getApplicationContext(), DabActivity.class );
        startActivity(intent);
    }

    public void startAudioChannelsActivity() {
        Intent intent = new Intent(getApplicationContext(), AudioChannelsActivity.class );
        startActivity(intent);
    }

    public void startSpeakersOutputActivity() {
        Intent intent = new Intent(getApplicationContext(), SpeakersOutputActivity.class );
        startActivity(intent);
    }

    public void startLineOutputActivity() {
        Intent intent = new Intent(getApplicationContext(), LineOutputActivity.class );
        startActivity(intent);
    }

    /**
     * The tapped button's id picks the extra. Line input 1 puts AUDIO_INPUT_L1_KEY, line input 2
     * puts AUDIO_INPUT_L2_KEY, and in each case the key is also the value. Any other id starts the
     * screen with no input extra.
     */
    public void startAudioInputActivity(int aInputId) {
        Intent intent = new Intent(getApplicationContext(), AudioInputActivity.class );
        if(aInputId == R.id.audio_input_l1_button)
            intent.putExtra(ActivitiesKeys.AUDIO_INPUT_L1_KEY , ActivitiesKeys.AUDIO_INPUT_L1_KEY);
        else if(aInputId == R.id.audio_input_l2_button)
            intent.putExtra(ActivitiesKeys.AUDIO_INPUT_L2_KEY , ActivitiesKeys.AUDIO_INPUT_L2_KEY);
        startActivity(intent);
    }

    public void startBluetoothSettingsActivity() {
        Intent intent = new Intent(getApplicationContext(), BluetoothSettingsActivity.class );
        startActivity(intent);
    }

    /**
     * Reached only in installer mode, since that is the only time the IR button has a click
     * listener.
     */
    public void startIrControlUnitActivity() {
        Intent intent = new Intent(getApplicationContext(), IRremoteControlActivity.class );
        startActivity(intent);
    }

    /**
     * The language is chosen on a separate screen; isStartingFromLanguageActivity and the
     * left-to-right slide handle the way back.
     */
    public void startLanguageActivity() {
        Intent intent = new Intent(getApplicationContext(), LanguageActivity.class );
        startActivity(intent);
    }

    /**
     * Dispatches on the tapped view's id; views whose id has no case here do nothing on tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.about_button  :
                AboutPopUp.getInstance().displayAboutPopup(this);
                break ;
/////////////////////////////     USER_MANUAL       //////////////////////////////////////////////////////////
            case R.id.user_manual_button    :
                // Both popup singletons receive the activity, not the Runnable or an application
                // context, because they open UI for it.
                ConnectionDevicesPopup.getInstance().openUserManualWebSite(mActivity);
                break ;

            case R.id.auto_power_on_button  :
                startAutoPowerOnActivity();
                break;
            case R.id.ideal_mode_button     :
                startIdealModeActivity();
                break;
            case R.id.dab_button            :
                startDabSettingsActivity();
                break;
            case R.id.audio_channels_button :
                startAudioChannelsActivity();
                break;
            case R.id.speakers_output_master_button :
                startSpeakersOutputActivity();
                break;
            case R.id.line_output_aux_button:
                startLineOutputActivity();
                break;
            case R.id.audio_input_l1_button :
                startAudioInputActivity(R.id.audio_input_l1_button);
                break;
            case R.id.audio_input_l2_button :
                startAudioInputActivity(R.id.audio_input_l2_button);
                break;
            case R.id.ir_remote_control_unit_button :
                startIrControlUnitActivity();
                break;
            case R.id.bluetooth_button :
                startBluetoothSettingsActivity();
                break;

            case R.id.keep_sound_on_button  :
                startOutOfRangeActivity();
                break;

            case R.id.language_button   :
                startLanguageActivity();
                break ;
            // Routes the on-screen back control through onBackPressed, so the language-screen
            // check there applies to both back paths.
            case R.id.back_layout:
                onBackPressed();
                break;

            case R.id.bt_identifier_button   :
                // Opens the paired-device popup with both boolean options set to true.
                ConnectionDevicesPopup.getInstance().displayPairedDevicePopup(mActivity,true,true);
                break ;
        }
    }

    /**
     * Skipped while the screen is paused. Otherwise the popup update is posted to the UI thread
     * because the event may arrive on another thread.
     */
    @Override
    public void onBleNoDeviceConnected() {
        CustomAppLog.log("e", TAG1, "onBleNoDeviceConnected");
        if(!KbsoundApplication.isActivityVisible())
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConnectionDevicesPopup.getInstance().showNoDeviceConnected();
            }
        });
    }

    /**
     * Unlike the other handlers, this one has no visibility check. The popup listener is set first
     * so the disconnected popup reports back to this activity.
     */
    @Override
    public void onBleDeviceDisconnected() {
        MessagePopUp.getInstance().setMessagePopUpListener(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The device is deselected before its GATT link is dropped. The disconnect call is
                // guarded because the connection object may already be gone.
                KbSoundManager.getInstance().unSelectKbSoundDevice();
                if (KbSoundManager.getInstance().getCurrentDeviceGatt() != null)
                    KbSoundManager.getInstance().getCurrentDeviceGatt().disconnect();
                // If the connection popup is not open, the disconnected message is shown. If it is
                // open and no connection attempt is running, its saved-device list is refreshed.
                // If a connection is in progress, nothing is shown.
                if (!ConnectionDevicesPopup.getInstance().isPopUpDisplayed())
                    MessagePopUp.getInstance().displayDeviceDisconnectedPopUp(mActivity);
                else if (!KbSoundManager.getInstance().isConnecting())
                    ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);

            }
        });
    }

    /**
     * A device rename updates the stored record for that address and then the names listed in the
     * connection popup; the parameters are final so the Runnable can read them.
     */
    @Override
    public void onTorvovexSavedDeviceNameChanged(final String aNewName, final String aBtAddress) {
        if(!KbsoundApplication.isActivityVisible())
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KbSoundSavedInformations.getInstance().updateSavedKbsoundDevice(aNewName,aBtAddress);
                ConnectionDevicesPopup.getInstance().updateSavedDeviceListNames(mActivity);
            }
        });
    }

    /**
     * Once the device has sent its information, the identifier row is refreshed on the UI thread
     * to show the model number.
     */
    @Override
    public void onAllInfoReceived() {
        CustomAppLog.log("e", TAG1, "onAllInfoReceived");
        if(!KbsoundApplication.isActivityVisible())
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateBtIdentifierName();
            }
        });
    }

    /**
     * Tapping the disconnected device in the popup sends the user to the unconnected screen, which
     * also finishes this one.
     */
    @Override
    public void onDisconnectedDeviceClicked() {
        if(!KbsoundApplication.isActivityVisible())
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startUnconnectedActivity();
            }
        });
    }

    /**
     * Logged only; this screen does not show the firmware version.
     */
    @Override
    public void onDeviceFirmwareRecived(String aFirmwareVersion) {
        CustomAppLog.log("e", TAG1, "onDeviceFirmwareRecived: " + "/aFirmwareVersion" + aFirmwareVersion);
    }

    /**
     * The empty handlers from here on are required by the listener interfaces; this screen takes
     * no action on those events.
     */
    @Override
    public void onVolumeReceived(int aVolume) {
    }

    @Override
    public void onChannelReceived(KbSoundGattCommands.ChannelEnum aChannel) {
    }

    @Override
    public void onEqualizerModeReceived(KbSoundGattCommands.EqualizerEnum aEqualizerMode) {
    }

    @Override
    public void onDeviceModelRecived(String aDeviceModel) {
    }

    @Override
    public void onDeviceModelAndFirmwareRecived(int aFirmwareMajor, int aFirmwareMinor, int aFirmwareSubminor, String aModel) {
    }

    /**
     * Connection-level events below are empty here; disconnection is handled through
     * onBleDeviceDisconnected instead.
     */
    @Override
    public void onBleServicesDiscovered() {
    }

    @Override
    public void onBleConnectionFailed() {

    }

    @Override
    public void onBleGattConnected() {
    }

    @Override
    public void onBleGattDisConnected() {

    }

    @Override
    public void onBleGattLocalHostConnectionTerminated(String aMessage) {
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
     * Command timeouts are ignored on this screen.
     */
    @Override
    public void onChannelFmTimeout() {
    }

    @Override
    public void onChannelBtTimeout() {
    }

    @Override
    public void onChannelDabTimeout() {
    }

    @Override
    public void onFmStationReceived(String aFmStation) {
    }

    @Override
    public void onFmRDSReceived(String aFmRDS) {
    }

    @Override
    public void onFmMemoryReceived(int aMemoryPostion) {
    }

    @Override
    public void onFmRDSTimeout() {
    }

    @Override
    public void onDabInfoReceived(int anIndex, String aDabServiceLabel) {
    }

    @Override
    public void onDabInfoTimeout() {
    }

    @Override
    public void onTrackReceived(String aTrack) {
    }

    @Override
    public void onArtistReceived(String aArtist) {
    }

    @Override
    public void onAlbumReceived(String aAlbum) {
    }

    /**
     * Password and identifier results are only logged; showing them is left to other screens.
     */
    @Override
    public void onCheckBlePasswordReceived(boolean arePasswordOk) {
        CustomAppLog.log("e", TAG1, "onCheckBlePasswordReceived: " + arePasswordOk);
    }

    @Override
    public void onBluetoothPasswordReceived(String aBluetoothPassword) {
        CustomAppLog.log("e", TAG1, "onBluetoothPasswordReceived");
    }

    @Override
    public void onBluetoothIdReceived(String aBluetoothId) {
        CustomAppLog.log("e", TAG1, "onBluetoothIdReceived: " + aBluetoothId);
    }

    @Override
    public void onRemoteIdReceived(String aRemoteIdId) {
        CustomAppLog.log("e", TAG1, "onRemoteIdReceived: " + aRemoteIdId);
    }

    @Override
    public void onRemoteIdTimeout() {
    }

    @Override
    public void onPasswordTimeout() {
    }

    @Override
    public void onModelAndFirmwareTimeout() {
    }

    @Override
    public void onModelTimeout() {
    }

    @Override
    public void onFirmwareTimeout() {
    }

    /**
     * Stand-by, equalizer mask and DAB navigation events are not used by this menu.
     */
    @Override
    public void onMasterStandByStateReceived(boolean aMasterState) {
    }

    @Override
    public void onAuxStandByStateReceived(boolean anAuxState) {
    }

    @Override
    public void onBothStandByStateReceived(boolean aMasterOn, boolean anAuxMode) {
    }

    @Override
    public void onMasterStandByStateTimeOut() {
    }

    @Override
    public void onEqualizerMaskReceived(String aEqualizerMask, String aMask1, String aMask2) {
    }

    @Override
    public void onEqualizerMaskTimeout() {
    }

    @Override
    public void onDabNumInternalFavReceived(int aNumFav) {
    }

    @Override
    public void onDabPreviousServiceReceived(int aPrevious, String aName) {
    }

    @Override
    public void onDabNextServiceReceived(int aNext, String aName) {
    }

    /**
     * A count of zero DAB services ends the connection flow: the pending info timeouts are
     * cancelled, the saved-device list is refreshed and the popup is dismissed. For example, 0
     * runs all three steps, while 5 only logs.
     */
    @Override
    public void onDabNumServicesReceived(final int aNumServices) {
        CustomAppLog.log("e", TAG1, "onDabNumServicesReceived aNum_services:" + aNumServices);
        if(!KbsoundApplication.isActivityVisible())
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (aNumServices == 0) {
                    ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                    ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                    ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
                }
            }
        });
    }

    /**
     * DAB readiness and service navigation results are not used here.
     */
    @Override
    public void onDabReadyStatusReceived(boolean aReady, int aServiceCount) {
    }

    @Override
    public void onDabReadyStatusTimeout() {
    }

    @Override
    public void onDabPreviousServiceTimeout() {
    }

    @Override
    public void onDabDabNextServiceTimeout() {
    }

    /**
     * Output settings are only logged, if at all; their own sub-screens act on them.
     */
    @Override
    public void onOutputImpedanceReceived(KbSoundGattCommands.OutputImpedanceEnum aOutputImpedance) {
    }

    @Override
    public void onOutputModeReceived(KbSoundGattCommands.OutputModeEnum aOutputMode) {
        CustomAppLog.log("e", TAG1, "onOutputModeReceived: " + aOutputMode);
    }

    @Override
    public void onOutputLevelReceived(KbSoundGattCommands.OutputLevelEnum anOutputLevel) {
        CustomAppLog.log("e", TAG1, "onOutputLevelReceived: " + anOutputLevel);
    }

    @Override
    public void onAutoPowerStateReceived(int aUnit, boolean aEnabled, int aVolume, KbSoundGattCommands.ChannelEnum aChannel, int aDabService, String aFmFrequency) {
    }

    @Override
    public void onAutoPowerDisabledReceived(boolean aState) {
    }

    @Override
    public void onPacketReceived(String aPacket) {
    }

    @Override
    public void onDabServiceReceived(int anIndex, String aDabServiceLabel) {
    }

    @Override
    public void onDabServiceTimeout() {
    }

    /**
     * Unlike onDabNumServicesReceived, this runs the same three popup steps for any content. It
     * cancels the timeouts first so none can fire against a popup being dismissed.
     */
    @Override
    public void onDabServiceCompleteReceived(int aCurrentIndex, int aNextIndex, int aPreviousIndex, String aCurrentServiceName, String aNextServiceName, String aPreviousServiceName) {
        CustomAppLog.log("e", TAG1, "onDabServiceCompleteReceived:  aPreviousServiceIndex" + aPreviousIndex + " /aPreviousServiceName:" + aPreviousServiceName + " Next Service index:" + aNextIndex + " /Next Service Name:" + aNextServiceName + " /Current Index:" + aCurrentIndex + " /Current ServiceName:" + aCurrentServiceName);
     if(!KbsoundApplication.isActivityVisible())
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
            }
        });
    }

    /**
     * FM, A2DP and link-status results are not used on this screen.
     */
    @Override
    public void onA2dpCompleteStatusReceived(boolean aDeviceStatus, String aRemoteId) {
    }

    @Override
    public void onFmReadyStatusReceived(boolean aReady) {
    }

    @Override
    public void onLinkStatusTimeout() {
    }

    @Override
    public void onAllFmInfoReceived(String aFmFrequency, int aFmMemoryLocation, String aRds, KbSoundGattCommands.ScanLevelEnum aFmScanLevel, boolean aForcedMonoMode) {
    }

    @Override
    public void onAllFmInfoTimeout() {
    }

    @Override
    public void onFmScanLevelReceived(KbSoundGattCommands.ScanLevelEnum aScanLevel) {
    }

    /**
     * Logged only, to trace the connection state.
     */
    @Override
    public void onBluetoothLinkStatusReceived(boolean aLinkStatus) {
        CustomAppLog.log("e", TAG1, "onBluetoothLinkStatusReceived: " + aLinkStatus);
    }

    @Override
    public void onIdealParametersReceived(boolean aIdealParametersOn, int aIdealParametersVolumeLevel, KbSoundGattCommands.ChannelEnum aIdealParametersChannel, int aIdealParametersSource, String aFmFrequency, KbSoundGattCommands.EqualizerEnum aIdealParametersEqualizer) {
    }

    @Override
    public void onFmForcedMonoReceived(boolean isFmForcedMono) {
    }

    @Override
    public void onFmNumberInternalMemoryReceived(int aNumber) {

    }

    /**
     * The results below for keep-sound-on, line inputs, aux output and IR are logged with TAG1 and
     * change nothing on screen.
     */
    @Override
    public void onKeepSoundOnStateReceived(boolean aKeepSoundOnState) {
        CustomAppLog.log("e", TAG1, "onKeepSoundOnStateReceived: " + aKeepSoundOnState);
    }

    @Override
    public void onNumberLineInputsReceived(int aNumberOfInputs) {
        CustomAppLog.log("e", TAG1, "onNumberLineInputsReceived: " + aNumberOfInputs);
    }
    /**
     * aInputId tells which line input the mode belongs to; it is only logged here.
     */
    @Override
    public void onInputModeReceived(int aInputId, KbSoundGattCommands.InputModeEnum aInputMode) {
        CustomAppLog.log("e", TAG1, "onInputModeReceived: " + aInputId + " /anInputMode: " + aInputMode);
    }

    @Override
    public void onInputLevelReceived(int aInputId, KbSoundGattCommands.InputLevelEnum aInputLevel) {
        CustomAppLog.log("e", TAG1, "onInputLevelReceived: " + aInputId + " /anInputLevel: " + aInputLevel);
    }

    @Override
    public void onInputLabelReceived(int aInputId, String anInputLabel) {
        CustomAppLog.log("e", TAG1, "onInputLabelReceived: " + aInputId + " /anInputLabel: " + anInputLabel);
    }

    @Override
    public void onAllDabInfoReceived(String aAllDabInfo) {
    }

    @Override
    public void onAuxOutputStateReceived(boolean isAuxOutputOn) {
        CustomAppLog.log("e", TAG1, "onAuxOutputStateReceived: " + isAuxOutputOn);

    }

    /**
     * IR status and learning progress are logged only; the IR screen itself is opened through
     * onClick.
     */
    @Override
    public void onIRStatusReceived(boolean aEnabled) {
        CustomAppLog.log("e", TAG1, "onIRStatusReceived: " + aEnabled);
    }

    @Override
    public void onIRLedReceived(boolean aIsIrLedByteOn) {
        CustomAppLog.log("e", TAG1, "onIRLedReceived: " + aIsIrLedByteOn);
    }

    @Override
    public void onIRStringReceived(String aIrString) {
        CustomAppLog.log("e", TAG1, "onIRStringReceived: " + aIrString);
    }

    @Override
    public void onIRFrequencyReceived(String aIrFrequencies) {
        CustomAppLog.log("e", TAG1, "onIRFrequencyReceived: " + aIrFrequencies);
    }

    @Override
    public void onIRNopReceived() {
        CustomAppLog.log("e", TAG1, "onIRNopReceived");
    }

    @Override
    public void onIRByteReceived(int anIrByteNumber) {
        CustomAppLog.log("e", TAG1, "onIRByteReceived: " + anIrByteNumber);
    }

    @Override
    public void onIROkReceived(boolean aOk) {
        CustomAppLog.log("e", TAG1, "onIROkReceived: " + aOk);
    }

    @Override
    public void onIRProcessReceived(int aProcessDuration) {
        CustomAppLog.log("e", TAG1, "onIRProcessReceived: " + aProcessDuration);
    }

    /**
     * Combined audio information and its timeout are ignored by this menu.
     */
    @Override
    public void onAllAudioInfoReceived(int aVolume, KbSoundGattCommands.ChannelEnum aChannel, KbSoundGattCommands.EqualizerEnum anEqualizerMode) {

    }

    @Override
    public void onAllAudioInfoTimeout() {

    }
}
