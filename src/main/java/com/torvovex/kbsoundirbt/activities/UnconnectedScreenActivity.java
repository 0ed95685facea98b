/*
 * Shows the screen used when no speaker is connected: it opens the device popup, passes BLE scan
 * and connection callbacks on to ConnectionDevicesPopup, and leaves for another screen once the
 * user picks a device or the device state has loaded. onResume registers this activity as the
 * scan, device, connection, protocol-event, timeout and pair listener on the singletons, and binds
 * the service and the BLE receiver. onPause unbinds and unregisters them again. Most protocol
 * callbacks only log or do nothing; the DAB service callbacks end initialisation and choose
 * between MainActivity and StandByScreenActivity from the selected device's standby flags. The
 * popup is driven through the shared KbsoundApplication visibility flag and the mActivity
 * reference.
 */
package com.torvovex.kbsoundirbt.activities;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.torvovex.kbsoundirbt.PopUps.ConnectionDevicesPopup;
import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.application.KbsoundApplication;
import com.torvovex.kbsoundirbt.bleManager.Listeners.BleConnectionListener;
import com.torvovex.kbsoundirbt.bleManager.Listeners.BleDeviceListener;
import com.torvovex.kbsoundirbt.manager.KbSoundCommandTimeoutListener;
import com.torvovex.kbsoundirbt.manager.KbSoundEventListner;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.manager.KbSoundPairListner;
import com.torvovex.kbsoundirbt.manager.KbSoundProtocol;
import com.torvovex.kbsoundirbt.manager.scanListener;
import com.torvovex.kbsoundirbt.models.KbSoundDevice;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

/**
 * Implements every listener the manager, the protocol and the popup call back into, so one object
 * gets all events while this screen is in front; many of the interface methods are left empty or
 * only log.
 */
public class UnconnectedScreenActivity extends BluetoothActivity implements BleDeviceListener , BleConnectionListener,KbSoundEventListner,KbSoundCommandTimeoutListener,KbSoundPairListner,scanListener{
    /**
     * Holds this activity for use as the Context inside anonymous Runnables; onCreate sets it, and
     * onResume sets it again if it is null.
     */
    private UnconnectedScreenActivity mActivity;
    private Handler mInitAllInfoHandler;
    private static String TAG15 = "eiss_no_device" ;
    /**
     * Log tags group CustomAppLog output by concern: back key, BLE, scanning, protocol events,
     * connection, command timeouts and host-side disconnects.
     */
    private static final String TAG1 = "eiss_back" ;
    private static final String TAG2 = "eiss_ble" ;
    private static final String TAG3 = "eiss_scan" ;
    private static final String TAG4 = "eiss_events" ;
    private static final String TAG5 = "eiss_connect" ;
    private static final String TAG6 = "eiss_cmd_timeout" ;
    private static final String TAG7 = "eiss_connxion" ;

