/*
 * Builds the combat record list: a head row with the player's role list, then match cards, a
 * hidden-records row or a no-match row, then a load-more footer. Each row's type comes from
 * RecordItem.type, onCreateItemViewHolder picks a holder for that type, and each holder binds its
 * own RecordItem. Role infos go in through setRoleInfos and reach the head holder only when the
 * head row is bound, so a new list shows after the head is bound again. Clicking a row opens
 * CombatRecordDetailFragment with that match's keys, and it casts the context to
 * BaseFragmentActivity, so the adapter must be built with such an activity.
 */
package com.tencent.solromex.social.module.personal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.game.GameMatchSummaryModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.personal.model.RecordItem;
import com.tencent.solromex.social.module.record.CombatRecordDetailFragment;
import com.tencent.solromex.social.module.record.CombatRecordFragment2;
import com.tencent.solromex.social.module.record.view.CombatRecordHeadView;
import com.tencent.solromex.social.module.record.view.LoadMoreView;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.utils.Utils;

import java.util.ArrayList;

public class PersonalRecentGameAdapter extends MultiItemTypeAdapter {
    /**
     * The adapter's own copy of the role list; setRoleInfos replaces its contents, and
     * onBindHeadViewHolder passes it to the head holder.
     */
    private ArrayList<GameRoleInfoModel> roleInfos = new ArrayList<>();
    /**
     * Put into the detail bundle as "openId" so the detail screen knows whose record it shows.
     */
    private String openId = "";

    private Context context;
    /**
     * Loaded once per adapter and handed to every match card holder that onCreateItemViewHolder
     * builds, so the cards do not each load their own copy.
     */
    private Drawable defaultHeroAvatar = ResUtils.getDrawable(R.drawable.wode_yingxiongtouxiangmiaobian);
    private Drawable spreeIcon = ResUtils.getDrawable(R.drawable.gerenzhuye_icon_wusha);
    private CombatRecordFragment2 fragment;

    @Override
    public int getViewType(Object t, int index) {
        // The cast assumes that every item in the list is a RecordItem.
        return viewTypeOf((RecordItem) t, index);
    }

    @Override
    public void onItemClick(Object item, int position, View view) {
        // The cast assumes a RecordItem; openRecordDetail does nothing for rows that have no
        // matchSummary.
        openRecordDetail((RecordItem) item, position, view);
    }

    public PersonalRecentGameAdapter(Context context, CombatRecordFragment2 fragment, String openId) {
        super(context);
        this.context = context;
        this.openId = openId;
        this.fragment = fragment;
    }

