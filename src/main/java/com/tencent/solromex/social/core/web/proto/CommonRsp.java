package com.tencent.solromex.social.core.web.proto;

/**
 * Envelope of every answer to a web page's call (serialised to JSON by WebProtoUtil): a result
 * code, an optional message and the result data.
 */
public class CommonRsp<DATA_TYPE> {
    private int code;
    private String msg;
    private DATA_TYPE data;

    public CommonRsp(int code) {
        this.code = code;
    }

    public CommonRsp(int code, DATA_TYPE data) {
        this.code = code;
        this.data = data;
    }

    public CommonRsp(int code, String msg, DATA_TYPE data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
