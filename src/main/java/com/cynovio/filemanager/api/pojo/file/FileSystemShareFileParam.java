package com.cynovio.filemanager.api.pojo.file;

import com.tencent.solromex.social.core.web.proto.CommonParam;

/**
 * A file to share, relative to the game's cache root.
 */
public class FileSystemShareFileParam extends CommonParam {
    public String filePath;
}
