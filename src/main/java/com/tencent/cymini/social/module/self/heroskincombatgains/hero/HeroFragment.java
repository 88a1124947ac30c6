/*
 * Shows one game role's heroes as a sortable, pull-to-refresh list backed by the local hero-info
 * table. reloadHeroes queries the table for the role in the chosen sort order: by uid when it is
 * positive, otherwise by open id, in both cases plus area and partition. showHeroes then merges
 * the rows with the configured hero list, so heroes the role has come first and the rest follow as
 * locked placeholders. Pulling down asks HeroCombatGainsManager to fetch fresh data, and a table
 * observer reloads the list when rows are created or updated. The adapter diffs each new list
 * against the old one and posts the refresh to the UI thread, while a browse tracker counts drawn
 * heroes for reporting when the page is hidden.
 */
package com.tencent.cymini.social.module.self.heroskincombatgains.hero;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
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
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.cymini.social.core.global.CDNConstant;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.AvatarTextView;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.tencent.cymini.social.module.browser.BrowserFragment;
import com.tencent.cymini.social.module.common.GameConfManager;
import com.tencent.cymini.social.module.news.base.MultiItemDiffCallback;
import com.tencent.cymini.social.module.shop.browse.HeroBrowseTracker;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import solromex.SmobaConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * reloadHeroes relies on state set up in initOnActivityCreated: the adapter, the owned-count label
 * and heroConfList. Without them showHeroes throws, and the catch in reloadHeroes only logs the
 * exception.
 */
public class HeroFragment extends TitleBarFragment implements View.OnClickListener {
    private PullToRefreshListView pullListView;
    private ListView listView;
    private HeroSortDialog sortDialog;
    private TextView sortByCoreText;
    private TextView sortCountText;
    private TextView sortByWinRateText;
    /**
     * Both colors are resolved once, when the fragment is constructed; markSelected and
     * markUnselected apply them to the three sort headers.
     */
    private int selectedColor = ResUtils.getColor(R.color.color_1);
    private int unselectedColor = ResUtils.getColor(R.color.color_6);

    private HeroAdapter adapter;
    /**
     * Collects the hero ids drawn by getView and the last visible hero; its count is reported
     * whenever the fragment becomes invisible.
     */
    private HeroBrowseTracker heroTracker = new HeroBrowseTracker();
    /**
     * uid, area, partition and openId identify the role; they come from the arguments and scope
     * every database query and network fetch.
     */
    private long uid;
    private int area;
    private int partition;
    private String openId;
    /**
     * Holds an ordinal of HeroSortDialog.SortType. reloadHeroes compares it against those
     * ordinals, and a value matching none of them falls back to ordering by wins, then losses.
     */
    public int sortType = 1;

    private TextView ownHeroNumText;
    /**
     * Re-read in onEnterAnimationEnd; destroyOnDetach unregisters the observer from whatever this
     * field holds at that time.
     */
    private GameRoleHeroInfoModel.GameRoleHeroInfoDao heroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
    /**
     * Snapshot of the configured heroes, taken in initOnActivityCreated. Its size is the total
     * shown in the header, and showHeroes copies it to build the placeholders.
     */
    public ArrayList<SmobaConf.SmobaHeroInfoConf> heroConfList = null;

    /**
     * The hero id is inserted with %d, so the detail address depends only on the numeric id.
     */
    private String heroDetailUrlFormat = "https://pvp.qq.com/web201605/herodetail/m/%d.html";

