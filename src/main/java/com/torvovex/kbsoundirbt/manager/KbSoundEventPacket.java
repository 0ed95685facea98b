/*
 * Parses a raw byte buffer into an event: byte 0 is the source id, byte 1 the event id, byte 2 the
 * declared payload length, and every later byte is payload. The constructor checks that the
 * declared length equals the bytes after the header, copies the payload into mPayload and, for two
 * event id and first-byte combinations, builds an inner view object. The inner classes are
 * non-static and read the shared outer mPayload directly, so they are created only after it is
 * filled. Getters hand back single payload bytes widened to signed int, or copied sub-ranges.
 */
package com.torvovex.kbsoundirbt.manager;

import com.torvovex.kbsoundirbt.utils.CustomAppLog;
import com.torvovex.kbsoundirbt.utils.Utils;

import java.util.Arrays;

public class KbSoundEventPacket {

    private static final String TAG = "packet_eiss";
    private static final String TAG1 = "eiss_all_cmd";

    // POSITION OFFSET
    private static final int OFFS_EVENT_SOURCE_ID = 0;
    private static final int OFFS_EVENT_ID = 1;
    private static final int OFFS_PAYLOAD_LENGTH = 2;
    /**
     * The payload starts after the three header bytes, so a buffer of n bytes carries n - 3
     * payload bytes; a 7-byte buffer must declare 4 at offset 2 to be accepted.
     */
    private static final int OFFS_PAYLOAD = 3;


    // COMMON PACKET DATA
    private byte[] mPacket;
    /**
     * Stays null when the lengths disagree or the payload is empty, so callers check isValidPacket
     * before using any param or payload getter.
     */
    private byte[] mPayload;
    /**
     * True only when the declared length matches and the payload is non-empty; a matching length
     * of zero leaves the default false.
     */
    private boolean isValidPacket;
    /**
     * Read from a signed byte, so ids from 0x80 to 0xFF are stored as negative ints.
     */
    private int mEventID = 0;

    private int mSourceID = 0;

    // EVENT 0x0E PAYLOAD DATA (BOOT INFO)
    private boolean isBootInfoEvent = false;
    /**
     * Non-null only for a boot info event; every other packet returns null from its getter, and
     * the same holds for the DAB field below.
     */
    private bootInfoEventPacket mbootInfoEventPacket;

    // EVENT 0x03 PAYLOAD DATA (DAB SERVICE COMPLETE)
    private dabServiceCompleteEventPacket mDabServiceCompleteEventPacket;


    /**
     * The buffer must hold at least the three header bytes, since they are read without a length
     * check.
     */
    public KbSoundEventPacket(byte[] theBuf) {
        buildPacket(theBuf, theBuf.length);
    }

    public byte[] getPacket() {
        // Returns the array passed to the constructor, not a copy.
        return mPacket;
    }

    private void buildPacket(byte[] theBuf, int theSize) {
        // Negative for a buffer shorter than the header, which then can never match the declared
        // length.
        int thePayloadLength = theSize - OFFS_PAYLOAD;
        mPacket = theBuf;

        mSourceID = theBuf[OFFS_EVENT_SOURCE_ID];
        mEventID = theBuf[OFFS_EVENT_ID];
        // The declared length is a signed byte, so a value of 0x80 or more reads as negative and
        // never matches; payloads above 127 bytes cannot validate.
        int theDeclaredPayloadLength = theBuf[OFFS_PAYLOAD_LENGTH];
        CustomAppLog.log("i", TAG, "mSourceID: " + mSourceID);
        CustomAppLog.log("i", TAG, "mEventID: " + mEventID);
        CustomAppLog.log("i", TAG, "thePayloadLength: " + theDeclaredPayloadLength);
        CustomAppLog.log("e", TAG, "Computed Payload Length: " + thePayloadLength);


        // For the buffer {src, ev, 2, a, b} the computed length is 5 - 3 = 2, which matches, and
        // the payload becomes {a, b}.
        if (theDeclaredPayloadLength == thePayloadLength) {
            if (thePayloadLength > 0) {
                CustomAppLog.log("e", TAG, "Copy Payload");
                mPayload = new byte[thePayloadLength];
                for (int x = 0; x < thePayloadLength; x++) {
                    mPayload[x] = theBuf[x + OFFS_PAYLOAD];
                    CustomAppLog.log("e", TAG, "Payload at position: " + x + " = " + mPayload[x]);
                }
                isValidPacket = true;
                // BOOT INFO INIT
                if (mEventID == KbSoundGattCommands.BLE_All_Ev && mPayload[0] == KbSoundGattCommands.BLE_Get_All_Cmd_boot_info) {
                    isBootInfoEvent = true;
                    mbootInfoEventPacket = new bootInfoEventPacket();
                } else if (mEventID == KbSoundGattCommands.BLE_DAB_Ev && mPayload[0] == KbSoundGattCommands.BLE_Dab_Service_Complete_Param) {
                    mDabServiceCompleteEventPacket = new dabServiceCompleteEventPacket();
                }
            }
        } else {
            // mPayload is left null here.
            isValidPacket = false;
        }
    }

