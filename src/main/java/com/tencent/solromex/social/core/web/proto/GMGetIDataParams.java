/*
 * Query naming an interface and a date, both held as plain strings.
 */
package com.tencent.solromex.social.core.web.proto;

public class GMGetIDataParams {
    public String method; // 接口名
    public String date; //  查询数据日期
}
