/*
 * Builds a titled row: a 40 dp header drawn with a FlashLayout (translucent bar, thin accent line,
 * title text) above a 115 dp horizontal RecyclerView backed by OnlineUserAdapter. Together they
 * fill the 155 dp row. bindData collapses the row to zero height when SpecialItem.visible is false
 * and hands the item's data list to the adapter. When the item is not enabled, it also reports an
 * avatar count kept on the adapter.
 */
package com.tencent.solromex.social.module.team.entry;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.kaihei.RoomSessionState;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.adapter.OnlineUserAdapter;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapter;

import java.util.List;
import java.util.Properties;

public class RecentKaiheiFactory {

    private final Context context;

    public RecentKaiheiFactory(Context context) {
        this.context = context;
    }


    public BaseViewHolder<TeamListAdapter.SpecialItem> createView() {
        RelativeLayout root = new RelativeLayout(context);
        ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (155 * VitualDom.getDensity()));
        root.setLayoutParams(lp);
        return new BaseViewHolder(root) {
            private ViewGroup container;

            public RecyclerView recyclerView;
            public OnlineUserAdapter adapter;

            @Override
            protected void bind(Object data, int position) {
                bindData((TeamListAdapter.SpecialItem) data, position);
            }

            protected void bindData(TeamListAdapter.SpecialItem data, int position) {
                container.setVisibility(data.visible ? View.VISIBLE : View.GONE);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) container.getLayoutParams();
                // 155 dp is the 40 dp header plus the 115 dp list, and hidden rows get 0. Params
                // are reassigned only when the height changes, as setLayoutParams requests a
                // layout.
                int newHeigh = data.visible ? (int) (155 * VitualDom.getDensity()) : 0;
                if (lp.height != newHeigh) {
                    lp.height = newHeigh;
                    container.setLayoutParams(lp);
                }
                // The raw cast means item.data has to be a List or null, or the bind throws
                // ClassCastException.
                adapter.setDatas((List) data.data);
                if (!data.enabled) {
                    // The event name depends on RoomSessionState.isEnabled(). The property map is
                    // filled in an instance initializer, which runs while the Properties object is
                    // created, before trackCustomEvent is called.
                    MtaReporter.trackCustomEvent(RoomSessionState.isEnabled() ? "planA_latestkaihei_avatar_num" : "planB_latestkaihei_avatar_num", new Properties() {
                        {
                            int num;
                            // With no data, num is 0 and itemCount is left unchanged. Otherwise,
                            // if the last visible position is 3, this call reports the earlier
                            // itemCount and stores 4 for the next report. Before any layout,
                            // findLastVisibleItemPosition returns -1, so 0 is stored.
                            if (adapter.getDatas() == null || adapter.getDatas().size() <= 0) {
                                num = 0;
                            } else {
                                // report the previously stored count, then remember the currently visible one
                                num = adapter.itemCount;
                                adapter.itemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
                            }

                            put("num", num);
                        }
                    });
                }
            }

            @Override
            public void initView(View view) {
                container = (ViewGroup) view;

                FlashLayout flashLayout = new FlashLayout(view.getContext());
                container.addView(flashLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * VitualDom.getDensity())));

                // Header values are in dp: a screen-wide 40 dp bar, a 1.5 dp wide and 16 dp tall
                // line at x 16, placed (40 - 16) / 2 = 12 from the top, and the title from x 27.
                ViewComponent root = LayoutSnippet.rect(0, 0, VitualDom.getWidthDp(), 40, 0x0c000000, 0, null);
                LayoutSnippet.rect(16, (root.height - 16) / 2f, 1.5f, 16, 0xff6c90da, 1.5f, root);
                LayoutSnippet.text(27, 0, VitualDom.getWidthDp(), root.height, "最近开黑", 16, 0xffffffff, TextProp.Align.CENTER_Y, root);

                flashLayout.render(root);

                recyclerView = new RecyclerView(context);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (115 * VitualDom.getDensity()));
                // The top margin places the list under the 40 dp header inside the RelativeLayout.
                lp.topMargin = (int) (40 * VitualDom.getDensity());
                recyclerView.setLayoutParams(lp);
                final LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(manager);
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // adapter is read when offsets are computed, which happens after it is
                        // assigned below. The first item gets a 16 dp left inset and the last a 16
                        // dp right inset, so a single item gets both.
                        outRect.left = parent.getChildAdapterPosition(view) == 0 ? (int) (16 * VitualDom.getDensity()) : 0;
                        outRect.right = parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1 ? (int) (16 * VitualDom.getDensity()) : (int) (0 * VitualDom.getDensity());
                    }
                });
                adapter = new OnlineUserAdapter(context);
                recyclerView.setAdapter(adapter);
                // addView without params keeps the RelativeLayout params set on the list above.
                container.addView(recyclerView);
            }
        };
    }
}
