/*
 * Tracks one render target as it moves between states: attachAttribute stores an attribute, calls
 * its prepare, and moves from preparing to ready, and reset moves it back so another attribute can
 * be attached. The target surface is read through the attached attribute, so getTarget works only
 * after an attach. The type always stays the video type it is given at construction, and the
 * filter type is set here but never read back.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qqlive.multimedia.tvkcommon.utils.LogUtil;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.render.target.TargetSurface;

public class RenderTarget {

    private static final String TAG = "MediaPlayerMgr[RenderTarget.java]";
    private TVKPostProcessorParameters.FilterType filterType;
    /**
     * Static and shared by every instance; each constructor call adds one and nothing here lowers
     * it.
     */
    private static int instanceCount = 0;

    public enum TargetState {
        TARGTE_STATE_PREPARING,
        TARGTE_STATE_READY,
        TARGTE_STATE_RENDERING
    }

    public enum TargetType {
        VIDEO_TARGET,
        BITMAP_TARGTE
    }

    private TargetState state = TargetState.TARGTE_STATE_PREPARING;
    private boolean attached = false;
    private TargetType type = TargetType.VIDEO_TARGET;
    private RenderTargetAttribute attribute;
    private Bitmap bitmap = null;

    public RenderTarget() {
        instanceCount++;
        this.filterType = TVKPostProcessorParameters.FilterType.NONE;
        this.state = TargetState.TARGTE_STATE_PREPARING;
        this.type = TargetType.VIDEO_TARGET;
    }

    /**
     * Works only while preparing; in any other state it logs a warning and keeps the earlier
     * attribute. The field is assigned before prepare runs, so if prepare throws, the new
     * attribute is kept but the state stays preparing and attached stays false.
     */
    public void attachAttribute(Context ctx, RenderTargetAttribute attribute) {
        if (state != TargetState.TARGTE_STATE_PREPARING) {
            LogUtil.warn(TAG, "Target cannot be changed for now, target state: " + this.state);
            return;
        }
        this.attribute = attribute;
        attribute.prepare();
        this.state = TargetState.TARGTE_STATE_READY;
        this.attached = true;
    }

    /**
     * Only the state changes; the old attribute and the attached flag remain, so getTarget still
     * returns the previous surface until the next attach.
     */
    public void reset() {
        this.state = TargetState.TARGTE_STATE_PREPARING;
    }

    public void setFilterType(TVKPostProcessorParameters.FilterType filterType) {
        this.filterType = filterType;
    }

    public TargetType getType() {
        return type;
    }

    /**
     * Requires an earlier attachAttribute, because the attribute field starts as null.
     */
    public final TargetSurface getTarget() {
        return attribute.getTarget();
    }

    public Bitmap getBitmap(){
        return bitmap;
    }
}
