/*
 * Plays the unit's side of the link inside Robolectric. A posted runnable sends a scan result to
 * every registered LE scan callback every 500 ms. accept wraps the app's GATT callback so that
 * descriptor and RX writes reach this class first. take decodes each RX frame by its first and
 * third bytes, updates the public state fields and posts the answer 20 ms later on the main
 * looper. Answers therefore arrive only while a test idles that looper, and only after
 * notifications are enabled on the current link. Short frames, unhandled ids and answering false
 * still record the frame but get no reply.
 */
package com.torvovex.kbsoundirbt.unit;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the KB Sound audio unit, a Bluetooth LE device that no machine here has. It runs on
 * Robolectric's Bluetooth shadows: it advertises to the platform's LE scanner, takes the app's
 * GATT connection, reads each command frame written to RX and answers on TX with the event frames
 * the app parses, from a small state of its own. Tests and the start read what it was sent and
 * set its state.
 */
public class StandInUnit {

    static final UUID SERVICE = UUID.fromString("49535343-FE7D-4AE5-8FA9-9FAFD205E455");
    static final UUID RX = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");
    static final UUID TX = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long ADVERTISING_PERIOD = 500;
    private static final long REPLY_DELAY = 20;

    public final String address;
    public final String name;

    // The unit's state.
    public String model;
    public int firmwareMajor = 1, firmwareMinor = 2, firmwareSub = 3;
    public String password = "1234";
    public String bluetoothId;
    public boolean a2dpConnected = true;
    public String remoteId = "Phone";
    public String track = "Track 1", artist = "Artist", album = "Album";
    public boolean master = true, aux = false;
    public int volume = 8;
    public int channel = 0;
    public int equalizer = 0;
    public int equalizerMask1 = 0xFF, equalizerMask2 = 0xFF;
    public int fmFrequency = 985;
    public int fmMemory = 1;
    public String rds = "RADIO";
    public int scanLevel = 2;
    public boolean forcedMono = false;
    public List<String> dabServices = new ArrayList<>(Arrays.asList("Jazz", "News", "Classic"));
    public int dabService = 0;
    public int outputMode = 1, outputLevel = 1, outputImpedance = 0;
    public boolean auxOutput = true;
    public final int[] inputMode = {1, 1, 1, 1, 1}, inputLevel = new int[5];
    public final String[] inputLabel = {"", "IN1", "IN2", "IN3", "IN4"};
    public boolean irEnabled = true;
    public boolean autoPowerMaster = false, autoPowerAux = false;
    public boolean keepSoundOn = false;
    /** False: the unit takes commands and answers none. */
    public boolean answering = true;
    /** The properties of the characteristic it answers on. */
    public int txProperties = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
    /** False: its advertisement carries no name. */
    public boolean advertisesName = true;

    /** Every command frame the app wrote, in order. */
    public final List<byte[]> received = new ArrayList<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice mDevice;
    private BluetoothGatt mGatt;
    private BluetoothGattCallback mAppCallback;
    private BluetoothGattCharacteristic mTx;
    private boolean isNotifying;
    private boolean isAdvertising;

