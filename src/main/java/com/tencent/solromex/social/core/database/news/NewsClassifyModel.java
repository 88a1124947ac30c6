/*
 * Persists classified news items in an ORMLite table whose columns are all strings, under a
 * generated long id. parseFrom copies a protocol NewsClassify item into a new row object and fills
 * in the author and creation time with fallbacks. The nested DAO reads rows by type and deletes
 * them by type, by news id within a type, or by doc id. A failed query returns null, and a failed
 * delete is logged and swallowed, so callers see no error from a delete.
 */
package com.tencent.solromex.social.core.database.news;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsClassify;
import com.zennoren.lib.utils.TimeUtils;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = NewsClassifyModel.TABLE_NAME, daoClass = NewsClassifyModel.NewsClassifyDao.class)
public class NewsClassifyModel {

    public static final String TABLE_NAME     = "news_classify";
    // 表的id
    @DatabaseField(generatedId = true)
    public long id;

    public static final String OPEN_ID       = "open_id";
    public static final String I_BIZ          = "iBiz";
    public static final String I_TIME          = "iTime";
    public static final String S_DocID          = "iDocID";
    public static final String I_NEWSID          = "iNewsId";
    public static final String I_ISREDIRECT ="iIsRedirect";
    public static final String S_VID          = "sVID";
    public static final String S_REDIRECTURL = "sRedirectURL";
    public static final String S_IDXTIME     = "sIdxTime";
    public static final String S_AUTHOR       = "sAuthor";
    public static final String S_TITLE        = "sTitle";
    public static final String S_DESC         = "sDesc";
    public static final String S_URL          = "sUrl";
    public static final String S_CREATED      = "sCreated";
    public static final String S_IMG          = "sIMG";
    public static final String S_COVER_MAP_ONE = "sCoverMap_One";
    public static final String S_COVER_MAP_TWO = "sCoverMap_Two";
    public static final String S_COVER_MAP_THREE = "sCoverMap_Three";
    public static final String S_EXT1       = "sExt1";
    public static final String S_EXT2       = "sExt2";
    public static final String S_EXT3       = "sExt3";
    public static final String S_TAGIDS       = "sTagIds";
    public static final String I_TYPE          = "iType";
    public static final String I_FROM          = "iFrom";
    public static final String I_SUBTYPE      = "iSubType";
    public static final String I_MARK         = "iMark";
    public static final String I_VIDEOID      = "iVideoId";
    public static final String I_TOTALPLAY    = "iTotalPlay";
    public static final String VIEW_COUNT     = "view_count";

    /**
     * parseFrom leaves open_id unset, along with sRedirectURL, the three sExt columns, sTagIds,
     * iFrom, iMark, iTotalPlay and view_count. These stay null unless they are assigned before
     * saving.
     */
    @DatabaseField(columnName = OPEN_ID)
    public String open_id;

    @DatabaseField(columnName = I_BIZ)
    public String iBiz;

    @DatabaseField(columnName = I_TIME)
    public String iTime;

    /**
     * deleteByDocId matches on this column, while delete(int, List) matches on the separate
     * iNewsId column.
     */
    @DatabaseField(columnName = S_DocID)
    public String iDocID;

    @DatabaseField(columnName = I_NEWSID)
    public String iNewsId;

    @DatabaseField(columnName = S_VID)
    public String sVID;

    @DatabaseField(columnName = S_REDIRECTURL)
    public String sRedirectURL;

    @DatabaseField(columnName = S_IDXTIME)
    public String sIdxTime;

    @DatabaseField(columnName = S_AUTHOR)
    public String sAuthor;

    @DatabaseField(columnName = S_TITLE)
    public String sTitle;

    @DatabaseField(columnName = S_DESC)
    public String sDesc;

    @DatabaseField(columnName = S_URL)
    public String sUrl;

    @DatabaseField(columnName = S_CREATED)
    public String sCreated;

    @DatabaseField(columnName = S_IMG)
    public String sIMG;

    @DatabaseField(columnName = S_COVER_MAP_ONE)
    public String sCoverMap_One;

    @DatabaseField(columnName = S_COVER_MAP_TWO)
    public String sCoverMap_Two;

    @DatabaseField(columnName = S_COVER_MAP_THREE)
    public String sCoverMap_Three;

    @DatabaseField(columnName = S_EXT1)
    public String sExt1;

    @DatabaseField(columnName = S_EXT2)
    public String sExt2;

    @DatabaseField(columnName = S_EXT3)
    public String sExt3;

    @DatabaseField(columnName = S_TAGIDS)
    public String sTagIds;

    @DatabaseField(columnName = I_TYPE)
    public String iType;

