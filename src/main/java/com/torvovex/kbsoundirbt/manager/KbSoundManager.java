/*
 * Singleton that scans for the product's BLE devices, binds the BLE service, tracks connection
 * state and the selected device, and passes audio settings through to persistent storage. Scan
 * results go through mScanBleCallbackV2, which keeps only advertisements whose manufacturer-data
 * payload matches the identifier, adds unsaved ones to mTorvovexDeviceList and reports renamed
 * saved devices to mBleDeviceListener. Connecting goes through bindService, which also registers
 * mGattUpdateReceiver. The connect itself then runs either at once or later from
 * onServiceConnected via mPendingConnectAddress, and disconnecting unbinds and unregisters again.
 * State lives in the one instance plus the static current BluetoothDevice, which must be set
 * before selectKbSoundDevice builds a device model.
 */
package com.torvovex.kbsoundirbt.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelUuid;

import com.torvovex.kbsoundirbt.application.KbsoundApplication;
import com.torvovex.kbsoundirbt.bleManager.BluetoothLeService;
import com.torvovex.kbsoundirbt.bleManager.GattUpdateReceiver;
import com.torvovex.kbsoundirbt.bleManager.Listeners.BleConnectionListener;
import com.torvovex.kbsoundirbt.bleManager.Listeners.BleDeviceListener;
import com.torvovex.kbsoundirbt.models.KbSoundDevice;
import com.torvovex.kbsoundirbt.models.KbSoundDevice52792;
import com.torvovex.kbsoundirbt.models.KbSoundDevice52793;
import com.torvovex.kbsoundirbt.models.KbSoundDevice52794;
import com.torvovex.kbsoundirbt.models.KbSoundDevice52795;
import com.torvovex.kbsoundirbt.models.KbSoundDevice52796;
import com.torvovex.kbsoundirbt.models.KbSoundDevice52797;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.sharedPreferences.savedKbSoundDevice;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;
import com.neovisionaries.bluetooth.ble.advertising.ADPayloadParser;
import com.neovisionaries.bluetooth.ble.advertising.ADStructure;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class KbSoundManager {

    /**
     * Created eagerly during class initialization, so the constructor runs before later static
     * fields such as hexArray are assigned; code reached from the constructor must not call
     * bytesToHex. Instance initializers such as mHandler's new Handler() also run then, on the
     * thread that first loads this class, which therefore needs a Looper.
     */
    private static final KbSoundManager ourInstance = new KbSoundManager();

    /**
     * Compared with the upper-case hex text of a manufacturer-data payload; the match is exact, so
     * a payload of any other length never matches.
     */
    private static final String TORVOVEX_DEVICE_NAME_IDENTIFIER = "0636";

    //region========================================= Fields =========================================

    private static BluetoothDevice mCurrentConnectedBluetoothDevice;

    /**
     * Delay after which mStopScanRunnable ends a scan begun by startBleScaningDevices: 1000 * 10 =
     * 10000 ms.
     */
    private static final long SCAN_PERIOD = (1000 * 10); //10 seconds

    //region============================== Connection Status Flags ===============================
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    /**
     * Changed only by setStateConnected, setStateConnecting and setStateDisconnected; isConnected
     * checks for STATE_CONNECTED alone, so CONNECTING counts as not connected.
     */
    private int mConnectionState = STATE_DISCONNECTED;

    //endregion

    //region============================= TAGS for Log ==============================================
    private static final String TAG1 = "eiss_connect";
    private static final String TAG2 = "eiss_ble";
    private static final String TAG3 = "eiss_scan";
    private static final String TAG4 = "eiss_master_aux";
    private static final String TAG5 = "eiss_device_click";
    private static final String TAG6 = "eiss_connxion";
    private static final String TAG7 = "eiss_connecting";
    private static final String TAG8 = "eiss_disconnect_all";
    private static final String TAG9 = "eiss_labels";
    private static final String TAG10 = "eiss_btName";
    //endregion
    private final static int MANUFACTURER_DATA_AD_KEY = 0xFF;

    //endregion

    //region===================================== Selected Kbsound Device =========================================

    private KbSoundDevice mKbSoundDevice;
    //endregion


    //region======================================= Ble Variables ===================================

    private ArrayList<savedBleDeviceInfo> mSavedBleDeviceInfo = new ArrayList<>();

    /**
     * Devices found in the current scan, at most one entry per address. It is cleared at each scan
     * start when a device listener is set, and getKbSoundDeviceList hands out this same live list.
     */
    private ArrayList<KbSoundDevice> mTorvovexDeviceList;
    private BluetoothAdapter mBluetoothAdapter;
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    private boolean isBluetoothConnected = true;

    private scanListener mScanListener;

    /**
     * Guards UnRegisterBleReciver so that unregisterReceiver is only attempted after
     * RegisterBleReciver has set it.
     */
    private boolean isBleReceiverRegistred = false;

    /**
     * Set by bindService and cleared by unbindService, so each bind is matched by at most one
     * unbind attempt.
     */
    private boolean isBleServiceBind = false;

    //region===================================== Bluetooth Place Holders ====================================

    private BluetoothLeService mBluetoothLeService;
    private String mConnectedDeviceAddress;
    private String mConnectingDeviceAddress;
    /**
     * Address from a connect request made while mBluetoothLeService was still null.
     * onServiceConnected uses it and clears it, so a second request before binding completes
     * overwrites the first.
     */
    private String mPendingConnectAddress;
    private BluetoothGatt mCurrentDeviceGatt;
    private BluetoothGattCallback mGattCallback;

    private boolean isDiscoveringServices = false;
    private boolean isConnecting = false;

    private BluetoothAdapter.LeScanCallback mScanBleCallback;

    private ScanCallback mScanBleCallbackV2;

    private ParcelUuid mUUID;

    private BleDeviceListener mBleDeviceListener;

    //Handler & Backgound thread (Function mConnection)
    private Handler mConnectionHandler;

    //endregion

    //region===================================== mConnection Handling Variables =============================

    private int mRetryConnectionIndex;

    //endregion


    //region===================================== Ble Service Binding =========================================

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Called asynchronously after activity.bindService. A failed initialize is only
            // logged; the receive handler and any pending connect are still set up after it.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                CustomAppLog.log("e", TAG2, "Unable to initialize Bluetooth");
            }

            //set data handler for receiving packets
            mBluetoothLeService.setReceiveHandler(KbSoundProtocol.getTorvovexPacketHandler());

            // A connection asked for before the first binding completed
            if (mPendingConnectAddress != null) {
                mBluetoothLeService.connect(mPendingConnectAddress);
                mPendingConnectAddress = null;
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clears the reference only when the binding is lost unexpectedly; a normal
            // unbindService never reaches here, so the reference survives unbinding and later
            // connect calls still use it.
            mBluetoothLeService = null;
        }
    };
    //endregion

    //region===================================== Ble Reciever =========================================

    private final GattUpdateReceiver mGattUpdateReceiver = new GattUpdateReceiver();

    //endregion

    //region===================================== Ble Connection =========================================

    private boolean mGATTConnected = true;

    //endregion

    //region===================================== Ble Devices info =========================================

    public ArrayList<savedBleDeviceInfo> getSavedBleDeviceInfo() {
        return mSavedBleDeviceInfo;
    }

    //endregion

    //region===================================== Audio InOuts Levels & Mode =========================================

    private sAudioInputL2Mode mCurrentAudioInL2Mode = sAudioInputL2Mode.L2_STEREO;

    //endregion


    private boolean isMasterAuxJoinedOn = false;


    //endregion


    //region========================================= bluetooth Connection area ========================================

    //region===================================== Bluetooth Connected Flag ====================================

    public void setStateConnected() {
        CustomAppLog.log("i", TAG7, "CONNECTED");
        mConnectionState = STATE_CONNECTED;
    }

    public void setStateConnecting() {
        CustomAppLog.log("i", TAG7, "CONNECTING");
        mConnectionState = STATE_CONNECTING;
    }

    public void setStateDisconnected() {
        CustomAppLog.log("e", TAG7, "DISCONNECTED");
        mConnectionState = STATE_DISCONNECTED;
        // Only the move to disconnected notifies the connection listener held by
        // mGattUpdateReceiver; the other two state setters just log and store.
        if (mGattUpdateReceiver != null && mGattUpdateReceiver.getBleConnectionListener() != null) {
            mGattUpdateReceiver.getBleConnectionListener().onBleDeviceDisconnected();
        }
    }

    public boolean isConnected() {
        return mConnectionState == STATE_CONNECTED;
    }

    //endregion


    //region===================================== Ble MCK Device Scan Call Back ================================

    public void setScanListener(scanListener aScanListener) {
        mScanListener = aScanListener;
    }
    //endregion

    public void setDiscoveringServices(boolean isDiscoveringServices) {
        this.isDiscoveringServices = isDiscoveringServices;
    }

    public boolean isDiscoveringServices() {
        CustomAppLog.log("i", TAG6, "isDiscoveringServices: " + isDiscoveringServices);
        return isDiscoveringServices;
    }

    //region===================================== Bluetooth Connecting Device Tracking Flags ======================================

    public boolean isConnecting() {
        CustomAppLog.log("i", TAG5, "isConnecting: " + isConnecting);
        return isConnecting;
    }

    /**
     * aCallerId only tags the log lines so the caller that changed the flag can be told apart; the
     * connect methods here pass 4 and 5.
     */
    public void setConnecting(int aCallerId, boolean isConnecting) {
        this.isConnecting = isConnecting;
        CustomAppLog.log("e", TAG2, "aCallerId: " + aCallerId + " setConnecting: " + this.isConnecting);
        CustomAppLog.log("e", TAG7, "aCallerId: " + aCallerId + " setConnecting: " + this.isConnecting);
    }
    //endregion


    //region===================================== Ble MCK Device Listener ============================

    public void setBleDeviceListener(BleDeviceListener aBleDeviceListener) {
        mBleDeviceListener = aBleDeviceListener;
    }

    //endregion


    //region===================================== Ble Reciever =========================================

    public GattUpdateReceiver getGattUpdateReceiver() {
        return mGattUpdateReceiver;
    }

    /**
     * The listener is stored in mGattUpdateReceiver, not in this class, so this setter,
     * getBleConnectionListener and setStateDisconnected all share that one reference.
     */
    public void setBleConnectionListener(BleConnectionListener listener) {
        if (mGattUpdateReceiver != null) {
            mGattUpdateReceiver.setBleConnectionListener(listener);
        }
    }

    public BleConnectionListener getBleConnectionListener() {
        if (mGattUpdateReceiver != null) {
            return mGattUpdateReceiver.getBleConnectionListener();
        }

        return null;
    }

    //endregion

    //region===================================== Ble Connection =========================================

    public boolean isGATTConnected() {
        return mGATTConnected;
    }

    public void setGATTConnected(boolean aGATTConnected) {
        mGATTConnected = aGATTConnected;
    }

    //endregion

    //region===================================== Ble Device Gatt =========================================

    public BluetoothGatt getCurrentDeviceGatt() {
        return mCurrentDeviceGatt;
    }

    /**
     * Must be set before enableNotification, which returns false while this is null.
     */
    public void setCurrentDeviceGatt(BluetoothGatt aCurrentDeviceGatt) {
        mCurrentDeviceGatt = aCurrentDeviceGatt;
    }

    public String getConnectedDeviceAddress() {
        return mConnectedDeviceAddress;
    }

    public void setConnectedDeviceAddress(String aConnectedDeviceAddress) {
        mConnectedDeviceAddress = aConnectedDeviceAddress;
    }

    //endregion

    //endregion



    //region=================================== KbSoundManager Life Cycle Method =========================

    private KbSoundManager() {

        // Reads the adapter from the application context's BLUETOOTH_SERVICE, so the application
        // context must already be available when the class is first loaded.
        initBleService();

        // Builds the scan callback once; startScan and stopScan both pass this same object, which
        // is how a running scan is later matched and stopped.
        initBleCallback();

        mTorvovexDeviceList = new ArrayList<>();

    }

    public static KbSoundManager getInstance() {
        return ourInstance;
    }

    //endregion


    //region==================================== BLE Connection And Binding Area ========================================

    //region=================================== Get BluetoothLeService instance ===================================

    public BluetoothLeService getBluetoothLeService() {
        return mBluetoothLeService;
    }

    //endregion


    //region===================================== Current Connected Device ===========================================

    public BluetoothDevice getCurrentConnectedBluetoothDevice() {
        return mCurrentConnectedBluetoothDevice;
    }

    /**
     * Static, so it can be set without the instance; selectKbSoundDevice wraps whatever device is
     * stored here at the moment of selection.
     */
    public static void setCurrentConnectedBluetoothDevice(BluetoothDevice aCurrentConnectedBluetoothDevice) {
        mCurrentConnectedBluetoothDevice = aCurrentConnectedBluetoothDevice;
    }

    //endregion

    //region===================================== BluetoothAdapter =========================================

    private void initBleService() {
        // Tells the activity to use the BLUETOOTH service
        final BluetoothManager mBluetoothManager = (BluetoothManager) KbsoundApplication.getKbsoundApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on hardware without Bluetooth; isBluetoothOff treats that case
        // the same as a disabled adapter.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
    }

    //endregion

    //region===================================== Bluetooth Connection =========================================

    //region====== Bluetooth Adapter isEnabled =====

    public boolean isBluetoothOff() {
        return mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled();
    }

    //endregion

    //region====== Function mConnection is used to mConnection the ble ================
    public void bluetoothConnectByAddress(Activity activity, String address) {

        //Binding BLE Service
        bindService(activity);

        // Connect to BLE device; before the first binding completes, onServiceConnected does it
        if (mBluetoothLeService != null) {
            // If a service reference is left from an earlier binding, connect runs at once, even
            // though the new bind request is still being processed.
            mBluetoothLeService.connect(address);
        } else {
            // Stored for onServiceConnected to use once binding completes; another call before
            // then replaces this address.
            mPendingConnectAddress = address;
        }

    }

    //endregion


    //region====== Function mConnection is used to mConnection the ble ================
    public void bluetoothConnectByBluetoothDevice(BluetoothDevice aCurrentDevice) {
        // Returns early while a connect is in progress. Otherwise it resets the retry counter,
        // marks connecting with caller id 5, makes a new Handler and records the address; the
        // connect call itself is not made here.
        CustomAppLog.log("e", TAG2, "bluetoothConnectByDevice: " + aCurrentDevice.getName());

        //Preventing mConnection twice
        if (isConnecting) {
            return;
        }

        CustomAppLog.log("e", TAG2, "Init Connection Variables");

        //Preventing twice mConnection
        mRetryConnectionIndex = 0;
        setConnecting(5, true);

        //Init Timer and Handler for Retry Connection
        mConnectionHandler = new Handler();

        mConnectingDeviceAddress = aCurrentDevice.getAddress();

    }
    //endregion

    //region====== Function mConnection is used to mConnection the ble ================
    public void bluetoothConnectByDevice(Activity anActivity, String aConnectingDeviceAddress) {
        // Returns at once while isConnecting is true. Otherwise it marks connecting with caller id
        // 4, remembers the address, disconnects and unbinds the current link, then rebinds and
        // connects after a delay. Nothing in this method sets isConnecting back to false.
        CustomAppLog.log("e", TAG2, "bluetoothConnectByDevice: " + aConnectingDeviceAddress);

        //Preventing mConnection twice
        if (isConnecting) {
            return;
        }

        CustomAppLog.log("e", TAG2, "Init Connection Variables");

        //Preventing twice mConnection
        mRetryConnectionIndex = 0;
        setConnecting(4, true);

        //Init Timer and Handler for Retry Connection
        mConnectionHandler = new Handler();

        mConnectingDeviceAddress = aConnectingDeviceAddress;

        //disconnect Current Device
        bluetoothDisconnectDevice(anActivity, 6);

        //Connecting by mBluetoothLeService
        final Handler handler = new Handler();

        final Activity theActivity = anActivity;
        // Binding and connecting run 500 ms after the disconnect and unbind above rather than in
        // the same call. The runnable reads mConnectingDeviceAddress when it fires, so a change to
        // that field during the delay changes the target, and the activity must still be usable by
        // then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bluetoothConnectByAddress(theActivity, mConnectingDeviceAddress);
            }
        }, 500);

    }
    //endregion

    //region====== Function enable notification is used to send all data from device to application ================
    //this function must be called after calling connect ()
    public boolean enableNotification() {
        // A missing GATT, service or characteristic returns false before anything changes. A
        // missing descriptor returns false only after local notification has already been switched
        // on.
        if (mCurrentDeviceGatt == null) {
            return false;
        }
        CustomAppLog.log("i", TAG2, "Call enableNotification Function");
        //the characteristic that will receive data
        BluetoothGattService theTorvovexCustomService = mCurrentDeviceGatt.getService(KbSoundProtocol.CUSTOM_SERVICE_UUID);
        if (theTorvovexCustomService == null) {
            CustomAppLog.log("e", TAG2, "The Custom Service is NULL");
            return false;
        } else {
            CustomAppLog.log("i", TAG2, "The Custom Service is not Null so getCharacteristic");
        }

        BluetoothGattCharacteristic theTxCharac;
        try {
            theTxCharac = theTorvovexCustomService.getCharacteristic(KbSoundProtocol.TX_UUID);
        } catch (Exception e) {
            theTxCharac = null;
            CustomAppLog.log("e", TAG2, "theTxCharac Exception: " + e);
        }

        if (theTxCharac == null) {
            return false;
        }
        // Switches on local delivery of changes for this characteristic in the Android stack; the
        // peripheral starts sending only after the descriptor write below.
        mCurrentDeviceGatt.setCharacteristicNotification(theTxCharac, true);
        //must call enable descriptor to allow receiving data from GATT
        BluetoothGattDescriptor descriptor = theTxCharac.getDescriptor(KbSoundProtocol.NOTIFICATION_UUID);
        if (descriptor != null) {
            int	properties = theTxCharac.getProperties();
            // The indicate or notify value is chosen by the characteristic's indicate or notify
            // flag, whatever other properties it has.
            if( (properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0 ) {
                CustomAppLog.log("i", TAG2, "enable indication");
                descriptor.setValue( BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            }
            else if( (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0 ){
                CustomAppLog.log("i", TAG2, "enable notification");
                descriptor.setValue( BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            // writeDescriptor only queues the write: true means the request was started, and its
            // outcome arrives later through the GATT callback.
            boolean result = mCurrentDeviceGatt .writeDescriptor( descriptor );
            if (result) {
                CustomAppLog.log("i", TAG2, "NOTIFICATION ENABLED");
            } else {
                CustomAppLog.log("e", TAG2, "NOTIFICATION ENABLED");
            }
            return result;
        } else {
            CustomAppLog.log("e", TAG2, "Descriptor not found");
        }
        return false;
    }
    //endregion


    //region====== Function mConnection is used to disconnect the ble
    public void bluetoothDisconnectDevice(Activity activity, int aCallerId) {
        CustomAppLog.log("e", TAG1, "bluetooth Disconnect Device: " + aCallerId);
        // Disconnects, clears the selected device and unbinds, in that order, so the service is
        // still bound when disconnect is called. Before the first binding there is no link.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
        mKbSoundDevice = null;
        unbindService(activity);
    }

    public void bluetoothDisconnectDevice(savedKbSoundDevice soundDevice) {
        CustomAppLog.log("e", TAG1, "bluetooth Disconnect Device");
        // Disconnects only when the selected device has the same address as the saved entry; any
        // other saved device leaves the current link and selection untouched.
        if (getCurrentSelectedKbSoundDevice() != null) {
            if (getCurrentSelectedKbSoundDevice().getDeviceAddress() != null) {
                if (getCurrentSelectedKbSoundDevice().getDeviceAddress().equals(soundDevice.getDeviceBtAddress())) {
                    mBluetoothLeService.disconnect();
                    mKbSoundDevice = null;
                }

            }
        }
    }

    public void disconnectAlldevices() {

        // Works on the live list from getSavedBleDeviceInfo. Each GATT is disconnected and then
        // closed, and the list is emptied afterwards, so anyone holding the list sees it empty.
        ArrayList<savedBleDeviceInfo> savedBleDeviceInfos = getInstance().getSavedBleDeviceInfo();
        for (savedBleDeviceInfo savedBleDeviceInfo : savedBleDeviceInfos) {
            CustomAppLog.log("e", TAG8, "Disconnecting: " + savedBleDeviceInfo.mDeviceAddress);
            savedBleDeviceInfo.mDeviceBtGatt.disconnect();
            savedBleDeviceInfo.mDeviceBtGatt.close();
        }
        savedBleDeviceInfos.clear();

    }

    /**
     * Pairs a GATT handle with its device address, as kept in mSavedBleDeviceInfo and released by
     * disconnectAlldevices.
     */
    public static class savedBleDeviceInfo {
        String mDeviceAddress;
        BluetoothGatt mDeviceBtGatt;

        public savedBleDeviceInfo(BluetoothGatt gatt, String address) {
            mDeviceBtGatt = gatt;
            mDeviceAddress = address;
        }

        public String getmDeviceAddress() {
            return mDeviceAddress;
        }

        public void setmDeviceAddress(String mDeviceAddress) {
            this.mDeviceAddress = mDeviceAddress;
        }

        public BluetoothGatt getmDeviceBtGatt() {
            return mDeviceBtGatt;
        }

        public void setmDeviceBtGatt(BluetoothGatt mDeviceBtGatt) {
            this.mDeviceBtGatt = mDeviceBtGatt;
        }
    }


    //endregion

    //region=================================== Ble Reciever =========================================

    public void RegisterBleReciver(Activity activity) {
        // Reached from every bindService call, so each bind registers mGattUpdateReceiver for the
        // actions in makeGattUpdateIntentFilter.
        isBleReceiverRegistred = true;
        activity.registerReceiver(getGattUpdateReceiver(), makeGattUpdateIntentFilter());
    }

    public void UnRegisterBleReciver(Activity activity) {

        if (isBleReceiverRegistred) {
            isBleReceiverRegistred = false;
            try {
                // unregisterReceiver throws when the receiver is not registered with this
                // activity; that and any other exception is logged and ignored.
                activity.unregisterReceiver(getGattUpdateReceiver());
            } catch (Exception e) {
                CustomAppLog.log("e", TAG6, "UnRegisterBleReciver Exception: " + e);
            }
        }
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        // Only broadcasts whose action is one of these five strings reach mGattUpdateReceiver; any
        // further action must be added here to be received.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.torvovex.kbsoundirbt.bleManager.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.torvovex.kbsoundirbt.bleManager.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.torvovex.kbsoundirbt.bleManager.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.torvovex.kbsoundirbt.bleManager.ACTION_GATT_NOTIFICATION_ENABLED");
        intentFilter.addAction("com.torvovex.kbsoundirbt.bleManager.ACTION_DATA_AVAILABLE");

        return intentFilter;
    }


    //endregion

    //region===================================== Bluetooth Adapter ===========================

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    //endregion


    //region==================================================   BLE Scanning Area   ============================================================

    //region====== Function to check if the torvovex saved ble device changed his name

    private void checkIfDeviceNameChanged(String adName, String deviceAddress) {
        // Checks every saved device whose address matches the advertiser; each match is compared
        // and reported on its own.
        ArrayList<savedKbSoundDevice> savedKbsoundDevices = KbSoundSavedInformations.getInstance().getSavedKbsoundDevices();
        for (int i = 0; i < savedKbsoundDevices.size(); i++) {
            if (deviceAddress.equals(savedKbsoundDevices.get(i).getDeviceBtAddress())) {
                // A name counts as changed only when the advertised name does not contain the
                // saved name. An advertised name that just adds characters around the saved one is
                // not reported. An advertisement without a name reports nothing.
                if (adName != null && !adName.contains(savedKbsoundDevices.get(i).getDeviceName())) {
                    // Removes every character outside printable ASCII 0x20 to 0x7E. For example,
                    // "Speaker" followed by a NUL becomes "Speaker", and only this cleaned name
                    // reaches the listener.
                    String fixedName = adName.replaceAll("[^\\x20-\\x7e]", "");
                    // Hex dumps of the raw and cleaned names show in the log which bytes were
                    // removed; getBytes uses the platform default charset.
                    CustomAppLog.log("i", TAG10, "AD NAME BYTE:" + KbSoundManager.bytesToHex(adName.getBytes()));
                    CustomAppLog.log("i", TAG10, "fixedName  BYTE:" + KbSoundManager.bytesToHex(fixedName.getBytes()));
                    CustomAppLog.log("i", TAG10, "---> Device Name Changed:" + fixedName);
                    if (mBleDeviceListener != null) {
                        mBleDeviceListener.onTorvovexSavedDeviceNameChanged(fixedName, savedKbsoundDevices.get(i).getDeviceBtAddress());
                    }
                }
            }
        }
    }

    //endregion

    //region====== Function To Init BLE Call Back ========

    private void initBleCallback() {

        //V2
        mScanBleCallbackV2 = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                CustomAppLog.log("i", TAG3, "onScanResult");

                // Devices whose BluetoothDevice name is null are ignored before any parsing. For
                // rename checks, the name taken from the scan record is used, not
                // btDevice.getName.
                BluetoothDevice btDevice = result.getDevice();
                ScanRecord scanRecord = result.getScanRecord();
                byte[] scanRecordBytes = scanRecord.getBytes();
                String theDeviceNameFromAdvertisementData = scanRecord.getDeviceName();

                if (btDevice.getName() != null) {

                CustomAppLog.log("i", TAG3, "Ble Device Name:" + btDevice.getName());
                CustomAppLog.log("i", TAG3, "Ble Device Address:" + btDevice.getAddress());
                CustomAppLog.log("i", TAG3, "Ble Scan Record:" + bytesToHex(scanRecordBytes));
                CustomAppLog.log("e", TAG3, "---> theDeviceName from AdvertismentData:" + theDeviceNameFromAdvertisementData);
                    // Splits the raw record into AD structures. Only manufacturer-specific ones
                    // (type 0xFF) are checked, and their whole payload in hex must equal the
                    // identifier.
                    List<ADStructure> structures = ADPayloadParser.getInstance().parse(scanRecordBytes);
                    for (ADStructure structure : structures) {
                        if (structure.getType() == MANUFACTURER_DATA_AD_KEY) {
                            String theData = bytesToHex(structure.getData());
                            if (theData.equals(TORVOVEX_DEVICE_NAME_IDENTIFIER)) {
                                // Saved devices never enter the found list. onTorvovexDeviceFound
                                // fires on every matching advertisement from an unsaved device,
                                // including repeats that updateDeviceList ignores.
                                if (!KbSoundSavedInformations.getInstance().isSaveKbsoundDevice(btDevice.getAddress())) {
                                    updateDeviceList(btDevice);
                                    if(mBleDeviceListener != null){
                                        mBleDeviceListener.onTorvovexDeviceFound();
                                    }
                                }

                                //checking for saved devices name change
                                checkIfDeviceNameChanged(theDeviceNameFromAdvertisementData, btDevice.getAddress());
                            }
                        }
                    }
                }
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                // Only logs; results delivered here are not parsed or added to the device list.
                CustomAppLog.log("i", TAG3, "onBatchScanResults");
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                CustomAppLog.log("i", TAG3, "onScanFailed");
            }
        };

    }
    //endregion

    //region====== Function update ble devices list =========================

    private void updateDeviceList(BluetoothDevice aBleDevice) {
        // Keeps one entry per address. The same address and name is ignored, the same address with
        // a new name is replaced and moved to the end, and anything else is appended. Example:
        // [A/"Kb1", B/"Kb2"] with A now named "Kb3" becomes [B/"Kb2", A/"Kb3"]. The loop returns
        // right after remove, so the shifted indexes are never used.
        if (mTorvovexDeviceList != null) {

            KbSoundDevice aConnectedKbsoundDevice = convertBleDeviceToTorvovexDevice(aBleDevice);

            for (int i = 0; i < mTorvovexDeviceList.size(); i++) {

                if (mTorvovexDeviceList.get(i).getDeviceAddress().equals(aConnectedKbsoundDevice.getDeviceAddress()) && mTorvovexDeviceList.get(i).getDeviceName().equals(aConnectedKbsoundDevice.getDeviceName())) {
                    return;
                }

                if (mTorvovexDeviceList.get(i).getDeviceAddress().equals(aConnectedKbsoundDevice.getDeviceAddress()) && !mTorvovexDeviceList.get(i).getDeviceName().equals(aConnectedKbsoundDevice.getDeviceName())) {
                    mTorvovexDeviceList.remove(i);
                    mTorvovexDeviceList.add(aConnectedKbsoundDevice);
                    return;
                }

            }
             mTorvovexDeviceList.add(aConnectedKbsoundDevice);
        }
    }
    private KbSoundDevice convertBleDeviceToTorvovexDevice(BluetoothDevice aBleDevice) {
        // Every scanned device becomes a KbSoundDevice52797 named after its BluetoothDevice name;
        // the model-specific type is only chosen later by selectKbSoundDevice.
        return new KbSoundDevice52797(aBleDevice, aBleDevice.getName());
    }

    //endregion

    //region====== Function to get hex of Bytes
    public static String bytesToHex(byte[] bytes) {
        // Two hex digits per byte, high nibble first. For example, {0x0A, (byte) 0xF3} gives
        // "0AF3", and an empty array gives "".
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // The 0xFF mask keeps the value unsigned: (byte) 0xF3 is -13, and without the mask v
            // >>> 4 would index far past hexArray.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
    //endregion

    //region======= Start Scan ============

    private final Handler mHandler = new Handler();

    boolean isScanning = false;

    public void startBleScaningDevices() {
        CustomAppLog.log("i", TAG3, "startBleScaningDevicesV2");

        // A scan already marked as running is stopped first, so a restart does not stack a second
        // scan on the same callback.
        if(isScanning){
            stopBleScaningDevices();
        }

        // Will stop the scanning after 10 seconds.
        mHandler.removeCallbacksAndMessages(null);
        // Earlier pending stop runnables were removed just above, so the 10 s timer always counts
        // from the latest start.
        mHandler.postDelayed(mStopScanRunnable, SCAN_PERIOD);

        isScanning = true;

        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();

        ScanSettings settings = new ScanSettings.Builder()
                .setLegacy(true)
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(1000)
                .setUseHardwareBatchingIfSupported(false)
                .build();

        List<ScanFilter> filters = new ArrayList<>();

        mUUID = new ParcelUuid(KbSoundProtocol.CUSTOM_SERVICE_UUID);

        filters.add(new ScanFilter.Builder().setServiceUuid(mUUID).build());


        CustomAppLog.log("i", TAG3, "SCAN");
        if (mScanListener != null) {
            mScanListener.onStartScanning();
        }
        scanner.startScan(mScanBleCallbackV2);

        // The found list is cleared and the listener told to reset only when a device listener is
        // set; without one, entries from earlier scans remain.
        if (mBleDeviceListener != null) {
            if (mTorvovexDeviceList != null) {
                mTorvovexDeviceList.clear();
            } else {
                mTorvovexDeviceList = new ArrayList<>();
            }
            mBleDeviceListener.onTorvovexResetDeviceList();
        }

    }

    //endregion

    //region======= Stop Scan ============

    private final Runnable mStopScanRunnable = new Runnable() {
        @Override
        public void run() {
            // The listener is told before the scan actually stops. mHandler runs this SCAN_PERIOD
            // after the latest start.
            if (mScanListener != null) {
                mScanListener.onStopScanning();
            }
            stopBleScaningDevices();
        }
    };

    public void stopBleScaningDevices() {
        // The scan is matched by callback identity, so this works only with the same
        // mScanBleCallbackV2 that was passed to startScan.
        BluetoothLeScannerCompat.getScanner().stopScan(mScanBleCallbackV2);
    }

    //endregion

    //region======= Bind Service ===========
    public void bindService(Activity activity) {
        CustomAppLog.log("i", TAG6, " ######### bindService #########");

        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected arrives later, so on
        // a first bind mBluetoothLeService is still null when this returns.
        isBleServiceBind = true;
        final Intent gattServiceIntent = new Intent(activity, BluetoothLeService.class);
        activity.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        RegisterBleReciver(activity);
    }
    //endregion

    //region======= Unbind Service ===========
    public void unbindService(Activity activity) {
        CustomAppLog.log("e", TAG6, " !!!!!! unbindService !!!!!!!");
        // Both steps share one try, so an exception from unbindService is logged and the receiver
        // is not unregistered, while the bind flag is already cleared.
        if (isBleServiceBind) {
            isBleServiceBind = false;
            try {
                final Intent gattServiceIntent = new Intent(activity, BluetoothLeService.class);
                activity.unbindService(mServiceConnection);
                UnRegisterBleReciver(activity);
            } catch (Exception e) {
                CustomAppLog.log("e", TAG6, " unbindService Exception:" + e);
            }
        }
    }
    //endregion

    //region======= KbSound Device One selected by user ============

    public ArrayList<KbSoundDevice> getKbSoundDeviceList() {
        // Recreates the list if it is missing and returns the live list itself, so callers see
        // later scan updates.
        if (mTorvovexDeviceList == null) {
            mTorvovexDeviceList = new ArrayList<>();
        }
        return mTorvovexDeviceList;
    }
    //endregion

    public void unSelectKbSoundDevice(){
        mKbSoundDevice = null;
    }
    //region======= Select A Device ============

    public KbSoundDevice selectKbSoundDevice(String aModelNumber, String aDeviceId) {

        CustomAppLog.log("e", TAG7, "selectKbSoundDevice:  Model: " + aModelNumber + " - DeviceID: " + aDeviceId);
        // The model is matched by substring in the order 52792 to 52797, and the first hit wins.
        // For example, "KB-52795-A" builds a KbSoundDevice52795 with model number "52795". With no
        // match, mKbSoundDevice stays unchanged and the previous selection, possibly null, is
        // returned.
        if (aModelNumber.contains("52792")) {
            mKbSoundDevice = new KbSoundDevice52792(mCurrentConnectedBluetoothDevice, aDeviceId);

            //Setting the device Model Number
            mKbSoundDevice.getState().setModelNumber("52792");
        } else if (aModelNumber.contains("52793")) {
            mKbSoundDevice = new KbSoundDevice52793(mCurrentConnectedBluetoothDevice, aDeviceId);

            //Setting the device Model Number
            mKbSoundDevice.getState().setModelNumber("52793");
        } else if (aModelNumber.contains("52794")) {
            mKbSoundDevice = new KbSoundDevice52794(mCurrentConnectedBluetoothDevice, aDeviceId);

            //Setting the device Model Number
            mKbSoundDevice.getState().setModelNumber("52794");
        } else if (aModelNumber.contains("52795")) {
            mKbSoundDevice = new KbSoundDevice52795(mCurrentConnectedBluetoothDevice, aDeviceId);

            //Setting the device Model Number
            mKbSoundDevice.getState().setModelNumber("52795");
        } else if (aModelNumber.contains("52796")) {
            mKbSoundDevice = new KbSoundDevice52796(mCurrentConnectedBluetoothDevice, aDeviceId);

            //Setting the device Model Number
            mKbSoundDevice.getState().setModelNumber("52796");
        } else if (aModelNumber.contains("52797")) {
            mKbSoundDevice = new KbSoundDevice52797(mCurrentConnectedBluetoothDevice, aDeviceId);

            //Setting the device Model Number
            mKbSoundDevice.getState().setModelNumber("52797");
        }

        return mKbSoundDevice;
    }

    //endregion

    public boolean isBluetoothConnected() {
        return isBluetoothConnected;
    }

    public void setBluetoothConnected(boolean bluetoothConnected) {
        isBluetoothConnected = bluetoothConnected;
    }

    //endregion

    //region==================================================   BLE Section Handelling   ============================================================




    public KbSoundDevice getCurrentSelectedKbSoundDevice() {
        return mKbSoundDevice;
    }
//endregion

    //region=================================== L1,L2 Mode =========================================
    public enum sAudioInputL1Mode {
        /**
         * Values stored and read through KbSoundSavedInformations by the L1 getter and setter
         * below.
         */
        L1_STEREO,
        L1_MIX,
        L1_MONO
    }

    public enum sAudioInputL2Mode {
        L2_STEREO,
        L2_MIX,
        L2_MONO

    }

    public sAudioInputL1Mode getCurrentAudioInL1Mode() {
        // Reads the persisted value on every call rather than a field, so the mode follows
        // whatever storage currently holds.
        return KbSoundSavedInformations.getInstance().getsavedL1AudioMode();
    }

    public sAudioInputL2Mode getCurrentAudioInL2Mode() {
        return KbSoundSavedInformations.getInstance().getsavedL2AudioMode();
    }

    public void setCurrentAudioInL1Mode(sAudioInputL1Mode anAudioInL1Mode) {
         KbSoundSavedInformations.getInstance().saveL1AudioMode(anAudioInL1Mode);
    }

    public void setCurrentAudioInL2Mode(sAudioInputL2Mode anAudioInL2Mode) {
        KbSoundSavedInformations.getInstance().saveL2AudioMode(anAudioInL2Mode);
    }

    /**
     * Passes both the numeric volume and the level enum to storage in one call; the getters below
     * return only the enum.
     */
    public void setCurrentAudioInL1Level(int anAudioInL1VolumeLevel, KbSoundGattCommands.InputLevelEnum theInputLevel) {
        KbSoundSavedInformations.getInstance().saveL1AudioLevel(anAudioInL1VolumeLevel,theInputLevel);
    }
    public void setCurrentAudioInL2Level(int anAudioInL2VolumeLevel, KbSoundGattCommands.InputLevelEnum theInputLevel) {
       KbSoundSavedInformations.getInstance().saveL2AudioLevel(anAudioInL2VolumeLevel,theInputLevel);
    }

    public KbSoundGattCommands.InputLevelEnum getCurrentAudioInL1Level() {
        CustomAppLog.log("i", TAG9, "getCurrentAudioInL1Level:" + KbSoundSavedInformations.getInstance().getsavedL1AudioLevel());
        return KbSoundSavedInformations.getInstance().getsavedL1AudioLevel();
    }

    public KbSoundGattCommands.InputLevelEnum getCurrentAudioInL2Level() {
        CustomAppLog.log("i", TAG9, "getCurrentAudioInL2Level:"+KbSoundSavedInformations.getInstance().getsavedL2AudioLevel());
        return KbSoundSavedInformations.getInstance().getsavedL2AudioLevel();
    }
    //endregion

    //region=================================== Master & Aux joined/separate =========================================
    public boolean isMasterAndAuxTogetherEnabled() {
        // The persisted joined or separate setting. It is separate from the in-memory
        // isMasterAuxJoinedOn flag, which is not saved and starts false in each new instance.
        boolean state =  KbSoundSavedInformations.getInstance().getMasterAndAuxTogetherState();
        CustomAppLog.log("e", TAG4, "isMasterAndAuxTogetherEnabled: "+state);
        return state;
    }

    //set Master aux joined/Separate
    public void setMasterAndAuxTogetherEnabled(boolean isTogether) {
        CustomAppLog.log("e", TAG4, "setMasterAndAuxTogetherEnabled: "+isTogether);
        KbSoundSavedInformations.getInstance().saveMasterAndAuxTogetherState(isTogether);
    }

    public boolean isMasterAuxJoinedOn() {
        return isMasterAuxJoinedOn;
    }

    public void setMasterAuxJoinedOn(boolean masterAuxJoinedOn) {
        isMasterAuxJoinedOn = masterAuxJoinedOn;
    }
    //endregion
}
