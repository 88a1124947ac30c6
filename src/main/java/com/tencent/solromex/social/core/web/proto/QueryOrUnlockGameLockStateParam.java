/*
 * Request parameters carrying a single bizGameId.
 */
package com.tencent.solromex.social.core.web.proto;

public class QueryOrUnlockGameLockStateParam extends CommonParam {
    public int bizGameId;
}
