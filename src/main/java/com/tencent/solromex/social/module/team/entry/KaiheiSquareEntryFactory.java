/*
 * Builds the section header rows of the team list as virtual-DOM components rendered by
 * FlashViewHolder. Each header is a 40 dp full-width band with a blue vertical bar and a white
 * title chosen by itemType. Only itemType 2 also gets a filter icon. The icon's look comes from a
 * Boolean in item.data. A tap on the icon goes through propClickListener to whatever listener was
 * last passed to createHolder.
 */
package com.tencent.solromex.social.module.team.entry;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashViewHolder;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapter;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;

public class KaiheiSquareEntryFactory {
    private final Context context;
    private final ViewGroup container;

    public KaiheiSquareEntryFactory(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /**
     * This field is shared by every holder this factory creates. Each createHolder call overwrites
     * it, so the most recent listener gets all filter taps.
     */
    private View.OnClickListener clickListener;

    /**
     * Both icon drawables are loaded once per factory instance. buildComponent picks between them
     * on each render.
     */
    Drawable filterIcon = VitualDom.getDrawable(R.drawable.kaihei_icon_saixuan);
    Drawable filterIconChecked = VitualDom.getDrawable(R.drawable.kaihei_icon_saixuan_yicaozuo);
    private Prop.OnClickListener propClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent viewComponent, Object data) {
            // The event is reported before the double-click check, so rapid repeat taps are still
            // counted.
            MtaReporter.trackCustomEvent("planA_kaiheisquare_select_click");
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }

            if (clickListener != null) {
                // The listener receives a null View, so it must not rely on its argument.
                clickListener.onClick(null);
            }
        }
    };



    public BaseViewHolder<TeamListAdapter.SpecialItem> createHolder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;

        return FlashViewHolder.create(context, container, new FlashViewHolder.ViewComponentProvider<TeamListAdapter.SpecialItem>() {
            @Override
            public ViewComponent getViewComponent(TeamListAdapter.SpecialItem item, int position) {
                return buildComponent(item, position);
            }

            public ViewComponent buildComponent(TeamListAdapter.SpecialItem item, int position) {
                // A null or invisible item yields no component.
                if (item == null || !item.visible) {
                    return null;
                }

                String title = null;
                // Types other than 1 and 2 keep a null title.
                int itemType = item.itemType;

                ViewComponent root = LayoutSnippet.rect(0, 0, VitualDom.getWidthDp(), 40f, 0x0c000000, 0, null);
                if (itemType == 2) {
                    title = "开黑广场";

                } else if (itemType == 1) {
                    title = "好友在玩";
                }
                // The bar is 16 dp tall and centred vertically: (40 - 16) / 2 = 12 dp from the
                // top.
                LayoutSnippet.rect(16, (root.height - 16) / 2f, 1.5f, 16, 0xFF6C90DA, 1.5f, root);
                LayoutSnippet.text(27, 0, VitualDom.getWidthDp(), root.height, title, 16, 0xFFFFFFFF, TextProp.Align.CENTER_Y, root);

                // the square header also carries the filter button
                if (itemType == 2) {
                    // A null data value counts as unselected. Otherwise the data must be a
                    // Boolean, or the cast fails.
                    boolean selected = (item.data != null) && ((boolean)item.data);
                    // The 48 dp touch area sits at x = 324 dp and spans the full header height,
                    // with the icon centred inside it.
                    ViewComponent filterIconView = LayoutSnippet.image(324, 0, 48, root.height, selected ? filterIconChecked : filterIcon, ImageProp.Gravity.CENTER, root);
                    filterIconView.prop.onClickListener = propClickListener;
                }

                return root;
            }
        });
    }


}
