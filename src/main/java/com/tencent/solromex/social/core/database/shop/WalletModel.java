/*
 * Keeps one user's wallet in the wallet table: diamond and game coin balances, daily coin limits,
 * and the bag contents held as raw protobuf bytes. getBagItems decodes those bytes on demand, and
 * WalletDao fetches a wallet by user id.
 */
package com.tencent.solromex.social.core.database.shop;

import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.SolromexFastDao;

import solromex.Shop;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

@DatabaseTable(daoClass = WalletModel.WalletDao.class, tableName = WalletModel.TABLE_NAME)
public class WalletModel implements Serializable {

    public static final String TABLE_NAME = "wallet";
    public static final String USER_ID = "uid";
    public static final String DIAMOND_NUM = "diamond";
    public static final String GAMECOIN_NUM = "gamecoin";
    public static final String BAG_ITEMS = "bag_items";
    public static final String DAILY_COIN_MAX = "daily_coin_max";
    public static final String DAILY_COIN_CURRENT = "daily_coin_cur";
    /**
     * The user id is the primary key, so each user has at most one wallet row.
     */
    @DatabaseField(columnName = USER_ID, id = true)
    public long userId;
    @DatabaseField(columnName = DIAMOND_NUM)
    public int diamondNum;
    @DatabaseField(columnName = GAMECOIN_NUM)
    public int gameCoinNum;
    /**
     * Holds a serialized Shop.GetAssetRsp rather than a list, which is why getBagItems parses the
     * whole response to reach the items.
     */
    @DatabaseField(columnName = BAG_ITEMS, dataType = DataType.BYTE_ARRAY)
    public byte[] bagItems;
    @DatabaseField(columnName = DAILY_COIN_MAX)
    public int dailyCoinMax;
    @DatabaseField(columnName = DAILY_COIN_CURRENT)
    public int dailyCoinCurrent;

    /**
     * Parses on every call with no caching; returns null both when no bytes are stored and when
     * they fail to parse, the latter after logging.
     */
    public List<Shop.BagItemInfo> getBagItems() {
        if (bagItems != null) {
            try {
                return Shop.GetAssetRsp.parseFrom(bagItems).getBagItemsList();
            } catch (InvalidProtocolBufferException e) {
                Logger.e("Logger", e.toString(), e);
            }
        }

        return null;
    }

    public static class WalletDao extends SolromexFastDao<WalletModel, Long> {
        public WalletDao(ConnectionSource connectionSource, Class<WalletModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * Passes the uid straight to the inherited query as the primary key value.
         */
        public WalletModel queryWalletInfo(long uid) {
            return query(uid);
        }
    }
}
