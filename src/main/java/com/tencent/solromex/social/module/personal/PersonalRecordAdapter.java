/*
 * Feeds a personal battle-record list built on BaseListAdapter2, with a head row for the role
 * list, item rows chosen by RecordItem.type, and a footer holding a load-more view. getViewType
 * sends each RecordItem through resolveViewType to onCreateItemViewHolder, which builds a game
 * card, a hidden-record notice or a no-record notice. Role data given to setRoleInfos stays in the
 * adapter and is copied into the head holder each time the head is bound. onItemClick packs the
 * clicked item's match summary into a Bundle and opens CombatRecordDetailFragment.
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
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.model.RecordItem;
import com.tencent.solromex.social.module.record.CombatRecordDetailFragment;
import com.tencent.solromex.social.module.record.CombatRecordFragment2;
import com.tencent.solromex.social.module.record.view.CombatRecordHeadView;
import com.tencent.solromex.social.module.record.view.LoadMoreView;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.utils.Utils;

import java.util.ArrayList;

public class PersonalRecordAdapter extends BaseListAdapter2 {
    /**
     * This context supplies resources to the game cards and is also cast to BaseFragmentActivity
     * when opening the detail page.
     */
    private Context context;
    /**
     * This value goes unchanged into the detail Bundle under the key "openId".
     */
    private String openId = "";
    /**
     * The adapter hands this to the head holder, which reads its userInfo for the main partition.
     */
    private CombatRecordFragment2 recordFragment;

    public PersonalRecordAdapter(Context context, CombatRecordFragment2 recordFragment, String openId) {
        super(context);
        this.context = context;
        this.openId = openId;
        this.recordFragment = recordFragment;
    }

    /**
     * Returns the item's own type code. A null item yields 0, which onCreateItemViewHolder sends
     * to its final branch unless 0 equals one of the two type constants it checks.
     */
    public int resolveViewType(RecordItem item, int position) {
        if (null != item) {
            return item.type;
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Game cards get the two drawables the adapter loaded once, so no card loads its own copy.
        if (viewType == RecordItem.TYPE_GAME_CARD) {
            GameCardViewHolder viewHolder = new GameCardViewHolder(mLayoutInflater.inflate(R.layout.view_personal_recent_game_card, parent, false), context);
            viewHolder.setFiveKillDrawable(fiveKillDrawable);
            viewHolder.setHeroBgDrawable(heroBgDrawable);
            return viewHolder;
        } else if (viewType == RecordItem.TYPE_HIDDEN_RECORD) {
            return new HiddenRecordViewHolder(mLayoutInflater.inflate(R.layout.item_recommend_game_friend_empty_view, parent, false));
        } else {
            return new NoRecordViewHolder(mLayoutInflater.inflate(R.layout.item_recommend_game_friend_empty_view, parent, false));
        }
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        HeadViewHolder viewHolder = new HeadViewHolder(mLayoutInflater.inflate(R.layout.combat_record_head_view, parent, false), recordFragment);
        return viewHolder;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        FooterViewHolder viewHolder = new FooterViewHolder(mLayoutInflater.inflate(R.layout.view_combat_record_fragment_footer, parent, false));
        return viewHolder;
    }


    /**
     * Shows one match: the kill, death and assist counts, mode name, start time, hero avatar and
     * quality flag. It then shows either a win/loss result with badges or a camp ranking.
     */
    public static class GameCardViewHolder extends BaseViewHolder {
        public ImageView heroImage; // 英雄头像
        public TextView gameTypeText; // 对战类型
        public TextView gameTimeText; // 比赛时间
        public ImageView flagImage;   // 比赛标记图片
        public TextView flagText; // 比赛标记
        public TextView resultText; // 战斗结果
        public TextView rankText; // 排名
        public TextView killCountText; // 击杀数
        public TextView deadCountText; // 死亡数
        public TextView assistCountText; // 助攻数
        public ImageView mvpImage;  // MVP标志
        public ImageView fiveKillImage; //五杀标志
        public View middleDivider; // 分割线
        public ImageView branchImage;
        public ImageView heroBgView;
        public Context context;

        private Drawable fiveKillDrawable;
        private Drawable heroBgDrawable;

        public GameCardViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
        }

        @Override
        protected void bind(Object data, int position) {
            // The data is assumed to be a RecordItem. A different type throws ClassCastException.
            bindRecord((RecordItem) data, position);
        }

        @Override
        public void initView(View itemView) {
            heroBgView = (ImageView) itemView.findViewById(R.id.hero_bg);
            heroBgView.setImageDrawable(heroBgDrawable);
            fiveKillImage = (ImageView) itemView.findViewById(R.id.five_kill_image); // 五杀
            fiveKillImage.setImageDrawable(fiveKillDrawable);
            branchImage = (ImageView) itemView.findViewById(R.id.branch_evaluate_image);

            flagImage = (ImageView) itemView.findViewById(R.id.game_flag_image);
            heroImage = (ImageView) itemView.findViewById(R.id.game_hero_image);
            flagText = (TextView) itemView.findViewById(R.id.game_flag_text);
            resultText = (TextView) itemView.findViewById(R.id.game_result_text);
            rankText = (TextView) itemView.findViewById(R.id.game_result_text_wujun);
            gameTypeText = (TextView) itemView.findViewById(R.id.game_type_text);
            killCountText = (TextView) itemView.findViewById(R.id.kill_count_text);
            deadCountText = (TextView) itemView.findViewById(R.id.dead_count_text);
            assistCountText = (TextView) itemView.findViewById(R.id.assist_count_text);
            gameTimeText = (TextView) itemView.findViewById(R.id.game_time_text);
            mvpImage = (ImageView) itemView.findViewById(R.id.mvp_image);

            middleDivider = itemView.findViewById(R.id.middle_divider);
        }

        public void setHeroBgDrawable(Drawable heroBgDrawable) {
            this.heroBgDrawable = heroBgDrawable;
        }

        public void setFiveKillDrawable(Drawable fiveKillDrawable) {
            this.fiveKillDrawable = fiveKillDrawable;
        }

        /**
         * Every view whose visibility can change is set on each path, so a recycled card never
         * keeps a badge from an earlier match. Both item and item.matchSummary must be non-null.
         */
        protected void bindRecord(final RecordItem item, int position) {
            // 设置击杀数、死亡数、助攻数
            killCountText.setText(String.valueOf(item.matchSummary.ownerKill));
            deadCountText.setText(String.valueOf(item.matchSummary.ownerDead));
            assistCountText.setText(String.valueOf(item.matchSummary.ownerAssist));

            // 设置对战类型
            String typeName = GameConfManager.getGameTypeName(item.matchSummary.show_type);
            // A type name starting with the unknown-match prefix is blanked, not shown.
            if (typeName.startsWith("未知比赛")) {
                typeName = "";
            }

            gameTypeText.setText(typeName);

            // 设置比赛开始时间
            gameTimeText.setText(TimeUtils.formatDateStringForCommonList(item.matchSummary.gameStartTime * 1000L));
            // 设置英雄头像
            ImageLoadManager.getInstance().loadImage(heroImage, CDNConstant.getSmobaHeroUrl(item.matchSummary.heroId), UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, null);
            // 设置比赛标记
            String flagName = GameConfManager.getQualityName(item.matchSummary.qualityType);
            // The flag appears only when the quality name is non-empty and the mode is not camp
            // ranking. Its background image is chosen by whether isWin is positive.
            if (!TextUtils.isEmpty(flagName) && !GameConfManager.isCampRankingMode(item.matchSummary.show_type)) {
                flagText.setText(flagName);
                flagImage.setImageResource(item.matchSummary.isWin > 0 ? R.drawable.gerenzhuye_tishi_jushi_lan : R.drawable.gerenzhuye_tishi_jushi_hong);
                flagImage.setVisibility(View.VISIBLE);
                flagText.setVisibility(View.VISIBLE);
            } else {
                flagImage.setVisibility(View.GONE);
                flagText.setVisibility(View.GONE);
            }

            // Bit 1 of rongyuFlag drives the five-kill badge here. Camp-ranking mode hides the
            // badge again just below.
            boolean isYaowu = Utils.isBitSetted(item.matchSummary.rongyuFlag, 1);
            fiveKillImage.setVisibility(isYaowu ? View.VISIBLE : View.GONE);

            // Camp-ranking mode replaces the win/loss text with a rank label such as 第3名 and hides
            // the MVP, five-kill and branch badges. resultText is made INVISIBLE, not GONE, so it
            // keeps its layout space.
            if (GameConfManager.isCampRankingMode(item.matchSummary.show_type)) {
                mvpImage.setVisibility(View.GONE);
                fiveKillImage.setVisibility(View.GONE);
                branchImage.setVisibility(View.GONE);
                rankText.setVisibility(View.VISIBLE);
                resultText.setVisibility(View.INVISIBLE);
                rankText.setText("第" + item.matchSummary.camp_ranking + "名");
                // Only rank 1 gets the first background and text color. Every other rank, such as
                // 2 or 7, shares the second style.
                if (item.matchSummary.camp_ranking == 1) {
                    rankText.setBackgroundResource(R.drawable.zhanji_biaoqian_shengli);
                    rankText.setTextColor(Color.parseColor("#cdaa75"));
                } else {
                    rankText.setBackgroundResource(R.drawable.zhanji_biaoqian_shibai);
                    rankText.setTextColor(Color.parseColor("#8b93a6"));
                }
            } else {
                rankText.setVisibility(View.GONE);
                resultText.setVisibility(View.VISIBLE);
                // 设置胜负标记

                if (item.matchSummary.isWin > 0) {
                    resultText.setText("胜利");
                    resultText.setTextColor(context.getResources().getColor(R.color.game_result_win));
                    if (Utils.isBitSetted(item.matchSummary.rongyuFlag, 14)) {
                        mvpImage.setImageResource(R.drawable.gerenzhuye_icon_mvp_shengfang);
                        mvpImage.setVisibility(View.VISIBLE);
                    } else {
                        mvpImage.setVisibility(View.GONE);
                    }
                } else {
                    resultText.setText("失败");
                    resultText.setTextColor(context.getResources().getColor(R.color.game_result_lose));
                    if (Utils.isBitSetted(item.matchSummary.rongyuFlag, 15)) {
                        mvpImage.setImageResource(R.drawable.gerenzhuye_icon_mvp_baifang);
                        mvpImage.setVisibility(View.VISIBLE);
                    } else {
                        mvpImage.setVisibility(View.GONE);
                    }
                }

                // The branch badge is dropped when the five-kill and MVP badges both show. For
                // example, a win with bits 1 and 14 set hides it even when branch_evaluate is 1.
                if (fiveKillImage.getVisibility() == View.VISIBLE && mvpImage.getVisibility() == View.VISIBLE) {
                    branchImage.setVisibility(View.GONE);
                } else {
                    int resId = getBranchIconRes(item);
                    if (resId != 0) {
                        branchImage.setVisibility(View.VISIBLE);
                        branchImage.setImageResource(resId);
                    } else {
                        branchImage.setVisibility(View.GONE);
                    }
                }
            }

        }

        /**
         * Maps branch_evaluate 1 or 2, together with hero_position 1 to 5, to one of ten label
         * drawables. Any other pair, such as evaluate 3 or position 0, returns 0, and the caller
         * then hides the badge.
         */
        private int getBranchIconRes(RecordItem item) {

            // 如果是金牌（评价值 == 1）
            if (item.matchSummary.branch_evaluate == 1) {
                switch (item.matchSummary.hero_position) {
                    case 1:
                        return R.drawable.zhanji_biaoqian_jinpaishanglu;
                    case 2:
                        return R.drawable.zhanji_biaoqian_jinpaizhonglu;
                    case 3:
                        return R.drawable.zhanji_biaoqian_jinpaixialu;
                    case 4:
                        return R.drawable.zhanji_biaoqian_jinpaidaye;
                    case 5:
                        return R.drawable.zhanji_biaoqian_jinpaifuzhu;
                }
            } else if (item.matchSummary.branch_evaluate == 2) {
                switch (item.matchSummary.hero_position) {
                    case 1:
                        return R.drawable.zhanji_biaoqian_yinpaishanglu;
                    case 2:
                        return R.drawable.zhanji_biaoqian_yinpaizhonglu;
                    case 3:
                        return R.drawable.zhanji_biaoqian_yinpaixialu;
                    case 4:
                        return R.drawable.zhanji_biaoqian_yinpaidaye;
                    case 5:
                        return R.drawable.zhanji_biaoqian_yinpaifuzhu;
                }
            }
            return 0;
        }
    }

    /**
     * The footer makes its load-more view visible every time it is bound, whatever the data.
     */
    public static class FooterViewHolder extends BaseViewHolder {
        private LoadMoreView loadMoreView;

        public FooterViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void bindItem(Object data, int position) {
            showFooter((RecordItem) data, position);
        }

        @Override
        public void initView(View itemView) {
            loadMoreView = (LoadMoreView) findViewById(R.id.combat_record_headview);
        }

        public void showFooter(RecordItem item, int position) {
            loadMoreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used for every item type code other than game card and hidden record. Binding sets the icon
     * and the no-match text and passes null to setButton.
     */
    public static class NoRecordViewHolder extends BaseViewHolder {
        private ListEmptyView emptyView; // 空界面

        public NoRecordViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(Object data, int position) {
            showNoRecordState((RecordItem) data, position);
        }

        @Override
        public void initView(View itemView) {
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        public void showNoRecordState(RecordItem item, int position) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setIcon(R.drawable.tongyong_queshengtu_duizhanlei);
            emptyView.setSmallText("暂时没有检测到对局");
            emptyView.setButton(null, null);
        }
    }

    /**
     * Uses the same layout and icon as the no-record notice, with text saying the other user hid
     * their personal records.
     */
    public static class HiddenRecordViewHolder extends BaseViewHolder {
        private ListEmptyView emptyView;

        public HiddenRecordViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(Object data, int position) {
            showHiddenState((RecordItem) data, position);
        }

        @Override
        public void initView(View itemView) {
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        public void showHiddenState(RecordItem item, int position) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setIcon(R.drawable.tongyong_queshengtu_duizhanlei);
            emptyView.setSmallText("对方隐藏了个人战绩，目前无法查看");
            emptyView.setButton(null, null);
        }
    }

    /**
     * Keeps its own copy of the role list, so showRoleInfos can reapply the last list on a later
     * bind.
     */
    public static class HeadViewHolder extends BaseViewHolder {
        private CombatRecordHeadView headView;
        private ArrayList<GameRoleInfoModel> roleInfos = new ArrayList<>();
        private CombatRecordFragment2 recordFragment;

        public HeadViewHolder(View itemView, CombatRecordFragment2 recordFragment) {
            super(itemView);
            this.recordFragment = recordFragment;
        }

        @Override
        public void bindItem(Object data, int position) {
            showRoleInfos((RecordItem) data, position);
        }

        /**
         * Copies the given list, sets the main partition from the fragment's userInfo when it is
         * present, and then hands the list to the head view. The argument must be non-null; the
         * adapter always passes its own list, which is never null.
         */
        public void setRoleInfos(ArrayList<GameRoleInfoModel> modelsList) {
            roleInfos.clear();
            roleInfos.addAll(modelsList);
            if (recordFragment.userInfo != null) {
                headView.setMainPartition(recordFragment.userInfo.gamePartition);
            }
            headView.setRoleList(roleInfos);
        }

        @Override
        public void initView(View itemView) {
            headView = (CombatRecordHeadView) findViewById(R.id.combat_record_headview);
            headView.setmFragment(recordFragment);
        }

        /**
         * When no roles have been copied yet, the head view is left as it was.
         */
        public void showRoleInfos(RecordItem item, int position) {
            if (roleInfos.size() > 0) {
                headView.setRoleList(roleInfos);
            }
        }
    }

    /**
     * The adapter's copy of role data is never null, because setRoleInfos with a null argument
     * only empties it.
     */
    private ArrayList<GameRoleInfoModel> roleInfos = new ArrayList<>();

    public void setRoleInfos(ArrayList<GameRoleInfoModel> roleInfos) {
        this.roleInfos.clear();
        if (null != roleInfos) {
            this.roleInfos.addAll(roleInfos);
        }
    }

    @Override
    public int getViewType(Object data, int position) {
        return resolveViewType((RecordItem) data, position);
    }

    /**
     * Each head bind pushes the adapter's current roles into the holder, so the head shows
     * whatever setRoleInfos last stored.
     */
    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {
        HeadViewHolder head = (HeadViewHolder) holder;
        head.setRoleInfos(roleInfos);
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {


    }

    /**
     * Field initializers run each time an adapter is constructed, so each adapter loads both
     * drawables once and shares them with every game card it creates.
     */
    private Drawable heroBgDrawable = ResUtils.getDrawable(R.drawable.wode_yingxiongtouxiangmiaobian);
    private Drawable fiveKillDrawable = ResUtils.getDrawable(R.drawable.gerenzhuye_icon_wusha);


    public void openRecordDetail(RecordItem item, int position, View v) {
        // A null item or a null matchSummary skips the Bundle and the launch entirely.
        GameMatchSummaryModel recordModel = item != null ? item.matchSummary : null;

        Bundle bundle = new Bundle();
        if (recordModel != null) {
            // Seven summary fields plus openId go into the Bundle. uid is the only long; the rest
            // of the numbers are ints.
            bundle.putInt("start_time", recordModel.gameStartTime);
            bundle.putInt("duration", recordModel.gameDuration);
            bundle.putLong("uid", recordModel.uid);
            bundle.putInt("area", recordModel.area);
            bundle.putInt("partition", recordModel.partition);
            bundle.putInt("descId", recordModel.descId);
            bundle.putInt("descReq", recordModel.descReq);
            bundle.putString("openId", openId);
            // The context is cast to BaseFragmentActivity, so an adapter built with any other
            // Context throws ClassCastException when a record is opened.
            CombatRecordDetailFragment.launch(bundle, (BaseFragmentActivity) context);
        }
    }

    @Override
    public void onItemClick(Object data, int position, View v) {
        // Clicked data is cast to RecordItem before the detail page is opened.
        openRecordDetail((RecordItem) data, position, v);
    }
}
