/*
 * Persists a user's snake mini info in the snakeminiinfo table, looked up by uid or open id
 * together with partition, area and platform. The protobuf SnakeMiniInfo lives as bytes in one
 * column and as a decoded copy in memory: setSnakeMiniInfo fills both, while a row loaded from the
 * database has only the bytes until getSnakeRoleBaseInfo parses and caches them. SnakeRoleInfoDao
 * returns the first row matching either key set.
 */
package com.tencent.solromex.social.core.database.snake;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;

import solromex.SnakeRoleInfoOuterClass;

import java.sql.SQLException;

/**
 * The table name is a literal here, so changing TABLE_NAME alone would not rename the table.
 */
@DatabaseTable(daoClass = SnakeMiniInfoModel.SnakeRoleInfoDao.class, tableName = "snakeminiinfo")
public class SnakeMiniInfoModel {
    public static final String TABLE_NAME = "snakeminiinfo";
    public static final String SNAKE_ROLE_BASE_INFO = "snake_role_base_info";
    public static final String CLIENT_BASE_INFO_VERSION = "client_base_info_version";

    public static final String UID = "uid";
    public static final String AREA = "area";
    public static final String PARTITION = "partition";
    public static final String OPEN_ID = "open_id";
    public static final String PLAT_ID = "plat_id";

    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField(columnName = UID)
    public long uid;

    @DatabaseField(columnName = AREA)
    public int area;

    @DatabaseField(columnName = PARTITION)
    public int partition;

    @DatabaseField(columnName = CLIENT_BASE_INFO_VERSION)
    public long baseInfoVersion;

    @DatabaseField(columnName = OPEN_ID)
    public String open_id;

    @DatabaseField(columnName = PLAT_ID)
    public int plat_id;

    /**
     * The column that actually stores the message; ORMLite reads and writes it through the field
     * even though it is private.
     */
    @DatabaseField(columnName = SNAKE_ROLE_BASE_INFO, dataType = DataType.BYTE_ARRAY)
    private byte[] snakeRoleInfo;

    private SnakeRoleInfoOuterClass.SnakeMiniInfo snakeMiniInfo;

    /**
     * Serializes before caching, so bytes and cached message agree; a null argument throws before
     * either field changes.
     */
    public void setSnakeMiniInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo snakeMiniInfo) {
        this.snakeRoleInfo = snakeMiniInfo.toByteArray();
        this.snakeMiniInfo = snakeMiniInfo;
    }

    /**
     * Lazily parses the stored bytes; null or empty bytes, or a parse error, leave the cache null,
     * and the next call tries again.
     */
    public SnakeRoleInfoOuterClass.SnakeMiniInfo getSnakeRoleBaseInfo() {
        if (snakeMiniInfo == null) {
            byte[] snakeMiniInfo = getSnakeRoleInfoData();
            if (snakeMiniInfo != null && snakeMiniInfo.length > 0) {
                try {
                    this.snakeMiniInfo = SnakeRoleInfoOuterClass.SnakeMiniInfo.parseFrom(snakeMiniInfo);
                } catch (Exception e) {
                    TraceLogger.e(0, "getCfmRoleBaseInfo error", e);
                }
            }
        }
        return this.snakeMiniInfo;
    }


    public byte[] getSnakeRoleInfoData() {
        return snakeRoleInfo;
    }

    public static class SnakeRoleInfoDao extends BaseDao<SnakeMiniInfoModel, Long> {

        public SnakeRoleInfoDao(ConnectionSource cs, Class<SnakeMiniInfoModel> clazz) throws SQLException {
            super(cs, clazz);
        }

        /**
         * queryForFirst yields the first match or null; any exception is printed and also yields
         * null, so null does not prove the row is absent.
         */
        public SnakeMiniInfoModel query(long uid, int partition, int area, int plat_id) {
            try {
                return queryBuilder().where().eq(UID, uid).and().eq(SnakeMiniInfoModel.PARTITION, partition).and().eq(SnakeMiniInfoModel.AREA, area).and().eq(SnakeMiniInfoModel.PLAT_ID, plat_id).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public SnakeMiniInfoModel query(String openId, int partition, int area, int plat_id) {
            try {
                return queryBuilder().where().eq(SnakeMiniInfoModel.OPEN_ID, openId).and().eq(SnakeMiniInfoModel.PARTITION, partition).and().eq(SnakeMiniInfoModel.AREA, area).and().eq(SnakeMiniInfoModel.PLAT_ID, plat_id).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

}
