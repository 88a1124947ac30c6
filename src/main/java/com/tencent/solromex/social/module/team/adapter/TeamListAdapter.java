/*
 * Turns a list of room holders into typed rows for a RecyclerView. setData copies the rooms and
 * the online and follow maps, then buildItems wraps each room in a SpecialItem whose itemType is
 * also its view type, adds a quick-entry row and a footer or empty row where they apply, and hands
 * the row list to BaseSimpleAdapter. createItemViewHolder maps each type code to a holder built by
 * a factory, and bindItemViewHolder also updates the run counters chatGameCount and
 * roomSquareCount. Room rows keep their RoomInfoHolder under the "data" key of a HashMap, which
 * getKaiheiItem, setItem and the click handlers all read; clicks report analytics and join the
 * room, and long clicks give GM accounts an action sheet.
 */
package com.tencent.solromex.social.module.team.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.GmUpdateRoomSologanRequest;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.news.base.BaseSimpleAdapter;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.entertainment.KaiheiEntertainmentFragment;
import com.tencent.solromex.social.module.team.entry.BannerImageFactory;
import com.tencent.solromex.social.module.team.entry.DashenRoomEntryFactory;
import com.tencent.solromex.social.module.team.entry.EntranceHeaderFactory;
import com.tencent.solromex.social.module.team.entry.KaiheiSquareEntryFactory;
import com.tencent.solromex.social.module.team.entry.MatchButtonFactory;
import com.tencent.solromex.social.module.team.entry.RecentKaiheiFactory;
import com.tencent.solromex.social.module.team.entry.RoomCardFactory;
import com.tencent.solromex.social.module.team.entry.SmobaQuickEntryFactory;
import com.tencent.solromex.social.module.team.entry.TeamBannerFactory;
import com.tencent.solromex.social.module.team.roomlist.KaiheiListManager;
import com.tencent.solromex.social.module.team.roomlist.RoomInfoHolder;
import com.tencent.solromex.social.module.team.room.RoomVHHelper;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Chat;
import solromex.Room;
import solromex.RoomProxy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Rows live in the base class's items list as SpecialItem objects, while the raw room list is kept
 * separately in items2 so buildItems can rebuild every row from it at any time.
 */
public class TeamListAdapter extends BaseSimpleAdapter {
    private final Context context;
    /**
     * Holds the last room list passed to setData; buildItems reads only this list, so changing it
     * without calling buildItems leaves the rows as they were.
     */
    public List<RoomInfoHolder> items2 = new ArrayList<>();
    /**
     * Zero-based position for the quick-entry row, computed once when the class loads from a
     * one-based config value; for example a config value of 3 gives index 2, while a value of 0
     * gives -1, which makes buildItems append the row at the end instead.
     */
    private static final int smobaQuickIndex = ConfigUtil.getSmobaQuickRoomSecondPage() - 1;
    private int gameId;
    /**
     * Together with gameId this decides whether the quick-entry row is shown, and it is sent as
     * tabid in the list click reports.
     */
    private int tabId = 0;
    /**
     * Chooses between the game-page and the list analytics events on click, and picks the
     * enter-room path passed when joining an entertainment room.
     */
    private boolean fromGamePage;
    /**
     * Copied into the enabled flag of each row that buildItems creates; setFollowEnabled also
     * pushes it into rows of types 6, 7, 8 and 15 already in the list.
     */
    private boolean followEnabled = true;
    /**
     * When there are no rooms and no quick-entry row, the empty-state row is added only once this
     * is true, so a list that has not finished loading shows no rows at all.
     */
    private boolean loaded = false;
    /**
     * Passed to the holders built for types 1, 2 and 7.
     */
    private View.OnClickListener clickListener = null;
    /**
     * Default empty-state texts; the empty row reads them on every bind, so setEmptyText takes
     * effect on the next bind.
     */
    String emptyBigText = "没有七龙珠，神龙才不会帮你创建房间呢";
    String emptySmallText = "自己点击右上方创建房间试试？";
    /**
     * Largest run lengths seen by updateDividerCount: type 3 rows feed chatGameCount and type 4
     * rows feed roomSquareCount, and both only grow except through resetSquareCount.
     */
    public int chatGameCount = 0;
    public int roomSquareCount = 0;
    /**
     * These two map objects are never replaced here; each type 4 row's data map holds a reference
     * to them, so refilling them in setData changes what every such row sees.
     */
    private HashMap<Long, FriendInfoModel> onlineMap = new HashMap<>();
    private HashMap<Long, FriendInfoModel> followMap = new HashMap<>();
    /**
     * Key for the KaiheiListManager instance whose filter and paging state decide whether the
     * footer row is added.
     */
    private String tag = "";

