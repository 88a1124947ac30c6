/*
 * One player's ranking entry, with uid, score, grade level, ranking star and position.
 */
package com.tencent.solromex.social.core.web.proto;

public class CommonGameRankInfo {
    public String uid;
    public int score;
    public int gradeLevel;
    public int rankingStar;
    public int rank;
}
