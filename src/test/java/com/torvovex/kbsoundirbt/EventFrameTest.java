/*
 * Builds event packets from raw bytes and checks how they are parsed: validity depends on the
 * length byte, the header fields are read out, and the boot and DAB list events give their parts
 * only for particular payloads.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torvovex.kbsoundirbt.manager.KbSoundEventPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The framing every event rests on: [source][event][length][payload]. */
@RunWith(RobolectricTestRunner.class)
public class EventFrameTest {

    /**
     * Turns int literals into a byte array so test frames can be written as plain numbers.
     */
    private static KbSoundEventPacket frame(int... bytes) {
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The cast keeps the low eight bits, so 0x80 becomes -128 in the array.
            b[i] = (byte) bytes[i];
        }
        return new KbSoundEventPacket(b);
    }

    @Test
    public void aFrameIsValidOnlyWhenItsLengthByteMatchesAPayload() {
        // Source 0, event 2, length 2, then the payload bytes 1 and 9, which come back as the
        // command and the first parameter.
        KbSoundEventPacket volume = frame(0, 2, 2, 1, 9);
        assertTrue(volume.isValidPacket());
        assertEquals(2, volume.getmEventID());
        assertEquals(1, volume.getEventCommand());
        assertEquals(9, volume.getParam1());
        assertFalse(volume.hasParam2());

        // A length of 3 with only two payload bytes is invalid.
        assertFalse(frame(0, 2, 3, 1, 9).isValidPacket());
        // A length of 0 with no payload is invalid too.
        assertFalse(frame(0, 2, 0).isValidPacket());
        // A length byte of 0x80 followed by one byte is rejected.
        assertFalse(frame(0, 2, 0x80, 1).isValidPacket());
    }

    @Test
    public void bootAndDabListFramesCarryTheirParts() {
        // The boot event gives its part for payload 0 but not for payload 1, and the DAB list
        // event gives its part for 9 but not for 1.
        assertNotNull(frame(0, 14, 1, 0).getBootInfoEventPacket());
        assertNull(frame(0, 14, 1, 1).getBootInfoEventPacket());
        assertNotNull(frame(0, 3, 1, 9).getDabServiceCompleteEventPacket());
        assertNull(frame(0, 3, 1, 1).getDabServiceCompleteEventPacket());
    }
}
