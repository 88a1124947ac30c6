/*
 * Ranking list plus the requesting user's own entry, which is kept separately.
 */
package com.tencent.solromex.social.core.web.proto;

import java.util.List;

public class CommonGameRankInfoResult {

    public List<CommonGameRankInfo> rankInfos;

    public CommonGameRankInfo myRankInfo;

}
