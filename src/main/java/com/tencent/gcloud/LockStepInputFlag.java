/*
 * Bit flags for an input upload, OR-ed together; ordinal() returns the stored int mask, e.g.
 * Subscribe | DuplicateUpstream is 1 + 16 = 17.
 */
package com.tencent.gcloud;

public class LockStepInputFlag {

    public static final int None = 0x0;
    /**
     * 报名参加用户输入上报
     */
    public static final int Subscribe = 0x1 << 0;

    public static final int DuplicateUpstream = 0x1 << 4;

    private int _value = None;

    public LockStepInputFlag(int value) {
        _value = value;
    }

    public int ordinal() {
        return _value;
    }
}
