/*
 * Command-type codes carried in the header's one-byte cmdType field; b2p parses command entries
 * for every code here except PEER_CACHE, and getPackage writes whatever code the caller passes.
 */
package com.valletix.bcca.protocol;

public class BccaCmdType {
    public static final int CMD = 0xF1 ;
    public static final int CMD_RES = 0xF0;
    public static final int HEART = 0xEE;
    public static final int REG_ZG = 0xFE;
    public static final int REG_485 = 0xA1;
    public static final int CMD_PROXY = 0xB1;
    public static final int PEER_CACHE = 0x98;
    public static final int REG_GATEWAY = 0x99;
    public static final int REG_ZIGBEE_DEVICE = 0xFF;
    public static final int REG_485_DEVICE = 0xA2;
}
