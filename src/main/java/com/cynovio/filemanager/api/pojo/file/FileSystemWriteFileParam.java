package com.cynovio.filemanager.api.pojo.file;

import com.tencent.solromex.social.core.web.proto.CommonParam;

/**
 * Text to write to a file relative to the game's cache root.
 */
public class FileSystemWriteFileParam extends CommonParam {
    public String filePath;
    public String data;
}
