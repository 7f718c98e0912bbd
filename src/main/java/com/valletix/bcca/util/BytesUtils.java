package com.valletix.bcca.util;

import java.io.ByteArrayOutputStream;
import java.util.HexFormat;
import java.util.List;

/**
 * @dec 字节工具: multi-byte values are big-endian (network order).
 */
public class BytesUtils {

    /**
     * @dec 字节 to int: the bytes as one big-endian value; four bytes give a signed int.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    public static int oneBytesToInt(byte[] bytes) {
        return bytesToInt(bytes);
    }

    public static int threeBytesToInt(byte[] bytes) {
        return bytesToInt(bytes);
    }

    public static int fourBytesToInt(byte[] bytes) {
        return bytesToInt(bytes);
    }

    /**
     * @dec int to 字节: the low length bytes of value.
     */
    private static byte[] intToBytes(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }

    public static byte[] intTo1Bytes(int value) {
        return intToBytes(value, 1);
    }

    public static byte[] intTo3Bytes(int value) {
        return intToBytes(value, 3);
    }

    public static byte[] intTo4Bytes(int value) {
        return intToBytes(value, 4);
    }

    /**
     * @dec 十六进制字符串 to 字节: two hex digits a byte, e.g. "fa0a" gives FA 0A.
     */
    public static byte[] toHexBytes(String hex) {
        return HexFormat.of().parseHex(hex);
    }

    /**
     * @dec 十六进制字符串 to 字节: exactly length bytes, the value right-aligned.
     */
    public static byte[] toHexBytes(String hex, int length) {
        return fillZeroBytes(hex, length);
    }

    /**
     * @dec 补零: exactly length bytes, zeros in front of the hex value; a longer value keeps its low bytes.
     */
    public static byte[] fillZeroBytes(String hex, int length) {
        String digits = "0".repeat(Math.max(0, length * 2 - hex.length())) + hex;
        return toHexBytes(digits.substring(digits.length() - length * 2));
    }

    /**
     * @dec 字节 to 十六进制字符串: two lower-case hex digits a byte.
     */
    public static String bytesToHexString(byte[] bytes) {
        return HexFormat.of().formatHex(bytes);
    }

    /**
     * @dec 合并字节: the arrays joined in list order.
     */
    public static byte[] mergerBytes(List<byte[]> bytesList) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] bytes : bytesList) {
            out.writeBytes(bytes);
        }
        return out.toByteArray();
    }
}
