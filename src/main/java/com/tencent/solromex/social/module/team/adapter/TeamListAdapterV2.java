/*
 * Feeds a RecyclerView list of team rooms. updateData copies the room holders and the online and
 * followed friend maps, then buildItems wraps each entry in a SpecialItem whose integer type
 * doubles as the view type: an optional entrance row, then one row per room (type 4 for gang-up
 * rooms, 14 for entertainment rooms) or an empty-tips row (type 5). getItemViewType reads that
 * type back, createItemViewHolder picks a holder factory for it, and onItemClick and
 * onItemLongClick dispatch on the same type to join rooms, open screens or, in GM mode, show admin
 * actions. Binding a row also updates the run-length counters. Click handling casts the context to
 * an activity, so the adapter expects an activity context.
 */
package com.tencent.solromex.social.module.team.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.GmUpdateRoomSologanRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.GmUpdateRoomSologanRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomUtils;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapterV2;
import com.tencent.solromex.social.module.online.VipRoomFragment;
import com.tencent.solromex.social.module.team.entrance.KaiheiEntranceFactory;
import com.tencent.solromex.social.module.team.entrance.KaiheiBannerFactory;
import com.tencent.solromex.social.module.team.entrance.RecentGangupHolderFactory;
import com.tencent.solromex.social.module.team.entrance.MatchHolderFactory;
import com.tencent.solromex.social.module.team.entrance.RoomItemFactory;
import com.tencent.solromex.social.module.team.entrance.RoomItemHolderFactory;
import com.tencent.solromex.social.module.team.entrance.SquareFilterHolderFactory;
import com.tencent.solromex.social.module.team.entrance.VipRoomHolderFactory;
import com.tencent.solromex.social.module.team.entertainment.KaiheiEntertainmentFragment;
import com.tencent.solromex.social.module.team.kaihei.TeamRoomHolder;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;
import com.zennoren.lib.view.ApolloDialog;
import com.zennoren.lib.view.CommonTipsDialog;

import solromex.Chat;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Every row in the inherited item list is expected to be a SpecialItem; the overrides below cast
 * to it without checking in several places.
 */
public class TeamListAdapterV2 extends MultiItemTypeAdapterV2 {

    /**
     * 类型3的可见项连续出现的最大个数
     */
    public int roomHeaderCount;
    /**
     * 房间项(类型4)连续出现的最大个数
     */
    public int roomItemCount;

    /**
     * update this value by using updateData
     */
    public List<TeamRoomHolder> teamItems = new ArrayList<>();

    /**
     * Used to build every holder and cast to BaseFragmentActivity or Activity when a row is
     * clicked, so it must be an activity for clicks to work.
     */
    private final Context context;
    /**
     * Passed to RoomItemHolderFactory for room rows; nothing in this class assigns it, so it keeps
     * its field default unless set elsewhere.
     */
    private float itemScale;

    /**
     * buildItems puts this same map object into every gang-up row, and updateData clears and
     * refills it in place, so rows built earlier still see the latest friends.
     */
    private HashMap<Long, FriendInfoModel> onlineFriends = new HashMap<>();
    /**
     * Shared with gang-up rows the same way as onlineFriends, and refilled in place by updateData.
     */
    private HashMap<Long, FriendInfoModel> followedFriends = new HashMap<>();
    /**
     * Copied into each new SpecialItem by buildItems; setItemsEnabled changes it and pushes it to
     * the existing match, VIP and recent rows.
     */
    private boolean enabled = true;
    /**
     * Only consulted when there are no rooms: with the party voice entrance open, the empty row is
     * added only if this is true.
     */
    private boolean showEmptyTips = false;
    /**
     * Handed to the match and filter holder factories when their holders are created, so it must
     * be set before those rows are first created to reach them.
     */
    private View.OnClickListener clickListener = null;

    /**
     * One list row: type selects the view holder and click branch, visible drives the empty row's
     * visibility and the run counting, and data is a HashMap with the keys "data", "onlineList",
     * "followList" and "isBottom" for room rows, or null otherwise.
     */
    public static class SpecialItem {
        public int   type;
        public boolean visible;
        public Object data;
        public boolean enabled = true;

        public SpecialItem(boolean enabled, int type, boolean visible, Object data) {
            this.enabled = enabled;
            this.type = type;
            this.visible = visible;
            this.data = data;
        }

