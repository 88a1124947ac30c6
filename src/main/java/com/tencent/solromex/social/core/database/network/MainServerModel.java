/*
 * Caches a Dir.DirClientRsp as one serialized blob per row. The constructor encodes the response
 * to bytes, ORMLite stores them in the data column under a generated long id, and getDirClientRsp
 * decodes them back into a response.
 */
package com.tencent.solromex.social.core.database.network;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import solromex.Dir;

import java.sql.SQLException;

@DatabaseTable(tableName = MainServerModel.TABLE_NAME, daoClass = MainServerModel.MainServerDao.class)
public class MainServerModel {

    public static final String TABLE_NAME     = "mainserver";

    // 列名
    @DatabaseField(generatedId = true)
    public long           id;

    public static final String ID = "id";
    public static final String DATA = "data";

    /**
     * ORMLite needs this no-argument constructor to build objects from query results.
     */
    public MainServerModel() {

    }

    public MainServerModel(Dir.DirClientRsp rsp) {
        mData = rsp.toByteArray();
    }

    /**
     * Prints the stack trace and returns null when the stored bytes fail to parse, so callers must
     * check for null.
     */
    public Dir.DirClientRsp getDirClientRsp() {
        try {
            return Dir.DirClientRsp.parseFrom(mData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @DatabaseField(columnName = DATA, dataType = DataType.BYTE_ARRAY)
    private byte[] mData;


    public static class MainServerDao extends BaseDao<MainServerModel, Long> {

        public MainServerDao(ConnectionSource connectionSource, Class<MainServerModel> daoClassName) throws
                SQLException {
            super(connectionSource, daoClassName);
        }
    }
}
