/*
 * Builds the byte commands sent to a sound device over Bluetooth LE and decodes the events it
 * sends back, through one app-wide instance. Each public command method packs a two-byte header
 * (command id, payload length) and a payload, then queues the packet. The queue writes one packet
 * at a time to the RX characteristic of the custom GATT service, with a 280 ms timer between
 * writes, and some requests also arm a 3 s timeout that calls KbSoundCommandTimeoutListener unless
 * the matching reply cancels it first. Incoming packets reach handlePacket through the Handler
 * from getTorvovexPacketHandler and are routed by event id, then by event command, to a parser
 * that updates the selected device's KbSoundState and calls KbSoundEventListner. Every Handler is
 * built with the no-argument constructor, so each one runs its work on the Looper of the thread
 * that created it.
 */
package com.torvovex.kbsoundirbt.manager;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Message;

import com.torvovex.kbsoundirbt.manager.KbSoundEventPacket.bootInfoEventPacket;
import com.torvovex.kbsoundirbt.manager.KbSoundEventPacket.dabServiceCompleteEventPacket;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.ChannelEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.EqualizerEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.InputLevelEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.InputModeEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.OutputAuxEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.OutputImpedanceEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.OutputLevelEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.OutputModeEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.ScanLevelEnum;
import com.torvovex.kbsoundirbt.models.KbSoundDevice;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;
import com.torvovex.kbsoundirbt.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * Reached only through getInstance; the private constructor means there is a single queue, a
 * single in-flight flag and a single set of timeout Handlers for the whole app.
 */
public class KbSoundProtocol {

    /**
     * Log tags for CustomAppLog calls; messages on one subject share a tag, for example TAG3 and
     * TAG4 for the queue, TAG10 for channel timeouts and TAG12 for the boot-info event.
     */
    private static final String TAG1 = "packet_eiss";
    private static final String TAG2 = "eiss_ble";
    private static final String TAG3 = "eiss_queue";
    private static final String TAG4 = "eiss_handle_queue";
    private static final String TAG5 = "eiss_connect";
    private static final String TAG6 = "eiss_events";
    private static final String TAG7 = "packet_packet";
    private static final String TAG8 = "eiss_cmd_timeout";
    private static final String TAG9 = "eiss_timeout_id_cmd";
    private static final String TAG10 = "eiss_timeout_channel";
    private static final String TAG11 = "eiss_ideal_mode";
    private static final String TAG12 = "eiss_all_cmd";
    private static final String TAG13 = "eiss_connecting";

    /**
     * Milliseconds between writing a tracked request and calling its KbSoundCommandTimeoutListener
     * method; the matching parser must call cancelCommandTimeout within this window to stop the
     * callback.
     */
    private static final long COMMAND_TIMEOUT = 3000;
    /**
     * Milliseconds initCommandWithDelay waits before it queues its first three requests.
     */
    private static final long INIT_COMMAND_DELAY = 700;

    /**
     * Receives decoded device events. While it is null, every parse method returns before it
     * touches device state, so replies that arrive then change nothing except the log.
     */
    private KbSoundEventListner mKbSoundEventListner;
    /**
     * Receives the 3 s timeout callbacks. Each posted runnable reads this field when it fires
     * rather than when it is posted, so the listener can be set or cleared after a command was
     * sent.
     */
    private KbSoundCommandTimeoutListener mKbSoundCommandTimeoutListener;


    /**
     * FIFO of packets still waiting to be written; addCommandToQueue appends and
     * processNextCommandFromQueue removes one packet per call. A LinkedList has no locking, so
     * enqueuing and draining have to stay on the one thread that owns the queue Handler.
     */
    private Queue<KbSoundCommandPacket> KbSoundCommandQueue;
    /**
     * Runs the single pending runnable that clears isQueueRunning and sends the next packet;
     * cancelQueueHandler clears every message on it.
     */
    private Handler mQueueHandler;

    /**
     * One Handler for each request kind that has a timeout, so removeCallbacksAndMessages(null) on
     * one Handler cancels only that kind's pending runnable and leaves the others running.
     */
    private Handler mSetChannelFmTimeOutHandler;
    private Handler mSetChannelDabTimeOutHandler;
    private Handler mSetChannelBtTimeOutHandler;
    private Handler mMasterStandByStateTimeOutHandler;
    private Handler mAllAudioInfoTimeoutHandler;
    private Handler mLinkStatusTimeoutHandler;
    private Handler mAllFmInfoTimeoutHandler;
    private Handler mFmRDSTimeoutTimeOutHandler;
    private Handler mRemoteIdTimeoutHandler;
    private Handler mPasswordTimeoutHandler;
    private Handler mDabReadyStatusTimeoutHandler;
    private Handler mDabServiceTimeoutHandler;
    private Handler mDabInfoTimeoutHandler;
    private Handler mDabPreviousServiceTimeoutHandler;
    private Handler mDabDabNextServiceTimeoutHandler;
    private Handler mEqualizerMaskTimeoutHandler;
    private Handler mModelTimeoutHandler;
    private Handler mModelandFirmwareTimeoutHandler;
    private Handler mFirmwareTimeoutHandler;

    //Bluetooth
    public static final UUID CUSTOM_SERVICE_UUID = UUID.fromString("49535343-FE7D-4AE5-8FA9-9FAFD205E455");
    public static final UUID TX_UUID = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");
    /**
     * sendSetCommand writes every outgoing packet to this characteristic inside the
     * CUSTOM_SERVICE_UUID service.
     */
    public static final UUID RX_UUID = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");
    public static final UUID NOTIFICATION_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * True from the moment a packet is polled and written until the queue timer fires or
     * setQueueRunning clears it; while true, processNextCommandFromQueue sends nothing and only
     * restarts the timer.
     */
    private boolean isQueueRunning;

    public void setKbSoundEventListner(KbSoundEventListner listner) {
        mKbSoundEventListner = listner;
    }

    public void setKbSoundCommandTimeoutListener(KbSoundCommandTimeoutListener listener) {
        mKbSoundCommandTimeoutListener = listener;
    }

    public boolean isQueueRunning() {
        return isQueueRunning;
    }

    /**
     * Lets code outside the class set or clear the in-flight flag; clearing it and then calling
     * processNextCommandFromQueue sends the next queued packet without waiting for the 280 ms
     * timer.
     */
    public void setQueueRunning(boolean queueRunnig) {
        isQueueRunning = queueRunnig;
    }

    /**
     * Created during class initialisation, so the constructor's Handlers attach to the Looper of
     * the thread that first touches KbSoundProtocol; Android's Handler() throws if that thread has
     * no Looper.
     */
    private static final KbSoundProtocol ourInstance = new KbSoundProtocol();

    public static KbSoundProtocol getInstance() {
        return ourInstance;
    }

    private KbSoundProtocol() {
        // All Handlers here are created up front, so each timeout Handler already exists before
        // the first command is sent and handleCommandTimeout can clear any of them.
        mQueueHandler = new Handler();
        KbSoundCommandQueue = new LinkedList<>();
        isQueueRunning = false;
        mSetChannelFmTimeOutHandler = new Handler();
        mSetChannelDabTimeOutHandler = new Handler();
        mSetChannelBtTimeOutHandler = new Handler();
        mMasterStandByStateTimeOutHandler = new Handler();
        mAllAudioInfoTimeoutHandler = new Handler();
        mLinkStatusTimeoutHandler = new Handler();
        mAllFmInfoTimeoutHandler = new Handler();
        mFmRDSTimeoutTimeOutHandler = new Handler();
        mRemoteIdTimeoutHandler = new Handler();
        mPasswordTimeoutHandler = new Handler();
        mDabReadyStatusTimeoutHandler = new Handler();
        mDabServiceTimeoutHandler = new Handler();
        mDabInfoTimeoutHandler = new Handler();
        mDabPreviousServiceTimeoutHandler = new Handler();
        mDabDabNextServiceTimeoutHandler = new Handler();
        mEqualizerMaskTimeoutHandler = new Handler();
        mModelTimeoutHandler = new Handler();
        mModelandFirmwareTimeoutHandler = new Handler();
        mFirmwareTimeoutHandler = new Handler();
    }

