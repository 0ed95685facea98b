/*
 * Connects to a chosen speaker device over Bluetooth LE, takes a PIN of up to four digits from the
 * user, fetches the device's own PIN and compares the two before saving the device. onCreate
 * starts the connection and a 4-second watchdog on mLoadingHandler; onBleGattConnected or
 * onBleServicesDiscovered cancel it, otherwise the screen disconnects and leaves after a further 3
 * seconds. Pressing pair, or Enter in the field, requests the device PIN; the answer arrives in
 * onBluetoothPasswordReceived, and a missing answer triggers onPasswordTimeout, which resends from
 * a retry counter. onResume registers this activity as listener on the KbSoundManager and
 * KbSoundProtocol singletons and binds the service; onPause unbinds it and unregisters the
 * receiver.
 */
package com.torvovex.kbsoundirbt.activities;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torvovex.kbsoundirbt.PopUps.LoadingPopUp;
import com.torvovex.kbsoundirbt.PopUps.MessagePopUp;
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
import com.torvovex.kbsoundirbt.sharedPreferences.savedKbSoundDevice;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

import java.util.Objects;

/**
 * Implements every manager listener interface so it can register itself as one object; only the
 * connection and password callbacks do real work here, the rest are empty or only log.
 */
public class PasswordActivity extends BluetoothActivity implements View.OnClickListener, View.OnTouchListener, BleDeviceListener, BleConnectionListener, KbSoundEventListner, KbSoundCommandTimeoutListener {
	private TextView mCancelButton, mPairButton, mDeviceName;
	private EditText mPassword ;

    /**
     * One instance per activity that is never reset, so every pair press on this screen draws on
     * the same retry budget.
     */
    private CommandTimeoutRetry mCommandTimeoutRetry = new CommandTimeoutRetry();
	
	/**
	 * Set to this in onCreate and used as the Context for popups, resources and the manager calls.
	 */
	private PasswordActivity mActivity;
	
	
	private static final String TAG      = "eiss_events";
    private static final String TAG2      = "eiss_password";
    
    /**
     * Milliseconds to wait for the GATT link before giving up; cancelled by onBleGattConnected or
     * onBleServicesDiscovered.
     */
    private static final int LOADING_TIMEOUT = 4000;
    /**
     * Milliseconds a failure message stays on screen before returnToLastActivity runs.
     */
    private static final int RETURN_TO_LAST_ACTIVITY_TIMEOUT = 3000;


    /**
     * Only the connection watchdog is posted on this handler, so removeCallbacksAndMessages(null)
     * on it cancels exactly that runnable.
     */
    private Handler mLoadingHandler = new Handler();

