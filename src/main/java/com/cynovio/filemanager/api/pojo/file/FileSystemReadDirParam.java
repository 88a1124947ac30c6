package com.cynovio.filemanager.api.pojo.file;

import com.tencent.solromex.social.core.web.proto.CommonParam;

/**
 * A directory to list, relative to the game's cache root.
 */
public class FileSystemReadDirParam extends CommonParam {
    public String dirPath;
}
