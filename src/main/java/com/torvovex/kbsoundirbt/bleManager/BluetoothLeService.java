/*
 * Keeps the app's BLE link to a unit and turns GATT callbacks into manager updates, broadcasts and
 * packet messages. initialize must run first: it sets the static context and adapter that connect
 * and every broadcast use. connect opens a link and records the gatt with its address in
 * KbSoundManager. Each callback reposts its work to the main looper, so the connection steps run
 * in order there: connected, then an MTU request, then service discovery, then the manager's
 * enableNotification. The TX descriptor write then broadcasts notification-enabled, and each TX
 * notification reaches the receive handler as a KbSoundEventPacket.
 */
package com.torvovex.kbsoundirbt.bleManager;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.torvovex.kbsoundirbt.manager.KbSoundEventPacket;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.manager.KbSoundProtocol;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

/**
 * Holds the GATT link to the unit. KbSoundManager binds it from each screen; the link lives in
 * static fields, so it outlives the screens and any instance of the service. GATT callbacks are
 * handed to the main thread, where the manager, the receiver and the protocol live.
 */
public class BluetoothLeService extends Service {

    private static final String TAG = "eiss_ble_service";

    /**
     * Each action is sent through broadcast, which limits it to this app's own receivers.
     */
    public static final String ACTION_GATT_CONNECTED = "com.torvovex.kbsoundirbt.bleManager.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.torvovex.kbsoundirbt.bleManager.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.torvovex.kbsoundirbt.bleManager.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_NOTIFICATION_ENABLED = "com.torvovex.kbsoundirbt.bleManager.ACTION_GATT_NOTIFICATION_ENABLED";
    public static final String ACTION_DATA_AVAILABLE = "com.torvovex.kbsoundirbt.bleManager.ACTION_DATA_AVAILABLE";
    /**
     * The address of the gatt that disconnected, so a listener can tell which link ended.
     */
    public static final String EXTRA_ADDRESS = "com.torvovex.kbsoundirbt.bleManager.EXTRA_ADDRESS";
    /**
     * The raw GATT status from onConnectionStateChange, passed on unchanged.
     */
    public static final String EXTRA_STATUS = "com.torvovex.kbsoundirbt.bleManager.EXTRA_STATUS";
    /** False when the link never came up before this disconnection: the connection failed. */
    public static final String EXTRA_WAS_CONNECTED = "com.torvovex.kbsoundirbt.bleManager.EXTRA_WAS_CONNECTED";

    /** The boot frame is over 40 bytes and the DAB list 58; nothing joins split notifications. */
    private static final int MTU = 185;

    /**
     * Null until initialize finds an adapter; connect refuses to run while it is null.
     */
    private static BluetoothAdapter sBluetoothAdapter;
    /**
     * May be null; received frames then produce only the ACTION_DATA_AVAILABLE broadcast.
     */
    private static Handler sReceiveHandler;
    /**
     * The application context set by initialize; connectGatt and broadcast both need it, so no
     * callback may broadcast before initialize has run.
     */
    private static Context sContext;
    /**
     * Every callback posts here, so the manager's state is only changed on the main thread, in the
     * order the callbacks arrived.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Gives a client bound in the same process a direct reference to this service instance.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    /**
     * Every bind gets the same binder, and through it this instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Sets the context even when it then fails. Returns false when the system gives no
     * BluetoothManager or that manager has no adapter.
     */
    public boolean initialize() {
        sContext = getApplicationContext();
        BluetoothManager theManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        sBluetoothAdapter = theManager == null ? null : theManager.getAdapter();
        return sBluetoothAdapter != null;
    }

    /**
     * Replaces any earlier handler; passing null stops packet delivery.
     */
    public void setReceiveHandler(Handler aHandler) {
        sReceiveHandler = aHandler;
    }

