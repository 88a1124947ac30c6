/*
 * Fixed values for tagging alarm reports: enums for the task kind, the urgency and the responsible
 * person, plus a list of user ids. AlarmReportManager reads PriorityLevel and the id list to
 * decide whether a task is sent at once and how long its content may be.
 */
package com.tencent.solromex.social.core.report.alarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmReportConstants {

    /**
     * 任务类型
     */
    public enum TaskName {
        // 崩溃任务
        Crash,

        // 自定义任务错误信息
        CustomTaskError,

        GameTcls,

        //社交（Solromex） tcls报警
        SolromexTcls
    }

    /**
     * 紧急程度
     */
    public enum PriorityLevel {
        // 紧急
        High,

        // 普通
        Normal
    }

    /**
     * 负责人
     */
    public enum Developer {
        all,
        dannycheung,
        bowenwang,
        deanliang,
        felixiong,
        jianyangwei,
        journeylv,
        krystian,
        leohlin,
        masonyuan,
        meanwang,
        ranlili
    }

    /**
     * BossUid列表
     */
    public static final List<Long> BOSS_UID_LIST = new ArrayList<Long>() {
        {
            // Entries are boxed Long values, so a contains lookup with an Integer or any other
            // type never matches; the list is filled once in an initializer block.
            this.add(1644534800l);
            this.add(1859402361l);
            this.add(762663661l);
        }
    };

}
