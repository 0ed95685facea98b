/*
 * Lets the user set a connected speaker's output mode (stereo or mono) and one of four output
 * levels with switches, and sends each user change to the device through KbSoundProtocol. onCreate
 * binds the views and wires every switch and button to this activity. onResume registers this
 * activity as the listener on the KbSoundManager and KbSoundProtocol singletons, binds the service
 * and fills the switches from the selected device's cached state; onPause undoes the binding and
 * receiver registration. The four level switches behave as a radio group, and a command goes out
 * only while the touched switch reports pressed, so switches moved by code do not echo back to the
 * device. Most BLE and protocol callbacks are empty; the handled ones hop to the UI thread to
 * update popups or leave for the unconnected screen.
 */
package com.torvovex.kbsoundirbt.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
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
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

/**
 * Implements the event, timeout, device and connection listener interfaces itself, so a single
 * object receives every callback routed to this screen while it is resumed.
 */
public class SpeakersOutputActivity extends BluetoothActivity implements MessagePopUpListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener,BleDeviceListener,BleConnectionListener, KbSoundEventListner,KbSoundCommandTimeoutListener {

    /**
     * Tag for log lines written from the BLE and protocol callbacks below.
     */
    private static String TAG1 = "eiss_events";              //////// DEV TAGS
    /**
     * Tag for log lines written when the user changes a switch.
     */
    private  static String  TAG2 = "eiss_output_screen";
    private RelativeLayout back_button_layout;
    private TextView mBtIdentifier;
    /**
     * Set to this in onCreate; the anonymous Runnables below use it because inside them this would
     * mean the Runnable, not the activity.
     */
    private SpeakersOutputActivity mActivity;
    private TextView mAboutButton;
    private SwitchCompat mMaxVolumeSwitch;
    private SwitchCompat mMidHighVolumeSwitch;
    private SwitchCompat mMidLowVolumeSwitch;
    private SwitchCompat mLowSwitch;
    /**
     * Checked means stereo and unchecked means mono; its view id is keep_sound_on_switch even
     * though it controls the output mode.
     */
    private SwitchCompat mOutPutModeSwitch;
    /**
     * The mono and stereo labels are recolored by setupStereoModeView to show which mode is
     * active.
     */
    private TextView mMonoTextView;
    private TextView mStereoTextView;
    private ImageView mUserManual;