    @DatabaseField(columnName = I_FROM)
    public String iFrom;

    @DatabaseField(columnName = I_SUBTYPE)
    public String iSubType;

    @DatabaseField(columnName = I_MARK)
    public String iMark;

    @DatabaseField(columnName = I_VIDEOID)
    public String iVideoId;

    @DatabaseField(columnName = I_TOTALPLAY)
    public String iTotalPlay;

    @DatabaseField(columnName = I_ISREDIRECT)
    public String iIsRedirect;

    @DatabaseField(columnName = VIEW_COUNT)
    public String view_count;

    /**
     * Builds an unsaved row from a protocol item, and a null item yields an object with every
     * column null. iType and iSubType come from the arguments, not from the item, and sDocName is
     * used only as the author fallback.
     */
    public static NewsClassifyModel parseFrom(NewsClassify item, String iSubType, String iType, String sDocName){
        NewsClassifyModel model = new NewsClassifyModel();
        if (item != null) {
            // Concatenating with an empty string turns the item's id into text.
            model.iNewsId = "" + item.iId;
            model.iIsRedirect = item.iIsRedirect;
            model.iType = iType;
            model.iSubType = iSubType;
            // An empty or null author from the item falls back to sDocName.
            model.sAuthor = TextUtils.isEmpty(item.sAuthor) ? sDocName : item.sAuthor;
            model.sTitle = item.sTitle;
            model.sDesc = item.sDesc;
            model.sUrl = item.sUrl;
            model.sIMG = item.sIMG;
            model.sVID = item.sVID;
            model.sIdxTime = item.sIdxTime;

            model.sCoverMap_One = item.sCoverMap_One;
            model.sCoverMap_Two = item.sCoverMap_Two;
            model.sCoverMap_Three = item.sCoverMap_Three;

            // sCreated always holds a value divided by 1000. It is either sIdxTime parsed with the
            // yyyy-MM-dd HH:mm:ss pattern or, when sIdxTime is empty, the current time in
            // milliseconds. The integer division truncates, so a clock reading of 5999 ms stores
            // "5".
            if (!TextUtils.isEmpty(item.sIdxTime)){
                model.sCreated = "" + TimeUtils.formatDate(item.sIdxTime,"yyyy-MM-dd HH:mm:ss") / 1000;
            }else {
                model.sCreated = "" + System.currentTimeMillis() / 1000;
            }
            model.iBiz = item.iBiz;
            model.iTime = "" + item.iTime;
            // iVideoId repeats sVID rather than reading a separate video id from the item.
            model.iVideoId = item.sVID;
            model.iDocID = item.iDocID;
        }
        return model;
    }


    public static class NewsClassifyDao extends BaseDao<NewsClassifyModel, Long> {

        public NewsClassifyDao(ConnectionSource connectionSource, Class<NewsClassifyModel> daoClassName) throws SQLException {
            super(connectionSource, daoClassName);
        }

        /**
         * Matches rows by exact type, and returns null rather than an empty list when the query
         * throws.
         */
        public List<NewsClassifyModel> query(String iTypes) {
            QueryBuilder<NewsClassifyModel, Long> builder = queryBuilder();
            try {
                builder.where().eq(I_TYPE, iTypes);
                return builder.query();
            } catch (SQLException e) {
                Logger.e("NewsClassifyModel", e.getMessage(), e);
            }
            return null;
        }


        /**
         * The docids values are matched against the iNewsId column, and only within the given
         * type. Errors are logged and swallowed.
         */
        public void delete(int iType, List<String> docids){
            try {
                DeleteBuilder<NewsClassifyModel, Long> builder = deleteBuilder();
                builder.where().eq(I_TYPE, iType).and().in(I_NEWSID, docids);
                builder.delete();
            } catch (Exception e) {
                Logger.e("NewsClassifyModel", e.getMessage(), e);
            }
        }

        /**
         * Removes every row whose iDocID equals docId, whatever its type.
         */
        public void deleteByDocId(String docId){
            try {
                DeleteBuilder<NewsClassifyModel, Long> builder = deleteBuilder();
                builder.where().eq(S_DocID, docId);
                builder.delete();
            } catch (Exception e) {
                Logger.e("NewsClassifyModel", e.getMessage(), e);
            }
        }

        /**
         * Clears all rows of one type, and a failure is only logged.
         */
        public void delete(String iType) {
            try {
                DeleteBuilder<NewsClassifyModel, Long> builder = deleteBuilder();
                builder.where().eq(I_TYPE, iType);
                builder.delete();
            } catch (Exception e) {
                Logger.e("NewsClassifyModel", e.getMessage(), e);
            }
        }
    }
}
