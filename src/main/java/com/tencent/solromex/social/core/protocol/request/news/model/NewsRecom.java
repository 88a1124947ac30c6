/*
 * Public-field holder for one recommended news entry: ids, type, author, text, cover data as both
 * a single string and a NewsImage list, video fields and an optional nested NewsVideoInfo. It has
 * no methods, so unset fields stay null or 0.
 */
package com.tencent.solromex.social.core.protocol.request.news.model;

import java.util.List;

public class NewsRecom {
    public NewsVideoInfo videoInfo;

    public String id;
    public String iDocID;
    public String iId;
    public String iNewsId;
    public int iInfoType;
    public String iIsRedirect;
    public String sAuthor;
    public String sCoverMap;
    public String sCreated;
    public String sDesc;
    public String sIMG;
    public String sTitle;
    public String sUrl;
    public String sVID;
    public String sIdxTime;
    public String type;
    public List<NewsImage> sCoverList ;
    public String sOmVideoInfo;
    public String sRedirectURL;
    public String sVideoAspect;
}
