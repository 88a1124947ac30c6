/*
 * Base of each response, filled in one of two ways. setRspData copies the command, sequence, error
 * code, extra int and both messages from a protobuf reply's headers, and takes its body bytes as
 * mData. setDirData fills the same fields from a directory reply: it sets the command to -1000,
 * clears the messages and keeps the whole encoded reply as mData. Subclasses turn mData into typed
 * results in convert.
 */
package com.tencent.solromex.social.core.network.socket.model;

import solromex.Base;
import solromex.Dir;

import java.io.Serializable;

public abstract class BaseResponseInfo implements Serializable {
    public byte[] mData;
    public int mCommand = 0;
    public long mSequence = 0;

    public int mCode = 0;
    public int mExtraInt = 0;
    public String mErrorMsg = "";
    public String mDisplayErrorMsg = "";

    public void setRspData(Base.RspPackage rspPackage) {
        this.mCommand = rspPackage.getBaseHeader().getCmd();
        this.mSequence = rspPackage.getBaseHeader().getClientSeq();
        this.mCode = rspPackage.getRspHeader().getErrCode();
        this.mExtraInt = rspPackage.getRspHeader().getExtraInt();
        this.mErrorMsg = rspPackage.getRspHeader().getErrMsg();
        this.mDisplayErrorMsg = rspPackage.getRspHeader().getDispErrMsg();
        try {
            // Any failure while copying the body is ignored and leaves mData as it was.
            this.mData = rspPackage.getBody().toByteArray();
        } catch (Exception e) {
        }
    }

    public void setDirData(Dir.DirClientRsp dirClientRsp) {
        this.mCommand = -1000;
        this.mSequence = dirClientRsp.getClientSeq();
        this.mCode = dirClientRsp.getErrCode();
        this.mExtraInt = 0;
        this.mErrorMsg = "";
        this.mDisplayErrorMsg = "";
        // When the error code is nonzero, mData keeps whatever it held before, which is null for a
        // fresh instance.
        if (this.mCode == 0) {
            try {
                this.mData = dirClientRsp.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void convert();
}
