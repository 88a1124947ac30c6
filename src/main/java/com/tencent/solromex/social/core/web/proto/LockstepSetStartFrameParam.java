/*
 * Sets the frame id from which play starts.
 */
package com.tencent.solromex.social.core.web.proto;

public class LockstepSetStartFrameParam extends CommonParam {
    public int frameId;
}
