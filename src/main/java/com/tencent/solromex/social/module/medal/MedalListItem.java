/*
 * One row of the medal showcase grid; type picks which fields apply: title for header rows,
 * category with counts and flags for category cells, medal and medalConf for medal cells.
 */
package com.tencent.solromex.social.module.medal;

import solromex.UserMedalConfOuterClass;
import solromex.UserMedalOuterClass;

public class MedalListItem {
    public int type;

    // for title
    public String title;

    // for category
    public UserMedalConfOuterClass.MedalCategoryConf category;
    public int count = 0;
    public int ownedCount = 0;

    public boolean hasPending = false;
    public boolean hasRedDot = false;

    // for medal
    public UserMedalOuterClass.UserMedal medal;
    public UserMedalConfOuterClass.UserMedalConf medalConf;
    public boolean isMainMedal;
    public int sex;

}
