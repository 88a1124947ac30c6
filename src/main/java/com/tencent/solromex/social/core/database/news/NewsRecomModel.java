/*
 * Persists recommended feed entries in an ORMLite table keyed by doc id, with each row tagged by
 * the owning user's open_id. parseFrom merges a protocol NewsRecom item, an optional NewsFeedItem
 * and request metadata passed as arguments into one row, and derives the cover images, a feed
 * style code and the video dimensions along the way. The nested DAO reads a user's rows backward
 * by sIdxTime, looks rows up by doc id, and deletes by news id, doc id or user. A failed lookup
 * returns null, and a failed delete is logged and swallowed.
 */
package com.tencent.solromex.social.core.database.news;

import android.text.TextUtils;

import com.melbelor.vitualdom.config.VitualDom;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsFeedItem;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsRecom;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;

import java.sql.SQLException;
import java.util.List;

/**
 * 推荐表
 */
@DatabaseTable(tableName = NewsRecomModel.TABLE_NAME, daoClass = NewsRecomModel.NewsRecomDao.class)
public class NewsRecomModel {

    public static final String TABLE_NAME     = "news_recom";
    // 表的id
    @DatabaseField(columnName = I_DOC_ID, id = true)
    public String iDocID;


    public static final String OPEN_ID        = "open_id";
    public static final String I_DOC_ID        = "iDocID";
    public static final String I_IS_REDIRECT         = "iIsRedirect";
    public static final String I_NEWS_ID              = "iNewsId";
    public static final String ID_NEWS                = "id_news";
    public static final String S_AUTHOR              = "sAuthor";
    public static final String S_CREATED              = "sCreated";
    public static final String S_DESC                  = "sDesc";
    public static final String S_IMG                  = "sIMG";
    public static final String S_COVER_MAP_ONE            = "sCoverMap_One";
    public static final String S_COVER_MAP_TWO            = "sCoverMap_Two";
    public static final String S_COVER_MAP_THREE            = "sCoverMap_Three";
    public static final String S_IDX_TIME              = "sIdxTime";
    public static final String S_REDIRECT_URL          = "sRedirectURL";
    public static final String S_TITLE               = "sTitle";
    public static final String S_URL                   = "sUrl";
    public static final String TYPE                   = "type";
    public static final String S_VID                  = "sVID";
    public static final String CRED_ID                  = "credid";
    public static final String SCENE_ID                  = "sceneid";
    public static final String VIEW_COUNT              = "view_count";
    public static final String VIDEO_WIDTH              = "video_width";
    public static final String VIDEO_HEIGHT              = "video_height";
    public static final String ALGORITHM_ID              = "algorithmid";
    public static final String MEMO = "memo";

    // 列名
    public static final String REQ_TIME          = "req_time";
    public static final String RECOMMEND_ID           = "recommend_id";
    public static final String IS_TOP           = "istop";
    public static final String FEED_STYLE           = "feedstyle";
    public static final String FLOWID    = "flowid";

    @DatabaseField(columnName = OPEN_ID)
    public String open_id;

    @DatabaseField(columnName = FLOWID)
    public String flowid;

    @DatabaseField(columnName = IS_TOP)
    public String isTop;

    @DatabaseField(columnName = FEED_STYLE)
    public String feedStyle;

    @DatabaseField(columnName = I_IS_REDIRECT)
    public String iIsRedirect;

    @DatabaseField(columnName = REQ_TIME)
    public String req_time;

    @DatabaseField(columnName = I_NEWS_ID)
    public String iNewsId;

    @DatabaseField(columnName = ID_NEWS)
    public String id_news;

    @DatabaseField(columnName = S_AUTHOR)
    public String sAuthor;

    @DatabaseField(columnName = S_CREATED)
    public String sCreated;

    @DatabaseField(columnName = S_DESC)
    public String sDesc;

    @DatabaseField(columnName = S_IMG)
    public String sIMG;

    @DatabaseField(columnName = S_COVER_MAP_ONE)
    public String sCoverMap_One;

    @DatabaseField(columnName = S_COVER_MAP_TWO)
    public String sCoverMap_Two;

    @DatabaseField(columnName = S_COVER_MAP_THREE)
    public String sCoverMap_Three;

