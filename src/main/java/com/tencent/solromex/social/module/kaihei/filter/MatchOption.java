/*
 * Mutable holder of a game mode, a value range and a rank range, whose rank bounds default to -1.
 */
package com.tencent.solromex.social.module.kaihei.filter;

import solromex.SmobaConf;

public class MatchOption {
    public SmobaConf.SmobaGameMode gameMode;
    public int minValue;
    public int maxValue;
    public int minRank = -1;
    public int maxRank = -1;
}
