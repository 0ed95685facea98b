/*
 * Shows and saves an "ideal mode" snapshot of the selected speaker's audio setup: channel, volume,
 * FM frequency or DAB service, and equalizer. onResume registers this activity as the listener on
 * the KbSoundManager and KbSoundProtocol singletons and binds the service, and onPause undoes
 * this. The save button copies the live device state into KbSoundSavedInformations and then
 * rebuilds the on-screen text from that stored copy, not from the device. Most BLE and protocol
 * callbacks are empty. The ones that act first return early when KbsoundApplication reports the
 * screen is not visible, then move their work onto the UI thread with runOnUiThread.
 */
package com.torvovex.kbsoundirbt.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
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
import com.torvovex.kbsoundirbt.models.IdealMode;
import com.torvovex.kbsoundirbt.models.KbSoundDevice;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

/**
 * Implements every listener interface the manager, protocol and popups report through, so one
 * object receives all events while the screen is resumed.
 */
public class IdealModeActivity extends BluetoothActivity implements MessagePopUpListener, View.OnClickListener, BleDeviceListener, BleConnectionListener, KbSoundEventListner, KbSoundCommandTimeoutListener {
    private ImageView mUserManual;
    private ImageButton mSaveIdealModeButton;
    private TextView mBtIdentifier;
    private TextView mAboutButton;
    /**
     * Holds this activity for use inside the anonymous Runnables below, where a bare this would
     * refer to the Runnable instead.
     */
    private IdealModeActivity mActivity;
    private TextView mIdealModeDesciptionTextView;
    /**
     * Tag for the detailed field logs written when saving.
     */
    private static String TAG9 = "eiss_ideal_mode";
    /**
     * Tag for the event and callback logs.
     */
    private static String TAG1 = "eiss_events";
    /**
     * Static, so one field is shared by all instances and is reassigned by every onCreate.
     */
    private static RelativeLayout back_button_layout;

