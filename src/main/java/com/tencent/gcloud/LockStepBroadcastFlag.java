/*
 * Bit flags for a broadcast send, combined with bitwise OR; the wrapper carries the resulting int,
 * which ordinal() returns unchanged, e.g. Subscribe | DownstreamReliable gives 1 + 64 = 65.
 */
package com.tencent.gcloud;

public class LockStepBroadcastFlag {
    public static final int None = 0;

    public static final int Subscribe = (1 << 0);
    public static final int GameServerOnly = (1 << 1);

    public static final int DuplicateUpstream = (1 << 4);
    public static final int DuplicateDownstream = (1 << 5);

    public static final int DownstreamReliable = (1 << 6);

    private int _value = None;

    public LockStepBroadcastFlag(int value) {
        _value = value;
    }

    public int ordinal() {
        return _value;
    }
}