    public bootInfoEventPacket getBootInfoEventPacket() {
        return mbootInfoEventPacket;
    }

    public dabServiceCompleteEventPacket getDabServiceCompleteEventPacket() {
        return  mDabServiceCompleteEventPacket;
    }

    public boolean isValidPacket() {
        return isValidPacket;
    }

    public int getmEventID() {
        return mEventID;
    }

    public int getmSourceID() {
        return mSourceID;
    }

    public byte[] getmPayload() {
        return mPayload;
    }

    /**
     * The first payload byte acts as the event command; the params follow it.
     */
    public int getEventCommand() {
        return mPayload[0];
    }

    /**
     * -1 is also what a 0xFF byte reads as, so hasParam1 is the way to tell a missing param from a
     * present one.
     */
    public int getParam1() {
        if (mPayload.length > 1)
            return mPayload[1];
        else
            return -1;
    }

    public boolean hasParam1() {
        return mPayload.length>1;
    }
    public boolean hasParam2() {
        return mPayload.length>2;
    }
    public boolean hasParam3() {
        return mPayload.length>3;
    }
    public boolean hasParam4() {
        return mPayload.length>4;
    }
    public boolean hasParam5() {
        return mPayload.length>5;
    }
    public boolean hasParam6() {
        return mPayload.length>6;
    }

    /**
     * Param getters from here on do no bounds check; call the matching hasParamN first, and params
     * 7, 13 and 14 have no such check method.
     */
    public int getParam2() {
        return mPayload[2];
    }

    public int getParam3() {
        return mPayload[3];
    }

    public int getParam4() {
        return mPayload[4];
    }

    public int getParam5() {
        return mPayload[5];
    }
    public int getParam6() {
        return mPayload[6];
    }

    public int getParam7() {
        return mPayload[7];
    }

    public int getParam13() {
        return mPayload[13];
    }

    public int getParam14() {

        return mPayload[14];
    }

    /**
     * The end index is exclusive and one short of the length, so the last byte is dropped: a
     * 6-byte payload yields indexes 2 to 4. A payload of two bytes or fewer is returned as the
     * array itself.
     */
    public byte[] getPayloadP2Offset() {
        if (mPayload.length > 2)
            return Arrays.copyOfRange(mPayload, 2, mPayload.length - 1);

        return mPayload;
    }

    /**
     * Needs at least 13 bytes, then yields the 8 bytes at indexes 4 to 11; otherwise the whole
     * payload array is returned.
     */
    public byte[] getPayloadRDS() {
        if (mPayload.length > 12)
            return Arrays.copyOfRange(mPayload, 4, 12);

        return mPayload;
    }

    /**
     * Drops the command byte: {cmd, p1, p2} gives {p1, p2}, and a one-byte payload gives an empty
     * array.
     */
    public byte[] getEventParamsPayload() {
        byte[] aParamsArray = new byte[mPayload.length - 1];
        int j = 0, i = 0;

        for (i = 1; i < mPayload.length; i++) {
            aParamsArray[j++] = mPayload[i];
        }
        return aParamsArray;
    }

    /**
     * Reads two bytes big-endian and unsigned: {0x01, 0x2C} gives 256 + 44 = 300. A pos too close
     * to the end yields 0.
     */
    private int getIntFromByteArray(byte[] array, int pos) {
        int result = 0;
        try {
            result = ((array[pos] & 0xff) << 8) | (array[pos + 1] & 0xff);
        } catch (ArrayIndexOutOfBoundsException ae) {

        }

        return result;
    }

    /**
     * Boot info layout by payload index: 1 to 6 model, 7 to 9 firmware, 10 to 13 BT password, then
     * a zero-terminated device id from 14, one A2DP link status byte, a zero-terminated remote id,
     * and fixed single-byte fields counted from the end of the remote id.
     */
    public class bootInfoEventPacket {

