/*
 * Grade results per user, copied from protobuf Profile.WebGamePlayerGradeScore messages.
 */
package com.tencent.solromex.social.core.web.proto;

import solromex.Profile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 游戏段位详细信息，包含用户的 段位/积分
 */
public class GetWebGameGradeInfoResult extends CommonParam {
    /**
     * Initialised empty, so entries can be added without a null check.
     */
    public ArrayList<WebGameGradeData> gradeData = new ArrayList<>();


    public static class WebGameGradeData implements Serializable {
        public int seasonId;
        public int gradeScore;
        public long uid;


        /**
         * Copies the season, score and uid from the message, and grade must not be null.
         */
        public WebGameGradeData(Profile.WebGamePlayerGradeScore grade) {
            this.seasonId = grade.getSeasonId();
            this.gradeScore = grade.getGradeScore();
            this.uid = grade.getUid();
        }
    }
}