    /**
     * Entry transition, applied in onCreate as the screen opens.
     */
    private void animationViewFromRightToLeft() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    /**
     * Exit transition, applied in onPause.
     */
    private void animationViewFromLeftToRight() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    /**
     * Releases the service binding and the receiver that onResume set up, so each resume and pause
     * pair stays balanced. activityPaused is what makes the callbacks' isActivityVisible checks
     * skip UI work while the screen is hidden.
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
     * Runs on every return to the screen, so switch positions are reloaded from the device's
     * cached state each time rather than only on creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        KbsoundApplication.activityResumed();
        //enable callbacks
        KbSoundManager.getInstance().setBleDeviceListener(this);
        KbSoundManager.getInstance().setBleConnectionListener(this);
        KbSoundProtocol.getInstance().setKbSoundEventListner(this);
        KbSoundProtocol.getInstance().setKbSoundCommandTimeoutListener(this);
        KbSoundManager.getInstance().RegisterBleReciver(mActivity);

        KbSoundManager.getInstance().bindService(mActivity);
        // updateOutputMode and updateOutputLevel call getState() on the selected device without a
        // null check, so with no device selected the method stops here and the switches keep
        // whatever state they already have.
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null){
            return;
        }
        updateBtIdentifierName();
        updateOutputMode();
        updateOutputLevel();
    }

    @Override
    public void onBluetoothDisabled() {
        startUnconnectedActivity();
    }
    /**
     * finish() removes this screen from the back stack, so pressing back on the unconnected screen
     * does not return here.
     */
    public void startUnconnectedActivity() {
        Intent unconnectedActivity = new Intent(getApplicationContext(), UnconnectedScreenActivity.class);

        startActivity(unconnectedActivity);
        finish();
    }
    /**
     * Only finds views and attaches listeners; the device state is loaded later in onResume. All
     * five switches share onCheckedChanged and the clickable views share onClick, which dispatch
     * on the view id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animationViewFromRightToLeft();
        mActivity = this;
        setContentView(R.layout.activity_speakers_output);
        back_button_layout = (RelativeLayout) findViewById(R.id.back_layout);
        mAboutButton = (TextView) findViewById(R.id.about_button);
        mMonoTextView = (TextView) findViewById(R.id.mono_tv);
        mStereoTextView = (TextView) findViewById(R.id.stereo_tv);
        mBtIdentifier = (TextView) findViewById(R.id.bt_identifier_button);
        mMaxVolumeSwitch = (SwitchCompat) findViewById(R.id.max_volume_switch);
        mMidHighVolumeSwitch = (SwitchCompat) findViewById(R.id.medium_high_volume_switch);
        mMidLowVolumeSwitch = (SwitchCompat) findViewById(R.id.medium_low_volume_switch);
        mLowSwitch = (SwitchCompat) findViewById(R.id.min_volume_switch);
        mUserManual = (ImageView) findViewById(R.id.user_manual_button);

        mUserManual.setOnClickListener(this);
        mBtIdentifier.setOnClickListener(this);

        mOutPutModeSwitch = (SwitchCompat) findViewById(R.id.keep_sound_on_switch);
        mOutPutModeSwitch.setOnCheckedChangeListener(this);
        mMaxVolumeSwitch.setOnCheckedChangeListener(this);
        mMidHighVolumeSwitch.setOnCheckedChangeListener(this);
        mMidLowVolumeSwitch.setOnCheckedChangeListener(this);
        mLowSwitch.setOnCheckedChangeListener(this);
        mAboutButton.setOnClickListener(this);
        back_button_layout.setOnClickListener(this);
    }
    /**
     * Copies the device's cached output mode onto the mode switch. setChecked triggers
     * onCheckedChanged, but the switch is not pressed, so no command is sent. A mode other than
     * the two handled leaves the switch unchanged.
     */
    private void updateOutputMode(){
        KbSoundGattCommands.OutputModeEnum lOutputModeEnum;
        lOutputModeEnum = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getOutputMode();
        switch (lOutputModeEnum) {
            case OUTPUT_STEREO:
                mOutPutModeSwitch.setChecked(true);
                break;
            case OUTPUT_MONO:
                mOutPutModeSwitch.setChecked(false);
                break;
        }
        // Recolors the labels from the switch's actual state. This also covers the case where
        // setChecked did not change the value, because CompoundButton fires its listener only on a
        // real change.
        setupStereoModeView(mOutPutModeSwitch.isChecked());
    }
    /**
     * Turns on only the switch that matches the cached level and relies on onCheckedChanged to
     * clear the others. For example, OUTPUT_MED_LOW checks mMidLowVolumeSwitch; the listener sees
     * isChecked true and isPressed false, sends nothing, and turns off low, mid high and max. If
     * that switch was already on, no callback fires and the others keep their state.
     */
    private void updateOutputLevel(){
        KbSoundGattCommands.OutputLevelEnum lOutputLevelEnum;
        lOutputLevelEnum = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getOutputLevel();
        switch (lOutputLevelEnum) {
            case OUTPUT_MAX:
                mMaxVolumeSwitch.setChecked(true);
                break;
            case OUTPUT_MED_HIGH:
                mMidHighVolumeSwitch.setChecked(true);
                break;
            case OUTPUT_MED_LOW:
                mMidLowVolumeSwitch.setChecked(true);
                break;
            case OUTPUT_MIN:
                mLowSwitch.setChecked(true);
                break;
        }
    }
    /**
     * Also called from onAllInfoReceived, so both the view and the selected device are checked.
     * The text shown is the device's model number.
     */
    private void updateBtIdentifierName(){
        if (mBtIdentifier != null && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice()!=null) {
            mBtIdentifier.setText(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getModelNumber());
        }
    }

