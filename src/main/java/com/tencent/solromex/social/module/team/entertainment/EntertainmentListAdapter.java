/*
 * Turns a list of rooms into typed list rows and builds a view holder for each row type. setRooms
 * copies the input into rooms, then rebuildItems wraps each room in a TEAM ListItem, flagging the
 * one whose roomId equals selectedRoomId, and adds one EMPTY footer; with no rooms it emits a
 * single EMPTY_BOTTOMVIEW row instead. getItemViewType reads the type back from each ListItem so
 * that createItemViewHolder can pick a row factory or an inline holder. Clicks and long clicks are
 * forwarded to listeners set from outside. setSelectedRoomId must be called before setRooms for
 * the selection flags to reflect it.
 */
package com.tencent.solromex.social.module.team.entertainment;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapterV2;
import com.tencent.solromex.social.module.team.entertainment.listitem.FriendRoomRowFactory;
import com.tencent.solromex.social.module.team.entertainment.listitem.RoomListRowFactory;
import com.tencent.solromex.social.module.team.entertainment.listitem.TitleRowFactory;
import com.tencent.solromex.social.module.team.widget.NetLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间列表适配器
 */
public class EntertainmentListAdapter extends MultiItemTypeAdapterV2 {


    /**
     * The list object itself is never replaced; setRooms clears and refills it in place, and
     * getItems hands out this same live list.
     */
    public List<EntertainmentRoomApi.RoomItem> rooms = new ArrayList<>();
    private final Context context;
    /**
     * Height in pixels of the EMPTY footer row, truncated to int when each footer holder is
     * created, so a later change only affects holders created afterwards.
     */
    float itemHeight;
    /**
     * Static, so it is shared by every adapter instance; this class only ever sets it to true.
     */
    public static boolean hasSelection = false;
    /**
     * Compared with each room's roomId in rebuildItems; it starts at 0.
     */
    private long selectedRoomId;


    private OnItemClickListener itemClickListener;
    private BaseViewHolder.LongClickListener itemLongClickListener;

    /**
     * One past the highest position bound so far.
     */
    public int maxBoundPosition;

    public EntertainmentListAdapter(Context context) {
        super();
        this.context = context;
    }


    /**
     * Null or empty input leaves rooms empty and produces the empty-state row.
     */
    public void setRooms(List<EntertainmentRoomApi.RoomItem> rooms) {
        // The input is copied before this.rooms is cleared, so passing the list from getItems back
        // in does not clear the source before addAll reads it.
        rooms = rooms != null ? new ArrayList<>(rooms) : null;
        this.rooms.clear();
        if (rooms != null && rooms.size() > 0) {
            this.rooms.addAll(rooms);
        }
        rebuildItems();
    }


    /**
     * Changing the returned list does not rebuild the rows; call setRooms for that.
     */
    public List<EntertainmentRoomApi.RoomItem> getItems() {
        return this.rooms;
    }

    /**
     * Example: rooms with ids 7, 9 and 12 and selectedRoomId 9 give TEAM(7,false), TEAM(9,true),
     * TEAM(12,false) and EMPTY, which makes 4 rows.
     */
    private void rebuildItems() {

        ArrayList<ListItem> newItems = new ArrayList<>();
        if (rooms != null && rooms.size() > 0) {
            for (int i = 0; i < rooms.size(); i++) {
                boolean isSelected = rooms.get(i).roomId == selectedRoomId;
                newItems.add(new ListItem(TEAM, rooms.get(i), isSelected));
            }
            newItems.add(new ListItem(EMPTY, null, null));
        } else {
            newItems.add(new ListItem(EMPTY_BOTTOMVIEW, null, null));
            // Clears the selection so a later list does not mark a stale room; -1 is not positive,
            // so hasSelection is left unchanged.
            setSelectedRoomId(-1);

        }
        setItems(newItems);
    }


    /**
     * Only stores the id and does not rebuild rows, so the selected flags change on the next
     * setRooms.
     */
    public void setSelectedRoomId(long selectedRoomId) {
        if (this.selectedRoomId != selectedRoomId) {
            this.selectedRoomId = selectedRoomId;
            if (this.selectedRoomId > 0) {
                hasSelection = true;
            }
        }
    }

    @Override
    public void setItem(int position, Object item) {
        super.setItem(position, item);
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
    }

