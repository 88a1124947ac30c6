/*
 * Drives the search results list. Each item's type value picks one of nine row holders, and a
 * footer row shows a centered hint whose wording depends on whether a keyword is set. Clicks are
 * forwarded to the attached SearchFragment, and friend relation updates rewrite the checked flag
 * of a matching user row. Call setListener and setKeyword before rows are bound: clicks are
 * dropped when there is no listener, and the footer reads the keyword when it builds its text.
 */
package com.tencent.solromex.social.module.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashViewHolder;
import com.tencent.solromex.social.module.record.FlashViewHolder.ViewComponentProvider;
import com.tencent.solromex.social.module.search.adapter.ChatRecordHolder;
import com.tencent.solromex.social.module.search.adapter.GroupChatRecordHolder;
import com.tencent.solromex.social.module.search.adapter.GroupSearchCompactHolder;
import com.tencent.solromex.social.module.search.adapter.HeaderHolder;
import com.tencent.solromex.social.module.search.adapter.HintHolder;
import com.tencent.solromex.social.module.search.adapter.KeywordHolder;
import com.tencent.solromex.social.module.search.adapter.UserChatRecordHolder;
import com.tencent.solromex.social.module.search.adapter.UserIdKeywordHolder;
import com.tencent.solromex.social.module.search.adapter.UserRelationSearchHolder;
import com.tencent.solromex.social.module.search.model.UserSearchItem;
import com.tencent.solromex.social.module.search.model.base.BaseSearchItem;

import solromex.Friend;

import java.util.HashMap;

public class SearchAdapter extends BaseListAdapter2 {

    /**
     * Receives every row click through dispatchItemClick and stays null until setListener is
     * called.
     */
    private SearchFragment listener;
    /**
     * Read by the footer when it builds its text: null or empty selects the general hint, and any
     * other value selects the no-results message.
     */
    private String keyword;

    @Override
    public int getViewType(Object item, int position) {
        return resolveViewType((BaseSearchItem) item, position);
    }

    @Override
    public void onItemClick(Object item, int position, View view) {
        dispatchItemClick((BaseSearchItem) item, position, view);
    }

    public SearchAdapter(Context context) {
        super(context);
    }

    public void setListener(SearchFragment listener) {
        this.listener = listener;
    }


    /**
     * A null item maps to type 0, which no case in onCreateItemViewHolder handles, so it ends up
     * with a null holder.
     */
    public int resolveViewType(BaseSearchItem item, int position) {
        return null != item ? item.type : 0;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        // No head holder is built, so this returns null for every view type.
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder vh, int position) {

    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Types 1 through 9 each pair one layout with one holder. For example, an item with type 5
        // becomes a HeaderHolder over item_search_title.
        switch (viewType) {
            case 1:
                return new GroupChatRecordHolder(mLayoutInflater.inflate(R.layout.item_search_chat_group, parent, false));
            case 2:
                return new ChatRecordHolder(mLayoutInflater.inflate(R.layout.item_search_chat, parent, false));
            case 3:
                return new UserRelationSearchHolder(mLayoutInflater.inflate(R.layout.item_search_friend_follow, parent, false));
            case 4:
                return new GroupSearchCompactHolder(mLayoutInflater.inflate(R.layout.item_search_my_group_chat, parent, false));
            case 5:
                return new HeaderHolder(mLayoutInflater.inflate(R.layout.item_search_title, parent, false));
            case 6:
                return new HintHolder(mLayoutInflater.inflate(R.layout.item_search_more, parent, false));
            case 7:
                return new UserChatRecordHolder(mLayoutInflater.inflate(R.layout.item_search_chat_in_single, parent, false));
            case 8:
                return new UserIdKeywordHolder(mLayoutInflater.inflate(R.layout.item_search_userid_hint, parent, false));
            case 9:
                return new KeywordHolder(mLayoutInflater.inflate(R.layout.item_search_in_article_and_news, parent, false));
            default:
                break;
        }
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return FlashViewHolder.create(parent.getContext(), parent, new ViewComponentProvider() {
            @Override
            public ViewComponent getViewComponent(Object item, int position) {
                // The text sits at y 70, spans the full width from VitualDom.getWidthDp and is 88
                // tall. The prop's initializer runs on every call, so it picks up whatever keyword
                // is current at that moment.
                return TextComponent.create(0, 70, VitualDom.getWidthDp(), 88).setProp(new TextProp() {{
                    textColor = ResUtils.getColor(R.color.color_7);
                    textSizeDp = 15f;
                    if(TextUtils.isEmpty(keyword)){
                        text = "可搜索好友/关注/群聊/聊天记录/广场/资讯";
                    }else{
                        text = "暂未搜索到含该关键词的结果";
                    }
                    align = Align.CENTER_X;
                }});
            }
        });
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder vh, int position) {
        // The footer has no data item, so null is passed and the provider builds its view from the
        // keyword alone.
        vh.bindItem(null, position);
    }

    /**
     * Walks the rows in order, updates only the first user row whose uid appears in the map, and
     * then stops, so any later matching rows are left unchanged. For example, if the map holds uid
     * 42 as kFans and row 3 is that user, row 3 gets checked set to true and is passed to change.
     */
    public void updateFriendRelation(HashMap<Long, Friend.FriendRelation> relationHashMap) {
        if (mDatas == null)
            return;

        for (int i = 0; i < mDatas.size(); i++) {
            BaseSearchItem item = (BaseSearchItem) mDatas.get(i);
            if (item instanceof UserSearchItem) {
                UserSearchItem userItem = (UserSearchItem) item;
                if (userItem.user != null) {
                    long uid = userItem.user.uid;
                    if (relationHashMap.containsKey(uid)) {
                        Friend.FriendRelation relation = relationHashMap.get(uid);

                        // Checked is true only for no relation or a fan. It is false for every
                        // other relation value, including a null value stored in the map.
                        if (relation == Friend.FriendRelation.kNoRelation || relation == Friend.FriendRelation.kFans) {
                            userItem.checked = true;
                        } else {
                            userItem.checked = false;
                        }
                        change(i, item);
                        break;
                    }
                }
            }
        }
    }

    public void dispatchItemClick(BaseSearchItem item, int position, View view) {
        // With no listener set, the click is ignored.
        if (listener != null) {
            listener.handleItemClick(item, position, view);
        }
    }
}
