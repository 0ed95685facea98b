/*
 * Checks that one connection sends each of the two setup commands, 0x3F and 0x35, once.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LinkInitTest extends AppTest {

    @Test
    public void theInitRunsOnceAConnectionThoughTheReceiverHearsEachBroadcastTwice() {
        connectSavedUnit();
        assertEquals(1, unit.commands(0x3F).size());
        assertEquals(1, unit.commands(0x35).size());
    }
}
