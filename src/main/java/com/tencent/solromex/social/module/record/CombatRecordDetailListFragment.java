/*
 * Builds a per-player breakdown of one match, grouped by camp, and can draw the same rows into one
 * stitched JPEG for sharing. The parent fragment supplies the player list through
 * onMatchListLoaded. Once the views also exist, loadRecordItems works on a background handler: it
 * picks myInfo, groups and sorts players by camp, and flattens each camp into a header item
 * followed by one item per player. It then posts that list to the adapter on the UI thread. The
 * adapter calls back into getViewComponent, which builds virtual-view components for rows and
 * headers and caches them per item and per camp. saveShareBitmap renders those same cached
 * components row by row beneath a head view, with an optional bottom view.
 */
package com.tencent.solromex.social.module.record;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.personal.share.ShareUtils;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the receiver of the parent's player list, as the component provider the adapter
 * delegates to, and as the bitmap source for the share dialog. Row and header building both read
 * the shared state filled by the loading thread: myInfo, campPlayers, myCampPlayers and itemList.
 */
public class CombatRecordDetailListFragment extends BaseFragment implements CombatRecordDetailFragment.MatchListReceiver, FlashVH.ComponentProvider, ImageShareDialog.ShareImageProvider {

    private long                                          userId;
    private int                                           area;
    private int                                           partition;
    private int                                           descId;
    private int                                           descReq;
    private String                                        openId;
    private int                                           startTime;
    private int                                           duration;
    private GameMatchSummaryModel.GameMatchSummaryDao     summaryDao;
    private MatchStatsHelper                             recordHelper;
    private RecyclerView                                  recyclerView;
    private EmptyView                                     emptyView;
    private FrameLayout headContainer;

