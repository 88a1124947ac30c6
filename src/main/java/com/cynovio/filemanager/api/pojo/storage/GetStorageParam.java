package com.cynovio.filemanager.api.pojo.storage;

import com.tencent.solromex.social.core.web.proto.CommonParam;

/**
 * A key of the game's key-value storage.
 */
public class GetStorageParam extends CommonParam {
    public String key;
}
