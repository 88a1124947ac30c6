package com.cynovio.filemanager.api.pojo.file;

import com.tencent.solromex.social.core.web.proto.CommonParam;

/**
 * Where a file the user picks is imported, relative to the game's cache root.
 */
public class FileSystemImportFileParam extends CommonParam {
    public String filePath;
}
