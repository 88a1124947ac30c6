/*
 * Adapter that can show one fixed head view and has nothing else of its own: it builds no item or
 * foot holders, and every bind and click hook does nothing. The constructor stores the head view
 * and calls showHead only when that view is non-null. onCreateHeadViewHolder wraps the stored view
 * in a holder whose initView is empty, and returns null when no head was given.
 */
package com.tencent.solromex.social.module.personal.widget.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;

public class MineAdapter extends MultiItemTypeAdapter<Object> {

    private View headView       = null;

    public MineAdapter(Context context, View headView) {
        super(context);
        if (headView != null) {
            this.headView = headView;
            showHead();
        }
    }

    /**
     * Every entry reports type 0, the same type for which onCreateItemViewHolder returns null.
     */
    @Override
    public int getViewType(Object object, int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        // Each head holder created here wraps the same View instance that was passed to the
        // constructor.
        return headView != null ? new BaseViewHolder(headView) {
            @Override
            public void initView(View view) {

            }
        } : null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int index) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int index) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onItemClick(Object object, int position, View clickedView) {

    }
}
