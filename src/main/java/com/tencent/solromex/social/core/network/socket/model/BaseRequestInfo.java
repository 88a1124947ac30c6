/*
 * Base for outgoing socket requests. Each instance takes a client sequence number and a tid when
 * it is constructed. getSerializableData wraps the subclass's command and body in a protobuf
 * ReqPackage with base and request headers. The sequence counter is a static shared by every
 * request type and guarded by seqLocker. Subclasses supply getCommand and getRequestData, and set
 * routing values through the protected setters before serializing.
 */
package com.tencent.solromex.social.core.network.socket.model;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.protocol.request.dir.DirClientRequest;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;

import solromex.Base;

import java.io.Serializable;
import java.util.Random;

public abstract class BaseRequestInfo implements Serializable {
    public static final long serialVersionUID = 9529L;

    public static final String TAG = BaseRequestInfo.class.getSimpleName();

    public int mCommand = 0;  // 请求的协议类型
    public String mToken = "";  // 登录Token
    public long mSequence = 0;  // 序列号（用于返回结果对应请求结果）
    private long mTid = 0;  // 接入侧seq
    private long mRouteId = 0;  // 指定路由Id
    private int mGameSvrId = 0;  // 指定路由GameSvrId


    protected void setRouteId(long mRouteId) {
        this.mRouteId = mRouteId;
    }

    public long getRouteId() {
        return mRouteId;
    }

    protected void setGameSvrId(int gameSvrId) {
        this.mGameSvrId = gameSvrId;
    }

    public int getGameSvrId() {
        return mGameSvrId;
    }


    public BaseRequestInfo() {
        synchronized (seqLocker) {
            // Takes the current counter value and then advances it, so taking 5 leaves 6 for the
            // next request; on reaching Integer.MAX_VALUE the counter wraps to 0.
            mSequence = sPublicSequence++;
            mTid = BaseRequestInfo.generateTid();
            if (sPublicSequence == Integer.MAX_VALUE) {
                sPublicSequence = 0;
            }
        }
        // getCommand is virtual, so a subclass that returns its own field still sees that field
        // unassigned at this point.
        this.mCommand = this.getCommand();
    }

    public void setTid(long seq) {
        this.mTid = seq;
    }

    public long getTid() {
        return this.mTid;
    }


    public void setSequence(int sequence) {
        // Instances of DirClientRequest.RequestInfo keep the sequence assigned in the constructor,
        // and the call has no effect on them.
        if (!(this instanceof DirClientRequest.RequestInfo)) {
            this.mSequence = sequence;
        }
    }


    // 获取协议对应的命令号
    public abstract int getCommand();

    public static final int PROTOCOL_VERSION = 1;

    // 获取协议对应的数据载体
    public abstract byte[] getRequestData();


    public final static int PROTO_TYPE_PB = 1;
    public final static int PROTO_TYPE_JSON = 2;

    public int getProtoType() {
        return PROTO_TYPE_PB;
    }

    // 根据业务协议的数据获取发包数据
    public byte[] getSerializableData() {
        // 1.封装BaseHeader
        Base.BaseHeader.Builder headerBuilder = Base.BaseHeader.newBuilder();
        headerBuilder.setCmd(this.getCommand());
        headerBuilder.setClientSeq(this.mSequence);
        headerBuilder.setProtocolVer(PROTOCOL_VERSION);
        Base.BaseHeader header = headerBuilder.build();

        // 2.封装ReqHeader
        Base.ReqHeader.Builder reqHeaderBuilder = Base.ReqHeader.newBuilder();
        // A tid of zero or less, for example after setTid(0), is replaced with a fresh one before
        // sending.
        if (this.mTid <= 0) {
            this.mTid = generateTid();
        }
        reqHeaderBuilder.setTid(this.mTid);
        int reqGameSvrId = this.getGameSvrId();
        // For commands 907 and 908, when RoomManager has route info, that route's server id
        // replaces the GameSvrId set on the request.
        if ((this.getCommand() == 907 || this.getCommand() == 908) && RoomManager.getInstance().getRouteInfo() != null) {
            // 这两个命令发往当前房间路由所在的服务器
            reqGameSvrId = RoomManager.getInstance().getRouteInfo().getServerId();
        }
        reqHeaderBuilder.setRoomsvrId(reqGameSvrId);
        Base.ReqHeader reqHeader = reqHeaderBuilder.build();

        // 3.封装ReqPackage
        Base.ReqPackage.Builder packageBuilder = Base.ReqPackage.newBuilder();
        packageBuilder.setBaseHeader(header);
        packageBuilder.setReqHeader(reqHeader);
        // copyFrom copies the body into the package, so getRequestData must not return null.
        packageBuilder.setBody(ByteString.copyFrom(this.getRequestData()));

        Base.ReqPackage pack = packageBuilder.build();

        return pack.toByteArray();
    }

    private static final Object seqLocker = new Object();
    private static int sPublicSequence = 0;

    // 设置下一个分配给request的请求号
    public static void setPublicSequence(int seq) {
        synchronized (seqLocker) {
            sPublicSequence = seq;
        }
    }

    public static int getPublicSequence() {
        synchronized (seqLocker) {
            return sPublicSequence;
        }
    }

    // 生成接入侧tid：时间戳左移22位，低22位为随机数
    public static long generateTid() {
        // Milliseconds occupy the upper bits and 22 random bits sit below them, since 4194304 is
        // 2^22. At time 1000 the tid is 1000<<22 = 4194304000 OR a value in 0..4194303.
        long start = System.currentTimeMillis() << 22;
        long int22 = 4194304;
        Random rand = new Random();
        int randInt = rand.nextInt((int) int22);
        return start | randInt;
    }
}
