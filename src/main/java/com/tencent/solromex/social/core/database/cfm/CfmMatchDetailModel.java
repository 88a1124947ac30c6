/*
 * Stores one match-detail protobuf per row as a byte blob in cfmMatchDetail, plus an in-memory
 * parsed copy so repeated reads do not decode again. setCfmMatchDetail writes both the bytes and
 * the parsed object. getCfmMatchDetail parses the bytes lazily on first use after a row is loaded.
 * The DAO finds a single row by uid or open_id combined with room id, room creation time, dsvr id
 * and match type; it does not filter on area, partition or plat_id.
 */
package com.tencent.solromex.social.core.database.cfm;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;

import solromex.CfmRoleInfoOuterClass;

import java.sql.SQLException;

@DatabaseTable(daoClass = CfmMatchDetailModel.CfmMatchDetailDao.class, tableName = CfmMatchDetailModel.TABLE_NAME)
public class CfmMatchDetailModel {

    public static final String TABLE_NAME = "cfmMatchDetail";

    public static final String UID = "uid";
    public static final String OPEN_ID = "open_id";
    public static final String AREA = "area";
    public static final String PARTITION = "partition";
    public static final String PLAT_ID = "plat_id";
    public static final String CFM_ROLE_BASE_INFO = "cfm_role_base_info";
    public static final String MATCH_TYPE = "match_type";
    public static final String ROOM_ID = "room_id";
    public static final String ROOM_CREATE_TIME = "room_create_time";
    public static final String DSVR_ID = "dsvr_id";

    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField(columnName = UID)
    public long uid;

    @DatabaseField(columnName = OPEN_ID)
    public String open_id;

    @DatabaseField(columnName = AREA)
    public int area;

    @DatabaseField(columnName = PARTITION)
    public int partition;

    /**
     * The match detail bytes are kept in the column named cfm_role_base_info.
     */
    @DatabaseField(columnName = CFM_ROLE_BASE_INFO, dataType = DataType.BYTE_ARRAY)
    public byte[] cfmMatchDetailData;

    @DatabaseField(columnName = PLAT_ID)
    public int plat_id;

    @DatabaseField(columnName = MATCH_TYPE)
    public int matchType;

    @DatabaseField(columnName = ROOM_ID)
    public long roomId;

    @DatabaseField(columnName = ROOM_CREATE_TIME)
    public int roomCreateTime;

    @DatabaseField(columnName = DSVR_ID)
    public String dsvrId;


    /**
     * In-memory cache only, not mapped to a column, so it starts as null on every row loaded from
     * the database.
     */
    private CfmRoleInfoOuterClass.CfmMatchDetail cfmMatchDetail;

    /**
     * Keeps the bytes and the cache in step. Assigning cfmMatchDetailData directly would leave an
     * earlier cached object in place. A null argument throws at toByteArray before either field
     * changes.
     */
    public void setCfmMatchDetail(CfmRoleInfoOuterClass.CfmMatchDetail cfmMatchDetail) {
        cfmMatchDetailData = cfmMatchDetail.toByteArray();
        this.cfmMatchDetail = cfmMatchDetail;
    }

    public CfmRoleInfoOuterClass.CfmMatchDetail getCfmMatchDetail() {
        // Parses at most once per successful read. Null or empty bytes leave the result null. A
        // parse failure is logged and returns null, and because the cache stays null the next call
        // tries to parse again.
        if (cfmMatchDetail == null) {
            byte[] data = getCfmMatchDetailData();
            if (data != null && data.length > 0) {
                try {
                    cfmMatchDetail = CfmRoleInfoOuterClass.CfmMatchDetail.parseFrom(data);
                } catch (Exception e) {
                    TraceLogger.e(0, "getCfmMatchDetail error", e);
                }
            }
        }
        return cfmMatchDetail;
    }

    private byte[] getCfmMatchDetailData() {
        return cfmMatchDetailData;
    }



    public static class CfmMatchDetailDao extends BaseDao<CfmMatchDetailModel, Long> {

        public CfmMatchDetailDao(ConnectionSource connectionSource, Class<CfmMatchDetailModel> dataClass)
                throws SQLException {
            super(connectionSource, dataClass);
        }


        /**
         * All five values must match exactly, and only the first matching row is returned. The
         * result is null on no match or on any exception.
         */
        public CfmMatchDetailModel query(long uid, long roomId, int roomCreateTime, String dsvrId, int matchType) {
            // 根据用户获取本地数据库的用户信息
            try {
                return queryBuilder()
                        .where().eq(UID, uid)
                        .and().eq(ROOM_ID, roomId)
                        .and().eq(ROOM_CREATE_TIME, roomCreateTime)
                        .and().eq(DSVR_ID, dsvrId)
                        .and().eq(MATCH_TYPE, matchType)
                        .queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * The open_id form of the same lookup, with the same contract.
         */
        public CfmMatchDetailModel query(String openId, long roomId, int roomCreateTime, String dsvrId, int matchType) {
            // 根据用户获取本地数据库的用户信息
            try {
                return queryBuilder()
                        .where().eq(OPEN_ID, openId)
                        .and().eq(ROOM_ID, roomId)
                        .and().eq(ROOM_CREATE_TIME, roomCreateTime)
                        .and().eq(DSVR_ID, dsvrId)
                        .and().eq(MATCH_TYPE, matchType)
                        .queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

    }

}
