/*
 * Fields are public and filled directly, and dataList and the string fields stay null unless set.
 */
package com.tencent.solromex.social.core.web.proto;

import java.util.List;

/**
 * web 游戏：
 * 游戏结算时上报的分数及辅助信息
 */
public class CommitConsoleGameScoreParam extends CommonParam {
    public int score;
    public int gameDuration;
    public int startTimestamp;
    public List<Integer> dataList;
    public String infoList;
    public String webVersion;
}