    /**
     * The active mode's label is drawn in black and the other in light grey.
     */
    private void setupStereoModeView(Boolean aStereoOn){
        if (aStereoOn){
            mStereoTextView.setTextColor(getResources().getColor(R.color.black));
            mMonoTextView.setTextColor(getResources().getColor(R.color.light_grey));
        } else {
            mStereoTextView.setTextColor(getResources().getColor(R.color.light_grey));
            mMonoTextView.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Ids not listed fall through and the click is ignored.
     */
    @Override
    public void onClick(View aView) {
        switch (aView.getId()){
            case R.id.back_layout:
                onBackPressed();
                break;
            case R.id.bt_identifier_button:
                // Opens the paired-device popup from the identifier text, which shows the current
                // model number.
                ConnectionDevicesPopup.getInstance().displayPairedDevicePopup(mActivity,true,true);
                break;
            case R.id.about_button:
                AboutPopUp.getInstance().displayAboutPopup(this);
                break;
            case R.id.user_manual_button:
                ConnectionDevicesPopup.getInstance().openUserManualWebSite(mActivity);
                break;
        }
    }

    /**
     * isPressed tells a user's touch apart from a setChecked call made by updateOutput* or by the
     * sibling clearing below. Only the pressed case sends a protocol command, so reloading the UI
     * never sends a command back to the device.
     */
    @Override
    public void onCheckedChanged(CompoundButton aButton, boolean isChecked) {
        switch (aButton.getId()){
            case R.id.keep_sound_on_switch:
                if (isChecked){
                    if (mOutPutModeSwitch.isPressed()) {
                        CustomAppLog.log("e", TAG2, "OUTPUT MODE STEREO PRESSED ---> Set OUTPUT MODE STEREO");
                        KbSoundProtocol.getInstance().setOutputMode(KbSoundGattCommands.OutputModeEnum.OUTPUT_STEREO);
                    }
                } else {
                    if (mOutPutModeSwitch.isPressed()) {
                        CustomAppLog.log("i", TAG2, "OUTPUT MODE MONO PRESSED ---> Set OUTPUT MODE MONO");
                        KbSoundProtocol.getInstance().setOutputMode(KbSoundGattCommands.OutputModeEnum.OUTPUT_MONO);
                    }
                }
                // The labels are recolored on every mode change, whether it came from the user or
                // from code.
                setupStereoModeView(isChecked);

                break;
            // Turning a level switch off does nothing here: no command is sent and the other
            // switches are left alone, so all four can end up off.
            case R.id.max_volume_switch:
                if (isChecked){
                    if (mMaxVolumeSwitch.isPressed()) {
                        CustomAppLog.log("i", TAG2, "MAX VOLUME PRESSED ---> Set OUTPUT LEVEL MAX");
                        KbSoundProtocol.getInstance().setOutputLevel(KbSoundGattCommands.OutputLevelEnum.OUTPUT_MAX);
                    }
                    // !isChecked is false at this point. Each of these calls re-enters this method
                    // with isChecked false, which falls through without effect, so clearing the
                    // siblings cannot start a loop.
                    mLowSwitch.setChecked(!isChecked);
                    mMidLowVolumeSwitch.setChecked(!isChecked);
                    mMidHighVolumeSwitch.setChecked(!isChecked);
                }
                break;
            case R.id.medium_high_volume_switch:
                if (isChecked) {
                    if (mMidHighVolumeSwitch.isPressed()) {
                        CustomAppLog.log("i", TAG2, "MID HIGH VOLUME PRESSED ---> Set OUTPUT LEVEL MID HIGH");
                        KbSoundProtocol.getInstance().setOutputLevel(KbSoundGattCommands.OutputLevelEnum.OUTPUT_MED_HIGH);
                    }
                    mLowSwitch.setChecked(!isChecked);
                    mMidLowVolumeSwitch.setChecked(!isChecked);
                    mMaxVolumeSwitch.setChecked(!isChecked);
                }
                break;
            case R.id.medium_low_volume_switch:
                if (isChecked){
                    if (mMidLowVolumeSwitch.isPressed()) {
                        CustomAppLog.log("i", TAG2, "MID LOW VOLUME PRESSED ---> Set OUTPUT LEVEL MID LOW");
                        KbSoundProtocol.getInstance().setOutputLevel(KbSoundGattCommands.OutputLevelEnum.OUTPUT_MED_LOW);
                    }
                    mLowSwitch.setChecked(!isChecked);
                    mMidHighVolumeSwitch.setChecked(!isChecked);
                    mMaxVolumeSwitch.setChecked(!isChecked);
                }
                break;
            case R.id.min_volume_switch:
                if (isChecked){
                    if (mLowSwitch.isPressed()) {
                        CustomAppLog.log("i", TAG2, "LOW VOLUME PRESSED ---> Set OUTPUT LEVEL MIN");
                        KbSoundProtocol.getInstance().setOutputLevel(KbSoundGattCommands.OutputLevelEnum.OUTPUT_MIN);
                    }
                    mMidLowVolumeSwitch.setChecked(!isChecked);
                    mMidHighVolumeSwitch.setChecked(!isChecked);
                    mMaxVolumeSwitch.setChecked(!isChecked);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The log is always written, but the popup is shown only while this screen is visible. It is
     * posted to the UI thread because it touches views.
     */
    @Override
    public void onBleNoDeviceConnected() {
        CustomAppLog.log("e", TAG1, "onBleNoDeviceConnected");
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
     * Device-list callbacks that this screen does not react to are left empty.
     */
    @Override
    public void onTorvovexDeviceFound() {

    }

    @Override
    public void onTorvovexResetDeviceList() {

    }

    /**
     * Both the saved-device store update and the popup list refresh run together on the UI thread,
     * and only while this screen is visible.
     */
    @Override
    public void onTorvovexSavedDeviceNameChanged(final String aNewName, final String aBtAddress) {
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KbSoundSavedInformations.getInstance().updateSavedKbsoundDevice(aNewName,aBtAddress);
                ConnectionDevicesPopup.getInstance().updateSavedDeviceListNames(mActivity);
            }
        });
    }

    /**
     * Model and firmware details are not shown on this screen; only the firmware callback logs.
     */
    @Override
    public void onDeviceModelRecived(String aDeviceModelNumber) {

    }

    @Override
    public void onDeviceModelAndFirmwareRecived(int aFirmwareMajor, int aFirmwareMinor, int aFirmwareSubminor, String aDeviceModelName) {

    }

    @Override
    public void onDeviceFirmwareRecived(String aFirmwareVersion) {
        CustomAppLog.log("e", TAG1, "onDeviceFirmwareRecived: /aFirmwareVersion" + aFirmwareVersion);
    }

    /**
     * Once all device information has arrived, the identifier text is refreshed with the model
     * number.
     */
    @Override
    public void onAllInfoReceived() {
        CustomAppLog.log("e", TAG1, "onAllInfoReceived");
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                updateBtIdentifierName();
            }
        });
    }

