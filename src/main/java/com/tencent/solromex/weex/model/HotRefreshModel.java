/*
 * Serializable record of one hot-refresh list entry, with every field kept as a string.
 */
package com.tencent.solromex.weex.model;

import java.io.Serializable;

public class HotRefreshModel implements Serializable {

    public String iUpdateType;
    public String url;
    public String md5;
    public String size;
    public String mod_id;
    public String version;
    public String force_version;

}