    /**
     * Counts rows that carry a RoomInfoHolder by calling getKaiheiItem for each position;
     * quick-entry, footer and empty rows return null there and are not counted.
     */
    public int countKaiheiItems() {
        int count = 0;
        for (int i = 0; i < getItemCount(); i++) {
            RoomInfoHolder item = getKaiheiItem(i);
            if (item != null) {
                count++;
            }
        }
        return count;
    }

    public TeamListAdapter(Context context, String tag, int tabId, int gameId, boolean fromGamePage) {
        this.context = context;
        this.tag = tag;
        this.tabId = tabId;
        this.gameId = gameId;
        this.fromGamePage = fromGamePage;
    }

    /**
     * Replaces the room list and refills both friend maps, treating null or empty arguments as
     * empty, then rebuilds all rows; isLoaded is stored first because the empty-state choice in
     * buildItems reads it.
     */
    public void setData(List<RoomInfoHolder> data, HashMap<Long, FriendInfoModel> online, HashMap<Long,
            FriendInfoModel> follow, boolean isLoaded) {
        loaded = isLoaded;
        // A fresh list object is created rather than the old one cleared, so a reference taken
        // earlier from items2 keeps its old contents.
        items2 = new ArrayList<>();
        if (data != null && data.size() > 0) {
            items2.addAll(data);
        }
        onlineMap.clear();
        if (online != null) {
            onlineMap.putAll(online);
        }
        followMap.clear();
        if (follow != null) {
            followMap.putAll(follow);
        }
        buildItems();
    }

    /**
     * Each room becomes one row: roomType 0 gives type 4 with the friend maps, and roomType 1
     * gives type 16 or 14; rooms with any other roomType get no row. isBottom is true only for the
     * last room in items2.
     */
    public void buildItems() {
        List<SpecialItem> newLists = new ArrayList<>();

        if (items2 != null && items2.size() > 0) {
            for (int i = 0; i < items2.size(); i++) {
                final RoomInfoHolder holder = items2.get(i);
                final boolean isBottom = (i == items2.size() - 1);
                if (holder.roomType == 0) {
                    newLists.add(new SpecialItem(followEnabled, 4, true, new HashMap<String, Object>
                            () {
                        {
                            put("data", holder);
                            put("onlineList", onlineMap);
                            put("followList", followMap);
                            put("isBottom", isBottom);
                        }
                    }));
                } else if (holder.roomType == 1) {
                    // Type 16 is used only when the entertainment room has a battle route with a
                    // battle game id above 0; a missing route or an id of 0 or below gives type
                    // 14.
                    if (holder.entertainmentRoom != null && holder.entertainmentRoom.hasBattleRouteInfo() && holder.entertainmentRoom.getBattleRouteInfo().getBattleGameId() > 0) {
                        newLists.add(new SpecialItem(followEnabled, 16, true, new HashMap<String,
                                Object>() {
                            {
                                put("data", holder);
                                put("isBottom", isBottom);
                            }
                        }));
                    } else {
                        newLists.add(new SpecialItem(followEnabled, 14, true, new HashMap<String, Object>
                                () {
                            {
                                put("data", holder);
                                put("isBottom", isBottom);
                            }
                        }));
                    }
                }
            }

            if (isCreateTipVisible()) {
                //插入快速开黑入口
                SpecialItem createTipItem = new SpecialItem(followEnabled, 18, true, new HashMap());
                // Example: with smobaQuickIndex 2 and five rooms, the quick-entry row becomes the
                // third row; with only one room the size check fails and the row is appended after
                // that room.
                if ((smobaQuickIndex >= 0) && items2.size() >= smobaQuickIndex) {
                    newLists.add(smobaQuickIndex, createTipItem);
                } else {
                    newLists.add(createTipItem);
                }
            }
            // The footer tip row, type 17, is added only when the manager is not limited to chat
            // games and reports no more rooms to load, so it appears at the very end once paging
            // has finished.
            KaiheiListManager manager = KaiheiListManager.getInstance(tag);
            if (manager.getGameFilter().getFilterMode() !=
                    KaiheiListManager.GameFilter.FilterMode.ONLY_CHAT_GAME
                    && !manager.hasMoreRooms()) {
                newLists.add(new SpecialItem(followEnabled, 17, true));
            }
        } else {
            // With no rooms, the quick-entry row alone is shown when it applies; otherwise the
            // empty-state row appears only after loading has finished.
            if (isCreateTipVisible()) {
                SpecialItem item = new SpecialItem(followEnabled, 18, true, new HashMap());
                newLists.add(item);
            } else {
                if (loaded) {
                    newLists.add(new SpecialItem(followEnabled, 5, true));
                }
            }
        }
        // This calls the base class's single-list overload, not the four-argument setData above,
        // so there is no recursion.
        setData(newLists);
    }

