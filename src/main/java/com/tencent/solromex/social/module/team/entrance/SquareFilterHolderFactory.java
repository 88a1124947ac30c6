/*
 * Builds section header rows through FlashVH: a 40dp strip with an accent bar, a title chosen by
 * item type and, for type 2, a tappable icon whose look follows a Boolean in the item data. Taps
 * go to selectListener, which reports the click and forwards it unless NoDoubleClickUtils flags a
 * repeat. The forward goes to the listener stored on the factory by the latest createViewHolder
 * call, so every holder this factory made shares that listener.
 */
package com.tencent.solromex.social.module.team.entrance;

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
import com.tencent.solromex.social.core.tools.NoDoubleClickUtils;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashVH;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapterV2;

public class SquareFilterHolderFactory {

    Drawable normalIcon = VitualDom.getDrawable(R.drawable.kaihei_icon_saixuan);
    Drawable selectedIcon = VitualDom.getDrawable(R.drawable.kaihei_icon_saixuan_yicaozuo);

    private final Context context;
    private final ViewGroup container;

    public SquareFilterHolderFactory(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Reads clickListener at tap time, not when the holder was built. The event is tracked even
     * for a repeat tap; only the forward is skipped, and the listener gets null as the View.
     */
    private Prop.OnClickListener selectListener = new Prop.OnClickListener() {
        @Override
        public void onClick(final ViewComponent view, Object data) {
            MtaReporter.trackCustomEvent("planA_kaiheisquare_select_click");
            if (!NoDoubleClickUtils.isDoubleClick() && clickListener != null) {
                clickListener.onClick(null);
            }
        }
    };
    private View.OnClickListener clickListener;

    public BaseViewHolder<TeamListAdapterV2.SpecialItem> createViewHolder(View.OnClickListener clickListener) {
        // Replaces the listener for holders this factory already created as well.
        this.clickListener = clickListener;
        BaseViewHolder<TeamListAdapterV2.SpecialItem> viewHolder = FlashVH.create(this.context, this.container, new FlashVH.ComponentProvider<TeamListAdapterV2.SpecialItem>() {
            @Override
            public ViewComponent getViewComponent(TeamListAdapterV2.SpecialItem data, int pos) {
                return buildComponent(data, pos);
            }

            public ViewComponent buildComponent(TeamListAdapterV2.SpecialItem data, int position) {
                ViewComponent component = null;
                // Null or hidden items give a null component.
                if (data != null && data.visible) {
                    int type = data.type;
                    component = LayoutSnippet.rect(0, 0, VitualDom.getWidthDp(), 40, 0x0c000000, 0, null);
                    String title = null;
                    // Type 2 and type 1 get a title; any other type passes a null title to the
                    // text.
                    if (type == 2) {
                        title = "开黑广场";
                    } else if (type == 1) {
                        title = "黑友在玩";
                    }

                    LayoutSnippet.rect(16, (component.height - 16) / 2, 1.5f, 16, 0xff6c90da, 1.5f, component);
                    LayoutSnippet.text(27, 0, VitualDom.getWidthDp(), component.height, title, 16, 0xffffffff, TextProp.Align.CENTER_Y, component);
                    if (type == 2) {
                        // Boolean TRUE picks selectedIcon, while null or FALSE picks normalIcon;
                        // any other type throws ClassCastException. The icon sits at x 324 and is
                        // 48dp wide.
                        Drawable icon = (data.data != null && ((Boolean) data.data).booleanValue()) ? selectedIcon : normalIcon;
                        ViewComponent image = LayoutSnippet.image(324, 0, 48, component.height, icon, ImageProp.Gravity.CENTER, component);
                        image.prop.onClickListener = selectListener;
                    }
                }
                return component;
            }
        });
        return viewHolder;
    }

}
