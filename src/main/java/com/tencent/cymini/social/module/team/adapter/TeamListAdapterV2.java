/*
 * Builds the rows of a RecyclerView list of rooms for one team tab and handles taps on them.
 * setData copies the raw KaiheiListItem list and the online and follow user maps, then
 * rebuildItems wraps each entry in a SpecialItem whose itemType serves as the view type and whose
 * extraData map carries the entry under "data". getItemViewType reads that itemType back,
 * createItemViewHolder picks a holder for it, and onItemClick and onItemLongClick use the same
 * type and map to report analytics and join, enter or manage a room. The online and follow maps
 * are shared by reference with every room row, and showBottom is copied into each row's enabled
 * flag when rows are built.
 */
package com.tencent.cymini.social.module.team.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.friend.FriendInfoModel;
import com.tencent.cymini.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.room.GmUpdateRoomSologanRequestBase;
import com.tencent.cymini.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.tools.Utils;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.ListEmptyView;
import com.tencent.cymini.social.module.kaihei.utils.KaiheiMatchUtil;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapterV2;
import com.tencent.cymini.social.module.online.VipRoomFragment;
import com.tencent.cymini.social.module.team.data.KaiheiListItem;
import com.tencent.cymini.social.module.team.data.TeamListConfig;
import com.tencent.cymini.social.module.team.entertainment.KaiheiEntertainmentFragment;
import com.tencent.cymini.social.module.team.holder.BoardGameBannerHolder;
import com.tencent.cymini.social.module.team.holder.EventBannerHolder;
import com.tencent.cymini.social.module.team.holder.GameEntranceHolder;
import com.tencent.cymini.social.module.team.holder.KaiheiGroupCreateHolder;
import com.tencent.cymini.social.module.team.holder.PlayerInfoHolder;
import com.tencent.cymini.social.module.team.holder.RoomItemHolder;
import com.tencent.cymini.social.module.team.holder.StationBannerHolder;
import com.tencent.cymini.social.module.team.holder.VipRoomHolder;
import com.tencent.cymini.social.module.team.status.FlashStatusFactory;
import com.zennoren.lib.log.Logger;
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
 * Each row is a SpecialItem, and its itemType picks the holder: 3, 4, 14 and 16 use
 * RoomItemHolder; 1 and 2 use GameEntranceHolder; 5 is the empty view; 6 is VipRoomHolder; 7 is
 * KaiheiGroupCreateHolder; 8 and 15 are the station and event banners; 9 is PlayerInfoHolder; 10
 * and 12 are blank spacers; 11 is the network tips row; 13 is the board game banner; 17 is the
 * hint footer.
 */
public class TeamListAdapterV2 extends MultiItemTypeAdapterV2 {

    /**
     * Each holds the longest run of consecutive visible rows of type 3 or type 4 seen while
     * binding. Values only grow through Math.max, and resetSectionCount is the only place that
     * lowers one.
     */
    public int type3Count;
    public int type4Count;

    /**
     * Passes straight through to the base adapter, with no change to the rows' data maps or the
     * section counts.
     */
    @Override
    public void removeRange(int start, int size) {
        super.removeRange(start, size);
    }

    /**
     * Wraps one adapter row. itemType is returned as the view type, extraData holds the row's
     * payload (a String-keyed HashMap for room rows), and visible controls whether the empty view
     * takes space. enabled starts as the adapter's showBottom.
     */
    public static class SpecialItem {
        public int     itemType;
        public Object  extraData;
        public boolean visible;
        public boolean enabled = true;

        /**
         * Stores the four values as given and does no checks, so a null extraData is allowed;
         * getKaiheiListItem and the click handlers test for it.
         */
        public SpecialItem(boolean enabled, int itemType, boolean visible, Object extraData) {
            this.enabled = enabled;
            this.itemType = itemType;
            this.visible = visible;
            this.extraData = extraData;
        }

        /**
         * Used for rows that carry no payload, such as the empty row (5) and the footer (17).
         * Those rows return null from getKaiheiListItem.
         */
        public SpecialItem(boolean enabled, int itemType, boolean visible) {
            this(enabled, itemType, visible, null);
        }
    }

