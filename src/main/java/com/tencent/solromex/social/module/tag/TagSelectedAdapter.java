/*
 * Lists already-chosen user tags as items built from view components, all drawn in the selected
 * style: a color 5 rounded background with the tag name centered in white. Each item holder comes
 * from FlashVH with a provider that casts the item to UserTagConf and calls createTagView. A click
 * is cast the same way and routed through handleTagClick to the OnTagSelectedListener given at
 * construction. The head and foot hooks return null and bind nothing.
 */
package com.tencent.solromex.social.module.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.record.FlashVH;

import solromex.UserConf;

public class TagSelectedAdapter extends MultiItemTypeAdapter {

    /**
     * Receives the tapped tag and its position; the adapter keeps no selection state of its own.
     */
    public interface OnTagSelectedListener {
        void onTagSelected(UserConf.UserTagConf userTagConf, int position);
    }

    private OnTagSelectedListener listener;

    public TagSelectedAdapter(Context context, OnTagSelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Every tag gets view type 0, so all items share one kind of holder; since the method is
     * public, a subclass can override it to split types.
     */
    public int getConfViewType(UserConf.UserTagConf userTagConf, int position) {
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
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The provider runs for each item, and its cast assumes every item in the adapter is a
        // UserTagConf; any other item throws ClassCastException.
        return FlashVH.create(mContext, parent, new FlashVH.ComponentProvider<Object>() {
            @Override
            public ViewComponent getViewComponent(Object item, int position) {
                return createTagView((UserConf.UserTagConf) item, position);
            }
        });
    }

    /**
     * Protected so that a subclass can change the look; a null tag yields an empty container
     * without props or text.
     */
    protected ViewComponent createTagView(UserConf.UserTagConf userTagConf, int position) {
        final ViewComponent viewComponent = ViewComponent.create(5, 0, 110, 35);

        if (userTagConf != null) {
            viewComponent.setProp(new Prop() {
                {
                    backgroundColor = ResUtils.sAppTxtColor_5;
                    lineWeight = 1;
                    lineStyle = LineStyle.INSIDE;
                    backgroundCorner = 6;
                    backgroundCornerSpec = new boolean[]{true, true, true, true};
                }
            }).addView(TextComponent.create(0, 0, 110, 35)
                    .setProp(new TextProp() {
                        {
                            text = userTagConf.getName();
                            textColor = -1;
                            textSizeDp = 14;
                            align = TextProp.Align.CENTER;
                        }
                    })
            );
        }

        return viewComponent;
    }

    @Override
    public int getViewType(Object item, int position) {
        return getConfViewType((UserConf.UserTagConf) item, position);
    }

    @Override
    public void onItemClick(Object item, int position, View view) {
        handleTagClick((UserConf.UserTagConf) item, position, view);
    }

    /**
     * Public, so it can be overridden or called directly; with a null listener a tap does nothing.
     */
    public void handleTagClick(UserConf.UserTagConf item, int position, View view) {
        if (listener != null) {
            listener.onTagSelected(item, position);
        }
    }
}
