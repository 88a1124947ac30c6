/*
 * Backs a three-column single-choice grid of HostSexItem chips. A click reaches onSexClick, which
 * reports an analytics event chosen by sceneType and then calls setSelectedPosition. That method
 * moves the selected flag from the old item to the new one and refreshes both rows. createSexView
 * draws each chip from its item's selected flag. selectedPosition and the items' selected flags
 * must stay in step, since getSelectedSex reads the position and rendering reads the flags.
 */
package com.tencent.solromex.social.module.kaihei;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.kaihei.model.HostSexItem;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.record.FlashVH;
import com.zennoren.lib.utils.FontUtils;

import java.util.Properties;

/**
 * 房主性别选择adapter
 */

public class HostSexAdapter extends MultiItemTypeAdapter {

    /**
     * -1 means nothing is selected. setSelectedPosition is the only writer here, and it keeps the
     * item flags in step.
     */
    private int selectedPosition = -1;
    /**
     * Chooses the analytics event in onSexClick: 1, 2 and 3 map to separate event ids, and any
     * other value sends no event.
     */
    private final int sceneType;


    @Override
    public int getViewType(Object item, int position) {
        return resolveViewType((HostSexItem) item, position);
    }

    public HostSexAdapter(Context context, int sceneType) {
        super(context);
        this.sceneType = sceneType;
    }

    public int resolveViewType(HostSexItem item, int position) {
        // 所有item使用同一种样式
        return 0;
    }


    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return FlashVH.create(mContext, parent, new FlashVH.ComponentProvider() {
            @Override
            public ViewComponent getViewComponent(Object item, int position) {
                return createSexView((HostSexItem) item, position);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public void onItemClick(Object item, int position, View view) {
        onSexClick((HostSexItem) item, position, view);
    }

    /**
     * Uses the same column math as the game filter chips. The screen width in dp minus 30 is split
     * three ways and truncated. Column 1 is offset by half the spare width beyond 110 dp, and
     * column 2 by all of it.
     */
    private ViewComponent createSexView(HostSexItem item, int position) {
        float padding = 15f + 15f;
        int displayItemSize = (int) ((VitualDom.getWidthDp() - padding) / 3);
        float left = 0;
        switch (position % 3) {
            case 0:
                left = 0;
                break;
            case 1:
                left = (displayItemSize - 110f) / 2.0f;
                break;
            case 2:
                left = 2 * (displayItemSize - 110f) / 2.0f;
                break;
        }

        ViewComponent radioView = ViewComponent.create(left, 0, 110f, 35f);
        if (item != null) {
            radioView.setProp(new Prop() {
                {
                    // Selected chips get a visible 2 dp inside outline and a different background
                    // and text color. The unselected outline has zero alpha.
                    lineColor = item.selected ? 0xFF6968AA : 0x00ffffff;
                    backgroundColor = item.selected ? 0xFFffffff : 0x0dffffff;
                    lineWeight = 2f;
                    lineStyle = LineStyle.INSIDE;
                    backgroundCorner = 6f;
                    backgroundCornerSpec = new boolean[]{true, true, true, true};
                }
            }).addView(TextComponent.create(0, 0, 110f, 35f).setProp(new TextProp() {
                {
                    text = item.label;
                    textColor = item.selected ? 0xFF6968AA : 0x7bffffff;
                    textSizeDp = 14f;
                    align = Align.CENTER;
                    typeface = FontUtils.getTypeface(mContext);
                }
            }));

            // The check mark is an 18 dp square at x 92, y 17, so it ends flush with the chip's
            // 110 dp right edge and 35 dp bottom edge.
            if (item.selected) {
                radioView.addView(ImageComponent.create(92f, 17f, 18f, 18f).setProp(new ImageProp() {
                    {
                        drawable = mContext.getResources().getDrawable(R.drawable.kaihei_xuanweixuanze_xuanzhong_gou);
                    }
                }));
            }
        }
        return radioView;
    }

    /**
     * Re-selecting the current position does nothing, so a second click never deselects. Otherwise
     * the old item's flag is cleared before the new one is set, and only non-negative positions
     * are refreshed. For example, moving from 0 to 2 clears item 0, sets item 2, and notifies rows
     * 0 and 2.
     */
    public void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            int old = selectedPosition;

            selectedPosition = position;

            if (getItem(old) != null) ((HostSexItem) getItem(old)).selected = false;
            if (getItem(selectedPosition) != null) ((HostSexItem) getItem(selectedPosition)).selected = true;
            if (old >= 0) notifyItemChanged(old);
            if (selectedPosition >= 0) notifyItemChanged(selectedPosition);
        }
    }

    public int getSelectedSex() {
        // Returns 0 when getItem gives null for the current position, including before any
        // selection.
        return getItem(selectedPosition) != null ? (((HostSexItem) getItem(selectedPosition)).sex) : 0;
    }

    /**
     * The selectsex property is the sex of the item that getItem returns for the clicked position.
     * Scene 2 picks its event id according to PlanSwitch.isPlanA().
     */
    public void onSexClick(HostSexItem item, int position, View view) {
        if (getItem(position) != null) {
            String eventId = "";
            switch (sceneType) {
                case 1:
                    eventId = "planA_kaiheisquare_selectsex";
                    break;
                case 2:
                    if (PlanSwitch.isPlanA()) {
                        eventId = "planA_kaiheimatch_selectsex";
                    } else {
                        eventId = "planB_kaiheimatch_selectsex";
                    }
                    break;
                case 3:
                    eventId = "planA_createroom_selectsex";
                    break;
                default:
                    break;
            }

            if (!TextUtils.isEmpty(eventId)) {
                MtaReporter.trackCustomEvent(eventId, new Properties() {{
                    put("selectsex", ((HostSexItem) getItem(position)).sex);
                }});
            }
        }
        // This runs outside the null check, so the selection moves even when no event was
        // reported.
        setSelectedPosition(position);
    }


}
