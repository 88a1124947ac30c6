package com.cynovio.filemanager.api.pojo.storage;

import com.tencent.solromex.social.core.web.proto.CommonParam;

/**
 * A key to remove from the game's key-value storage.
 */
public class RemoveStorageParam extends CommonParam {
    public String key;
}
