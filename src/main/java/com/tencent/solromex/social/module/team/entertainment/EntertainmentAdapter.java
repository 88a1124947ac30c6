/*
 * Turns a list of room records into the flat row list behind a RecyclerView. Each room becomes a
 * type-3 row flagged as selected when its id matches the selected id, and a type-4 footer spacer
 * follows the rooms; with no rooms there is only a type-5 empty-state row. getItemViewType reads
 * the type back from each ListItem, and createItemViewHolder builds the matching holder from a
 * factory or an inline view. Clicks and long clicks go to listeners set from outside. Because the
 * selection is read only while rows are rebuilt, setSelectedRoomId must run before setRoomList to
 * take effect.
 */
package com.tencent.solromex.social.module.team.entertainment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.news.base.BaseSimpleAdapter;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.entertainment.holder.EntertainmentFriendRoomRowFactory;
import com.tencent.solromex.social.module.team.entertainment.holder.EntertainmentRoomItemFactory;
import com.tencent.solromex.social.module.team.entertainment.holder.ThemeFilterTitleFactory;

import java.util.ArrayList;
import java.util.List;

public class EntertainmentAdapter extends BaseSimpleAdapter {

    private final Context context;

    /**
     * One past the highest position bound so far, and it only grows; binding positions 0 to 7
     * leaves it at 8.
     */
    public int maxRenderedPosition;

    /**
     * Height of the footer spacer, cast to int when the footer holder is created; left at 0, the
     * footer has no height.
     */
    float itemHeight;

    @Override
    public void setItem(int position, Object object) {
        super.setItem(position, object);
    }

    @Override
    public void removeRange(int positionStart, int itemCount) {
        super.removeRange(positionStart, itemCount);
    }

    public interface OnItemClickListener {
        void onItemClicked(Object item, int position, View view);
    }

    public List<EntertainmentDataManager.RoomListItem> roomList = new ArrayList<>();

    private OnItemClickListener clickListener;
    private BaseViewHolder.OnItemLongClickListener longClickListener;
    private long selectedRoomId;

    String emptyBigText = "啊哦，当前没有派对房间哦~";
    String emptySmallText = "";

    /**
     * Static, so it is shared by every adapter; setSelectedRoomId only ever sets it to true, and
     * only for a positive id.
     */
    public static boolean hasSelectedRoom;

    public EntertainmentAdapter(Context context) {
        this.context = context;
    }

    /**
     * A caller may pass the list from getRoomList(); it is copied first because clear() would
     * otherwise empty the source before addAll. A null or empty list leaves no rooms and produces
     * the empty-state row.
     */
    public void setRoomList(List<EntertainmentDataManager.RoomListItem> roomList) {
        if (roomList == this.roomList) {
            roomList = new ArrayList<>(roomList);
        }
        this.roomList.clear();
        if (roomList != null && roomList.size() > 0) {
            this.roomList.addAll(roomList);
        }
        rebuildItems();
    }

    public List<EntertainmentDataManager.RoomListItem> getRoomList() {
        return roomList;
    }

    /**
     * Row model for the base adapter: viewType picks the holder, and for room rows extra holds a
     * Boolean selection flag, while it is null for footer and empty rows.
     */
    public static class ListItem {
        public int viewType;
        public Object data;
        public Object extra;

        public ListItem(int viewType, Object data, Object extra) {
            this.viewType = viewType;
            this.data = data;
            this.extra = extra;
        }
    }

    /**
     * With two rooms where the second is selected, the rows are [room(false), room(true), footer];
     * with none, the selection is reset to -1 and only the empty row is shown.
     */
    private void rebuildItems() {
        ArrayList<Object> objects = new ArrayList<>();
        if (roomList != null && roomList.size() > 0) {
            for (int i = 0; i < roomList.size(); i++) {
                boolean selected = roomList.get(i).roomId == selectedRoomId;
                objects.add(new ListItem(3, roomList.get(i), selected));
            }
            objects.add(new ListItem(4, null, null));
        } else {
            objects.add(new ListItem(5, null, null));
            setSelectedRoomId(-1);
        }
        setData(objects);
    }

