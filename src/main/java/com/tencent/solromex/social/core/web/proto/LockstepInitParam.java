/*
 * Sync settings made of the chase frame offset, the maximum chase frame rate and the update
 * interval.
 */
package com.tencent.solromex.social.core.web.proto;

public class LockstepInitParam extends CommonParam {
    public int startChaseFrameOffset;

    public int maxChaseFrameRate;

    public int updateInterval;

}
