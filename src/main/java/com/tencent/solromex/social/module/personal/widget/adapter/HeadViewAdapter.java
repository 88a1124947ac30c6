/*
 * Adapter that shows one fixed head view and nothing else: item and foot holders come back null,
 * every bind and click hook is empty, and each item reports view type 0. The constructor turns the
 * head on only for a non-null view, and onCreateHeadViewHolder wraps that same view in a
 * BaseViewHolder that does no view setup.
 */
package com.tencent.solromex.social.module.personal.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

public class HeadViewAdapter extends BaseListAdapter2 {
    private View headView = null;

    public HeadViewAdapter(Context ctx, View view) {
        super(ctx);
        if (view != null) {
            headView = view;
            // Without a view showHead is never called, so no head row is shown.
            showHead();
        }
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public int getViewType(Object data, int positon) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        if (headView != null) {
            return new BaseViewHolder(headView) {
                @Override
                public void initView(View view) {

                }
            };
        }
        // With no head view there is no holder to return.
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder headViewHolder, int position) {

    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder footViewHolder, int position) {

    }

    @Override
    public void onItemClick(Object item, int position, View view) {

    }
}
