/*
 * Turns a map of room members into a fixed list of five seat entries for a RecyclerView and keeps
 * that list current. update stores the room values and calls rebuildSeats. rebuildSeats picks each
 * seat's type and display slot on the calling thread, then posts the result to the UI thread,
 * creating the adapter on the first pass and feeding it new data afterwards. Once register has
 * run, a database observer requests a background rebuild whenever a seated user's info changes,
 * filtering by the volatile memberUids list. setVoiceListening separately hooks volume events that
 * mark members as speaking.
 */
package com.tencent.solromex.social.module.kaihei.ui.team;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.audio.gme.callback.IGMECallback;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.module.kaihei.adapter.GameRoomPlayerRecyclerAdapter;
import com.tencent.solromex.social.module.kaihei.adapter.GameRoomPlayerViewHolder;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayerListController {
    /**
     * One display slot. The adapter renders it by type; member and user are set only for occupied
     * seats, and user is null when the member has no userRef.
     */
    public static class Seat {
        public SeatType type;
        public TeamMember member;
        public AllUserInfoModel user;

        public enum SeatType {
            PLAYER,
            INVITE,
            CLOSED,

            MANITO,
            MANITO_MEMBER,
            MANITO_INVITE,
            MANITO_CLOSED,

            MANITO_WUJUN_INVITE,//女巫局添加邀请座位
            MANITO_WUJUN_CLOSED,//女巫局添加未开座位
            MANITO_WUJUN,
            MANITO_WUJUN_MEMBER,
        }
    }

    List<Long> playerUids = new ArrayList<>();
    /**
     * Holds the uids seated in the most recent rebuild. It is replaced with a new list on every
     * rebuild and is read by the observer to filter updates.
     */
    volatile List<Long> memberUids = new ArrayList<>();
    /**
     * A single matching uid is enough to request one rebuild. An empty list, or one with no seated
     * uid, requests none.
     */
    IDBObserver<AllUserInfoModel> userObserver = new IDBObserver<AllUserInfoModel>() {

        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            boolean isVisit = false;
            for (AllUserInfoModel model : arrayList) {
                if (memberUids.contains(model.uid)) {
                    isVisit = true;
                }
            }
            if (isVisit) {
                scheduleRefresh();
            }
        }

        @Override
        public void onDelete() {

        }
    };
    protected Context context;
    protected Common.RouteInfo routeInfo;
    AllUserInfoModel.AllUserInfoDao userInfoDao;
    RecyclerView recyclerView;
    /**
     * Seat number to member, numbered from 1: rebuildSeats looks up slot i under key i + 1.
     */
    HashMap<Integer, TeamMember> memberMap;
    protected boolean isFull = false;
    protected boolean isEditable;
    protected boolean isManitoMode;
    protected int manitoOpen;
    GameRoomPlayerRecyclerAdapter adapter;
    private int selfSeat;
    private int gameMode;
    /**
     * Walks only the currently attached child views and skips any whose tag is not a
     * GameRoomPlayerViewHolder. Each holder's roleType is used as the adapter index of its seat.
     */
    IGMECallback gmeCallback = new IGMECallback() {
        @Override
        public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
            for (int index = 0; index < recyclerView.getChildCount(); index++) {
                Object tag = recyclerView.getChildAt(index).getTag();
                if (tag == null || !(tag instanceof GameRoomPlayerViewHolder)) {
                    continue;
                }
                GameRoomPlayerViewHolder holder = (GameRoomPlayerViewHolder) tag;
                Seat seat = adapter.getItem(holder.roleType);
                if (seat != null && seat.member != null) {
                    // The intent carries a volume per uid string. For uid 42, a value of 5 counts
                    // as speaking, while 0, 1 or an absent key does not.
                    boolean isSpeaker = data.getIntExtra(seat.member.userRef != null ? seat.member.userRef.uid + "" : "", 0) > 1;
                    seat.member.speaking = isSpeaker;
                    // The wave starts only when the member's host voice flag is off, their own
                    // voice is off, they are speaking and the holder has a wave view; nothing here
                    // stops it.
                    if (!seat.member.hostVoiceOn && seat.member.userVoiceOff && isSpeaker && holder.waveView != null) {
                        holder.waveView.startWave();
                    }
                }
            }
        }
    };

    public PlayerListController(Context context, RecyclerView recyclerView, int selfSeat, boolean isManitoMode) {
        this.context = context;
        this.recyclerView = recyclerView;

        this.isManitoMode = isManitoMode;

    }

    /**
     * Needed before user-info changes can trigger rebuilds; unregister does nothing if this never
     * ran.
     */
    public void register() {
        userInfoDao = DatabaseHelper.getAllUserInfoDao();
        userInfoDao.registerObserver(userObserver);
    }

    public void update(HashMap<Integer, TeamMember> members, int selfPlayerId, int hostId, boolean isInProgress, int selfSeat, int realGameMode, int manitoOpen) {
        memberMap = members;
        // True only when selfPlayerId is nonzero and equals hostId: self 3 with host 3 gives true,
        // while 0 with 0 gives false.
        this.isFull = (selfPlayerId != 0 && selfPlayerId == hostId);
        this.isEditable = isInProgress;
        this.selfSeat = selfSeat;
        gameMode = realGameMode;
        this.manitoOpen = manitoOpen;

        rebuildSeats();
    }


    /**
     * Before the adapter exists only the field changes, and createAdapter reads it when the
     * adapter is built.
     */
    public void setEditable(boolean editable) {
        this.isEditable = editable;
        if(adapter != null){
            adapter.setGameStarted(editable);
        }
    }

    /**
     * Runs on a ThreadPool thread, so it may overlap a rebuild started by update on another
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

    private void rebuildSeats() {
        List<Long> uids = new ArrayList<>();
        List<Seat> seats = new ArrayList<>();

        // Prefill five nulls so that seats.set can place entries by display slot in any order.
        for (int i = 0; i < 5; i++) {
            seats.add(null);
        }

        // maps seat index to display position
        int[] seatPos = null;
        // seatPos[i] is the display slot of seat i. In manito mode with gameMode 2, seat 0 shows
        // in slot 3; other manito modes use 2, 1, 3, 0, 4; all other rooms keep seats in order.
        if (isManitoMode) {
            if(gameMode == 2){
                seatPos = new int[]{3, 4, 0, 1, 2};
            }else if(gameMode == 3){
                seatPos = new int[]{2, 1, 3, 0,4};
            }else {
                seatPos = new int[]{2, 1, 3, 0,4};
            }
        }

        if (seatPos == null) {
            seatPos = new int[]{0, 1, 2, 3, 4};
        }


        // Only the first min(5, gameMode) seats are built from members. A gameMode of 0 or less
        // builds none, and all five slots become closed below.
        for (int i = 0; i < Math.min(5, gameMode); i++) {
            Seat seat = new Seat();

            if (memberMap != null && memberMap.containsKey(i + 1)) {
                TeamMember roomPlayer = memberMap.get(i + 1);
                if (roomPlayer.userRef != null) {
                    uids.add(roomPlayer.userRef.uid);
                }
                if (isManitoMode){
                    if(gameMode == 2){
                        if(roomPlayer.isLeader){//表示在语音中
                            seat.type = Seat.SeatType.MANITO_WUJUN;
                        }else {
                            seat.type = Seat.SeatType.MANITO_WUJUN_MEMBER;
                        }
                    }else {
                        if(roomPlayer.isLeader){//表示在语音中
                            seat.type = Seat.SeatType.MANITO;
                        }else {
                            seat.type = Seat.SeatType.MANITO_MEMBER;
                        }
                    }
                }

                if(seat.type == null){
                    seat.type = Seat.SeatType.PLAYER;
                }
                seat.member = roomPlayer;

                seat.user = roomPlayer.userRef != null ? UserInfoManager.getUserInfo(roomPlayer.userRef.uid) : null;
            } else {

                // An empty manito seat becomes MANITO_CLOSED whenever manitoOpen is 0, even with
                // gameMode 2.
                if (isManitoMode && manitoOpen == 0) {//处于关闭状态 MANITO_CLOSED
                    seat.type = Seat.SeatType.MANITO_CLOSED;
                } else {
                    if(isManitoMode){
                        if(gameMode == 2){
                            seat.type = Seat.SeatType.MANITO_WUJUN_INVITE;
                        }else {
                            seat.type = Seat.SeatType.MANITO_INVITE;
                        }
                    }else {
                        seat.type = Seat.SeatType.INVITE;
                    }
                }
            }

            seats.set(seatPos[i], seat);
        }
        // Swapped in whole only after the loop, so the observer never sees a partly filled list.
        memberUids = uids;

        int notNullCount = 0;
        for (Seat seat : seats) {
            if (seat != null) {
                notNullCount++;
            }
        }

        // Because seatPos is a permutation, the slots at seatPos[notNullCount..4] are exactly
        // those still null. For example, non-manito gameMode 3 fills slots 0 to 2, so slots 3 and
        // 4 become CLOSED.
        for (int i = notNullCount; i < 5; i++) {
            Seat seat = new Seat();
            if(isManitoMode && gameMode == 2){
                seat.type = Seat.SeatType.MANITO_WUJUN_CLOSED;
            }else if(isManitoMode){
                seat.type = Seat.SeatType.MANITO_CLOSED;
            }else {
                seat.type = Seat.SeatType.CLOSED;
            }
            seats.set(seatPos[i], seat);
        }

        // Runs later on the UI thread and reads gameMode, isFull, isEditable and manitoOpen at
        // that point, so a newer update can change them; only seats is fixed.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                if(recyclerView.getLayoutManager() instanceof PlayerLayoutManager) {
                    PlayerLayoutManager playerLayoutManager = (PlayerLayoutManager) recyclerView.getLayoutManager();
                    if(playerLayoutManager != null){
                        playerLayoutManager.setMode(gameMode);
                    }

                }
                if (adapter == null) {
                    adapter = createAdapter(seats);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setData(seats, isFull, isEditable, manitoOpen);
                }
            }
        });
    }

    /**
     * routeInfo reaches the adapter only here, so only a setRouteInfo made before the first
     * rebuild is passed on.
     */
    public GameRoomPlayerRecyclerAdapter createAdapter(List<Seat> seats) {
        GameRoomPlayerRecyclerAdapter adapter = new GameRoomPlayerRecyclerAdapter(context, seats, isFull, isEditable, routeInfo, isManitoMode, manitoOpen);
        return adapter;
    }

    public void unregister() {
        if(userInfoDao != null) {
            userInfoDao.unregisterObserver(userObserver);
        }
    }

    public void setRouteInfo(Context context, Common.RouteInfo routeInfo) {
        this.context = context;
        this.routeInfo = routeInfo;
    }

    /**
     * Registers and unregisters under this controller as the key; both directions do nothing when
     * GMEManager has no event object.
     */
    public void setVoiceListening(boolean listening) {
        if (listening) {
            if (GMEManager.getGMEEvent() != null) {
                GMEManager.getGMEEvent().registListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, this, gmeCallback);
            }
        } else {
            if (GMEManager.getGMEEvent() != null) {
                GMEManager.getGMEEvent().unregistListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, this);
            }
        }
    }

}
