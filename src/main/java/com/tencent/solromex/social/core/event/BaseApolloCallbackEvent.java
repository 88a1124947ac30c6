/*
 * Base for callback events that carry an integer result and, optionally, a type code.
 */
package com.tencent.solromex.social.core.event;

public class BaseApolloCallbackEvent extends BaseEvent{
    public int mType;
    public int mResult;

    protected BaseApolloCallbackEvent(int type, int result) {
        this.mType = type;
        this.mResult = result;
    }

    /**
     * Leaves mType at its default of 0.
     */
    protected BaseApolloCallbackEvent(int result) {
        this.mResult = result;
    }
}