    /**
     * One placeholder drawable is shared by every hero avatar image while its network image loads.
     */
    private final Drawable defaultAvatar = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID );
    private CombatDetailListAdapter adapter;

    private long topValue = 0;

    /**
     * groupPlayersByCamp replaces this with the very list object stored in campPlayers for
     * myInfo's camp, so sorting the map's lists also sorts this one. It stays empty if grouping
     * never runs, and saveShareBitmap passes it to the head view either way.
     */
    private List<GameMatchPlayerInfoModel> myCampPlayers = new ArrayList<>();
    /**
     * Keyed by player_camp. The LinkedHashMap keeps camps in the order their first player appears
     * in playerList, which fixes the order of the enemy sections that buildCampItems emits.
     */
    private Map<Long, List<GameMatchPlayerInfoModel>> campPlayers = new LinkedHashMap<>();

    /**
     * A flat sequence of header and player items, filled once on the loading thread and then
     * handed to the adapter. saveShareBitmap walks it to draw rows, and loadRecordItems treats a
     * non-empty list as already loaded.
     */
    private List<CombatRecordItem> itemList = new ArrayList<>();

    @Override
    public ViewComponent getViewComponent(Object vh, int position) {
        // The adapter passes the data item itself as vh, so this cast holds only while adapter
        // data comes from itemList.
        CombatRecordItem item = (CombatRecordItem) vh;
        return getItemComponent(item, position);
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent and no attachment; BaseFragment is left to place the returned
        // view.
        return inflater.inflate(R.layout.fragment_combat_detail, null, false);
    }

    @Override
    protected void initOnActivityCreated(View contentView, Bundle savedInstanceState) {
        // getArguments() must be non-null here. Bundle getters return 0 or null for absent keys,
        // so a missing argument silently yields a zero id or a null openId rather than an error.
        userId = getArguments().getLong("uid");
        area = getArguments().getInt("area");
        partition = getArguments().getInt("partition");
        descId = getArguments().getInt("descId");
        descReq = getArguments().getInt("descReq");
        openId = getArguments().getString("openId");
        startTime = getArguments().getInt("start_time");
        duration = getArguments().getInt("duration");

        summaryDao = DatabaseHelper.getGameMatchSummaryDao();
        recordHelper = new MatchStatsHelper();

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        emptyView = (EmptyView) contentView.findViewById(R.id.empty_view_news);
        headContainer = (FrameLayout) contentView.findViewById(R.id.head_container);

        // The layout manager class comes from the parent fragment, so rows here scroll the same
        // way as the parent's list.
        recyclerView.setLayoutManager(new CombatRecordDetailFragment.PerLoadLinearLayoutManager(getContext()));

        adapter = new CombatDetailListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Registering this as the item delegate routes every row's rendering through
        // getViewComponent and getItemComponent.
        adapter.setItemDelegate(this);

        // Loading needs both the views and the player list. Each side sets its own flag and then
        // checks the other's, so whichever of this and onMatchListLoaded finishes second starts
        // loadRecordItems.
        viewCreated = true;
        if (dataLoaded) {
            loadRecordItems();
        }
    }

    @Override
    protected void onEnterAnimationEnd(View contentView, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean isVisibility) {

    }

    @Override
    protected void destroyOnDetach() {

    }

    /**
     * Both fields are written on the "thread_db" handler in loadRecordItems and read later on the
     * UI thread when rows are built.
     */
    private List<GameMatchPlayerInfoModel> playerList;
    private GameMatchPlayerInfoModel myInfo;

    /**
     * The answer comes only from myInfo.show_type, not from the argument, so every player and
     * header in this match gets the same result. It is false until the loading thread has set
     * myInfo.
     */
    private boolean isRankedShowType(GameMatchPlayerInfoModel entity) {
        return myInfo != null ? GameConfManager.isRankedType(myInfo.show_type) : false;
    }

    /**
     * Same rule as isRankedShowType: it depends on myInfo.show_type alone and is false while
     * myInfo is null.
     */
    private boolean isCampShowType(GameMatchPlayerInfoModel entity) {
        return myInfo != null ? GameConfManager.isCampType(myInfo.show_type) : false;
    }

    /**
     * Both flags are set by the two halves of a handshake, one from view setup and one from data
     * arrival; neither is ever cleared here.
     */
    boolean viewCreated = false;
    boolean dataLoaded = false;

    @Override
    public void onMatchListLoaded(List<GameMatchPlayerInfoModel> playerList) {
        // Copies into a fresh ArrayList, so later changes the caller makes to its own list do not
        // reach the background work below.
        this.playerList = new ArrayList<>();
        this.playerList.addAll(playerList);
        dataLoaded = true;
        if(viewCreated) {
            loadRecordItems();
        }
    }

    private void loadRecordItems() {
        // This runs only once per fragment: a second call after items were built, or one with no
        // players, does nothing. If the earlier attempt found no myInfo, itemList stays empty and
        // a later call retries.
        if (itemList.size() <= 0 && playerList != null && playerList.size() > 0) {
            // Grouping, sorting and item building run on a named handler thread, keeping the main
            // thread free. Only the final adapter update comes back to the UI.
            HandlerFactory.getHandler("thread_db").post(new Runnable() {
                @Override
                public void run() {
                    // myInfo must be set before grouping and item creation, because
                    // createListItem's ranked check and the camp header colors read it.
                    myInfo = recordHelper.findSelfPlayer(playerList);
                    topValue = recordHelper.sumWujunScore(playerList);
                    // With no self player found, nothing is grouped or posted and the list simply
                    // stays empty.
                    if (myInfo != null) {
                        groupPlayersByCamp(myInfo, playerList);
                        buildCampItems();
                        // The adapter is touched only on the UI thread. The null check guards the
                        // short window before initOnActivityCreated assigns it, though the
                        // handshake normally prevents that case.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    adapter.setDatas(itemList);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Maps a two-level evaluation (branch_evaluate 1 or 2) and a hero_position of 1 to 5 onto one
     * of ten badge drawables. For example, branch_evaluate 2 with hero_position 3 selects the
     * third drawable of the second group.
     */
    private int getEvaluateBadgeRes(GameMatchPlayerInfoModel model) {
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
        // Any other branch_evaluate, or a position outside 1 to 5, falls through the switches to
        // 0. addPlayerNameRow reads 0 as "no badge" and reserves no width for it.
        return 0;
    }

    /**
     * Used when drawing the share image. It always passes showLine true and shares the same cache
     * as the list rows.
     */
    public ViewComponent createItemComponent(CombatRecordItem item, boolean expanded, boolean ours) {
        return buildItemComponent(item, expanded, ours, true);
    }

    /**
     * Caches built components per item, then per expanded flag. Toggling expansion therefore
     * builds each shape at most once, and later calls return the same component object.
     */
    private Map<CombatRecordItem, Map<Boolean, ViewComponent>> itemComponentCache = new HashMap<>();

    public ViewComponent buildItemComponent(CombatRecordItem item, boolean expanded, boolean ours, boolean showLine) {


        // Only the two player types build a full row. Header types are delegated to
        // createCampHeader further down, and anything else, or a null item or player, yields null.
        if (item != null && item.player != null && (item.type == CombatRecordItem.TYPE_PLAYER || item.type == CombatRecordItem.TYPE_RANKED_PLAYER)) {
            ViewComponent cachedItemComponent = null;
            // On a cache hit the stored component is returned as-is, so changes to the player data
            // after the first build are not reflected. The ours and showLine arguments are not
            // part of the key.
            Map<Boolean, ViewComponent> cachedItemComponentMap = itemComponentCache.get(item);
            if (cachedItemComponentMap != null) {
                cachedItemComponent = cachedItemComponentMap.get(expanded);
                if(cachedItemComponent != null) {
                    return cachedItemComponent;
                }
            }

            // A row is 95dp collapsed and grows to 255dp when expanded, to fit the four stat bars
            // added below.
            ViewComponent component = ViewComponent.create(0, 0, VitualDom.getWidthDp(), expanded ? 255 : 95)
                    .setProp(new Prop() {{
                        data = item;
                        backgroundColor = ResUtils.getColor(R.color.color_9);
                        Fragment parentFragment = getParentFragment();
                        if (parentFragment instanceof CombatRecordDetailFragment) {
                            onClickListener = ((CombatRecordDetailFragment) parentFragment).itemClickListener;
                            data = item;
                        }
                    }})
                    .addView(ViewComponent.create(15, 55, 50, 22)
                            .setProp(new Prop() {{
                                backgroundColor = ResUtils.getColor(R.color.color_10);
                                backgroundCorner = 5;
                                backgroundCornerSpec = new boolean[]{false, false, true, true};
                            }}))
                    .addView(ImageComponent.create(15, 10, 50, 50)
                            .setProp(new NetImageProp() {{
                                // Hero portrait URL from the CDN helper, with defaultAvatar shown
                                // until the download finishes or if it fails.
                                url = CDNConstant.getSmobaHeroUrl(item.player.hero_id);
                                defaultDrawable = defaultAvatar;
                            }}))
                    .addView(TextComponent.create(15, 59, 50, 20)
                            .setProp(new TextProp() {{
                                text = "Lv." + item.player.hero_lv;
                                textColor = ResUtils.getColor(R.color.color_7);
                                textSizeDp = 11;
                                align = TextProp.Align.CENTER;
                            }}))
                    .addView(TextComponent.create(0, 15, 361, 20)
                            .setProp(new TextProp() {{
                                // Normal and ranked modes show kill/dead/assist. Camp mode instead
                                // shows kill, assist and total_coin plus survival time as
                                // minutes:seconds.
                                if (!isCampShowType(item.player)) {
                                    text = String.format("%d/%d/%d", item.player.kill, item.player.dead, item.player.assist);
                                } else {
                                    // Integer division splits seconds. For example, survival_time
                                    // 125 gives m 2 and s 5, printed as "2:5" because neither part
                                    // is zero-padded.
                                    int m = item.player.survival_time / 60;
                                    int s = item.player.survival_time - m * 60;
                                    text = String.format("%d/ %d/ %d/ %s", item.player.kill, item.player.assist, item.player.total_coin, m + ":" + s);
                                }
                                textColor = ResUtils.getColor(R.color.color_7);
                                textSizeDp = 14;
                                align = TextProp.Align.TOP_RIGHT;
                            }}));


            // Adds the name text, then MVP and evaluation badges when the mode allows them.
            addPlayerNameRow(item, component,ours);
            // This is an identity comparison, so the self badge appears only on the row whose
            // player is the exact object held in myInfo.
            if (item.player == myInfo) {
                component.addView(
                        ImageComponent.create(48, 43, 17, 17)
                                .setProp(new ImageProp() {
                                    {
                                        drawable = mActivity.getResources().getDrawable(R.drawable.zhanji_biaoqian_wo);
                                    }
                                })
                );
            }

            // The score column appears only for plain player rows outside camp mode. Ranked player
            // rows and every camp-mode row omit it.
            if(item.type == CombatRecordItem.TYPE_PLAYER && !isCampShowType(item.player))
            {
                component.addView(TextComponent.create(0, 38, 345, 20)
                                .setProp(new TextProp() {{
                                    // mvp_score is stored scaled by 100. For example, 1234 becomes
                                    // 12.34f, and recordHelper.formatFloat then formats it with
                                    // the argument 1.
                                    text = recordHelper.formatFloat(item.player.mvp_score / 100.0f, 1);
                                    textColor = ResUtils.getColor(R.color.color_6);
                                    textSizeDp = 17;
                                    align = TextProp.Align.TOP_RIGHT;
                                    bold = true;
                                }}))
                        .addView(TextComponent.create(0, 40.5f, 361, 20)
                                .setProp(new TextProp() {{
                                    text = "分";
                                    textColor = ResUtils.getColor(R.color.color_6);
                                    textSizeDp = 14;
                                    align = TextProp.Align.TOP_RIGHT;
                                }}));
            }

            // Equipment icons sit 28dp apart: 24dp of icon plus a 4dp gap. The third item (i = 2),
            // for instance, starts at 76 + 56 = 132dp.
            if(item.player.getGameEquipList() != null) {
                for(int i = 0; i < item.player.getGameEquipList().size(); i++) {
                    // A per-iteration copy, so the anonymous prop initializer can capture an
                    // effectively final index.
                    int index = i;
                    component.addView(
                            ImageComponent.create(76f + i * 28, 36, 24, 24)
                                    .setProp(new NetImageProp() {{
                                        defaultDrawable = VitualDom.getDrawable(R.drawable.default_equip_drawable );
                                        url = CDNConstant.getSmobaHeroEquipUrl(item.player.getGameEquipList().get(index));
                                    }})
                    );
                }
            }

            // Honor icons are drawn on a line below the equipment row, starting at the same 76dp
            // left edge as the name.
            addHonorIcons(item.player, component);


            // All four percentages are computed against the player's own camp list from
            // campPlayers. If that camp were missing, the helpers would receive null.
            if (expanded) {
                float damageToHeroPct = recordHelper.getHurtToHeroPercent(item.player, campPlayers.get(item.player.player_camp));
                float damageTakenPct = recordHelper.getHurtTakenPercent(item.player, campPlayers.get(item.player.player_camp));
                float economyPct = recordHelper.getCoinPercent(item.player, campPlayers.get(item.player.player_camp));
                float participationPct = recordHelper.getKillAssistPercent(item.player, campPlayers.get(item.player.player_camp));
                // The panel shows two rows of two labelled bars: hero damage dealt and taken, then
                // coin share and kill participation. Each bar stacks a shadow image, a grey track
                // and a coloured fill clipped to the percentage.
                component.addView(
                        ImageComponent.create(0, 93, 375, 163)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_icon_jiantou_xiala);
                                    drawable.setBounds(0, 0, (int) (375 * VitualDom.getDensity()), (int) (163 * VitualDom.getDensity()));
                                }}))
                        .addView(TextComponent.create(20, 116, 71, 30)
                                .setProp(new TextProp() {{
                                    text = "对英雄伤害";
                                    textColor = 0xFF7889A3;
                                    textSizeDp = 14;
                                    typeface = FontUtils.getTypeface(mActivity);
                                    align = TextProp.Align.TOP_LEFT;
                                }}))
                        .addView(TextComponent.create(206, 116, 85, 30)
                                .setProp(new TextProp() {{
                                    text = "承受英雄伤害";
                                    textColor = 0xFF7889A3;
                                    textSizeDp = 14;
                                    typeface = FontUtils.getTypeface(mActivity);
                                    align = TextProp.Align.TOP_LEFT;
                                }}))
                        .addView(TextComponent.create(20, 136, 100, 20)
                                .setProp(new TextProp() {{
                                    text = String.valueOf(item.player.hurt_to_hero);
                                    textColor = 0xFF000000;
                                    textSizeDp = 11;
                                    align = TextProp.Align.TOP_LEFT;
                                }}))
                        .addView(TextComponent.create(206, 136, 100, 20)
                                .setProp(new TextProp() {{
                                    text = String.valueOf(item.player.hurt_taken_by_enemy);
                                    textColor = 0xFF000000;
                                    textSizeDp = 11;
                                    align = TextProp.Align.TOP_LEFT;
                                }}))
                        .addView(ImageComponent.create(14, 148, 162, 35)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindutiaotouying);
                                    drawable.setBounds(0, 0, (int) (162 * VitualDom.getDensity()), (int) (35 * VitualDom.getDensity()));
                                }}))
                        .addView(ImageComponent.create(20, 150, 148, 21)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindutiao);
                                    drawable.setBounds(0, 0, (int) (148 * VitualDom.getDensity()), (int) (21 * VitualDom.getDensity()));
                                }}))
                        .addView(ImageComponent.create(20, 150, 148 * damageToHeroPct / 100, 21)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindu_hong);
                                    drawable.setBounds(0, 0, (int) (148 * damageToHeroPct / 100 * VitualDom.getDensity()), (int) (21 * VitualDom.getDensity()));
                                }}))
                        .addView(TextComponent.create(119, 154, 100, 20)
                                .setProp(new TextProp() {{
                                    text = recordHelper.formatFloat(damageToHeroPct, 1) + "%";
                                    textColor = 0xFF000000;
                                    textSizeDp = 11;
                                    align = TextProp.Align.TOP_LEFT;
                                }}))
                        .addView(ImageComponent.create(202, 148, 162, 35)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindutiaotouying);
                                    drawable.setBounds(0, 0, (int) (162 * VitualDom.getDensity()), (int) (35 * VitualDom.getDensity()));
                                }}))
                        .addView(ImageComponent.create(208, 150, 148, 21)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindutiao);
                                    drawable.setBounds(0, 0, (int) (148 * VitualDom.getDensity()), (int) (21 * VitualDom.getDensity()));
                                }}))
                        .addView(ImageComponent.create(208, 150, 148 * damageTakenPct / 100, 21)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindu_lan);
                                    drawable.setBounds(0, 0, (int) (148 * damageTakenPct / 100 * VitualDom.getDensity()), (int) (21 * VitualDom.getDensity()));
                                }}))
                        .addView(TextComponent.create(307, 154, 100, 20)
                                .setProp(new TextProp() {{
                                    text = recordHelper.formatFloat(damageTakenPct, 1) + "%";
                                    textColor = 0xFF000000;
                                    textSizeDp = 11;
                                    align = TextProp.Align.TOP_LEFT;
                                }}))
                        .addView(TextComponent.create(20, 177, 71, 30)
                                .setProp(new TextProp() {{
                                    text = "经济占比";
                                    textColor = 0xFF7889A3;
                                    textSizeDp = 14;
                                    typeface = FontUtils.getTypeface(mActivity);
                                    align = TextProp.Align.TOP_LEFT;
                                }}))
                        .addView(TextComponent.create(206, 177, 85, 30)
                                .setProp(new TextProp() {{
                                    text = "参团率";
                                    textColor = 0xFF7889A3;
                                    typeface = FontUtils.getTypeface(mActivity);
                                    textSizeDp = 14;
                                    align = TextProp.Align.TOP_LEFT;
                                }}))
                        .addView(TextComponent.create(20, 196, 100, 20)
                                .setProp(new TextProp() {{
                                    text = String.valueOf(item.player.total_coin);
                                    textColor = 0xFF000000;
                                    textSizeDp = 11;
                                    align = TextProp.Align.TOP_LEFT;
                                }}))
                        .addView(TextComponent.create(206, 196, 100, 20)
                                .setProp(new TextProp() {{
                                    // This shows the raw count of assists plus kills; the
                                    // participation percentage in the bar comes from recordHelper.
                                    text = String.valueOf((item.player.assist + item.player.kill));
                                    textColor = 0xFF000000;
                                    textSizeDp = 11;
                                    align = TextProp.Align.TOP_LEFT;
                                }}))
                        .addView(ImageComponent.create(14, 208, 162, 35)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindutiaotouying);
                                    drawable.setBounds(0, 0, (int) (162 * VitualDom.getDensity()), (int) (35 * VitualDom.getDensity()));
                                }}))
                        .addView(ImageComponent.create(20, 210, 148, 21)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindutiao);
                                    drawable.setBounds(0, 0, (int) (148 * VitualDom.getDensity()), (int) (21 * VitualDom.getDensity()));
                                }}))
                        .addView(ImageComponent.create(20, 210, 148 * economyPct / 100, 21)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindu_huang);
                                    drawable.setBounds(0, 0, (int) (148 * economyPct / 100 * VitualDom.getDensity()), (int) (21 * VitualDom.getDensity()));
                                }}))
                        .addView(TextComponent.create(119, 214, 100, 20)
                                .setProp(new TextProp() {{
                                    text = recordHelper.formatFloat(economyPct, 1) + "%";
                                    textColor = 0xFF000000;
                                    textSizeDp = 11;
                                    align = TextProp.Align.TOP_LEFT;
                                }}))
                        .addView(ImageComponent.create(202, 208, 162, 35)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindutiaotouying);
                                    drawable.setBounds(0, 0, (int) (162 * VitualDom.getDensity()), (int) (35 * VitualDom.getDensity()));
                                }}))
                        .addView(ImageComponent.create(208, 210, 148, 21)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindutiao);
                                    drawable.setBounds(0, 0, (int) (148 * VitualDom.getDensity()), (int) (21 * VitualDom.getDensity()));
                                }}))
                        .addView(ImageComponent.create(208, 210, 148 * participationPct / 100, 21)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindu_lv);
                                    drawable.setBounds(0, 0, (int) (148 * participationPct / 100 * VitualDom.getDensity()), (int) (21 * VitualDom.getDensity()));
                                }}))
                        .addView(TextComponent.create(307, 214, 100, 20)
                                .setProp(new TextProp() {{
                                    text = recordHelper.formatFloat(participationPct, 1) + "%";
                                    textColor = 0xFF000000;
                                    textSizeDp = 11;
                                    align = TextProp.Align.TOP_LEFT;
                                }}));


            }
            // The per-item map is created on first build and put back on every build, so an entry
            // can hold both the collapsed and the expanded form.
            if(cachedItemComponentMap == null) {
                cachedItemComponentMap = new HashMap<>();
            }
            cachedItemComponentMap.put(expanded, component);
            itemComponentCache.put(item, cachedItemComponentMap);
            return component;
        } else if (item != null && item.player != null && item.type == CombatRecordItem.TYPE_HEADER) {
            // Both header types resolve the camp from the player the header item was created with,
            // which is that camp's first player.
            return createCampHeader(ours, campPlayers.get(item.player.player_camp));
        } else if (item != null && item.player != null && item.type == CombatRecordItem.TYPE_RANKED_HEADER) {
            return createCampHeader(ours, campPlayers.get(item.player.player_camp));
        }
        return null;
    }

    /**
     * True when either the win-side or the lose-side MVP bit of rongyu_flag is set. The bit index
     * is the number of the corresponding protobuf enum value.
     */
    private boolean hasMvpFlag(GameMatchPlayerInfoModel player)
    {
        boolean rst = false;
        boolean isWinMvp = ((player.rongyu_flag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagWinMVP.getNumber()) & 1) > 0 ? true : false;
        boolean isLostMvp = ((player.rongyu_flag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagLoseMVP.getNumber()) & 1) > 0 ? true : false;
        if(isWinMvp || isLostMvp)
        {
            rst = true;
        }
        return rst;
    }

    private void addPlayerNameRow(CombatRecordItem item, ViewComponent component,boolean ours)
    {
        // Measures the name at 14dp with unlimited width, converts pixels to dp by dividing by
        // density, and adds 1dp of slack. The result is the text box width before any shrinking.
        float nameTextLength = TextTools.getTextLayout(PropFactory.createTextProp(item.player.player_name, 14, Color.WHITE, TextProp.Align.TOP_LEFT), Integer.MAX_VALUE, false).getWidth() / VitualDom.getDensity() + 1;
        int rank = getEvaluateBadgeRes(item.player);
        float xOffset = 76;
        boolean hasMvpFlag = hasMvpFlag(item.player);
        // Only normal mode reserves room for badges. Ranked and camp modes draw the name at its
        // full measured width and no badges.
        if(!isRankedShowType(item.player) && !isCampShowType(item.player))
        {
            float widthCount = nameTextLength;
            if(hasMvpFlag)
            {
                widthCount = widthCount + 7 + 50;
            }
            if(rank != 0)
            {
                widthCount = widthCount + 7 + 68;
            }

            // shrink the name so name and badges fit in 220dp
            if(widthCount > 220)
            {
                // For example, a 120dp name with both an MVP icon and a badge gives 120 + 57 + 75
                // = 252, which is 32 over the limit. The name box shrinks to 88dp, so the badge
                // ends at 76 + 88 + 57 + 75 = 296dp.
                nameTextLength = nameTextLength - (widthCount - 220);
            }
        }

        component.addView(TextComponent.create(xOffset, 15, nameTextLength, 20)
                .setProp(new TextProp() {{
                    text = item.player.player_name;
                    textColor = ResUtils.getColor(R.color.color_6);
                    align = TextProp.Align.TOP_LEFT;
                    textSizeDp = 14;
                }}));

        if(!isRankedShowType(item.player) && !isCampShowType(item.player))
        {
            if(hasMvpFlag)
            {
                // The MVP icon variant follows whether this player's camp equals win_camp. It sits
                // 7dp after the name box.
                component.addView(ImageComponent.create(xOffset + nameTextLength + 7, 15, 50, 20)
                        .setProp(new ImageProp() {{
                            if(item.player.win_camp == item.player.player_camp) {
                                drawable = ResUtils.getDrawable(R.drawable.gerenzhuye_icon_mvp_shengfang);
                            }else {
                                drawable = ResUtils.getDrawable(R.drawable.gerenzhuye_icon_mvp_baifang);
                            }
                        }}));

                if(rank != 0)
                {
                    // With an MVP icon present, the badge moves past it: 7dp gap + 50dp icon + 7dp
                    // gap after the name, and 2dp higher than the name line.
                    component.addView(
                            ImageComponent.create(xOffset + nameTextLength + 7 + 50 + 7, 13, 68, 20)
                                    .setProp(new ImageProp() {{
                                        drawable = ResUtils.getDrawable(rank);
                                    }})
                    );
                }
            }else {
                if (rank != 0) {
                    component.addView(
                            ImageComponent.create(xOffset + nameTextLength + 7, 13, 68, 20)
                                    .setProp(new ImageProp() {{
                                        drawable = ResUtils.getDrawable(rank);
                                    }})
                    );
                }
            }
        }


    }

    /**
     * One header per camp, keyed by player_camp. Once built, a header never changes, even if ours
     * would differ on a later call.
     */
    private Map<Long, ViewComponent> campHeaderCache = new HashMap<>();

    /**
     * Returns a 30dp camp header for normal, ranked or camp mode, or null for a null or empty
     * player list. The first player supplies both the cache key and the data that picks the mode.
     */
    public ViewComponent createCampHeader(boolean ours, List<GameMatchPlayerInfoModel> playerModels) {
        if (playerModels != null && playerModels.size() > 0) {
            ViewComponent cachedCampHeader = campHeaderCache.get(playerModels.get(0).player_camp);
            if (cachedCampHeader != null) {
                return cachedCampHeader;
            }


            // Mode selection uses myInfo's show type, not the players passed in, so every header
            // in one match takes the same branch.
            if(!isRankedShowType(playerModels.get(0)) && !isCampShowType(playerModels.get(0)))
            {
                int loseColor = ResUtils.getColor(R.color.game_result_lose);
                // The win colour means the side this header describes won. For example, if
                // myInfo.player_camp is 1, win_camp is 2 and ours is false, the enemy header gets
                // the win colour and the first background image.
                int color = myInfo.player_camp == myInfo.win_camp && ours || myInfo.player_camp != myInfo.win_camp && !ours
                        ? ResUtils.getColor(R.color.game_result_win) : loseColor;

                ViewComponent component = ViewComponent.create(0, 0, VitualDom.getWidthDp(), 30)
                        .setProp(new Prop() {{
                            backgroundColor = ResUtils.getColor(R.color.color_8);
                        }})
                        .addView(ImageComponent.create(0, 4, VitualDom.getWidthDp(), 26)
                                .setProp(new ImageProp() {{
                                    if (myInfo.player_camp == myInfo.win_camp && ours || myInfo.player_camp != myInfo.win_camp && !ours) {
                                        drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_lan);
                                    } else {
                                        drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_hong);
                                    }
                                }}));

                if (ours) {
                    component.addView(TextComponent.create(15, 10, VitualDom.getWidthDp(), 15)
                            .setProp(new TextProp() {{
                                // The result wording comes from recordHelper.getResultText on the
                                // camp's first player, prefixed with the own-side or enemy-side
                                // label.
                                text = "我方" + recordHelper.getResultText(playerModels.get(0));
                                textColor = ResUtils.getColor(R.color.color_8);
                                textSizeDp = 14;
                                align = TextProp.Align.TOP_LEFT;
                                typeface = FontUtils.getTypeface(mActivity);
                                bold = true;
                            }}));

                } else {
                    component.addView(TextComponent.create(15, 10, VitualDom.getWidthDp(), 15)
                            .setProp(new TextProp() {{
                                text = "敌方" + recordHelper.getResultText(playerModels.get(0));
                                textColor = ResUtils.getColor(R.color.color_8);
                                textSizeDp = 14;
                                align = TextProp.Align.TOP_LEFT;
                                typeface = FontUtils.getTypeface(mActivity);
                                bold = true;
                            }}));
                }

                // mutate() gives each icon its own drawable state before tinting. Without it, the
                // MULTIPLY filter would also tint other uses of the same resource, such as the
                // opposite camp's header.
                component.addView(ImageComponent.create(250, 11, 13f, 13.5f)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.zhanji_icon_jishashu);
                                    drawable.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                                }}))
                        .addView(ImageComponent.create(288, 11, 12.5f, 12f)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.zhanji_icon_siwangshu);
                                    drawable.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                                }}))
                        .addView(ImageComponent.create(326, 11, 10.5f, 12f)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.zhanji_icon_zhugongshu);
                                    drawable.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                                }}))
                        .addView(TextComponent.create(266, 12, 36, 12)
                                .setProp(new TextProp() {{
                                    // Team totals are summed over the whole camp list by
                                    // recordHelper, so they follow whatever players grouping
                                    // placed in that camp.
                                    text = String.valueOf(recordHelper.sumKills(playerModels));
                                    textColor = color;
                                    textSizeDp = 14;
                                    align = TextProp.Align.CENTER_Y;
                                }}))
                        .addView(TextComponent.create(304, 12, 36, 12)
                                .setProp(new TextProp() {{
                                    text = String.valueOf(recordHelper.sumDeaths(playerModels));
                                    textColor = color;
                                    textSizeDp = 14;
                                    align = TextProp.Align.CENTER_Y;
                                }}))
                        .addView(TextComponent.create(342, 12, 36, 12)
                                .setProp(new TextProp() {{
                                    text = String.valueOf(recordHelper.sumAssists(playerModels));
                                    textColor = color;
                                    textSizeDp = 14;
                                    align = TextProp.Align.CENTER_Y;
                                }}));

                campHeaderCache.put(playerModels.get(0).player_camp, component);
                return component;
            } else if (isRankedShowType(playerModels.get(0))) {
                int loseColor = ResUtils.getColor(R.color.game_result_lose);
                int color = playerModels.get(0).camp_ranking == 1 ? ResUtils.getColor(R.color.game_result_win) : loseColor;

                ViewComponent component = ViewComponent.create(0, 0, VitualDom.getWidthDp(), 30)
                        .setProp(new Prop() {{
                            backgroundColor = ResUtils.getColor(R.color.color_8);
                        }})
                        .addView(ImageComponent.create(0, 4, VitualDom.getWidthDp(), 26)
                                .setProp(new ImageProp() {{
                                    if (playerModels.get(0).camp_ranking == 1) {
                                        drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_lan);
                                    } else {
                                        drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_hong);
                                    }
                                }}))
                        .addView(TextComponent.create(15, 10, VitualDom.getWidthDp(), 15)
                                .setProp(new TextProp() {{
                                    // The header title embeds the camp's numeric rank taken from
                                    // its first player.
                                    text = "第" + playerModels.get(0).camp_ranking + "名";
                                    textColor = ResUtils.getColor(R.color.color_9);
                                    textSizeDp = 14;
                                    align = TextProp.Align.TOP_LEFT;
                                    typeface = FontUtils.getTypeface(mActivity);
                                    bold = true;
                                }}));

                // Ranked headers add a fourth icon and a coin total, so the icons start further
                // left (214dp rather than 250dp) to fit the extra column.
                component.addView(ImageComponent.create(214, 11, 13f, 13.5f)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.zhanji_icon_jishashu);
                                    drawable.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                                }}))
                        .addView(ImageComponent.create(253, 11, 12.5f, 12f)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.zhanji_icon_siwangshu);
                                    drawable.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                                }}))
                        .addView(ImageComponent.create(291, 11, 10.5f, 12f)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.zhanji_icon_zhugongshu);
                                    drawable.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                                }}))
                        .addView(ImageComponent.create(329, 11, 10.5f, 12f)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.zhanji_icon_wujunduijue_jinbi);
                                    drawable.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                                }}))
                        .addView(TextComponent.create(232, 12, 36, 12)
                                .setProp(new TextProp() {{
                                    text = String.valueOf(recordHelper.sumKills(playerModels));
                                    textColor = color;
                                    textSizeDp = 14;
                                    align = TextProp.Align.CENTER_Y;
                                }}))
                        .addView(TextComponent.create(270, 12, 36, 12)
                                .setProp(new TextProp() {{
                                    text = String.valueOf(recordHelper.sumDeaths(playerModels));
                                    textColor = color;
                                    textSizeDp = 14;
                                    align = TextProp.Align.CENTER_Y;
                                }}))
                        .addView(TextComponent.create(307, 12, 36, 12)
                                .setProp(new TextProp() {{
                                    text = String.valueOf(recordHelper.sumAssists(playerModels));
                                    textColor = color;
                                    textSizeDp = 14;
                                    align = TextProp.Align.CENTER_Y;
                                }}))
                        .addView(TextComponent.create(344, 12, 36, 12)
                                .setProp(new TextProp() {{
                                    text = String.valueOf(recordHelper.sumCoins(playerModels));
                                    textColor = color;
                                    textSizeDp = 14;
                                    align = TextProp.Align.CENTER_Y;
                                }}));
                campHeaderCache.put(playerModels.get(0).player_camp, component);
                return component;
            }else
            {
                ResUtils.getColor(R.color.game_result_lose);
                if (playerModels.get(0).camp_ranking == 1) {
                    ResUtils.getColor(R.color.game_result_win);
                }

                // Camp-mode headers carry no result colour. Their four column icons use plain
                // drawables with no tint, and there is no per-camp total text.
                ViewComponent component = ViewComponent.create(0, 0, VitualDom.getWidthDp(), 30)
                        .setProp(new Prop() {{
                            backgroundColor = ResUtils.getColor(R.color.color_8);
                        }})
                        .addView(TextComponent.create(15, 10, VitualDom.getWidthDp(), 15)
                                .setProp(new TextProp() {{
                                    text = "";
                                    textColor = ResUtils.getColor(R.color.color_9);
                                    textSizeDp = 14;
                                    align = TextProp.Align.TOP_LEFT;
                                    typeface = FontUtils.getTypeface(mActivity);
                                    bold = true;
                                }}))
                        .addView(ImageComponent.create(249, 11, 13f, 13.5f)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.gerenzhuye_icon_sharen);
                                }}))
                        .addView(ImageComponent.create(276, 11, 12.5f, 12f)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.gerenzhuye_icon_zhugong);
                                }}))
                        .addView(ImageComponent.create(306, 11, 10.5f, 12f)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.wo_icon_jinbi);
                                }}))
                        .addView(ImageComponent.create(337, 11, 10.5f, 12f)
                                .setProp(new ImageProp() {{
                                    drawable = mActivity.getResources().getDrawable(R.drawable.icon_shijian);
                                }}));
                campHeaderCache.put(playerModels.get(0).player_camp, component);
                return component;
            }
        }


        // A null or empty list produces no header, and buildItemComponent passes that null on to
        // its caller.
        return null;
    }

    /**
     * Draws up to four honor icons in a fixed order: GodLike, PentaKill, QuataryKill, TripleKill.
     * Each present flag takes the next 20dp slot (15dp icon plus 5dp gap), so with only the penta
     * and triple bits set, icons land at 76dp and 96dp.
     */
    private void addHonorIcons(GameMatchPlayerInfoModel player, ViewComponent component) {
        float nextX = 76;
        // Shifting right by the enum's number and masking with 1 tests one bit. If that number
        // were 3, a flag value of 8 would set the bit and 7 would not.
        boolean isChaoShen = ((player.rongyu_flag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagGodLike.getNumber()) & 1) > 0 ? true : false;
        if(isChaoShen)
        {
            component.addView(ImageComponent.create(nextX, 69, 15, 15)
                    .setProp(new ImageProp() {{
                        drawable = mActivity.getResources().getDrawable(R.drawable.icon_chaoshen);
                    }}));
            nextX += 20;
        }

        boolean isWuSha = ((player.rongyu_flag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagPentaKill.getNumber()) & 1) > 0 ? true : false;
        if(isWuSha)
        {
            component.addView(ImageComponent.create(nextX, 69, 15, 15)
                    .setProp(new ImageProp() {{
                        drawable = mActivity.getResources().getDrawable(R.drawable.icon_wusha);
                    }}));
            nextX += 20;
        }

        boolean isSiSha = ((player.rongyu_flag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagQuataryKill.getNumber()) & 1) > 0 ? true : false;
        if(isSiSha)
        {
            component.addView(ImageComponent.create(nextX, 69, 15, 15)
                    .setProp(new ImageProp() {{
                        drawable = mActivity.getResources().getDrawable(R.drawable.icon_sisha);
                    }}));
            nextX += 20;
        }

        boolean isSanSha = ((player.rongyu_flag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagTripleKill.getNumber()) & 1) > 0 ? true : false;
        if(isSanSha)
        {
            component.addView(ImageComponent.create(nextX, 69, 15, 15)
                    .setProp(new ImageProp() {{
                        drawable = mActivity.getResources().getDrawable(R.drawable.icon_sansha);
                    }}));
            nextX += 20;
        }

    }

    /**
     * Appends each player to its camp's list in input order, then sorts each camp in place.
     * Nothing here clears campPlayers, so calling it twice would duplicate players;
     * loadRecordItems calls it at most once per successful load.
     */
    public void groupPlayersByCamp(GameMatchPlayerInfoModel playerInfo, List<GameMatchPlayerInfoModel> battleLogResponses) {
        if (battleLogResponses != null && playerInfo != null) {
            for (GameMatchPlayerInfoModel br : battleLogResponses) {
                List<GameMatchPlayerInfoModel> camp = campPlayers.get(br.player_camp);
                if (camp != null) {
                    camp.add(br);
                } else {
                    camp = new ArrayList<>();
                    camp.add(br);
                    campPlayers.put(br.player_camp, camp);
                }
                // Points myCampPlayers at the shared list object rather than a copy. This is why
                // the sort below also orders the own-camp section.
                if (br.player_camp == playerInfo.player_camp) {
                    myCampPlayers = camp;
                }
            }

            for (List<GameMatchPlayerInfoModel> campList : campPlayers.values()) {
                // Only players where owner_smoba_uid differs from player_uid and player_uid is
                // non-zero are ordered among themselves, by mvp_score, highest first. Players who
                // are not one of them go before those who are and keep their order among
                // themselves. Ties in score keep their order.
                Collections.sort(campList, new Comparator() {
                    @Override
                    public int compare(Object a, Object b) {
                        return compareByScore((GameMatchPlayerInfoModel) a, (GameMatchPlayerInfoModel) b);
                    }

                    public int compareByScore(GameMatchPlayerInfoModel a, GameMatchPlayerInfoModel b) {
                        // The -1 default covers the remaining case of a unranked and b ranked,
                        // which puts a first.
                        int r = -1;
                        boolean aRanked = a.owner_smoba_uid != a.player_uid && a.player_uid != 0;
                        boolean bRanked = b.owner_smoba_uid != b.player_uid && b.player_uid != 0;
                        if (a == b || (!aRanked && !bRanked)) {
                            r = 0;
                        } else if (aRanked) {
                            if (bRanked) {
                                // Arguments are reversed for descending order. For example,
                                // a.mvp_score 850 against b.mvp_score 920 returns 1, placing a
                                // after b.
                                r = Double.compare(b.mvp_score, a.mvp_score);
                            } else {
                                r = 1;
                            }
                        }
                        return r;
                    }
                });
            }
        }
    }

    /**
     * Emits the own camp first, marked ours, then every other camp in campPlayers' insertion
     * order, marked not ours. myInfo must be non-null, which loadRecordItems ensures before
     * calling.
     */
    private void buildCampItems() {
        addCampSection(true, myCampPlayers);
        for (Map.Entry entry : campPlayers.entrySet()) {
            // Skips the own camp here because it was already emitted above; otherwise its section
            // would appear twice.
            if (((Long) entry.getKey()) != myInfo.player_camp) {
                addCampSection(false, (List<GameMatchPlayerInfoModel>) entry.getValue());
            }
        }
    }

    /**
     * Each non-empty camp adds one header item plus one item per player, so a five-player camp
     * adds six items. A null or empty camp adds nothing.
     */
    private void addCampSection(boolean ours, List<GameMatchPlayerInfoModel> camp) {
        if (camp != null && camp.size() > 0) {
            // The header reuses the camp's first player as its data. createCampHeader and the
            // row-builder header branches depend on that player's player_camp and ranking fields.
            CombatRecordItem header = createListItem(ours, true, camp.get(0));
            itemList.add(header);

            for (int i = 0; i < camp.size(); i++) {
                CombatRecordItem item = createListItem(ours, false, camp.get(i));
                itemList.add(item);
            }
        }
    }

    /**
     * Chooses between ranked and plain item types, and between header and player, through
     * isRankedShowType, which depends on myInfo. Every item therefore starts expanded false unless
     * CombatRecordItem sets otherwise, with collapsed set to false.
     */
    private CombatRecordItem createListItem(boolean ours, boolean isHeader, GameMatchPlayerInfoModel br) {
        CombatRecordItem item = new CombatRecordItem();

        item.collapsed = false;

        // A null player is treated as a header. buildItemComponent would still return null for it,
        // because it requires item.player.
        if (br == null || isHeader) {
            if (isRankedShowType(br)) {
                item.type = CombatRecordItem.TYPE_RANKED_HEADER;
            } else {
                item.type = CombatRecordItem.TYPE_HEADER;
            }
            item.ours = ours;
            item.player = br;
        } else {
            if (isRankedShowType(br)) {
                item.type = CombatRecordItem.TYPE_RANKED_PLAYER;
            } else {
                item.type = CombatRecordItem.TYPE_PLAYER;
            }
            item.player = br;
            item.ours = ours;
        }
        return item;
    }

    /**
     * Records the row position on the item and works out whether a divider should follow. The
     * current expanded and ours flags are read from the item on each call, so expanding a row only
     * needs a rebind.
     */
    public ViewComponent getItemComponent(CombatRecordItem item, int position) {
        item.position = position;
        CombatRecordItem nextItem = (CombatRecordItem) adapter.getItem(position + 1);
        // showLine is true only when a next item exists and is a player row. The last row of a
        // camp and the final row of the list both get false; a null next item counts as no line.
        boolean showLine = nextItem != null && nextItem.type != CombatRecordItem.TYPE_RANKED_HEADER && nextItem.type != CombatRecordItem.TYPE_HEADER ? true : false;
        return buildItemComponent(item, item.expanded, item.ours, showLine);
    }

    /**
     * Builds the share image by rendering the head view, then every item in itemList, then
     * optionally a bottom view. Each piece is scaled to at most 720px wide and spliced below the
     * previous one. The method returns the saved file path, or null on any exception.
     */
    @Override
    public String saveShareBitmap(boolean isFullScreen) {
        Bitmap bitmap = null, paddingBitmap = null;
        try {
            // The screen width in dp converts back to pixels for the scale decision. For example,
            // 1080px gives a scale of 720 / 1080, about 0.667; 720px or less keeps 1.
            int width = ViewUtils.dpToPx(VitualDom.getWidthDp());
            final float WIDTH_DEFAULT = 720F;
            float scale = 1F;
            if(width > WIDTH_DEFAULT){
                scale = WIDTH_DEFAULT / width;
            }

            // The head view is built with a scale argument of 1f; any downscaling happens
            // afterwards on the bitmap.
            bitmap = ImageUtils.getViewBitmap( ShareUtils.createMatchHeadView(myInfo, myCampPlayers, mActivity, recordHelper, 1f) );
            if( scale < 1F ){
                bitmap = ImageUtils.scaleBitmap( bitmap, scale );
            }

            //创建历史记录上下文
            FlashLayout historyFlashView = new FlashLayout(mActivity);
            // One FlashLayout is reused for every row: render replaces its content, and layout
            // sizes it to that row before capture.
            historyFlashView.setBackgroundColor(ResUtils.getColor(R.color.color_9));

            ViewComponent viewComponent;

            // Items render in itemList order, so the image matches the on-screen order including
            // each row's current expanded state.
            for (int i = 0 ; i < itemList.size(); i++) {
                CombatRecordItem item = itemList.get(i);
                viewComponent = createItemComponent(item, item.expanded,  item.ours );
                if( viewComponent != null ){
                    historyFlashView.render(viewComponent);
                    // The height is one pixel less than the component height, so each spliced
                    // strip drops its bottom pixel row.
                    historyFlashView.layout(0, 0, ViewUtils.dpToPx(viewComponent.width), ViewUtils.dpToPx(viewComponent.height) - 1);
                }
                // The capture happens even when viewComponent is null, so such a step captures
                // whatever the layout last held.
                paddingBitmap = ImageUtils.getViewBitmap(historyFlashView);
                if( scale < 1F ){
                    paddingBitmap = ImageUtils.scaleBitmap( paddingBitmap, scale );
                }

                // Only on a successful splice are both inputs recycled and the result adopted. If
                // splicing returns null, bitmap stays the accumulated image so far.
                Bitmap temp = ImageUtils.spliceVertical( bitmap, paddingBitmap );
                if( temp != null ){
                    ImageUtils.recycleBitmap(bitmap);
                    ImageUtils.recycleBitmap(paddingBitmap);
                    bitmap = temp;
                }
            }

            //全景分享追加底部图片
            if( isFullScreen ) {
                // Full-screen shares append a 180dp-tall bottom view built by ShareUtils, scaled
                // the same way as the rows.
                paddingBitmap = ImageUtils.getViewBitmap( ShareUtils.createQrBottomView(mActivity, VitualDom.getWidthDp(), 180 ));
                if( scale < 1F ){
                    paddingBitmap = ImageUtils.scaleBitmap( paddingBitmap, scale );
                }

                Bitmap temp = ImageUtils.spliceVertical( bitmap, paddingBitmap );
                ImageUtils.recycleBitmap(bitmap);
                ImageUtils.recycleBitmap(paddingBitmap);
                bitmap = temp;
            }

            // Saves as JPEG at quality 90 under a name derived from myInfo and the full-screen
            // flag. That name is the same one getSaveFilePath computes.
            return ImageUtils.saveBitmap( bitmap, ShareUtils.getMatchShareFileName(myInfo, false, isFullScreen),  Bitmap.CompressFormat.JPEG, 90 );
        }
        catch (Exception e){
            // Failures are logged by message only, and the method then falls through to return
            // null.
            Logger.e("saveShareBitmap", e.getMessage());
        }
        finally {
            // The finally block runs after the save call as well, so the final bitmap and the last
            // strip are recycled whether saving succeeded or failed.
            ImageUtils.recycleBitmap( bitmap );
            ImageUtils.recycleBitmap( paddingBitmap );
        }
        return  null;
    }

    /**
     * Rebuilds the path from the same file name function saveShareBitmap uses. Passing the same
     * boolean here as isFullScreen there points at the same file.
     */
    @Override
    public String getSaveFilePath(boolean isHighest) {
        return ShareUtils.getSharedFilePath(ShareUtils.getMatchShareFileName(myInfo, false, isHighest));
    }

}
