package com.tencent.solromex.social.core.web.proto;

/**
 * Asks for a log line to be written with the given type, tag and text.
 */
public class WriteLogParams extends CommonParam {
    public int type; //Log 类型
    public String tag; //日志的tag
    public String text; //日志的内容
}
