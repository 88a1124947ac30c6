/*
 * Adapter for a game friend list that picks a row holder from each item's viewType: 1 gives an
 * empty-state view, and 2 or 3 give a friend row. The footer holder is a load-more view and no
 * header holder is made. Tapping a row opens a profile, by uid when it is above zero or else by
 * the item's game role fields, and then logs an analytics event. While binding type 2 rows it
 * counts the adjacent type 2 rows above that share the same uid-above-zero state, and keeps the
 * largest such run in two public counters.
 */
package com.tencent.cymini.social.module.friend.gamefriend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.friend.gamefriend.model.GameFriendItem;
import com.tencent.cymini.social.module.friend.gamefriend.viewholder.GameFriendEmptyViewVH;
import com.tencent.cymini.social.module.friend.gamefriend.viewholder.GameFriendItemVH;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.cymini.social.module.news.viewholder.LoadMoreFootVH;
import com.tencent.cymini.social.module.personal.PersonalFragment;

public class GameFriendAdapter extends MultiItemTypeAdapter<GameFriendItem> {
    /**
     * Largest run of consecutive type 2 rows with uid above zero seen in any bind, counting the
     * bound row itself; this class only raises it through Math.max and never resets it.
     */
    public int onlineRunLength;
    /**
     * Same measure for consecutive type 2 rows whose uid is zero or below.
     */
    public int offlineRunLength;

    @Override
    public int getViewType(GameFriendItem data, int position) {
        return getItemViewType3(data, position);
    }

    @Override
    public void onItemClick(GameFriendItem item, int position, View view) {
        openItemProfile(item, position, view);
    }

    public GameFriendAdapter(Context context) {
        super(context);
    }

    public int getItemViewType3(GameFriendItem item, int position) {
        // A null item maps to type 0, for which onCreateItemViewHolder makes no holder.
        return item != null ? item.viewType : 0;
    }

    @Override
    public BaseViewHolder<GameFriendItem> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        if (viewType == 1) {
            viewHolder = new GameFriendEmptyViewVH(mLayoutInflater.inflate(R.layout.item_game_friend_empty_view, parent, false));
        } else if (viewType == 2 || viewType == 3) {
            // Types 2 and 3 share one holder class built around a fresh RelativeLayout rather than
            // an inflated layout; any other type leaves the holder null.
            viewHolder = new GameFriendItemVH(new RelativeLayout(parent.getContext()), parent);
        }

        return viewHolder;
    }

    @Override
    public BaseViewHolder<Void> onCreateHeadViewHolder(ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    public BaseViewHolder<Void> onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return new LoadMoreFootVH(mLayoutInflater.inflate(R.layout.item_news_load_more_foot, parent, false));
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder<GameFriendItem> holder, int position) {
        super.onBindItemViewHolder(holder, position);

        if (mDatas != null) {
            GameFriendItem item = mDatas.get(position);
            if (item != null && item.viewType == 2) {
                boolean currentOnline = item.uid > 0;
                // 向前统计状态相同的连续条目数
                int findIndex = position - 1;
                int length = 0;
                // This walks back toward index 0 and stops at the first row whose state differs,
                // or that is null or of another type. For example, with online, online, offline,
                // offline at positions 0 to 3, binding position 3 gives length 1 and a run of 2.
                while (findIndex >= 0) {
                    GameFriendItem prev = mDatas.get(findIndex);
                    if (prev != null && prev.viewType == 2 && prev.uid > 0 == currentOnline) {
                        length++;
                        findIndex--;
                    } else {
                        break;
                    }
                }

                if (currentOnline) {
                    // Adding one counts the bound row itself, and Math.max keeps an earlier larger
                    // run, so rebinding a shorter stretch after scrolling never lowers the
                    // counter.
                    onlineRunLength = Math.max(length + 1, onlineRunLength);
                } else {
                    offlineRunLength = Math.max(length + 1, offlineRunLength);
                }
            }
        }
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder<Void> holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder<Void> holder, int position) {
        // The footer has no data of its own, so it is bound with a null item.
        holder.bindItem(null, position);
    }

    public void openItemProfile(final GameFriendItem item, final int position, View view) {
        if (item != null && item != null) {

            if (item.uid > 0) {
                // mContext must be a BaseFragmentActivity for either launch call, or the cast
                // throws.
                PersonalFragment.launchByUid(item.uid, (BaseFragmentActivity) mContext);
            } else {
                PersonalFragment.launchByGameRole(item.openId, item.areaId, item.partitionId, item.platId, item.roleName, item.headUrl, (BaseFragmentActivity) mContext);
            }

            MtaReporter.trackCustomEvent("viewotherprofile_gamefriends");
        }
    }

}
