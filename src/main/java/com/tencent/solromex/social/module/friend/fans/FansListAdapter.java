/*
 * Feeds a RecyclerView with fan rows. Each FollowItem's type picks one of four rows: a user row, a
 * loading row, a fan-count banner or, for any other type, an empty-state row. A search bar head is
 * added when requested, and a load-more foot ends the list. MultiItemTypeAdapter drives the
 * getViewType and onCreate/onBind hooks, and a tap on a user row reports an event chosen by
 * fromPage and then opens that user's profile. The static sLoadOffset is shared by every instance
 * and is reset to 0 by the constructor and whenever an empty-state row binds. The static
 * followUser and unfollowUser send a request and restore the given views when it returns.
 */
package com.tencent.solromex.social.module.friend.fans;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.friend.UnFollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.chat.view.SearchBarYoga;
import com.tencent.solromex.social.module.friend.follow.FollowListAdapter;
import com.tencent.solromex.social.module.friend.follow.model.FollowItem;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.news.viewholder.LoadMoreFootVH;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.record.FlashVH;
import com.tencent.solromex.social.module.search.SearchFragment;
import com.tencent.solromex.log.Logger;

/**
 * Adapter for the fans list. Rows are picked by FollowItem.type, with an optional search bar
 * as the head and a load-more footer.
 */
public class FansListAdapter extends MultiItemTypeAdapter<FollowItem> {

    /**
     * Source page tag. It is passed to each user row's SourceInfo and compared with "otherprofile"
     * and "friendfragment" on click to pick the event name.
     */
    private String fromPage;

    /**
     * One past the highest item position bound so far. It only grows: binding positions 0 to 9
     * leaves 10, and scrolling back up keeps it at 10.
     */
    public int maxPosition;

    /**
     * Static, so one value is shared by all adapters. This class only ever sets it to 0, here in
     * the constructor and in FriendEmptyViewVH.bindEmptyState.
     */
    public static int sLoadOffset = 0;

    public FansListAdapter(Context context, String fromPage, boolean showSearchHeader) {
        super(context);
        this.fromPage = fromPage;

        sLoadOffset = 0;
        // showHead is called only when the caller asks for the search bar head.
        if (showSearchHeader) {
            showHead();
        }
    }

    @Override
    public int getViewType(FollowItem data, int pos) {
        return getFollowViewType(data, pos);
    }

    @Override
    public void onItemClick(FollowItem data, int pos, View view) {
        onFollowItemClick(data, pos, view);
    }

