/*
 * Persists a role's compact info record as an ORMLite table row. The protobuf message is stored as
 * serialized bytes next to the role key columns (uid or open_id, plus partition, area and plat_id)
 * and two version numbers. setQsmMiniInfo writes both the bytes and an in-memory copy.
 * getQsmMiniBaseInfo rebuilds the message from the bytes on first use after the ORM has loaded a
 * row. The nested DAO looks up one row by either key.
 */
package com.tencent.solromex.social.core.database.qsm;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;

import solromex.QsmRoleInfoOuterClass;

import java.sql.SQLException;

@DatabaseTable(daoClass = QsmMiniInfoModel.QsmMiniInfoDao.class, tableName = QsmMiniInfoModel.TABLE_NAME)
public class QsmMiniInfoModel {

    public static final String TABLE_NAME = "qsmroleminiinfo";

    public static final String QSM_MINI_INFO = "qsm_mini_info";//mini信息
    public static final String CLIENT_ROLE_INFO_VERSION = "client_role_info_version";
    public static final String CLIENT_BASE_INFO_VERSION = "client_base_info_version";

    public static final String UID = "uid";
    public static final String OPEN_ID = "open_id";//openid
    public static final String PARTITION = "partition";
    public static final String PLAT_ID = "plat_id";
    public static final String AREA = "area";
    public static final String ROLE_MATCH_PRIVACY = "role_match_privacy";

    @DatabaseField(generatedId = true)
    public long id;
    /**
     * Holds the serialized message; this column, not the qsmMiniInfo field, is what reaches the
     * database.
     */
    @DatabaseField(columnName = QSM_MINI_INFO, dataType = DataType.BYTE_ARRAY)
    public byte[] qsmMiniInfoByte;

    @DatabaseField(columnName = CLIENT_ROLE_INFO_VERSION)
    public long roleInfoVersion;
    @DatabaseField(columnName = CLIENT_BASE_INFO_VERSION)
    public long baseInfoVersion;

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
    @DatabaseField(columnName = ROLE_MATCH_PRIVACY)
    public int roleMatchPrivacy;

    /**
     * Not annotated, so never persisted; it caches the parsed message and stays null on freshly
     * read rows until getQsmMiniBaseInfo parses them.
     */
    private QsmRoleInfoOuterClass.QsmMiniInfo qsmMiniInfo;

    public QsmMiniInfoModel() {
    }

    /**
     * The argument must be non-null because toByteArray is called on it; keeping the same object
     * as the cache spares a later parse.
     */
    public void setQsmMiniInfo(QsmRoleInfoOuterClass.QsmMiniInfo qsmMiniInfo) {
        this.qsmMiniInfoByte = qsmMiniInfo.toByteArray();
        this.qsmMiniInfo = qsmMiniInfo;
    }

    /**
     * Returns null when the stored bytes are null, empty or unparsable; a failed parse leaves the
     * cache null, so the next call parses again. Once the cache is set, later direct writes to
     * qsmMiniInfoByte are not reflected here.
     */
    public QsmRoleInfoOuterClass.QsmMiniInfo getQsmMiniBaseInfo() {
        if (qsmMiniInfo == null) {
            byte[] data = getQsmMiniInfoData();
            if (data != null && data.length > 0) {
                try {
                    qsmMiniInfo = QsmRoleInfoOuterClass.QsmMiniInfo.parseFrom(data);
                } catch (Exception e) {
                    TraceLogger.e(0, "getQsmMiniBaseInfo error", e);
                }
            }
        }
        return qsmMiniInfo;
    }

    private byte[] getQsmMiniInfoData() {
        return qsmMiniInfoByte;
    }


    public static class QsmMiniInfoDao extends BaseDao<QsmMiniInfoModel, Long> {

        public QsmMiniInfoDao(ConnectionSource connectionSource, Class<QsmMiniInfoModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        public QsmMiniInfoModel query(long uid, int partition, int area, int plat_id) {
            QsmMiniInfoModel qsmMiniInfoModel = null;
            try {
                // All four columns must match; queryForFirst gives the first matching row or null,
                // and any failure is only printed and also yields null.
                qsmMiniInfoModel = queryBuilder().where().eq(UID, uid).and().eq(PARTITION, partition).and().eq(AREA, area).and().eq(PLAT_ID, plat_id).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return qsmMiniInfoModel;
        }

        /**
         * Same lookup keyed by open_id instead of uid.
         */
        public QsmMiniInfoModel query(String open_id, int partition, int area, int plat_id) {
            QsmMiniInfoModel qsmMiniInfoModel = null;
            try {
                qsmMiniInfoModel = queryBuilder().where().eq(OPEN_ID, open_id).and().eq(PARTITION, partition).and().eq(AREA, area).and().eq(PLAT_ID, plat_id).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return qsmMiniInfoModel;
        }
    }
}
