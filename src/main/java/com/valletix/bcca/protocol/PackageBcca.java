/*
 * A whole frame: one header plus an ordered list of command entries, as b2p produces it and
 * getPackage builds it. toBytes writes the header, then each command in list order, then the tail.
 * checkLen must run after the command list changes and before toBytes, because it derives the
 * count and both length fields from the list. deepClone copies the whole object graph through Java
 * serialization.
 */
package com.valletix.bcca.protocol;

import com.valletix.bcca.util.BytesUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @dec bcca数据包
 */

public class PackageBcca implements Serializable {

    public BccaHead bccaHead;

    public ArrayList<BccaLoad> cmds;

    public PackageBcca() {
        bccaHead = new BccaHead();
        cmds = new ArrayList<>();
    }

    /**
     * @dec 转换为字节 ( to byte )
     */
    public byte[] toBytes() {
        int cmdCount = cmds.size();
        List<byte[]> temp = new ArrayList<>(cmdCount + 2);
        temp.add(bccaHead.toBytes());
        for (int i = 0; i < cmdCount; i++) {
            temp.add(cmds.get(i).toBytes());
        }
        // The tail goes after the commands because BccaHead.toBytes does not write it.
        temp.add(bccaHead.tail);
        return BytesUtils.mergerBytes(temp);
    }


    public void checkLen() {
        int cmdN = 0;
        int totalL = 0;
        // If cmds is null, the count field keeps its old value and the lengths become 0 and 63.
        if (cmds != null) {
            cmdN = cmds.size();
            bccaHead.cmdTotalNumber = BytesUtils.intTo1Bytes(cmdN);
            for (BccaLoad bccaLoad : cmds) {
                // Each entry adds 5 for its start byte and length. Example: commands of 4 and 0
                // bytes give 9 + 5 = 14, so cmdTotalLength is 14 and totalLength is 77.
                totalL += bccaLoad.getCmd().length + 5;
            }

        }

        bccaHead.cmdTotalLength = BytesUtils.intTo4Bytes(totalL);

        //totalLength = totalLength之后的头部字段（63字节） + 全部命令的长度
        totalL = 63 + totalL;
        bccaHead.totalLength = BytesUtils.intTo4Bytes(totalL);

    }

    @Override
    public String toString() {
        return "\n  " + bccaHead.toString() + "\n  " + cmds.toString() + "\n  " + BytesUtils.bytesToHexString(bccaHead.tail).toUpperCase();
    }

    /**
     * Deep copy object.
     *
     * @return the object
     * @throws IOException            the io exception
     * @throws OptionalDataException  the optional data exception
     * @throws ClassNotFoundException the class not found exception
     */
    public Object deepClone() throws IOException, OptionalDataException, ClassNotFoundException {
        //对象存放在内存缓冲区中
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        //生成对象输出流
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        //对象转为byte写入内存缓冲区中
        oo.writeObject(this);
        //从内存缓存区读取数据
        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        //生成对象输入流
        ObjectInputStream oi = new ObjectInputStream(bi);
        //返回深度复制后的对象
        return oi.readObject();
    }

}
