/*
 * Adapts a list of FriendGameItem for the game-friend list. Each item's relationType becomes its
 * view type: 1 picks an empty-state holder, 2 or 3 picks an invite holder, and the list has a
 * load-more footer and no header. While binding, two public fields track the longest stretch of
 * consecutive type-2 items that share the same online state, judged by uid above zero. Tapping an
 * item opens that person's profile, by uid when it is positive and by game account fields
 * otherwise.
 */
package com.tencent.solromex.social.module.friend.gamefriend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.friend.holder.FriendEmptyViewHolder;
import com.tencent.solromex.social.module.friend.holder.FriendInviteViewHolder;
import com.tencent.solromex.social.module.friend.model.FriendGameItem;
import com.tencent.solromex.social.module.news.base2.LoadMoreFooterHolder;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;

public class GameFriendAdapter extends BaseListAdapter2<FriendGameItem> {
    /**
     * Largest run lengths seen so far; they only grow as rows are bound and are never reset in
     * this class.
     */
    public int maxOfflineRun;
    public int maxOnlineRun;

    public GameFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(FriendGameItem data, int position) {
        return getItemType(data, position);
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {
        // No Head
    }

    public int getItemType(FriendGameItem data, int position) {
        // A null item maps to view type 0, for which onCreateItemViewHolder returns null.
        return data != null ? data.relationType : 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new FriendEmptyViewHolder(mLayoutInflater.inflate(R.layout.item_game_friend_empty_view, parent, false));
        } else if (viewType == 2 || viewType == 3) {
            // Types 2 and 3 share one holder, which is given a fresh RelativeLayout and the
            // parent.
            return new FriendInviteViewHolder(new RelativeLayout(parent.getContext()), parent);
        }
        return null;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return new LoadMoreFooterHolder(mLayoutInflater.inflate(R.layout.item_news_load_more_foot, parent, false));
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);
        if (mDatas != null) {
            FriendGameItem item = mDatas.get(position);
            // Runs are measured only for type 2 rows, and the backward scan stops at any earlier
            // item that is null or of another type.
            if (item != null && item.relationType == 2) {
                boolean isOnline = item.uid > 0;
                // Length of the run of preceding items sharing this item's state, including this one
                int runCount = 0;
                for (int i = position - 1; i >= 0; i--) {
                    FriendGameItem prev = mDatas.get(i);
                    if (prev != null && prev.relationType == 2 && (prev.uid > 0) == isOnline) {
                        runCount++;
                    } else {
                        break;
                    }
                }
                // Adds the current item itself; for type-2 uids 5, 7, 0, 9, binding position 1
                // finds position 0 online (runCount 1), then reaches 2 here and raises
                // maxOnlineRun to at least 2.
                runCount += 1;
                if (isOnline) {
                    maxOnlineRun = Math.max(runCount, maxOnlineRun);
                } else {
                    maxOfflineRun = Math.max(runCount, maxOfflineRun);
                }
            }
        }
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
        // The footer is bound with no data item.
        holder.bindItem(null, position);
    }

    @Override
    public void onItemClick(FriendGameItem data, int position, View view) {
        openProfile(data, position, view);
    }

    public void openProfile(FriendGameItem gameFriendItem, int position, View view) {
        if (gameFriendItem == null) {
            return;
        }
        // Requires the adapter's context to be a BaseFragmentActivity, because the cast fails for
        // any other context.
        BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) mContext;
        if (gameFriendItem != null) {
            // A positive uid opens the profile by uid; otherwise the item's game type, area,
            // partition, platform id, open id and head url identify the person.
            if (gameFriendItem.uid > 0) {
                PersonalFragment.launchByUid(gameFriendItem.uid, baseFragmentActivity);
            } else {
                PersonalFragment.launchByGame(gameFriendItem.gameType, gameFriendItem.area, gameFriendItem.partition, gameFriendItem.platId, gameFriendItem.openId, gameFriendItem.headUrl, baseFragmentActivity);
            }
            // The profile-view event is tracked for both launch paths.
            MtaReporter.trackCustomEvent("viewotherprofile_gamefriends");
        }
    }
}
