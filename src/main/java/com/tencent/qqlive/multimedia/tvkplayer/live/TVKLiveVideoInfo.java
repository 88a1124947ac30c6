/*
 * Holds the descriptive data for one live video: names, cover and stream URLs, quality settings,
 * logo placement and timing. It can also hold a list of static logos and an optional animated logo
 * that is made up of timed scenes. The constructor sets the defaults, and most fields are then
 * filled through setters. The class and its nested logo classes are Serializable, so every object
 * reachable from an instance, including each TVKLogo, must be serializable as well, or serializing
 * will fail.
 */
package com.tencent.qqlive.multimedia.tvkplayer.live;

import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.logo.TVKLogo;

import java.io.Serializable;
import java.util.ArrayList;

public class TVKLiveVideoInfo extends TVKNetVideoInfo implements Serializable {

    public enum SHOT_DIRECTION {
        SHOT_UP,
        SHOT_DOWN,
    }

    /**
     * Fixed at -1 so serialized data stays readable as long as the field layout does not change.
     */
    private static final long serialVersionUID = -1L;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private int mode;

    private String title;

    private int logoLeft;

    private int logoTop;

    private int logoRight;

    private int logoBottom;

    private int logoAlpha;

    private SHOT_DIRECTION shotDirection;

    private ArrayList<TVKLogo> logos;

    private int videoWidth;

    private int videoHeight;

    private int startTime;

    private int endTime;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLogoLeft(int logoLeft) {
        this.logoLeft = logoLeft;
    }

    public int getLogoLeft() {
        return logoLeft;
    }

    public void setLogoTop(int logoTop) {
        this.logoTop = logoTop;
    }

    public int getLogoTop() {
        return logoTop;
    }

    public void setLogoRight(int logoRight) {
        this.logoRight = logoRight;
    }

    public int getLogoRight() {
        return logoRight;
    }

    public void setLogoBottom(int logoBottom) {
        this.logoBottom = logoBottom;
    }

    public int getLogoBottom() {
        return logoBottom;
    }

    public void setLogoAlpha(int logoAlpha) {
        this.logoAlpha = logoAlpha;
    }

    public int getLogoAlpha() {
        return logoAlpha;
    }

    public void setShotDirection(SHOT_DIRECTION shotDirection) {
        this.shotDirection = shotDirection;
    }

    /**
     * Returns the live list, so changes a caller makes show up in this object.
     */
    public ArrayList<TVKLogo> getLogos() {
        return logos;
    }

    /**
     * Depends on the list created in the constructor; duplicates and null are appended as given.
     */
    public void addLogo(TVKLogo logo) {
        logos.add(logo);
    }

    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * Most assignments repeat the Java defaults; the values that differ are the empty strings for
     * subtitle and coverUrl and the new logo list.
     */
    public TVKLiveVideoInfo() {
        super();
        name = null;
        subtitle = "";
        coverUrl = "";
        // The URL array stays null until setStreamUrls is called, so getStreamUrls can return
        // null.
        streamUrls = null;
        definition = 0;
        quality = 0;
        timeOffset = 0;
        sourceName = null;
        programId = null;
        level = 0;
        autoPlay = false;
        muted = false;
        logos = new ArrayList<TVKLogo>();
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    private String coverUrl;

    public String[] getStreamUrls() {
        return streamUrls;
    }

    /**
     * Stores the caller's array itself, so later changes to it are seen here.
     */
    public void setStreamUrls(String[] streamUrls) {
        this.streamUrls = streamUrls;
    }

    private String[] streamUrls;

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    private int definition;

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    private long duration;

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    private int quality;

    public long getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    private long timeOffset;

    private String programId;

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    private String name;

    /**
     * TextUtils.isEmpty treats null and "" the same, so this never returns null even though the
     * field starts null.
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private String sourceName;

    private int level;

    private boolean autoPlay;

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    private boolean muted;

    /* 动态logo */
    public static class DynamicsLogo implements Serializable {

        /**
         * The position and size are plain ints with no range check.
         */
        private int logoWidth, logoHeight;
        private int originX, originY;
        /**
         * A new logo starts with a loop count of zero.
         */
        private int loopCount = 0;
        private ArrayList<Scenes> scenes;

        public int getLoopCount() {
            return loopCount;
        }

        //循环次数
        public void setLoopCount(int loopCount) {
            this.loopCount = loopCount;
        }

        public int getOriginX() {
            return originX;
        }

        public void setOriginX(int originX) {
            this.originX = originX;
        }

        public int getOriginY() {
            return originY;
        }

        public void setOriginY(int originY) {
            this.originY = originY;
        }

        public int getLogoWidth() {
            return logoWidth;
        }

        public void setLogoWidth(int logoWidth) {
            this.logoWidth = logoWidth;
        }

        public int getLogoHeight() {
            return logoHeight;
        }

        public void setLogoHeight(int logoHeight) {
            this.logoHeight = logoHeight;
        }

        public ArrayList<Scenes> getScenes() {
            return scenes;
        }

        /**
         * The scene list is created on first add, so getScenes returns null until a scene has been
         * added.
         */
        public void addScene(Scenes scene) {
            if (this.scenes == null) {
                this.scenes = new ArrayList<Scenes>();
            }
            this.scenes.add(scene);
        }

        /**
         * One timed entry of an animated logo: a start and an end value, a position, and the logo
         * that is shown; nothing here checks that the start comes before the end.
         */
        public static class Scenes implements Serializable {

            private int sceneStart;
            private int sceneEnd;
            private int sceneX;
            private int sceneY;
            private TVKLogo logo;

            public int getSceneStart() {
                return sceneStart;
            }

            public void setSceneStart(int sceneStart) {
                this.sceneStart = sceneStart;
            }

            public int getSceneEnd() {
                return sceneEnd;
            }

            public void setSceneEnd(int sceneEnd) {
                this.sceneEnd = sceneEnd;
            }

            public int getSceneX() {
                return sceneX;
            }

            public void setSceneX(int sceneX) {
                this.sceneX = sceneX;
            }

            public int getSceneY() {
                return sceneY;
            }

            public void setSceneY(int sceneY) {
                this.sceneY = sceneY;
            }

            public TVKLogo getLogo() {
                return this.logo;
            }

            public void setLogo(TVKLogo log) {
                this.logo = log;
            }
        }

    }

    /**
     * Stays null unless setDynamicsLogo is called, because the constructor does not set it.
     */
    private DynamicsLogo dynamicsLogo;

    public void setDynamicsLogo(DynamicsLogo logo) {
        this.dynamicsLogo = logo;
    }

    public DynamicsLogo getDynamicsLogo() {
        return this.dynamicsLogo;
    }
}
