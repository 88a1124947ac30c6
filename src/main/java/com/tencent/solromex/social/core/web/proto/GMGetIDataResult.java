/*
 * Generic wrapper for a list of rows, which Gson names rsp_json in JSON; the field is private and
 * has no getter.
 */
package com.tencent.solromex.social.core.web.proto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GMGetIDataResult<T> {
    @SerializedName("rsp_json")
    private List<T> rsp_json;

    public GMGetIDataResult(List<T> rsp_json) {
        this.rsp_json = rsp_json;
    }
}
