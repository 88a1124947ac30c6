/*
 * Stores a serialized Common.UserExchangeRecord protobuf as a byte blob in the
 * user_exchange_record table, one row per generated id, and decodes it on request.
 */
package com.tencent.solromex.social.core.database.lottery;

import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;

import solromex.Common;

import java.sql.SQLException;

@DatabaseTable(tableName = UserExchangeRecordModel.TABLE_NAME,
        daoClass = UserExchangeRecordModel.UserExchangeRecordModelDao.class)
public class UserExchangeRecordModel {

    public static final String TABLE_NAME = "user_exchange_record";
    public static final String DATA = "data";

    /**
     * Assigned by the database when a row is inserted, so callers do not set it.
     */
    @DatabaseField(columnName = "id",generatedId=true)
    public long id;

    /**
     * Raw bytes that must be a serialized Common.UserExchangeRecord for toUserExchangeRecord to
     * parse.
     */
    @DatabaseField(columnName = DATA, dataType = DataType.BYTE_ARRAY)
    public byte[] data;

    /**
     * Gives null when data is null or the bytes do not parse, logging only the parse error; a
     * zero-length array decodes to a default record.
     */
    public Common.UserExchangeRecord toUserExchangeRecord(){
        if(data != null){
            try {
                Common.UserExchangeRecord rsp = Common.UserExchangeRecord.parseFrom(data);
                return rsp;
            } catch (InvalidProtocolBufferException e) {
                Logger.e("Logger",e.toString(),e);
            }
        }
        return null;
    }
    /**
     * ORMLite instantiates this DAO from the daoClass attribute through the (ConnectionSource,
     * Class) constructor.
     */
    public static class UserExchangeRecordModelDao extends BaseDao<UserExchangeRecordModel, Long> {

        public UserExchangeRecordModelDao(ConnectionSource connectionSource, Class<UserExchangeRecordModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }
    }
}
