/*
 * Supplies the hotfix manager's uid and tinkerId; isBackground defaults to false.
 */
package com.tencent.solromex.tinker;

public abstract class TinkerRuntimeListener {

    public abstract long getUid();

    public abstract String getTinkerId();

    public abstract String getPlatform();

    public boolean isBackground(){
        return false;
    }
}
