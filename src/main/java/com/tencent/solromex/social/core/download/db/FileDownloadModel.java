/*
 * Stores one download record per url and save path as a row in an ORMLite table, and the nested
 * DAO is bound to the table through the daoClass attribute. Rows are keyed by generateKey, so one
 * url saved to two paths gets two rows, while the same url and path map to the same key. Progress
 * (curSize of totalSize), state and modifyTime are stored columns. callbackList has no
 * DatabaseField annotation, so it is held in memory only and is never written to the table.
 */
package com.tencent.solromex.social.core.download.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.download.FileDownloadCallback;
import com.zennoren.lib.utils.MD5Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = FileDownloadModel.TABLE_NAME, daoClass = FileDownloadModel.FileDownloadDao.class)
public class FileDownloadModel {
    public static final String TABLE_NAME = "file_download_new";
    public static final String ID = "file_id";
    public static final String URL = "url";
    public static final String TARGET_FILE_PATH = "target_file_path";
    public static final String TOTAL_SIZE = "total_size";
    public static final String CUR_SIZE = "cur_size";
    public static final String STATE = "state";
    public static final String MODIFY_TIME = "modify_time";
    public static final String SAVE_PATH = "save_path";

    /**
     * Primary key column (id = true), so query(String) looks rows up by this value, normally the
     * hash from generateKey.
     */
    @DatabaseField(columnName = FileDownloadModel.ID, id = true)
    public String downloadKey;
    @DatabaseField(columnName = FileDownloadModel.URL)
    public String url;
    @DatabaseField(columnName = FileDownloadModel.SAVE_PATH)
    public String savePath;
    @DatabaseField(columnName = FileDownloadModel.TOTAL_SIZE)
    public int totalSize;
    @DatabaseField(columnName = FileDownloadModel.CUR_SIZE)
    public int curSize;
    @DatabaseField(columnName = FileDownloadModel.STATE)
    public int state;
    @DatabaseField(columnName = FileDownloadModel.MODIFY_TIME)
    public long modifyTime;

    /**
     * Joins url and savePath with an underscore before hashing, so url "a" with path "b" hashes
     * the string "a_b". A null argument becomes the text "null" through string concatenation
     * rather than throwing.
     */
    public static String generateKey(String url, String savePath) {
        return MD5Utils.md5(url + "_" + savePath);
    }

    /**
     * Each override only forwards to BaseDao, typed to this model and its String key.
     */
    public static class FileDownloadDao extends BaseDao<FileDownloadModel, String> {

        public FileDownloadDao(ConnectionSource connectionSource, Class<FileDownloadModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        @Override
        public void insertOrUpdate(FileDownloadModel fileDownloadModel) {
            super.insertOrUpdate(fileDownloadModel);
        }

        @Override
        public void insertOrUpdateAll(List<FileDownloadModel> fileDownloadModels) {
            super.insertOrUpdateAll(fileDownloadModels);
        }

        @Override
        public FileDownloadModel query(String id) {
            return super.query(id);
        }
    }

    /**
     * Not a DatabaseField, so listeners added here are never stored and a record loaded from the
     * table starts with a new empty list.
     */
    public List<FileDownloadCallback> callbackList = new ArrayList<>();
}