    /**
     * Stored as a number rather than text, so query can filter a range of it and sort on it.
     * parseFrom takes it from its argument, not from the item.
     */
    @DatabaseField(columnName = S_IDX_TIME)
    public long sIdxTime;

    @DatabaseField(columnName = S_REDIRECT_URL)
    public String sRedirectURL;

    @DatabaseField(columnName = S_TITLE)
    public String sTitle;

    @DatabaseField(columnName = S_URL)
    public String sUrl;

    @DatabaseField(columnName = TYPE)
    public String type;

    @DatabaseField(columnName = S_VID)
    public String sVID;

    @DatabaseField(columnName = VIEW_COUNT)
    public String view_count;


    @DatabaseField(columnName = RECOMMEND_ID)
    public String recommendId;

    @DatabaseField(columnName = ALGORITHM_ID)
    public String algorithmId;

    @DatabaseField(columnName = CRED_ID)
    public String credId;

    @DatabaseField(columnName = SCENE_ID)
    public String sceneId;

    /**
     * vWidth and vHeight stay zero when parseFrom finds neither videoInfo nor a usable positive
     * aspect ratio.
     */
    @DatabaseField(columnName = VIDEO_WIDTH)
    public int vWidth;

    @DatabaseField(columnName = VIDEO_HEIGHT)
    public int vHeight;

    @DatabaseField(columnName = MEMO)
    public String memo = "";


    /**
     * Returns null when recom is null. feedItem may be null and only supplies memo. open_id,
     * req_time, sIdxTime, flowid, view_count and the recommendation, algorithm, scene and cred ids
     * are copied straight from the arguments, and sDocName is used only as the author fallback.
     */
    public static NewsRecomModel parseFrom(String open_id, String req_time, long sIdxTime, String flowid, String view_count, String sDocName, String recommendId,
                                           String istop, String algorithmId, String feedstyle, String sceneId, String credId, NewsRecom recom, NewsFeedItem feedItem) {
        if (recom != null) {
            NewsRecomModel model = new NewsRecomModel();
            model.iDocID = recom.iDocID;
            model.iIsRedirect = recom.iIsRedirect;
            model.iNewsId = recom.iNewsId;
            // id_news takes the item's iId, and delete(String, List) matches on this column.
            model.id_news = recom.iId;
            model.sAuthor = TextUtils.isEmpty(recom.sAuthor) ? sDocName : recom.sAuthor;
            model.sCreated = recom.sCreated;
            model.sDesc = recom.sDesc;
            model.sIMG = recom.sIMG;
            model.sIdxTime = sIdxTime;
            model.sRedirectURL = recom.sRedirectURL;
            model.sTitle = recom.sTitle;
            model.sUrl = recom.sUrl;
            // An iInfoType of 1 maps to "0", and any other value maps to "1".
            model.type = recom.iInfoType == 1?"0":"1";
            model.sVID = recom.sVID;
            // Up to three cover URLs pass through NewsUtil.getImgUrl. A null list falls back to
            // sIMG as the only cover, while an empty non-null list leaves all three covers null.
            if (recom.sCoverList != null) {
                if (recom.sCoverList.size() > 0){
                    model.sCoverMap_One = NewsUtil.getImgUrl(recom.sCoverList.get(0).Url);
                }
                if (recom.sCoverList.size() > 1) {
                    model.sCoverMap_Two = NewsUtil.getImgUrl(recom.sCoverList.get(1).Url);
                }
                if (recom.sCoverList.size() > 2) {
                    model.sCoverMap_Three = NewsUtil.getImgUrl(recom.sCoverList.get(2).Url);
                }
            }else {
                model.sCoverMap_One = recom.sIMG;
            }

            model.req_time = req_time;
            model.open_id = open_id;
            model.flowid = flowid;
            model.view_count = view_count;
            model.recommendId = recommendId;
            model.isTop = istop;
            // A recom.type of "1" gives feedStyle "4". Otherwise a non-empty third cover gives
            // "1", a first cover alone gives "2", and no cover gives "3". For example, two
            // non-empty covers with a type of "0" give "2".
            if (TextUtils.equals("1",recom.type)){
                model.feedStyle = "4";
            }else {
                if (!TextUtils.isEmpty(model.sCoverMap_Three)){
                    model.feedStyle = "1";
                } else if (!TextUtils.isEmpty(model.sCoverMap_One)){
                    model.feedStyle = "2";
                }else {
                    model.feedStyle = "3";
                }
            }

            model.algorithmId = algorithmId;
            model.credId = credId;
            model.sceneId = sceneId;
			// The videoInfo dimensions are only a baseline, and a valid sVideoAspect below
			// overrides them.
			if (recom.videoInfo != null) {
                model.vWidth = recom.videoInfo.width;
                model.vHeight = recom.videoInfo.height;
            }
            // A positive aspect sets the width to density × 325 × aspect and the height back to
            // width ÷ aspect, both truncated. With density 2 and aspect 0.5625, the width is 365
            // and the height 648. A zero, negative or unparsable value keeps the earlier
            // dimensions, and a parse error is only logged.
            if (!TextUtils.isEmpty(recom.sVideoAspect)) {
                try {
                    float videoAspect = Float.parseFloat(recom.sVideoAspect);
                    if (videoAspect > 0) {
                        model.vWidth = (int) (VitualDom.getDensity() * 325.0F * videoAspect);
                        model.vHeight = (int) (model.vWidth / videoAspect);
                    }
                } catch (Exception e) {
                    Logger.i("NewsUtil", "sVideoAspect parse error");
                }
            }

            // memo is reset to empty and replaced by the feed item's recall text only when that
            // text is present.
            model.memo = "";
            if (feedItem != null && !TextUtils.isEmpty(feedItem.recall)) {
                model.memo = feedItem.recall;
            }
            return model;
        }
        return null;
    }


