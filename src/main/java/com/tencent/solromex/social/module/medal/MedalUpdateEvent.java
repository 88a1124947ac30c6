/*
 * Event object carrying either one changed medal or a main-medal id with an open flag, depending
 * on which constructor builds it.
 */
package com.tencent.solromex.social.module.medal;

import solromex.UserMedalOuterClass;

public class MedalUpdateEvent {

        public UserMedalOuterClass.UserMedal medal;
        public int mainMedalId;
        public boolean open;

        public MedalUpdateEvent(UserMedalOuterClass.UserMedal medal) {
            this.medal = medal;
        }

        /**
         * This form leaves medal null, which marks it apart.
         */
        public MedalUpdateEvent(int mainMedalId, boolean open) {
            this.mainMedalId = mainMedalId;
            this.open = open;
        }
}
