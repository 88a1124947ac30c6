/*
 * Builds the per-camp statistics table for one match and can export that table as a shareable
 * JPEG. initOnActivityCreated reads the arguments and wires the RecyclerView, while the parent
 * fragment delivers the player list through onMatchListLoaded; whichever of the two finishes
 * second calls buildDetailItems. That method runs on the handler named "thread_db" to find the
 * self player, group and sort players by camp and fill items, then posts the list back to the UI
 * thread for the adapter. The adapter asks getViewComponent for each row, which builds cached
 * virtual-DOM rows and camp headers, and saveShareBitmap reuses those builders to stack every row
 * into one bitmap.
 */
package com.tencent.solromex.social.module.record;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.game.GameMatchPlayerInfoModel;
import com.tencent.solromex.social.core.database.game.GameMatchSummaryModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.EmptyView;
import com.tencent.solromex.social.module.personal.share.ShareImageHelper;
import com.tencent.solromex.social.module.record.model.CombatRecordItem;
import com.zennoren.lib.image.util.ImageUtils;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CombatRecordDetailDataFragment extends BaseFragment implements CombatRecordDetailFragment
    .MatchListReceiver, FlashVH.ComponentProvider, ImageShareDialog.ShareImageProvider {

    /**
     * Loaded once per fragment instance and handed to every player row as the fallback drawable
     * for the hero image.
     */
    private final Drawable defaultAvatar = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID);

    private long userId; // 用户的ID
    private String openId;
    private int area; // 用户的区
    private int partition; // 用户的分区
    private int descId; // 比赛ID
    private int descReq; // 比赛Req
    private int startTime;
    private int duration;
    /**
     * Written on the database thread from the calculator's sum over all match players.
     */
    private long totalScore = 0;
    private GameMatchSummaryModel.GameMatchSummaryDao summaryDao; // 数据库访问入口
    /**
     * Holds a private copy made in onMatchListLoaded, so later changes to the caller's list do not
     * affect grouping done on the background thread.
     */
    private List<GameMatchPlayerInfoModel> matchPlayers; // 全部玩家
    private GameMatchPlayerInfoModel selfPlayer; // 本人的信息
    /**
     * After grouping this points at the same list object stored in campPlayers for the self
     * player's camp, so it is sorted along with that entry.
     */
    private List<GameMatchPlayerInfoModel> selfCampPlayers = new ArrayList<>(); // 我方玩家信息
    /**
     * Insertion order follows the first appearance of each camp in matchPlayers, and addCampItems
     * adds enemy camps in that order.
     */
    private Map<Long, List<GameMatchPlayerInfoModel>> campPlayers = new LinkedHashMap<>(); // 各个阵营的玩家信息
    private MatchStatsCalculator statCalculator; // 工具类，负责计算一些比赛的场面信息

    private EmptyView emptyView;
    private FrameLayout headContainer;
    private RecyclerView recyclerView;
    /**
     * Filled once on the database thread; while it is non-empty, buildDetailItems returns at once,
     * so the table is not rebuilt or duplicated.
     */
    private List<CombatRecordItem> items = new ArrayList<>();
    private CombatDetailListAdapter adapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_combat_detail, null, false);
    }

    @Override
    protected void initOnActivityCreated(View root, Bundle savedInstanceState) {
        // getArguments() must not be null here. A missing numeric key reads as 0, following
        // Bundle's defaults.
        userId = getArguments().getLong("uid");
        area = getArguments().getInt("area");
        partition = getArguments().getInt("partition");
        descId = getArguments().getInt("descId");
        descReq = getArguments().getInt("descReq");
        openId = getArguments().getString("openId");
        startTime = getArguments().getInt("start_time");
        duration = getArguments().getInt("duration");

        summaryDao = DatabaseHelper.getGameMatchSummaryDao();
        // The calculator is created before viewReady is set, so it already exists whenever
        // buildDetailItems runs, whichever path triggers it.
        statCalculator = new MatchStatsCalculator();

        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        emptyView = (EmptyView) root.findViewById(R.id.empty_view_news);
        headContainer = (FrameLayout) root.findViewById(R.id.head_container);

        recyclerView.setLayoutManager(new CombatRecordDetailFragment.PerLoadLinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(adapter = new CombatDetailListAdapter(getContext()));
        // The adapter calls back into getViewComponent for each position, so row rendering depends
        // on campPlayers and selfPlayer being set before setDatas is called.
        adapter.setItemDelegate(this);

        // Together with dataReady this is a two-way handshake: if the player list arrived first,
        // the build starts here; otherwise onMatchListLoaded starts it.
        viewReady = true;
        if (dataReady) {
            buildDetailItems();
        }
    }

    /**
     * The lifecycle and account callbacks required by the base class do nothing here; only view
     * creation and match data drive this screen.
     */
    @Override
    protected void onEnterAnimationEnd(View root, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean visiable) {

    }

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAccountLogin(long joinGameTime) {

    }

    boolean viewReady = false;
    boolean dataReady = false;

    /**
     * Called by the parent fragment with the full player list; the list is copied before the build
     * can start.
     */
    @Override
    public void onMatchListLoaded(List<GameMatchPlayerInfoModel> matchPlayers) {
        this.matchPlayers = new ArrayList<>();
        this.matchPlayers.addAll(matchPlayers);
        dataReady = true;

        if (viewReady) {
            buildDetailItems();
        }
    }

    /**
     * Returns early if the table was already built or there are no players. The heavy work runs on
     * the "thread_db" handler and only the adapter update returns to the UI thread.
     */
    private void buildDetailItems() {
        if (items.size() > 0) {
            return;
        }
        if (matchPlayers == null || matchPlayers.size() <= 0) {
            return;
        }
        HandlerFactory.getHandler("thread_db").post(new Runnable() {
            @Override
            public void run() {
                if (matchPlayers.size() > 0) {
                    selfPlayer = statCalculator.findSelfPlayer(matchPlayers);
                    totalScore = statCalculator.sumWujunScore(matchPlayers);
                    // With no self player nothing is grouped and items stays empty, so a later
                    // call to buildDetailItems will try again.
                    if (selfPlayer == null) {
                        return;
                    }

                    // Grouping must come first because addCampItems reads selfCampPlayers and
                    // campPlayers, which are filled here.
                    groupPlayersByCamp(selfPlayer, matchPlayers);
                    // 按阵营分组后，生成列表的各行
                    addCampItems();
                    // items is built off the UI thread, and only the hand-off to the adapter is
                    // posted back to the UI thread.
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.setDatas(items);
                            }
                        }
                    });

                }
            }
        });
    }

    // 按本人所在比赛的类型和地图判断
    private boolean isSpecialMatch(GameMatchPlayerInfoModel player) {
        // The argument is not read: the answer depends only on the self player's game_type and
        // mapId, so every row and header of one match takes the same branch. It returns false
        // while selfPlayer is still null.
        return selfPlayer != null && selfPlayer.game_type == 9 && selfPlayer.mapId == 20028;
    }

    /**
     * rongyu_flag is read as a bit set. Each enum number gives a bit position, the flag is shifted
     * right by it and the lowest bit is tested. For example, with a bit position of 2, a flag of 4
     * (binary 100) shifts to 1 and the method returns true; either of the two bits is enough.
     */
    private boolean hasMvpFlag(GameMatchPlayerInfoModel player) {
        int flag = player.rongyu_flag;
        int sheng_flag = flag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagWinMVP.getNumber();
        int fu_flag = flag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagLoseMVP.getNumber();
        return ((sheng_flag & 1) > 0 || (fu_flag & 1) > 0);
    }

    /**
     * Builds one table row for a player item: the hero avatar with a level label, the name and
     * badges, a self marker, and three stat columns, each with a percentage and a 47dp bar. Header
     * types go to createCampHeader. It returns null for a null item, an item without a player or
     * an unknown type.
     */
    public ViewComponent createRowComponent(final CombatRecordItem item, final boolean first, final boolean selfCamp) {
        ViewComponent result = null;
        if (item != null && item.player != null && (item.type == CombatRecordItem.TYPE_PLAYER || item.type == CombatRecordItem.TYPE_SPECIAL_PLAYER)) {
            // Rows are cached per item and then per first flag, so adapter rebinds and the share
            // export reuse the same component tree instead of rebuilding it.
            Map<Boolean, ViewComponent> historyItem = rowComponentCache.get(item);
            if (historyItem != null) {
                result = historyItem.get(first);
                if (result != null) {
                    return result;
                }
            }
            result = ViewComponent
                .create(0, 0, VitualDom.getWidthDp(), 95)
                .setProp(new Prop() {
                    {
                        // A click listener is attached only when the parent is the detail
                        // fragment; data is set to the item either way.
                        Fragment parent = getParentFragment();
                        if (parent instanceof CombatRecordDetailFragment) {
                            this.onClickListener = ((CombatRecordDetailFragment) parent).itemClickListener;
                            this.data = item;
                        }
                        this.data = item;
                        this.backgroundColor = ResUtils.getColor(R.color.color_9);

                    }
                })
                .addView(ViewComponent.create(15, 55, 50, 22)
                    .setProp(new Prop() {
                        {
                            // Dark rounded plate behind the level text, which sits at the lower
                            // edge of the 50dp avatar; only the corners flagged true in the spec
                            // array are rounded.
                            this.backgroundColor = ResUtils.getColor(R.color.color_8);
                            this.backgroundCorner = 5;
                            this.backgroundCornerSpec = new boolean[]{false, false, true, true};
                        }
                    }))
                .addView(ImageComponent.create(15, 10, 50, 50)
                    .setProp(new NetImageProp() {
                        {
                            // The hero picture comes from a CDN URL built from hero_id, and
                            // defaultAvatar is the fallback drawable.
                            this.url = CDNConstant.getSmobaHeroUrl(item.player.hero_id);
                            this.defaultDrawable = defaultAvatar;
                        }
                    }))
                .addView(TextComponent.create(15, 59, 50, 20)
                    .setProp(new TextProp() {
                        {
                            this.text = "Lv." + item.player.hero_lv;
                            this.textColor = ResUtils.getColor(R.color.color_7);
                            this.textSizeDp = 11;
                            this.align = TextProp.Align.CENTER;
                        }
                    }));

            addNameAndBadges(item, result, selfCamp);

            // This is an identity comparison, so the "me" marker appears only when the item's
            // player is the very object the calculator returned as self.
            if (item.player == selfPlayer) {
                result.addView(ImageComponent.create(48, 43, 17, 17).setProp(new ImageProp() {
                    {
                        this.drawable = mActivity.getResources().getDrawable(R.drawable.zhanji_biaoqian_wo);
                    }
                }));
            }

            // 各项比率，以及本阵营中的最大值，用于高亮颜色
            final float pala_share_val = statCalculator.getHurtToHeroShare(item.player, campPlayers.get(item.player.player_camp));
            // Every share and maximum is computed against the player's own camp list, so
            // highlighting and bar lengths are relative to teammates, not to the whole match.
            final int damageToHeroMax = statCalculator.maxHurtToHero(campPlayers.get(item.player.player_camp));
            final float damageTakenRate = statCalculator.getHurtTakenShare(item.player, campPlayers.get(item.player.player_camp));
            int damageTakenBase = statCalculator.maxHurtTaken(campPlayers.get(item.player.player_camp));
            statCalculator.getCoinShare(item.player, campPlayers.get(item.player.player_camp));
            final float canyulv = statCalculator.getKillParticipation(item.player, campPlayers.get(item.player.player_camp));
            int rateBase = statCalculator.maxKillPlusAssist(campPlayers.get(item.player.player_camp));

            // A 1dp separator with default props is placed at the row's bottom edge, y = 95.
            result.addView(ViewComponent.create(0, 95, VitualDom.getWidthDp(), 1)
                .setProp(new Prop() {

                }))
                .addView(TextComponent.create(76, 44, 46, 18)
                    .setProp(new TextProp() {
                        {
                            this.text = (statCalculator.formatPercent(pala_share_val, 1)) + "%";
                            // The highlight colour is used when this player's hurt_to_hero equals
                            // the camp maximum, so players tied for the top value are all
                            // highlighted.
                            if (damageToHeroMax == item.player.hurt_to_hero) {
                                this.textColor = 0xFFE95C7C;
                            } else {
                                this.textColor = ResUtils.getColor(R.color.color_7);
                            }

                            this.textSizeDp = 14;
                            this.align = TextProp.Align.TOP_LEFT;
                            this.typeface = FontUtils.getTypeface(mActivity);
                        }
                    }))
                .addView(ViewComponent.create(118, 40, 47, 25)
                    .setProp(new Prop() {
                        {
                            // Grey 47dp track drawn first; the coloured bar added next is drawn
                            // over it with the same origin.
                            this.backgroundColor = ResUtils.getColor(R.color.color_8);
                            this.backgroundCorner = 3;
                        }
                    }))

                .addView(ViewComponent.create(118, 40, (damageToHeroMax > 0 ? (47 * item.player.hurt_to_hero) / damageToHeroMax : 0), 25)
                    .setProp(new Prop() {
                        {
                            // Fill width is 47 * hurt_to_hero / camp maximum in integer dp, and 0
                            // when the maximum is 0, which avoids dividing by zero. For example,
                            // 3000 of a maximum of 8000 gives 141000 / 8000 = 17dp, since 17.625
                            // is truncated.
                            this.backgroundColor = 0xFFE95C7C;
                            this.backgroundCorner = 3;
                        }
                    }))

                // 承受伤害率
                .addView(TextComponent.create(174, 44, 46, 18)
                    .setProp(new TextProp() {
                        {
                            this.text = statCalculator.formatPercent(damageTakenRate, 1) + "%";
                            // The same tie-inclusive rule applied to damage taken from enemies,
                            // compared against the camp maximum of hurt_taken_by_enemy.
                            if (damageTakenBase == item.player.hurt_taken_by_enemy) {
                                this.textColor = 0xFF7A7EFC;
                            } else {
                                this.textColor = ResUtils.getColor(R.color.color_7);
                            }

                            this.textSizeDp = 14;
                            this.align = TextProp.Align.TOP_LEFT;
                            this.typeface = FontUtils.getTypeface(mActivity);
                        }
                    }))
                .addView(ViewComponent.create(215, 40, 47, 25)
                    .setProp(new Prop() {
                        {
                            this.backgroundColor = ResUtils.getColor(R.color.color_8);
                            this.backgroundCorner = 3;
                        }
                    }))
                .addView(ViewComponent.create(215, 40, (damageTakenBase > 0 ? (47 * item.player.hurt_taken_by_enemy) / damageTakenBase : 0), 25)
                    .setProp(new Prop() {
                        {
                            // The bar scales hurt_taken_by_enemy against the camp maximum. For
                            // example, 5000 of 10000 gives 235000 / 10000 = 23dp.
                            this.backgroundColor = 0xFF7A7EFC;
                            this.backgroundCorner = 3;
                        }
                    }))

                // 参团率
                .addView(TextComponent.create(271, 44, 46, 18)
                    .setProp(new TextProp() {
                        {
                            this.text = statCalculator.formatPercent(canyulv, 1) + "%";
                            // Participation is highlighted when kill + assist equals the camp's
                            // largest kill + assist total, not when the percentage itself is
                            // largest.
                            if (rateBase == item.player.assist + item.player.kill) {
                                this.textColor = 0xFF73D542;
                            } else {
                                this.textColor = ResUtils.getColor(R.color.color_7);
                            }

                            this.textSizeDp = 14;
                            this.typeface = FontUtils.getTypeface(mActivity);
                            this.align = TextProp.Align.TOP_LEFT;
                        }
                    }))
                .addView(ViewComponent.create(313, 40, 47, 25)
                    .setProp(new Prop() {
                        {
                            this.backgroundColor = ResUtils.getColor(R.color.color_8);
                            this.backgroundCorner = 3;
                        }
                    }))
                .addView(ViewComponent.create(313, 40, (rateBase > 0 ? (47 * (item.player.assist + item.player.kill)) / rateBase : 0), 25)
                    .setProp(new Prop() {
                        {
                            // Width is 47 * (kill + assist) / rateBase. For example, 4 kills and 6
                            // assists against a camp best of 12 gives 470 / 12 = 39dp.
                            this.backgroundColor = 0xFF73D542;
                            this.backgroundCorner = 3;
                        }
                    }));

            // The inner map is created on the first build for an item and reused afterwards, so
            // both first-flag variants can be stored under one item.
            if (historyItem == null) {
                historyItem = new HashMap<>();
            }
            historyItem.put(first, result);
            rowComponentCache.put(item, historyItem);
        } else if (item != null && item.player != null && item.type == CombatRecordItem.TYPE_CAMP_HEADER) {
            // Both header types use the same builder, which decides between the normal and special
            // layouts from the self player itself.
            result = createCampHeader(selfCamp, campPlayers.get(item.player.player_camp));
        } else if (item != null && item.player != null && item.type == CombatRecordItem.TYPE_SPECIAL_CAMP_HEADER) {
            result = createCampHeader(selfCamp, campPlayers.get(item.player.player_camp));
        } else if (item == null) {
            return null;
        }
        return result;
    }

    private void addNameAndBadges(CombatRecordItem item, ViewComponent container, boolean selfCamp) {
        // The name's pixel width is measured with an unbounded text layout and divided by the
        // screen density to get dp, with 1dp added.
        float nameWidth = 1 + TextTools.getTextLayout(PropFactory.createTextProp(item.player.player_name, 14, 0xFFFFFFFF, TextProp.Align.TOP_LEFT), Integer.MAX_VALUE, false)
            .getWidth() / VitualDom.getDensity();
        int badgeResId = getBadgeResId(item.player);
        boolean nomalMatch = !isSpecialMatch(item.player);
        float drawLen = nameWidth;
        boolean mvp_flag = nomalMatch && hasMvpFlag(item.player);
        if (!nomalMatch) {
            drawLen = nameWidth;
        } else if (mvp_flag) {
            // In normal matches the row budget adds the 50dp MVP icon plus a 7dp gap, and a badge
            // adds 68dp plus 7dp below.
            drawLen = nameWidth + 50 + 7;
        }
        if (nomalMatch && badgeResId != 0) {
            drawLen += 68 + 7;
        }
        // When the total exceeds 220dp, the excess is taken from the name width. For example, a
        // 180dp name with both icons totals 180 + 57 + 75 = 312dp, so the name box shrinks by 92
        // to 88dp. In special matches no icons are drawn and nothing is trimmed.
        if (nomalMatch && drawLen > 220) {
            nameWidth = nameWidth - (drawLen - 220);
        }


        container
            .addView(TextComponent.create(76, 15, nameWidth, 20)
                .setProp(new TextProp() {
                    {
                        this.text = item.player.player_name;
                        this.textColor = ResUtils.getColor(R.color.color_6);
                        this.align = TextProp.Align.TOP_LEFT;
                        this.textSizeDp = 14;
                    }
                }));
        if (nomalMatch) {
            if (mvp_flag) {
                // Icons start right after the possibly trimmed name box: the MVP icon at 76 +
                // nameWidth + 7, then the badge 57dp further; without the MVP icon the badge takes
                // its place.
                container.addView(ImageComponent.create(76 + nameWidth + 7, 15, 50, 20).setProp(new ImageProp() {
                    {
                        // The win-side icon is used when the player's camp equals the winning
                        // camp, and the lose-side icon otherwise.
                        if (item.player.win_camp == item.player.player_camp) {
                            this.drawable = ResUtils.getDrawable(R.drawable.gerenzhuye_icon_mvp_shengfang);
                        } else {
                            this.drawable = ResUtils.getDrawable(R.drawable.gerenzhuye_icon_mvp_baifang);
                        }
                    }
                }));
                if (badgeResId != 0) {
                    container.addView(ImageComponent.create(76 + nameWidth + 7 + 50 + 7, 13, 68, 20).setProp(new ImageProp() {
                        {
                            this.drawable = ResUtils.getDrawable(badgeResId);
                        }
                    }));
                }
            } else {
                if (badgeResId != 0) {
                    container.addView(ImageComponent.create(76 + nameWidth + 7, 13, 68, 20).setProp(new ImageProp() {
                        {
                            this.drawable = ResUtils.getDrawable(badgeResId);
                        }
                    }));
                }
            }
        }
    }

    /**
     * branch_evaluate values 1 and 2 each select a set of five drawables, and hero_position 1 to 5
     * picks one from that set. Any other value of either field returns 0, which the caller treats
     * as no badge.
     */
    private int getBadgeResId(GameMatchPlayerInfoModel model) {
        if (model.branch_evaluate == 1) {
            switch (model.hero_position) {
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
        } else if (model.branch_evaluate == 2) {
            switch (model.hero_position) {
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

    /**
     * One header per camp id for the fragment's lifetime. selfCamp is not part of the key, so the
     * first build for a camp fixes its label and colour.
     */
    private Map<Long, ViewComponent> campHeaderCache = new HashMap<>();

    /**
     * 阵营头部  对英雄伤害   主要展示这个和阵营排名这两个信息
     */
    public ViewComponent createCampHeader(final boolean selfCamp, final List<GameMatchPlayerInfoModel> players) {
        // A null or empty list yields null. Otherwise the camp id and the layout choice come from
        // the first player in the list.
        if (players != null && players.size() > 0) {
            ViewComponent viewComponent = campHeaderCache.get(players.get(0).player_camp);
            if (viewComponent != null) {
                return viewComponent;
            }
            if (!isSpecialMatch(players.get(0))) {
                // Normal header: the strip is blue when the self camp won and this is the self
                // camp, or when it lost and this is another camp, and red otherwise. For example,
                // if the self camp lost, its own header is red and the enemy header is blue.
                viewComponent = ViewComponent.create(0, 0, VitualDom.getWidthDp(), 30).setProp(new Prop() {
                    {
                        backgroundColor = ResUtils.getColor(R.color.color_8);
                    }
                }).addView(ImageComponent.create(0, 4, VitualDom.getWidthDp(), 26).setProp(new ImageProp() {
                    {
                        // 这里是，阵营是赢的，和阵营是自己的，得到的效果是一致的
                        if ((selfPlayer.player_camp == selfPlayer.win_camp && selfCamp) ||
                            (selfPlayer.player_camp != selfPlayer.win_camp && !selfCamp)) {
                            this.drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_lan);
                        } else {
                            this.drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_hong);
                        }
                    }
                })).addView(TextComponent.create(12, 10, VitualDom.getWidthDp(), 15).setProp(new TextProp() {
                    {
                        // Only the bold label depends on selfCamp; the three column titles match
                        // the three stat columns in player rows, at the same x positions.
                        if (selfCamp) {
                            this.text = "我方/min";
                        } else {
                            this.text = "敌方/min";
                        }
                        this.textColor = ResUtils.getColor(R.color.color_9);
                        this.textSizeDp = 14;
                        this.align = TextProp.Align.TOP_LEFT;
                        this.typeface = FontUtils.getTypeface(mActivity);
                        this.bold = true;
                    }
                })).addView(TextComponent.create(116, 10, VitualDom.getWidthDp(), 18).setProp(new TextProp() {
                    {
                        this.text = "对英雄伤害";
                        this.textColor = ResUtils.getColor(R.color.color_7);
                        this.textSizeDp = 14;
                        this.align = TextProp.Align.TOP_LEFT;
                    }
                })).addView(TextComponent.create(214, 10, VitualDom.getWidthDp(), 18).setProp(new TextProp() {
                    {
                        this.text = "承受英雄伤害";
                        this.textColor = ResUtils.getColor(R.color.color_7);
                        this.textSizeDp = 14;
                        this.align = TextProp.Align.TOP_LEFT;
                    }
                })).addView(TextComponent.create(311, 10, VitualDom.getWidthDp(), 18).setProp(new TextProp() {
                    {
                        this.text = "参团率";
                        this.textColor = ResUtils.getColor(R.color.color_7);
                        this.textSizeDp = 14;
                        this.align = TextProp.Align.TOP_LEFT;
                    }
                }));
                campHeaderCache.put(players.get(0).player_camp, viewComponent);
                return viewComponent;
            } else if (isSpecialMatch(players.get(0))) {
                int color = ResUtils.getColor(R.color.game_result_lose);
                if (players.get(0).camp_ranking == 1) {
                    color = ResUtils.getColor(R.color.game_result_win);
                }

                // Special header: the strip and label follow the first player's camp_ranking
                // instead of win and loss. Rank 1 gets the blue strip and any other rank the red
                // one, and the label shows the rank number.
                viewComponent = ViewComponent.create(0, 0, VitualDom.getWidthDp(), 30).setProp(new Prop() {
                    {
                        backgroundColor = ResUtils.getColor(R.color.color_8);
                    }
                })
                    .addView(ImageComponent.create(0, 5, VitualDom.getWidthDp(), 25).setProp(new ImageProp() {
                        {
                            if (players.get(0).camp_ranking == 1) {
                                this.drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_lan);
                            } else {
                                this.drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_hong);
                            }
                        }
                    }))
                    .addView(TextComponent.create(12, 10, VitualDom.getWidthDp(), 15).setProp(new TextProp() {
                        {
                            this.text = ("第" + players.get(0).camp_ranking + "名/min");
                            this.textColor = ResUtils.getColor(R.color.color_9);
                            this.textSizeDp = 14;
                            this.align = TextProp.Align.TOP_LEFT;
                            this.typeface = FontUtils.getTypeface(mActivity);
                            this.bold = true;
                        }
                    })).addView(TextComponent.create(116, 10, VitualDom.getWidthDp(), 18).setProp(new TextProp() {
                        {
                            this.text = "对英雄伤害";
                            this.textColor = ResUtils.getColor(R.color.color_7);
                            this.textSizeDp = 14;
                            this.align = TextProp.Align.TOP_LEFT;
                        }
                    })).addView(TextComponent.create(214, 10, VitualDom.getWidthDp(), 18).setProp(new TextProp() {
                        {
                            this.text = "承受英雄伤害";
                            this.textColor = ResUtils.getColor(R.color.color_7);
                            this.textSizeDp = 14;
                            this.align = TextProp.Align.TOP_LEFT;
                        }
                    })).addView(TextComponent.create(311, 10, VitualDom.getWidthDp(), 18).setProp(new TextProp() {
                        {
                            this.text = "参团率";
                            this.textColor = ResUtils.getColor(R.color.color_7);
                            this.textSizeDp = 14;
                            this.align = TextProp.Align.TOP_LEFT;
                        }
                    }));
                campHeaderCache.put(players.get(0).player_camp, viewComponent);
                return viewComponent;
            }
        }
        return null;
    }

    /**
     * Appends each player to its camp's list, keeps selfCampPlayers pointing at the self camp's
     * list, then sorts every camp. The map is never cleared here, so each call appends again; the
     * items guard in buildDetailItems limits it to one successful run.
     */
    public void groupPlayersByCamp(GameMatchPlayerInfoModel selfPlayer, List<GameMatchPlayerInfoModel> matchPlayers) {
        if (matchPlayers != null && selfPlayer != null) {
            for (GameMatchPlayerInfoModel player : matchPlayers) {
                List<GameMatchPlayerInfoModel> list = campPlayers.get(player.player_camp);
                if (list != null) {
                    list.add(player);
                } else {
                    list = new ArrayList<>();
                    list.add(player);
                    campPlayers.put(player.player_camp, list);
                }

                // 保存本方玩家数据
                if (player.player_camp == selfPlayer.player_camp) {
                    selfCampPlayers = list;
                }
            }

            for (List<GameMatchPlayerInfoModel> list : campPlayers.values()) {
                // Sort order: a player whose player_uid equals owner_smoba_uid, or whose
                // player_uid is 0, comes before the others; the rest go by mvp_score in descending
                // order, so 12.5 is placed before 9.0, and equal scores return 1.
                Collections.sort(list, new Comparator<GameMatchPlayerInfoModel>() {
                    @Override
                    public int compare(GameMatchPlayerInfoModel o1, GameMatchPlayerInfoModel o2) {
                        int compare = -1;
                        if (o1 == o2) {
                            compare = 0;
                        } else if (o1.owner_smoba_uid == o1.player_uid || o1.player_uid == 0) {
                            compare = -1;
                        } else if (o2.owner_smoba_uid == o2.player_uid || o2.player_uid == 0) {
                            compare = 1;
                        } else {
                            // 占位玩家，以及Ai玩家，还有本人玩家永远排在第一位
                            if (o1.mvp_score > o2.mvp_score) {
                                compare = -1;
                            } else {
                                compare = 1;
                            }
                        }
                        return compare;
                    }
                });
            }
        }
    }

    /**
     * Keyed by the item object and then by its first flag; entries live as long as the fragment.
     */
    private Map<CombatRecordItem, Map<Boolean, ViewComponent>> rowComponentCache = new HashMap<>();

    /**
     * 先添加我方阵营的行，再添加其他阵营的行
     */
    private void addCampItems() {
        // 我方阵营
        addCampRows(true, selfCampPlayers);
        // 敌方阵营，可能有多个
        Iterator<Map.Entry<Long, List<GameMatchPlayerInfoModel>>> iterator = campPlayers.entrySet().iterator();
        // Runs after the self camp has been added, walking the remaining camps in the order they
        // first appeared in the match list.
        while (iterator.hasNext()) {
            Map.Entry<Long, List<GameMatchPlayerInfoModel>> entry = iterator.next();
            // The key is unboxed and compared with the self camp id, so the self camp is skipped
            // and not listed twice.
            if (entry.getKey() == selfPlayer.player_camp) {
                continue;
            }
            addCampRows(false, entry.getValue());
        }
    }

    /**
     * Adds a header item built from the camp's first player, then one row item per player, so a
     * camp of 5 players adds 6 items. An empty or null camp adds nothing.
     */
    private void addCampRows(boolean selfCamp, List<GameMatchPlayerInfoModel> campPlayers) {
        if (campPlayers != null && campPlayers.size() > 0) {
            CombatRecordItem campItem = createItem(selfCamp, true, campPlayers.get(0));

            // 插入阵营标题
            this.items.add(campItem);
            // 插入阵营的每一行数据
            for (int i = 0; i < campPlayers.size(); ++i) {
                campItem = createItem(selfCamp, false, campPlayers.get(i));
                // 插入阵营玩家数据行
                this.items.add(campItem);
            }

        }
    }

    /**
     * A null model or isHead makes a header, and otherwise a player row; the special variant
     * depends only on the self player. The player is stored on headers too, so createRowComponent
     * can look up the camp list from item.player.player_camp.
     */
    private CombatRecordItem createItem(boolean selfCamp, boolean isHead, GameMatchPlayerInfoModel model) {
        CombatRecordItem item = new CombatRecordItem();

        item.enabled = true;
        if (model != null && !isHead) {
            if (isSpecialMatch(model)) {
                item.type = CombatRecordItem.TYPE_SPECIAL_PLAYER;
            } else {
                item.type = CombatRecordItem.TYPE_PLAYER;
            }
            item.player = model;
            item.selfCamp = selfCamp;
        } else {
            if (isSpecialMatch(model)) {
                item.type = CombatRecordItem.TYPE_SPECIAL_CAMP_HEADER;
            } else {
                item.type = CombatRecordItem.TYPE_CAMP_HEADER;
            }
            item.selfCamp = selfCamp;
            item.player = model;
        }
        return item;
    }

    /**
     * Adapter callback: every element handed to the adapter is a CombatRecordItem, so the cast
     * holds for items built here.
     */
    @Override
    public ViewComponent getViewComponent(Object item, int position) {
        return createItemComponent((CombatRecordItem) item, position);
    }

    public ViewComponent createItemComponent(CombatRecordItem item, int position) {
        ViewComponent itemComponent = null;
        // The position is written onto the item before building, but a cached component is
        // returned unchanged even if the position differs.
        item.position = position;
        itemComponent = createRowComponent(item, item.first, item.selfCamp);

        return itemComponent;
    }

    @Override
    public String saveShareBitmap(boolean isAnchor) {
        Bitmap temp = null;
        Bitmap allSumary = null;
        Bitmap header = null;
        try {
            int vdomWidth = ViewUtils.dpToPx(VitualDom.getWidthDp());
            float scale = 1;
            if (vdomWidth > 720) {
                // Caps the output width at 720px. For example, a 1080px virtual-DOM width gives a
                // scale of 720 / 1080 ≈ 0.667, and any width of 720px or less keeps scale 1, so
                // nothing is resized.
                scale = 720f / (float) vdomWidth;
            }
            header = ImageUtils.getViewBitmap(ShareImageHelper.createDetailHeadView(selfPlayer, selfCampPlayers, mActivity, statCalculator, 1));
            if (scale < 1) {
                header = ImageUtils.scaleBitmap(header, scale);
            }

            FlashLayout sLayout = new FlashLayout(mActivity);
            for (int i = 0; i < items.size(); i++) {
                CombatRecordItem it = items.get(i);
                ViewComponent itemComponent = this.createRowComponent(it, it.first, it.selfCamp);
                if (itemComponent != null) {
                    sLayout.render(itemComponent);
                    // The reused layout is sized to the component's dp size converted to pixels,
                    // with the height reduced by 1px, before it is captured.
                    sLayout.layout(0, 0, ViewUtils.dpToPx(itemComponent.width), ViewUtils.dpToPx(itemComponent.height) - 1);
                }
                temp = ImageUtils.getViewBitmap(sLayout);
                if (scale < 1) {
                    temp = ImageUtils.scaleBitmap(temp, scale);
                }
                // After a successful splice, the old accumulated image and the row bitmap are
                // released and the combined image becomes the new head. If the splice returns
                // null, the accumulated image is kept without this row.
                Bitmap vertical = ImageUtils.spliceVertical(header, temp);
                if (vertical != null) {
                    ImageUtils.recycleBitmap(header);
                    ImageUtils.recycleBitmap(temp);
                    allSumary = vertical;
                } else {
                    allSumary = header;
                }
                header = allSumary;
            }

            if (isAnchor) {
                // The footer is drawn at the full virtual-DOM width and 180dp tall, then scaled
                // like the rows so the widths match when spliced.
                temp = ImageUtils.getViewBitmap(ShareImageHelper.createQrCodeBottomView(mActivity, VitualDom.getWidthDp(), 180));
                if (scale < 1) {
                    temp = ImageUtils.scaleBitmap(temp, scale);
                }
                allSumary = ImageUtils.spliceVertical(header, temp);
                ImageUtils.recycleBitmap(header);
                ImageUtils.recycleBitmap(temp);
            } else {
                allSumary = header;
            }
            // The file name is derived from the self player and isAnchor, the same inputs
            // getSaveFilePath uses.
            return ImageUtils.saveBitmap(allSumary, ShareImageHelper.getShareImageName(selfPlayer, true, isAnchor), Bitmap
                .CompressFormat.JPEG, 90);
        } catch (Exception e) {
            // Any failure while rendering or saving is logged and the method falls through to
            // return null.
            Logger.e("saveShareBitmap", e.toString());
        } finally {
            // Releases the working bitmaps on every path, including the saved image, after
            // saveBitmap has returned.
            ImageUtils.recycleBitmap(header);
            ImageUtils.recycleBitmap(allSumary);
            ImageUtils.recycleBitmap(temp);
        }
        return null;
    }

    @Override
    public String getSaveFilePath(boolean isAnchor) {
        // Uses the same name inputs as saveShareBitmap, so for a given isAnchor it points at the
        // file that method writes.
        return ShareImageHelper.getSharePath(ShareImageHelper.getShareImageName(selfPlayer, true, isAnchor));
    }
}
