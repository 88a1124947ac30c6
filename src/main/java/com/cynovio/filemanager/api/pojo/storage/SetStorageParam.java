package com.cynovio.filemanager.api.pojo.storage;

import com.tencent.solromex.social.core.web.proto.CommonParam;

/**
 * A key and value to store in the game's key-value storage.
 */
public class SetStorageParam extends CommonParam {
    public String key;
    public String value;
}
