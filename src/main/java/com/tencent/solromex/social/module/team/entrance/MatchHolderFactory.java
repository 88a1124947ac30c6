/*
 * Builds the list row that holds a one-tap match button and a second, toggled image button, drawn
 * as a virtual component tree inside a FlashLayout. createViewHolder makes a 64dp RelativeLayout
 * row and an anonymous holder: initView builds and renders the tree once, and each bind edits only
 * the toggle's props and renders again. The toggle's icon and background follow a Boolean in the
 * item data. Both icons are loaded once per factory and shared by every holder it creates. Clicks
 * leave through an EventBus post and through the listener passed to createViewHolder.
 */
package com.tencent.solromex.social.module.team.entrance;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import com.tencent.solromex.social.module.team.adapter.TeamListAdapterV2;
import com.tencent.solromex.social.module.team.model.TeamPlaceholder;

import de.greenrobot.event.EventBus;

public class MatchHolderFactory {

    /**
     * Loaded once when the factory is built; updateData picks one of these two on each bind rather
     * than loading a drawable again.
     */
    Drawable normalIcon = VitualDom.getDrawable(R.drawable.kaihei_icon_shezhi);
    Drawable selectedIcon = VitualDom.getDrawable(R.drawable.kaihei_icon_shezhi_yicaozuo);
    private final Context context;
    /**
     * Each holder keeps its own FlashLayout field, so updateData renders into the one that holder
     * created.
     */
    private FlashLayout layout;

    public MatchHolderFactory(Context context) {
        this.context = context;
    }

    public BaseViewHolder<TeamListAdapterV2.SpecialItem> createViewHolder(View.OnClickListener clickItem) {
        // The row is 64dp tall and holds a 53dp content strip; at density 3 this gives 192px.
        int itemHeight = (int) (64 * VitualDom.getDensity());
        RelativeLayout layout = new RelativeLayout(context);
        layout.setClipChildren(false);
        layout.setClipToPadding(false);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        BaseViewHolder<TeamListAdapterV2.SpecialItem> viewHolder = new BaseViewHolder<TeamListAdapterV2.SpecialItem>(layout) {
            private FlashLayout layout;

            @Override
            protected void bind(TeamListAdapterV2.SpecialItem data, int pos) {
                updateData(data, pos);
            }

            protected void updateData(TeamListAdapterV2.SpecialItem data, int pos) {
                // Runs the base bind first, then refreshes the toggle. It depends on initView
                // having set this.layout, otherwise getRoot fails on null.
                super.bind(data, pos);
                ViewComponent root = this.layout.getRoot();
                // With no rendered tree, or no component carrying the id set in initView, the bind
                // leaves the row as it was.
                if (root == null) {
                    return;
                }
                ImageComponent filter = (ImageComponent) root.findViewById("filter");
                if (filter == null) {
                    return;
                }
                ((ImageProp)filter.prop).drawable = (data != null && data.data != null && ((Boolean) data.data).booleanValue()) ? selectedIcon : normalIcon;
                ((ImageProp)filter.prop).backgroundColor = (data != null && data.data != null && ((Boolean) data.data).booleanValue()) ? 0xffdd2e46 : 0xfffd3c57;
                // Above, data.data must be null or a Boolean: TRUE picks selectedIcon on
                // 0xffdd2e46, while null or FALSE picks normalIcon on 0xfffd3c57, the look
                // initView starts with. Any other type throws ClassCastException. The props are
                // edited in place, so render must run again before the change shows.
                this.layout.render(root);
            }

            @Override
            public void initView(View itemView) {
                // Sent from initView, so it fires once per holder built, not once per bind.
                MtaReporter.trackCustomEvent("planA_kaiheimatch_homepage_expose");
                RelativeLayout parent = (RelativeLayout) itemView;
                this.layout = new FlashLayout(itemView.getContext());
                // The FlashLayout is 53dp tall at the top of the 64dp row, leaving 11dp free below
                // it.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (53 * VitualDom.getDensity()));
                parent.addView(this.layout, params);

                ViewComponent root = LayoutSnippet.rect(0, 0, VitualDom.getWidthDp(), 53, 0x0, 0, null);
                ImageComponent filter = LayoutSnippet.image(300, 0, 60, root.height, normalIcon, ImageProp.Gravity.CENTER, root);
                // updateData looks the toggle up by this id, so the two strings must stay the
                // same.
                filter.prop.id = "filter";
                filter.prop.backgroundColor = 0xfffd3c57;
                filter.prop.backgroundCorner = 5;
                // The button spans x 15 to 295, leaving a 5dp gap before the toggle at x 300.
                ViewComponent matchButton = LayoutSnippet.rect(15, 0, 280, root.height, 0xfffd3c57, 5, root);
                LayoutSnippet.image(95, 0, 140, root.height, VitualDom.getDrawable(R.drawable.tongyong_daohang_kaihei_chufa), ImageProp.Gravity.CENTER_LEFT, matchButton);
                LayoutSnippet.text(125, 0, root.width - 170, root.height, "一键开黑", 16, 0xffffffff, TextProp.Align.CENTER_Y, matchButton);
                matchButton.prop.onClickListener = new Prop.OnClickListener() {
                    @Override
                    public void onClick(final ViewComponent view, Object data) {
                        // Posts a new TeamPlaceholder on the default EventBus; whatever subscribes
                        // to that event handles the tap.
                        EventBus.getDefault().post(new TeamPlaceholder());
                        MtaReporter.trackCustomEvent("planA_kaiheimatch_homepage_click");
                    }
                };
                filter.prop.onClickListener = new Prop.OnClickListener() {
                    @Override
                    public void onClick(final ViewComponent view, Object data) {
                        // clickItem is captured from createViewHolder and may be null; it is
                        // called with null as the View.
                        if (clickItem != null) {
                            clickItem.onClick(null);
                        }
                        MtaReporter.trackCustomEvent("planA_kaiheimatch_select_click");
                    }
                };
                // First render of the tree; later binds render this same root again after editing
                // its props.
                this.layout.render(root);
            }
        };
        return viewHolder;
    }
}
