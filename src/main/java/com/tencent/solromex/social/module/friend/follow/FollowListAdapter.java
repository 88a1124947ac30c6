/*
 * Shows a follow list built from FollowItem rows and picks a view holder by row type: user rows, a
 * loading row, a recommendation row, a title row showing followCount, and an empty-state holder
 * for every other type. A search bar head opens the search page, and a load-more foot sits at the
 * end. onFollowChanged keeps the rows and the title counts in step when a follow is added or
 * removed elsewhere, and getFollowCount counts the user rows. The static maxBoundPosition and the
 * field followItemCount record the furthest position bound so far.
 */
package com.tencent.solromex.social.module.friend.follow;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.view.SearchBarYoga;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.friend.fans.FansListAdapter;
import com.tencent.solromex.social.module.friend.follow.model.FollowItem;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.moments.widget.MomentRecommendView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.news.viewholder.LoadMoreFootVH;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.record.FlashVH;
import com.tencent.solromex.social.module.search.SearchFragment;

public class FollowListAdapter extends MultiItemTypeAdapter<FollowItem> {

    /**
     * Grows to the furthest bound position plus one, and also rises when onFollowChanged inserts a
     * row; nothing in this class lowers it.
     */
    public int followItemCount;
    private boolean showRelationFlag = false;
    /**
     * The source page name. It chooses the report event names and is passed to each user row's
     * style view.
     */
    private String fromPage = "";

    public FollowListAdapter(Context context, boolean showRelationFlag, String fromPage) {
        super(context);
        this.showRelationFlag = showRelationFlag;
        this.fromPage = fromPage;
        // Resets the static maxBoundPosition so each new adapter counts bound rows from zero, then
        // adds the search bar head.
        maxBoundPosition = 0;
        showHead();
    }

    /**
     * Walks the rows from top to bottom, remembering the last title row passed, so a change in a
     * user row updates the nearest title above it.
     */
    public void onFollowChanged(FriendInfoModel friendInfoModel) {
        boolean changed = false;
        FollowItem groupItem = null;
        for (int i = 0; i < mDatas.size(); i++) {
            FollowItem item = mDatas.get(i);
            if (item.type == FollowItem.TYPE_TITLE) {
                groupItem = item;
            }
            // Matches on uid. When the user is no longer followed the row is removed. Otherwise
            // its follow and fans flags are copied in, and the nearest title above it is
            // incremented only if the row was not followed before.
            if (item.friendInfo != null && friendInfoModel.uid == item.friendInfo.uid) {
                if (!friendInfoModel.follow) {
                    // The loop breaks right after this removal, so the shifted indices are never
                    // visited.
                    mDatas.remove(i);
                    if (groupItem != null) {
                        groupItem.followCount--;
                    }
                } else {
                    boolean wasFollowed = item.friendInfo.follow;
                    item.friendInfo.follow = friendInfoModel.follow;
                    item.friendInfo.fans = friendInfoModel.fans;
                    if (groupItem != null && !wasFollowed) {
                        groupItem.followCount++;
                    }
                }
                notifyDataSetChangedUI();
                changed = true;
                break;
            }
        }
        // A followed uid with no row yet is inserted right after the first title row, and that
        // title's count and followItemCount both rise; a title showing 3 becomes 4. With no title
        // row nothing is inserted, though the list is still refreshed.
        if (!changed && friendInfoModel.follow) {
            FollowItem item = new FollowItem();
            item.type = FollowItem.TYPE_USER;
            item.friendInfo = friendInfoModel;
            item.userInfo = UserInfoManager.getLocalUserInfo(friendInfoModel.uid);
            for (int i = 0; i < mDatas.size(); i++) {
                FollowItem check = mDatas.get(i);
                if (check.type == FollowItem.TYPE_TITLE) {
                    mDatas.add(i + 1, item);
                    check.followCount++;
                    followItemCount++;
                    break;
                }
            }
            notifyDataSetChangedUI();
        }
    }

    /**
     * Counts only TYPE_USER rows; title, loading, recommend and empty rows add nothing, so [title,
     * user, user] gives 2.
     */
    public int getFollowCount() {
        int followCount = 0;
        if (mDatas != null && mDatas.size() > 0) {
            for (FollowItem item : mDatas) {
                followCount += item.type == FollowItem.TYPE_USER ? 1 : 0;
            }
        }
        return followCount;
    }

