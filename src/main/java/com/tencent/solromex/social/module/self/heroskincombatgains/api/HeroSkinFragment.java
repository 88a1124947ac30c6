/*
 * Shows a pull-to-refresh list of one game role's heroes, each row with a horizontal gallery of
 * that hero's skins, and merges local database rows with the full hero and skin config so that
 * heroes and skins the role lacks still appear, as placeholders or locked items. The arguments
 * pick the role by uid, or by open_id when uid is not above 0, always together with area and
 * partition. refreshFromDb rebuilds the hero list: it queries heroes by fight score, applies the
 * type filter, merges in config heroes through updateHeroList, and hands the result to
 * HeroSkinAdapter, which swaps lists on the UI thread. It runs at start, on a filter change and
 * whenever the skin table reports a change. Skin rows are built lazily in getView and kept in
 * heroSkinDataCache by hero id until a skin table change clears the cache. Database observers are
 * added in aSyncLoadDataAndPostNetReq and removed in doWhenDestroy, and the network callbacks only
 * end the refresh indicator.
 */
package com.tencent.solromex.social.module.self.heroskincombatgains.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleSkinInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.herolist.GetHeroListRequest;
import com.tencent.solromex.social.core.protocol.request.game.skinlist.GetSkinListRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.image.ExtImageViewerActivity;
import com.tencent.solromex.social.module.news.base.DiffCallback;
import com.tencent.solromex.social.module.personal.SkinItem;
import com.tencent.solromex.social.module.shop.a.RecentItemTracker;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;
import com.zennoren.lib.thread.ThreadPool;

import solromex.SmobaConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * Fragment state is shared by the outer class and its inner adapters: the role identity fields
 * drive every query, and the two caches are filled by HeroSkinAdapter.getView and read back by
 * SkinGalleryAdapter.onClick.
 */
public class HeroSkinFragment extends BaseTitleBarFragment {

    /**
     * The filter label and arrow icon switch between a resting pair and a highlighted pair while
     * the sort popup is open; the two count views together read as owned over total.
     */
    private TextView sortText;
    private ImageView sortIcon;
    private TextView ownSkinNumText;
    private TextView allSkinNumText;

    /**
     * refreshListView wraps skinListView; the adapter is set on the wrapper, but the header is
     * added to, and visible positions are read from, the inner ListView.
     */
    private PullToRefreshListView refreshListView;
    private ListView skinListView;
    private HeroSkinAdapter heroAdapter;
    /**
     * A new popup is built on every open; it stays referenced after dismissal and is set to null
     * only in doWhenDestroy.
     */
    private SkinSortPopup sortPopup;

    /**
     * 英雄信息数据库
     */
    private GameRoleHeroInfoModel.GameRoleHeroInfoDao heroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
    /**
     * 英雄皮肤信息数据库
     */
    private GameRoleSkinInfoModel.GameRoleSkinInfoDao skinInfoDao = DatabaseHelper.getGameRoleSkinInfoDao();
    /**
     * 游戏角色信息数据库, 包括角色拥有的皮肤数量
     */
    private GameRoleInfoModel.GameRoleInfoDao roleInfoDao = DatabaseHelper.getGameRoleInfoDao();

    // 页面收到的参数
    private long roleUid;
    /**
     * With roleUid above 0 every query matches on uid, otherwise on openId; area and partition are
     * matched in both cases, so all four fields must be read from the arguments before the first
     * query.
     */
    private int area;
    private int partition;
    private String openId;

    // 角色拥有的皮肤数据库模型
    private GameRoleSkinInfoModel ownedSkinInfo = null;

    // 英雄筛选, 0 = 全部
    public int heroTypeFilter = 0;

    // 皮肤数据缓存, 英雄Id->皮肤数据
    public HashMap<Integer, HeroSkinData> heroSkinDataCache = new HashMap<>();

    // 英雄配置信息缓存, 英雄Id->配置
    public HashMap<Integer, SmobaConf.SmobaHeroInfoConf> heroConfCache = new HashMap<>();

    // 游戏全量英雄列表, 用于合并服务端数据, 列出未拥有的英雄
    public ArrayList<SmobaConf.SmobaHeroInfoConf> heroConfList = null;

    /**
     * Resource ids used as both the placeholder and the fallback image, the avatar one for hero
     * heads and the skin one for gallery items.
     */
    public static int defaultAvatarId = UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID;
    public static int defaultSkinId = UserInfoViewWrapper.DEFAULT_MOBA_SKIN_ID;

    /**
     * 皮肤列表共享的子View池
     */
    private RecyclerView.RecycledViewPool sharedViewPool = null;

    /**
     * Collects the hero id of every bound row; the count is reported and the tracker trimmed when
     * the page becomes hidden.
     */
    private RecentItemTracker skinTracker = new RecentItemTracker();