        private static final int START_MODEL_PAYLOAD = 1;
        private static final int END_MODEL_PAYLOAD = 7;
        private static final int START_FIRMWARE_PAYLOAD = 7;
        private static final int END_FIRMWARE_PAYLOAD = 10;
        private static final int START_BT_PASSWORD_PAYLOAD = 10;
        private static final int END_BT_PASSWORD_PAYLOAD = 14;
        private static final int START_DEVICE_ID_PAYLOAD = 14;
        /**
         * Both end indexes point one past the zero terminator; 0 means no terminator was found,
         * and every getter that depends on them then returns null.
         */
        private int mEndDeviceIdIndex = 0;
        private int mEndRemoteIdIndex = 0;


        /**
         * Order matters: the remote id search starts from the device id end, so the device id must
         * be located first.
         */
        public bootInfoEventPacket() {
            // INIT BOOT INFO EVENT
            initEndDeviceIdPayload();
            initEndRemoteIdPayload();
            CustomAppLog.log("e",TAG1,"EndDeviceId Index:" + mEndDeviceIdIndex);
            CustomAppLog.log("e",TAG1,"EndRemoteId Index:" + mEndRemoteIdIndex);

        }

        public byte[] getModelPayload() {
            // copyOfRange excludes its end index, so a payload of at least 7 bytes is needed to
            // copy indexes 1 to 6.
            if (mPayload.length >= END_MODEL_PAYLOAD)
                return Arrays.copyOfRange(mPayload, START_MODEL_PAYLOAD, END_MODEL_PAYLOAD);
            return null;
        }

        public byte[] getFirmwarePayload() {
            if (mPayload.length >= END_FIRMWARE_PAYLOAD)
                return Arrays.copyOfRange(mPayload, START_FIRMWARE_PAYLOAD, END_FIRMWARE_PAYLOAD);
            return null;
        }

        public byte[] getBtPasswordPayload() {
            if (mPayload.length >= END_BT_PASSWORD_PAYLOAD)
                return Arrays.copyOfRange(mPayload, START_BT_PASSWORD_PAYLOAD, END_BT_PASSWORD_PAYLOAD);
            return null;
        }

        // Device id runs from START_DEVICE_ID_PAYLOAD up to and including its zero terminator
        public byte[] getDeviceIdPayload() {
            // The end index is one past the terminator, so the copy includes the zero byte: a
            // terminator at 20 gives indexes 14 to 20.
            if (mEndDeviceIdIndex > 0)
                return Arrays.copyOfRange(mPayload, START_DEVICE_ID_PAYLOAD, mEndDeviceIdIndex);
            return null;
        }

        public byte[] getA2DP_LinkStatusPayload() {
            // The link status is the single byte right after the device id terminator.
            if (mEndDeviceIdIndex > 0) {
                if (mPayload.length >= mEndDeviceIdIndex + 1)
                    return Arrays.copyOfRange(mPayload, mEndDeviceIdIndex, mEndDeviceIdIndex + 1);
            }
            return null;
        }

        public byte[] getRemoteIdPayload() {
            if (mEndRemoteIdIndex > 0) {
                // START WITH POS mEndDeviceIdIndex + 1
                CustomAppLog.log("e",TAG1,"getRemoteIdPayload : startIndex:" + (mEndDeviceIdIndex + 1) + " - End Index:" + mEndRemoteIdIndex);
                // Skips the link status byte and copies through the remote id terminator
                // inclusive.
                byte[] aRemoteIdByteArray = Arrays.copyOfRange(mPayload, mEndDeviceIdIndex + 1, mEndRemoteIdIndex);
                CustomAppLog.log("e","eiss_all_cmd", "RemoteId:" + Utils.getStringFromBytes(aRemoteIdByteArray));
                return aRemoteIdByteArray;
            }
            return null;
        }

        // The position of the following fields depends on the end of the remote id
        public byte[] getAuxOutputPayload() {
            // From here on, with e the remote id end, the fields sit at e plus: aux 0, mono/stereo
            // 1, output level 2, IR 3, standby master 4, standby slave 5, volume 6, channel 7,
            // equalizer 8, mask 9 to 11, auto power master 12, slave 13, volume 14, channel 15,
            // DAB 16, FM 17 and 18.
            if (mEndRemoteIdIndex > 0) {
                if (mPayload.length >= mEndRemoteIdIndex + 1)
                    return Arrays.copyOfRange(mPayload, mEndRemoteIdIndex, mEndRemoteIdIndex + 1);
            }
            return null;
        }

