/*
 * Session states passed to state-change observers, built by fromInt from the native int.
 */
package com.tencent.gcloud;

public enum LockStepState {
    Fighting(0),
    Reconnecting(1),
    Reconnected(2),
    StayInQueue(3),
    Error(4),
    ;

    /**
     * 0 to 3 map directly; 4 and every other value, such as 9, become Error.
     */
    public static LockStepState fromInt(int value) {
        switch (value) {
            case 0:
                return LockStepState.Fighting;
            case 1:
                return LockStepState.Reconnecting;
            case 2:
                return LockStepState.Reconnected;
            case 3:
                return LockStepState.StayInQueue;
        }
        return LockStepState.Error;
    }

    private int _value = 0;

    private LockStepState(int value) {
        _value = value;
    }
}
