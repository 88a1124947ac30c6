package com.tencent.solromex.social.module.medal;

import solromex.UserMedalConfOuterClass;
import solromex.UserMedalOuterClass;

/**
 * One grid cell. A null MedalItem in the adapter marks the separator row.
 */
public class MedalItem {
    public UserMedalOuterClass.UserMedal medal;
    public UserMedalConfOuterClass.UserMedalConf medalConf;
    public boolean mainMedal = false;
    public boolean selected = false;
    public long userId;
    public int sex;
    /**
     * Set while the row's take-award spinner runs, so a rebind keeps it spinning.
     */
    public boolean visible;
}
