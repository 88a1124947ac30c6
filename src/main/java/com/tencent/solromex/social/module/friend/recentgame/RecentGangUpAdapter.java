/*
 * Turns a list of FriendListData items into rows of a recent team-game list. Each item's
 * totalCount field picks the row kind: 1 builds an EmptyViewHolder with a hint and a button, and
 * any other value builds a RecentGangUpViewHolder showing the result, mode, time and up to four
 * player slots. The adapter also keeps exposedCount, the highest bound position plus one. The
 * owning fragment reads that value when the page is hidden and then resets it. Footer rows use a
 * load-more holder bound with null data.
 */
package com.tencent.solromex.social.module.friend.recentgame;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.PlayerInfoDb;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.addfriend.GroupedAddFriendFragment;
import com.tencent.solromex.social.module.friend.model2.FriendListData;
import com.tencent.solromex.social.module.news.base2.LoadMoreFooterHolder;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.HeroSkinFragment;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.solromex.widget.util.ScreenManager;
import com.zennoren.lib.utils.TimeUtils;

import java.util.Date;
import java.util.List;

/**
 * Rows come from FriendListData items built by the fragment's buildItems. The fragment reference
 * is passed only to empty rows, so their button can check which parent fragment hosts it.
 */
public class RecentGangUpAdapter extends BaseListAdapter2 {
    private RecentGangUpFragment fragment;
    /**
     * Number of rows shown so far, taken as the highest bound position plus one; here it only
     * grows. For example, binding positions 0 to 4 leaves 5, and a later rebind of position 2
     * keeps 5.
     */
    public int exposedCount;

