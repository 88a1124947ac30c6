/*
 * Request parameters naming a config class and a config name to read.
 */
package com.tencent.solromex.social.core.web.proto;

public class ReadClientConfigParam extends CommonParam {
    public String configClass;
    public String configName;
}
