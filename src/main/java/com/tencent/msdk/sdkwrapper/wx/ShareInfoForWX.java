/*
 * Carries one share request as public mutable fields: target scene, media type and source, text,
 * thumbnail and image bytes, and the music, video, web page, mini-program and business settings
 * that go with each media type. String fields start as empty strings and byte arrays as null, and
 * synNativeData later overwrites them in one call. The object does no checking of its own, so
 * whoever reads it decides which fields matter for a given media_type.
 */
package com.tencent.msdk.sdkwrapper.wx;

public class ShareInfoForWX
{
    public int scene = 0;
    public int media_type = 0;
    public int share_from = 0; //分享来源 0：默认来自游戏  1：来自html页面 2.来自 webview 按钮
    public String title = "";
    public String description = "";
    /**
     * Stays null until synNativeData supplies an array, and that array reference is stored as
     * passed.
     */
    public byte thumbData[] = null;
    public String mediaTagName = "";
    public String messagExt = "";
    public String messageAction = "";

    public String userOpenId = "";
    public String mediaId = "";
    public byte imageData[] = null;
    public String imagePath = "";

    public String musicUrl = "";
    public String musicLowBandUrl = "";
    public String musicDataUrl = "";
    public String musicLowBandDataUrl= "";

    public String videoUrl = "";
    public String videoLowBandUrl = "";
    public String videoPath = "";

    public String webpageUrl = "";

    public String url = "";
    public String extInfo = "";

    public String userName = "";
    public String path = "";

    /**
     * This is the only default that is not zero, empty or null, and a synNativeData call replaces
     * it with the caller's value.
     */
    public boolean withShareTicket = true;
    public int miniProgramType = 0;
    public String businessType = "";
    public String businessQuery = "";
    public String businessExt = "";

    /**
     * Re-assigns the same zero values the field initializers already set, so a fresh object has
     * scene, media type, source and mini-program type all at 0.
     */
    public ShareInfoForWX()
    {
        scene = 0;
        media_type = 0;
        share_from = 0;
        miniProgramType = 0;
    }

    /**
     * Assigns arguments straight to the fields of the same name with no null or range checks.
     * Passing null replaces an empty-string default with null, and arrays are kept by reference.
     * The caller must keep the exact parameter order, since many neighbouring parameters are
     * strings.
     */
    public void synNativeData(int _scene,
                              int _media_type,
                              int _share_from,
                              String _title,
                              String _description,
                              byte[] _thumbData,
                              String _mediaTagName,
                              String _messagExt,
                              String _messageAction,

                              byte[] _imageData,
                              String _imagePath,

                              String _musicUrl,
                              String _musicLowBandUrl,
                              String _musicDataUrl,
                              String _musicLowBandDataUrl,

                              String _videoUrl,
                              String _videoLowBandUrl,
                              String _videoPath,

                              String _webpageUrl,

                              String _url,
                              String _extInfo,

                              byte[] _buffer_thumbmp,

                              String _userName,
                              String _path,

                              String _userOpenId,
                              String _mediaId,
                              boolean _withShareTicket,

                              int _miniProgramType,
                              String _businessType,
                              String _businessQuery,
                              String _businessExt)
    {
        scene = _scene;
        media_type = _media_type;
        share_from = _share_from;
        title = _title;
        description = _description;
        thumbData = _thumbData;
        mediaTagName = _mediaTagName;
        messagExt = _messagExt;
        messageAction = _messageAction;

        imageData = _imageData;
        imagePath = _imagePath;

        musicUrl = _musicUrl;
        musicLowBandUrl = _musicLowBandUrl;
        musicDataUrl = _musicDataUrl;
        musicLowBandDataUrl= _musicLowBandDataUrl;

        videoUrl = _videoUrl;
        videoLowBandUrl = _videoLowBandUrl;
        videoPath = _videoPath;

        webpageUrl = _webpageUrl;

        url = _url;
        extInfo = _extInfo;

        userName = _userName;
        path = _path;
        withShareTicket = _withShareTicket;
        userOpenId = _userOpenId;
        mediaId = _mediaId;
        miniProgramType = _miniProgramType;
        businessType = _businessType;
        businessQuery = _businessQuery;
        businessExt = _businessExt;
    }
}
