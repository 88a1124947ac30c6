/*
 * Shows a horizontal list of rooms under a title and an arrow icon, inside the view built by
 * DashenRoomEntryFactory. initView builds the children and creates the RoomListAdapter. initView
 * must run before bindData, because bindData reads container and adapter. bindData shows or
 * collapses the row and turns the item's map into one DashenRoomItem per room. When the item is
 * not enabled, it reports a room count through RoomCountProperties. SpacingItemDecoration and
 * RoomCountProperties read this holder's adapter and recyclerView.
 */
package com.tencent.solromex.social.module.team.entry;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.adapter.RoomListAdapter;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapter;

import solromex.Room;
import solromex.RoomProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class DashenRoomHolder extends BaseViewHolder {
    final DashenRoomEntryFactory factory;
    final int itemHeight;

    DashenRoomHolder(DashenRoomEntryFactory factory, View itemView, int itemHeight) {
        super(itemView);
        this.factory = factory;
        this.itemHeight = itemHeight;
    }

    /**
     * The row's root view, assigned in initView. bindData resizes it.
     */
    private ViewGroup container;
    RecyclerView recyclerView;
    /**
     * Public so the decoration and the count report can read it.
     */
    public RoomListAdapter adapter;

    @Override
    protected void bind(Object object, int position) {
        bindData((TeamListAdapter.SpecialItem) object, position);
    }

    protected void bindData(TeamListAdapter.SpecialItem item, int position) {
        // Hiding alone would still leave the reserved height, so the layout params are also zeroed
        // below.
        container.setVisibility(item.visible ? View.VISIBLE : View.GONE);
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) container.getLayoutParams();
        int targetHeight = item.visible ? itemHeight : 0;
        int targetMarginBottom = item.visible ? (int) (VitualDom.getDensity() * 15) : 0;
        // The height and margin are only reassigned when the height changes, to skip a relayout on
        // every bind. With density 2, a visible item gets 290 px and a 30 px margin, and a hidden
        // one gets 0 and 0.
        if (layoutParams.height != targetHeight) {
            layoutParams.height = targetHeight;
            layoutParams.bottomMargin = targetMarginBottom;
            container.setLayoutParams(layoutParams);
        }

        // item.data must be a HashMap that holds parallel lists under these two keys.
        List<Room.RoomInfo> roomList = (List<Room.RoomInfo>) ((HashMap<?, ?>) item.data).get("vipRoomData");
        List<RoomProxy.VipInfo> vipList = (List<RoomProxy.VipInfo>) ((HashMap<?, ?>) item.data).get("vipInfoList");
        List<RoomListAdapter.RoomItem> items = new ArrayList<>();

        // The two lists are paired by index, so they must have equal sizes. If either list is
        // missing or the sizes differ, setDatas is not called and the adapter keeps its previous
        // rooms.
        if (roomList != null && vipList != null && roomList.size() == vipList.size()) {
            for (int i = 0; i < roomList.size(); i++) {
                DashenRoomItem roomItem = new DashenRoomItem(this, roomList, i, vipList);
                items.add(roomItem);
            }
            adapter.setDatas(items);
        }

        // The count is only reported for items whose enabled flag is false.
        if (!item.enabled) {
            MtaReporter.trackCustomEvent("kaihei_dashenroom_num", new RoomCountProperties(this));
        }
    }

    @Override
    public void initView(View itemView) {
        // Sends the exposure event once for each call to initView, before any data is bound.
        MtaReporter.trackCustomEvent("kaihei_dashenroom_homepage_expose");

        container = (ViewGroup) itemView;
        // the item view was created with the factory's context; the factory field may not be set yet here
        Context context = itemView.getContext();

        TextView titleTextView = new TextView(context);
        titleTextView.setText("大神房间");
        titleTextView.setTextColor(0xFF2C2C2C);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        RelativeLayout.LayoutParams titleTextViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextViewLayoutParams.topMargin = (int) (10 * VitualDom.getDensity());
        titleTextViewLayoutParams.leftMargin = (int) (15 * VitualDom.getDensity());
        titleTextView.setLayoutParams(titleTextViewLayoutParams);
        container.addView(titleTextView);

        ImageView moreIcon = new ImageView(context);
        moreIcon.setImageResource(R.drawable.icon_gengduojiantou);
        RelativeLayout.LayoutParams moreIconLayoutParams = new RelativeLayout.LayoutParams((int) (5 * VitualDom.getDensity()), (int) (10.5f * VitualDom.getDensity()));
        // -1 is the value of RelativeLayout.TRUE, which pins the arrow to the right edge.
        moreIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        moreIconLayoutParams.topMargin = moreIconLayoutParams.rightMargin = (int) (15 * VitualDom.getDensity());
        moreIcon.setLayoutParams(moreIconLayoutParams);
        container.addView(moreIcon);

        recyclerView = new RecyclerView(context);
        // Turning off clipping lets the room cards draw past the list's padding and bounds.
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (110 * VitualDom.getDensity()));
        // The 35 dp top margin plus the 110 dp height equals the 145 dp row height, so the list
        // fills the row below the title.
        params.topMargin = (int) (35 * VitualDom.getDensity());
        recyclerView.setLayoutParams(params);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration reads this.adapter when computing offsets. Offsets are only computed
        // during layout, after the adapter is set below.
        recyclerView.addItemDecoration(new SpacingItemDecoration(this));

        adapter = new RoomListAdapter(context);
        recyclerView.setAdapter(adapter);
        container.addView(recyclerView);
    }
}
