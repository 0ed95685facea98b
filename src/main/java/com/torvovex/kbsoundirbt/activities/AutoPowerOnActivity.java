/*
 * Shows and edits the auto power-on settings of the currently selected sound device, with one
 * switch for the master output and one for the aux output. On resume it registers itself with the
 * KbSoundManager and KbSoundProtocol singletons for device, connection, event and timeout
 * callbacks, registers the BLE receiver and binds the service, and onPause undoes the service and
 * receiver steps. A user touching a switch sends a control command through KbSoundProtocol.
 * Incoming protocol events are moved onto the UI thread with runOnUiThread, and several handlers
 * drop them while KbsoundApplication reports the activity hidden. Loss of Bluetooth or of the
 * device leads to popups or to the unconnected screen.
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
import com.torvovex.kbsoundirbt.models.KbSoundDevice;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

public class AutoPowerOnActivity extends BluetoothActivity implements MessagePopUpListener,View.OnClickListener , BleDeviceListener, BleConnectionListener, KbSoundEventListner,KbSoundCommandTimeoutListener {

    /**
     * TAG1 tags logs from protocol and BLE event handlers, while TAG2 tags the logs that show,
     * hide and rebuild the auto power-on description.
     */
    private static String TAG1 = "eiss_events";
    private static String TAG2 = "eiss_autopower_on";

    private RelativeLayout back_button_layout;
    /**
     * Set to this in onCreate so the anonymous listeners and Runnables can pass the activity as
     * context to the manager and the popups; it stays null until onCreate runs.
     */
    private AutoPowerOnActivity mActivity;
    private TextView mAboutButton;
    private TextView mBtIdentifier;
    private View mAuxTopDivider;
    private RelativeLayout mAuxSectionLayout;
    /**
     * Checked state mirrors the device's master auto power-on flag; programmatic updates happen in
     * updateAutoPowerOnSwitch, and user toggles send autoPowerOnMasterControl.
     */
    private SwitchCompat mMasterSwitchAutoPowerOn;
    /**
     * Same role for the aux output; it lives inside mAuxSectionLayout, which is hidden when the
     * device's aux output is disabled.
     */
    private SwitchCompat mAuxSwitchAutoPowerOn;
    /**
     * Shared by both switches: it stays visible while either switch is on and is hidden only when
     * both are off.
     */
    private TextView mAutoPowerOnDescriptionTextView;
    private ImageView mUserManual;


    /**
     * implements animation to swipe view from AutoPowerOnActivity to the left
     */
    private void animationViewFromRightToLeft(){
       overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }
    /**
     * implements animation to swipe view from AutoPowerOnActivity to the right
     */
    private void animationViewFromLeftToRight(){
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clears the visibility flag that the event handlers check, so callbacks arriving after
        // this point return early instead of touching a paused screen.
        KbsoundApplication.activityPaused(); //On Pause notifier of activity being visible or not
        // Unbinding and unregistering here balance the bindService and RegisterBleReciver calls in
        // onResume, so each resume/pause pair leaves no extra binding or receiver behind.
        KbSoundManager.getInstance().unbindService(mActivity);

        //unregister BlReceiver
        KbSoundManager.getInstance().UnRegisterBleReciver(mActivity);

        //animation setting views reentering stack
        animationViewFromLeftToRight();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Sets the visibility flag before any listener is registered, so events delivered right
        // after registration pass the isActivityVisible checks.
        KbsoundApplication.activityResumed(); //onResume notifier of activity being visible or not
        //Just set the callback when resuming
        KbSoundManager.getInstance().setBleDeviceListener(this);
        // Listeners are set again on every resume so this screen, rather than a screen shown
        // earlier, receives device, connection, event and timeout callbacks while it is in front.
        KbSoundManager.getInstance().setBleConnectionListener(this);
        KbSoundProtocol.getInstance().setKbSoundEventListner(this);
        KbSoundProtocol.getInstance().setKbSoundCommandTimeoutListener(this);

        //register BlReceiver
        KbSoundManager.getInstance().RegisterBleReciver(mActivity);

        // Bound after the receiver and listeners are in place, so events raised while binding
        // reach this activity.
        KbSoundManager.getInstance().bindService(mActivity);

        //Nothing to show without a selected device
        if ( KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null) {
            // With no selected device the switches and description keep their layout defaults,
            // because every update below dereferences the selected device.
            return;
        }

        // Model number first, then switch states; updateAutoPowerOnSwitch also sets the
        // description's visibility from the two flags.
        updateBtIdentifierName();
        updateAutoPowerOnSwitch();

        // Update Description
        KbSoundDevice.KbSoundState currentState = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState();
        // The text is rebuilt only when at least one flag is on; when both are off
        // updateAutoPowerOnSwitch has already hidden it, so its stale content is not seen.
        boolean isMaster = currentState.isAutoPowerOnMasterEnabled();
        boolean isAux = currentState.isAutoPowerOnSlaveEnabled();
        if (isMaster || isAux) {
            String freq = currentState.getAutoPowerOnFmFrequency();
            int volume = currentState.getAutoPowerOnVolume();
            KbSoundGattCommands.ChannelEnum channel = currentState.getAutoPowerOnChannel();
            updateAutoPowerOnDescription(channel,freq,volume);
        }
    }

    //KbSound EVENTS LISTENER
    /**
     * fired when bluetooth is turned off, goes back to the unconnected screen
     */
    @Override
    public void onBluetoothDisabled() {
        // Bluetooth turning off always leaves this screen, since no device can be reached.
        startUnconnectedActivity();
    }

    /**
     * finish() removes this screen from the back stack, so Back from the unconnected screen does
     * not return to settings for a device that is gone; used by onBluetoothDisabled and
     * onDisconnectedDeviceClicked.
     */
    public void startUnconnectedActivity(){
        startActivity(new Intent(getApplicationContext(), UnconnectedScreenActivity.class));
        finish();
    }

    /**
     * call super class onCreate passing bundle
     * call animationViewFromRightToLeft to start animation from right to left
     * set activity to the present one to launch listeners
     * find views to be used in this activity by its id
     * set listeners for views
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide animation is set right after super.onCreate, before the layout is inflated, so
        // the entering transition applies to this screen.
        animationViewFromRightToLeft();
        mActivity =this;
        setContentView(R.layout.activity_auto_power_on);

        back_button_layout = (RelativeLayout) findViewById(R.id.back_layout);
        mAboutButton = (TextView) findViewById(R.id.about_button);
        mBtIdentifier = (TextView)findViewById(R.id.bt_identifier_button);
        mAuxTopDivider = (View)findViewById(R.id.aux_section_top_divider);
        mAuxSectionLayout = (RelativeLayout)findViewById(R.id.aux_section_layout);
        mMasterSwitchAutoPowerOn = (SwitchCompat)findViewById(R.id.master_switch);
        mAuxSwitchAutoPowerOn =(SwitchCompat)findViewById(R.id.aux_switch);
        mAutoPowerOnDescriptionTextView= (TextView)findViewById(R.id.auto_power_on_msg2);
        mUserManual = (ImageView) findViewById(R.id.user_manual_button);
        mUserManual.setOnClickListener(this);
        mAboutButton.setOnClickListener(this);
        back_button_layout.setOnClickListener(this);
        mBtIdentifier.setOnClickListener(this);

        // isPressed() is true only while the user touches the switch, so setChecked calls from
        // updateAutoPowerOnSwitch fire this listener without sending a command back to the device.
        // The description is toggled only when the aux switch is off: turning master off while aux
        // is on keeps the description visible, because aux still powers on.
        mMasterSwitchAutoPowerOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mMasterSwitchAutoPowerOn.isPressed()){
                    if(!mAuxSwitchAutoPowerOn.isChecked()){
                        if(isChecked){
                            showAutoPowerOnDescrption();
                        }else{
                            hideAutoPowerOnDescrption();
                        }
                    }
                    // The command is sent whatever the aux state, so each switch controls its own
                    // output independently on the device.
                    KbSoundProtocol.getInstance().autoPowerOnMasterControl(isChecked);
                }
            }
        });
        // Mirror of the master listener: the same touch guard, with the description toggled only
        // when the master switch is off, and the command goes to autoPowerOnAuxControl.
        mAuxSwitchAutoPowerOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mAuxSwitchAutoPowerOn.isPressed()){
                    if(!mMasterSwitchAutoPowerOn.isChecked()){
                        if(isChecked){
                            showAutoPowerOnDescrption();
                        }else{
                            hideAutoPowerOnDescrption();
                        }
                    }
                    KbSoundProtocol.getInstance().autoPowerOnAuxControl(isChecked);
                }
            }
        });

        // setupAuxSetionView reads the selected device, so it is skipped with none selected.
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null) {
            // Only the aux section layout is set up here; switch states and the description are
            // filled in by onResume, which runs after onCreate.
            updateUI();
        }
    }
    /**
     * Updates screen for the current device
     */
    private void updateUI() {
        /////////////////// AUX OUTPUT SECTION /////////////////
        setupAuxSetionView();
    }

    /**
     * Maps the channel to the input shown to the user: FM shows the frequency string, every line
     * input and mix channel shows "AUDIO IN", DAB shows "DAB" and BT shows "BT"; any other channel
     * leaves the input empty. Example: DAB_CHANNEL with volume 12 gives input "DAB" and volume
     * "12", formatted into the shared BT/DAB/audio-in message and prefixed with the
     * current-settings title and ": ".
     */
    private void updateAutoPowerOnDescription(KbSoundGattCommands.ChannelEnum achannel,String afreq, int avolume){
        CustomAppLog.log("i", TAG2, "updateAutoPowerOnDescription:" + achannel+ " - Freq:" +afreq+ " - Volume:"+avolume);

        String description;
        String volumeStr = Integer.toString(avolume);
        String part1 = "";
        String part2 = "";
        String auto_power_on_inputStr ="";
        // A null channel skips the mapping, and the text becomes just ": " because both parts are
        // still empty.
        if (achannel != null){
        switch (achannel){
            case FM_CHANNEL:
                auto_power_on_inputStr = afreq;
                break;
            case L1_CHANNEL:
            case L2_CHANNEL:
            case L21_CHANNEL:
            case L22_CHANNEL:
            case Mix1_CHANNEL:
            case Mix2_CHANNEL:
            case L11_CHANNEL:
            case L12_CHANNEL:
                auto_power_on_inputStr = "AUDIO IN";
                break;
            case DAB_CHANNEL:
                auto_power_on_inputStr = "DAB";
                break;
            case BT_CHANNEL:
                auto_power_on_inputStr = "BT";
            break;
        }
            // FM has its own message resource because its input is a frequency; every other
            // channel uses the shared message, and part1 is the same title in both branches.
            if(achannel.equals(KbSoundGattCommands.ChannelEnum.FM_CHANNEL)){
            part1 = String.format(this.getResources().getString(R.string.current_auto_power_on_settings));
            part2 = String.format(this.getResources().getString(R.string.auto_power_on_msg_fm),auto_power_on_inputStr,volumeStr);
            description  = part1+": "+part2;
        }else{
            part1 = String.format(this.getResources().getString(R.string.current_auto_power_on_settings));
            part2 = String.format(this.getResources().getString(R.string.auto_power_on_msg_bt_dab_audioin),auto_power_on_inputStr,volumeStr);
            description  = part1+": "+part2;
        }
        }else {
            description = part1+": "+part2;
        }
        // Only the text is set here; whether it is visible is decided separately by the show/hide
        // helpers.
        mAutoPowerOnDescriptionTextView.setText(description);
    }

    /**
     * Called by both switch listeners and by updateAutoPowerOnSwitch whenever at least one output
     * has auto power-on enabled.
     */
    private void showAutoPowerOnDescrption(){
        CustomAppLog.log("i", TAG2, "showAutoPowerOnDescrption");
        mAutoPowerOnDescriptionTextView.setVisibility(View.VISIBLE);
    }
    private void hideAutoPowerOnDescrption(){
        CustomAppLog.log("e", TAG2, "hideAutoPowerOnDescrption");
        // GONE rather than INVISIBLE, so the layout closes the space the description took.
        mAutoPowerOnDescriptionTextView.setVisibility(View.GONE);
    }

    /**
     * Reads the cached device state and requires a selected device; onResume checks for one before
     * calling. The setChecked calls fire the switch listeners, but isPressed() is false for them,
     * so no command is sent.
     */
    private void updateAutoPowerOnSwitch(){
        boolean isMaster = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().isAutoPowerOnMasterEnabled();
        boolean isAux = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().isAutoPowerOnSlaveEnabled();
        CustomAppLog.log("e", TAG1, "updateAutoPowerOnSwitch: " + isMaster);
        mMasterSwitchAutoPowerOn.setChecked(isMaster);
        mAuxSwitchAutoPowerOn.setChecked(isAux);
        if (!isMaster && !isAux){
            hideAutoPowerOnDescrption();
        }else {
            showAutoPowerOnDescrption();
        }
    }

    /**
     * Updates Bt Identifier name for this KbSound Device
     */
    private void updateBtIdentifierName() {
        // Null-guarded on both the view and the device, so it is safe to call from
        // onAllInfoReceived as well as onResume.
        if (mBtIdentifier != null && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null ) {
            mBtIdentifier.setText(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getModelNumber());
        }
    }

    /**
     * The aux switch and its divider are shown only when the device reports its aux output
     * enabled. This dereferences the selected device without a check, so callers must make sure
     * one is selected.
     */
    private void setupAuxSetionView() {
        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().isAuxOutPutEnabled()){
            mAuxTopDivider.setVisibility(View.VISIBLE);
            mAuxSectionLayout.setVisibility(View.VISIBLE);
        }else{
            mAuxTopDivider.setVisibility(View.GONE);
            mAuxSectionLayout.setVisibility(View.GONE);
        }
    }



    /////////////************************ BLE EVENTS**************////////////
    /**
     * Handle click views with id
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Handle clicks for views
        switch (v.getId()){
            // Only the four views given this listener in onCreate reach this switch; any other id
            // falls through with no action.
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

    /**
     * Shows the no device connected message when no device is connected
     */
    @Override
    public void onBleNoDeviceConnected() {
        CustomAppLog.log("e", TAG1, "onBleNoDeviceConnected");
        // May run off the UI thread, so the visibility check is done first and the popup is shown
        // through runOnUiThread.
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
     * When device disconnects, unselect it and show the disconnected popup,
     * or refresh the saved devices if the connection popup is visible
     * **/
    @Override
    public void onBleDeviceDisconnected() {
        //Listen to the disconnected popup
        MessagePopUp.getInstance().setMessagePopUpListener(this);

        // The popup listener is set before posting, so dismissing the disconnected popup calls
        // back into this activity. Unlike most handlers here, this runs even while the screen is
        // not visible.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The device is unselected before its GATT is disconnected, so no later UI update
                // reads state from the lost device; the GATT null check covers a device that never
                // connected.
                KbSoundManager.getInstance().unSelectKbSoundDevice();
                if( KbSoundManager.getInstance().getCurrentDeviceGatt() != null ){
                    KbSoundManager.getInstance().getCurrentDeviceGatt().disconnect();
                }
                // With the connection popup closed, the disconnected popup is shown; with it open,
                // only the saved list is refreshed, and only when no connection attempt is in
                // progress, so an ongoing connect is not disturbed.
                if (!ConnectionDevicesPopup.getInstance().isPopUpDisplayed()) {
                    MessagePopUp.getInstance().displayDeviceDisconnectedPopUp(mActivity);
                }
                else if(!KbSoundManager.getInstance().isConnecting()){
                    ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                }
            }
        });
    }
    /**
     * called when the name of a saved device changed
     * @param aNewName
     *              new device name
     * @param aBtAddress
     *              device address
     */
    @Override
    public void onTorvovexSavedDeviceNameChanged(final String aNewName, final String aBtAddress){
        // Ignored while hidden, so the saved name is updated only when this screen is in front.
        if (!KbsoundApplication.isActivityVisible() ) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The stored name is updated first, so the popup list reads the new name when it
                // refreshes.
                KbSoundSavedInformations.getInstance().updateSavedKbsoundDevice(aNewName,aBtAddress);
                ConnectionDevicesPopup.getInstance().updateSavedDeviceListNames(mActivity);
            }
        });
    }

    /**
     * DAB NUMBER OF SERVICES
     * Refreshes saved device and dismisses popup when no DAB service is available
     * @param aNum_services - number of services
     */
    @Override
    public void onDabNumServicesReceived(final int aNum_services) {
        CustomAppLog.log("e", TAG1, "onDabNumServicesReceived aNum_services:" + aNum_services);
        if (!KbsoundApplication.isActivityVisible() ) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zero services ends the DAB info wait: pending timeouts are cancelled, the saved
                // list refreshed and the popup closed; a non-zero count changes nothing here.
                if ( aNum_services == 0 ) {
                    ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                    ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                    ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
                }
            }
        });
    }

    /**
     * Method to receive Complete Dab Information
     */
    @Override
    public void onDabServiceCompleteReceived(final int aCurrentIndex,final int aNextServiceIndex,final int aPreviousServiceIndex,final String aCurrentServiceName,
                                             final String aNextServiceName,final String aPreviousServiceName) {
        CustomAppLog.log("e", TAG1, "onDabServiceCompleteReceived: "+" aPreviousServiceIndex"+aPreviousServiceIndex+" /aPreviousServiceName:"+aPreviousServiceName+" Next Service index:"+aNextServiceIndex+" /Next Service Name:"+aNextServiceName+" /Current Index:"+ aCurrentIndex+ " /Current ServiceName:"+ aCurrentServiceName);
        if (!KbsoundApplication.isActivityVisible() ) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Cancel all current instances of getAllInfoTimeout to prevent them from being fired
                ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                    // Full DAB info also ends the wait, in the same order as the zero-services
                    // case: cancel the timeouts, refresh the list, then dismiss the popup.
                    ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                    //Dismiss popup if message is still visible
                    ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
            }
        });
    }
    /**
     * Method to receive Auto Power On information
     */
    @Override
    public void onAutoPowerStateReceived(final int anAutoPowerOnStateMode, boolean aIsAutoPowerOnEnabled, final int aVolume,final KbSoundGattCommands.ChannelEnum aChannel,final int aDabService,final String aFmFrequency) {
        CustomAppLog.log("e", TAG1, "onAutoPowerStateReceived: "+aIsAutoPowerOnEnabled+" /Volume: "+ aVolume+" / achannel: "+aChannel+" /Dab Service: "+aDabService+" /Fm Frequency: "+aFmFrequency);
        if (!KbsoundApplication.isActivityVisible() ) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only state modes 0, 1 and 2 rebuild the text; other modes are ignored.
                // aIsAutoPowerOnEnabled is only logged, so visibility stays under the control of
                // the switches.
                if ((anAutoPowerOnStateMode == 0) || (anAutoPowerOnStateMode == 1) || (anAutoPowerOnStateMode == 2)){
                    updateAutoPowerOnDescription(aChannel,aFmFrequency,aVolume);
                    }
            }
        });
    }
    /**
     * Method to receive a reply when autopower On is disabled
     */
    @Override
    public void onAutoPowerDisabledReceived(boolean aEnabled) {
        // Only logged; the switches are not changed by this reply.
        CustomAppLog.log("e", TAG1, "onAutoPowerDisabledReceived: "+aEnabled);
    }

    /**
     * This and the other empty handlers below satisfy the implemented listener interfaces; this
     * screen takes no action for those events.
     */
    @Override
    public void onAllAudioInfoReceived(int volume, KbSoundGattCommands.ChannelEnum channelEnum, KbSoundGattCommands.EqualizerEnum equalizerEnum) {

    }

    @Override
    public void onAllDabInfoReceived(String aDabInfo) {

    }

    @Override
    public void onAllInfoReceived() {
        // Once the full device state has arrived, the model name and the aux section are refreshed
        // from it; the switches are not re-read here.
        CustomAppLog.log("e", TAG1, "onAllInfoReceived");
        if (!KbsoundApplication.isActivityVisible() ) {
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
    public void onOutputModeReceived(KbSoundGattCommands.OutputModeEnum outputModeEnum) {

    }

    @Override
    public void onOutputLevelReceived(KbSoundGattCommands.OutputLevelEnum outputLevelEnum) {

    }

    @Override
    public void onOutputImpedanceReceived(KbSoundGattCommands.OutputImpedanceEnum outputImpedanceEnum) {

    }

    @Override
    public void onInputModeReceived(int index, KbSoundGattCommands.InputModeEnum inputModeEnum) {

    }

    @Override
    public void onInputLevelReceived(int index, KbSoundGattCommands.InputLevelEnum inputLevelEnum) {

    }

    @Override
    public void onInputLabelReceived(int index, String label) {

    }

    @Override
    public void onAllFmInfoReceived(String station, int memory, String rds, KbSoundGattCommands.ScanLevelEnum scanLevel, boolean forcedMono) {

    }

    @Override
    public void onEqualizerMaskReceived(String aMaskPacket, String aMask1, String aMask2) {

    }

    @Override
    public void onDeviceFirmwareRecived(String firmwareVersion) {

    }

    @Override
    public void onDeviceModelRecived(String aModelVersion) {

    }

    @Override
    public void onDabNextServiceReceived(int aNextServiceIndex, String aNextServiceName) {

    }

    @Override
    public void onDabPreviousServiceReceived(int previousServiceIndex, String serviceName) {

    }

    @Override
    public void onDabNumInternalFavReceived(int favNum) {

    }

    @Override
    public void onFmNumberInternalMemoryReceived(int memNum) {

    }

    @Override
    public void onDabReadyStatusReceived(boolean ready, int services) {

    }

    @Override
    public void onFmReadyStatusReceived(boolean ready) {

    }

    @Override
    public void onAuxOutputStateReceived(boolean enabled) {

    }

    @Override
    public void onIdealParametersReceived(boolean enabled, int volume, KbSoundGattCommands.ChannelEnum channelEnum, int serviceIndex, String freq, KbSoundGattCommands.EqualizerEnum equalizerEnum) {

    }

    @Override
    public void onDeviceModelAndFirmwareRecived(int aFirmwareMajor, int aFirmwareMinor, int aFirmwareSubminor, String aModel) {

    }

    @Override
    public void onRemoteIdReceived(String remoteID) {

    }

    @Override
    public void onBluetoothIdReceived(String bluetoothID) {

    }

    @Override
    public void onCheckBlePasswordReceived(boolean passed) {

    }

    @Override
    public void onBluetoothPasswordReceived(String password) {

    }

    @Override
    public void onDisconnectedDeviceClicked() {
        // Runs only while visible, then leaves this screen for the unconnected screen on the UI
        // thread.
        if (!KbsoundApplication.isActivityVisible() ) {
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
     * Link status does not change this screen; losing the device reaches it through
     * onBleDeviceDisconnected instead.
     */
    @Override
    public void onBluetoothLinkStatusReceived(final boolean isLinked) {

    }

    @Override
    public void onA2dpCompleteStatusReceived(boolean isConnected, String deviceName) {

    }

    @Override
    public void onDabServiceReceived(final int serviceIndex, final String serviceName) {

    }

    @Override
    public void onEqualizerModeReceived(KbSoundGattCommands.EqualizerEnum equalizerEnum) {

    }

    @Override
    public void onDabInfoReceived(int serviceIndex, String serviceName) {

    }

    @Override
    public void onFmScanLevelReceived(KbSoundGattCommands.ScanLevelEnum scanLevelEnum) {

    }

    @Override
    public void onFmForcedMonoReceived(boolean mono) {

    }

    @Override
    public void onTorvovexResetDeviceList() {

    }

    @Override
    public void onTorvovexDeviceFound() {

    }

    @Override
    public void onTrackReceived(String track) {

    }

    @Override
    public void onArtistReceived(String artist) {

    }

    @Override
    public void onAlbumReceived(String album) {

    }

    @Override
    public void onFmMemoryReceived(int fmMemory) {

    }

    @Override
    public void onFmRDSReceived(String fmRDS) {

    }

    @Override
    public void onFmStationReceived(String fmStation) {

    }

    @Override
    public void onChannelReceived(KbSoundGattCommands.ChannelEnum channelEnum) {

    }

    @Override
    public void onVolumeReceived(int volume) {
    }

    @Override
    public void onKeepSoundOnStateReceived(boolean isEnabled) {
    }

    @Override
    public void onPacketReceived(String packetString) {
    }

    @Override
    public void onNumberLineInputsReceived(int numInputs) {
    }

    @Override
    public void onAuxStandByStateReceived(boolean isStandBy) {
    }

    @Override
    public void onMasterStandByStateReceived(boolean isStandBy) {
    }

    /**
     * Standby states are not shown on this screen, so master and aux standby updates are ignored.
     */
    @Override
    public void onBothStandByStateReceived(boolean isMasterStandBy,boolean isSlaveStandBy) {

    }

    @Override
    public void onIRStatusReceived(boolean aEnabled) {

    }

    @Override
    public void onIRFrequencyReceived(String frequency) {

    }

    @Override
    public void onIRStringReceived(String irCode) {

    }

    @Override
    public void onIRLedReceived(boolean isOn) {

    }

    @Override
    public void onIRProcessReceived(int aProcessDuration) {

    }

    @Override
    public void onIRByteReceived(int value) {

    }

    @Override
    public void onIRNopReceived() {

    }

    @Override
    public void onIROkReceived(boolean isOk) {

    }

    /**
     * Connection-level BLE callbacks are left empty; this screen reacts to device loss only
     * through onBleDeviceDisconnected and onBleNoDeviceConnected.
     */
    @Override
    public void onBleConnectionFailed() {

    }

    @Override
    public void onBleServicesDiscovered() {

    }
    @Override
    public void onBleGattDisConnected() {

    }

    @Override
    public void onBleNotificationEnabled() {
    }

    @Override
    public void onBleGattConnected() {

    }

    @Override
    public void onBleGattLocalHostConnectionTerminated(String device) {

    }

    /**
     * Command timeouts have no effect on this screen: the DAB wait is closed by the data handlers
     * above, not by these callbacks.
     */
    @Override
    public void onDabInfoTimeout() {

    }

    @Override
    public void onRemoteIdTimeout() {

    }

    @Override
    public void onPasswordTimeout() {

    }

    @Override
    public void onFirmwareTimeout() {

    }

    @Override
    public void onModelTimeout() {

    }

    @Override
    public void onModelAndFirmwareTimeout() {

    }

    @Override
    public void onFmRDSTimeout() {

    }

    @Override
    public void onDabServiceTimeout() {

    }
    @Override
    public void onDabDabNextServiceTimeout() {

    }
    @Override
    public void onDabPreviousServiceTimeout() {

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
    public void onMasterStandByStateTimeOut() {

    }

    @Override
    public void onLinkStatusTimeout() {

    }

    @Override
    public void onEqualizerMaskTimeout() {

    }

    @Override
    public void onChannelBtTimeout() {

    }

    @Override
    public void onChannelDabTimeout() {

    }

    /**
     * Ignored like the other timeouts; the switches keep the state the user last set, and nothing
     * is reverted when a command goes unanswered.
     */
    @Override
    public void onChannelFmTimeout() {

    }
}
