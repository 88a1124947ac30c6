/*
 * Plain holder pairing a user medal with its configuration, plus checked and visible flags, a sort
 * key and a type value.
 */
package com.tencent.cymini.social.module.medal;

import solromex.UserMedalConfOuterClass;
import solromex.UserMedalOuterClass;

public class MedalItem {
    public UserMedalOuterClass.UserMedal medal;
    public UserMedalConfOuterClass.UserMedalConf medalConf;
    public boolean checked = false;
    public boolean visible = false;
    public long sortKey;
    public int type;
}