    /**
     * Holds the raw source entries that rebuildItems turns into rows. setData swaps in a new list
     * rather than changing the old one, so the caller's list is never kept.
     */
    public List<KaiheiListItem> items2   = new ArrayList<>();
    /**
     * These map instances are put into every type 4 row's extraData. setData clears and refills
     * them in place, so rows that already exist see the new contents without a rebuild.
     */
    private HashMap<Long, FriendInfoModel>               onlineUsers = new HashMap<>();
    private HashMap<Long, FriendInfoModel>               followUsers = new HashMap<>();

    private final Context context;

    /**
     * teamKey selects the TeamListConfig that decides whether the footer row is added. tabId and
     * gameId are only sent with click analytics, showBottom seeds each row's enabled flag, and
     * roomItemScale is passed to every RoomItemHolder.
     */
    private String  teamKey   = "";
    private int    tabId = 0;
    private int    gameId;
    private boolean showBottom = true;
    private float roomItemScale;

    /**
     * Stored by setData; rebuildItems still adds the empty row whether it is true or false.
     */
    private boolean showEmptyHint = false;
    /**
     * Only stores the keys; no rows exist until setData or rebuildItems runs.
     */
    public TeamListAdapterV2(Context context, String teamKey, int tabId, int gameId) {
        this.context = context;
        this.teamKey = teamKey;
        this.tabId = tabId;
        this.gameId = gameId;
    }