    /**
     * Only stores the id and does not rebuild, so the selection flags change on the next
     * rebuildItems; ids of zero or less never touch hasSelectedRoom.
     */
    public void setSelectedRoomId(long selectedRoomId) {
        if (this.selectedRoomId != selectedRoomId) {
            this.selectedRoomId = selectedRoomId;
            if (this.selectedRoomId > 0) {
                hasSelectedRoom = true;
            }
        }
    }

    /**
     * The empty-state holder rereads these fields on every bind, so rebinding an existing empty
     * row shows new text.
     */
    public void setEmptyText(String big, String small) {
        this.emptyBigText = big;
        this.emptySmallText = small;
    }

    /**
     * rebuildItems emits only types 3 to 5; any type not listed here leaves the holder null.
     */
    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewholder = null;
        switch (viewType) {
            case 1:
                ThemeFilterTitleFactory themeTitleFactory = new ThemeFilterTitleFactory(context);
                // The theme title is built with the data manager's current paging offset, read
                // when the holder is created.
                viewholder = themeTitleFactory.createThemeTitleAdapter(null,
                        EntertainmentDataManager.getInstance().getPagingState().offset);
                break;
            case 2:
                viewholder = new EntertainmentFriendRoomRowFactory(context).createFriendRoomRowAdapter();
                break;
            case 3:
                viewholder = new EntertainmentRoomItemFactory(context).createRoomItemAdapter();
                break;
            case 4: {
                View footerView = new RelativeLayout(context);
                footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) itemHeight));
                // The footer is an empty spacer, so binding it does nothing.
                viewholder = new BaseViewHolder(footerView) {
                    @Override
                    protected void bind(Object data, int position) {
                        bindListItem((ListItem) data, position);
                    }

                    protected void bindListItem(ListItem data, int position) {

                    }

                    @Override
                    public void initView(View view) {

                    }
                };
                break;
            }
            case 5: {
                ListEmptyView emptyView = new ListEmptyView(context);
                emptyView.setId(R.id.empty_view);
                emptyView.setIcon(R.drawable.tongyong_queshengtu_guanxilianlei);
                emptyView.setButton(null, null);
                emptyView.setBigText(emptyBigText);
                emptyView.setSmallText(emptySmallText);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Text is set again in bind because a recycled holder keeps the text it was
                // created with.
                viewholder = new BaseViewHolder(emptyView) {
                    @Override
                    protected void bind(Object data, int position) {
                        bindListItem((ListItem) data, position);
                    }

                    protected void bindListItem(ListItem data, int position) {
                        emptyView.setBigText(emptyBigText);
                        emptyView.setSmallText(emptySmallText);
                    }

                    @Override
                    public void initView(View view) {

                    }
                };
                break;
            }
        }
        return viewholder;
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder viewHolder, int position) {
        super.bindItemViewHolder(viewHolder, position);
        // Records position + 1 after the base class has bound the row.
        maxRenderedPosition = Math.max(position + 1, maxRenderedPosition);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        Object object = getItem(position);
        // Items that are not ListItem keep the base class's type.
        if (object instanceof ListItem) {
            viewType = ((ListItem) object).viewType;
        }
        return viewType;
    }

    @Override
    public void onItemClick(Object object, int position, View clickView) {
        if (clickListener != null) {
            clickListener.onItemClicked(object, position, clickView);
        }
    }

    @Override
    public boolean onItemLongClick(Object object, int position, View clickView) {
        if (longClickListener != null) {
            return longClickListener.onItemLongClick(object, position, clickView);
        }
        // Returning false leaves the long press unconsumed when no listener is set.
        return false;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(BaseViewHolder.OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
