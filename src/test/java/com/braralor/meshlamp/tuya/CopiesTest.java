/*
 * Checks three helper classes from package unnamed: hex formatting and big-endian int packing in
 * ByteUtils, the no-repeat shuffle of RandomSlots, and opcode lookup in NotificationHandler after
 * a handler registers itself.
 */
package com.braralor.meshlamp.tuya;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import unnamed.ByteUtils;
import unnamed.LightStatusMessage;
import unnamed.NotificationHandler;
import unnamed.RandomSlots;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The library copies in package unnamed that a job uses (the others only compile). */
@RunWith(RobolectricTestRunner.class)
public class CopiesTest {

    @Test
    public void byteUtilsWritesHexAndBigEndianIntsAndJoinsArrays() {
        // Each byte becomes two uppercase hex digits read as unsigned, so -1 gives FF and -128
        // gives 80, with the separator only between bytes.
        assertEquals("0A-FF-80", ByteUtils.bytesToHex(new byte[]{10, -1, -128}, "-"));
        assertEquals("0AFF", ByteUtils.bytesToHex(new byte[]{10, -1}, ""));
        // A null array gives an empty string instead of an exception.
        assertEquals("", ByteUtils.bytesToHex(null, "-"));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, ByteUtils.intToBytes(0x01020304));
        // The round trip keeps the sign bit, because 0x80FF0001 is a negative int.
        assertEquals(0x80FF0001, ByteUtils.bytesToInt(ByteUtils.intToBytes(0x80FF0001), 0));
        // Reads four bytes from offset 1, FF FF FF FE, which is -2; the leading 9 is skipped.
        assertEquals(-2, ByteUtils.bytesToInt(new byte[]{9, -1, -1, -1, -2}, 1));
        // A null part is skipped instead of failing the join.
        assertArrayEquals(new byte[]{1, 2, 3}, ByteUtils.concat(new byte[]{1}, null, new byte[]{2, 3}));
    }

    @Test
    public void randomSlotsGiveEverySlotOncePerRoundNeverTwiceInARow() {
        RandomSlots slots = new RandomSlots(3);
        int last = -1;
        // Fifty rounds of three draws. Each round must be a permutation of 0..2, and last carries
        // over, so a round's first slot must also differ from the previous round's last slot.
        for (int round = 0; round < 50; round++) {
            Set<Integer> seen = new HashSet<>();
            for (int i = 0; i < 3; i++) {
                int slot = slots.nextRandomSlot();
                assertNotEquals(last, slot);
                assertTrue(seen.add(slot));
                last = slot;
            }
        }
        try {
            // A single slot would have to follow itself, so the constructor must reject it.
            new RandomSlots(1);
            throw new AssertionError("one slot cannot avoid repeating itself");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void notificationHandlersAreFoundByTheUnsignedOpcode() {
        LightStatusMessage handler = new LightStatusMessage();
        NotificationHandler.register(handler);
        // Both lookups must return the same handler, so the signed byte (byte) 0xDC (-36) is
        // matched as its unsigned value 220.
        assertSame(handler, NotificationHandler.get(0xDC));
        assertSame(handler, NotificationHandler.get((byte) 0xDC));
    }
}
