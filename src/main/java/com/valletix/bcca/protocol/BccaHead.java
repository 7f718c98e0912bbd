/*
 * Holds a frame header as byte arrays in wire order and writes them out with toBytes. A new header
 * gets the marker, version 2 and tail values, and every other field starts as zeros. Assembler.b2p
 * fills the arrays by reading straight into them, and PackageBcca.checkLen sets the count and the
 * two length fields. The tail is kept here, but toBytes leaves it out, and PackageBcca.toBytes
 * appends it after the commands.
 */
package com.valletix.bcca.protocol;

import com.valletix.bcca.constant.BccaConstant;
import com.valletix.bcca.util.BytesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @dec bcca头部协议
 */

public class BccaHead implements Serializable, Cloneable {

    public BccaHead() {
        characteristicValue = BytesUtils.intTo3Bytes(BccaConstant.CV);
        version = BytesUtils.intTo1Bytes(BccaConstant.VERSION_V2);
        tail = BytesUtils.intTo3Bytes(BccaConstant.END);
    }

    public byte[] characteristicValue = new byte[3];//固定值

    public byte[] version = new byte[1];//报文版本

    /**
     * Counts the bytes after this field up to the tail, not including the tail. checkLen sets it
     * to 63 plus the command bytes, and both toBytes and b2p use 63 to decide whether the fields
     * from deviceType on are present.
     */
    public byte[] totalLength = new byte[4];//数据部分的总长度

    public byte[] vector = new byte[1];////0x1~0xFF：递增   0x0：不包含路由

    public byte[] deviceOwner = new byte[16];//设备厂商

    public byte[] deviceGateway = new byte[12];//设备网关

    public byte[] beoneGateway = new byte[12];//beoneState生成的beone网关地址

    public byte[] deviceType = new byte[4];//设备类型

    public byte[] deviceAddress = new byte[4];//设备父网关的信道

    public byte[] serialnumber = new byte[8];//序列号

    public byte[] cmdTotalNumber = new byte[1];//命令数量

    public byte[] cmdType = new byte[1];//命令类型

    /**
     * Sum of 5 + cmd length over all commands; b2p reads exactly this many command bytes after the
     * header.
     */
    public byte[] cmdTotalLength = new byte[4];//命令长度

    public byte[] tail = new byte[3];//帧尾


    /**
     * @dec 转换为字节 ( to byte )
     */
    public byte[] toBytes() {
        List<byte[]> temp = new ArrayList<>(12);
        temp.add(characteristicValue);
        temp.add(version);
        temp.add(totalLength);
        temp.add(vector);
        temp.add(deviceOwner);
        temp.add(deviceGateway);
        temp.add(beoneGateway);
        // A header whose totalLength is below 63, such as a new one before checkLen, is written as
        // only the 49 bytes up to beoneGateway; a full header is 3 + 1 + 4 + 63 = 71 bytes.
        int length = BytesUtils.bytesToInt(totalLength);
        if (length >= 63) {
            temp.add(deviceType);
            temp.add(deviceAddress);
            temp.add(serialnumber);
            temp.add(cmdTotalNumber);
            temp.add(cmdType);
            temp.add(cmdTotalLength);
        }
        return BytesUtils.mergerBytes(temp);
    }

    @Override
    public String toString() {
        // Prints one hex group per field and leaves out the tail, which PackageBcca.toString
        // prints on its own.
        return BytesUtils.bytesToHexString(characteristicValue).toUpperCase() + " | " +
                BytesUtils.bytesToHexString(version).toUpperCase() + " | " +
                BytesUtils.bytesToHexString(totalLength).toUpperCase() + "\n  " +
                BytesUtils.bytesToHexString(vector).toUpperCase() + " | " +
                BytesUtils.bytesToHexString(deviceOwner).toUpperCase() + "\n  " +
                BytesUtils.bytesToHexString(deviceGateway).toUpperCase() + " | " +
                BytesUtils.bytesToHexString(beoneGateway).toUpperCase() + "\n  " +
                BytesUtils.bytesToHexString(deviceType).toUpperCase() + " | " +
                BytesUtils.bytesToHexString(deviceAddress).toUpperCase() + " | " +
                BytesUtils.bytesToHexString(serialnumber).toUpperCase() + "\n  " +
                BytesUtils.bytesToHexString(cmdTotalNumber).toUpperCase() + " | " +
                BytesUtils.bytesToHexString(cmdType).toUpperCase() + " | " +
                BytesUtils.bytesToHexString(cmdTotalLength).toUpperCase();

    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Each array from characteristicValue to cmdTotalLength, and the tail, is cloned, so
        // changing the copy's bytes does not touch the original.
        BccaHead head = (BccaHead) super.clone();
        head.characteristicValue = this.characteristicValue.clone();
        head.version = this.version.clone();
        head.totalLength = this.totalLength.clone();
        head.vector = this.vector.clone();
        head.deviceOwner = this.deviceOwner.clone();
        head.deviceGateway = this.deviceGateway.clone();
        head.beoneGateway = this.beoneGateway.clone();
        head.deviceType = this.deviceType.clone();
        head.deviceAddress = this.deviceAddress.clone();
        head.serialnumber = this.serialnumber.clone();
        head.cmdTotalNumber = this.cmdTotalNumber.clone();
        head.cmdType = this.cmdType.clone();
        head.cmdTotalLength = this.cmdTotalLength.clone();
        head.tail = this.tail.clone();
        return head;
    }
}
