/*
 * Carries no data; CloudGameCombatFragment handles it by rereading cached stats.
 */
package com.tencent.solromex.social.module.record.cloudgame;

public class CloudGameRefreshEvent {

}
