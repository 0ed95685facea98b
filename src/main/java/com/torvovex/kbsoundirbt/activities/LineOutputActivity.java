/*
 * Screen for turning the selected device's auxiliary line output on and off and, while it is on,
 * for linking master and aux together. onCreate binds the views and makes this activity the click
 * and checked-change listener. onResume registers it with the KbSoundManager and KbSoundProtocol
 * singletons, registers the receiver, binds the service and fills the switches from the selected
 * device's state; onPause undoes this. BLE and protocol events are checked against application
 * visibility and posted to the UI thread with runOnUiThread. The switch handlers send commands
 * only for user taps, so setting the switches from code does not send anything to the device.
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

public class LineOutputActivity extends BluetoothActivity implements MessagePopUpListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener,BleDeviceListener, BleConnectionListener, KbSoundEventListner, KbSoundCommandTimeoutListener {


    /**
     * Log tags: the first is for incoming event callbacks, the second for the aux toggle sent when
     * the output is switched off.
     */
    private static String TAG1 = "eiss_events";
    private static String TAG2 = "eiss_aux";

    /**
     * Holds this activity, set in onCreate, so the anonymous Runnables below can pass the activity
     * where a plain `this` would mean the Runnable.
     */
    private LineOutputActivity mActivity;
    private SwitchCompat mAuxSwitch ;
    private SwitchCompat mMasterAndAuxSwitch;
    /**
     * This row, the two messages and the two dividers are shown only while aux output is on;
     * enableOrDisableAuxMode switches them together.
     */
    private RelativeLayout mMasterAndAuxLayout;
    private TextView mLineOutputMsg2;
    private TextView mLineOutputMsg3;
    private View mMasterAndAuxTopDivider;
    private View mMasterAndAuxBottomDivider;
    private TextView mBtIdentifier;
    private RelativeLayout back_button_layout;
    private TextView mAboutButton;
    private ImageView mUserManual;

    /**
     * Slide-in transition, called from onCreate before the layout is set.
     */
    private void animationViewFromRightToLeft() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * Reverse slide, called from onPause, so leaving the screen animates the opposite way to
     * entering it.
     */
    private void animationViewFromLeftToRight() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * Reverses onResume. Marking the application paused makes the visibility checks in the
     * callbacks skip their UI work, and the service and receiver are released with the same
     * mActivity context used to register them.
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
     * With Bluetooth off no device can be reached, so the screen gives way to the unconnected
     * screen.
     */
    @Override
    public void onBluetoothDisabled() {
        startUnconnectedActivity();
    }

    /**
     * finish() takes this screen off the back stack, so Back from the unconnected screen does not
     * return here.
     */
    public void startUnconnectedActivity ()
    {
        Intent myIntent = new Intent(getApplicationContext(), UnconnectedScreenActivity.class);
        startActivity(myIntent);
        finish();
    }

    /**
     * Only finds views and attaches listeners; the switch states are filled later by updateUI in
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        animationViewFromRightToLeft();
        setContentView(R.layout.activity_line_output);

        // Assigned before any listener is attached, so every callback that uses mActivity sees a
        // non-null value.
        mActivity =this;

        back_button_layout = (RelativeLayout) findViewById(R.id.back_layout);
        mAboutButton = (TextView)  findViewById (R.id.about_button);
        mAuxSwitch = (SwitchCompat)findViewById(R.id.line_output_switch);
        mMasterAndAuxSwitch = (SwitchCompat)findViewById(R.id.master_aux_together_switch);
        mMasterAndAuxLayout = (RelativeLayout)findViewById(R.id.master_aux_together_layout);
        mLineOutputMsg2 = (TextView)findViewById(R.id.line_output_msg2);
        mLineOutputMsg3 =  (TextView)findViewById(R.id.line_output_msg3);
        mMasterAndAuxTopDivider = (View)findViewById(R.id.master_aux_together_top_divider);
        mMasterAndAuxBottomDivider = (View)findViewById(R.id.master_aux_together_bottom_divider);
        mBtIdentifier = (TextView)findViewById(R.id.bt_identifier_button);
        mUserManual = (ImageView) findViewById(R.id.user_manual_button);

        // This activity is the single click and checked-change listener; onClick and
        // onCheckedChanged dispatch on the view id.
        mUserManual.setOnClickListener(this);
        mAboutButton.setOnClickListener(this);
        back_button_layout.setOnClickListener(this);
        mAuxSwitch.setOnCheckedChangeListener(this);
        mMasterAndAuxSwitch.setOnCheckedChangeListener(this);
        mBtIdentifier.setOnClickListener(this);
    }

    /**
     * Reads the selected device and its state without null checks, so it needs both to exist;
     * onResume returns early when no device is selected. setChecked fires onCheckedChanged only
     * when the value actually changes, and then isPressed is false, so no command is sent. The
     * explicit enableOrDisableAuxMode call sets visibility even when the aux switch value did not
     * change and no callback ran.
     */
    private void updateUI() {
        mAuxSwitch.setChecked(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().isAuxOutPutEnabled());
        mMasterAndAuxSwitch.setChecked(KbSoundManager.getInstance().isMasterAndAuxTogetherEnabled());
        enableOrDisableAuxMode(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().isAuxOutPutEnabled());
    }

    /**
     * Shows the device's model number on the identifier button; the null guards let it run while
     * no device is selected.
     */
    private void updateBtIdentifierName() {
        if (mBtIdentifier != null &&  KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice()!= null)
            mBtIdentifier.setText(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getModelNumber());
    }

    /**
     * The identifier button opens the paired-device popup with both flags true; the about and
     * user-manual buttons open their own popups.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.  back_layout:
                onBackPressed();
                break;

            case R.id.bt_identifier_button:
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
     * Every resume re-installs this activity as the manager's and protocol's listener, so events
     * reach this screen while it is in front. The receiver registration and service binding are
     * undone in onPause.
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

        // With no selected device, the switches keep their layout defaults and the identifier text
        // is left as it is.
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null)
            return;

        updateUI();
        updateBtIdentifierName();
    }

    /**
     * GONE rather than INVISIBLE removes the master-and-aux rows from the layout, so the rows
     * below move up when aux output is off.
     */
    private void enableOrDisableAuxMode(boolean enable) {


        if (enable) {
            mMasterAndAuxLayout.setVisibility(View.VISIBLE);
            mLineOutputMsg2.setVisibility(View.VISIBLE);
            mLineOutputMsg3.setVisibility(View.VISIBLE);
            mMasterAndAuxTopDivider.setVisibility(View.VISIBLE);
            mMasterAndAuxBottomDivider.setVisibility(View.VISIBLE);


        } else {
            mMasterAndAuxLayout.setVisibility(View.GONE);
            mLineOutputMsg2.setVisibility(View.GONE);
            mLineOutputMsg3.setVisibility(View.GONE);
            mMasterAndAuxTopDivider.setVisibility(View.GONE);
            mMasterAndAuxBottomDivider.setVisibility(View.GONE);


        }

    }

    /**
     * Runs for user taps and for setChecked calls from updateUI or from the other branch here.
     * isPressed separates the two, so only the user's own touches send protocol commands or change
     * the manager flag.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.line_output_switch: {
                // Visibility follows the aux switch whatever changed it, including a change set
                // from code.
                enableOrDisableAuxMode(isChecked);
                if (mAuxSwitch.isPressed()) {
                    if (isChecked) {
                        // Only the enable command is sent here; the master-and-aux flag is left
                        // for the user to set.
                        KbSoundProtocol.getInstance().setOutputAuxCommand(KbSoundGattCommands.OutputAuxEnum.OUTPUT_AUX_ENABLE);
                    } else {
                        // Switching off sends OUTPUT_AUX_DISABLE and, if the device reports aux
                        // standby on, also sends ToggleAux. For example, with aux output on and
                        // aux standby on, one tap sends both commands. The null checks cover a
                        // device or state that is not there.
                        KbSoundProtocol.getInstance().setOutputAuxCommand(KbSoundGattCommands.OutputAuxEnum.OUTPUT_AUX_DISABLE);
                        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
                        if (device!= null && device.getState()!= null&& device.getState().isAuxStandByOn()){
                            CustomAppLog.log("e",TAG2,"Toggle Aux: off");
                            KbSoundProtocol.getInstance().ToggleAux();
                        }
                        // Turning aux off also clears master-and-aux in the UI and in the manager.
                        // This setChecked re-enters onCheckedChanged for the other switch, which
                        // finds aux unchecked, takes its else branch and clears the same flag
                        // again.
                        mMasterAndAuxSwitch.setChecked(false);
                        KbSoundManager.getInstance().setMasterAndAuxTogetherEnabled(false);
                    }

                }
            }
            break;

            // The master-and-aux flag is saved only from a user tap while aux is on; with aux off
            // it is forced back to false. This keeps the manager flag false whenever the aux
            // switch is off.
            case R.id.  master_aux_together_switch : {
                if (mAuxSwitch.isChecked()) {
                    if (mMasterAndAuxSwitch.isPressed()) {
                        KbSoundManager.getInstance().setMasterAndAuxTogetherEnabled(isChecked);
                    }
                } else {
                    mMasterAndAuxSwitch.setChecked(false);
                    KbSoundManager.getInstance().setMasterAndAuxTogetherEnabled(false);

                }
            }

            break;
        }
    }



    /**
     * Always logs. The no-device popup is shown only while the application is visible, and on the
     * UI thread.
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
     * Unlike the other callbacks, this one has no visibility check. It makes this activity the
     * message popup's listener before posting the work, so a tap on the disconnected popup comes
     * back here.
     */
    @Override
    public void onBleDeviceDisconnected() {
        MessagePopUp.getInstance().setMessagePopUpListener(this);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears the selection first, then disconnects the GATT connection if one is still
                // held.
                KbSoundManager.getInstance().unSelectKbSoundDevice();
                if (KbSoundManager.getInstance().getCurrentDeviceGatt()!= null){
                    KbSoundManager.getInstance().getCurrentDeviceGatt().disconnect();
                }

                // When the connection popup is not open, the disconnected message is shown. When
                // it is open and no connection is in progress, its saved-device list is refreshed
                // instead; while connecting, nothing is done.
                if (!ConnectionDevicesPopup.getInstance().isPopUpDisplayed())
                    MessagePopUp.getInstance().displayDeviceDisconnectedPopUp(mActivity);

                else if (!KbSoundManager.getInstance().isConnecting()) {
                    ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                }
            }
        });
    }

    /**
     * Saves the new name against the Bluetooth address in stored device information, then
     * refreshes the names in the connection popup's list.
     */
    @Override
    public void onTorvovexSavedDeviceNameChanged(final String aNewName, final String aBtAddress) {
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KbSoundSavedInformations.getInstance().updateSavedKbsoundDevice(aNewName, aBtAddress);
                ConnectionDevicesPopup.getInstance().updateSavedDeviceListNames(mActivity);
            }
        });
    }

    /**
     * Logs every count, but only a count of zero acts: it cancels the popup's info timeouts,
     * refreshes the saved devices and closes the popup. Any other count leaves the popup alone.
     */
    @Override
    public void onDabNumServicesReceived( final int aNum_services) {
        CustomAppLog.log("e", TAG1, "onDabNumServicesReceived aNum_services:" + aNum_services);
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
        this.runOnUiThread(new Runnable() {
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

    /**
     * This and the other empty callbacks are required by the implemented listener interfaces; this
     * screen does not react to those events.
     */
    @Override
    public void onDeviceModelRecived(String aModel) {

    }

    @Override
    public void onDeviceFirmwareRecived(String aFirmware) {

    }

    @Override
    public void onDeviceModelAndFirmwareRecived(int aFirmwareMajor, int aFirmwareMinor, int aFirmwareSubminor, String aModel) {

    }

    @Override
    public void onBluetoothIdReceived(String aBtId) {

    }

    @Override
    public void onBluetoothLinkStatusReceived(boolean aBtLinkStatus) {

    }

    @Override
    public void onBluetoothPasswordReceived(String aBTPassword) {

    }

    @Override
    public void onRemoteIdReceived(String aRemoteId) {

    }

    @Override
    public void onVolumeReceived(int aVolumeIntValue) {

    }

    @Override
    public void onChannelBtTimeout() {

    }

    @Override
    public void onChannelDabTimeout() {

    }

    @Override
    public void onChannelFmTimeout() {

    }

    /**
     * Logs all six service values and then, if visible, closes the connection popup in the same
     * three steps as a zero service count. The indices and names are not shown on this screen.
     */
    @Override
    public void onDabServiceCompleteReceived(final int aCurrentServiceIndex, final int aNextServiceIndex, final int aPreviousServiceIndex, final String aCurrentServiceName, final String aNextServiceName, final String aPreviousServiceName) {
        CustomAppLog.log("e", TAG1 , "onDabServiceCompleteReceived: "
                +" aPreviousServiceIndex"+ aPreviousServiceIndex+
                " /aPreviousServiceName:"+ aPreviousServiceName+
                " Next Service index:"+ aNextServiceIndex+
                " /Next Service Name:"+ aNextServiceName+
                " /Current Index:"+aCurrentServiceIndex+
                " /Current ServiceName:" +aCurrentServiceName);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);

            }
        });

    }

    @Override
    public void onDabServiceTimeout() {

    }

    @Override
    public void onMasterStandByStateReceived(boolean aMasterOn) {

    }
    @Override
    public void onMasterStandByStateTimeOut() {

    }

    /**
     * Only logs. The aux switch is not updated from this event; it takes its state from the device
     * state in updateUI.
     */
    @Override
    public void onAuxOutputStateReceived(boolean enable) {

        CustomAppLog.log("e", TAG1, "onAuxOutputStateReceived: "+enable);
    }

    @Override
    public void onAuxStandByStateReceived(boolean aAuxOn) {

    }

    @Override
    public void onBothStandByStateReceived(boolean aMasterOn, boolean aAuxOn) {

    }

    /**
     * Once the device has reported all its information, the identifier label and switches are
     * refilled from the selected device's state, on the UI thread and only while visible.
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
                updateUI();
            }
        });
    }

    @Override
    public void onChannelReceived(KbSoundGattCommands.ChannelEnum aChannelIndex) {

    }

    @Override
    public void onIdealParametersReceived(boolean enable, int aLevel, KbSoundGattCommands.ChannelEnum aChannelIndex, int aDabService, String aFrequencyStringValue, KbSoundGattCommands.EqualizerEnum aEqualizerMode) {

    }

    @Override
    public void onAllAudioInfoReceived(int aLevel, KbSoundGattCommands.ChannelEnum aChannelIndex, KbSoundGattCommands.EqualizerEnum aEqualizerMode) {

    }

    @Override
    public void onAllAudioInfoTimeout() {

    }

    @Override
    public void onAllFmInfoReceived(String aFrequencyStringValue, int aPresetIndex, String aRds, KbSoundGattCommands.ScanLevelEnum aScanLevelEnum, boolean enableForcedMono) {

    }

    @Override
    public void onAllFmInfoTimeout() {

    }

    @Override
    public void onAllDabInfoReceived(String aAllDabInfo) {

    }

    @Override
    public void onPasswordTimeout() {

    }

    @Override
    public void onLinkStatusTimeout() {

    }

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
    public void onInputModeReceived(int aInputNo, KbSoundGattCommands.InputModeEnum inputMode) {

    }

    @Override
    public void onInputLevelReceived(int aInputNo, KbSoundGattCommands.InputLevelEnum inputLevel) {

    }

    @Override
    public void onNumberLineInputsReceived(int numberOfInputs) {

    }


    @Override
    public void onRemoteIdTimeout() {

    }

    @Override
    public void onFmReadyStatusReceived(boolean aReady) {

    }

    @Override
    public void onFmNumberInternalMemoryReceived(int numberSavedMemory) {

    }

    @Override
    public void onFmRDSReceived(String aRds) {

    }

    @Override
    public void onFmRDSTimeout() {

    }

    @Override
    public void onFmScanLevelReceived(KbSoundGattCommands.ScanLevelEnum aScanLevel) {

    }

    @Override
    public void onOutputModeReceived(KbSoundGattCommands.OutputModeEnum aOutputMode) {

    }

    @Override
    public void onInputLabelReceived(int aInputLabelNo, String aLabel) {

    }

    @Override
    public void onOutputLevelReceived(KbSoundGattCommands.OutputLevelEnum aOutputLevel) {

    }

    @Override
    public void onKeepSoundOnStateReceived(boolean aEnableState) {

    }

    @Override
    public void onEqualizerModeReceived(KbSoundGattCommands.EqualizerEnum aEqualizerType) {

    }

    @Override
    public void onEqualizerMaskReceived(String aMaskPacket, String aMask1, String aMask2) {

    }

    @Override
    public void onEqualizerMaskTimeout() {

    }

    @Override
    public void onAutoPowerStateReceived(int aUnit, boolean enableAutoPower, int aVolume, KbSoundGattCommands.ChannelEnum channelType, int aDabService, String aFmFrequency) {

    }

    @Override
    public void onCheckBlePasswordReceived(boolean aValidPassword) {

    }

    @Override
    public void onAutoPowerDisabledReceived(boolean aEnableState) {

    }

    @Override
    public void onA2dpCompleteStatusReceived(boolean aConnecctionState, String aDeviceName) {

    }

    /**
     * Scan results are ignored here; device lists are handled through the connection popup's
     * refresh calls elsewhere in this class.
     */
    @Override
    public void onTorvovexDeviceFound() {

    }

    @Override
    public void onTorvovexResetDeviceList() {

    }

    /**
     * GATT lifecycle steps are ignored; losing the device is handled in onBleDeviceDisconnected.
     */
    @Override
    public void onBleGattConnected() {

    }

    @Override
    public void onBleGattDisConnected() {

    }

    @Override
    public void onBleServicesDiscovered() {

    }

    @Override
    public void onBleNotificationEnabled() {

    }

    @Override
    public void onBleConnectionFailed() {

    }

    @Override
    public void onBleGattLocalHostConnectionTerminated(String aDeviceMacAddress) {

    }

    @Override
    public void onFmMemoryReceived(int aFmMemory) {

    }

    @Override
    public void onFmForcedMonoReceived(boolean aForcedMono) {

    }

    @Override
    public void onDabDabNextServiceTimeout() {

    }

    @Override
    public void onDabPreviousServiceTimeout() {

    }

    @Override
    public void onDabInfoTimeout() {

    }

    @Override
    public void onDabReadyStatusTimeout() {

    }

    @Override
    public void onFmStationReceived(String aFrequencyStringValue) {

    }

    @Override
    public void onDabServiceReceived(int aDabServiceIndex, String aDabServiceName) {

    }

    /**
     * Opens the unconnected screen, which also finishes this one; nothing happens while the
     * application is not visible.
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

    @Override
    public void onDabInfoReceived(int aDabServiceIndexValue, String aDabServiceStationStringValue) {

    }

    @Override
    public void onDabPreviousServiceReceived(int aPreviousDabServiceIndex, String aPreviousDabServiceName) {

    }

    @Override
    public void onDabNumInternalFavReceived(int aFavoriteCount) {

    }

    @Override
    public void onDabNextServiceReceived(int aNextServiceIndex, String aNextServiceName) {

    }

    @Override
    public void onDabReadyStatusReceived(boolean aReadyStatu, int aServiceCount) {

    }

    /**
     * IR, metadata and raw packet events carry nothing this screen shows, so these handlers stay
     * empty.
     */
    @Override
    public void onIRFrequencyReceived(String aFrequency) {

    }

    @Override
    public void onIRLedReceived(boolean aLedOn) {

    }

    @Override
    public void onIRStatusReceived(boolean aEnableState) {

    }

    @Override
    public void onPacketReceived(String aPacket) {

    }

    @Override
    public void onIRNopReceived() {

    }

    @Override
    public void onIROkReceived(boolean aOk) {

    }

    @Override
    public void onIRByteReceived(int aIrByte) {

    }

    @Override
    public void onIRStringReceived(String aIrString) {

    }

    @Override
    public void onIRProcessReceived(int aProcessDuration) {

    }

    @Override
    public void onOutputImpedanceReceived(KbSoundGattCommands.OutputImpedanceEnum outputImpedance) {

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

}