	/**
	 * Holds one counter per device command; each starts at 3 except mEqualizerMaskRetryCount,
	 * which has no initializer and starts at 0.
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
	    public int mEqualizerMaskRetryCount;
	    public int mRemoteIdRetryCount = 3;
	
	
	    public int mFmRDSRetryCount = 3;
	    public int mAllFmInfoRetryCount = 3;
	
	
	    public int mLinkStatusRetryCount = 3;
	
	    public int mAllAudioInfoRetryCount = 3;
	    
	    public  int mMasterStandByStateReteryCount = 3;
	    
	    /**
	     * Password requests allowed before giving up: the first request plus two resends, as
	     * counted down in onPasswordTimeout.
	     */
	    public int mPasswordRetryCount = 3;
	}
	

	private void animationViewFromRightToLeft(){
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	private void animationViewFromLeftToRight(){
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		KbsoundApplication.activityPaused();
		// Releases the service binding and broadcast receiver taken in onResume, so each resume
		// and pause stay paired.
		KbSoundManager.getInstance().unbindService(mActivity);
		KbSoundManager.getInstance().UnRegisterBleReciver(mActivity);
        animationViewFromLeftToRight();
	}

	@Override
	protected void onResume() {
		super.onResume();
		KbsoundApplication.activityResumed();
		// Normally already set by onCreate; this keeps it non-null before it is passed to the
		// manager below.
		if(mActivity==null)
			mActivity =PasswordActivity.this;
		
		// Re-points the shared managers at this screen on each resume, so connection and protocol
		// callbacks land here.
		KbSoundManager.getInstance().setBleDeviceListener(this);
		KbSoundManager.getInstance().setBleConnectionListener(this);
		KbSoundManager.getInstance().RegisterBleReciver(mActivity);
		KbSoundManager.getInstance().bindService(mActivity);
		KbSoundProtocol.getInstance().setKbSoundEventListner(this);
		KbSoundProtocol.getInstance().setKbSoundCommandTimeoutListener(this);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left before the link came up drops its loading timeout.
        mLoadingHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBluetoothDisabled() {
        // Bluetooth switched off sends the user to the unconnected screen; finish keeps this
        // screen off the back stack.
        startUnconnectedActivity();
    }

    public void startUnconnectedActivity(){
        startActivity(new Intent(getApplicationContext(), UnconnectedScreenActivity.class));
        finish();
    }
	
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        animationViewFromRightToLeft();
		setContentView(R.layout.activity_password_screen);

		mActivity =PasswordActivity.this;
		
		mCancelButton = findViewById(R.id.cancel_button);
		mPairButton = findViewById(R.id.pair_button);
		mPassword = findViewById(R.id.password_value);
		mDeviceName = findViewById(R.id.device_name);

		mCancelButton.setOnClickListener(this);
		mPairButton.setOnClickListener(this);

		String deviceName  = "";
		String currentAdress  = "";
		// Missing extras make requireNonNull throw; the catch leaves both strings empty, so the
		// name shows blank and the connect call receives an empty string.
		try {
			deviceName = Objects.requireNonNull(getIntent().getExtras()).getString(ActivitiesKeys.DEVICE_NAME_KEY);
			// The value stored under DEVICE_PASSWORD_KEY is what gets passed to
			// bluetoothConnectByDevice as the address.
			currentAdress = Objects.requireNonNull(getIntent().getExtras()).getString(ActivitiesKeys.DEVICE_PASSWORD_KEY);
		}catch (Exception ignored){}
		mDeviceName.setText(deviceName);

        // The outcome of this connect arrives through the BleConnectionListener callbacks
        // registered in onResume.
        KbSoundManager.getInstance().bluetoothConnectByDevice(mActivity, currentAdress);

        String connectingPleaseWait = mActivity.getResources().getString(R.string.connecting_please_wait);
        // Watchdog: if no connection callback cancels it within 4 s, it drops the keyboard and
        // spinner, shows the no-device message, disconnects and deselects the device, then returns
        // to the previous screen 3 s later, 7 s after onCreate in total.
        mLoadingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyboard();
                LoadingPopUp.getInstance().dismissLoadingPopup();

                String noDeviceConnected = mActivity.getResources().getString(R.string.no_device_connected);
                MessagePopUp.getInstance().displayMessagePopup(mActivity, "", noDeviceConnected, false);
                KbSoundManager.getInstance().disconnectAlldevices();
                KbSoundManager.getInstance().unSelectKbSoundDevice();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        returnToLastActivity();
                    }
                }, RETURN_TO_LAST_ACTIVITY_TIMEOUT);
            }
        }, LOADING_TIMEOUT);
        // The spinner opens after the watchdog is posted; either the watchdog or a connection
        // callback dismisses it.
        LoadingPopUp.getInstance().displayLoadingPopup(mActivity, connectingPleaseWait);



        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the field at four digits: once the text exceeds four characters, non-digits
                // are removed and the rest cut to four, e.g. "12a345" becomes "1234". setText
                // re-enters this callback, but the new length is at most four, so it goes no
                // further. Text of four characters or fewer is left as typed.
                if (mPassword.getText().toString().length() > 4) {
                    final String digits = mPassword.getText().toString().replaceAll("[^0-9]", "");
                    mPassword.setText(digits.substring(0, Math.min(4, digits.length())));
                    // Puts the cursor back at the end after the text is replaced.
                    mPassword.setSelection(mPassword.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        mPassword.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                //If the keyevent is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    hideSoftKeyboard();
                    // Perform action on key press
                    onClick(mPairButton);

                    // Consuming the key-down stops the default Enter handling; key-up events and
                    // other keys return false and proceed normally.
                    return true;
                }
                return false;
            }
        });
    }

    private boolean isStartingFromMainActivity(){
        try {
            // True only when the extra under this key holds the key string itself; a missing
            // bundle or key throws NullPointerException, which the catch turns into false.
            return getIntent().getExtras().get(ActivitiesKeys.STARTING_FROM_MAIN_SCREEN).equals(ActivitiesKeys.STARTING_FROM_MAIN_SCREEN);
        }catch (Exception e){}
        return false;
    }

    private boolean isStartingFromStandByActivity(){
        try {
            // Same test as isStartingFromMainActivity, for the standby flag.
            return getIntent().getExtras().get(ActivitiesKeys.STARTING_FROM_STANDBY_SCREEN).equals(ActivitiesKeys.STARTING_FROM_STANDBY_SCREEN);
        }catch (Exception e){}
        return false;
    }

    private boolean isStartingFromUnconnectedActivity(){
        try {
            // Same test as isStartingFromMainActivity, for the unconnected flag.
            return getIntent().getExtras().get(ActivitiesKeys.STARTING_FROM_UNCONNECTED_SCREEN).equals(ActivitiesKeys.STARTING_FROM_UNCONNECTED_SCREEN);
        }catch (Exception e){}
        return false;
    }

    public void returnToLastActivity(){
        // Wrapped in runOnUiThread so it can be called from any thread, including the protocol and
        // Bluetooth callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KbSoundManager.getInstance().unbindService(mActivity);
                Intent intent;
                // Target chosen in order main, then standby; anything else, including the
                // unconnected flag or no extras at all, goes to the unconnected screen.
                if(isStartingFromMainActivity()){
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                }
                else if (isStartingFromStandByActivity()){
                    intent = new Intent(getApplicationContext(), StandByScreenActivity.class);
                }
                else{
                    intent = new Intent(getApplicationContext(), UnconnectedScreenActivity.class);
                }
                // Tells the next screen it was reached from here; key and value are the same
                // string, matching how the isStartingFrom checks test their flags.
                intent.putExtra(ActivitiesKeys.PASSWORD_PAGE_KEY, ActivitiesKeys.PASSWORD_PAGE_KEY);
                startActivity(intent);
                finish();
            }
        });
    }

    private void hideSoftKeyboard() {
        // Only hide the keyboard when a view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel_button:
			  	returnToLastActivity();
			  	break;
			case R.id.pair_button:
				CustomAppLog.log("e", TAG, "mPassword entered");
                hideSoftKeyboard();
                // After 200 ms, an empty field shows a prompt; otherwise the device's PIN is
                // requested and a spinner is shown until onBluetoothPasswordReceived or the final
                // onPasswordTimeout dismisses it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mPassword.getText().toString().isEmpty()){
                            String pleaseEnterPassword = mActivity.getResources().getString(R.string.please_enter_password);
                            MessagePopUp.getInstance().displayMessagePopup(mActivity, "", pleaseEnterPassword, true);
                        }
                        else {
                            // Only asks the device for its PIN; the typed value is not sent, and
                            // the comparison happens in onBluetoothPasswordReceived.
                            KbSoundProtocol.getInstance().getBluetoothPassword();

                            String pleaseWait2 = mActivity.getResources().getString(R.string.please_wait);
                            LoadingPopUp.getInstance().displayLoadingPopup(mActivity, pleaseWait2);
                        }
                    }
                }, 200);


			  	break;
			default:
				break;
				
		}
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch events to the view's own handling.
        return false;
    }

    /**
     * Strips every non-digit so the device's answer can be compared with the digits-only field,
     * e.g. "12-34" gives "1234"; null yields an empty string.
     */
    private String getPasswordNumber(String aPassword){
        if(aPassword != null) {

            final String digits = aPassword.replaceAll("[^0-9]", "");
            CustomAppLog.log("e", TAG, "getPassword");
            return digits;
        }
        return "";
    }

    @Override
    public void onBleGattConnected() {
		// Records the link state on the shared manager before any UI work.
		KbSoundManager.getInstance().setGATTConnected(true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancels the connection watchdog; the spinner is dismissed one second later.
                mLoadingHandler.removeCallbacksAndMessages(null);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingPopUp.getInstance().dismissLoadingPopup();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onBleGattDisConnected() {
		// Only the flag is cleared; this screen stays open after a disconnect.
		KbSoundManager.getInstance().setGATTConnected(false);
    }

    @Override
    public void onBleGattLocalHostConnectionTerminated(String addressTerminated) {}

    @Override
    public void onBleNotificationEnabled() {}

    @Override
    public void onBleNoDeviceConnected() {

    }

    @Override
    public void onBleDeviceDisconnected() {
    }

    @Override
    public void onBleServicesDiscovered() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Service discovery also cancels the watchdog and dismisses the spinner,
                        // after 50 ms rather than the 1 s used in onBleGattConnected.
                        mLoadingHandler.removeCallbacksAndMessages(null);
                        LoadingPopUp.getInstance().dismissLoadingPopup();
                    }
                }, 50);
            }
        });
    }




    @Override
    public void onBleConnectionFailed() {

    }

    @Override
    public void onTorvovexDeviceFound() {

    }

    @Override
    public void onTorvovexResetDeviceList() {

    }

    @Override
    public void onTorvovexSavedDeviceNameChanged(String aNewName, String aBtAddress) {

    }





    @Override
    public void onPasswordTimeout() {
        CustomAppLog.log("i", TAG, "onPasswordTimeout");

        // Resends while the count is above 1: starting at 3, the first two timeouts resend (3 to
        // 2, 2 to 1) and the third gives up, so at most three requests are made per screen.
        if(mCommandTimeoutRetry.mPasswordRetryCount > 1){
            mCommandTimeoutRetry.mPasswordRetryCount--;
            KbSoundProtocol.getInstance().getBluetoothPassword();
        }
        else{

            // Out of retries: dismiss the spinner, drop the link and selection, show the failure
            // message, and return after RETURN_TO_LAST_ACTIVITY_TIMEOUT.
            LoadingPopUp.getInstance().dismissLoadingPopup();
            KbSoundManager.getInstance().disconnectAlldevices();
            KbSoundManager.getInstance().unSelectKbSoundDevice();

            String noDeviceConnected = mActivity.getResources().getString(R.string.unable_check_password);
            MessagePopUp.getInstance().displayMessagePopup(mActivity, "", noDeviceConnected, false);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    returnToLastActivity();
                }
            }, RETURN_TO_LAST_ACTIVITY_TIMEOUT);


        }
    }

    /**
     * Model and firmware timeouts are only logged on this screen.
     */
    @Override
    public void onModelTimeout() {
        CustomAppLog.log("e", TAG, "onModelTimeout");
    }

    @Override
    public void onModelAndFirmwareTimeout() {
        CustomAppLog.log("e", TAG, "onModelAndFirmwareTimeout");
    }

    @Override
    public void onFirmwareTimeout() {
        CustomAppLog.log("e", TAG, "onFirmwareTimeout");
    }

    /**
     * The remaining command timeouts are ignored here; this screen itself sends only the password
     * request.
     */
    @Override
    public void onDabServiceTimeout() {

    }

    @Override
    public void onDabInfoTimeout() {

    }

    @Override
    public void onDabDabNextServiceTimeout() {

    }

    @Override
    public void onDabPreviousServiceTimeout() {

    }

    @Override
    public void onLinkStatusTimeout() {

    }

    @Override
    public void onDabReadyStatusTimeout() {

    }

    @Override
    public void onEqualizerMaskTimeout() {

    }

    @Override
    public void onRemoteIdTimeout() {

    }

    @Override
    public void onFmRDSTimeout() {

    }

    @Override
    public void onAllFmInfoTimeout() {

    }

    @Override
    public void onChannelDabTimeout() {

    }

    @Override
    public void onChannelFmTimeout() {

    }

    @Override
    public void onChannelBtTimeout() {

    }

    @Override
    public void onAllAudioInfoTimeout() {

    }

    @Override
    public void onMasterStandByStateTimeOut() {

    }

    @Override
    public void onBluetoothPasswordReceived(final String aPasswordNumber) {

        CustomAppLog.log("e", TAG, "onBluetoothPasswordReceived");
        // Waits 350 ms and then a further 1000 ms, 1.35 s in all, before dismissing the spinner
        // and checking the answer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingPopUp.getInstance().dismissLoadingPopup();
                        // Compares the typed field with the digits of the device's answer, e.g.
                        // typed "1234" and received "1234" saves the device; any difference shows
                        // the wrong-password message and leaves the field for another try.
                        if (mPassword != null && mPassword.getText().toString().equals(getPasswordNumber(aPasswordNumber))) {
                            // The link stays up after a wrong PIN, so the user can try again.
                            KbSoundManager.getInstance().disconnectAlldevices();
                            KbSoundManager.getInstance().unSelectKbSoundDevice();

                            String currentAdress  = "";
                            // Address and name come from the manager's current device; when it
                            // returns null nothing is saved and the screen stays open.
                            BluetoothDevice bluetoothDevice = KbSoundManager.getInstance().getCurrentConnectedBluetoothDevice();
                            if(bluetoothDevice != null) {
                                currentAdress = bluetoothDevice.getAddress();
                                String currentName = bluetoothDevice.getName();

                                savedKbSoundDevice kbSoundDevice = new savedKbSoundDevice("", currentAdress, currentName);
                                KbSoundSavedInformations.getInstance().saveKbsoundDevice(kbSoundDevice);
                                returnToLastActivity();
                            }


                        } else {
                            String wrongPassword = mActivity.getResources().getString(R.string.wrong_password);
                            MessagePopUp.getInstance().displayMessagePopup(mActivity, "", wrongPassword, true);
                        }
                    }
                }, 1000);
            }
        }, 350);

    }

    @Override
    public void onCheckBlePasswordReceived(boolean isCorrectPassword) {
        // The device's own verdict is only logged; acceptance is decided from the PIN in
        // onBluetoothPasswordReceived.
        CustomAppLog.log("e", TAG, "onCheckBlePasswordReceived: " + isCorrectPassword);
    }

    /**
     * The data callbacks from here to the end do nothing on this screen, apart from the firmware
     * one, which only logs.
     */
    @Override
    public void onDeviceModelRecived(String aModel) {

    }

    @Override
    public void onDeviceFirmwareRecived(String aFirmwareVersion) {
        CustomAppLog.log("e", TAG, "onDeviceFirmwareRecived: /aFirmwareVersion" + aFirmwareVersion);
    }

    @Override
    public void onDeviceModelAndFirmwareRecived(int aFirmwareMajor, int aFirmwareMinor, int aFirmwareSubminor, String aModel) {

    }

    @Override
    public void onPacketReceived(String aKbsoundPacket) {

    }

    @Override
    public void onNumberLineInputsReceived(int aNumberLineInputs) {

    }

    @Override
    public void onInputLabelReceived(int aInputNumber, String aLabel) {

    }

    @Override
    public void onInputLevelReceived(int aInputNumber, KbSoundGattCommands.InputLevelEnum aInputLevel) {

    }

    @Override
    public void onInputModeReceived(int aInputNumber, KbSoundGattCommands.InputModeEnum aInputMode) {

    }

    @Override
    public void onBothStandByStateReceived(boolean aMasterOn, boolean aAuxOn) {

    }

    @Override
    public void onAuxStandByStateReceived(boolean isAuxStandBy) {

    }

    @Override
    public void onMasterStandByStateReceived(boolean isMasterStandBy) {

    }

    @Override
    public void onKeepSoundOnStateReceived(boolean isKeepSoundOn) {

    }

    @Override
    public void onChannelReceived(KbSoundGattCommands.ChannelEnum aChannel) {

    }

    @Override
    public void onVolumeReceived(int aVolume) {

    }

    @Override
    public void onBluetoothLinkStatusReceived(boolean status) {

    }

    @Override
    public void onAlbumReceived(String Album) {

    }

    @Override
    public void onArtistReceived(String Artist) {

    }

    @Override
    public void onTrackReceived(String Track) {

    }

    @Override
    public void onEqualizerModeReceived(KbSoundGattCommands.EqualizerEnum aMode) {

    }

    @Override
    public void onDabNextServiceReceived(int aNextServiceIndex, String aNextServiceName) {

    }

    @Override
    public void onDabPreviousServiceReceived(int aPreviousServiceIndex, String aPreviousServiceName) {

    }

    @Override
    public void onDabNumInternalFavReceived(int aUserFav) {

    }

    @Override
    public void onDabNumServicesReceived(int aServices) {

    }

    @Override
    public void onDabReadyStatusReceived(boolean Ready, int Services) {

    }

    @Override
    public void onDabInfoReceived(int aServiceIndex, String aServiceName) {

    }

    @Override
    public void onDabServiceReceived(int aServiceID, String aServiceName) {

    }

    @Override
    public void onDabServiceCompleteReceived(int aCurrentServiceIndex, int aNextServiceIndex, int aPreviousServiceIndex, String aCurrentServiceName, String aNextServiceName, String aPreviousServiceName) {

    }

    @Override
    public void onEqualizerMaskReceived(String aSelectMask, String aMask1, String aMask2) {

    }

    @Override
    public void onRemoteIdReceived(String aRemoteId) {

    }

    @Override
    public void onFmMemoryReceived(int aMemory) {

    }

    @Override
    public void onFmRDSReceived(String aRDS) {

    }

    @Override
    public void onFmReadyStatusReceived(boolean isReady) {

    }

    @Override
    public void onFmForcedMonoReceived(boolean aForcedMono) {

    }

    @Override
    public void onFmStationReceived(String aStation) {

    }

    @Override
    public void onFmScanLevelReceived(KbSoundGattCommands.ScanLevelEnum aFmScanLevel) {

    }

    @Override
    public void onAuxOutputStateReceived(boolean aState) {

    }

    @Override
    public void onOutputImpedanceReceived(KbSoundGattCommands.OutputImpedanceEnum aImpedence) {

    }

    @Override
    public void onAutoPowerDisabledReceived(boolean aEnabled) {

    }

    @Override
    public void onOutputLevelReceived(KbSoundGattCommands.OutputLevelEnum aOutputLevel) {

    }

    @Override
    public void onOutputModeReceived(KbSoundGattCommands.OutputModeEnum aOutputMode) {

    }

    @Override
    public void onFmNumberInternalMemoryReceived(int aFMpresets) {

    }

    @Override
    public void onIRLedReceived(boolean aOn) {

    }

    @Override
    public void onIRStatusReceived(boolean aStatus) {

    }

    @Override
    public void onIRByteReceived(int aByte) {

    }

    @Override
    public void onIROkReceived(boolean aOk) {

    }

    @Override
    public void onIRProcessReceived(int aProcessDuration) {

    }

    @Override
    public void onIRFrequencyReceived(String aFrequency) {

    }

    @Override
    public void onIRNopReceived() {

    }

    @Override
    public void onIRStringReceived(String aIrString) {

    }

    @Override
    public void onAllDabInfoReceived(String aAllDabInfo) {

    }

    @Override
    public void onAllFmInfoReceived(String aStation, int aMemory, String aRDS, KbSoundGattCommands.ScanLevelEnum aLevel, boolean aForcedMono) {

    }

    @Override
    public void onAllAudioInfoReceived(int aVolume, KbSoundGattCommands.ChannelEnum aChannel, KbSoundGattCommands.EqualizerEnum aEq) {

    }

    @Override
    public void onIdealParametersReceived(boolean aHasIdealMode, int aVolume, KbSoundGattCommands.ChannelEnum aChannel, int aDabService, String aFmFrequency, KbSoundGattCommands.EqualizerEnum aEqualizer) {

    }

    @Override
    public void onAutoPowerStateReceived(int aUnit, boolean aEnabled, int aVolume, KbSoundGattCommands.ChannelEnum aChannel, int aDabService, String aFmFrequency) {

    }

    @Override
    public void onAllInfoReceived() {

    }

    @Override
    public void onA2dpCompleteStatusReceived(boolean aStatus, String aRemoteId) {

    }

    @Override
    public void onBluetoothIdReceived(String id) {

    }
}
