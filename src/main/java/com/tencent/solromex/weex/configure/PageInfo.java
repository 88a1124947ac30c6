package com.tencent.solromex.weex.configure;

/**
 * 页面信息
 */
public class PageInfo {
    /**
     * All fields are strings; numeric ones are parsed with Integer.valueOf when used.
     */
    public String iAppId;//项目Id
    public String iPageId;//页面id
    public String iForceVersion;//强制更新版本号
    public String iVersion;//版本号
    public String iUpdateType;//更新类型
    public String iStatus;//状态标识
    public String sHash;//包Md5码
    public String sPacketUrl;
    public String sTitle;//标题
    public String sRemark;//备注
    public String sJsName;//对应js名称
}
