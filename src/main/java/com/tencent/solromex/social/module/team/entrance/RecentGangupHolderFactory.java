/*
 * Builds the row that shows a header above a horizontal list of recent teammates. createViewHolder
 * makes a 155dp RelativeLayout row: initView adds a 40dp FlashLayout header and a 115dp horizontal
 * RecyclerView below it, and each bind pushes the item's list into a RecentGangupAdapter. Hidden
 * items collapse the row to zero height. When the item is not enabled, each bind also reports a
 * count of visible entries, using a counter kept on the adapter.
 */
package com.tencent.solromex.social.module.team.entrance;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.kaihei.KaiheiFeatureFlags;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.adapter.RecentGangupAdapter;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapterV2;

import java.util.List;
import java.util.Properties;

public class RecentGangupHolderFactory {
    private final Context context;

    public RecentGangupHolderFactory(Context context) {
        this.context = context;
    }

    public BaseViewHolder<TeamListAdapterV2.SpecialItem> createViewHolder() {
        // 155dp is the 40dp header plus the 115dp list.
        int itemHeight = (int) (155 * VitualDom.getDensity());
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        BaseViewHolder<TeamListAdapterV2.SpecialItem> viewHolder = new BaseViewHolder<TeamListAdapterV2.SpecialItem>(layout) {
            public RecentGangupAdapter adapter;
            public RecyclerView recyclerView;
            private ViewGroup container;

            @Override
            protected void bind(TeamListAdapterV2.SpecialItem data, int pos) {
                updateData(data, pos);
            }

            protected void updateData(TeamListAdapterV2.SpecialItem data, int pos) {
                // Hidden items are set GONE and given height 0, so the outer list leaves no gap
                // for them. The params are written only when the height actually changes, because
                // setLayoutParams requests a new layout.
                container.setVisibility(data.visible ? View.VISIBLE : View.GONE);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) container.getLayoutParams();
                final int height = data.visible ? (int) (155 * VitualDom.getDensity()): 0;
                if (params.height != height) {
                    params.height = height;
                    container.setLayoutParams(params);
                }
                // data.data must be a List or null; it goes to the adapter unchecked.
                final List mates = (List) data.data;
                adapter.setDatas(mates);

                if (!data.enabled) {
                    // The feature flag only chooses which of the two event names is sent.
                    MtaReporter.trackCustomEvent(KaiheiFeatureFlags.isEnabled() ? "planA_latestkaihei_avatar_num" : "planB_latestkaihei_avatar_num", new Properties() {
                        {
                            // reports the previously stored count and remembers the currently visible one
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            // The initializer runs while the Properties argument is built, before
                            // the event is sent. Example: if the last visible position is 3, it
                            // sends the stored value and stores 4, and the next report sends 4.
                            // With no adapter data it sends 0 and leaves the stored value alone.
                            // With nothing on screen, findLastVisibleItemPosition gives -1, so 0
                            // is stored.
                            int max = 0;
                            if (adapter.getDatas() != null && adapter.getDatas().size() > 0) {
                                max = adapter.maxShownPosition;
                                adapter.maxShownPosition = layoutManager.findLastVisibleItemPosition() + 1;
                            }
                            put("num", max);
                        }
                    });
                }
            }

            @Override
            public void initView(View itemView) {
                container = (ViewGroup) itemView;
                FlashLayout layout = new FlashLayout(itemView.getContext());
                // The header takes the top 40dp of the row.
                container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * VitualDom.getDensity())));
                ViewComponent header = LayoutSnippet.rect(0, 0, VitualDom.getWidthDp(), 40, 0x0c000000, 0, null);
                // The accent bar is 1.5dp wide and 16dp tall, centred vertically: y = (40 - 16) /
                // 2 = 12.
                LayoutSnippet.rect(16, (header.height - 16) / 2, 1.5f, 16, 0xff6c90da, 1.5f, header);
                LayoutSnippet.text(27, 0, VitualDom.getWidthDp(), header.height, "最近开黑", 16, 0xffffffff, TextProp.Align.CENTER_Y, header);
                layout.render(header);

                recyclerView = new RecyclerView(context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (115 * VitualDom.getDensity()));
                // The 40dp top margin puts the list right under the header, and 40 + 115 fills the
                // 155dp row.
                params.topMargin = (int) (40 * VitualDom.getDensity());
                recyclerView.setLayoutParams(params);
                LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(manager);

                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // The first item gets 16dp on its left and the last item 16dp on its
                        // right; a single item gets both, and every other item gets none. adapter
                        // is read at layout time, so assigning it after this decoration works
                        // because setAdapter comes afterwards.
                        outRect.left = parent.getChildAdapterPosition(view) == 0 ? (int) (16 * VitualDom.getDensity()) : 0;
                        outRect.right = parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1 ? (int) (16 * VitualDom.getDensity()) : (int) (0 * VitualDom.getDensity());
                    }
                });

                adapter = new RecentGangupAdapter(context);
                recyclerView.setAdapter(adapter);
                container.addView(recyclerView);
            }
        };
        return viewHolder;
    }
}
