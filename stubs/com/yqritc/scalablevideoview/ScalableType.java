// Stand-in for com.yqritc.scalablevideoview.ScalableType of ScalableVideoView (not served by any
// registry): how the video fills the view.
package com.yqritc.scalablevideoview;

public enum ScalableType {
    NONE, FIT_XY, CENTER_CROP
}