    @Override
    public void onCheckBlePasswordReceived(boolean aCorrectPassword) {

    }

    /**
     * Only logged. The mode switch is not moved here; it is refreshed from cached state in
     * onResume.
     */
    @Override
    public void onOutputModeReceived(KbSoundGattCommands.OutputModeEnum aOutputMode) {
        CustomAppLog.log("e", TAG1, "onOutputModeReceived: " + aOutputMode);
    }

    @Override
    public void onMasterStandByStateReceived(boolean aMasterOn) {

    }

    @Override
    public void onBothStandByStateReceived(boolean aMasterState, boolean aAux) {

    }

    @Override
    public void onRemoteIdReceived(String aRemoteId) {

    }

    @Override
    public void onAuxStandByStateReceived(boolean aAuxOn) {

    }

    @Override
    public void onInputModeReceived(int aActualInputNumber, KbSoundGattCommands.InputModeEnum aInputModeEnum) {

    }

    @Override
    public void onChannelReceived(KbSoundGattCommands.ChannelEnum aChannel) {

    }

    @Override
    public void onVolumeReceived(int aVolume) {

    }

    /**
     * Left empty, so a level change reported by the device reaches the switches only on the next
     * onResume.
     */
    @Override
    public void onOutputLevelReceived(KbSoundGattCommands.OutputLevelEnum aOutputLevel) {

    }

    @Override
    public void onAutoPowerStateReceived(int aUnit, boolean aAutoPowerEnable, int aVolume, KbSoundGattCommands.ChannelEnum aAutoPowerChannel, int aDabService, String aFmFrequency) {

    }

    @Override
    public void onAutoPowerDisabledReceived(boolean aEnabled) {

    }

    @Override
    public void onEqualizerModeReceived(KbSoundGattCommands.EqualizerEnum aEqualizer) {

    }

    @Override
    public void onKeepSoundOnStateReceived(boolean aKeepSoundOn) {

    }

