package com.cynovio.filemanager.api.pojo.file;

import com.tencent.solromex.social.core.web.proto.CommonParam;

/**
 * A file to stat, relative to the game's cache root.
 */
public class FileSystemStatParam extends CommonParam {
    public String filePath;
}
