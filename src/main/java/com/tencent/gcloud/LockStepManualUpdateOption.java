/*
 * Bit flags choosing manual update behaviour; UpdateAll is UpdateCallback | UpdateLoop, 1 | 2 = 3,
 * and ordinal() returns the stored int.
 */
package com.tencent.gcloud;

public class LockStepManualUpdateOption {
    public static final int NotSet = 0;
    public static final int UpdateCallback = 0x1 << 0;
    public static final int UpdateLoop = 0x1 << 1;
    public static final int UpdateAll = UpdateCallback | UpdateLoop;

    private int _value = NotSet;

    public LockStepManualUpdateOption(int value) {
        _value = value;
    }

    public int ordinal() {
        return _value;
    }
}
