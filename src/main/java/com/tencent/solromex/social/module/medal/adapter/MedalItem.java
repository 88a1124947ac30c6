/*
 * Holds the data for one list row: a header (type 0) with a title, or a medal (type 1) with its
 * config, the user medal data and display flags. The category list builds, sorts and updates these
 * rows.
 */
package com.tencent.solromex.social.module.medal.adapter;

import solromex.UserMedalConfOuterClass;
import solromex.UserMedalOuterClass;

public class MedalItem {
    /* 勋章类型 */
    public int type;
    /* 性别 */
    public int sex;
    /* 是否是主勋章 */
    public boolean isMainMedal = false;
    /* 勋章配置 */
    public UserMedalConfOuterClass.UserMedalConf conf;
    /* 用户勋章数据 */
    public UserMedalOuterClass.UserMedal medal;
    /* 是否领取中 */
    public boolean isTaking;
    /* 分组标题 */
    public String title;
    /* 是否显示新勋章红点 */
    public boolean hasNewRedDot = false;
}
