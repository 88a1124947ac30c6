package com.cynovio.filemanager.api.pojo.file;

import com.tencent.solromex.social.core.web.proto.CommonParam;

/**
 * A directory to remove, relative to the game's cache root.
 */
public class FileSystemRmdirParam extends CommonParam {
    public String dirPath;
}
