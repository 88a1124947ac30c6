/*
 * Serializable, cloneable holder of one video's display and playback state; PlayLineParser reads
 * playLinesJson and writes ext and resolution back into it. clone relies on Object.clone, a
 * shallow copy, so clones share the same resolutions list.
 */
package com.tencent.solromex.social.module.video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoInfo implements Serializable, Cloneable{

    private static final long serialVersionUID = 6953660195259525856L;

    public String videoId = "0";
    public String title;
    public String coverUrl;
    public String resolution;
    /**
     * Raw JSON array that PlayLineParser parses again on every call.
     */
    public String playLinesJson;
    public String ext;
    public int position;

    public int urlType;
    public int status;
    public List<String> resolutions = new ArrayList<>();
    public int errorCode;

    public long updateTime;

    public boolean isMuted = false;
    public boolean isFullscreen;
    public boolean autoPlay;
    public boolean isPaused;


    public boolean favorite;
    public boolean hasTrial;

    public boolean isLive;

    public int retryCount;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static VideoInfo create() {
        return new VideoInfo();
    }
}
