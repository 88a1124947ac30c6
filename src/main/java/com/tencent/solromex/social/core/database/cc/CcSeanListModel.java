/*
 * Keeps per-role sean-list blobs in ccseanlist, each with a client version value, and provides a
 * DAO to read and delete them. Lookups come in pairs keyed by uid or by open_id, each also
 * filtering on partition, area and plat_id. queryAll returns every matching row, while query
 * returns only the first. deleteByRole clears all rows of a role, using uid when it is positive
 * and open_id otherwise. Every DAO method catches exceptions: the reads return null and the delete
 * only logs.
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
import java.util.List;

/**
 * CC 游戏的战绩情况表
 */
@DatabaseTable(daoClass = CcSeanListModel.CcSeanListDao.class, tableName = CcSeanListModel.TABLE_NAME)
public class CcSeanListModel {

    public static final String TABLE_NAME = "ccseanlist";

    private static final String UID = "uid";
    private static final String OPEN_ID = "open_id";
    private static final String AREA = "area";
    private static final String PARTITION = "partition";
    private static final String PLAT_ID = "plat_id";
    private static final String CC_SEAN_LIST = "cc_sean_list";
    private static final String CLIENT_VERSION = "client_version";
    private static final String SEAN_TYPE = "sean_type";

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
     * Version value stored beside the blob; this class only persists it and never compares or
     * updates it.
     */
    @DatabaseField(columnName = CLIENT_VERSION)
    public long clientVersion;

    /**
     * Raw serialized list bytes; nothing here decodes them.
     */
    @DatabaseField(columnName = CC_SEAN_LIST, dataType = DataType.BYTE_ARRAY)
    public byte[] ccSeanList;




    public static class CcSeanListDao extends BaseDao<CcSeanListModel, Long> {

        public CcSeanListDao(ConnectionSource connectionSource, Class<CcSeanListModel> dataClass)
                throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * An empty list means no rows matched, while null means the query threw, so callers must
         * handle the two cases differently.
         */
        public List<CcSeanListModel> queryAll(long uid, int partition, int area, int plat_id) {
            try {
                return queryBuilder()
                        .where().eq(UID, uid)
                        .and().eq(PARTITION, partition)
                        .and().eq(AREA, area)
                        .and().eq(PLAT_ID, plat_id)
                        .query();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Same contract as the uid overload, with open_id as the role key.
         */
        public List<CcSeanListModel> queryAll(String openId, int partition, int area, int plat_id) {
            try {
                return queryBuilder()
                        .where().eq(OPEN_ID, openId)
                        .and().eq(PARTITION, partition)
                        .and().eq(AREA, area)
                        .and().eq(PLAT_ID, plat_id)
                        .query();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }


        /**
         * Single-row counterpart of queryAll: when a role has several rows, only the first is
         * returned and the rest are ignored. Null covers both no match and failure.
         */
        public CcSeanListModel query(long uid, int partition, int area, int plat_id) {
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
         * The open_id form of the single-row lookup.
         */
        public CcSeanListModel query(String openId, int partition, int area, int plat_id) {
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
         * The arguments take area before partition, unlike the lookups, which take partition
         * first. Every row matching the role is removed.
         */
        public void deleteByRole(long uid, String openId, int area, int partition, int platId) {
            try {
                DeleteBuilder<CcSeanListModel, Long> deleteBuilder = this.deleteBuilder();

                // A positive uid selects rows by uid. For example, uid 0 instead deletes by
                // open_id plus area, partition and plat_id.
                if (uid > 0) {
                    deleteBuilder.where().eq(UID, uid)
                            .and().eq(AREA, area)
                            .and().eq(PARTITION, partition)
                            .and().eq(PLAT_ID, platId);
                } else {
                    deleteBuilder.where()
                            .eq(OPEN_ID, openId)
                            .and().eq(AREA, area)
                            .and().eq(PARTITION, partition)
                            .and().eq(PLAT_ID, platId);
                }
                // Any exception is logged under the "sqlite" tag and not rethrown.
                deleteBuilder.delete();

            } catch (Exception e) {
                Logger.e("sqlite", "delete failed", e);
            }
        }

    }

}
