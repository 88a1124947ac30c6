/*
 * Public-field holder for one news entry: ids, author, description, title, cover images in three
 * forms, link, timing and tag ids. It has no methods, so every field stays null or 0 until other
 * code fills it.
 */
package com.tencent.solromex.social.core.protocol.request.news.model;

import java.util.List;

public class NewsClassify {
    public String   iDocID;//咨询id:是每个资讯的唯一标识
    public String   iNewsId;//资讯id
    public String   sVID;//视频id
    public String sAuthor;//作者名
    public String sDesc;
    public String authorID;//作者id
    public NewsImageList realCoverMap;//用于显示多图
    public String sCoverMap;//封面图的json串
    public String sCoverMap_One;
    public String sCoverMap_Two;
    public String sCoverMap_Three;
    public String iIsRedirect;//是否需要跳转到文章
    public String sIdxTime;//发稿时间
    public String sTitle;//标题
    public String sIMG;//图片链接
    public String sUrl;//文章地址
    public long iId;
    public String iBiz;
    public int iInfoType;
    public List<Integer> sTagids;
    public String uuid;
    public long iTime;
}
