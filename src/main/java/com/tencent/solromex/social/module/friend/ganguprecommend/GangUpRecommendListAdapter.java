/*
 * Adapts RecommendItem rows for the gang-up recommendation list. getViewType reads item.itemType,
 * and onCreateItemViewHolder turns type 1 into RecommendEmptyViewVH and every other type into
 * RecommendVH. RecommendVH draws one recent game: result text and colour, mode name, time and up
 * to four player slots that open the player's profile on click. The footer is a LoadMoreFootVH
 * bound with a null item, and no header holder is created. onBindItemViewHolder records in
 * visibleItemCount how far down the list rows have been bound.
 */
package com.tencent.solromex.social.module.friend.ganguprecommend;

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
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.PlayerInfoDb;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.friend.addfriend.GroupedAddFriendFragment;
import com.tencent.solromex.social.module.friend.ganguprecommend.model.RecommendItem;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.news.viewholder.LoadMoreFootVH;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.hero.SkinFragment;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.TimeUtils;

import java.util.Date;

public class GangUpRecommendListAdapter extends MultiItemTypeAdapter<RecommendItem> {
    private GangUpRecommendListFragment fragment;
    /**
     * Highest bound item position plus one; it only grows, so binding positions 0 to 7 leaves 8
     * even after the user scrolls back to the top.
     */
    public int visibleItemCount;

