/*
 * Caches one Recommend.RecommendCompanionDetail protobuf per uid in the PlayPartnerDetail table.
 * The detail is stored as bytes and parsed into a message only when first requested. The setter
 * writes the bytes and the parsed object together, while the getter parses lazily and keeps the
 * result. The nested DAO looks rows up by a single uid or by a list of uids.
 */
package com.tencent.solromex.social.core.database.playparter;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;

import solromex.Recommend;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = CompanionDetailModel.TABLE_NAME, daoClass = CompanionDetailModel.CompanionDetailDao.class)
public class CompanionDetailModel {

    public static final String TABLE_NAME = "PlayPartnerDetail";

    public static final String UID = "uid";
    public static final String PLAY_PARTNER_DETAIL = "play_partner_detail";

    /**
     * The uid is the primary key, so there is at most one detail row per uid.
     */
    @DatabaseField(columnName = CompanionDetailModel.UID, id = true)
    public long uid;

    @DatabaseField(columnName = CompanionDetailModel.PLAY_PARTNER_DETAIL, dataType = DataType.BYTE_ARRAY)
    public byte[] recommendCompanionDetailData; //RecommendCompanionDetail 序列化数据

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Parsed cache, not a database column. It stays null on loaded rows until the getter parses
     * the stored bytes.
     */
    private Recommend.RecommendCompanionDetail recommendCompanionDetail;

    public void setRecommendCompanionDetail(Recommend.RecommendCompanionDetail recommendCompanionDetail) {
        // Serializes the message before caching it, so the stored bytes and the object match. A
        // null argument throws here.
        recommendCompanionDetailData = recommendCompanionDetail.toByteArray();
        this.recommendCompanionDetail = recommendCompanionDetail;
    }

    public Recommend.RecommendCompanionDetail getRecommendCompanionDetail() {
        // The bytes are parsed at most once while parsing succeeds. When the bytes are null, empty
        // or fail to parse, the method returns null and tries again on the next call, because the
        // cache stays null.
        if (recommendCompanionDetail == null) {
            byte[] cfmMatchDetailBytes = getRecommendCompanionDetailData();
            if (cfmMatchDetailBytes != null && cfmMatchDetailBytes.length > 0) {
                try {
                    recommendCompanionDetail = Recommend.RecommendCompanionDetail.parseFrom(cfmMatchDetailBytes);
                } catch (Exception e) {
                    TraceLogger.e(0, "getCfmMatchDetail error", e);
                }
            }
        }
        return recommendCompanionDetail;
    }

    private byte[] getRecommendCompanionDetailData() {
        return recommendCompanionDetailData;
    }

    public static class CompanionDetailDao extends BaseDao<CompanionDetailModel, Long> {
        public CompanionDetailDao(ConnectionSource connectionSource, Class<CompanionDetailModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * Returns null both when no row has the uid and when the query throws.
         */
        public CompanionDetailModel query(long uid) {
            try {
                return queryBuilder().where().eq(CompanionDetailModel.UID, uid).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Returns null for a null or empty uidList and on an exception. It returns an empty list
         * when nothing matches, so callers can tell "no input or error" apart from "no rows".
         */
        public List<CompanionDetailModel> queryByUidList(List<Long> uidList) {
            if (uidList != null && uidList.size() > 0) {
                try {
                    List<CompanionDetailModel> rtn = new ArrayList<>();
                    Where<CompanionDetailModel, Long> where = queryBuilder().where();
                    where.in(CompanionDetailModel.UID, uidList);
                    List<CompanionDetailModel> query = where.query();
                    if (query != null) {
                        rtn.addAll(query);
                    }
                    return rtn;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
