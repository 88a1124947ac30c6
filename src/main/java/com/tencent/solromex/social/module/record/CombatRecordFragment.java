/*
 * Shows one match's per-player breakdown as a list of camp headers and player rows built from
 * virtual-dom components, and can flatten that list into one shareable image. Setup in
 * syncRenderFirstScreen and the player list passed to onMatchListLoaded can arrive in either
 * order; the viewReady and dataReady flags let whichever comes second start loadRecords.
 * loadRecords works on the "handler_thread_db" handler: it finds the local player, groups and
 * sorts players by camp, fills the flat items list, then hands that list to the adapter on the UI
 * thread. The adapter asks for each row through getViewComponent, which builds rows or headers and
 * caches them. saveShareBitmap reuses the same builders to render every item and splice the
 * snapshots under a header image.
 */
package com.tencent.solromex.social.module.record;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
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
import com.tencent.solromex.social.module.config.ConfigUtil;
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
 * Plays three roles: it receives the match player list from CombatRecordDetailFragment, it
 * supplies the share image and its path to ImageShareDialog, and it supplies row components to the
 * list adapter as its view factory.
 */
public class CombatRecordFragment extends BaseFragment implements CombatRecordDetailFragment.MatchListReceiver, ImageShareDialog.ShareImageProvider, FlashViewHolder.ViewComponentProvider {
    /**
     * These match identifiers are read from the fragment arguments in syncRenderFirstScreen.
     */
    private long uid;
    private int area;
    private int partition;
    private int descId;
    private int descReq;
    private String openId;
    private int startTime;
    private int duration;
    private GameMatchSummaryModel.GameMatchSummaryDao summaryDao;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private FrameLayout headContainer;
    private RecordListAdapter adapter;
    /**
     * Loaded once when the fragment object is built. Every hero avatar image shares it as the
     * placeholder drawable.
     */
    private final Drawable defaultAvatar = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID);
    private MatchStatsHelper statsHelper;
    /**
     * Holds whatever statsHelper.getMvpUid returns for the current match player list. It is set on
     * the database handler thread.
     */
    private long selfRank = 0;
    /**
     * Stays null until the background task in loadRecords finds the local player. Rows and headers
     * are built only after it is set, and createCampHeader relies on that when it reads its camp
     * fields without a null check.
     */
    private GameMatchPlayerInfoModel selfPlayer;
    /**
     * This fragment's own list, copied from the one passed to onMatchListLoaded. The player
     * objects inside it are shared with the caller.
     */
    private List<GameMatchPlayerInfoModel> matchPlayers;
    /**
     * After grouping, this is the very list object stored in playersByCamp for the local player's
     * camp, so the sort in groupPlayersByCamp also orders it.
     */
    private List<GameMatchPlayerInfoModel> selfCampPlayers = new ArrayList<>();
    /**
     * Maps each camp id to its players. Insertion order follows the first appearance of each camp
     * in matchPlayers, and buildItemList adds enemy camps in that order.
     */
    private Map<Long, List<GameMatchPlayerInfoModel>> playersByCamp = new LinkedHashMap<>();
    /**
     * The flat rows handed to the adapter: for each camp, one header item followed by one item per
     * player, with the local camp first. A non-empty list means the records were already built.
     */
    private List<PlayerMatchState> items = new ArrayList<>();
    /**
     * Set once the views exist. loadRecords runs only when this flag and dataReady are both true,
     * whichever one is set last.
     */
    boolean viewReady = false;
    boolean dataReady = false;

    @Override
    public ViewComponent getViewComponent(Object data, int index) {
        // The adapter only ever holds PlayerMatchState items from the items list, so the cast
        // matches what loadRecords hands it.
        return getItemView((PlayerMatchState) data, index);
    }

    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, so the returned view is not attached to the container here.
        return inflater.inflate(R.layout.fragment_combat_detail, null, false);
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View contentView, @Nullable Bundle savedInstanceState) {
        // Assumes the arguments bundle is present. A missing key yields 0, or null for openId,
        // rather than an error.
        uid = getArguments().getLong("uid");
        area = getArguments().getInt("area");
        partition = getArguments().getInt("partition");
        descId = getArguments().getInt("descId");
        descReq = getArguments().getInt("descReq");
        openId = getArguments().getString("openId");
        startTime = getArguments().getInt("start_time");
        duration = getArguments().getInt("duration");
        // The DAO and stats helper are created before any data can be processed, because
        // loadRecords and the view builders use statsHelper.
        summaryDao = DatabaseHelper.getGameMatchSummaryDao();
        statsHelper = new MatchStatsHelper();
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        emptyView = (EmptyView) contentView.findViewById(R.id.empty_view_news);
        headContainer = (FrameLayout)contentView.findViewById(R.id.head_container);
        // Reuses the layout manager defined in CombatRecordDetailFragment, so this list scrolls
        // and preloads the same way the parent's list does.
        recyclerView.setLayoutManager(new CombatRecordDetailFragment.PerLoadLinearLayoutManager(getContext()));
        adapter = new RecordListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Makes this fragment the adapter's row factory, so the adapter builds each row through
        // getViewComponent rather than through inflated layouts.
        adapter.setViewFactory(this);
        // Marks the views ready. It then covers the case where onMatchListLoaded already ran
        // before the views existed.
        viewReady = true;
        if (dataReady) {
            loadRecords();
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    /**
     * Arguments are read directly in syncRenderFirstScreen instead, so this hook is left empty,
     * like the database observer and account hooks below.
     */
    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
    }


    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {


    }

    @Override
    public void onRoleChanged(long roleUid) {
    }

    /**
     * Copies the list so the caller can change its own list afterwards without affecting grouping.
     * Rows are built now only if the views already exist; otherwise syncRenderFirstScreen starts
     * the build later.
     */
    @Override
    public void onMatchListLoaded(List<GameMatchPlayerInfoModel> matchPlayers) {
        this.matchPlayers = new ArrayList<>();
        this.matchPlayers.addAll(matchPlayers);
        dataReady = true;
        if (viewReady) {
            loadRecords();
        }
    }

    /**
     * Builds the rows once. If items already holds entries, a later call from either entry point
     * returns at once, so the groups and rows are not appended twice.
     */
    private void loadRecords() {
        if (items.size() > 0) {
            return;
        }
        // An empty or missing player list builds nothing. The fragment then shows an empty
        // adapter.
        if (matchPlayers != null && matchPlayers.size() > 0) {
            // Grouping, sorting and item creation run off the UI thread on the named database
            // handler. Only the final adapter update is posted back to the UI.
            HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                @Override
                public void run() {
                    // The local player must be found first, because grouping, the friend or enemy
                    // split and the item types all depend on selfPlayer.
                    selfPlayer = statsHelper.findSelfPlayer(matchPlayers);
                    selfRank = statsHelper.getMvpUid(matchPlayers);
                    // If no local player is found, nothing is grouped and items stays empty, so a
                    // later loadRecords call would try again.
                    if (selfPlayer != null) {
                        groupPlayersByCamp(selfPlayer, matchPlayers);
                        buildItemList();
                        // Adapter updates must happen on the UI thread. The null check covers an
                        // adapter that is no longer set by the time this task runs.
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
    }

    /**
     * Gives one answer for the whole match: it reads show_type from selfPlayer, not from the
     * argument, and returns false until selfPlayer is set. A true result selects the ranked-camp
     * layout for headers and the STATE_FINISHED and STATE_PLAYING item types.
     */
    private boolean isPvpShowType(GameMatchPlayerInfoModel playerInfo) {
        if (selfPlayer != null) {
            return ConfigUtil.isPlatform12(selfPlayer.show_type);
        }
        return false;
    }

    /**
     * Like isPvpShowType, it decides from selfPlayer's show_type through ConfigUtil.isPlatform8. A
     * true result switches rows to the kill, assist, coin and survival-time text and drops the
     * score and badges.
     */
    private boolean isPveShowType(GameMatchPlayerInfoModel playerInfo) {
        if (selfPlayer != null) {
            return ConfigUtil.isPlatform8(selfPlayer.show_type);
        }
        return false;
    }

    /**
     * Picks a badge drawable from the evaluation tier in branch_evaluate (1 or 2) and the lane in
     * hero_position (1 to 5). For example, branch_evaluate 2 with hero_position 3 gives the third
     * drawable of the second set. Any other value in either field leaves 0, which
     * addPlayerNameBadges treats as no badge.
     */
    private int getEvaluateBadgeRes(GameMatchPlayerInfoModel currentPlayer) {
        int res = 0;
        if (currentPlayer.branch_evaluate == 1) {
            switch (currentPlayer.hero_position) {
                case 1: res = R.drawable.zhanji_biaoqian_jinpaishanglu; break;
                case 2: res = R.drawable.zhanji_biaoqian_jinpaizhonglu; break;
                case 3: res = R.drawable.zhanji_biaoqian_jinpaixialu; break;
                case 4: res = R.drawable.zhanji_biaoqian_jinpaidaye; break;
                case 5: res = R.drawable.zhanji_biaoqian_jinpaifuzhu; break;
            }
        } else if (currentPlayer.branch_evaluate == 2) {
            switch (currentPlayer.hero_position) {
                case 1: res = R.drawable.zhanji_biaoqian_yinpaishanglu; break;
                case 2: res = R.drawable.zhanji_biaoqian_yinpaizhonglu; break;
                case 3: res = R.drawable.zhanji_biaoqian_yinpaixialu; break;
                case 4: res = R.drawable.zhanji_biaoqian_yinpaidaye; break;
                case 5: res = R.drawable.zhanji_biaoqian_yinpaifuzhu; break;
            }
        }
        return res;
    }

    /**
     * Entry point used by saveShareBitmap. It always passes true for the click-listener flag and
     * otherwise goes through the same cache as the adapter's rows.
     */
    public ViewComponent createItemView(PlayerMatchState item, boolean isSelected, boolean isFriend) {
        return buildItemView(item, isSelected, isFriend, true);
    }

    /**
     * Row cache keyed by item, with an inner map from the expanded flag to the built component.
     * This lets one item keep both its collapsed and its expanded form without rebuilding either.
     */
    private Map<PlayerMatchState, Map<Boolean, ViewComponent>> viewCache = new HashMap<>();

    /**
     * Returns a player row for STATE_ONLINE or STATE_FINISHED items, a camp header for STATE_NONE
     * or STATE_PLAYING items, and null for anything else, including a null item or an item without
     * playerInfo. Player rows are cached per item and per isSelected value.
     */
    public ViewComponent buildItemView(PlayerMatchState item, boolean isSelected, boolean isFriend, boolean needClickListener) {
        if (item != null && item.playerInfo != null && (item.heroId == PlayerMatchState.STATE_ONLINE || item.heroId == PlayerMatchState.STATE_FINISHED)) {
            // A cached component is returned as is. Later changes to the player data or to
            // selfPlayer do not reach rows that were already built.
            Map<Boolean, ViewComponent> map = viewCache.get(item);
            if (map != null) {
                ViewComponent viewComponent = map.get(isSelected);
                if (viewComponent != null) {
                    return viewComponent;
                }
            }
            // Full-width row, 95dp tall when collapsed and 255dp when isSelected adds the
            // statistics panel below the 93dp line.
            ViewComponent itemView = ViewComponent.create(0, 0, VitualDom.getWidthDp(), isSelected ? 255 : 95)
                    .setProp(new Prop() {
                        {
                            this.data = item;
                            this.backgroundColor = ResUtils.getColor(R.color.color_9);
                            // Only a CombatRecordDetailFragment parent supplies a click listener.
                            // Under any other parent the row has its data but no listener.
                            Fragment parentFragment = getParentFragment();
                            if (parentFragment instanceof CombatRecordDetailFragment) {
                                this.onClickListener = ((CombatRecordDetailFragment) parentFragment).itemClickListener;
                                this.data = item;
                            }
                        }
                    })
                    .addView(ViewComponent.create(15, 55, 50, 22)
                            .setProp(new Prop() {
                                {
                                    this.backgroundColor = ResUtils.getColor(R.color.color_10);
                                    this.backgroundCorner = 5.0f;
                                    this.backgroundCornerSpec = new boolean[]{false, false, true, true};
                                }
                            }))
                    .addView(ImageComponent.create(15, 10, 50, 50)
                            .setProp(new NetImageProp() {
                                {
                                    // The hero image comes from the CDN URL built from hero_id.
                                    // The shared default avatar is shown until it loads or if it
                                    // fails.
                                    this.url = CDNConstant.getSmobaHeroUrl(item.playerInfo.hero_id);
                                    this.defaultDrawable = defaultAvatar;
                                }
                            }))
                    .addView(TextComponent.create(15, 59, 50, 20)
                            .setProp(new TextProp() {
                                {
                                    this.text = "Lv." + item.playerInfo.hero_lv;
                                    this.textColor = ResUtils.getColor(R.color.color_7);
                                    this.textSizeDp = 11;
                                    this.align = Align.CENTER;
                                }
                            }))
                    .addView(TextComponent.create(0, 15, 361, 20)
                            .setProp(new TextProp() {
                                {
                                    // Non-PVE matches show kill/death/assist. PVE matches show
                                    // kills, assists, total coin and survival time.
                                    if (!isPveShowType(item.playerInfo)) {
                                        this.text = String.format("%d/%d/%d", item.playerInfo.kill, item.playerInfo.dead, item.playerInfo.assist);
                                    } else {
                                        // Splits survival_time in seconds into minutes and seconds
                                        // without zero padding. For example, 125 gives minute 2
                                        // and second 5, shown as "2:5".
                                        int minute = item.playerInfo.survival_time / 60;
                                        int second = item.playerInfo.survival_time - minute * 60;
                                        this.text = String.format("%d/ %d/ %d/ %s", item.playerInfo.kill, item.playerInfo.assist, item.playerInfo.total_coin, minute + ":" + second);
                                    }
                                    this.textColor = ResUtils.getColor(R.color.color_7);
                                    this.textSizeDp = 14;
                                    this.align = Align.TOP_RIGHT;
                                }
                            }));
            addPlayerNameBadges(item, itemView, isFriend);
            // Compares references, so the local-player marker appears only when the row holds the
            // same object that findSelfPlayer returned from matchPlayers.
            if (item.playerInfo == selfPlayer) {
                itemView.addView(ImageComponent.create(48, 43, 17, 17)
                        .setProp(new ImageProp() {
                            {
                                this.drawable = mActivity.getResources().getDrawable(R.drawable.biaoqian_wo);
                            }
                        }));
            }
            // The score is drawn only for STATE_ONLINE rows, which are the non-ranked-camp type,
            // and not in PVE matches.
            if (item.heroId == PlayerMatchState.STATE_ONLINE && !isPveShowType(item.playerInfo)) {
                itemView.addView(TextComponent.create(0, 38, 345, 20)
                        .setProp(new TextProp() {
                            {
                                // mvp_score is divided by 100 before formatting. A stored 856
                                // becomes 8.56 and is then passed to formatFloat with 1 as its
                                // digit count.
                                this.text = statsHelper.formatFloat(item.playerInfo.mvp_score / 100.0f, 1);
                                this.textColor = ResUtils.getColor(R.color.color_6);
                                this.textSizeDp = 17;
                                this.align = Align.TOP_RIGHT;
                                this.bold = true;
                            }
                        }))
                        .addView(TextComponent.create(0, 40.5f, 361, 20)
                                .setProp(new TextProp() {
                                    {
                                        this.text = "分";
                                        this.textColor = ResUtils.getColor(R.color.color_6);
                                        this.textSizeDp = 14;
                                        this.align = Align.TOP_RIGHT;
                                    }
                                }));
            }
            // One icon per equipment entry, 24dp wide on a 28dp pitch starting at x 76. The sixth
            // entry (i = 5) lands at x 216.
            if (item.playerInfo.getGameEquipList() != null) {
                for (int i = 0; i < item.playerInfo.getGameEquipList().size(); i++) {
                    // A final copy of the loop index, which the anonymous prop initializer needs
                    // to read the matching equipment id.
                    final int b = i;
                    itemView.addView(ImageComponent.create(76 + i * 28, 36, 24, 24)
                            .setProp(new NetImageProp() {
                                {
                                    this.defaultDrawable = VitualDom.getDrawable(R.drawable.default_equip_drawable);
                                    this.url = CDNConstant.getSmobaHeroEquipUrl(item.playerInfo.getGameEquipList().get(b));
                                }
                            }));
                }
            }
            addHonorIcons(item.playerInfo, itemView);
            // The expanded panel is added only for the selected form of the row. Its four ratios
            // are all measured against the player's own camp list from playersByCamp.
            if (isSelected) {
                float harmPercent = statsHelper.getHurtToHeroPercent(item.playerInfo, playersByCamp.get(item.playerInfo.player_camp));
                float beHarmPercent = statsHelper.getHurtTakenPercent(item.playerInfo, playersByCamp.get(item.playerInfo.player_camp));
                float coinPercent = statsHelper.getCoinPercent(item.playerInfo, playersByCamp.get(item.playerInfo.player_camp));
                float joinPercent = statsHelper.getKillAssistPercent(item.playerInfo, playersByCamp.get(item.playerInfo.player_camp));


                // Background art for the panel. Its bounds are set in pixels, the 375 by 163 dp
                // size multiplied by the screen density, to match the component size.
                itemView.addView(ImageComponent.create(0, 93, 375, 163)
                        .setProp(new ImageProp() {
                            {
                                this.drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_icon_jiantou_xiala);
                                this.drawable.setBounds(0,0, (int)(375* VitualDom.getDensity()), (int)(163* VitualDom.getDensity()));
                            }
                        }))
                        .addView(TextComponent.create(20, 116, 71, 30)
                                .setProp(new TextProp() {
                                    {
                                        this.text = "对英雄伤害";
                                        this.textColor = 0xFF7889A3;
                                        this.textSizeDp = 14;
                                        this.align = Align.TOP_LEFT;
                                        this.typeface = FontUtils.getTypeface(mActivity);
                                    }
                                }))
                        .addView(TextComponent.create(206, 116, 85, 30)
                                .setProp(new TextProp() {
                                    {
                                        this.text = "承受英雄伤害";
                                        this.textColor = 0xFF7889A3;
                                        this.textSizeDp = 14;
                                        this.align = Align.TOP_LEFT;
                                        this.typeface = FontUtils.getTypeface(mActivity);
                                    }
                                }))
                        .addView(TextComponent.create(20, 136, 100, 20)
                                .setProp(new TextProp() {
                                    {
                                        this.text = String.valueOf(item.playerInfo.hurt_to_hero);
                                        this.textColor = 0xFF000000;
                                        this.textSizeDp = 11;
                                        this.align = Align.TOP_LEFT;
                                    }
                                }))
                        .addView(TextComponent.create(206, 136, 100, 20)
                                .setProp(new TextProp() {
                                    {
                                        this.text = String.valueOf(item.playerInfo.hurt_taken_by_enemy);
                                        this.textColor = 0xFF000000;
                                        this.textSizeDp = 11;
                                        this.align = Align.TOP_LEFT;
                                    }
                                }))
                        .addView(ImageComponent.create(14, 148, 162, 35)
                                .setProp(new ImageProp() {
                                    {
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindutiaotouying);
                                        this.drawable.setBounds(0,0, (int)(162* VitualDom.getDensity()), (int)(35* VitualDom.getDensity()));
                                    }
                                }))
                        .addView(ImageComponent.create(20, 150, 148, 21)
                                .setProp(new ImageProp() {
                                    {
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindutiao);
                                        this.drawable.setBounds(0,0, (int)(148* VitualDom.getDensity()), (int)(21* VitualDom.getDensity()));
                                    }
                                }))
                        .addView(ImageComponent.create(20, 150, harmPercent * 148.0f / 100.f, 21)
                                .setProp(new ImageProp() {
                                    {
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindu_hong);
                                        // The fill drawable gets the same width in pixels, so the
                                        // image is sized to the component rather than stretched
                                        // from its own size.
                                        this.drawable.setBounds(0,0, (int)(harmPercent * 148.0f / 100.f * VitualDom.getDensity()), (int)(21* VitualDom.getDensity()));
                                    }
                                }))
                        .addView(TextComponent.create(119, 154, 100, 20)
                                .setProp(new TextProp() {
                                    {
                                        // The value label sits at x 119 inside the bar, with the
                                        // percent sign added after formatting to one digit.
                                        this.text = statsHelper.formatFloat(harmPercent, 1) + "%";
                                        this.textColor = 0xFF000000;
                                        this.textSizeDp = 11;
                                        this.align = Align.TOP_LEFT;
                                    }
                                }))
                        .addView(ImageComponent.create(202, 148, 162, 35)
                                .setProp(new ImageProp() {
                                    {
                                        // The right column repeats the same shadow, track, fill
                                        // and label layout 188dp further right for damage taken.
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindutiaotouying);
                                        this.drawable.setBounds(0,0, (int)(162* VitualDom.getDensity()), (int)(35* VitualDom.getDensity()));
                                    }
                                }))
                        .addView(ImageComponent.create(208, 150, 148, 21)
                                .setProp(new ImageProp() {
                                    {
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindutiao);
                                        this.drawable.setBounds(0,0, (int)(148* VitualDom.getDensity()), (int)(21* VitualDom.getDensity()));
                                    }
                                }))
                        .addView(ImageComponent.create(208, 150, 148 * beHarmPercent / 100.f, 21)
                                .setProp(new ImageProp() {
                                    {
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindu_lan);
                                        this.drawable.setBounds(0,0, (int)(beHarmPercent * 148.0f / 100.f * VitualDom.getDensity()), (int)(21* VitualDom.getDensity()));
                                    }
                                }))
                        .addView(TextComponent.create(307, 154, 100, 20)
                                .setProp(new TextProp() {
                                    {
                                        this.text = statsHelper.formatFloat(beHarmPercent, 1) + "%";
                                        this.textColor = 0xFF000000;
                                        this.textSizeDp = 11;
                                        this.align = Align.TOP_LEFT;
                                    }
                                }))
                        .addView(TextComponent.create(20, 177, 71, 30)
                                .setProp(new TextProp() {
                                    {
                                        this.text = "经济占比";
                                        this.textColor = 0xFF7889A3;
                                        this.textSizeDp = 14;
                                        this.align = Align.TOP_LEFT;
                                        this.typeface = FontUtils.getTypeface(mActivity);
                                    }
                                }))
                        .addView(TextComponent.create(206, 177, 85, 30)
                                .setProp(new TextProp() {
                                    {
                                        this.text = "参团率";
                                        this.textColor = 0xFF7889A3;
                                        this.typeface = FontUtils.getTypeface(mActivity);
                                        this.textSizeDp = 14;
                                        this.align = Align.TOP_LEFT;
                                    }
                                }))
                        .addView(TextComponent.create(20, 196, 100, 20)
                                .setProp(new TextProp() {
                                    {
                                        this.text = String.valueOf(item.playerInfo.total_coin);
                                        this.textColor = 0xFF000000;
                                        this.textSizeDp = 11;
                                        this.align = Align.TOP_LEFT;
                                    }
                                }))
                        .addView(TextComponent.create(206, 196, 100, 20)
                                .setProp(new TextProp() {
                                    {
                                        // The participation count is shown as kills plus assists,
                                        // next to the percent from getKillAssistPercent.
                                        this.text = String.valueOf(item.playerInfo.assist + item.playerInfo.kill);
                                        this.textColor = 0xFF000000;
                                        this.textSizeDp = 11;
                                        this.align = Align.TOP_LEFT;
                                    }
                                }))
                        .addView(ImageComponent.create(14, 208, 162, 35)
                                .setProp(new ImageProp() {
                                    {
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindutiaotouying);
                                        this.drawable.setBounds(0,0, (int)(162* VitualDom.getDensity()), (int)(35* VitualDom.getDensity()));
                                    }
                                }))
                        .addView(ImageComponent.create(20, 210, 148, 21)
                                .setProp(new ImageProp() {
                                    {
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindutiao);
                                        this.drawable.setBounds(0,0, (int)(148* VitualDom.getDensity()), (int)(21* VitualDom.getDensity()));
                                    }
                                }))
                        .addView(ImageComponent.create(20, 210, coinPercent * 148.0f / 100.f, 21)
                                .setProp(new ImageProp() {
                                    {
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindu_huang);
                                        this.drawable.setBounds(0,0, (int)(coinPercent * 148 / 100.f * VitualDom.getDensity()), (int)(21* VitualDom.getDensity()));
                                    }
                                }))
                        .addView(TextComponent.create(119, 214, 100, 20)
                                .setProp(new TextProp() {
                                    {
                                        this.text = statsHelper.formatFloat(coinPercent, 1) + "%";
                                        this.textColor = 0xFF000000;
                                        this.textSizeDp = 11;
                                        this.align = Align.TOP_LEFT;
                                    }
                                }))
                        .addView(ImageComponent.create(202, 208, 162, 35)
                                .setProp(new ImageProp() {
                                    {
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindutiaotouying);
                                        this.drawable.setBounds(0,0, (int)(162* VitualDom.getDensity()), (int)(35* VitualDom.getDensity()));
                                    }
                                }))
                        .addView(ImageComponent.create(208, 210, 148, 21)
                                .setProp(new ImageProp() {
                                    {
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindutiao);
                                        this.drawable.setBounds(0,0, (int)(148* VitualDom.getDensity()), (int)(21* VitualDom.getDensity()));
                                    }
                                }))
                        .addView(ImageComponent.create(208, 210, 148 * joinPercent / 100.f, 21)
                                .setProp(new ImageProp() {
                                    {
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.duijuxiangqing_jindu_lv);
                                        this.drawable.setBounds(0,0, (int)(joinPercent * 148.0f / 100.f * VitualDom.getDensity()), (int)(21* VitualDom.getDensity()));
                                    }
                                }))
                        .addView(TextComponent.create(307, 214, 100, 20)
                                .setProp(new TextProp() {
                                    {
                                        this.text = statsHelper.formatFloat(joinPercent, 1) + "%";
                                        this.textColor = 0xFF000000;
                                        this.textSizeDp = 11;
                                        this.align = Align.TOP_LEFT;
                                    }
                                }));
            }
            // Stores the new component under its isSelected key. A first build creates the inner
            // map, and the row for the other flag value is kept if it already exists.
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(isSelected, itemView);
            viewCache.put(item, map);
            return itemView;
        } else if (item != null && item.playerInfo != null) {
            if (item.heroId == PlayerMatchState.STATE_NONE) {
                return createCampHeader(isFriend, playersByCamp.get(item.playerInfo.player_camp));
            } else if (item.heroId == PlayerMatchState.STATE_PLAYING) {
                return createCampHeader(isFriend, playersByCamp.get(item.playerInfo.player_camp));
            }
        }
        // Null lets callers such as saveShareBitmap skip items that are neither rows nor headers.
        return null;
    }

    /**
     * Shifts the honor bit field right by each MVP flag's bit index and tests the lowest bit. It
     * is true if either the win-side or the lose-side MVP bit is set.
     */
    private boolean hasMvpHonor(GameMatchPlayerInfoModel playerInfo) {
        int honorFlag = playerInfo.rongyu_flag;
        int winMvp = honorFlag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagWinMVP.getNumber();
        int loseMvp = honorFlag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagLoseMVP.getNumber();
        return (winMvp & 1) > 0 || (loseMvp & 1) > 0;
    }

    /**
     * Places the player name and then, outside PVP and PVE, an MVP badge and an evaluation badge
     * to its right. The name box is narrowed so the name and badges together fit within 220dp.
     */
    private void addPlayerNameBadges(PlayerMatchState item, ViewComponent itemView, boolean isFriend) {
        // Measures the name at 14dp with no width limit, converts the pixel width to dp and adds
        // 1dp, so the text box is not a fraction too narrow.
        float nameWidth = TextTools.getTextLayout(PropFactory.createTextProp(item.playerInfo.player_name, 14, 0xFFFFFFFF, TextProp.Align.TOP_LEFT), Integer.MAX_VALUE, false).getWidth() / VitualDom.getDensity() + 1;

        int evaBadgeRes = getEvaluateBadgeRes(item.playerInfo);

        boolean hasMvp = false;
        float itemSum = nameWidth;
        // The badges take 7dp of gap plus their width: 57dp for the MVP badge and 75dp for the
        // evaluation badge. With a 120dp name and both badges the total is 252dp, so the name is
        // cut by 32dp to 88dp.
        if (!isPvpShowType(item.playerInfo) && !isPveShowType(item.playerInfo)) {
            if (hasMvpHonor(item.playerInfo)) {
                hasMvp = true;
                itemSum += 7;
                itemSum += 50;
            }
            if (evaBadgeRes != 0) {
                itemSum += 7;
                itemSum += 68;
            }

            if (itemSum > 220) {
                nameWidth -= (itemSum - 220);
            }
        }

        // The name box starts at x 76, right of the avatar. It uses the possibly reduced width, so
        // a long name is cut off inside this box.
        itemView.addView(TextComponent.create(76, 15, nameWidth, 20)
                .setProp(new TextProp() {
                    {
                        this.text = item.playerInfo.player_name;
                        this.textColor = ResUtils.getColor(R.color.color_6);
                        this.align = TextProp.Align.TOP_LEFT;
                        this.textSizeDp = 14;
                    }
                }));
        if (!isPvpShowType(item.playerInfo) && !isPveShowType(item.playerInfo)) {
            if (hasMvp) {
                // The MVP badge follows the name after a 7dp gap. With an 88dp name it sits at x
                // 171, and the evaluation badge then goes at x 228.
                final float mvpOffset = 76 + nameWidth + 7;
                itemView.addView(ImageComponent.create(mvpOffset, 15, 50, 20)
                        .setProp(new ImageProp() {
                            {
                                // The badge image depends on whether the player's camp is the
                                // winning camp.
                                if (item.playerInfo.win_camp == item.playerInfo.player_camp) {
                                    drawable = ResUtils.getDrawable(R.drawable.gerenzhuye_icon_mvp_shengfang);
                                } else {
                                    drawable = ResUtils.getDrawable(R.drawable.gerenzhuye_icon_mvp_baifang);
                                }
                            }
                        }));
                if (evaBadgeRes != 0) {
                    // The evaluation badge sits 2dp higher than the MVP badge and follows it after
                    // the same 7dp gap.
                    itemView.addView(ImageComponent.create(mvpOffset + 50 + 7, 13, 68, 20)
                            .setProp(new ImageProp() {
                                {
                                    drawable = ResUtils.getDrawable(evaBadgeRes);
                                }
                            }));
                }
            } else if (evaBadgeRes != 0) {
                // With no MVP badge, the evaluation badge takes the slot right after the name.
                itemView.addView(ImageComponent.create(76 + nameWidth + 7, 13, 68, 20)
                        .setProp(new ImageProp() {
                            {
                                drawable = ResUtils.getDrawable(evaBadgeRes);
                            }
                        }));
            }
        }
    }


    /**
     * One header per camp id. Rows in a camp always share one isFriend value, so the camp alone is
     * enough as the key.
     */
    private Map<Long, ViewComponent> campHeaderCache = new HashMap<>();

    /**
     * Builds one of three header layouts: a win-or-loss header for ordinary matches, a ranking
     * header for the ranked-camp type, and a plain icon header for PVE. A null or empty list
     * yields null.
     */
    public ViewComponent createCampHeader(boolean isFriend, List<GameMatchPlayerInfoModel> playerList) {
        if (playerList != null && playerList.size() > 0) {
            // The cache is checked before any layout work, so a header is built at most once per
            // camp for the fragment's lifetime.
            ViewComponent headerCache = campHeaderCache.get(playerList.get(0).player_camp);
            if (headerCache != null) {
                return headerCache;
            }

            if (!isPvpShowType(playerList.get(0)) && !isPveShowType(playerList.get(0))) {
                int winLoseColor = ResUtils.getColor(R.color.color_3);
                // Accent colour color_1 marks a winning camp. The friend header gets it when the
                // local player's camp won, and an enemy header gets it when the local camp lost.
                if ((selfPlayer.player_camp == selfPlayer.win_camp && isFriend)
                        || (selfPlayer.player_camp != selfPlayer.win_camp && !isFriend)) {
                    winLoseColor = ResUtils.getColor(R.color.color_1);
                }
                // A final copy of the chosen colour so the anonymous prop initializers below can
                // read it.
                final int _winLoseColor = winLoseColor;
                ViewComponent campHeader = ViewComponent.create(0, 0, VitualDom.getWidthDp(), 30)
                        .setProp(new Prop() {
                            {
                                this.backgroundColor = ResUtils.getColor(R.color.color_8);
                            }
                        })
                        .addView(ImageComponent.create(0, 4, VitualDom.getWidthDp(), 26)
                                .setProp(new ImageProp() {
                                    {
                                        // Uses the same win test as the colour, so the banner
                                        // image always matches the accent colour.
                                        if ((selfPlayer.player_camp == selfPlayer.win_camp && isFriend)
                                                || (selfPlayer.player_camp != selfPlayer.win_camp && !isFriend)) {
                                            drawable = mActivity.getResources().getDrawable(R.drawable.wo_biaoqian_shengli);
                                        } else {
                                            drawable = mActivity.getResources().getDrawable(R.drawable.wo_biaoqian_shibai);
                                        }
                                    }
                                }))
                        .addView(TextComponent.create(15, 8, VitualDom.getWidthDp(), 20)
                                .setProp(new TextProp() {
                                    {
                                        // The title is a friend or enemy prefix followed by the
                                        // result text that statsHelper derives from the camp's
                                        // first player.
                                        if (isFriend) {
                                            this.text = "我方" + statsHelper.getResultText(playerList.get(0));
                                        } else {
                                            this.text = "敌方" + statsHelper.getResultText(playerList.get(0));
                                        }
                                        this.textColor = ResUtils.getColor(R.color.color_8);
                                        this.textSizeDp = 14;
                                        this.align = Align.TOP_LEFT;
                                        this.typeface = FontUtils.getTypeface(mActivity);
                                        this.bold = true;
                                    }
                                }))
                        .addView(ImageComponent.create(250, 11, 13, 13.5f)
                                .setProp(new ImageProp() {
                                    {
                                        // mutate() gives this drawable its own state before
                                        // tinting. Without it, the MULTIPLY colour filter could
                                        // carry over to other uses of the same icon resource.
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.zhanji_icon_jishashu);
                                        this.drawable.mutate().setColorFilter(_winLoseColor, PorterDuff.Mode.MULTIPLY);
                                    }
                                }))
                        .addView(ImageComponent.create(288, 11, 12.5f, 12)
                                .setProp(new ImageProp() {
                                    {
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.zhanji_icon_siwangshu);
                                        this.drawable.mutate().setColorFilter(_winLoseColor, PorterDuff.Mode.MULTIPLY);
                                    }
                                }))
                        .addView(ImageComponent.create(326, 11, 10.5f, 12)
                                .setProp(new ImageProp() {
                                    {
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.zhanji_icon_zhugongshu);
                                        this.drawable.mutate().setColorFilter(_winLoseColor, PorterDuff.Mode.MULTIPLY);
                                    }
                                }))
                        .addView(TextComponent.create(266, 12, 36, 12)
                                .setProp(new TextProp() {
                                    {
                                        // Camp totals come from statsHelper summed over the whole
                                        // camp list and are tinted with the accent colour.
                                        this.text = String.valueOf(statsHelper.sumKills(playerList));
                                        this.textColor = _winLoseColor;
                                        this.textSizeDp = 14;
                                        this.align = Align.CENTER_Y;
                                    }
                                }))
                        .addView(TextComponent.create(304, 12, 36, 12)
                                .setProp(new TextProp() {
                                    {
                                        this.text = String.valueOf(statsHelper.sumDeaths(playerList));
                                        this.textColor = _winLoseColor;
                                        this.textSizeDp = 14;
                                        this.align = Align.CENTER_Y;
                                    }
                                }))
                        .addView(TextComponent.create(342, 12, 36, 12)
                                .setProp(new TextProp() {
                                    {
                                        this.text = String.valueOf(statsHelper.sumAssists(playerList));
                                        this.textColor = _winLoseColor;
                                        this.textSizeDp = 14;
                                        this.align = Align.CENTER_Y;
                                    }
                                }));

                // Cached under the first player's camp id, the same key the lookup above uses.
                campHeaderCache.put(playerList.get(0).player_camp, campHeader);
                return campHeader;
            }

            if (isPvpShowType(playerList.get(0))) {
                int rankColor = ResUtils.getColor(R.color.color_3);
                // In the ranked-camp layout, first place gets the accent colour and the victory
                // banner, and every other rank gets the default colour and the defeat banner.
                if (playerList.get(0).camp_ranking == 1) {
                    rankColor = ResUtils.getColor(R.color.color_1);
                }
                final int accentColor = rankColor;
                ViewComponent campHeader = ViewComponent.create(0, 0, VitualDom.getWidthDp(), 30)
                        .setProp(new Prop() {
                            {
                                this.backgroundColor = ResUtils.getColor(R.color.color_8);
                            }
                        })
                        .addView(ImageComponent.create(0, 4, VitualDom.getWidthDp(), 26)
                                .setProp(new ImageProp() {
                                    {
                                        if (playerList.get(0).camp_ranking == 1) {
                                            drawable = mActivity.getResources().getDrawable(R.drawable.wo_biaoqian_shengli);
                                        } else {
                                            drawable = mActivity.getResources().getDrawable(R.drawable.wo_biaoqian_shibai);
                                        }
                                    }
                                }))
                        .addView(TextComponent.create(15, 8, VitualDom.getWidthDp(), 20)
                                .setProp(new TextProp() {
                                    {
                                        // The title text is built from camp_ranking alone, with no
                                        // friend or enemy prefix.
                                        this.text = "第" + playerList.get(0).camp_ranking + "名";
                                        this.textColor = ResUtils.getColor(R.color.color_9);
                                        this.textSizeDp = 14;
                                        this.align = Align.TOP_LEFT;
                                        this.typeface = FontUtils.getTypeface(mActivity);
                                        this.bold = true;
                                    }
                                }))
                        .addView(ImageComponent.create(214, 11, 13, 13.5f)
                                .setProp(new ImageProp() {
                                    {
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.zhanji_icon_jishashu);
                                        this.drawable.mutate().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
                                    }
                                }))
                        .addView(ImageComponent.create(253, 11, 12.5f, 12)
                                .setProp(new ImageProp() {
                                    {
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.zhanji_icon_siwangshu);
                                        this.drawable.mutate().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
                                    }
                                }))
                        .addView(ImageComponent.create(291, 11, 10.5f, 12)
                                .setProp(new ImageProp() {
                                    {
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.zhanji_icon_zhugongshu);
                                        this.drawable.mutate().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
                                    }
                                }))
                        .addView(ImageComponent.create(329, 11, 10.5f, 12)
                                .setProp(new ImageProp() {
                                    {
                                        // The ranked-camp header adds a fourth icon and total,
                                        // from sumWujunScore, so the other icons shift left to
                                        // make room.
                                        this.drawable = mActivity.getResources().getDrawable(R.drawable.zhanji_icon_wujunduijue_jinbi);
                                        this.drawable.mutate().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
                                    }
                                }))
                        .addView(TextComponent.create(232, 12, 36, 12)
                                .setProp(new TextProp() {
                                    {
                                        this.text = String.valueOf(statsHelper.sumKills(playerList));
                                        this.textColor = accentColor;
                                        this.textSizeDp = 14;
                                        this.align = Align.CENTER_Y;
                                    }
                                }))
                        .addView(TextComponent.create(270, 12, 36, 12)
                                .setProp(new TextProp() {
                                    {
                                        this.text = String.valueOf(statsHelper.sumDeaths(playerList));
                                        this.textColor = accentColor;
                                        this.textSizeDp = 14;
                                        this.align = Align.CENTER_Y;
                                    }
                                }))
                        .addView(TextComponent.create(307, 12, 36, 12)
                                .setProp(new TextProp() {
                                    {
                                        this.text = String.valueOf(statsHelper.sumAssists(playerList));
                                        this.textColor = accentColor;
                                        this.textSizeDp = 14;
                                        this.align = Align.CENTER_Y;
                                    }
                                }))
                        .addView(TextComponent.create(344, 12, 36, 12)
                                .setProp(new TextProp() {
                                    {
                                        this.text = String.valueOf(statsHelper.sumWujunScore(playerList));
                                        this.textColor = accentColor;
                                        this.textSizeDp = 14;
                                        this.align = Align.CENTER_Y;
                                    }
                                }));

                campHeaderCache.put(playerList.get(0).player_camp, campHeader);
                return campHeader;
            }

            ResUtils.getColor(R.color.color_3);
            if (playerList.get(0).camp_ranking == 1) {
                ResUtils.getColor(R.color.color_1);
            }
            // The PVE header shows untinted column icons and an empty title. Its colour lookups
            // above do not feed into it.
            ViewComponent campHeader = ViewComponent.create(0, 0, VitualDom.getWidthDp(), 30)
                    .setProp(new Prop() {
                        {
                            this.backgroundColor = ResUtils.getColor(R.color.color_8);
                        }
                    })
                    .addView(TextComponent.create(15, 8, VitualDom.getWidthDp(), 20)
                            .setProp(new TextProp() {
                                {
                                    this.text = "";
                                    this.textColor = ResUtils.getColor(R.color.color_9);
                                    this.textSizeDp = 14;
                                    this.align = Align.TOP_LEFT;
                                    this.typeface = FontUtils.getTypeface(mActivity);
                                    this.bold = true;
                                }
                            }))
                    .addView(ImageComponent.create(249, 11, 13, 13.5f)
                            .setProp(new ImageProp() {
                                {
                                    this.drawable = mActivity.getResources().getDrawable(R.drawable.gerenzhuye_icon_sharen);
                                }
                            }))
                    .addView(ImageComponent.create(276, 11, 12.5f, 12)
                            .setProp(new ImageProp() {
                                {
                                    this.drawable = mActivity.getResources().getDrawable(R.drawable.gerenzhuye_icon_zhugong);
                                }
                            }))
                    .addView(ImageComponent.create(306, 11, 10.5f, 12)
                            .setProp(new ImageProp() {
                                {
                                    this.drawable = mActivity.getResources().getDrawable(R.drawable.wo_icon_jinbi);
                                }
                            }))
                    .addView(ImageComponent.create(337, 11, 10.5f, 12)
                            .setProp(new ImageProp() {
                                {
                                    this.drawable = mActivity.getResources().getDrawable(R.drawable.icon_shijian);
                                }
                            }));

            campHeaderCache.put(playerList.get(0).player_camp, campHeader);
            return campHeader;
        }
        return null;
    }

    /**
     * Lays out up to four honor icons in a fixed order at y 69, starting at x 76. Each shown icon
     * moves the next one 20dp right, so missing honors leave no gaps. With only the fourth and
     * second flags set, icons land at 76 and 96.
     */
    private void addHonorIcons(GameMatchPlayerInfoModel playerInfo, ViewComponent itemView) {
        int honorFlag = playerInfo.rongyu_flag;
        // Shift binds tighter than &, so each value is the single bit at that flag's index, either
        // 0 or 1.
        int super_match = honorFlag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagGodLike.getNumber() & 1;
        int penta_match = honorFlag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagPentaKill.getNumber() & 1;
        int quatary_match = honorFlag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagQuataryKill.getNumber() & 1;
        int triple_match = honorFlag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagTripleKill.getNumber() & 1;
        int startOffset = 76;
        if (super_match > 0) {
            itemView.addView(ImageComponent.create(startOffset, 69, 15, 15)
                    .setProp(new ImageProp() {
                        {
                            drawable = mActivity.getResources().getDrawable(R.drawable.icon_chaoshen);
                        }
                    }));
            startOffset += 20;
        }

        if (penta_match > 0) {
            itemView.addView(ImageComponent.create(startOffset, 69, 15, 15)
                    .setProp(new ImageProp() {
                        {
                            drawable = mActivity.getResources().getDrawable(R.drawable.icon_wusha);
                        }
                    }));
            startOffset += 20;
        }


        if (quatary_match > 0) {
            itemView.addView(ImageComponent.create(startOffset, 69, 15, 15)
                    .setProp(new ImageProp() {
                        {
                            drawable = mActivity.getResources().getDrawable(R.drawable.icon_sisha);
                        }
                    }));
            startOffset += 20;
        }

        if (triple_match > 0) {
            itemView.addView(ImageComponent.create(startOffset, 69, 15, 15)
                    .setProp(new ImageProp() {
                        {
                            drawable = mActivity.getResources().getDrawable(R.drawable.icon_sansha);
                        }
                    }));
        }
    }

    /**
     * Appends every player to its camp's list and remembers the local camp's list, then sorts
     * every camp list in place. It does not clear earlier groups, which is why loadRecords runs it
     * only once.
     */
    public void groupPlayersByCamp(GameMatchPlayerInfoModel self, List<GameMatchPlayerInfoModel> matchPlayers) {
        if (matchPlayers == null || self == null) {
            return;
        }
        for (GameMatchPlayerInfoModel playerInfo : matchPlayers) {
            List<GameMatchPlayerInfoModel> players = playersByCamp.get(playerInfo.player_camp);
            if (players != null) {
                players.add(playerInfo);
            } else {
                players = new ArrayList<>();
                players.add(playerInfo);
                playersByCamp.put(playerInfo.player_camp, players);
            }
            // Points selfCampPlayers at the shared map list, so the sort below also orders the
            // list used for the friend section and the share header.
            if (playerInfo.player_camp == self.player_camp) {
                selfCampPlayers = players;
            }
        }

        for (List<GameMatchPlayerInfoModel> items : playersByCamp.values()) {
            // A raw Comparator whose compare casts to the player model and delegates to
            // comparePlayers.
            Collections.sort(items, new Comparator() {
                public int comparePlayers(GameMatchPlayerInfoModel o1, GameMatchPlayerInfoModel o2) {
                    if (o1 == o2) {
                        return 0;
                    }

                    // Players whose player_uid equals owner_smoba_uid, or whose player_uid is 0,
                    // sort ahead of everyone else, and two such players compare equal. Everyone
                    // else is ordered by mvp_score from highest to lowest, so scores 920 and 850
                    // give 920 first.
                    if (o1.owner_smoba_uid == o1.player_uid || o1.player_uid == 0) {
                        return (o2.owner_smoba_uid == o2.player_uid || o2.player_uid == 0) ? 0 : -1;
                    }
                    if (o2.owner_smoba_uid == o2.player_uid || o2.player_uid == 0) {
                        return 1;
                    }
                    // Equal scores give 0, so tied players keep their order.
                    return Double.compare(o2.mvp_score, o1.mvp_score);
                }

                @Override
                public int compare(Object o1, Object o2) {
                    return comparePlayers((GameMatchPlayerInfoModel) o1, (GameMatchPlayerInfoModel) o2);
                }
            });
        }
    }

    /**
     * Adds the local camp first as the friend section. Every other camp follows as an enemy
     * section in the map's insertion order.
     */
    private void buildItemList() {
        addCampItems(true, selfCampPlayers);
        for (Map.Entry<Long, List<GameMatchPlayerInfoModel>> entry : playersByCamp.entrySet()) {
            // Skips the local camp's entry, because it was already added as the friend section
            // above.
            if (entry.getKey() != selfPlayer.player_camp) {
                addCampItems(false, entry.getValue());
            }
        }
    }

    /**
     * An empty or null camp list adds nothing, not even a header. Otherwise each section is one
     * header item followed by one item per player in sorted order.
     */
    private void addCampItems(boolean isfriend, List<GameMatchPlayerInfoModel> players) {
        if (players != null && players.size() > 0) {
            // The header item carries the first player, so buildItemView can look up the camp list
            // and createCampHeader can key its cache.
            PlayerMatchState header = createItem(isfriend, true, players.get(0));
            items.add(header);
            for (int i = 0; i < players.size(); i++) {
                PlayerMatchState item = createItem(isfriend, false, players.get(i));
                items.add(item);
            }
        }
    }

    /**
     * Chooses the item type. In ranked-camp matches, player rows are STATE_FINISHED and headers
     * STATE_PLAYING; in all others, rows are STATE_ONLINE and headers STATE_NONE. A null player is
     * also treated as a header.
     */
    private PlayerMatchState createItem(boolean isfriend, boolean isHeader, GameMatchPlayerInfoModel playerInfo) {
        PlayerMatchState item = new PlayerMatchState();
        item.isSelected = false;
        if (playerInfo != null && !isHeader) {
            if (isPvpShowType(playerInfo)) {
                item.heroId = PlayerMatchState.STATE_FINISHED;
            } else {
                item.heroId = PlayerMatchState.STATE_ONLINE;
            }
            item.playerInfo = playerInfo;
            item.isFriend = isfriend;
        } else {
            if (isPvpShowType(playerInfo)) {
                item.heroId = PlayerMatchState.STATE_PLAYING;
            } else {
                item.heroId = PlayerMatchState.STATE_NONE;
            }
            item.isFriend = isfriend;
            item.playerInfo = playerInfo;
        }
        return item;
    }

    /**
     * Called by the adapter for each position. It records the index in state.level and works out a
     * flag from the following item.
     */
    public ViewComponent getItemView(PlayerMatchState state, int index) {
        state.level = index;
        PlayerMatchState nextItem = (PlayerMatchState) adapter.getItem(index + 1);
        // True when the next position holds a player row rather than a header. It is false for the
        // last row of a camp and whenever getItem returns null past the end.
        boolean isSelected = nextItem != null && nextItem.heroId != PlayerMatchState.STATE_PLAYING && nextItem.heroId != PlayerMatchState.STATE_NONE;
        // The expanded form follows state.isSelf, and the value computed above goes into the
        // needClickListener parameter.
        ViewComponent item = buildItemView(state, state.isSelf, state.isFriend, isSelected);
        return item;
    }

    @Override
    public String saveShareBitmap(boolean isBattleShare) {
        Bitmap bg = null;
        Bitmap temp = null;
        Bitmap qr_bg = null;
        try {
            // The width is capped at 720 pixels. A 1080-pixel screen gives sqValue 720/1080 ≈
            // 0.667, and every piece is scaled by that same factor so the spliced strips line up.
            float width = VitualDom.getWidthDp();
            int winWidth = ViewUtils.dpToPx(width);
            float sqValue = 1.0f;
            if (winWidth > 720) {
                sqValue = 720 / (float) winWidth;
            }
            // The head view is built at scale 1.0 and only shrunk afterwards as a bitmap, like
            // every later piece.
            bg = ImageUtils.getViewBitmap(ShareUtils.createMatchHeadView(selfPlayer, selfCampPlayers, mActivity, statsHelper, 1.0f));

            if (sqValue < 1.0) {
                bg = ImageUtils.scaleBitmap(bg, sqValue);
            }

            // One FlashLayout is reused for every item. Each pass renders the item, lays it out at
            // its pixel size and takes a snapshot.
            FlashLayout flashLayout = new FlashLayout(mActivity);
            flashLayout.setBackgroundColor(ResUtils.getColor(R.color.color_9));
            for (int i = 0; i < items.size(); i++) {
                PlayerMatchState state = items.get(i);
                // Goes through the same row cache as the on-screen list, so rows already built for
                // display are reused for the image.
                ViewComponent item = createItemView(state, state.isSelf, state.isFriend);
                if (item != null) {
                    flashLayout.render(item);
                    // The layout height is one pixel less than the item's pixel height.
                    flashLayout.layout(0, 0, ViewUtils.dpToPx(item.width), ViewUtils.dpToPx(item.height) - 1);
                }
                temp = ImageUtils.getViewBitmap(flashLayout);
                if (sqValue < 1.0) {
                    temp = ImageUtils.scaleBitmap(temp, sqValue);
                }
                // Each strip is spliced under everything built so far. Only when splicing succeeds
                // are both inputs recycled and the result becomes the new base; otherwise the base
                // is kept.
                Bitmap bitmap = ImageUtils.spliceVertical(bg, temp);
                if (bitmap != null) {
                    ImageUtils.recycleBitmap(bg);
                    ImageUtils.recycleBitmap(temp);
                    bg = bitmap;
                }
            }

            // Battle shares get a 180dp QR footer, scaled like the rest. temp is pointed at it so
            // the finally block also covers that bitmap.
            if (isBattleShare) {
                qr_bg = ImageUtils.getViewBitmap(ShareUtils.createQrBottomView(mActivity, VitualDom.getWidthDp(), 180));
                if (sqValue < 1.0) {
                    qr_bg = ImageUtils.scaleBitmap(qr_bg, sqValue);
                }
                temp = qr_bg;
                Bitmap bitmap = ImageUtils.spliceVertical(bg, qr_bg);
                ImageUtils.recycleBitmap(bg);
                ImageUtils.recycleBitmap(qr_bg);
                bg = bitmap;
            }

            // Saved as JPEG at quality 90 under the file name from ShareUtils, which
            // getSaveFilePath rebuilds from the same inputs.
            String relFile = ImageUtils.saveBitmap(bg, ShareUtils.getMatchShareFileName(selfPlayer, false, isBattleShare), Bitmap.CompressFormat.JPEG, 90);
            return relFile;
        } catch (Exception e) {
            // Any failure during building, splicing or saving is logged with its message, and null
            // is returned to the caller.
            Logger.e("saveShareBitmap", e.getMessage());
            return null;
        } finally {
            // Recycles whatever bg and temp last referred to on every exit path, including after
            // an exception partway through the item loop.
            ImageUtils.recycleBitmap(bg);
            ImageUtils.recycleBitmap(temp);
        }
    }

    @Override
    public String getSaveFilePath(boolean isBattleShare) {
        // Rebuilds the name with the same selfPlayer and isBattleShare inputs as saveShareBitmap,
        // so both methods name the same file for one share.
        return ShareUtils.getSharedFilePath(ShareUtils.getMatchShareFileName(selfPlayer, false, isBattleShare));
    }
}
