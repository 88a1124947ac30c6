package com.cynovio.filemanager.api.pojo.file;

import com.tencent.solromex.social.core.web.proto.CommonParam;

/**
 * A saved file, relative to the game's cache root.
 */
public class GetSavedFileInfoParam extends CommonParam {
    public String filePath;
}
