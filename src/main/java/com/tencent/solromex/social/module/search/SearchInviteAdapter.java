/*
 * Adds invite rows to the search adapter. View types 8, 9 and 10 get the invite group, invite
 * friend and expand-more layouts, and any other type falls back to the parent adapter. Item clicks
 * arrive through onItemClick, are cast to search items and passed through dispatchItemClick to the
 * registered InviteListener. The group and friend row holders also receive that listener when they
 * are created.
 */
package com.tencent.solromex.social.module.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.model.base.BaseSearchItem;
import com.tencent.solromex.social.module.search.vh.FriendInviteSearchVH;
import com.tencent.solromex.social.module.search.vh.GroupChatInviteSearchVH;
import com.tencent.solromex.social.module.search.vh.MoreExpandSearchVH;

public class SearchInviteAdapter extends SearchAdapter {

    /**
     * Set through setListener and may stay null, in which case result clicks are dropped.
     */
    private InviteListener listener;

    @Override
    public void onItemClick(Object obj, int position, View view) {
        // obj must be a BaseSearchItem, or this cast throws ClassCastException.
        dispatchItemClick((BaseSearchItem) obj, position, view);
    }

    public interface InviteListener{
        void onResultClick(BaseSearchItem item, int position, View view);
        void onClick(long id, int position);
    }

    public void setListener(InviteListener listener) {
        this.listener = listener;
    }

    public SearchInviteAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh = null;
        switch (viewType){
            case 8:
                GroupChatInviteSearchVH groupChatInviteSearchVH = new GroupChatInviteSearchVH(mLayoutInflater.inflate(R.layout.item_search_invite_group,parent,false));
                vh = groupChatInviteSearchVH;
                // The listener is handed over as it stands at creation time, so holders built
                // before setListener runs keep the earlier, possibly null, value.
                groupChatInviteSearchVH.setListener(listener);
                break;
            case 9:
                FriendInviteSearchVH friendInviteSearchVH = new FriendInviteSearchVH(mLayoutInflater.inflate(R.layout.item_search_invite_friend,parent,false));
                vh = friendInviteSearchVH;
                friendInviteSearchVH.setListener(listener);
                break;
            case 10:
                // This row type is given no listener.
                vh = new MoreExpandSearchVH(mLayoutInflater.inflate(R.layout.item_search_invite_more,parent,false));
                break;
            default:
                vh = super.onCreateItemViewHolder(parent, viewType);
                break;
        }
        return vh;
    }

    @Override
    public void dispatchItemClick(BaseSearchItem item, int position, View view) {
        // With no listener registered, the click is ignored.
        if(listener !=null){
            listener.onResultClick(item,position,view);
        }
    }
}
