/*
 * Event holding two fragment class name strings, old and new, stored as passed without checks.
 */
package com.tencent.solromex.social.core.event;

public class FragmentTransactionEvent extends BaseEvent{

    public String mOldFragmentClass;
    public String mNewFragmentClass;

    public FragmentTransactionEvent(String oldFragmentClass, String newFragmentClass) {
        mOldFragmentClass = oldFragmentClass;
        mNewFragmentClass = newFragmentClass;
    }
}
