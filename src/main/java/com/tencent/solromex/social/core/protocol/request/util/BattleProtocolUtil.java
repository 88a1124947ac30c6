/*
 * Delegates battle data fetches to GetBattleDataRequestUtil with the same arguments, and has no
 * logic or state of its own.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.battle.GetBattleDataRequestBase;
import com.tencent.solromex.social.core.protocol.request.battle.GetBattleDataRequestUtil;

import solromex.Battle;

public class BattleProtocolUtil {

	/**
	 * 获取对局数据
	 *
	 * @param routeInfo：battle的routeInfo字段
	 */
	public static void getBattleData(Battle.BattleRouteInfo routeInfo, int uuid, IResultListener<GetBattleDataRequestBase.ResponseInfo> listener) {
		// The listener is passed through as is, so null handling depends on
		// GetBattleDataRequestUtil.
		GetBattleDataRequestUtil.GetBattleData(routeInfo, uuid, listener);
	}
}
