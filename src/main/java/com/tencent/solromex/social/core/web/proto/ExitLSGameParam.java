/*
 * Exit request naming the game route, where exitFlag stays 0 unless the exit is to be reported.
 */
package com.tencent.solromex.social.core.web.proto;

public class ExitLSGameParam extends CommonParam {
    public GameRoute gameRoute;
    /**
     * 0: 不用上报该次退出，即根据管控设置退出时是否发生惩罚，该退出上报后不生成退出数据<br/>
     * 1: 上报该次退出，并生成中途退出数据
     */
    public int exitFlag = 0;
}
