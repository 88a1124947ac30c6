/*
 * Result codes reported by the lock-step layer, with fromInt turning the raw integer read from a
 * decoded result back into a constant.
 */
package com.tencent.gcloud;

public enum LockStepErrorCode {
    kLsSuccess(0),
    kLsConnectFailed(1),
    kLsNetworkException(2),
    kLsTimeout(3),
    kLsUnknown(4),
    kLsSessionStop(5),

    kLsServerFull(6),
    kLsStayInQueue(7),

    kLsRoomNotFound(8),
    kLsUserNotFound(9),
    kLsAuthFailed(10),
    kLsLogoutNotFinished(11),
    kLsUninitialized(12),
    kLsLastLoginNotFinished(13),
    kLsAlreadyLogged(14),

    kLsBusinessError(100),
    ;

    /**
     * Codes 0 to 14 and 100 map one to one; any other value, such as 15 or -1, falls through to
     * kLsUnknown, so it cannot be told apart from a real code 4.
     */
    public static LockStepErrorCode fromInt(int val) {
        switch (val) {
            case 0:
                return kLsSuccess;
            case 1:
                return kLsConnectFailed;
            case 2:
                return kLsNetworkException;
            case 3:
                return kLsTimeout;
            case 4:
                return kLsUnknown;
            case 5:
                return kLsSessionStop;
            case 6:
                return kLsServerFull;
            case 7:
                return kLsStayInQueue;
            case 8:
                return kLsRoomNotFound;
            case 9:
                return kLsUserNotFound;
            case 10:
                return kLsAuthFailed;
            case 11:
                return kLsLogoutNotFinished;
            case 12:
                return kLsUninitialized;
            case 13:
                return kLsLastLoginNotFinished;
            case 14:
                return kLsAlreadyLogged;
            case 100:
                return kLsBusinessError;
        }
        return kLsUnknown;
    }

    /**
     * Holds the numeric code given in each constant's declaration; fromInt uses its own switch
     * rather than reading this field.
     */
    private int _value = 0;

    private LockStepErrorCode(int value) {
        _value = value;
    }

}
