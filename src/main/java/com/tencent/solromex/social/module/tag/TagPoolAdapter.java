/*
 * Shows a grid of selectable user tags, where an item counts as selected when its tag id appears
 * in the list passed to setSelectedIds. createItemComponent recomputes that flag on every build
 * and draws a rounded box whose background and text colors follow it, with the tag name centered
 * inside.
 */
package com.tencent.solromex.social.module.tag;

import android.content.Context;

import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.anchor.create.GridItemSelectAdapter;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

import solromex.UserConf;

import java.util.List;

public class TagPoolAdapter extends GridItemSelectAdapter<UserConf.UserTagConf> {

    /**
     * Holds the caller's list as given, without copying it; null means no tag is selected.
     */
    List<Integer> selectedIds;

    public TagPoolAdapter(Context context,
                          BaseViewHolder.ClickListener<SelectableItem<UserConf.UserTagConf>> clickListener) {
        super(context, clickListener);
    }

    public static class TagPoolItem extends SelectableItem<UserConf.UserTagConf> {

        public TagPoolItem(UserConf.UserTagConf data) {
            super(data);
        }

        @Override
        public String getText(UserConf.UserTagConf data) {
            // A null tag is shown as empty text.
            return data == null ? "" : data.getName();
        }
    }

    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }

    @Override
    protected ViewComponent createItemComponent(SelectableItem<UserConf.UserTagConf> item, int position) {
        final ViewComponent viewComponent = ViewComponent.create(5, 0, 110, 35);

        // A null item yields the bare container with no props or text.
        if (item != null) {
            // The flag is reset first, so a tag that was removed from selectedIds is drawn
            // unselected on the next build instead of keeping its earlier state.
            item.selected = false;
            if (item.data != null && selectedIds != null && selectedIds.contains(item.data.getId())) {
                item.selected = true;
            }
            viewComponent.setProp(new Prop() {
                {
                    // Unselected tags get a color 10 background and color 6 text; selected ones
                    // get a color 5 background and white text (-1 is opaque white as an ARGB int).
                    if (!item.selected) {
                        backgroundColor = ResUtils.sAppTxtColor_10;
                    } else {
                        backgroundColor = ResUtils.sAppTxtColor_5;
                    }
                    lineWeight = 1;
                    lineStyle = LineStyle.INSIDE;
                    backgroundCorner = 6;
                    backgroundCornerSpec = new boolean[]{true, true, true, true};
                }
            }).addView(TextComponent.create(0, 0, 110, 35)
                    .setProp(new TextProp() {
                        {
                            text = item.getText(item.data);
                            if (!item.selected) {
                                textColor = ResUtils.sAppTxtColor_6;
                            } else {
                                textColor = -1;
                            }
                            textSizeDp = 14;
                            align = TextProp.Align.CENTER;
                        }
                    })
            );
        }

        return viewComponent;
    }
}
