/*
 * Event carrying a list of activity class names to leave out, and isExclude tests a name against
 * that list by exact, case-sensitive string match.
 */
package com.tencent.solromex.social.core.event;

import android.text.TextUtils;

import java.util.ArrayList;

public class FinishActivityEvent extends BaseEvent{

    public ArrayList<String> excludeActivityClassNames = new ArrayList<>();

    /**
     * Copies the given list instead of keeping it, so later changes by the caller do not reach the
     * event. A null list leaves it empty.
     */
    public FinishActivityEvent(ArrayList<String> excludeActivityClassNames) {
        if(excludeActivityClassNames != null) {
            this.excludeActivityClassNames.addAll(excludeActivityClassNames);
        }
    }

    /**
     * Adds the name as given, so a null or empty name is stored but can never match in isExclude.
     */
    public FinishActivityEvent(String excludeActivityClassName) {
        this.excludeActivityClassNames.add(excludeActivityClassName);
    }

    public boolean isExclude(String className) {
        // Null or empty names are never excluded, which also keeps equals from being called on
        // null.
        if(TextUtils.isEmpty(className)) {
            return false;
        }
        for(String exclude : excludeActivityClassNames) {
            if(className.equals(exclude)) {
                return true;
            }
        }
        return false;
    }
}