    /**
     * Read by the EMPTY_BOTTOMVIEW holder both when it is created and on every bind, so
     * setEmptyText followed by a rebind updates the shown texts.
     */
    String emptyBigText = "啊哦，当前没有派对房间哦~";
    String emptySmallText = "";

    public void setEmptyText(String big, String small) {
        emptyBigText = big;
        emptySmallText = small;
    }

    /**
     * rebuildItems only produces TEAM, EMPTY and EMPTY_BOTTOMVIEW; the follow types 0 to 2 still
     * get holders below.
     */
    private static final int FOLLOW_QUESTION = 0;
    private static final int FOLLOW_ROOM = 1;
    private static final int FOLLOW_LOADING = 2;
    public static final int TEAM = 3;
    public static final int EMPTY = 4;
    public static final int EMPTY_BOTTOMVIEW = 5;


    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int type) {
        // An unknown type falls through the switch and returns null.
        BaseViewHolder contentHolder = null;
        switch (type) {
            case FOLLOW_QUESTION:
                // The click handler casts the view's context to BaseFragmentActivity, so the list
                // must be hosted in one or the click throws ClassCastException.
                contentHolder = new TitleRowFactory(context).createHolder("我的关注", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((BaseFragmentActivity) view.getContext()).startFragment(new EntertainmentFollowFragment(), new Bundle(), true, 1, true);

                    }
                });
                break;
            case FOLLOW_ROOM:
                // The follow rooms of the row come with its item, on each bind.
                contentHolder = new FriendRoomRowFactory(context).createHolder();
                break;
            case FOLLOW_LOADING:
                // A loading row that only shows NetLoadingView; binding does nothing.
                contentHolder = new BaseViewHolder(new NetLoadingView(context)) {
                    @Override
                    protected void bind(Object item, int position) {
                    }

                    @Override
                    public void initView(View view) {
                    }
                };
                break;
            case TEAM:
                contentHolder = new RoomListRowFactory(context).createHolder();
                break;

            case EMPTY:
                // A blank, full-width spacer whose height comes from itemHeight.
                View footerView = new RelativeLayout(context);
                footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) itemHeight));
                contentHolder = new BaseViewHolder(footerView) {
                    @Override
                    protected void bind(Object item, int position) {
                        this.bindItem((ListItem) item, position);
                    }

                    protected void bindItem(ListItem team, int i) {

                    }

                    @Override
                    public void initView(View view) {

                    }
                };

                break;
            case EMPTY_BOTTOMVIEW:
                ListEmptyView emptyView = new ListEmptyView(context);
                emptyView.setId(R.id.empty_view);
                emptyView.setIcon(R.drawable.tongyong_queshengtu_guanxilianlei);
                emptyView.setButton(null, null);
                emptyView.setBigText(emptyBigText);
                emptyView.setSmallText(emptySmallText);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                contentHolder = new BaseViewHolder(emptyView) {
                    @Override
                    protected void bind(Object item, int position) {
                        this.bindItem((ListItem) item, position);
                    }

                    protected void bindItem(ListItem event, int position) {
                        emptyView.setBigText(emptyBigText);
                        emptyView.setSmallText(emptySmallText);

                    }

                    @Override
                    public void initView(View view) {

                    }
                };
                break;

        }
        return contentHolder;
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
        super.bindItemViewHolder(baseViewHolder, position);

        // Example: after binding positions 0 to 4 and then 2, the value stays 5.
        maxBoundPosition = Math.max(position + 1, maxBoundPosition);
    }


    @Override
    public int getItemViewType(int position) {
        // Items that are not a ListItem keep the base class's view type.
        int def = super.getItemViewType(position);
        Object item = getItem(position);
        return item instanceof ListItem ? ((ListItem) item).type : def;
    }

    @Override
    public void onItemClick(Object item, int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item, position, view);
        }
    }

    @Override
    public boolean onItemLongClick(Object item, int position, View view) {
        // With no listener it returns false, so the long press is not consumed.
        return itemLongClickListener != null && itemLongClickListener.onItemLongClick(item, position, view);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(BaseViewHolder.LongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Object item, int position, View view);
    }


    /**
     * type holds one of the view-type constants above; payload is a Boolean for TEAM rows and null
     * for the other rows.
     */
    public static class ListItem {
        public int type; // 列表项类型
        public Object data; // 列表项参数
        public Object payload; // 是否为选中房间


        public ListItem(int type, Object data, Object payload) {
            this.type = type;
            this.data = data;
            this.payload = payload;
        }
    }


}
