/*
 * Supplies the rows of a user tag list: each item is a UserConf.UserTagConf drawn as a rounded,
 * bordered box with its name centered in white text. Rows are built through FlashViewHolder's
 * component provider, which hands each item to createTagView. A click on a row is forwarded to the
 * OnTagClickListener passed at construction. Head and foot holders are never created, and every
 * item reports view type 0 unless a subclass overrides getTagViewType.
 */
package com.tencent.solromex.social.module.tag;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashViewHolder;

import solromex.UserConf;

/**
 * 用户标签列表
 */

public class UserTagAdapter extends BaseListAdapter2 {
    /**
     * May be null; dispatchItemClick then drops clicks silently.
     */
    private OnTagClickListener clickListener;

    public UserTagAdapter(Context context, OnTagClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The provider is called with each item's data and position and casts the data to
        // UserTagConf, so subclasses change the row look by overriding createTagView rather than
        // this method.
        return FlashViewHolder.create(mContext, parent, new FlashViewHolder.ViewComponentProvider() {
            @Override
            public ViewComponent getViewComponent(Object data, int position) {
                return createTagView((UserConf.UserTagConf) data, position);
            }
        });
    }

    protected ViewComponent createTagView(final UserConf.UserTagConf conf, int position) {
        // The outer box is returned even for a null conf, but then it is empty, with no
        // background, border or text; the text child below reuses the same 110 by 35 size at 0,0,
        // so the name centers inside the whole box.
        ViewComponent component = ViewComponent.create(5, 0, 110, 35);
        if (conf != null) {
            component.setProp(new Prop() {
                {
                    this.backgroundColor = mContext.getResources().getColor(R.color.color_5);
                    this.lineWeight = 1;
                    this.lineStyle = LineStyle.INSIDE;
                    this.backgroundCorner = 6;
                    // One flag per corner; all four are true, so every corner is rounded.
                    this.backgroundCornerSpec = new boolean[]{true, true, true, true};
                }
            }).addView(TextComponent.create(0, 0, 110, 35).setProp(new TextProp() {
                {
                    this.text = conf.getName();
                    this.textColor = Color.WHITE;
                    this.textSizeDp = 14;
                    this.align = Align.CENTER;
                }
            }));
        }
        return component;
    }

    @Override
    public int getViewType(Object dataObj, int positionO) {
        return getTagViewType((UserConf.UserTagConf) dataObj, positionO);
    }

    /**
     * Hook for subclasses; here every item maps to type 0, so a single holder kind serves the
     * whole list.
     */
    public int getTagViewType(UserConf.UserTagConf conf, int position) {
        return 0;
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
    public void onBindHeadViewHolder(BaseViewHolder viewHolder, int position) {
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder viewHolder, int position) {
    }

    /**
     * The clicked view is accepted but not passed on; the listener receives only the tag and its
     * real position.
     */
    public void dispatchItemClick(UserConf.UserTagConf info, int realPosition, View

            v) {
        if (this.clickListener != null) {
            clickListener.onTagClick(info, realPosition);
        }
    }

    @Override
    public void onItemClick(Object dataObj, int realPosition, View v) {
        // The cast assumes every list item is a UserTagConf; any other data type throws
        // ClassCastException here.
        dispatchItemClick((UserConf.UserTagConf) dataObj, realPosition, v);
    }

    public interface OnTagClickListener {
        void onTagClick(UserConf.UserTagConf conf, int position);
    }
}
