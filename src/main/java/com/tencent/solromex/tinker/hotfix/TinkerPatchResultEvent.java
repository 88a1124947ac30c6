/*
 * Plain holder that carries a Tinker PatchResult as an event object.
 */
package com.tencent.solromex.tinker.hotfix;

import com.tencent.tinker.lib.service.PatchResult;

/**
 * patch result 事件
 */
public class TinkerPatchResultEvent {

    public PatchResult patchResult;
}
