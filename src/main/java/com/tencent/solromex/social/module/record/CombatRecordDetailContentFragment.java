/*
 * Shows the per-player detail of one match as a scrolling list of virtual-DOM rows, and can export
 * the same rows as one shared JPEG. The parent pushes the match's players in through
 * onMatchListLoaded. Loading starts once both that data and the views from syncRenderFirstScreen
 * exist. A database handler thread then finds the self player, groups and sorts players by camp,
 * and flattens them into header and player items, which reach the adapter on the UI thread. The
 * adapter pulls one ViewComponent per item back through getViewComponent, and built rows and
 * headers are cached so that rebinding and share export reuse them.
 */
package com.tencent.solromex.social.module.record;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.game.GameMatchPlayerInfoModel;
import com.tencent.solromex.social.core.database.game.GameMatchSummaryModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.EmptyView;
import com.tencent.solromex.social.module.personal.share.ShareUtils;
import com.tencent.solromex.social.module.record.model.PlayerMatchState;
import com.zennoren.lib.image.util.ImageUtils;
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
 * Acts as the parent's match-list receiver, as the share dialog's image provider and as the
 * adapter's component provider, all three over the same itemList and caches.
 */
public class CombatRecordDetailContentFragment extends BaseFragment implements CombatRecordDetailFragment.MatchListReceiver, ImageShareDialog.ShareImageProvider, FlashVH.ComponentProvider {
    /**
     * Identifiers and time window copied from the fragment arguments in syncRenderFirstScreen.
     */
    private long uid;
    private int area;
    private int partition;
    private int descId;
    private int descReq;
    private String openId;
    private int startTime;
    private int duration;
    /**
     * Private copy of the list delivered by the parent; it stays null until onMatchListLoaded
     * runs.
     */
    private List<GameMatchPlayerInfoModel> playerList;
    /**
     * Chosen by MatchStatsHelper.findSelfPlayer; it decides ranked mode, camp order, the "me"
     * marker and the win or lose header image.
     */
    private GameMatchPlayerInfoModel selfPlayer;
    private GameMatchSummaryModel.GameMatchSummaryDao gameMatchSummaryDao;
    private MatchStatsHelper calculator;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private FrameLayout headContainer;
    private CombatRecordDetailAdapter adapter;
    private final Drawable defaultAvatar = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID);
    /**
     * Stays 0 when no self player was found.
     */
    private long selfPlayerUid = 0L;
    /**
     * After grouping, this is the same list object that campPlayersMap holds for the self player's
     * camp, so sorting that map entry also orders this list.
     */
    private List<GameMatchPlayerInfoModel> myCampPlayers = new ArrayList<>();
    /**
     * Insertion-ordered, so camps other than the self player's are listed in the order their first
     * player appears in playerList.
     */
    private Map<Long, List<GameMatchPlayerInfoModel>> campPlayersMap = new LinkedHashMap<>();
    /**
     * Flat adapter rows: for each camp, one header item followed by one item per player.
     */
    private List<PlayerMatchState> itemList = new ArrayList<>();
    /**
     * The two readiness flags let loading start from whichever of view setup and data delivery
     * finishes second.
     */
    boolean isViewReady = false;
    boolean isDataReady = false;
    private boolean isLoadPosted = false;
    /**
     * Player rows cached by item and then by expanded flag, so the adapter and the share export
     * get the same built component back.
     */
    private Map<PlayerMatchState, Map<Boolean, ViewComponent>> playerComponentCache = new HashMap<>();
    /**
     * Headers cached by camp id of the first player in the camp list.
     */
    private Map<Long, ViewComponent> campHeaderCache = new HashMap<>();

    @Override
    public ViewComponent getViewComponent(Object o, int position) {
        // The adapter is given PlayerMatchState items through setDatas, so the cast matches what
        // it passes back.
        return bindViewComponent((PlayerMatchState) o, position);
    }

    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup group, @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.fragment_combat_detail, null, false);
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View view, @Nullable Bundle bundle) {
        // All values come from the fragment arguments; getArguments() must be non-null here.
        uid = getArguments().getLong("uid");
        area = getArguments().getInt("area");
        partition = getArguments().getInt("partition");
        descId = getArguments().getInt("descId");
        descReq = getArguments().getInt("descReq");
        openId = getArguments().getString("openId");
        startTime = getArguments().getInt("start_time");
        duration = getArguments().getInt("duration");
        gameMatchSummaryDao = DatabaseHelper.getGameMatchSummaryDao();
        calculator = new MatchStatsHelper();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = (EmptyView) view.findViewById(R.id.empty_view_news);
        headContainer = (FrameLayout) view.findViewById(R.id.head_container);
        // The layout manager is the one nested in the parent CombatRecordDetailFragment.
        recyclerView.setLayoutManager(new CombatRecordDetailFragment.PerLoadLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new CombatRecordDetailAdapter(getContext()));
        // Rows are not built by the adapter itself; it asks this fragment through
        // getViewComponent.
        adapter.setViewComponentProvider(this);
        // Set before the isDataReady check so that a data delivery arriving later sees the views
        // as ready and loads at once.
        isViewReady = true;
        if (isDataReady) {
            loadData();
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View view,
            @Nullable Bundle bundle) {
        super.aSyncLoadDataAndPostNetReq(activity, view, bundle);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    @Override
    public void onMatchListLoaded(List<GameMatchPlayerInfoModel> list) {
        // Copies the references into a new list, so later changes to the caller's list do not
        // alter playerList.
        playerList = new ArrayList<>();
        playerList.addAll(list);
        isDataReady = true;
        if (isViewReady) {
            loadData();
        }
    }

    private void loadData() {
        // Runs at most once per fragment: it returns if rows already exist or a load has already
        // been posted. A repeated delivery through onMatchListLoaded therefore does not rebuild
        // the list.
        if (itemList.size() > 0 || isLoadPosted) {
            return;
        }
        // A null or empty list leaves isLoadPosted false, so a later non-empty delivery can still
        // start the load.
        if (playerList != null && playerList.size() > 0) {
            isLoadPosted = true;
            HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                @Override
                public void run() {
                    if (playerList.size() > 0) {
                        // If no self player is found, nothing is grouped or posted and the list
                        // stays empty; isLoadPosted remains set, so this fragment does not try
                        // again.
                        selfPlayer = calculator.findSelfPlayer(playerList);
                        selfPlayerUid = selfPlayer != null ? selfPlayer.player_uid : 0L;
                        if (selfPlayer != null) {
                            // Grouping and item building run on the database handler thread and
                            // fill campPlayersMap, myCampPlayers and itemList; the adapter
                            // receives itemList only through the postUI below.
                            groupPlayersByCamp(selfPlayer, playerList);
                            buildItemList();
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
                }
            });
        }
    }

    // Ranked mode is decided by the self player's match (game type 9 on map 20028)
    private boolean isRankMode(GameMatchPlayerInfoModel model) {
        // Every caller gets the same answer whatever model it passes, because only selfPlayer is
        // read; before loadData sets selfPlayer the result is false.
        return selfPlayer != null && selfPlayer.game_type == 9 && selfPlayer.mapId == 20028;
    }

    /**
     * Builds the 95dp-tall row for a player item, hands header items to createCampHeader, and
     * returns null for anything else or for an item without playerInfo. A second call with the
     * same item and expanded value returns the cached instance. The expanded flag only selects the
     * cache slot, because the built layout does not use it.
     */
    public ViewComponent createViewComponent(PlayerMatchState item, boolean expanded, boolean isMyCamp) {
        if (item != null && item.playerInfo != null && (item.type == PlayerMatchState.TYPE_PLAYER
                || item.type == PlayerMatchState.TYPE_RANK_PLAYER)) {
            Map<Boolean, ViewComponent> map = playerComponentCache.get(item);
            if (map != null) {
                ViewComponent component = map.get(expanded);
                if (component != null) {
                    return component;
                }
            }
            // The root spans the virtual-DOM screen width and carries the item as its data. When
            // the parent is a CombatRecordDetailFragment, it also carries that parent's
            // itemClickListener.
            ViewComponent component = ViewComponent.create(0.0F, 0.0F, VitualDom.getWidthDp(), 95.0F)
                    .setProp(new Prop() {
                {
                    Fragment parentFragment = CombatRecordDetailContentFragment.this.getParentFragment();
                    if (parentFragment instanceof CombatRecordDetailFragment) {
                        onClickListener = ((CombatRecordDetailFragment) parentFragment).itemClickListener;
                        data = item;
                    }
                    data = item;
                    backgroundColor = ResUtils.getColor(R.color.color_9);
                }
            }).addView(ViewComponent.create(15.0F, 55.0F, 50.0F, 22.0F).setProp(new Prop() {
                {
                    backgroundColor = ResUtils.getColor(R.color.color_8);
                    backgroundCorner = 5.0F;
                    backgroundCornerSpec = new boolean[]{false, false, true, true};
                }
            })).addView(ImageComponent.create(15.0F, 10.0F, 50.0F, 50.0F).setProp(new NetImageProp() {
                {
                    // The hero icon is loaded from the CDN URL for hero_id, with defaultAvatar as
                    // its default drawable.
                    url = CDNConstant.getSmobaHeroUrl(item.playerInfo.hero_id);
                    defaultDrawable = CombatRecordDetailContentFragment.this.defaultAvatar;
                }
            })).addView(TextComponent.create(15.0F, 59.0F, 50.0F, 20.0F).setProp(new TextProp() {
                {
                    // Drawn over the plate; for example, hero_lv 15 shows "Lv.15".
                    text = "Lv." + item.playerInfo.hero_lv;
                    textColor = ResUtils.getColor(R.color.color_7);
                    textSizeDp = 11.0F;
                    align = TextProp.Align.CENTER;
                }
            }));
            // The name, the MVP tag and the position badge are laid out together in
            // addPlayerNameViews, because their x positions depend on the measured name width.
            addPlayerNameViews(item, component, isMyCamp);
            // This is an identity check against the object found by findSelfPlayer. The 17dp
            // marker at 48,43 ends at 65,60, which is exactly the bottom-right corner of the hero
            // icon.
            if (item.playerInfo == selfPlayer) {
                component.addView(ImageComponent.create(48.0F, 43.0F, 17.0F, 17.0F).setProp(new ImageProp() {
                    {
                        drawable = ResUtils.getDrawable(R.drawable.biaoqian_wo);
                    }
                }));
            }
            // Each stat is measured only within the player's own camp list: a percentage for the
            // text, and the camp maximum for the bar length and the highlight colour.
            float hurtRate = calculator.getHurtToHeroPercent(item.playerInfo, campPlayersMap.get(Long.valueOf(item.playerInfo.player_camp)));
            int maxHurt = calculator.maxHurtToHero(campPlayersMap.get(item.playerInfo.player_camp));
            float takenRate = calculator.getHurtTakenPercent(item.playerInfo, campPlayersMap.get(Long.valueOf(item.playerInfo.player_camp)));
            int maxTaken = calculator.maxHurtTaken(campPlayersMap.get(item.playerInfo.player_camp));
            calculator.getCoinPercent(item.playerInfo, campPlayersMap.get(Long.valueOf(item.playerInfo.player_camp)));
            float joinRate = calculator.getKillAssistPercent(item.playerInfo, campPlayersMap.get(Long.valueOf(item.playerInfo.player_camp)));
            int maxJoin = calculator.maxKillAssist(campPlayersMap.get(item.playerInfo.player_camp));
            // A 1dp divider at y 95 sits on the bottom edge of the 95dp row; the stat texts and
            // bars are chained on after it.
            ViewComponent statsComponent = component.addView(ViewComponent.create(0.0F, 95.0F, VitualDom.getWidthDp(), 1.0F)
                    .setProp(new Prop() {}))
                    .addView(TextComponent.create(76.0F, 44.0F, 46.0F, 18.0F).setProp(new TextProp() {
                {
                    text = CombatRecordDetailContentFragment.this.calculator.formatFloat(hurtRate, 1) + "%";
                    // The text is highlighted when the value equals the camp maximum, so tied
                    // players are all highlighted.
                    if (maxHurt == item.playerInfo.hurt_to_hero) {
                        textColor = ResUtils.getColor(R.color.color_3);
                    } else {
                        textColor = ResUtils.getColor(R.color.color_7);
                    }
                    textSizeDp = 14.0F;
                    align = TextProp.Align.TOP_LEFT;
                    typeface = FontUtils.getTypeface(CombatRecordDetailContentFragment.this.mActivity);
                }
            }));
            // This is the track width; the fill bars below use the same 47 as their full length.
            float barMaxWidth = 47;
            statsComponent.addView(ViewComponent.create(118.0F, 40.0F, barMaxWidth, 25.0F).setProp(new Prop() {
                {
                    backgroundColor = ResUtils.getColor(R.color.color_8);
                    backgroundCorner = 3.0F;
                }
            })).addView(ViewComponent.create(118.0F, 40.0F, maxHurt > 0 ? item.playerInfo.hurt_to_hero * 47 / maxHurt : 0.0F, 25.0F)
                    .setProp(new Prop() {
                {
                    backgroundColor = ResUtils.getColor(R.color.color_3);
                    backgroundCorner = 3.0F;
                }
            })).addView(TextComponent.create(174.0F, 44.0F, 46.0F, 18.0F).setProp(new TextProp() {
                {
                    text = CombatRecordDetailContentFragment.this.calculator.formatFloat(takenRate, 1) + "%";
                    // The damage-taken column repeats the same text, track and fill pattern at x
                    // 174 and 215.
                    if (maxTaken == item.playerInfo.hurt_taken_by_enemy) {
                        textColor = ResUtils.getColor(R.color.color_1);
                    } else {
                        textColor = ResUtils.getColor(R.color.color_7);
                    }
                    textSizeDp = 14.0F;
                    align = TextProp.Align.TOP_LEFT;
                    typeface = FontUtils.getTypeface(CombatRecordDetailContentFragment.this.mActivity);
                }
            })).addView(ViewComponent.create(215.0F, 40.0F, barMaxWidth, 25.0F).setProp(new Prop() {
                {
                    backgroundColor = ResUtils.getColor(R.color.color_8);
                    backgroundCorner = 3.0F;
                }
            })).addView(ViewComponent.create(215.0F, 40.0F, maxTaken > 0 ? item.playerInfo.hurt_taken_by_enemy * 47 / maxTaken : 0.0F, 25.0F)
                    .setProp(new Prop() {
                {
                    backgroundColor = ResUtils.getColor(R.color.color_1);
                    backgroundCorner = 3.0F;
                }
            })).addView(TextComponent.create(271.0F, 44.0F, 46.0F, 18.0F).setProp(new TextProp() {
                {
                    text = CombatRecordDetailContentFragment.this.calculator.formatFloat(joinRate, 1) + "%";
                    // Participation uses kill + assist. For example, kill 4 and assist 6 make 10;
                    // if that is the camp maximum of 10, the text is highlighted and the bar fills
                    // 47dp.
                    if (maxJoin == item.playerInfo.assist + item.playerInfo.kill) {
                        textColor = ResUtils.getColor(R.color.color_13);
                    } else {
                        textColor = ResUtils.getColor(R.color.color_7);
                    }
                    textSizeDp = 14.0F;
                    typeface = FontUtils.getTypeface(CombatRecordDetailContentFragment.this.mActivity);
                    align = TextProp.Align.TOP_LEFT;
                }
            })).addView(ViewComponent.create(313.0F, 40.0F, barMaxWidth, 25.0F).setProp(new Prop() {
                {
                    backgroundColor = ResUtils.getColor(R.color.color_8);
                    backgroundCorner = 3.0F;
                }
            })).addView(ViewComponent.create(313.0F, 40.0F, maxJoin > 0 ? 47 * (item.playerInfo.assist + item.playerInfo.kill) / maxJoin : 0.0F, 25.0F)
                    .setProp(new Prop() {
                {
                    backgroundColor = ResUtils.getColor(R.color.color_13);
                    backgroundCorner = 3.0F;
                }
            }));
            // The per-item map is created on the first build, so the other expanded value can be
            // stored beside it later.
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(expanded, component);
            playerComponentCache.put(item, map);
            return component;
        }
        if (item != null && item.playerInfo != null) {
            // Both header types take the same route; createCampHeader chooses the ranked or normal
            // layout by itself.
            if (item.type == PlayerMatchState.TYPE_CAMP_HEADER) {
                return createCampHeader(isMyCamp, campPlayersMap.get(Long.valueOf(item.playerInfo.player_camp)));
            }
            if (item.type == PlayerMatchState.TYPE_RANK_HEADER) {
                return createCampHeader(isMyCamp, campPlayersMap.get(Long.valueOf(item.playerInfo.player_camp)));
            }
        }
        return null;
    }

    /**
     * Adds the name text at x 76 and, outside ranked mode, the MVP tag and the position badge to
     * its right, shrinking the name so that the whole group fits a 220dp budget.
     */
    private void addPlayerNameViews(PlayerMatchState item, ViewComponent component, boolean isMyCamp) {
        // Measures the name on a single unbounded line at 14dp, converts pixels to dp through the
        // density, and adds 1dp of slack.
        float nameWidth = TextTools.getTextLayout(PropFactory.createTextProp(item.playerInfo.player_name, 14.0F, -1,
                TextProp.Align.TOP_LEFT), 2.1474836E09F, false).getWidth() / VitualDom.getDensity() + 1.0F;
        int badgeResId = getBranchEvaluateDrawable(item.playerInfo);
        boolean showMvp;
        // In ranked mode no tag or badge is shown and the name keeps its full measured width.
        if (!isRankMode(item.playerInfo)) {
            float totalWidth;
            if (isMvp(item.playerInfo)) {
                totalWidth = nameWidth + 7.0F + 50.0F;
                showMvp = true;
            } else {
                totalWidth = nameWidth;
                showMvp = false;
            }
            if (badgeResId != 0) {
                totalWidth = totalWidth + 7.0F + 68.0F;
            }
            // Shrink the name so that name and badges fit within 220dp
            if (totalWidth > 220.0F) {
                nameWidth -= totalWidth - 220.0F;
            }
        } else {
            showMvp = false;
        }
        component.addView(TextComponent.create(76.0F, 15.0F, nameWidth, 20.0F).setProp(new TextProp() {
            {
                text = item.playerInfo.player_name;
                textColor = ResUtils.getColor(R.color.color_1);
                align = TextProp.Align.TOP_LEFT;
                textSizeDp = 14.0F;
            }
        }));
        if (!isRankMode(item.playerInfo)) {
            if (showMvp) {
                // The tag starts 7dp after the name's right edge, which is 76 + nameWidth.
                float mvpLeft = nameWidth + 76.0F + 7.0F;
                component.addView(ImageComponent.create(mvpLeft, 15.0F, 50.0F, 20.0F).setProp(new ImageProp() {
                    {
                        // The tag image depends on whether this player's camp is the winning camp.
                        if (item.playerInfo.win_camp == item.playerInfo.player_camp) {
                            drawable = ResUtils.getDrawable(R.drawable.gerenzhuye_icon_mvp_shengfang);
                        } else {
                            drawable = ResUtils.getDrawable(R.drawable.gerenzhuye_icon_mvp_baifang);
                        }
                    }
                }));
                if (badgeResId != 0) {
                    // With a tag present, the badge sits 7dp after the 50dp tag; without one, it
                    // takes the tag's place directly after the name.
                    component.addView(ImageComponent.create(mvpLeft + 50.0F + 7.0F, 13.0F, 68.0F, 20.0F)
                            .setProp(new ImageProp() {
                        {
                            drawable = ResUtils.getDrawable(badgeResId);
                        }
                    }));
                }
            } else if (badgeResId != 0) {
                component.addView(ImageComponent.create(nameWidth + 76.0F + 7.0F, 13.0F, 68.0F, 20.0F).setProp(new ImageProp() {
                    {
                        drawable = ResUtils.getDrawable(badgeResId);
                    }
                }));
            }
        }
    }

    /**
     * Shifts rongyu_flag right by each flag's enum number and tests the low bit. If a flag's
     * number is n, bit n of rongyu_flag marks it. Either the win MVP bit or the lose MVP bit
     * counts as MVP.
     */
    private boolean isMvp(GameMatchPlayerInfoModel model) {
        int rongyu_flag = model.rongyu_flag;
        int winMvpBits = rongyu_flag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagWinMVP.getNumber();
        int loseMvpBits = rongyu_flag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagLoseMVP.getNumber();
        return (winMvpBits & 1) > 0 || (loseMvpBits & 1) > 0;
    }

    /**
     * branch_evaluate 1 or 2 selects one of two sets of five badges, indexed by hero_position 1 to
     * 5. Any other value of either field returns 0, which callers read as "no badge".
     */
    private int getBranchEvaluateDrawable(GameMatchPlayerInfoModel model) {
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
                default:
                    break;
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
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Returns null for a null or empty list. Otherwise it builds a 30dp header whose camp id and
     * ranking come from the list's first player, then caches it by camp. A cached header is
     * returned whatever isMyCamp is, so the first build for a camp fixes its look.
     */
    public ViewComponent createCampHeader(boolean isMyCamp, List<GameMatchPlayerInfoModel> list) {
        if (list != null && list.size() > 0) {
            ViewComponent component = campHeaderCache.get(list.get(0).player_camp);
            if (component != null) {
                return component;
            }
            if (!isRankMode(list.get(0))) {
                ViewComponent header = ViewComponent.create(0.0F, 0.0F, VitualDom.getWidthDp(), 30.0F)
                        .setProp(new Prop() {
                    {
                        backgroundColor = ResUtils.getColor(R.color.color_8);
                    }
                }).addView(ImageComponent.create(0.0F, 4.0F, VitualDom.getWidthDp(), 26.0F).setProp(new ImageProp() {
                    {
                        // The win image is shown when the self player won and this is the self
                        // camp, or lost and this is another camp. For example, if the self camp
                        // lost, every other camp's header gets the win image.
                        if (CombatRecordDetailContentFragment.this.selfPlayer.player_camp == CombatRecordDetailContentFragment.this.selfPlayer.win_camp && isMyCamp
                                || CombatRecordDetailContentFragment.this.selfPlayer.player_camp != CombatRecordDetailContentFragment.this.selfPlayer.win_camp && !isMyCamp) {
                            drawable = ResUtils.getDrawable(R.drawable.wo_biaoqian_shengli);
                        } else {
                            drawable = ResUtils.getDrawable(R.drawable.wo_biaoqian_shibai);
                        }
                    }
                })).addView(TextComponent.create(12.0F, 10.0F, VitualDom.getWidthDp(), 15.0F).setProp(new TextProp() {
                    {
                        // The bold label is one of two fixed strings, chosen by isMyCamp.
                        if (isMyCamp) {
                            text = "\u6211\u65b9/min";
                        } else {
                            text = "\u654c\u65b9/min";
                        }
                        textColor = ResUtils.getColor(R.color.color_9);
                        textSizeDp = 14.0F;
                        align = TextProp.Align.TOP_LEFT;
                        typeface = FontUtils.getTypeface(CombatRecordDetailContentFragment.this.mActivity);
                        bold = true;
                    }
                })).addView(TextComponent.create(116.0F, 10.0F, VitualDom.getWidthDp(), 18.0F).setProp(new TextProp() {
                    {
                        // The three column titles at x 116, 214 and 311 sit over the stat columns
                        // that start at 118, 215 and 313 in each player row.
                        text = "\u5bf9\u82f1\u96c4\u4f24\u5bb3";
                        textColor = ResUtils.getColor(R.color.color_7);
                        textSizeDp = 14.0F;
                        align = TextProp.Align.TOP_LEFT;
                    }
                })).addView(TextComponent.create(214.0F, 10.0F, VitualDom.getWidthDp(), 18.0F).setProp(new TextProp() {
                    {
                        text = "\u627f\u53d7\u82f1\u96c4\u4f24\u5bb3";
                        textColor = ResUtils.getColor(R.color.color_7);
                        textSizeDp = 14.0F;
                        align = TextProp.Align.TOP_LEFT;
                    }
                })).addView(TextComponent.create(311.0F, 10.0F, VitualDom.getWidthDp(), 18.0F).setProp(new TextProp() {
                    {
                        text = "\u53c2\u56e2\u7387";
                        textColor = ResUtils.getColor(R.color.color_7);
                        textSizeDp = 14.0F;
                        align = TextProp.Align.TOP_LEFT;
                    }
                }));
                campHeaderCache.put(list.get(0).player_camp, header);
                return header;
            }
            ResUtils.getColor(R.color.color_3);
            if (list.get(0).camp_ranking == 1) {
                ResUtils.getColor(R.color.color_1);
            }
            ViewComponent header = ViewComponent.create(0.0F, 0.0F, VitualDom.getWidthDp(), 30.0F)
                    .setProp(new Prop() {
                {
                    backgroundColor = ResUtils.getColor(R.color.color_8);
                }
            }).addView(ImageComponent.create(0.0F, 5.0F, VitualDom.getWidthDp(), 25.0F).setProp(new ImageProp() {
                {
                    // In ranked mode the camp with camp_ranking 1 gets the win image and every
                    // other ranking gets the lose image.
                    if (list.get(0).camp_ranking == 1) {
                        drawable = ResUtils.getDrawable(R.drawable.wo_biaoqian_shengli);
                    } else {
                        drawable = ResUtils.getDrawable(R.drawable.wo_biaoqian_shibai);
                    }
                }
            })).addView(TextComponent.create(12.0F, 10.0F, VitualDom.getWidthDp(), 15.0F).setProp(new TextProp() {
                {
                    // The camp_ranking number is placed between two fixed strings; for example,
                    // ranking 3 inserts "3".
                    text = "\u7b2c" + list.get(0).camp_ranking + "\u540d/min";
                    textColor = ResUtils.getColor(R.color.color_9);
                    textSizeDp = 14.0F;
                    align = TextProp.Align.TOP_LEFT;
                    typeface = FontUtils.getTypeface(CombatRecordDetailContentFragment.this.mActivity);
                    bold = true;
                }
            })).addView(TextComponent.create(116.0F, 10.0F, VitualDom.getWidthDp(), 18.0F).setProp(new TextProp() {
                {
                    text = "\u5bf9\u82f1\u96c4\u4f24\u5bb3";
                    textColor = ResUtils.getColor(R.color.color_7);
                    textSizeDp = 14.0F;
                    align = TextProp.Align.TOP_LEFT;
                }
            })).addView(TextComponent.create(214.0F, 10.0F, VitualDom.getWidthDp(), 18.0F).setProp(new TextProp() {
                {
                    text = "\u627f\u53d7\u82f1\u96c4\u4f24\u5bb3";
                    textColor = ResUtils.getColor(R.color.color_7);
                    textSizeDp = 14.0F;
                    align = TextProp.Align.TOP_LEFT;
                }
            })).addView(TextComponent.create(311.0F, 10.0F, VitualDom.getWidthDp(), 18.0F).setProp(new TextProp() {
                {
                    text = "\u53c2\u56e2\u7387";
                    textColor = ResUtils.getColor(R.color.color_7);
                    textSizeDp = 14.0F;
                    align = TextProp.Align.TOP_LEFT;
                }
            }));
            campHeaderCache.put(list.get(0).player_camp, header);
            return header;
        }
        return null;
    }

    /**
     * Appends each player to its camp's list in campPlayersMap, points myCampPlayers at the list
     * for model's camp, then sorts every camp list. Calling it twice would add every player again;
     * loadData's guard runs it once.
     */
    public void groupPlayersByCamp(GameMatchPlayerInfoModel model, List<GameMatchPlayerInfoModel> list) {
        if (list != null && model != null) {
            for (GameMatchPlayerInfoModel player : list) {
                List<GameMatchPlayerInfoModel> campList = campPlayersMap.get(player.player_camp);
                if (campList != null) {
                    campList.add(player);
                } else {
                    campList = new ArrayList<>();
                    campList.add(player);
                    campPlayersMap.put(player.player_camp, campList);
                }
                // This reassigns the same list each time a player of the self camp is seen; it is
                // the map's own list, not a copy.
                if (player.player_camp == model.player_camp) {
                    myCampPlayers = campList;
                }
            }
            for (List<GameMatchPlayerInfoModel> campList : campPlayersMap.values()) {
                // The owner's own role and players without a uid go first and keep their order
                // among themselves; the other players follow by mvp_score, highest first.
                Collections.sort(campList, new Comparator() {
                    @Override
                    public int compare(Object o, Object o1) {
                        return comparePlayers((GameMatchPlayerInfoModel) o, (GameMatchPlayerInfoModel) o1);
                    }

                    // The owner's own role and players without a uid go first, the rest by mvp score
                    public int comparePlayers(GameMatchPlayerInfoModel first, GameMatchPlayerInfoModel second) {
                        if (first == second) {
                            return 0;
                        }
                        long owner_smoba_uid = first.owner_smoba_uid;
                        long player_uid = first.player_uid;
                        // Example: if first has owner_smoba_uid equal to player_uid and second has
                        // player_uid 7 with a different owner id, the result is -1, so first goes
                        // ahead. For two such ranked players with mvp_score 8.0 and 9.5,
                        // Double.compare(9.5, 8.0) is 1, so the 9.5 player is placed first.
                        boolean secondRanked = second.owner_smoba_uid != second.player_uid && second.player_uid != 0L;
                        if (owner_smoba_uid != player_uid && first.player_uid != 0L) {
                            if (secondRanked) {
                                return Double.compare(second.mvp_score, first.mvp_score);
                            }
                            return 1;
                        }
                        return secondRanked ? -1 : 0;
                    }
                });
            }
        }
    }

    /**
     * Emits the self camp first, then every other camp in first-seen order. For example, with
     * camps 2 and 1 where the self player is in camp 1, the order is header 1, players of 1,
     * header 2, players of 2.
     */
    private void buildItemList() {
        addCampItems(true, myCampPlayers);
        for (Map.Entry<Long, List<GameMatchPlayerInfoModel>> entry : campPlayersMap.entrySet()) {
            // The self camp is skipped here because it was already added above; selfPlayer is
            // non-null whenever loadData reaches this method.
            if (entry.getKey().longValue() != selfPlayer.player_camp) {
                addCampItems(false, entry.getValue());
            }
        }
    }

    private void addCampItems(boolean isMyCamp, List<GameMatchPlayerInfoModel> list) {
        if (list != null && list.size() > 0) {
            // The header takes the first player after sorting, so the header's camp and
            // camp_ranking are read from that player. A camp of five yields six items.
            PlayerMatchState header = createItem(isMyCamp, true, list.get(0));
            itemList.add(header);
            for (int index = 0; index < list.size(); index++) {
                PlayerMatchState item = createItem(isMyCamp, false, list.get(index));
                itemList.add(item);
            }
        }
    }

    /**
     * Player items become TYPE_RANK_PLAYER or TYPE_PLAYER and header items become TYPE_RANK_HEADER
     * or TYPE_CAMP_HEADER, by ranked mode. Both kinds keep playerInfo, because createViewComponent
     * looks up the camp list through it.
     */
    private PlayerMatchState createItem(boolean isMyCamp, boolean isHeader, GameMatchPlayerInfoModel player) {
        PlayerMatchState item = new PlayerMatchState();
        item.enabled = true;
        if (player != null && !isHeader) {
            if (isRankMode(player)) {
                item.type = PlayerMatchState.TYPE_RANK_PLAYER;
            } else {
                item.type = PlayerMatchState.TYPE_PLAYER;
            }
            item.playerInfo = player;
            item.isMyCamp = isMyCamp;
        } else {
            if (isRankMode(player)) {
                item.type = PlayerMatchState.TYPE_RANK_HEADER;
            } else {
                item.type = PlayerMatchState.TYPE_CAMP_HEADER;
            }
            item.isMyCamp = isMyCamp;
            item.playerInfo = player;
        }
        return item;
    }

    public ViewComponent bindViewComponent(PlayerMatchState item, int position) {
        // The position is recorded on the item before building; for cached rows the build returns
        // the existing component.
        item.position = position;
        return createViewComponent(item, item.expanded, item.isMyCamp);
    }

    /**
     * Stacks the match head view, every list row and an optional QR footer into one bitmap, and
     * saves it as JPEG at quality 90. It returns the saved path, or null after logging any
     * exception.
     */
    @Override
    public String saveShareBitmap(boolean withFooter) {
        Bitmap shareBitmap = null;
        Bitmap partBitmap = null;
        try {
            int widthPx = ViewUtils.dpToPx(VitualDom.getWidthDp());
            float scale;
            // Output is capped at 720px wide. For example, a 1080px screen gives scale 720 / 1080
            // ≈ 0.667, and every part is scaled by that before splicing so the widths match.
            if (widthPx > 720) {
                scale = 720.0F / widthPx;
            } else {
                scale = 1.0F;
            }
            // The head view is drawn at scale 1.0 and then scaled as a bitmap like the other
            // parts.
            shareBitmap = ImageUtils.getViewBitmap(ShareUtils.createMatchHeadView(selfPlayer, myCampPlayers,
                    mActivity, calculator, 1.0F));
            if (scale < 1.0F) {
                shareBitmap = ImageUtils.scaleBitmap(shareBitmap, scale);
            }
            // One FlashLayout is reused: each row is rendered into it, laid out to that row's size
            // and captured before the next row replaces it.
            FlashLayout layout = new FlashLayout(mActivity);
            for (int index = 0; index < itemList.size(); index++) {
                PlayerMatchState item = itemList.get(index);
                ViewComponent component = createViewComponent(item, item.expanded, item.isMyCamp);
                if (component != null) {
                    layout.render(component);
                    // The height is one pixel short of the component height.
                    layout.layout(0, 0, ViewUtils.dpToPx(component.width),
                            ViewUtils.dpToPx(component.height) - 1);
                }
                partBitmap = ImageUtils.getViewBitmap(layout);
                if (scale < 1.0F) {
                    partBitmap = ImageUtils.scaleBitmap(partBitmap, scale);
                }
                // When splicing succeeds, both inputs are recycled and the accumulated bitmap is
                // replaced; on a null result the old bitmap is kept and the next part is spliced
                // onto it.
                Bitmap spliced = ImageUtils.spliceVertical(shareBitmap, partBitmap);
                if (spliced != null) {
                    ImageUtils.recycleBitmap(shareBitmap);
                    ImageUtils.recycleBitmap(partBitmap);
                    shareBitmap = spliced;
                }
            }
            if (withFooter) {
                partBitmap = ImageUtils.getViewBitmap(ShareUtils.createQrBottomView(mActivity,
                        VitualDom.getWidthDp(), 180));
                if (scale < 1.0F) {
                    partBitmap = ImageUtils.scaleBitmap(partBitmap, scale);
                }
                Bitmap spliced = ImageUtils.spliceVertical(shareBitmap, partBitmap);
                ImageUtils.recycleBitmap(shareBitmap);
                ImageUtils.recycleBitmap(partBitmap);
                shareBitmap = spliced;
            }
            // The file name is built from the same arguments that getSaveFilePath uses, so both
            // resolve to the same file.
            return ImageUtils.saveBitmap(shareBitmap,
                    ShareUtils.getMatchShareFileName(selfPlayer, true, withFooter),
                    Bitmap.CompressFormat.JPEG, 90);
        } catch (Exception e) {
            Logger.e("saveShareBitmap", e.toString());
            return null;
        } finally {
            // Runs after saving or after an exception, releasing whichever bitmaps are still held.
            ImageUtils.recycleBitmap(shareBitmap);
            ImageUtils.recycleBitmap(partBitmap);
        }
    }

    @Override
    public String getSaveFilePath(boolean withFooter) {
        // Rebuilds the path of the file written by saveShareBitmap with the same withFooter flag,
        // without rendering anything.
        return ShareUtils.getSharedFilePath(ShareUtils.getMatchShareFileName(selfPlayer,
                true, withFooter));
    }

    /**
     * Account, role, argument and database-observer hooks from the base class are left empty; the
     * fragment reads its arguments in syncRenderFirstScreen and gets its data only through
     * onMatchListLoaded.
     */
    @Override
    public void onAccountLogin(long accountUid) {}

    @Override
    public void onLogout() {}

    @Override
    public void onRoleChanged(long roleId) {}

    @Override
    public void readArguments(@Nullable Bundle argument, @Nullable Bundle savedInstanceState) {}

    @Override
    protected void registerDBObservers() {}

    @Override
    protected void unRegisterDBObservers() {}
}
