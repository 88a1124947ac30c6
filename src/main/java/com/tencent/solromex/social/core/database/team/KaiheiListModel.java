/*
 * Stores a room list entry in the kaiheilist table as its room type, room id, follow flag and the
 * room's protobuf message as bytes. The RoomInfoHolder constructor picks the message by roomType
 * and serializes it: 0 means RoomProxy.SmobaRoomInfo and 1 means Chat.EntertainmentRoomInfo.
 * getKaiheiListItemInfo parses the same bytes back with the type chosen by the stored roomType, so
 * both methods must keep this mapping in step.
 */
package com.tencent.solromex.social.core.database.team;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.module.team.roomlist.RoomInfoHolder;

import solromex.Chat;
import solromex.RoomProxy;

import java.sql.SQLException;

@DatabaseTable(tableName = "kaiheilist", daoClass = KaiheiListModel.KaiheiListDao.class)
public class KaiheiListModel {
    public static final String TABLE_NAME = "kaiheilist";
    public static final String ROOM_ID = "roomid";
    public static final String ROOM_TYPE = "room_type";
    public static final String IS_FOLLOW = "is_follow";
    public static final String ROOM_INFO_BYTES = "room_info_bytes";

    @DatabaseField(columnName = "room_type")
    public int roomType;

    @DatabaseField(columnName = "roomid", id = true)
    public long roomId;

    @DatabaseField(columnName = "is_follow")
    public boolean isFollow;

    /**
     * Private yet persisted: ORMLite reads and writes it by reflection, and only the constructor
     * and getKaiheiListItemInfo use it.
     */
    @DatabaseField(columnName = "room_info_bytes", dataType = DataType.BYTE_ARRAY)
    private byte[] roomInfoBytes;

    public KaiheiListModel() {
    }

    public KaiheiListModel(RoomInfoHolder info) {
        // A null holder leaves roomType 0, roomId 0 and no bytes, so getKaiheiListItemInfo later
        // returns null for that row.
        if (info == null) {
            return;
        }

        roomType = info.roomType;
        isFollow = info.checked;

        // Any roomType other than 0 or 1 keeps roomId 0 and no bytes.
        if (roomType == 1) {
            Chat.EntertainmentRoomInfo entertainmentRoomInfo = info.entertainmentRoom;
            roomId = entertainmentRoomInfo.getRoomId();
            roomInfoBytes = entertainmentRoomInfo.toByteArray();
        } else if (roomType == 0) {
            RoomProxy.SmobaRoomInfo smobaRoomInfo = info.smobaRoom;
            // The SmobaRoomInfo room id comes from its route info, not from a top-level field.
            roomId = smobaRoomInfo.getRouteInfo().getRoomId();
            roomInfoBytes = smobaRoomInfo.toByteArray();
        }
    }

    public RoomInfoHolder getKaiheiListItemInfo() {
        byte[]               bytes     = roomInfoBytes;
        RoomInfoHolder       infoModel = null;
        if (roomType == 0) {
            RoomProxy.SmobaRoomInfo roomInfo = null;
            if (bytes != null && bytes.length > 0) {
                try {
                    roomInfo = RoomProxy.SmobaRoomInfo.parseFrom(bytes);
                } catch (Exception e) {
                    Logger.e("KaiheiListModel", "getKaiheiListItemInfo parse error", e);
                }
            }

            if (roomInfo != null) {
                infoModel = new RoomInfoHolder(isFollow, roomInfo);
            }
        } else if (roomType == 1) {
            Chat.EntertainmentRoomInfo roomInfo = null;
            if (bytes != null && bytes.length > 0) {
                try {
                    roomInfo = Chat.EntertainmentRoomInfo.parseFrom(bytes);
                } catch (Exception e) {
                    Logger.e("KaiheiListModel", "getKaiheiListItemInfo parseChatGame error", e);
                }
            }

            if (roomInfo != null) {
                infoModel = new RoomInfoHolder(isFollow, roomInfo);
            }
        }

        // This is null when the bytes are missing or empty, when parsing fails, or when roomType
        // is neither 0 nor 1. For example, roomType 1 with an empty array returns null without
        // trying to parse.
        return infoModel;
    }

    public static class KaiheiListDao extends BaseDao<KaiheiListModel, Long> {

        public KaiheiListDao(ConnectionSource connectionSource, Class<KaiheiListModel> entityCls) throws SQLException {
            super(connectionSource, entityCls);
        }

    }

}
