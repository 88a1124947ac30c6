/*
 * Shows the heroes of one game role as a pull-to-refresh list with a header of three sort buttons.
 * loadHeroData reads hero rows from the local hero-info table. It filters them by uid (or by open
 * id when uid is not positive), area and partition, and orders them by the chosen sort column.
 * mergeHeroList then appends every configured hero that matched no row as a locked placeholder and
 * hands the result to HeroAdapter. A DAO observer registered after the enter animation reloads the
 * list whenever the table is written, pulling down requests fresh role and hero data, and tapping
 * a row opens a hero detail page in the in-app browser.
 */
package com.tencent.solromex.social.module.self.heroskincombatgains.hero;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.solromex.social.core.protocol.request.util.GameRoleInfoProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.browser.BrowserFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.news.base.MultiItemDiffCallback;
import com.tencent.solromex.social.module.record.CombatContainerFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.HeroSkinCombatGainsFragment;
import com.tencent.solromex.social.module.shop.util.VisibleItemTracker;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import solromex.GameRoleInfoOuterClass;
import solromex.SmobaConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class HeroFragment extends BaseFragment implements View.OnClickListener {
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private HeroAdapter heroAdapter;
    /**
     * Colors are ARGB ints. highlightColor tints both the text and the right-hand arrow drawable
     * of the active sort button, and normalColor restores only the text color.
     */
    private int highlightColor = 0xFF00FFC6;
    private int normalColor = 0xFFFFFFFF;

    private TextView ownHeroNumText;
    private TextView sortByCoreText;
    private TextView sortByWinRateText;
    private TextView sortCountText;

    /**
     * Together with area, partition and uid this selects which table rows loadHeroData reads; uid
     * takes precedence whenever it is greater than 0.
     */
    private String openId;

    private int area;
    private int partition;
    private long uid;

    private HeroSortPopupWindow heroDetailDialog;
    /**
     * Collects the hero ids bound in getView; its size is reported as an analytics event each time
     * the fragment becomes hidden.
     */
    private VisibleItemTracker heroExposureTracker = new VisibleItemTracker();

    // 排序方式，对应 HeroSortPopupWindow.SortType 的 ordinal
    public int sortType = 1;
    /**
     * Looked up again in onEnterAnimationEnd before the observer is registered, and
     * destroyOnDetach unregisters through this same field.
     */
    private GameRoleHeroInfoModel.GameRoleHeroInfoDao heroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
    /**
     * mergeHeroList copies this list, so initOnActivityCreated must fill it before the first
     * loadHeroData runs.
     */
    public ArrayList<SmobaConf.SmobaHeroInfoConf> heroConfList = null;
    private String heroDetailUrlFormat = "https://heroes.example/web201605/herodetail/m/%d.html" ;

    /**
     * The id fills the single %d of the format, so heroId 105 yields the detail page for hero 105.
     */
    private String getHeroDetailUrl(int heroId) {
        return String.format(heroDetailUrlFormat, heroId) ;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root attributes are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_followlist, null, false);
    }

    @Override
    protected void initOnActivityCreated(View v, Bundle savedInstanceState) {

        // Arguments come from the parent fragment, not this one. If the parent has none, uid, area
        // and partition stay 0 and openId stays null, which sends loadHeroData down its open_id
        // branch.
        Bundle bundle = getParentFragment().getArguments();
        if (bundle != null) {
            // When the key is absent, uid falls back to the logged-in account's id, so the list
            // shows the current user's own heroes.
            uid = bundle.getLong("uid", AccountManager.getInstance().getUserId());
            area = bundle.getInt("area");
            partition = bundle.getInt("partition");
            openId = bundle.getString("open_id", "");
        }

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        heroAdapter = new HeroAdapter(getContext());
        pullToRefreshListView.setAdapter(heroAdapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header added at the end of this method occupies list position 0, so the
                // header count is subtracted. getHeroItem returns null for out-of-range indexes,
                // and such taps do nothing.
                final GameRoleHeroInfoModel heroInfoModel = heroAdapter.getHeroItem(position - listView.getHeaderViewsCount());
                if (heroInfoModel != null) {
                    MtaReporter.trackCustomEvent("moredata_heros_item_click", new Properties(){{
                        put("heroid", heroInfoModel.heroId);
                    }});
                    // The detail page opens only if the id passes isHeroDetailAvailable, which
                    // shows its own toast when it refuses.
                    if (isHeroDetailAvailable(heroInfoModel.heroId)) {
                        BrowserFragment.start(mActivity, BrowserFragment.buildArguments(getHeroDetailUrl(heroInfoModel.heroId), "英雄详情", "moredata_heros_detail", 0));
                    }
                }
            }
        });
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Built from the same four identifiers that loadHeroData filters on.
                GameRoleInfoOuterClass.GameRoleId gameRoleId = GameRoleInfoOuterClass.GameRoleId.newBuilder().setUid(uid).setArea(area).setPartition(partition).setSmobaOpenid(openId)
                        .build();
                GameRoleInfoProtocolUtil.GetGameRoleInfo(gameRoleId, new IResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        GetGameRoleInfoRequest.ResponseInfo responseInfo = (GetGameRoleInfoRequest.ResponseInfo) result;
                        handleResponse(responseInfo);
                    }

                    private void handleResponse(GetGameRoleInfoRequest.ResponseInfo responseInfo) {
                        // The response is only logged and the spinner closed; the list changes
                        // only when loadHeroData runs again, for example through heroInfoObserver
                        // after the hero table is written.
                        Logger.i("morgan", "###### GetGameRoleInfo onSuccess level == " + responseInfo.response.getGameRoleInfo().getBaseInfo().getPvplevel());
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        Logger.e("morgan", "###### GetGameRoleInfo onError errorCode == " + errCode + " errorMessage == " + msg);
                        // On failure the spinner is still closed, so the list can be pulled again,
                        // and a toast shows the error code and message.
                        pullToRefreshListView.onRefreshComplete();
                        CustomToastView.showToastView("gantanhao", "拉取失败" + "(" + errCode + "," + msg + ")");
                    }
                });
                // Started alongside the role-info request; this method does not wait for either to
                // finish.
                GameRoleDataManager.getGameRoleHeroList(uid, area, partition, openId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // The header must be added to this inner ListView, which is why click positions are offset
        // by its header count.
        listView = pullToRefreshListView.getRefreshableView();
        View headerView = getLayoutInflater().inflate(R.layout.view_hero_fragment_header, null);
        sortByCoreText = (TextView) headerView.findViewById(R.id.sort_by_core);
        sortByCoreText.setOnClickListener(this);
        sortCountText = (TextView) headerView.findViewById(R.id.sort_count);
        sortCountText.setOnClickListener(this);
        sortByWinRateText = (TextView) headerView.findViewById(R.id.sort_by_win_rate);
        sortByWinRateText.setOnClickListener(this);
        // Only the visual state is set here; sortType keeps its initial value until a button or
        // setSortType changes it.
        highlightSortStyle(sortByCoreText);

        ownHeroNumText = (TextView) headerView.findViewById(R.id.own_hero_num);
        TextView allHeroNumText = (TextView) headerView.findViewById(R.id.all_hero_num);
        heroConfList = ConfigUtil.getHeroInfoList();
        // Shows the total number of configured heroes as "/N" next to the owned count that
        // loadHeroData fills.
        allHeroNumText.setText("/" + String.valueOf(heroConfList.size()));
        // Passing false for isSelectable keeps the header from acting as a clickable list item.
        listView.addHeaderView(headerView, null, false);
    }

    @Override
    protected void onEnterAnimationEnd(View v, Bundle savedInstanceState) {
        // The observer is registered before the first load, so a table write during or after that
        // load triggers another reload.
        heroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
        heroInfoDao.registerObserver(heroInfoObserver);
        loadHeroData();
    }

    @Override
    protected boolean onBackPressed() {
        // While the sort popup is showing, back only closes it and consumes the press.
        if(heroDetailDialog != null && heroDetailDialog.isShowing()){
            heroDetailDialog.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected void doOnVisiableChanged(boolean visible) {
        if (!visible) {
            // The count is captured before the removal below, so the reported number still
            // includes the last visible hero.
            final int heroCount = heroExposureTracker.size();
            MtaReporter.trackCustomEvent("moredata_heros_nums", new Properties(){{
                put("hero_num", heroCount);
            }});

            if (listView == null || !isAdded()) {
                return;
            }
            // Converts the list position to an adapter index, as the click listener does. For an
            // index out of range getHeroItem returns null, and null is passed to remove.
            int last = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
            if (heroAdapter != null) {
                GameRoleHeroInfoModel info = heroAdapter.getHeroItem(last);
                heroExposureTracker.remove(info != null ? info.heroId : null);
            }
        }
    }

    @Override
    protected void destroyOnDetach() {
        // After detach, table writes no longer reach loadHeroData, so they cannot rebind this
        // fragment's views.
        heroInfoDao.unregisterObserver(heroInfoObserver);
        EventBus.getDefault().unregister(this);
        if (heroDetailDialog != null) {
            if (heroDetailDialog.isShowing()) {
                heroDetailDialog.dismiss();
            }
            heroDetailDialog = null;
        }
    }

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long oldGroup) {

    }

    /**
     * Reloads only when the value actually changes, and unlike onClick it leaves the header
     * highlight untouched.
     */
    public void setSortType(int sortType) {
        if (this.sortType != sortType) {
            this.sortType = sortType;
            loadHeroData();
        }
    }

    /**
     * onCreateOrUpdate ignores the passed collection and re-queries with the current sort and
     * filters; deletions trigger no reload.
     */
    private IDBObserver heroInfoObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList newCollection) {
            // 重新载入英雄列表
            loadHeroData();
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Only the one listed id is refused, with a toast; every other id is allowed.
     */
    private boolean isHeroDetailAvailable(int heroId) {
        switch (heroId) {
            case 155 :
                CustomToastView.showToastView("该英雄暂无详情页面");
                return false ;
            default :
                return true ;
        }
    }

    /**
     * A freshly looked-up DAO is used rather than the field. If it is null the call only logs, and
     * the shown list is left as it was.
     */
    private void loadHeroData() {
        try {
            GameRoleHeroInfoModel.GameRoleHeroInfoDao gameRoleHeroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
            if (gameRoleHeroInfoDao == null) {
                Logger.i("morgan_hero", "@@@ ERR getGameRoleHeroInfoListFromNet gameRoleHeroInfoDao == null");
            } else {
                List<GameRoleHeroInfoModel> list;
                // Every branch filters by uid when uid > 0 and otherwise by open_id, always
                // together with area and partition. Passing false to orderBy sorts descending.
                // This order ranks by wins and then by losses, not by their sum, so 10 wins and 0
                // losses ranks above 9 wins and 5 losses.
                if (sortType == HeroSortPopupWindow.SortType.TOTAL_NUM_SORT.ordinal()) {
                    if (uid > 0) {
                        list = gameRoleHeroInfoDao.queryBuilder().orderBy("win_num", false).orderBy("fail_num", false).where().
                                eq("uid", uid).and().eq("area", area).and().eq("partition", partition).query();
                    } else {
                        list = gameRoleHeroInfoDao.queryBuilder().orderBy("win_num", false).orderBy("fail_num", false).where().
                                eq("open_id", openId).and().eq("area", area).and().eq("partition", partition).query();
                    }
                } else if (sortType == HeroSortPopupWindow.SortType.HONOUR_FIGHT_SCORE_SORT.ordinal()) {
                    if (uid > 0) {
                        // Highest fight score first, with no secondary order for ties.
                        list = gameRoleHeroInfoDao.queryBuilder().orderBy("fight_score", false).where().
                                eq("uid", uid).and().eq("area", area).and().eq("partition", partition).query();
                    } else {
                        list = gameRoleHeroInfoDao.queryBuilder().orderBy("fight_score", false).where().
                                eq("open_id", openId).and().eq("area", area).and().eq("partition", partition).query();
                    }
                } else if (sortType == HeroSortPopupWindow.SortType.WIN_PERCENT_SORT.ordinal()) {
                    if (uid > 0) {
                        // Highest stored win percent first, so a hero with 1 win in 1 game
                        // outranks one with 60 wins in 100.
                        list = gameRoleHeroInfoDao.queryBuilder().orderBy("win_percent", false).where().
                                eq("uid", uid).and().eq("area", area).and().eq("partition", partition).query();
                    } else {
                        list = gameRoleHeroInfoDao.queryBuilder().orderBy("win_percent", false).where().eq("open_id", openId).and().
                                eq("area", area).and().eq("partition", partition).query();
                    }
                } else {
                    // Any other sortType value falls back to the same wins-then-losses order as
                    // the total-count sort.
                    if (uid > 0) {
                        list = gameRoleHeroInfoDao.queryBuilder().orderBy("win_num", false).orderBy("fail_num", false).where().
                                eq("uid", uid).and().eq("area", area).and().eq("partition", partition).query();
                    } else {
                        list = gameRoleHeroInfoDao.queryBuilder().orderBy("win_num", false).orderBy("fail_num", false).where().
                                eq("open_id", openId).and().eq("area", area).and().eq("partition", partition).query();
                    }
                }

                // The owned count is the number of table rows before merging, so it also counts
                // rows whose id is missing from the config list, which mergeHeroList drops.
                if (list != null) {
                    ownHeroNumText.setText(String.valueOf(list.size()));
                    mergeHeroList(list);
                }
            }
        } catch (Exception e) {
            // Any query failure is only logged, and the adapter keeps the list it already had.
            Logger.e("casey", "hero fragment read DB data fail " + e.getMessage());
        }
    }

    /**
     * 合并英雄列表
     */
    private void mergeHeroList(List<GameRoleHeroInfoModel> heroList) {
        // Keeps table rows in their query order for heroes found in the config, removing each
        // matched entry from a copy of the config, so whatever remains is unowned. For config
        // [1,2,3] and rows [3,1,9], the result is rows 3 and 1, then a placeholder for 2; row 9 is
        // dropped.
        List<GameRoleHeroInfoModel> temp = new ArrayList<>();
        ArrayList<SmobaConf.SmobaHeroInfoConf> mAllHeroList = new ArrayList<>();
        mAllHeroList.addAll(heroConfList);
        for (int i = 0; i < heroList.size(); i++) {
            GameRoleHeroInfoModel model = heroList.get(i);

            boolean isFoundHero = false;
            // Because a matched config entry is removed, a second row with the same heroId finds
            // nothing and is dropped, so each hero appears at most once.
            for (int j = 0; j < mAllHeroList.size(); j++) {
                if (model.heroId == mAllHeroList.get(j).getHeroId()) {
                    isFoundHero = true;
                    mAllHeroList.remove(j);
                    break;
                }
            }

            if (isFoundHero) {
                temp.add(model);
            }
        }

        for (SmobaConf.SmobaHeroInfoConf model : mAllHeroList) {
            GameRoleHeroInfoModel heroModel = new GameRoleHeroInfoModel();
            heroModel.heroId = model.getHeroId();
            // -1 marks an unowned placeholder. getView treats fightScore == -1 as locked and shows
            // "--" for the negative stats.
            heroModel.skilledValue = -1;
            heroModel.fightScore = -1;
            heroModel.winNum = -1;
            heroModel.failNum = -1;
            heroModel.winPercent = -1;
            heroModel.skilledTitle = "";
            temp.add(heroModel);
        }
        // The adapter either notifies directly on the first call or diffs against the previous
        // list.
        heroAdapter.setHeroList(temp);
    }

    /**
     * Binds the merged hero list to rows and also feeds heroExposureTracker as rows are bound.
     */
    private class HeroAdapter extends BaseAdapter {
        public Context context;
        public List<GameRoleHeroInfoModel> heroList;

        public HeroAdapter(Context context) {
            this.context = context;
        }

        /**
         * The first call stores the list and posts a refresh. Later calls diff the old and new
         * lists and swap them only if the diff reports a change.
         */
        public void setHeroList(final List<GameRoleHeroInfoModel> heroes) {
            if (this.heroList == null) {
                this.heroList = heroes;
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            } else {
                final List<GameRoleHeroInfoModel> oldList = this.heroList, newList = heroes;
                // The diff runs on the calling thread; MultiItemDiffCallback decides which items
                // count as the same or changed.
                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MultiItemDiffCallback(oldList, newList));
                result.dispatchUpdatesTo(new ListUpdateCallback() {

                    // dispatchUpdatesTo can report several inserts, removes, moves or changes for
                    // one diff, and this flag limits them to one list swap and one notify.
                    boolean dispatched = false;

                    @Override
                    public void onInserted(int position, int count) {
                        refresh();
                    }

                    @Override
                    public void onRemoved(int position, int count) {
                        refresh();
                    }

                    @Override
                    public void onMoved(int fromPosition, int toPosition) {
                        refresh();
                    }

                    @Override
                    public void onChanged(int position, int count, Object payload) {
                        refresh();
                    }

                    private void refresh() {
                        // If the lists do not differ, no callback fires and the old list is kept.
                        // If the fragment is not added, the new list is discarded, and the next
                        // call diffs against the older list.
                        if (dispatched || !isAdded()) {
                            return;
                        }
                        dispatched = true;
                        HeroAdapter.this.heroList = newList;
                        // The notification is posted through ThreadPool.postUI rather than issued
                        // on whatever thread called setHeroList.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        }

        @Override
        public int getCount() {
            // Before the first setHeroList the list is null and the adapter shows no rows.
            return heroList != null ? heroList.size() : 0;
        }

        /**
         * Returns null instead of throwing for negative or too-large positions, which the click
         * and visibility handlers rely on after subtracting the header count.
         */
        public GameRoleHeroInfoModel getHeroItem(int position) {
            GameRoleHeroInfoModel data = null;
            if (heroList != null && position >= 0 && position < heroList.size()) {
                data = heroList.get(position);
            }
            return data;
        }

        @Override
        public Object getItem(int position) {
            return getHeroItem(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            GameRoleHeroInfoModel data = getHeroItem(position);

            // A new row view is inflated only when none is recycled; the ViewHolder stored in its
            // tag saves repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hero, null);
                holder = new ViewHolder();

                holder.heroAvatar = (ImageView) convertView.findViewById(R.id.user_avatar);
                holder.heroNameText = (AvatarTextView) convertView.findViewById(R.id.user_name_text);
                holder.roleTitleText = (TextView) convertView.findViewById(R.id.game_role_title);
                holder.skillIcon = (ImageView) convertView.findViewById(R.id.game_role_hero_skill_icon);
                holder.fightScoreText = (TextView) convertView.findViewById(R.id.user_fight_score_text);
                holder.totalNumText = (TextView) convertView.findViewById(R.id.user_total_num_text);
                holder.winRateText = (TextView) convertView.findViewById(R.id.user_win_rate_text);
                holder.lockImage = (ImageView) convertView.findViewById(R.id.id_lock_img);
                holder.lockCover = (ImageView) convertView.findViewById(R.id.img_lock_cover);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (data != null) {
                // Every bind, including rebinds while scrolling, adds the id; the tracker's size
                // is what doOnVisiableChanged reports.
                heroExposureTracker.add(data.heroId);
                SkinFragment.loadHeroImage(holder.heroAvatar, CDNConstant.getSmobaHeroUrl(data.heroId), R.drawable.transparent);

                // Placeholders built by mergeHeroList have fightScore -1, so they get the lock
                // image and cover; owned heroes hide both.
                if (data.fightScore == -1) {
                    holder.lockCover.setVisibility(View.VISIBLE);
                    holder.lockImage.setVisibility(View.VISIBLE);
                } else {
                    holder.lockCover.setVisibility(View.INVISIBLE);
                    holder.lockImage.setVisibility(View.INVISIBLE);
                }

                // The hero name is looked up in a map owned by the parent fragment and used as a
                // cache. On a miss, ConfigUtil.getHeroInfo is called and its result stored, even
                // when it is null, so later binds reuse that null without asking again.
                SmobaConf.SmobaHeroInfoConf heroConf = null;
                if (getParentFragment() != null && getParentFragment() instanceof HeroSkinCombatGainsFragment &&
                        ((HeroSkinCombatGainsFragment) getParentFragment()).getSkinConfigs() != null) {
                    HashMap<Integer, SmobaConf.SmobaHeroInfoConf> heroMap = ((HeroSkinCombatGainsFragment) getParentFragment()).getSkinConfigs();
                    if (heroMap.containsKey(data.heroId)) {
                        heroConf = heroMap.get(data.heroId);
                    } else {
                        heroConf = ConfigUtil.getHeroInfo(data.heroId);
                        heroMap.put(data.heroId, heroConf);
                    }
                } else if (getParentFragment() != null && getParentFragment() instanceof CombatContainerFragment &&
                        ((CombatContainerFragment) getParentFragment()).getSkinHeroInfoMap() != null) {
                    HashMap<Integer, SmobaConf.SmobaHeroInfoConf> heroMap = ((CombatContainerFragment) getParentFragment()).getSkinHeroInfoMap();
                    if (heroMap.containsKey(data.heroId)) {
                        heroConf = heroMap.get(data.heroId);
                    } else {
                        heroConf = ConfigUtil.getHeroInfo(data.heroId);
                        heroMap.put(data.heroId, heroConf);
                    }
                }

                // Falls back to the numeric id when the parent is neither supported type, the
                // parent's map is null, or the config has no entry.
                if (heroConf == null) {
                    holder.heroNameText.setText(String.valueOf(data.heroId));
                } else {
                    holder.heroNameText.setText(heroConf.getHeroName());
                }

                holder.roleTitleText.setText(data.skilledTitle);

                // Levels 1 to 5 map to their icons; any other level leaves 0, which clears the
                // icon.
                int skillIconRes = 0;
                switch (data.skilledLevel) {
                    case 1: {
                        skillIconRes = R.drawable.smoba_battle_prophet_proficient_level_1;
                        break;
                    }
                    case 2: {
                        skillIconRes = R.drawable.smoba_battle_prophet_proficient_level_2;
                        break;
                    }
                    case 3: {
                        skillIconRes = R.drawable.smoba_battle_prophet_proficient_level_3;
                        break;
                    }
                    case 4: {
                        skillIconRes = R.drawable.smoba_battle_prophet_proficient_level_4;
                        break;
                    }
                    case 5: {
                        skillIconRes = R.drawable.smoba_battle_prophet_proficient_level_5;
                        break;
                    }
                }
                holder.skillIcon.setImageResource(skillIconRes);

                holder.fightScoreText.setText(data.fightScore >= 0 ? String.valueOf(data.fightScore) : "--");

                // For placeholders, -1 + -1 gives -2, which shows "--"; owned heroes show wins
                // plus losses.
                int totalNum = data.winNum + data.failNum;
                holder.totalNumText.setText(totalNum >= 0 ? String.valueOf(totalNum) : "--");

                // winPercent is treated as a fraction and rounded to one decimal of a percent:
                // 0.6667 gives round(666.7) = 667, shown as 66.7. A value of 1.0 gives 100.0,
                // shown as "100" rather than "100.0".
                float winPerCent = Math.round(data.winPercent * 1000f) / 10f;
                String winPerCentText = (int) winPerCent == 100 ? "100" : String.valueOf(winPerCent);
                // A negative placeholder percent shows "--" instead of the computed text.
                holder.winRateText.setText(data.winPercent >= 0 ? winPerCentText + "%" : "--");
            }
            return convertView;
        }

        /**
         * Holds a row's child views; stored as the row view's tag and read back when the view is
         * recycled.
         */
        public class ViewHolder {
            public AvatarTextView heroNameText;
            public ImageView heroAvatar;
            public TextView roleTitleText;
            public ImageView skillIcon;
            public TextView fightScoreText;
            public TextView totalNumText;
            public TextView winRateText;
            public ImageView lockImage;
            public ImageView lockCover;
        }
    }

    @Override
    public void onClick(View view) {
        // Each button sets its sort type, resets all three styles, highlights itself and reloads.
        // Unlike setSortType, a tap reloads even when the same button is already active.
        switch (view.getId()) {
            case R.id.sort_by_core: {
                sortType = HeroSortPopupWindow.SortType.HONOUR_FIGHT_SCORE_SORT.ordinal();
                resetSortStyle(sortCountText);
                resetSortStyle(sortByCoreText);
                resetSortStyle(sortByWinRateText);
                highlightSortStyle(sortByCoreText);
                loadHeroData();
                break;
            }
            case R.id.sort_count: {
                sortType = HeroSortPopupWindow.SortType.TOTAL_NUM_SORT.ordinal();
                resetSortStyle(sortCountText);
                resetSortStyle(sortByCoreText);
                resetSortStyle(sortByWinRateText);
                highlightSortStyle(sortCountText);
                loadHeroData();
                break;
            }
            case R.id.sort_by_win_rate: {
                sortType = HeroSortPopupWindow.SortType.WIN_PERCENT_SORT.ordinal();
                resetSortStyle(sortCountText);
                resetSortStyle(sortByCoreText);
                resetSortStyle(sortByWinRateText);
                highlightSortStyle(sortByWinRateText);
                loadHeroData();
                break;
            }
        }
    }

    private void resetSortStyle(TextView textView) {
        if (textView != null) {
            // Index 2 of getCompoundDrawables is the right-hand drawable, the sort arrow.
            Drawable drawable = textView.getCompoundDrawables()[2];
            if (drawable != null) {
                // Clearing the filter undoes the tint that highlightSortStyle applied to this same
                // drawable instance.
                drawable.setColorFilter(null);
            }
            textView.setTextColor(normalColor);
        }
    }

    private void highlightSortStyle(TextView textView) {
        if (textView != null) {
            Drawable drawable = textView.getCompoundDrawables()[2];
            if (drawable != null) {
                // mutate() gives this view its own drawable state, so the tint does not spread to
                // other views using the same resource. MULTIPLY scales the arrow's colors by the
                // highlight color.
                drawable.mutate().setColorFilter(highlightColor, PorterDuff.Mode.MULTIPLY);
            }
            textView.setTextColor(highlightColor);
        }
    }
}