    /**
     * After 700 ms, queues the boot-info request, the all-FM-info request and the DAB service
     * count, in that order. The queue is FIFO and paced by its timer, so they go out in that
     * order, roughly 280 ms apart. A DAB count above zero later makes parseDabEvent queue
     * getDabAllServices.
     */
    public void initCommandWithDelay() {
        // This Handler uses the calling thread's Looper, so callers must be on a thread that has
        // one, for example the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getAllCommands();
                getAllFmInfo();
                getDabNumServices();
            }
        }, INIT_COMMAND_DELAY);
    }

    /**
     * Returns a new receiver on every call. Whatever delivers GATT notifications must post
     * Messages to it with what set to BLE_PACKET_RECIVED and a KbSoundEventPacket in obj.
     */
    public static Handler getTorvovexPacketHandler() {
        return new TorvovexPacketHandler(ourInstance);
    }

    /**
     * Replaces any pending queue runnable with a new one due in QUEUE_COMMAND_TIMEOUT ms. When it
     * fires it clears the in-flight flag and calls processNextCommandFromQueue, which restarts
     * this timer, so the chain keeps running until the queue is empty.
     */
    private void startQueueHandler() {
        // Cancelling first keeps at most one queue runnable pending at any time.
        cancelQueueHandler();
        mQueueHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag first lets the call below send the next packet even though no
                // reply to the previous one has been seen.
                isQueueRunning = false;
                processNextCommandFromQueue();
            }
        }, QUEUE_COMMAND_TIMEOUT);

    }

    /**
     * Clears every pending message on the queue Handler and so stops the send chain; packets
     * already in the queue stay there until the next processNextCommandFromQueue call.
     */
    public void cancelQueueHandler() {
        mQueueHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends at most one packet per call. It always restarts the 280 ms timer first, so a call made
     * while a packet is in flight moves the next send back to 280 ms from now. With the flag clear
     * and the queue empty it stops the timer; otherwise it marks the queue busy, polls the oldest
     * packet and writes it.
     */
    public void processNextCommandFromQueue() {
        startQueueHandler();
        if (isQueueRunning) {
            return;
        } else {
            // Empty queue: the timer that was just restarted is cancelled, so nothing runs until
            // addCommandToQueue calls in again.
            if (KbSoundCommandQueue.size() == 0) {
                cancelQueueHandler();
            } else {
                // The flag stays set even if sendSetCommand finds no GATT and drops the packet;
                // only the timer or setQueueRunning clears it.
                isQueueRunning = true;
                KbSoundCommandPacket KbSoundCommandPacket = KbSoundCommandQueue.poll();
                CustomAppLog.log("e", TAG3, "processNextCommandFromQueue: " + KbSoundCommandPacket.getCommandId());
                CustomAppLog.log("i", TAG4, "Queue Size is: " + KbSoundCommandQueue.size());
                // The queue timer runs whether or not a reply arrives, so the next packet goes out
                // 280 ms later even if this one is never answered; replies are tracked only by the
                // separate 3 s timeouts.
                sendSetCommand(KbSoundCommandPacket);
            }
        }
    }

    /**
     * Count of header bytes before the payload: byte 0 is the command id and byte 1 the payload
     * length.
     */
    private static final int OFFS_PAYLOAD = 2;
    /**
     * Pause in milliseconds between queued writes, measured from the most recent
     * processNextCommandFromQueue call. Declaring it after its first use compiles because it is a
     * static constant.
     */
    private static final long QUEUE_COMMAND_TIMEOUT = 280;


    /**
     * Passes packets from the GATT side into the protocol on the Looper of the thread that built
     * it. The weak reference cannot be cleared here, because the static ourInstance field keeps a
     * strong reference to the same object.
     */
    private static class TorvovexPacketHandler extends Handler {
        final WeakReference<KbSoundProtocol> mContext;

        public TorvovexPacketHandler(KbSoundProtocol context) {
            mContext = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            KbSoundProtocol context = mContext.get();
            // Message ids other than BLE_PACKET_RECIVED are logged and otherwise ignored.
            int what = msg.what;
            CustomAppLog.log("e", TAG1, "MESSAGE ID: " + what);
            switch (what) {
                case KbSoundGattCommands.BLE_PACKET_RECIVED:
                    CustomAppLog.log("i", TAG1, "Receiving Packet");
                    // obj must be a KbSoundEventPacket; anything else fails this cast with
                    // ClassCastException.
                    KbSoundEventPacket KbSoundEventPacket = (KbSoundEventPacket) msg.obj;
                    CustomAppLog.log("e", TAG1, "Event Source: " + KbSoundEventPacket.getmSourceID());
                    CustomAppLog.log("e", TAG1, "Event ID: " + KbSoundEventPacket.getmEventID());
                    // Only the size is logged: the password reply passes here too.
                    CustomAppLog.log("e", TAG7, "PACKET RECEIVED length: " + KbSoundEventPacket.getPacket().length);
                    // The whole parse, state update and listener callback runs synchronously here,
                    // on this Handler's thread.
                    context.handlePacket(KbSoundEventPacket);
                    break;
            }
        }
    }

    /**
     * Appends the packet and tries to send at once. If a packet is already in flight, the call
     * only restarts the queue timer and this packet waits its turn.
     */
    private void addCommandToQueue(KbSoundCommandPacket KbSoundCommandPacket) {
        KbSoundCommandQueue.add(KbSoundCommandPacket);
        processNextCommandFromQueue();
    }


    /**
     * Lays out [commandID, payloadLength, payload...] with each value cut to its low 8 bits.
     * payload needs at least payloadLength values or the copy throws
     * ArrayIndexOutOfBoundsException, and extra values are ignored. TurnMasterOn, for example,
     * passes length 2 and two values and gets a 4-byte packet.
     */
    private byte[] buildCommandPacket(int commandID, int payloadLength, int...payload) {
        byte[] pac = new byte[OFFS_PAYLOAD+payloadLength];
        pac[0] = (byte)commandID;
        // The length byte counts payload bytes only; the two header bytes are not included.
        pac[1] = (byte)payloadLength;
        for(int i = OFFS_PAYLOAD; i<pac.length; i++) {
            // The (byte) cast keeps only the low 8 bits, so a volume of 300 goes out as 44 (300 -
            // 256) and -1 goes out as 0xFF.
            pac[i] = (byte)(payload[i - OFFS_PAYLOAD]);
        }
        return pac;
    }

    /**
     * Same header as buildCommandPacket, then payloadP1 at index 2 and the array's bytes from
     * index 3. payloadLength must be payload.length + 1, because payloadP1 takes the first payload
     * slot; a 10-byte password gives a 13-byte packet with 11 in the length byte. A length above
     * 255 wraps in its byte, so 301 is sent as 45.
     */
    private byte[] buildCommandPackeWithByteArray(int commandID, int payloadLength, int payloadP1, byte[] payload) {
        byte [] pac = new byte[OFFS_PAYLOAD+payloadLength];
        pac[0] = (byte)commandID;
        pac[1] = (byte)payloadLength;
        pac[2] = (byte)payloadP1;
        for(int i=3; i<pac.length; i++) {
            pac[i] = payload[i-3];
        }
        return pac;
    }

    /**
     * Big-endian split of an int into four bytes, most significant first: 258 gives {0, 0, 1, 2}
     * and -1 gives four 0xFF bytes.
     */
    public byte[] toByteArray(int value) {
        return new byte[] {
                (byte)(value >> 24),
                (byte)(value >> 16),
                (byte)(value >> 8),
                (byte)value };
    }


    /*
    Master Commands
     */
    public void TurnMasterOn() {
        // The nine standby methods from here to ToggleBothMasterAndAux share one command id and
        // differ only in the target (master, aux or both) and the action (on, off or toggle); each
        // builds [id, 2, target, action].
        int commandID = KbSoundGattCommands.BLE_Standby_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Master_Control_Param;
        int dataValue = KbSoundGattCommands.BLE_On_Cmd_Param;

        byte[] standByPac = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataValue);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(standByPac);
        addCommandToQueue(KbSoundCommandPacket);
        // The log line is written after queuing, so it appears even if the packet is later dropped
        // because no GATT connection exists.
        CustomAppLog.log("i", TAG5, "TurnMasterOn Packet" + Utils.getStringFromBytes(standByPac));
    }

    public void TurnMasterOff() {
        // Same packet as TurnMasterOn with the off action in the last byte.
        int commandID = KbSoundGattCommands.BLE_Standby_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Master_Control_Param;
        int dataValue = KbSoundGattCommands.BLE_Off_Cmd_Param;

        byte[] standByPac = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataValue);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(standByPac);
        addCommandToQueue(KbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "TurnMasterOff Packet" + Utils.getStringFromBytes(standByPac));
    }

    public void ToggleMaster() {
        // Toggle asks the device to flip the master state itself; the app learns the new state
        // only from a later standby event.
        int commandID = KbSoundGattCommands.BLE_Standby_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Master_Control_Param;
        int dataValue = KbSoundGattCommands.BLE_Toggle_Cmd_Param;

        byte[] standByPac = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataValue);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(standByPac);
        addCommandToQueue(KbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "ToggleMaster Packet" + Utils.getStringFromBytes(standByPac));
    }

    /*
    Aux Commands
     */
    public void TurnAuxOn() {
        // Aux counterpart of TurnMasterOn: only the target byte differs.
        int commandID = KbSoundGattCommands.BLE_Standby_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Aux_Control_Param;
        int dataValue = KbSoundGattCommands.BLE_On_Cmd_Param;

        byte[] standByPac = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataValue);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(standByPac);
        addCommandToQueue(KbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "TurnAuxOn Packet" + Utils.getStringFromBytes(standByPac));
    }

    public void TurnAuxOff() {
        // Aux off: same layout as TurnAuxOn with the off action.
        int commandID = KbSoundGattCommands.BLE_Standby_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Aux_Control_Param;
        int dataValue = KbSoundGattCommands.BLE_Off_Cmd_Param;

        byte[] standByPac = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataValue);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(standByPac);
        addCommandToQueue(KbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "TurnAuxOff Packet" + Utils.getStringFromBytes(standByPac));
    }

    public void ToggleAux() {
        // Aux toggle; the resulting state comes back through the aux case of parseStandByEvent.
        int commandID = KbSoundGattCommands.BLE_Standby_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Aux_Control_Param;
        int dataValue = KbSoundGattCommands.BLE_Toggle_Cmd_Param;

        byte[] standByPac = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataValue);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(standByPac);
        addCommandToQueue(KbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "ToggleAux Packet" + Utils.getStringFromBytes(standByPac));
    }

    /*
    Both Commands
     */
    public void TurnBothOn() {
        // Combined target: one packet switches master and aux together instead of queuing two
        // packets.
        int commandID = KbSoundGattCommands.BLE_Standby_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Master_Aux_Control_Param;
        int dataValue = KbSoundGattCommands.BLE_On_Cmd_Param;

        byte[] standByPac = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataValue);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(standByPac);
        addCommandToQueue(KbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "TurnBothOn Packet" + Utils.getStringFromBytes(standByPac));
    }

    public void TurnBothOff() {
        // Both off in a single packet, so the queue spaces nothing between the two outputs.
        int commandID = KbSoundGattCommands.BLE_Standby_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Master_Aux_Control_Param;
        int dataValue = KbSoundGattCommands.BLE_Off_Cmd_Param;

        byte[] standByPac = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataValue);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(standByPac);
        addCommandToQueue(KbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "TurnBothOff Packet" + Utils.getStringFromBytes(standByPac));
    }

    public void ToggleBothMasterAndAux() {
        // Toggles master and aux together; parseStandByEvent's both-state case reports each flag
        // separately.
        int commandID = KbSoundGattCommands.BLE_Standby_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Master_Aux_Control_Param;
        int dataValue = KbSoundGattCommands.BLE_Toggle_Cmd_Param;

        byte[] standByPac = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataValue);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(standByPac);
        addCommandToQueue(KbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "ToggleBothMasterAndAux Packet" + Utils.getStringFromBytes(standByPac));
    }


    /*
    Mute Commands
     */
    public void muteOn() {
        // Mute packets use their own command id and the master mute subcommand; the on and off
        // action values are the same constants the standby commands use.
        int commandID = KbSoundGattCommands.BLE_Mute_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Mute_Unmute_Master_Param;
        int dataValue = KbSoundGattCommands.BLE_On_Cmd_Param;

        byte[] muteOnPac = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataValue);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(muteOnPac);
        addCommandToQueue(KbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "muteOn Packet" + Utils.getStringFromBytes(muteOnPac));
    }

    public void muteOff() {
        // Mute off: same packet as muteOn with the off action.
        int commandID = KbSoundGattCommands.BLE_Mute_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Mute_Unmute_Master_Param;
        int dataValue = KbSoundGattCommands.BLE_Off_Cmd_Param;

        byte[] muteOffPac = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataValue);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(muteOffPac);
        addCommandToQueue(KbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "muteOff Packet" + Utils.getStringFromBytes(muteOffPac));
    }

    /*
    Volume Commands
     */
    public void setVolume(int volumeValue) {
        // Sends one volume byte after the set-volume subcommand; values outside 0-255 lose their
        // upper bits, as described in buildCommandPacket.
        int commandID = KbSoundGattCommands.BLE_Volume_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Set_Volume_Param;
        int dataValue = volumeValue;

        byte[] volumePac = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataValue);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(volumePac);
        addCommandToQueue(KbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "setVolume Packet" + Utils.getStringFromBytes(volumePac));
    }

    public void volumeUp() {
        // Length-1 packets such as this one carry only the subcommand: [id, 1, sub]. The device
        // picks the step size, and the new level is reported through parseAudioEvent's volume
        // case.
        int commandID = KbSoundGattCommands.BLE_Volume_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Volume_Up_Param;

        byte[] volumeUpPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(volumeUpPac);
        addCommandToQueue(KbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "volumeUp Packet" + Utils.getStringFromBytes(volumeUpPac));
    }

    public void volumeDown() {
        // Same as volumeUp with the down subcommand.
        int commandID = KbSoundGattCommands.BLE_Volume_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Volume_Down_Param;

        byte[] volumeDownPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(volumeDownPac);
        addCommandToQueue(KbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "volumeDown Packet: " + Utils.getStringFromBytes(volumeDownPac));
    }

    /*
        Equalizer Mode Commands
     */
    public void setEqualizerMode(EqualizerEnum equalizerEnum) {
        // The equalizer byte comes from getEqualizerId, which sends the off value for any mode
        // without a case there.
        int commandID = KbSoundGattCommands.BLE_EQ_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Set_Eq_Mode_Param;
        int dataValue = getEqualizerId(equalizerEnum);
        CustomAppLog.log("e", TAG6, "theEqualizerId: " + dataValue);
        byte[] equalizerModePac = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataValue);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(equalizerModePac);
        addCommandToQueue(KbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "Set Equalizer Mode Packet: " + Utils.getStringFromBytes(equalizerModePac));
        CustomAppLog.log("i", TAG6, "Set Equalizer Mode Packet: " + Utils.getStringFromBytes(equalizerModePac));
    }

    /*
        Channel Commands
     */
    public void setChannel(ChannelEnum channelEnum) {
        // The channel byte comes from getChannelId. After the write, getTimeoutCommand may arm an
        // FM, BT or DAB channel timeout, which parseAudioEvent cancels when that channel is
        // reported back.
        int commandID = KbSoundGattCommands.BLE_Channel_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Set_Channel_Param;
        int dataValue = getChannelId(channelEnum);

        byte[] channelPack = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataValue);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(channelPack);
        addCommandToQueue(KbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "setChannel Packet" + Utils.getStringFromBytes(channelPack));
    }

    public void increaseChannel() {
        // Step commands carry no target, so the new channel is known only from a later channel
        // event.
        int commandID = KbSoundGattCommands.BLE_Channel_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Channel_Inc_Param;

        byte[] channelPack = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(channelPack);
        addCommandToQueue(KbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "increaseChannel Packet" + Utils.getStringFromBytes(channelPack));
    }

    public void decreaseChannel() {
        // Counterpart of increaseChannel with the decrement subcommand.
        int commandID = KbSoundGattCommands.BLE_Channel_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Channel_Dec_Param;

        byte[] channelPack = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(channelPack);
        addCommandToQueue(KbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "decreaseChannel Packet" + Utils.getStringFromBytes(channelPack));
    }

    /*
        Save Ideal Commands
     */

    public void saveIdeal(boolean hasIdealMode, int theVolume,
                         ChannelEnum currentChannel, int theDabService,
                         String theCurrentFmFrequency,EqualizerEnum currentEqualizerModeEnum) {
        // Eight payload bytes: subcommand, ideal flag, volume, channel, DAB service, FM low byte,
        // FM high byte, equalizer. Nothing is sent when the frequency string has no '.', and a
        // part that is not a number makes parseInt throw NumberFormatException out of this method.
        int commandID = KbSoundGattCommands.BLE_Ideal_Control_Cmd_ID;
        int payloadLength = 8;
        int dataSubCommand = KbSoundGattCommands.BLE_Save_Ideal_Param;
        int dataContext = hasIdealMode ? 1 : 0;
        int dataSaveVolume = theVolume;
        int dataSaveDabService = theDabService;

        // Splits at the literal dot, since split takes a regex; "98.5" becomes {"98", "5"}.
        String[] theSeparatedFreq = theCurrentFmFrequency.split("\\.");

        if(theSeparatedFreq.length>1){
            int low = Integer.parseInt(theSeparatedFreq[0]);
            int high = Integer.parseInt(theSeparatedFreq[1]);
            CustomAppLog.log("e", TAG5, "High Freq: " + high);
            CustomAppLog.log("e", TAG5, "Low Freq: " + low);
            // The parts are joined as digits: "98.5" becomes 985 = 0x03D9, so the low byte is 0xD9
            // (217) and the high byte 0x03. convertFmFrequencyToString reverses this for a single
            // fractional digit.
            int theResultFreq = Integer.parseInt(String.valueOf(low)+String.valueOf(high));
            int dataSaveChannel = getChannelId(currentChannel);
            int dataSaveFmLow = theResultFreq & 0xff;
            int dataSaveFmHigh = (theResultFreq >> 8) & 0xff;
            int dataSaveEqualizer = getEqualizerId(currentEqualizerModeEnum);
            // In this payload the FM low byte precedes the high byte; setIdeal and tuneFmStation
            // put the high byte first.
            byte[] savePacket = buildCommandPacket(commandID, payloadLength, dataSubCommand,
                    dataContext,
                    dataSaveVolume,
                    dataSaveChannel,
                    dataSaveDabService,
                    dataSaveFmLow,
                    dataSaveFmHigh,
                    dataSaveEqualizer);
            KbSoundCommandPacket KbSoundCommandPacket = new KbSoundCommandPacket(savePacket);
            addCommandToQueue(KbSoundCommandPacket);
            CustomAppLog.log("i", TAG5, "saveIdeal Packet" + Utils.getStringFromBytes(savePacket));
        }

    }

    /*
        Set Ideal Commands
     */

    public void setIdeal(boolean hasIdealMode, int theVolume,
                        ChannelEnum currentChannel, int theDabService,
                        String theCurrentFmFrequency,EqualizerEnum currentEqualizerModeEnum) {

        // Same eight-byte layout as saveIdeal with the set-ideal-mode subcommand, but the FM high
        // byte comes before the low byte.
        int commandID = KbSoundGattCommands.BLE_Ideal_Control_Cmd_ID;
        int payloadLength = 8;
        int dataSubCommand = KbSoundGattCommands.BLE_Set_Ideal_Mode_Param;

        int dataContext = hasIdealMode ? 1 : 0;
        int dataSaveVolume = theVolume;
        int dataSaveDabService = theDabService;

        String[] theSeparatedFreq = theCurrentFmFrequency.split("\\.");

        if(theSeparatedFreq.length>1){

            // Fallbacks for parts that do not parse: 88 for the integer part and 9 for the
            // fraction, so "abc.5" sends 885 and "98.x" sends 989.
            int low = 88;
            int high = 9;

            try {
                low = Integer.parseInt(theSeparatedFreq[0]);
            } catch (Exception e){

            }

            try {
                high = Integer.parseInt(theSeparatedFreq[1]);
            } catch (Exception e){

            }

            CustomAppLog.log("e", TAG5, "High Freq: " + high);
            CustomAppLog.log("e", TAG5, "Low Freq: " + low);
            // If both parts fail to parse, 88 and 9 join to 889 = 0x0379, giving high byte 3 and
            // low byte 121.
            int theResultFreq = Integer.parseInt(String.valueOf(low)+String.valueOf(high));
            int dataSaveChannel = getChannelId(currentChannel);
            int dataSaveFmHigh = (theResultFreq >> 8) & 0xff;
            int dataSaveFmLow = theResultFreq & 0xff;
            int dataSaveEqualizer = getEqualizerId(currentEqualizerModeEnum);
            byte[] savePacket = buildCommandPacket(commandID, payloadLength, dataSubCommand,
                    dataContext,
                    dataSaveVolume,
                    dataSaveChannel,
                    dataSaveDabService,
                    dataSaveFmHigh,
                    dataSaveFmLow,
                    dataSaveEqualizer);

            KbSoundCommandPacket KbsoundCommandPacket = new KbSoundCommandPacket(savePacket);
            addCommandToQueue(KbsoundCommandPacket);
            CustomAppLog.log("e", TAG11, "setIdeal Packet" + Utils.getStringFromBytes(savePacket));
        }
    }

    /*
        Set Play Back Commands
     */

    public void play() {
        // Playback commands are length-1 packets; whatever they change comes back as playback info
        // or A2DP status events, not as a direct reply.
        int commandID = KbSoundGattCommands.BLE_Playback_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Play_Param;

        byte[] playPac = buildCommandPacket(commandID, payloadLength,
                dataSubCommand);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(playPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "play Packet" + Utils.getStringFromBytes(playPac));
    }

    public void pause() {
        // Same packet as play with the pause subcommand.
        int commandID = KbSoundGattCommands.BLE_Playback_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Pause_Param;

        byte[] playPac = buildCommandPacket(commandID, payloadLength,
                dataSubCommand);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(playPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "pause Packet" + Utils.getStringFromBytes(playPac));

    }

    public void playPauseToggle() {
        // Toggle subcommand; the device decides between play and pause.
        int commandID = KbSoundGattCommands.BLE_Playback_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Play_Pause_Toggle_Param;

        byte[] playPac = buildCommandPacket(commandID, payloadLength,
                dataSubCommand);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(playPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "pause Packet" + Utils.getStringFromBytes(playPac));

    }

    public void stop() {
        // Stop subcommand on the playback command id.
        int commandID = KbSoundGattCommands.BLE_Playback_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Stop_Param;

        byte[] playPac = buildCommandPacket(commandID, payloadLength,
                dataSubCommand);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(playPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "stop Packet" + Utils.getStringFromBytes(playPac));

    }

    public void nextTrack() {
        // Skips forward; the new title arrives through parsePlayBackInfoEvent when requested.
        int commandID = KbSoundGattCommands.BLE_Playback_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Next_Track_Param;

        byte[] playPac = buildCommandPacket(commandID, payloadLength,
                dataSubCommand);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(playPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "nextTrack Packet" + Utils.getStringFromBytes(playPac));

    }

    public void previousTrack() {
        // Skips back; same layout as nextTrack.
        int commandID = KbSoundGattCommands.BLE_Playback_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Previous_Track_Param;

        byte[] playPac = buildCommandPacket(commandID, payloadLength,
                dataSubCommand);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(playPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "previousTrack Packet" + Utils.getStringFromBytes(playPac));

    }

    /*
        Set Dab Commands
     */
    public void tuneDabService(int numberOfService) {
        // One service-number byte after the tune subcommand; numbers above 255 wrap as described
        // in buildCommandPacket.
        int commandID = KbSoundGattCommands.BLE_DAB_Tuner_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Dab_Tune_Service_Param;
        int dataSaveTuneService = numberOfService;

        byte[] tuneDabServicePac = buildCommandPacket(commandID, payloadLength,
                dataSubCommand, dataSaveTuneService);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(tuneDabServicePac);
        addCommandToQueue(kbSoundCommandPacket);

        CustomAppLog.log("i", TAG5, "tuneDabService Packet" + Utils.getStringFromBytes(tuneDabServicePac));
    }

    public void scanUpDabService() {
        // Scan commands send no target; the tuned service comes back through the DAB service or
        // service-complete events.
        int commandID = KbSoundGattCommands.BLE_DAB_Tuner_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Dab_Scan_Up_Param;

        byte[] scanUpService = buildCommandPacket(commandID, payloadLength,
                dataSubCommand);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(scanUpService);
        addCommandToQueue(kbSoundCommandPacket);

        CustomAppLog.log("i", TAG5, "scanUpDabService Packet" + Utils.getStringFromBytes(scanUpService));

    }

    public void scanDwonDabService() {
        // Downward counterpart of scanUpDabService.
        int commandID = KbSoundGattCommands.BLE_DAB_Tuner_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Dab_Scan_Down_Param;

        byte[] scanDownService = buildCommandPacket(commandID, payloadLength,
                dataSubCommand);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(scanDownService);
        addCommandToQueue(kbSoundCommandPacket);

        CustomAppLog.log("i", TAG5, "scanDwonDabService Packet" + Utils.getStringFromBytes(scanDownService));

    }

    public void resetDab() {
        // Length-1 DAB reset request.
        int commandID = KbSoundGattCommands.BLE_DAB_Tuner_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Dab_Reset_Dab_Param;

        byte[] resetDabCommand = buildCommandPacket(commandID, payloadLength,
                dataSubCommand);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(resetDabCommand);
        addCommandToQueue(kbSoundCommandPacket);

        CustomAppLog.log("i", TAG5, "resetDab Packet" + Utils.getStringFromBytes(resetDabCommand));
    }

    public void updateDab() {
        // Length-1 DAB update request on the same command id as the other DAB tuner commands.
        int commandID = KbSoundGattCommands.BLE_DAB_Tuner_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Dab_Update_Dab_Param;

        byte[] updateDab = buildCommandPacket(commandID, payloadLength,
                dataSubCommand);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(updateDab);
        addCommandToQueue(kbSoundCommandPacket);

        CustomAppLog.log("i", TAG5, "updateDab Packet" + Utils.getStringFromBytes(updateDab));
    }

    /*
        Set Fm Commands
     */
    public void tuneFmStation(String theTuneFmFreq) {
        // Three payload bytes: subcommand, FM high byte, FM low byte. "100.0" becomes 1000 =
        // 0x03E8, so 3 and 232 are sent. With no '.' in the string nothing is queued, and a part
        // that is not a number throws NumberFormatException.
        int commandID = KbSoundGattCommands.BLE_FM_Tuner_Control_Cmd_ID;
        int payloadLength = 3;
        int dataSubCommand = KbSoundGattCommands.BLE_Fm_Tune_Station_Param;
        String[] theSeparatedFreq = theTuneFmFreq.split("\\.");
        CustomAppLog.log("e", TAG5, "theSeparatedFreq.length: " + theSeparatedFreq.length);
        // A whole number such as "98" splits into one part and is silently skipped.
        if(theSeparatedFreq.length>1) {
            int low = Integer.parseInt(theSeparatedFreq[0]);
            int high = Integer.parseInt(theSeparatedFreq[1]);
            CustomAppLog.log("e", TAG5, "High Freq: " + high);
            CustomAppLog.log("e", TAG5, "Low Freq: " + low);
            int theResultFreq = Integer.parseInt(String.valueOf(low)+String.valueOf(high));
            int dataTuneFmFreqLow = theResultFreq & 0xff;
            int dataTuneFmFreqHigh = (theResultFreq >> 8) & 0xff;


            byte[] tuneFmPac = buildCommandPacket(commandID, payloadLength, dataSubCommand,
                    dataTuneFmFreqHigh, dataTuneFmFreqLow);

            KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(tuneFmPac);
            addCommandToQueue(kbSoundCommandPacket);

            CustomAppLog.log("i", TAG5, "tuneFmStation Packet" + Utils.getStringFromBytes(tuneFmPac));
        }
    }

    public void scanUpFmStation() {
        int commandID = KbSoundGattCommands.BLE_FM_Tuner_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Fm_Scan_Up_Param;

        byte[] scanUpFmPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(scanUpFmPac);
        addCommandToQueue(kbSoundCommandPacket);

        CustomAppLog.log("i", TAG5, "scanUpFmStation Packet" + Utils.getStringFromBytes(scanUpFmPac));
    }

    public void scanDownFmStation() {
        int commandID = KbSoundGattCommands.BLE_FM_Tuner_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Fm_Scan_Down_Param;

        byte[] scanDownFmPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(scanDownFmPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "scanDownFmStation Packet" + Utils.getStringFromBytes(scanDownFmPac));
    }

    public void setFmScanLevel(ScanLevelEnum scanLevel) {
        // Starts from level 1, so SCAN_LEVEL_1 and any value without a case below both send level
        // 1; getScanLevelFromCommand uses the same default when decoding.
        int commandID = KbSoundGattCommands.BLE_FM_Tuner_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Fm_Set_Scan_Level_Param;

        int dataSavedScanLevel = KbSoundGattCommands.BLE_Fm_Scan_Level_1;

        switch (scanLevel){
            case SCAN_LEVEL_2:{
                dataSavedScanLevel = KbSoundGattCommands.BLE_Fm_Scan_Level_2;

                break;
            }

            case SCAN_LEVEL_3:{
                dataSavedScanLevel = KbSoundGattCommands.BLE_Fm_Scan_Level_3;
                break;
            }


        }

        byte[] setFmScanLevelPac = buildCommandPacket(commandID, payloadLength,
                dataSubCommand, dataSavedScanLevel);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(setFmScanLevelPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "setFmScanLevel Packet" + Utils.getStringFromBytes(setFmScanLevelPac));
    }

    public void setFmForcedMonoOn() {
        // Sends the forced-mono on value; parseFmEvent's forced-mono case reports the device's
        // resulting state.
        int commandID = KbSoundGattCommands.BLE_FM_Tuner_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Fm_Set_Forced_Mono_Param;
        int dataForecdMono = KbSoundGattCommands.BLE_Forced_Mono_On;

        byte[] setForcedMono = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataForecdMono);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(setForcedMono);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "setFmForcedMonoOn Packet" + Utils.getStringFromBytes(setForcedMono));
    }

    public void setFmForcedMonoOff() {
        // Same packet as setFmForcedMonoOn with the off value.
        int commandID = KbSoundGattCommands.BLE_FM_Tuner_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Fm_Set_Forced_Mono_Param;
        int dataForecdMono = KbSoundGattCommands.BLE_Forced_Mono_Off;

        byte[] setForcedMono = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataForecdMono);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(setForcedMono);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "setFmForcedMonoOff Packet" + Utils.getStringFromBytes(setForcedMono));
    }

    /*
        Dab Favorites Commands
     */
    public void selectDabFavorite(int dabServiceFavorite) {
        // Favorite number is a single byte after the select subcommand.
        int commandID = KbSoundGattCommands.BLE_DAB_Tuner_Favorites_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Dab_Select_Favorite_Param;
        int dataDabFavoriteSelect  = dabServiceFavorite;
        byte[] selectFavorite = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataDabFavoriteSelect);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(selectFavorite);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "selectDabFavorite Packet" + Utils.getStringFromBytes(selectFavorite));
    }

    public void nextDabFavorite() {
        // Steps to the next stored favorite; no parameter byte.
        int commandID = KbSoundGattCommands.BLE_DAB_Tuner_Favorites_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Dab_Next_Favorite_Param;

        byte[] nextFavorite =  buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(nextFavorite);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "nextDabFavorite Packet" + Utils.getStringFromBytes(nextFavorite));
    }

    public void previousDabFavorite() {
        // Steps to the previous stored favorite.
        int commandID = KbSoundGattCommands.BLE_DAB_Tuner_Favorites_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Dab_Previous_Favorite_Param;

        byte[] previousFavorite =  buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(previousFavorite);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "previousDabFavorite Packet" + Utils.getStringFromBytes(previousFavorite));
    }

    /*
        Fm Memory Commands
     */
    public void fmTuneMemory(int fmMemoryStation) {
        // Memory slot is a single byte after the tune-memory subcommand.
        int commandID = KbSoundGattCommands.BLE_FM_Tuner_Memories_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Fm_Tune_Memory_Param;
        int dataFmMemoryStation = fmMemoryStation;
        byte[] selectMemory = buildCommandPacket(commandID, payloadLength, dataSubCommand, dataFmMemoryStation);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(selectMemory);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "fmTuneMemory Packet" + Utils.getStringFromBytes(selectMemory));
    }

    public void fmMemoryUp() {
        // Steps through stored FM memories; parseFmEvent's memory case reports the slot that is
        // now active.
        int commandID = KbSoundGattCommands.BLE_FM_Tuner_Memories_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Fm_Memory_up_Param;
        byte[] fmMemoryUp = buildCommandPacket(commandID, payloadLength, dataSubCommand);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(fmMemoryUp);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "fmMemoryUp Packet" + Utils.getStringFromBytes(fmMemoryUp));
    }

    public void fmMemoryDown() {
        // Downward counterpart of fmMemoryUp.
        int commandID = KbSoundGattCommands.BLE_FM_Tuner_Memories_Control_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Fm_Memory_down_Param;
        byte[] fmMemoryDown = buildCommandPacket(commandID, payloadLength, dataSubCommand);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(fmMemoryDown);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "fmMemoryUp Packet" + Utils.getStringFromBytes(fmMemoryDown));
    }

    /*
        AutoPowerOn Commands
     */
    public void autoPowerOnMasterControl(boolean status) {
        // The flag is sent as 1 or 0; parseAutoPowerOnEvent reads the flag back as param1 == 1.
        int commandID = KbSoundGattCommands.BLE_AutoPowerOn_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Auto_Power_On_Param;
        int dataAutoPowerOnMasterStatus = status ? 1 :0;

        byte[] masterStatus = buildCommandPacket(commandID, payloadLength,
                dataSubCommand, dataAutoPowerOnMasterStatus);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(masterStatus);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "autoPowerOnControl Packet" + Utils.getStringFromBytes(masterStatus));
    }

    public void autoPowerOnAuxControl(boolean status) {
        // Same as autoPowerOnMasterControl but with the slave subcommand.
        int commandID = KbSoundGattCommands.BLE_AutoPowerOn_Control_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Auto_Power_On_Slave_Param;
        int dataAutoPowerOnAuxStatus = status ? 1 :0;

        byte[] auxStatus = buildCommandPacket(commandID, payloadLength,
                dataSubCommand, dataAutoPowerOnAuxStatus);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(auxStatus);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "autoPowerOnAuxControl Packet" + Utils.getStringFromBytes(auxStatus));
    }

    /*
    Keep Sound On Commands
     */

    public void keepSoundOn(boolean theMasterStatus, int theVolume,
                                   ChannelEnum currentChannel, int theDabService,
                                   String theFmFrequency) {

        // Seven payload bytes: subcommand, master flag, volume, channel, DAB service, FM low byte,
        // FM high byte; unlike the ideal packets there is no equalizer byte. Nothing is sent
        // without a '.' in the frequency, and a part that is not a number throws
        // NumberFormatException.
        int commandID = KbSoundGattCommands.BLE_Keep_Tuner_On_Cmd_ID;
        int payloadLength = 7;
        int dataSubCommand = KbSoundGattCommands.BLE_Keep_Sound_On_Param;
        int dataMasterOn = theMasterStatus ? 1 : 0;
        int dataVolume = theVolume;
        int dataServiceDab = theDabService;

        String[] theSeparatedFreq = theFmFrequency.split("\\.");
        CustomAppLog.log("e", TAG5, "theSeparatedFreq.length: " + theSeparatedFreq.length);
        if(theSeparatedFreq.length>1) {
            int low = Integer.parseInt(theSeparatedFreq[0]);
            int high = Integer.parseInt(theSeparatedFreq[1]);
            CustomAppLog.log("e", TAG5, "High Freq: " + high);
            CustomAppLog.log("e", TAG5, "Low Freq: " + low);
            int dataStationFm = Integer.parseInt(String.valueOf(low)+String.valueOf(high));
            int dataChannel = getChannelId(currentChannel);
            // As in saveIdeal, the low byte is placed before the high byte: "98.5" gives 217 then
            // 3.
            int dataStationFmLow = dataStationFm & 0xff;
            int dataStationFmHigh = (dataStationFm>>8) & 0xff;

            byte[] keepSoundOn = buildCommandPacket(commandID, payloadLength, dataSubCommand,
                    dataMasterOn,
                    dataVolume,
                    dataChannel,
                    dataServiceDab,
                    dataStationFmLow,
                    dataStationFmHigh);

            KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(keepSoundOn);
            addCommandToQueue(kbSoundCommandPacket);
            CustomAppLog.log("i", TAG5, "keepSoundOn Packet" + Utils.getStringFromBytes(keepSoundOn));
        }

    }

    /*
    Bluetooth Commands
     */

    public void setBluetoothPassword(String password) {

        // The password text goes out as raw bytes after the set-password subcommand, with the
        // length byte covering those bytes plus one for the subcommand.
        int commandId = KbSoundGattCommands.BLE_Bluetooth_Cmd_ID;

        byte[] passwordByteArray = password.getBytes();
        try{
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run; a character such as "é" counts as two bytes here.
            passwordByteArray = password.getBytes("UTF-8");
        }catch(UnsupportedEncodingException e){
            passwordByteArray = password.getBytes();
        }

        // Byte length, not character length, sets payloadLength: "abc" gives 4 and "abé" gives 5.
        int payloadLength = passwordByteArray.length + 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Set_Password_Param;

        byte[] setBluetoothPassword =
                buildCommandPackeWithByteArray(commandId,
                        payloadLength,
                        dataSubCommand,
                        passwordByteArray);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(setBluetoothPassword);
        addCommandToQueue(kbSoundCommandPacket);
        // the packet carries the password, so only its size is logged
        CustomAppLog.log("i", TAG5, "setBluetoothPassword Packet length: " + setBluetoothPassword.length);
    }

    /**
     * Same layout as setBluetoothPassword with the set-id subcommand; this packet is logged in
     * full.
     */
    public void setBluetoothId(String bluetoothId) {

        int commandId = KbSoundGattCommands.BLE_Bluetooth_Cmd_ID;

        byte[] bluetoothIdByteArray = bluetoothId.getBytes();
        try{
            bluetoothIdByteArray = bluetoothId.getBytes("UTF-8");
        }catch(UnsupportedEncodingException e){
            bluetoothIdByteArray = bluetoothId.getBytes();
        }

        // The plus one covers the subcommand, which buildCommandPackeWithByteArray puts in front
        // of the id bytes.
        int payloadLength = bluetoothIdByteArray.length + 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Set_Bluetooth_Id_Param;

        byte[] setBluetoothId =
                buildCommandPackeWithByteArray(commandId,
                        payloadLength,
                        dataSubCommand,
                        bluetoothIdByteArray);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(setBluetoothId);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "setBluetoothId Packet" + Utils.getStringFromBytes(setBluetoothId));
    }

    public void disconnectAd2p() {
        // Length-1 request on the Bluetooth command id; the link state that follows is reported by
        // the link status and A2DP complete-status cases of parseBluetoothEvent.
        int commandID = KbSoundGattCommands.BLE_Bluetooth_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Disconnect_A2dp_Param;

        byte[] disconnectAd2p = buildCommandPacket(commandID, payloadLength,
                dataSubCommand);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(disconnectAd2p);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "disconnectAd2p Packet" + Utils.getStringFromBytes(disconnectAd2p));
    }

    /*
    Output Commands
     */

    public void setOutputMode(OutputModeEnum outputModeEnum) {
        // Starts from mono, so OUTPUT_MONO and any value without a case send the mono byte;
        // convertByteToOutputMode uses the same default when decoding.
        int commandId = KbSoundGattCommands.BLE_Output_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Output_mode_Param;

        int dataOutputModePayload = KbSoundGattCommands.BLE_Output_Mono_Param;
        switch (outputModeEnum) {
            case OUTPUT_MONO: dataOutputModePayload = KbSoundGattCommands.BLE_Output_Mono_Param;break;
            case OUTPUT_STEREO: dataOutputModePayload = KbSoundGattCommands.BLE_Output_Stereo_Param;break;
        }

        byte [] setOutputMode = buildCommandPacket(commandId, payloadLength,
                dataSubCommand, dataOutputModePayload);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(setOutputMode);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "outputMode Packet" + Utils.getStringFromBytes(setOutputMode));
    }

    public void setOutputLevel(OutputLevelEnum outputLevelEnum) {
        // The minimum level is both the OUTPUT_MIN value and the default for any value without a
        // case.
        int commandId = KbSoundGattCommands.BLE_Output_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Output_level_Param;

        int dataOutputLevelPayload = KbSoundGattCommands.BLE_Output_Min_Param;
        switch (outputLevelEnum) {
            case OUTPUT_MIN: dataOutputLevelPayload = KbSoundGattCommands.BLE_Output_Min_Param;break;
            case OUTPUT_MED_LOW: dataOutputLevelPayload = KbSoundGattCommands.BLE_Output_MedLow_Param;break;
            case OUTPUT_MED_HIGH: dataOutputLevelPayload = KbSoundGattCommands.BLE_Output_MedHigh_Param;break;
            case OUTPUT_MAX: dataOutputLevelPayload = KbSoundGattCommands.BLE_Output_Max_Param;break;
        }

        byte [] setOutputLevel = buildCommandPacket(commandId, payloadLength,
                dataSubCommand, dataOutputLevelPayload);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(setOutputLevel);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "setOutputLevel Packet" + Utils.getStringFromBytes(setOutputLevel));
    }

    public void setOutputImpedence(OutputImpedanceEnum outputImpedanceEnum) {
        // 8 ohm is the default for any value without a case, mirroring
        // convertByteToOutputImpedance.
        int commandId = KbSoundGattCommands.BLE_Output_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Output_Impedance_Param;

        int dataOutputImpedancePayload = KbSoundGattCommands.BLE_Output_8Ohm_Param;
        switch (outputImpedanceEnum) {
            case OUTPUT_8OHM: dataOutputImpedancePayload = KbSoundGattCommands.BLE_Output_8Ohm_Param;break;
            case OUTPUT_16OHM: dataOutputImpedancePayload = KbSoundGattCommands.BLE_Output_16Ohm_Param;break;
            case OUTPUT_LINE: dataOutputImpedancePayload = KbSoundGattCommands.BLE_Output_Line_Param;break;
            case OUTPUT_AMP: dataOutputImpedancePayload = KbSoundGattCommands.BLE_Output_Amp_Param;break;
            case OUTPUT_AUX: dataOutputImpedancePayload = KbSoundGattCommands.BLE_Output_Aux_Param;break;
        }

        byte [] setOutputImpedence = buildCommandPacket(commandId, payloadLength,
                dataSubCommand, dataOutputImpedancePayload);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(setOutputImpedence);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "setOutputImpedence Packet" + Utils.getStringFromBytes(setOutputImpedence));
    }

    public void setOutputAuxCommand(OutputAuxEnum outputAuxEnum) {
        // Only OUTPUT_AUX_ENABLE sends the enable value; every other value sends disable.
        int commandId = KbSoundGattCommands.BLE_Output_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Aux_Output_Param;

        int dataOutputAuxPayload = KbSoundGattCommands.BLE_Output_Disable_Param;
        switch (outputAuxEnum) {
            case OUTPUT_AUX_ENABLE: dataOutputAuxPayload = KbSoundGattCommands.BLE_Output_Enable_Param;break;
        }

        byte [] setOutputAuxCommand = buildCommandPacket(commandId, payloadLength,
                dataSubCommand, dataOutputAuxPayload);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(setOutputAuxCommand);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "setOutputAuxCommand Packet" + Utils.getStringFromBytes(setOutputAuxCommand));
    }

    /*
        Input Commands
     */

    public void setInputMode(int inputIndex, InputModeEnum inputModeEnum) {
        // Three payload bytes: subcommand, input index, mode. The index is passed through
        // unchecked and cut to one byte.
        int commandId = KbSoundGattCommands.BLE_Line_Input_Cmd_ID;
        int payloadLength = 3;
        int dataSubCommand = KbSoundGattCommands.BLE_Input_mode_Param;

        int dataLineInEnableIndex = inputIndex;
        int dataLineInMode = KbSoundGattCommands.BLE_Input_Mono_Param;
        switch (inputModeEnum) {
            case INPUT_MONO: dataLineInMode = KbSoundGattCommands.BLE_Input_Mono_Param;break;
            case INPUT_STEREO: dataLineInMode = KbSoundGattCommands.BLE_Input_Stereo_Param;break;
            case INPUT_MIX: dataLineInMode = KbSoundGattCommands.BLE_Input_Mix_Param;break;
        }

        byte[] setInputMode = buildCommandPacket(commandId,
                payloadLength,
                dataSubCommand,
                dataLineInEnableIndex,
                dataLineInMode);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(setInputMode);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "setInputMode Packet" + Utils.getStringFromBytes(setInputMode));
    }

    public void setInputLevel(int inputIndex, InputLevelEnum inputLevelEnum) {
        // Same layout as setInputMode with the level subcommand; normal is the default.
        int commandId = KbSoundGattCommands.BLE_Line_Input_Cmd_ID;
        int payloadLength = 3;
        int dataSubCommand = KbSoundGattCommands.BLE_Input_level_Param;

        int dataLineInEnableIndex = inputIndex;
        int dataLineInLevel = KbSoundGattCommands.BLE_Input_Normal_Param;
        switch (inputLevelEnum) {
            case INPUT_NORMAL: dataLineInLevel = KbSoundGattCommands.BLE_Input_Normal_Param;break;
            case INPUT_PROFESSIONAL: dataLineInLevel = KbSoundGattCommands.BLE_Input_Professional_Param;break;
            case INPUT_OTHER: dataLineInLevel = KbSoundGattCommands.BLE_Input_Other_Param;break;
        }

        byte[] setInputLevel = buildCommandPacket(commandId,
                payloadLength,
                dataSubCommand,
                dataLineInEnableIndex,
                dataLineInLevel);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(setInputLevel);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "setInputLevel Packet" + Utils.getStringFromBytes(setInputLevel));
    }

    /**
     * Turns pairs of hex digits into bytes: "4142" gives {0x41, 0x42} and "a0" gives 160, stored
     * as the byte -96. The string needs an even length, or the last charAt throws
     * StringIndexOutOfBoundsException; a character that is not a hex digit makes Character.digit
     * return -1 and gives a wrong byte.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * The payload is the input index followed by the label bytes decoded from hex, and
     * payloadLength adds one for the subcommand. Index 2 with "4142" gives {17, 4, 2, 2, 0x41,
     * 0x42}.
     */
    public void setInputLabel(int inputIndex, String inputLabel) {
        int commandId = KbSoundGattCommands.BLE_Line_Input_Cmd_ID;
        int subcommand = KbSoundGattCommands.BLE_Input_label_Param;

        // The index byte is put in front of the decoded label, so buildCommandPackeWithByteArray
        // gets [index, label bytes...] as the tail after the subcommand.
        byte [] firstArray = new byte[1];
        byte [] secondArray = hexStringToByteArray(inputLabel);
        firstArray[0] = (byte)inputIndex;
        byte[] byteArray = new byte[firstArray.length + secondArray.length];
        System.arraycopy(firstArray, 0, byteArray, 0, firstArray.length);
        System.arraycopy(secondArray, 0, byteArray, firstArray.length, secondArray.length);
        // Plus one for the subcommand slot; the index is already counted inside byteArray.
        int payloadLength = byteArray.length+1;

        byte[] setInputLabel = buildCommandPackeWithByteArray(commandId,
                payloadLength,
                subcommand,
                byteArray);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(setInputLabel);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "setInputLabel Packet" + Utils.getStringFromBytes(setInputLabel));
    }

    /*
        Ir Commands
     */

    public void setIRStatusCommand(boolean status) {
        // The boolean picks between the IR enable and disable constants rather than sending 1 or
        // 0.
        int commandID = KbSoundGattCommands.BLE_IR_Cmd_ID;
        int payloadLength = 2;
        int dataSubCommand = KbSoundGattCommands.BLE_Ir_Status_Param;
        int dataIRStatus = status ? KbSoundGattCommands.BLE_Ir_Enable_Param : KbSoundGattCommands.BLE_Ir_Disable_Param;

        byte[] irStatus = buildCommandPacket(commandID, payloadLength,
                dataSubCommand, dataIRStatus);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(irStatus);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "setIRStatusCommand Packet" + Utils.getStringFromBytes(irStatus));
    }

    public void setIRMode() {
        // Length-1 IR mode request.
        int commandID = KbSoundGattCommands.BLE_IR_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Ir_Mode_Param;

        byte[] irMode = buildCommandPacket(commandID, payloadLength,
                dataSubCommand);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(irMode);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "setIRMode Packet" + Utils.getStringFromBytes(irMode));
    }

    public void resetIR() {
        // Length-1 IR reset request.
        int commandID = KbSoundGattCommands.BLE_IR_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Ir_Reset_Param;

        byte[] irReset = buildCommandPacket(commandID, payloadLength,
                dataSubCommand);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(irReset);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "resetIR Packet" + Utils.getStringFromBytes(irReset));
    }

    /*
    Master Get StandBy State
    */
    public void getMasterStandByState() {
        // The three standby queries share one command id and differ in the subcommand; the
        // matching case in parseStandByEvent stores the master flag and cancels the
        // GET_MASTER_STAND_BY timeout.
        int commandID = KbSoundGattCommands.BLE_Get_Standby_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Master_StandBy_state_Param;

        byte[] masterStandByPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket KbsoundCommandPacket = new KbSoundCommandPacket(masterStandByPac);
        addCommandToQueue(KbsoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getMasterStandByState Packet" + Utils.getStringFromBytes(masterStandByPac));
    }

    /*
        Aux Get StandBy State
     */
    public void getAuxStandByState() {
        // The aux standby case in parseStandByEvent stores this flag; it has no timeout.
        int commandID = KbSoundGattCommands.BLE_Get_Standby_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Aux_StandBy_state_Param;

        byte[] auxStandByPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(auxStandByPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getAuxStandByState Packet" + Utils.getStringFromBytes(auxStandByPac));
    }

    /*
        Both Get StandBy State
     */
    public void getBothStandByState() {
        // The both-state case in parseStandByEvent reads param1 as master and param2 as aux.
        int commandID = KbSoundGattCommands.BLE_Get_Standby_Cmd_ID;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Both_state_Param;

        byte[] bothStandByPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbsoundpacket = new KbSoundCommandPacket(bothStandByPac);
        addCommandToQueue(kbsoundpacket);
        CustomAppLog.log("i", TAG5, "getBothStandByState Packet" + Utils.getStringFromBytes(bothStandByPac));
    }

    /*
        Audio Get Commands
     */
    public void getAllAudioInfo() {
        // The BLE_All_Audio_Info_Param case in parseAudioEvent sets volume, channel and equalizer
        // together and cancels the GET_ALL_AUDIO_INFO timeout.
        int commandID = KbSoundGattCommands.BLE_Get_Audio_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_All_Audio_Info_Param;

        byte[] allAudioInfoPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(allAudioInfoPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getAllAudioInfo Packet" + Utils.getStringFromBytes(allAudioInfoPac));
    }

    public void getVolume() {
        // parseAudioEvent's BLE_Volume_Param case stores param1 as the volume and calls
        // onVolumeReceived.
        int commandID = KbSoundGattCommands.BLE_Get_Audio_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Volume_Param;

        byte[] volumePac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(volumePac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getVolume Packet" + Utils.getStringFromBytes(volumePac));
    }

    public void getChannel() {
        // parseAudioEvent's channel case decodes param1 through convertByteToChannel and also
        // cancels a pending set-channel timeout for that channel.
        int commandID = KbSoundGattCommands.BLE_Get_Audio_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Channel_Param;

        byte[] channelPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(channelPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getChannel Packet" + Utils.getStringFromBytes(channelPac));
    }

    public void getEqualizerMode() {
        // parseAudioEvent's equalizer-mode case decodes param1 through convertByteToEqualizerMode.
        int commandID = KbSoundGattCommands.BLE_Get_Audio_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Eq_Mode_Param;

        byte[] equalizerModePac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(equalizerModePac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getEqualizerMode Packet" + Utils.getStringFromBytes(equalizerModePac));
    }

    public void getEqualizerMask() {
        // parseAudioEvent's mask case turns the first two params into binary strings and cancels
        // the GET_EQUALIZER_MASK timeout.
        int commandID = KbSoundGattCommands.BLE_Get_Audio_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Eq_Mask_Param;

        byte[] equalizerMaskPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(equalizerMaskPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getEqualizerMask Packet" + Utils.getStringFromBytes(equalizerMaskPac));
    }

    /*
        Dab Get Command
     */
    public void getAllDabInfo() {
        // The matching case in parseDabEvent passes the whole payload to the listener as text and
        // stores nothing.
        int commandID = KbSoundGattCommands.BLE_Get_DAB_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_All_Dab_Info_Param;

        byte[] allDabInfoPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(allDabInfoPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getAllDabInfo Packet" + Utils.getStringFromBytes(allDabInfoPac));
        // The init flag is set as soon as the request is queued, not when a reply arrives, and
        // only if a device is already selected; the request itself is queued either way.
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setAllDabInfoInitialized(true);
        }
    }

    public void getDabService() {
        // parseDabEvent's service case stores the index and name and cancels the GET_DAB_SERVICE
        // timeout.
        int commandID = KbSoundGattCommands.BLE_Get_DAB_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Dab_Service_Param;

        byte[] dabServicePac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(dabServicePac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getDabService Packet" + Utils.getStringFromBytes(dabServicePac));
    }

    public void getDabNumServices() {
        // parseDabEvent stores the count and, if it is above zero, queues getDabAllServices in
        // turn.
        int commandID = KbSoundGattCommands.BLE_Get_DAB_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Num_Services_Param;

        byte[] dabNumServicesPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(dabNumServicesPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getDabNumServices Packet" + Utils.getStringFromBytes(dabNumServicesPac));
    }

    public void getDabInfo() {
        // parseDabEvent's info case stores the current service index and name and cancels the
        // GET_DAB_INFO timeout.
        int commandID = KbSoundGattCommands.BLE_Get_DAB_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Dab_Info_Param;

        byte[] dabInfoPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(dabInfoPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getDabInfo Packet: " + Utils.getStringFromBytes(dabInfoPac));
        // As with the other get methods that mark init state, the flag means "requested", not
        // "answered".
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setDabInfoInitialized(true);
        }
    }

    public void getDabNumInternalFavorite() {
        // parseDabEvent's internal-favorite case stores param1 as the favorite count.
        int commandID = KbSoundGattCommands.BLE_Get_DAB_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Num_Internal_Fav_Param;

        byte[] dabNumIntFavPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(dabNumIntFavPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getDabNumInternalFavorite Packet: " + Utils.getStringFromBytes(dabNumIntFavPac));
    }

    public void getDabReadyStatus() {
        // parseDabEvent's ready case stores the ready flag and a service count from param2 and
        // cancels the GET_DAB_READY timeout.
        int commandID = KbSoundGattCommands.BLE_Get_DAB_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Dab_Ready_Param;

        byte[] dabReadyPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(dabReadyPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getDabReadyStatus Packet: " + Utils.getStringFromBytes(dabReadyPac));
    }

    public void getDabNextService() {
        // parseDabEvent's next-service case stores index and name and cancels the
        // GET_DAB_NEXT_SERVICE timeout.
        int commandID = KbSoundGattCommands.BLE_Get_DAB_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Dab_Next_Service_Param;

        byte[] dabNextServicePac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(dabNextServicePac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getDabNextService Packet: " + Utils.getStringFromBytes(dabNextServicePac));
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setDabNextServiceInitialized(true);
        }
    }

    public void getDabPreviousService() {
        // parseDabEvent's previous-service case stores index and name and cancels the
        // GET_DAB_PREVIOUS_SERVICE timeout.
        int commandID = KbSoundGattCommands.BLE_Get_DAB_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Dab_Previous_Service_Param;

        byte[] dabPreviousServicePac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(dabPreviousServicePac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getDabPreviousService Packet: " + Utils.getStringFromBytes(dabPreviousServicePac));
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setDabPreviousServiceInitialized(true);
        }
    }

    /**
     * index is used only in the second log line; the packet is the same for every value.
     * parseDabEvent calls this with 2 after a positive service count.
     */
    public void getDabAllServices(int index) {
        int commandID = KbSoundGattCommands.BLE_Get_DAB_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Dab_Service_Complete_Param;

        byte[] dabAllServices = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(dabAllServices);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getDabAllServices Packet: " + Utils.getStringFromBytes(dabAllServices));
        CustomAppLog.log("i", TAG13, index + " - getDabAllServices Packet: " + Utils.getStringFromBytes(dabAllServices));
    }

     /*
        Fm Get Commands
     */
    public void getAllFmInfo() {
        // parseFmEvent's all-info case stores frequency, memory, RDS, scan level and forced mono
        // and cancels the GET_ALL_FM_INFO timeout.
        int commandID = KbSoundGattCommands.BLE_Get_FM_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_All_Fm_Info_Param;

        byte[] allFmStationPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(allFmStationPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getAllFmInfo Packet: " + Utils.getStringFromBytes(allFmStationPac));
    }

    public void getFmStation() {
        // parseFmEvent's station case stores the frequency and clears the stored RDS text.
        int commandID = KbSoundGattCommands.BLE_Get_FM_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Fm_Station_Param;

        byte[] fmStationPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(fmStationPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getFmStation Packet: " + Utils.getStringFromBytes(fmStationPac));
    }

    public void getFmMemory() {
        // parseFmEvent's memory case stores param1 as the memory number.
        int commandID = KbSoundGattCommands.BLE_Get_FM_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Memory_Param;

        byte[] fmMemoryPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(fmMemoryPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getFmMemory Packet: " + Utils.getStringFromBytes(fmMemoryPac));
    }

    public void getFmRDS() {
        // parseFmEvent's RDS case decodes the whole payload as text and cancels the GET_FM_RDS
        // timeout.
        int commandID = KbSoundGattCommands.BLE_Get_FM_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Rds_Param;

        byte[] fmRdsPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(fmRdsPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getFmRDS Packet: " + Utils.getStringFromBytes(fmRdsPac));
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setFmRdsInitialized(true);
        }
    }

    public void getFmScanLevel() {
        // The sensitivity subcommand carries the scan level; parseFmEvent decodes it with
        // getScanLevelFromCommand.
        int commandID = KbSoundGattCommands.BLE_Get_FM_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Sensitivity_Param;

        byte[] fmScanLevelPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(fmScanLevelPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getFmScanLevel Packet: " + Utils.getStringFromBytes(fmScanLevelPac));
    }

    public void getInternalMemoryNumber() {
        // parseFmEvent stores param1 as the internal memory count.
        int commandID = KbSoundGattCommands.BLE_Get_FM_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_NumInternal_Mem_Param;

        byte[] internalMemoryPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(internalMemoryPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getInternalMemoryNumber Packet: " + Utils.getStringFromBytes(internalMemoryPac));
    }

    public void getFmReady() {
        // parseFmEvent stores param1 == 1 as the FM ready flag.
        int commandID = KbSoundGattCommands.BLE_Get_FM_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Fm_Ready_Param;

        byte[] fmReadyPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(fmReadyPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getFmReady Packet: " + Utils.getStringFromBytes(fmReadyPac));
    }

    public void getFmForcedMonoState() {
        // parseFmEvent stores param1 == 1 as the forced-mono flag.
        int commandID = KbSoundGattCommands.BLE_Get_FM_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Forced_Mono_Param;

        byte[] fmForcedMonoPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(fmForcedMonoPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getFmForcedMonoState Packet: " + Utils.getStringFromBytes(fmForcedMonoPac));
    }

    public void getAutoPowerState() {
        // parseAutoPowerOnEvent handles this subcommand as the master case and reports it to the
        // listener with 0 as the first argument.
        int commandID = KbSoundGattCommands.BLE_Get_AutoPowerOn_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_AutoPower_State_Param;

        byte[] autoPowerPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(autoPowerPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getFmForcedMonoState Packet: " + Utils.getStringFromBytes(autoPowerPac));
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setAutoPowerStateInitialized(true);
        }
    }

    public void getIdealParameters() {
        // parseIdealParametersEvent decodes seven params from the matching event into the device
        // state.
        int commandID = KbSoundGattCommands.BLE_Get_Ideal_Parameters_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Ideal_Parameters_Param;

        byte[] idealPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(idealPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getIdealParameters Packet: " + Utils.getStringFromBytes(idealPac));
    }

    /*
        Play Back Get Info Commands
     */
    public void getTrackInfo() {
        // parsePlayBackInfoEvent decodes the track title from the whole payload.
        int commandID = KbSoundGattCommands.BLE_Get_Playback_Info_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Track_Param;

        byte[] trackInfoPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(trackInfoPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getTrackInfo Packet: " + Utils.getStringFromBytes(trackInfoPac));
    }

    public void getArtistInfo() {
        // parsePlayBackInfoEvent decodes the artist from the whole payload.
        int commandID = KbSoundGattCommands.BLE_Get_Playback_Info_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Artist_Param;

        byte[] artistInfoPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(artistInfoPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getArtistInfo Packet: " + Utils.getStringFromBytes(artistInfoPac));
    }

    public void getAlbumInfo() {
        // parsePlayBackInfoEvent decodes the album from the whole payload.
        int commandID = KbSoundGattCommands.BLE_Get_Playback_Info_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Album_Param;

        byte[] albumInfoPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(albumInfoPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getAlbumInfo Packet: " + Utils.getStringFromBytes(albumInfoPac));
    }

    /*
        Bluetooth Get Commands
     */
    public void getBluetoothPassword() {
        // parseBluetoothEvent handles the password event before it looks up the device and cancels
        // the GET_PASSWORD timeout.
        int commandID = KbSoundGattCommands.BLE_Get_Bluetooth_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Password_Param;

        byte[] bluetoothPasswordPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(bluetoothPasswordPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getBluetoothPassword Packet: " + Utils.getStringFromBytes(bluetoothPasswordPac));
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setBluetoothPasswordInitialized(true);
        }
    }

    public void getBluetoothId() {
        // parseBluetoothEvent stores the id both as the Bluetooth id and as the device's model
        // number.
        int commandID = KbSoundGattCommands.BLE_Get_Bluetooth_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Bluetooth_Id_Param;

        byte[] bluetoothIdPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(bluetoothIdPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getBluetoothId Packet: " + Utils.getStringFromBytes(bluetoothIdPac));
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setBluetoothIdInitialized(true);
        }
    }

    public void getRemoteId() {
        // parseBluetoothEvent stores the remote id text and cancels the GET_REMOTE_ID timeout.
        int commandID = KbSoundGattCommands.BLE_Get_Bluetooth_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Remote_Id_Param;

        byte[] remoteIdPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(remoteIdPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getRemoteId Packet: " + Utils.getStringFromBytes(remoteIdPac));
    }

    public void getLinkStatus() {
        // parseBluetoothEvent stores param1 == 1 as the A2DP connected flag and cancels the
        // GET_LINK_STATUS timeout.
        int commandID = KbSoundGattCommands.BLE_Get_Bluetooth_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Link_Status_Param;

        byte[] linkStatusPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(linkStatusPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getLinkStatus Packet: " + Utils.getStringFromBytes(linkStatusPac));
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setLinkStatusInitialized(true);
        }
    }

    public void getA2DpCompleteStatus() {
        // parseBluetoothEvent's complete-status case stores the link flag and remote id and clears
        // track, artist and album.
        int commandID = KbSoundGattCommands.BLE_Get_Bluetooth_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_A2dp_Complete_Status_Param;

        byte[] a2dpCompleteStatus = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(a2dpCompleteStatus);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getA2DpCompleteStatus Packet: " + Utils.getStringFromBytes(a2dpCompleteStatus));
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setA2dpCompleteStatusInitialized(true);
        }
    }

    public void checkPassword(String password) {

        // Sends the candidate password on the get-Bluetooth command id with the check subcommand,
        // in the same layout as setBluetoothPassword; the match result arrives as param1 in
        // parseBluetoothEvent.
        int commandId = KbSoundGattCommands.BLE_Get_Bluetooth_Cmd;

        byte[] passwordByteArray = password.getBytes();
        try{
            passwordByteArray = password.getBytes("UTF-8");
        }catch(UnsupportedEncodingException e){
            passwordByteArray = password.getBytes();
        }

        // Byte count plus one for the subcommand, as in setBluetoothPassword.
        int payloadLength = passwordByteArray.length + 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Check_Ble_Password_Param;

        byte[] checkPasswordPac =
                buildCommandPackeWithByteArray(commandId,
                        payloadLength,
                        dataSubCommand,
                        passwordByteArray);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(checkPasswordPac);
        addCommandToQueue(kbSoundCommandPacket);
        // the packet carries the password, so only its size is logged
        CustomAppLog.log("i", TAG5, "checkPassword Packet length: " + checkPasswordPac.length);
    }

    /*
        Keep Sound On Commands
     */
    public void getKeepSoundOnState() {
        // parseKeepSoundOnEvent stores param1 == 1 as the keep-sound-on flag.
        int commandID = KbSoundGattCommands.BLE_Get_Keep_Sound_On_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_keep_sound_on_state_Param;

        byte[] keepSoundOnPac = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(keepSoundOnPac);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getKeepTurnOnState Packet" + Utils.getStringFromBytes(keepSoundOnPac));
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setKeepSoundOnInitialized(true);
        }
    }

    /*
        Device Get Commands
     */
    public void getModelAndFirmware() {
        // parseDeviceInfoEvent reads three version params and a model string from payload index 4
        // on, then cancels the GET_MODEl_AND_FIRMWARE timeout.
        int commandID = KbSoundGattCommands.BLE_Get_Device_Info_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Model_And_Firmware_Param;

        byte[] modelAndFirmware = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbsoundCommand = new KbSoundCommandPacket(modelAndFirmware);
        addCommandToQueue(kbsoundCommand);
        CustomAppLog.log("i", TAG5, "getModelAndFirmware Packet" + Utils.getStringFromBytes(modelAndFirmware));
    }

    public void getModel() {
        // parseDeviceInfoEvent's model case decodes the event's parameter bytes with the default
        // charset and cancels the GET_MODEl timeout.
        int commandID = KbSoundGattCommands.BLE_Get_Device_Info_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Model_Param;

        byte[] model = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbsoundCommand = new KbSoundCommandPacket(model);
        addCommandToQueue(kbsoundCommand);
        CustomAppLog.log("i", TAG5, "getModel Packet" + Utils.getStringFromBytes(model));
    }

    public void getFirmware() {
        // parseDeviceInfoEvent formats three params as a two-digit dotted version, stores it and
        // cancels the GET_FIRMWARE timeout.
        int commandID = KbSoundGattCommands.BLE_Get_Device_Info_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Firmware_Param;

        byte[] firmware = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket kbsoundCommand = new KbSoundCommandPacket(firmware);
        addCommandToQueue(kbsoundCommand);
        CustomAppLog.log("i", TAG5, "getFirmware Packet" + Utils.getStringFromBytes(firmware));
    }

    /*
        Output Commands
     */
    public void getOutputMode() {
        // parseOutputEvent decodes param1 with convertByteToOutputMode.
        int commandId = KbSoundGattCommands.BLE_Get_Output_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Output_Mode_Param;

        byte[] getOutputMode = buildCommandPacket(commandId, payloadLength, dataSubCommand);

        KbSoundCommandPacket kbsoundCommand = new KbSoundCommandPacket(getOutputMode);
        addCommandToQueue(kbsoundCommand);
        CustomAppLog.log("i", TAG5, "getOutputMode Packet" + Utils.getStringFromBytes(getOutputMode));
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setOutputModeInitialized(true);
        }
    }

    public void getOutputLevel() {
        // parseOutputEvent decodes param1 with convertByteToOutputLevel.
        int commandId = KbSoundGattCommands.BLE_Get_Output_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Output_Level_Param;

        byte [] getOutputLevel = buildCommandPacket(commandId, payloadLength, dataSubCommand);

        KbSoundCommandPacket kbsoundCommand = new KbSoundCommandPacket(getOutputLevel);
        addCommandToQueue(kbsoundCommand);
        CustomAppLog.log("i", TAG5, "getOutputLevel Packet" + Utils.getStringFromBytes(getOutputLevel));
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setOutputLevelInitialized(true);
        }
    }

    public void getOutputImpedence() {
        // parseOutputEvent decodes param1 with convertByteToOutputImpedance; unlike the other
        // output queries, this one sets no init flag.
        int commandId = KbSoundGattCommands.BLE_Get_Output_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Output_Impedence_Param;

        byte [] getOutputImpedence = buildCommandPacket(commandId, payloadLength, dataSubCommand);

        KbSoundCommandPacket kbsoundCommand = new KbSoundCommandPacket(getOutputImpedence);
        addCommandToQueue(kbsoundCommand);
        CustomAppLog.log("i", TAG5, "getOutputImpedence Packet" + Utils.getStringFromBytes(getOutputImpedence));
    }

    public void getOutputAux() {
        // parseOutputEvent stores param1 == 1 as the aux-output flag.
        int commandId = KbSoundGattCommands.BLE_Get_Output_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Aux_Output_Param;

        byte [] getOutputAux = buildCommandPacket(commandId, payloadLength, dataSubCommand);

        KbSoundCommandPacket kbsoundCommand = new KbSoundCommandPacket(getOutputAux);
        addCommandToQueue(kbsoundCommand);
        CustomAppLog.log("i", TAG5, "getOutputAux Packet" + Utils.getStringFromBytes(getOutputAux));
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setOutputAuxInitialized(true);
        }
    }

    /*
        Input Get Commands
     */
    public void getInputLineCount() {
        // parseLineInputEvent stores param1 as the number of line inputs.
        int commandId = KbSoundGattCommands.BLE_Get_Line_Input_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Num_Line_Inputs_Param;

        byte [] getInputCount = buildCommandPacket(commandId, payloadLength, dataSubCommand);

        KbSoundCommandPacket kbsoundCommand = new KbSoundCommandPacket(getInputCount);
        addCommandToQueue(kbsoundCommand);
        CustomAppLog.log("i", TAG5, "getInputLineCount Packet" + Utils.getStringFromBytes(getInputCount));
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setInputLineCountInitialized(true);
        }
    }

    public void getInputMode() {
        // One request; parseLineInputEvent handles each mode event as an input index in param1 and
        // a mode in param2.
        int commandId = KbSoundGattCommands.BLE_Get_Line_Input_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Input_Mode_Param;

        byte [] getInputMode = buildCommandPacket(commandId, payloadLength, dataSubCommand);

        KbSoundCommandPacket kbsoundCommand = new KbSoundCommandPacket(getInputMode);
        addCommandToQueue(kbsoundCommand);
        CustomAppLog.log("i", TAG5, "getInputMode Packet" + Utils.getStringFromBytes(getInputMode));
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setInputModeInitialized(true);
        }
    }

    public void getInputLevel() {
        // parseLineInputEvent handles level events as index in param1 and level in param2.
        int commandId = KbSoundGattCommands.BLE_Get_Line_Input_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Input_Level_Param;

        byte [] getInputLevel = buildCommandPacket(commandId, payloadLength, dataSubCommand);

        KbSoundCommandPacket kbsoundCommand = new KbSoundCommandPacket(getInputLevel);
        addCommandToQueue(kbsoundCommand);
        CustomAppLog.log("i", TAG5, "getInputLevel Packet" + Utils.getStringFromBytes(getInputLevel));
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setInputLevelInitialized(true);
        }
    }

    public void getInputLabel() {
        // parseLineInputEvent handles label events as index in param1 and text from
        // getPayloadP2Offset.
        int commandId = KbSoundGattCommands.BLE_Get_Line_Input_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Input_Label_Param;

        byte [] getInputLabel = buildCommandPacket(commandId, payloadLength, dataSubCommand);

        KbSoundCommandPacket kbsoundCommand = new KbSoundCommandPacket(getInputLabel);
        addCommandToQueue(kbsoundCommand);
        CustomAppLog.log("i", TAG5, "getInputLabel Packet" + Utils.getStringFromBytes(getInputLabel));
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setInputLabelInitialized(true);
        }
    }

    /*
        Ir Get Commands
     */
    public void getIRStaus() {
        // parseIREvent stores param1 == 1 as the IR enabled flag.
        int commandID = KbSoundGattCommands.BLE_Get_IR_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_Ir_Status_Param;

        byte[] irStatus = buildCommandPacket(commandID, payloadLength,
                dataSubCommand);

        KbSoundCommandPacket kbSoundCommandPacket = new KbSoundCommandPacket(irStatus);
        addCommandToQueue(kbSoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getIRStaus Packet" + Utils.getStringFromBytes(irStatus));
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device != null) {
            device.getInitState().setIrStatusInitialized(true);
        }
    }

    /*
        All Commands Command
     */
    public void getAllCommands() {
        // Asks for the boot-info bundle; parseAllCommandsEvent decodes the BLE_All_Ev event that
        // carries it and fills most of the device state from one packet.
        int commandID = KbSoundGattCommands.BLE_Get_All_Cmd;
        int payloadLength = 1;
        int dataSubCommand = KbSoundGattCommands.BLE_Get_All_Cmd_boot_info;

        byte[] allCommands = buildCommandPacket(commandID, payloadLength, dataSubCommand);
        KbSoundCommandPacket KbsoundCommandPacket = new KbSoundCommandPacket(allCommands);
        addCommandToQueue(KbsoundCommandPacket);
        CustomAppLog.log("i", TAG5, "getAllCommand Packet" + Utils.getStringFromBytes(allCommands));

    }

    /*
        Packet handling
     */
    private int getChannelId(ChannelEnum channelEnum) {

        // FM is sent as a literal 0 rather than a constant, and convertByteToChannel maps 0 back
        // to FM; the initial 0 also covers any enum value without a case.
        int channelId = 0;

        switch (channelEnum) {
            case FM_CHANNEL: channelId = 0; break;
            case L1_CHANNEL: channelId = KbSoundGattCommands.BLE_L1_Channel_Param; break;
            case L2_CHANNEL: channelId = KbSoundGattCommands.BLE_L2_Channel_Param; break;
            case BT_CHANNEL: channelId = KbSoundGattCommands.BLE_Bt_Channel_Param; break;
            case L11_CHANNEL: channelId = KbSoundGattCommands.BLE_L11_Channel_Param; break;
            case L12_CHANNEL: channelId = KbSoundGattCommands.BLE_L12_Channel_Param; break;
            case L21_CHANNEL: channelId = KbSoundGattCommands.BLE_L21_Channel_Param; break;
            case L22_CHANNEL: channelId = KbSoundGattCommands.BLE_L22_Channel_Param; break;
            case Mix1_CHANNEL: channelId = KbSoundGattCommands.BLE_Mix1_Channel_Param; break;
            case Mix2_CHANNEL: channelId = KbSoundGattCommands.BLE_Mix2_Channel_Param; break;
            case DAB_CHANNEL: channelId = KbSoundGattCommands.BLE_Dab_Channel_Param; break;
        }

        return channelId;
    }

    /**
     * Starts from the off value, so EQ_Off and any mode without a case both send it.
     */
    private int getEqualizerId(EqualizerEnum equalizerEnum) {
        CustomAppLog.log("e", TAG6, "getEqualizerId: " + equalizerEnum);
        int equalizerId = KbSoundGattCommands.BLE_EQ_Off_Param;

        switch (equalizerEnum) {
            case CLASSICAL: { equalizerId = KbSoundGattCommands.BLE_EQ_Classical_Param; break; }
            case CLUB: { equalizerId = KbSoundGattCommands.BLE_EQ_Club_Param; break; }
            case DANCE: { equalizerId = KbSoundGattCommands.BLE_EQ_Dance_Param; break; }
            case HIP_HOP: { equalizerId = KbSoundGattCommands.BLE_EQ_HipHop_Param; break; }
            case LIVE: { equalizerId = KbSoundGattCommands.BLE_EQ_Live_Param; break; }
            case PARTY: { equalizerId = KbSoundGattCommands.BLE_EQ_Party_Param; break; }
            case POP: { equalizerId = KbSoundGattCommands.BLE_EQ_Pop_Param; break; }
            case ROCK: { equalizerId = KbSoundGattCommands.BLE_EQ_Rock_Param; break; }
            case SOFT: { equalizerId = KbSoundGattCommands.BLE_EQ_Soft_Param; break; }
            case SOFT_ROCK: { equalizerId = KbSoundGattCommands.BLE_EQ_SoftRock_Param; break; }
            case TECNO: { equalizerId = KbSoundGattCommands.BLE_EQ_Tecno_Param; break; }
            case LOUDNESS: { equalizerId = KbSoundGattCommands.BLE_EQ_Loudness_Param; break; }
            case BASS: { equalizerId = KbSoundGattCommands.BLE_EQ_Bass_Param; break; }
            case TREBLE: { equalizerId = KbSoundGattCommands.BLE_EQ_Treble_Param; break; }
            case JAZZ: { equalizerId = KbSoundGattCommands.BLE_EQ_Jazz_Param; break; }
            case RNB: { equalizerId = KbSoundGattCommands.BLE_EQ_Rnb_Param; break; }
            case EQ_Off: { equalizerId = KbSoundGattCommands.BLE_EQ_Off_Param; break; }
            case CUSTOM: { equalizerId = KbSoundGattCommands.BLE_EQ_Custom_Param; break; }

        }

        return equalizerId;
    }

    /**
     * Request kinds with a 3 s reply timeout. Each value except UNKNOWN has its own Handler field
     * and a case in both handleCommandTimeout and cancelCommandTimeout; UNKNOWN marks packets that
     * need no timeout.
     */
    public enum sCommandIdWithTimeout {
        UNKNOWN,
        SET_CHANNEL_FM,
        SET_CHANNEL_DAB,
        SET_CHANNEL_BT,
        GET_MASTER_STAND_BY,
        GET_ALL_AUDIO_INFO,
        GET_ALL_FM_INFO,
        GET_FM_RDS,
        GET_LINK_STATUS,
        GET_REMOTE_ID,
        GET_PASSWORD,
        GET_DAB_READY,
        GET_DAB_SERVICE,
        GET_DAB_INFO,
        GET_DAB_PREVIOUS_SERVICE,
        GET_DAB_NEXT_SERVICE,
        GET_EQUALIZER_MASK,
        GET_MODEl,
        GET_MODEl_AND_FIRMWARE,
        GET_FIRMWARE,


    }

    /**
     * Picks the timeout for an outgoing packet by comparing its command id, description id and,
     * for one id, its first parameter with literal numbers; anything else gives UNKNOWN. The
     * literals are not tied to the KbSoundGattCommands constants, so both sides must be kept equal
     * by hand.
     */
    private sCommandIdWithTimeout getTimeoutCommand(KbSoundCommandPacket KbSoundCommandPacket) {
        switch (KbSoundCommandPacket.getCommandId()) {
            // Only description 0 with first parameter 0, 3 or 10 gets a channel timeout; other
            // parameters break out to UNKNOWN.
            case 4: {
                if(KbSoundCommandPacket.getCommandDescriptionId() == 0) {
                    if(KbSoundCommandPacket.getCommandDescriptionP1() == 0)  {
                        return sCommandIdWithTimeout.SET_CHANNEL_FM;
                    }  else if (KbSoundCommandPacket.getCommandDescriptionP1() == 3) {
                        return sCommandIdWithTimeout.SET_CHANNEL_BT;
                    } else if (KbSoundCommandPacket.getCommandDescriptionP1() == 10) {
                        return sCommandIdWithTimeout.SET_CHANNEL_DAB;
                    }
                }
                break;
            }

            case 50: {
                if(KbSoundCommandPacket.getCommandDescriptionId() == 1) {
                    return sCommandIdWithTimeout.GET_MASTER_STAND_BY;

                }
                break;
            }

            case 51: {
                if(KbSoundCommandPacket.getCommandDescriptionId() == 0) {
                    return sCommandIdWithTimeout.GET_ALL_AUDIO_INFO;

                } else if(KbSoundCommandPacket.getCommandDescriptionId() == 4) {
                    return sCommandIdWithTimeout.GET_EQUALIZER_MASK;
                }
                break;
            }

            case 52: {
                if(KbSoundCommandPacket.getCommandDescriptionId() == 3) {
                    return sCommandIdWithTimeout.GET_DAB_INFO;

                } else if(KbSoundCommandPacket.getCommandDescriptionId() == 6) {
                    return sCommandIdWithTimeout.GET_DAB_READY;

                } else if(KbSoundCommandPacket.getCommandDescriptionId() == 1) {
                    return sCommandIdWithTimeout.GET_DAB_SERVICE;

                } else if(KbSoundCommandPacket.getCommandDescriptionId() == 8) {
                    return sCommandIdWithTimeout.GET_DAB_PREVIOUS_SERVICE;

                } else if(KbSoundCommandPacket.getCommandDescriptionId() == 7) {
                    return sCommandIdWithTimeout.GET_DAB_NEXT_SERVICE;

                }
                break;
            }


            case 53: {
                if(KbSoundCommandPacket.getCommandDescriptionId() == 3) {
                    return sCommandIdWithTimeout.GET_FM_RDS;
                } else if(KbSoundCommandPacket.getCommandDescriptionId() == 0) {
                    return sCommandIdWithTimeout.GET_ALL_FM_INFO;
                }
                break;
            }

            case 57: {
                if(KbSoundCommandPacket.getCommandDescriptionId() == 3) {
                    return sCommandIdWithTimeout.GET_LINK_STATUS;
                } else if(KbSoundCommandPacket.getCommandDescriptionId() == 2) {
                    return sCommandIdWithTimeout.GET_REMOTE_ID;
                } else if(KbSoundCommandPacket.getCommandDescriptionId() == 0) {
                    return sCommandIdWithTimeout.GET_PASSWORD;
                }
                break;
            }

            case 59: {
                if(KbSoundCommandPacket.getCommandDescriptionId() == 1) {
                    return sCommandIdWithTimeout.GET_MODEl;
                } else if(KbSoundCommandPacket.getCommandDescriptionId() == 0) {
                    return sCommandIdWithTimeout.GET_MODEl_AND_FIRMWARE;
                } else if(KbSoundCommandPacket.getCommandDescriptionId() == 2) {
                    return sCommandIdWithTimeout.GET_FIRMWARE;
                }
                break;
            }


        }

        return sCommandIdWithTimeout.UNKNOWN;
    }

    /**
     * Writes one packet to the RX characteristic of the custom service on the current device's
     * GATT, then arms the packet's timeout if it has one. Without a GATT or the service, the
     * packet, already removed from the queue, is discarded after a log line and no timeout is
     * armed.
     */
    private void sendSetCommand(KbSoundCommandPacket KbSoundCommandPacket) {


        BluetoothGatt dGatt = KbSoundManager.getInstance().getCurrentDeviceGatt();

        // getService is called twice, once to test and once to fetch; both use the same GATT
        // object.
        if(dGatt != null && dGatt.getService(CUSTOM_SERVICE_UUID) != null) {
            BluetoothGattCharacteristic chars = dGatt.getService(CUSTOM_SERVICE_UUID).getCharacteristic(RX_UUID);
            CustomAppLog.log("i", TAG5, "SET Command Id" + KbSoundCommandPacket.getCommandId());
            // Only the size is logged: password packets pass here too.
            CustomAppLog.log("i", TAG5, "SENDING PACKET length: " + KbSoundCommandPacket.getPacket().length);

            CustomAppLog.log("i", TAG7, "SENDING PACKET length: " + KbSoundCommandPacket.getPacket().length);
            // The platform's write takes two steps: set the characteristic value, then ask the
            // GATT to write it.
            chars.setValue(KbSoundCommandPacket.getPacket());
            dGatt.writeCharacteristic(chars);

            // The 3 s window starts when the packet is handed to the GATT layer, not when it was
            // queued, and is armed whatever writeCharacteristic returned.
            sCommandIdWithTimeout timeout = getTimeoutCommand(KbSoundCommandPacket);
            handleCommandTimeout(timeout);
        } else {
            CustomAppLog.log("e", TAG5, "DEVICE GATT NULL");
        }
    }


    /**
     * Inverse of getChannelId for channel bytes read from events; 0 maps to FM, as getChannelId
     * sends it, and any byte that matches no constant also falls back to FM.
     */
    private ChannelEnum convertByteToChannel(int theChannelByte) {
        switch(theChannelByte) {
            case 0: { return ChannelEnum.FM_CHANNEL;}
            case KbSoundGattCommands.BLE_L1_Channel_Param: { return ChannelEnum.L1_CHANNEL;}
            case KbSoundGattCommands.BLE_L2_Channel_Param: { return ChannelEnum.L2_CHANNEL;}
            case KbSoundGattCommands.BLE_L11_Channel_Param: { return ChannelEnum.L11_CHANNEL;}
            case KbSoundGattCommands.BLE_L12_Channel_Param: { return ChannelEnum.L12_CHANNEL;}
            case KbSoundGattCommands.BLE_L21_Channel_Param: { return ChannelEnum.L21_CHANNEL;}
            case KbSoundGattCommands.BLE_L22_Channel_Param: { return ChannelEnum.L22_CHANNEL;}
            case KbSoundGattCommands.BLE_Bt_Channel_Param: { return ChannelEnum.BT_CHANNEL;}
            case KbSoundGattCommands.BLE_Dab_Channel_Param: { return ChannelEnum.DAB_CHANNEL;}
            case KbSoundGattCommands.BLE_Mix1_Channel_Param: { return ChannelEnum.Mix1_CHANNEL;}
            case KbSoundGattCommands.BLE_Mix2_Channel_Param: { return ChannelEnum.Mix2_CHANNEL;}
        }

        return ChannelEnum.FM_CHANNEL;
    }

    /**
     * Display label for each equalizer mode; "Off" is both the EQ_Off label and the default for
     * any value without a case.
     */
    public String convertEqualizerEnumToString(EqualizerEnum equalizerEnum) {

        String equalizerString = "Off";

        switch (equalizerEnum) {
            case CLASSICAL: { equalizerString = "Classical"; break;}
            case CLUB: { equalizerString = "Club"; break; }
            case DANCE: { equalizerString = "Dance"; break;}
            case HIP_HOP: { equalizerString = "Hip Hop"; break;}
            case LIVE: { equalizerString = "Live"; break;}
            case PARTY: { equalizerString = "Party"; break;}
            case POP: { equalizerString = "Pop"; break;}
            case ROCK: { equalizerString = "Rock"; break;}
            case SOFT: { equalizerString = "Soft"; break;}
            case SOFT_ROCK: { equalizerString = "Soft Rock"; break;}
            case TECNO: { equalizerString = "Tecno"; break;}
            case LOUDNESS: { equalizerString = "Loudness"; break;}
            case BASS: { equalizerString = "Bass"; break;}
            case TREBLE: { equalizerString = "Treble"; break; }
            case JAZZ: { equalizerString = "Jazz"; break;}
            case RNB: { equalizerString = "Rnb"; break;}
            case EQ_Off: { equalizerString = "Off"; break;}
            case CUSTOM: { equalizerString = "Custom"; break;}

        }

        return equalizerString;
    }

    /**
     * Inverse of getEqualizerId; a byte that matches no constant is reported as EQ_Off. The
     * constants must all differ, or this switch would not compile.
     */
    private EqualizerEnum convertByteToEqualizerMode(int theEqualizerMode) {
        switch(theEqualizerMode) {
            case KbSoundGattCommands.BLE_EQ_Classical_Param: { return EqualizerEnum.CLASSICAL;}
            case KbSoundGattCommands.BLE_EQ_Club_Param: { return EqualizerEnum.CLUB;}
            case KbSoundGattCommands.BLE_EQ_Dance_Param: { return EqualizerEnum.DANCE;}
            case KbSoundGattCommands.BLE_EQ_HipHop_Param: { return EqualizerEnum.HIP_HOP;}
            case KbSoundGattCommands.BLE_EQ_Live_Param: { return EqualizerEnum.LIVE;}
            case KbSoundGattCommands.BLE_EQ_Party_Param: { return EqualizerEnum.PARTY;}
            case KbSoundGattCommands.BLE_EQ_Pop_Param: { return EqualizerEnum.POP;}
            case KbSoundGattCommands.BLE_EQ_Rock_Param: { return EqualizerEnum.ROCK;}
            case KbSoundGattCommands.BLE_EQ_Soft_Param: { return EqualizerEnum.SOFT;}
            case KbSoundGattCommands.BLE_EQ_SoftRock_Param: { return EqualizerEnum.SOFT_ROCK;}
            case KbSoundGattCommands.BLE_EQ_Tecno_Param: { return EqualizerEnum.TECNO;}
            case KbSoundGattCommands.BLE_EQ_Loudness_Param: { return EqualizerEnum.LOUDNESS;}
            case KbSoundGattCommands.BLE_EQ_Bass_Param: { return EqualizerEnum.BASS;}
            case KbSoundGattCommands.BLE_EQ_Treble_Param: { return EqualizerEnum.TREBLE;}
            case KbSoundGattCommands.BLE_EQ_Jazz_Param: { return EqualizerEnum.JAZZ;}
            case KbSoundGattCommands.BLE_EQ_Rnb_Param: { return EqualizerEnum.RNB;}
            case KbSoundGattCommands.BLE_EQ_Off_Param: { return EqualizerEnum.EQ_Off;}
            case KbSoundGattCommands.BLE_EQ_Custom_Param: { return EqualizerEnum.CUSTOM;}

        }

        return EqualizerEnum.EQ_Off;
    }

    /**
     * Applies a standby event to the selected device's state and passes it on; the event command
     * picks master, aux or both. Param1 is the on flag (1 is on, any other value off) and, for the
     * both case, param2 is the aux flag. Only the master case cancels a timeout.
     */
    private void parseStandByEvent(int theSource, KbSoundEventPacket KbSoundEventPacket) {

        CustomAppLog.log("e", TAG5, "parseStandByEvent");

         // A param1 of -1 is taken as a missing value and drops the event, as does a null
         // listener.
         if((mKbSoundEventListner == null) || (KbSoundEventPacket.getParam1() == -1) )
            return;

         // State belongs to whichever device the manager currently has selected; with none
         // selected the event is dropped.
         KbSoundDevice dDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();

         if(dDevice == null)
             return;

        KbSoundDevice.KbSoundState state = dDevice.getState();

        switch (KbSoundEventPacket.getEventCommand()) {

            case KbSoundGattCommands.BLE_Master_StandBy_state_Param: {
                boolean hasMasterOn = KbSoundEventPacket.getParam1() == 1;



                state.setMasterStandByOn(hasMasterOn);
                // send info to UI via Callback
                mKbSoundEventListner.onMasterStandByStateReceived(hasMasterOn);

                cancelCommandTimeout(sCommandIdWithTimeout.GET_MASTER_STAND_BY);
            }
            break;

            case KbSoundGattCommands.BLE_Aux_StandBy_state_Param: {
                boolean hasAuxOn = KbSoundEventPacket.getParam1() == 1;

                state.setAuxStandByOn(hasAuxOn);
                // send info to UI via Callback
                mKbSoundEventListner.onAuxStandByStateReceived(hasAuxOn);
            }
            break;

            case KbSoundGattCommands.BLE_Both_state_Param: {
                boolean hasMasterOn = KbSoundEventPacket.getParam1() == 1;
                boolean hasAuxOn = KbSoundEventPacket.getParam2() == 1;

                // Both flags are stored before the listener runs, so a listener that reads state
                // sees the new values.
                state.setMasterStandByOn(hasMasterOn);
                state.setAuxStandByOn(hasAuxOn);
                mKbSoundEventListner.onBothStandByStateReceived(hasMasterOn, hasAuxOn);
            }
        }
    }

    /**
     * Applies audio events (all-info, volume, equalizer mode, equalizer mask, channel) to the
     * selected device's state, calls the matching listener method and cancels any timeout the
     * event answers.
     */
    private void parseAudioEvent(int theSource, KbSoundEventPacket KbSoundEventPacket) {

        CustomAppLog.log("e", TAG5, "parseAudioEvent");

        if((mKbSoundEventListner == null) ||
                (!KbSoundEventPacket.hasParam1()))
            return;

        KbSoundDevice dDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();

        if(dDevice == null)
            return;

        KbSoundDevice.KbSoundState state = dDevice.getState();

        switch (KbSoundEventPacket.getEventCommand()) {

            case KbSoundGattCommands.BLE_All_Audio_Info_Param:{
                int currentVolume = KbSoundEventPacket.getParam1();
                // In the all-info event param1 is the volume, param2 the channel byte and param3
                // the equalizer byte.
                ChannelEnum currentChannel = convertByteToChannel(KbSoundEventPacket.getParam2());
                EqualizerEnum currentEqualizer = convertByteToEqualizerMode(KbSoundEventPacket.getParam3());

                state.setVolume(currentVolume);
                state.setChannel(currentChannel);
                state.setEqMode(currentEqualizer);
                mKbSoundEventListner.onAllAudioInfoReceived(currentVolume, currentChannel, currentEqualizer);
                cancelCommandTimeout(sCommandIdWithTimeout.GET_ALL_AUDIO_INFO);
                break;
            }

            case KbSoundGattCommands.BLE_Volume_Param: {
                int currentVolume = KbSoundEventPacket.getParam1();

                state.setVolume(currentVolume);
                mKbSoundEventListner.onVolumeReceived(currentVolume);
                break;
            }

            case KbSoundGattCommands.BLE_Eq_Mode_Param: {
                EqualizerEnum currentEqualizer = convertByteToEqualizerMode(KbSoundEventPacket.getParam1());

                state.setEqMode(currentEqualizer);
                mKbSoundEventListner.onEqualizerModeReceived(currentEqualizer);
                break;
            }

            case KbSoundGattCommands.BLE_Eq_Mask_Param: {
                // The payload's string form goes to the listener next to the two masks, and is
                // logged under TAG6.
                String payloadEqMask = Utils.getStringFromBytes(KbSoundEventPacket.getmPayload());
                CustomAppLog.log("i", TAG6, "parseAudioEvent EQUALIZER MASK: " + payloadEqMask);

                int currentEqualizer1 = KbSoundEventPacket.getParam1();
                int currentEqualizer2 = KbSoundEventPacket.getParam2();
                int currentEqualizer3 =  KbSoundEventPacket.getParam3();

                // Integer.toBinaryString drops leading zeros, so a param of 5 gives "101", not
                // "00000101"; param3 is passed on unchanged as the mask sequence.
                String mask1 = Integer.toBinaryString(currentEqualizer1);
                String mask2 = Integer.toBinaryString(currentEqualizer2);
                int masksequence = currentEqualizer3;

                // send equalizer mask only here
                state.updateEqualizerList(mask1, mask2, masksequence);
                mKbSoundEventListner.onEqualizerMaskReceived(payloadEqMask, mask1, mask2);
                cancelCommandTimeout(sCommandIdWithTimeout.GET_EQUALIZER_MASK);
                break;
            }

            case KbSoundGattCommands.BLE_Channel_Param: {
                ChannelEnum currentChannel = convertByteToChannel(KbSoundEventPacket.getParam1());

                state.setChannel(currentChannel);
                mKbSoundEventListner.onChannelReceived(currentChannel);

                // Any channel report, whether or not it answers a set-channel request, cancels the
                // pending timeout for that channel; reports for other channels leave all three
                // running.
                if (currentChannel.equals(ChannelEnum.BT_CHANNEL))
                    cancelCommandTimeout(sCommandIdWithTimeout.SET_CHANNEL_BT);
                else if (currentChannel.equals(ChannelEnum.FM_CHANNEL))
                    cancelCommandTimeout(sCommandIdWithTimeout.SET_CHANNEL_FM);
                else if (currentChannel.equals(ChannelEnum.DAB_CHANNEL))
                    cancelCommandTimeout(sCommandIdWithTimeout.SET_CHANNEL_DAB);

                break;
            }

        }

    }

    private byte[] patchDabServiceName(byte[] payloadServiceNameDab) {
        int serviceNameLength = payloadServiceNameDab.length -1;

        for(int i = 0; i<payloadServiceNameDab.length; i++) {
           if(i>2 && payloadServiceNameDab[i] == 0) {
                serviceNameLength = i;
               break;
           }
        }
        for(int i=serviceNameLength; i<payloadServiceNameDab.length; i++) {
            payloadServiceNameDab[i] = 0;
        }

        return payloadServiceNameDab;
    }

    /**
     * Applies DAB events to the selected device's state and passes them to the listener. The
     * service-complete event updates current, next and previous service together, and a positive
     * service count chains a service-complete request.
     */
    private void parseDabEvent(int theSource, KbSoundEventPacket KbSoundEventPacket) {
        CustomAppLog.log("e", TAG5, "parseDabEvent");
        if((mKbSoundEventListner == null) ||
                (!KbSoundEventPacket.hasParam1()))
            return;

        KbSoundDevice dDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();

        if(dDevice == null)
            return;

        KbSoundDevice.KbSoundState state = dDevice.getState();

        switch (KbSoundEventPacket.getEventCommand()) {

            case KbSoundGattCommands.BLE_All_Dab_Info_Param: {
                // ISO-8859-1 decoding in convertByteToString turns each payload byte into one
                // character.
                String toStringDabAllInfo = convertByteToString(KbSoundEventPacket.getmPayload());
                mKbSoundEventListner.onAllDabInfoReceived(toStringDabAllInfo);
                break;
            }

            case KbSoundGattCommands.BLE_Dab_Service_Param: {
                int currentDabService = KbSoundEventPacket.getParam1();
                // The service index is param1 and the name is decoded from getPayloadP2Offset.
                String serviceName = convertByteToString(KbSoundEventPacket.getPayloadP2Offset());
                state.setDabServiceIndex(currentDabService);
                state.setDabServiceName(serviceName);

                mKbSoundEventListner.onDabServiceReceived(currentDabService, serviceName);
                cancelCommandTimeout(sCommandIdWithTimeout.GET_DAB_SERVICE);

                break;
            }

            case KbSoundGattCommands.BLE_Num_Services_Param: {
                int currentDabNumService = KbSoundEventPacket.getParam1();
                state.setDabNumberServices(currentDabNumService);

                // A positive count chains a service-complete request through the queue; a count of
                // zero or less requests nothing more.
                if(currentDabNumService > 0)
                    getDabAllServices(2);

                mKbSoundEventListner.onDabNumServicesReceived(currentDabNumService);
                break;
            }

            case KbSoundGattCommands.BLE_Dab_Info_Param: {
                int currentDabServiceforInfo = KbSoundEventPacket.getParam1();
                String serviceNameforInfo = convertByteToString(KbSoundEventPacket.getPayloadP2Offset());
                state.setDabServiceIndex(currentDabServiceforInfo);
                state.setDabServiceName(serviceNameforInfo);

                mKbSoundEventListner.onDabInfoReceived(currentDabServiceforInfo, serviceNameforInfo);
                cancelCommandTimeout(sCommandIdWithTimeout.GET_DAB_INFO);

                break;
            }

            case KbSoundGattCommands.BLE_Num_Internal_Fav_Param: {
                int currentDabNumInternalFavorite = KbSoundEventPacket.getParam1();
                state.setDabInternalFavoriteNumber(currentDabNumInternalFavorite);

                mKbSoundEventListner.onDabNumInternalFavReceived(currentDabNumInternalFavorite);
                break;
            }

            case KbSoundGattCommands.BLE_Dab_Ready_Param: {
                boolean isReadyDab = KbSoundEventPacket.getParam1() == 1;
                state.setDabReady(isReadyDab);
                int numTunableServicDabReady1 = KbSoundEventPacket.getParam2();
                // The ready event's param2 overwrites the same service-count field that
                // BLE_Num_Services_Param sets.
                state.setDabNumberServices(numTunableServicDabReady1);

                mKbSoundEventListner.onDabReadyStatusReceived(isReadyDab, numTunableServicDabReady1);
                cancelCommandTimeout(sCommandIdWithTimeout.GET_DAB_READY);
                break;
            }

            case KbSoundGattCommands.BLE_Dab_Next_Service_Param: {
                int currentDabNextService = KbSoundEventPacket.getParam1();
                String serviceNameNextService = convertByteToString(KbSoundEventPacket.getPayloadP2Offset());
                state.setDabNextServiceIndex(currentDabNextService);
                state.setDabNextServiceName(serviceNameNextService);

                mKbSoundEventListner.onDabNextServiceReceived(currentDabNextService, serviceNameNextService);
                cancelCommandTimeout(sCommandIdWithTimeout.GET_DAB_NEXT_SERVICE);

                break;
            }

            case KbSoundGattCommands.BLE_Dab_Previous_Service_Param: {
                int currentDabPreviousService = KbSoundEventPacket.getParam1();
                String serviceNamePreviousService = convertByteToString(KbSoundEventPacket.getPayloadP2Offset());
                state.setDabPreviousServiceIndex(currentDabPreviousService);
                state.setDabPreviousServiceName(serviceNamePreviousService);

                mKbSoundEventListner.onDabPreviousServiceReceived(currentDabPreviousService, serviceNamePreviousService);
                cancelCommandTimeout(sCommandIdWithTimeout.GET_DAB_PREVIOUS_SERVICE);

                break;
            }

            case KbSoundGattCommands.BLE_Dab_Service_Complete_Param: {
                // getDabServiceCompleteEventPacket may return null, in which case this event
                // changes nothing and no listener method runs.
                dabServiceCompleteEventPacket dDabCompletePac = KbSoundEventPacket.getDabServiceCompleteEventPacket();

                if (dDabCompletePac != null) {
                    // Only the first byte of each index payload is read, so each index payload
                    // must hold at least one byte.
                    byte dabServiceIndexComplete = dDabCompletePac.getServiceIndexPayload()[0];
                    byte dabNextServiceIndexComplete = dDabCompletePac.getNextServiceIndexPayload()[0];
                    byte dabPrevServiceIndexComplete = dDabCompletePac.getPrevServiceIndexPayload()[0];

                    String dServiceName = convertByteToString(dDabCompletePac.getServiceNamePayload());
                    String dPrevServiceName = convertByteToString(dDabCompletePac.getPrevServiceNamePayload());
                    String dNextServiceName = convertByteToString(dDabCompletePac.getNextServiceNamePayload());

                    CustomAppLog.log("i", TAG6, "SERVICE NAME HEX:" + Utils.getStringFromBytes(dDabCompletePac.getServiceNamePayload()));
                    CustomAppLog.log("i", TAG6, "PREV SERVICE HEX:" + Utils.getStringFromBytes(dDabCompletePac.getPrevServiceNamePayload()));
                    CustomAppLog.log("i", TAG6, "NEXT SERVICE HEX:" + Utils.getStringFromBytes(dDabCompletePac.getNextServiceNamePayload()));

                    // Removes every character outside printable ASCII 0x20 to 0x7E, which drops
                    // NUL padding and also any ISO-8859-1 accented letter; "Radio\0\0" becomes
                    // "Radio".
                    String dServiceNamePatched = dServiceName.replaceAll("[^\\x20-\\x7e]", "");
                    String dNextServiceNamePatched = dNextServiceName.replaceAll("[^\\x20-\\x7e]", "");
                    String dPrevServiceNamePatched = dPrevServiceName.replaceAll("[^\\x20-\\x7e]", "");

                    state.setDabServiceIndex(dabServiceIndexComplete);
                    state.setDabServiceName(dServiceNamePatched);
                    state.setDabNextServiceIndex(dabNextServiceIndexComplete);
                    state.setDabNextServiceName(dNextServiceNamePatched);
                    state.setDabPreviousServiceIndex(dabPrevServiceIndexComplete);
                    state.setDabPreviousServiceName(dPrevServiceNamePatched);
                    CustomAppLog.log("i", TAG6, "PREVIOUS DAB:" + dPrevServiceNamePatched + " - CURRENT DAB:" + dServiceNamePatched + " - NEXT DAB:" + dNextServiceNamePatched);

                    // The manager's connecting state is changed before the listener runs, so
                    // listener code already sees the new value.
                    KbSoundManager.getInstance().setConnecting(2, false);
                    mKbSoundEventListner.onDabServiceCompleteReceived(dabServiceIndexComplete,
                            dabNextServiceIndexComplete,
                            dabPrevServiceIndexComplete,
                            dServiceNamePatched,
                            dNextServiceNamePatched,
                            dPrevServiceNamePatched);

                }
                break;
            }
        }

    }

    /**
     * Maps the sensitivity byte back to ScanLevelEnum; a byte matching none of the three constants
     * is treated as level 1, the default setFmScanLevel sends.
     */
    private ScanLevelEnum getScanLevelFromCommand(int scanLevelCommand) {

        int currentScanLevel = scanLevelCommand;

        switch (currentScanLevel) {
            case KbSoundGattCommands.BLE_Fm_Scan_Level_1:  {return ScanLevelEnum.SCAN_LEVEL_1;}
            case KbSoundGattCommands.BLE_Fm_Scan_Level_2:  {return ScanLevelEnum.SCAN_LEVEL_2;}
            case KbSoundGattCommands.BLE_Fm_Scan_Level_3:  {return ScanLevelEnum.SCAN_LEVEL_3;}
        }

        return ScanLevelEnum.SCAN_LEVEL_1;
    }

    /**
     * Rebuilds a value from its high and low bytes and puts a decimal point before the last digit:
     * high 3 and low 217 give 0x03D9 = 985, shown as "98.5". The & 0xff masks read each part as
     * unsigned, so -39 in the low part counts as 217.
     */
    private String convertFmFrequencyToString(int currentFrequencyFm_high, int currentFrequencyFm_low){

        int dataFmFreq =  ((currentFrequencyFm_high & 0xff) << 8) | (currentFrequencyFm_low & 0xff);
        CustomAppLog.log("i", TAG6, "convertFmFrequencyToString: " + dataFmFreq);
        String stringFreqFm = Integer.toString(dataFmFreq);
        // A single-digit value gets the point in front of its only digit: 5 becomes ".5" and 0
        // becomes ".0".
        return new StringBuilder(stringFreqFm).insert(stringFreqFm.length() - 1, ".").toString();
    }

    /**
     * Applies FM events (all-info, station, memory, RDS, sensitivity, memory count, ready, forced
     * mono) to the selected device's state and passes each to its listener method.
     */
    private void parseFmEvent(int theSource,  KbSoundEventPacket KbSoundEventPacket) {

        CustomAppLog.log("e", TAG5, "parseFmEvent");

        if((mKbSoundEventListner == null) ||
                (!KbSoundEventPacket.hasParam1()))
            return;

        KbSoundDevice dDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();

        if(dDevice == null)
            return;

        KbSoundDevice.KbSoundState state = dDevice.getState();

        switch (KbSoundEventPacket.getEventCommand()) {

            case KbSoundGattCommands.BLE_All_Fm_Info_Param: {
                // The all-info event carries the scan level in param13 and forced mono in param14,
                // the frequency in param1 (high) and param2 (low), the memory number in param3 and
                // the RDS text from getPayloadRDS.
                ScanLevelEnum currentFmScanLevel =  getScanLevelFromCommand(KbSoundEventPacket.getParam13());
                boolean isForcedMono = KbSoundEventPacket.getParam14() == 1;
                int currentFrequencyFm_high = KbSoundEventPacket.getParam1();
                int currentFrequencyFm_low = KbSoundEventPacket.getParam2();
                int currentFm_MemoryNumber = KbSoundEventPacket.getParam3();
                String stringFreqFm = convertFmFrequencyToString(currentFrequencyFm_high, currentFrequencyFm_low);
                String currentFmRds = convertByteToString(KbSoundEventPacket.getPayloadRDS());

                state.setScanLevel(currentFmScanLevel);
                state.setForcedMono(isForcedMono);
                state.setFm_MemoryNumber(currentFm_MemoryNumber);
                state.setCurrentFM_RDS(currentFmRds);
                state.setFmFrequency(stringFreqFm);

                mKbSoundEventListner.onAllFmInfoReceived(stringFreqFm,
                        currentFm_MemoryNumber,
                        currentFmRds,
                        currentFmScanLevel,
                        isForcedMono);
                cancelCommandTimeout(sCommandIdWithTimeout.GET_ALL_FM_INFO);
                break;
            }


            case KbSoundGattCommands.BLE_Fm_Station_Param: {
                int currentFrequencyFm_high_2 = KbSoundEventPacket.getParam1();
                int currentFrequencyFm_low_2 = KbSoundEventPacket.getParam2();
                String stringFreqFm2 = convertFmFrequencyToString(currentFrequencyFm_high_2, currentFrequencyFm_low_2);
                state.setFmFrequency(stringFreqFm2);
                // Tuning to a station clears the stored RDS text; the next RDS event fills it
                // again.
                state.setCurrentFM_RDS("");

                mKbSoundEventListner.onFmStationReceived(stringFreqFm2);
                break;
            }

            case KbSoundGattCommands.BLE_Memory_Param: {
                int fm_MemoryNumber2 = KbSoundEventPacket.getParam1();
                state.setFm_MemoryNumber(fm_MemoryNumber2);

                mKbSoundEventListner.onFmMemoryReceived(fm_MemoryNumber2);
                break;
            }

            case KbSoundGattCommands.BLE_Rds_Param: {
                // The whole payload is the RDS text, decoded one character per byte.
                String currentFmRds3 = convertByteToString(KbSoundEventPacket.getmPayload());
                state.setCurrentFM_RDS(currentFmRds3);

                mKbSoundEventListner.onFmRDSReceived(currentFmRds3);
                cancelCommandTimeout(sCommandIdWithTimeout.GET_FM_RDS);

                break;
            }

            case KbSoundGattCommands.BLE_Sensitivity_Param: {
                ScanLevelEnum currentScanLevel = getScanLevelFromCommand(KbSoundEventPacket.getParam1());

                state.setScanLevel(currentScanLevel);
                mKbSoundEventListner.onFmScanLevelReceived(currentScanLevel);

            }
            break;

            case KbSoundGattCommands.BLE_NumInternal_Mem_Param: {
                int internalMemoryNumber = KbSoundEventPacket.getParam1();

                state.setFmInternalMemoryCount(internalMemoryNumber);

                mKbSoundEventListner.onFmNumberInternalMemoryReceived(internalMemoryNumber);

            }
            break;

            case KbSoundGattCommands.BLE_Fm_Ready_Param: {
                boolean isFmReady = KbSoundEventPacket.getParam1() == 1;
                state.setFmReady(isFmReady);

                mKbSoundEventListner.onFmReadyStatusReceived(isFmReady);
            }
            break;

            case KbSoundGattCommands.BLE_Forced_Mono_Param: {
                boolean hasForcedMono = KbSoundEventPacket.getParam1() == 1;

                state.setForcedMono(hasForcedMono);

                mKbSoundEventListner.onFmForcedMonoReceived(hasForcedMono);

            }
            break;

        }

    }

    /**
     * Handles the three auto-power state events (master, slave, both) in one case block. With all
     * six params present it stores volume, channel and FM station and sets the enabled flag for
     * the targeted side; with fewer it marks that side disabled.
     */
    private void parseAutoPowerOnEvent(int theSource, KbSoundEventPacket KbSoundEventPacket) {

        CustomAppLog.log("e", TAG5, "parseAutoPowerOnEvent");

        if((mKbSoundEventListner == null) ||
                (!KbSoundEventPacket.hasParam1()))
            return;

        KbSoundDevice dDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();

        if(dDevice == null)
            return;

        KbSoundDevice.KbSoundState state = dDevice.getState();

        switch (KbSoundEventPacket.getEventCommand()) {

            case KbSoundGattCommands.BLE_AutoPower_State_Param:
            case KbSoundGattCommands.BLE_AutoPower_Slave_State_Param:
            case KbSoundGattCommands.BLE_AutoPower_Both_State_Param:
            {
                // Params 2 to 6 must all be present for the detailed form; if any is missing, only
                // the disabled branch below runs.
                if(KbSoundEventPacket.hasParam2() &&
                        KbSoundEventPacket.hasParam3() &&
                        KbSoundEventPacket.hasParam4() &&
                        KbSoundEventPacket.hasParam5() &&
                        KbSoundEventPacket.hasParam6()) {

                    boolean hasAutoPowerOn = KbSoundEventPacket.getParam1() == 1;
                    int currentVolumeAutoPowerOn = KbSoundEventPacket.getParam2();
                    ChannelEnum currentChannelAutoPowerOn = convertByteToChannel(KbSoundEventPacket.getParam3());
                    int serviceDabAutoPowerOn = KbSoundEventPacket.getParam4();
                    int fmHighAutoPowerOn = KbSoundEventPacket.getParam5();
                    int fmLowAutoPowerOn = KbSoundEventPacket.getParam6();

                    // Param5 and param6 are the FM high and low bytes, formatted as in
                    // convertFmFrequencyToString: 3 and 217 give "98.5".
                    String stringStationAutoPowerOn = convertFmFrequencyToString(fmHighAutoPowerOn, fmLowAutoPowerOn);

                    state.setAutoPowerOnChannel(currentChannelAutoPowerOn);
                    state.setAutoPowerOnFmFrequency(stringStationAutoPowerOn);
                    state.setAutoPowerOnVolume(currentVolumeAutoPowerOn);

                    // Volume, channel and station are stored for every target; only the enabled
                    // flags depend on the event command, and the listener gets 0 for master, 1 for
                    // slave and 2 for both.
                    if (KbSoundEventPacket.getEventCommand() == KbSoundGattCommands.BLE_AutoPower_State_Param) {
                        state.setAutoPowerOnMasterEnabled(hasAutoPowerOn);
                        mKbSoundEventListner.onAutoPowerStateReceived(0, hasAutoPowerOn, currentVolumeAutoPowerOn, currentChannelAutoPowerOn, serviceDabAutoPowerOn, stringStationAutoPowerOn);
                    }
                    else if (KbSoundEventPacket.getEventCommand() == KbSoundGattCommands.BLE_AutoPower_Slave_State_Param) {
                        state.setAutoPowerOnSlaveEnabled(hasAutoPowerOn);
                        mKbSoundEventListner.onAutoPowerStateReceived(1, hasAutoPowerOn, currentVolumeAutoPowerOn, currentChannelAutoPowerOn, serviceDabAutoPowerOn, stringStationAutoPowerOn);
                    }
                    else if (KbSoundEventPacket.getEventCommand() == KbSoundGattCommands.BLE_AutoPower_Both_State_Param) {
                        state.setAutoPowerOnSlaveEnabled(hasAutoPowerOn);
                        state.setAutoPowerOnMasterEnabled(hasAutoPowerOn);
                        mKbSoundEventListner.onAutoPowerStateReceived(2, hasAutoPowerOn, currentVolumeAutoPowerOn, currentChannelAutoPowerOn, serviceDabAutoPowerOn, stringStationAutoPowerOn);
                    }
                } else {
                    // Short form: the targeted flags are set to false and the listener is told
                    // auto power is off; volume, channel and station keep their previous values.
                    if (KbSoundEventPacket.getEventCommand() == KbSoundGattCommands.BLE_AutoPower_State_Param) {
                        state.setAutoPowerOnMasterEnabled(false);
                        mKbSoundEventListner.onAutoPowerDisabledReceived(false); }
                    else if (KbSoundEventPacket.getEventCommand() == KbSoundGattCommands.BLE_AutoPower_Slave_State_Param) {
                        state.setAutoPowerOnSlaveEnabled(false);
                        mKbSoundEventListner.onAutoPowerDisabledReceived(false); }
                    else if (KbSoundEventPacket.getEventCommand() == KbSoundGattCommands.BLE_AutoPower_Both_State_Param) {
                        state.setAutoPowerOnSlaveEnabled(false);
                        state.setAutoPowerOnMasterEnabled(false);
                        mKbSoundEventListner.onAutoPowerDisabledReceived(false); }
                }

            }
        }

    }

    /**
     * Decodes the ideal-parameters event into state. Param1 is the ideal flag, param2 volume,
     * param3 channel byte, param4 DAB service, param5 and param6 the FM high and low bytes, and
     * param7 the equalizer byte.
     */
    private void parseIdealParametersEvent(int theSource, KbSoundEventPacket KbSoundEventPacket) {

        CustomAppLog.log("e", TAG5, "parseIdealParametersEvent");
        CustomAppLog.log("e", TAG11, "parseIdealParametersEvent");

        if((mKbSoundEventListner == null) ||
                (!KbSoundEventPacket.hasParam1()))
            return;

        KbSoundDevice dDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();

        if(dDevice == null)
            return;

        KbSoundDevice.KbSoundState state = dDevice.getState();

        switch (KbSoundEventPacket.getEventCommand()) {

            case KbSoundGattCommands.BLE_Get_Ideal_Parameters_Param: {
                boolean hasIdealMode = KbSoundEventPacket.getParam1() == 1;
                int theVolume = KbSoundEventPacket.getParam2();
                ChannelEnum currentChannel = convertByteToChannel(KbSoundEventPacket.getParam3());
                int theDabService = KbSoundEventPacket.getParam4();
                int theCurrentFmFrequency_high = KbSoundEventPacket.getParam5();
                int theCurrentFmFrequency_low = KbSoundEventPacket.getParam6();
                // The same high-then-low byte order that setIdeal sends, so "98.5" stored there
                // reads back as "98.5".
                String theCurrentFmFrequency =  convertFmFrequencyToString(theCurrentFmFrequency_high, theCurrentFmFrequency_low);
                EqualizerEnum currentEqualizerModeEnum = convertByteToEqualizerMode(KbSoundEventPacket.getParam7());

                state.setIdealMode(hasIdealMode);
                state.setVolume(theVolume);
                state.setChannel(currentChannel);
                state.setDabServiceByte(theDabService);
                state.setFmFrequency(theCurrentFmFrequency);
                state.setEqMode(currentEqualizerModeEnum);

                CustomAppLog.log("e", TAG11, "Ideal Mode: " +
                        "hasIdealMode:" + hasIdealMode +
                        " theVolume:" + theVolume +
                        " theChannel:" + currentChannel +
                        " theDabService:" + theDabService +
                        " theFmFreq:" + theCurrentFmFrequency +
                        " theEqualizerMode:" + currentEqualizerModeEnum);

                mKbSoundEventListner.onIdealParametersReceived(hasIdealMode, theVolume, currentChannel, theDabService, theCurrentFmFrequency, currentEqualizerModeEnum);

            }
        }

    }

    /**
     * Stores the track, artist or album text, each decoded from the whole payload; the A2DP
     * complete-status case in parseBluetoothEvent clears all three.
     */
    private void parsePlayBackInfoEvent(int theSource, KbSoundEventPacket KbSoundEventPacket) {

        CustomAppLog.log("e", TAG5, "parsePlayBackInfoEvent");

        CustomAppLog.log("i", TAG6, "-----> parsePlayBackInfoEvent");

        if((mKbSoundEventListner == null) ||
                (!KbSoundEventPacket.hasParam1()))
            return;

        KbSoundDevice dDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();

        if(dDevice == null)
            return;

        KbSoundDevice.KbSoundState state = dDevice.getState();

        switch (KbSoundEventPacket.getEventCommand()) {

            case KbSoundGattCommands.BLE_Get_Track_Param: {
                String trackTitle = convertByteToString(KbSoundEventPacket.getmPayload());

                state.setTrackTitle(trackTitle);
                mKbSoundEventListner.onTrackReceived(trackTitle);
                break;
            }

            case KbSoundGattCommands.BLE_Get_Artist_Param: {
                String artistTitle = convertByteToString(KbSoundEventPacket.getmPayload());

                state.setArtistTitle(artistTitle);
                mKbSoundEventListner.onArtistReceived(artistTitle);
                break;
            }

            case KbSoundGattCommands.BLE_Get_Album_Param: {
                String albumTitle = convertByteToString(KbSoundEventPacket.getmPayload());

                state.setAlbumTitle(albumTitle);
                mKbSoundEventListner.onAlbumReceived(albumTitle);
            }
        }

    }

    /**
     * Handles Bluetooth events: password, id, remote id, link status, password check result and
     * A2DP complete status. The password event runs before the device lookup; every other case
     * needs a selected device.
     */
    private void parseBluetoothEvent(int theSource, KbSoundEventPacket KbSoundEventPacket) {

        CustomAppLog.log("e", TAG5, "parseBluetoothEvent");

        if((mKbSoundEventListner == null) ||
                (!KbSoundEventPacket.hasParam1()))
            return;

        // Because the password is handled before the device lookup, the listener gets it and the
        // timeout is cancelled even with no device selected; state is updated only when one is.
        if(KbSoundEventPacket.getEventCommand() == KbSoundGattCommands.BLE_Get_Password_Param) {

            String currentPassword = convertByteToString(KbSoundEventPacket.getmPayload());

            CustomAppLog.log("e", TAG5, "parseBluetoothEvent BLE_Get_Password_Param received");

            KbSoundDevice dDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();

            if(dDevice != null) {
                dDevice.getState().setBluetoothPassword(currentPassword);
            }

            mKbSoundEventListner.onBluetoothPasswordReceived(currentPassword);
            cancelCommandTimeout(sCommandIdWithTimeout.GET_PASSWORD);
            return;
        }

        KbSoundDevice dDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();

        if(dDevice == null)
            return;

        KbSoundDevice.KbSoundState state = dDevice.getState();

        switch (KbSoundEventPacket.getEventCommand()) {


            case KbSoundGattCommands.BLE_Get_Bluetooth_Id_Param: {
                String currentBluetoothId = convertByteToString(KbSoundEventPacket.getmPayload());
                CustomAppLog.log("e", TAG5, "parseBluetoothEvent BLE_Get_Bluetooth_Id_Param: " + currentBluetoothId);

                state.setBluetoothID(currentBluetoothId);
                // The Bluetooth id is also stored as the device's model number; the manager is
                // asked again and returns the same device as dDevice.
                KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().setModelNumber(currentBluetoothId);

                mKbSoundEventListner.onBluetoothIdReceived(currentBluetoothId);
                break;
            }

            case KbSoundGattCommands.BLE_Get_Remote_Id_Param: {
                String currentRemoteId = convertByteToString(KbSoundEventPacket.getmPayload());
                CustomAppLog.log("e", TAG5, "parseBluetoothEvent BLE_Get_Remote_Id_Param: " + currentRemoteId);

                state.setRemoteID(currentRemoteId);

                mKbSoundEventListner.onRemoteIdReceived(currentRemoteId);
                cancelCommandTimeout(sCommandIdWithTimeout.GET_REMOTE_ID);

                break;
            }

            case KbSoundGattCommands.BLE_Get_Link_Status_Param: {
                boolean currentLinkStatus = KbSoundEventPacket.getParam1() == 1;

                CustomAppLog.log("e", TAG5, "parseBluetoothEvent BLE_Get_Link_Status_Param: " + currentLinkStatus);
                state.setA2DP_Connected(currentLinkStatus);

                mKbSoundEventListner.onBluetoothLinkStatusReceived(currentLinkStatus);
                cancelCommandTimeout(sCommandIdWithTimeout.GET_LINK_STATUS);
            }
            break;


            case KbSoundGattCommands.BLE_Check_Ble_Password_Param: {
                // The match result goes to the listener only; nothing is stored in state.
                boolean passwordMatches = KbSoundEventPacket.getParam1() == 1;
                CustomAppLog.log("e", TAG5, "parseBluetoothEvent BLE_Check_Ble_Password_Param: " + passwordMatches);
                mKbSoundEventListner.onCheckBlePasswordReceived(passwordMatches);
            }
            break;


            case KbSoundGattCommands.BLE_A2dp_Complete_Status_Param: {
                boolean isA2dpConnected = KbSoundEventPacket.getParam1() == 1;
                // The remote id is decoded from getPayloadP2Offset. Track, artist and album are
                // reset, so after any complete-status event they stay empty until playback info
                // events arrive.
                String remoteIdByte = convertByteToString(KbSoundEventPacket.getPayloadP2Offset());
                state.setRemoteID(remoteIdByte);
                state.setA2DP_Connected(isA2dpConnected);

                state.setTrackTitle("");
                state.setArtistTitle("");
                state.setAlbumTitle("");

                mKbSoundEventListner.onA2dpCompleteStatusReceived(isA2dpConnected, remoteIdByte);
            }
            break;
        }

    }

    /**
     * Stores the keep-sound-on flag from param1 == 1 and passes it on.
     */
    private void parseKeepSoundOnEvent(int theSource, KbSoundEventPacket KbSoundEventPacket) {

        CustomAppLog.log("e", TAG5, "parseKeepSoundOnEvent");

        if((mKbSoundEventListner == null) ||
                (!KbSoundEventPacket.hasParam1()))
            return;

        KbSoundDevice dDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();

        if(dDevice == null)
            return;

        KbSoundDevice.KbSoundState state = dDevice.getState();

        switch (KbSoundEventPacket.getEventCommand()) {

            case KbSoundGattCommands.BLE_Get_keep_sound_on_state_Param: {
                boolean hasKeepOn =  KbSoundEventPacket.getParam1() == 1;

                state.setKeepSoundOnEnabled(hasKeepOn);

                mKbSoundEventListner.onKeepSoundOnStateReceived(hasKeepOn);
            }
            break;

        }

    }

    /**
     * Formats three version parts as two-digit fields joined by dots: (1, 2, 15) gives "01.02.15".
     * A value of 100 or more keeps all its digits, so (1, 2, 100) gives "01.02.100".
     */
    private String convertFirmwarePayloadToFirmwareVersion(int major, int minor, int subminor) {

        String toStringMajor = Integer.toString(major);
        String toStringMinor = Integer.toString(minor);
        String toStringSubminor = Integer.toString(subminor);

        String finalString = "";

        if(toStringMajor.length() < 2)
            toStringMajor = "0" + toStringMajor;

        if(toStringMinor.length() < 2)
            toStringMinor = "0" + toStringMinor;

        if(toStringSubminor.length() < 2)
            toStringSubminor = "0" + toStringSubminor;

        finalString = toStringMajor + "." + toStringMinor + "." + toStringSubminor;

        return finalString;
    }

    /**
     * Reports model and firmware events to the listener and cancels their timeouts. Unlike most
     * parsers it does not look up a device first; only the firmware case stores anything, and only
     * when a device and its state exist.
     */
    private void parseDeviceInfoEvent(int theSource, KbSoundEventPacket KbSoundEventPacket) {

        CustomAppLog.log("e", TAG5, "parseDeviceInfoEvent");

        // The decoded string is discarded; the call only writes the payload to the log.
        convertByteToString(KbSoundEventPacket.getmPayload());


        if((mKbSoundEventListner == null) ||
                (!KbSoundEventPacket.hasParam1()))
            return;

        switch (KbSoundEventPacket.getEventCommand()) {

            case KbSoundGattCommands.BLE_Get_Model_And_Firmware_Param: {
                int major = KbSoundEventPacket.getParam1();
                int minor = KbSoundEventPacket.getParam2();
                int subminor = KbSoundEventPacket.getParam3();
                // The model text starts after the first four payload bytes, so the payload must be
                // at least four bytes long or the array size comes out negative.
                byte[] stringModelByte = new byte[KbSoundEventPacket.getmPayload().length-4];
                for(int i=0; i<stringModelByte.length; i++) {
                    stringModelByte[i] = KbSoundEventPacket.getmPayload()[i+4];
                }
                // This model string comes from Utils.getStringFromBytes, while the model-only case
                // below decodes with new String.
                String stringModel = Utils.getStringFromBytes(stringModelByte);

                mKbSoundEventListner.onDeviceModelAndFirmwareRecived(major, minor, subminor, stringModel);
                cancelCommandTimeout(sCommandIdWithTimeout.GET_MODEl_AND_FIRMWARE);

                break;
            }

            case KbSoundGattCommands.BLE_Get_Model_Param: {
                // new String without a charset uses the platform's default charset, unlike
                // convertByteToString, which uses ISO-8859-1.
                String stringModel = new String(KbSoundEventPacket.getEventParamsPayload());

                mKbSoundEventListner.onDeviceModelRecived(stringModel);
                cancelCommandTimeout(sCommandIdWithTimeout.GET_MODEl);
                break;
            }

            case KbSoundGattCommands.BLE_Get_Firmware_Param: {
                int major = KbSoundEventPacket.getParam1();
                int minor = KbSoundEventPacket.getParam2();
                int subminor = KbSoundEventPacket.getParam3();

                String firmwareVersion =
                        convertFirmwarePayloadToFirmwareVersion(major,
                                minor,
                                subminor);

                KbSoundDevice dDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();

                if(dDevice != null) {
                    if(dDevice.getState() != null) {
                        dDevice.getState().setFirmwareNumber(firmwareVersion);
                    }
                }

                mKbSoundEventListner.onDeviceFirmwareRecived(firmwareVersion);
                cancelCommandTimeout(sCommandIdWithTimeout.GET_FIRMWARE);

                break;
            }
        }
    }

    /**
     * Unknown bytes are read as mono, the same default setOutputMode sends.
     */
    private OutputModeEnum convertByteToOutputMode(int outputModePayload) {
        switch (outputModePayload) {
            case KbSoundGattCommands.BLE_Output_Mono_Param: return OutputModeEnum.OUTPUT_MONO;
            case KbSoundGattCommands.BLE_Output_Stereo_Param: return OutputModeEnum.OUTPUT_STEREO;
        }

        return OutputModeEnum.OUTPUT_MONO;
    }

    /**
     * Unknown bytes are read as the minimum level, matching setOutputLevel's default.
     */
    private OutputLevelEnum convertByteToOutputLevel(int outputLevelPayload) {
        switch (outputLevelPayload) {
            case KbSoundGattCommands.BLE_Output_Min_Param: return OutputLevelEnum.OUTPUT_MIN;
            case KbSoundGattCommands.BLE_Output_MedLow_Param: return OutputLevelEnum.OUTPUT_MED_LOW;
            case KbSoundGattCommands.BLE_Output_MedHigh_Param: return OutputLevelEnum.OUTPUT_MED_HIGH;
            case KbSoundGattCommands.BLE_Output_Max_Param: return OutputLevelEnum.OUTPUT_MAX;
        }

        return OutputLevelEnum.OUTPUT_MIN;
    }

    /**
     * Unknown bytes are read as 8 ohm, matching setOutputImpedence's default.
     */
    private OutputImpedanceEnum convertByteToOutputImpedance(int outputImpedancePayload) {
        switch (outputImpedancePayload) {
            case KbSoundGattCommands.BLE_Output_8Ohm_Param: return OutputImpedanceEnum.OUTPUT_8OHM;
            case KbSoundGattCommands.BLE_Output_16Ohm_Param: return OutputImpedanceEnum.OUTPUT_16OHM;
            case KbSoundGattCommands.BLE_Output_Line_Param: return OutputImpedanceEnum.OUTPUT_LINE;
            case KbSoundGattCommands.BLE_Output_Amp_Param: return OutputImpedanceEnum.OUTPUT_AMP;
            case KbSoundGattCommands.BLE_Output_Aux_Param: return OutputImpedanceEnum.OUTPUT_AUX;
        }

        return OutputImpedanceEnum.OUTPUT_8OHM;
    }

    /**
     * Decodes the output mode, level, impedance or aux flag from param1, stores it in the selected
     * device's state and calls the matching listener method.
     */
    private void parseOutputEvent(int theSource, KbSoundEventPacket KbSoundEventPacket) {

        CustomAppLog.log("e", TAG5, "parseOutputEvent");

        if(mKbSoundEventListner == null)
            return;

        KbSoundDevice dDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();

        if(dDevice == null)
            return;

        KbSoundDevice.KbSoundState state = dDevice.getState();

        switch (KbSoundEventPacket.getEventCommand()) {

            case KbSoundGattCommands.BLE_Get_Output_Mode_Param: {
                OutputModeEnum currentMode = convertByteToOutputMode(KbSoundEventPacket.getParam1());

                state.setOutputMode(currentMode);

                mKbSoundEventListner.onOutputModeReceived(currentMode);
            }
            break;

            case KbSoundGattCommands.BLE_Get_Output_Level_Param: {
                OutputLevelEnum currentLevel = convertByteToOutputLevel(KbSoundEventPacket.getParam1());

                state.setOutputLevel(currentLevel);

                mKbSoundEventListner.onOutputLevelReceived(currentLevel);
            }
            break;

            case KbSoundGattCommands.BLE_Get_Output_Impedence_Param: {
                OutputImpedanceEnum currentImpedance = convertByteToOutputImpedance(KbSoundEventPacket.getParam1());

                state.setOutputImpedance(currentImpedance);

                mKbSoundEventListner.onOutputImpedanceReceived(currentImpedance);
            }
            break;

            case KbSoundGattCommands.BLE_Get_Aux_Output_Param: {
                boolean hasAuxOutputEnabled = KbSoundEventPacket.getParam1() == 1;

                state.setAuxOutPutEnabled(hasAuxOutputEnabled);

                mKbSoundEventListner.onAuxOutputStateReceived(hasAuxOutputEnabled);
            }
            break;
        }

    }

    /**
     * Unknown bytes are read as mono, matching setInputMode's default.
     */
    private InputModeEnum convertByteToInputMode(int inputModePayload) {
        switch (inputModePayload) {
            case KbSoundGattCommands.BLE_Input_Mono_Param: return InputModeEnum.INPUT_MONO;
            case KbSoundGattCommands.BLE_Input_Stereo_Param: return InputModeEnum.INPUT_STEREO;
            case KbSoundGattCommands.BLE_Input_Mix_Param: return InputModeEnum.INPUT_MIX;
        }

        return InputModeEnum.INPUT_MONO;
    }

    /**
     * Unknown bytes are read as normal, matching setInputLevel's default.
     */
    private InputLevelEnum convertByteToInputLevel(int inputLevelPayload) {
        switch (inputLevelPayload) {
            case KbSoundGattCommands.BLE_Input_Normal_Param: return InputLevelEnum.INPUT_NORMAL;
            case KbSoundGattCommands.BLE_Input_Professional_Param: return InputLevelEnum.INPUT_PROFESSIONAL;
            case KbSoundGattCommands.BLE_Input_Other_Param: return InputLevelEnum.INPUT_OTHER;
        }

        return InputLevelEnum.INPUT_NORMAL;
    }

    /**
     * Handles line-input events. The count event carries only param1; the mode, level and label
     * events carry the input index in param1 and the value in param2 or after it, and state stores
     * each value under that index.
     */
    private void parseLineInputEvent(int theSource, KbSoundEventPacket KbSoundEventPacket) {

        CustomAppLog.log("e", TAG5, "parseLineInputEvent");

        if((mKbSoundEventListner == null) ||
                (!KbSoundEventPacket.hasParam1()))
            return;

        KbSoundDevice dDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();

        if(dDevice == null)
            return;

        KbSoundDevice.KbSoundState state = dDevice.getState();

        switch (KbSoundEventPacket.getEventCommand()) {

            case KbSoundGattCommands.BLE_Get_Num_Line_Inputs_Param: {
                if(KbSoundEventPacket.hasParam1()) {
                    int currentNumberInputs = KbSoundEventPacket.getParam1();

                    state.setNumberOfLineInputs(currentNumberInputs);
                    mKbSoundEventListner.onNumberLineInputsReceived(currentNumberInputs);
                }
            }
            break;

            case KbSoundGattCommands.BLE_Get_Input_Mode_Param:  {
                if(KbSoundEventPacket.hasParam1() && KbSoundEventPacket.hasParam2()) {
                    int currentMapInput = KbSoundEventPacket.getParam1();
                    InputModeEnum currentMapMode = convertByteToInputMode(KbSoundEventPacket.getParam2());

                    state.setInputModeHashMap(currentMapInput, currentMapMode);
                    mKbSoundEventListner.onInputModeReceived(currentMapInput, currentMapMode);
                }
            }
            break;

            case KbSoundGattCommands.BLE_Get_Input_Level_Param:  {
                if(KbSoundEventPacket.hasParam1() && KbSoundEventPacket.hasParam2()) {
                    int currentLevelInput = KbSoundEventPacket.getParam1();
                    InputLevelEnum currentLevelInputLevel = convertByteToInputLevel(KbSoundEventPacket.getParam2());

                    state.setInputLevelHashMap(currentLevelInput, currentLevelInputLevel);
                    mKbSoundEventListner.onInputLevelReceived(currentLevelInput, currentLevelInputLevel);
                }
            }
            break;

            case KbSoundGattCommands.BLE_Get_Input_Label_Param: {
                if(KbSoundEventPacket.hasParam1() && KbSoundEventPacket.hasParam2()) {
                    int currentEnableInput = KbSoundEventPacket.getParam1();
                    String inputLabelString = convertByteToString(KbSoundEventPacket.getPayloadP2Offset());

                    state.setInputLabelHashMap(currentEnableInput, inputLabelString);
                    mKbSoundEventListner.onInputLabelReceived(currentEnableInput, inputLabelString);
                }
            }
            break;

        }
    }

    /**
     * Handles IR events: status, LED, string, frequency, no-op, byte, ok and process duration.
     * Each case except the no-op stores its value in state before calling the listener.
     */
    private void parseIREvent(int theSource, KbSoundEventPacket KbSoundEventPacket) {

        CustomAppLog.log("e", TAG5, "parseIREvent");

        if((mKbSoundEventListner == null) ||
                (!KbSoundEventPacket.hasParam1()))
            return;

        KbSoundDevice dDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();

        if(dDevice == null)
            return;

        KbSoundDevice.KbSoundState state = dDevice.getState();

        switch (KbSoundEventPacket.getEventCommand()) {

            case KbSoundGattCommands.BLE_Get_Ir_Status_Param: {
                boolean isIr_Enabled = KbSoundEventPacket.getParam1() == 1;

                state.setIR_Enabled(isIr_Enabled);
                mKbSoundEventListner.onIRStatusReceived(isIr_Enabled);
            }
            break;

            case KbSoundGattCommands.BLE_Get_Ir_Led_Param: {
                boolean irLedOn = KbSoundEventPacket.getParam1() == 1;

                state.setIR_Led_On(irLedOn);
                mKbSoundEventListner.onIRLedReceived(irLedOn);
            }
            break;

            case KbSoundGattCommands.BLE_Get_Ir_String_Param: {
                String irString = convertByteToString(KbSoundEventPacket.getmPayload());

                state.setIrString(irString);
                mKbSoundEventListner.onIRStringReceived(irString);
            }
            break;

            case KbSoundGattCommands.BLE_Get_Ir_Freq_Param: {
                // The IR frequency reuses the FM formatter, so params 0 and 38 give 38, shown as
                // "3.8".
                String irFrequency = convertFmFrequencyToString(KbSoundEventPacket.getParam1(),
                        KbSoundEventPacket.getParam2());

                state.setIrFrequency(irFrequency);
                mKbSoundEventListner.onIRFrequencyReceived(irFrequency);
            }
            break;

            case KbSoundGattCommands.BLE_Get_Ir_Nop_Param: {
                mKbSoundEventListner.onIRNopReceived();
            }
            break;

            case KbSoundGattCommands.BLE_Get_Ir_Byte_Param: {
                int irByte = KbSoundEventPacket.getParam1();

                state.setIrByte(irByte);
                mKbSoundEventListner.onIRByteReceived(irByte);
            }
            break;

            case KbSoundGattCommands.BLE_Get_Ir_Ok_Param: {
                boolean irOk = KbSoundEventPacket.getParam1() == 1;

                state.setIR_OK(irOk);
                mKbSoundEventListner.onIROkReceived(irOk);
            }
            break;

            case KbSoundGattCommands.BLE_Get_Ir_Process_Param: {
                int irProcess = KbSoundEventPacket.getParam1();

                state.setIrProcessDuration(irProcess);
                mKbSoundEventListner.onIRProcessReceived(irProcess);
            }
            break;

        }
    }

    /**
     * Applies the boot-info event, which bundles most settings in one packet. It gets the device
     * from the manager by model and device id, writes firmware, password, ids, link, output, IR,
     * standby, volume, channel, equalizer, mask and auto-power fields into its state, and calls
     * onAllInfoReceived once at the end.
     */
    private void parseAllCommandsEvent(int theSource, KbSoundEventPacket KbSoundEventPacket) {

        CustomAppLog.log("e", TAG12, "parseAllCommandsEvent");

        // Logging runs before the null checks, so the boot fields are logged even when no listener
        // is set.
        logAllCommandsEvent(KbSoundEventPacket);

        bootInfoEventPacket dBootInfo = KbSoundEventPacket.getBootInfoEventPacket();

        if((mKbSoundEventListner == null) || dBootInfo == null)
            return;

        String theModel = convertByteToString(dBootInfo.getModelPayload());
        String theDeviceID = convertByteToString(dBootInfo.getDeviceIdPayload());
        CustomAppLog.log("e", TAG12, "----> theModel: " + theModel);

        // Unlike the other parsers, this looks the device up from the event's model and id through
        // selectKbSoundDevice instead of using the currently selected device.
        KbSoundDevice dDevice = KbSoundManager.getInstance().selectKbSoundDevice(theModel, theDeviceID);

        if(dDevice == null)
            return;

        KbSoundDevice.KbSoundState state = dDevice.getState();

        // Each firmware byte widens to an int before formatting, so {1, 2, 15} gives "01.02.15".
        String firmwareVersion = convertFirmwarePayloadToFirmwareVersion(dBootInfo.getFirmwarePayload()[0],
                dBootInfo.getFirmwarePayload()[1],
                dBootInfo.getFirmwarePayload()[2]);

        state.setFirmwareNumber(firmwareVersion);

        String btPassword = convertByteToString(dBootInfo.getBtPasswordPayload());

        state.setBluetoothPassword(btPassword);

        CustomAppLog.log("e", TAG12, "----> theDeviceID: " + theDeviceID);
        state.setBluetoothID(theDeviceID);

        // Single-byte flags count as true only when the byte is exactly 1.
        boolean a2dpLinkStatus = dBootInfo.getA2DP_LinkStatusPayload()[0] == 1;

        state.setA2DP_Connected(a2dpLinkStatus);

        String theRemoteID = convertByteToString(dBootInfo.getRemoteIdPayload());
        CustomAppLog.log("e", TAG12, "----> theRemoteID: " + theRemoteID);
        state.setRemoteID(theRemoteID);

        boolean auxOutput = dBootInfo.getAuxOutputPayload()[0] == 1;

        state.setAuxOutPutEnabled(auxOutput);


        OutputModeEnum currentMode = convertByteToOutputMode(dBootInfo.getMonoStereoPayload()[0]);

        state.setOutputMode(currentMode);

        OutputLevelEnum currentLevel = convertByteToOutputLevel(dBootInfo.getOutputLevelPayload()[0]);

        state.setOutputLevel(currentLevel);

        boolean irStatus = dBootInfo.getIrStatusPayload()[0] == 1;

        state.setIR_Enabled(irStatus);

        boolean masterOn = dBootInfo.getStandByMasterPayload()[0] == 1;

        state.setMasterStandByOn(masterOn);

        boolean auxOn = dBootInfo.getStandBySlavePayload()[0] == 1;

        state.setAuxStandByOn(auxOn);


        int Volume = dBootInfo.getVolumePayload()[0];
        state.setVolume(Volume);

        ChannelEnum currentChannel = convertByteToChannel(dBootInfo.getChannelPayload()[0]);
        state.setChannel(currentChannel);

        EqualizerEnum currentEqualizer = convertByteToEqualizerMode(dBootInfo.getEqualizerPayload()[0]);
        state.setEqMode(currentEqualizer);


        // The first three mask bytes are used the same way as param1, param2 and param3 in
        // parseAudioEvent's mask case.
        int currentEqualizer1 = dBootInfo.getEqualizerMaskPayload()[0];
        int currentEqualizer2 = dBootInfo.getEqualizerMaskPayload()[1];
        int currentEqualizer3 = dBootInfo.getEqualizerMaskPayload()[2];

        String mask1 = Integer.toBinaryString(currentEqualizer1);
        String mask2 = Integer.toBinaryString(currentEqualizer2);
        int masksequence = currentEqualizer3;

        state.updateEqualizerList(mask1, mask2, masksequence);

        boolean AutoPowerOnMaster = dBootInfo.getAutoPowerStateMasterPayload()[0] == 1;
        boolean AutoPowerOnSlave = dBootInfo.getAutoPowerStateSlavePayload()[0] == 1;

        state.setAutoPowerOnMasterEnabled(AutoPowerOnMaster);
        state.setAutoPowerOnSlaveEnabled(AutoPowerOnSlave);


        // The four auto-power detail payloads are optional and each is applied only when present;
        // every field read above must be present, because it is read without a check.
        if(dBootInfo.getAutoPowerVolumePayload() != null)
            state.setAutoPowerOnVolume(dBootInfo.getAutoPowerVolumePayload()[0]);

        if(dBootInfo.getAutoPowerChannelPayload() != null)
            state.setAutoPowerOnChannel(convertByteToChannel(dBootInfo.getAutoPowerChannelPayload()[0]));


        if(dBootInfo.getAutoPowerServiceDabPayload() != null)
            state.setAutoPowerOnDabService(dBootInfo.getAutoPowerServiceDabPayload()[0]);


        // Byte 0 of the station payload is the high byte and byte 1 the low byte.
        if(dBootInfo.getAutoPowerStationFmPayload() != null)
            state.setAutoPowerOnFmFrequency(convertFmFrequencyToString(dBootInfo.getAutoPowerStationFmPayload()[0],
                dBootInfo.getAutoPowerStationFmPayload()[1]));

        // all callbacks
        mKbSoundEventListner.onAllInfoReceived();

    }

    /**
     * Logs each boot field in string form; it does nothing when the event has no boot info.
     */
    private void logAllCommandsEvent(KbSoundEventPacket KbSoundEventPacket) {
        bootInfoEventPacket dBootInfo = KbSoundEventPacket.getBootInfoEventPacket();
        if(dBootInfo == null)
            return;
        CustomAppLog.log("i", TAG12, "Model: " + Utils.getStringFromBytes(dBootInfo.getModelPayload()));
        CustomAppLog.log("i", TAG12, "Firmware: " + Utils.getStringFromBytes(dBootInfo.getFirmwarePayload()));
        CustomAppLog.log("i", TAG12, "Device Id: " + Utils.getStringFromBytes(dBootInfo.getDeviceIdPayload()));
        CustomAppLog.log("i", TAG12, "A2DP Link Status: " + Utils.getStringFromBytes(dBootInfo.getA2DP_LinkStatusPayload()));
        CustomAppLog.log("i", TAG12, "Remote ID: " + Utils.getStringFromBytes(dBootInfo.getRemoteIdPayload()));
        CustomAppLog.log("i", TAG12, "Aux Output: " + Utils.getStringFromBytes(dBootInfo.getAuxOutputPayload()));
        CustomAppLog.log("i", TAG12, "Mono Stereo: " + Utils.getStringFromBytes(dBootInfo.getMonoStereoPayload()));
        CustomAppLog.log("i", TAG12, "Output Level: " + Utils.getStringFromBytes(dBootInfo.getOutputLevelPayload()));
        CustomAppLog.log("i", TAG12, "Ir Status: " + Utils.getStringFromBytes(dBootInfo.getIrStatusPayload()));
        CustomAppLog.log("i", TAG12, "Stand By Master: " + Utils.getStringFromBytes(dBootInfo.getStandByMasterPayload()));
        CustomAppLog.log("i", TAG12, "Stand By Slave: " + Utils.getStringFromBytes(dBootInfo.getStandBySlavePayload()));
        CustomAppLog.log("i", TAG12, "Volume: " + Utils.getStringFromBytes(dBootInfo.getVolumePayload()));
        CustomAppLog.log("i", TAG12, "Channel: " + Utils.getStringFromBytes(dBootInfo.getChannelPayload()));
        CustomAppLog.log("i", TAG12, "Equalizer: " + Utils.getStringFromBytes(dBootInfo.getEqualizerPayload()));
        CustomAppLog.log("i", TAG12, "Equalizer Mask: " + Utils.getStringFromBytes(dBootInfo.getEqualizerMaskPayload()));
        CustomAppLog.log("i", TAG12, "AutoPower State Master: " + Utils.getStringFromBytes(dBootInfo.getAutoPowerStateMasterPayload()));
        CustomAppLog.log("i", TAG12, "AutoPower State Slave: " + Utils.getStringFromBytes(dBootInfo.getAutoPowerStateSlavePayload()));
        CustomAppLog.log("i", TAG12, "AutoPower Volume: " + Utils.getStringFromBytes(dBootInfo.getAutoPowerVolumePayload()));
        CustomAppLog.log("i", TAG12, "AutoPower Channel: " + Utils.getStringFromBytes(dBootInfo.getAutoPowerChannelPayload()));
        CustomAppLog.log("i", TAG12, "AutoPower DAB: " + Utils.getStringFromBytes(dBootInfo.getAutoPowerServiceDabPayload()));
        CustomAppLog.log("i", TAG12, "AutoPower FM Station: " + Utils.getStringFromBytes(dBootInfo.getAutoPowerStationFmPayload()));
    }

    /**
     * Cancels the pending timeout for one request kind by clearing every message on its Handler;
     * UNKNOWN, or a kind with nothing pending, does nothing.
     */
    private void cancelCommandTimeout(sCommandIdWithTimeout mCommandId) {

        switch(mCommandId)
        {
            case SET_CHANNEL_FM:
            {
                if (mSetChannelFmTimeOutHandler != null)
                {
                    CustomAppLog.log("i", TAG10, "cancelCommandTimeout SET_CHANNEL_FM");
                    mSetChannelFmTimeOutHandler.removeCallbacksAndMessages(null);
                }
            } break;
            case SET_CHANNEL_DAB:
            {
                if (mSetChannelDabTimeOutHandler != null)
                {
                    CustomAppLog.log("i", TAG10, "cancelCommandTimeout SET_CHANNEL_DAB");
                    mSetChannelDabTimeOutHandler.removeCallbacksAndMessages(null);
                }
            } break;
            case SET_CHANNEL_BT:
            {
                if (mSetChannelBtTimeOutHandler != null)
                {
                    CustomAppLog.log("i", TAG10, "cancelCommandTimeout SET_CHANNEL_BT");
                    mSetChannelBtTimeOutHandler.removeCallbacksAndMessages(null);
                }
            } break;

            case GET_MASTER_STAND_BY:
            {
                if(mMasterStandByStateTimeOutHandler != null)
                    mMasterStandByStateTimeOutHandler.removeCallbacksAndMessages(null);
            }
            break;

            case GET_ALL_AUDIO_INFO:
            {
                if(mAllAudioInfoTimeoutHandler != null)
                    mAllAudioInfoTimeoutHandler.removeCallbacksAndMessages(null);
            }
            break;

            case GET_ALL_FM_INFO:
            {
                if(mAllFmInfoTimeoutHandler != null)
                    mAllFmInfoTimeoutHandler.removeCallbacksAndMessages(null);
            }
            break;

            case GET_FM_RDS:
            {
                if(mFmRDSTimeoutTimeOutHandler != null)
                    mFmRDSTimeoutTimeOutHandler.removeCallbacksAndMessages(null);
            }
            break;

            case GET_LINK_STATUS:
            {
                if(mLinkStatusTimeoutHandler != null)
                    mLinkStatusTimeoutHandler.removeCallbacksAndMessages(null);
            }
            break;

            case GET_REMOTE_ID:
            {
                if(mRemoteIdTimeoutHandler != null)
                    mRemoteIdTimeoutHandler.removeCallbacksAndMessages(null);
            }
            break;

            case GET_PASSWORD:
            {
                if(mPasswordTimeoutHandler != null)
                    mPasswordTimeoutHandler.removeCallbacksAndMessages(null);
            }
            break;

            case GET_DAB_READY:
            {
                if(mDabReadyStatusTimeoutHandler != null)
                    mDabReadyStatusTimeoutHandler.removeCallbacksAndMessages(null);
            }
            break;

            case GET_DAB_SERVICE:
            {
                if(mDabServiceTimeoutHandler != null)
                    mDabServiceTimeoutHandler.removeCallbacksAndMessages(null);
            }
            break;

            case GET_DAB_INFO:
            {
                if(mDabInfoTimeoutHandler != null)
                    mDabInfoTimeoutHandler.removeCallbacksAndMessages(null);
            }
            break;

            case GET_DAB_PREVIOUS_SERVICE:
            {
                if(mDabPreviousServiceTimeoutHandler != null)
                    mDabPreviousServiceTimeoutHandler.removeCallbacksAndMessages(null);
            }
            break;

            case GET_DAB_NEXT_SERVICE:
            {
                if(mDabDabNextServiceTimeoutHandler != null)
                    mDabDabNextServiceTimeoutHandler.removeCallbacksAndMessages(null);
            }
            break;

            case GET_EQUALIZER_MASK:
            {
                if(mEqualizerMaskTimeoutHandler != null)
                    mEqualizerMaskTimeoutHandler.removeCallbacksAndMessages(null);
            }
            break;

            case GET_MODEl:
            {
                if(mModelTimeoutHandler != null)
                    mModelTimeoutHandler.removeCallbacksAndMessages(null);
            }
            break;

            case GET_MODEl_AND_FIRMWARE:
            {
                if(mModelandFirmwareTimeoutHandler != null)
                    mModelandFirmwareTimeoutHandler.removeCallbacksAndMessages(null);
            }
            break;

            case GET_FIRMWARE:
            {
                if(mFirmwareTimeoutHandler != null)
                    mFirmwareTimeoutHandler.removeCallbacksAndMessages(null);
            }
            break;
        }
    }

    /**
     * Arms a 3 s timeout for the given request kind and replaces any still pending for it. The
     * three channel kinds also clear each other, so only the latest channel change can time out;
     * UNKNOWN matches no case and arms nothing.
     */
    private void handleCommandTimeout(sCommandIdWithTimeout mCommandId) {
        CustomAppLog.log("e", TAG9, "handleCommandTimeout: " + mCommandId);
        switch(mCommandId)
        {
            case SET_CHANNEL_FM:
            {
                if (mSetChannelFmTimeOutHandler == null)
                {
                    mSetChannelFmTimeOutHandler = new Handler();
                }
                mSetChannelBtTimeOutHandler.removeCallbacksAndMessages(null);
                mSetChannelDabTimeOutHandler.removeCallbacksAndMessages(null);
                mSetChannelFmTimeOutHandler.removeCallbacksAndMessages(null);
                CustomAppLog.log("i", TAG10, "handleCommandTimeout SET_CHANNEL_FM");
                // Calls onChannelFmTimeout after 3 s unless parseAudioEvent reports the FM channel
                // first.
                mSetChannelFmTimeOutHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run() {
                        if (mKbSoundCommandTimeoutListener != null)
                        {
                            CustomAppLog.log("i", TAG10, "DO ACTION onChannelFmTimeout SET_CHANNEL_FM");
                            mKbSoundCommandTimeoutListener.onChannelFmTimeout();
                        }
                    }
                }, COMMAND_TIMEOUT);
            }
            break;


            case SET_CHANNEL_DAB:
            {
                if (mSetChannelDabTimeOutHandler == null)
                {
                    mSetChannelDabTimeOutHandler = new Handler();
                }
                mSetChannelBtTimeOutHandler.removeCallbacksAndMessages(null);
                mSetChannelDabTimeOutHandler.removeCallbacksAndMessages(null);
                mSetChannelFmTimeOutHandler.removeCallbacksAndMessages(null);
                CustomAppLog.log("i", TAG10, "handleCommandTimeout SET_CHANNEL_DAB");
                // Calls onChannelDabTimeout after 3 s unless a DAB channel report comes in first.
                mSetChannelDabTimeOutHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run() {

                        if (mKbSoundCommandTimeoutListener != null)
                        {
                            CustomAppLog.log("i", TAG10, "DO ACTION onChannelDabTimeout SET_CHANNEL_DAB");
                            mKbSoundCommandTimeoutListener.onChannelDabTimeout();
                        }
                    }
                }, COMMAND_TIMEOUT);
            }
            break;

            case SET_CHANNEL_BT:
            {
                if (mSetChannelBtTimeOutHandler == null)
                {
                    mSetChannelBtTimeOutHandler = new Handler();
                }
                mSetChannelBtTimeOutHandler.removeCallbacksAndMessages(null);
                mSetChannelDabTimeOutHandler.removeCallbacksAndMessages(null);
                mSetChannelFmTimeOutHandler.removeCallbacksAndMessages(null);
                CustomAppLog.log("i", TAG10, "handleCommandTimeout SET_CHANNEL_BT");
                // Calls onChannelBtTimeout after 3 s unless a BT channel report comes in first.
                mSetChannelBtTimeOutHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run() {

                        if (mKbSoundCommandTimeoutListener != null)
                        {
                            CustomAppLog.log("i", TAG10, "DO ACTION onChannelBtTimeout SET_CHANNEL_BT");
                            mKbSoundCommandTimeoutListener.onChannelBtTimeout();
                        }
                    }
                }, COMMAND_TIMEOUT);
            }
            break;

            case GET_MASTER_STAND_BY:
            {
                if(mMasterStandByStateTimeOutHandler == null)
                    mMasterStandByStateTimeOutHandler = new Handler();

                mMasterStandByStateTimeOutHandler.removeCallbacksAndMessages(null);
                // Cancelled by the master case in parseStandByEvent.
                mMasterStandByStateTimeOutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mKbSoundCommandTimeoutListener != null)
                            mKbSoundCommandTimeoutListener.onMasterStandByStateTimeOut();
                    }
                }, COMMAND_TIMEOUT);
            }
            break;

            case GET_FM_RDS:
            {
                if(mFmRDSTimeoutTimeOutHandler == null)
                    mFmRDSTimeoutTimeOutHandler = new Handler();

                mFmRDSTimeoutTimeOutHandler.removeCallbacksAndMessages(null);
                // Cancelled by parseFmEvent's RDS case.
                mFmRDSTimeoutTimeOutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mKbSoundCommandTimeoutListener != null)
                            mKbSoundCommandTimeoutListener.onFmRDSTimeout();
                    }
                }, COMMAND_TIMEOUT);
            }
            break;


            case GET_DAB_INFO:
            {
                if(mDabInfoTimeoutHandler == null)
                    mDabInfoTimeoutHandler = new Handler();

                mDabInfoTimeoutHandler.removeCallbacksAndMessages(null);
                // Cancelled by parseDabEvent's info case.
                mDabInfoTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mKbSoundCommandTimeoutListener != null)
                            mKbSoundCommandTimeoutListener.onDabInfoTimeout();
                    }
                }, COMMAND_TIMEOUT);
            }
            break;

            case GET_DAB_READY:
            {
                if(mDabReadyStatusTimeoutHandler == null)
                    mDabReadyStatusTimeoutHandler = new Handler();

                mDabReadyStatusTimeoutHandler.removeCallbacksAndMessages(null);
                // Cancelled by parseDabEvent's ready case.
                mDabReadyStatusTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mKbSoundCommandTimeoutListener != null)
                            mKbSoundCommandTimeoutListener.onDabReadyStatusTimeout();
                    }
                }, COMMAND_TIMEOUT);
            }
            break;

            case GET_ALL_FM_INFO:
            {
                if(mAllFmInfoTimeoutHandler == null)
                    mAllFmInfoTimeoutHandler = new Handler();

                mAllFmInfoTimeoutHandler.removeCallbacksAndMessages(null);
                // Cancelled by parseFmEvent's all-info case.
                mAllFmInfoTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mKbSoundCommandTimeoutListener != null)
                            mKbSoundCommandTimeoutListener.onAllFmInfoTimeout();
                    }
                }, COMMAND_TIMEOUT);
            }
            break;

            case GET_REMOTE_ID:
            {
                if(mRemoteIdTimeoutHandler == null)
                    mRemoteIdTimeoutHandler = new Handler();

                mRemoteIdTimeoutHandler.removeCallbacksAndMessages(null);
                // Cancelled by parseBluetoothEvent's remote id case.
                mRemoteIdTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mKbSoundCommandTimeoutListener != null)
                            mKbSoundCommandTimeoutListener.onRemoteIdTimeout();
                    }
                }, COMMAND_TIMEOUT);
            }
            break;

            case GET_PASSWORD:
            {
                if(mPasswordTimeoutHandler == null)
                    mPasswordTimeoutHandler = new Handler();

                mPasswordTimeoutHandler.removeCallbacksAndMessages(null);
                // Cancelled when parseBluetoothEvent handles the password event, which it does
                // even with no device selected.
                mPasswordTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mKbSoundCommandTimeoutListener != null)
                            mKbSoundCommandTimeoutListener.onPasswordTimeout();
                    }
                }, COMMAND_TIMEOUT);
            }
            break;

            case GET_DAB_SERVICE:
            {
                if(mDabServiceTimeoutHandler == null)
                    mDabServiceTimeoutHandler = new Handler();

                mDabServiceTimeoutHandler.removeCallbacksAndMessages(null);
                // Cancelled by parseDabEvent's service case.
                mDabServiceTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mKbSoundCommandTimeoutListener != null)
                            mKbSoundCommandTimeoutListener.onDabServiceTimeout();
                    }
                }, COMMAND_TIMEOUT);
            }
            break;

            case GET_LINK_STATUS:
            {
                if(mLinkStatusTimeoutHandler == null)
                    mLinkStatusTimeoutHandler = new Handler();

                mLinkStatusTimeoutHandler.removeCallbacksAndMessages(null);
                // Cancelled by parseBluetoothEvent's link status case.
                mLinkStatusTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mKbSoundCommandTimeoutListener != null)
                            mKbSoundCommandTimeoutListener.onLinkStatusTimeout();
                    }
                }, COMMAND_TIMEOUT);

            }
            break;

            case GET_ALL_AUDIO_INFO:
            {
                if(mAllAudioInfoTimeoutHandler == null)
                    mAllAudioInfoTimeoutHandler = new Handler();

                mAllAudioInfoTimeoutHandler.removeCallbacksAndMessages(null);
                // Cancelled by parseAudioEvent's all-info case.
                mAllAudioInfoTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mKbSoundCommandTimeoutListener != null)
                            mKbSoundCommandTimeoutListener.onAllAudioInfoTimeout();
                    }
                }, COMMAND_TIMEOUT);

            }
            break;

            case GET_EQUALIZER_MASK:
            {
                if(mEqualizerMaskTimeoutHandler == null)
                    mEqualizerMaskTimeoutHandler = new Handler();

                mEqualizerMaskTimeoutHandler.removeCallbacksAndMessages(null);
                // Cancelled by parseAudioEvent's mask case.
                mEqualizerMaskTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mKbSoundCommandTimeoutListener != null)
                            mKbSoundCommandTimeoutListener.onEqualizerMaskTimeout();
                    }
                }, COMMAND_TIMEOUT);
            }
            break;

            case GET_DAB_NEXT_SERVICE:
            {
                if(mDabDabNextServiceTimeoutHandler == null)
                    mDabDabNextServiceTimeoutHandler = new Handler();

                mDabDabNextServiceTimeoutHandler.removeCallbacksAndMessages(null);
                // Cancelled by parseDabEvent's next-service case.
                mDabDabNextServiceTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mKbSoundCommandTimeoutListener != null)
                            mKbSoundCommandTimeoutListener.onDabDabNextServiceTimeout();
                    }
                }, COMMAND_TIMEOUT);

            }
            break;

            case GET_DAB_PREVIOUS_SERVICE:
            {
                if(mDabPreviousServiceTimeoutHandler == null)
                    mDabPreviousServiceTimeoutHandler = new Handler();

                mDabPreviousServiceTimeoutHandler.removeCallbacksAndMessages(null);
                // Cancelled by parseDabEvent's previous-service case.
                mDabPreviousServiceTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mKbSoundCommandTimeoutListener != null)
                            mKbSoundCommandTimeoutListener.onDabPreviousServiceTimeout();
                    }
                }, COMMAND_TIMEOUT);

            }
            break;

            case GET_MODEl:
            {
                if(mModelTimeoutHandler == null)
                    mModelTimeoutHandler = new Handler();

                mModelTimeoutHandler.removeCallbacksAndMessages(null);
                // Cancelled by parseDeviceInfoEvent's model case.
                mModelTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mKbSoundCommandTimeoutListener != null)
                            mKbSoundCommandTimeoutListener.onModelTimeout();
                    }
                }, COMMAND_TIMEOUT);

            }
            break;

            case GET_MODEl_AND_FIRMWARE:
            {
                if(mModelandFirmwareTimeoutHandler == null)
                    mModelandFirmwareTimeoutHandler = new Handler();

                mModelandFirmwareTimeoutHandler.removeCallbacksAndMessages(null);
                // Cancelled by parseDeviceInfoEvent's model-and-firmware case.
                mModelandFirmwareTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mKbSoundCommandTimeoutListener != null)
                            mKbSoundCommandTimeoutListener.onModelAndFirmwareTimeout();
                    }
                }, COMMAND_TIMEOUT);

            }
            break;

            case GET_FIRMWARE:
            {
                if(mFirmwareTimeoutHandler == null)
                    mFirmwareTimeoutHandler = new Handler();

                mFirmwareTimeoutHandler.removeCallbacksAndMessages(null);
                // Cancelled by parseDeviceInfoEvent's firmware case.
                mFirmwareTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mKbSoundCommandTimeoutListener != null)
                            mKbSoundCommandTimeoutListener.onFirmwareTimeout();
                    }
                }, COMMAND_TIMEOUT);

            }
            break;
        }
    }

    /**
     * Routes each packet by event id to one parser per event family; an unknown id is ignored
     * here, but handlePacket still passes the raw packet to the listener.
     */
    private void handleSourcePacket(int theSource, KbSoundEventPacket KbSoundEventPacket) {
        CustomAppLog.log("e", TAG5, "handleSourcePacket");
        switch(KbSoundEventPacket.getmEventID()) {

            case KbSoundGattCommands.BLE_Standby_Ev:
                parseStandByEvent(theSource, KbSoundEventPacket);
                break;

            case KbSoundGattCommands.BLE_Audio_Ev:
                parseAudioEvent(theSource, KbSoundEventPacket);
                break;

            case KbSoundGattCommands.BLE_FM_Ev:
                parseFmEvent(theSource, KbSoundEventPacket);
                break;

            case KbSoundGattCommands.BLE_DAB_Ev:
                parseDabEvent(theSource, KbSoundEventPacket);
                break;

            case KbSoundGattCommands.BLE_Ideal_Parameters_Ev:
                parseIdealParametersEvent(theSource, KbSoundEventPacket);
                break;

            case KbSoundGattCommands.BLE_Playback_Info_Ev:
                parsePlayBackInfoEvent(theSource, KbSoundEventPacket);
                break;

            case KbSoundGattCommands.BLE_Bluetooth_Ev:
                parseBluetoothEvent(theSource, KbSoundEventPacket);
                break;

            case KbSoundGattCommands.BLE_AutoPowerOn_Ev:
                parseAutoPowerOnEvent(theSource, KbSoundEventPacket);
                break;

            case KbSoundGattCommands.BLE_Keep_Sound_On_Ev:
                parseKeepSoundOnEvent(theSource, KbSoundEventPacket);
                break;

            case KbSoundGattCommands.BLE_Device_Info_Ev:
                parseDeviceInfoEvent(theSource, KbSoundEventPacket);
                break;

            case KbSoundGattCommands.BLE_Output_Ev:
                parseOutputEvent(theSource, KbSoundEventPacket);
                break;

            case KbSoundGattCommands.BLE_Line_Input_Ev:
                parseLineInputEvent(theSource, KbSoundEventPacket);
                break;

            case KbSoundGattCommands.BLE_IR_Ev:
                parseIREvent(theSource, KbSoundEventPacket);
                break;

            case KbSoundGattCommands.BLE_All_Ev:
                parseAllCommandsEvent(theSource, KbSoundEventPacket);
                break;

        }
    }

    /**
     * Decodes bytes as ISO-8859-1, which maps each value 0 to 255 to the character with the same
     * code, so the string is as long as the array. Every Java platform must support that charset,
     * so the default-charset fallback is not expected to run.
     */
    private String convertByteToString(byte[] payload) {
        String returnString = "";

        try {
            returnString = new String(payload, "ISO-8859-1");
        } catch (Exception e) {
            returnString = new String(payload);
        }

        // Logs both the byte form and the decoded text for every conversion, including the
        // boot-info password field.
        CustomAppLog.log("e", TAG1, "DataBytes Converted: " + Utils.getStringFromBytes(payload));
        CustomAppLog.log("e", TAG1, "theDataString: " + returnString);

        return returnString;
    }

    /**
     * Parsing runs before onPacketReceived, so by the time the listener sees the raw packet, the
     * device state and the typed callback have already been updated.
     */
    private void handlePacket(KbSoundEventPacket KbSoundEventPacket) {
        handleSourcePacket(KbSoundEventPacket.getmSourceID(), KbSoundEventPacket);
        if(mKbSoundEventListner != null) {
            String packetReceived = Utils.getStringFromBytes(KbSoundEventPacket.getPacket());
            mKbSoundEventListner.onPacketReceived(packetReceived);
        }
    }


}
