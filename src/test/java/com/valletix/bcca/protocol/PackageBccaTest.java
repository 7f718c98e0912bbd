/*
 * Tests how PackageBcca turns a head and its list of command loads into bytes and text. After the
 * commands change, checkLen must run so the head's count and length fields match before toBytes or
 * p2b. The byte offsets checked follow the 71-byte head.
 */
package com.valletix.bcca.protocol;

import com.valletix.bcca.parcel.Assembler;
import com.valletix.bcca.util.BytesUtils;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class PackageBccaTest {

    private static PackageBcca withCmds(String... contents) {
        PackageBcca packageBcca = new PackageBcca();
        for (String content : contents) {
            BccaLoad bccaLoad = new BccaLoad();
            bccaLoad.setCmd(content.getBytes());
            packageBcca.cmds.add(bccaLoad);
        }
        packageBcca.checkLen();
        return packageBcca;
    }

    private static String hex(byte[] bytes, int from, int to) {
        return BytesUtils.bytesToHexString(Arrays.copyOfRange(bytes, from, to)).toUpperCase();
    }

    @Test
    void p2bWritesEveryCommandAndShortHeaderBelow63() {
        byte[] bytes = Assembler.p2b(withCmds("ab", "xyz")).array();
        assertEquals(89, bytes.length);
        // 0x4E is 78: 89 bytes minus the 11 of marker, version, length field and tail.
        // cmdTotalLength 0x0F is 7 + 8, each command being FF, a 4-byte length and its text.
        assertEquals("0000004E", hex(bytes, 4, 8));
        assertEquals("02", hex(bytes, 65, 66));
        assertEquals("0000000F", hex(bytes, 67, 71));
        assertEquals("FF000000026162FF0000000378797ABAABBC", hex(bytes, 71, 89));

        // A fresh package with no commands writes only 52 bytes, with its tail at offset 49.
        byte[] shortFrame = new PackageBcca().toBytes();
        assertEquals(52, shortFrame.length);
        assertEquals("BAABBC", hex(shortFrame, 49, 52));
    }

    @Test
    void checkLenFollowsEditedCommands() {
        PackageBcca packageBcca = withCmds("ab", "xyz");
        packageBcca.cmds.remove(0);
        packageBcca.checkLen();
        assertEquals(1, BytesUtils.oneBytesToInt(packageBcca.bccaHead.cmdTotalNumber));
        assertEquals(8, BytesUtils.fourBytesToInt(packageBcca.bccaHead.cmdTotalLength));
        // With only "xyz" left, there are 8 command bytes, an 82-byte frame and a length field of
        // 82 - 11 = 71.
        assertEquals(71, BytesUtils.fourBytesToInt(packageBcca.bccaHead.totalLength));
        assertEquals(82, packageBcca.toBytes().length);
    }

    @Test
    void toStringDumpsFieldsInUpperCaseHex() {
        PackageBcca packageBcca = withCmds("hi");
        packageBcca.bccaHead.deviceType = BytesUtils.intTo4Bytes(0xab);
        String zeros = "00".repeat(12);
        // 0x46 is 70: one 7-byte "hi" command gives 71 + 7 + 3 = 81 bytes, less 11.
        assertEquals("\n  FAFA00 | 02 | 00000046\n  00 | " + "00".repeat(16) + "\n  " + zeros + " | " + zeros
                + "\n  000000AB | 00000000 | 0000000000000000\n  01 | 00 | 00000007\n  [FF | 00000002 | hi]\n  BAABBC",
                packageBcca.toString());
    }

    @Test
    void copiesAreIndependent() throws Exception {
        PackageBcca original = withCmds("hello");
        byte[] before = original.toBytes();
        PackageBcca copy = (PackageBcca) original.deepClone();
        assertArrayEquals(before, copy.toBytes());
        // Edits to the copy's arrays and command list must not reach the original, so its bytes
        // stay as before.
        copy.bccaHead.serialnumber[7] = 9;
        copy.cmds.get(0).getCmd()[0] = 'j';
        copy.cmds.add(new BccaLoad());
        assertArrayEquals(before, original.toBytes());

        BccaHead head = (BccaHead) original.bccaHead.clone();
        head.tail[0] = 0;
        head.version[0] = 1;
        assertArrayEquals(before, original.toBytes());
    }
}
