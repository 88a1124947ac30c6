/*
 * Stores a per-role match record blob in ccroledetailmodel and exposes a DAO to read or remove it.
 * A role is keyed either by numeric uid or by open_id, always together with partition, area and
 * plat_id. The two query overloads return the first row for one of those keys. deleteByRole
 * removes every row of a role, picking the key by whether uid is positive. All three DAO
 * operations catch their exceptions instead of throwing.
 */
package com.tencent.solromex.social.core.database.cc;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;

/**
 * CC 游戏的战绩情况表
 */
@DatabaseTable(daoClass = CcRoleDetailModel.CcRoleDetailDao.class, tableName = CcRoleDetailModel.TABLE_NAME)
public class CcRoleDetailModel {

    public static final String TABLE_NAME = "ccroledetailmodel";

    private static final String UID = "uid";
    private static final String OPEN_ID = "open_id";
    private static final String AREA = "area";
    private static final String PARTITION = "partition";
    private static final String PLAT_ID = "plat_id";
    private static final String CC_MATCH_LIST = "cc_match_list";
    private static final String MATCH_TYPE = "match_type";

    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField(columnName = PLAT_ID)
    public int plat_id;

    @DatabaseField(columnName = UID)
    public long uid;

    @DatabaseField(columnName = OPEN_ID)
    public String open_id;

    @DatabaseField(columnName = AREA)
    public int area;

    @DatabaseField(columnName = PARTITION)
    public int partition;


    /**
     * Opaque serialized match list; this class stores and returns the bytes without decoding them.
     */
    @DatabaseField(columnName = CC_MATCH_LIST, dataType = DataType.BYTE_ARRAY)
    public byte[] ccRoleMatchListByte;

    public static class CcRoleDetailDao extends BaseDao<CcRoleDetailModel, Long> {

        public CcRoleDetailDao(ConnectionSource connectionSource, Class<CcRoleDetailModel> dataClass)
                throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * Returns null when nothing matches or when the query fails; if duplicate rows exist, only
         * the first is returned.
         */
        public CcRoleDetailModel query(long uid, int partition, int area, int plat_id) {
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
         * The open_id form of the lookup above, with the same null-on-miss-or-error contract.
         */
        public CcRoleDetailModel query(String openId, int partition, int area, int plat_id) {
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

        /**
         * The arguments take area before partition, the reverse of the query overloads, so a
         * swapped call silently matches other rows. This deletes every matching row, not only the
         * first.
         */
        public void deleteByRole(long uid, String openId, int area, int partition, int platId) {
            try {
                DeleteBuilder<CcRoleDetailModel, Long> deleteBuilder = this.deleteBuilder();

                // Only a uid above zero is used as the key, and openId is then ignored. For
                // example, uid 0 or -1 falls into the open_id branch, so a caller without a uid
                // must pass a non-positive uid and a real openId.
                if (uid > 0) {
                    deleteBuilder.where().eq(UID, uid)
                            .and().eq(AREA, area)
                            .and().eq(PARTITION, partition)
                            .and().eq(PLAT_ID, platId);
                } else {
                    deleteBuilder.where().eq(OPEN_ID, openId)
                            .and().eq(AREA, area)
                            .and().eq(PARTITION, partition)
                            .and().eq(PLAT_ID, platId);
                }
                // A failure is only logged, so the caller cannot tell whether any rows were
                // removed.
                deleteBuilder.delete();

            } catch (Exception e) {
                Logger.e("sqlite", "delete failed", e);
            }
        }

    }

}
