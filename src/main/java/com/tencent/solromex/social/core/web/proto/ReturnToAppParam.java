/*
 * Request parameters carrying one BattleGameReturnInfo object.
 */
package com.tencent.solromex.social.core.web.proto;

public class ReturnToAppParam extends CommonParam {
    public BattleGameBattleInfo.BattleGameReturnInfo returnInfo;
}
