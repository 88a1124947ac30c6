package com.tencent.solromex.social.module.personal.edit.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items of a WheelView: each row is inflated from itemResource and its text, getItemText, goes
 * into the TextView itemTextResource (or the row itself when it is a TextView). The current item
 * is drawn in currentTextSize, the others in textSize (sizes in sp; 0 keeps the layout's size).
 */
public abstract class AbstractWheelAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResource;
    protected int itemTextResource;
    protected int currentItem;
    protected int textSize;
    protected int currentTextSize;

    protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource, int currentItem, int textSize, int currentTextSize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.textSize = textSize;
        this.currentTextSize = currentTextSize;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView;
        if (view == null) {
            view = itemResource != 0 ? inflater.inflate(itemResource, parent, false) : new TextView(context);
        }
        TextView textView = null;
        if (itemTextResource != 0) {
            textView = (TextView) view.findViewById(itemTextResource);
        } else if (view instanceof TextView) {
            textView = (TextView) view;
        }
        if (textView != null) {
            textView.setText(getItemText(index));
            int size = index == currentItem ? currentTextSize : textSize;
            if (size > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
        return view;
    }
}
