/*
 * Runs the standby screen for the sound device that KbSoundManager holds as currently selected. It
 * shows master, aux and joined power buttons according to that device's state. A click sends a
 * power command through KbSoundProtocol and usually moves on to MainActivity. onResume registers
 * this activity as the listener for the manager's scan, device and connection callbacks, the
 * protocol's event and timeout callbacks and the popup's pair callback, then binds the service;
 * onPause unbinds it and unregisters the receiver. Incoming standby states, the end of DAB or FM
 * info loading, and connection losses decide whether the screen stays, opens the main screen or
 * falls back to the unconnected screen.
 */
package com.torvovex.kbsoundirbt.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovex.kbsoundirbt.PopUps.ConnectionDevicesPopup;
import com.torvovex.kbsoundirbt.PopUps.MessagePopUp;
import com.torvovex.kbsoundirbt.PopUps.MessagePopUpListener;
import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.application.KbsoundApplication;
import com.torvovex.kbsoundirbt.bleManager.Listeners.BleConnectionListener;
import com.torvovex.kbsoundirbt.bleManager.Listeners.BleDeviceListener;
import com.torvovex.kbsoundirbt.bleManager.PairingReceiver;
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
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

/**
 * Acts as the one listener for scan, BLE device, connection, protocol event, command timeout and
 * pair callbacks. Most callbacks that touch views or popups move the work to the UI thread with
 * runOnUiThread, which runs the work at once when already on that thread and posts it otherwise.
 * Many callbacks also return early while KbsoundApplication reports the activity as not visible,
 * so events that arrive while paused are dropped rather than queued.
 */
public class StandByScreenActivity extends BluetoothActivity implements MessagePopUpListener, View.OnClickListener, BleDeviceListener, BleConnectionListener, KbSoundEventListner, KbSoundCommandTimeoutListener, KbSoundPairListner, scanListener {
    /**
     * Log tags passed to CustomAppLog, which keep the BLE, event, connection, command timeout and
     * connection-step messages in separate streams.
     */
    private static final String TAG1 = "device_popup";
    private static final String TAG2 = "eiss_ble";
    private static final String TAG3 = "eiss_test_ble";
    private static final String TAG4 = "eiss_events";
    private static final String TAG5 = "eiss_connect";
    private static final String TAG6 = "eiss_cmd_timeout";
    private static final String TAG7 = "eiss_connxion";
    private RelativeLayout mMasterButton;
    private RelativeLayout mAuxButton;
    private RelativeLayout mMasterAuxJoinedButton;
    private RelativeLayout mBtIdentifierButton;
    private TextView mPopUpTitle;
    private RelativeLayout mClosePopUpButton;
    private RecyclerView mRecyclerView;
    private ImageButton mInfoButton;
    /**
     * Self reference used as the context for manager and popup calls, including inside anonymous
     * runnables where "this" would mean the runnable. It is set in onCreate and set again in
     * onResume if it is null.
     */
    private StandByScreenActivity mActivity;
    private TextView mBtIdentifierTextView;
    private ImageView mAuxButtonImageView;
    private AlertDialog mHelpBuilder;
    private Button mPairButton;
    private ProgressBar mLoader;
    private int mIndex = 0;
    /**
     * Per-command retry counters; the starting values are set in CommandTimeoutRetry at the end of
     * the class.
     */
    private CommandTimeoutRetry mCommandTimeoutRetry = new CommandTimeoutRetry();
    /**
     * Request codes passed with each permission request and matched in onRequestPermissionsResult.
     * The two location constants share the value 300, so one result with code 300 passes both
     * checks there and logs both lines.
     */
    public static final int BLUETOOTH_PERMISSION_REQUEST = 200;
    public static final int BLUETOOTH_ADMIN_PERMISSION_REQUEST = 201;
    public static final int BLUETOOTH_SERVICE_LOCATION_REQUEST = 300;
    public static final int BLUETOOTH_PERMISSION_LOCATION_REQUEST = 300;


    /**
     * This metod disables the animation of the screen
     */
    private void disableScreenAnimation() {
        // Passing 0 for both the enter and the exit resource tells the system to play no animation
        // for the pending transition.
        overridePendingTransition(0, 0);
}

