/*
 * Builds the row that shows a titled, horizontal list of rooms paired with VIP info.
 * createViewHolder makes a 145dp RelativeLayout row with a 15dp bottom margin. initView adds a
 * title, an arrow icon and a 110dp horizontal RecyclerView backed by a VipRoomAdapter; each bind
 * pairs room entries with their info by index and hands the pairs to that adapter. Hidden items
 * collapse to zero height and zero margin. When the item is not enabled, each bind also reports a
 * visible count kept on the adapter.
 */
package com.tencent.solromex.social.module.team.entrance;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapterV2;
import com.tencent.solromex.social.module.team.adapter.VipRoomAdapter;

import solromex.Room;
import solromex.RoomProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class VipRoomHolderFactory {
    final Context context;

    public VipRoomHolderFactory(Context context) {
        this.context = context;
    }

    public BaseViewHolder<TeamListAdapterV2.SpecialItem> createViewHolder() {
        // 145dp is the 35dp offset of the list plus the list's 110dp.
        int itemHeight = (int) (145 * VitualDom.getDensity());
        RelativeLayout layout = new RelativeLayout(context);
        layout.setClipChildren(false);
        layout.setClipToPadding(false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        layoutParams.bottomMargin = (int) (15 * VitualDom.getDensity());
        layout.setLayoutParams(layoutParams);
        BaseViewHolder<TeamListAdapterV2.SpecialItem> viewHolder = new BaseViewHolder<TeamListAdapterV2.SpecialItem>(layout) {
            public VipRoomAdapter adapter;
            private ViewGroup container;
            RecyclerView recyclerView;

            @Override
            protected void bind(TeamListAdapterV2.SpecialItem data, int pos) {
                updateData(data, pos);
            }

            protected void updateData(TeamListAdapterV2.SpecialItem data, int pos) {
                container.setVisibility(data.visible ? View.VISIBLE : View.GONE);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) container.getLayoutParams();
                // itemHeight is captured from createViewHolder. A visible item gets 145dp with a
                // 15dp margin, and a hidden one gets 0 and 0. The margin is written only inside
                // the height check, because both values change together with visibility.
                int height = data.visible ? itemHeight : 0;
                int bottomMargin = data.visible ? (int) (15 * VitualDom.getDensity()) : 0;
                if (params.height != height) {
                    params.height = height;
                    params.bottomMargin = bottomMargin;
                    container.setLayoutParams(params);
                }

                // data.data must be a HashMap; the two lists under these keys are paired element
                // by element.
                List<Room.RoomInfo> roomDatas = (List<Room.RoomInfo>) ((HashMap)data.data).get("vipRoomData");
                List<RoomProxy.VipInfo> infoList = (List<RoomProxy.VipInfo>) ((HashMap)data.data).get("vipInfoList");
                List<VipRoomAdapter.RoomItem> datas = new ArrayList<>();
                // Pairs are built only when both lists exist and have equal size. For example, 3
                // rooms with 3 infos give 3 items, but 3 rooms with 2 infos give none, and the
                // adapter keeps its earlier list.
                if (roomDatas != null && infoList != null && roomDatas.size() == infoList.size()) {
                    for (int i = 0; i < roomDatas.size(); i++) {
                        // The loop index is copied into a final local so the anonymous RoomItem
                        // initializer can read it.
                        final int index = i;
                        VipRoomAdapter.RoomItem holder = new VipRoomAdapter.RoomItem() {
                            {
                                roomInfo = roomDatas.get(index);
                                vipInfo = infoList.get(index);
                            }
                        };
                        datas.add(holder);
                    }
                    adapter.setDatas(datas);
                }

                if (!data.enabled) {
                    MtaReporter.trackCustomEvent("kaihei_dashenroom_num", new Properties() {
                        {
                            // reports the previously stored count and remembers the currently visible one
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            // Same swap as the comment above states, using maxItemCount. Example:
                            // the stored value is sent, and if the last visible position is 2, 3
                            // is stored for the next report. With no adapter data it sends 0 and
                            // keeps the stored value.
                            int max = 0;
                            if (adapter.getDatas() != null && adapter.getDatas().size() > 0) {
                                max = adapter.maxItemCount;
                                adapter.maxItemCount = layoutManager.findLastVisibleItemPosition() + 1;
                            }
                            put("num", max);
                        }
                    });
                }
            }

            @Override
            public void initView(View itemView) {
                // Sent from initView, so it fires once per holder built, not once per bind.
                MtaReporter.trackCustomEvent("kaihei_dashenroom_homepage_expose");
                container = (ViewGroup) itemView;

                TextView textView = new TextView(context);
                textView.setText("大神房间");
                textView.setTextColor(0xff2c2c2c);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The title sits 10dp from the top and 15dp from the left, at 17dip.
                params1.topMargin = (int) (10 * VitualDom.getDensity());
                params1.leftMargin = (int) (15 * VitualDom.getDensity());
                textView.setLayoutParams(params1);
                container.addView(textView);

                ImageView arrow = new ImageView(context);
                arrow.setImageResource(R.drawable.icon_gengduojiantou);
                // The arrow is 5 by 10.5dp, pinned to the right edge, 15dp from the top and from
                // the right.
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) (5 * VitualDom.getDensity()), (int) (10.5f * VitualDom.getDensity()));
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params2.topMargin = params2.rightMargin = (int) (15 * VitualDom.getDensity());
                arrow.setLayoutParams(params2);
                container.addView(arrow);

                recyclerView = new RecyclerView(context);
                // Clipping is off, so the cards are not cut at the list's padding or bounds.
                recyclerView.setClipToPadding(false);
                recyclerView.setClipChildren(false);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (110 * VitualDom.getDensity()));
                // The list starts 35dp down, below the title; 35 + 110 fills the 145dp row.
                params.topMargin = (int) (35 * VitualDom.getDensity());
                recyclerView.setLayoutParams(params);
                LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(manager);

                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        outRect.left = parent.getChildAdapterPosition(view) == 0 ? (int) (10 * VitualDom.getDensity()) : 0;
                        // The first card gets 10dp on its left. The last card gets 10dp on its
                        // right, and every other card gets 6dp, which is the gap between cards.
                        // For 3 cards this gives 10, card, 6, card, 6, card, 10.
                        outRect.right = parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1 ? (int) (10 * VitualDom.getDensity()) : (int) (6 * VitualDom.getDensity());
                    }
                });

                adapter = new VipRoomAdapter(context);
                recyclerView.setAdapter(adapter);
                container.addView(recyclerView);
            }
        };
        return viewHolder;
    }
}
