/*
 * Stores a role's match list and game statistics as two serialized protobuf columns in an ORMLite
 * table, keyed by uid or open_id together with partition, area and plat_id. The four-argument
 * constructor serializes whichever messages are given and copies the key fields from a QsmRoleId.
 * The getters parse the bytes lazily and cache the result. The nested DAO finds one row by either
 * key and deletes a role's rows, using uid when it is positive and open_id otherwise.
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

@DatabaseTable(daoClass = QsmRoleDetailModel.QsmRoleDetailDao.class, tableName = QsmRoleDetailModel.TABLE_NAME)
public class QsmRoleDetailModel {

    public static final String TABLE_NAME = "qsmroledetailmodel";

    private static final String QSM_MATCH_LIST = "qsm_match_list";//比赛列表
    private static final String QSM_STATISTIC = "qsm_statistic";//统计信息
    private static final String MATCH_TYPE = "match_type";

    private static final String UID = "uid";
    private static final String OPEN_ID = "open_id";//openid
    private static final String PARTITION = "partition";
    private static final String PLAT_ID = "plat_id";
    private static final String AREA = "area";

    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField(columnName = QSM_MATCH_LIST, dataType = DataType.BYTE_ARRAY)
    public byte[] qsmRoleMatchListByte;

    @DatabaseField(columnName = QSM_STATISTIC, dataType = DataType.BYTE_ARRAY)
    public byte[] qsmStaticsByte;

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
     * Parsed caches, not persisted; each is filled on the first call of its getter.
     */
    private QsmRoleInfoOuterClass.QsmMatchList matchList;
    private QsmRoleInfoOuterClass.QsmGameStatisticInfo statisticInfo;

    public QsmRoleDetailModel() {
    }

    /**
     * Never returns null: missing bytes or a parse failure yield the default, empty QsmMatchList.
     * Empty bytes do get parsed and, under protobuf rules, give that same empty message. A failed
     * parse leaves the cache null, so each later call retries.
     */
    public QsmRoleInfoOuterClass.QsmMatchList getQsmRoleDetail() {
        if (matchList == null) {
            byte[] data = getQsmMatchListData();
            if (data != null) {
                try {
                    matchList = QsmRoleInfoOuterClass.QsmMatchList.parseFrom(data);
                } catch (Exception e) {
                    TraceLogger.e(0, "getQsmRoleDetail error", e);
                }
            }
        }
        return matchList == null ? QsmRoleInfoOuterClass.QsmMatchList.getDefaultInstance() : matchList;
    }

    /**
     * Unlike getQsmRoleDetail, this returns null when the bytes are missing or cannot be parsed,
     * so callers must check for it.
     */
    public QsmRoleInfoOuterClass.QsmGameStatisticInfo getQsmStatisticInfo() {
        if (statisticInfo == null) {
            byte[] data = getQsmStaticsByte();
            if (data != null) {
                try {
                    statisticInfo = QsmRoleInfoOuterClass.QsmGameStatisticInfo.parseFrom(data);
                } catch (Exception e) {
                    TraceLogger.e(0, "getQsmRoleDetail error", e);
                }
            }
        }
        return statisticInfo;
    }

    public byte[] getQsmStaticsByte() {
        return qsmStaticsByte;
    }

    private byte[] getQsmMatchListData() {
        return qsmRoleMatchListByte;
    }


    /**
     * A null matchList or statisticInfo leaves its column null, which the getters map to an empty
     * list and to null respectively. qsmRoleId must be non-null since its getters are called; uid
     * comes from getSolromexUid and open_id from getQsmOpenid.
     */
    public QsmRoleDetailModel(QsmRoleInfoOuterClass.QsmMatchList matchList,
                              QsmRoleInfoOuterClass.QsmGameStatisticInfo statisticInfo, QsmRoleInfoOuterClass.QsmRoleId qsmRoleId) {
        if (matchList != null) {
            this.qsmRoleMatchListByte = matchList.toByteArray();
        }

        if (statisticInfo != null) {
            this.qsmStaticsByte = statisticInfo.toByteArray();
        }

        this.uid = qsmRoleId.getSolromexUid();
        this.area = qsmRoleId.getArea();
        this.partition = qsmRoleId.getPartition();
        this.open_id = qsmRoleId.getQsmOpenid();
        this.plat_id = qsmRoleId.getPlatId();
    }


    public static class QsmRoleDetailDao extends BaseDao<QsmRoleDetailModel, Long> {

        public QsmRoleDetailDao(ConnectionSource connectionSource, Class<QsmRoleDetailModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        public QsmRoleDetailModel query(long uid, int partition, int area, int plat_id) {
            QsmRoleDetailModel qsmRoleDetailModel = null;
            try {
                // Returns the first row matching all four values, or null when none matches or the
                // query throws (the exception is only printed).
                qsmRoleDetailModel = queryBuilder().where().eq(UID, uid).and().eq(PARTITION, partition).and().eq(AREA, area).and().eq(PLAT_ID, plat_id).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return qsmRoleDetailModel;
        }

        public QsmRoleDetailModel query(String open_id, int partition, int area, int plat_id) {
            QsmRoleDetailModel qsmRoleDetailModel = null;
            try {
                qsmRoleDetailModel = queryBuilder().where().eq(OPEN_ID, open_id).and().eq(PARTITION, partition).and().eq(AREA, area).and().eq(PLAT_ID, plat_id).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return qsmRoleDetailModel;
        }

        /**
         * Parameter order here puts area before partition, unlike query. Example: solromex_uid 0
         * takes the open_id branch and matches open_id, area, partition and plat_id; solromex_uid
         * 1234 matches on uid and ignores open_id.
         */
        public void deleteByRole(long solromex_uid, String open_id, int area, int partition, int plat_id) {
            try {
                DeleteBuilder<QsmRoleDetailModel, Long> deleteBuilder = deleteBuilder();
                if (solromex_uid > 0) {
                    deleteBuilder.where().eq(UID, solromex_uid).and().eq(AREA, area).and().eq(PARTITION, partition).and().eq(PLAT_ID, plat_id);
                } else {
                    deleteBuilder.where().eq(OPEN_ID, open_id).and().eq(AREA, area).and().eq(PARTITION, partition).and().eq(PLAT_ID, plat_id);
                }
                // Runs the DELETE with whichever where clause was built; the count of removed rows
                // is discarded, and failures are logged under the "sqlite" tag and swallowed.
                deleteBuilder.delete();

            } catch (Exception e) {
                Logger.e("sqlite", "delete failed", e);
            }
        }
    }
}
