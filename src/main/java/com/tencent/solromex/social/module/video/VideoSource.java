/*
 * Serializable, cloneable holder for one video's metadata and its play-line JSON; VideoPlayLines
 * reads playInfoJson and writes the chosen line and resolution back here.
 */
package com.tencent.solromex.social.module.video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoSource implements Serializable, Cloneable{
    private static final long serialVersionUID = 6953660195259525856L;
    public String playId = "0";
    /**
     * Set by getPlayUrl and read by getLinePairs to pick the line.
     */
    public String currentLine;
    public String resolution;
    public String playInfoJson;
    public List<String> qualities = new ArrayList<>();
    public String title;
    public String coverUrl;
    public boolean hasCover;
    public int duration;
    public boolean isHd;
    public boolean isFree;
    public long updateTime;
    public int height;
    public int width;
    public int sourceType;
    public boolean selected = false;
    public boolean isMuted;

    public static VideoSource newInstance() {
        return new VideoSource();
    }

    /**
     * Object.clone makes a shallow copy, so a clone shares the same qualities list instance.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
