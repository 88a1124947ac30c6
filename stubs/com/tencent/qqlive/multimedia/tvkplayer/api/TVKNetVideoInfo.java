// Stands in for the older TVK player SDK API's TVKNetVideoInfo (what the video-info server answered for a
// video: its definitions and state), not served by any registry: members the callers use.
package com.tencent.qqlive.multimedia.tvkplayer.api;

import java.util.ArrayList;

public class TVKNetVideoInfo {

    public static class DefnInfo {
        private String defn = "";
        private String defnName = "";

        public String getDefn() {
            return defn;
        }

        public void setDefn(String defn) {
            this.defn = defn;
        }

        public String getDefnName() {
            return defnName;
        }

        public void setDefnName(String defnName) {
            this.defnName = defnName;
        }
    }

    private DefnInfo curDefinition;
    private final ArrayList<DefnInfo> definitionList = new ArrayList<>();
    private int mediaVideoState;
    private String vid = "";
    private int duration;

    public DefnInfo getCurDefinition() {
        return curDefinition;
    }

    public void setCurDefinition(DefnInfo curDefinition) {
        this.curDefinition = curDefinition;
    }

    public ArrayList<DefnInfo> getDefinitionList() {
        return definitionList;
    }

    public void addDefinition(DefnInfo defnInfo) {
        definitionList.add(defnInfo);
    }

    public int getMediaVideoState() {
        return mediaVideoState;
    }

    public void setMediaVideoState(int mediaVideoState) {
        this.mediaVideoState = mediaVideoState;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
