/*
 * Stores a serialized Shop.GetExchangeGiftListRsp protobuf as a byte blob in the
 * exchange_gift_list table, one row per generated id, and parses it back on demand.
 */
package com.tencent.solromex.social.core.database.lottery;

import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;

import solromex.Shop;

import java.sql.SQLException;

@DatabaseTable(tableName = ExchangeGiftListModel.TABLE_NAME,
        daoClass = ExchangeGiftListModel.ExchangeGiftListModelDao.class)
public class ExchangeGiftListModel {

    public static final String TABLE_NAME = "exchange_gift_list";
    public static final String DATA = "data";

    /**
     * generatedId means the database assigns id on insert, so callers leave it unset.
     */
    @DatabaseField(columnName = "id",generatedId=true)
    public long id;

    /**
     * Stored as raw bytes; they must be a serialized GetExchangeGiftListRsp for the method below
     * to parse them.
     */
    @DatabaseField(columnName = DATA, dataType = DataType.BYTE_ARRAY)
    public byte[] data;

    /**
     * Returns null both when data is null and when parsing fails, after logging the error, so
     * callers cannot tell the two apart; an empty array parses to a default message.
     */
    public Shop.GetExchangeGiftListRsp toExchangeGiftListRsp(){
        if(data != null){
            try {
                Shop.GetExchangeGiftListRsp rsp = Shop.GetExchangeGiftListRsp.parseFrom(data);
                return rsp;
            } catch (InvalidProtocolBufferException e) {
                Logger.e("Logger",e.toString(),e);
            }
        }
        return null;
    }
    public static class ExchangeGiftListModelDao extends BaseDao<ExchangeGiftListModel, Long> {

        public ExchangeGiftListModelDao(ConnectionSource connectionSource, Class<ExchangeGiftListModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }
    }
}
