/*
 * Stores the user's shop purchase records in the exchange_record table. parseFrom converts a
 * protobuf Shop.UserGoodsRecord into an entity field by field, and ExchangeRecordDao, which adds
 * nothing beyond BaseDao's constructor, persists and loads those entities.
 */
package com.tencent.solromex.social.core.database.shop;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import solromex.Shop;

import java.sql.SQLException;

@DatabaseTable(daoClass = ExchangeRecordModel.ExchangeRecordDao.class, tableName = ExchangeRecordModel.TABLE_NAME)
public class ExchangeRecordModel {

    public static final String TABLE_NAME = "exchange_record";
    public static final String ID = "id";
    public static final String GAME_ID = "game_id";
    public static final String AREA = "area";
    public static final String PARTITION = "partition";
    public static final String PRICE = "price";
    public static final String RESOURCE_NAME = "resource_name";
    public static final String GOODS_ID = "goods_id";
    public static final String GOODS_TYPE = "goods_type";
    public static final String GOODS_NAME = "goods_name";
    public static final String BUY_TIME = "buy_time";
    public static final String PLAT_ID = "plat_id";


    /**
     * id is the primary key and is not generated, so each row needs a value assigned before it is
     * stored, and rows with equal ids are the same record.
     */
    @DatabaseField(columnName = ID, id = true)
    public long id;

    @DatabaseField(columnName = GAME_ID)
    public int gameId;

    @DatabaseField(columnName = AREA)
    public int area;

    @DatabaseField(columnName = PARTITION)
    public int partition;

    @DatabaseField(columnName = PRICE)
    public int price;

    @DatabaseField(columnName = RESOURCE_NAME)
    public String resourceName;

    @DatabaseField(columnName = GOODS_ID)
    public int goodsId;

    @DatabaseField(columnName = GOODS_TYPE)
    public int goodsType;

    @DatabaseField(columnName = GOODS_NAME)
    public String goodsName;

    @DatabaseField(columnName = BUY_TIME)
    public int buyTime;

    @DatabaseField(columnName = PLAT_ID)
    public int platId;


    public static class ExchangeRecordDao extends BaseDao<ExchangeRecordModel, Long> {
        public ExchangeRecordDao(ConnectionSource cs, Class<ExchangeRecordModel> clazz) throws SQLException {
            super(cs, clazz);
        }
    }

    /**
     * Copies the ten descriptive fields from the record; id is not among them and stays 0 on the
     * returned model. A null argument throws a NullPointerException at the first getter.
     */
    public static ExchangeRecordModel parseFrom(Shop.UserGoodsRecord userGoodsRecord) {
        ExchangeRecordModel model = new ExchangeRecordModel();
        model.goodsId = userGoodsRecord.getGoodsId();
        model.goodsName = userGoodsRecord.getGoodsName();
        model.buyTime = userGoodsRecord.getBuyTime();
        model.gameId = userGoodsRecord.getGameId();
        model.area = userGoodsRecord.getArea();
        model.partition = userGoodsRecord.getPartition();
        model.price = userGoodsRecord.getPrice();
        model.resourceName = userGoodsRecord.getResourceName();
        model.goodsType = userGoodsRecord.getGoodsType();
        model.platId = userGoodsRecord.getPlatId();
        return model;
    }

}