    public static class NewsRecomDao extends BaseDao<NewsRecomModel, Long> {

        public NewsRecomDao(ConnectionSource connectionSource, Class<NewsRecomModel> daoClassName) throws
                SQLException {
            super(connectionSource, daoClassName);
        }

        /**
         * 查询用户在指定时间之前最近的推荐内容，最多30条
         */
        public List<NewsRecomModel> query(String openId, long idxTime) {
            try {
                QueryBuilder<NewsRecomModel, Long> builder = queryBuilder();
                // between is inclusive at both ends, so a row whose sIdxTime equals idxTime is
                // included, and rows with negative times are excluded.
                builder.where().eq(OPEN_ID, openId).and().between(S_IDX_TIME, 0, idxTime);
                builder.orderBy(S_IDX_TIME, false);
                builder.limit(30L);
                return builder.query();
            } catch (Exception e) {
                Logger.e("NewsRecomModel", e.getMessage(), e);
            }
            return null;
        }

        /**
         * Filters by user and by the iDocID primary-key column, and returns null on failure.
         */
        public List<NewsRecomModel> queryByDocid(String openid, List<String> docIds){

            try {
                QueryBuilder<NewsRecomModel, Long> builder = queryBuilder();
                builder.where().eq(OPEN_ID, openid).and().in(I_DOC_ID, docIds);
                return builder.query();
            } catch (Exception e) {
                Logger.e("NewsRecomModel", e.getMessage(), e);
            }
            return null;
        }

        /**
         * docIds are matched against id_news, which holds the item's iId, not against iDocID, and
         * only for this user's rows.
         */
        public void delete(String openId, List<String> docIds){

            try {
                DeleteBuilder<NewsRecomModel, Long> builder = deleteBuilder();
                builder.where().eq(OPEN_ID, openId).and().in(ID_NEWS, docIds);
                builder.delete();
            } catch (Exception e) {
                Logger.e("NewsRecomModel", e.getMessage(), e);
            }
        }

        /**
         * Deletes by primary key without an open_id filter, so it removes the row whichever user
         * owns it.
         */
        public void deleteByDocId(String docId){
            try {
                DeleteBuilder<NewsRecomModel, Long> builder = deleteBuilder();
                builder.where().eq(I_DOC_ID, docId);
                builder.delete();
            } catch (Exception e) {
                Logger.e("NewsRecomModel", e.getMessage(), e);
            }
        }

        /**
         * Clears all of one user's recommendations, and errors are only logged.
         */
        public void delete(String openId) {
            try {
                DeleteBuilder<NewsRecomModel, Long> builder = deleteBuilder();
                builder.where().eq(OPEN_ID, openId);
                builder.delete();
            } catch (Exception e) {
                Logger.e("NewsRecomModel", e.getMessage(), e);
            }
        }
    }
}
