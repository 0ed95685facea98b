/*
 * Wraps a raw command byte array and reads fixed offsets from it: byte 0 as the command id, byte 2
 * as the description id and byte 3 as its first parameter, as signed values.
 */
package com.torvovex.kbsoundirbt.manager;

public class KbSoundCommandPacket {
    int mCommandId ;
    byte[] mPacket ;

    public KbSoundCommandPacket(byte[] packet) {
        mPacket = packet;
    }

    public int getCommandId () {
        return mPacket[0];
    }

    public int getCommandDescriptionId () {
        return mPacket[2];
    }

    public int getCommandDescriptionP1 () { return mPacket[3]; }

    public byte[] getPacket () {
        return mPacket;
    }
}