    @Override
    public void onInputLevelReceived(int aInputNumber, KbSoundGattCommands.InputLevelEnum aInputLevel) {

    }

    @Override
    public void onAuxOutputStateReceived(boolean aAuxOutputState) {

    }

    @Override
    public void onNumberLineInputsReceived(int aNumberLineInputs) {

    }

    @Override
    public void onA2dpCompleteStatusReceived(boolean aStatus, String aDeviceName) {

    }

    @Override
    public void onIROkReceived(boolean aOK) {

    }

    @Override
    public void onIRStringReceived(String aIrString) {

    }

    @Override
    public void onIRLedReceived(boolean aConfigLed) {

    }

    @Override
    public void onIRFrequencyReceived(String aIRFrequency) {

    }

    @Override
    public void onIRProcessReceived(int aProcessDuration) {

    }

    @Override
    public void onIRNopReceived() {

    }

    @Override
    public void onIRByteReceived(int aIRByteVal) {

    }

    @Override
    public void onIRStatusReceived(boolean aEnabled) {

    }

    @Override
    public void onFmNumberInternalMemoryReceived(int aNumFMMemories) {

    }

    @Override
    public void onDabNumInternalFavReceived(int aNumFavourites) {

    }

    /**
     * Only a zero count closes the connection popup here. With services present, the same three
     * steps run later in onDabServiceCompleteReceived.
     */
    @Override
    public void onDabNumServicesReceived(final int aNum_services) {
        CustomAppLog.log("e", TAG1, "onDabNumServicesReceived aNum_services:" + aNum_services);
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // no DAB services: stop waiting for device info
                if (aNum_services == 0) {
                    ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                    ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                    ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
                }
            }
        });
    }

    @Override
    public void onDabInfoReceived(int aServiceIndex, String aServiceName) {

    }

    @Override
    public void onDabServiceReceived(int aCurrIndex, String aNameServiceStr) {

    }

    @Override
    public void onDabPreviousServiceReceived(int aPrevIndex, String aNameServiceStr) {

    }

    @Override
    public void onDabNextServiceReceived(int aNextIndex, String aNameServiceStr) {

    }

    /**
     * Ends the device-info wait: it cancels the popup's info timeout, refreshes the saved device
     * entry and dismisses the popup, the same steps taken for a zero DAB service count.
     */
    @Override
    public void onDabServiceCompleteReceived(int aCurrentServiceIndex, int aNextServiceIndex, int aPreviousServiceIndex, String aCurrentServiceName, String aNextServiceName, String aPreviousServiceName) {
        CustomAppLog.log("e", TAG1, "onDabServiceCompleteReceived:  aPreviousServiceIndex" + aPreviousServiceIndex + " /aPreviousServiceName:" + aPreviousServiceName
                + " Next Service index:" + aNextServiceIndex + " /Next Service Name:" + aNextServiceName + " /Current Index:" + aCurrentServiceIndex
                + " /Current ServiceName:" + aCurrentServiceName);
        if (!KbsoundApplication.isActivityVisible()) {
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
    public void onDabReadyStatusReceived(boolean aReady, int aServiceCount) {

    }

    @Override
    public void onFmMemoryReceived(int aMemNum) {

    }

    @Override
    public void onFmStationReceived(String aFrequencyStr) {

    }

    @Override
    public void onFmForcedMonoReceived(boolean aForcedMono) {

    }

    @Override
    public void onFmScanLevelReceived(KbSoundGattCommands.ScanLevelEnum aFMScanLevel) {

    }

    @Override
    public void onFmRDSReceived(String aRDS) {

    }

    @Override
    public void onFmReadyStatusReceived(boolean aFmReadyStatus) {

    }

    @Override
    public void onBluetoothIdReceived(String aBluetoothId) {

    }

    @Override
    public void onBluetoothLinkStatusReceived(boolean aBTLinkedStatus) {

    }

    @Override
    public void onBluetoothPasswordReceived(String aBluetoothPassword) {

    }

    @Override
    public void onInputLabelReceived(int aInputNumber, String aInputLabelStr) {

    }

    @Override
    public void onOutputImpedanceReceived(KbSoundGattCommands.OutputImpedanceEnum aOutputImpedanceSetting) {

    }

    @Override
    public void onEqualizerMaskReceived(String aMaskPacket, String aMask1, String aMask2) {

    }

    @Override
    public void onIdealParametersReceived(boolean aHasIdealMode, int aVolume, KbSoundGattCommands.ChannelEnum aChannel, int aDabService, String aFmFrequency, KbSoundGattCommands.EqualizerEnum aEqualizer) {

    }

    @Override
    public void onAllDabInfoReceived(String aAllDabInfo) {

    }

    @Override
    public void onAllFmInfoReceived(String aStationLabel, int aFmPresetNumber, String aRds, KbSoundGattCommands.ScanLevelEnum aFmScanLevelSetting, boolean aForceMonoEnable) {

    }

    @Override
    public void onAllAudioInfoReceived(int aVolume, KbSoundGattCommands.ChannelEnum aAudioChannel, KbSoundGattCommands.EqualizerEnum aEqualizerMode) {

    }

    @Override
    public void onPacketReceived(String aPacketReceivedConcatStrAfterResponseStr) {

    }

    @Override
    public void onTrackReceived(String aTrackString) {

    }

    @Override
    public void onArtistReceived(String aArtistString) {

    }

    @Override
    public void onAlbumReceived(String aAlbumString) {

    }

    /**
     * Leaves for the unconnected screen, but only while this screen is visible.
     */
    @Override
    public void onDisconnectedDeviceClicked() {
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startUnconnectedActivity();
            }
        });
    }

    /**
     * Unlike the other handled callbacks, this one does not check visibility. It registers this
     * activity as the MessagePopUp listener before posting the UI work.
     */
    @Override
    public void onBleDeviceDisconnected() {
        MessagePopUp.getInstance().setMessagePopUpListener(this);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unselecting the device first means a later onResume hits the null check and
                // skips the switch updates. The GATT connection is closed only if one still
                // exists.
                KbSoundManager.getInstance().unSelectKbSoundDevice();
                if (KbSoundManager.getInstance().getCurrentDeviceGatt() != null) {
                    KbSoundManager.getInstance().getCurrentDeviceGatt().disconnect();
                }
                // Without the connection popup on screen, a disconnected message is shown. With it
                // open, its saved-device list is refreshed instead, unless a connection attempt is
                // in progress.
                if (!ConnectionDevicesPopup.getInstance().isPopUpDisplayed()) {
                    MessagePopUp.getInstance().displayDeviceDisconnectedPopUp(mActivity);
                }else {
                    if (!KbSoundManager.getInstance().isConnecting()){
                        ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                    }
                }
            }
        });
    }

    /**
     * Connection-stage callbacks are not used by this screen.
     */
    @Override
    public void onBleConnectionFailed() {

    }

    @Override
    public void onBleGattLocalHostConnectionTerminated(String aAddress) {

    }

    @Override
    public void onBleGattDisConnected() {

    }

    @Override
    public void onBleGattConnected() {

    }

    @Override
    public void onBleServicesDiscovered() {

    }

    @Override
    public void onBleNotificationEnabled() {

    }

    /**
     * Every command timeout callback is empty, so a command that never gets a reply causes no
     * change here.
     */
    @Override
    public void onEqualizerMaskTimeout() {

    }

    @Override
    public void onDabDabNextServiceTimeout() {

    }

    @Override
    public void onPasswordTimeout() {

    }

    @Override
    public void onDabInfoTimeout() {

    }

    @Override
    public void onFmRDSTimeout() {

    }

    @Override
    public void onChannelFmTimeout() {

    }

    @Override
    public void onLinkStatusTimeout() {

    }

    @Override
    public void onRemoteIdTimeout() {

    }

    @Override
    public void onDabPreviousServiceTimeout() {

    }

    @Override
    public void onDabReadyStatusTimeout() {

    }

    @Override
    public void onChannelDabTimeout() {

    }

    @Override
    public void onDabServiceTimeout() {

    }

    @Override
    public void onFirmwareTimeout() {

    }

    @Override
    public void onMasterStandByStateTimeOut() {

    }

    @Override
    public void onAllFmInfoTimeout() {

    }

    @Override
    public void onAllAudioInfoTimeout() {

    }

    @Override
    public void onChannelBtTimeout() {

    }

    @Override
    public void onModelAndFirmwareTimeout() {

    }

    @Override
    public void onModelTimeout() {

    }
}
