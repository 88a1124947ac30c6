/*
 * Stores, per uid, a recent team-up partner's relation, status and room routing in
 * recentgangup_user. queryAllDatas reads every row and rebuilds each one as a Push.OnlineUserInfo
 * message. The stored row is thus a flattened copy of that message, with the room id and server id
 * unpacked from its nested Common.RouteInfo.
 */
package com.tencent.solromex.social.core.database.friend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import solromex.Common;
import solromex.Push;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(daoClass = RecentGangUpUserModel.RecentGangUpDao.class, tableName = RecentGangUpUserModel.TABLE_NAME)
public class RecentGangUpUserModel {
    public static final String TABLE_NAME = "recentgangup_user";

    public static final String UID = "uid";
    public static final String RELATION = "relation";
    public static final String STATUS = "status";
    public static final String ROUTE_INFO_ROOMID = "route_room_id";
    public static final String ROUTE_INFO_SVRID = "route_svr_id";

    @DatabaseField(columnName = UID, id = true)
    public long uid;
    @DatabaseField(columnName = RELATION)
    public int relation;
    @DatabaseField(columnName = STATUS)
    public int status;
    @DatabaseField(columnName = ROUTE_INFO_ROOMID)
    public long routeRoomId;
    @DatabaseField(columnName = ROUTE_INFO_SVRID)
    public int routeSvrId;

    public static class RecentGangUpDao extends BaseDao<RecentGangUpUserModel, Long>{

        public RecentGangUpDao(ConnectionSource cs, Class<RecentGangUpUserModel> cls) throws SQLException {
            super(cs, cls);
        }

        /**
         * Produces one message per stored row, in the order queryAll returns them. A null or empty
         * result gives an empty list. routeRoomId becomes the route's room id and routeSvrId its
         * server id.
         */
        public List<Push.OnlineUserInfo> queryAllDatas() {
            List<Push.OnlineUserInfo> result = new ArrayList<>();
            List<RecentGangUpUserModel> temp = queryAll();
            if (temp != null && temp.size() > 0) {
                for (int i = 0; i < temp.size(); i++) {
                    RecentGangUpUserModel data = temp.get(i);
                    Push.OnlineUserInfo onlineUserInfo = null;
                    onlineUserInfo = Push.OnlineUserInfo.newBuilder()
                            .setUid(data.uid)
                            .setRelation(data.relation)
                            .setStatus(data.status)
                            .setRouteInfo(Common.RouteInfo.newBuilder().setRoomId(data.routeRoomId).setServerId(data.routeSvrId).build()).build();
                    result.add(onlineUserInfo);
                }
            }
            return result;
        }
    }
}
