package com.tencent.solromex.social.module.kaihei.manager;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.GetVipRoomRequest;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;

import solromex.Room;
import solromex.RoomProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last fetched list of VIP ("大神") rooms. refreshRooms asks the server again and
 * replaces the cached result on success; on error the cached result stays as it was.
 */
public class KaiheiMatchManager {

    private static volatile KaiheiMatchManager instance;

    public static KaiheiMatchManager getInstance() {
        if (instance == null) {
            synchronized (KaiheiMatchManager.class) {
                if (instance == null) {
                    instance = new KaiheiMatchManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null until the first successful refresh.
     */
    public RoomListResult roomListResult;

    public static class RoomListResult {
        public final ArrayList<Room.RoomInfo> rooms;
        /**
         * Same length and order as rooms: the host's VIP info of each room.
         */
        public final ArrayList<RoomProxy.VipInfo> vipInfoList;

        public RoomListResult(List<Room.RoomInfo> rooms, List<RoomProxy.VipInfo> vipInfoList) {
            this.rooms = rooms != null ? new ArrayList<>(rooms) : new ArrayList<Room.RoomInfo>();
            this.vipInfoList = vipInfoList != null ? new ArrayList<>(vipInfoList) : new ArrayList<RoomProxy.VipInfo>();
        }
    }

    public void refreshRooms(final IResultListener<RoomListResult> listener) {
        RoomProtocolUtil.getVipRoomList(new IResultListener<GetVipRoomRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetVipRoomRequest.ResponseInfo responseInfo) {
                if (responseInfo == null || responseInfo.response == null) {
                    // The response could not be parsed: reported like a failed request.
                    if (listener != null) {
                        listener.onError(-1, "invalid response");
                    }
                    return;
                }
                RoomListResult result = new RoomListResult(responseInfo.response.getRoomInfoListList(),
                        responseInfo.response.getVipInfoListList());
                roomListResult = result;
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        });
    }
}