    private String buildHeroDetailUrl(int heroId) {
        return String.format(heroDetailUrlFormat, heroId);
    }


    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_followlist, null, false);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("英雄");
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        // With no arguments, uid stays 0 and openId stays null, so the queries take the open-id
        // branch. uid falls back to the logged-in account only when a bundle exists but lacks the
        // key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getLong("uid", AccountManager.getInstance().getUid());
            area = bundle.getInt("area");
            partition = bundle.getInt("partition");
            openId = bundle.getString("open_id", "");
        }
        pullListView = (PullToRefreshListView) findViewById(R.id.listview);
        pullListView.setAdapter(adapter = new HeroAdapter(getContext()));
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item positions include the header added below, so the header count is
                // subtracted; getHero returns null for any index out of range. listView is read at
                // click time, after it has been assigned later in this method.
                final GameRoleHeroInfoModel model = adapter.getHero(position - listView.getHeaderViewsCount());
                if (model != null) {
                    // Every click on a real row is reported, even when the detail page is then
                    // refused.
                    MtaReporter.trackCustomEvent("moredata_heros_item_click", new Properties() {{
                        put("heroid", model.heroId);
                    }});
                    if (isHeroDetailOpenable(model.heroId)) {
                        String url = buildHeroDetailUrl(model.heroId);
                        BrowserFragment.open(mActivity, BrowserFragment.buildArguments(url, "英雄详情", "moredata_heros_detail",0));
                    }
                }
            }
        });
        // Only pulling from the top is enabled, so onPullUpToRefresh is never driven and stays
        // empty.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only this role-info callback stops the refresh spinner, on success or on error.
                // Refreshing the hero list itself is left to dbObserver, which reloads whenever
                // the hero table reports created or updated rows.
                HeroCombatGainsManager.fetchGameRoleInfo(uid, area, partition, openId, new IResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        GetGameRoleInfoRequest.ResponseInfo responseInfo = (GetGameRoleInfoRequest.ResponseInfo) result;
                        // The level is read only for logging; nothing in this response changes the
                        // list.
                        int level = responseInfo.response.getGameRoleInfo().getBaseInfo().getPvplevel();
                        Logger.i("terry","###### GetGameRoleInfo onSuccess level == " + level);
                        pullListView.onRefreshComplete();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Logger.e("terry","###### GetGameRoleInfo onError errorCode == " + errorCode + " errorMessage == " + errorMsg);
                        pullListView.onRefreshComplete();
                        // The toast shows the raw error code and message returned by the request.
                        CustomToastView.showToastView("gantanhao", "拉取失败(" + errorCode + "," + errorMsg + ")");
                    }
                });

                HeroCombatGainsManager.fetchHeroInfoList(uid, area, partition, openId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        listView = pullListView.getRefreshableView();

        // The header carries the three sort buttons and the owned and total hero counts.
        View headerView = getLayoutInflater().inflate(R.layout.view_hero_fragment_header, null);

        sortByCoreText = (TextView) headerView.findViewById(R.id.sort_by_core);
        sortByCoreText.setOnClickListener(this);
        sortCountText = (TextView) headerView.findViewById(R.id.sort_count);
        sortCountText.setOnClickListener(this);
        sortByWinRateText = (TextView) headerView.findViewById(R.id.sort_by_win_rate);
        sortByWinRateText.setOnClickListener(this);
        // The score header is highlighted at start, while sortType keeps the value from its field
        // declaration; this call does not change it.
        markSelected(sortByCoreText);

        ownHeroNumText = (TextView) headerView.findViewById(R.id.own_hero_num);

        TextView allHeroNumText = (TextView) headerView.findViewById(R.id.all_hero_num);
        heroConfList = GameConfManager.getHeroConfList();
        // Shows the number of configured heroes as "/N" next to the owned count written by
        // reloadHeroes. For example, 3 owned of 100 configured reads "3" and "/100".
        allHeroNumText.setText("/" + String.valueOf(heroConfList.size()));
        // Passing false for isSelectable keeps the header from acting as a list item, but it still
        // takes position 0, which is why positions are offset elsewhere.
        listView.addHeaderView(headerView, null, false);
    }


    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {
        // Observer registration and the first load wait until the enter animation ends. From then
        // on, any create or update in the hero table triggers reloadHeroes.
        heroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
        heroInfoDao.registerObserver(dbObserver);
        reloadHeroes();
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean onBackPressed() {
        // A visible sort dialog consumes the back press; only then is the default handling
        // skipped.
        if (sortDialog != null && sortDialog.isShowing()) {
            sortDialog.dismiss();
            return true;
        }
        return super.onBackPressed();
    }


    @Override
    protected void doOnVisiableChanged(boolean visible) {

        if (!visible) {
            // On hide, reports how many heroes the tracker has seen and records the hero at the
            // bottom of the visible list.
            final int heroCount = heroTracker.countBrowsedHeroes();
            MtaReporter.trackCustomEvent("moredata_heros_nums", new Properties() {{
                put("hero_num", heroCount);
            }});
            if (listView != null && isAdded()) {
                // Subtracting the header count maps the list position to an adapter index. If only
                // the header is visible the index is -1, getHero returns null and a null id is
                // recorded.
                int index = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
                if (adapter != null) {
                    GameRoleHeroInfoModel model = adapter.getHero(index);
                    Integer heroId = model != null ? model.heroId : null;
                    heroTracker.recordLastVisible(heroId);
                }
            }
        }
    }

    @Override
    protected void destroyOnDetach() {
        // Undoes the registrations made in onEnterAnimationEnd and drops the dialog.
        heroInfoDao.unregisterObserver(dbObserver);
        EventBus.getDefault().unregister(this);
        if (sortDialog != null) {
            if (sortDialog.isShowing()) {
                sortDialog.dismiss();
            }
            sortDialog = null;
        }
    }

    /**
     * Returns false and shows a toast for the single hero id listed in the switch; every other id
     * is openable. The toast is a side effect of the check itself.
     */
    private boolean isHeroDetailOpenable(final int heroId) {
        boolean isOpenable = true;
        switch (heroId) {
            case 155:
                isOpenable = false;
                CustomToastView.showToastView("该英雄暂无详情页面");
                break;
            default:
                break;
        }
        return isOpenable;
    }

    /**
     * Picks one of four query shapes from sortType, then hands the rows to showHeroes. Any
     * exception, including a failed query, is logged and leaves the displayed list as it was; a
     * null DAO or a null result also leaves it unchanged.
     */
    private void reloadHeroes() {
        try {
            final GameRoleHeroInfoModel.GameRoleHeroInfoDao gameRoleHeroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
            if (gameRoleHeroInfoDao == null) {
                Logger.i("terry_hero","@@@ ERR getGameRoleHeroInfoListFromNet gameRoleHeroInfoDao == null");
                return;
            }
            List<GameRoleHeroInfoModel> result = null;
            // Every branch filters by the same role: uid when it is positive, otherwise open_id,
            // plus area and partition. Passing false to orderBy sorts descending.
            if (sortType == HeroSortDialog.SortType.TOTAL_NUM_SORT.ordinal()) {
                if (uid > 0) {

                    // Wins first, then losses as the tie-break: 10 wins and 2 losses comes before
                    // 10 and 1, which comes before 8 and 20.
                    result = gameRoleHeroInfoDao
                            .queryBuilder()
                            .orderBy("win_num", false)
                            .orderBy("fail_num", false)
                            .where()
                            .eq("uid", uid)
                            .and().eq("area", area)
                            .and().eq("partition", partition)
                            .query();
                } else {
                    result = gameRoleHeroInfoDao
                            .queryBuilder()
                            .orderBy("win_num", false)
                            .orderBy("fail_num", false)
                            .where()
                            .eq("open_id", openId)
                            .and().eq("area", area)
                            .and().eq("partition", partition)
                            .query();
                }
            } else if (sortType == HeroSortDialog.SortType.HONOUR_FIGHT_SCORE_SORT.ordinal()) {
                if (uid > 0) {
                    result = gameRoleHeroInfoDao.queryBuilder()
                            .orderBy("fight_score", false)
                            .where()
                            .eq("uid", uid)
                            .and().eq("area", area)
                            .and().eq("partition", partition)
                            .query();
                } else {
                    result = gameRoleHeroInfoDao.queryBuilder()
                            .orderBy("fight_score", false)
                            .where()
                            .eq("open_id", openId)
                            .and().eq("area", area)
                            .and().eq("partition", partition)
                            .query();
                }

            } else if (sortType == HeroSortDialog.SortType.WIN_PERCENT_SORT.ordinal()) {
                if (uid > 0) {
                    result = gameRoleHeroInfoDao
                            .queryBuilder()
                            .orderBy("win_percent", false)
                            .where()
                            .eq("uid", uid)
                            .and().eq("area", area)
                            .and().eq("partition", partition)
                            .query();
                } else {
                    result = gameRoleHeroInfoDao
                            .queryBuilder()
                            .orderBy("win_percent", false)
                            .where()
                            .eq("open_id", openId)
                            .and().eq("area", area)
                            .and().eq("partition", partition)
                            .query();
                }
            } else {
                if (uid > 0) {
                    result = gameRoleHeroInfoDao
                            .queryBuilder()
                            .orderBy("win_num", false)
                            .orderBy("fail_num", false)
                            .where()
                            .eq("uid", uid)
                            .and().eq("area", area)
                            .and().eq("partition", partition)
                            .query();
                } else {
                    result = gameRoleHeroInfoDao
                            .queryBuilder()
                            .orderBy("win_num", false)
                            .orderBy("fail_num", false)
                            .where()
                            .eq("open_id", openId)
                            .and().eq("area", area)
                            .and().eq("partition", partition)
                            .query();
                }

            }
            if (result != null) {
                // The owned count is the number of rows the query returned, taken before
                // showHeroes drops rows whose hero id is not in the configuration.
                ownHeroNumText.setText(String.valueOf(result.size()));
                showHeroes(result);
            }
        } catch (Exception e) {
            Logger.e("ranli", "hero fragment read DB data fail " + e.getMessage());
        }
    }

    // Owned heroes known to the config come first; every remaining configured hero is appended as a locked placeholder.
    private void showHeroes(List<GameRoleHeroInfoModel> data) {
        // Matched rows keep the query's order. Copying heroConfList lets matches be removed
        // without touching the shared snapshot. Because a match is removed, a second row with the
        // same hero id finds nothing and is dropped. Example: config [1,2,3] and rows [3,9,1,3]
        // give [3,1], then a placeholder for 2; 9 and the repeated 3 are left out.
        List<GameRoleHeroInfoModel> result = new ArrayList<>();
        ArrayList<SmobaConf.SmobaHeroInfoConf> currentList = new ArrayList<>();
        currentList.addAll(heroConfList);
        int len = data.size();
        for (int i = 0; i < len; i++) {
            GameRoleHeroInfoModel model = data.get(i);
            boolean find = false;
            for (int j = 0; j < currentList.size(); j++) {
                SmobaConf.SmobaHeroInfoConf conf = currentList.get(j);
                if (model.heroId == conf.getHeroId()) {
                    find = true;
                    currentList.remove(j);
                    break;
                }
            }
            if (find) {
                result.add(model);
            }
        }

        for (SmobaConf.SmobaHeroInfoConf model : currentList) {
            GameRoleHeroInfoModel gameRoleHeroInfoModel = new GameRoleHeroInfoModel();
            gameRoleHeroInfoModel.heroId = model.getHeroId();
            // The -1 values mark a placeholder. getView shows the lock when fightScore is -1 and
            // prints "--" for score, total and win rate because each is negative; the total is -1
            // + -1 = -2.
            gameRoleHeroInfoModel.skilledValue = -1;
            gameRoleHeroInfoModel.fightScore = -1;
            gameRoleHeroInfoModel.winNum = -1;
            gameRoleHeroInfoModel.failNum = -1;
            gameRoleHeroInfoModel.winPercent = -1f;
            gameRoleHeroInfoModel.skilledTitle = "";

            result.add(gameRoleHeroInfoModel);
        }

        // The adapter decides whether this list actually replaces the current one; see updateData.
        adapter.updateData(result);
    }

    /**
     * Only creates and updates trigger a reload; deletions leave the displayed list as it is.
     */
    private IDBObserver dbObserver = new IDBObserver() {

        @Override
        public void onCreateOrUpdate(ArrayList arrayList) {
            reloadHeroes();
        }

        @Override
        public void onDelete() {
        }
    };


    @Override
    public void onAccountLogin(long uid) {
    }

    @Override
    public void onLogout() {
    }


    /**
     * Reloads only when the value changes, unlike onClick, which reloads on every tap.
     */
    public void setSortType(int sortType) {
        if (this.sortType != sortType) {
            this.sortType = sortType;
            reloadHeroes();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case clears all three headers before highlighting the tapped one, so exactly one
        // stays highlighted. Assigning sortType directly means a repeated tap still runs the query
        // again.
        switch (v.getId()) {
            case R.id.sort_by_core:
                sortType = HeroSortDialog.SortType.HONOUR_FIGHT_SCORE_SORT.ordinal();
                markUnselected(sortCountText);
                markUnselected(sortByCoreText);
                markUnselected(sortByWinRateText);
                markSelected(sortByCoreText);
                reloadHeroes();
                break;
            case R.id.sort_count:
                sortType = HeroSortDialog.SortType.TOTAL_NUM_SORT.ordinal();
                markUnselected(sortCountText);
                markUnselected(sortByCoreText);
                markUnselected(sortByWinRateText);
                markSelected(sortCountText);
                reloadHeroes();
                break;
            case R.id.sort_by_win_rate:
                sortType = HeroSortDialog.SortType.WIN_PERCENT_SORT.ordinal();
                markUnselected(sortCountText);
                markUnselected(sortByCoreText);
                markUnselected(sortByWinRateText);
                markSelected(sortByWinRateText);
                reloadHeroes();
                break;
        }
    }


    private void markUnselected(TextView view) {
        if (view != null) {
            // Only the end drawable and the text color differ between the two states; passing 0
            // for the other sides leaves them without drawables.
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_paixu_bai, 0);
            view.setTextColor(unselectedColor);
        }
    }

    private void markSelected(TextView view) {
        if (view != null) {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_paixu_dianliang, 0);
            view.setTextColor(selectedColor);
        }
    }


    /**
     * Holds the displayed list and draws each row; updateData is the only place heroes is
     * replaced.
     */
    private class HeroAdapter extends BaseAdapter {
        public List<GameRoleHeroInfoModel> heroes;
        public Context context;

        public HeroAdapter(Context context) {
            this.context = context;
        }

        /**
         * The first list is taken as is. Later lists are diffed with MultiItemDiffCallback, and
         * the new list is swapped in only when the diff reports at least one change while the
         * fragment is still added; otherwise heroes keeps the previous list. The diff runs on the
         * calling thread, while notifyDataSetChanged is posted to the UI thread.
         */
        public void updateData(final List<GameRoleHeroInfoModel> newModels) {
            if (heroes != null) {
                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MultiItemDiffCallback(heroes, newModels));
                result.dispatchUpdatesTo(new ListUpdateCallback() {
                    // A per-dispatch flag, so a diff with many inserts, moves or changes causes
                    // one swap and one refresh.
                    boolean notified = false;

                    @Override
                    public void onInserted(int position, int count) {
                        notifyChanged();
                    }

                    @Override
                    public void onRemoved(int position, int count) {
                        notifyChanged();
                    }

                    @Override
                    public void onMoved(int fromPosition, int toPosition) {
                        notifyChanged();
                    }

                    @Override
                    public void onChanged(int position, int count, Object payload) {
                        notifyChanged();
                    }

                    // Swaps in the new list and refreshes once per diff, only while the fragment is attached.
                    private void notifyChanged() {
                        if (notified || !isAdded()) {
                            return;
                        }
                        notified = true;
                        // The list reference changes immediately; the ListView learns of it only
                        // when the posted runnable runs.
                        heroes = newModels;
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            } else {
                heroes = newModels;
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });

            }
        }

        @Override
        public int getCount() {
            // Zero until the first updateData call.
            return heroes != null ? heroes.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getHero(position);
        }

        public GameRoleHeroInfoModel getHero(int position) {
            // A negative or out-of-range position, such as the -1 produced by the header offset,
            // gives null instead of throwing.
            return heroes != null && position >= 0 && position < heroes.size() ? heroes.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // All rows share the id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            GameRoleHeroInfoModel model = getHero(position);
            // Rows are inflated once and reused through the tagged ViewHolder. For a non-null
            // model every view in the holder is rewritten, so a recycled row does not keep the
            // previous hero's values.
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hero, null);
                holder = new ViewHolder();

                holder.avatarView = (ImageView) view.findViewById(R.id.user_avatar);
                holder.nameText = (AvatarTextView) view.findViewById(R.id.user_name_text);
                holder.titleText = (TextView) view.findViewById(R.id.game_role_title);
                holder.skillIcon = (ImageView) view.findViewById(R.id.game_role_hero_skill_icon);
                holder.fightScoreText = (TextView) view.findViewById(R.id.user_fight_score_text);
                holder.totalNumText = (TextView) view.findViewById(R.id.user_total_num_text);
                holder.winRateText = (TextView) view.findViewById(R.id.user_win_rate_text);
                holder.lockIcon = (ImageView) view.findViewById(R.id.id_lock_img);
                holder.lockCoverIcon = (ImageView) view.findViewById(R.id.img_lock_cover);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            if (model != null) {
                // Every bind is recorded, so scrolling past a hero counts it as browsed.
                heroTracker.recordBrowsed(model.heroId);

                SkinFragment.loadHeroImage(holder.avatarView, CDNConstant.getSmobaHeroUrl(model.heroId), SkinFragment.defaultAvatarId);

                // A fightScore of -1 is the placeholder marker set in showHeroes.
                if (model.fightScore == -1) {
                    holder.lockCoverIcon.setVisibility(View.VISIBLE);
                    holder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.lockCoverIcon.setVisibility(View.INVISIBLE);
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                }
                SmobaConf.SmobaHeroInfoConf smobaHeroInfoConf = GameConfManager.getHeroConf(model.heroId);
                // Falls back to the numeric hero id when the configuration has no entry for it.
                holder.nameText.setText(smobaHeroInfoConf == null ? String.valueOf(model.heroId) : smobaHeroInfoConf.getHeroName());

                holder.titleText.setText(model.skilledTitle);
                int level = model.skilledLevel;
                int iconRes = 0;
                // Levels outside 1 to 5 leave iconRes at 0, and setImageResource(0) clears the
                // icon.
                switch (level) {
                    case 1:
                        iconRes = R.drawable.smoba_battle_prophet_proficient_level_1;
                        break;
                    case 2:
                        iconRes = R.drawable.smoba_battle_prophet_proficient_level_2;
                        break;
                    case 3:
                        iconRes = R.drawable.smoba_battle_prophet_proficient_level_3;
                        break;
                    case 4:
                        iconRes = R.drawable.smoba_battle_prophet_proficient_level_4;
                        break;
                    case 5:
                        iconRes = R.drawable.smoba_battle_prophet_proficient_level_5;
                        break;
                }
                holder.skillIcon.setImageResource(iconRes);
                holder.fightScoreText.setText(model.fightScore >= 0 ? String.valueOf(model.fightScore) : "--");
                int totalNum = model.winNum + model.failNum;
                holder.totalNumText.setText(totalNum >= 0 ? String.valueOf(totalNum) : "--");

                // winPercent is a fraction. Multiplying by 1000, rounding and dividing by 10 keeps
                // one decimal of percent: 0.5678 gives round(567.8) = 568, then 56.8.
                float winRate = Math.round(model.winPercent * 1000.0f) / 10.0f;
                // Exactly 100 is shown without the decimal. Both 1.0 and 0.9996 round to 1000 and
                // give 100.0, so the text is "100%", while 0.5 gives 50.0 and stays "50.0%".
                String winRateStr = (int) winRate == 100 ? "100" : String.valueOf(winRate);
                holder.winRateText.setText(model.winPercent >= 0 ? winRateStr + "%" : "--");
            }

            return view;
        }

        /**
         * Row views are looked up once at inflation and reused for every later bind of that row.
         */
        public class ViewHolder {
            public ImageView avatarView;
            public AvatarTextView nameText;
            public TextView titleText;
            public ImageView skillIcon;
            public TextView fightScoreText;
            public TextView totalNumText;
            public TextView winRateText;
            public ImageView lockIcon;
            public ImageView lockCoverIcon;
        }

    }
}
