/*
 * Persists a role's match list as a protobuf blob in cfmmatxchlist, tagged with a match type and
 * the role's uid, open_id, area, partition and plat_id taken from a role id message. Rows are
 * built through the constructor that takes the list and role id and read back through the DAO.
 * getCfmMatchList then decodes the bytes lazily and caches the parsed list on the instance. The
 * DAO returns every row of a role, keyed by uid or open_id, and deleteByRole removes them all.
 */
package com.tencent.solromex.social.core.database.cfm;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;

import solromex.CfmRoleInfoOuterClass;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(daoClass = CfmMatchListModel.CfmMatchListDao.class, tableName = CfmMatchListModel.TABLE_NAME)
public class CfmMatchListModel {

    public static final String TABLE_NAME = "cfmmatxchlist";

    private static final String UID = "uid";
    private static final String OPEN_ID = "open_id";
    private static final String AREA = "area";
    private static final String PARTITION = "partition";
    private static final String PLAT_ID = "plat_id";
    private static final String CFM_MATCH_LIST = "cfm_match_list";
    private static final String MATCH_TYPE = "match_type";


    /**
     * ORMLite uses this no-argument constructor to create instances when reading rows, so it must
     * stay now that another constructor exists.
     */
    public CfmMatchListModel() {

    }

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
     * Serialized CfmMatchList bytes, filled by the full constructor.
     */
    @DatabaseField(columnName = CFM_MATCH_LIST, dataType = DataType.BYTE_ARRAY)
    public byte[] cfmMatchList;

    /**
     * Stored on each row but not used by the DAO filters, so the queries return rows of every
     * match type for the role.
     */
    @DatabaseField(columnName = MATCH_TYPE)
    public int matchType;

    /**
     * Not a column; parsed cache filled by the first getCfmMatchList call.
     */
    private CfmRoleInfoOuterClass.CfmMatchList matchList;

    public CfmRoleInfoOuterClass.CfmMatchList getCfmMatchList() {
        // Null or empty bytes give null. A failed parse is logged and returns null, and it is
        // retried on the next call because the cache stays null.
        if (matchList == null) {
            byte[] data = getCfmMatchListData();
            if (data != null && data.length > 0) {
                try {
                    matchList = CfmRoleInfoOuterClass.CfmMatchList.parseFrom(data);
                } catch (Exception e) {
                    TraceLogger.e(0, "getCfmMatchList error", e);
                }
            }
        }
        return matchList;
    }

    private byte[] getCfmMatchListData() {
        return cfmMatchList;
    }


    /**
     * Serializes matchList right away but leaves the cache empty, so the first getCfmMatchList
     * call parses these bytes again. A null matchList or roleId throws NullPointerException. id
     * stays 0 until the row is created and the database assigns it.
     */
    public CfmMatchListModel(int matchType, CfmRoleInfoOuterClass.CfmMatchList matchList, CfmRoleInfoOuterClass.CfmRoleId roleId) {
        super();
        this.matchType = matchType;
        this.cfmMatchList = matchList.toByteArray();
        this.uid = roleId.getSolromexUid();
        this.area = roleId.getArea();
        this.partition = roleId.getPartition();
        this.open_id = roleId.getCfmOpenid();
        this.plat_id = roleId.getPlatId();
    }


    public static class CfmMatchListDao extends BaseDao<CfmMatchListModel, Long> {

        public CfmMatchListDao(ConnectionSource connectionSource, Class<CfmMatchListModel> dataClass)
                throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * Returns all rows for the role: an empty list when none match, or null when the query
         * throws.
         */
        public List<CfmMatchListModel> query(long uid, int partition, int area, int plat_id) {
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
         * The open_id counterpart, with the same empty-versus-null contract.
         */
        public List<CfmMatchListModel> query(String openId, int partition, int area, int plat_id) {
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
         * The arguments take area before partition, the reverse of the query overloads.
         */
        public void deleteByRole(long uid, String openId, int area, int partition, int platId) {
            try {
                DeleteBuilder<CfmMatchListModel, Long> deleteBuilder = this.deleteBuilder();

                // A positive uid takes priority. For uid 0, rows are matched by openId with the
                // same area, partition and plat_id.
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
                // Failures are logged and swallowed.
                deleteBuilder.delete();

            } catch (Exception e) {
                Logger.e("sqlite", "delete failed", e);
            }
        }
    }

}
