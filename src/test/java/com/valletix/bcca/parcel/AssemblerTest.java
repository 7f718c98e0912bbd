/*
 * Checks that Assembler round-trips frames: getPackage builds a numbered command package, p2b
 * writes it as bytes, and b2p reads frames back from a ByteBuffer. Each b2p call here follows
 * buffer.mark(). A rejected frame must leave the position at that mark, while an accepted one
 * moves past its bytes. getPackage draws from the shared SerialNumberCache, so the test reads the
 * serial number right before building.
 */
package com.valletix.bcca.parcel;

import com.valletix.bcca.protocol.BccaCmdType;
import com.valletix.bcca.protocol.PackageBcca;
import com.valletix.bcca.util.BytesUtils;
import com.valletix.bcca.util.SerialNumberCache;
import org.junit.jupiter.api.Test;

import java.nio.ByteBuffer;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class AssemblerTest {

    private static final String MAC = "0102030405060708";

    /**
     * Whole frame bytes for one command from MAC. For "hello" that is a 71-byte head, 10 command
     * bytes (FF, a 4-byte length and 5 text bytes) and a 3-byte tail, 84 in all.
     */
    private static byte[] frame(int cmdType, String content) {
        return Assembler.p2b(Assembler.getPackage(MAC, cmdType, content)).array();
    }

    @Test
    void getPackageBuildsNumberedCommandFrame() {
        // The package built next takes the following number, written as 16 decimal digits packed
        // into 8 bytes.
        long before = Long.parseLong(SerialNumberCache.get().getSerialNumberString());
        PackageBcca packageBcca = Assembler.getPackage(MAC, BccaCmdType.CMD, "hello");
        // The length field 0x49 is 73: the 84-byte frame minus the 11 bytes of marker, version,
        // length field and tail.
        String expected = "FAFA0002000000490100000000000000000000000000000000"
                + "010203040506070800000003FFFFFFFFFFFFFFFF000000000000008800000000"
                + String.format("%016d", before + 1) + "01F10000000AFF0000000568656C6C6FBAABBC";
        assertEquals(expected, BytesUtils.bytesToHexString(Assembler.p2b(packageBcca).array()).toUpperCase());

        PackageBcca special = Assembler.getPackage(MAC, BccaCmdType.CMD, "0000000a", "hello");
        assertEquals(MAC + "0000000a", BytesUtils.bytesToHexString(special.bccaHead.deviceGateway));
    }

    @Test
    void b2pDecodesFramesOneAfterAnother() {
        byte[] first = frame(BccaCmdType.CMD, "hello");
        byte[] second = frame(BccaCmdType.HEART, "hi");
        ByteBuffer buffer = ByteBuffer.allocate(first.length + second.length).put(first).put(second).flip();

        buffer.mark();
        PackageBcca one = Assembler.b2p(buffer);
        assertArrayEquals(Arrays.copyOf(first, 71), one.bccaHead.toBytes());
        assertEquals(1, one.cmds.size());
        assertEquals("hello", new String(one.cmds.get(0).getCmd()));
        // Only the first frame is consumed, so the second stays for the next call.
        assertEquals(second.length, buffer.remaining());

        buffer.mark();
        assertEquals("hi", new String(Assembler.b2p(buffer).cmds.get(0).getCmd()));
        assertFalse(buffer.hasRemaining());
    }

    @Test
    void b2pRejectsBadOrPartialFramesAndResets() {
        byte[] good = frame(BccaCmdType.CMD, "hello");
        // In the 84-byte hello frame, byte 70 is the low byte of cmdTotalLength. Byte 75 is the
        // low byte of the command length, and 5 to 6 asks for 11 bytes where 10 are allowed. Byte
        // 83 ends the tail.
        byte[][] bad = new byte[7][];
        bad[0] = Arrays.copyOf(good, 10);           // fewer than 11 bytes
        bad[1] = good.clone(); bad[1][2] = 1;        // marker
        bad[2] = good.clone(); bad[2][3] = 3;        // version above 2
        bad[3] = Arrays.copyOf(good, 40);           // frame not yet whole
        bad[4] = good.clone(); bad[4][70] = 0x20;    // cmdTotalLength past the buffer
        bad[5] = good.clone(); bad[5][75] = 6;       // command length past cmdTotalLength
        bad[6] = good.clone(); bad[6][83] = 0;       // tail
        for (byte[] bytes : bad) {
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            buffer.mark();
            assertNull(Assembler.b2p(buffer));
            assertEquals(0, buffer.position());
        }
    }

    @Test
    void b2pKeepsNoCommandsOfPeerCacheFrame() {
        ByteBuffer buffer = ByteBuffer.wrap(frame(BccaCmdType.PEER_CACHE, "hello"));
        buffer.mark();
        PackageBcca packageBcca = Assembler.b2p(buffer);
        assertTrue(packageBcca.cmds.isEmpty());
        assertFalse(buffer.hasRemaining());
    }
}
