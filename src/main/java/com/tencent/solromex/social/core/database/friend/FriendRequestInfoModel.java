package com.tencent.solromex.social.core.database.friend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.FastDao;

import java.sql.SQLException;

@DatabaseTable(tableName = FriendRequestInfoModel.TABLE_NAME, daoClass = FriendRequestInfoModel.FriendRequestInfoDao.class)
public class FriendRequestInfoModel {
    public static final String TABLE_NAME = "friendrequestinfomodel";

    public static class FriendRequestInfoDao extends FastDao<FriendRequestInfoModel, Long> {
        public FriendRequestInfoDao(ConnectionSource connectionSource, Class<FriendRequestInfoModel> emoticonModelClass) throws SQLException {
            super(connectionSource, emoticonModelClass);
        }
    }

    public static final String ID = "id";
    public static final String REQ_FANS_CLIENT_VERSION = "req_fans_client_version";
    public static final String REQ_FANS_NEXT_FANS_ID = "req_fans_next_fans_id";
    public static final String REQ_FANS_HASMORE = "req_fans_hasmore";

    @DatabaseField(columnName = ID, id = true)
    public long id;

    @DatabaseField(columnName = REQ_FANS_CLIENT_VERSION)
    public long req_fans_client_version;

    @DatabaseField(columnName = REQ_FANS_NEXT_FANS_ID)
    public int req_fans_next_fans_id;

    @DatabaseField(columnName = REQ_FANS_HASMORE)
    public boolean req_fans_hasmore;

    public FriendRequestInfoModel() {

    }

    public FriendRequestInfoModel(long req_fans_client_version, int req_fans_next_fans_id, boolean req_fans_hasmore) {
        this.req_fans_client_version = req_fans_client_version;
        this.req_fans_next_fans_id = req_fans_next_fans_id;
        this.req_fans_hasmore = req_fans_hasmore;
    }
}
