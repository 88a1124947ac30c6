/*
 * Holds one share request that native code fills through synNativeData and that
 * QQSdk.SendStructMessage reads to build its Bundle. The constructor sets every string to empty,
 * imageData to null and the list to empty, so a default object passes the length() and size()
 * calls in SendStructMessage.
 */
package com.tencent.msdk.sdkwrapper.qq;

import java.util.ArrayList;

public class ShareInfoForQQ {
    /**
     * In most SendStructMessage branches scene 2 selects QQ, while media_type chooses which branch
     * runs.
     */
    public int scene;
    public int media_type;
    public String title;
    public String description;
    public String url;
    /**
     * Raw image bytes; when non-empty they take precedence over imgFilePath for image shares.
     */
    public byte[] imageData;
    public String musicUrl;
    public String musicDataUrl;
    public String image_Url;
    public String mediaTagName;
    public String imgFilePath;
    public String summary;
    /**
     * Used as the whole image list for rich-photo shares.
     */
    public ArrayList<String> imgFilePaths;
    public String videoPath;
    public String extraScene;
    public String messageExt;
    public String miniProgramAppid;
    public String miniProgramPath;
    /**
     * SendStructMessage sends 0 as "3" and any other value as "1".
     */
    public int miniProgramType;

    public ShareInfoForQQ() {
        this.scene = 0;
        this.media_type = 0;
        this.title = "";
        this.description = "";
        this.url = "";
        this.imageData = null;
        this.musicUrl = "";
        this.musicDataUrl = "";
        this.image_Url = "";
        this.mediaTagName = "";
        this.imgFilePath = "";

        this.summary = "";
        this.imgFilePaths = new ArrayList<String>();
        this.videoPath = "";
        this.extraScene = "";
        this.messageExt = "";

        this.miniProgramAppid = "";
        this.miniProgramPath = "";
        this.miniProgramType = 0;
    }

    /**
     * Copies the native values into the fields with no null checks. imgFilePaths is appended to,
     * not replaced, so a second call on the same object keeps the first call's paths.
     * in_imgFilePaths must be non-null or the loop throws.
     */
    public void synNativeData(int in_scene,
                              int in_media_type,
                              String in_title,
                              String in_description,
                              String in_url,
                              byte[] in_imageData,
                              String in_musicUrl,
                              String in_musicDataUrl,
                              String in_image_Url,
                              String in_mediaTagName,
                              String in_imgFilePath,
                              String in_summary,
                              String[] in_imgFilePaths,
                              String in_videoPath,
                              String in_extraScene,
                              String in_messageExt,
                              String in_miniProgramAppid,
                              String in_miniProgramPath,
                              int in_miniProgramType) {
        this.scene = in_scene;
        this.media_type = in_media_type;
        this.title = in_title;
        this.description = in_description;
        this.url = in_url;
        this.imageData = in_imageData;
        this.musicUrl = in_musicUrl;
        this.musicDataUrl = in_musicDataUrl;
        this.image_Url = in_image_Url;
        this.mediaTagName = in_mediaTagName;
        this.imgFilePath = in_imgFilePath;

        this.summary = in_summary;
        for (int i = 0; i < in_imgFilePaths.length; i++) {
            this.imgFilePaths.add(in_imgFilePaths[i]);
        }
        this.videoPath = in_videoPath;
        this.extraScene = in_extraScene;
        this.messageExt = in_messageExt;

        this.miniProgramAppid = in_miniProgramAppid;
        this.miniProgramPath = in_miniProgramPath;
        this.miniProgramType = in_miniProgramType;
    }
}