    public StandInUnit(String address, String name, String model) {
        this.address = address;
        this.name = name;
        this.model = model;
        this.bluetoothId = name;
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(mDevice);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::accept);
    }

    //region advertising

    public void startAdvertising() {
        if (!isAdvertising) {
            isAdvertising = true;
            mHandler.post(mAdvertise);
        }
    }

    public void stopAdvertising() {
        isAdvertising = false;
        mHandler.removeCallbacks(mAdvertise);
    }

    private final Runnable mAdvertise = new Runnable() {
        @Override
        public void run() {
            ShadowBluetoothLeScanner scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
            ScanResult result = new ScanResult(mDevice, ScanRecord.parseFromBytes(advertisement()), -50, System.nanoTime());
            for (ScanCallback callback : new ArrayList<>(scanner.getScanCallbacks())) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
            if (isAdvertising) {
                mHandler.postDelayed(this, ADVERTISING_PERIOD);
            }
        }
    };

    /** Flags, the complete local name, and the manufacturer data 06 36 that the app matches. */
    private byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        if (advertisesName) {
            byte[] theName = name.getBytes(StandardCharsets.US_ASCII);
            out.write(theName.length + 1);
            out.write(0x09);
            out.write(theName, 0, theName.length);
        }
        out.write(3);
        out.write(0xFF);
        out.write(0x06);
        out.write(0x36);
        return out.toByteArray();
    }

    //endregion

    //region link

    private void accept(BluetoothGatt gatt) {
        mGatt = gatt;
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        mTx = new BluetoothGattCharacteristic(TX, txProperties, 0);
        isNotifying = false;
        mTx.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(mTx);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(mTx);
        mAppCallback = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                mAppCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                mAppCallback.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                mAppCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                // As a real unit, it sends on TX only once the app has written enable to its CCCD.
                isNotifying = Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, descriptor.getValue())
                        || Arrays.equals(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, descriptor.getValue());
                mAppCallback.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                mAppCallback.onCharacteristicWrite(g, characteristic, status);
                if (RX.equals(characteristic.getUuid())) {
                    take(characteristic.getValue().clone());
                }
            }
        });
        gatt.connect();
    }

    /** The unit goes out of range: the link drops with a supervision timeout (status 8). */
    public void dropLink() {
        if (mGatt != null) {
            ((ShadowBluetoothDevice) Shadow.extract(mDevice)).simulateGattConnectionChange(8, BluetoothProfile.STATE_DISCONNECTED);
            mGatt = null;
        }
    }

    private void notifyApp(int eventId, byte[] payload) {
        final byte[] frame = new byte[payload.length + 3];
        frame[1] = (byte) eventId;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        final BluetoothGatt gatt = mGatt;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gatt != null && gatt == mGatt && isNotifying) {
                    mTx.setValue(frame);
                    mAppCallback.onCharacteristicChanged(gatt, mTx);
                }
            }
        }, REPLY_DELAY);
    }

    private void reply(int eventId, Object... parts) {
        notifyApp(eventId, bytes(parts));
    }

    /** Ints as single bytes, booleans as 1 or 0, strings as their ISO-8859-1 bytes, byte[] as is. */
    static byte[] bytes(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            if (part instanceof Integer) {
                out.write((Integer) part);
            } else if (part instanceof Boolean) {
                out.write((Boolean) part ? 1 : 0);
            } else if (part instanceof String) {
                byte[] b = ((String) part).getBytes(StandardCharsets.ISO_8859_1);
                out.write(b, 0, b.length);
            } else {
                byte[] b = (byte[]) part;
                out.write(b, 0, b.length);
            }
        }
        return out.toByteArray();
    }

    //endregion

    //region commands

    /** Bytes received so far whose command id is the given one, e.g. 0x09 for FM. */
    public List<byte[]> commands(int commandId) {
        List<byte[]> out = new ArrayList<>();
        for (byte[] frame : received) {
            if ((frame[0] & 0xFF) == commandId) {
                out.add(frame);
            }
        }
        return out;
    }

    private void take(byte[] frame) {
        received.add(frame);
        if (!answering || frame.length < 3) {
            return;
        }
        int cmd = frame[0] & 0xFF;
        int sub = frame[2] & 0xFF;
        int v1 = frame.length > 3 ? frame[3] & 0xFF : 0;
        int v2 = frame.length > 4 ? frame[4] & 0xFF : 0;
        switch (cmd) {
            case 0: // stand-by: 0 off, 1 on, 2 toggle
                if (sub == 1 || sub == 3) master = v1 == 2 ? !master : v1 == 1;
                if (sub == 2 || sub == 3) aux = v1 == 2 ? !aux : v1 == 1;
                standBy(sub);
                break;
            case 2:
                volume = Math.max(0, Math.min(15, sub == 0 ? v1 : sub == 1 ? volume + 1 : volume - 1));
                reply(2, 1, volume);
                break;
            case 3:
                equalizer = v1;
                reply(2, 3, equalizer);
                break;
            case 4:
                channel = sub == 0 ? v1 : Math.floorMod(channel + (sub == 1 ? 1 : -1), 11);
                reply(2, 2, channel);
                break;
            case 5:
                if (sub == 1) { // setIdeal: flag vol ch dab fmHi fmLo eq
                    volume = v2;
                    channel = frame[5];
                    dabService = frame[6];
                    fmFrequency = ((frame[7] & 0xFF) << 8) | (frame[8] & 0xFF);
                    equalizer = frame[9];
                }
                reply(5, 0, v1, volume, channel, dabService, fmFrequency >> 8, fmFrequency & 0xFF, equalizer);
                break;
            case 7:
                if (sub == 9 || sub == 10) {
                    track = "Track " + (sub == 9 ? 2 : 0);
                    reply(6, 1, track);
                }
                break;
            case 8:
                if (sub == 0) dabService = v1;
                if (sub == 1 || sub == 2) dabService = Math.floorMod(dabService + (sub == 1 ? 1 : -1), Math.max(1, dabServices.size()));
                if (sub == 3) dabService = 0;
                if (sub <= 2) dabServiceInfo(1, dabService);
                break;
            case 9:
                if (sub == 0) fmFrequency = (v1 << 8) | v2;
                if (sub == 1 || sub == 2) fmFrequency = 875 + Math.floorMod(fmFrequency - 875 + (sub == 1 ? 10 : -10), 206);
                if (sub <= 2) reply(4, 1, fmFrequency >> 8, fmFrequency & 0xFF);
                if (sub == 3) reply(4, 4, scanLevel = v1);
                if (sub == 4) reply(4, 7, forcedMono = v1 == 1);
                break;
            case 10:
                if (sub == 0) dabService = v1;
                dabServiceInfo(1, dabService);
                break;
            case 11:
                if (sub == 0) fmMemory = v1;
                reply(4, 2, fmMemory);
                break;
            case 12:
                if (sub == 0) autoPowerMaster = v1 == 1;
                if (sub == 1) autoPowerAux = v1 == 1;
                autoPower(sub);
                break;
            case 14:
                keepSoundOn = v1 == 1;
                reply(9, 0, keepSoundOn);
                break;
            case 15:
                String text = new String(frame, 3, frame.length - 3, StandardCharsets.UTF_8);
                if (sub == 0) reply(7, 0, password = text);
                if (sub == 1) reply(7, 1, bluetoothId = text, 0);
                if (sub == 5) {
                    a2dpConnected = false;
                    reply(7, 5, 0, 0);
                }
                break;
            case 16:
                if (sub == 0) outputMode = v1;
                if (sub == 1) outputLevel = v1;
                if (sub == 2) outputImpedance = v1;
                if (sub == 3) auxOutput = v1 == 1;
                reply(11, sub, v1);
                break;
            case 17:
                if (sub == 0) inputMode[v1] = v2;
                if (sub == 1) inputLevel[v1] = v2;
                reply(12, sub, v1, v2);
                break;
            case 18:
                if (sub == 0) reply(13, 0, irEnabled = v1 == 1);
                break;
            default:
                get(cmd, sub);
        }
    }

    private void standBy(int sub) {
        if (sub == 1) reply(1, 1, master);
        if (sub == 2) reply(1, 2, aux);
        if (sub == 3) reply(1, 3, master, aux);
    }

    private void autoPower(int unit) {
        reply(8, unit, unit == 0 ? autoPowerMaster : autoPowerAux, volume, channel, dabService, fmFrequency >> 8, fmFrequency & 0xFF);
    }

    private void dabServiceInfo(int sub, int index) {
        String theName = dabServices.isEmpty() ? "" : dabServices.get(index);
        reply(3, sub, index, theName, 0);
    }

    private byte[] padded(String text, int size) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.ISO_8859_1), size);
    }

    private void get(int cmd, int sub) {
        int n = dabServices.size();
        switch (cmd) {
            case 0x32:
                standBy(sub);
                break;
            case 0x33:
                if (sub == 0) reply(2, 0, volume, channel, equalizer);
                if (sub == 1) reply(2, 1, volume);
                if (sub == 2) reply(2, 2, channel);
                if (sub == 3) reply(2, 3, equalizer);
                if (sub == 4) reply(2, 4, equalizerMask1, equalizerMask2, 1);
                break;
            case 0x34:
                if (sub == 0) reply(3, 0, n > 0 ? dabServices.get(dabService) : "");
                if (sub == 1 || sub == 3) dabServiceInfo(sub, dabService);
                if (sub == 2) reply(3, 2, n);
                if (sub == 5) reply(3, 5, 0);
                if (sub == 6) reply(3, 6, 1, n);
                if (sub == 7 && n > 0) dabServiceInfo(7, (dabService + 1) % n);
                if (sub == 8 && n > 0) dabServiceInfo(8, (dabService + n - 1) % n);
                if (sub == 9 && n > 0) {
                    int next = (dabService + 1) % n, prev = (dabService + n - 1) % n;
                    reply(3, 9, dabService, next, prev, padded(dabServices.get(dabService), 17), 0,
                            padded(dabServices.get(next), 16), 0, padded(dabServices.get(prev), 16));
                }
                break;
            case 0x35:
                if (sub == 0) reply(4, 0, fmFrequency >> 8, fmFrequency & 0xFF, fmMemory, padded(rds, 8), 0, scanLevel, forcedMono);
                if (sub == 1) reply(4, 1, fmFrequency >> 8, fmFrequency & 0xFF);
                if (sub == 2) reply(4, 2, fmMemory);
                if (sub == 3) reply(4, 3, rds);
                if (sub == 4) reply(4, 4, scanLevel);
                if (sub == 5) reply(4, 5, 10);
                if (sub == 6) reply(4, 6, 1);
                if (sub == 7) reply(4, 7, forcedMono);
                break;
            case 0x36:
                autoPower(0);
                break;
            case 0x37:
                reply(5, 0, 1, volume, channel, dabService, fmFrequency >> 8, fmFrequency & 0xFF, equalizer);
                break;
            case 0x38:
                reply(6, sub, sub == 1 ? track : sub == 2 ? artist : album);
                break;
            case 0x39:
                if (sub == 0) reply(7, 0, password);
                if (sub == 1) reply(7, 1, bluetoothId, 0);
                if (sub == 2) reply(7, 2, remoteId);
                if (sub == 3) reply(7, 3, a2dpConnected);
                if (sub == 5) reply(7, 5, a2dpConnected, remoteId, 0);
                break;
            case 0x3A:
                reply(9, 0, keepSoundOn);
                break;
            case 0x3B:
                if (sub == 0) reply(10, 0, firmwareMajor, firmwareMinor, firmwareSub, model);
                if (sub == 1) reply(10, 1, model);
                if (sub == 2) reply(10, 2, firmwareMajor, firmwareMinor, firmwareSub);
                break;
            case 0x3D:
                if (sub == 0xFF) reply(12, 0xFF, 4);
                for (int i = 1; i <= 4 && sub <= 2; i++) {
                    reply(12, sub, i, sub == 0 ? inputMode[i] : sub == 1 ? inputLevel[i] : inputLabel[i], sub == 2 ? 0 : "");
                }
                break;
            case 0x3E:
                reply(13, 0, irEnabled);
                break;
            case 0x3F:
                reply(14, 0, padded(model, 6), firmwareMajor, firmwareMinor, firmwareSub, padded(password, 4),
                        bluetoothId, 0, a2dpConnected, remoteId, 0,
                        auxOutput, outputMode, outputLevel, irEnabled, master, aux, volume, channel, equalizer,
                        equalizerMask1, equalizerMask2, 1, autoPowerMaster, autoPowerAux,
                        volume, channel, dabService, fmFrequency >> 8, fmFrequency & 0xFF);
                break;
        }
    }

    //endregion
}
