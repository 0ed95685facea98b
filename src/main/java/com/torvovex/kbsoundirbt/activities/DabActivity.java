/*
 * Screen that sends DAB update and reset commands to the selected sound device and shows that
 * device's model number. onCreate inflates the layout and routes all six clickable views to
 * onClick; onResume marks the app visible, installs this activity as the listener on the device
 * manager and protocol singletons, registers the BLE receiver and binds the service, and onPause
 * reverses the receiver and service steps. Device events arrive through the listener callbacks:
 * the ones that act post their work with runOnUiThread, and all of them except
 * onBleDeviceDisconnected first test KbsoundApplication.isActivityVisible; the rest are empty or
 * only log. Switching Bluetooth off, or tapping the disconnected message, sends the user to
 * UnconnectedScreenActivity and finishes this screen.
 */
package com.torvovex.kbsoundirbt.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class DabActivity extends BluetoothActivity  implements MessagePopUpListener, View.OnClickListener, BleDeviceListener,
        BleConnectionListener, KbSoundEventListner, KbSoundCommandTimeoutListener {

    private static String TAG1 = "eiss_events";

    /**
     * View references looked up once in onCreate; they are null before that point.
     */
    private TextView                mAboutButton;
    private ImageView               mUserManual;
    private TextView                mBtIdentifier;
    /**
     * Holds this activity so the anonymous Runnables below can pass it to popups and the manager
     * without writing DabActivity.this.
     */
    private DabActivity              mActivity;
    private Button                  mUpdateDab;
    private Button                  mResetDab;

    private RelativeLayout   back_button_layout;

    // Animation right to left

    private void animationViewFromRightToLeft(){
        // Called from onCreate so this screen slides in from the right; onPause plays the opposite
        // slide through animationViewFromLeftToRight.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void animationViewFromLeftToRight(){
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the visibility flag early, so callbacks that arrive from now on skip their popup
        // and view work.
        KbsoundApplication.activityPaused();
        // Undoes the bindService and RegisterBleReciver calls made in onResume; these two pairs
        // must stay matched across pause and resume.
        KbSoundManager.getInstance().unbindService(mActivity);
        KbSoundManager.getInstance().UnRegisterBleReciver(mActivity);
        // Animation from left to right
        animationViewFromLeftToRight();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the visibility flag that the callback handlers test before touching the UI.
        KbsoundApplication.activityResumed();
        // Each resume installs this activity as the listener on the shared manager and protocol
        // singletons before the BLE receiver and service are hooked up.
        KbSoundManager.getInstance().setBleDeviceListener(this);
        KbSoundManager.getInstance().setBleConnectionListener(this);
        KbSoundProtocol.getInstance().setKbSoundEventListner(this);
        KbSoundProtocol.getInstance().setKbSoundCommandTimeoutListener(this);
        KbSoundManager.getInstance().RegisterBleReciver(mActivity);
        KbSoundManager.getInstance().bindService(mActivity);
        // With no selected device there is no model number to show, so the identifier text keeps
        // whatever it held.
        if( KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null)
            return;
        updateBtIdentifierName();
    }


    @Override
    public void onBluetoothDisabled() {
        // Overrides the base class, which would ask to enable Bluetooth again, and leaves for the
        // unconnected screen instead.
        startUnconnectedActivity();
    }

    public void startUnconnectedActivity() {
        // The application context is enough to start the activity; finish() then removes this
        // screen from the back stack, so Back from the unconnected screen does not return here.
        Intent eissIntent = new Intent(getApplicationContext(), UnconnectedScreenActivity.class);
        startActivity(eissIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Animation from right to left
        animationViewFromRightToLeft();
        mActivity = this;

        // The layout is inflated after super.onCreate, so its strings use the locale applied by
        // BluetoothActivity.
        setContentView(R.layout.activity_dab);
        // Back button layout
        back_button_layout= (RelativeLayout)findViewById(R.id.back_layout);

        mUpdateDab = (Button) findViewById(R.id.update_dab_button);
        mResetDab = (Button) findViewById(R.id.reset_dab_button);

        mAboutButton = (TextView) findViewById(R.id.about_button);
        mBtIdentifier = (TextView) findViewById(R.id.bt_identifier_button);
        mUserManual = (ImageView)findViewById(R.id.user_manual_button);

        // All six views share this activity as click listener; onClick tells them apart by view
        // id.
        mUserManual.setOnClickListener(this);
        mAboutButton.setOnClickListener(this);
        back_button_layout.setOnClickListener(this);
        mUpdateDab.setOnClickListener(this);
        mResetDab.setOnClickListener(this);
        mBtIdentifier.setOnClickListener(this);
    }

    private void updateBtIdentifierName(){
        // Returns quietly when the view has not been looked up yet or when no device is selected,
        // so callbacks may call this at any time.
        if(mBtIdentifier == null || KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null)
            return;
        // The identifier view shows the selected device's model number.
        mBtIdentifier.setText(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getModelNumber());
    }

    private void updateDab(){
        KbSoundProtocol.getInstance().updateDab();
    }

    private void resetDab(){
        // Sends the reset to the device and then deletes the locally saved DAB favourites, so the
        // app keeps no favourites from before the reset.
        KbSoundProtocol.getInstance().resetDab();
        KbSoundSavedInformations.getInstance().deleteAllDabFavoriteService();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.about_button:
                AboutPopUp.getInstance().displayAboutPopup(this);
                break;

            case R.id.user_manual_button:
                ConnectionDevicesPopup.getInstance().openUserManualWebSite(mActivity);
                break;

            case R.id.back_layout:
                // The back area behaves like the system Back key.
                onBackPressed();
                break;

            case R.id.bt_identifier_button:
                // Tapping the model number opens the paired device popup.
                ConnectionDevicesPopup.getInstance().displayPairedDevicePopup(mActivity, true, true);
                break;

            case R.id.update_dab_button:
                updateDab();
                break;
            case R.id.reset_dab_button:
                resetDab();
                break;

            default:
                break;
        }
    }

    /**
     * The empty overrides from here on satisfy the listener interfaces; this screen takes no
     * action on those events.
     */
    @Override
    public void onBluetoothIdReceived(String aId) {

    }

    @Override
    public void onPasswordTimeout() {

    }

    @Override
    public void onBluetoothPasswordReceived(final String aPassword) {

    }

    @Override
    public void onCheckBlePasswordReceived(boolean aCheckPasswordResult) {

    }

    @Override
    public void onMasterStandByStateReceived(boolean aStandbyActive) {

    }

    @Override
    public void onBothStandByStateReceived(boolean aIsMasterStandby, final boolean aIsSecondaryStandby) {

    }

    @Override
    public void onKeepSoundOnStateReceived(final boolean aKeepSoundOnActive) {

    }

    @Override
    public void onAuxStandByStateReceived(final boolean aAuxStandby) {

    }

    @Override
    public void onRemoteIdTimeout() {

    }

    @Override
    public void onRemoteIdReceived(final String aId) {

    }

    @Override
    public void onMasterStandByStateTimeOut() {

    }

    private void updateUI() {
    }

    @Override
    public void onOutputModeReceived(final KbSoundGattCommands.OutputModeEnum aOutputType) {

    }

    @Override
    public void onOutputLevelReceived(final KbSoundGattCommands.OutputLevelEnum aLevel) {

    }

    @Override
    public void onOutputImpedanceReceived(final KbSoundGattCommands.OutputImpedanceEnum aImpedance) {

    }

    @Override
    public void onInputModeReceived(final int aInputNumber, final KbSoundGattCommands.InputModeEnum aInputMode) {

    }

    @Override
    public void onInputLevelReceived(final int aInputNumber, final KbSoundGattCommands.InputLevelEnum aInputLevel) {

    }

    @Override
    public void onInputLabelReceived(final int aInputNumber, final String aInputLabel) {

    }

    @Override
    public void onChannelBtTimeout() {

    }

    @Override
    public void onChannelFmTimeout() {

    }

    @Override
    public void onChannelDabTimeout() {

    }

    @Override
    public void onChannelReceived(final KbSoundGattCommands.ChannelEnum aChannel) {

    }

    @Override
    public void onVolumeReceived(final int aVolume) {

    }

    @Override
    public void onDeviceModelAndFirmwareRecived(final int aMajorLevel, final int aMinorLevel, final int aFirmwareSubminor, final String aModel) {
    }

    @Override
    public void onDeviceModelRecived(String aModel) {

    }

    @Override
    public void onDeviceFirmwareRecived(String aFirmware) {

    }

    @Override
    public void onBleNoDeviceConnected() {
        // The event is always logged, but the no-device popup only appears while the activity is
        // visible.
        CustomAppLog.log("e", TAG1, "onBleNoDeviceConnected");
        if (!KbsoundApplication.isActivityVisible()) return;
        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              ConnectionDevicesPopup.getInstance().showNoDeviceConnected();
                          }
                      }
        );
    }

    @Override
    public void onBleDeviceDisconnected() {
        // Registered before the popup can be shown, so the message popup reports back to this
        // activity.
        MessagePopUp.getInstance().setMessagePopUpListener(this);
        // Unlike the other acting handlers this one has no visibility check, so the device is
        // unselected and its GATT connection closed even while the screen is paused.
        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              KbSoundManager.getInstance().unSelectKbSoundDevice();
                              // The GATT object may not exist, hence the null check before
                              // disconnect.
                              if (KbSoundManager.getInstance().getCurrentDeviceGatt() != null) {
                                  KbSoundManager.getInstance().getCurrentDeviceGatt().disconnect();
                              }
                              // With no connection popup open the user gets the disconnected
                              // message; with one open, its saved device list is refreshed
                              // instead, but only when no connection attempt is in progress.
                              if (ConnectionDevicesPopup.getInstance().isPopUpDisplayed() == false) {
                                  MessagePopUp.getInstance().displayDeviceDisconnectedPopUp(mActivity);
                              } else {
                                  if (KbSoundManager.getInstance().isConnecting() == false) {
                                      ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                                  }
                              }
                          }
                      }
        );
    }

    @Override
    public void onDisconnectedDeviceClicked() {

        // Ignored while the activity is hidden; otherwise it leaves for the unconnected screen on
        // the UI thread.
        if (!KbsoundApplication.isActivityVisible()) return;
        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              startUnconnectedActivity();
                          }
                      }
        );
    }

    @Override
    public void onBleGattConnected() {

    }

    @Override
    public void onBleConnectionFailed() {

    }

    @Override
    public void onBleServicesDiscovered() {

    }

    @Override
    public void onBleNotificationEnabled() {

    }

    @Override
    public void onBleGattDisConnected() {

    }

    @Override
    public void onBleGattLocalHostConnectionTerminated(final String aValue) {

    }

    @Override
    public void onLinkStatusTimeout() {

    }

    @Override
    public void onBluetoothLinkStatusReceived(final boolean aStatus) {

    }

    @Override
    public void onA2dpCompleteStatusReceived(final boolean aA2dpStatus, final String aBtName) {

    }

    @Override
    public void onTorvovexDeviceFound() {

    }

    @Override
    public void onTorvovexResetDeviceList() {

    }

    @Override
    public void onTorvovexSavedDeviceNameChanged(final String aNewName, final String aBtAddress) {
        // Name changes that arrive while hidden are dropped, so neither the saved record nor the
        // popup is updated.
        if (!KbsoundApplication.isActivityVisible()) return;
        runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       // The saved record is updated before the popup is refreshed, so the popup
                       // list reads the new name for that Bluetooth address.
                       KbSoundSavedInformations.getInstance().updateSavedKbsoundDevice(aNewName, aBtAddress);
                       ConnectionDevicesPopup.getInstance().updateSavedDeviceListNames(mActivity);
                   }
               });
    }

    @Override
    public void onAllAudioInfoTimeout() {

    }

    @Override
    public void onAllFmInfoTimeout() {
    }

    @Override
    public void onAllFmInfoReceived(final String aFreq, final int aCount, final String aProgramme,
                                    final KbSoundGattCommands.ScanLevelEnum aLevel, final boolean aForceMonoEnable) {

    }

    @Override
    public void onAllDabInfoReceived(final String aAllDab) {
        // This and the other DAB handlers that only log leave a trace of the device's replies and
        // change no state.
        CustomAppLog.log("e", TAG1, "onAllDabInfoReceived: " + aAllDab);
    }

    @Override
    public void onAllInfoReceived() {
        CustomAppLog.log("e", TAG1, "onAllInfoReceived");
        if (!KbsoundApplication.isActivityVisible()) return;
        runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       // Refreshes the model number once the device has sent its full information.
                       updateBtIdentifierName();
                       updateUI();
                   }
               });
    }

    @Override
    public void onDabInfoTimeout() {

    }

    @Override
    public void onDabServiceTimeout() {

    }

    @Override
    public void onDabServiceReceived(int aService_index, String aServiceName) {
        CustomAppLog.log("e", TAG1, "onDabServiceReceived: Service index" + aService_index + " aServiceName: " + aServiceName);
    }

    @Override
    public void onDabNumServicesReceived(final int aNum_services) {
        CustomAppLog.log("e", TAG1, "onDabNumServicesReceived aNum_services:" +aNum_services);
        if (!KbsoundApplication.isActivityVisible()) return;
        runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       // A count of 0 closes the connection popup in the same way as
                       // onDabServiceCompleteReceived; any other count, e.g. 5, changes nothing
                       // here.
                       if (aNum_services == 0) {
                           // Cancelling first stops the pending all-info timeout from running
                           // after the popup has been closed.
                           ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                           ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                           ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
                       }
                   }
               });
    }

    @Override
    public void onDabInfoReceived(int aService_index, String aServiceInfo) {
        CustomAppLog.log("e", TAG1, "onDabInfoReceived: Service index" + aService_index + " aServiceInfo: " + aServiceInfo);
    }

    @Override
    public void onDabNumInternalFavReceived(int aNumFav) {
        CustomAppLog.log("e", TAG1, "onDabNumInternalFavReceived: aNumFav: " + aNumFav);
    }


    @Override
    public void onDabReadyStatusReceived(boolean aIsReady, int aNum_services) {
        CustomAppLog.log("e", TAG1, "onDabReadyStatusReceived: isReady" + aIsReady + " aNum_services: " + aNum_services);
    }

    @Override
    public void onDabDabNextServiceTimeout() {

    }

    @Override
    public void onDabNextServiceReceived(int aNextServiceIndex, String aNextServiceName) {
        CustomAppLog.log("e", TAG1, "onDabNextServiceReceived: aNextServiceIndex" + aNextServiceIndex + " aNextServiceName: " + aNextServiceName);
    }

    @Override
    public void onDabPreviousServiceTimeout() {

    }

    @Override
    public void onDabReadyStatusTimeout() {

    }

    @Override
    public void onDabPreviousServiceReceived(int aPreviousServiceIndex, String aPreviousServiceName) {
        CustomAppLog.log("e", TAG1,
                "onDabPreviousServiceReceived: aPreviousServiceIndex" + aPreviousServiceIndex + " aPreviousServiceName: " + aPreviousServiceName);
    }

    @Override
    public void onDabServiceCompleteReceived(final int aCurrentIndex, final int aNextServiceIndex, final int aPreviousServiceIndex, final String aCurrentServiceName,
                                              final String aNextServiceName, final String aPreviousServiceName) {
        CustomAppLog.log("e", TAG1,
                "onDabServiceCompleteReceived:  aPreviousServiceIndex" + aPreviousServiceIndex + " /aPreviousServiceName:" + aPreviousServiceName
                       + " Next Service index:" + aNextServiceIndex +  " /Next Service Name:" + aNextServiceName
                       + " /Current Index:" + aCurrentIndex + " /Current ServiceName:" + aCurrentServiceName);

        // Logged even while hidden; the popup work below only runs when the activity is visible.
        if (!KbsoundApplication.isActivityVisible()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every complete service report closes the connection popup, after cancelling its
                // timeout and refreshing its saved device list in that order.
                ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
            }
        });
    }

    @Override
    public void onModelTimeout() {

    }

    @Override
    public void onModelAndFirmwareTimeout() {

    }

    @Override
    public void onFirmwareTimeout() {

    }

    @Override
    public void onAllAudioInfoReceived(final int aVolume, final KbSoundGattCommands.ChannelEnum aChannelEnum,
                                       final KbSoundGattCommands.EqualizerEnum aEqualizerEnum) {

    }

    @Override
    public void onAutoPowerDisabledReceived(boolean isEnabled) {

    }

    @Override
    public void onFmRDSReceived(final String aRdsText) {

    }

    @Override
    public void onFmRDSTimeout() {

    }

    @Override
    public void onFmStationReceived(final String aStationName) {

    }

    @Override
    public void onFmScanLevelReceived(final KbSoundGattCommands.ScanLevelEnum aScanLevelEnum) {

    }

    @Override
    public void onFmForcedMonoReceived(final boolean aForcedMono) {

    }

    @Override
    public void onIRStringReceived(final String aIRCode) {

    }

    @Override
    public void onIRFrequencyReceived(final String aIRFreq) {

    }

    @Override
    public void onPacketReceived(final String aPacket) {

    }

    @Override
    public void onNumberLineInputsReceived(final int aNumInputs) {

    }

    @Override
    public void onArtistReceived(final String aArtist) {

    }

    @Override
    public void onTrackReceived(final String aTrack) {

    }

    @Override
    public void onAlbumReceived(final String aAlbum) {

    }

    @Override
    public void onAuxOutputStateReceived(boolean aEnabled) {

    }

    @Override
    public void onAutoPowerStateReceived(final int aUnit, final boolean aEnabled,
                                         final int aVolume, final KbSoundGattCommands.ChannelEnum aChannelEnum,
                                         final int aDabService, final String aFmFrequency) {

    }

    @Override
    public void onFmNumberInternalMemoryReceived(final int aNumber) {

    }

    @Override
    public void onFmMemoryReceived(final int aMemory) {

    }

    @Override
    public void onEqualizerModeReceived(KbSoundGattCommands.EqualizerEnum aEqualizer) {

    }

    @Override
    public void onFmReadyStatusReceived(boolean isReady) {

    }

    @Override
    public void onEqualizerMaskReceived(String aMask, String aMask1, String aMask2) {

    }

    @Override
    public void onEqualizerMaskTimeout() {

    }

    @Override
    public void onIROkReceived(boolean aIrOk) {

    }

    @Override
    public void onIRByteReceived(int aValue) {

    }

    @Override
    public void onIRLedReceived(boolean aIrLedStatus) {

    }

    @Override
    public void onIRStatusReceived(boolean aIrStatus) {

    }

    @Override
    public void onIRProcessReceived(int aProcessState) {

    }

    @Override
    public void onIRNopReceived() {

    }

    @Override
    public void onIdealParametersReceived(boolean isActive, final int aVolume, final KbSoundGattCommands.ChannelEnum aChannelEnum,
                                          final int aDabService, String aFmFrequency, KbSoundGattCommands.EqualizerEnum aEqualizer) {

    }

}
