/*
 * Keeps a role's season lists as serialized protobuf bytes in an ORMLite table, keyed by uid or
 * open_id with partition, area and plat_id, plus a client version number. The two-argument
 * constructor serializes one QsmSeanList and copies the key fields. getQsmSeanList parses the
 * stored bytes once and caches the message. The nested DAO reads either all rows for a role or
 * only the first, and deletes all of them.
 */
package com.tencent.solromex.social.core.database.qsm;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;

import solromex.QsmRoleInfoOuterClass;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(daoClass = QsmSeanListModel.QsmSeanListDao.class, tableName = QsmSeanListModel.TABLE_NAME)
public class QsmSeanListModel {

    public static final String TABLE_NAME = "qsmseanlist";

    private static final String QSM_SEAN_LIST = "qsm_sean_list";//赛季列表
    private static final String CLIENT_VERSION = "client_version";
    private static final String SEAN_TYPE = "sean_type";

    private static final String UID = "uid";
    private static final String OPEN_ID = "open_id";//openid
    private static final String PARTITION = "partition";
    private static final String PLAT_ID = "plat_id";
    private static final String AREA = "area";

    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField(columnName = QSM_SEAN_LIST, dataType = DataType.BYTE_ARRAY)
    public byte[] qsmSeanList;

    /**
     * Not set by either constructor, so it stays 0 unless assigned before the row is saved.
     */
    @DatabaseField(columnName = CLIENT_VERSION)
    public long clientVersion;

    @DatabaseField(columnName = UID)
    public long uid;
    @DatabaseField(columnName = OPEN_ID)
    public String open_id;
    @DatabaseField(columnName = PARTITION)
    public int partition;
    @DatabaseField(columnName = PLAT_ID)
    public int plat_id;
    @DatabaseField(columnName = AREA)
    public int area;

    /**
     * Parsed cache of qsmSeanList; not persisted.
     */
    private QsmRoleInfoOuterClass.QsmSeanList seanList;

    public QsmSeanListModel() {
    }

    /**
     * Returns null when the bytes are null, empty or unparsable; only a successful parse is
     * cached, so a failure is retried on the next call.
     */
    public QsmRoleInfoOuterClass.QsmSeanList getQsmSeanList() {
        if (seanList == null) {
            byte[] data = getQsmSeanListData();
            if (data != null && data.length > 0) {
                try {
                    seanList = QsmRoleInfoOuterClass.QsmSeanList.parseFrom(data);
                } catch (Exception e) {
                    TraceLogger.e(0, "getQsmSeanList error", e);
                }
            }
        }
        return seanList;
    }

    private byte[] getQsmSeanListData() {
        return qsmSeanList;
    }


    /**
     * Both arguments must be non-null since methods are called on each. The cache is left empty,
     * so the first getQsmSeanList call parses the bytes just written.
     */
    public QsmSeanListModel(QsmRoleInfoOuterClass.QsmSeanList qsmSeaList, QsmRoleInfoOuterClass.QsmRoleId qsmRoleId) {
        this.qsmSeanList = qsmSeaList.toByteArray();
        this.uid = qsmRoleId.getSolromexUid();
        this.area = qsmRoleId.getArea();
        this.partition = qsmRoleId.getPartition();
        this.open_id = qsmRoleId.getQsmOpenid();
        this.plat_id = qsmRoleId.getPlatId();
    }


    public static class QsmSeanListDao extends BaseDao<QsmSeanListModel, Long> {

        public QsmSeanListDao(ConnectionSource connectionSource, Class<QsmSeanListModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * Unlike query, returns every row matching the four values, which matters when a role has
         * several season rows. An exception is printed and turns into null rather than an empty
         * list, so callers must check for null.
         */
        public List<QsmSeanListModel> queryAll(long uid, int partition, int area, int plat_id) {
            List<QsmSeanListModel> qsmSeanListModels = null;
            try {
                qsmSeanListModels = queryBuilder().where().eq(UID, uid).and().eq(PARTITION, partition).and().eq(AREA, area).and().eq(PLAT_ID, plat_id).query();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return qsmSeanListModels;
        }

        /**
         * Same as the uid form but keyed by open_id.
         */
        public List<QsmSeanListModel> queryAll(String open_id, int partition, int area, int plat_id) {
            List<QsmSeanListModel> qsmSeanListModels = null;
            try {
                qsmSeanListModels = queryBuilder().where().eq(OPEN_ID, open_id).and().eq(PARTITION, partition).and().eq(AREA, area).and().eq(PLAT_ID, plat_id).query();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return qsmSeanListModels;
        }

        /**
         * Returns only the first matching row; with several season rows for one role, no ordering
         * is set, so the database decides which comes first.
         */
        public QsmSeanListModel query(long uid, int partition, int area, int plat_id) {
            QsmSeanListModel qsmSeanListModel = null;
            try {
                qsmSeanListModel = queryBuilder().where().eq(UID, uid).and().eq(PARTITION, partition).and().eq(AREA, area).and().eq(PLAT_ID, plat_id).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return qsmSeanListModel;
        }

        /**
         * open_id form; null when there is no match or the query throws.
         */
        public QsmSeanListModel query(String open_id, int partition, int area, int plat_id) {
            QsmSeanListModel qsmSeanListModel = null;
            try {
                qsmSeanListModel = queryBuilder().where().eq(OPEN_ID, open_id).and().eq(PARTITION, partition).and().eq(AREA, area).and().eq(PLAT_ID, plat_id).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return qsmSeanListModel;
        }

        /**
         * The uid key is used only when solromex_uid is positive, otherwise open_id is used; this
         * removes every season row for the role. Errors are logged and swallowed.
         */
        public void deleteByRole(long solromex_uid, String open_id, int area, int partition, int plat_id) {
            try {
                DeleteBuilder<QsmSeanListModel, Long> deleteBuilder = deleteBuilder();
                // Example: solromex_uid 0 or -1 takes the open_id branch; 42 matches rows with uid
                // 42 and the given area, partition and plat_id.
                if (solromex_uid > 0) {
                    deleteBuilder.where().eq(UID, solromex_uid).and().eq(AREA, area).and().eq(PARTITION, partition).and().eq(PLAT_ID, plat_id);
                } else {
                    deleteBuilder.where().eq(OPEN_ID, open_id).and().eq(AREA, area).and().eq(PARTITION, partition).and().eq(PLAT_ID, plat_id);
                }
                // Executes the built where clause; the returned count of deleted rows is
                // discarded.
                deleteBuilder.delete();
            } catch (Exception e) {
                Logger.e("sqlite", "delete failed", e);
            }
        }
    }
}
