/*
 * Stores a role's base info as a protobuf blob in cfmroleinfo, together with base and role info
 * version numbers and a match privacy value. Writers go through setCfmRoleInfo, which fills the
 * byte column and the in-memory object together. Readers call getCfmRoleBaseInfo, which decodes
 * the bytes once and reuses the result. The DAO fetches the first row for a role, keyed by uid or
 * open_id plus partition, area and plat_id.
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

@DatabaseTable(daoClass = CfmRoleInfoModel.CfmRoleInfoDao.class, tableName = CfmRoleInfoModel.TABLE_NAME)
public class CfmRoleInfoModel {

    public static final String TABLE_NAME = "cfmroleinfo";

    public static final String UID = "uid";
    public static final String OPEN_ID = "open_id";
    public static final String AREA = "area";
    public static final String PARTITION = "partition";
    public static final String PLAT_ID = "plat_id";
    public static final String CFM_ROLE_BASE_INFO = "cfm_role_base_info";
    public static final String CLIENT_BASE_INFO_VERSION = "client_base_info_version";
    public static final String CLIENT_ROLE_INFO_VERSION = "client_role_info_version";
    public static final String ROLE_MATCH_PRIVACY = "role_match_privacy";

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
     * Bytes of a CfmRoleBaseInfo message; within this class only setCfmRoleInfo writes them.
     */
    @DatabaseField(columnName = CFM_ROLE_BASE_INFO, dataType = DataType.BYTE_ARRAY)
    public byte[] cfmRoleInfo;

    /**
     * The version numbers are stored beside the blob; this class never reads or compares them.
     */
    @DatabaseField(columnName = CLIENT_BASE_INFO_VERSION)
    public long baseInfoVersion;

    @DatabaseField(columnName = CLIENT_ROLE_INFO_VERSION)
    public long roleInfoVersion;

    @DatabaseField(columnName = PLAT_ID)
    public int plat_id;

    @DatabaseField(columnName = ROLE_MATCH_PRIVACY)
    public int roleMatchPrivacy;


    /**
     * Parse cache, not a column; it is null for rows freshly loaded from the database.
     */
    private CfmRoleInfoOuterClass.CfmRoleBaseInfo cfmRoleBaseInfo;

    /**
     * Updates both forms, so later getCfmRoleBaseInfo calls return this object without parsing. A
     * null argument throws before either field changes.
     */
    public void setCfmRoleInfo(CfmRoleInfoOuterClass.CfmRoleBaseInfo cfmRoleBaseInfo) {
        this.cfmRoleInfo = cfmRoleBaseInfo.toByteArray();
        this.cfmRoleBaseInfo = cfmRoleBaseInfo;
    }

    public CfmRoleInfoOuterClass.CfmRoleBaseInfo getCfmRoleBaseInfo() {
        // Missing or empty bytes yield null. A parse error is logged and returns null, and the
        // next call retries.
        if (cfmRoleBaseInfo == null) {
            byte[] data = getCfmRoleInfoData();
            if (data != null && data.length > 0) {
                try {
                    cfmRoleBaseInfo = CfmRoleInfoOuterClass.CfmRoleBaseInfo.parseFrom(data);
                } catch (Exception e) {
                    TraceLogger.e(0, "getCfmRoleBaseInfo error", e);
                }
            }
        }
        return cfmRoleBaseInfo;
    }

    private byte[] getCfmRoleInfoData() {
        return cfmRoleInfo;
    }


    public static class CfmRoleInfoDao extends BaseDao<CfmRoleInfoModel, Long> {

        public CfmRoleInfoDao(ConnectionSource connectionSource, Class<CfmRoleInfoModel> dataClass)
                throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * Returns null when no row matches or the query throws; any duplicate rows after the first
         * are ignored.
         */
        public CfmRoleInfoModel query(long uid, int partition, int area, int plat_id) {
            // 根据用户获取本地数据库的用户信息
            try {
                return queryBuilder()
                        .where().eq(UID, uid)
                        .and().eq(PARTITION, partition)
                        .and().eq(AREA, area)
                        .and().eq(PLAT_ID, plat_id)
                        .queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * The open_id variant, with the same contract as the uid lookup.
         */
        public CfmRoleInfoModel query(String openId, int partition, int area, int plat_id) {
            // 根据用户获取本地数据库的用户信息
            try {
                return queryBuilder()
                        .where().eq(OPEN_ID, openId)
                        .and().eq(PARTITION, partition)
                        .and().eq(AREA, area)
                        .and().eq(PLAT_ID, plat_id)
                        .queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

    }

}