    public int viewTypeOf(RecordItem recordItem, int index) {
        // A null item maps to type 0. No branch in onCreateItemViewHolder matches 0, so it gets
        // the no-match empty row.
        return recordItem != null ? recordItem.type : 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // TYPE_GAME_MATCH is 1 and TYPE_PRIVACY_EMPTY is 2. Any other type, such as TYPE_EMPTY (3)
        // or the 0 used for null items, falls to the last branch and shows the no-match row.
        if (viewType == RecordItem.TYPE_GAME_MATCH) {
            View view = mLayoutInflater.inflate(R.layout.view_personal_recent_game_card, parent, false);
            GameMatchSummaryVH gameMatchSummaryVH = new GameMatchSummaryVH(view, context);
            viewHolder = gameMatchSummaryVH;
            // The drawables are stored in holder fields, and initView puts them into hero_bg and
            // five_kill_image.
            gameMatchSummaryVH.setFiveKillDrawable(spreeIcon);
            gameMatchSummaryVH.setHeroBackground(defaultHeroAvatar);
        } else if (viewType == RecordItem.TYPE_PRIVACY_EMPTY) {
            // Both empty holders inflate the same layout and differ only in the icon and text
            // their bind sets.
            View view = mLayoutInflater.inflate(R.layout.item_recommend_game_friend_empty_view, parent, false);
            viewHolder = new PrivacyEmptyViewVH(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_recommend_game_friend_empty_view, parent, false);
            viewHolder = new FriendEmptyViewVH(view);
        }
        return viewHolder;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.combat_record_head_view, parent, false);
        // The head holder keeps the fragment so it can read fragment.userInfo and hand the
        // fragment to CombatRecordHeadView.
        BaseViewHolder viewHolder = new HeadVH(view, this.fragment);
        return viewHolder;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.view_combat_record_fragment_footer, parent, false);
        BaseViewHolder viewHolder = new FootVH(view);
        return viewHolder;
    }

    /**
     * Copies the list rather than keeping the caller's. Null clears it to empty, so the head
     * holder never receives null.
     */
    public void setRoleInfos(ArrayList<GameRoleInfoModel> roleInfos) {
        this.roleInfos.clear();
        if (roleInfos != null) {
            this.roleInfos.addAll(roleInfos);
        }
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int index) {
        HeadVH headVH = (HeadVH) holder;
        // Passes the current list again on every bind, so the head shows whatever setRoleInfos
        // last stored.
        headVH.setRoleInfos(roleInfos);
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int index) {

    }

    /**
     * Opens the detail screen only when the row has a matchSummary; otherwise it does nothing. The
     * start time, duration, uid, area, partition, descId and descReq identify the match, and
     * openId identifies the player.
     */
    public void openRecordDetail(RecordItem data, int position, View view) {

        GameMatchSummaryModel info = data.matchSummary;

        Bundle bundle = new Bundle();
        if (info != null) {
            bundle.putInt("start_time", info.gameStartTime);
            bundle.putInt("duration", info.gameDuration);
            bundle.putLong("uid", info.uid);
            bundle.putInt("area", info.area);
            bundle.putInt("partition", info.partition);
            bundle.putInt("descId", info.descId);
            bundle.putInt("descReq", info.descReq);
            bundle.putString("openId", this.openId);
            CombatRecordDetailFragment.launch(bundle, (BaseFragmentActivity) context);
        }

    }

    /**
     * Shows the state where the player's records are hidden. The item and position are not read;
     * the row is the same for every item.
     */
    public static class PrivacyEmptyViewVH extends BaseViewHolder {
        private ListEmptyView emptyView;

        @Override
        public void bindItem(Object item, int position) {
            showPrivacyEmpty((RecordItem) item, position);
        }

        public PrivacyEmptyViewVH(View view){
            super(view);
        }
        @Override
        public void initView(View itemView) {
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        public void showPrivacyEmpty(RecordItem recordInfo, final int position) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setIcon(R.drawable.tongyong_queshengtu_duizhanlei);
            // The text tells the viewer that the other player has hidden their personal records
            // and they cannot be viewed for now.
            this.emptyView.setSmallText("对方隐藏了个人战绩，目前无法查看");
            this.emptyView.setButton(null, null);
        }
    }

    /**
     * Shows the state where no match is found, in the same layout as the hidden-records row.
     */
    public static class FriendEmptyViewVH extends BaseViewHolder {
        private ListEmptyView emptyView;

        @Override
        public void bindItem(Object item, int position) {
            showNoMatchEmpty((RecordItem) item, position);
        }

        public FriendEmptyViewVH(View view){
            super(view);
        }
        @Override
        public void initView(View itemView) {
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        public void showNoMatchEmpty(RecordItem recordInfo, final int position) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setIcon(R.drawable.tongyong_queshengtu_duizhanlei);
            // The text says that no matches have been detected yet.
            this.emptyView.setSmallText("暂时没有检测到对局");
            this.emptyView.setButton(null, null);
        }
    }

    /**
     * One match card: the K/D/A counts, the match type, the start time, the hero icon, the quality
     * flag, the win/lose or place result, and the five-kill, MVP and branch badges.
     */
    public static class GameMatchSummaryVH extends BaseViewHolder {
        public Context context;

        public ImageView heroBackground;
        public ImageView fiveKillImage;
        public ImageView branchEvaluateImage;
        public ImageView flagImage;
        public ImageView heroImage;
        public TextView flagText;
        public TextView resultText;
        public TextView typeText;
        public TextView killCountText;
        public TextView deadCountText;
        public TextView assistCountText;
        public TextView timeText;
        public ImageView mvpImage;
        public TextView secondaryResultText;

        public View middleDivider;

        /**
         * Set by the adapter right after it constructs the holder, and read by initView.
         */
        private Drawable fiveKillDrawable;
        private Drawable heroBackgroundDrawable;

        public GameMatchSummaryVH(View view, Context context) {
            super(view);
            this.context = context;
        }

        /**
         * Looks up every view once per holder; bindMatch only fills them in.
         */
        @Override
        public void initView(View itemView) {
            heroBackground = (ImageView) itemView.findViewById(R.id.hero_bg);
            heroBackground.setImageDrawable(heroBackgroundDrawable);
            fiveKillImage = (ImageView) itemView.findViewById(R.id.five_kill_image);
            fiveKillImage.setImageDrawable(fiveKillDrawable);
            branchEvaluateImage = (ImageView) itemView.findViewById(R.id.branch_evaluate_image);
            flagImage = (ImageView) itemView.findViewById(R.id.game_flag_image);
            heroImage = (ImageView) itemView.findViewById(R.id.game_hero_image);
            flagText = (TextView) itemView.findViewById(R.id.game_flag_text);
            resultText = (TextView) itemView.findViewById(R.id.game_result_text);
            secondaryResultText = (TextView) itemView.findViewById(R.id.game_result_text_wujun);
            typeText = (TextView) itemView.findViewById(R.id.game_type_text);
            killCountText = (TextView) itemView.findViewById(R.id.kill_count_text);
            deadCountText = (TextView) itemView.findViewById(R.id.dead_count_text);
            assistCountText = (TextView) itemView.findViewById(R.id.assist_count_text);
            timeText = (TextView) itemView.findViewById(R.id.game_time_text);
            mvpImage = (ImageView) itemView.findViewById(R.id.mvp_image);
            middleDivider = itemView.findViewById(R.id.middle_divider);
        }

        @Override
        protected void bind(Object item, int position) {
            bindMatch((RecordItem) item, position);
        }


        public void setHeroBackground(Drawable drawable) {
            this.heroBackgroundDrawable = drawable;
        }

        public void setFiveKillDrawable(Drawable drawable) {
            this.fiveKillDrawable = drawable;
        }


        /**
         * Requires matchSummary to be non-null. Every visibility is set on each call, because a
         * recycled holder keeps what the last match showed.
         */
        protected void bindMatch(RecordItem matchData, final int position) {
            killCountText.setText(String.valueOf(matchData.matchSummary.ownerKill));
            deadCountText.setText(String.valueOf(matchData.matchSummary.ownerDead));
            assistCountText.setText(String.valueOf(matchData.matchSummary.ownerAssist));

            String typeStr = GameConfManager.getGameTypeName(matchData.matchSummary.show_type);
            // A name that starts with 未知比赛 ("unknown match") is blanked, so the type line shows
            // nothing instead.
            if (typeStr.startsWith("未知比赛"))
                typeStr = "";

            typeText.setText(typeStr);
            // gameStartTime is in seconds. The 1000L makes the multiplication a long one:
            // 1700000000 * 1000 would overflow an int.
            timeText.setText(TimeUtils.formatDateStringForCommonList(matchData.matchSummary.gameStartTime * 1000L));
            ImageLoadManager.getInstance().loadImage(heroImage, CDNConstant.getSmobaHeroUrl(matchData.matchSummary.heroId), UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, null);

            String qualityName = GameConfManager.getQualityName(matchData.matchSummary.qualityType);
            // The quality flag is hidden when there is no quality name and in camp ranking mode.
            // Otherwise its image follows the result, using the first drawable for a win and the
            // second for a loss.
            if (TextUtils.isEmpty(qualityName) || GameConfManager.isCampRankingMode(matchData.matchSummary.show_type)) {
                flagImage.setVisibility(View.GONE);
                flagText.setVisibility(View.GONE);
            } else {
                flagText.setText(qualityName);
                flagImage.setImageResource(matchData.matchSummary.isWin > 0 ? R.drawable.gerenzhuye_tishi_jushi_lan : R.drawable.gerenzhuye_tishi_jushi_hong);
                flagImage.setVisibility(View.VISIBLE);
                flagText.setVisibility(View.VISIBLE);
            }
            // Honor bits: 1 = five kills, 14 = MVP on the winning side, 15 = MVP on the losing side
            int rongyu = matchData.matchSummary.rongyuFlag;
            boolean isPentaKill = Utils.isBitSetted(rongyu, 1);
            // This is set before the mode check, and camp ranking mode overrides it below.
            fiveKillImage.setVisibility(isPentaKill ? View.VISIBLE : View.GONE);

            // In camp ranking mode the place text "第N名" ("place N") replaces win or loss, and all
            // three badges are hidden. Place 1 gets the first background with #cdaa75 text; any
            // other place, for example 3, gets the second background with #8b93a6 text.
            if (GameConfManager.isCampRankingMode(matchData.matchSummary.show_type)) {
                mvpImage.setVisibility(View.GONE);
                fiveKillImage.setVisibility(View.GONE);
                branchEvaluateImage.setVisibility(View.GONE);
                secondaryResultText.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the normal result text keeps its space in the
                // layout while the place text is shown.
                resultText.setVisibility(View.INVISIBLE);
                secondaryResultText.setText("第" + matchData.matchSummary.camp_ranking + "名");
                if (matchData.matchSummary.camp_ranking == 1) {
                    secondaryResultText.setBackgroundResource(R.drawable.zhanji_biaoqian_shengli);
                    secondaryResultText.setTextColor(Color.parseColor("#cdaa75"));
                } else {
                    secondaryResultText.setBackgroundResource(R.drawable.zhanji_biaoqian_shibai);
                    secondaryResultText.setTextColor(Color.parseColor("#8b93a6"));
                }

            } else {
                secondaryResultText.setVisibility(View.GONE);
                resultText.setVisibility(View.VISIBLE);
                // isWin above 0 counts as a win. On a win only honor bit 14 shows the MVP icon; on
                // a loss only bit 15 does, with a different icon for each.
                if (matchData.matchSummary.isWin > 0) {
                    resultText.setText("胜利");
                    resultText.setTextColor(context.getResources().getColor(R.color.game_result_win));

                    boolean isMvp = Utils.isBitSetted(rongyu, 14);

                    if (isMvp) {
                        mvpImage.setImageResource(R.drawable.gerenzhuye_icon_mvp_shengfang);
                        mvpImage.setVisibility(View.VISIBLE);
                    } else {
                        mvpImage.setVisibility(View.GONE);
                    }

                } else {
                    resultText.setText("失败");
                    resultText.setTextColor(context.getResources().getColor(R.color.game_result_lose));
                    if (Utils.isBitSetted(rongyu, 15)) {
                        mvpImage.setImageResource(R.drawable.gerenzhuye_icon_mvp_baifang);
                        mvpImage.setVisibility(View.VISIBLE);
                    } else {
                        mvpImage.setVisibility(View.GONE);
                    }
                }

                // The branch badge is shown only when the five-kill icon and the MVP icon are not
                // both visible. With both, it is hidden. With one or neither, it shows if
                // branchEvaluateIcon returns a resource.
                if (fiveKillImage.getVisibility() == View.VISIBLE && mvpImage.getVisibility() == View.VISIBLE) {
                    branchEvaluateImage.setVisibility(View.GONE);
                } else {
                    int branchIcon = branchEvaluateIcon(matchData);
                    if (branchIcon != 0) {
                        branchEvaluateImage.setVisibility(View.VISIBLE);
                        branchEvaluateImage.setImageResource(branchIcon);
                    } else {
                        branchEvaluateImage.setVisibility(View.GONE);
                    }
                }
            }

        }

        /**
         * branch_evaluate 1 picks the first set of five icons and 2 the second, and hero_position
         * 1 to 5 picks the icon within the set. Any other value of either field returns 0, which
         * bindMatch treats as no badge. For example, evaluate 2 with position 3 gives
         * zhanji_biaoqian_yinpaixialu.
         */
        private int branchEvaluateIcon(RecordItem item) {
            int iconResId = 0;
            if (item.matchSummary.branch_evaluate == 1) {
                switch (item.matchSummary.hero_position) {
                    case 1:
                        iconResId = R.drawable.zhanji_biaoqian_jinpaishanglu;
                        break;
                    case 2:
                        iconResId = R.drawable.zhanji_biaoqian_jinpaizhonglu;
                        break;
                    case 3:
                        iconResId = R.drawable.zhanji_biaoqian_jinpaixialu;
                        break;
                    case 4:
                        iconResId = R.drawable.zhanji_biaoqian_jinpaidaye;
                        break;
                    case 5:
                        iconResId = R.drawable.zhanji_biaoqian_jinpaifuzhu;
                        break;
                    default:
                        break;
                }
            } else if (item.matchSummary.branch_evaluate == 2) {
                switch (item.matchSummary.hero_position) {
                    case 1:
                        iconResId = R.drawable.zhanji_biaoqian_yinpaishanglu;
                        break;
                    case 2:
                        iconResId = R.drawable.zhanji_biaoqian_yinpaizhonglu;
                        break;
                    case 3:
                        iconResId = R.drawable.zhanji_biaoqian_yinpaixialu;
                        break;
                    case 4:
                        iconResId = R.drawable.zhanji_biaoqian_yinpaidaye;
                        break;
                    case 5:
                        iconResId = R.drawable.zhanji_biaoqian_yinpaifuzhu;
                        break;
                    default:
                        break;
                }

            }
            return iconResId;
        }
    }

    /**
     * The head row. It keeps its own copy of the role list and pushes it, with the main partition,
     * into CombatRecordHeadView.
     */
    public static class HeadVH extends BaseViewHolder {
        private ArrayList<GameRoleInfoModel> roleInfos = new ArrayList<>();
        private CombatRecordFragment2 fragment;

        @Override
        public void bindItem(Object item, int position) {
            bindHead((RecordItem) item, position);
        }

        public HeadVH(View view, CombatRecordFragment2 fragment) {
            super(view);
            this.fragment = fragment;

        }

        /**
         * Needs a non-null list, which the adapter always passes, and it needs initView to have
         * run first so that headView is set.
         */
        public void setRoleInfos(ArrayList<GameRoleInfoModel> roleInfos) {

            this.roleInfos.clear();
            this.roleInfos.addAll(roleInfos);
            // When userInfo is null the main partition is not changed, and the head view keeps its
            // last value.
            if (fragment.userInfo != null) {
                this.headView.setMainPartition(fragment.userInfo.gamePartition);
            }

            this.headView.setRoleList(this.roleInfos);
        }


        private CombatRecordHeadView headView;

        @Override
        public void initView(View itemView) {
            this.headView = (CombatRecordHeadView) findViewById(R.id.combat_record_headview);
            // The head view gets the same fragment the adapter was built with.
            this.headView.setmFragment(fragment);
        }

        public void bindHead(RecordItem info, final int position) {
            // With an empty list the head view keeps the roles it last received; setRoleInfos is
            // the only place an empty list is pushed.
            if (roleInfos.size() > 0) {
                this.headView.setRoleList(this.roleInfos);
            }
        }

    }

    /**
     * The load-more footer; binding only makes it visible.
     */
    public static class FootVH extends BaseViewHolder {
        @Override
        public void bindItem(Object item, int position) {
            showFooter((RecordItem) item, position);
        }

        public FootVH(View view) {
            super(view);
        }

        private LoadMoreView loadMoreView;

        @Override
        public void initView(View itemView) {
            // Looks the view up under the combat_record_headview id in the footer layout and casts
            // it to LoadMoreView.
            this.loadMoreView = (LoadMoreView) findViewById(R.id.combat_record_headview);
        }

        /**
         * Makes the footer visible on every bind; nothing in this adapter hides it.
         */
        public void showFooter(RecordItem info, final int position) {
            this.loadMoreView.setVisibility(View.VISIBLE);
        }

    }

}
