/*
 * Shows the screen for a selected speaker that is out of reach, with an about popup, a device
 * picker, the user manual, a back control and a keep-sound-on switch. onResume registers this
 * activity as device, connection, event and timeout listener on the KbSoundManager and
 * KbSoundProtocol singletons, then registers the receiver and binds the service. onPause unbinds
 * and unregisters in turn. Most callbacks skip their work when KbsoundApplication reports the
 * activity not visible, and they post UI work through runOnUiThread. Bluetooth being turned off,
 * or the disconnected-device choice, leads to UnconnectedScreenActivity and finishes this
 * activity. Most protocol callbacks are empty.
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

/**
 * Activity displayed when the current selected kb sound device is unreachable
 */
public class OutOfRangeActivity extends BluetoothActivity implements MessagePopUpListener, View.OnClickListener, BleDeviceListener, BleConnectionListener, KbSoundEventListner, KbSoundCommandTimeoutListener {
    /**
     * Tag for every CustomAppLog call in this class, all logged at the "e" level.
     */
    private static String TAG1 = "eiss_events";

    /**
     * Static, so it is shared across instances; each onCreate reassigns it to the current layout's
     * back view.
     */
    private static RelativeLayout back_button_layout;
    /**
     * Set to this in onCreate so that anonymous listeners and Runnables, where this means the
     * inner object, can pass the activity to the popups and the manager.
     */
    private OutOfRangeActivity mActivity;
    private TextView mAboutButton;
    private TextView mBtIdentifier;
    private SwitchCompat mKeepSoundOnSwitch;
    private ImageView mUserManual;

    /**
     * Used when entering: the new screen slides in from the right.
     */
    private void animationViewFromRightToLeft() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Reverse slide, applied on every pause, including when another activity is started over this
     * one.
     */
    private void animationViewFromLeftToRight() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with activityResumed in onResume; the callbacks below gate their work on
        // KbsoundApplication.isActivityVisible.
        KbsoundApplication.activityPaused();
        // Undoes the receiver registration and service binding done in onResume, in reverse order.
        KbSoundManager.getInstance().unbindService(mActivity);
        KbSoundManager.getInstance().UnRegisterBleReciver(mActivity);
        animationViewFromLeftToRight();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KbsoundApplication.activityResumed();
        // Listeners are installed before the receiver is registered and the service is bound, so
        // events raised once binding starts already reach this activity.
        KbSoundManager.getInstance().setBleDeviceListener(this);
        KbSoundManager.getInstance().setBleConnectionListener(this);
        KbSoundProtocol.getInstance().setKbSoundEventListner(this);
        KbSoundProtocol.getInstance().setKbSoundCommandTimeoutListener(this);