    public int getFollowViewType(FollowItem data, int pos) {
        // A null item yields type 0. onCreateItemViewHolder sends any type it does not test for to
        // the empty-state row.
        return data != null ? data.type : 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // Types are tested in order: user, preload, then flash. Every other value builds the
        // empty-state row.
        if (viewType == FollowItem.TYPE_USER) {
            BaseViewHolder<FollowItem> viewHolder = new BaseViewHolder<FollowItem>(new UserInfoItemStyleView(mContext)) {
                UserInfoItemStyleView styleView;

                @Override
                protected void bind(FollowItem data, int position) {
                    bindUser(data, position);
                }

                // A row whose user info is not cached yet goes by its friend row's uid. styleView
                // comes from initView, so bind must run after it.
                protected void bindUser(FollowItem data, int position) {
                    if (data != null) {
                        // userInfo wins when present; otherwise the uid is read from friendInfo.
                        long userId = data.userInfo != null ? data.userInfo.uid : data.friendInfo.uid;
                        styleView.setUserId(userId);
                    }
                }

                @Override
                public void initView(View root) {
                    styleView = (UserInfoItemStyleView) root;
                    // Style and source page are applied once per holder, so a recycled row keeps
                    // them and bind only swaps the uid.
                    styleView.applyStyle(UserInfoItemStyleView.DisplayStyle.USER_RELATION_WITH_RELATION, new UserInfoItemStyleView.SourceInfo() {
                        {
                            sourcePage = FansListAdapter.this.fromPage;
                        }
                    });
                    // Row height is 70 scaled by display density, so a density of 3.0 gives 210
                    // pixels.
                    styleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (70 * VitualDom.getDensity())));
                }
            };
            return viewHolder;
        } else if (viewType == FollowItem.TYPE_PRELOAD) {
            return new FollowListAdapter.FriendPreloadViewVH(mLayoutInflater.inflate(R.layout.loading_friend, parent, false));
        } else if (viewType == FollowItem.TYPE_FLASH) {
            return FlashVH.create(mContext, parent, new FlashVH.ComponentProvider<FollowItem>() {
                @Override
                public ViewComponent getViewComponent(FollowItem followItem, int position) {

                    return buildComponent(followItem, position);
                }

                public ViewComponent buildComponent(FollowItem data, int position) {

                    // Banner as wide as VitualDom.getWidthDp and 40 tall. The text below sits at x
                    // 16, y 27 in a 200 by 13 box inside it and is centred vertically.
                    ViewComponent view = LayoutSnippet.rect(0, 0, VitualDom.getWidthDp(), 40, 0, 0, null);
                    // Shows the item's count followed by a fixed label, at text size 13 in the
                    // given colour.
                    LayoutSnippet.text(16, 27, 200, 13, data.count + "个粉丝", 13, 0xff8f8f9b, TextProp.Align.CENTER_Y, view);

                    return view;
                }
            });
        } else {
            // Empty-state layout; its ListEmptyView is filled in by bindEmptyState.
            return new FriendEmptyViewVH(mLayoutInflater.inflate(R.layout.item_recommend_game_friend_empty_view, parent, false));
        }
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(new SearchBarYoga(mContext)) {
            @Override
            public void initView(View root) {
                // Kept so that bind can attach the click listener to this same root view.
                searchView = root;
                // Height is 36 scaled by density, so a density of 2.0 gives 72 pixels.
                root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (36 * VitualDom.getDensity())));
                ((SearchBarYoga) root).setSearchHintTxt("搜索");
                // The params just set are read back so that an 8-unit top margin, also scaled by
                // density, can be added.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) root.getLayoutParams();
                layoutParams.topMargin = (int) (8 * VitualDom.getDensity());
                // Setting the same params object again makes the view pick up the changed margin.
                root.setLayoutParams(root.getLayoutParams());
            }

            @Override
            protected void bind(Object data, int position) {
                // A new listener is set on each bind and replaces the previous one.
                searchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Search opens only from a BaseFragmentActivity context; otherwise the tap
                        // does nothing.
                        if (!(v.getContext() instanceof BaseFragmentActivity)) {
                            return;
                        }
                        BaseFragmentActivity activity = (BaseFragmentActivity) v.getContext();
                        final Bundle bundle = new Bundle();
                        // The bundle carries action code 1 and MainFragment's class name under
                        // key_cancel_back for the search fragment.
                        bundle.putInt("action", 1);
                        bundle.putString("key_cancel_back", MainFragment.class.getName());
                        SearchFragment searchFragment = new SearchFragment();
                        MtaReporter.trackCustomEvent("friend_search_click");
                        activity.startFragment(searchFragment, bundle, true, 2, true);
                    }
                });
            }

            public View searchView;
        };
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return new LoadMoreFootVH(mLayoutInflater.inflate(R.layout.item_news_load_more_foot, parent, false));
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
        // The foot holder is bound with a fresh, empty FollowItem rather than list data.
        holder.bindItem(new FollowItem(), position);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // The base class does the binding first, then the high-water mark is raised: binding
        // position 4 makes maxPosition at least 5.
        super.onBindItemViewHolder(holder, position);
        maxPosition = Math.max(maxPosition, position + 1);
    }

    public void onFollowItemClick(FollowItem data, int pos, View view) {
        // Only items with userInfo respond. Rows that carry only friendInfo ignore taps.
        if (data != null && data.userInfo != null) {
            // The constant comes first in equals, so a null fromPage just skips reporting.
            if ("otherprofile".equals(fromPage)) {
                MtaReporter.trackCustomEvent("viewotherprofile_otherprofile");
            } else if ("friendfragment".equals(fromPage)) {
                MtaReporter.trackCustomEvent("viewotherprofile_follower_msgtab2");
            }
            // mContext is cast to BaseFragmentActivity, so the adapter must be built with such an
            // activity as its context to open a profile.
            PersonalFragment.launch(data.userInfo.uid, (BaseFragmentActivity) mContext);
        }
    }

    /**
     * Holder for the empty state. Its content is fixed and does not depend on the bound item.
     */
    public static class FriendEmptyViewVH extends BaseViewHolder<FollowItem> {
        private ListEmptyView emptyView;

        @Override
        public void bindItem(FollowItem data, int position) {
            bindEmptyState(data, position);
        }

        public FriendEmptyViewVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View root) {
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        public void bindEmptyState(FollowItem data, int position) {
            // Showing the empty state resets the shared load offset to 0.
            sLoadOffset = 0;
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setIcon(R.drawable.tongyong_state_wuguanzhu);
            emptyView.setBigText("你还没有粉丝");
            emptyView.setSmallText("完善资料和开黑经历可提高曝光度");

            // Both button arguments are null, so no button label or action is supplied for this
            // state.
            emptyView.setButton(null, null);
        }
    }

    /**
     * Sends a follow request for uid. On success only the progress bar is hidden. On error the bar
     * is hidden and both buttons are made visible again. progressBar may be null, but the two
     * buttons are used without a check.
     */
    public static void followUser(long uid, View progressBar, ImageView followBtn, ImageView unfollowBtn) {
        FriendProtocolUtil.follow(uid, new IResultListener<FollowRequest.ResponseInfo>() {
            @Override
            public void onSuccess(FollowRequest.ResponseInfo responseInfo) {
                handleFollowSuccess(responseInfo);
            }

            public void handleFollowSuccess(FollowRequest.ResponseInfo responseInfo) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Logs the uid, error code and message before the views are restored.
                Logger.i("terry_follow", "### procFollow  onError uid == " + uid + " errorCode == " + errCode + " errorMessage == " + errMsg);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                followBtn.setVisibility(View.VISIBLE);
                unfollowBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Works like followUser but sends an unfollow request. On error only followBtn is made visible
     * again.
     */
    public static void unfollowUser(long uid, View progressBar, ImageView followBtn) {
        FriendProtocolUtil.unfollow(uid, new IResultListener<UnFollowRequest.ResponseInfo>() {

            @Override
            public void onSuccess(UnFollowRequest.ResponseInfo responseInfo) {
                handleUnfollowSuccess(responseInfo);
            }

            public void handleUnfollowSuccess(UnFollowRequest.ResponseInfo responseInfo) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Logs the uid, error code and message before the views are restored.
                Logger.i("terry_fans", "### setOnItemLongClickListener  onError uid == " + uid + " errorCode == " + errCode + " errorMessage == " + errMsg);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                followBtn.setVisibility(View.VISIBLE);
            }
        });
    }
}
