/*
 * Request parameters pairing a uid with its int ready status.
 */
package com.tencent.solromex.social.core.web.proto;

public class UserReadyParam extends CommonParam {
    public long uid; //收到了准备协议,在本地保存是谁的准备状态
    public int status;
}
