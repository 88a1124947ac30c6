package com.cynovio.filemanager.api.pojo.file;

import com.tencent.solromex.social.core.web.proto.CommonParam;

/**
 * Copy srcPath to destPath (a trailing "/" keeps the source name), both relative to the game's cache root.
 */
public class FileSystemCopyFileParam extends CommonParam {
    public String srcPath;
    public String destPath;
}
