/*
 * Base type for the attributes that a render target attaches; a subclass implements prepare, which
 * the render target calls on attach, and sets the protected target surface that getTarget returns
 * later.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor;

import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.render.target.TargetSurface;

public abstract class RenderTargetAttribute {
	
	protected TargetType targetType;
	protected TargetSurface target;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    RenderTargetAttribute() {
    }
	
    public abstract void prepare();
    
    public enum TargetType {
        NONE(0),
        QUADTARGET(1);

        private final int code;

        private TargetType(int code) {
            this.code = code;
        }
    }
    
    protected final TargetSurface getTarget() {
        return target;
    }
    
}
