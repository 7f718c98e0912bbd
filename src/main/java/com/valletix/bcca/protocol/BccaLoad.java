/*
 * One command entry on the wire: a start byte, a 4-byte length and that many command bytes. The
 * array constructor parses the entry at the start of a byte array and throws
 * IllegalArgumentException when the data is too short, which b2p turns into a failed parse. For
 * sending, build an entry with the no-argument constructor and then call setCmd; cmd is null until
 * setCmd is called.
 */
package com.valletix.bcca.protocol;

import com.valletix.bcca.util.BytesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @dec bcca命令数据包,可包含多条命令
 */

public class BccaLoad implements Serializable{

    private byte[] cmdStartIco_int1 = new byte[1];
    private byte[] cmdLen_int4 = new byte[4];
    private byte[] cmd; //包含 当cmdLen_int4 等于0时，无该字段

    public static final int CMD_START_ICO = 0xff;

    public BccaLoad(){
        cmdStartIco_int1 = BytesUtils.intTo1Bytes(CMD_START_ICO);
    }

    public BccaLoad(byte[] cmdDatas){
        int destPos = 0;
        // The 1 + 4 bytes of start byte and length must be present before either is copied.
        if (cmdDatas == null || cmdDatas.length < cmdStartIco_int1.length + cmdLen_int4.length) {
            throw new IllegalArgumentException("cmd data too short");
        }
        System.arraycopy(cmdDatas,destPos,cmdStartIco_int1,0,cmdStartIco_int1.length);
        destPos += cmdStartIco_int1.length;
        System.arraycopy(cmdDatas,destPos,cmdLen_int4,0,cmdLen_int4.length);
        destPos += cmdLen_int4.length;
        int cmdLen = BytesUtils.fourBytesToInt(cmdLen_int4);
        // Example: 9 bytes stating a length of 6 leave only 4 after the 5 head bytes, so this
        // throws. Bytes beyond cmd are ignored here, and b2p skips past them using baccLoadLenth.
        if (cmdLen < 0 || cmdLen > cmdDatas.length - destPos) {
            throw new IllegalArgumentException("cmd len out of range: " + cmdLen);
        }
        cmd = new byte[cmdLen];
        System.arraycopy(cmdDatas,destPos,cmd,0,cmd.length);
    }

    public byte[] toBytes() {
        List<byte[]> temp = new ArrayList<>();
        temp.add(cmdStartIco_int1);
        // The length is written from cmd.length, not from cmdLen_int4.
        temp.add(BytesUtils.intTo4Bytes(cmd.length));
        if(cmd.length>0){
            temp.add(cmd);
        }
        return BytesUtils.mergerBytes(temp);
    }

    public byte[] getCmd() {
        return cmd;
    }

    /**
     * Bytes this entry takes on the wire; b2p uses it to cut the parsed entry off the front of the
     * remaining data.
     */
    public int baccLoadLenth(){
        return 1 + 4 + cmd.length;
    }

    public void setCmd(byte[] cmd) {
        this.cmd = cmd;
        // Keeps cmdLen_int4 in step with cmd, so toString shows the new length.
        this.cmdLen_int4 = BytesUtils.intTo4Bytes(cmd.length);
    }

    @Override
    public String toString() {
        return BytesUtils.bytesToHexString(cmdStartIco_int1).toUpperCase() + " | " +
                BytesUtils.bytesToHexString(cmdLen_int4).toUpperCase() + " | " +
                new String(cmd).replaceAll("[^\\x00-\\xFF\\u4e00-\\u9fa5]","");

    }
}
