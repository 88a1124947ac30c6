/*
 * Persists favorite entries by flattening a Profile.NewFavoritesContent protobuf into queryable
 * columns, while also keeping its raw bytes. The converting constructor copies the author,
 * article, type and web-link fields from the message. Rows read from the database carry only the
 * bytes, and getFavoritesContent parses them lazily and caches the result. generateArticleKey
 * rebuilds an ArticleKey from the stored id columns.
 */
package com.tencent.solromex.social.core.database.favorite;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.FastDao;

import solromex.Common;
import solromex.Profile;

import java.sql.SQLException;

/**
 * 收藏列表
 */

@DatabaseTable(daoClass = FavoriteInfoModel.FavoriteDao.class, tableName = FavoriteInfoModel.TABLE_NAME)
public class FavoriteInfoModel {
    public static final String TABLE_NAME = "favorite_list_v2";

    public static final String ID = "id";
    public static final String ARTICLE_ID = "article_id";
    public static final String CONTENT_STATUS = "content_status";
    public static final String FAVORITE_TIME = "favorite_time";
    public static final String FAVORITE_CONTENT = "favorite_content";
    public static final String FAVORITE_TYPE = "favorite_type";
    public static final String AUTHOR_UID = "author_uid";
    public static final String WEB_URL = "web_url";
    public static final String WEB_TITLE = "web_title";
    public static final String IS_NEWS = "is_news";

    /**
     * contentStatus values; every new instance starts at STATE_NETWORK.
     */
    public static final int STATE_NETWORK = 0;
    public static final int STATE_DELETED = 4;


    public FavoriteInfoModel(){}
    /**
     * With null content every field keeps its default. Each has-check means a missing nested part
     * leaves its columns at 0 or null instead of copying protobuf default values.
     */
    public FavoriteInfoModel(Profile.NewFavoritesContent content) {
        if (content != null) {
            // Stores the bytes and also caches the parsed message, so getFavoritesContent does not
            // need to parse again for this instance.
            setFavoriteContent(content);
            this.favoriteTime = content.getFavoritesTime();
            if (content.hasCommonShareMsg()) {
                if (content.getCommonShareMsg().hasSourceInfo()) {
                    if (content.getCommonShareMsg().getSourceInfo().hasArticleKey()) {
                        this.authorUid = content.getCommonShareMsg().getSourceInfo().getArticleKey().getAuthorUid();
                        this.articleId = content.getCommonShareMsg().getSourceInfo().getArticleKey().getArticleId();
                    }
                    // Set whenever source info is present, even if there is no article key or
                    // webpage content.
                    this.favoriteType = content.getCommonShareMsg().getSourceInfo().getSource().getNumber();
                    if (content.getCommonShareMsg().getSourceInfo().hasWebpageContent()) {
                        this.webUrl = content.getCommonShareMsg().getSourceInfo().getWebpageContent().getUrl();
                        this.webTitle = content.getCommonShareMsg().getSourceInfo().getWebpageContent().getTitle();
                    }
                }
                // Without a common share message favoriteType stays 0, so isNews stays false.
                if (this.favoriteType == 1) {
                    this.isNews = true;
                }
            }
        }
    }

    @DatabaseField(columnName = ID, generatedId = true)
    public long id;

    @DatabaseField(columnName = AUTHOR_UID)
    public long authorUid;

    @DatabaseField(columnName = ARTICLE_ID)
    public long articleId; //对应article id

    @DatabaseField(columnName = CONTENT_STATUS)
    public int contentStatus = STATE_NETWORK; //文章读取状态

    @DatabaseField(columnName = FAVORITE_TIME)
    public long favoriteTime; //收藏时间

    @DatabaseField(columnName = WEB_URL)
    public String webUrl; //外链

    @DatabaseField(columnName = WEB_TITLE)
    public String webTitle; //外链标题

    @DatabaseField(columnName = FAVORITE_CONTENT, dataType = DataType.BYTE_ARRAY)
    public byte[] favoriteContentBytes;

    /**
     * This field is not a database column, so a loaded row has it null until getFavoritesContent
     * fills it from favoriteContentBytes.
     */
    private Profile.NewFavoritesContent favoritesContent;

    @DatabaseField(columnName = FAVORITE_TYPE)
    public int favoriteType; //收藏类型

    @DatabaseField(columnName = IS_NEWS)
    public boolean isNews;

    /**
     * favoritesContent must be non-null, because toByteArray is called on it directly.
     */
    public void setFavoriteContent(Profile.NewFavoritesContent favoritesContent) {
        this.favoriteContentBytes = favoritesContent.toByteArray();
        this.favoritesContent = favoritesContent;
    }

    /**
     * Returns the cached message if there is one. Otherwise it parses the stored bytes; null or
     * empty bytes give null. A parse failure is logged and null is returned, and because the cache
     * stays null, every later call tries the parse again.
     */
    public Profile.NewFavoritesContent getFavoritesContent() {
        if (this.favoritesContent == null) {
            byte[] bytes = getFavoriteContentBytes();
            if (bytes != null && bytes.length > 0) {
                try {
                    this.favoritesContent = Profile.NewFavoritesContent.parseFrom(bytes);
                } catch (Exception e) {
                    Logger.e("FavoriteInfoModel","getFavoritesContent error",e);
                }
            }
        }
        return this.favoritesContent;
    }

    private byte[] getFavoriteContentBytes() {
        return favoriteContentBytes;
    }

    /**
     * The key is built from the stored columns, so a model with no article key gives articleId 0
     * and authorUid 0.
     */
    public Common.ArticleKey generateArticleKey(){
        return Common.ArticleKey.newBuilder().setArticleId(articleId).setAuthorUid(authorUid).build();
    }

    /**
     * ORMLite creates this DAO through the (ConnectionSource, Class) constructor.
     */
    public static class FavoriteDao extends FastDao<FavoriteInfoModel, Integer> {

        public FavoriteDao(ConnectionSource connectionSource, Class<FavoriteInfoModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }
    }


}
