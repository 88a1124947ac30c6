/*
 * Carries either a medal or a list index with a selected flag; each constructor fills only its own
 * fields and leaves the rest at their defaults.
 */
package com.tencent.solromex.social.module.medal;

import solromex.UserMedalOuterClass;

public class MedalEvent {
    public MedalEvent(UserMedalOuterClass.UserMedal medal) {
        this.medal = medal;
    }

    public UserMedalOuterClass.UserMedal medal;
    public int index;
    public boolean selected;

    public MedalEvent(int index, boolean selected) {
        this.index = index;
        this.selected = selected;
    }
}
