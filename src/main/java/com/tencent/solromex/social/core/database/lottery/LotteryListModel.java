/*
 * Stores a serialized Shop.GetLotteryListRsp protobuf as a byte blob in the lottery_list table,
 * one row per generated id, and decodes it on request.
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

@DatabaseTable(tableName = LotteryListModel.TABLE_NAME,
        daoClass = LotteryListModel.LotteryListModelDao.class)
public class LotteryListModel {

    public static final String TABLE_NAME = "lottery_list";
    public static final String DATA = "data";

    /**
     * The database assigns id on insert, so new rows need no value here.
     */
    @DatabaseField(columnName = "id",generatedId=true)
    public long id;

    /**
     * Raw bytes that must be a serialized GetLotteryListRsp for toLotteryListRsp to succeed.
     */
    @DatabaseField(columnName = DATA, dataType = DataType.BYTE_ARRAY)
    public byte[] data;

    /**
     * A null blob or an unparsable one both yield null, and only the parse failure is logged; a
     * zero-length array yields a default message.
     */
    public Shop.GetLotteryListRsp toLotteryListRsp(){
        if(data != null){
            try {
                Shop.GetLotteryListRsp rsp = Shop.GetLotteryListRsp.parseFrom(data);
                return rsp;
            } catch (InvalidProtocolBufferException e) {
                Logger.e("Logger",e.toString(),e);
            }
        }
        return null;
    }

    public static class LotteryListModelDao extends BaseDao<LotteryListModel, Long> {

        public LotteryListModelDao(ConnectionSource connectionSource, Class<LotteryListModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }
    }
}
