/*
 * Selects which ranking to fetch by a date type and a game type.
 */
package com.tencent.solromex.social.core.web.proto;

public class GetCommonGameRankParam extends CommonParam {
    public int dateRankType;
    public int gameRankType;
}