    /**
     * A null item maps to 0, which onCreateItemViewHolder treats like any unknown type.
     */
    public int resolveViewType(FollowItem item, int pos) {
        return item != null ? item.type : 0;
    }

    @Override
    public int getViewType(FollowItem followEntity, int position) {
        return resolveViewType(followEntity, position);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // Tests the types in the order user, loading, recommend, title. Every other type,
        // including 0 from a null item, gets the empty-state holder.
        return viewType == FollowItem.TYPE_USER ? new BaseViewHolder(new UserInfoItemStyleView(mContext)) {
            @Override
            protected void bind(Object o, int position) {
                bindData((FollowItem) o, position);
            }

            @Override
            public void initView(View view) {
                ((UserInfoItemStyleView) view).applyStyle(UserInfoItemStyleView.DisplayStyle.USER_RELATION_WITH_RELATION, new UserInfoItemStyleView.SourceInfo() {
                    {
                        // The source page is given to the style view once, when the holder is
                        // created, not on each bind.
                        this.sourcePage = fromPage;
                    }
                });
                ((UserInfoItemStyleView) view).setLayoutParams(new RecyclerView.LayoutParams(-1, (int) (70 * VitualDom.getDensity())));
            }

            protected void bindData(FollowItem item, int position) {
                if (item != null) {
                    // Expects every user row to have friendInfo. A null item is skipped without
                    // clearing the user already shown.
                    long fuid = item.friendInfo.uid;
                    ((UserInfoItemStyleView) itemView).setUserId(fuid);
                }
            }
        } : viewType == FollowItem.TYPE_LOADING ? new FriendPreloadViewVH(mLayoutInflater.inflate(R.layout.loading_friend, parent, false)) :
        viewType == FollowItem.TYPE_RECOMMEND ? new BaseViewHolder(new MomentRecommendView(mContext)) {
            @Override
            protected void bind(Object o, int position) {
                bindData((FollowItem) o, position);
            }

            @Override
            public void initView(View view) {
                view.setBackgroundResource(R.drawable.transparent);
            }

            protected void bindData(FollowItem item, int position) {
                ((MomentRecommendView) itemView).setRecommendList(item.recommendList);
            }
        } : viewType == FollowItem.TYPE_TITLE ? FlashVH.create(mContext, parent, new FlashVH.ComponentProvider() {
            @Override
            public ViewComponent getViewComponent(Object o, int position) {
                return buildComponent((FollowItem) o, position);
            }


            public ViewComponent buildComponent(FollowItem item, int position) {
                // The title row is a 40-tall block across the width, with a 5-tall color_10 band
                // at its top and the count text at x 16, y 27. For example, followCount 3 shows
                // "3个关注的人".
                ViewComponent viewComponent = LayoutSnippet.rect(0, 0, VitualDom.getWidthDp(), 40, 0, 0, null);
                LayoutSnippet.rect(0, 0, VitualDom.getWidthDp(), 5, mContext.getResources().getColor(R.color.color_10), 0, viewComponent);
                LayoutSnippet.text(16, 27, 200, 13, item.followCount + "个关注的人", 13, mContext.getResources().getColor(R.color.color_7), TextProp.Align.CENTER_Y, viewComponent);
                return viewComponent;
            }
        }) :

        new FriendEmptyViewVH(mLayoutInflater.inflate(R.layout.item_recommend_game_friend_empty_view, parent, false));
    }


    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        final View itemView = new SearchBarYoga(mContext);
        return new BaseViewHolder(itemView) {
            @Override
            protected void bind(Object o, int position) {
                // The listener is set again on each bind. It opens SearchFragment with action 1
                // and MainFragment as key_cancel_back, and only when the view's context is a
                // BaseFragmentActivity.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Context context = view.getContext();
                        if (context instanceof BaseFragmentActivity) {
                            BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) context;
                            Bundle bundle = new Bundle();
                            bundle.putInt("action", 1);
                            bundle.putString("key_cancel_back", MainFragment.class.getName());
                            SearchFragment searchFragment = new SearchFragment();
                            MtaReporter.trackCustomEvent("friend_search_click");
                            baseFragmentActivity.startFragment(searchFragment, bundle, true, 2, true);
                        }
                    }
                });
            }

            @Override
            public void initView(View view) {
                // The head is 36 times density tall with a top margin of 8 times density. The
                // params are set again after the margin change so the view applies it.
                view.setLayoutParams(new RecyclerView.LayoutParams(-1,
                        (int) (36 * VitualDom.getDensity())));
                ((SearchBarYoga) view).setSearchHintTxt("搜索");
                ((RecyclerView.LayoutParams) view.getLayoutParams()).topMargin = (int) (8 * VitualDom.getDensity());
                view.setLayoutParams(view.getLayoutParams());
            }
        };
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        LoadMoreFootVH loadMoreFootVH = new LoadMoreFootVH(mLayoutInflater.inflate(R.layout.item_news_load_more_foot, parent, false));
        return loadMoreFootVH;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder baseViewHolder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder baseViewHolder, int position) {

    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);

        // Only ever grows here: binding position 9 when the value is 5 sets it to 10, and
        // scrolling back up leaves it at 10.
        followItemCount = Math.max(followItemCount, position + 1);

    }


    /**
     * Static, so one value is shared by every adapter. FollowerVH raises it on each bind, and the
     * constructor and the empty-state binding reset it to 0.
     */
    public static int maxBoundPosition = 0;

    /**
     * Binding does nothing, so the inflated loading_friend layout is shown as it is.
     */
    public static class FriendPreloadViewVH extends BaseViewHolder {

        public FriendPreloadViewVH(View view) {
            super(view);
        }

        @Override
        public void bindItem(Object o, int position) {
            bindPreload((FollowItem) o, position);
        }

        public void bindPreload(FollowItem item, int position) {

        }

        @Override
        public void initView(View view) {

        }
    }

    public static class FriendEmptyViewVH extends BaseViewHolder {

        private ListEmptyView emptyView;

        public FriendEmptyViewVH(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            // Looked up once when the holder is created and reused by every bind.
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        @Override
        public void bindItem(Object o, int position) {
            bindEmptyState((FollowItem) o, position);
        }

        public void bindEmptyState(FollowItem data, int position) {
            // Showing the empty state resets the shared counter to 0.
            maxBoundPosition = 0;
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setIcon(R.drawable.tongyong_state_wuguanzhu);
            emptyView.setBigText("你还没有关注的人");
            emptyView.setSmallText("在开黑广场和发现页可以找到感兴趣的用户");
            emptyView.setButton(null, null);
        }
    }

    public static class FollowerVH extends BaseViewHolder {
        public AvatarRoundImageView avatarView;
        public ImageView sexIcon;
        public AvatarTextView nameText;
        public ImageView followButton, followShadow;
        public View loadingView;
        private String fromPage;
        /**
         * Decides how a row with both follow and fans set behaves. True shows the chat icon and a
         * click opens a single chat; false shows the mutual-follow icon and a click asks to
         * unfollow.
         */
        private boolean isFriend;

        @Override
        protected void bind(Object o, int position) {
            bindData((FollowItem) o, position);
        }

        protected FollowerVH() {
            super(null);
        }

        protected void bindData(FollowItem follow, int position) {
            // Records the furthest row bound so far, as position plus one.
            maxBoundPosition = Math.max(position + 1, maxBoundPosition);
            nameText.setUserId(follow.friendInfo.uid);
            avatarView.setUserId(follow.friendInfo.uid);
            sexIcon.setImageDrawable(follow.userInfo != null ? ResUtils.getSexDrawable(follow.userInfo.sex) : null);
            //初始化、数据绑定
            if (followButton.getVisibility() != View.VISIBLE) {
                followButton.setVisibility(View.VISIBLE);
            }
            // The button state is kept as a tag: follow and fans give "friend", follow alone gives
            // "followed", and no follow gives "unfollow". Only the "unfollow" state shows the
            // shadow image.
            if (follow.friendInfo.follow) {
                if (follow.friendInfo.fans) {
                    followButton.setTag(R.id.friend_relation_state_tag, "friend");
                    followButton.setImageResource(isFriend ? R.drawable.heiyou_button_faqiliaotian : R.drawable.heiyou_button_huxiangguanzhu);
                } else {
                    followButton.setTag(R.id.friend_relation_state_tag, "followed");
                    followButton.setImageResource(R.drawable.heiyou_button_yiguanzhu);
                }
                followShadow.setVisibility(View.INVISIBLE);
            } else {
                followButton.setTag(R.id.friend_relation_state_tag, "unfollow");
                followButton.setImageResource(R.drawable.heiyou_button_guanzhu);
                followShadow.setVisibility(View.VISIBLE);
            }
            final long uid = follow.friendInfo.uid;
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the tag at click time, so the branch follows the state set by the
                    // latest bind.
                    String tag = (String) followButton.getTag(R.id.friend_relation_state_tag);
                    if (tag.equals("unfollow")) {
                        if ("friendfragment".equals(fromPage)) {
                            MtaReporter.trackCustomEventWithLastPageName("follow_following_msgtab2");
                        }
                        // lastFriendId is set to the target before the request. The button and
                        // shadow are hidden and the loading view shown, and all three views are
                        // handed to FansListAdapter.followUser.
                        FriendDataManager.lastFriendId = uid;
                        followButton.setVisibility(View.INVISIBLE);
                        followShadow.setVisibility(View.INVISIBLE);
                        loadingView.setVisibility(View.VISIBLE);
                        FansListAdapter.followUser(uid, loadingView, followButton, followShadow);
                    } else if (tag.equals("followed") || (tag.equals("friend") && !isFriend)) {
                        if ("friendfragment".equals(fromPage)) {
                            MtaReporter.trackCustomEventWithLastPageName("unfollow_following_msgtab2");
                        }
                        // Unfollowing needs confirmation, and the request starts only from the
                        // positive button. Cancel hides the loading view and resets lastFriendId
                        // to 0.
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(followButton.getContext());
                        builder.setUserId(uid);
                        builder.setMessage("确定取消关注？")
                                .setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        FriendDataManager.lastFriendId = uid;
                                        followButton.setVisibility(View.INVISIBLE);
                                        loadingView.setVisibility(View.VISIBLE);
                                        FansListAdapter.unfollowUser(uid, loadingView, followButton);
                                    }
                                }).setNegativeButton("取 消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadingView.setVisibility(View.GONE);
                                FriendDataManager.lastFriendId = 0;
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();
                    } else if (tag.equals("friend")) {
                        // A "friend" tag with isFriend false never reaches this branch, because
                        // the branch above takes it.
                        if (isFriend) {
                            if ("selfprofile".equals(fromPage)) {
                                MtaReporter.trackCustomEvent("creatdialogue_selfprofile");
                            } else if ("metab".equals(fromPage)) {
                                MtaReporter.trackCustomEvent("creatdialogue_metab");
                            }
                            //如果是好友，点击跳转到聊天
                            ChatFragment.launch((BaseFragmentActivity) followButton.getContext(), ChatFragment.createSingleChatArgs(uid, -1));
                        }
                    }
                }
            });
        }

        @Override
        public void initView(View view) {
            // The row is 72 times the screen density tall and uses AbsListView layout params.
            view.setLayoutParams(new AbsListView.LayoutParams(-1, (int) (72 * ScreenManager.getInstance().getDensity())));
            avatarView = (AvatarRoundImageView) view.findViewById(R.id.user_avatar);
            sexIcon = (ImageView) view.findViewById(R.id.user_sex_image);
            nameText = (AvatarTextView) view.findViewById(R.id.user_name_text);
            followButton = (ImageView) view.findViewById(R.id.follow_img);
            followShadow = (ImageView) findViewById(R.id.follow_yinying_img);
            loadingView = (View) findViewById(R.id.loading_img);
        }
    }


    @Override
    public void onItemClick(FollowItem item, int pos, View view) {
        handleItemClick(item, pos, view);
    }

    /**
     * Reports the open under the source page's event name, then opens the profile only for user
     * rows that have friendInfo. mContext is cast to BaseFragmentActivity for the launch.
     */
    public void handleItemClick(FollowItem item, int pos, View view) {
        if ("selfprofile".equals(fromPage)) {
            MtaReporter.trackCustomEvent("viewotherprofile_selfprofile");
        } else if ("metab".equals(fromPage)) {
            MtaReporter.trackCustomEvent("viewotherprofile_metab");
        } else if ("friendfragment".equals(fromPage)) {
            MtaReporter.trackCustomEvent("viewotherprofile_following_msgtab2");
        }
        int viewType = resolveViewType(item, pos);
        if (viewType == FollowItem.TYPE_USER && item != null && item.friendInfo != null) {
            PersonalFragment.launch(item.friendInfo.uid, (BaseFragmentActivity) mContext);
        }
    }

}
