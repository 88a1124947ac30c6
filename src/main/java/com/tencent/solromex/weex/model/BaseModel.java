/*
 * Holds fields shared by response models; HotRefreshResult extends it with a data payload.
 */
package com.tencent.solromex.weex.model;

public class BaseModel {

    public String msg;
    public int     ret;
    public boolean sandbox;
    public long serverTime;
}
