/*
 * Mutable holder of match filter criteria: game mode, name, level range, and two include flags
 * that default to true.
 */
package com.tencent.solromex.social.module.kaihei.filter;

import solromex.SmobaConf;

public class MatchFilter {
    public SmobaConf.SmobaGameMode gameMode;
    public String name;
    public int minLevel;
    public int maxLevel;
    public boolean includeSelf = true;
    public boolean includeTeam = true;
}