    /**
     * This metod animates the screen coming from right to left
     */
    private void animationViewFromRightToLeft() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
}

    /**
     * This metod animates the screen coming from left to right
     */
    private void animationViewFromLeftToRight() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
}


    /**
     * This listener is called whenever the apps goes on pause. It unbinds the service and unregisters the BLE receiver
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Marks the app as not visible, which makes the visibility checks in the callbacks below
        // drop later events until onResume marks it visible again.
        KbsoundApplication.activityPaused();

        //Unbind da aplicação
        KbSoundManager.getInstance().unbindService(mActivity);
        KbSoundManager.getInstance().UnRegisterBleReciver(mActivity);

        // A screen that was opened from the password screen slides out to the right when paused. A
        // screen opened from anywhere else pauses with no animation, matching the choice made in
        // onCreate.
        if (isStartingFromPasswordActivity()) {
            animationViewFromLeftToRight();
        } else {
            disableScreenAnimation();
        }
    }

    @Override
    public void onBluetoothDisabled() {
        // Once Bluetooth is off, this screen hands over to the unconnected screen and finishes
        // itself.
        startUnconnectedActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Coming from the password screen, the new screen slides in from the right. Any other
        // origin, including missing extras, shows no animation.
        if (isStartingFromPasswordActivity()) {
            animationViewFromRightToLeft();
        } else {
            disableScreenAnimation();
        }

        setContentView(R.layout.activity_standby_screen);

        // Set before any listener or popup call below receives it.
        mActivity = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mMasterButton = findViewById(R.id.master_button_layout);
        mAuxButton = findViewById(R.id.aux_button_layout);
        mMasterAuxJoinedButton = findViewById(R.id.master_aux_joined_button_layout);
        mBtIdentifierButton = findViewById(R.id.bt_identifier_button);
        mBtIdentifierTextView = findViewById(R.id.bt_identifier_tv);
        mAuxButtonImageView = findViewById(R.id.aux_button);
        mLoader = findViewById(R.id.scan_loader);

        mMasterButton.setOnClickListener(this);
        mAuxButton.setOnClickListener(this);
        mMasterAuxJoinedButton.setOnClickListener(this);
        mBtIdentifierButton.setOnClickListener(this);

        // Starts with the loader hidden; the argument only labels the log line.
        hideLoader(1);
        // Fills the label and the aux image from whatever device the manager already holds. Both
        // helpers leave the views unchanged when no device is selected, and updateAuxButtonView
        // also needs a state.
        updateBtIdentifierName();
        updateAuxButtonView();
        logPermissionRequests();

        // Runtime permission requests exist only from API 23 (M). Below that level the manifest
        // grant is all the app has, and this extra request is skipped. It asks again for coarse
        // location with code 300, after logPermissionRequests has run its own checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // coarse location request
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, BLUETOOTH_PERMISSION_LOCATION_REQUEST);
        }

        // To open the dialog scanner
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null) {
            ConnectionDevicesPopup.getInstance().displayPairedDevicePopup(mActivity, true,false);
        }

        logAnalytics();
    }

    /**
     * The step argument only appears in the log line, so each call site can be traced. GONE also
     * removes the loader from the layout, unlike INVISIBLE.
     */
    private void hideLoader(int step) {
        CustomAppLog.log("e", TAG7, step + " - hideLoader ");
        mLoader.setVisibility(View.GONE);
    }

    /**
     * Shown by the button clicks with step 1 to 3. No path in this class hides the loader again
     * before the screen finishes or stays.
     */
    private void showLoader(int step) {
        CustomAppLog.log("e", TAG7, step + " - showLoader ");
        mLoader.setVisibility(View.VISIBLE);
    }

    /**
     * Created in onCreate before logAnalytics first reads it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Logs a select-content event with a fixed item id and name each time the screen is created,
     * then turns analytics collection on.
     */
    private void logAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Test");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Device");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    /**
     * Only logs which request code came back. grantResults is not read, and nothing else in the
     * class depends on the outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == BLUETOOTH_PERMISSION_LOCATION_REQUEST) {
            CustomAppLog.log("e", TAG2, "BT Location Granted");
        }

        if (requestCode == BLUETOOTH_SERVICE_LOCATION_REQUEST) {
            CustomAppLog.log("e", TAG2, "SERVICE BT Location Granted");
        }
    }

    /**
     * Checks four permissions one after another. For each one not granted, it logs the denial and
     * requests that single permission; a granted one is only logged at info level. Fine and coarse
     * location both use code 300, so their results cannot be told apart by request code.
     */
    private void logPermissionRequests() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            CustomAppLog.log("e", TAG2, "Bluetooth Permission Denied");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH}, BLUETOOTH_PERMISSION_REQUEST);
        } else {
            CustomAppLog.log("i", TAG2, "Bluetooth Permission Granted");
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            CustomAppLog.log("e", TAG2, "Bluetooth Admin Permission Denied");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, BLUETOOTH_ADMIN_PERMISSION_REQUEST);
        } else {
            CustomAppLog.log("i", TAG2, "Bluetooth Admin Permission Granted");
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            CustomAppLog.log("e", TAG2, "ACCESS_FINE_LOCATION Permission Denied");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, BLUETOOTH_PERMISSION_LOCATION_REQUEST);
        } else {
            CustomAppLog.log("i", TAG2, "ACCESS_FINE_LOCATION Permission Granted");
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            CustomAppLog.log("e", TAG2, "ACCESS_COARSE_LOCATION Permission Denied");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, BLUETOOTH_PERMISSION_LOCATION_REQUEST);
        } else {
            CustomAppLog.log("i", TAG2, "ACCESS_COARSE_LOCATION Permission Granted");
        }
    }

    /**
     * Created lazily by pairDevice the first time it runs. A non-null value means the receiver was
     * registered, and onDestroy uses that to decide whether to unregister it.
     */
    private PairingReceiver mPairingReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so the null check keeps onDestroy working when pairDevice never ran.
        if (mPairingReceiver != null) {
            unregisterReceiver(mPairingReceiver);
        }
    }

    @Override
    protected void onResume() {
        // Marks the app visible again, which reopens the visibility checks that onPause closed.
        KbsoundApplication.activityResumed();
        super.onResume();


        // Makes sure the self reference is set before it is handed to the manager below.
        if (mActivity == null) {
            mActivity = this;
        }

        // Visibility is set up from the current device state. The joined-button setup runs second,
        // so when master-and-aux-together is enabled it hides the aux button even if aux output
        // had just made it visible.
        setupAuxModeButtonVisibility();
        setupMasterAuxJoinedButtonVisibility();
        updateBtIdentifierName();

        // Installs this activity as the scan, device and connection listener before the receiver
        // is registered and the service bound.
        KbSoundManager.getInstance().setScanListener(this);
        KbSoundManager.getInstance().setBleDeviceListener(this);
        KbSoundManager.getInstance().setBleConnectionListener(this);

        KbSoundManager.getInstance().RegisterBleReciver(mActivity);
        KbSoundManager.getInstance().bindService(mActivity);



        // Protocol events and command timeouts from here on reach the callbacks below.
        KbSoundProtocol.getInstance().setKbSoundEventListner(this);
        KbSoundProtocol.getInstance().setKbSoundCommandTimeoutListener(this);


        // Pair clicks in the device popup arrive in onPairDevice.
        ConnectionDevicesPopup.getInstance().setKbSoundPairListner(this);

        // With no selected device there is nothing to query. Otherwise the aux standby state is
        // requested from the device.
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null)
        {
            return;
        }

        KbSoundProtocol.getInstance().getAuxStandByState();
    }

    /**
     * Shows the selected device's model number in the identifier label. The text stays unchanged
     * when the view or the device is missing.
     */
    private void updateBtIdentifierName() {
        if (mBtIdentifierTextView != null) {
            if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null){
                mBtIdentifierTextView.setText(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getModelNumber());
            }
        }
    }

    /**
     * The aux button shows only when a selected device has a state with aux output enabled, and
     * showing it also hides the joined button. A missing device or state counts as disabled: the
     * aux button hides and the joined button keeps its visibility.
     */
    private void setupAuxModeButtonVisibility() {
        if (mAuxButton != null) {
            boolean isAuxEnabled = false;
            KbSoundDevice currentKbSoundDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
            if (currentKbSoundDevice != null) {
                if (currentKbSoundDevice.getState() != null) {
                    isAuxEnabled = currentKbSoundDevice.getState().isAuxOutPutEnabled();
                }
            }

            if (isAuxEnabled) {
                mAuxButton.setVisibility(View.VISIBLE);
                mMasterAuxJoinedButton.setVisibility(View.GONE);
            } else {
                mAuxButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With master and aux together enabled, only the joined button stays visible. Otherwise the
     * joined button hides and master shows, while the aux button keeps whatever
     * setupAuxModeButtonVisibility chose. It does nothing unless all three views exist.
     */
    private void setupMasterAuxJoinedButtonVisibility() {
        if (mMasterAuxJoinedButton != null && mAuxButton != null && mMasterButton != null) {
            if (KbSoundManager.getInstance().isMasterAndAuxTogetherEnabled()) {
                mMasterAuxJoinedButton.setVisibility(View.VISIBLE);
                mAuxButton.setVisibility(View.GONE);
                mMasterButton.setVisibility(View.GONE);
            } else {
                mMasterAuxJoinedButton.setVisibility(View.GONE);
                mMasterButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True only when the launch extras map MAIN_PAGE_KEY to that same string. Missing extras or a
     * missing key throw NullPointerException, which is caught and returned as false.
     */
    private boolean isStartingFromMainActivity() {
        try {
            Bundle bundle = getIntent().getExtras();
            return bundle.get(ActivitiesKeys.MAIN_PAGE_KEY).equals(ActivitiesKeys.MAIN_PAGE_KEY);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Same test as isStartingFromMainActivity, for PASSWORD_PAGE_KEY. Both onCreate and onPause
     * use it to pick the animation.
     */
    private boolean isStartingFromPasswordActivity() {
        try {
            Bundle bundle = getIntent().getExtras();
            return bundle.get(ActivitiesKeys.PASSWORD_PAGE_KEY).equals(ActivitiesKeys.PASSWORD_PAGE_KEY);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Finishing removes this screen from the back stack, so Back from the unconnected screen does
     * not return here.
     */
    public void startUnconnectedActivity() {
        Intent unconnectedActivity = new Intent(getApplicationContext(), UnconnectedScreenActivity.class);
        startActivity(unconnectedActivity);
        finish();
    }

    /**
     * STAND_BY_KEY, mapped to its own value, tells MainActivity where it was opened from. This
     * screen then finishes.
     */
    public void startMainActivity() {
        Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
        mainActivity.putExtra(ActivitiesKeys.STAND_BY_KEY, ActivitiesKeys.STAND_BY_KEY);
        startActivity(mainActivity);
        finish();
    }

    /**
     * Opens the password screen for the chosen device. The Bluetooth address travels under
     * DEVICE_PASSWORD_KEY and the name under DEVICE_NAME_KEY, next to an origin marker, and this
     * screen finishes.
     */
    public void startPairActivity(String devicename, String btAddress) {
        Intent pairActivity = new Intent(getApplicationContext(), PasswordActivity.class);
        pairActivity.putExtra(ActivitiesKeys.STARTING_FROM_STANDBY_SCREEN, ActivitiesKeys.STARTING_FROM_STANDBY_SCREEN);
        pairActivity.putExtra(ActivitiesKeys.DEVICE_PASSWORD_KEY, btAddress);
        pairActivity.putExtra(ActivitiesKeys.DEVICE_NAME_KEY, devicename);
        startActivity(pairActivity);
        finish();

    }

    /**
     * Sets the on or off standby image from the selected device's aux standby flag. Without a
     * device or state the image is left as it is.
     */
    private void updateAuxButtonView() {
        KbSoundDevice currentKbSoundDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (currentKbSoundDevice != null) {
            if (currentKbSoundDevice.getState() != null) {
                if (currentKbSoundDevice.getState().isAuxStandByOn()) {
                    mAuxButtonImageView.setImageResource(R.drawable.standby_on);
                } else {
                    mAuxButtonImageView.setImageResource(R.drawable.standby_off);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Read once per click. Each of the three power buttons acts only when there is a device
        // with a state; otherwise the click does nothing.
        KbSoundDevice currentDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();

        switch (id) {
            // The loader shows and the image is refreshed from the stored state before the toggle
            // goes out, so it shows the state from before the click. The same toggle is sent in
            // both branches. Only when aux standby was off does the screen also move to the main
            // screen; when it was on, the screen stays.
            case R.id.aux_button_layout:
                if (currentDevice != null) {
                    if (currentDevice.getState() != null) {
                        showLoader(3);
                        updateAuxButtonView();
                        if (currentDevice.getState().isAuxStandByOn()) {
                            KbSoundProtocol.getInstance().ToggleAux();
                        } else {
                            KbSoundProtocol.getInstance().ToggleAux();
                            startMainActivity();
                        }
                    }
                }

                break;

            // Sends master on and opens the main screen at once, without waiting for the device to
            // reply.
            case R.id.master_button_layout:
                if (currentDevice != null) {
                    if (currentDevice.getState() != null) {
                        showLoader(2);
                        KbSoundProtocol.getInstance().TurnMasterOn();
                        startMainActivity();
                    }
                }

                break;

            // Sends the combined master and aux toggle, then opens the main screen at once, as the
            // master button does.
            case R.id.master_aux_joined_button_layout:
                if (currentDevice != null) {
                    if (currentDevice.getState() != null) {
                        showLoader(1);
                        KbSoundProtocol.getInstance().ToggleBothMasterAndAux();
                        startMainActivity();
                    }
                }

                break;

            // Reopens the device popup so another device can be chosen. It needs no selected
            // device.
            case R.id.bt_identifier_button:
                ConnectionDevicesPopup.getInstance().displayPairedDevicePopup(mActivity, true,true);
                break;
        }
    }

    /**
     * Encodes the PIN as UTF-8. It returns null for a null PIN, an empty result, or more than 16
     * bytes. For example, "1234" gives 4 bytes and is returned, while a 17-character ASCII PIN
     * gives 17 bytes and null. Non-ASCII characters take several bytes each, so fewer than 16 of
     * them can already exceed the limit.
     */
    public static byte[] convertPinToBytes(String pin) {
        if (pin == null) {
            return null;
        }
        byte[] pinBytes;
        try {
            pinBytes = pin.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run; it still returns null.
            Log.e(TAG2, "UTF-8 not supported?!?");
            return null;
        }
        if (pinBytes.length <= 0 || pinBytes.length > 16) {
            return null;
        }
        return pinBytes;
    }

    /**
     * The PairingReceiver for pairing requests is registered on the first call and unregistered
     * with the screen. createBond is called through reflection. Any failure is only logged, so
     * the caller gets no signal.
     */
    public void pairDevice(BluetoothDevice device) {
        if (mPairingReceiver == null) {
            mPairingReceiver = new PairingReceiver();
            this.registerReceiver(mPairingReceiver, pinRequestIntentFilter());
        }
        try {
            // A missing or inaccessible method ends up in the catch as NoSuchMethodException or
            // IllegalAccessException. An exception thrown inside createBond arrives wrapped in
            // InvocationTargetException.
            Method m = device.getClass().getMethod("createBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            CustomAppLog.log("e", TAG2, "pairDevice Exception:" + e);
        }
    }


    /**
     * Matches only the platform pairing-request broadcast, given by its action string. The
     * receiver therefore sees no other Bluetooth broadcasts.
     */
    private static IntentFilter pinRequestIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        return intentFilter;
    }

    /**
     * Waits 200 ms on the thread that calls it; every caller here runs on the UI thread. A device
     * lost during the delay opens nothing. The main screen opens only if
     * some standby flag is on and either master standby is on or aux output is enabled. Aux
     * standby alone is not enough.
     */
    private void startActivityAfterInitSuccess() {
        // new Handler() binds to the calling thread's Looper, which is why the runnable runs on
        // the same thread that called this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null) {
                    return;
                }
                KbSoundDevice.KbSoundState currentState = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState();
                // For example, master standby off, aux standby on and aux output disabled passes
                // the first test but fails the second, so nothing opens. Master standby on passes
                // both tests on its own.
                if (currentState.isAuxStandByOn() || currentState.isMasterStandByOn()) {
                    if (currentState.isMasterStandByOn() || currentState.isAuxOutPutEnabled()) {
                        Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
                        mainActivity.putExtra(ActivitiesKeys.STAND_BY_KEY, ActivitiesKeys.STAND_BY_KEY);
                        startActivity(mainActivity);
                        finish();
                    }
                }
            }
        }, 200);
    }


    // FIND DEVICE CALLBACK
    @Override
    public void onTorvovexDeviceFound() {
        // Scan results may come from outside the UI thread, so the popup's list update is moved
        // onto it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConnectionDevicesPopup.getInstance().updateNewTorvovexDeviceList(mActivity);
            }
        });
    }

    /**
     * A reset reloads the popup from the same list as a new find, so both callbacks share one
     * refresh.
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
     * Dropped while the app is not visible. Otherwise the new name is saved first and the popup is
     * redrawn afterwards, so the redraw reads the saved name.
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
     * Only records the connected flag in the manager. Nothing on screen changes, so it runs on the
     * calling thread.
     */
    @Override
    public void onBleGattConnected() {
        CustomAppLog.log("i", TAG5, "----> onBleGattConnected");
        CustomAppLog.log("i", TAG2, "----> onBleGattConnected");
        KbSoundManager.getInstance().setGATTConnected(true);
    }

    /**
     * Clears the connected flag and refreshes the saved-device entry in the popup. Unlike a failed
     * connection, this runs even while the app is not visible.
     */
    @Override
    public void onBleGattDisConnected() {
        CustomAppLog.log("e", TAG5, "!!!! onBleGattDisConnected");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KbSoundManager.getInstance().setGATTConnected(false);
                ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
            }
        });
    }

    /**
     * Services discovered and notifications enabled are only logged on this screen; the device
     * info that follows drives the UI.
     */
    @Override
    public void onBleServicesDiscovered() {
        CustomAppLog.log("i", TAG5, "onBleServicesDiscovered");
    }

    @Override
    public void onBleNotificationEnabled() {
        CustomAppLog.log("i", TAG5, "---> onBleNotificationEnabled");
    }

    /**
     * The same reset as a GATT disconnect, but dropped while the app is not visible.
     */
    @Override
    public void onBleConnectionFailed() {
        CustomAppLog.log("i", TAG2, "---> onBleConnectionFailed");

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KbSoundManager.getInstance().setGATTConnected(false);
                ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
            }
        });
    }

    /**
     * Reconnects to the address whose link ended. It unbinds the service, then after 100 ms
     * refreshes the popup and starts a new connection to the same address. Both steps run on the
     * UI thread, the second through a Handler bound to it.
     */
    @Override
    public void onBleGattLocalHostConnectionTerminated(final String aDeviceAddress) {
        CustomAppLog.log("i", TAG7, "---> onBleGattLocalHostConnectionTerminated");

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KbSoundManager.getInstance().unbindService(mActivity);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                        KbSoundManager.getInstance().bluetoothConnectByDevice(mActivity, aDeviceAddress);
                    }
                }, 100);
            }
        });
    }

    /**
     * Log tag for the no-device-connected callback only.
     */
    private static String TAG15 = "eiss_no_device";

    /**
     * Shows the popup's no-device message, unless the app is not visible.
     */
    @Override
    public void onBleNoDeviceConnected() {
        CustomAppLog.log("e", TAG15, "onBleNoDeviceConnected");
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

        // The message popup reports back to this activity, so its listener is set before the
        // disconnected message can be shown.
        MessagePopUp.getInstance().setMessagePopUpListener(this);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The device is unselected and its GATT link closed before any popup decision, so
                // the screen no longer acts on the lost device.
                KbSoundManager.getInstance().unSelectKbSoundDevice();

                if (KbSoundManager.getInstance().getCurrentDeviceGatt() != null) {
                    KbSoundManager.getInstance().getCurrentDeviceGatt().disconnect();
                }

                // If the connection popup is closed, the disconnected message is shown. If it is
                // open, its saved-device entry refreshes, unless a connection attempt is in
                // progress. None of this is gated on visibility.
                if (!ConnectionDevicesPopup.getInstance().isPopUpDisplayed()) {
                    MessagePopUp.getInstance().displayDeviceDisconnectedPopUp(mActivity);
                } else {

                    if (!KbSoundManager.getInstance().isConnecting()) {
                        ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                    }
                }
            }
        });
    }


    @Override
    public void onMasterStandByStateReceived(final boolean isMasterOn) {
        CustomAppLog.log("e", TAG4, "onMasterStandByStateReceived: " + isMasterOn);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KbSoundDevice currentDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();

                if (isMasterOn) {
                    if (currentDevice != null) {
                        if (currentDevice.getState() != null) {
                            startMainActivity();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onAuxStandByStateReceived(final boolean isAuxOn) {
        // Dropped while not visible. The image is always refreshed from the stored state, and aux
        // on opens the main screen the same way master on does.
        CustomAppLog.log("e", TAG4, "onAuxStandByStateReceived: " + isAuxOn);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateAuxButtonView();
                KbSoundDevice currentDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
                if (isAuxOn) {
                    if (currentDevice != null) {
                        if (currentDevice.getState() != null) {
                            startMainActivity();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBothStandByStateReceived(boolean isMasterOn, boolean isAuxOn) {
        CustomAppLog.log("e", TAG4, "onBothStandByStateReceived: Master: " + isMasterOn + " Aux: " + isAuxOn);
    }

    @Override
    public void onDeviceModelAndFirmwareRecived(int aFirmMajorVersion, int aFirmMinorVersion, int aFirmRevision, String aModel) {
        CustomAppLog.log("e", TAG4, "onDeviceModelAndFirmwareRecived: /FirmMajorVersion" + aFirmMajorVersion + " /FirmMinorVersion:" + aFirmMinorVersion + " /FirmRevision:" + aFirmRevision + " /Model:" + aModel);
    }

    @Override
    public void onDeviceModelRecived(String aModel) {
        CustomAppLog.log("e", TAG4, "onDeviceModelRecived: Model" + aModel);
        CustomAppLog.log("e", TAG5, "onDeviceModelRecived: Model" + aModel);
    }

    @Override
    public void onDeviceFirmwareRecived(String aFirmwareVersion) {
        CustomAppLog.log("e", TAG4, "onDeviceFirmwareRecived: /aFirmwareVersion" + aFirmwareVersion);
    }

    @Override
    public void onAuxOutputStateReceived(boolean isEnabled) {
        CustomAppLog.log("e", TAG4, "onAuxOutputStateReceived: isEnabled" + isEnabled);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupAuxModeButtonVisibility();
            }
        });
    }

    @Override
    public void onAllInfoReceived() {
        CustomAppLog.log("e", TAG4, "onAllInfoReceived");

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
    public void onAllAudioInfoReceived(int aVolume, KbSoundGattCommands.ChannelEnum aChannelEnum, KbSoundGattCommands.EqualizerEnum anEqualierEnum) {
        CustomAppLog.log("e", TAG4, "onAllAudioInfoReceived:aVolume: " + aVolume + " aChannelEnum: " + aChannelEnum + " anEqualierEnum: " + anEqualierEnum);
    }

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

    @Override
    public void onAllDabInfoReceived(String aDabInfo) {
        CustomAppLog.log("e", TAG4, "onAllDabInfoReceived: " + aDabInfo);
    }

    @Override
    public void onDabServiceReceived(int aServiceIndex, String aServiceName) {
        CustomAppLog.log("e", TAG4, "onDabServiceReceived: aServiceIndex" + aServiceIndex + " /aServiceName: " + aServiceName);

    }

    @Override
    public void onDabNumServicesReceived(final int aNum_services) {
        CustomAppLog.log("e", TAG4, "onDabNumServicesReceived: aNum_services" + aNum_services);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (aNum_services == 0) {
                    ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                    ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
                    startActivityAfterInitSuccess();
                }
            }
        });
    }

    @Override
    public void onDabInfoReceived(int aServiceIndex, String aServiceInfo) {
        CustomAppLog.log("e", TAG4, "onDabInfoReceived: aServiceIndex" + aServiceIndex + " /aServiceInfo: " + aServiceInfo);

    }

    @Override
    public void onDabDabNextServiceTimeout() {

    }

    @Override
    public void onDabNextServiceReceived(int aServiceIndex, String aServiceName) {

    }

    @Override
    public void onDabPreviousServiceTimeout() {

    }

    @Override
    public void onDabPreviousServiceReceived(int aServiceIndex, String aServiceName) {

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

    @Override
    public void onDabNumInternalFavReceived(int aNumFav) {
        CustomAppLog.log("e", TAG4, "onDabNumInternalFavReceived: aNumFav" + aNumFav);

    }

    @Override
    public void onDabReadyStatusReceived(boolean isReady, int aNum_services) {
        CustomAppLog.log("e", TAG4, "onDabReadyStatusReceived: isReady" + isReady + " /aNum_services: " + aNum_services);

    }

    @Override
    public void onDabServiceCompleteReceived(int aServiceIndex, int aNextServiceIndex, int aPreviousServiceIndex, String aServiceName, String aNextServiceName, String aPreviousServiceName) {
        CustomAppLog.log("e", TAG4, "onDabServiceCompleteReceived: aServiceIndex" + aServiceIndex + " - NextServiceIndex: " + aNextServiceIndex + " - PreviousServiceIndex: " + aPreviousServiceIndex + " - ServiceName: " + aServiceName + " - NextServiceName: " + aNextServiceName + " - aPreviousServiceName: " + aPreviousServiceName);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
                startActivityAfterInitSuccess();
            }
        });
    }

    @Override
    public void onAllFmInfoReceived(String aFmFrequency, int aNumMem, String anRDS, KbSoundGattCommands.ScanLevelEnum aScanLevel, boolean isForcedMono) {
        CustomAppLog.log("e", TAG4, "onAllFmInfoReceived: aFmFrequency: " + aFmFrequency + " /aNumMem: " + aNumMem + " /anRDS: " + anRDS + " /aScanLevel: " + aScanLevel + " /isForcedMono: " + isForcedMono);

        if (!KbsoundApplication.isActivityVisible()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                KbSoundGattCommands.ChannelEnum currentChannel = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getChannel();
                CustomAppLog.log("i", TAG4, "----> CURRENT CHANNEL:" + currentChannel);

                if (currentChannel.equals(KbSoundGattCommands.ChannelEnum.FM_CHANNEL)) {
                    ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                    ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
                    KbSoundProtocol.getInstance().getDabAllServices(3);
                    startActivityAfterInitSuccess();
                }
            }
        });
    }

    @Override
    public void onAllFmInfoTimeout() {

    }

    @Override
    public void onFmStationReceived(String aStation) {

    }

    @Override
    public void onFmMemoryReceived(int aMemory) {

    }

    @Override
    public void onFmNumberInternalMemoryReceived(int aNumMemory) {

    }

    @Override
    public void onFmRDSReceived(String anRDS) {

    }

    @Override
    public void onFmRDSTimeout() {

    }

    @Override
    public void onFmScanLevelReceived(KbSoundGattCommands.ScanLevelEnum aScanLevel) {

    }

    @Override
    public void onFmForcedMonoReceived(boolean isForcedMono) {

    }

    @Override
    public void onFmReadyStatusReceived(boolean isReady) {

    }

    @Override
    public void onBluetoothLinkStatusReceived(boolean isA2DP_Connected) {
        CustomAppLog.log("e", TAG4, "onBluetoothLinkStatusReceived: isA2DP_Connected: " + isA2DP_Connected);
    }

    @Override
    public void onA2dpCompleteStatusReceived(boolean isA2DP_Connected, String aRemoteId) {
        CustomAppLog.log("e", TAG4, "onA2dpCompleteStatusReceived: isA2DP_Connected: " + isA2DP_Connected + " aRemoteId: " + aRemoteId);
    }

    @Override
    public void onRemoteIdReceived(String aRemoteId) {

    }

    @Override
    public void onRemoteIdTimeout() {

    }

    @Override
    public void onTrackReceived(String aTrack) {

    }

    @Override
    public void onArtistReceived(String aArtist) {

    }

    @Override
    public void onAlbumReceived(String aAlbum) {

    }

    @Override
    public void onInputModeReceived(int aIndex, KbSoundGattCommands.InputModeEnum anInputMode) {

    }

    @Override
    public void onIdealParametersReceived(boolean isEnabled, int aVolume, KbSoundGattCommands.ChannelEnum aChannelEnum, int aDabService, String aFmFrequency, KbSoundGattCommands.EqualizerEnum anEqualizerEnum) {

    }

    @Override
    public void onBluetoothIdReceived(String aBluetoothId) {

    }

    @Override
    public void onBluetoothPasswordReceived(String aBluetoothPassword) {

    }

    @Override
    public void onCheckBlePasswordReceived(boolean isOk) {

    }

    @Override
    public void onEqualizerMaskReceived(String aMaskPacket, String aMask1, String aMask2) {
        CustomAppLog.log("e", TAG4, "onEqualizerMaskReceived: aMaskPacket: " + aMaskPacket + " / Mask1:" + aMask1 + " / Mask2:" + aMask2);
    }

    @Override
    public void onKeepSoundOnStateReceived(boolean isEnabled) {

    }

    @Override
    public void onInputLabelReceived(int aIndex, String aLabel) {

    }

    @Override
    public void onInputLevelReceived(int aIndex, KbSoundGattCommands.InputLevelEnum anInputLevel) {

    }

    @Override
    public void onNumberLineInputsReceived(int aNumber) {

    }

    @Override
    public void onOutputImpedanceReceived(KbSoundGattCommands.OutputImpedanceEnum anOutputImpedance) {

    }

    @Override
    public void onOutputLevelReceived(KbSoundGattCommands.OutputLevelEnum anOutputLevel) {

    }

    @Override
    public void onOutputModeReceived(KbSoundGattCommands.OutputModeEnum anOutputMode) {

    }

    @Override
    public void onPacketReceived(String aPacket) {

    }

    @Override
    public void onIRByteReceived(int aByte) {

    }

    @Override
    public void onIRFrequencyReceived(String aFrequency) {

    }

    @Override
    public void onIRLedReceived(boolean isOn) {

    }

    @Override
    public void onIRNopReceived() {

    }

    @Override
    public void onIROkReceived(boolean isOk) {

    }

    @Override
    public void onIRProcessReceived(int aProcess) {

    }

    @Override
    public void onIRStatusReceived(boolean aStatus) {

    }

    @Override
    public void onIRStringReceived(String aString) {

    }

    @Override
    public void onAutoPowerStateReceived(int aUnit, boolean aEnabled, int aVolume, KbSoundGattCommands.ChannelEnum aChannelEnum, int aDabService, String aFmFrequency) {

    }

    @Override
    public void onAutoPowerDisabledReceived(boolean aEnabled) {

    }

    @Override
    public void onLinkStatusTimeout() {

    }

    @Override
    public void onEqualizerMaskTimeout() {

    }

    @Override
    public void onMasterStandByStateTimeOut() {

    }

    @Override
    public void onPasswordTimeout() {

    }

    @Override
    public void onModelTimeout() {
        CustomAppLog.log("e", TAG6, "onModelTimeout");
    }

    @Override
    public void onModelAndFirmwareTimeout() {
        CustomAppLog.log("e", TAG6, "onModelAndFirmwareTimeout");
    }

    @Override
    public void onFirmwareTimeout() {
        CustomAppLog.log("e", TAG6, "onFirmwareTimeout");
    }

    // PAIR CLICK EVNT
    @Override
    public void onPairDevice(BluetoothDevice aDevice) {

        // Ignored while a connection is in progress. Otherwise scanning stops before leaving for
        // the password screen with the device's name and address.
        if (!KbSoundManager.getInstance().isConnecting()) {

            CustomAppLog.log("e", TAG2, "----> Connect by click to device" + aDevice.getName());
            KbSoundManager.getInstance().stopBleScaningDevices();
            startPairActivity(aDevice.getName(), aDevice.getAddress());
        }
    }

    @Override
    public void onStartScanning() {

    }

    @Override
    public void onStopScanning() {
        CustomAppLog.log("e", TAG2, "onStopScanning");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ConnectionDevicesPopup.getInstance().hideLoader();
            }
        });
    }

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

    // Retry counters for timed-out commands
    private class CommandTimeoutRetry {
        /**
         * Every counter starts at 3 except the equalizer mask counter, which keeps the int default
         * of 0.
         */
        public int mEqualizerMaskRetryCount;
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

        public CommandTimeoutRetry() {
        }
    }
}
