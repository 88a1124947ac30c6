/*
 * Custom permission name strings held as constants; the first one uses a different package prefix
 * from the other four.
 */
package com.tencent.solromex;

public final class Manifest {
    public static final class permission {
        public static final String BROADCAST = "com.tencent.solromex.permission.BROADCAST";
        public static final String C2D_MESSAGE = "com.alterex.solromex.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.alterex.solromex.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.alterex.solromex.permission.MIPUSH_RECEIVE";
        public static final String XGPUSH_RECEIVE = "com.alterex.solromex.permission.XGPUSH_RECEIVE";
    }
}
