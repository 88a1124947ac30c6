/*
 * Base of each outgoing request. Each instance takes a client sequence number from a static
 * counter under a shared lock and is given a tid when it is built. getSerializableData wraps the
 * subclass's body bytes in a protobuf ReqPackage. That package holds a base header (command,
 * sequence, protocol version 1) and a request header (tid, room server id). Subclasses supply
 * getRequestData and getCommand, and getProtoType defaults to protobuf.
 */
package com.tencent.cymini.social.core.network.socket.model;

import com.google.protobuf.ByteString;

import solromex.Base;

import java.io.Serializable;
import java.util.Random;

public abstract class BaseRequestInfo implements Serializable {
    public static final String TAG = "BaseRequestInfo";
    public static final long serialVersionUID = 9529;

    /**
     * 协议格式 protoBuf
     */
    public static final int PROTO_TYPE_PB = 1;

    /**
     * 协议格式 json
     */
    public static final int PROTO_TYPE_JSON = 2;

    /**
     * 版本 v1
     */
    public static final int PROTOCOL_VERSION = 1;

    //静态全局seq
    private static int sPublicSequence = 0;
    public int mCommand = 0;
    public String mToken = "";

    /**
     * Assigned from the shared counter in the constructor; setSequence can overwrite it before
     * serialization.
     */
    public long mSequence = 0;
    private long mTid = 0;
    private long mRouteId = 0;
    /**
     * Sent as the room server id in the request header; it stays 0 unless a subclass calls
     * setGameSvrId.
     */
    private int mGameSvrId = 0;

    protected void setRouteId(long routeId) {
        this.mRouteId = routeId;
    }

    public long getRouteId() {
        return this.mRouteId;
    }

    protected void setGameSvrId(int gameSvrId) {
        this.mGameSvrId = gameSvrId;
    }

    public int getGameSvrId() {
        return this.mGameSvrId;
    }

    public BaseRequestInfo() {
        synchronized (seqLocker) {
            // The counter is read and then incremented, so the first request gets sequence 0. Once
            // the counter reaches Integer.MAX_VALUE it is reset to 0, so the constructor never
            // hands out that value or increments past it.
            this.mSequence = sPublicSequence++;
            this.mTid = generateTid();
            if (sPublicSequence == Integer.MAX_VALUE) {
                sPublicSequence = 0;
            }
        }
        // This calls the subclass's getCommand before the subclass constructor has run; a subclass
        // that returns a field sets mCommand itself, as the plugin request class does.
        mCommand = getCommand();
    }

    /**
     * Takes the same lock as the constructor, so a reset cannot interleave with a sequence being
     * handed out.
     */
    public static void setPublicSequence(int publicSequence) {
        synchronized (seqLocker) {
            sPublicSequence = publicSequence;
        }
    }

    public static int getPublicSequence() {
        synchronized (seqLocker) {
            return sPublicSequence;
        }
    }

    public void setTid(long mTid) {
        this.mTid = mTid;
    }

    public long getTid() {
        return this.mTid;
    }

    public void setSequence(int sequenceId) {
        this.mSequence = sequenceId;
    }

    public byte[] getSerializableData() {
        Base.BaseHeader.Builder baseHeaderBuilder = Base.BaseHeader.newBuilder();
        // Reads getCommand again at send time rather than mCommand, so the header always carries
        // the subclass's current command.
        baseHeaderBuilder.setCmd(getCommand());
        baseHeaderBuilder.setClientSeq(mSequence);
        baseHeaderBuilder.setProtocolVer(PROTOCOL_VERSION);
        Base.BaseHeader baseHeader = baseHeaderBuilder.build();

        Base.ReqHeader.Builder reqHeaderBuilder = Base.ReqHeader.newBuilder();
        // A tid set to 0 or below through setTid is replaced at serialization time, and the new
        // value is kept so later calls reuse it.
        if (mTid <= 0) {
            mTid = generateTid();
        }
        reqHeaderBuilder.setTid(mTid);
        reqHeaderBuilder.setRoomsvrId(getGameSvrId());
        Base.ReqHeader reqHeader = reqHeaderBuilder.build();

        Base.ReqPackage.Builder reqPackage = Base.ReqPackage.newBuilder();
        reqPackage.setBaseHeader(baseHeader);
        reqPackage.setReqHeader(reqHeader);
        // ByteString.copyFrom copies the body bytes into the package.
        reqPackage.setBody(ByteString.copyFrom(getRequestData()));
        return reqPackage.build().toByteArray();
    }

    public static long generateTid() {
        // The millisecond clock shifted left by 22 bits fills the high bits, and a random value in
        // [0, 4194304), which is 2^22, fills the low 22 bits. For example, time 1 ms with random 5
        // gives 4194309. Two tids from the same millisecond differ only by chance.
        return (System.currentTimeMillis() << 22) | (new Random().nextInt(4194304));
    }

    /**
     * Declared below its users, but as a static field it is set during class initialization,
     * before any constructor or static method can lock on it.
     */
    private static final Object seqLocker = new Object();

    public abstract byte[] getRequestData();

    public abstract int getCommand();

    /**
     * Overridden by the JSON plugin request to return PROTO_TYPE_JSON.
     */
    public int getProtoType() {
        return PROTO_TYPE_PB;
    }
}