    /**
     * Returns false for a missing adapter or address, or when connectGatt gives no gatt. Each
     * successful call adds a new savedBleDeviceInfo, even for an address already listed.
     */
    public boolean connect(String address) {
        if (sBluetoothAdapter == null || address == null) {
            CustomAppLog.log("e", TAG, "connect: not initialized or no address");
            return false;
        }
        BluetoothDevice theDevice = sBluetoothAdapter.getRemoteDevice(address);
        // autoConnect is false, so this is one direct attempt; if it fails, the result arrives as
        // a disconnection with EXTRA_WAS_CONNECTED false.
        BluetoothGatt theGatt = theDevice.connectGatt(sContext, false, sGattCallback);
        if (theGatt == null) {
            return false;
        }
        KbSoundManager.getInstance().setStateConnecting();
        KbSoundManager.getInstance().getSavedBleDeviceInfo().add(new KbSoundManager.savedBleDeviceInfo(theGatt, address));
        return true;
    }

    /**
     * Only asks the current gatt to disconnect. The close and the state change come later, from
     * the STATE_DISCONNECTED callback.
     */
    public void disconnect() {
        BluetoothGatt theGatt = KbSoundManager.getInstance().getCurrentDeviceGatt();
        if (theGatt != null) {
            theGatt.disconnect();
        }
    }

    /**
     * setPackage keeps these broadcasts inside this app.
     */
    private static void broadcast(Intent intent) {
        intent.setPackage(sContext.getPackageName());
        sContext.sendBroadcast(intent);
    }

    /**
     * Static, so every gatt from every connect call reports here, whichever service instance made
     * it.
     */
    private static final BluetoothGattCallback sGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    KbSoundManager theManager = KbSoundManager.getInstance();
                    String theAddress = gatt.getDevice().getAddress();
                    // A connected state with a failed status matches neither branch and is
                    // ignored.
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        theManager.setCurrentDeviceGatt(gatt);
                        KbSoundManager.setCurrentConnectedBluetoothDevice(gatt.getDevice());
                        theManager.setConnectedDeviceAddress(theAddress);
                        theManager.setStateConnected();
                        broadcast(new Intent(ACTION_GATT_CONNECTED));
                        // When requestMtu returns false, no onMtuChanged will come, so discovery
                        // starts here; otherwise onMtuChanged starts it.
                        if (!gatt.requestMtu(MTU)) {
                            gatt.discoverServices();
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // A gatt that never became current, such as a failed attempt, is still
                        // closed, but it does not clear the manager's state for a link that may be
                        // current.
                        boolean wasCurrent = gatt == theManager.getCurrentDeviceGatt();
                        gatt.close();
                        if (wasCurrent) {
                            theManager.setCurrentDeviceGatt(null);
                            theManager.setStateDisconnected();
                        }
                        broadcast(new Intent(ACTION_GATT_DISCONNECTED).putExtra(EXTRA_ADDRESS, theAddress)
                                .putExtra(EXTRA_STATUS, status).putExtra(EXTRA_WAS_CONNECTED, wasCurrent));
                    }
                }
            });
        }

        @Override
        public void onMtuChanged(final BluetoothGatt gatt, int mtu, int status) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    gatt.discoverServices();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    KbSoundManager.getInstance().enableNotification();
                    broadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only the notification descriptor of TX counts; any other descriptor write ends here
            // without a broadcast.
            if (KbSoundProtocol.NOTIFICATION_UUID.equals(descriptor.getUuid())
                    && KbSoundProtocol.TX_UUID.equals(descriptor.getCharacteristic().getUuid())) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        broadcast(new Intent(ACTION_GATT_NOTIFICATION_ENABLED));
                    }
                });
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications from other characteristics, and ones without a value, are dropped.
            if (!KbSoundProtocol.TX_UUID.equals(characteristic.getUuid()) || characteristic.getValue() == null) {
                return;
            }
            // The copy is taken before posting so the frame keeps its bytes if a later
            // notification replaces the characteristic's value first.
            final byte[] theFrame = characteristic.getValue().clone();
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The handler is read when the post runs, so a handler set or cleared in
                    // between takes effect.
                    if (sReceiveHandler != null) {
                        sReceiveHandler.obtainMessage(KbSoundGattCommands.BLE_PACKET_RECIVED, new KbSoundEventPacket(theFrame)).sendToTarget();
                    }
                    broadcast(new Intent(ACTION_DATA_AVAILABLE));
                }
            });
        }
    };
}