        public byte[] getMonoStereoPayload() {
            if (mEndRemoteIdIndex > 0) {
                if (mPayload.length >= mEndRemoteIdIndex + 2)
                    return Arrays.copyOfRange(mPayload, mEndRemoteIdIndex + 1, mEndRemoteIdIndex + 2);
            }
            return null;
        }

        public byte[] getOutputLevelPayload() {
            if (mEndRemoteIdIndex > 0) {
                if (mPayload.length >= mEndRemoteIdIndex + 3)
                    return Arrays.copyOfRange(mPayload, mEndRemoteIdIndex + 2, mEndRemoteIdIndex + 3);
            }
            return null;
        }

        public byte[] getIrStatusPayload() {
            // Payload ir can not be < 4
            if (mEndRemoteIdIndex > 0) {
                if (mPayload.length >= mEndRemoteIdIndex + 4)
                    return Arrays.copyOfRange(mPayload, mEndRemoteIdIndex + 3, mEndRemoteIdIndex + 4);
            }
            return null;
        }

        // StandBy Master
        public byte[] getStandByMasterPayload() {
            // Payload StandBy master can not be < 5
            if (mEndRemoteIdIndex > 0) {
                if (mPayload.length >= mEndRemoteIdIndex + 5)
                    return Arrays.copyOfRange(mPayload, mEndRemoteIdIndex + 4, mEndRemoteIdIndex + 5);
            }
            return null;
        }

        // StandBy Slave
        public byte[] getStandBySlavePayload() {
            // Payload StandBy slave can not be < 6
            if (mEndRemoteIdIndex > 0) {
                if (mPayload.length >= mEndRemoteIdIndex + 6)
                    return Arrays.copyOfRange(mPayload, mEndRemoteIdIndex + 5, mEndRemoteIdIndex + 6);
            }
            return null;
        }

        // VOLUME
        public byte[] getVolumePayload() {
            // Payload volume can not be < 7
            if (mEndRemoteIdIndex > 0) {
                if (mPayload.length >= mEndRemoteIdIndex + 7)
                    return Arrays.copyOfRange(mPayload, mEndRemoteIdIndex + 6, mEndRemoteIdIndex + 7);
            }
            return null;
        }

        // CHANNEL
        public byte[] getChannelPayload() {
            // Payload channel can not be < 8
            if (mEndRemoteIdIndex > 0) {
                if (mPayload.length >= mEndRemoteIdIndex + 8)
                    return Arrays.copyOfRange(mPayload, mEndRemoteIdIndex + 7, mEndRemoteIdIndex + 8);
            }
            return null;
        }

        // EQUALIZER
        public byte[] getEqualizerPayload() {
            // Payload equalizer can not be < 9
            if (mEndRemoteIdIndex > 0) {
                if (mPayload.length >= mEndRemoteIdIndex + 9)
                    return Arrays.copyOfRange(mPayload, mEndRemoteIdIndex + 8, mEndRemoteIdIndex + 9);
            }
            return null;
        }

        public byte[] getEqualizerMaskPayload() {
            // Payload equalizer mask can not be < 12
            if (mEndRemoteIdIndex > 0) {
                // The equalizer mask is the only three-byte field, so it needs e + 12 bytes.
                if (mPayload.length >= mEndRemoteIdIndex + 12)
                    return Arrays.copyOfRange(mPayload, mEndRemoteIdIndex + 9, mEndRemoteIdIndex + 12);
            }
            return null;
        }
        // Auto Power
        // AutoPowerState
        public byte[] getAutoPowerStateMasterPayload() {
            // Payload auto power state master can not be < 13
            if (mEndRemoteIdIndex > 0) {
                if (mPayload.length >= mEndRemoteIdIndex + 13)
                    return Arrays.copyOfRange(mPayload, mEndRemoteIdIndex + 12, mEndRemoteIdIndex + 13);
            }
            return null;
        }
        public byte[] getAutoPowerStateSlavePayload() {
            // Payload auto power state slave can not be < 14
            if (mEndRemoteIdIndex > 0) {
                if (mPayload.length >= mEndRemoteIdIndex + 14)
                    return Arrays.copyOfRange(mPayload, mEndRemoteIdIndex + 13, mEndRemoteIdIndex + 14);
            }
            return null;
        }

