/*
 * Login lifecycle stages, with fromInt converting a raw int into a stage.
 */
package com.tencent.gcloud;

public enum LockStepStatus {
    Uninitialized(0),
    Idle(1),
    Logining(2),
    Logined(3),
    Logouting(4);

    /**
     * Any value outside 0 to 4 falls back to Uninitialized, so 7 reads the same as 0.
     */
    public static LockStepStatus fromInt(int value) {
        switch (value) {
            case 0:
                return Uninitialized;
            case 1:
                return Idle;
            case 2:
                return Logining;
            case 3:
                return Logined;
            case 4:
                return Logouting;
        }
        return Uninitialized;
    }

    private int _value = 0;

    private LockStepStatus(int value) {
        _value = value;
    }
}
