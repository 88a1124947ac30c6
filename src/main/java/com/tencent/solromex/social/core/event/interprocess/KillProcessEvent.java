/*
 * Event naming which process to end, using the main or game type constant.
 */
package com.tencent.solromex.social.core.event.interprocess;

import com.tencent.solromex.social.core.event.BaseEvent;

public class KillProcessEvent extends BaseEvent {
    public static final int PROCESS_TYPE_MAIN = 0;
    public static final int PROCESS_TYPE_GAME = 1;
    /**
     * 结束进程的类型
     */
    public int processType = 0;

    /**
     * Any int is accepted here; it is not checked against the two constants.
     */
    public KillProcessEvent(int processType) {
        this.processType = processType;
    }
}
