/*
 * Shows, per hero, which skins one game role owns and which it lacks, each as a row with a
 * horizontal gallery of skin thumbnails. The role is identified by uid, area, partition and open
 * id from the fragment arguments. refreshSkinData reads the role's skin record and hero records
 * from local database tables and passes the hero list through the type filter. updateHeroAdapter
 * then merges that list with the configured hero list before handing it to SkinAdapter. Database
 * observers, registered after the enter animation, update the list and counts when records change.
 * Per-hero counts and gallery adapters are cached in skinCacheByHero until the skin record
 * instance is replaced.
 */
package com.tencent.solromex.social.module.self.heroskincombatgains.hero;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import com.android.volley.toolbox.NetworkImageView;
import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.solromex.R;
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
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.image.ExtImageViewerActivity;
import com.tencent.solromex.social.module.news.base.MultiItemDiffCallback;
import com.tencent.solromex.social.module.personal.SkinItem;
import com.tencent.solromex.social.module.shop.a.RecentItemTracker;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import solromex.SmobaConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class SkinFragment extends TitleBarFragment {

    /**
     * Placeholder and error image ids: the avatar id is used for hero avatars and the skin id for
     * skin thumbnails.
     */
    public static int defaultAvatarId = UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID;
    public static int defaultSkinId = UserInfoViewWrapper.DEFAULT_MOBA_SKIN_ID;

    /**
     * Observed so the owned-skin count in the header follows changes to the role record.
     */
    private GameRoleInfoModel.GameRoleInfoDao roleInfoDao;

    /**
     * Role identity. When roleUid is greater than 0, the observers and refreshSkinData match
     * records by uid, area and partition. Otherwise they match by open id, area and partition.
     */
    private long roleUid;
    private int roleArea;
    private int rolePartition;
    private String roleOpenId;

    private SkinAdapter heroAdapter;
    private ListView contentListView;
    private TextView sortLabel;
    private ImageView sortIcon;
    private SkinFilterPopupWindow filterPopup;
    private TextView ownSkinNumText;
    private TextView allSkinNumText;
    private PullToRefreshListView pullListView;

    private GameRoleHeroInfoModel.GameRoleHeroInfoDao heroInfoDao;
    private GameRoleSkinInfoModel.GameRoleSkinInfoDao skinInfoDao;
    /**
     * The role's skin record last read from the database. Its game skin id list decides which
     * skins getOwnedSkins reports as owned. While it is null, getOwnedSkins returns null and every
     * skin shows as locked.
     */
    private GameRoleSkinInfoModel roleSkinInfo = null;
    /**
     * The skin record instance that skinCacheByHero was built from. getView compares it to
     * roleSkinInfo by reference, so any reload that yields a new object clears the cache.
     */
    private GameRoleSkinInfoModel cachedSkinInfo = null;

    /**
     * 0 shows every hero. Any other value keeps only heroes whose configured hero type number
     * equals it.
     */
    public int heroTypeFilter = 0;

    /**
     * Per-hero counts, skin list and gallery adapter, keyed by heroId. GalleryAdapter.onClick
     * reads the skin list from here, so an entry must exist for any hero whose gallery can be
     * tapped.
     */
    public HashMap<Integer, SkinCache> skinCacheByHero = new HashMap<Integer, SkinCache>();
    /**
     * Hero config lookups by heroId. Null results are stored too, so a hero without a config is
     * not looked up again.
     */
    public HashMap<Integer, SmobaConf.SmobaHeroInfoConf> heroConfCache = new HashMap<Integer, SmobaConf.SmobaHeroInfoConf>();
    /**
     * The full configured hero list. updateHeroAdapter copies it on every call, so it must be set
     * before the first refreshSkinData reaches that method.
     */
    public ArrayList<SmobaConf.SmobaHeroInfoConf> allHeroConfs = null;
    /**
     * A view pool shared by all skin galleries. The first gallery built supplies its own pool, and
     * later galleries are given that same pool.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = null;

    /**
     * Collects the heroIds of rows as they are bound. Its count is reported when the fragment is
     * hidden.
     */
    private RecentItemTracker skinStats = new RecentItemTracker();

    /**
     * Result of one hero's skin computation in getView, reused on later binds of the same hero.
     */
    public static class SkinCache {
        public int totalSkinNum;
        public int ownSkinNum;
        public List<SkinItem> skinItems;
        public GalleryAdapter galleryAdapter;
    }

    /**
     * The three DAOs are fetched once here. Observers are later registered on them and
     * unregistered from them.
     */
    public SkinFragment() {
        heroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
        skinInfoDao = DatabaseHelper.getGameRoleSkinInfoDao();
        roleInfoDao = DatabaseHelper.getGameRoleInfoDao();
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from the container are applied to the
        // root.
        View rootView = inflater.inflate(R.layout.fragment_followlist, null, false);
        return rootView;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("皮肤");
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        // Without arguments, the role fields keep their defaults: uid 0, area 0, partition 0 and a
        // null open id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing uid falls back to the logged-in account's uid.
            roleUid = bundle.getLong("uid", AccountManager.getInstance().getUid());
            roleArea = bundle.getInt("area");
            rolePartition = bundle.getInt("partition");
            roleOpenId = bundle.getString("open_id", "");
        }

        pullListView = (PullToRefreshListView) findViewById(R.id.listview);
        heroAdapter = new SkinAdapter(getContext());
        pullListView.setAdapter(heroAdapter);
        // Only pull-down refresh is enabled, so the pull-up callback below is never needed and is
        // left empty.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down starts the chained hero-list and skin requests. The indicator is
                // closed when they finish or fail.
                pullAllSkinData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        contentListView = pullListView.getRefreshableView();

        View headerView = getLayoutInflater().inflate(R.layout.view_skin_fragment_header, null);
        sortLabel = (TextView)headerView.findViewById(R.id.all_tips);
        sortIcon = (ImageView) headerView.findViewById(R.id.sort_icon);
        // The drawable is mutated first, so the color filter changes only this copy and not other
        // users of the same drawable resource.
        Drawable sortDrawable = ResUtils.getDrawable(R.drawable.icon_xialajiantou).mutate();
        sortDrawable.setColorFilter(ResUtils.getColor(R.color.color_1), PorterDuff.Mode.MULTIPLY);
        sortIcon.setImageDrawable(sortDrawable);
        final RelativeLayout allSkinContainer = (RelativeLayout) headerView.findViewById(R.id.all_skin_container);
        allSkinContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same header tap toggles the popup. A new popup is created on each opening.
                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                } else {
                    MtaReporter.trackCustomEvent("moredata_skins_function_click");
                    filterPopup = new SkinFilterPopupWindow(SkinFragment.this);
                    filterPopup.showBelow(allSkinContainer);

                    // The page timer started here is ended in the dismiss listener, so each
                    // opening is timed from show to dismiss.
                    MtaReporter.trackBeginPage("moredata_skins_function");
                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            sortIcon.animate()
                                    .rotation(0f)
                                    .setDuration(300)
                                    .setInterpolator(new DecelerateInterpolator())
                                    .start();
                            MtaReporter.trackEndPage("moredata_skins_function");
                        }
                    });
                    // The arrow turns about a point 10 dp from its left edge at half its height.
                    // It rotates to 180 degrees while the popup is open and back to 0 on dismiss,
                    // both over 300 ms.
                    sortIcon.setPivotX(10 * VitualDom.getDensity());
                    sortIcon.setPivotY(sortIcon.getHeight() / 2);
                    sortIcon.animate()
                            .rotation(180f)
                            .setDuration(300)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                }
            }
        });
        ownSkinNumText = (TextView)headerView.findViewById(R.id.own_skin_num);
        allSkinNumText = (TextView)headerView.findViewById(R.id.all_skin_num);
        // The header takes list position 0, so list positions are one ahead of adapter indexes.
        contentListView.addHeaderView(headerView);

        // Loads the skin record once by uid, area and partition, so the first bind can mark owned
        // skins. Any exception is printed and leaves roleSkinInfo null.
        try {
            GameRoleSkinInfoModel.GameRoleSkinInfoDao gameRoleSkinInfoDao = DatabaseHelper.getGameRoleSkinInfoDao();
            if (gameRoleSkinInfoDao != null) {
                roleSkinInfo = gameRoleSkinInfoDao.queryBuilder()
                        .where().eq("uid", roleUid).and().eq("area", roleArea).and().eq("partition", rolePartition)
                        .queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Requests the role's skin data from the network at start. Its callbacks only close the
        // refresh indicator.
        pullSkinList();

        allHeroConfs = GameConfManager.getAllHeroConfs();
        // The total is shown as "/N" next to the owned count. For example, 12 owned of 300
        // configured reads as "12" and "/300".
        allSkinNumText.setText("/" + GameConfManager.getAllSkinCount());

        // Sets the initial owned count from the stored role record. Later changes arrive through
        // roleInfoObserver.
        GameRoleInfoModel roleInfo = GameRoleDataRepository.queryGameRoleInfo(roleUid, roleArea, rolePartition, roleOpenId);
        if (roleInfo != null) {
            ownSkinNumText.setText(String.valueOf(roleInfo.skin_count));
        }
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in destroyOnDetach. The first list is built right after
        // registration.
        heroInfoDao.registerObserver(heroInfoObserver);
        skinInfoDao.registerObserver(skinInfoObserver);
        roleInfoDao.registerObserver(roleInfoObserver);
        refreshSkinData();
    }

    @Override
    protected void doOnVisiableChanged(boolean isVisible){
        if(!isVisible){
            // The count is copied into a final local, so the anonymous Properties initializer can
            // put it as skin_num.
            final int skinNum = skinStats.count();
            MtaReporter.trackCustomEvent("moredata_skins_nums", new Properties(){
                {
                    put("skin_num", skinNum);
                }
            });

            if(contentListView != null && isAdded()) {
                // Subtracting the header count maps the last visible list row to an adapter index.
                // For example, list position 5 with one header gives hero index 4. If only the
                // header is visible, the index is -1, getHeroAt returns null and null is passed to
                // removeAfter.
                int position = contentListView.getLastVisiblePosition() - contentListView.getHeaderViewsCount();
                if(heroAdapter != null) {
                    GameRoleHeroInfoModel model = heroAdapter.getHeroAt(position);
                    skinStats.removeAfter(model != null ? model.heroId : null);
                }
            }
        }
    }

    @Override
    protected boolean onBackPressed(){
        // Back is consumed while the filter popup is showing and only dismisses it. Otherwise the
        // base class decides.
        boolean eventTrap = false;
        if(filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
            eventTrap = true;
        } else {
            eventTrap = super.onBackPressed();
        }
        return eventTrap;
    }

    @Override
    protected void destroyOnDetach() {
        heroInfoDao.unregisterObserver(heroInfoObserver);
        skinInfoDao.unregisterObserver(skinInfoObserver);
        roleInfoDao.unregisterObserver(roleInfoObserver);
        EventBus.getDefault().unregister(this);
        // Dismisses a popup still on screen and drops the reference, so no popup outlives the
        // fragment.
        if (filterPopup != null) {
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
            }
            filterPopup = null;
        }
    }

    /**
     * Updates the header's owned-skin count from the first changed role record that matches this
     * role. It matches by uid when roleUid is greater than 0 and by open id otherwise, and records
     * after the first match are ignored.
     */
    private IDBObserver<GameRoleInfoModel> roleInfoObserver = new IDBObserver<GameRoleInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleInfoModel> s) {
            if (s != null && s.size() > 0) {
                for (int i = 0; i < s.size(); i++) {
                    final GameRoleInfoModel item = s.get(i);
                    boolean match = false;
                    if (roleUid > 0) {
                        if (item.uid == roleUid && item.area == roleArea && item.partition == rolePartition) {
                            match = true;
                        }
                    } else {
                        if (TextUtils.equals(item.open_id, roleOpenId) && item.area == roleArea && item.partition == rolePartition) {
                            match = true;
                        }
                    }

                    if (match) {
                        ownSkinNumText.setText(String.valueOf(item.skin_count));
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
     * Only re-posts a redraw of the current list. It does not re-query heroes, so changed fight
     * scores or new heroes appear only after the next refreshSkinData.
     */
    private IDBObserver<GameRoleHeroInfoModel> heroInfoObserver = new IDBObserver<GameRoleHeroInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleHeroInfoModel> s) {
            Logger.i("mira_skin", "###### gameRoleHeroInfoObserver_onCreateOrUpdate");
            if (heroAdapter != null) {
                heroAdapter.refresh();
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Any change to skin records triggers a full reload of the skin record and hero list.
     */
    private IDBObserver<GameRoleSkinInfoModel> skinInfoObserver = new IDBObserver<GameRoleSkinInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleSkinInfoModel> s) {
            refreshSkinData();
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Rebuilds the hero list from the database. It first reloads roleSkinInfo, then reads this
     * role's heroes ordered by fight_score, filters them by heroTypeFilter and passes them to
     * updateHeroAdapter. It returns without touching the adapter when the hero DAO is missing or
     * the role has no skin record. Exceptions are printed and leave the current list in place.
     */
    private void refreshSkinData() {

        Logger.i("mira_lin", "@@@   refreshGameRoleInfoFromDB gameRoleHeroInfoDao ......");
        try {
            GameRoleHeroInfoModel.GameRoleHeroInfoDao gameRoleHeroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
            if (gameRoleHeroInfoDao == null) {
                Logger.i("mira_lin", "@@@ ERR   refreshGameRoleInfoFromDB gameRoleHeroInfoDao == null");
                return;
            } else {
                // With no skin DAO, the previous roleSkinInfo is kept and the hero list is still
                // rebuilt.
                if(skinInfoDao != null) {
                    if (roleUid > 0) {
                        roleSkinInfo = skinInfoDao.queryBuilder()
                                .where().eq("uid", roleUid).and().eq("area", roleArea).and().eq("partition", rolePartition)
                                .queryForFirst();
                    } else {
                        roleSkinInfo = skinInfoDao.queryBuilder()
                                .where().eq("open_id", roleOpenId).and().eq("area", roleArea).and().eq("partition", rolePartition)
                                .queryForFirst();
                    }
                    // Without a skin record, the hero list is not rebuilt, so the adapter keeps
                    // whatever it showed before.
                    if (roleSkinInfo == null) {
                        Logger.i("mira_lin", "@@@ ERR refreshGameRoleInfoFromDB gameRoleSkinInfoModel == " + roleSkinInfo);
                        return;
                    }
                }

                List<GameRoleHeroInfoModel> heroInfos;
                if (roleUid > 0) {
                    // ascending is false, so the hero with the highest fight score comes first.
                    // That order is kept through updateHeroAdapter.
                    heroInfos = gameRoleHeroInfoDao.queryBuilder().orderBy("fight_score", false)
                            .where()
                            .eq("uid", roleUid).and().eq("area", roleArea).and().eq("partition", rolePartition)
                            .query();
                } else {
                    heroInfos = gameRoleHeroInfoDao.queryBuilder().orderBy("fight_score", false)
                            .where()
                            .eq("open_id", roleOpenId).and().eq("area", roleArea).and().eq("partition", rolePartition)
                            .query();
                }

                // With a non-zero filter, only heroes whose configured type equals it are kept. A
                // hero without a config has type 0 and never passes. If the query returns null,
                // nothing is updated.
                List<GameRoleHeroInfoModel> heroList = new ArrayList<>();
                if (heroInfos != null) {
                    for (int i = 0; i < heroInfos.size(); i++) {
                        if (heroTypeFilter != 0 && heroTypeFilter == getHeroTypeById(heroInfos.get(i).heroId)) {
                            heroList.add(heroInfos.get(i));
                        }
                    }
                    if (heroTypeFilter != 0) {
                        updateHeroAdapter(heroList);
                    } else {
                        updateHeroAdapter(heroInfos);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Configured heroes the role has come first; the remaining configured heroes are appended as placeholders.
    private void updateHeroAdapter(List<GameRoleHeroInfoModel> heroInfos) {
        // Each config entry is removed from the copy when it is first matched. So a hero that is
        // not in the config is dropped, and a second record with the same heroId finds no entry
        // and is dropped too. For example, records for heroes 5, 9 and 5 with config 5 and 7 keep
        // only the first 5, then append 7 as a placeholder.
        List<GameRoleHeroInfoModel> heroList = new ArrayList<>();
        ArrayList<SmobaConf.SmobaHeroInfoConf> showAllHero = new ArrayList<>();
        showAllHero.addAll(allHeroConfs);
        for (int i = 0; i < heroInfos.size(); i++) {
            GameRoleHeroInfoModel gameRoleHeroInfo = heroInfos.get(i);
            boolean contained = false;
            for (int j = 0; j < showAllHero.size(); j++) {
                if (gameRoleHeroInfo.heroId == showAllHero.get(j).getHeroId()) {
                    contained = true;
                    showAllHero.remove(j);
                    break;
                }
            }
            if (contained) {
                heroList.add(gameRoleHeroInfo);
            }
        }

        // Placeholders go through the same type filter. Their -1 statistics and empty title mark a
        // hero the role has no record for.
        for (SmobaConf.SmobaHeroInfoConf s : showAllHero) {
            if (heroTypeFilter == 0 || heroTypeFilter == s.getHeroType().getNumber()) {
                GameRoleHeroInfoModel model = new GameRoleHeroInfoModel();
                model.heroId = s.getHeroId();
                model.skilledValue = -1;
                model.fightScore = -1;
                model.winNum = -1;
                model.failNum = -1;
                model.winPercent = -1f;
                model.skilledTitle = "";
                heroList.add(model);
            }
        }
        // Both calls post to the UI thread. The second only forces one more redraw after the list
        // swap.
        heroAdapter.setHeroes(heroList);
        heroAdapter.refresh();
    }

    @Override
    public void onAccountLogin(long oldUid) {
    }

    @Override
    public void onLogout() {
    }

    /**
     * The same image id is passed for both the loading placeholder and the error image.
     */
    public static void loadHeroImage(ImageView imageView, String url, int defaultImageId) {
        ImageLoadManager.getInstance().loadImage(imageView, url, defaultImageId, defaultImageId, null);
    }

    /**
     * Returns the owned skins first, in their given order, followed by configured skins not among
     * them, marked with owned 0. The config scan stops at the first entry with an empty name. For
     * example, config A, B, C with B owned gives B, A, C.
     */
    private static List<SkinItem> buildSkinItems(int heroId, List<SmobaConf.SmobaSkinItem> confs, List<SkinItem> userSkins) {
        List<SkinItem> skins = new ArrayList<>();
        if (userSkins != null) {
            for (SkinItem u : userSkins) {
                skins.add(u);
            }
        }

        for (int i = 0; i < confs.size(); i++) {
            SmobaConf.SmobaSkinItem skinItem = confs.get(i);
            if (TextUtils.isEmpty(skinItem.getSkinName())) {
                break;
            }

            boolean existed = false;
            if (userSkins != null) {
                for (int j = 0; j < userSkins.size(); j++) {
                    if (userSkins.get(j).skinId == skinItem.getSkinId()) {
                        existed = true;
                        break;
                    }
                }
            }
            if (!existed) {
                skins.add(new SkinItem(skinItem.getSkinId(), skinItem.getSkinName(), 0, heroId));
            }
        }
        return skins;
    }

    /**
     * Returns null when there is no skin record. Otherwise it returns the configured skins whose
     * ids appear in the record's skin list, in config order, marked with owned 1. The scan stops
     * at the first config entry with an id of 0 or less, so entries after it are never reported as
     * owned.
     */
    private List<SkinItem> getOwnedSkins(List<SmobaConf.SmobaSkinItem> confs, GameRoleHeroInfoModel model) {
        if (roleSkinInfo != null) {
            List<SkinItem> skins = new ArrayList<>();
            List<Integer> gameSkins = roleSkinInfo.getGameSkinList();
            for (int i = 0; i < confs.size(); i++) {
                SmobaConf.SmobaSkinItem skinItem = confs.get(i);
                if (skinItem.getSkinId() <= 0) {
                    break;
                }

                if (gameSkins != null) {
                    for (int j = 0; j < gameSkins.size(); j++) {
                        if (gameSkins.get(j) == skinItem.getSkinId()) {
                            skins.add(new SkinItem(skinItem.getSkinId(), skinItem.getSkinName(), 1, model.heroId));
                            break;
                        }
                    }
                }
            }
            return skins;
        }
        return null;
    }

    /**
     * List adapter with one row per hero. heroes stays null, and the list shows no rows, until the
     * first posted swap from setHeroes runs.
     */
    private class SkinAdapter extends BaseAdapter {

        public Context context;
        public List<GameRoleHeroInfoModel> heroes;
        public SkinAdapter(Context _context) {
            context = _context;
        }

        /**
         * The diff is only used to learn whether anything changed. The first callback posts a single
         * swap to the new list with notifyDataSetChanged; later callbacks are ignored. If the
         * diff reports no change, the old list instance is kept. Nothing is swapped once the
         * fragment is no longer added.
         */
        public void setHeroes(final List<GameRoleHeroInfoModel> _heroes) {
            if (heroes != null) {
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MultiItemDiffCallback(heroes, _heroes));
                diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
                    boolean notified = false;
                    @Override
                    public void onInserted(int position, int count) {
                        dispatchRefresh();
                    }

                    @Override
                    public void onRemoved(int position, int count) {
                        dispatchRefresh();
                    }

                    @Override
                    public void onMoved(int fromPosition, int toPosition) {
                        dispatchRefresh();
                    }

                    @Override
                    public void onChanged(int position, int count, Object payload) {
                        dispatchRefresh();
                    }

                    private void dispatchRefresh() {
                        if (!notified && isAdded()) {
                            notified = true;
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    heroes = _heroes;
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            } else {
                // On the first call there is nothing to diff against, so the list is swapped on
                // the UI thread without checking isAdded.
                ThreadPool.postUI(new Runnable() {
                    @Override
                        public void run() {
                            heroes = _heroes;
                            notifyDataSetChanged();
                        }
                    });
            }
        }

        /**
         * Returns null for a null list or an index outside it, including the -1 that the header
         * row can produce.
         */
        public GameRoleHeroInfoModel getHeroAt(int pos) {
            if (heroes != null && pos >= 0 && pos < heroes.size()) {
                return heroes.get(pos);
            }
            return null;
        }

        @Override
        public Object getItem(int position) {
            return getHeroAt(position);
        }

        @Override
        public int getCount() {
            return heroes != null ? heroes.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RowHolder rowHolder;
            final GameRoleHeroInfoModel model = getHeroAt(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin, null);
                rowHolder = new RowHolder();
                rowHolder.avatarImage = (ImageView) convertView.findViewById(R.id.user_avatar);
                rowHolder.userNameText = (AvatarTextView) convertView.findViewById(R.id.user_name_text);
                rowHolder.titleText = (TextView) convertView.findViewById(R.id.game_role_title);
                rowHolder.skinList = (RecyclerView)convertView.findViewById(R.id.id_horizontalScrollView);
                convertView.setTag(rowHolder);
            } else {
                rowHolder = (RowHolder) convertView.getTag();
            }

            if (model != null) {
                // Every bind adds the heroId, so scrolling back over a row adds its hero again.
                skinStats.addItem(model.heroId);

                SmobaConf.SmobaHeroInfoConf heroConf = null;
                // containsKey is used instead of a null check, so a cached null config is reused
                // rather than looked up again.
                if (heroConfCache.containsKey(model.heroId)) {
                    heroConf = heroConfCache.get(model.heroId);
                } else {
                    heroConf = GameConfManager.getHeroConf(model.heroId);
                    heroConfCache.put(model.heroId, heroConf);
                }
                rowHolder.userNameText.setText(heroConf == null ? String.valueOf(model.heroId) : heroConf.getHeroName());

                SkinFragment.loadHeroImage(rowHolder.avatarImage, CDNConstant.getSmobaHeroUrl(model.heroId), defaultAvatarId);

                // Counts and the gallery adapter are computed once per heroId and reused for later
                // binds of that hero until the role's skin record is reloaded. This reuse is why
                // onClick can find a hero's items in skinCacheByHero.
                if (cachedSkinInfo != roleSkinInfo) {
                    // Clearing here means every hero is rebuilt on its next bind, using the newly
                    // loaded owned-skin list.
                    skinCacheByHero.clear();
                    cachedSkinInfo = roleSkinInfo;
                }
                if (skinCacheByHero.containsKey(model.heroId)) {
                    SkinCache skinCache = skinCacheByHero.get(model.heroId);
                    rowHolder.titleText.setText("(" + String.valueOf(skinCache.ownSkinNum) + "/" + String.valueOf(skinCache.totalSkinNum) + ")");
                    // The cached path reuses the hero's existing gallery adapter and its scroll
                    // state. It does not set a layout manager and relies on the recycled row's
                    // RecyclerView already having one.
                    rowHolder.skinList.setAdapter(skinCache.galleryAdapter);
                } else {
                    if (heroConf != null) {
                        List<SmobaConf.SmobaSkinItem> confs = heroConf.getSkinItemsList();
                        if (confs != null) {
                            List<SkinItem> ownedSkins = getOwnedSkins(confs, model);
                            List<SkinItem> skins = buildSkinItems(model.heroId, confs, ownedSkins);
                            // Config entries with an id of 0 or less are not counted. For example,
                            // 5 entries with one id of 0 give a total of 4.
                            int totalSkinNum = confs.size();
                            if (totalSkinNum > 0) {
                                for (SmobaConf.SmobaSkinItem item : confs) {
                                    if (item.getSkinId() <= 0)
                                        totalSkinNum--;
                                }
                            }
                            int ownedSkinNum = ownedSkins != null ? ownedSkins.size() : 0;
                            if (ownedSkinNum >= 0 && totalSkinNum >= 0)
                                rowHolder.titleText.setText("(" + String.valueOf(ownedSkinNum) + "/" + String.valueOf(totalSkinNum) + ")");

                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                            // Detaching the gallery from the window returns its child views to the
                            // pool, where other rows sharing the pool can reuse them.
                            layoutManager.setRecycleChildrenOnDetach(true);
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rowHolder.skinList.setHasFixedSize(true);
                            rowHolder.skinList.setLayoutManager(layoutManager);

                            rowHolder.galleryAdapter = new GalleryAdapter(getContext(), null);
                            rowHolder.galleryAdapter.setSkins(skins);
                            rowHolder.skinList.setAdapter(rowHolder.galleryAdapter);

                            if (recycledViewPool == null) {
                                recycledViewPool = rowHolder.skinList.getRecycledViewPool();
                            } else {
                                rowHolder.skinList.setRecycledViewPool(recycledViewPool);
                            }

                            // Stores the same list and adapter that were just bound, so later
                            // binds and onClick see identical data.
                            SkinCache skinCache = new SkinCache();
                            skinCache.totalSkinNum = totalSkinNum;
                            skinCache.ownSkinNum = ownedSkinNum;
                            skinCache.skinItems = skins;
                            skinCache.galleryAdapter = rowHolder.galleryAdapter;

                            skinCacheByHero.put(model.heroId, skinCache);
                        }
                    } else {
                        // A hero without a config gets an empty gallery and "(0/0)". Nothing is
                        // cached, so this path runs again on every bind.
                        rowHolder.titleText.setText("(0/0)");
                        List<SkinItem> skins = new ArrayList<>();
                        rowHolder.galleryAdapter = new GalleryAdapter(getContext(), null);
                        rowHolder.skinList.setAdapter(rowHolder.galleryAdapter);
                        rowHolder.galleryAdapter.setSkins(skins);
                    }
                }
            }
            return convertView;
        }

        /**
         * Posts to the UI thread, so observers may call it from any thread. Data are not reloaded.
         */
        public void refresh() {
            Logger.i("mira_skin", "## SkinAdapter_ForceUpdate");
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        public class RowHolder {
            public ImageView avatarImage;
            public AvatarTextView userNameText;
            public TextView titleText;
            public RecyclerView skinList;
            public GalleryAdapter galleryAdapter;
        }
    }

    /**
     * Declares no methods. It is used only as the type of GalleryAdapter.listener.
     */
    public interface SkinCallback {

    }

    /**
     * Calling with the current value does nothing. Types 1 to 6 and 0 each set their own label,
     * and any other value leaves the label as it was. A change re-runs refreshSkinData, so
     * sortLabel must already be bound from the header.
     */
    public void setHeroTypeFilter(int type){
        if (heroTypeFilter != type) {
            heroTypeFilter = type;

            switch (heroTypeFilter) {
                case 0:
                    sortLabel.setText("全部");
                    break;
                case 1:
                    sortLabel.setText("战士");
                    break;
                case 2:
                    sortLabel.setText("法师");
                    break;
                case 3:
                    sortLabel.setText("坦克");
                    break;
                case 4:
                    sortLabel.setText("刺客");
                    break;
                case 5:
                    sortLabel.setText("射手");
                    break;
                case 6:
                    sortLabel.setText("辅助");
                    break;
            }
            refreshSkinData();
        }
    }

    /**
     * Returns 0 when the hero has no config, which is the same value as the "all" filter.
     */
    public int getHeroTypeById(int heroId) {
        int type = 0;
        SmobaConf.SmobaHeroInfoConf conf = GameConfManager.getHeroConf(heroId);
        if (conf != null) {
            type = conf.getHeroType().getNumber();
        }
        return type;
    }

    /**
     * Shows one hero's skins as thumbnails, each with a lock overlay unless owned. A tap opens the
     * image viewer over all of that hero's skins.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> implements View.OnClickListener
    {
        private List<SkinItem> skins = new ArrayList<>();
        private LayoutInflater inflater;

        public SkinCallback listener = null;

        /**
         * Copies the given items into its own list. Null or empty input leaves it empty.
         */
        public GalleryAdapter(Context context, List<SkinItem> datas)
        {
            inflater = LayoutInflater.from(context);
            skins.clear();
            if (datas != null && datas.size() > 0) {
                skins.addAll(datas);
            }
        }

        /**
         * Null or empty input is ignored and the previous items stay. Otherwise the previous list
         * is cleared in place before the reference is replaced, so any other holder of that list
         * sees it emptied.
         */
        public void setSkins(List<SkinItem> _skins) {
            if (_skins != null && _skins.size() > 0) {
                skins.clear();
                skins = _skins;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onClick(View v) {
            final int index = (int) v.getTag();
            int heroId = (int) v.getTag(R.id.skin_hero_id_tag);
            final List<SkinItem> skinItems = skinCacheByHero.get(heroId).skinItems;
            ArrayList<ImageDataBean> imageDatabeans = new ArrayList<>();
            for (int i = 0; i < skinItems.size(); i++) {
                if (i == index) {
                    MtaReporter.trackCustomEvent("moredata_skins_item_click", new Properties() {
                        {
                            put("skinid", skinItems.get(index).skinId);
                        }
                    });
                }
                ImageDataBean bean1 = new ImageDataBean();
                bean1.setPreviewUrl(CDNConstant.getSmobaSkinUrl(skinItems.get(i).skinId, false));
                bean1.setUrl(CDNConstant.getSmobaSkinUrl(skinItems.get(i).skinId, true));
                imageDatabeans.add(bean1);
            }
            ExtImageViewerActivity.launch(getContext(),
                    ExtImageViewerActivity.class, index, R.drawable.morentouxiang, imageDatabeans, v, "moredata_skins_detail");
        }

        @Override
        public int getItemCount()
        {
            return skins.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            // Every item view uses this adapter as its click listener. The tags set in
            // onBindViewHolder tell the items apart.
            View view = inflater
                    .inflate(R.layout.activity_index_gallery_item,
                            viewGroup, false);

            view.setOnClickListener(this);
            ViewHolder viewHolder = new ViewHolder(view);

            viewHolder.avatarImage = (NetworkImageView) view
                    .findViewById(R.id.id_index_gallery_item_image);
            viewHolder.nameText = (TextView) view
                    .findViewById(R.id.id_index_gallery_item_text);
            viewHolder.lockContainer = (RelativeLayout)view.findViewById(R.id.id_lock_container);
            viewHolder.lockCover = view.findViewById(R.id.lock_cover);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            SkinItem skin = skins.get(position);

            // The old drawable is cleared first, so a recycled holder does not show the previous
            // skin while the new image loads.
            holder.avatarImage.setImageDrawable(null);
            ImageLoadManager.getInstance().loadImage(holder.avatarImage, ImageCommonUtil.getImageUrlForAvatar(CDNConstant.getSmobaSkinUrl(skins.get(position).skinId, false)),
                    defaultSkinId, defaultSkinId, null);
            holder.nameText.setText(skins.get(position).skinName);

            // owned 0 shows both lock views. Any other value hides them and clears the thumbnail's
            // color filter.
            if (skins.get(position).owned == 0) {
                holder.lockContainer.setVisibility(View.VISIBLE);
                holder.lockCover.setVisibility(View.VISIBLE);
            } else {
                holder.lockCover.setVisibility(View.GONE);
                holder.avatarImage.setColorFilter(null);
                holder.lockContainer.setVisibility(View.GONE);
            }
            holder.nameText.setText(skins.get(position).skinName);

            // onClick reads these two tags. They are refreshed on each bind, so they follow the
            // holder's current position and hero.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.skin_hero_id_tag, skin.heroId);
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            NetworkImageView avatarImage;
            TextView nameText;
            RelativeLayout lockContainer;
            View lockCover;

            public ViewHolder(View _view)
            {
                super(_view);
            }

        }
    }

    /**
     * Sends one skin-info request for this role. Success and error both only close the refresh
     * indicator, and the response is not read here.
     */
    private void pullSkinList() {
        GameRoleDataRepository.requestGameRoleSkinInfo(roleUid, roleArea, rolePartition, roleOpenId, new IResultListener() {
            @Override
            public void onSuccess(Object o) {
                handleSkinList((GetSkinListRequest.ResponseInfo) o);
            }

            public void handleSkinList(GetSkinListRequest.ResponseInfo info) {
                pullListView.onRefreshComplete();
            }

            @Override
            public void onError(int code, String msg) {
                pullListView.onRefreshComplete();
            }
        });
    }

    /**
     * Chains two requests: the hero list first, and the skin info only after the hero list
     * succeeds. Either error closes the refresh indicator, so a failed hero request never sends
     * the skin request.
     */
    private void pullAllSkinData() {
        Logger.i("mira_skin", "###### pullAllSkinData .... ");
        GameRoleDataRepository.requestGameRoleHeroList(roleUid, roleArea, rolePartition, roleOpenId, new IResultListener() {
            @Override
            public void onSuccess(Object o) {
                handleHeroList((GetHeroListRequest.ResponseInfo) o);
            }

            public void handleHeroList(GetHeroListRequest.ResponseInfo info) {
                GameRoleDataRepository.requestGameRoleSkinInfo(roleUid, roleArea, rolePartition, roleOpenId, new IResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSkinList((GetSkinListRequest.ResponseInfo) o);
                    }

                    public void handleSkinList(GetSkinListRequest.ResponseInfo info) {
                        pullListView.onRefreshComplete();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        pullListView.onRefreshComplete();
                        Logger.i("mira_skin", "###### pullAllSkinData_getGameRoleHeroInfoListFromNet_getGameRoleSkinInfoFromNet  onError errorCode == " + code +" errorMessage == " + msg);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                pullListView.onRefreshComplete();
            }
        });
    }
}
