package com.tencent.solromex.social.core.web.proto;

//参数位 status 1 表示加入  2表示退出
public class JoinMicParam {

    /**
     * 1 means join, 2 means leave.
     */
    public int status;
}
