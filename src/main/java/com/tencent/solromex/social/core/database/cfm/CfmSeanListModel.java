/*
 * Maps one row of the cfmseanlist table through ORMLite: the serialized CfmSeanList protobuf bytes
 * plus a role key of uid, open_id, area, partition and plat_id, and a seanType column. The nested
 * DAO finds rows by either the numeric uid or the open_id string, combined with partition, area
 * and plat_id. It can optionally narrow the match to one seanType, and it deletes a role's rows
 * the same way. Readers get the decoded message through getCfmSeanList, which parses the stored
 * bytes on demand and keeps the result in an unpersisted field.
 */
package com.tencent.solromex.social.core.database.cfm;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.config.CfmConfigUtil;

import solromex.CfmRoleInfoOuterClass;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = CfmSeanListModel.TABLE_NAME, daoClass = CfmSeanListModel.CfmSeanListDao.class)
public class CfmSeanListModel {

    private static final String CFM_SEAN_LIST = "cfm_sean_list";
    private static final String CLIENT_VERSION = "client_version";
    private static final String UID = "uid";
    private static final String AREA = "area";
    private static final String PARTITION = "partition";
    private static final String OPEN_ID = "open_id";
    private static final String PLAT_ID = "plat_id";
    private static final String SEAN_TYPE = "sean_type";

    public static final String TABLE_NAME = "cfmseanlist";

    @DatabaseField(generatedId = true)
    public long                            id;
    @DatabaseField(columnName = CFM_SEAN_LIST, dataType = DataType.BYTE_ARRAY)
    public byte[]                          cfmSeanList;
    /**
     * This field has no annotation, so ORMLite never stores or loads it; it only caches the parse
     * of cfmSeanList made in getCfmSeanList.
     */
    private CfmRoleInfoOuterClass.CfmSeanList seanList;
    @DatabaseField(columnName = CLIENT_VERSION)
    public long                            clientVersion;
    @DatabaseField(columnName = UID)
    public long uid;
    @DatabaseField(columnName = AREA)
    public int                             area;
    @DatabaseField(columnName = PARTITION)
    public int                             partition;
    @DatabaseField(columnName = OPEN_ID)
    public String open_id;
    @DatabaseField(columnName = PLAT_ID)
    public int plat_id;
    /**
     * This column is compared with SeasonType.getValue() in the five-argument query methods; the
     * protobuf constructor does not set it, so it keeps the int default 0 unless assigned.
     */
    @DatabaseField(columnName = SEAN_TYPE)
    public int seanType;

    public static class CfmSeanListDao extends BaseDao<CfmSeanListModel, Long> {
        public CfmSeanListDao(ConnectionSource connectionSource, Class<CfmSeanListModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * Returns the rows of one role keyed by uid, across all seanType values, and all four
         * columns must match exactly. On any exception the stack trace is printed and null is
         * returned, so callers must handle null as well as an empty list.
         */
        public List<CfmSeanListModel> queryAll(long uid, int partition, int area, int platId) {
            try {
                Where<CfmSeanListModel, Long> where = queryBuilder().where();
                where.eq(UID, uid).and().eq(PARTITION, partition).and().eq(AREA, area).and().eq(PLAT_ID, platId);
                return where.query();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Performs the same lookup as the uid overload, but matches on the open_id string instead
         * of uid.
         */
        public List<CfmSeanListModel> queryAll(String openId, int partition, int area, int platId) {
            try {
                Where<CfmSeanListModel, Long> where = queryBuilder().where();
                where.eq(OPEN_ID, openId).and().eq(PARTITION, partition).and().eq(AREA, area).and().eq(PLAT_ID, platId);
                return where.query();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Narrows the role lookup to one seanType, returning the first matching row or null when
         * none matches. A null seasonType throws inside the try block and also ends in null.
         */
        public CfmSeanListModel query(long uid, int partition, int area, int platId, CfmConfigUtil.SeasonType seasonType) {
            try {
                Where<CfmSeanListModel, Long> where = queryBuilder().where();
                where.eq(UID, uid).and().eq(PARTITION, partition).and().eq(AREA, area).and().eq(PLAT_ID, platId).and().eq
                        (SEAN_TYPE, seasonType.getValue());
                return where.queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public CfmSeanListModel query(String openId, int partition, int area, int platId, CfmConfigUtil.SeasonType seasonType) {
            try {
                Where<CfmSeanListModel, Long> where = queryBuilder().where();
                where.eq(OPEN_ID, openId).and().eq(PARTITION, partition).and().eq(AREA, area).and().eq(PLAT_ID, platId).and().eq(SEAN_TYPE, seasonType.getValue());
                return where.queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * A positive uid deletes by uid, while 0 or a negative uid falls back to open_id. For
         * example, uid 0 with open_id "abc" removes every row of "abc" in that area, partition and
         * plat_id, for all seanType values. Failures are logged under the sqlite tag and are not
         * rethrown.
         */
        public void deleteByRole(long uid, String openId, int area, int partition, int platId) {
            try {
                DeleteBuilder<CfmSeanListModel, Long> deleteBuilder = this.deleteBuilder();
                Where<CfmSeanListModel, Long> where = deleteBuilder.where();
                if (uid > 0) {
                    where.eq(UID, uid).and().eq(AREA, area).and().eq(PARTITION, partition).and().eq(PLAT_ID, platId);
                } else {
                    where.eq(OPEN_ID, openId).and().eq(AREA, area).and().eq(PARTITION, partition).and().eq(PLAT_ID, platId);
                }

                deleteBuilder.delete();
            } catch (Exception e) {
                Logger.e("sqlite", "delete failed", e);
            }
        }
    }

    public CfmSeanListModel() {
    }

    /**
     * Serializes list into cfmSeanList at once and copies the key fields from id; the cache stays
     * null, so the first getCfmSeanList call parses these bytes.
     */
    public CfmSeanListModel(CfmRoleInfoOuterClass.CfmSeanList list, CfmRoleInfoOuterClass.CfmRoleId id) {
        this.cfmSeanList = list.toByteArray();
        this.uid = id.getSolromexUid();
        this.area = id.getArea();
        this.partition = id.getPartition();
        this.open_id = id.getCfmOpenid();
        this.plat_id = id.getPlatId();
    }

    /**
     * Returns null for null or zero-length bytes, and also logs and returns null when parsing
     * fails. Because a null cache triggers another attempt, a failed parse is retried on each
     * call, while a successful parse is served from the cache afterwards.
     */
    public CfmRoleInfoOuterClass.CfmSeanList getCfmSeanList() {
        if (seanList == null) {
            byte[] data = getCfmSeanListData();
            if (data != null && data.length > 0) {
                try {
                    seanList = CfmRoleInfoOuterClass.CfmSeanList.parseFrom(data);
                } catch (Exception e) {
                    TraceLogger.e(0, "getCfmSeanList error", e);
                }
            }
        }
        return seanList;
    }

    private byte[] getCfmSeanListData() {
        return cfmSeanList;
    }
}