    /**
     * Inflated with a null root, so the container supplies no layout parameters to the root view.
     */
    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_followlist, null, false);
    }

    @Override
    protected void initTitleBar() {
        // The title is set as a fixed string rather than a resource.
        getTitleBar().setTitle("皮肤");
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // Reading the arguments first matters because everything below, including the first query
        // and the network request, uses the role fields.
        Bundle bundle = getArguments();
        // With no arguments the role fields keep their defaults: uid 0 and a null openId. The
        // queries then fall back to the open_id branch.
        if (bundle != null) {
            // A missing uid key falls back to the current account's user id, while area and
            // partition fall back to 0.
            roleUid = bundle.getLong("uid", AccountManager.getInstance().getUserId2());
            area = bundle.getInt("area");
            partition = bundle.getInt("partition");
            openId = bundle.getString("open_id", "");
        }

        // 英雄皮肤列表
        refreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        // The adapter starts with no hero list, so it reports zero rows until the first setHeroes
        // post runs.
        heroAdapter = new HeroSkinAdapter(getContext());
        refreshListView.setAdapter(heroAdapter);
        // Only the pull from the top is enabled; the pull-up callback below is therefore empty.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull starts the chained hero-then-skin requests; the indicator stops in their
                // callbacks.
                refreshAllSkins();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // no-op
            }
        });
        // The inner ListView is the one that takes the header and reports positions.
        skinListView = refreshListView.getRefreshableView();

        // The header is inflated with no parent and attached later through addHeaderView.
        View header = this.getLayoutInflater().inflate(R.layout.view_skin_fragment_header, null);
        //英雄排序
        sortText = (TextView) header.findViewById(R.id.all_tips);
        sortIcon = (ImageView) header.findViewById(R.id.sort_icon);
        // Resting colour and dark arrow; the dismiss listener restores exactly this pair.
        sortText.setTextColor(ResUtils.sAppTxtColor_6);
        sortIcon.setImageResource(R.drawable.icon_xiaojiantou_dianlianghei);

        RelativeLayout allSkinContainer = (RelativeLayout) header.findViewById(R.id.all_skin_container);
        allSkinContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the header closes the open popup instead of opening another one.
                if (sortPopup != null && sortPopup.isShowing()) {
                    sortPopup.dismiss();
                    return;
                }

                // Highlighted colour and light arrow mark the popup as open.
                sortText.setTextColor(ResUtils.sAppTxtColor_1);
                sortIcon.setImageResource(R.drawable.icon_xiaojiantou_dianliang);
                MtaReporter.trackCustomEvent("moredata_skins_function_click");
                // The popup receives this fragment and the current filter index, so it opens
                // showing the active selection.
                sortPopup = new SkinSortPopup(HeroSkinFragment.this);
                sortPopup.selectIndex(heroTypeFilter);
                sortPopup.show(allSkinContainer);
                // This page-begin event is paired with the page-end event in the dismiss listener,
                // which also runs when doWhenDestroy or onBackPressed dismisses the popup.
                MtaReporter.trackBeginPage("moredata_skins_function");

                sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        sortText.setTextColor(ResUtils.sAppTxtColor_6);
                        sortIcon.setImageResource(R.drawable.icon_xiaojiantou_dianlianghei);
                        // Rotates the arrow back to 0 over 300 ms with the same interpolator used
                        // to open it.
                        sortIcon.animate().rotation(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
                        MtaReporter.trackEndPage("moredata_skins_function");
                    }
                });
                // The arrow rotates about a point 10dp from its left edge at half its height. The
                // dismiss listener turns it back to 0.
                sortIcon.setPivotX(10 * VitualDom.getDensity());
                sortIcon.setPivotY(sortIcon.getHeight() / 2);

                // Turns the arrow to 180 degrees over 300 ms around the pivot set just above.
                sortIcon.animate().rotation(180).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
            }
        });

        // These two views are filled below from config and the role record, and the owned count is
        // updated later by roleInfoObserver.
        ownSkinNumText = (TextView) header.findViewById(R.id.own_skin_num);
        allSkinNumText = (TextView) header.findViewById(R.id.all_skin_num);

        // The header takes list position 0, which is why doWhenVisibleChanged subtracts the header
        // count from visible positions.
        skinListView.addHeaderView(header);

        // Loads the owned-skin record by uid only, before the first network request. refreshFromDb
        // later reloads it and also handles the open_id case.
        try {
            GameRoleSkinInfoModel.GameRoleSkinInfoDao gameRoleSkinInfoDao = DatabaseHelper.getGameRoleSkinInfoDao();
            if (gameRoleSkinInfoDao != null) {
                // queryForFirst gives the first matching row or null; a null record makes
                // collectOwnedSkins return null until a later reload finds one.
                ownedSkinInfo = gameRoleSkinInfoDao.queryBuilder().where()
                        .eq("uid", roleUid).and()
                        .eq("area", area).and()
                        .eq("partition", partition).queryForFirst();
            }
        } catch (Exception ex) {
            // A failed query leaves ownedSkinInfo null and the page continues to build.
            ex.printStackTrace();
        }

        // This fires the network request before the hero config is loaded below. Its callback only
        // ends the refresh indicator.
        loadSkinList();

        // 加载游戏英雄配置
        heroConfList = ConfigUtil.getHeroInfoConfs();
        // The total comes from config and the owned count from the role record, so with 12 owned
        // and 300 in config the header reads 12 next to /300. heroConfList, set just above, is
        // copied by updateHeroList and must be loaded before refreshFromDb merges heroes.
        allSkinNumText.setText("/" + ConfigUtil.getHeroSkinCount());
        // 加载拥有皮肤计数
        GameRoleInfoModel info = GameRoleDataRepository.queryGameRoleInfo(roleUid, area, partition, openId);
        // With no role record the owned count keeps whatever the layout shows.
        if (info != null) {
            ownSkinNumText.setText(String.valueOf(info.skin_count));
        }
    }


    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        // The base implementation runs first, before observers are added and the database is read.
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
        // Observers are registered before the first database read, so updates that arrive during
        // the read are not missed. doWhenDestroy unregisters the same three observers and
        // EventBus.
        heroInfoDao.registerObserver(heroInfoObserver);
        skinInfoDao.registerObserver(skinInfoObserver);
        roleInfoDao.registerObserver(roleInfoObserver);
        // This first read fills the hero list from whatever the database already holds.
        refreshFromDb();
        EventBus.getDefault().register(this);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        // Only the transition to hidden does work; becoming visible only runs the base behaviour.
        if (visible == false) {
            // 统计皮肤曝光次数
            final int skinCount = skinTracker.count();
            // Double-brace initialisation builds a Properties subclass with the single skin_num
            // entry.
            MtaReporter.trackCustomEvent("moredata_skins_nums", new Properties() {{
                put("skin_num", skinCount);
            }});
            // isAdded guards against reading list state after the fragment has left its activity.
            if (skinListView != null && isAdded()) {
                // List positions include the header rows, so these are subtracted. For example,
                // last visible 7 with one header gives hero index 6. An index outside the list
                // yields null.
                int index = skinListView.getLastVisiblePosition() - skinListView.getHeaderViewsCount();
                if (heroAdapter != null) {
                    GameRoleHeroInfoModel info = heroAdapter.getHero(index);
                    if (info != null) {
                        // The hero id of the last visible row, or null when there is none, is
                        // handed to the tracker's removeAfter.
                        skinTracker.removeAfter(info.heroId);
                    } else {
                        skinTracker.removeAfter(null);
                    }
                }
            }
        }
    }

    @Override
    protected boolean onBackPressed() {
        // An open sort popup consumes the back press and closes, instead of leaving the page.
        if (sortPopup != null && sortPopup.isShowing()) {
            // Returning true tells the base class the press was handled.
            sortPopup.dismiss();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void doWhenDestroy() {
        // Each observer is removed from the same DAO it was added to, mirroring
        // aSyncLoadDataAndPostNetReq.
        heroInfoDao.unregisterObserver(heroInfoObserver);
        skinInfoDao.unregisterObserver(skinInfoObserver);
        roleInfoDao.unregisterObserver(roleInfoObserver);
        EventBus.getDefault().unregister(this);
        // Dismissing here also runs the dismiss listener, which ends the popup page tracking.
        if (sortPopup != null) {
            if (sortPopup.isShowing()) {
                sortPopup.dismiss();
            }
            sortPopup = null;
        }
    }

    /**
     * Updates only the owned-count label. It scans the changed rows for the one matching this role
     * and stops at the first match; a null or empty list does nothing, and deletions are ignored.
     */
    private IDBObserver<GameRoleInfoModel> roleInfoObserver = new IDBObserver<GameRoleInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleInfoModel> list) {
            if (list == null || list.size() <= 0)
                return;
            for (int i = 0; i < list.size(); i++) {
                GameRoleInfoModel roleInfo = list.get(i);
                // The same uid-or-open_id choice as in refreshFromDb decides which field
                // identifies the role.
                if (roleUid > 0) {
                    if (roleInfo.uid == roleUid && roleInfo.area == area && roleInfo.partition == partition) {
                        // skin_count is shown as a plain decimal string.
                        ownSkinNumText.setText(String.valueOf(roleInfo.skin_count));
                        break;
                    }
                } else {
                    if (TextUtils.equals(roleInfo.open_id, openId) && roleInfo.area == area && roleInfo.partition == partition) {
                        ownSkinNumText.setText(String.valueOf(roleInfo.skin_count));
                        break;
                    }
                }
            }
        }

        @Override
        public void onDelete() {
        }
    };

    /**
     * 英雄信息数据库变更监听Observer
     */
    private IDBObserver<GameRoleHeroInfoModel> heroInfoObserver = new IDBObserver<GameRoleHeroInfoModel>() {
        // Reacts to hero table changes without requerying; rows are only rebound from current
        // data.
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleHeroInfoModel> list) {
            Logger.i("sam_skin", "###### gameRoleHeroInfoObserver_onCreateOrUpdate");
            // Hero data changes only re-bind visible rows. Cached skin rows are kept.
            if (heroAdapter != null) {
                // forceRefresh posts notifyDataSetChanged to the UI thread, so this may be called
                // from any thread.
                heroAdapter.forceRefresh();
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * 英雄皮肤信息数据库变更监听Observer
     */
    private IDBObserver<GameRoleSkinInfoModel> skinInfoObserver = new IDBObserver<GameRoleSkinInfoModel>() {
        // A skin table change reloads ownedSkinInfo and the hero list, then drops every cached
        // skin row, so rebound rows rebuild their galleries from the new owned list instead of
        // reusing old adapters.
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleSkinInfoModel> list) {
            // refreshFromDb runs on the caller's thread; only the list swap inside setHeroes is
            // posted.
            refreshFromDb();
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    // The cache is cleared on the UI thread, the thread that fills it in getView.
                    heroSkinDataCache.clear();
                }
            });
            if (heroAdapter != null) {
                heroAdapter.forceRefresh();
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * 从数据库刷新展示
     */
    private void refreshFromDb() {
        // Reads the owned-skin record first and then the hero rows, because a missing record stops
        // the update.
        Logger.i("sam_db", "@@@   refreshGameRoleInfoFromDB gameRoleHeroInfoDao ......");
        try {
            GameRoleHeroInfoModel.GameRoleHeroInfoDao gameRoleHeroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
            // Without the hero DAO nothing changes on screen.
            if (gameRoleHeroInfoDao == null) {
                Logger.i("sam_db", "@@@ ERR   refreshGameRoleInfoFromDB gameRoleHeroInfoDao == null");
                return;
            }

            // 加载拥有的皮肤列表
            if (skinInfoDao != null) {
                // Same identity rule as everywhere else: uid when above 0, else open_id.
                if (roleUid > 0) {
                    ownedSkinInfo = skinInfoDao.queryBuilder().where()
                            .eq("uid", roleUid).and()
                            .eq("area", area).and()
                            .eq("partition", partition).queryForFirst();
                } else {
                    ownedSkinInfo = skinInfoDao.queryBuilder().where()
                            .eq("open_id", openId).and()
                            .eq("area", area).and()
                            .eq("partition", partition).queryForFirst();
                }

                // Without an owned-skin record the method returns here, so the hero list keeps
                // whatever it showed before.
                if (ownedSkinInfo == null) {
                    Logger.i("sam_db", "@@@ ERR refreshGameRoleInfoFromDB gameRoleSkinInfoModel == " + ownedSkinInfo);
                    return;
                }
            }

            // orderBy with false sorts fight_score in descending order, so the highest-scoring
            // owned hero comes first.
            List<GameRoleHeroInfoModel> heroInfoList;
            if (roleUid > 0) {
                heroInfoList = gameRoleHeroInfoDao.queryBuilder()
                        .orderBy("fight_score", false)
                        .where()
                        .eq("uid", roleUid).and()
                        .eq("area", area).and()
                        .eq("partition", partition).query();
            } else {
                heroInfoList = gameRoleHeroInfoDao.queryBuilder()
                        .orderBy("fight_score", false)
                        .where()
                        .eq("open_id", openId).and()
                        .eq("area", area).and()
                        .eq("partition", partition).query();
            }

            // This holds only heroes matching a non-zero filter. With filter 0 the full query
            // result is passed on instead.
            List<GameRoleHeroInfoModel> allHeroList = new ArrayList<>();
            // A null query result leaves the adapter untouched.
            if (heroInfoList != null) {
                for (int i = 0; i < heroInfoList.size(); i++) {
                    if (heroTypeFilter != 0) {
                        // getHeroTypeOf returns 0 for heroes missing from config, so with a
                        // non-zero filter those heroes are dropped.
                        if (heroTypeFilter == getHeroTypeOf(heroInfoList.get(i).heroId)) {
                            allHeroList.add(heroInfoList.get(i));
                        }
                    }
                }
                if (heroTypeFilter != 0) {
                    // With filter 3, say, only owned heroes of type 3 reach updateHeroList, which
                    // then adds config-only heroes of type 3.
                    updateHeroList(allHeroList);
                } else {
                    updateHeroList(heroInfoList);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 更新英雄信息列表
     *
     * @param heroList 英雄信息列表
     */
    private void updateHeroList(List<GameRoleHeroInfoModel> heroList) {
        // 合并已拥有英雄, 和未拥有英雄
        List<GameRoleHeroInfoModel> newHeroList = new ArrayList<>();
        // The config list is copied so removing matched heroes below never changes heroConfList
        // itself.
        ArrayList<SmobaConf.SmobaHeroInfoConf> unOwnedHeroList = new ArrayList<>();
        unOwnedHeroList.addAll(heroConfList);
        // 将已拥有英雄加入新列表, 从全量列表中剔除
        for (int i = 0; i < heroList.size(); i++) {
            GameRoleHeroInfoModel heroInfo = heroList.get(i);
            boolean contains = false;
            for (int j = 0; j < unOwnedHeroList.size(); j++) {
                if (heroInfo.heroId == unOwnedHeroList.get(j).getHeroId()) {
                    // Removing the match means each config entry pairs with at most one owned row;
                    // a second row with the same hero id finds nothing and is dropped.
                    unOwnedHeroList.remove(j);
                    contains = true;
                    break;
                }
            }
            if (contains) {
                newHeroList.add(heroInfo);
            }
        }
        // 将未拥有英雄转换model后, 加入未拥有列表
        for (SmobaConf.SmobaHeroInfoConf unOwnedHero : unOwnedHeroList) {
            // Owned heroes arrive already filtered by type, so only the config-only heroes are
            // filtered here; filter 0 lets every hero through.
            if (heroTypeFilter == 0 || heroTypeFilter == unOwnedHero.getHeroType().getNumber()) {
                // Placeholder models carry only the hero id, so getView looks up name and skins
                // from config like any other hero.
                GameRoleHeroInfoModel model = new GameRoleHeroInfoModel();
                model.heroId = unOwnedHero.getHeroId();
                // The -1 stats mark a placeholder model for a hero the role does not own, built
                // only from the config.
                model.skilledValue = -1;
                model.fightScore = -1;
                model.winNum = -1;
                model.failNum = -1;
                model.winPercent = -1;
                model.skilledTitle = "";
                newHeroList.add(model);
            }
        }

        // The merged list replaces the adapter's list on the UI thread, via a diff when a list is
        // already shown.
        heroAdapter.setHeroes(newHeroList);
    }

    /**
     * 收集未拥有的皮肤数据
     *
     * @param heroId         英雄Id
     * @param confItems      英雄皮肤配置列表
     * @param ownedSkinItems 已拥有的皮肤列表, 以便去重, 为null时全部是未拥有皮肤
     * @return 合并后的列表
     */
    private static List<SkinItem> collectUnownedSkins(int heroId, List<SmobaConf.SmobaSkinItem> confItems, List<SkinItem> ownedSkinItems) {
        // Owned items come first in their given order, followed by config skins not already owned,
        // in config order. For config s1, s2, s3 with s2 owned the result is s2 (owned), s1, s3
        // (both locked).
        List<SkinItem> skinItems = new ArrayList<>();

        // 添加已拥有皮肤数据
        if (ownedSkinItems != null) {
            for (SkinItem item : ownedSkinItems) {
                skinItems.add(item);
            }
        }

        // 将配置中缺失的皮肤加入
        for (int i = 0; i < confItems.size(); i++) {
            SmobaConf.SmobaSkinItem confItem = confItems.get(i);
            // The loop ends at the first config entry with an empty name, so no later entry is
            // added.
            if (TextUtils.isEmpty(confItem.getSkinName())) {
                break;
            }
            boolean contain = false;  // 配置存在的皮肤是否在ownedSkinItems中出现
            if (ownedSkinItems != null) {
                for (int j = 0; j < ownedSkinItems.size(); j++) {
                    // A config skin counts as owned when any owned item has the same skin id.
                    if (ownedSkinItems.get(j).skinId == confItem.getSkinId()) {
                        contain = true;
                        break;
                    }
                }
            }
            if (!contain) { // 缺失
                // Owned flag 0 makes bindSkinViewHolder show the lock views for this item.
                skinItems.add(new SkinItem(confItem.getSkinId(), confItem.getSkinName(), 0, heroId));
            }
        }
        return skinItems;
    }

    /**
     * 收集拥有的皮肤数据
     *
     * @param confItems 皮肤配置列表
     * @param heroInfo  皮肤所属英雄信息
     * @return 皮肤列表(JAVA bean)
     */
    private List<SkinItem> collectOwnedSkins(List<SmobaConf.SmobaSkinItem> confItems, GameRoleHeroInfoModel heroInfo) {
        // A null return tells collectUnownedSkins that nothing is owned and makes getView show an
        // owned count of 0.
        if (ownedSkinInfo == null) {
            return null;
        }
        List<SkinItem> skinItems = new ArrayList<>();

        // The owned record supplies the skin ids; config supplies order and names.
        List<Integer> skinIdList = ownedSkinInfo.getGameSkinList();

        for (int i = 0; i < confItems.size(); i++) {
            SmobaConf.SmobaSkinItem skinItem = confItems.get(i);
            // The loop ends at the first config entry whose id is not above 0, so later entries
            // are not checked.
            if (skinItem.getSkinId() <= 0) {
                break;
            }
            if (skinIdList != null) {
                for (int j = 0; j < skinIdList.size(); j++) {
                    // This compares boxed Integers with ==, which matches values only within the
                    // Integer cache range. Larger ids may not match.
                    if (skinIdList.get(j) == skinItem.getSkinId()) {
                        // Owned items follow config order, not the record's order, and are flagged
                        // 1 so they show unlocked.
                        skinItems.add(new SkinItem(skinItem.getSkinId(), skinItem.getSkinName(), 1, heroInfo.heroId));
                        break;
                    }
                }
            }
        }
        return skinItems;
    }

    /**
     * 设置英雄位置筛选条件
     *
     * @param filter 1 = 战士, 2 = 法师, 3 = 坦克, 4 = 刺客, 5 = 射手, 6 = 辅助, 0 = 全部
     */
    public void setHeroTypeFilter(int filter) {
        // Choosing the active filter again does nothing: no relabel and no requery.
        if (heroTypeFilter == filter) {
            return;
        } else {
            heroTypeFilter = filter;
        }

        // Values outside 0 to 6 keep the old label, but the new filter is still stored and applied
        // by the requery below.
        switch (heroTypeFilter) {
            case 0: {
                sortText.setText("筛选");
                break;
            }
            case 1: {
                sortText.setText("战士");
                break;
            }
            case 2:
                sortText.setText("法师");
                break;
            case 3:
                sortText.setText("坦克");
                break;
            case 4:
                sortText.setText("刺客");
                break;
            case 5:
                sortText.setText("射手");
                break;
            case 6:
                sortText.setText("辅助");
                break;
        }
        // The requery applies the filter to both the owned rows and the config placeholders.
        refreshFromDb();
    }

    /**
     * 获取一个英雄的位置
     *
     * @param heroId 英雄ID
     * @return 位置
     */
    public int getHeroTypeOf(int heroId) {
        // Reads the type from config on every call; refreshFromDb calls it once per owned hero.
        SmobaConf.SmobaHeroInfoConf heroInfo = ConfigUtil.getHeroInfoConf(heroId);
        if (heroInfo == null) {
            // 0 doubles as the all-heroes filter value, so an unknown hero never matches a
            // non-zero filter.
            return 0;
        }
        return heroInfo.getHeroType().getNumber();
    }

    /**
     * 拉取皮肤列表
     */
    private void loadSkinList() {
        // Fired once at start; either result only stops the refresh indicator.
        GameRoleDataRepository.requestGameRoleSkinInfo(roleUid, area, partition, openId, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                onSkinListLoaded((GetSkinListRequest.ResponseInfo) response);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The error code and message are not used here.
                refreshListView.onRefreshComplete();
            }

            // Only the refresh indicator is finished here. This callback does not touch the list
            // shown.
            public void onSkinListLoaded(GetSkinListRequest.ResponseInfo response) {
                refreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * 刷新所有皮肤状态, 重新请求服务器
     */
    private void refreshAllSkins() {
        Logger.i("sam_skin", "###### pullAllSkinData .... ");
        // A pull to refresh requests the hero list first, and the skin list only after it
        // succeeds. Either error ends the refresh indicator.
        GameRoleDataRepository.requestGameRoleHeroList(roleUid, area, partition, openId, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                onHeroListLoaded((GetHeroListRequest.ResponseInfo) response);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                refreshListView.onRefreshComplete();
            }

            public void onHeroListLoaded(GetHeroListRequest.ResponseInfo response) {
                // Same role fields as the hero request, read again when this callback runs.
                GameRoleDataRepository.requestGameRoleSkinInfo(roleUid, area, partition, openId, new IResultListener() {
                    @Override
                    public void onSuccess(Object response) {
                        onSkinListLoaded((GetSkinListRequest.ResponseInfo) response);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        refreshListView.onRefreshComplete();
                        // Only this inner error is logged; the outer one just stops the indicator.
                        Logger.i("sam_skin", "###### pullAllSkinData_getGameRoleHeroInfoListFromNet_getGameRoleSkinInfoFromNet  onError errorCode == " + errorCode + " errorMessage == " + errorMessage);
                    }

                    public void onSkinListLoaded(GetSkinListRequest.ResponseInfo response) {
                        // The indicator stops only when this second request finishes.
                        refreshListView.onRefreshComplete();
                    }
                });
            }
        });
    }

    /**
     * 皮肤图片加载
     *
     * @param targetImage 目标图像
     * @param imageUrl    图像url
     * @param defaultRes  默认图
     */
    public static void loadSkinImage(final ImageView targetImage, final String imageUrl, final int defaultRes) {
        // load url to image view
        ImageLoadManager.getInstance().loadImage(targetImage, imageUrl, defaultRes, defaultRes, null);
    }

    /**
     * Account, argument and base-class database hooks stay empty; the arguments are read in
     * syncRenderFirstScreen, and observer setup and teardown happen in aSyncLoadDataAndPostNetReq
     * and doWhenDestroy.
     */
    @Override
    public void onAccountLogin(long uid) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onRoleChanged(long uid) {
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {
    }

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }

    /**
     * Binds one row per hero: name, avatar, owned/total count and a horizontal skin gallery taken
     * from heroSkinDataCache or built and cached on the first bind.
     */
    private class HeroSkinAdapter extends BaseAdapter {

        public Context context;
        /**
         * Replaced only inside Runnables posted to the UI thread, so getCount and getView see one
         * list between notifications.
         */
        public List<GameRoleHeroInfoModel> heroes; // 英雄列表

        public HeroSkinAdapter(Context c) {
            this.context = c;
        }

        /**
         * The first call stores the list directly. Later calls diff the old list against the new
         * one, and the new list is stored only when DiffUtil reports at least one change. With no
         * differences, the old reference stays.
         */
        public void setHeroes(final List<GameRoleHeroInfoModel> newHeroes) {
            if (this.heroes != null) {
                // DiffCallback compares the shown list with the new one; the result is used only
                // to learn whether anything differs.
                final DiffCallback diffCallback = new DiffCallback(this.heroes, newHeroes);
                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
                // Positions and counts from the diff are ignored; any reported change leads to one
                // full swap and notify.
                diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
                    private boolean scheduled = false;

                    @Override
                    public void onInserted(int position, int count) {
                        scheduleRefresh();
                    }

                    @Override
                    public void onRemoved(int position, int count) {
                        scheduleRefresh();
                    }

                    @Override
                    public void onMoved(int fromPosition, int toPosition) {
                        scheduleRefresh();
                    }

                    @Override
                    public void onChanged(int position, int count, Object payload) {
                        scheduleRefresh();
                    }

                    // A single diff can report many ranges. The flag makes sure the list is
                    // swapped and one notify is posted only once. The swap is also skipped once
                    // the fragment is detached.
                    private void scheduleRefresh() {
                        if (!scheduled && isAdded()) {
                            scheduled = true;
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    HeroSkinAdapter.this.heroes = newHeroes;
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            } else {
                // The first list needs no diff and is posted straight away.
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        HeroSkinAdapter.this.heroes = newHeroes;
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getCount() {
            // With no list yet the adapter reports zero rows, so only the header shows.
            return heroes != null ? heroes.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getHero(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; ids are not used for identifying rows.
            return 0;
        }

        public GameRoleHeroInfoModel getHero(int index) {
            // Out-of-range or negative indexes return null, which doWhenVisibleChanged relies on
            // when no hero row is visible.
            if (heroes != null && index >= 0 && index < heroes.size()) {
                return heroes.get(index);
            }
            return null;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            final HeroSkinViewHolder viewHolder;

            GameRoleHeroInfoModel heroInfo = getHero(i);
            // New rows are inflated without a parent and keep their views in a holder stored as
            // the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_skin, null);
                viewHolder = new HeroSkinViewHolder();
                viewHolder.heroAvatar = (ImageView) convertView.findViewById(R.id.user_avatar);
                viewHolder.heroNameText = (AvatarTextView) convertView.findViewById(R.id.user_name_text);
                viewHolder.heroTitleText = (TextView) convertView.findViewById(R.id.game_role_title);
                viewHolder.skinList = (RecyclerView) convertView.findViewById(R.id.id_horizontalScrollView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HeroSkinViewHolder) convertView.getTag();
            }

            // For a null hero the recycled view keeps whatever it showed last.
            if (heroInfo != null) {
                // Every bind is recorded for the exposure count, including rebinds while
                // scrolling.
                skinTracker.addItem(heroInfo.heroId);
                // 英雄名称
                SmobaConf.SmobaHeroInfoConf heroInfoConf;
                // A null config is cached as well, so a hero missing from config is looked up only
                // once.
                if (heroConfCache.containsKey(heroInfo.heroId)) {
                    heroInfoConf = heroConfCache.get(heroInfo.heroId);
                } else {
                    heroInfoConf = ConfigUtil.getHeroInfoConf(heroInfo.heroId);
                    heroConfCache.put(heroInfo.heroId, heroInfoConf);
                }
                // Without config the hero id itself is shown as the name.
                viewHolder.heroNameText.setText(heroInfoConf == null ? String.valueOf(heroInfo.heroId) : heroInfoConf.getHeroName());

                // 英雄头像
                loadSkinImage(viewHolder.heroAvatar, CDNConstant.getSmobaHeroUrl(heroInfo.heroId), defaultAvatarId);

                // 皮肤列表, 使用横向RecyclerView显示
                // 先判断是否存在缓存, 若存在, 则跳过多余的计算
                if (heroSkinDataCache.containsKey(heroInfo.heroId)) {
                    // A cached hero reuses the gallery adapter built the first time it was bound,
                    // so its skin list and counts are not recomputed.
                    HeroSkinData cache = heroSkinDataCache.get(heroInfo.heroId);
                    viewHolder.heroTitleText.setText("(" + String.valueOf(cache.ownedSkins) + "/" + String.valueOf(cache.totalSkins) + ")");
                    viewHolder.skinList.setAdapter(cache.skinAdapter);
                } else {
                    if (heroInfoConf != null) {

                        List<SmobaConf.SmobaSkinItem> smobaSkinItemConfList = heroInfoConf.getSkinItemsList();
                        if (smobaSkinItemConfList != null) {
                            // 先获取拥有的皮肤
                            List<SkinItem> ownedSkins = collectOwnedSkins(smobaSkinItemConfList, heroInfo);
                            // 合并英雄未拥有的皮肤
                            List<SkinItem> unOwnedSkins = collectUnownedSkins(heroInfo.heroId, smobaSkinItemConfList, ownedSkins);

                            // 获取游戏里英雄的皮肤总数
                            int totalSkins = smobaSkinItemConfList.size();
                            // Entries with an id not above 0 are not counted; five entries with
                            // one id of 0 give a total of 4.
                            if (totalSkins > 0) {
                                for (SmobaConf.SmobaSkinItem skinConf : smobaSkinItemConfList) {
                                    if (skinConf.getSkinId() <= 0) {
                                        totalSkins--;
                                    }
                                }
                            }
                            // ownedSkins is null when no owned-skin record was loaded, and the
                            // count then shows as 0.
                            int ownedNum = 0;
                            // Counts only owned items, not the locked ones in the merged list.
                            if (ownedSkins != null) {
                                ownedNum = ownedSkins.size();
                            }
                            // 数量有效时才显示
                            if (ownedNum >= 0 && totalSkins >= 0) {
                                viewHolder.heroTitleText.setText("(" + String.valueOf(ownedNum) + "/" + String.valueOf(totalSkins) + ")");
                            }

                            // A fresh horizontal layout manager is attached each time a hero's
                            // gallery is first built.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                            // Detached children go back to the shared pool.
                            linearLayoutManager.setRecycleChildrenOnDetach(true);
                            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            // Fixed size lets the gallery skip relayout of itself when its items
                            // change.
                            viewHolder.skinList.setHasFixedSize(true);
                            viewHolder.skinList.setLayoutManager(linearLayoutManager);

                            // The gallery is built empty and then filled, because setSkins ignores
                            // a null or empty list.
                            viewHolder.skinGalleryAdapter = new SkinGalleryAdapter(getContext(), null);
                            viewHolder.skinGalleryAdapter.setSkins(unOwnedSkins);
                            viewHolder.skinList.setAdapter(viewHolder.skinGalleryAdapter);

                            // The first gallery's own pool becomes the shared pool, and every
                            // later gallery reuses it so skin item views move between rows.
                            if (sharedViewPool == null) {
                                // getRecycledViewPool gives this gallery's own pool, which then
                                // becomes the one every later gallery shares.
                                sharedViewPool = viewHolder.skinList.getRecycledViewPool();
                            } else {
                                viewHolder.skinList.setRecycledViewPool(sharedViewPool);
                            }

                            // 存入缓存
                            HeroSkinData data = new HeroSkinData();
                            // The cache entry keeps counts, the merged list and the adapter, so
                            // SkinGalleryAdapter.onClick can find the list by hero id.
                            data.totalSkins = totalSkins;
                            data.ownedSkins = ownedNum;
                            data.skins = unOwnedSkins;
                            data.skinAdapter = viewHolder.skinGalleryAdapter;
                            // Any row that later shows this hero reuses this entry until
                            // skinInfoObserver clears the cache.
                            heroSkinDataCache.put(heroInfo.heroId, data);
                        }
                    } else {
                        // A hero without config shows (0/0) and an empty gallery. This branch does
                        // not write a cache entry, so it is rebuilt on every bind.
                        viewHolder.heroTitleText.setText("(0/0)");
                        // An empty list leaves the new adapter with no items, since setSkins
                        // ignores empty input.
                        List<SkinItem> skinItems = new ArrayList<>();
                        viewHolder.skinGalleryAdapter = new SkinGalleryAdapter(getContext(), null);
                        viewHolder.skinList.setAdapter(viewHolder.skinGalleryAdapter);
                        viewHolder.skinGalleryAdapter.setSkins(skinItems);
                    }
                }
            }
            return convertView;
        }

        /**
         * 强制刷新
         */
        public void forceRefresh() {
            // Posting makes the notify happen on the UI thread even when a database observer calls
            // this from another thread.
            Logger.i("sam_skin", "## SkinAdapter_ForceUpdate");
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Holds the row's views and its current gallery adapter; the adapter field is set only
         * when a gallery is built.
         */
        public class HeroSkinViewHolder {
            public ImageView heroAvatar;
            public AvatarTextView heroNameText;
            public TextView heroTitleText;
            public RecyclerView skinList;
            public SkinGalleryAdapter skinGalleryAdapter;
        }
    }

    /**
     * Declares no methods; the gallery's listener field has this type.
     */
    public interface SkinSelectListener {

    }

    /**
     * 皮肤门廊适配器
     */
    public class SkinGalleryAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        /**
         * Starts as an empty list so getItemCount works before any setSkins call.
         */
        private List<SkinItem> skins = new ArrayList<>();
        private LayoutInflater inflater;
        public SkinSelectListener listener = null;


        /**
         * Copies the given items into the adapter's own list; null or empty input leaves it empty.
         */
        public SkinGalleryAdapter(Context context, List<SkinItem> set) {
            inflater = LayoutInflater.from(context);
            skins.clear();
            if (set != null && set.size() > 0) {
                skins.addAll(set);
            }
        }

        /**
         * A null or empty list is ignored, leaving the old items in place. Otherwise the passed
         * list itself becomes the backing list, so it is the same object stored in
         * HeroSkinData.skins.
         */
        public void setSkins(List<SkinItem> skins) {
            if (skins != null && skins.size() > 0) {
                this.skins.clear();
                // The old list is emptied before the new list becomes the backing list.
                this.skins = skins;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onClick(final View v) {
            //所点击图片的位置
            final int index = (int) v.getTag();
            // Both tags are set in bindSkinViewHolder: the item position and the owning hero id.
            int heroId = (int) v.getTag(R.id.skin_hero_id_tag);

            // Only galleries built from config create a cache entry, and the other galleries hold
            // no items, so a clicked item always has an entry for its hero.
            final List<SkinItem> data = heroSkinDataCache.get(heroId).skins;
            List<ImageDataBean> mDatas = new ArrayList<>();

            // Every skin of the hero goes to the viewer so it can be paged through. Only the
            // clicked one is reported.
            for (int i = 0; i < data.size(); i++) {
                // Only the clicked position sends the click event with its skin id.
                if (i == index) {
                    final int position = i;
                    MtaReporter.trackCustomEvent("moredata_skins_item_click", new Properties() {{
                        put("skinid", data.get(position).skinId);
                    }});
                }
                ImageDataBean bean = new ImageDataBean();
                // false gives the preview-size URL and true the full-size one for the same skin
                // id.
                bean.setPreviewUrl(CDNConstant.getSmobaSkinUrl(data.get(i).skinId, false));
                bean.setUrl(CDNConstant.getSmobaSkinUrl(data.get(i).skinId, true));
                mDatas.add(bean);
            }

            // The viewer opens at the clicked index over the hero's full skin list, with the
            // clicked view passed along.
            ExtImageViewerActivity.launch(getContext(), ExtImageViewerActivity.class,
                    index, R.drawable.morentouxiang, (ArrayList<ImageDataBean>) mDatas, v, "moredata_skins_detail");
        }

        @Override
        public int getItemCount() {
            return skins.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSkinViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSkinViewHolder((SkinGalleryViewHolder) holder, position);
        }

        /**
         * 创建皮肤列表项视图
         *
         * @param parent   父节点
         * @param viewType 视图类型
         * @return 皮肤列表项视图控制器
         */
        public SkinGalleryViewHolder createSkinViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout parameters but not attached; RecyclerView
            // attaches it.
            View view = inflater.inflate(R.layout.activity_index_gallery_item,
                    parent, false);
            // One adapter instance handles clicks for all its item views, telling them apart by
            // their tags.
            view.setOnClickListener(this);
            SkinGalleryViewHolder viewHolder = new SkinGalleryViewHolder(view);
            viewHolder.skinImage = (NetworkImageView) view.findViewById(R.id.id_index_gallery_item_image);
            viewHolder.skinName = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
            viewHolder.lockContainer = (RelativeLayout) view.findViewById(R.id.id_lock_container);
            viewHolder.lockCover = view.findViewById(R.id.lock_cover);
            return viewHolder;
        }

        /**
         * 数据绑定
         *
         * @param holder   视图控制器
         * @param position 数据位置
         */
        public void bindSkinViewHolder(SkinGalleryViewHolder holder, int position) {
            // Position indexes the current backing list, which setSkins may have replaced.
            SkinItem skinItem = skins.get(position);
            // The drawable is cleared first so a recycled item does not show the previous skin
            // while the new one loads.
            holder.skinImage.setImageDrawable(null);
            // The skin preview URL is passed through getImageUrlForAvatar before loading, with the
            // default skin image as fallback.
            ImageLoadManager.getInstance().loadImage(holder.skinImage,
                    ImageCommonUtil.getImageUrlForAvatar(CDNConstant.getSmobaSkinUrl(skins.get(position).skinId, false)), defaultSkinId, defaultSkinId, null);
            holder.skinName.setText(skins.get(position).skinName);

            // Owned flag 0 shows the lock overlay; any other value hides it and clears a colour
            // filter left from an earlier bind.
            if (skins.get(position).owned == 0) { // 未拥有
                holder.lockContainer.setVisibility(View.VISIBLE);
                holder.lockCover.setVisibility(View.VISIBLE);
            } else {
                holder.lockCover.setVisibility(View.GONE);
                holder.skinImage.setColorFilter(null);
                holder.lockContainer.setVisibility(View.GONE);
            }
            holder.skinName.setText(skins.get(position).skinName);
            // These tags are read back in onClick.
            holder.itemView.setTag(position);
            // The hero id tag lets onClick find the cached skin list, since the gallery adapter is
            // shared through the cache.
            holder.itemView.setTag(R.id.skin_hero_id_tag, skinItem.heroId);
        }

        /**
         * 皮肤列表项视图控制器
         *
         */
        public class SkinGalleryViewHolder extends RecyclerView.ViewHolder {
            /**
             * Views bound by bindSkinViewHolder; the lock container and cover are shown together
             * for unowned skins.
             */
            NetworkImageView skinImage;
            RelativeLayout lockContainer;
            View lockCover;
            TextView skinName;

            public SkinGalleryViewHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Cache entry built the first time a hero row is bound and kept until skinInfoObserver clears
     * the whole cache; skins is the list the gallery adapter shows.
     */
    public static class HeroSkinData {
        public int totalSkins;     // 皮肤总数
        public int ownedSkins;     // 拥有的皮肤数量
        public List<SkinItem> skins;    // 皮肤列表
        public SkinGalleryAdapter skinAdapter;  // 皮肤门廊Adapter
    }
}
