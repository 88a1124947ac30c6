package com.cynovio.filemanager.api.pojo.file;

import com.tencent.solromex.social.core.web.proto.CommonParam;

/**
 * A path (relative to the game's cache root) to test for existence.
 */
public class FileSystemAccessParam extends CommonParam {
    public String filePath;
}
