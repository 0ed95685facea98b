package com.torvovex.kbsoundirbt.unit;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;

import com.torvovex.kbsoundirbt.bleManager.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * Stand-in for the phone around the app under Robolectric: Bluetooth on, the app's permissions
 * granted, and the app's BluetoothLeService bindable in its own process, as the system does it.
 */
public final class Phone {

    private Phone() {
    }

    public static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(true);
        ShadowApplication shadowApp = Shadow.extract(app);
        shadowApp.grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // As on a phone, a normal unbind leaves the connection's onServiceDisconnected uncalled.
        shadowApp.setUnbindServiceCallsOnServiceDisconnected(false);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), service.onBind(null));
    }

    /** Bluetooth switched off or on from the system settings: the adapter's state and its broadcast. */
    public static void setBluetooth(boolean on) {
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(on);
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
    }
}
