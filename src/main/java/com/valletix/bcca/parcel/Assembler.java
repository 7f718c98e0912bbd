/*
 * Converts between raw frames and PackageBcca objects and builds outgoing command packages. b2p
 * reads a frame field by field from the buffer's position and checks the marker, version, length,
 * command bytes and tail. On any failed check it resets the buffer to the caller's mark and
 * returns null. On success it leaves the position just past the tail. getPackage goes the other
 * way: it fills a header with one command and runs checkLen, and p2b wraps a package's bytes for
 * sending.
 */
package com.valletix.bcca.parcel;

import com.valletix.bcca.constant.BccaConstant;
import com.valletix.bcca.protocol.BccaCmdType;
import com.valletix.bcca.protocol.BccaLoad;
import com.valletix.bcca.protocol.PackageBcca;
import com.valletix.bcca.util.BytesUtils;
import com.valletix.bcca.util.SerialNumberCache;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * @dec 封包-解包-装配-分拆
 */

public class Assembler {


    /**
     * @return null 解析失败
     * @dec 字节 to 数据包 ( byte buffer to package )
     */
    public static PackageBcca b2p(ByteBuffer buffer) {

        // The caller must mark the buffer before this call: every failure path calls reset, which
        // moves back to that mark and throws InvalidMarkException if no mark was set.
        PackageBcca packageBcca = new PackageBcca();
        // Fewer than 11 bytes cannot hold the 8-byte start of the header plus the 3-byte tail, so
        // nothing is read.
        if (buffer.remaining() < BccaConstant.HEAD_LEN) {
            System.out.println("head len ?");
            buffer.reset();
            return null;
        }

        buffer.get(packageBcca.bccaHead.characteristicValue);
        int value = BytesUtils.threeBytesToInt(packageBcca.bccaHead.characteristicValue);//校验特征值
        if (value != BccaConstant.CV) {
            System.out.println("characteristicValue ?");
            buffer.reset();
            return null;
        }

        buffer.get(packageBcca.bccaHead.version);
        value = BytesUtils.oneBytesToInt(packageBcca.bccaHead.version);
        // Versions 0, 1 and 2 pass; only values above VERSION_V2 are refused.
        if (value > BccaConstant.VERSION_V2) {//校验版本号
            System.out.println("version ?");
            buffer.reset();
            return null;
        }

        buffer.get(packageBcca.bccaHead.totalLength);
        int totalLength = BytesUtils.fourBytesToInt(packageBcca.bccaHead.totalLength);
        // totalLength counts the bytes after this field, excluding the 3-byte tail, so only that
        // many need to remain here, and at least the 41-byte route that every header holds.
        int remainingLength = buffer.remaining() - Math.max(totalLength, BccaConstant.ROUTE_LEN_V2);
        // Example: totalLength 68 with 60 bytes left gives 60 - 68 = -8 and the parse is dropped;
        // with totalLength 10 the 41-byte route must still fit.
        if (remainingLength < 0) {//校验包长度
            System.out.println("need buffer len:" + totalLength + ",current remaining len:" + buffer.remaining());
            buffer.reset();
            return null;
        }
        
        buffer.get(packageBcca.bccaHead.vector);
        buffer.get(packageBcca.bccaHead.deviceOwner);
        buffer.get(packageBcca.bccaHead.deviceGateway);
        buffer.get(packageBcca.bccaHead.beoneGateway);

        // As BccaHead.toBytes writes them, the fields from deviceType on are there only when
        // totalLength is at least 63; otherwise they stay zeros and no commands are read.
        if (totalLength >= 63) {
            // These 22 reads stay inside the buffer because the check above left at least
            // totalLength bytes after the length field, and here that is 63 or more.
            buffer.get(packageBcca.bccaHead.deviceType);
            buffer.get(packageBcca.bccaHead.deviceAddress);
            buffer.get(packageBcca.bccaHead.serialnumber);
            buffer.get(packageBcca.bccaHead.cmdTotalNumber);
            buffer.get(packageBcca.bccaHead.cmdType);
            buffer.get(packageBcca.bccaHead.cmdTotalLength);
        }

        // If only the short form was read, cmdTotalLength is still zero, so no command bytes are
        // taken.
        int cmdTotalLen = BytesUtils.fourBytesToInt(packageBcca.bccaHead.cmdTotalLength);
        int cmdNum = BytesUtils.oneBytesToInt(packageBcca.bccaHead.cmdTotalNumber);
        // Subtracting HEAD_END_LEN keeps the 3 tail bytes in the buffer, so the tail read below
        // cannot underflow.
        if (cmdTotalLen < 0 || cmdTotalLen > buffer.remaining() - BccaConstant.HEAD_END_LEN) {//校验命令长度
            System.out.println("cmd total len ?");
            buffer.reset();
            return null;
        }
        byte[] cmds = new byte[cmdTotalLen];
        buffer.get(cmds);

        int cmdType = BytesUtils.oneBytesToInt(packageBcca.bccaHead.cmdType);

        // PEER_CACHE and unknown types go to default. Their command bytes were already consumed
        // above, nothing is added to cmds, and the tail is still checked.
        switch (cmdType){
            case BccaCmdType.REG_GATEWAY:
            case BccaCmdType.REG_485:
            case BccaCmdType.REG_485_DEVICE:
            case BccaCmdType.CMD_PROXY:
            case BccaCmdType.HEART:
            case BccaCmdType.CMD_RES:
            case BccaCmdType.CMD:
            case BccaCmdType.REG_ZG:
            case BccaCmdType.REG_ZIGBEE_DEVICE:{
                ArrayList<BccaLoad> bccaLoadArrayList = new ArrayList<>();
                try {
                    // Each entry is parsed from the start of cmds, which is then cut by that
                    // entry's 5 + cmd length bytes. Example: 12 bytes holding an entry of length 2
                    // and then one of length 0 lose 7 bytes, leaving the last 5. Bytes after the
                    // last entry are not examined, and cmdNum 0 gives an empty list.
                    for (int i=0; i<cmdNum; i++){
                        BccaLoad bccaLoad = new BccaLoad(cmds);
                        if(i!=cmdNum-1){
                            int bccaLoad_len = bccaLoad.baccLoadLenth();
                            byte[] lastCmds = new byte[cmds.length - bccaLoad_len];
                            System.arraycopy(cmds,bccaLoad_len,lastCmds,0,cmds.length - bccaLoad_len);
                            cmds = lastCmds;
                        }
                        bccaLoadArrayList.add(bccaLoad);
                    }
                } catch (IllegalArgumentException e) {
                    System.out.println("cmd len ?");
                    buffer.reset();
                    return null;
                }
                packageBcca.cmds.addAll(bccaLoadArrayList);
            }
            break;
            default:
                System.out.println("no case");
        }

        buffer.get(packageBcca.bccaHead.tail);
        value = BytesUtils.threeBytesToInt(packageBcca.bccaHead.tail);//校验帧尾
        if (value != BccaConstant.END) {
            System.out.println("no tail");
            buffer.reset();
            return null;
        }

        // There is no reset on success, so the position sits just past the tail, where any
        // following frame starts.
        return packageBcca;
    }

