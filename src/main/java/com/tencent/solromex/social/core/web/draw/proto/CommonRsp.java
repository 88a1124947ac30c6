/*
 * Generic response envelope holding a result code, optional message, typed payload and a fixed
 * version string. WebProtoUtil serializes it with Gson, so the private field names become the JSON
 * keys and null fields are left out.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class CommonRsp<DATA_TYPE> {

    private int ret;
    private String msg;
    private DATA_TYPE data;
    private String version = "0.0.2";

    public CommonRsp(int ret) {
        this.ret = ret;
    }

    public CommonRsp(int ret, DATA_TYPE data) {
        this.ret = ret;
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DATA_TYPE getData() {
        return data;
    }

    public void setData(DATA_TYPE data) {
        this.data = data;
    }
}
