/*
 * Builds search rows for an invite-style list. View types 9, 8 and 10 get user, group and expand
 * holders inflated from the invite layouts, and every other type falls back to SearchAdapter. Row
 * clicks reach onItemClick, are cast to BaseSearchItem and are forwarded through dispatchItemClick
 * to the single ItemClickListener, if one is set.
 */
package com.tencent.solromex.social.module.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.adapter.ExpandHolder;
import com.tencent.solromex.social.module.search.adapter.GroupSearchHolder;
import com.tencent.solromex.social.module.search.adapter.UserSearchHolder;
import com.tencent.solromex.social.module.search.model.base.BaseSearchItem;

public class SearchAdapter2 extends SearchAdapter {
    /**
     * User and group holders receive this value when they are created, so it should be set before
     * the list creates them.
     */
    private ItemClickListener listener;


    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public SearchAdapter2(Context mContext) {
        super(mContext);
    }



    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        BaseViewHolder holder = null;
        switch (type) {
            case 9:
                holder = new UserSearchHolder(mLayoutInflater.inflate(R.layout.item_search_invite_friend, parent, false));
                ((UserSearchHolder)holder).setClickListener(listener);
                break;
            case 8:
                holder = new GroupSearchHolder(mLayoutInflater.inflate(R.layout.item_search_invite_group, parent, false));
                ((GroupSearchHolder) holder).setClickListener(listener);
                break;
            case 10:
                holder = new ExpandHolder(mLayoutInflater.inflate(R.layout.item_search_invite_more, parent, false));
                break;
            default:
               return super.onCreateItemViewHolder(parent, type);
        }

        return holder;
    }

    @Override
    public void onItemClick(Object data, int position, View view) {
        // data must be a BaseSearchItem, or this cast throws.
        dispatchItemClick((BaseSearchItem) data, position, view);
    }

    @Override
    public void dispatchItemClick(BaseSearchItem data, int position, View view) {
        // With no listener set, the click is dropped.
        if (listener != null) {
            listener.onResultClick(data, position, view);
        }
    }

    /**
     * This class calls only onResultClick; onClick is passed to holders with the listener.
     */
    public interface ItemClickListener {
        void onClick(long targetId, int isGroup);
        void onResultClick(BaseSearchItem data, int position, View view);
    }
}
