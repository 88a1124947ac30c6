/*
 * Integer codes for outbox task types and a state; putIn(RequestTask) tags plain requests with
 * REQUEST_NORMAL.
 */
package com.tencent.solromex.social.core.outbox;

public class OutboxConstants {

    public static int TASK_STATE_PREPARING = 1;

    public static class OutboxType {
        public final static int REQUEST_NORMAL = 0;
        public final static int REQUEST_WITH_EXTRA_DATA = 1;
    }

}
