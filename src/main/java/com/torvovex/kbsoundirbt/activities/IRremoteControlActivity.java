/*
 * Shows and toggles the IR control state of the currently selected sound device over Bluetooth LE.
 * onCreate binds the views and the switch; onResume registers this activity as listener on the
 * KbSoundManager and KbSoundProtocol singletons, registers the receiver, binds the service, then
 * asks the device for its IR status; onPause unbinds and unregisters. Callbacks that touch views
 * post their work with runOnUiThread, and most first return early when the application reports no
 * visible activity. onAllInfoReceived refreshes the model name and the switch from the selected
 * device's state, while most remaining protocol callbacks only log or do nothing.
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

public class IRremoteControlActivity extends BluetoothActivity implements MessagePopUpListener, View.OnClickListener, BleDeviceListener, BleConnectionListener, KbSoundEventListner, KbSoundCommandTimeoutListener{

	private TextView mAboutButton, mBtIdentifier;
	private ImageView mUserManual;
	private RelativeLayout back_button_layout;
	/**
	 * Holds this activity so the anonymous Runnables and listener below can pass the activity
	 * itself, since inside them "this" refers to the anonymous object.
	 */
	private IRremoteControlActivity mActivity;
	/**
	 * Mirrors isIR_Enabled() of the selected device's state; only a toggle made by the user sends
	 * a command to the device.
	 */
	private SwitchCompat mIrControlSwitch;
	/**
	 * Tag used for every log line written by this screen's event callbacks.
	 */
	private static String TAG1 = "eiss_events" ;

	private void animationViewFromRightToLeft()
	{
		// Called from onCreate right after super.onCreate, so the screen enters sliding in from
		// the right.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	private void animationViewFromLeftToRight()
	{
		// Called from onPause, so leaving the screen slides the other way from entering.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Marks the app as not visible first, so callbacks that check isActivityVisible stop
		// touching the UI once the screen is paused.
		KbsoundApplication.activityPaused();
		//UnbindService
		KbSoundManager.getInstance().unbindService(mActivity);
		//UnregisterBroadCastListener
		KbSoundManager.getInstance().UnRegisterBleReciver(mActivity);

		// Applies the reverse slide for whichever transition the pause belongs to.
		animationViewFromLeftToRight();
	}

	/**
	 * called when the activity will start interacting with the user
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// Marks the app visible before the listeners are attached, so events that arrive right
		// away pass the visibility checks in the callbacks.
		KbsoundApplication.activityResumed();
		//add listener for bond and connected devices
		KbSoundManager.getInstance().setBleDeviceListener(this);
		//add listener for connection
		KbSoundManager.getInstance().setBleConnectionListener(this);
		//add screen listener
		KbSoundProtocol.getInstance().setKbSoundEventListner(this);
		//add listener for failed command request
		KbSoundProtocol.getInstance().setKbSoundCommandTimeoutListener(this);
		//RegisterBroadCastListener
		KbSoundManager.getInstance().RegisterBleReciver(mActivity);
		//Bind service
		KbSoundManager.getInstance().bindService(mActivity);
		//SelectedKbSound device is unselected
		if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice()==null)
		{
			// With no device selected there is nothing to show or query, so the name and the
			// status request are skipped and the switch keeps whatever onCreate set.
			return;
		}
		//update ui according to the current selected kbsound device
		updateBtIdentifierName();

		// Asks the device for its IR status; the reply reaches onIRStatusReceived, which here only
		// logs it, while the switch itself is refreshed from device state by updateUI.
		KbSoundProtocol.getInstance().getIRStaus();
	}

	/**
	 * Copies the stored IR flag of the selected device onto the switch; because the switch
	 * listener only reacts while the switch is pressed, this programmatic setChecked never sends a
	 * command back.
	 */
	private void updateUI() {
		if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice()==null)
		{
			return;
		}
		mIrControlSwitch.setChecked(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice()
				.getState().isIR_Enabled());
	}

	@Override
	public void onBluetoothDisabled()
	{
		// Losing Bluetooth sends the user to the unconnected screen.
		startUnconnectedActivity();
	}

	public void startUnconnectedActivity() {

		Intent unconnectedActivity = new Intent(getApplicationContext(), UnconnectedScreenActivity.class);
		startActivity(unconnectedActivity);
		// Finishing removes this screen from the back stack, so Back from the unconnected screen
		// does not return here.
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the layout is inflated so the entering slide is in place for this start.
		animationViewFromRightToLeft();
		// Stored once here; later used by onPause, onResume and every posted Runnable.
		mActivity = this;
		setContentView(R.layout.activity_ir_remote_control);
		back_button_layout = (RelativeLayout) findViewById(R.id.back_layout);
		mAboutButton = (TextView) findViewById(R.id.about_button);
		mBtIdentifier = (TextView) findViewById(R.id.bt_identifier_button);
		mIrControlSwitch = (SwitchCompat) findViewById(R.id.ir_control_switch);
		mUserManual = (ImageView) findViewById(R.id.user_manual_button);
		mUserManual.setOnClickListener(this);
		mAboutButton.setOnClickListener(this);
		back_button_layout.setOnClickListener(this);
		mBtIdentifier.setOnClickListener(this);


		// Sets the initial switch state before the listener is attached, so the first setChecked
		// cannot trigger a command.
		updateUI();
		mIrControlSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// only react to user toggles, not to programmatic updates
				if (mIrControlSwitch.isPressed())
				{
					// isChecked is the new switch position, so turning the switch on sends
					// setIRStatusCommand(true) and turning it off sends false.
					KbSoundProtocol.getInstance().setIRStatusCommand(isChecked);
				}
			}
		});


	}

	/**
	 * Shows the selected device's model number on the identifier button; does nothing when no
	 * device is selected.
	 */
	private void updateBtIdentifierName() {
		if(mBtIdentifier!=null && KbSoundManager.getInstance().
				getCurrentSelectedKbSoundDevice()!=null)
		{
			mBtIdentifier.setText(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getModelNumber());
		}
	}


	@Override
	public void onClick(View v) {
		// Dispatches by view id; any id not listed is ignored.
		switch (v.getId())
		{
			case R.id.about_button:
				AboutPopUp.getInstance().displayAboutPopup(this);
				break;
			case R.id.back_layout:
				onBackPressed();
				break;
			case R.id.bt_identifier_button:
				// Opens the paired device list, letting the user pick or reconnect a device from
				// this screen.
				ConnectionDevicesPopup.getInstance().displayPairedDevicePopup(this,true,true);
				break;
			case R.id.user_manual_button:
				//SHOW WEBSITE FOR USER MANUALS
				ConnectionDevicesPopup.getInstance().openUserManualWebSite(mActivity);
				break;
		}
	}

	@Override
	public void onBleNoDeviceConnected()
	{
		// Logged on every call, even when the screen is hidden.
		CustomAppLog.log("e", TAG1, "onBleNoDeviceConnected");
		//APP STILL IN PAUSED MODE
		if(!KbsoundApplication.isActivityVisible()) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The popup is shown on the UI thread because this callback may not run on it.
				ConnectionDevicesPopup.getInstance().showNoDeviceConnected();
			}
		});
	}

	@Override
	public void onBleDeviceDisconnected()
	{
		// Registers this screen as the message popup's listener before that popup can be displayed
		// below.
		MessagePopUp.getInstance().setMessagePopUpListener(this);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Clears the selection first, then drops the GATT connection if one still exists,
				// so later updateUI and updateBtIdentifierName calls see no selected device.
				KbSoundManager.getInstance().unSelectKbSoundDevice();
				if (KbSoundManager.getInstance().getCurrentDeviceGatt() != null)
				{
					KbSoundManager.getInstance().getCurrentDeviceGatt().disconnect();
				}
				// When the connection popup is closed, the user is told about the disconnect; when
				// it is open, its saved device list is refreshed instead, except while a
				// connection attempt is running.
				if(!ConnectionDevicesPopup.getInstance().isPopUpDisplayed())
				{
					MessagePopUp.getInstance().displayDeviceDisconnectedPopUp(mActivity);
				}
				else{
					if(!KbSoundManager.getInstance().isConnecting())
					{
						ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
					}
				}
			}
		});
	}

	@Override
	public void onTorvovexSavedDeviceNameChanged(final String aNewName, final String aBtAddress){
		// Hidden screens ignore the rename; the saved record is updated only while this activity
		// is visible.
		if(!KbsoundApplication.isActivityVisible()){
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Stores the new name for that Bluetooth address first, so the popup list rebuilt
				// next reads the updated name.
				KbSoundSavedInformations.getInstance().updateSavedKbsoundDevice(aNewName,aBtAddress);
				ConnectionDevicesPopup.getInstance().updateSavedDeviceListNames(mActivity);
			}
		});
	}

	@Override
	public void onDabNumServicesReceived(final int aNum_services){
		CustomAppLog.log("e", TAG1, "onDabNumServicesReceived aNum_services:" + aNum_services);
		if(!KbsoundApplication.isActivityVisible()){
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only a count of zero acts here, e.g. aNum_services 0 cancels the info timeout,
				// refreshes and closes the popup, while 3 leaves everything as is.
				if(aNum_services==0){
					ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
					ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
					ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
				}

			}
		});
	}

	@Override
	public void onDabServiceCompleteReceived(final int aCurrentIndex, final int aNextServiceIndex, final int aPreviousServiceIndex, final String aCurrentServiceName, final String aNextServiceName, final String aPreviousServiceName){
		CustomAppLog.log("e", TAG1, "onDabServiceCompleteReceived:  aPreviousServiceIndex" + aPreviousServiceIndex + " /aPreviousServiceName:" + aPreviousServiceName
				+ " Next Service index:" + aNextServiceIndex + " /Next Service Name:" + aNextServiceName + " /Current Index:" + aCurrentIndex + " /Current ServiceName:" + aCurrentServiceName);
		if(!KbsoundApplication.isActivityVisible()){
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Any complete service report, whatever its indexes and names, ends the connection
				// flow the same way: timeout cancelled, list refreshed, popup dismissed.
				ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
				ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
				ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
			}

		});
	}



	/**
	 * Volume is not shown on this screen, so the value is dropped.
	 */
	@Override
	public void onVolumeReceived(int aVolume)
	{

	}
	@Override
	public void onIRStatusReceived(final boolean aStatus) {
		// The status is only logged; the switch is not changed here.
		CustomAppLog.log("e", TAG1, "onIRStatusReceived: " + aStatus);
	}

	@Override
	public void onIRLedReceived(boolean aLed) {
		// LED state is logged only.
		CustomAppLog.log("e", TAG1, "onIRLedReceived: " + aLed);
	}

	@Override
	public void onIRStringReceived(String aString) {
		// The received IR string is logged only.
		CustomAppLog.log("e", TAG1, "onIRStringReceived: " + aString);
	}

	@Override
	public void onIRFrequencyReceived(String aFrequency) {
		// The frequency string is logged as received.
		CustomAppLog.log("e", TAG1, "onIRFrequencyReceived: " + aFrequency);
	}

	@Override
	public void onIRNopReceived() {
		// A no-operation reply is logged without any UI change.
		CustomAppLog.log("e", TAG1, "onIRNopReceived");
	}

	@Override
	public void onIRByteReceived(int aByte) {
		// The received byte value is logged only.
		CustomAppLog.log("e", TAG1, "onIRByteReceived: " + aByte);
	}

	@Override
	public void onIROkReceived(boolean aOk) {
		// The acknowledgement flag is logged only.
		CustomAppLog.log("e", TAG1, "onIROkReceived: " + aOk);
	}

	@Override
	public void onIRProcessReceived(int aProcess) {
		// The process value is logged only.
		CustomAppLog.log("e", TAG1, "onIRProcessReceived: " + aProcess);
	}

	@Override
	public void onAllInfoReceived() {
		// Logged even when the screen is hidden; the UI refresh below needs visibility.
		CustomAppLog.log("e", TAG1, "onAllInfoReceived");
		if(!KbsoundApplication.isActivityVisible()){
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Name first, then switch, both read from the now-filled device state of the
				// current selection.
				updateBtIdentifierName();
				updateUI();
			}
		});
	}

	@Override
	public void onDisconnectedDeviceClicked() {
		// Nothing happens when the screen is hidden; otherwise the user is sent to the unconnected
		// screen, which also finishes this one.
		if(!KbsoundApplication.isActivityVisible()){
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
	 * From here down the handlers are required by the implemented listener interfaces but have no
	 * effect on this screen.
	 */
	@Override
	public void onAllAudioInfoReceived(int aVolume, KbSoundGattCommands.ChannelEnum aChannel, KbSoundGattCommands.EqualizerEnum aEqualizer) {

	}

	@Override
	public void onChannelReceived(KbSoundGattCommands.ChannelEnum aChannel) {

	}

	@Override
	public void onChannelBtTimeout() {

	}

	@Override
	public void onEqualizerModeReceived(KbSoundGattCommands.EqualizerEnum aEqualizer) {

	}

	@Override
	public void onAutoPowerDisabledReceived(boolean aEnabled) {

	}

	@Override
	public void onAutoPowerStateReceived(int aUnit, boolean aEnabled, int aVolume, KbSoundGattCommands.ChannelEnum aChannel, int aDabService, String aFmFrequency) {

	}

	@Override
	public void onEqualizerMaskReceived(String aMaskPacket, String aMask1, String aMask2) {

	}

	@Override
	public void onEqualizerMaskTimeout() {

	}

	@Override
	public void onKeepSoundOnStateReceived(boolean aEnabled) {

	}

	@Override
	public void onDeviceModelRecived(String aModel) {

	}

	@Override
	public void onModelTimeout() {

	}

	@Override
	public void onAllAudioInfoTimeout() {

	}

	@Override
	public void onModelAndFirmwareTimeout() {

	}

	@Override
	public void onIdealParametersReceived(boolean aEnabled, int aVolume, KbSoundGattCommands.ChannelEnum aChannel, int aDabService, String aFmFrequency, KbSoundGattCommands.EqualizerEnum aEqualizer) {

	}

	@Override
	public void onMasterStandByStateReceived(boolean aStandBy) {

	}

	@Override
	public void onMasterStandByStateTimeOut() {

	}

	@Override
	public void onAuxStandByStateReceived(boolean aStandBy) {

	}

	@Override
	public void onBothStandByStateReceived(boolean aMasterStandBy, boolean aAuxStandBy) {

	}

	/**
	 * The password value is ignored here.
	 */
	@Override
	public void onBluetoothPasswordReceived(String aPassword) {

	}

	@Override
	public void onRemoteIdReceived(String aRemoteId) {

	}

	@Override
	public void onRemoteIdTimeout() {

	}

	@Override
	public void onDeviceFirmwareRecived(String aVersion) {

	}

	@Override
	public void onFirmwareTimeout() {

	}

	@Override
	public void onNumberLineInputsReceived(int aNumber) {

	}

	@Override
	public void onOutputModeReceived(KbSoundGattCommands.OutputModeEnum aOutputMode) {

	}

	@Override
	public void onInputModeReceived(int aInput, KbSoundGattCommands.InputModeEnum aInputMode) {

	}

	@Override
	public void onInputLevelReceived(int aInput, KbSoundGattCommands.InputLevelEnum aInputLevel) {

	}

	@Override
	public void onOutputLevelReceived(KbSoundGattCommands.OutputLevelEnum aOutputLevel) {

	}

	@Override
	public void onOutputImpedanceReceived(KbSoundGattCommands.OutputImpedanceEnum aImpedance) {

	}

	@Override
	public void onAuxOutputStateReceived(boolean aEnabled) {

	}

	@Override
	public void onInputLabelReceived(int aIndex, String aLabel) {

	}

	/**
	 * Password timeouts are not handled on this screen.
	 */
	@Override
	public void onPasswordTimeout() {

	}

	@Override
	public void onDeviceModelAndFirmwareRecived(int aFirmwareMajor, int aMinor, int aFirmwareSubminor, String aModel) {

	}

	@Override
	public void onFmReadyStatusReceived(boolean aReady) {

	}

	@Override
	public void onFmScanLevelReceived(KbSoundGattCommands.ScanLevelEnum aScanLevelEnum) {

	}

	@Override
	public void onFmNumberInternalMemoryReceived(int aInternal) {

	}

	@Override
	public void onFmMemoryReceived(int aMemory) {

	}

	@Override
	public void onFmForcedMonoReceived(boolean aForcedMono) {

	}

	@Override
	public void onChannelFmTimeout() {

	}

	@Override
	public void onFmStationReceived(String aStation) {

	}

	@Override
	public void onFmRDSReceived(String aRDS) {

	}

	@Override
	public void onFmRDSTimeout() {

	}

	@Override
	public void onAllDabInfoReceived(String aAllDabInfo) {

	}

	@Override
	public void onDabReadyStatusReceived(boolean aReady, int aServiceCount) {

	}

	@Override
	public void onDabReadyStatusTimeout() {

	}

	@Override
	public void onDabNumInternalFavReceived(int aNumber) {

	}

	@Override
	public void onChannelDabTimeout() {

	}

	@Override
	public void onDabServiceReceived(int aArrayIndex, String aLabel) {

	}

	@Override
	public void onDabServiceTimeout() {

	}

	@Override
	public void onDabInfoReceived(int aId, String aLabel) {

	}

	@Override
	public void onDabInfoTimeout() {

	}

	@Override
	public void onDabPreviousServiceReceived(int aId, String aName) {

	}

	@Override
	public void onDabPreviousServiceTimeout() {

	}

	@Override
	public void onDabNextServiceReceived(int aId, String aName) {

	}

	@Override
	public void onDabDabNextServiceTimeout() {

	}

	@Override
	public void onAllFmInfoReceived(String aFmFrequency, int aMemory, String aRDS, KbSoundGattCommands.ScanLevelEnum aLevelEnum, boolean aForcedMono) {

	}

	@Override
	public void onAllFmInfoTimeout() {

	}

	/**
	 * Link status is ignored; disconnects on this screen are handled by onBleDeviceDisconnected.
	 */
	@Override
	public void onBluetoothLinkStatusReceived(boolean aConnected) {

	}

	@Override
	public void onLinkStatusTimeout() {

	}

	@Override
	public void onBluetoothIdReceived(String aBluetoothId) {

	}

	@Override
	public void onTorvovexDeviceFound() {

	}

	@Override
	public void onTorvovexResetDeviceList() {

	}

	/**
	 * Connection progress callbacks (services found, notifications, GATT connected) take no action
	 * here.
	 */
	@Override
	public void onBleServicesDiscovered() {

	}

	@Override
	public void onBleNotificationEnabled() {

	}

	@Override
	public void onBleGattConnected() {

	}

	/**
	 * The termination message is dropped without logging.
	 */
	@Override
	public void onBleGattLocalHostConnectionTerminated(String aErrorMessage) {

	}

	@Override
	public void onCheckBlePasswordReceived(boolean aPasswordMatches) {

	}
	/**
	 * Raw packets are not inspected here; only the parsed callbacks above act.
	 */
	@Override
	public void onPacketReceived(String aPacket){

	}

	@Override
	public void onTrackReceived(String aTrack)
	{

	}

	@Override
	public void onAlbumReceived(String aAlbum)
	{

	}

	@Override
	public void onArtistReceived(String aArtist)
	{

	}

	/**
	 * A2DP status values are ignored on this screen.
	 */
	@Override
	public void onA2dpCompleteStatusReceived(boolean aConnected, String aRemoteId)
	{

	}

	/**
	 * No action here; the disconnect reaction of this screen lives in onBleDeviceDisconnected.
	 */
	@Override
	public void onBleGattDisConnected() {

	}

	/**
	 * Connection failures are not reported on this screen.
	 */
	@Override
	public void onBleConnectionFailed() {

	}
}
