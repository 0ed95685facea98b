/*
 * Keeps Bluetooth switched on while a screen that extends this class is in the foreground.
 * onCreate looks up the adapter and builds a state receiver that is given this activity as its
 * listener, then applies the app's chosen language to the resources. Each onResume registers that
 * receiver for adapter state changes and checks the adapter, asking the system to enable it when
 * it is off; onPause unregisters the receiver, so registration and removal stay paired. Subclasses
 * learn about an enabled adapter through onBluetoothEnabled and can override onBluetoothDisabled
 * to react differently.
 */
package com.torvovex.kbsoundirbt.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.torvovex.kbsoundirbt.PopUps.ConnectionDevicesPopup;
import com.torvovex.kbsoundirbt.application.KbsoundApplication;
import com.torvovex.kbsoundirbt.receivers.BluetoothStateReceiver;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

import java.util.Locale;

public abstract class BluetoothActivity extends
PermissionsActivity implements
BluetoothStateReceiver.BroadcastReceiverListener {

    /**
     * Null when the device has no Bluetooth adapter; the checks below treat a null adapter as
     * Bluetooth off.
     */
    BluetoothAdapter mBtAdapter;
    private BroadcastReceiver mBluetoothStateReceiver;

    static final boolean DEBUG = false;
    private static final String TAG = "eiss_bt_enable";

    //*********************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init runs before anything else so the adapter and receiver exist by the time onResume
        // registers the receiver.
        init();
        if (KbsoundApplication.getCurrentLanguage() != null && !KbsoundApplication.getCurrentLanguage().isEmpty()) {
            Resources res = getResources();
            // Change locale settings in the app.
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            // The stored language code is lowercased before the locale is built, e.g. "FR" gives
            // the locale "fr"; subclasses that inflate their layout after super.onCreate load
            // strings in this locale.
            conf.setLocale(new Locale(KbsoundApplication.getCurrentLanguage().toLowerCase())); // API 17+ only.
            res.updateConfiguration(conf, dm);
        }
    }

    //*********************************************************************************
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result of the Bluetooth enable request
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    onBluetoothEnabled();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    //*********************************************************************************
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on every resume and removed in onPause, so adapter state changes are only
        // delivered while this screen is in the foreground.
        registerReceiver(mBluetoothStateReceiver, filter);
        checkEnableBt();
    }

    //*********************************************************************************
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mBluetoothStateReceiver);
    }

    //*********************************************************************************
    void displayLongToast(final int aResourceNum) {
        Toast.makeText(this, aResourceNum, Toast.LENGTH_LONG).show();
    }

    //*********************************************************************************
    void displayLongToast(final String aMessage) {
        Toast.makeText(this, aMessage, Toast.LENGTH_LONG).show();
    }

    //*********************************************************************************
    void displayShortToast(final String aMessage) {
        Toast.makeText(this, aMessage, Toast.LENGTH_SHORT).show();
    }

    //*********************************************************************************
    public boolean isBluetoothEnabled() {
        if (null == mBtAdapter || false == mBtAdapter.isEnabled()) {
            return false;
        } else {
            return true;
        }
    }

    //*********************************************************************************
    public boolean isBluetoothOff() {
        // Exact negation of isBluetoothEnabled, with the null adapter again counted as off.
        if (null == mBtAdapter || false == mBtAdapter.isEnabled()){
            return true;
        } else {
            return false;
        }
    }

    //*********************************************************************************
    @Override
    public void onBluetoothDisabled() {
        CustomAppLog.log("i", TAG, "onBluetoothDisabled");
        // A switched-off adapter triggers the enable prompt again unless a subclass overrides this
        // method.
        checkEnableBt();
    }

    //*********************************************************************************
    @Override
    public void onBluetoothEnabled() {
        CustomAppLog.log("i", TAG, "onBluetoothEnabled");
    }

    //*********************************************************************************
    private void init() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBtAdapter = bluetoothManager.getAdapter();
        mBluetoothStateReceiver = new BluetoothStateReceiver(this);
    }

    //*********************************************************************************
    private void checkEnableBt() {

        if (!isBluetoothEnabled()) {
            // Any open connection popup is closed before the system enable dialog is started.
            ConnectionDevicesPopup.getInstance().dismissPopUp(this);
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 101);
        } else {
            onBluetoothEnabled();
        }

    }

} // end of BluetoothActivity