        public SpecialItem(boolean enabled, int type, boolean visible) {
            this(enabled, type, visible, null);
        }
    }

    /**
     * Counts rows that wrap a TeamRoomHolder by probing every position through getTeamItem. For a
     * list built as [13, 4, 14] it returns 2, because the entrance row has no data map. Each probe
     * of a null or non-SpecialItem row also logs an error.
     */
    public int getTeamItemCount() {
        int count = 0;
        for (int i = 0; i < getItemCount(); i++) {
            Object item = getTeamItem(i);
            if (item != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Replaces the adapter's content and rebuilds the rows. The room list is copied into a new
     * ArrayList, so later changes to the caller's list do not reach the adapter. The friend maps
     * are cleared and refilled rather than replaced, keeping the references already stored in rows
     * valid. A null argument leaves the matching collection empty.
     */
    public void updateData(List<TeamRoomHolder> newItems, HashMap<Long, FriendInfoModel> onlineFriends, HashMap<Long, FriendInfoModel> followedFriends, boolean showEmptyTips) {
        this.showEmptyTips = showEmptyTips;

        this.teamItems = new ArrayList<>();
        if (newItems != null && newItems.size() > 0) {
            teamItems.addAll(newItems);
        }

        this.onlineFriends.clear();
        if (onlineFriends != null) {
            this.onlineFriends.putAll(onlineFriends);
        }
        this.followedFriends.clear();
        if (followedFriends != null) {
            this.followedFriends.putAll(followedFriends);
        }
        // Rebuilding here is what makes the new data visible; changing teamItems directly without
        // calling buildItems leaves the rows stale.
        buildItems();
    }

    public TeamListAdapterV2(Context context) {
        this.context = context;
    }

    @Override
    public void setItem(int index, Object item) {
        if (item instanceof TeamRoomHolder) {
            ((HashMap) ((SpecialItem) getItem(index)).data).put("data", (TeamRoomHolder) item);
            super.setItem(index, (SpecialItem) getItem(index));
        }else if (item != null && item instanceof SpecialItem){
            // A ready SpecialItem replaces the row as is; any other value, including null, is only
            // logged and ignored.
            super.setItem(index,item);
        } else {
            Logger.e("TeamListAdapterV2", "change errorDataType - " + index + " -- " + item);
        }
    }


    @Override
    public void removeRange(int fromIndex, int length) {
        super.removeRange(fromIndex, length);//remove in items
    }

    /**
     * 刷新可能的vip专线入口
     */
    public void refreshVipEntry() {
        if (items != null) {
            for (int i = 0; i < getItemCount(); i++) {
                SpecialItem item = (SpecialItem) getItem(i);
                if (item.type == 6) {
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only rows of types 6, 7 and 8 follow the flag, and only those whose flag actually differs
     * are set again, so unchanged rows are not re-notified. The stored flag also applies to rows
     * made by the next buildItems.
     */
    public void setItemsEnabled(boolean enabled) {
        this.enabled = enabled;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                SpecialItem item = (SpecialItem) items.get(i);
                if (item.type == 7 || item.type == 6 || item.type == 8) {
                    boolean oldEnabled = item.enabled;
                    if (oldEnabled != enabled) {
                        item.enabled = enabled;
                        setItem(i, item);
                    }
                }

            }
        }

    }

    /**
     * Produces the whole row list from scratch and hands it to setItems. With the party voice
     * config open and three rooms the result is [13, r, r, r], where each r is 4 or 14 by room
     * type and only the third has isBottom true. With no rooms it is [5] when the config is
     * closed, [13, 5] when it is open and showEmptyTips is true, and just [13] otherwise.
     */
    public void buildItems() {
        List<Object> newDataList = new ArrayList<>();
        boolean isNewVoiceOpen = ConfigUtil.isPartyNVoiceOpen();
        if (isNewVoiceOpen){
            newDataList.add(new SpecialItem(enabled, 13, true));
        }


        if (teamItems != null && teamItems.size() > 0) {
            for (int i = 0; i < teamItems.size(); i++) {
                TeamRoomHolder teamItem = teamItems.get(i);
                // Marks the last room so its holder can tell it ends the list; for size 3 only i
                // == 2 is true.
                boolean isBottom = (i == (teamItems.size() - 1));
                // 0: 开黑房间, 1: 娱乐房间
                if (teamItem.roomType == 0){
                    // Gang-up room rows carry both friend maps so the click handler can tell
                    // whether a friend is in the room.
                    newDataList.add(new SpecialItem(enabled, 4, true,
                            new HashMap() {{
                                put("data", teamItem);
                                put("onlineList", onlineFriends);
                                put("followList", followedFriends);
                                put("isBottom", isBottom);
                            }}));
                }
                else if (teamItem.roomType == 1){
                    // Entertainment room rows carry no friend maps; only the holder and the bottom
                    // flag are needed.
                    newDataList.add(new SpecialItem(enabled, 14, true,
                            new HashMap() {{
                                put("data", teamItem);
                                put("isBottom", isBottom);
                            }}));
                }
            }
        } else {
            if (showEmptyTips || !isNewVoiceOpen) {
                newDataList.add(new SpecialItem(enabled, 5, true));
            }
        }
        setItems(newDataList);
    }

    /**
     * Only stores the texts; the empty row reads them on its next bind, so call notify or rebuild
     * for them to show.
     */
    public void setEmptyTexts(String bigText, String smallText) {
        this.emptyBigText = bigText;
        this.emptySmallText = smallText;
    }

    /**
     * Unwraps the TeamRoomHolder from a row's data map, or returns null. Null and non-SpecialItem
     * rows are logged as errors. SpecialItems without a map or without a holder under "data", such
     * as entrance or empty rows, return null silently. An index of -1 is logged with a stack trace
     * before the lookup.
     */
    public TeamRoomHolder getTeamItem(int index) {
        if (index == -1) {
            Logger.e("TeamListAdapter", "getKaiheiListItem -1", new Exception("why"));
        }
        Object data = super.getItem(index);

        if (data != null) {
            if (data instanceof SpecialItem) {
                SpecialItem item = (SpecialItem) data;
                if (item.data != null
                        && (item.data instanceof HashMap )
                        ) {
                    Object object = ((HashMap) item.data).get("data");
                    if (object != null && (object instanceof TeamRoomHolder)) {
                        return (TeamRoomHolder) object;
                    }
                }
            }else {
                Logger.e("TeamListAdapterV2", "getKaiheiListItem not SpecialItem!!! - position = " + index + " -- " + data);
            }
        } else {
            Logger.e("TeamListAdapterV2", "!!!getKaiheiListItem but null - " + index, new Exception());
        }
        return null;

    }

    /**
     * Returns the gang-up room info only when the row's room is of type 0, else null, so callers
     * need not check roomType themselves.
     */
    public Room.RoomInfo getRoomInfo(int index){
        TeamRoomHolder teamItem = getTeamItem(index);
        return teamItem != null && teamItem.roomType == 0? teamItem.roomInfo : null;
    }

    /**
     * Same pattern as getRoomInfo for entertainment rooms (roomType 1).
     */
    public Chat.EntertainmentRoomInfo getEntertainmentRoomInfo(int index){
        TeamRoomHolder teamItem = getTeamItem(index);
        return teamItem != null && teamItem.roomType == 1? teamItem.entertainmentInfo : null;
    }

    /**
     * Counts how many visible rows of the same type directly precede position, skipping invisible
     * or null rows rather than stopping at them, and stops at the first visible row of another
     * type. For types [13, 4, 4, 4] and position 3 the walk counts indexes 2 and 1 and stops at 0,
     * so sectionSize is 2 and the run length is 3.
     */
    private void updateSectionCounts(int position) {
        if (items == null || position < 0 || position >= items.size())
            return;

        SpecialItem currentItem = (SpecialItem)items.get(position);
        if (currentItem == null || !currentItem.visible) {
            return;
        }

        int sectionSize = 0;
        //往前加段落元素
        for (int i = position - 1; i >= 0; --i) {
            SpecialItem item = (SpecialItem)items.get(i);
            if (item == null || !item.visible) {
                continue;
            }
            if (item.type == currentItem.type) {
                ++sectionSize;
            }
            else {
                break;
            }
        }

        switch(currentItem.type) {
            case 3:
                // Counters only grow here, keeping the largest run seen so far across binds.
                roomHeaderCount = Math.max(sectionSize + 1, roomHeaderCount);
                break;
            case 4:
                roomItemCount = Math.max(sectionSize + 1, roomItemCount);
                break;

            default: {
                break;
            }

        }
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        super.bindItemViewHolder(holder, position);
        // Counting runs after the base bind, so the counters reflect only rows that have actually
        // been bound so far.
        updateSectionCounts(position);
    }

    /**
     * Resets only roomItemCount, not roomHeaderCount, then recounts from the given row, so the
     * maximum starts again from that row's run.
     */
    public void resetRoomCountAt(int position) {
        roomItemCount = 0;
        updateSectionCounts(position);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 13: {
                holder = new KaiheiEntranceFactory(context).createViewHolder();
                break;
            }
            case 14: {
                holder = new RoomItemFactory(context).createViewHolder();
                break;
            }
            // 匹配
            case 7:
                holder = new MatchHolderFactory(context).createViewHolder(clickListener);
                break;
            case 1:
            case 2:
                holder = new SquareFilterHolderFactory(context, parent).createViewHolder(clickListener);
                break;
            case 6:
                holder = new VipRoomHolderFactory(context).createViewHolder();
                break;
            case 8:
                holder = new RecentGangupHolderFactory(context).createViewHolder();
                break;

            case 3:
            case 4: {
                holder = new RoomItemHolderFactory(context, parent).createViewHolder(this.itemScale);
                break;
            }
            case 9:
                holder = new KaiheiBannerFactory(context).createViewHolder();
                break;
            case 5: {
                ListEmptyView emptyView = new ListEmptyView(context);
                emptyView.setId(R.id.empty_view);
                // RecyclerView.LayoutParams are needed because the view is a direct RecyclerView
                // child; the height is changed in place later when the row hides.
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new BaseViewHolder(emptyView) {
                    @Override
                    protected void bind(Object obj, int pos) {
                        bindEmptyItem((SpecialItem) obj, pos);
                    }

                    protected void bindEmptyItem(SpecialItem item, int position) {
                        // Visibility and height are touched only when they change, so a hidden
                        // empty row collapses to height 0 and rebinding an unchanged row causes no
                        // relayout.
                        int visibility = item.visible ? View.VISIBLE : View.GONE;
                        if (emptyView.getVisibility() != visibility) {
                            emptyView.setVisibility(item.visible ? View.VISIBLE : View.GONE);
                            emptyView.getLayoutParams().height = visibility == View.VISIBLE ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                            emptyView.setLayoutParams(emptyView.getLayoutParams());
                        }
                        // Texts are reapplied on every bind, which is how setEmptyTexts takes
                        // effect.
                        emptyView.setBigText(emptyBigText);
                        emptyView.setSmallText(emptySmallText);

                    }

                    @Override
                    public void initView(View itemView) {
                        emptyView.setIcon(R.drawable.tongyong_queshengtu_duizhanlei);
                    }
                };
                break;
            }
            case 11: {
                // Inflated without a parent and then given explicit RecyclerView params to fill
                // the width.
                View networkTipsView = LayoutInflater.from(context).inflate(R.layout.view_network_invalid_tips, null, false);
                networkTipsView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new BaseViewHolder(networkTipsView) {
                    @Override
                    protected void bind(Object obj, int pos) {
                        bindNetworkTips((SpecialItem) obj, pos);
                    }

                    protected void bindNetworkTips(SpecialItem item, int position) {


                    }

                    @Override
                    public void initView(View itemView) {

                    }
                };
                break;
            }
            case 12: {
                View spaceView = new RelativeLayout(context);
                // Spacer height is 25 density-independent units converted to pixels with the
                // VitualDom density factor.
                spaceView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (25 * VitualDom.getDensity())));
                holder = new BaseViewHolder(spaceView) {
                    @Override
                    protected void bind(Object obj, int pos) {
                        bindDivider((SpecialItem) obj, pos);
                    }

                    protected void bindDivider(SpecialItem item, int position) {

                    }

                    @Override
                    public void initView(View itemView) {


                    }
                };

                break;
            }
            case 10: {
                View spaceView = new RelativeLayout(context);
                // Spacer whose height comes from a dimension resource instead of a fixed
                // density-based value.
                spaceView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.titlebar_normal_lite_distance)));
                holder = new BaseViewHolder(spaceView) {
                    @Override
                    protected void bind(Object obj, int pos) {
                        bindSpaceItem((SpecialItem) obj, pos);
                    }

                    protected void bindSpaceItem(SpecialItem item, int position) {


                    }

                    @Override
                    public void initView(View itemView) {

                    }
                };

                break;
            }
        }
        return holder;
    }

    /**
     * Default empty-row texts used until setEmptyTexts replaces them.
     */
    String emptyBigText = "没有七龙珠，神龙才不会帮你创建房间呢";
    String emptySmallText = "自己点击右上方创建房间试试？";

    /**
     * 点击事件获取
     *
     * @param object
     * @param position
     */
    @Override
    public void onItemClick(Object object, int position, View view) {
        // Dispatches on the row's view type, not on the object's class; any type not listed here
        // does nothing on click.
        switch (getItemViewType(position)) {

            case 3:
            case 4: {
                // The data map is assumed to hold a TeamRoomHolder with roomInfo under "data"; a
                // row without a map only logs.
                if (object != null && ((SpecialItem) object).data != null && ((SpecialItem) object).data instanceof HashMap) {
                    Room.RoomInfo roomInfo = ((TeamRoomHolder) ((HashMap) ((SpecialItem) object).data).get("data")).roomInfo;
                    boolean hasFriends = false;
                    // A room counts as a friend room if any player's uid is a key in the online or
                    // followed map; the first match stops the scan. The result only changes the
                    // "type" property of the tracked event.
                    if (roomInfo.getPlayerInfoListCount() > 0) {
                        HashMap<Long, FriendInfoModel> onlineFriends = (HashMap<Long, FriendInfoModel>) ((HashMap) ((SpecialItem) object).data).get("onlineList");
                        HashMap<Long, FriendInfoModel> followedFriends = (HashMap<Long, FriendInfoModel>) ((HashMap) ((SpecialItem) object).data).get("followList");
                        for (Room.PlayerAllInfo PlayerAllInfo : roomInfo.getPlayerInfoListList()) {
                            if ((onlineFriends != null && onlineFriends.containsKey(PlayerAllInfo.getUid()))
                                    || (followedFriends != null && followedFriends.containsKey(PlayerAllInfo.getUid()))) {
                                hasFriends = true;
                                break;
                            }
                        }
                    }
                    Properties properties = new Properties();
                    properties.put("mode", roomInfo.getGameMode());
                    properties.put("type", hasFriends?"follow" : "square");
                    MtaReporter.trackCustomEvent("kaiheiroom_click", properties);
                    // The click is always reported, but the join is attempted only when
                    // canJoinRoom allows it; join errors reach an empty callback and are not
                    // shown.
                    if (KaiheiRoomUtils.canJoinRoom(roomInfo)) {
                        KaiheiRoomUtils.joinGangUpRoom((BaseFragmentActivity) context, 6, 0l, 2, roomInfo.getRouteInfo(), roomInfo.getGameMode(), new KaiheiRoomUtils.ErrorCallback() {
                            @Override
                            public void onFail(int errCode, String errMsg) {

                            }
                        });
                    }
                } else {
                    Logger.e("TeamListAdapterv2", "onItemClick TYPE_ROOM_SQUARE error " + object);
                }

                break;
            }
            case 14:{
                // Entertainment rows enter through the anchor room flow, using the room id and the
                // game id from the room's route info and marking the entry as coming from the
                // list.
                if (object != null && ((SpecialItem) object).data != null && ((SpecialItem) object).data instanceof HashMap) {
                    TeamRoomHolder teamRoomHolder = (TeamRoomHolder) ((HashMap) ((SpecialItem) object).data).get("data");
                    boolean canJoin = teamRoomHolder.selected;
                    Chat.EntertainmentRoomInfo entertainmentRoomInfo = teamRoomHolder.entertainmentInfo;
                    KaiheiRoomUtils.enterAnchorRoomWithMode(entertainmentRoomInfo.getRoomId(),entertainmentRoomInfo.getGameRouteInfo().getGameId(),
                            false, Chat.EnterRoomPath.kEnterRoomFromList,(BaseFragmentActivity) context);
                }else {
                    Logger.e("TeamListAdapterv2", "onItemClick TYPE_CHAT_GAME error " + object);
                }
                break;
            }
            case 6: {
                // Opening the VIP screen requires the context to be a BaseFragmentActivity; any
                // other context fails the cast.
                BaseFragmentActivity activity = (BaseFragmentActivity) context;
                activity.startFragment(new VipRoomFragment(), null, true, 1, true);
                break;
            }
            case 11:
                // Shows a tips dialog whose content is the inflated network tips layout.
                Activity activity = (Activity) context;
                if (activity != null) {
                    View tipsView = LayoutInflater.from(activity).inflate(R.layout.dialog_network_tips, null, false);
                    CommonTipsDialog dialog = new CommonTipsDialog.Builder(activity)
                            .setTitle("如何设置")
                            .setContentView(tipsView)
                            .create();
                    dialog.show();
                }
                break;
        }
    }


    @Override
    public boolean onItemLongClick(Object object, int position, View view) {
        // Long press acts only in GM mode and only on rows carrying a data map; other rows, or
        // normal users, get nothing. The method returns false in every case.
        if (AccountManager.getInstance().getGmMode() && object != null && ((SpecialItem) object).data != null && ((SpecialItem) object).data instanceof HashMap) {
            TeamRoomHolder teamRoomHolder = (TeamRoomHolder) ((HashMap) ((SpecialItem) object).data).get("data");
            if (teamRoomHolder.roomType == 0){
                Room.RoomInfo roomInfo = teamRoomHolder.roomInfo;
                ArrayList<AbstractActionSheetDialog.ActionSheetItem> items = new ArrayList<>();
                // The numbers 0 and 1 given to each entry come back as value in the sheet's
                // onItemClick and select the action below.
                items.add(new AbstractActionSheetDialog.ActionSheetItem("替换开黑房间口号", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 0));
                items.add(new AbstractActionSheetDialog.ActionSheetItem("复制开黑房间", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 1));
                new ActionSheetDialog.Builder().create(context, items, "", "", new AbstractActionSheetDialog.OnClickListener() {
                    @Override
                    public void onItemClick(int value, AbstractActionSheetDialog.ActionSheetItem item) {
                        switch (value) {
                            case 0:
                                // Replacing the slogan asks for confirmation first; only the
                                // positive button sends the request.
                                new ApolloDialog.Builder(context)
                                        .setTitle("确定替换开黑房间口号吗?")
                                        .setMessage("口号替换后，无法恢复，请谨慎操作")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Room.UpdateSologanReq.Builder reqBuilder = Room.UpdateSologanReq.newBuilder();
                                                // The new slogan is a fixed text, not user input.
                                                reqBuilder.setRoomSologan("嗨，一起开黑吧！");
                                                GmUpdateRoomSologanRequestUtil.GmUpdateRoomSologan(roomInfo.getRouteInfo(), reqBuilder.build(),
                                                        new IResultListener<GmUpdateRoomSologanRequestBase.ResponseInfo>() {

                                                            @Override
                                                            public void onSuccess(GmUpdateRoomSologanRequestBase.ResponseInfo response) {
                                                                // On success, an event is posted so listeners reload
                                                                // the room info. Errors show a toast.
                                                                EventBus.getDefault().post(new KaiheiRoomEvent(roomInfo.getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_INFO_CHANGE));
                                                            }

                                                            @Override
                                                            public void onError(int errCode, String msg) {
                                                                // The toast includes the error code.
                                                                CustomToastView.showToastView("替换开黑房间口号失败:" + errCode);
                                                            }
                                                        });
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();
                                break;

                            case 1:
                                // Builds a text like "roomId=123&serverId=45" from the route info,
                                // copies it to the clipboard and echoes it in a toast.
                                SpannableStringBuilder ssb = new SpannableStringBuilder();
                                ssb.append("roomId=");
                                ssb.append(String.valueOf(roomInfo.getRouteInfo().getRoomId())).append("&");
                                ssb.append("serverId=");
                                ssb.append(String.valueOf(roomInfo.getRouteInfo().getServerId()));
                                Utils.copyToClipBoard(ssb);
                                CustomToastView.showToastView("已复制:" + ssb);
                                break;
                        }

                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
            }
            else if (teamRoomHolder.roomType == 1){
                Chat.EntertainmentRoomInfo roomInfo = teamRoomHolder.entertainmentInfo;
                // Entertainment rooms reuse the action sheet from KaiheiEntertainmentFragment,
                // passing the list position along with the room id.
                KaiheiEntertainmentFragment.showRoomActionSheet(context,roomInfo.getRoomId(),position);
            }
        }
        return false;
    }


    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        Object item = getItem(position);
        if (item instanceof SpecialItem) {
            type = ((SpecialItem) item).type;
        } else {
            Logger.e("TeamListAdapterV2", "getItemViewTypeerror!!! - " + item);
        }
        return type;
    }

}