    /**
     * Forward transition: the new screen slides in from the right. onCreate calls it.
     */
    private void animationViewFromRightToLeft() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Reverse transition, run from onPause so that leaving this screen slides the other way.
     */
    private void animationViewFromLeftToRight() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Clears the application visibility flag, then unbinds the service and unregisters the BLE
     * receiver that onResume set up, so each resume and pause pair stays balanced.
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
     * When Bluetooth comes back on, the popup is shown after 100 ms. This happens only if
     * KbsoundApplication does not report the activity as visible, and only if the popup is not
     * already on screen, so it is not opened twice.
     */
    @Override
    public void onBluetoothEnabled() {
        super.onBluetoothEnabled();
        if(KbsoundApplication.isActivityVisible()) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!ConnectionDevicesPopup.getInstance().isPopUpDisplayed()) {
                    CustomAppLog.log("e", TAG2, "onBluetoothEnabled show PopUp");
                    ConnectionDevicesPopup.getInstance().displayPairedDevicePopup(mActivity, false,false);
                }
            }
        }, 100);
    }

    /**
     * Adds nothing beyond the base class handling.
     */
    @Override
    public void onBluetoothDisabled() {
        super.onBluetoothDisabled();

    }

    /**
     * Plays the forward animation, sets the layout and stores mActivity before the delayed
     * Runnable runs, because that Runnable passes mActivity to the popup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        animationViewFromRightToLeft();

        setContentView(R.layout.activity_unconnected_screen);
        mActivity = this;

        // The 100 ms delay lets onCreate and onResume finish before the popup appears; when
        // Bluetooth is off, no popup is shown here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isBtOff = isBluetoothOff();
                CustomAppLog.log("e", TAG2, "isBtOff: " + isBtOff);
                if (!isBtOff) {
                    ConnectionDevicesPopup.getInstance().displayPairedDevicePopup(mActivity, false,false);
                }
            }
        }, 100);

        // Clears the selected device, so this screen starts with no device chosen; the delayed
        // popup runs only after this call.
        KbSoundManager.getInstance().unSelectKbSoundDevice();
    }

    /**
     * Sets the visibility flag, then registers this activity with every singleton. This has to be
     * repeated on each resume, because onPause unbinds the service and the receiver.
     */
    @Override
    protected void onResume() {
        super.onResume();
        KbsoundApplication.activityResumed();
        if(mActivity == null){
            mActivity = this;
        }

        KbSoundManager.getInstance().setScanListener(this);
        KbSoundManager.getInstance().setBleDeviceListener(this);
        KbSoundManager.getInstance().setBleConnectionListener(this);
        KbSoundManager.getInstance().RegisterBleReciver(mActivity);
        KbSoundManager.getInstance().bindService(mActivity);
        KbSoundProtocol.getInstance().setKbSoundEventListner(this);
        KbSoundProtocol.getInstance().setKbSoundCommandTimeoutListener(this);
        ConnectionDevicesPopup.getInstance().setKbSoundPairListner(this);
    }

    /**
     * Sends the user to the launcher. FLAG_ACTIVITY_NEW_TASK is set, and this activity is not
     * finished.
     */
    public void displayPhoneHomeMenu() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    /**
     * Opens MainActivity with STAND_BY_KEY as both the extra's name and its value, then finishes
     * so that back does not return here.
     */
    public void startMainActivity(){
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.putExtra(ActivitiesKeys.STAND_BY_KEY,ActivitiesKeys.STAND_BY_KEY);
        startActivity(i);
        finish();
    }

    private void updateBtIdentifierName(){

    }

    /**
     * Per-command retry counters. Each starts at 3 except mEqualizerMaskRetryCount, which takes
     * the int default of 0.
     */
    private class CommandTimeoutRetry{
        public int mModelRetryCount = 3;
        public int mModelAndFirmwareRetryCount = 3;
        public int mFirmwareRetryCount = 3;
        public int mDabDabNextServiceRetryCount = 3;
        public int mDabPreviousServiceRetryCount = 3;
        public int mDabInfoRetryCount = 3;
        public int mDabServiceRetryCount = 3;
        public int mDabReadyStatusCount = 3;
        public int mRemoteIdRetryCount = 3;
        public int mFmRDSRetryCount = 3;
        public int mAllFmInfoRetryCount = 3;
        public int mLinkStatusRetryCount = 3;
        public int mAllAudioInfoRetryCount = 3;
        public int mMasterStandByStateReteryCount = 3;
        public int mEqualizerMaskRetryCount;
    }

    private CommandTimeoutRetry mCommandTimeoutRetry = new CommandTimeoutRetry();

    /**
     * Makes the same screen choice as startActivityAfterInitSuccess, but waits 500 ms instead of
     * 100 ms.
     */
    private void startActivityAfterInitSuccessV0(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KbSoundDevice.KbSoundState kbSoundState = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState();
                Intent i = null;
                if(kbSoundState.isAuxStandByOn() || kbSoundState.isMasterStandByOn()){
                    if(kbSoundState.isMasterStandByOn() || kbSoundState.isAuxOutPutEnabled()) {
                        i = new Intent(getApplicationContext(), MainActivity.class);
                    }
                    else{
                        i = new Intent(getApplicationContext(), StandByScreenActivity.class);
                    }
                }else {
                    i = new Intent(getApplicationContext(), StandByScreenActivity.class);
                }
                i.putExtra(ActivitiesKeys.STAND_BY_KEY, ActivitiesKeys.STAND_BY_KEY);
                startActivity(i);
                finish();
            }
        }, 500);
    }

    /**
     * After 100 ms, picks the next screen from the selected device's state, so a device must be
     * selected by then. MainActivity opens when master standby is on, or when aux standby is on
     * and aux output is enabled. Example: master false, aux standby true, aux output false leads
     * to StandByScreenActivity; master true leads to MainActivity whatever the aux flags are. With
     * neither standby on, StandByScreenActivity opens. This activity then finishes.
     */
    private void startActivityAfterInitSuccess() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KbSoundDevice.KbSoundState kbSoundState = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState();
                Intent i = null;
                if(kbSoundState.isAuxStandByOn() || kbSoundState.isMasterStandByOn()){
                    if(kbSoundState.isMasterStandByOn() || kbSoundState.isAuxOutPutEnabled()) {
                        i = new Intent(getApplicationContext(), MainActivity.class);
                    }
                    else{
                        i = new Intent(getApplicationContext(), StandByScreenActivity.class);
                    }
                }else {
                    i = new Intent(getApplicationContext(), StandByScreenActivity.class);
                }
                i.putExtra(ActivitiesKeys.STAND_BY_KEY, ActivitiesKeys.STAND_BY_KEY);
                startActivity(i);
                finish();
            }
        }, 100);
    }

    /**
     * Scan results can arrive off the main thread, so the popup list refresh is posted with
     * runOnUiThread.
     */
    @Override
    public void onTorvovexDeviceFound() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConnectionDevicesPopup.getInstance().updateNewTorvovexDeviceList(mActivity);
            }
        });
    }

    /**
     * A list reset uses the same refresh, so the popup redraws from whatever list the manager now
     * holds.
     */
    @Override
    public void onTorvovexResetDeviceList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConnectionDevicesPopup.getInstance().updateNewTorvovexDeviceList(mActivity);
            }
        });
    }

    /**
     * Ignored unless the activity is visible. The saved name is updated before the popup
     * refreshes, so the popup reads the new name for that Bluetooth address.
     */
    @Override
    public void onTorvovexSavedDeviceNameChanged(final String aNewName, final String aBtAddress) {
        if(!KbsoundApplication.isActivityVisible()) {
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
     * Only records the GATT connected state on the manager; the UI does not change until later
     * protocol events arrive.
     */
    @Override
    public void onBleGattConnected() {
        CustomAppLog.log("i",TAG5,"----> onBleGattConnected");
        CustomAppLog.log("i",TAG2,"----> onBleGattConnected");
        KbSoundManager.getInstance().setGATTConnected(true);
    }

    /**
     * Clears the GATT flag and refreshes the saved-device entries in the popup on the UI thread.
     */
    @Override
    public void onBleGattDisConnected() {
        CustomAppLog.log("e",TAG5,"!!!! onBleGattDisConnected");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KbSoundManager.getInstance().setGATTConnected(false);
                ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
            }
        });
    }

    /**
     * Logs only; no further step is started from here.
     */
    @Override
    public void onBleServicesDiscovered() {
        CustomAppLog.log("i",TAG5,"onBleServicesDiscovered");
    }

    @Override
    public void onBleNotificationEnabled() {
        CustomAppLog.log("i",TAG5,"---> onBleNotificationEnabled");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1500);
            }
        });
    }

    /**
     * Handled the same way as a GATT disconnect: clear the flag, then refresh the saved devices in
     * the popup.
     */
    @Override
    public void onBleConnectionFailed() {
        CustomAppLog.log("i", TAG2, "---> onBleConnectionFailed");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KbSoundManager.getInstance().setGATTConnected(false);
                ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
            }
        });
    }

    /**
     * Left empty; a device disconnect causes no change on this screen.
     */
    @Override
    public void onBleDeviceDisconnected() {
    }

    /**
     * When the host side ends the link while the activity is visible, the service is unbound
     * first. After a 100 ms gap, the popup is refreshed and a new connection is started to the
     * same address it received.
     */
    @Override
    public void onBleGattLocalHostConnectionTerminated(final String aDeviceAddress ) {
        CustomAppLog.log("i", TAG7, "---> onBleGattLocalHostConnectionTerminated");
        if(!KbsoundApplication.isActivityVisible()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KbSoundManager.getInstance().unbindService(mActivity);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run() {
                         ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                         KbSoundManager.getInstance().bluetoothConnectByDevice(mActivity,aDeviceAddress);
                    }
                }, 100);
            }
        });
    }

    /**
     * Runs only when visible, and shows the popup's no-device message on the UI thread.
     */
    @Override
    public void onBleNoDeviceConnected() {
        CustomAppLog.log("e",TAG15,"onBleNoDeviceConnected");
        if(!KbsoundApplication.isActivityVisible()) {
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
     * The standby callbacks only log; this screen keeps no copy of the state and reads it from the
     * selected device when it navigates.
     */
    @Override
    public void onMasterStandByStateReceived(boolean isMasterStandBy) {
        CustomAppLog.log("e", TAG4, "onMasterStandByStateReceived: " + isMasterStandBy);
    }

    @Override
    public void onAuxStandByStateReceived(boolean isAuxStandBy) {
        CustomAppLog.log("e", TAG4, "onAuxStandByStateReceived: " + isAuxStandBy);
    }

    @Override
    public void onBothStandByStateReceived(boolean isMasterStandBy, boolean isAuxStandBy) {
        CustomAppLog.log("e", TAG4, "onBothStandByStateReceived: Master: " + isMasterStandBy + " Aux: " + isAuxStandBy);
    }

    /**
     * Model, firmware and info callbacks only log; the values are not stored by this screen.
     */
    @Override
    public void onDeviceModelAndFirmwareRecived(int aFirmMajorVersion, int aFirmMinorVersion, int aFirmRevision, String aModel) {
        CustomAppLog.log("e", TAG4, "onDeviceModelAndFirmwareRecived: /FirmMajorVersion" + aFirmMajorVersion + " /FirmMinorVersion:" + aFirmMinorVersion + " /FirmRevision:" + aFirmRevision + " /Model:" + aModel);
    }

    @Override
    public void onDeviceModelRecived(String aModel) {
        CustomAppLog.log("e", TAG4, "onDeviceModelRecived: Model" + aModel);
    }

    @Override
    public void onDeviceFirmwareRecived(String aFirmwareVersion) {
        CustomAppLog.log("e", TAG4, "onDeviceFirmwareRecived: /aFirmwareVersion" + aFirmwareVersion);
    }

    @Override
    public void onAllInfoReceived() {
        CustomAppLog.log("e", TAG4, "onAllInfoReceived");
    }

    /**
     * Audio info is logged only; volume, channel and equalizer changes have no effect here.
     */
    @Override
    public void onAllAudioInfoReceived(int aVolume, KbSoundGattCommands.ChannelEnum aChannelEnum, KbSoundGattCommands.EqualizerEnum anEqualierEnum) {
        CustomAppLog.log("e", TAG4, "onAllAudioInfoReceived:aVolume: " + aVolume + " aChannelEnum: " + aChannelEnum + " anEqualierEnum: " + anEqualierEnum);
    }

    /**
     * The timeout callbacks in this activity are empty, and none of them change the
     * CommandTimeoutRetry counters.
     */
    @Override
    public void onAllAudioInfoTimeout() {
    }

    @Override
    public void onChannelReceived(KbSoundGattCommands.ChannelEnum aChannelEnum) {
        CustomAppLog.log("e", TAG4, "onChannelReceived: channelEnum: " + aChannelEnum);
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

    @Override
    public void onVolumeReceived(int aVolume) {
        CustomAppLog.log("e", TAG4, "onVolumeReceived: aVolume: " + aVolume);
    }

    @Override
    public void onEqualizerModeReceived(KbSoundGattCommands.EqualizerEnum anEqualierEnum) {
        CustomAppLog.log("e", TAG4, "onEqualizerModeReceived: anEqualierEnum: " + anEqualierEnum);
    }

    /**
     * The posted Runnable has an empty body, so received packets lead to no UI change here.
     */
    @Override
    public void onPacketReceived(String aFullPacket) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onAllDabInfoReceived(String aAllDabInfo) {
        CustomAppLog.log("e", TAG4, "onAllDabInfoReceived: " + aAllDabInfo);
    }

    @Override
    public void onDabServiceReceived(int aServiceIndex, String aServiceName) {
        CustomAppLog.log("e", TAG4, "onDabServiceReceived: aServiceIndex" + aServiceIndex + " /aServiceName: " + aServiceName);
    }

    @Override
    public void onDabNextServiceReceived(int aServiceIndex, String aServiceName) {
    }

    @Override
    public void onDabPreviousServiceReceived(int aServiceIndex, String aServiceName) {
    }

    /**
     * A count of zero ends initialisation at this point, so no per-service DAB data needs to
     * arrive. The popup timeout is cancelled and the popup dismissed, then the next screen is
     * opened. A non-zero count does nothing here and leaves navigation to
     * onDabServiceCompleteReceived.
     */
    @Override
    public void onDabNumServicesReceived(final int aNum_services) {
        CustomAppLog.log("e", TAG4, "onDabNumServicesReceived: aNum_services" + aNum_services);
        if(!KbsoundApplication.isActivityVisible()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(aNum_services == 0) {
                    ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                    ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
                    startActivityAfterInitSuccess();
                }
            }
        });
    }

    /**
     * DAB info, favourite count and ready status are only logged.
     */
    @Override
    public void onDabInfoReceived(int aServiceIndex, String aServiceInfo) {
        CustomAppLog.log("e", TAG4, "onDabInfoReceived: aServiceIndex" + aServiceIndex + " /aServiceInfo: " + aServiceInfo);
    }

    @Override
    public void onDabNumInternalFavReceived(int aNumFav) {
        CustomAppLog.log("e", TAG4, "onDabNumInternalFavReceived: aNumFav" + aNumFav);
    }

    @Override
    public void onDabReadyStatusReceived(boolean isReady, int aNum_services) {
        CustomAppLog.log("e", TAG4, "onDabReadyStatusReceived: isReady" + isReady + " /aNum_services: " + aNum_services);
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
    public void onDabServiceTimeout() {
    }

    @Override
    public void onDabReadyStatusTimeout() {
    }

    /**
     * The other point that ends initialisation, reached when the device has DAB services. The
     * popup's all-info timeout is cancelled before the dismiss, so it cannot fire after the popup
     * is gone; then the selected device's state picks the next screen.
     */
    @Override
    public void onDabServiceCompleteReceived(int aServiceIndex, int aNextServiceIndex, int aPreviousServiceIndex, String aServiceName, String aNextServiceName, String aPreviousServiceName) {
        CustomAppLog.log("e", TAG4, "onDabServiceCompleteReceived: aServiceIndex" + aServiceIndex + " - NextServiceIndex: " + aNextServiceIndex + " - PreviousServiceIndex: " + aPreviousServiceIndex + " - ServiceName: " + aServiceName + " - NextServiceName: " + aNextServiceName + " - aPreviousServiceName: " + aPreviousServiceName);
        if(!KbsoundApplication.isActivityVisible()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
                KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
                startActivityAfterInitSuccess();
            }
        });
    }

    /**
     * FM info is logged only; the individual FM, link, input, output, IR and metadata callbacks
     * below are empty on this screen.
     */
    @Override
    public void onAllFmInfoReceived(String aFmFrequency, int aNumMem, String anRDS, KbSoundGattCommands.ScanLevelEnum aScanLevel, boolean isForcedMono) {
        CustomAppLog.log("e", TAG4, "onAllFmInfoReceived: aFmFrequency: " + aFmFrequency + " /aNumMem: " + aNumMem + " /anRDS: " + anRDS + " /aScanLevel: " + aScanLevel + " /isForcedMono: " + isForcedMono);
    }

    @Override
    public void onAllFmInfoTimeout() {
    }

    @Override
    public void onFmMemoryReceived(int aMemory) {
    }

    @Override
    public void onFmRDSReceived(String anRDS) {
    }

    @Override
    public void onFmRDSTimeout() {
    }

    @Override
    public void onFmForcedMonoReceived(boolean isForcedMono) {
    }

    @Override
    public void onFmScanLevelReceived(KbSoundGattCommands.ScanLevelEnum aScanLevel) {
    }

    @Override
    public void onFmStationReceived(String aFmStation) {
    }

    @Override
    public void onFmNumberInternalMemoryReceived(int aNumberInternalMemory){}

    @Override
    public void onFmReadyStatusReceived(boolean isReady) {
    }

    @Override
    public void onBluetoothLinkStatusReceived(boolean isA2DP_Connected) {
        CustomAppLog.log("e", TAG4, "onBluetoothLinkStatusReceived: isA2DP_Connected: " + isA2DP_Connected);
    }

    @Override
    public void onA2dpCompleteStatusReceived(boolean isConnected, String aConnectedDeviceName) {
    }

    @Override
    public void onLinkStatusTimeout() {
    }

    @Override
    public void onInputModeReceived(int aInpuIndex, KbSoundGattCommands.InputModeEnum aInputMode) {
    }

    @Override
    public void onInputLabelReceived(int aInpuIndex, String aInputLabel) {
    }

    @Override
    public void onInputLevelReceived(int aInpuIndex, KbSoundGattCommands.InputLevelEnum aInputLevel) {
    }

    @Override
    public void onNumberLineInputsReceived(int aInputCount){}

    @Override
    public void onAutoPowerDisabledReceived(boolean aEnabled) {
    }

    @Override
    public void onOutputLevelReceived(KbSoundGattCommands.OutputLevelEnum aOutputLevel) {
    }

    @Override
    public void onOutputImpedanceReceived(KbSoundGattCommands.OutputImpedanceEnum aOutputImpedance) {
    }

    @Override
    public void onOutputModeReceived(KbSoundGattCommands.OutputModeEnum aOutputMode) {

    }

    @Override
    public void onKeepSoundOnStateReceived(boolean isKeepSoundOnChecked) {
    }

    @Override
    public void onAutoPowerStateReceived(int aUnit, boolean aEnabled, int aVolume, KbSoundGattCommands.ChannelEnum aChannelEnum, int aDabService, String aFmFrequency) {
    }

    @Override
    public void onIdealParametersReceived(boolean anEnabled, int anIdealVolume, KbSoundGattCommands.ChannelEnum anIdealChannel, int aDabService, String aFmFrequency, KbSoundGattCommands.EqualizerEnum anEqualierEnum) {
    }

    @Override
    public void onAuxOutputStateReceived(boolean isAuxOutPutEnabled) {
    }

    @Override
    public void onPasswordTimeout() {
    }

    @Override
    public void onRemoteIdReceived(String aRemoteId) {
    }

    @Override
    public void onRemoteIdTimeout() {
    }

    @Override
    public void onBluetoothIdReceived(String anId) {
    }

    @Override
    public void onBluetoothPasswordReceived(String aPassword) {
    }

    @Override
    public void onCheckBlePasswordReceived(boolean isChekOk) {
    }

    @Override
    public void onIRStatusReceived(boolean isActivated) {
    }

    @Override
    public void onIRLedReceived(boolean aLedOn) {
    }

    @Override
    public void onIROkReceived(boolean isOk) {
    }

    @Override
    public void onIRProcessReceived(int anProcessResultInt) {
    }

    @Override
    public void onIRFrequencyReceived(String aFrequencyStr) {
    }

    @Override
    public void onIRByteReceived(int aByteReceived) {
    }

    @Override
    public void onIRNopReceived() {
    }

    @Override
    public void onIRStringReceived(String aIrString) {
    }

    @Override
    public void onArtistReceived(String anArtist) {
    }

    @Override
    public void onAlbumReceived(String anAlbum) {
    }

    @Override
    public void onTrackReceived(String aTrack) {
    }

    @Override
    public void onMasterStandByStateTimeOut() {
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

    /**
     * Does not call super, so the back key only logs and the activity stays open.
     */
    @Override
    public void onBackPressed(){
        CustomAppLog.log("e", TAG1, "onBackPressed");
    }

    /**
     * Opens the password screen for the chosen device. Its address goes into the
     * DEVICE_PASSWORD_KEY extra, and the STARTING_FROM_UNCONNECTED_SCREEN extra marks where the
     * request came from. This activity then finishes.
     */
    public void startPairActivity(String deviceName, String deviceAddress){
        Intent i = new Intent(getApplicationContext(), PasswordActivity.class);
        i.putExtra(ActivitiesKeys.STARTING_FROM_UNCONNECTED_SCREEN, ActivitiesKeys.STARTING_FROM_UNCONNECTED_SCREEN);
        i.putExtra(ActivitiesKeys.DEVICE_PASSWORD_KEY, deviceAddress);
        i.putExtra(ActivitiesKeys.DEVICE_NAME_KEY, deviceName);
        startActivity(i);
        finish();
    }

    /**
     * The equalizer mask is logged only.
     */
    @Override
    public void onEqualizerMaskReceived(String aMaskPacket, String aMask1, String aMask2) {
        CustomAppLog.log("e", TAG4, "onEqualizerMaskReceived: aMaskPacket: " + aMaskPacket + " / Mask1:" + aMask1 + " / Mask2:" + aMask2);
    }

    @Override
    public void onEqualizerMaskTimeout() {

    }

    /**
     * A tap on a device is ignored while the manager reports a connection in progress, so a second
     * tap cannot start a second pairing. Otherwise the BLE scan is stopped before the password
     * screen opens.
     */
    @Override
    public void onPairDevice(BluetoothDevice device) {
        if(!KbSoundManager.getInstance().isConnecting()) {
            CustomAppLog.log("e", TAG2, "----> Connect by click to device"+device.getName());
            KbSoundManager.getInstance().stopBleScaningDevices();
            startPairActivity(device.getName(),device.getAddress());
        }
    }

    /**
     * Logs only; the loader is handled by the popup itself.
     */
    @Override
    public void onStartScanning() {
        CustomAppLog.log("i",TAG3,"onStartScanning");
    }

    /**
     * Hides the popup's loader on the UI thread, because scan callbacks may arrive on another
     * thread.
     */
    @Override
    public void onStopScanning() {
        CustomAppLog.log("e",TAG3,"onStopScanning");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConnectionDevicesPopup.getInstance().hideLoader();
            }
        });
    }
}
