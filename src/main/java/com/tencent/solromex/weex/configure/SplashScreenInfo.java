package com.tencent.solromex.weex.configure;

/**
 * 闪屏信息
 */
public class SplashScreenInfo {
    /**
     * Fields are filled by fastjson by matching JSON key names exactly.
     */
    public String iAppId;//项目Id
    public String sTitle;//标题
    public String iOpenType;//打开方式
    public String sLink;//链接
    public String dtBeginTime;//开始时间
    public String dtEndTime;//结束时间
    public String iMinVer;//最小版本号
    public String iPosition;//广告位
    public String iSort;//轮播顺序
    public String sPicLink;//图片地址
    public String sDescribe;//广告描述
}
