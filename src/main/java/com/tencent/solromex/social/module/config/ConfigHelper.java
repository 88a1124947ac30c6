package com.tencent.solromex.social.module.config;

/**
 * Config strings looked up by id: the client text table (config/client_text_conf.bin) that
 * ConfigUtil.getClientText reads. An unknown id gives "".
 */
public class ConfigHelper {

    public static String getConfigString(int id) {
        return ConfigUtil.getClientText(id);
    }
}