        // AutoPowerVolume
        public byte[] getAutoPowerVolumePayload() {
            // Payload auto power volume can not be < 15
            if (mEndRemoteIdIndex > 0) {
                if (mPayload.length >= mEndRemoteIdIndex + 15)
                    return Arrays.copyOfRange(mPayload, mEndRemoteIdIndex + 14, mEndRemoteIdIndex + 15);
            }
            return null;
        }

        // AutoPowerChannel
        public  byte[] getAutoPowerChannelPayload() {
            // Payload auto power channel can not be < 16
            if (mEndRemoteIdIndex > 0) {
                if (mPayload.length >= mEndRemoteIdIndex + 16)
                    return Arrays.copyOfRange(mPayload, mEndRemoteIdIndex + 15, mEndRemoteIdIndex + 16);
            }
            return null;
        }

        // AutoPowerServiceDAB
        public  byte[] getAutoPowerServiceDabPayload() {
            // Payload auto power DAB service can not be < 17
            if (mEndRemoteIdIndex > 0) {
                if (mPayload.length >= mEndRemoteIdIndex + 17)
                    return Arrays.copyOfRange(mPayload, mEndRemoteIdIndex + 16, mEndRemoteIdIndex + 17);
            }
            return null;
        }

        // AutoPowerStationFM
        public byte[] getAutoPowerStationFmPayload() {
            // Payload auto power FM station can not be < 19
            if (mEndRemoteIdIndex > 0) {
                // The FM station spans two bytes, e + 17 and e + 18, so the payload must reach e +
                // 19.
                if (mPayload.length >= mEndRemoteIdIndex + 19)
                    return Arrays.copyOfRange(mPayload, mEndRemoteIdIndex + 17, mEndRemoteIdIndex + 19);
            }
            return null;
        }

        // Finds the zero terminator of the device id, which starts at payload position 14
        private void initEndDeviceIdPayload() {
            // Scans from index 14 for the first zero: payload bytes {.., 'A', 'B', 0} at 14 to 16
            // give an end index of 17.
            if (mPayload.length > 14) {
                for (int i = 14; i < mPayload.length; i++) {
                    if (mPayload[i] == 0) {
                        mEndDeviceIdIndex = i + 1;
                        return;
                    }
                }
            }
        }

        // Finds the zero terminator of the remote id, which follows the A2DP link status byte
        private void initEndRemoteIdPayload() {
            // With the device id end at 17, the scan starts at 18, past the link status at 17; if
            // no device id terminator was found the end stays 0 and nothing is scanned.
            if (mPayload.length > (mEndDeviceIdIndex + 1))
            {
                if (mEndDeviceIdIndex > 0) {
                    for (int i = mEndDeviceIdIndex + 1; i < mPayload.length; i++) {
                        if (mPayload[i] == 0) {
                            mEndRemoteIdIndex = i + 1;
                            return;
                        }
                    }
                }
            }
        }


    }

    /**
     * DAB service layout by payload index: 1 service index, 2 next index, 3 previous index, 4 to
     * 20 service name, 22 to 37 next name, 39 to 54 previous name; bytes 21 and 38 are not
     * returned by any getter.
     */
    public class dabServiceCompleteEventPacket {

        public  dabServiceCompleteEventPacket() {

        }

        public byte[] getServiceIndexPayload() {
            if (mPayload.length >= 2)
                return Arrays.copyOfRange(mPayload,1, 2);
            return null;
        }
        public byte[] getNextServiceIndexPayload() {
            if (mPayload.length >= 3)
                return Arrays.copyOfRange(mPayload,2, 3);
            return null;
        }
        public byte[] getPrevServiceIndexPayload() {
            if (mPayload.length >= 4)
                return Arrays.copyOfRange(mPayload,3, 4);
            return null;
        }
        public byte[] getServiceNamePayload() {
            // The current name copy spans 17 bytes, while the next and previous name copies span
            // 16.
            if (mPayload.length >= 21)
                return Arrays.copyOfRange(mPayload,4, 21);
            return null;
        }
        public byte[] getNextServiceNamePayload() {
            if (mPayload.length >= 38)
                return Arrays.copyOfRange(mPayload,22, 38);
            return null;
        }
        public byte[] getPrevServiceNamePayload() {
            if (mPayload.length >= 55)
                return Arrays.copyOfRange(mPayload,39, 55);
            return null;
        }
    }

}
