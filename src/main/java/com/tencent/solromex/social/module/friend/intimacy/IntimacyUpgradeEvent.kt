/*
 * Event object that wraps a single intimacy level-upgrade push message.
 */
package com.tencent.solromex.social.module.friend.intimacy

import solromex.Recommend

data class IntimacyUpgradeEvent(val push: Recommend.IntimacyLevelUpgradePush) {
}