    public GangUpRecommendListAdapter(Context context, GangUpRecommendListFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public int getViewType(RecommendItem item, int position) {
        // A null item yields 0, which onCreateItemViewHolder handles like any type other than 1:
        // it logs and builds a game row holder.
        return item != null ? item.itemType : 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_game_friend_empty_view, parent, false);
            viewHolder = new RecommendEmptyViewVH(view, fragment);
        } else {
            // Only 1 (empty state) and 2 (game row) are expected; any other value, 0 included, is
            // logged and still gets a game row holder.
            if (viewType != 2) {
                Logger.i("terry_crash", " GangUpRecommendListAdapter_onCreateItemViewHolder viewType = " + viewType);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_gangup, parent, false);
            viewHolder = new RecommendVH(view);
        }
        return viewHolder;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        // No header holder is built here, and onBindHeadViewHolder below is empty.
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return new LoadMoreFootVH(mLayoutInflater.inflate(R.layout.item_news_load_more_foot, parent, false));
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder viewHolder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder viewHolder, int position) {
        // The footer carries no data, so it is bound with a null item and only its position.
        viewHolder.bindItem(null, position);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // The base class binds the row first, then visibleItemCount is widened to cover this
        // position.
        super.onBindItemViewHolder(holder, position);
        visibleItemCount = Math.max(visibleItemCount, position + 1);
    }

    /**
     * Row clicks are not handled here; each player slot in RecommendVH sets its own click
     * listener.
     */
    @Override
    public void onItemClick(RecommendItem entry, int position, View v) {

    }

    /**
     * Holds one game row: result, mode and time texts plus four player slots numbered 1 to 4, each
     * a container with relation view, avatar, name and a bottom area holding hero image and score.
     */
    public static class RecommendVH extends BaseViewHolder<RecommendItem> {
        private View rootView;
        /**
         * Height the item view had when initView ran, or WRAP_CONTENT when it had no LayoutParams;
         * bindEntry restores it for rows whose first player has a score.
         */
        private int fullHeight;
        public RelativeLayout container;
        public TextView winText;
        public TextView matchMode;
        public TextView timeText;
        public RelativeLayout firstView;
        public UserRelationView relation1;
        public AvatarRoundImageView avatar1;
        public AvatarTextView nameText1;
        public RelativeLayout bottomArea1;
        public ImageView heroImg1;
        public TextView score1;
        public RelativeLayout secondView;
        public UserRelationView relation2;
        public AvatarRoundImageView avatar2;
        public AvatarTextView nameText2;

        public RelativeLayout bottomArea2;
        public ImageView heroImg2;
        public TextView score2;
        public RelativeLayout thirdView;
        public UserRelationView relation3;
        public AvatarRoundImageView avatar3;
        public AvatarTextView nameText3;
        public RelativeLayout bottomArea3;
        public ImageView heroImg3;
        public TextView score3;
        public RelativeLayout fourthView;
        public UserRelationView relation4;
        public AvatarRoundImageView avatar4;
        public AvatarTextView nameText4;
        public RelativeLayout bottomArea4;
        public ImageView heroImg4;
        public TextView score4;

        public RecommendVH(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(RecommendItem entry, int position) {
            bindEntry(entry, position);
        }

        @Override
        public void initView(View itemView) {
            this.rootView = itemView;
            // The height is read once here, before any bind replaces the LayoutParams, so a
            // recycled row that was shrunk to 172dp can grow back to its inflated height.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            fullHeight = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            container = (RelativeLayout) itemView.findViewById(R.id.gangup_container);
            winText = (TextView) itemView.findViewById(R.id.win_text);
            matchMode = (TextView) itemView.findViewById(R.id.match_mode);
            timeText = (TextView) itemView.findViewById(R.id.time);
            firstView = (RelativeLayout) itemView.findViewById(R.id.first_view);
            relation1 = (UserRelationView) findViewById(R.id.user_relation_1);
            avatar1 = (AvatarRoundImageView) findViewById(R.id.user_avatar_1);
            nameText1 = (AvatarTextView) itemView.findViewById(R.id.user_name_text_1);
            bottomArea1 = (RelativeLayout) itemView.findViewById(R.id.bottom_area_1);
            heroImg1 = (ImageView) itemView.findViewById(R.id.hero_img_1);
            score1 = (TextView) itemView.findViewById(R.id.score_1);

            secondView = (RelativeLayout) itemView.findViewById(R.id.sec_view);
            relation2 = (UserRelationView) findViewById(R.id.user_relation_2);
            avatar2 = (AvatarRoundImageView) findViewById(R.id.user_avatar_2);
            nameText2 = (AvatarTextView) itemView.findViewById(R.id.user_name_text_2);
            bottomArea2 = (RelativeLayout) itemView.findViewById(R.id.bottom_area_2);
            heroImg2 = (ImageView) itemView.findViewById(R.id.hero_img_2);
            score2 = (TextView) itemView.findViewById(R.id.score_2);

            thirdView = (RelativeLayout) itemView.findViewById(R.id.third_view);
            relation3 = (UserRelationView) findViewById(R.id.user_relation_3);
            avatar3 = (AvatarRoundImageView) findViewById(R.id.user_avatar_3);
            nameText3 = (AvatarTextView) itemView.findViewById(R.id.user_name_text_3);
            bottomArea3 = (RelativeLayout) itemView.findViewById(R.id.bottom_area_3);
            heroImg3 = (ImageView) itemView.findViewById(R.id.hero_img_3);
            score3 = (TextView) itemView.findViewById(R.id.score_3);

            fourthView = (RelativeLayout) itemView.findViewById(R.id.fourth_view);
            relation4 = (UserRelationView) findViewById(R.id.user_relation_4);
            avatar4 = (AvatarRoundImageView) findViewById(R.id.user_avatar_4);
            nameText4 = (AvatarTextView) itemView.findViewById(R.id.user_name_text_4);
            bottomArea4 = (RelativeLayout) itemView.findViewById(R.id.bottom_area_4);
            heroImg4 = (ImageView) itemView.findViewById(R.id.hero_img_4);
            score4 = (TextView) itemView.findViewById(R.id.score_4);
        }

        /**
         * Fills the row from item.gameInfo, playerInfoList and friendInfoMap; item and gameInfo
         * are dereferenced without checks, and friendInfoMap is read for every present player, so
         * these must be non-null whenever players exist.
         */
        protected void bindEntry(RecommendItem item, int position) {
            float density = ScreenManager.getInstance().getDensity();

            String winTxt;
            // This colour is kept only for mode 9; other modes replace it by win or loss. In mode
            // 9 a rank_no of 3 gives "第3名", while 0 or less falls back to the fixed "五军对决" text.
            int color = Color.parseColor("#006cff");
            // mode 9 shows the rank instead of win/lose
            if (item.gameInfo.game_mode == 9) {
                winTxt = item.gameInfo.rank_no > 0 ? "第" + String.valueOf(item.gameInfo.rank_no) + "名" : "五军对决";
            } else {
                // Any is_win other than 1 counts as a loss, for both the text and the colour.
                winTxt = item.gameInfo.is_win == 1 ? "胜利" : "失败";
                color = item.gameInfo.is_win == 1 ? ResUtils.sAppTxtColor_1 : ResUtils.sAppTxtColor_3;
            }

            winText.setTextColor(color);
            winText.setText(winTxt);


            String mode = GameConfManager.getGameModeName(item.gameInfo.game_mode, true);
            // When the configured name is "神秘模式" the mode label is left blank.
            matchMode.setText(mode.equals("神秘模式") ? "" : mode);
            // game_time is treated as seconds; the 1000L factor keeps the product in long
            // arithmetic, so 3,000,000 seconds becomes 3,000,000,000 ms instead of overflowing
            // int.
            timeText.setText(formatGameTime(item.gameInfo.game_time * 1000L));

            // Hides all slots and returns, so the row shows only result, mode and time.
            if (item.playerInfoList == null || item.playerInfoList.size() <= 0) {
                firstView.setVisibility(View.INVISIBLE);
                secondView.setVisibility(View.INVISIBLE);
                thirdView.setVisibility(View.INVISIBLE);
                fourthView.setVisibility(View.INVISIBLE);
                return;
            }

            // without scores the bottom areas are hidden, so the item gets a smaller height
            if (item.playerInfoList.get(0).score <= 0) {
                this.rootView.setLayoutParams(new AbsListView.LayoutParams(-1, (int) (172 * density)));
            } else {
                this.rootView.setLayoutParams(new AbsListView.LayoutParams(-1, fullHeight));
            }

            // Four slots are walked every time: a list of 2 players fills slots 1 and 2 and hides
            // 3 and 4, and players past the fourth are not shown. friend stays null for players
            // missing from friendInfoMap.
            for (int i = 0; i < 4; i++) {

                PlayerInfoDb db = null;
                if (i < item.playerInfoList.size()) {
                    db = item.playerInfoList.get(i);
                }
                FriendInfoModel friend = null;
                if (db != null) {
                    friend = item.friendInfoMap.get(db.uid);
                }

                switch (i) {
                    case 0:
                        bindPlayerSlot(db, friend, firstView, relation1, avatar1, nameText1, bottomArea1, heroImg1, score1);
                        break;
                    case 1:
                        bindPlayerSlot(db, friend, secondView, relation2, avatar2, nameText2, bottomArea2, heroImg2, score2);
                        break;
                    case 2:
                        bindPlayerSlot(db, friend, thirdView, relation3, avatar3, nameText3, bottomArea3, heroImg3, score3);
                        break;
                    case 3:
                        bindPlayerSlot(db, friend, fourthView, relation4, avatar4, nameText4, bottomArea4, heroImg4, score4);
                        break;
                }
            }
        }

        /**
         * Compares the calendar years of the game and of now through Date.getYear in the default
         * time zone: the same year gives "MM.dd HH:mm", any other year adds the year as
         * "yyyy.MM.dd HH:mm".
         */
        private String formatGameTime(long millis) {
            String dada;
            Date gameDate = new Date(millis);
            Date currDate = new Date(System.currentTimeMillis());
            boolean yearDiff = gameDate.getYear() != currDate.getYear();
            if (!yearDiff) {
                dada = TimeUtils.formatDate(millis, "MM.dd HH:mm");
            } else {
                dada = TimeUtils.formatDate(millis, "yyyy.MM.dd HH:mm");
            }

            return dada;
        }

        /**
         * A null player hides the slot with INVISIBLE, which keeps its space in the layout, and
         * returns before touching child views; otherwise the slot is shown and gets a fresh
         * listener bound to this db, so a recycled slot opens the current player's profile.
         */
        private void bindPlayerSlot(PlayerInfoDb db, FriendInfoModel friend, RelativeLayout slot, UserRelationView uRView, AvatarRoundImageView uRImg, AvatarTextView uRName, RelativeLayout bottomArea, ImageView heroImg, TextView heroScore) {
            if (db == null) {
                slot.setVisibility(View.INVISIBLE);
                return;

            } else {
                slot.setVisibility(View.VISIBLE);
                slot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MtaReporter.trackCustomEvent("viewotherprofile_recentgame_disctab");
                        // getContext() is cast to BaseFragmentActivity, so the holder must be
                        // shown inside such an activity.
                        PersonalFragment.launch(db.uid, (BaseFragmentActivity) getContext());
                    }
                });
            }

            // The relation view is hidden only when a friend record exists with follow set;
            // players without a record keep it visible with their uid.
            if (friend != null && friend.follow) {
                uRView.setVisibility(View.GONE);
            } else {
                uRView.setVisibility(View.VISIBLE);
                uRView.setUserId(db.uid);
            }
            uRImg.setUserId(db.uid);
            uRName.setUserId(db.uid);

            if (db.score > 0) {
                if (bottomArea.getVisibility() != View.VISIBLE) {
                    bottomArea.setVisibility(View.VISIBLE);
                }

                // The hero image and score show only for a positive score. Score 1234 becomes
                // 12.34, then Math.round(123.4) = 123, then 12.3, shown as "12.3分"; 1200 shows
                // "12.0分".
                SkinFragment.loadHeroImage(heroImg, CDNConstant.getSmobaHeroUrl(db.hero_id), SkinFragment.defaultAvatarId);
                // score is stored in hundredths, shown with one decimal place
                heroScore.setText((float) (Math.round(db.score / 100f * 10)) / 10 + "分");

            } else {
                // A zero or negative score collapses the bottom area with GONE, so it takes no
                // space in the slot.
                if (bottomArea.getVisibility() != View.GONE) {
                    bottomArea.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Holds the type 1 row; keeps the list fragment so the button can check where the list is
     * hosted.
     */
    public static class RecommendEmptyViewVH extends BaseViewHolder<RecommendItem> {

        private ListEmptyView emptyView;
        private GangUpRecommendListFragment fragment;

        public RecommendEmptyViewVH(View itemView, GangUpRecommendListFragment fragment) {
            super(itemView);
            this.fragment = fragment;
        }

        @Override
        public void bindItem(RecommendItem entry, int position) {
            showEmptyState(entry, position);
        }

        @Override
        public void initView(View itemView) {
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }


        /**
         * Ignores entry and position and always shows the same icon, text and button.
         */
        public void showEmptyState(RecommendItem entry, int position) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setIcon(R.drawable.tongyong_queshengtu_duizhanlei);
            emptyView.setSmallText("暂无小伙伴，要不先去开黑一局吧");
            emptyView.setButton("去开黑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MtaReporter.trackCustomEvent("click_gokaihei_disctab");
                    // The click is always reported, but the jump to "kaiheiTab" happens only when
                    // the list fragment's parent is a GroupedAddFriendFragment.
                    if (fragment.getParentFragment() instanceof GroupedAddFriendFragment)
                        TaskJumpHelper.jump("kaiheiTab");
                }
            });
        }
    }
}
