/*
 * Fixed values for the frame format: the marker and tail values that Assembler.b2p checks, version
 * codes, field lengths used to size and check headers, flow direction codes and a gateway-address
 * value.
 */
package com.valletix.bcca.constant;

public class BccaConstant {

    /**
     * Equals 3 + 1 + 4 + 3, the marker, version, length field and tail, so b2p reads nothing from
     * a buffer with fewer bytes left.
     */
    public static final int HEAD_LEN                   = 11;

    public static final int HEAD_END_LEN               = 3;

    public static final int CV                         = 0xFAFA00;//自定义特征值

    public static final int VERSION_V2                 = 0x2;//协议版本V2

    public static final int VERSION_V1                 = 0x1;//协议版本V1

    public static final int END                        = 0xBAABBC;//帧尾

    public static final int ROUTE_LEN_V1               = 17;

    /**
     * Sum of BccaHead's vector 1, deviceOwner 16, deviceGateway 12 and beoneGateway 12.
     */
    public static final int ROUTE_LEN_V2               = 41;//路由路径固定长度

    public static final int FLOW_FLAG_UP               = 0x1;//方向标识：上行

    public static final int FLOW_FLAG_DOWN             = 0x2;//方向标识:下行

    public static final int FLOW_FLAG_HEARTBEAT        = 0x0;//方向标识:心跳

    public static final int FLOW_FLAG_PEER             = 0xFF;//方向标识:透传数据

    public static final String GATEWAY_ADDR_NOT_EXIST  = "ffffffffffffffff"; //登录验证，网关地址不存在

    /**
     * Sum of BccaHead's fields from deviceType to cmdTotalLength (4+4+8+1+1+4); 41 + 22 = 63, the
     * header size checkLen adds to the command bytes.
     */
    public static final int INFO_LEN                   = 22;

}
