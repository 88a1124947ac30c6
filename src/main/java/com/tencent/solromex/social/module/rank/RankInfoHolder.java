/*
 * Holds a list of Rank.RankInfo entries as one object; the getter returns the very list given to
 * the constructor.
 */
package com.tencent.solromex.social.module.rank;

import solromex.Rank;

import java.util.List;

public class RankInfoHolder {
    private List<Rank.RankInfo> rankInfos;

    public RankInfoHolder(List<Rank.RankInfo> rankInfos) {
        this.rankInfos = rankInfos;
    }

    public List<Rank.RankInfo> getRankInfos() {
        return rankInfos;
    }
}