    /**
     * @dec 数据包 to 字节 ( byte package to byte buffer )
     */
    public static ByteBuffer p2b(PackageBcca packageBcca){
        // The wrapped buffer starts at position 0 and spans the whole frame, tail included.
        return ByteBuffer.wrap(packageBcca.toBytes());
    }

    /**
     * @desc 构建CMD指令包
     */
    public static PackageBcca getPackage(String MAC,int CMDTYPE,String CONTENT){
        return getPackage(MAC,CMDTYPE,"00000003",CONTENT);
    }


    /**
     * @desc 构建CMD指令包
     */
    public static PackageBcca getPackage(String MAC,int CMDTYPE,String SPECIAL_CODE,String CONTENT){
        PackageBcca packageBcca = new PackageBcca();
        packageBcca.bccaHead.vector = BytesUtils.intTo1Bytes(0x1);
        packageBcca.bccaHead.deviceOwner = BytesUtils.fillZeroBytes("0", 16);
        // toBytes writes each array at its own length, so MAC + SPECIAL_CODE must give the 12
        // bytes that b2p reads here; any other size shifts every later field.
        packageBcca.bccaHead.deviceGateway = BytesUtils.toHexBytes(MAC + SPECIAL_CODE);
        packageBcca.bccaHead.beoneGateway = BytesUtils.toHexBytes("ffffffffffffffff00000000");
        packageBcca.bccaHead.deviceType = BytesUtils.intTo4Bytes(0x88);
        packageBcca.bccaHead.deviceAddress = BytesUtils.intTo4Bytes(0x0);
        packageBcca.bccaHead.serialnumber = BytesUtils.toHexBytes(SerialNumberCache.get().getSerialNumberString(), 8);
        packageBcca.bccaHead.cmdTotalNumber = BytesUtils.intTo1Bytes(0x1);
        packageBcca.bccaHead.cmdType = BytesUtils.intTo1Bytes(CMDTYPE);
        packageBcca.cmds = new ArrayList<>();
        BccaLoad bccaLoad = new BccaLoad();
        // getBytes uses the platform's default charset, so non-ASCII content may encode
        // differently from one machine to another.
        bccaLoad.setCmd(CONTENT.getBytes());
        packageBcca.cmds.add(bccaLoad);
        // checkLen has to run after the command list is set because it writes the count and both
        // lengths. Without it, totalLength stays 0 and toBytes leaves out every field from
        // deviceType on.
        packageBcca.checkLen();
        return packageBcca;
    }


}