    /**
     * 是否需要显示创建房间提示项
     */
    private boolean isCreateTipVisible() {
        // Tab 0 always shows the row and tab 1 shows it only for game id 101; every other tab and
        // game returns false.
        if (this.tabId == 0) {
            return true;
        } else if (this.tabId == 1) {
            if (gameId == 101) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts either a whole SpecialItem or a bare RoomInfoHolder. A holder is written into the
     * "data" key of the existing row's map at that position, so the row keeps its type, flags and
     * other keys, and that same row object is passed on. Anything else, including null, is logged
     * and dropped. For a holder, the position must already hold a SpecialItem whose data is a
     * HashMap, since both casts are unchecked.
     */
    @Override
    public void setItem(int position, Object item) {
        if (item instanceof RoomInfoHolder) {
            SpecialItem item1 = (SpecialItem) getItem(position);
            HashMap map = (HashMap) item1.data;
            map.put("data", item);

            item = item1;

            super.setItem(position, item);
        } else {
            if (item == null || !(item instanceof SpecialItem)) {
                Logger.e("TeamListAdapterV2", "change errorDataType - " + position + " -- " + item);
                return;
            }
            super.setItem(position, item);
        }

    }

    @Override
    public void removeRange(int positionStart, int itemCount) {
        super.removeRange(positionStart, itemCount);
    }

    /**
     * 更新动态的加载项
     */
    public void refreshLoadingItem() {
        // Only the first row of type 6 is refreshed before the loop stops; every row is cast to
        // SpecialItem, so the list must contain nothing else.
        if (items == null) {
            return;
        }
        for (int i = 0; i < getItemCount(); i++) {
            SpecialItem item = (SpecialItem) getItem(i);
            if (item.itemType == 6) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * The field is updated first so that rows built later also pick it up; only rows whose flag
     * actually differs are written back through setItem.
     */
    public void setFollowEnabled(boolean followEnabled) {
        this.followEnabled = followEnabled;
        if (items == null) {
            return;
        }
        for (int index = 0; index < items.size(); index++) {
            SpecialItem data = (SpecialItem) items.get(index);
            if (data.itemType == 7 || data.itemType == 6
                    || data.itemType == 8 || data.itemType == 15) {
                if (data.enabled != followEnabled) {
                    data.enabled = followEnabled;
                    setItem(index, data);
                }
            }
        }
    }

    /**
     * Maps each itemType code to a holder; a type code with no case returns null. In the layout
     * params, -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
     */
    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case 1:
            case 2:
                holder = new KaiheiSquareEntryFactory(context, parent).createHolder(clickListener);
                break;
            case 3:
            case 4:
            case 14:
            case 16:
                // Types 3, 4, 14 and 16 all share the card holder from RoomCardFactory.
                holder = new RoomCardFactory(context, parent).createView();
                break;
            case 5:
                final ListEmptyView emptyView = new ListEmptyView(context);
                emptyView.setId(R.id.empty_view);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                holder = new BaseViewHolder(emptyView) {
                    @Override
                    protected void bind(Object obj, int pos) {
                        bindEmptyView((SpecialItem) obj, pos);
                    }

                    protected void bindEmptyView(SpecialItem data, int pos) {
                        // A hidden empty row gets height 0 as well as GONE so it takes no space;
                        // its layout params are reset only when the visibility changes, which
                        // avoids asking for a new layout on every bind.
                        int visible = data.visible ? View.VISIBLE : View.GONE;
                        if (emptyView.getVisibility() != visible) {
                            emptyView.setVisibility(data.visible ? View.VISIBLE : View.GONE);
                            emptyView.getLayoutParams().height = (visible == View.VISIBLE ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
                            emptyView.setLayoutParams(emptyView.getLayoutParams());
                        }
                        // The texts are set on every bind, so a change made through setEmptyText
                        // shows the next time this row binds.
                        emptyView.setBigText(emptyBigText);
                        emptyView.setSmallText(emptySmallText);
                    }

                    @Override
                    public void initView(View parent) {
                        emptyView.setIcon(R.drawable.tongyong_queshengtu_duizhanlei);
                    }
                };
                break;
            case 6:
                holder = new TeamBannerFactory(context).createView();
                break;
            case 7:
                holder = new MatchButtonFactory(context).createView(clickListener);
                break;
            case 8:
                holder = new RecentKaiheiFactory(context).createView();
                break;
            case 9:
                holder = new DashenRoomEntryFactory(context).createHolder();
                break;
            case 10:
                // A blank row as tall as the title bar dimension.
                RelativeLayout view = new RelativeLayout(context);
                view.setLayoutParams(new RecyclerView.LayoutParams(-1, context.getResources().getDimensionPixelSize
                        (R.dimen.titlebar_normal_lite_distance)));
                holder = new BaseViewHolder(view) {
                    @Override
                    protected void bind(Object data, int position) {
                        bindEmptyRow((SpecialItem) data, position);
                    }

                    @Override
                    public void initView(View parent) {

                    }

                    protected void bindEmptyRow(SpecialItem data, int position) {
                    }
                };
                break;
            case 12:
                RelativeLayout spacerView = new RelativeLayout(context);
                // A blank spacer 25dp tall, converted to pixels with the density from VitualDom.
                spacerView.setLayoutParams(new RecyclerView.LayoutParams(-1, (int) (25 * VitualDom.getDensity())));
                holder = new BaseViewHolder(spacerView) {
                    @Override
                    protected void bind(Object data, int position) {
                        bindEmptyRow((SpecialItem) data, position);
                    }

                    @Override
                    public void initView(View parent) {

                    }

                    protected void bindEmptyRow(SpecialItem data, int position) {
                    }
                };
                break;
            case 13:
                holder = new EntranceHeaderFactory(context).createView();
                break;
            case 15:
                holder = new BannerImageFactory(context).createView();
                break;
            case 17:
                TextView tipView = new TextView(parent.getContext());
                tipView.setLayoutParams(new RecyclerView.LayoutParams(-1, (int) (35 * VitualDom.getDensity())));
                tipView.setGravity(Gravity.CENTER);
                tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tipView.setTextColor(ResUtils.getColor(R.color.color_7));
                tipView.setText("已为你隐藏区服、段位不匹配的房间");
                holder = new BaseViewHolder(tipView) {
                    @Override
                    protected void bind(Object data, int position) {
                        bindTip((SpecialItem) data, position);
                    }

                    TextView tipView;

                    @Override
                    public void initView(View parent) {
                        tipView = (TextView) parent;
                    }

                    protected void bindTip(SpecialItem data, int position) {
                    }
                };

                break;
            case 18:
                holder = new SmobaQuickEntryFactory(context).createHolder();
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        // After the base binding, each bind also recomputes the run counters for this position, so
        // the counters reflect only rows that have been bound.
        super.bindItemViewHolder(holder, position);
        updateDividerCount(position);
    }

    /**
     * Walks upward from the given position over visible rows, skipping hidden ones without ending
     * the run, and stops at the first visible row of a different type; the run length plus one is
     * then merged into a counter with max.
     */
    private void updateDividerCount(int cnt) {
        if (items != null && cnt >= 0 && cnt < items.size()) {
            SpecialItem item = (SpecialItem) items.get(cnt);
            if (null != item && item.visible) {
                int room_count = 0;
                int chat_count = 0;
                // count the visible items of the same type directly above this one
                for (int i = cnt - 1; i >= 0; i--) {
                    SpecialItem item2 = (SpecialItem) items.get(i);
                    if (null != item2 && item2.visible) {
                        if (item2.itemType == item.itemType) {
                            // A type 4 run goes to chat_count and a run of any other type goes to
                            // room_count; only types 3 and 4 then update a counter.
                            if (item2.itemType == 4) {
                                chat_count++;
                            } else {
                                room_count++;
                            }
                        } else {
                            break;
                        }
                    }
                }

                switch (item.itemType) {
                    case 3:
                        // Type 3 rows raise chatGameCount; because of max, a shorter run never
                        // lowers it.
                        chatGameCount = Math.max(room_count + 1, chatGameCount);
                        break;
                    case 4:
                        // Example: binding position 3 when positions 0 to 2 are visible type 4
                        // rows gives chat_count 3, so roomSquareCount becomes at least 4.
                        roomSquareCount = Math.max(chat_count + 1, roomSquareCount);
                        break;
                }
            }
        }
    }

    /**
     * Zeroes roomSquareCount and recomputes it from one row position only; the argument is a
     * position, not a count, and chatGameCount is left unchanged.
     */
    public void resetSquareCount(int count) {
        roomSquareCount = 0;
        updateDividerCount(count);
    }

    /**
     * 获取开黑房间信息
     * 支持RoomType为开黑和语音俩种
     */
    public RoomInfoHolder getKaiheiItem(int position) {
        // Position -1 is logged with a stack trace but is still passed on to the base lookup.
        if (position == -1) {
            Logger.e("TeamListAdapter", "getKaiheiListItem -1", new Exception("why"));
        }
        // Returns the RoomInfoHolder stored under "data" in the row's map. Rows with null data,
        // such as the footer and empty rows, and maps without a holder, such as the quick-entry
        // row, return null without logging; a missing row or a row of another class is logged.
        Object item = super.getItem(position);
        if (item == null) {
            Logger.e("TeamListAdapterV2", "!!!getKaiheiListItem but null - " + position, new Exception());
            return null;
        } else if (item instanceof SpecialItem) {
            SpecialItem item1 = (SpecialItem) item;
            if (item1.data != null && item1.data instanceof HashMap) {
                Object data = ((HashMap) item1.data).get("data");
                if (data != null && data instanceof RoomInfoHolder) {
                    return (RoomInfoHolder) data;
                }
            }
        } else {
            Logger.e("TeamListAdapterV2", "getKaiheiListItem not SpecialItem!!! - " + "position = " + position + " -- "
                    + item);
        }
        return null;
    }

    /**
     * 获取开黑房间信息
     * 仅支持RoomType为开黑的房间
     */
    public RoomProxy.SmobaRoomInfo getSmobaRoomInfo(int position) {
        // Narrows getKaiheiItem to roomType 0; entertainment rooms and rows without a room give
        // null.
        RoomInfoHolder kaiheiItem = getKaiheiItem(position);
        if (kaiheiItem != null
                && kaiheiItem.roomType == 0) {
            return kaiheiItem.smobaRoom;
        }
        return null;
    }

    /**
     * 获取语音房间信息
     * 仅支持RoomType为语音的房间
     */
    public Chat.EntertainmentRoomInfo getEntertainmentRoomInfo(int position) {
        // The same lookup, limited to roomType 1 rooms.
        RoomInfoHolder kaiheiItem = getKaiheiItem(position);
        if (kaiheiItem != null
                && kaiheiItem.roomType == 1) {
            return kaiheiItem.entertainmentRoom;
        }
        return null;
    }

    /**
     * Only stores the texts; they reach the screen when the empty row is bound again.
     */
    public void setEmptyText(String empty, String hint) {
        this.emptyBigText = empty;
        this.emptySmallText = hint;
    }


    @Override
    public int getItemViewType(int position) {
        // The row's itemType is used as the view type, so createItemViewHolder must handle every
        // type that buildItems or setItem can place in the list; other objects keep the base
        // class's type and are logged.
        int itemType = super.getItemViewType(position);
        Object item = getItem(position);
        if (item instanceof SpecialItem) {
            itemType = ((SpecialItem) item).itemType;
        } else {
            Logger.e("TeamListAdapterV2", "getItemViewTypeerror!!! - " + item);
        }
        return itemType;
    }

    @Override
    public void onItemClick(Object data, int position, View v) {
        // The view type is read again from the position rather than from data, so both must refer
        // to the same row.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 14:
            case 16: {//开黑房间&语音房间
                if (data != null) {
                    SpecialItem item = (SpecialItem) data;
                    if (item.data != null && (item.data instanceof HashMap)) {
                        final RoomInfoHolder holder = (RoomInfoHolder) ((HashMap) item.data).get("data");
                        boolean isCheckable = holder.checked;
                        final Chat.EntertainmentRoomInfo entertainmentRoomInfo = holder.entertainmentRoom;
                        if (entertainmentRoomInfo != null) {
                            // 游戏开始/准备的显示准备人数
                            // 没开始的显示在线人数
                            boolean isPlaying = entertainmentRoomInfo.getGameStatus() == 2
                                    || entertainmentRoomInfo.getGameStatus() == 1;

                            final int currentNum = isPlaying ? entertainmentRoomInfo.getReadyNum() : entertainmentRoomInfo.getOnlineNum();
                            final String roomTag = RoomVHHelper.getRoomTagTextByRoom(entertainmentRoomInfo.getRoomId());
                            boolean isAnchor = entertainmentRoomInfo.getNewUserOpeRoom() == 1;
                            // Global state set before joining: the anchor manager's current uid
                            // becomes this room id when getNewUserOpeRoom is 1 and is reset to 0
                            // otherwise, so joining a room of any other kind clears it.
                            AnchorRoomManager.getInstance().currentAnchorUid = isAnchor ? entertainmentRoomInfo.getRoomId() : 0L;

                            // prefer the battle game id, fall back to the game route's id
                            int routeGameId = entertainmentRoomInfo.hasBattleRouteInfo() ? entertainmentRoomInfo.getBattleRouteInfo().getBattleGameId() : 0;
                            // For example, with no battle route and a game route whose id is 7,
                            // routeGameId becomes 7; this value only decides the movie-room
                            // report, while the join below reads the game route id directly.
                            if (routeGameId == 0 && entertainmentRoomInfo.hasGameRouteInfo()) {
                                routeGameId = entertainmentRoomInfo.getGameRouteInfo().getGameId();
                            }
                            if (ConfigUtil.isGameId30002(routeGameId)) {
                                MtaReporter.trackCustomEvent("movieroom_click", new Properties() {
                                    {
                                        put("roomid", entertainmentRoomInfo.getRoomId());
                                    }
                                }, true);
                            }

                            // Each click sends exactly one of these two events: the game-page
                            // event without tabid or roomtype, or the list event with roomtype 2
                            // for entertainment rooms.
                            if (fromGamePage) {
                                MtaReporter.trackCustomEvent("joinroom_via_gamepage", new Properties() {
                                    {
                                        put("gameid", gameId);
                                        put("roomtag", roomTag);
                                        put("roomnum", currentNum);
                                    }
                                }, true);
                            } else {
                                MtaReporter.trackCustomEvent("roomlist_group_roomclick", new Properties() {
                                    {
                                        put("tabid", tabId);
                                        put("gameid", gameId);
                                        put("roomtag", roomTag);
                                        put("roomnum", currentNum);
                                        put("roomtype", 2);
                                    }
                                }, true);
                            }
                            // The context must be a BaseFragmentActivity because of this cast; the
                            // enter path depends on whether the list sits on the game page.
                            RoomUtils.joinAnchorRoomWithCallback(entertainmentRoomInfo.getRoomId(), entertainmentRoomInfo.getGameRouteInfo().getGameId(), false, fromGamePage ?
                                    Chat.EnterRoomPath.kEnterRoomFromGameHomePage : Chat.EnterRoomPath.kEnterRoomFromList, (BaseFragmentActivity) context, null);
                        } else {
                            Logger.e("TeamListAdapterv2", "onItemClick entertainmentRoomInfo is null!!!  " + data);
                        }
                    } else {
                        Logger.e("TeamListAdapterv2", "onItemClick TYPE_CHAT_GAME error " + data);
                    }
                } else {
                    Logger.e("TeamListAdapterv2", "onItemClick TYPE_CHAT_GAME error " + data);
                }
                break;
            }
            case 3:
            case 4: {//房间广场
                if (data != null) {
                    SpecialItem item = (SpecialItem) data;
                    if (item.data != null && (item.data instanceof HashMap)) {

                        // If the holder or its room is missing, the click ends with only a log
                        // entry, so nothing is reported or joined.
                        final RoomInfoHolder holder = (RoomInfoHolder) ((HashMap) item.data).get("data");
                        if (holder == null) {
                            Logger.e("TeamListAdapterv2", "onItemClick TYPE_ROOM_SQUARE error " + data);
                            return;
                        }
                        final RoomProxy.SmobaRoomInfo smobaRoomInfo = holder.smobaRoom;
                        if (smobaRoomInfo == null) {
                            Logger.e("TeamListAdapterv2", "onItemClick TYPE_ROOM_SQUARE error " + data);
                            return;
                        }
                        // A room counts as followed when its following uid list is non-empty; this
                        // only changes the reported type value.
                        boolean isFollowing = smobaRoomInfo.getFollowingUidListCount() > 0;

                        final int currentNum = smobaRoomInfo.getPlayerNum();
                        Properties properties = new Properties();
                        // The game-page case sends one event, while the list case sends
                        // kaiheiroom_click and also the shared list event with roomtype 1.
                        if (fromGamePage) {
                            properties.put("gameid", gameId);
                            properties.put("mode", smobaRoomInfo.getGameMode());
                            properties.put("type", isFollowing ? "follow" : "square");
                            MtaReporter.trackCustomEvent("joinroom_via_gamepage", properties);
                        } else {
                            properties.put("mode", smobaRoomInfo.getGameMode());
                            properties.put("type", isFollowing ? "follow" : "square");
                            MtaReporter.trackCustomEvent("kaiheiroom_click", properties);
                            final String roomTag = RoomVHHelper.getRoomTagTextByRoom(smobaRoomInfo.getRouteInfo().getRoomId());
                            MtaReporter.trackCustomEvent("roomlist_group_roomclick", new Properties() {
                                {
                                    put("tabid", tabId);
                                    put("gameid", gameId);
                                    put("roomtag", roomTag);
                                    put("roomnum", currentNum);
                                    put("roomtype", 1);
                                }
                            }, true);
                        }

                        // Joining is gated by canJoinSmobaRoom; the analytics above are sent even
                        // when that check returns false.
                        if (RoomUtils.canJoinSmobaRoom(smobaRoomInfo)) {
                            RoomUtils.joinSmobaInviteDefault((BaseFragmentActivity) context, 6,
                                    0L, smobaRoomInfo.getHostUid(), 2, smobaRoomInfo.getRouteInfo(),
                                    smobaRoomInfo.getGameMode(), new RoomUtils.RequestErrorListener() {
                                        @Override
                                        public void onRequestError(int errorCode, String errString) {
                                        }
                                    });
                        }
                    } else {
                        Logger.e("TeamListAdapterv2", "onItemClick TYPE_ROOM_SQUARE error " + data);
                    }
                } else {
                    Logger.e("TeamListAdapterv2", "onItemClick TYPE_ROOM_SQUARE error " + data);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Long clicks act only for GM accounts and always return false, whatever the row; rows whose
     * data is not a map are ignored.
     */
    @Override
    public boolean onItemLongClick(Object data, int position, View v) {
        if (AccountManager.getInstance().isGm()) {
            if (data != null) {
                SpecialItem item = (SpecialItem) data;
                if (item.data != null && item.data instanceof HashMap) {
                    final RoomInfoHolder holder = (RoomInfoHolder) ((HashMap) item.data).get("data");
                    // Rows without a holder, such as the quick entry, do nothing. roomType 0 opens
                    // the local action sheet, and roomType 1 defers to KaiheiEntertainmentFragment.
                    if (holder == null) {
                        return false;
                    }
                    if (holder.roomType == 0) {
                        final RoomProxy.SmobaRoomInfo roomInfo = holder.smobaRoom;
                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> items = new ArrayList<>();
                        // The slogan item needs access level 2, while copying the room ID is
                        // offered to every GM account.
                        if (AccountManager.getInstance().hasAccessLevel(2)) {
                            items.add(new AbstractActionSheetDialog.ActionSheetItem("替换开黑房间口号", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE
                                    .GREEN, 0));
                        }
                        items.add(new AbstractActionSheetDialog.ActionSheetItem("复制开黑房间ID", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 1));

                        ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder();
                        // The items are created with tags 0 and 1, the same values the callback
                        // below switches on.
                        builder.create(context, items, "", "", new AbstractActionSheetDialog.OnClickListener() {
                            @Override
                            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                switch (index) {
                                    case 0:
                                        // Replacing the slogan first asks for confirmation; only
                                        // the positive button sends the request, and it always
                                        // sends the same fixed slogan.
                                        ApolloDialog.Builder builder = new ApolloDialog.Builder(context);
                                        builder.setTitle("确定替换开黑房间口号吗?");
                                        builder.setMessage("口号替换后，无法恢复，请谨慎操作");
                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Room.UpdateSologanReq.Builder builder = Room.UpdateSologanReq.newBuilder();
                                                builder.setRoomSologan("嗨，一起开黑吧！");
                                                // On success an event carrying this room's route and
                                                // ROOM_INFO_CHANGE is posted on the default
                                                // EventBus, so subscribers learn that the room's
                                                // info changed.
                                                RoomProtocolUtil.GmUpdateRoomSologan(roomInfo.getRouteInfo(), builder.build(), new IResultListener() {
                                                    @Override
                                                    public void onSuccess(Object response) {
                                                        GmUpdateRoomSologanRequest.ResponseInfo info = (GmUpdateRoomSologanRequest
                                                                .ResponseInfo)
                                                                response;
                                                        handleSologanUpdated(info);
                                                    }

                                                    @Override
                                                    public void onError(int errorCode, String errorMsg) {

                                                    }

                                                    public void handleSologanUpdated(GmUpdateRoomSologanRequest.
                                                            ResponseInfo info) {
                                                        EventBus.getDefault().post(new KaiheiRoomEvent(roomInfo
                                                                .getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_INFO_CHANGE));
                                                    }
                                                });
                                            }
                                        });

                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();

                                        break;
                                    case 1:
                                        // Builds a string such as roomId=123&serverId=45 from the
                                        // route info, copies it to the clipboard and shows the
                                        // same text in a toast.
                                        SpannableStringBuilder info = new SpannableStringBuilder();
                                        info.append("roomId=");
                                        info.append(String.valueOf(roomInfo.getRouteInfo().getRoomId())).append("&");
                                        info.append("serverId=");
                                        info.append(String.valueOf(roomInfo.getRouteInfo().getServerId()));
                                        Utils.copyToClipBoard(info);
                                        CustomToastView.showToastView("已复制:" + info);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).show();
                    } else if (holder.roomType == 1) {
                        // Entertainment rooms pass their room id and the row position to
                        // KaiheiEntertainmentFragment.showRoomActionSheet instead of building a
                        // sheet here.
                        Chat.EntertainmentRoomInfo entertainmentRoomInfo = holder.entertainmentRoom;
                        KaiheiEntertainmentFragment.showRoomActionSheet(context, entertainmentRoomInfo.getRoomId(), position);
                    }
                }
            }
        }
        return false;
    }

    /**
     * One adapter row: itemType doubles as the RecyclerView view type, visible drives the empty
     * row and the run counters, enabled carries followEnabled, and data holds a HashMap for room
     * and quick-entry rows and null otherwise.
     */
    public static class SpecialItem {
        public boolean enabled = true;
        public int itemType;
        public boolean visible;
        public Object data;

        public SpecialItem(boolean enabled, int itemType, boolean visible, Object data) {
            this.enabled = enabled;
            this.itemType = itemType;
            this.visible = visible;
            this.data = data;
        }

        /**
         * Rows built with this constructor, such as the footer and empty rows, have null data,
         * which getKaiheiItem treats as no room.
         */
        public SpecialItem(boolean enabled, int itemType, boolean visible) {
            this(enabled, itemType, visible, null);
        }
    }
}
