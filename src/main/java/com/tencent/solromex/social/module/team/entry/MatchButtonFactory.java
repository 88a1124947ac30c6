/*
 * Builds the match-button row, drawn as a FlashLayout component tree rather than Android views.
 * The row holds a wide red button that posts a TeamMarker on the EventBus, and a square filter
 * button to its right that forwards taps to the listener passed to createView. initView builds and
 * renders the tree once. bindData finds the filter component by its "filter" id, switches its icon
 * and background between normal and selected from the item's Boolean data, and renders again.
 */
package com.tencent.solromex.social.module.team.entry;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapter;
import com.tencent.solromex.social.module.team.data.TeamMarker;

import de.greenrobot.event.EventBus;

public class MatchButtonFactory {

    /**
     * Both icons are loaded when the factory is constructed and are shared by every holder it
     * creates.
     */
    Drawable iconNormal = VitualDom.getDrawable(R.drawable.kaihei_icon_shezhi);
    Drawable iconSelected = VitualDom.getDrawable(R.drawable.kaihei_icon_shezhi_yicaozuo);
    private final Context context;
    /**
     * Each holder declares its own layout field, which shadows this one, so every holder
     * renders into the FlashLayout it created.
     */
    private FlashLayout layout;

    public MatchButtonFactory(Context context) {
        this.context = context;
    }

    public BaseViewHolder<TeamListAdapter.SpecialItem> createView(View.OnClickListener clickListener) {
        int height = (int) (64 * VitualDom.getDensity());
        RelativeLayout root = new RelativeLayout(context);
        // Clipping is off so children may draw outside the row's bounds and padding; the
        // FlashLayout added in initView is 53 dp tall inside this 64 dp row.
        root.setClipChildren(false);
        root.setClipToPadding(false);
        ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        root.setLayoutParams(lp);
        return new BaseViewHolder(root) {

            private FlashLayout layout;

            @Override
            protected void bind(Object data, int position) {
                bindData((TeamListAdapter.SpecialItem) data, position);
            }

            protected void bindData(TeamListAdapter.SpecialItem data, int position) {
                super.bind(data, position);
                ViewComponent layoutParent = layout.getRoot();
                // If either lookup fails, the bind ends without rendering. The "filter" id set in
                // initView is what links the two methods, so changing it on one side silently
                // disables the state switch.
                if (layoutParent == null) {
                    return;
                }
                ImageComponent imageComponent = (ImageComponent) layoutParent.findViewById("filter");
                if (imageComponent == null) {
                    return;
                }
                ((ImageProp) imageComponent.prop).drawable = data == null || data.data == null || !((Boolean) data.data) ? iconNormal : iconSelected;
                ((ImageProp) imageComponent.prop).backgroundColor = data == null || data.data == null || !((Boolean) data.data) ? 0xfffd3c57 : 0xffdd2e46;
                // Selection is read from data.data. A null item, null data or false gives
                // iconNormal on 0xfffd3c57, and true gives iconSelected on the darker 0xffdd2e46;
                // non-Boolean data throws ClassCastException. The render call is what makes the
                // changed props appear.
                layout.render(layoutParent);
            }

            @Override
            public void initView(View view) {
                // Reported once per holder creation, not once per bind.
                MtaReporter.trackCustomEvent("planA_kaiheimatch_homepage_expose");
                RelativeLayout baseLayout = (RelativeLayout) view;
                layout = new FlashLayout(view.getContext());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (53 * VitualDom.getDensity()));
                baseLayout.addView(layout, lp);
                // Coordinates below are in dp within a screen-wide, 53 dp tall transparent root.
                // The filter tile spans x 300 to 360 and the main button x 15 to 295, with its
                // icon starting at 95 and its label at 125 inside the button.
                ViewComponent root = LayoutSnippet.rect(0, 0, VitualDom.getWidthDp(), 53, Color.TRANSPARENT, 0, null);
                ImageComponent filterBtn = LayoutSnippet.image(300, 0, 60, root.height, iconNormal, ImageProp.Gravity.CENTER, root);
                filterBtn.prop.id = "filter";
                filterBtn.prop.backgroundColor = 0xfffd3c57;
                filterBtn.prop.backgroundCorner = 5;
                ViewComponent btn = LayoutSnippet.rect(15, 0, 280, root.height, 0xfffd3c57, 5, root);
                LayoutSnippet.image(95, 0, 140, root.height, VitualDom.getDrawable(R.drawable.tongyong_daohang_kaihei_chufa), ImageProp.Gravity.CENTER_LEFT, btn);
                LayoutSnippet.text(125, 0, root.width - 170, root.height, "一键开黑", 16, Color.WHITE, TextProp.Align.CENTER_Y, btn);
                btn.prop.onClickListener = new Prop.OnClickListener() {
                    @Override
                    public void onClick(ViewComponent viewComponent, Object data) {
                        EventBus.getDefault().post(new TeamMarker());
                        MtaReporter.trackCustomEvent("planA_kaiheimatch_homepage_click");

                    }
                };
                filterBtn.prop.onClickListener = new Prop.OnClickListener() {
                    @Override
                    public void onClick(ViewComponent viewComponent, Object data) {
                        if (clickListener != null) {
                            // The listener receives null instead of a View, so it must not rely on
                            // its argument.
                            clickListener.onClick(null);
                        }
                        MtaReporter.trackCustomEvent("planA_kaiheimatch_select_click");
                    }
                };
                layout.render(root);
            }
        };
    }
}
