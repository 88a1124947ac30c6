/*
 * Groups integer codes into three nested classes: login platform ids, result codes and token type
 * ids. ApolloJniUtil.onAccountLoginProc compares its native result against several of the result
 * codes. All members are static final int constants, so Java copies their values into any code
 * that uses them at compile time, and changing a value means recompiling that code too.
 */
package com.tencent.zennoren.apollo;

/**
 * Zennoren: apollo
 */
public class ApolloConstants{
    /**
     * Platform ids. NONE is 0, the same value that ApolloJniUtil.getLoginPlatformWithCache and
     * ApolloManager.setApolloLogined treat as "no platform".
     */
    public static class ApolloPlatform{
        public static final int CUSTOM = 0x00008000;
        public static final int GUEST = 5;
        public static final int NONE = 0;
        public static final int WECHAT = 1;
        public static final int QQ = 2;
        public static final int WT_LOGIN = 3;
        public static final int AUTO_LOGIN = 6;
        public static final int TX_VIDEO = 7;

        /**
         * QR_WECHAT and QR_QQ equal QR with WECHAT (1) or QQ (2) in the low bits: 0x100 | 1 =
         * 0x101 and 0x100 | 2 = 0x102.
         */
        public static final int QR = 0x00000100;
        public static final int QR_WECHAT = 0x00000101;
        public static final int QR_QQ = 0x00000102;

        /**
         * Each id from here to APPLE_GAMECENTER carries the CUSTOM bit 0x8000. KAKAO is 0x8000 |
         * 0x10 = 0x8010 and CO_SDK is 0x8020, while the literals 0x8001 to 0x8004 below set the
         * same bit, so (value & CUSTOM) != 0 holds for all six.
         */
        public static final int CO_SDK = CUSTOM | 0x00000020;
        public static final int KAKAO = CUSTOM | 0x00000010;
        public static final int GOOGLE_PLAY = 0x00008002;
        public static final int FACEBOOK = 0x00008001;

        public static final int GOOGLE_PLUS = 0x00008003;
        public static final int APPLE_GAMECENTER = 0x00008004;

    }

    /**
     * Result codes, with Success as 0. onAccountLoginProc gives its own tracer message to Success,
     * UserCancel, NetworkException, PlatformNotInstall and Timeout, and reports any other code
     * with its raw number.
     */
    public static class ApolloResult{
        public static final int Success = 0;
        public static final int Error = 1;
        public static final int NetworkException = 2;
        public static final int Timeout = 3;
        public static final int InvalidArgument = 4;
        public static final int LengthError = 5;
        public static final int Unknown = 6;
        public static final int Empty = 7;
        public static final int PlatformNotInstall = 10;
        public static final int PlatformNotSupportApi = 11;
        public static final int UserCancel = 12;
        public static final int UserDenied = 13;

        /**
         *授权失败
         */
        public static final int InvalidToken = 16;

        public static final int AuthFailed = 128;

        /**
         *enviroment error
         */
        public static final int InnerError = 100;
        public static final int NotInitialized = 101;
        public static final int NoConnection = 102;
        public static final int ConnectFailed = 103;
        public static final int InvalidServiceId = 104;
        public static final int IsConnecting = 105;
        /**
         *auth errors
         */
        public static final int LoginFailed = 14;
        public static final int NoAccessToken = 15;
        public static final int AccessTokenExpired = 16;
        public static final int RefreshTokenExpired = 17;
        public static final int PayTokenExpired = 18;
        public static final int NeedReset = 19;
        public static final int NoPermission = 20;
        public static final int CheckToken = 21;
        public static final int NotInWhiteList = 22;
        public static final int NeedRealNameAuth = 23;

        /**
         *gcp error
         */
        public static final int GcpError = 120;

        /**
         *webtoken error
         */
        public static final int PeerCloseConnection = 121;
        public static final int PeerStopSession = 122;
        public static final int PkgNotCompleted = 123;
        public static final int SendFailed = 124;

        public static final int StayInQueue = 125;
        public static final int SvrIsFull = 126;
        public static final int TokenSvrError = 127;
    }

    /**
     * Token type ids. The access names are aliases of 0x01, the refresh names of 0x02 and the pay
     * names of 0x03, so a comparison by value cannot tell aliases apart.
     */
    public static class ApolloTokenType{
        /**
         * QQ,WX
         */
        public static final int ApolloTokenAccess = 0x01;
        public static final int ApolloTokenGuestAccess = 0x01;
        public static final int ApolloTokenWXAccess = 0x01;
        public static final int ApolloTokenQQAccess = 0x01;

        private static final int ApolloTokenNone = 0x00;
        private static final int ApolloTokenRefresh = 0x02;
        public static final int ApolloTokenWXRefresh = 0x02;

        public static final int ApolloTokenPay = 0x03;
        public static final int ApolloTokenQQPay = 0x03;

        /**
         * 腾讯视频 (TencentVideo)
         */
        public static final int ApolloTokenSTSignature = 0x04;
    }
}
