/*
 * Turns one of three source objects (a stored classify model, a stored recommendation model or a
 * channel feed item) into a display record. Each constructor fills the same public fields, sets
 * type to "0" (image group) or "1" (video), runs the first cover through NewsUtil.getImgUrl and
 * keeps the source in data. equals and hashCode use docid alone, so items with the same docid from
 * different sources match.
 */
package com.tencent.solromex.social.core.protocol.request.news.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.solromex.social.core.database.news.NewsClassifyModel;
import com.tencent.solromex.social.core.database.news.NewsRecomModel;
import com.tencent.solromex.social.core.protocol.request.news.model.channel.ChannelNewsItem;
import com.tencent.solromex.social.core.protocol.request.news.model.channel.ChannelNewsSCoverListItem;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.zennoren.lib.utils.TimeUtils;

import java.util.Objects;

public class NewsListItem<T> {
    /**
     * 1:为视频
     * 0:为组图
     */
    public String type;
    public String sCoverMap_One;
    public String sCoverMap_Two;
    public String sCoverMap_Three;
    public String sTitle;
    public String sAuthor;
    public String view_count;
    public String req_time;
    public String id_news;
    public String sIMG;
    public String sVID;
    public String docid;
    public int vW;
    public int vH;
    public T data;

    public long  articleId;
    public long  articleAuthorUid;
    public int   likeNum;
    public int   isLike;
    public int   commentNum;

    public boolean more = false;
    public boolean isTop;

    public NewsListItem(@NonNull NewsClassifyModel data) {
        if(data != null) {
            // An empty iVideoId means image-group mode, which copies the covers; video mode copies
            // sVID and leaves the covers null.
            if (TextUtils.isEmpty(data.iVideoId)) {
                type = "0";
                //组图模式
                sCoverMap_One = data.sCoverMap_One;
                sCoverMap_Two = data.sCoverMap_Two;
                sCoverMap_Three = data.sCoverMap_Three;
                sTitle = data.sTitle;
                sAuthor = data.sAuthor;
                view_count = data.view_count;
                req_time = data.sCreated;
                id_news = data.iNewsId;
                sIMG = data.sIMG;
                docid = data.iDocID;
            } else {
                //视频模式
                id_news = data.iNewsId;
                type = "1";
                sTitle = data.sTitle;
                docid = data.iDocID;
                sAuthor = data.sAuthor;
                view_count = data.view_count;
                req_time = data.sCreated;
                sIMG = data.sIMG;
                sVID = data.sVID;
            }
            // In video mode sIMG always becomes the first cover; in image mode it does so only
            // when the copied cover is empty.
            if(TextUtils.isEmpty(sCoverMap_One)){
                sCoverMap_One = sIMG;
            }
            sCoverMap_One = NewsUtil.getImgUrl(sCoverMap_One);
            // Unchecked cast: T is only checked where data is later read as that type.
            this.data = (T) data;
        }
    }

    /**
     * Copies type as stored rather than deriving it, plus the video size; an empty first cover
     * gets no sIMG fallback.
     */
    public NewsListItem(@NonNull NewsRecomModel data) {
        if(data != null) {
            type = data.type;
            sCoverMap_One = data.sCoverMap_One;
            sCoverMap_Two = data.sCoverMap_Two;
            sCoverMap_Three = data.sCoverMap_Three;
            sTitle = data.sTitle;
            sAuthor = data.sAuthor;
            view_count = data.view_count;
            req_time = data.req_time;
            id_news = data.id_news;
            sIMG = data.sIMG;
            sVID = data.sVID;
            vH = data.vHeight;
            vW = data.vWidth;
            docid = data.iDocID;
            this.data = (T) data;
            sCoverMap_One = NewsUtil.getImgUrl(sCoverMap_One);
        }
    }

    /**
     * The argument is dereferenced without a null check; only items built here set isTop.
     */
    public NewsListItem(@NonNull ChannelNewsItem data) {
        type = TextUtils.isEmpty(data.getSVID()) ? "0" : "1";

        // Covers follow sCoverList order: a two-element list leaves Three null, elements past the
        // third are ignored, and a null or empty list uses sIMG.
        if(data.getSCoverList() != null && data.getSCoverList().size() > 0){
            sCoverMap_One = data.getSCoverList().size() > 0 ? data.getSCoverList().get(0).getUrl() : null;
            sCoverMap_Two = data.getSCoverList().size() > 1 ? data.getSCoverList().get(1).getUrl() : null;
            sCoverMap_Three = data.getSCoverList().size() > 2 ? data.getSCoverList().get(2).getUrl() : null;
        } else {
            sCoverMap_One = data.getSIMG();
        }

        sTitle = data.getSTitle();
        sAuthor = data.getSAuthor();
        view_count = data.getITotalPlay() + "";
        // The value parsed from sIdxTime is integer-divided by 1000 and stored as text, e.g. 12345
        // gives "12".
        req_time = String.valueOf(TimeUtils.formatDate(data.getSIdxTime(), "yyyy-MM-dd HH:mm:ss")/1000);
        id_news = data.getIId() + "";
        sIMG = data.getSIMG();
        // Appending "" turns a null sVID into the text "null"; type was already chosen from the
        // raw value above.
        sVID = data.getSVID() + "";
        docid = data.getIDocID();
        this.data = (T) data;
        sCoverMap_One = NewsUtil.getImgUrl(sCoverMap_One);
        isTop = true;
    }

    /**
     * Needs both conditions: type "1" with an empty sVID is not treated as video.
     */
    public boolean isVideo(){
        return TextUtils.equals(type, "1") && !TextUtils.isEmpty(sVID);
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NewsListItem newsListItem = (NewsListItem) o;
        // Two null docids count as equal, and the raw cast means T plays no part.
        return Objects.equals(docid, newsListItem.docid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(docid);
    }
}
