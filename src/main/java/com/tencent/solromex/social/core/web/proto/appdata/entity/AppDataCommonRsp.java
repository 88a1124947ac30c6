package com.tencent.solromex.social.core.web.proto.appdata.entity;

import java.util.List;

/**
 * Envelope of an app-data query answer (parsed with Gson): a result code (0 for success), a
 * message and the rows, one per day.
 */
public class AppDataCommonRsp<T> {
    private int code;
    private String message;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }
}
