/*
 * Adapts mixed search results into rows of several kinds. Each item's itemType picks a holder and
 * layout in onCreateItemViewHolder. The footer shows a centred hint whose text depends on the
 * keyword set through setKeyword. Row clicks are passed to the SearchFragment given by
 * setFragment. updateRelations sets the follow flag on follow results from a map of relations and
 * notifies each changed row.
 */
package com.tencent.cymini.social.module.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.cymini.social.module.record.FlashVH;
import com.tencent.cymini.social.module.search.model.FollowResult;
import com.tencent.cymini.social.module.search.model.base.SearchItem;
import com.tencent.cymini.social.module.search.vh.ChatGroupSearchVH;
import com.tencent.cymini.social.module.search.vh.ChatInSingleSearchVH;
import com.tencent.cymini.social.module.search.vh.ChatSearchVH;
import com.tencent.cymini.social.module.search.vh.FriendSearchVH;
import com.tencent.cymini.social.module.search.vh.GroupChatSearchVH;
import com.tencent.cymini.social.module.search.vh.MoreSearchVH;
import com.tencent.cymini.social.module.search.vh.TitleSearchVH;
import com.tencent.cymini.social.module.search.vh.UserIdHintSearchVH;

import solromex.Friend;

import java.util.HashMap;

public class SearchAdapter extends MultiItemTypeAdapter {

    /**
     * Receives row clicks; while it is null, clicks are dropped.
     */
    private SearchFragment fragment;
    /**
     * Read when the footer text is built: empty or null selects the search-scope hint, otherwise
     * the no-result message.
     */
    private String keyword;

    public SearchAdapter(Context context) {
        super(context);
    }

    public void setFragment(SearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public int getViewType(Object o, int i) {
        return getItemType((SearchItem) o, i);

    }

    @Override
    public void onItemClick(Object o, int i, View view) {
        handleItemClick((SearchItem) o,i, view);

    }

    public int getItemType(SearchItem item, int position) {
        // A null item maps to type 0, which matches none of the cases in onCreateItemViewHolder.
        return item != null ? item.itemType : 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        // Each type code has its own layout and holder; a code without a case leaves viewHolder
        // null.
        switch (viewType) {
            case 5:
                viewHolder = new TitleSearchVH(mLayoutInflater.inflate(R.layout.item_search_title, parent, false));
                break;
            case 3:
                viewHolder = new FriendSearchVH(mLayoutInflater.inflate(R.layout.item_search_friend_follow, parent, false));
                break;
            case 4:
                viewHolder = new GroupChatSearchVH(mLayoutInflater.inflate(R.layout.item_search_my_group_chat, parent, false));
                break;
            case 7:
                viewHolder = new ChatInSingleSearchVH(mLayoutInflater.inflate(R.layout.item_search_chat_in_single, parent, false));
                break;
            case 1:
                viewHolder = new ChatGroupSearchVH(mLayoutInflater.inflate(R.layout.item_search_chat_group, parent, false));
                break;
            case 2:
                viewHolder = new ChatSearchVH(mLayoutInflater.inflate(R.layout.item_search_chat, parent, false));
                break;
            case 6:
                viewHolder = new MoreSearchVH(mLayoutInflater.inflate(R.layout.item_search_more, parent, false));
                break;
            case 8:
                viewHolder = new UserIdHintSearchVH(mLayoutInflater.inflate(R.layout.item_search_userid_hint, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        // The footer is drawn with a text component rather than an inflated layout, and it takes
        // its text from keyword.
        return FlashVH.create(parent.getContext(), parent, new FlashVH.ComponentProvider() {
            @Override
            public ViewComponent getViewComponent(Object item, int position) {
                return TextComponent
                        .create(0, 70, VitualDom.getWidthDp(), 88)
                        .setProp(new TextProp() {{
                            textColor = ResUtils.getColor(R.color.color_7);
                            textSizeDp = 15;
                            if (TextUtils.isEmpty(keyword)) {
                                text = "可搜索我的黑友/关注/群聊/聊天记录";
                            } else {
                                text = "暂未搜索到含该关键词的结果";
                            }
                            align = Align.CENTER_X;
                        }});
            }
        });
    }

    /**
     * Does not notify the adapter; the footer shows the new text the next time it is bound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
        // The footer content does not depend on an item, so null is passed.
        holder.bindItem(null, position);
    }

    /**
     * Updates the follow state of every follow result whose uid is in the map.
     */
    public void updateRelations(HashMap<Long, Friend.FriendRelation> relationMap) {
        // For example, a result whose uid maps to kFans or kNoRelation gets canFollow = true, and
        // any other relation gives false. Results whose uid is missing from the map, or that have
        // no userInfo, are left alone. A null data list makes the call do nothing.
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                SearchItem item = mDatas.get(i);
                if (item instanceof FollowResult) {
                    if (((FollowResult) item).userInfo != null) {
                        long uid = ((FollowResult) item).userInfo.uid;
                        if (relationMap.containsKey(uid)) {
                            Friend.FriendRelation relation = relationMap.get(uid);
                            if (relation == Friend.FriendRelation.kNoRelation || relation == Friend.FriendRelation.kFans) {
                                ((FollowResult) item).canFollow = true;
                            } else {
                                ((FollowResult) item).canFollow = false;
                            }
                            // Notifies only this position, so other rows are not rebound.
                            change(i, item);
                        }
                    }
                }
            }

        }
    }

    public void handleItemClick(SearchItem item, int position, View view) {
        // Passes the item, its position and the clicked view through unchanged.
        if(fragment != null){
            fragment.onResultClick(item, position, view );
        }
    }
}