    /**
     * Entering transition, applied from onCreate.
     */
    private void animationViewFromRightToLeft() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Reverse slide, applied from onPause so that leaving the screen animates the opposite way to
     * entering it.
     */
    private void animationViewFromLeftToRight() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with activityResumed in onResume; the callbacks below return early when
        // isActivityVisible reports false.
        KbsoundApplication.activityPaused();
        // Tears down in the order unbind then unregister, mirroring onResume, which registers the
        // receiver and then binds.
        KbSoundManager.getInstance().unbindService(mActivity);
        KbSoundManager.getInstance().UnRegisterBleReciver(mActivity);
        animationViewFromLeftToRight();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KbsoundApplication.activityResumed();
        // Listeners are set again on every resume because the getInstance singletons keep a single
        // listener each; this makes this screen the receiver before the receiver registration and
        // the service binding start delivering events.
        KbSoundManager.getInstance().setBleDeviceListener(this);
        KbSoundManager.getInstance().setBleConnectionListener(this);
        KbSoundProtocol.getInstance().setKbSoundEventListner(this);
        KbSoundProtocol.getInstance().setKbSoundCommandTimeoutListener(this);
        KbSoundManager.getInstance().RegisterBleReciver(mActivity);
        KbSoundManager.getInstance().bindService(mActivity);
        // Without a selected device the identifier and description keep their layout text;
        // onAllInfoReceived fills them in once the device reports.
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null) {
            // No connected device, nothing to display
            return;
        }

        updateBtIdentifierName();
        updateIdealModeDescription();

    }

    @Override
    public void onBluetoothDisabled() {
        // Losing Bluetooth sends the user to the unconnected screen.
        startUnconnectedActivity();
    }

    public void startUnconnectedActivity() {
        Intent intent = new Intent(getApplicationContext(),
                UnconnectedScreenActivity.class);

        startActivity(intent);
        // finish removes this screen from the back stack, so pressing back on the unconnected
        // screen does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animationViewFromRightToLeft();
        mActivity = this;
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.activity_ideal_mode);
        back_button_layout = (RelativeLayout) findViewById(R.id.back_layout);
        mAboutButton = (TextView) findViewById(R.id.about_button);
        mSaveIdealModeButton = (ImageButton) findViewById(R.id.save_ideal_mode_button);
        mBtIdentifier = (TextView) findViewById(R.id.bt_identifier_button);
        mIdealModeDesciptionTextView = (TextView) findViewById(R.id.ideal_mode_msg2);
        mUserManual = (ImageView) findViewById(R.id.user_manual_button);

        // All five views share onClick, which dispatches on the view id.
        mUserManual.setOnClickListener(this);
        mAboutButton.setOnClickListener(this);
        back_button_layout.setOnClickListener(this);
        mSaveIdealModeButton.setOnClickListener(this);
        mBtIdentifier.setOnClickListener(this);
    }


    /**
     * Builds the text from the stored ideal mode, not the live device state. When nothing is
     * saved, the message stays empty and the TextView is cleared.
     */
    private void updateIdealModeDescription() {
        IdealMode mode = KbSoundSavedInformations.getInstance().getSavedIdealMode();
        String idealModeMessage = "";
        if (mode != null) {
            KbSoundGattCommands.ChannelEnum channel = mode.getChannel();
            String fmStation = mode.getFmFrequency();
            String dabFavourite = mode.getCurrentDabServiceName();
            // Volume is turned into a String because every argument passed to the format strings
            // below is a String.
            String volume = Integer.toString(mode.getVolume());
            KbSoundGattCommands.EqualizerEnum eq = mode.getEqualizer();
            String equalizer = KbSoundProtocol.getInstance().convertEqualizerEnumToString(eq);

            // FM uses a format with three arguments (station, volume, equalizer). Every other
            // channel uses a format with four (source label, DAB service name or "", volume,
            // equalizer). For example, DAB with service "Radio A" at volume 12 gives the arguments
            // "DAB", "Radio A", "12" and the equalizer text.
            if (channel.equals(KbSoundGattCommands.ChannelEnum.FM_CHANNEL)) {
                idealModeMessage = String.format(getResources().getString(R.string.ideal_mode_msg_fm), fmStation, volume, equalizer);
            } else if (channel.equals(KbSoundGattCommands.ChannelEnum.DAB_CHANNEL)) {
                idealModeMessage = String.format(getResources().getString(R.string.ideal_mode_msg_no_fm), "DAB", dabFavourite, volume, equalizer);
            } else if (channel.equals(KbSoundGattCommands.ChannelEnum.BT_CHANNEL)) {
                idealModeMessage = String.format(getResources().getString(R.string.ideal_mode_msg_no_fm), "BT", "", volume, equalizer);
            } else {

                // Any channel other than FM, DAB or BT is labelled "AUDIO IN".
                idealModeMessage = String.format(getResources().getString(R.string.ideal_mode_msg_no_fm), "AUDIO IN", "", volume, equalizer);
            }


        }

        mIdealModeDesciptionTextView.setText(idealModeMessage);

    }

    /**
     * Copies the selected device's current state into persistent storage as the ideal mode. All
     * fields are saved whatever the channel, so an FM snapshot still carries the DAB index and
     * name.
     */
    private void saveIdealMode() {
        CustomAppLog.log("i", TAG1, "Save Ideal Mode");
        KbSoundDevice mDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        // With no selected device nothing is saved and the previously stored ideal mode is kept.
        // The description refresh that follows in onClick then shows that older value.
        if (mDevice == null) {
            return;
        }
        int volume = mDevice.getState().getVolume();
        KbSoundGattCommands.ChannelEnum channel = mDevice.getState().getChannel();
        int dabPosition = mDevice.getState().getDabServiceIndex();

        String fmPosition = mDevice.getState().getFmFrequency();
        KbSoundGattCommands.EqualizerEnum equalizer = mDevice.getState().getEqualizerMode();
        String dabServiceName = mDevice.getState().getDabServiceName();
        CustomAppLog.log("i", TAG9, "Save Ideal Mode Channel: " + channel);
        CustomAppLog.log("i", TAG9, "Save Ideal Mode Volume: " + volume);
        CustomAppLog.log("i", TAG9, "Save Ideal Mode Fm Station: " + fmPosition);
        CustomAppLog.log("i", TAG9, "Save Ideal Mode Dab Service: " + dabPosition);
        CustomAppLog.log("i", TAG9, "Save Ideal Mode Equalizer: " + equalizer);

        // Both the DAB index and the DAB service name are stored, but the description reads only
        // the name.
        KbSoundSavedInformations.getInstance().saveIdealMode(volume, channel, dabPosition, dabServiceName, fmPosition, equalizer);
    }

    /**
     * Displays the device's model number. When either the view or the selected device is null, the
     * existing text is left unchanged.
     */
    private void updateBtIdentifierName() {
        if (mBtIdentifier != null && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null) {
            mBtIdentifier.setText(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getModelNumber());
        }
    }

    @Override
    public void onClick(View view) {

        // Dispatches on the resource id of the clicked view; unknown ids do nothing.
        switch (view.getId()) {
            case R.id.back_layout:
                onBackPressed();
                break;

            case R.id.about_button:
                AboutPopUp.getInstance().displayAboutPopup(this);
                break;

            case R.id.save_ideal_mode_button:
                // Save comes before the refresh so the text is rebuilt from the value just stored.
                saveIdealMode();
                updateIdealModeDescription();
                break;

            case R.id.bt_identifier_button:
                ConnectionDevicesPopup.getInstance().displayPairedDevicePopup(mActivity, true, true);
                break;

            case R.id.user_manual_button:
                ConnectionDevicesPopup.getInstance().openUserManualWebSite(mActivity);
                break;
            default:
                break;
        }

    }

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

    @Override
    public void onBleDeviceDisconnected() {
        // Unlike the other callbacks this one has no visibility check. It sets this activity as
        // the popup listener before posting, so a tap on the disconnected popup reaches
        // onDisconnectedDeviceClicked.
        MessagePopUp.getInstance().setMessagePopUpListener(this);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Clears the selection first, then disconnects the GATT link only if the manager
                // still holds one.
                KbSoundManager.getInstance().unSelectKbSoundDevice();
                if (KbSoundManager.getInstance().getCurrentDeviceGatt() != null) {
                    KbSoundManager.getInstance().getCurrentDeviceGatt().disconnect();
                }
                // If the connection popup is closed, the disconnected message is shown. If it is
                // open, its saved-device list is refreshed unless a connection attempt is in
                // progress, in which case nothing is done.
                if (!ConnectionDevicesPopup.getInstance().isPopUpDisplayed()) {
                    MessagePopUp.getInstance().displayDeviceDisconnectedPopUp(mActivity);

                } else if (!KbSoundManager.getInstance().isConnecting()) {
                    ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);

                }

            }
        });

    }

    /**
     * The empty callbacks from here on only satisfy the listener interfaces; this screen takes no
     * action on those events.
     */
    @Override
    public void onBleGattConnected() {

    }

    @Override
    public void onBleGattDisConnected() {

    }

    @Override
    public void onBleConnectionFailed() {

    }

    @Override
    public void onBleGattLocalHostConnectionTerminated(String deviceName) {

    }


    @Override
    public void onBleServicesDiscovered() {

    }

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

    @Override
    public void onTorvovexDeviceFound() {

    }

    @Override
    public void onTorvovexResetDeviceList() {

    }


    @Override
    public void onBleNotificationEnabled() {

    }

    @Override
    public void onPasswordTimeout() {

    }

    @Override
    public void onCheckBlePasswordReceived(final boolean isAccepted) {

    }

    @Override
    public void onBluetoothPasswordReceived(String password) {

    }

    @Override
    public void onBluetoothLinkStatusReceived(boolean linkStatus) {

    }

    @Override
    public void onLinkStatusTimeout() {

    }

    @Override
    public void onDeviceModelAndFirmwareRecived(int aFirmwareMajor, int aFirmwareMinor, int aFirmwareSubminor, String aModelNumber) {

    }

    @Override
    public void onModelAndFirmwareTimeout() {

    }

    @Override
    public void onDeviceModelRecived(String modelNumber) {

    }

    @Override
    public void onModelTimeout() {

    }

    @Override
    public void onDeviceFirmwareRecived(String firmVersion) {

    }

    @Override
    public void onFirmwareTimeout() {

    }

    @Override
    public void onRemoteIdReceived(String aRemoteID) {

    }

    @Override
    public void onRemoteIdTimeout() {

    }

    @Override
    public void onBluetoothIdReceived(String id) {

    }

    @Override
    public void onVolumeReceived(int aVolume) {

    }

    @Override
    public void onAllAudioInfoReceived(int volume, KbSoundGattCommands.ChannelEnum channel, KbSoundGattCommands.EqualizerEnum equalizer) {

    }

    @Override
    public void onAllAudioInfoTimeout() {

    }

    @Override
    public void onChannelReceived(KbSoundGattCommands.ChannelEnum channel) {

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
    public void onInputModeReceived(int lineInput, KbSoundGattCommands.InputModeEnum aInputMode) {

    }

    @Override
    public void onInputLevelReceived(int lineInput, KbSoundGattCommands.InputLevelEnum level) {

    }

    @Override
    public void onNumberLineInputsReceived(int number) {

    }

    @Override
    public void onInputLabelReceived(int lineInput, String label) {

    }

    @Override
    public void onFmStationReceived(String station) {

    }

    @Override
    public void onFmRDSReceived(String rds) {

    }

    @Override
    public void onAllFmInfoReceived(String frequency, int memoryIndex, String aRds, KbSoundGattCommands.ScanLevelEnum scanLevel, boolean forcedMono) {

    }

    @Override
    public void onAllFmInfoTimeout() {

    }

    @Override
    public void onFmMemoryReceived(int memoryIndex) {

    }

    @Override
    public void onFmNumberInternalMemoryReceived(int count) {

    }

    @Override
    public void onFmScanLevelReceived(KbSoundGattCommands.ScanLevelEnum scanLevel) {

    }

    @Override
    public void onFmForcedMonoReceived(boolean aForcedMono) {

    }

    @Override
    public void onFmReadyStatusReceived(boolean ready) {

    }

    @Override
    public void onDabNumInternalFavReceived(int count) {

    }

    /**
     * Only a count of zero closes the connection popup here. With services present, the popup
     * waits for onDabServiceCompleteReceived, which performs the same three steps.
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
                // Cancels the pending all-info timeout, refreshes the saved-device list, then
                // dismisses the popup.
                if (aNum_services == 0) {
                    ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                    ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                    ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
                }
            }
        });
    }

    /**
     * Every complete DAB service report closes the connection popup whatever its contents; the
     * indexes and names are only logged.
     */
    @Override
    public void onDabServiceCompleteReceived(final int aCurrentServiceIndex, final int aNextServiceIndex, int aPreviousServiceIndex, final String aCurrentServiceName, final String aNextServiceName, String aPreviousServiceName) {
        CustomAppLog.log("e", TAG1, "onDabServiceCompleteReceived: " + " aPreviousServiceIndex" + aPreviousServiceIndex + " /aPreviousServiceName:" + aPreviousServiceName + " Next Service index:" + aNextServiceIndex + " /Next Service Name:" + aNextServiceName + " /Current Index:" + aCurrentServiceIndex + " /Current ServiceName:" + aCurrentServiceName);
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
    public void onDabNextServiceReceived(int aIndex, String aName) {
    }

    @Override
    public void onDabReadyStatusReceived(boolean isReady, int aNumberOfServicesInCurrentEnsemble) {

    }

    @Override
    public void onDabInfoReceived(int index, String name) {

    }

    @Override
    public void onDabInfoTimeout() {

    }

    @Override
    public void onDabServiceReceived(int index, String name) {

    }

    @Override
    public void onDabServiceTimeout() {

    }

    @Override
    public void onDabDabNextServiceTimeout() {

    }

    @Override
    public void onDabPreviousServiceReceived(int aIndex, String aName) {

    }

    @Override
    public void onDabPreviousServiceTimeout() {

    }

    @Override
    public void onDabReadyStatusTimeout() {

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
    public void onPacketReceived(String packet) {

    }

    @Override
    public void onAllDabInfoReceived(String dabServiceInfo) {

    }

    @Override
    public void onOutputImpedanceReceived(KbSoundGattCommands.OutputImpedanceEnum impedance) {

    }

    @Override
    public void onOutputModeReceived(KbSoundGattCommands.OutputModeEnum aOutputMode) {

    }

    @Override
    public void onOutputLevelReceived(KbSoundGattCommands.OutputLevelEnum level) {

    }

    @Override
    public void onEqualizerModeReceived(KbSoundGattCommands.EqualizerEnum mode) {

    }

    @Override
    public void onEqualizerMaskReceived(String aMaskPacket, String aMask1, String aMask2) {

    }

    @Override
    public void onEqualizerMaskTimeout() {

    }

    /**
     * Only logged. The description shown on this screen comes from the ideal mode stored locally,
     * not from this device report, and indexDab is not included in the log.
     */
    @Override
    public void onIdealParametersReceived(final boolean aHasIdealMode, int volume, KbSoundGattCommands.ChannelEnum channel, int indexDab, String fmStation, KbSoundGattCommands.EqualizerEnum equalizer) {
        CustomAppLog.log("e", TAG1, "onIdealParametersReceived: hasIdealMode: " + aHasIdealMode + " /Volume:" + volume + " /Channel:" + channel + " /Frequecny FM:" + fmStation + " /Equalizer:" + equalizer);

    }

    @Override
    public void onA2dpCompleteStatusReceived(boolean aConnected, String deviceName) {

    }

    @Override
    public void onBothStandByStateReceived(boolean isMasterStandBy, boolean isSlaveStandBy) {

    }

    @Override
    public void onMasterStandByStateReceived(boolean isStandBy) {

    }

    @Override
    public void onMasterStandByStateTimeOut() {

    }

    @Override
    public void onAutoPowerStateReceived(int aUnit, boolean timerEnabled, int aVolume, KbSoundGattCommands.ChannelEnum channel, int aDabService, String aFmFrequency) {

    }

    @Override
    public void onAutoPowerDisabledReceived(boolean status) {

    }

    /**
     * Refreshes both texts once the device has reported everything. This is what fills the screen
     * when onResume returned early because no device was selected yet.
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
                updateIdealModeDescription();
            }
        });

    }

    @Override
    public void onFmRDSTimeout() {

    }

    @Override
    public void onAuxStandByStateReceived(boolean auxStandByState) {

    }

    @Override
    public void onAuxOutputStateReceived(boolean state) {

    }

    @Override
    public void onKeepSoundOnStateReceived(boolean aEnabled) {

    }

    @Override
    public void onIRStatusReceived(boolean aEnabled) {

    }

    @Override
    public void onIRProcessReceived(int aProcess) {

    }

    @Override
    public void onIROkReceived(boolean aOk) {

    }

    @Override
    public void onIRByteReceived(int aCode) {

    }

    @Override
    public void onIRFrequencyReceived(String aFrequency) {

    }

    @Override
    public void onIRLedReceived(boolean isOn) {

    }

    @Override
    public void onIRStringReceived(String aIR) {

    }

    @Override
    public void onIRNopReceived() {

    }

    /**
     * Reached through the MessagePopUp listener set in onBleDeviceDisconnected. It leaves for the
     * unconnected screen, but only while this screen is visible.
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
}
