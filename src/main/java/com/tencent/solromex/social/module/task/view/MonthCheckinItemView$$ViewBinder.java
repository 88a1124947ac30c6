/*
 * Finds the background image, date text and week text of a month check-in cell in its layout and
 * assigns them to the cell's fields. unbind nulls the same three fields.
 */
package com.tencent.solromex.social.module.task.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class MonthCheckinItemView$$ViewBinder<T extends MonthCheckinItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent and names the quoted field, so the layout
        // must contain all three ids.
        view = finder.findRequiredView(source, R.id.item_bg, "field 'itemBg'");
        target.itemBg = finder.castView(view, R.id.item_bg, "field 'itemBg'");
        view = finder.findRequiredView(source, R.id.date, "field 'date'");
        target.date = finder.castView(view, R.id.date, "field 'date'");
        view = finder.findRequiredView(source, R.id.week, "field 'week'");
        target.week = finder.castView(view, R.id.week, "field 'week'");
    }

    @Override
    public void unbind(T target) {
        target.itemBg = null;
        target.date = null;
        target.week = null;
    }
}
