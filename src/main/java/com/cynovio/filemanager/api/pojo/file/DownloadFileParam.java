package com.cynovio.filemanager.api.pojo.file;

import com.tencent.solromex.social.core.web.proto.CommonParam;

/**
 * The file to download (url in filePath) and where to keep it, relative to the game's cache root (temp root when empty).
 */
public class DownloadFileParam extends CommonParam {
    public String filePath;
    public String savePath;
    public int taskId;
}
