/*
 * An Android screen that lists ten languages. Tapping one maps the tapped text to a two-letter
 * code, stores it with KbsoundApplication.setCurrentLanguage, and relaunches this activity with a
 * LANGUAGE_KEY extra. That extra turns off the entry animation and makes Back open
 * SettingsActivity. Each time the screen resumes it registers itself as the BLE device,
 * connection, protocol event and command-timeout listener, and binds the manager's service and
 * receiver; onPause unbinds them. Only the disconnect, saved-name, DAB-service and all-info
 * callbacks do any work. Apart from the disconnect handler, each of them returns early when the
 * activity is not visible and moves its UI work onto the main thread.
 */
package com.torvovex.kbsoundirbt.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.torvovex.kbsoundirbt.adapters.LanguageAdapter;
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

import java.util.ArrayList;

/**
 * The many interfaces make this class the adapter's item-click target, the popup listener and the
 * receiver of every BLE and protocol callback, so most overrides below exist only to satisfy the
 * interfaces.
 */
public class LanguageActivity  extends BluetoothActivity implements LanguageAdapter.OnItemClickListener, MessagePopUpListener, View.OnClickListener, BleDeviceListener, BleConnectionListener,
        KbSoundEventListner, KbSoundCommandTimeoutListener {

    /**
     * TAG1 labels logs from BLE and protocol events, and TAG2 labels logs from language selection.
     */
    private static String TAG1 = "eiss_events";
    /**
     * These view references are static, so every onCreate overwrites them with the views of the
     * newest instance.
     */
    private static RelativeLayout back_button_layout;
    private static String TAG2 = "eiss_language";
    private static LinearLayout mSelectingLanguageLayout;


    private TextView mAboutButton;
    private ImageView mUserManual;
    private LanguageAdapter mLanguageAdapter;
    private RecyclerView mLanguageRecyclerView;
    private ArrayList<String> mLanguageList;
    private TextView mBtIdentifier;

    /**
     * Used in onCreate for a normal launch: the new screen slides in from the right.
     */
    private void animationViewFromRightToLeft(){
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The reverse slide, applied in onPause, so it also runs when this screen finishes or opens
     * another one.
     */
    private void animationViewFromLeftToRight(){
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Undoes onResume's setup in reverse terms: it marks the app paused, then unbinds the
     * manager's service and unregisters its BLE receiver.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with activityResumed in onResume; the callbacks below read this state through
        // isActivityVisible before touching the UI.
        KbsoundApplication.activityPaused();
        KbSoundManager.getInstance().unbindService(mActivity);
        KbSoundManager.getInstance().UnRegisterBleReciver(mActivity);
        animationViewFromLeftToRight();
    }

    /**
     * Registers this activity on the shared KbSoundManager and KbSoundProtocol instances every
     * time it comes to the front, so their callbacks reach this screen while it is visible.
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

        // With no selected device there is no model number to show, so the identifier label is
        // left unchanged.
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null) {
            return;
        }
        updateBtIdentifierName();


    }

    /**
     * Turning Bluetooth off sends the user to the unconnected screen, which also finishes this
     * one.
     */
    @Override
    public void onBluetoothDisabled() {
        startUnconnectedActivity();
    }


    /**
     * Set in onCreate. The anonymous Runnables and the popup calls use it, because inside a
     * Runnable `this` refers to the Runnable.
     */
    private LanguageActivity mActivity;

    /**
     * Returns true only when the launch intent has a LANGUAGE_KEY extra whose value equals the key
     * itself, the pairing that startLanguageActivity writes. A launch with no extras makes
     * getExtras() null, and a missing key makes get() return null, so equals throws. Both land in
     * the catch and count as a normal launch.
     */
    private boolean isStartingFromLanguageActivity() {
        try{
            return getIntent().getExtras().get(ActivitiesKeys.LANGUAGE_KEY).equals(ActivitiesKeys.LANGUAGE_KEY);
        }catch (Exception e){
            return false;
        }
    }

    /**
     * finish() removes this screen, so Back from the unconnected screen does not come back here.
     */
    public void startUnconnectedActivity() {
        startActivity(new Intent(getApplicationContext(), UnconnectedScreenActivity.class));
        finish();
    }

    /**
     * Zero for both animation resources means the activity switch has no visible transition.
     */
    private void disableScreenAnimation(){
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a language pick the relaunched screen appears in place without sliding; any other
        // launch slides in.
        if(isStartingFromLanguageActivity())
            disableScreenAnimation();
        else animationViewFromRightToLeft();

        setContentView(R.layout.activity_language);
        // Assigned before the adapter and layout manager are built, because both receive
        // mActivity.
        mActivity = this;
        back_button_layout = findViewById(R.id.back_layout);
        mSelectingLanguageLayout = findViewById(R.id.selecting_language_layout);
        mAboutButton = findViewById(R.id.about_button);
        mBtIdentifier = findViewById(R.id.bt_identifier_button);
        mUserManual = findViewById(R.id.user_manual_button);
        mLanguageRecyclerView = findViewById(R.id.language_selection_list);

        // All four controls send their clicks to the single onClick switch.
        mUserManual.setOnClickListener(this);
        mAboutButton.setOnClickListener(this);
        mBtIdentifier.setOnClickListener(this);
        back_button_layout.setOnClickListener(this);

        // The list order sets the row positions. onSelectLanguage matches rows by text, not by
        // position, so reordering is harmless, but a new language also needs a branch there.
        mLanguageList = new ArrayList<>();
        mLanguageList.add(getResources().getString(R.string.english));
        mLanguageList.add(getResources().getString(R.string.espagnol));
        mLanguageList.add(getResources().getString(R.string.deutsch));
        mLanguageList.add(getResources().getString(R.string.nederlandse));
        mLanguageList.add(getResources().getString(R.string.francais));
        mLanguageList.add(getResources().getString(R.string.portugais));
        mLanguageList.add(getResources().getString(R.string.italiano));
        mLanguageList.add(getResources().getString(R.string.norsk));
        mLanguageList.add(getResources().getString(R.string.rusian));
        mLanguageList.add(getResources().getString(R.string.polskie));

        mLanguageAdapter = new LanguageAdapter(mActivity, mLanguageList, this);
        mLanguageRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mLanguageRecyclerView.setAdapter(mLanguageAdapter);
    }

    boolean isLanguageLayoutShown = false;

    /**
     * Shows the selected device's model number on the identifier button. It does nothing when the
     * view is missing or no device is selected, which makes it safe to call from onResume and from
     * onAllInfoReceived.
     */
    private void updateBtIdentifierName() {
        if (mBtIdentifier != null && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null)
            mBtIdentifier.setText(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getModelNumber());
    }

    /**
     * Compares the tapped text with the same string resources used to build the list, so the row
     * built from R.string.deutsch, at position 2, yields "de". Text that matches no branch falls
     * back to "en". The position is only logged.
     */
    @Override
    public void onSelectLanguage(String language, int position) {
        CustomAppLog.log("i", TAG2, position + " - onSelectLanguage :" + language);

        if (language.equals(getResources().getString(R.string.english)))KbsoundApplication.setCurrentLanguage("en");
        else if (language.equals(getResources().getString(R.string.espagnol)))KbsoundApplication.setCurrentLanguage("es");
        else if (language.equals(getResources().getString(R.string.deutsch)))KbsoundApplication.setCurrentLanguage("de");
        else if (language.equals(getResources().getString(R.string.nederlandse)))KbsoundApplication.setCurrentLanguage("nl");
        else if (language.equals(getResources().getString(R.string.francais)))KbsoundApplication.setCurrentLanguage("fr");
        else if (language.equals(getResources().getString(R.string.portugais)))KbsoundApplication.setCurrentLanguage("pt");
        else if (language.equals(getResources().getString(R.string.italiano)))KbsoundApplication.setCurrentLanguage("it");
        else if (language.equals(getResources().getString(R.string.norsk)))KbsoundApplication.setCurrentLanguage("no");
        else if (language.equals(getResources().getString(R.string.rusian)))KbsoundApplication.setCurrentLanguage("ru");
        else if (language.equals(getResources().getString(R.string.polskie)))KbsoundApplication.setCurrentLanguage("pl");
        else KbsoundApplication.setCurrentLanguage("en");

        // Relaunches the screen; startLanguageActivity also finishes this instance, so only one
        // copy stays on the stack.
        startLanguageActivity();
    }

    /**
     * Dispatches by view id. The identifier button opens the paired-device popup, the about and
     * manual buttons open their popups, and the back area behaves like the hardware Back key.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_identifier_button:
                ConnectionDevicesPopup.getInstance().displayPairedDevicePopup(mActivity, true, true);

                break;
            case R.id.about_button:
                AboutPopUp.getInstance().displayAboutPopup(this);
                break;
            case R.id.user_manual_button:
                ConnectionDevicesPopup.getInstance().openUserManualWebSite(mActivity);
                break;
            case R.id.back_layout:
                onBackPressed();
                break;
        }
    }

    /**
     * super.onBackPressed() finishes this activity. When it was launched by a language pick,
     * SettingsActivity is then started and passed the same extra.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(isStartingFromLanguageActivity())
            startSettingsActivity();
    }

    /**
     * Puts LANGUAGE_KEY as both the extra's key and its value, which is exactly the pair
     * isStartingFromLanguageActivity tests for.
     */
    public void startLanguageActivity() {
        Intent intent = new Intent(getApplicationContext(), LanguageActivity.class);
        intent.putExtra(ActivitiesKeys.LANGUAGE_KEY, ActivitiesKeys.LANGUAGE_KEY);
        startActivity(intent);
        finish();
    }

    /**
     * Carries the same key-equals-value extra to SettingsActivity and finishes this screen.
     */
    public void startSettingsActivity() {
        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
        intent.putExtra(ActivitiesKeys.LANGUAGE_KEY, ActivitiesKeys.LANGUAGE_KEY);
        startActivity(intent);
        finish();
    }

    /**
     * Ignored while the screen is hidden. Otherwise the popup work is posted with runOnUiThread,
     * since these listener callbacks are not assumed to run on the main thread.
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
     * Saves the new name under the given Bluetooth address, then refreshes the names shown in the
     * connection popup, both on the main thread.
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
     * Unlike the other handlers it does not check visibility. It first registers this activity as
     * the MessagePopUp listener, so the disconnected popup's callbacks reach this screen.
     */
    @Override
    public void onBleDeviceDisconnected() {

        MessagePopUp.getInstance().setMessagePopUpListener(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears the selected device and closes any open GATT link before the UI reacts to
                // the loss.
                KbSoundManager.getInstance().unSelectKbSoundDevice();
                if (KbSoundManager.getInstance().getCurrentDeviceGatt() != null) {
                    KbSoundManager.getInstance().getCurrentDeviceGatt().disconnect();
                }
                // With no device popup open, the disconnected message is shown. With the popup
                // open and no connection in progress, its saved-device list is refreshed. During a
                // connection attempt nothing more is done.
                if (!ConnectionDevicesPopup.getInstance().isPopUpDisplayed())
                    MessagePopUp.getInstance().displayDeviceDisconnectedPopUp(mActivity);
                else if (!KbSoundManager.getInstance().isConnecting())
                    ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
            }
        });
    }

    /**
     * Called from the disconnected message popup, and acted on only while visible: it moves to the
     * unconnected screen.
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
     * BLE notification, service-discovery and GATT connect or disconnect events need no action on
     * this screen.
     */
    @Override
    public void onBleNotificationEnabled() {

    }

    @Override
    public void onBleServicesDiscovered() {

    }

    @Override
    public void onBleGattConnected() {

    }

    @Override
    public void onBleGattDisConnected() {

    }

    /**
     * A count of zero means there are no DAB services to wait for, so the connection popup's
     * pending timeouts are cancelled, its list refreshed and the popup dismissed. A non-zero count
     * does nothing here; onDabServiceCompleteReceived closes the popup later.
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
                if (aNum_services == 0) {
                    ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                    ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                    ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
                }
            }
        });
    }

    /**
     * Logs all six values, then runs the same three popup steps as the zero-service case, whatever
     * the indices and names are.
     */
    @Override
    public void onDabServiceCompleteReceived(final int aCurrentServiceIndex, final int aNextServiceIndex, final int aPreviousServiceIndex, final String aCurrentServiceName, final String aNextServiceName, final String aPreviousServiceName) {
        CustomAppLog.log("e", TAG1, "onDabServiceCompleteReceived: " +
                " aPreviousServiceIndex" + aPreviousServiceIndex + " /aPreviousServiceName:" + aPreviousServiceName +
                " Next Service index:" + aNextServiceIndex + " /Next Service Name:" + aNextServiceName +
                " /Current Index:" + aCurrentServiceIndex + " /Current ServiceName:" + aCurrentServiceName);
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

    /**
     * Once the device has reported everything, the identifier label is refreshed with the model
     * number; updateUI has no body.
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

    /**
     * The remote id and local-host link termination are not used on this screen.
     */
    @Override
    public void onRemoteIdReceived(String aId) {

    }

    @Override
    public void onBleGattLocalHostConnectionTerminated(String aMacAddress) {

    }

    /**
     * Has no body, so calling it from onAllInfoReceived has no effect.
     */
    private void updateUI() {

    }

    /**
     * Device discovery results are shown by the connection popup's own handling, not by this
     * screen.
     */
    @Override
    public void onTorvovexDeviceFound() {

    }

    @Override
    public void onTorvovexResetDeviceList() {

    }

    /**
     * Playback, DAB, channel and volume updates do not affect the language list, so these handlers
     * are empty.
     */
    @Override
    public void onTrackReceived(String aTrack) {

    }

    @Override
    public void onDabInfoReceived(int index, String aDabInfo) {

    }

    @Override
    public void onDabNextServiceReceived(int aNextServiceIndex, String aNextServiceName) {

    }

    @Override
    public void onDabPreviousServiceReceived(int aPreviousServiceIndex, String aPreviousServiceName) {

    }

    @Override
    public void onDabServiceReceived(int aCurrentServiceIndex, String aCurrentServiceName) {

    }

    @Override
    public void onDabReadyStatusReceived(boolean ready, int aServiceCount) {

    }

    @Override
    public void onChannelReceived(KbSoundGattCommands.ChannelEnum aChannel) {

    }

    @Override
    public void onVolumeReceived(int aVolume) {

    }

    @Override
    public void onFmStationReceived(String aFmStation) {

    }

    @Override
    public void onFmMemoryReceived(int aFmMemory) {

    }

    /**
     * FM scan, IR and standby state updates are likewise ignored here.
     */
    @Override
    public void onFmScanLevelReceived(KbSoundGattCommands.ScanLevelEnum aFmScanLevel) {

    }

    @Override
    public void onIRProcessReceived(int aProcessDuration) {

    }

    @Override
    public void onIRStatusReceived(boolean status) {

    }

    @Override
    public void onIROkReceived(boolean aOk) {

    }

    @Override
    public void onKeepSoundOnStateReceived(boolean state) {

    }

    @Override
    public void onAuxStandByStateReceived(boolean aAuxOn) {

    }

    @Override
    public void onBothStandByStateReceived(boolean masterState, boolean slaveState) {

    }

    @Override
    public void onMasterStandByStateReceived(boolean aMasterOn) {

    }

    /**
     * Input, output and equalizer settings are not shown on this screen.
     */
    @Override
    public void onInputModeReceived(int aInputIndex, KbSoundGattCommands.InputModeEnum aInputMode) {

    }

    @Override
    public void onInputLevelReceived(int aInputIndex, KbSoundGattCommands.InputLevelEnum aInputLevel) {

    }

    @Override
    public void onInputLabelReceived(int aInputIndex, String aInputLabel) {

    }

    @Override
    public void onOutputModeReceived(KbSoundGattCommands.OutputModeEnum aOutputMode) {

    }

    @Override
    public void onOutputLevelReceived(KbSoundGattCommands.OutputLevelEnum aOutputLevel) {

    }

    @Override
    public void onEqualizerModeReceived(KbSoundGattCommands.EqualizerEnum aEqualizerMode) {

    }

    @Override
    public void onNumberLineInputsReceived(int aNumberLineInputs) {

    }

    @Override
    public void onDeviceModelAndFirmwareRecived(int aFirmwareMajor, int aFirmwareMinor, int aFirmwareSubminor, String aDeviceModel) {

    }

    /**
     * No handler in this activity sends device commands, so all command timeouts from here on are
     * ignored.
     */
    @Override
    public void onPasswordTimeout() {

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
    public void onMasterStandByStateTimeOut() {

    }

    @Override
    public void onDabReadyStatusTimeout() {

    }


    @Override
    public void onLinkStatusTimeout() {

    }

    @Override
    public void onFmRDSTimeout() {

    }

    @Override
    public void onFmForcedMonoReceived(boolean aForcedMono) {

    }

    /**
     * Combined FM and DAB info bundles are dropped here; only onAllInfoReceived reacts to the end
     * of a query.
     */
    @Override
    public void onAllFmInfoReceived(String fmStation, int fmMemory, String fmRds, KbSoundGattCommands.ScanLevelEnum fmScanLevel, boolean fmForcedMono) {

    }

    @Override
    public void onAllDabInfoReceived(String aAllDabInfo) {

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
    public void onDabInfoTimeout() {

    }

    @Override
    public void onDabServiceTimeout() {

    }

    @Override
    public void onDabPreviousServiceTimeout() {

    }

    @Override
    public void onDabDabNextServiceTimeout() {

    }

    @Override
    public void onAllFmInfoTimeout() {

    }

    @Override
    public void onEqualizerMaskTimeout() {

    }

    /**
     * Memory counts, equalizer masks, RDS text and FM readiness need no display here.
     */
    @Override
    public void onFmNumberInternalMemoryReceived(int aNbInternalMemory) {

    }

    @Override
    public void onDabNumInternalFavReceived(int aNbInternalFav) {

    }

    @Override
    public void onEqualizerMaskReceived(String aMaskPacket, String aMask1, String aMask2) {

    }

    @Override
    public void onFmRDSReceived(String aRds) {

    }

    @Override
    public void onFmReadyStatusReceived(boolean aReady) {

    }

    /**
     * Audio summaries, impedance and Bluetooth link or id updates have no effect on this screen.
     */
    @Override
    public void onAllAudioInfoReceived(int volume, KbSoundGattCommands.ChannelEnum channel, KbSoundGattCommands.EqualizerEnum equalizer) {

    }

    @Override
    public void onAllAudioInfoTimeout() {

    }

    @Override
    public void onOutputImpedanceReceived(KbSoundGattCommands.OutputImpedanceEnum aOutputImpedance) {

    }

    @Override
    public void onBluetoothLinkStatusReceived(boolean status) {

    }

    @Override
    public void onBluetoothIdReceived(String aId) {

    }

    @Override
    public void onRemoteIdTimeout() {

    }

    /**
     * Connection failures and password checks have no handler here.
     */
    @Override
    public void onBleConnectionFailed() {

    }

    @Override
    public void onCheckBlePasswordReceived(boolean aPasswordOk) {

    }

    /**
     * Model and firmware strings arrive here but are not used; the label reads the model number
     * from the selected device instead.
     */
    @Override
    public void onDeviceModelRecived(String Model) {

    }

    @Override
    public void onDeviceFirmwareRecived(String Firmware) {

    }

    @Override
    public void onBluetoothPasswordReceived(String password) {

    }

    /**
     * Track metadata, raw packets and IR diagnostics are ignored on this screen.
     */
    @Override
    public void onArtistReceived(String aArtist) {

    }

    @Override
    public void onAlbumReceived(String aAlbum) {

    }

    @Override
    public void onPacketReceived(String aPacket) {

    }

    @Override
    public void onIRStringReceived(String aStringIR) {

    }

    @Override
    public void onIRByteReceived(int aByteIR) {

    }

    @Override
    public void onIRNopReceived() {

    }

    @Override
    public void onIRFrequencyReceived(String aFrequencyIR) {

    }

    @Override
    public void onIRLedReceived(boolean aLedOn) {

    }

    /**
     * Aux output, auto-power and ideal-parameter reports do not affect language selection.
     */
    @Override
    public void onAuxOutputStateReceived(boolean aEnabled) {

    }

    @Override
    public void onAutoPowerStateReceived(int aUnit, boolean aEnabled, int aVolume, KbSoundGattCommands.ChannelEnum aChannel, int aDabService, String aFmFrequency) {

    }

    @Override
    public void onAutoPowerDisabledReceived(boolean aEnabled) {

    }

    @Override
    public void onIdealParametersReceived(boolean active, int volume, KbSoundGattCommands.ChannelEnum channel, int aDabService, String aFmFrequency, KbSoundGattCommands.EqualizerEnum audioMode) {

    }

    /**
     * The A2DP status is the last event this screen receives without reacting to it.
     */
    @Override
    public void onA2dpCompleteStatusReceived(boolean aActive, String aName) {

    }
}