    public RecentGangUpAdapter(Context context, RecentGangUpFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public int getViewType(Object data, int position) {
        return viewTypeOf((FriendListData) data, position);
    }

    /**
     * Returns the item's totalCount field as the view type rather than as a count. The fragment
     * sets 1 for the placeholder item and 2 for a game item, and null data maps to 0.
     */
    public int viewTypeOf(FriendListData friendListData, int position) {

        return friendListData != null ? friendListData.totalCount : 0;

    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        // No header rows are used, so no header holder is built.
        return null;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_game_friend_empty_view, parent, false);
                return new EmptyViewHolder(view, fragment);
            case 2:
                return new RecentGangUpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_gangup, parent, false));
            // Any other type, including 0 from null data, is logged and still gets a game row, so
            // every branch returns a holder.
            default:
                Logger.i("terry_crash", " GangUpRecommendListAdapter_" + "onCreateItemViewHolder viewType = " + viewType);
                return new RecentGangUpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_gangup, parent, false));
        }
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        // The footer is inflated with the base adapter's inflater rather than the parent's
        // context.
        return new LoadMoreFooterHolder(mLayoutInflater.inflate(R.layout.item_news_load_more_foot, parent, false));
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
        // The footer holder is bound with no data and gets only the position.
        holder.bindItem(null, position);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // The base class binds the holder first; then the exposure counter is raised to cover this
        // position.
        super.onBindItemViewHolder(holder, position);
        exposedCount = Math.max(exposedCount, position + 1);
    }

    @Override
    public void onItemClick(Object data, int position, View view) {
        // Taps on a single player are handled by the listeners set in bindPlayerSlot, not by this
        // row click.
        handleItemClick((FriendListData) data, position, view);
    }

    public void handleItemClick(FriendListData data, int position, View view) {

    }

    /**
     * Holds one game row: a header with result, mode and time, and four fixed player slots. Each
     * slot is a container with a follow button, avatar, name and an optional bottom area with a
     * hero image and a score.
     */
    public static class RecentGangUpViewHolder extends BaseViewHolder {

        public RelativeLayout gangupContainer;
        public TextView winText;
        public TextView matchMode;
        public TextView timeText;
        public RelativeLayout firstView;
        public UserRelationView userRelation1;
        public AvatarRoundImageView userAvatar1;
        public AvatarTextView userNameText1;
        public RelativeLayout bottomArea1;
        public ImageView heroImg1;
        public TextView score1;
        public RelativeLayout secondView;
        public UserRelationView userRelation2;
        public AvatarRoundImageView userAvatar2;
        public AvatarTextView userNameText2;
        public RelativeLayout bottomArea2;
        public ImageView heroImg2;
        public TextView score2;
        public RelativeLayout thirdView;
        public UserRelationView userRelation3;
        public AvatarRoundImageView userAvatar3;
        public AvatarTextView userNameText3;
        public RelativeLayout bottomArea3;
        public ImageView heroImg3;
        public TextView score3;
        public RelativeLayout fourthView;
        public UserRelationView userRelation4;
        public AvatarRoundImageView userAvatar4;
        public AvatarTextView userNameText4;
        public RelativeLayout bottomArea4;
        public ImageView heroImg4;
        public TextView score4;

        @Override
        protected void bind(Object data, int position) {
            bindRecentGame((FriendListData) data, position);
        }

        public RecentGangUpViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            // The root is kept so that bindRecentGame can change the row height for each game.
            itemRoot = view;
            gangupContainer = (RelativeLayout) view.findViewById(R.id.gangup_container);
            winText = (TextView) view.findViewById(R.id.win_text);
            matchMode = (TextView) view.findViewById(R.id.match_mode);
            timeText = (TextView) view.findViewById(R.id.time);

            firstView = (RelativeLayout) view.findViewById(R.id.first_view);
            userRelation1 = (UserRelationView) findViewById(R.id.user_relation_1);
            userAvatar1 = (AvatarRoundImageView) findViewById(R.id.user_avatar_1);
            userNameText1 = (AvatarTextView) view.findViewById(R.id.user_name_text_1);
            bottomArea1 = (RelativeLayout) view.findViewById(R.id.bottom_area_1);
            heroImg1 = (ImageView) view.findViewById(R.id.hero_img_1);
            score1 = (TextView) view.findViewById(R.id.score_1);

            secondView = (RelativeLayout) view.findViewById(R.id.sec_view);
            userRelation2 = (UserRelationView) findViewById(R.id.user_relation_2);
            userAvatar2 = (AvatarRoundImageView) findViewById(R.id.user_avatar_2);
            userNameText2 = (AvatarTextView) view.findViewById(R.id.user_name_text_2);
            bottomArea2 = (RelativeLayout) view.findViewById(R.id.bottom_area_2);
            heroImg2 = (ImageView) view.findViewById(R.id.hero_img_2);
            score2 = (TextView) view.findViewById(R.id.score_2);

            thirdView = (RelativeLayout) view.findViewById(R.id.third_view);
            userRelation3 = (UserRelationView) findViewById(R.id.user_relation_3);
            userAvatar3 = (AvatarRoundImageView) findViewById(R.id.user_avatar_3);
            userNameText3 = (AvatarTextView) view.findViewById(R.id.user_name_text_3);
            bottomArea3 = (RelativeLayout) view.findViewById(R.id.bottom_area_3);
            heroImg3 = (ImageView) view.findViewById(R.id.hero_img_3);
            score3 = (TextView) view.findViewById(R.id.score_3);

            fourthView = (RelativeLayout) view.findViewById(R.id.fourth_view);
            userRelation4 = (UserRelationView) findViewById(R.id.user_relation_4);
            userAvatar4 = (AvatarRoundImageView) findViewById(R.id.user_avatar_4);
            userNameText4 = (AvatarTextView) view.findViewById(R.id.user_name_text_4);
            bottomArea4 = (RelativeLayout) view.findViewById(R.id.bottom_area_4);
            heroImg4 = (ImageView) view.findViewById(R.id.hero_img_4);
            score4 = (TextView) view.findViewById(R.id.score_4);

            // Each slot's follow button gets the same follow-source value once, when the holder is
            // created; rebinding does not change it.
            userRelation1.setFollowSource(5014);
            userRelation2.setFollowSource(5014);
            userRelation3.setFollowSource(5014);
            userRelation4.setFollowSource(5014);
        }

        private View itemRoot;//条目根视图，第一位玩家没有分数时设置固定高度

        /**
         * Reads item.recentGangUpGame for the header, and item.playerInfoList together with
         * item.friendInfoMap for the slots. The fragment's buildItems fills all three for type-2
         * items. A type-2 item is never routed here with a null game, since buildItems always sets
         * it.
         */
        protected void bindRecentGame(FriendListData item, int position) {
            float displayDensity = ScreenManager.getDensity();
            String resultDesc = "";
            // The blue default color stays only for mode 9, where the result is a placing rather
            // than a win or a loss.
            int resultColor = Color.parseColor("#006cff");
            if (item.recentGangUpGame.game_mode == 9) {
                // For example, rank_no 3 gives the text for 3rd place. A rank of 0 or less shows a
                // fixed mode title instead.
                resultDesc = item.recentGangUpGame.rank_no > 0 ? "第" + String.valueOf(item.recentGangUpGame.rank_no) + "名" : "五军对决";
            } else {
                resultDesc = item.recentGangUpGame.is_win == 1 ? "胜利" : "失败";
                // is_win equal to 1 is a win. Any other value, including 0, shows the loss text in
                // the third text color.
                resultColor = item.recentGangUpGame.is_win == 1 ? ResUtils.sAppTxtColor_1 : ResUtils.sAppTxtColor_3;
            }
            winText.setTextColor(resultColor);
            winText.setText(resultDesc);
            String gameModeStr = ConfigUtil.getGangUpModeName(item.recentGangUpGame.game_mode, true);
            // One specific mode name returned by the config is shown as blank text instead.
            gameModeStr = gameModeStr.equals("神秘模式") ? "" : gameModeStr;
            matchMode.setText(gameModeStr);
            // game_time holds seconds. Multiplying by the long literal 1000L makes the product a
            // long, so a large seconds value cannot overflow an int before it becomes
            // milliseconds.
            timeText.setText(formatTime(item.recentGangUpGame.game_time * 1000L));
            // The do/while(false) lets an empty or null player list break out and skip slot
            // binding. The slots are hidden first so a recycled holder shows no earlier players.
            do {
                // INVISIBLE keeps the hidden slots' layout space, so an empty game row keeps its
                // shape.
                if (item.playerInfoList == null || item.playerInfoList.size() <= 0) {
                    firstView.setVisibility(View.INVISIBLE);
                    secondView.setVisibility(View.INVISIBLE);
                    thirdView.setVisibility(View.INVISIBLE);
                    fourthView.setVisibility(View.INVISIBLE);
                    break;
                }
                // Uses 172dp when the first player has no score, and wraps the content otherwise
                // so a recycled row is restored when a later game has scores.
                if (item.playerInfoList.get(0).score <= 0) {//没分数的时候不需要撑开
                    // For example, at density 3.0 this is 516 px.
                    itemRoot.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (172 * displayDensity)));
                } else {
                    itemRoot.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                }
                // Always walks four slots. An index past the list size passes a null player, which
                // hides that slot: a two-player game shows slots 1 and 2 and hides 3 and 4.
                // Players after the fourth are not shown.
                for (int i = 0; i < 4; i++) {
                    PlayerInfoDb playerInfoDb = null;
                    if (i < item.playerInfoList.size()) {
                        playerInfoDb = item.playerInfoList.get(i);
                    }
                    // friendInfoMap has a key for every player, but the value is null when the
                    // friend table had no record for that uid.
                    FriendInfoModel friendInfo = playerInfoDb == null ? null : item.friendInfoMap.get(playerInfoDb.uid);
                    switch (i) {
                        case 0:
                            bindPlayerSlot(playerInfoDb, friendInfo, firstView, userRelation1, userAvatar1, userNameText1, bottomArea1, heroImg1, score1);
                            break;
                        case 1:
                            bindPlayerSlot(playerInfoDb, friendInfo, secondView, userRelation2, userAvatar2, userNameText2, bottomArea2, heroImg2, score2);
                            break;
                        case 2:
                            bindPlayerSlot(playerInfoDb, friendInfo, thirdView, userRelation3, userAvatar3, userNameText3, bottomArea3, heroImg3, score3);
                            break;
                        case 3:
                            bindPlayerSlot(playerInfoDb, friendInfo, fourthView, userRelation4, userAvatar4, userNameText4, bottomArea4, heroImg4, score4);
                            break;
                    }
                }
            } while (false);



        }

        /**
         * Compares years through the deprecated Date.getYear, in the device's default time zone. A
         * game from the current year is shown as month, day and time. An older game also shows the
         * four-digit year first.
         */
        private String formatTime(long time) {
            Date date = new Date(time);
            long currentTime = System.currentTimeMillis();
            Date now = new Date(currentTime);
            boolean isSameYear = date.getYear() == now.getYear();
            if (isSameYear) {
                return TimeUtils.formatDate(time, "MM.dd HH:mm");
            } else {
                return TimeUtils.formatDate(time, "yyyy.MM.dd HH:mm");
            }
        }

        /**
         * A null player only hides the container and leaves its inner views as they were, since
         * they cannot be seen. Otherwise the click listener is replaced on each bind, so a
         * recycled slot opens the current player's profile.
         */
        private void bindPlayerSlot(PlayerInfoDb playerInfo, FriendInfoModel friendInfo, RelativeLayout container, UserRelationView userRelationView, AvatarRoundImageView userAvatar, AvatarTextView userNameTextView, RelativeLayout bottomArea, ImageView heroImg, TextView score) {
            if (playerInfo == null) {
                container.setVisibility(View.INVISIBLE);
            } else {
                container.setVisibility(View.VISIBLE);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MtaReporter.trackCustomEvent("viewotherprofile_recentgame_disctab");
                        // Opens the profile from whichever activity is stored as the top one, not
                        // from this holder's context.
                        PersonalFragment.launchByUid(playerInfo.uid, BaseFragmentActivity.sTopActivity);
                    }
                });
                // Friends already followed lose the follow button. Non-friends and unfollowed
                // friends get the button bound to this uid.
                if (friendInfo != null && friendInfo.follow) {
                    userRelationView.setVisibility(View.GONE);
                } else {
                    userRelationView.setVisibility(View.VISIBLE);
                    userRelationView.setUserId(playerInfo.uid);
                }
                userAvatar.setUserId(playerInfo.uid);
                userNameTextView.setUserId(playerInfo.uid);

                if (playerInfo.score > 0) {
                    if (bottomArea.getVisibility() != View.VISIBLE) {
                        bottomArea.setVisibility(View.VISIBLE);
                    }
                    HeroSkinFragment.loadSkinImage(heroImg, CDNConstant.getSmobaHeroUrl(playerInfo.hero_id), HeroSkinFragment.defaultAvatarId);
                    // score holds the shown value times 100. For example, 1234 / 100f is 12.34,
                    // times 10 is 123.4, rounding gives 123, and dividing by 10f gives 12.3, which
                    // is shown with the points suffix.
                    score.setText(String.valueOf(Math.round(playerInfo.score / 100f * 10) / 10f) + "分");
                } else {
                    // A zero or negative score uses GONE, so the bottom area takes no space. This
                    // matches the fixed 172dp row height used when the first player has no score.
                    if (bottomArea.getVisibility() != View.GONE) {
                        bottomArea.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Shown for the single placeholder item that buildItems adds when no games exist. It fills a
     * ListEmptyView with an icon, hint text and a button.
     */
    public static class EmptyViewHolder extends BaseViewHolder {
        private RecentGangUpFragment fragment;
        private ListEmptyView emptyView;

        public EmptyViewHolder(View itemView, RecentGangUpFragment fragment) {
            super(itemView);
            this.fragment = fragment;
        }

        @Override
        public void initView(View view) {
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        /**
         * Overrides bindItem directly, unlike the game holder, which overrides bind.
         */
        @Override
        public void bindItem(Object data, int position) {
            bindEmptyView((FriendListData) data, position);
        }

        public void bindEmptyView(FriendListData item, int position) {
            // All setup is redone on each bind, and neither the data nor the position is read.
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setIcon(R.drawable.tongyong_queshengtu_duizhanlei);
            emptyView.setSmallText("暂无小伙伴，要不先去开黑一局吧");
            emptyView.setButton("去开黑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MtaReporter.trackCustomEvent("click_gokaihei_disctab");
                    // The button jumps to the team-up tab only when this fragment sits inside a
                    // GroupedAddFriendFragment. In any other host the click only reports the
                    // event.
                    if (fragment.getParentFragment() instanceof GroupedAddFriendFragment) {
                        TaskJumpHelper.jump("kaiheiTab");
                    }
                }
            });
        }
    }


}
