package com.cynovio.filemanager.api.pojo.file;

import com.tencent.solromex.social.core.web.proto.CommonParam;

/**
 * Move a temp file (relative to the temp root) to destPath (relative to the cache root; a trailing "/" keeps the name).
 */
public class SaveFileParam extends CommonParam {
    public String tempFilePath;
    public String destPath;
}
