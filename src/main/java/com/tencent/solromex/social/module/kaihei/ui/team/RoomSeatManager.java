/*
 * Builds the five-position seat strip of a team room and keeps it current with room info, user
 * info changes and voice volume. updateRoomInfo copies room fields and calls rebuildSeats.
 * rebuildSeats turns the 1-based seat player map into five SeatInfo entries, reorders them in
 * manito mode, and hands them to the SeatAdapter on the UI thread. start registers a database
 * observer that schedules a rebuild on a pool thread when a seated uid changes, and stop removes
 * it. setVoiceListening attaches a volume callback that starts a wave on visible seat views.
 */
package com.tencent.solromex.social.module.kaihei.ui.team;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.audio.gme.callback.IGMECallback;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.module.kaihei.seat.SeatAdapter;
import com.tencent.solromex.social.module.kaihei.seat.SeatViewHolder;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Common;
import solromex.Room;
import solromex.SmobaRoomConf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomSeatManager {
    RecyclerView seatList;
    SeatAdapter adapter;

    protected Context context;
    protected boolean isFull;
    protected boolean inGame;
    protected SmobaRoomConf.SmobaRoomType roomType;
    protected Common.RouteInfo routeInfo;
    protected int roomMode;
    protected Room.RoomStatus roomStatus;
    protected boolean isManitoMode;
    private int roomSize;
    private int seatCount;
    private RoomInfo roomInfo;

    /**
     * Not read or written anywhere in this class.
     */
    List<Long> invitedUids = new ArrayList<>();
    /**
     * Rebuilt on every rebuildSeats call; the user info observer checks it to decide whether a
     * refresh is needed.
     */
    List<Long> seatedUids = new ArrayList<>();

    AllUserInfoModel.AllUserInfoDao userInfoDao;
    /**
     * Keyed by 1-based seat number, so logical seat i is read with key i + 1.
     */
    HashMap<Integer, TeamMember> seatPlayers;

    public RoomSeatManager(Context context, RecyclerView seatList, int seatCount, boolean isManitoMode) {
        this.isFull = false;
        this.context = context;
        this.seatList = seatList;
        this.isManitoMode = isManitoMode;

        // The seatCount field is still zero here, so this first rebuild creates no player seats
        // and fills all five positions with closed entries.
        rebuildSeats();
    }

    /**
     * Must be paired with stop so the observer is unregistered from the DAO.
     */
    public void start() {
        userInfoDao = DatabaseHelper.getAllUserInfoDao();
        userInfoDao.registerObserver(userInfoObserver);
    }

    /**
     * Synchronized with rebuildSeats, so a pool-thread refresh cannot read fields while they are
     * being replaced.
     */
    public synchronized void updateRoomInfo(RoomInfo roomInfo) {

        seatPlayers = roomInfo.seatPlayers;
        int selfPlayerId = roomInfo.selfPlayerId;
        int hostPlayerId = roomInfo.hostPlayerId;

        this.inGame = roomInfo.isGaming();
        this.roomStatus = roomInfo.getRoomStatus();
        this.roomSize = roomInfo.minPlayers;
        this.seatCount = roomInfo.maxPlayers;
        this.roomMode = roomInfo.gameMode;

        this.roomType = roomInfo.getSmobaRoomType();
        this.roomInfo = roomInfo;

        // True only when the own player id is nonzero and equals the host id; this value reaches
        // the adapter as isFull.
        this.isFull = selfPlayerId != 0 && selfPlayerId == hostPlayerId;
        rebuildSeats();
    }

    /**
     * Updates only the game flag and the adapter; the seat list is not rebuilt.
     */
    public void onRoomStatusChanged(Room.RoomStatus roomStatus) {
        this.inGame = roomStatus == Room.RoomStatus.kRoomStatusGaming;
        if (adapter != null) {
            adapter.updateRoomStatus(roomStatus);
        }
    }

    /**
     * Runs the rebuild off the calling thread; rebuildSeats itself posts the result back to the UI
     * thread.
     */
    private void scheduleRefresh() {

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                rebuildSeats();
            }
        });
    }

    private synchronized void rebuildSeats() {
        seatedUids.clear();

        List<SeatInfo> data = new ArrayList<>();
        for (int i = 0; i < 5; i ++) {
            data.add(null);
        }

        // seatMap[i] is the display position of logical seat i. When seatCount is 3 in manito
        // mode, seats 0, 1 and 2 appear at positions 2, 1 and 3.
        int[] seatMap = null;
        // Manito 模式下座位重排
        if(isManitoMode) {
            if(seatCount == 2) {
                seatMap = new int[]{3, 4, 0, 1, 2};
            } else if(seatCount == 3) {
                seatMap = new int[]{2, 1, 3, 0, 4};
            } else {
                seatMap = new int[] {2, 1, 3, 0, 4};
            }
        }

        if(seatMap == null) {
            seatMap = new int[]{0, 1, 2, 3, 4};
        }

        // At most five seats are built; with seatCount 0 the loop does nothing.
        for (int i = 0; i < Math.min(5, seatCount); i++) {
            SeatInfo seat = new SeatInfo();
            // Only reached once seatCount is positive, which updateRoomInfo sets together with
            // roomInfo.
            seat.roomType = roomInfo.getSmobaRoomType();

            TeamMember player = null;
            if (seatPlayers != null) {
                player = seatPlayers.get(i + 1);
            }

            if (roomInfo != null && player != null) {
                // In a quick room, a member with a role stays enabled and is swapped for the
                // room's player with the same uid. If there is no such player, the seat is marked
                // as not an app user; members without a role are shown disabled.
                if (roomInfo.isSmobaQuickRoom()) {

                    if (roomInfo.hasRolePlayer(player)) {
                        seat.enabled = true;
                        TeamMember realPlayer = roomInfo.getPlayerByUid(player.userRef.uid);
                        if (realPlayer != null) {
                            player = realPlayer;
                        } else {
                            seat.isAppUser = false;
                        }
                    } else {
                        seat.enabled = false;
                    }
                }

                // Records the uid that was actually placed, which may be the substituted player.
                seatedUids.add(player.userRef.uid);

                SeatInfo.SeatType type = null;

                if(isManitoMode) {
                    if(seatCount == 2) {
                        if(player.isLeader) {
                            type = SeatInfo.SeatType.MANITO_WUJUN;
                        } else {
                            type = SeatInfo.SeatType.MANITO_WUJUN_MEMBER;
                        }
                    } else {
                        if(player.isLeader) {
                            type = SeatInfo.SeatType.MANITO;
                        } else {
                            type = SeatInfo.SeatType.MANITO_MEMBER;
                        }
                    }
                }

                if(type == null) {
                    type = SeatInfo.SeatType.PLAYER;
                }

                seat.type = type;
                seat.player = player;
                seat.user = UserInfoManager.loadUserInfo(player.userRef.uid);
            } else {
                // In manito mode an empty seat shows as closed when roomMode is 0, and as an
                // invite slot otherwise.
                if(isManitoMode && roomMode == 0) {
                    seat.type = SeatInfo.SeatType.MANITO_CLOSED;
                } else if(isManitoMode) {
                    if(seatCount == 2) {
                        seat.type = SeatInfo.SeatType.MANITO_WUJUN_INVITE;
                    } else {
                        seat.type = SeatInfo.SeatType.MANITO_INVITE;
                    }
                } else {
                    seat.type = SeatInfo.SeatType.INVITE;
                }

            }

            // In manito mode with seatCount 2, seat 0 goes to position 3 and seat 1 to position 4.
            data.set(seatMap[i], seat);
        }

        // Every logical seat below min(5, seatCount) was set, so count equals that minimum.
        int count = 0;
        for(SeatInfo seatInfo : data) {
            if(seatInfo != null) {
                count ++;
            }
        }

        // Positions seatMap[0..count-1] are already filled, so seatMap[count..4] are exactly the
        // empty ones. With seatCount 2 in manito mode, positions 0, 1 and 2 become
        // MANITO_WUJUN_CLOSED.
        for(int i = count; i < 5; i ++) {
            SeatInfo t = new SeatInfo();
            if(isManitoMode && seatCount == 2) {
                t.type = SeatInfo.SeatType.MANITO_WUJUN_CLOSED;
            } else if(isManitoMode) {
                t.type = SeatInfo.SeatType.MANITO_CLOSED;
            } else {
                t.type = SeatInfo.SeatType.CLOSED;
            }
            data.set(seatMap[i], t);
        }

        final List<SeatInfo> finalData = data;
        // The adapter and layout manager are touched only on the UI thread.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                if (seatList.getLayoutManager() instanceof PlayerLayoutManager) {
                    PlayerLayoutManager layoutManager = (PlayerLayoutManager) seatList.getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.setMode(seatCount);
                    }
                }
                // The first rebuild creates and attaches the adapter; later rebuilds push new data
                // and flags into it.
                if (adapter == null) {
                    adapter = createAdapter(finalData);
                    seatList.setAdapter(adapter);
                } else {
                    adapter.updateData(finalData, isFull, inGame, roomMode);
                }
            }
        });
    }

    public SeatAdapter createAdapter(List<SeatInfo> data) {
        return new SeatAdapter(context, data, isFull, roomStatus, routeInfo, isManitoMode, roomMode);
    }

    /**
     * Safe to call before start, since the DAO is null until then.
     */
    public void stop() {
        if (userInfoDao != null) {
            userInfoDao.unregisterObserver(userInfoObserver);
        }
    }

    public void setRouteInfo(Context context, Common.RouteInfo routeInfo) {
        this.context = context;
        this.routeInfo = routeInfo;
    }

    IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> list) {
            boolean changed = false;
            for (AllUserInfoModel user : list) {
                // A single matching uid is enough to trigger one refresh for the whole batch.
                if (seatedUids.contains(user.uid)) {
                    changed = true;
                }
            }

            if (changed) {
                scheduleRefresh();
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * The seat shown at the given position of the strip, or null before the strip has data.
     */
    public SeatInfo getSeatInfo(int position) {
        return adapter == null ? null : adapter.getSeat(position);
    }

    /**
     * Ignores events until the adapter exists, and walks only the child views currently attached
     * to the list.
     */
    IGMECallback volumeCallback = new IGMECallback() {
        @Override
        public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE evenType, Intent data) {
            if (adapter == null) {
                return;
            }
            for (int i = 0; i < seatList.getChildCount(); i++) {
                View itemView = seatList.getChildAt(i);
                Object tag = itemView.getTag();
                if (tag == null || !(tag instanceof SeatViewHolder)) {
                    continue;
                }

                SeatViewHolder holder = (SeatViewHolder) tag;
                // The holder's adapter position maps the view back to its SeatInfo, so empty or
                // closed seats are skipped.
                SeatInfo seat = adapter.getSeat(holder.getAdapterPosition());
                if (seat == null || seat.player == null) {
                    continue;
                }
                // 音量按用户 uid 作为 extra 键传入
                int volume = data.getIntExtra(seat.player.userRef != null ? seat.player.userRef.uid + "" : "", 0);
                // The wave starts only for a talking player whose host voice is off and whose own
                // voice is off. It is never stopped here.
                boolean isTalking = volume > 1;
                boolean isMcOpad = !seat.player.hostVoiceOn && seat.player.userVoiceOff;
                if (isMcOpad && isTalking && holder.waveView != null) {
                    holder.waveView.startWave();
                }
            }
        }
    };


    /**
     * The manager itself is the registration key, so unregistering removes the same listener.
     */
    public void setVoiceListening(boolean enable) {
        if (enable) {
            if (GMEManager.getGMEEvent() != null) {
                GMEManager.getGMEEvent().registListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, this, volumeCallback);
            }
        } else {
            if (GMEManager.getGMEEvent() != null) {
                GMEManager.getGMEEvent().unregistListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, this);
            }
        }
    }

    /**
     * Plain holder for one strip position; user and player are set only for PLAYER and MANITO seat
     * types.
     */
    public static class SeatInfo {
        public boolean enabled = true;
        public SeatType type;
        public AllUserInfoModel user;
        public TeamMember player;
        public SmobaRoomConf.SmobaRoomType roomType;
        /**
         * False for a team member who is only in the game (a quick room's game team), not a user of this app.
         */
        public boolean isAppUser = true;

        public SeatInfo() {

        }

        /**
         * The MANITO_WUJUN variants are used when manito mode has exactly two seats.
         */
        public enum SeatType {
            PLAYER, INVITE, CLOSED, MANITO, MANITO_MEMBER, MANITO_INVITE, MANITO_CLOSED, MANITO_WUJUN_INVITE, MANITO_WUJUN_CLOSED, MANITO_WUJUN, MANITO_WUJUN_MEMBER
        }
    }

}
