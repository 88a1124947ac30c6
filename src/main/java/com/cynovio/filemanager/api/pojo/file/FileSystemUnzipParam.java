package com.cynovio.filemanager.api.pojo.file;

import com.tencent.solromex.social.core.web.proto.CommonParam;

/**
 * A zip file and the directory to unpack it into, both relative to the game's cache root.
 */
public class FileSystemUnzipParam extends CommonParam {
    public String zipFilePath;
    public String targetPath;
}