    /**
     * Counts the rows whose extraData map holds a KaiheiListItem under "data". The empty row and
     * the footer are not counted, so three rooms plus the footer give 4 rows and a result of 3.
     * Each payload-less row also writes an error log through getKaiheiListItem.
     */
    public int getKaiheiItemCount() {
        int count = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (getKaiheiListItem(i) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Null or empty inputs give an empty source list and empty maps, which leads to a single
     * empty-view row. The maps are cleared rather than replaced because existing room rows keep
     * references to them.
     */
    public void setData(List<KaiheiListItem> items, HashMap<Long, FriendInfoModel> onlineList, HashMap<Long,
            FriendInfoModel>
                                followList, boolean showEmptyHint) {
        this.showEmptyHint = showEmptyHint;
        this.items2 = new ArrayList<>();
        if (items != null && items.size() > 0) {
            this.items2.addAll(items);
        }
        this.onlineUsers.clear();
        if (onlineList != null) {
            this.onlineUsers.putAll(onlineList);
        }
        this.followUsers.clear();
        if (followList != null) {
            this.followUsers.putAll(followList);
        }
        rebuildItems();
    }

    /**
     * Turns items2 into rows. Source type 0 becomes row type 4, carrying the online and follow
     * maps for follow detection on click. Source type 1 becomes type 16 when it has a battle game
     * id above zero, and type 14 otherwise. Entries of any other type are dropped. isBottom is
     * true only for the last source entry, even if that entry is dropped. For example, [type 0,
     * type 1 without battle info] gives [4 (isBottom false), 14 (isBottom true)], plus a trailing
     * 17 when the config allows it.
     */
    public void rebuildItems() {
        List<SpecialItem> items = new ArrayList<>();
        if (this.items2 != null && this.items2.size() > 0) {
            for (int i = 0; i < this.items2.size(); i++) {
                final KaiheiListItem item = this.items2.get(i);
                final boolean isBottom = i == this.items2.size() - 1;
                if (item.type == 0) {
                    items.add(new SpecialItem(this.showBottom, 4, true, new HashMap<String, Object>() {
                        {
                            put("data", item);
                            put("onlineList", onlineUsers);
                            put("followList", followUsers);
                            put("isBottom", isBottom);
                        }
                    }));
                } else if (item.type == 1) {
                    // Types 16 and 14 share the same holder and the same click handling; only the
                    // reported view type differs.
                    if (item.entertainmentRoomInfo != null && item.entertainmentRoomInfo.hasBattleRouteInfo()
                            && item.entertainmentRoomInfo.getBattleRouteInfo().getBattleGameId() > 0) {
                        items.add(new SpecialItem(this.showBottom, 16, true, new HashMap<String, Object>() {
                            {
                                put("data", item);
                                put("isBottom", isBottom);
                            }
                        }));
                    } else {
                        items.add(new SpecialItem(this.showBottom, 14, true, new HashMap<String, Object>() {
                            {
                                put("data", item);
                                put("isBottom", isBottom);
                            }
                        }));
                    }
                }
            }
            // The footer row (17), which tells the user that unmatched rooms are hidden, is added
            // only when rooms exist, the tab is not ONLY_CHAT_GAME, and the config is not set to
            // show all rooms.
            TeamListConfig listConfig = TeamListConfig.getInstance(teamKey);
            if (listConfig.getTabInfo().getTabType() != TeamListConfig.TabInfo.TabType.ONLY_CHAT_GAME
                    && !listConfig.isShowAllRooms()) {
                items.add(new SpecialItem(this.showBottom, 17, true));
            }
        } else {
            if (!showEmptyHint) {
            }
            // With no source entries, the list becomes exactly one empty-view row, so the
            // RecyclerView still has something to bind.
            items.add(new SpecialItem(this.showBottom, 5, true));
        }
        // Replaces all rows at once; the positions of earlier rows are not kept.
        setItems(items);
    }

    @Override
    public void setItem(int position, Object item) {
        if (item instanceof KaiheiListItem) {
            TeamListAdapterV2.SpecialItem item1 = (TeamListAdapterV2.SpecialItem) getItem(position);
            ((HashMap<String, Object>) item1.extraData).put("data", item);
            super.setItem(position, item1);
        } else if (item != null && item instanceof TeamListAdapterV2.SpecialItem) {
            super.setItem(position, item);
        } else {
            Logger.e("TeamListAdapterV2", "change errorDataType - " + position + " -- " + item);
        }
    }

    /**
     * Only the first type 6 row is notified, and the loop stops there; other rows are not rebound.
     */
    public void refreshVipItem() {
        if (items != null) {
            for (int i = 0; i < getItemCount(); i++) {
                if (((SpecialItem) getItem(i)).itemType == 6) {
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Only rows of types 7, 6, 8 and 15 are updated in place. Room rows take the new value only on
     * the next rebuildItems. Only rows whose enabled value actually differs are passed back
     * through setItem.
     */
    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                SpecialItem item = (SpecialItem) items.get(i);
                if (item.itemType == 7 || item.itemType == 6 || item.itemType == 8 || item.itemType == 15) {
                    if (item.enabled != showBottom) {
                        item.enabled = showBottom;
                        setItem(i, item);
                    }
                }
            }
        }
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 4:
            case 3:
            case 14:
            case 16:
                // All room-like types share one holder class, scaled by roomItemScale as read at
                // the time the holder is created.
                holder = new RoomItemHolder(context, parent).create(roomItemScale);
                break;
            case 1:
            case 2:
                holder = new GameEntranceHolder(context, parent).create(itemClickListener);
                break;
            case 8:
                holder = new StationBannerHolder(context).create();
                break;
            case 15:
                EventBannerHolder holder2 = new EventBannerHolder(context).create();
                holder = holder2;
                break;
            case 9:
                holder = new PlayerInfoHolder(context).create();
                break;
            // The empty row takes a height of 0 as well as GONE when its item is not visible, so a
            // hidden row leaves no gap. The texts are set again on every bind, so setEmptyTexts
            // takes effect at the next bind without rebuilding the holder.
            case 5:
                ListEmptyView emptyView = new ListEmptyView(context);
                emptyView.setId(R.id.empty_view);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new BaseViewHolder(emptyView) {
                    @Override
                    protected void bind(Object data, int position) {
                        bindItem((SpecialItem) data, position);
                    }

                    protected void bindItem(SpecialItem data, int position) {
                        int newVisibility = data.visible ? View.VISIBLE : View.GONE;
                        if (emptyView.getVisibility() != newVisibility) {
                            emptyView.setVisibility(data.visible ? View.VISIBLE : View.GONE);
                            emptyView.getLayoutParams().height = newVisibility == View.VISIBLE ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                            emptyView.setLayoutParams(emptyView.getLayoutParams());
                        }

                        emptyView.setBigText(emptyBigText);
                        emptyView.setSmallText(emptySmallText);
                    }

                    @Override
                    public void initView(View itemView) {
                        emptyView.setIcon(R.drawable.tongyong_queshengtu_duizhanlei);
                    }
                };
                break;
            case 6: //TYPE_VIP_ROOM
                holder = new VipRoomHolder(context).create();
                break;
            case 7:
                holder = new KaiheiGroupCreateHolder(context).create(itemClickListener);
                break;

            // This 35dp footer always shows the same fixed text. Its bindItem does nothing, so the
            // row's flags have no effect on it.
            case 17:
                TextView textView = new TextView(parent.getContext());
                textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (35 *
                        VitualDom.getDensity())));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                textView.setTextColor(ResUtils.getColor(R.color.color_7));
                textView.setText("已为你隐藏区服、段位不匹配的房间");
                holder = new BaseViewHolder(textView) {
                    TextView textView;

                    @Override
                    protected void bind(Object data, int position) {
                        bindItem((SpecialItem) data, position);
                    }

                    protected void bindItem(SpecialItem data, int position) {
                    }

                    @Override
                    public void initView(View itemView) {
                        textView = (TextView) itemView;
                    }
                };
                break;
            case 11: {
                // Inflates the network tips layout with no parent and then gives it RecyclerView
                // layout params. A tap on this row opens a help dialog in onItemClick.
                View view = LayoutInflater.from(context).inflate(R.layout.view_network_invalid_tips, null, false);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT));
                holder = new BaseViewHolder(view) {
                    @Override
                    protected void bind(Object data, int position) {
                        bindItem((SpecialItem) data, position);
                    }

                    protected void bindItem(SpecialItem data, int position) {
                    }

                    @Override
                    public void initView(View itemView) {
                    }
                };
                break;
            }
            // A blank spacer row whose height comes from the title bar dimension; it binds
            // nothing.
            case 10: {
                View view = new RelativeLayout(context);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context
                        .getResources().getDimensionPixelSize(R.dimen.titlebar_normal_lite_distance)));
                holder = new BaseViewHolder(view) {
                    @Override
                    protected void bind(Object data, int position) {
                        bindItem((SpecialItem) data, position);
                    }

                    protected void bindItem(SpecialItem data, int position) {
                    }

                    @Override
                    public void initView(View itemView) {
                    }
                };
                break;
            }
            // A blank spacer row 25dp tall, scaled by the screen density; it binds nothing.
            case 12: {
                View view = new RelativeLayout(context);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(25 *
                        VitualDom.getDensity())));
                holder = new BaseViewHolder(view) {
                    @Override
                    protected void bind(Object data, int position) {
                        bindItem((SpecialItem) data, position);
                    }

                    protected void bindItem(SpecialItem data, int position) {
                    }

                    @Override
                    public void initView(View itemView) {
                    }
                };
                break;
            }
            // Board game banner holder with no extra setup; this adapter sends no click handling
            // for type 13.
            case 13: {
                BoardGameBannerHolder boardgameHolder = new BoardGameBannerHolder(context).create();
                holder = boardgameHolder;
                break;
            }
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        super.bindItemViewHolder(holder, position);
        updateSectionCount(position);
    }

    // Counts the visible items of the same type directly above this position (hidden ones are skipped)
    private void updateSectionCount(int position) {
        // Positions outside the row list are ignored. For example, visible types [3, 3, hidden 3,
        // 3]: binding index 3 skips index 2, counts indexes 1 and 0, and stops at the first
        // visible row of another type. That gives count 2, so type3Count becomes max(3, its old
        // value).
        if (items != null && position >= 0 && position < items.size()) {
            SpecialItem item = (SpecialItem) items.get(position);
            if (item == null || !item.visible) {
                return;
            }
            int count = 0;
            for (int i = position - 1; i >= 0; i--) {
                SpecialItem tmp = (SpecialItem) items.get(i);
                if (tmp == null || !tmp.visible) {
                    continue;
                }
                if (tmp.itemType == item.itemType) {
                    count++;
                } else {
                    break;
                }
            }
            // Only types 3 and 4 are tracked; runs of any other type are worked out and then
            // thrown away.
            switch (item.itemType) {
                case 3: {
                    type3Count = Math.max(count + 1, type3Count);
                    break;
                }
                case 4: {
                    type4Count = Math.max(count + 1, type4Count);
                    break;
                }
            }
        }
    }

    /**
     * Sets type4Count to zero and recomputes it from one row. type3Count keeps its old maximum.
     */
    public void resetSectionCount(int position) {
        type4Count = 0;
        updateSectionCount(position);
    }

    /**
     * Returns the KaiheiListItem stored under "data", or null for rows without one. A position of
     * -1 is logged with a stack trace but still passed to the base getItem.
     */
    public KaiheiListItem getKaiheiListItem(int position) {
        if (position == -1) {
            Logger.e("TeamListAdapter", "getKaiheiListItem -1", new Exception("why"));
        }
        KaiheiListItem dataItem = null;
        Object specialItem = super.getItem(position);
        if (specialItem != null) {
            if (specialItem instanceof SpecialItem) {
                SpecialItem item = (SpecialItem) specialItem;
                if (item.extraData != null && item.extraData instanceof HashMap) {
                    Object data = ((HashMap) item.extraData).get("data");
                    if (data != null && data instanceof KaiheiListItem) {
                        dataItem = (KaiheiListItem) data;
                    }
                }
            } else {
                Logger.e("TeamListAdapterV2", "getKaiheiListItem not SpecialItem!!! - position = " + position + " " +
                        "-- " + specialItem);
            }
        } else {
            Logger.e("TeamListAdapterV2", "!!!getKaiheiListItem but null - " + position, new Exception());
        }
        return dataItem;
    }

    /**
     * Returns a value only for source type 0 entries, which are the rows built as type 4. All
     * other rows give null.
     */
    public Room.RoomInfo getRoomInfo(int position) {
        KaiheiListItem kaiheiItem = getKaiheiListItem(position);
        if (kaiheiItem != null && kaiheiItem.type == 0) {
            return kaiheiItem.roomInfo;
        }
        return null;
    }

    /**
     * Returns a value only for source type 1 entries, which are the rows built as type 14 or 16.
     * All other rows give null.
     */
    public Chat.EntertainmentRoomInfo getEntertainmentRoomInfo(int position) {
        KaiheiListItem kaiheiItem = getKaiheiListItem(position);
        if (kaiheiItem != null && kaiheiItem.type == 1) {
            return kaiheiItem.entertainmentRoomInfo;
        }
        return null;
    }

    /**
     * These are the default texts of the empty-view row, and setEmptyTexts can replace them.
     */
    String emptyBigText  = "没有七龙珠，神龙才不会帮你创建房间呢";
    String emptySmallText = "自己点击右上方创建房间试试？";

    public void setEmptyTexts(String emptyBigText, String emptySmallText) {
        this.emptyBigText = emptyBigText;
        this.emptySmallText = emptySmallText;
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        Object specialItem = getItem(position);
        if (specialItem instanceof SpecialItem) {
            type = ((SpecialItem) specialItem).itemType;
        } else {
            Logger.e("TeamListAdapterV2", "getItemViewTypeerror!!! - " + specialItem);
        }
        return type;
    }

    @Override
    public void onItemClick(Object data, int position, View itemView) {
        switch (getItemViewType(position)) {
            case 4:
            case 3:
                // A room counts as "follow" when any player's uid is a key in either the online
                // map or the follow map stored in the row. Otherwise it counts as "square". The
                // result is sent only as the type property of the kaiheiroom_click event.
                boolean isFollow = false;
                if (data != null && ((SpecialItem) data).extraData != null && ((SpecialItem) data).extraData instanceof
                        HashMap) {
                    Room.RoomInfo roomInfo = ((KaiheiListItem) ((HashMap) ((SpecialItem) data).extraData)
                            .get("data")).roomInfo;
                    if (roomInfo.getPlayerInfoListCount() > 0) {
                        HashMap<Long, FriendInfoModel> onlineUsers = (HashMap<Long, FriendInfoModel>) ((HashMap<String,
                                Object>) ((SpecialItem) data).extraData).get("onlineList");
                        HashMap<Long, FriendInfoModel> followUsers = (HashMap<Long, FriendInfoModel>) ((HashMap<String,
                                Object>) ((SpecialItem) data).extraData).get("followList");
                        for (Room.PlayerAllInfo playerAllInfo :
                                roomInfo.getPlayerInfoListList()) {
                            if (onlineUsers != null && onlineUsers.containsKey(playerAllInfo.getUid())) {
                                isFollow = true;
                                break;
                            }
                            if (followUsers != null && followUsers.containsKey(playerAllInfo.getUid())) {
                                isFollow = true;
                                break;
                            }
                        }
                    }

                    Properties pts = new Properties();
                    pts.put("mode", roomInfo.getGameMode());
                    pts.put("type", isFollow ? "follow" : "square");
                    MtaReporter.trackCustomEvent("kaiheiroom_click", pts);


                    // The group click event sends roomtype 1 for these rooms and the player count
                    // as roomnum. Entertainment rooms send roomtype 2.
                    final String roomTag = FlashStatusFactory.getRoomTag(roomInfo.getRouteInfo().getRoomId());
                    final int roomNum = roomInfo.getPlayerInfoListCount();
                    MtaReporter.trackCustomEvent("roomlist_group_roomclick", new Properties() {
                        {
                            put("tabid", tabId);
                            put("gameid", gameId);
                            put("roomtag", roomTag);
                            put("roomnum", roomNum);
                            put("roomtype", 1);
                        }
                    }, true);

                    // The join is attempted only when KaiheiMatchUtil allows it. The callback
                    // ignores its result, so failures are not shown here.
                    if (KaiheiMatchUtil.canJoinRoom(roomInfo)) {
                        KaiheiMatchUtil.joinRoom((BaseFragmentActivity) context,  6, 0L, 2, roomInfo.getRouteInfo(),
                                roomInfo.getGameMode(), new KaiheiMatchUtil.MatchCallback() {
                                    @Override
                                    public void onResult(int result, String error) {

                                    }
                                });
                    }
                } else {
                    Logger.e("TeamListAdapterv2", "onItemClick TYPE_ROOM_SQUARE error " + data);
                }
                break;
            case 6: //TYPE_VIP_ROOM
                ((BaseFragmentActivity) context).startFragment(new VipRoomFragment(), null, true, 1, true);
                break;
            case 14:
            case 16:
                if (data != null && ((SpecialItem) data).extraData != null && ((SpecialItem) data).extraData instanceof
                        HashMap) {
                    KaiheiListItem kaiheiItem = (KaiheiListItem) ((HashMap) ((SpecialItem) data).extraData).get("data");
                    // followed is read here but is not used in this handler.
                    boolean followed = kaiheiItem.isFollow;
                    Chat.EntertainmentRoomInfo entertainmentRoomInfo = kaiheiItem.entertainmentRoomInfo;
                    if (entertainmentRoomInfo != null) {
                        // While the game status is 1 or 2, the reported room count is the ready
                        // count; otherwise it is the online count. For example, status 2 with 3
                        // ready and 5 online reports 3.
                        final int roomNum = entertainmentRoomInfo.getGameStatus() == 2 || entertainmentRoomInfo
                                .getGameStatus
                                        () == 1 ? entertainmentRoomInfo.getReadyNum() : entertainmentRoomInfo.getOnlineNum();
                        final String roomTag = FlashStatusFactory.getRoomTag(entertainmentRoomInfo.getRoomId());
                        MtaReporter.trackCustomEvent("roomlist_group_roomclick", new Properties() {
                            {
                                put("tabid", tabId);
                                put("gameid", gameId);
                                put("roomtag", roomTag);
                                put("roomnum", roomNum);
                                put("roomtype", 2);
                            }
                        }, true);
                        // Uses the game id from the room's game route info, not the battle id that
                        // chose type 16.
                        KaiheiMatchUtil.enterEntertainmentRoom(entertainmentRoomInfo.getRoomId(), entertainmentRoomInfo.getGameRouteInfo().getGameId(), false,
                                Chat.EnterRoomPath.kEnterRoomFromList, (BaseFragmentActivity) context, null);
                    } else {
                        Logger.e("TeamListAdapterv2", "onItemClick entertainmentRoomInfo is null!!!  " + data);
                    }
                } else {
                    Logger.e("TeamListAdapterv2", "onItemClick TYPE_CHAT_GAME error " + data);
                }
                break;
            case 11:
                // This case assumes the adapter was built with an Activity context, because of the
                // cast.
                Activity activity = (Activity) context;
                if (activity != null) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_network_tips, null, false);
                    new CommonTipsDialog.Builder(activity).setTitle("如何设置").setContentView(view).create().show();
                }
                break;

        }
    }

    @Override
    public boolean onItemLongClick(Object data, int position, View itemView) {
        // Room management actions are only offered to GM accounts
        if (AccountManager.getInstance().isGmAccount()) {
            if (data != null && ((SpecialItem) data).extraData != null && ((SpecialItem) data).extraData instanceof HashMap)
            {
                KaiheiListItem kaiheiItem = (KaiheiListItem) ((HashMap) ((SpecialItem) data).extraData).get("data");
                // The sheet's item positions 0 and 1 match the ids of the two items added below,
                // and the switch in onItemClick depends on that order.
                if (kaiheiItem.type == 0) {
                    final Room.RoomInfo roomInfo = kaiheiItem.roomInfo;
                    ArrayList<AbstractActionSheetDialog.ActionSheetItem> list = new ArrayList<>();
                    list.add(new AbstractActionSheetDialog.ActionSheetItem("替换开黑房间口号",
                            AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 0));
                    list.add(new AbstractActionSheetDialog.ActionSheetItem("复制开黑房间",
                            AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 1));

                    new ActionSheetDialog.Builder().create(context,
                            list,
                            "", "", new AbstractActionSheetDialog.OnClickListener() {
                                @Override
                                public void onItemClick(int position, final AbstractActionSheetDialog.ActionSheetItem clickedItem) {
                                    switch (position) {
                                        case 0:
                                            // Replacing the slogan asks for confirmation first,
                                            // because the dialog warns that the old slogan cannot
                                            // be restored.
                                            new ApolloDialog.Builder(context).setTitle("确定替换开黑房间口号吗?").setMessage
                                                    ("口号替换后，无法恢复，请谨慎操作").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Room.UpdateSologanReq.Builder request = Room.UpdateSologanReq.newBuilder();
                                                    // The request always sets the same fixed slogan
                                                    // text, whatever the room's current slogan is.
                                                    request.setRoomSologan("嗨，一起开黑吧！");
                                                    RoomProtocolUtil.gmUpdateRoomSologan
                                                            (roomInfo.getRouteInfo(), request.build(), new IResultListener<GmUpdateRoomSologanRequestBase.ResponseInfo>() {
                                                                @Override
                                                                public void onSuccess(GmUpdateRoomSologanRequestBase.ResponseInfo
                                                                                              result) {

                                                                    // On success an event is posted so listeners can
                                                                    // refresh this room's data; errors show a toast.
                                                                    EventBus.getDefault().post(new KaiheiRoomEvent(roomInfo.getRouteInfo(),
                                                                            KaiheiRoomEvent.EventType.ROOM_INFO_CHANGE));
                                                                }

                                                                @Override
                                                                public void onError(int errorCode, String errorMsg) {
                                                                    // On failure only a toast with the error code is
                                                                    // shown; no event is posted, so listeners keep the
                                                                    // old room data.
                                                                    CustomToastView.showToastView("替换开黑房间口号失败:" + errorCode);
                                                                }
                                                            });
                                                }
                                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).create().show();
                                            break;
                                        case 1:
                                            // Builds a query-style string from the route info. For
                                            // example, room 12345 on server 7 gives
                                            // "roomId=12345&serverId=7", which is copied and
                                            // echoed in a toast.
                                            SpannableStringBuilder builder = new SpannableStringBuilder();
                                            builder.append("roomId=");
                                            builder.append(String.valueOf(roomInfo.getRouteInfo().getRoomId())).append("&");
                                            builder.append("serverId=");
                                            builder.append(String.valueOf(roomInfo.getRouteInfo().getServerId()));
                                            Utils
                                                    .copyToClipBoard(builder);
                                            CustomToastView.showToastView("已复制:" + builder);
                                            break;
                                    }
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            }).show();
                } else if (kaiheiItem.type == 1) {
                    Chat.EntertainmentRoomInfo roomInfo = kaiheiItem.entertainmentRoomInfo;
                    // Passes the adapter position along so the entertainment handler can refer to
                    // the row.
                    KaiheiEntertainmentFragment.onRoomLongClick(context, roomInfo, position);
                }
            }
            return false;
        }

        return false;
    }

    /**
     * This listener is passed to GameEntranceHolder and KaiheiGroupCreateHolder when those holders
     * are created.
     */
    private View.OnClickListener itemClickListener = null;
}
