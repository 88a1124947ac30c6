/*
 * Renders each user-tag option as a rounded chip for the option list it extends, with the tag's
 * name as the label. The caller passes in a list of selected tag ids. On every render,
 * createComponent checks each item's tag id against that list, sets the item's selected flag, and
 * picks the chip's fill and text colours from that flag.
 */
package com.tencent.solromex.social.module.tag;

import android.content.Context;
import android.graphics.Color;

import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.anchor.create.CreateOptionAdapter;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

import solromex.UserConf;

import java.util.List;

public class TagChipAdapter extends CreateOptionAdapter<UserConf.UserTagConf> {

    /**
     * Option item whose label is the tag's name. A null tag yields an empty label instead of
     * throwing.
     */
    public static class TagChipItem extends CreateOptionAdapter.OptionItem<UserConf.UserTagConf> {

        public TagChipItem(UserConf.UserTagConf item) {
            super(item);
        }

        @Override
        public String formatLabel(UserConf.UserTagConf item) {
            return item != null ? item.getName() : "";
        }
    }

    /**
     * Tag ids that count as selected. A null list means no chip is selected. The list is held by
     * reference, so changes made by the caller show up on the next render.
     */
    List<Integer> selectedTagIds;

    public TagChipAdapter(Context context, BaseViewHolder.OnItemClickListener<CreateOptionAdapter.OptionItem<UserConf.UserTagConf>> itemListener) {
        super(context, itemListener);
    }

    /**
     * Only stores the list and does not redraw. Chips pick up the new selection the next time
     * createComponent runs for them.
     */
    public void setSelectedTagIds(List<Integer> selectedTagIds) {
        this.selectedTagIds = selectedTagIds;
    }

    @Override
    protected ViewComponent createComponent(CreateOptionAdapter.OptionItem<UserConf.UserTagConf> item, int pos) {
        // Each chip is a 110 by 35 box offset 5 to the right, with a text child of the same size.
        // A null item yields an empty box.
        ViewComponent resultView = ViewComponent.create(5, 0, 110, 35);
        if (item != null) {
            // The flag is cleared before the lookup so that a chip which has left the selected
            // list renders as unselected again.
            item.selected = false;
            if (item.data != null && selectedTagIds != null && selectedTagIds.contains(item.data.getId())) {
                item.selected = true;
            }
            // Unselected chips get the app's faint text colour as fill and a coloured label;
            // selected chips get the color_5 fill and white text. All four corners are rounded by
            // 6.
            resultView.setProp(new Prop() {
                {
                    if (!item.selected) {
                        backgroundColor = ResUtils.sAppTxtColor_10;
                    } else {
                        backgroundColor = TagChipAdapter.this.mContext.getResources().getColor(R.color.color_5);
                    }
                    lineWeight = 1f;
                    lineStyle = Prop.LineStyle.INSIDE;

                    backgroundCorner = 6f;
                    backgroundCornerSpec = new boolean[]{true, true, true, true};
                }
            });
            resultView.addView(TextComponent.create(0, 0, 110, 35)
                    .setProp(new TextProp() {
                        {
                            text = item.formatLabel(item.data);
                            if (!item.selected) {
                                textColor = ResUtils.sAppTxtColor_6;
                            } else {
                                textColor = Color.WHITE;
                            }
                            textSizeDp = 14;
                            align = TextProp.Align.CENTER;
                        }
                    }));
        }
        return resultView;
    }
}
