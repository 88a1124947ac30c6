/*
 * Maps one row per stored role into the ccroleminiinfo table: an opaque byte blob, base and role
 * info version counters, and a privacy value. The nested DAO looks a row up by role. Its two
 * overloads differ only in whether the role is keyed by numeric uid or by open_id. Both also
 * require partition, area and plat_id to match, and both return only the first matching row.
 */
package com.tencent.solromex.social.core.database.cc;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;

@DatabaseTable(daoClass = CcMiniInfoModel.CcMiniInfoDao.class, tableName = CcMiniInfoModel.TABLE_NAME)
public class CcMiniInfoModel {

    public static final String TABLE_NAME = "ccroleminiinfo";

    /**
     * These column names are public so other code can filter on this table, and each must equal
     * the columnName used on its field below.
     */
    public static final String UID = "uid";
    public static final String OPEN_ID = "open_id";
    public static final String AREA = "area";
    public static final String PARTITION = "partition";
    public static final String PLAT_ID = "plat_id";
    public static final String CC_MINI_INFO = "cc_mini_info";
    public static final String CLIENT_BASE_INFO_VERSION = "client_base_info_version";
    public static final String CLIENT_ROLE_INFO_VERSION = "client_role_info_version";
    public static final String ROLE_MATCH_PRIVACY = "role_match_privacy";

    /**
     * The database assigns this primary key on insert; the lookups below never filter on it.
     */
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
     * Stored as a raw blob; nothing in this class decodes it.
     */
    @DatabaseField(columnName = CC_MINI_INFO, dataType = DataType.BYTE_ARRAY)
    public byte[] ccMiniInfoByte;

    @DatabaseField(columnName = CLIENT_BASE_INFO_VERSION)
    public long baseInfoVersion;

    @DatabaseField(columnName = CLIENT_ROLE_INFO_VERSION)
    public long roleInfoVersion;

    @DatabaseField(columnName = PLAT_ID)
    public int plat_id;

    @DatabaseField(columnName = ROLE_MATCH_PRIVACY)
    public int roleMatchPrivacy;

    public Object getCcMiniBaseInfo() {
        return null;
    }


    public static class CcMiniInfoDao extends BaseDao<CcMiniInfoModel, Long> {

        public CcMiniInfoDao(ConnectionSource connectionSource, Class<CcMiniInfoModel> dataClass)
                throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * Returns null both when no row matches and when the query throws, so a null result does
         * not tell the caller which happened. If several rows share the same uid, partition, area
         * and plat_id, only the first one the database returns is used.
         */
        public CcMiniInfoModel query(long uid, int partition, int area, int plat_id) {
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
         * Same contract as the uid overload, with open_id as the role key instead of uid.
         */
        public CcMiniInfoModel query(String openId, int partition, int area, int plat_id) {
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
