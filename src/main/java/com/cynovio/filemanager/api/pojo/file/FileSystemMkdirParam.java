package com.cynovio.filemanager.api.pojo.file;

import com.tencent.solromex.social.core.web.proto.CommonParam;

/**
 * A directory to create, relative to the game's cache root; recursive also creates its parents.
 */
public class FileSystemMkdirParam extends CommonParam {
    public String dirPath;
    public boolean recursive;
}