        KbSoundManager.getInstance().RegisterBleReciver(mActivity);
        KbSoundManager.getInstance().bindService(mActivity);
        // With no selected device there is nothing to show, and updateUI would dereference a null
        // device, so the labels stay as laid out.
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null) {
            return;
        }
        updateBtIdentifierName();
        updateUI();
    }

    @Override
    public void onBluetoothDisabled() {
        // With Bluetooth off there is nothing to reach, so the user goes to the unconnected
        // screen; unlike most callbacks here, this one runs without a visibility check.
        startUnconnectedActivity();
    }

    public void startUnconnectedActivity() {
        // Uses the application context; finish removes this screen so that back navigation does
        // not return to it.
        Intent intent = new Intent(getApplicationContext(), UnconnectedScreenActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animationViewFromRightToLeft();
        mActivity = this;
        setContentView(R.layout.activity_out_of_range);
        back_button_layout = (RelativeLayout) findViewById(R.id.back_layout);
        mAboutButton = (TextView) findViewById(R.id.about_button);
        mBtIdentifier = (TextView) findViewById(R.id.bt_identifier_button);

        mKeepSoundOnSwitch = (SwitchCompat) findViewById(R.id.keep_sound_on_switch);

        mAboutButton.setOnClickListener(this);
        back_button_layout.setOnClickListener(this);
        mUserManual = (ImageView) findViewById(R.id.user_manual_button);
        mUserManual.setOnClickListener(this);
        mBtIdentifier.setOnClickListener(this);

        // listeners
        mKeepSoundOnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on user toggles and also on the setChecked call in updateUI whenever the
                // checked value actually changes, so refreshing the switch from a stored state
                // that differs resends the command.
                KbSoundDevice tDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
                // No selected device (e.g. after a disconnection): nothing to send
                if (tDevice == null) {
                    return;
                }
                // The command carries the current volume, channel, DAB service index and FM
                // frequency from the cached device state alongside the flag; for example,
                // switching on sends true together with whatever volume and channel that state
                // holds at the moment.
                KbSoundDevice.KbSoundState tState = tDevice.getState();
                int volume = tState.getVolume();
                KbSoundGattCommands.ChannelEnum channel = tState.getChannel();
                int tDabServiceIndex = tState.getDabServiceIndex();
                String tFmFrequency = tState.getFmFrequency();
                KbSoundProtocol.getInstance().keepSoundOn(isChecked, volume, channel, tDabServiceIndex, tFmFrequency);
            }
        });
    }


    /**
     * Requires a selected device, since its state is dereferenced without a check. It first asks
     * the protocol for the keep-sound-on state, then sets the switch from the value already stored
     * in the device state, not from the reply. In this activity the reply is only logged by
     * onKeepSoundOnStateReceived; it reaches the switch only when onAllInfoReceived or onResume
     * runs this method again.
     */
    private void updateUI() {
        KbSoundProtocol.getInstance().getKeepSoundOnState();
        mKeepSoundOnSwitch.setChecked(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().isKeepSoundOnEnabled());
    }

    /**
     * Shows the selected device's model number on the identifier button, and does nothing if
     * either the view or the selected device is missing.
     */
    private void updateBtIdentifierName() {
        if (mBtIdentifier != null && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null) {
            KbSoundDevice mDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
            if (mDevice != null) {
                mBtIdentifier.setText(mDevice.getModelNumber());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Views with any other id fall through without action.
        switch (view.getId()) {
            case R.id.about_button:
                AboutPopUp.getInstance().displayAboutPopup(this);
                break;
            case R.id.bt_identifier_button:
                // Opens the paired-device picker from the same ConnectionDevicesPopup singleton
                // that the BLE and DAB callbacks below refresh and dismiss.
                ConnectionDevicesPopup.getInstance().displayPairedDevicePopup(mActivity, true, true);
                break;
            case R.id.back_layout:
                // Takes the same path as the system back key, so any onBackPressed override in the
                // class chain applies.
                onBackPressed();
                break;
            case R.id.user_manual_button:
                ConnectionDevicesPopup.getInstance().openUserManualWebSite(mActivity);
                break;
        }
    }

    /**
     * Called when no device found at all, set the popup screen in unconnected mode
     */
    @Override
    public void onBleNoDeviceConnected() {
        // Logged before the visibility check, so the event is recorded even when the screen is
        // hidden.
        CustomAppLog.log("e", TAG1, "onBleNoDeviceConnected");
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        // The callback may arrive off the main thread, so the popup is touched only from the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConnectionDevicesPopup.getInstance().showNoDeviceConnected();
            }
        });


    }

    /**
     * Called when the device is disconnected: unselect it and disconnect its gatt
     * If no popup displayed --> display the device disconnected popup
     * If popup already displayed & no connection in progress refresh saved list
     */
    @Override
    public void onBleDeviceDisconnected() {
        // Registers this activity as the message popup's listener before any popup is shown; this
        // callback runs without a visibility check.
        MessagePopUp.getInstance().setMessagePopUpListener(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unselects the device first, then still fetches the gatt from the manager to
                // disconnect it; the null check covers the case where no gatt is held.
                KbSoundManager.getInstance().unSelectKbSoundDevice();
                if (KbSoundManager.getInstance().getCurrentDeviceGatt() != null)
                    KbSoundManager.getInstance().getCurrentDeviceGatt().disconnect();

                // Three cases. With no device popup open, the disconnected message is shown. With
                // the popup open and no connection in progress, its saved list is refreshed. With
                // the popup open during a connection, nothing is done.
                if (!ConnectionDevicesPopup.getInstance().isPopUpDisplayed()) {
                    MessagePopUp.getInstance().displayDeviceDisconnectedPopUp(mActivity);
                } else if (!KbSoundManager.getInstance().isConnecting()) {
                    ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                }
            }
        });
    }

    @Override
    public void onTorvovexSavedDeviceNameChanged(final String aNewName, final String aBtAddress) {
        // Returning here drops the rename entirely, so the saved record is not updated while the
        // screen is hidden.
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stores the new name for the address first, so updateSavedDeviceListNames runs
                // after the saved record holds it.
                KbSoundSavedInformations.getInstance().updateSavedKbsoundDevice(aNewName, aBtAddress);
                ConnectionDevicesPopup.getInstance().updateSavedDeviceListNames(mActivity);
            }
        });
    }

    /**
     * Called when we receive the dab number of services; when there is none, refresh the saved devices and close the popup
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
                // Only an empty service list acts. With 0, pending info timeouts are cancelled,
                // the saved list is refreshed and the popup is closed, in that order; with, say, 5
                // services the event is only logged.
                if (aNum_services == 0) {
                    ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                    ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                    ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
                }
            }
        });

    }

    /**
     * Called when we receive all dab service names in the gatt, refresh the saved devices and close the popup
     */
    @Override
    public void onDabServiceCompleteReceived(final int aCurrentIndex, final int aNextServiceIndex, final int aPreviousServiceIndex, final String aCurrentServiceName, final String aNextServiceName, final String aPreviousServiceName) {
        CustomAppLog.log("e", TAG1, "onDabServiceCompleteReceived:  aPreviousServiceIndex" + aPreviousServiceIndex + " /aPreviousServiceName:" + aPreviousServiceName + " Next Service index:" + aNextServiceIndex + " /Next Service Name:" + aNextServiceName + " /Current Index:" + aCurrentIndex + " /Current ServiceName:" + aCurrentServiceName);
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The service indexes and names are used only in the log; any complete service
                // reply ends the popup the same way as an empty service count.
                ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
            }
        });

    }

    /**
     * Called when the kb sound callback receive a keep sound on state update, only logged here
     *
     * @param aKeepSoundOn: true or false
     */
    @Override
    public void onKeepSoundOnStateReceived(final boolean aKeepSoundOn) {
        // Only logs; the switch is set from stored state by updateUI instead.
        CustomAppLog.log("e", TAG1, "onKeepSoundOnStateReceived: " + aKeepSoundOn);


    }

    @Override
    public void onDeviceFirmwareRecived(final String aFirmwareVersion) {
        // The firmware version is logged and otherwise unused here.
        CustomAppLog.log("e", TAG1, "onDeviceFirmwareRecived: /aFirmwareVersion" + aFirmwareVersion);

    }


    /**
     * Called when all bt infos received, update the bt device textview and the keep sound on switch
     */
    @Override
    public void onAllInfoReceived() {
        CustomAppLog.log("e", TAG1, "onAllInfoReceived");

        // Hidden screens skip the refresh; onResume repeats the same two updates when the screen
        // returns, provided a device is selected.
        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Updates the model name first, then the switch.
                updateBtIdentifierName();
                updateUI();
            }
        });

    }


    /**
     * Start the unconnected screen activity and finish the  current activity
     */
    @Override
    public void onDisconnectedDeviceClicked() {
        // Dropped while hidden, so the screen change happens only when this activity is in front.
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
     * GATT lifecycle events need no handling here; disconnection is handled through
     * onBleDeviceDisconnected.
     */
    @Override
    public void onBleServicesDiscovered() {

    }

    @Override
    public void onBleGattConnected() {

    }

    @Override
    public void onBleGattDisConnected() {

    }

    @Override
    public void onBleGattLocalHostConnectionTerminated(String aBtAddress) {

    }

    @Override
    public void onBleConnectionFailed() {

    }

    @Override
    public void onBleNotificationEnabled() {

    }

    /**
     * Device metadata events are ignored; the identifier shows the model number already held by
     * the selected device.
     */
    @Override
    public void onDeviceModelRecived(String aDeviceModel) {

    }

    @Override
    public void onBluetoothLinkStatusReceived(boolean aLinked) {

    }

    /**
     * Radio, track and input details are not shown on this screen, so these events are ignored.
     */
    @Override
    public void onDabInfoReceived(int aServiceIndex, String aServiceName) {

    }

    @Override
    public void onFmRDSReceived(String aRDS) {

    }

    @Override
    public void onFmStationReceived(String aStation) {

    }

    @Override
    public void onDabNextServiceReceived(int aServiceIndex, String aServiceName) {

    }

    @Override
    public void onFmMemoryReceived(int aFmMemory) {

    }

    @Override
    public void onFmNumberInternalMemoryReceived(int aNumInternalMemory) {

    }

    @Override
    public void onInputModeReceived(int aIndex, KbSoundGattCommands.InputModeEnum aMode) {

    }

    @Override
    public void onInputLevelReceived(int aIndex, KbSoundGattCommands.InputLevelEnum aLevel) {

    }

    @Override
    public void onInputLabelReceived(int aIndex, String aLabel) {

    }

    @Override
    public void onTrackReceived(String aTrack) {

    }

    @Override
    public void onAlbumReceived(String aAlbum) {

    }

    @Override
    public void onArtistReceived(String aArtist) {

    }

    @Override
    public void onTorvovexDeviceFound() {

    }

    @Override
    public void onTorvovexResetDeviceList() {

    }

    @Override
    public void onDabServiceReceived(int aIndex, String aService) {

    }

    @Override
    public void onDabPreviousServiceReceived(int aIndex, String aService) {

    }

    /**
     * Audio settings reported by the device are ignored here; the keep-sound-on command reads them
     * from the stored device state instead.
     */
    @Override
    public void onVolumeReceived(int aVolume) {

    }

    @Override
    public void onChannelReceived(KbSoundGattCommands.ChannelEnum aChannel) {

    }

    @Override
    public void onEqualizerModeReceived(KbSoundGattCommands.EqualizerEnum aMode) {

    }

    @Override
    public void onEqualizerMaskReceived(String aMaskPacket, String aMask1, String aMask2) {

    }

    /**
     * Command timeouts trigger no action on this screen.
     */
    @Override
    public void onFmRDSTimeout() {

    }

    @Override
    public void onDabServiceTimeout() {

    }

    @Override
    public void onDabReadyStatusTimeout() {

    }

    /**
     * Output, stand-by and model or firmware replies are ignored here.
     */
    @Override
    public void onAuxOutputStateReceived(boolean aOn) {

    }

    @Override
    public void onOutputModeReceived(KbSoundGattCommands.OutputModeEnum aMode) {

    }

    @Override
    public void onOutputLevelReceived(KbSoundGattCommands.OutputLevelEnum aLevel) {

    }

    @Override
    public void onOutputImpedanceReceived(KbSoundGattCommands.OutputImpedanceEnum aImpedance) {

    }

    @Override
    public void onAuxStandByStateReceived(boolean aStandBy) {

    }

    @Override
    public void onMasterStandByStateReceived(boolean aStandBy) {

    }

    @Override
    public void onBothStandByStateReceived(boolean aMasterStandBy, boolean aAuxStandBy) {

    }

    @Override
    public void onDeviceModelAndFirmwareRecived(final int aFirmwareMajor, int aFirmwareMinor, int aFirmwareSubminor, String aModel) {

    }

    /**
     * Password, remote id and link replies are ignored.
     */
    @Override
    public void onCheckBlePasswordReceived(boolean aSucces) {

    }

    @Override
    public void onBluetoothPasswordReceived(String aPassword) {

    }

    @Override
    public void onRemoteIdReceived(String aRemoteID) {

    }


    @Override
    public void onFmReadyStatusReceived(boolean aReady) {

    }

    @Override
    public void onDabReadyStatusReceived(boolean aReady, int aServiceCount) {

    }

    @Override
    public void onBluetoothIdReceived(String aBluetoothId) {

    }

    @Override
    public void onA2dpCompleteStatusReceived(boolean aConnected, String aDeviceName) {

    }

    @Override
    public void onNumberLineInputsReceived(int aNumLineInputs) {

    }


    @Override
    public void onDabInfoTimeout() {

    }

    @Override
    public void onDabPreviousServiceTimeout() {

    }

    @Override
    public void onDabDabNextServiceTimeout() {

    }

    @Override
    public void onDabNumInternalFavReceived(int aNumInternalFav) {

    }


    /**
     * Auto-power and ideal-parameter replies are ignored, even though they carry volume, channel
     * and source settings.
     */
    @Override
    public void onAutoPowerStateReceived(int aUnit, boolean aEnabled, int aVolume, KbSoundGattCommands.ChannelEnum aChannel, int aDabService, String aFmFrequency) {

    }

    @Override
    public void onAutoPowerDisabledReceived(boolean aEnabled) {

    }

    @Override
    public void onIdealParametersReceived(boolean aEnabled, int aVolume, KbSoundGattCommands.ChannelEnum aChannel, int aDabService, String aFmFrequency, KbSoundGattCommands.EqualizerEnum aMode) {

    }

    @Override
    public void onPacketReceived(String aPacket) {

    }

    /**
     * These further timeouts are ignored, like the ones above.
     */
    @Override
    public void onModelAndFirmwareTimeout() {

    }

    @Override
    public void onModelTimeout() {

    }

    @Override
    public void onLinkStatusTimeout() {

    }

    @Override
    public void onPasswordTimeout() {

    }

    @Override
    public void onRemoteIdTimeout() {

    }

    @Override
    public void onEqualizerMaskTimeout() {

    }

    @Override
    public void onAllDabInfoReceived(String aInfo) {

    }

    @Override
    public void onAllFmInfoReceived(String aFmFrequency, int aMemory, String aRds, KbSoundGattCommands.ScanLevelEnum aScanLevel, boolean aForcedMono) {

    }

    @Override
    public void onAllFmInfoTimeout() {

    }

    @Override
    public void onAllAudioInfoReceived(int aVolume, KbSoundGattCommands.ChannelEnum aChannelEnum,
                                       KbSoundGattCommands.EqualizerEnum equalizerEnum) {

    }

    @Override
    public void onAllAudioInfoTimeout() {

    }

    @Override
    public void onFmForcedMonoReceived(boolean aForcedMono) {

    }

    @Override
    public void onFirmwareTimeout() {

    }

    @Override
	public void onFmScanLevelReceived(KbSoundGattCommands.ScanLevelEnum aScanLevel) {

    }

    @Override
    public void onMasterStandByStateTimeOut() {

    }

    @Override
    public void onChannelDabTimeout() {

    }

    @Override
    public void onChannelBtTimeout() {

    }

    @Override
    public void onChannelFmTimeout() {

    }

    /**
     * Infrared events, the last group of callbacks, are ignored as well.
     */
    @Override
    public void onIRLedReceived(boolean aLedOn) {

    }

    @Override
    public void onIRStatusReceived(boolean aEnabled) {

    }

    @Override
    public void onIRFrequencyReceived(String aFrequency) {

    }

    @Override
    public void onIRProcessReceived(int aProcessDuration) {

    }

    @Override
    public void onIROkReceived(boolean aOk) {

    }

    @Override
    public void onIRStringReceived(String aString) {

    }

    @Override
    public void onIRByteReceived(int aIrByte) {

    }

    @Override
    public void onIRNopReceived() {

    }
}
