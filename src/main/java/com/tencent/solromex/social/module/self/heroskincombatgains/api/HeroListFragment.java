/*
 * Shows one game role's heroes in a pull-to-refresh list with a sortable header. Arguments give
 * the role key (uid, or openId when uid is not positive, plus area and partition).
 * loadHeroListFromDb queries the local hero table in the order chosen by sortType, and
 * showHeroList merges the rows with the hero config table so heroes without data follow as locked
 * placeholders. The merged list then goes to HeroAdapter. The list is rebuilt when the database
 * observer fires or a sort label is clicked, not by the pull-down callbacks. syncRenderFirstScreen
 * must run before aSyncLoadDataAndPostNetReq, because loading needs the adapter, the header views
 * and heroConfs.
 */
package com.tencent.solromex.social.module.self.heroskincombatgains.api;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.news.base.DiffCallback;
import com.tencent.solromex.social.module.shop.a.RecentItemTracker;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.SmobaConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * -----------------英雄列表页：按参数中的 uid 或 openId 从数据库读取英雄数据并显示
 */
public class HeroListFragment extends BaseTitleBarFragment implements View.OnClickListener {

    /**
     * Created in syncRenderFirstScreen; the item click handler and visibility tracking read rows
     * through it.
     */
    private HeroAdapter heroAdapter;
    private PullToRefreshListView refreshListView;
    /**
     * Inner ListView of refreshListView; its header count is subtracted from raw positions before
     * indexing the adapter.
     */
    private ListView listView;

    /**
     * Header sort labels; onClick resets all three and then highlights only the one matching the
     * new sortType.
     */
    private TextView sortByCoreText;
    private TextView sortCountText;
    private TextView sortByWinRateText;

    /**
     * Shows how many rows the database returned for this role, before they are merged with the
     * config table.
     */
    private TextView ownHeroNumText;
    /**
     * Only read and cleared in this class: a back press dismisses it while showing, and destroy
     * dismisses it and drops the reference.
     */
    private SortPopup sortPopup;

    private int highlightColor = ResUtils.getColor(R.color.color_1);
    private int normalColor = ResUtils.getColor(R.color.color_6);

    /**
     * Collects hero ids as rows are bound in getView; its count is reported when the fragment
     * becomes hidden.
     */
    private RecentItemTracker recentItemTracker = new RecentItemTracker();

    /**
     * Compared against SortPopup.SortType ordinals in loadHeroListFromDb; a value matching none of
     * them falls back to the wins-then-losses ordering.
     */
    public int sortType = 1;


    /**
     * Used to register and unregister dbObserver; loadHeroListFromDb fetches its own DAO instance
     * instead of using this field.
     */
    private GameRoleHeroInfoModel.GameRoleHeroInfoDao heroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();

    private long uid;//--------大于0时按uid查询数据库里的英雄列表，否则按openId查询
    private int area;//--------显示的是　游戏内的大区
    private int partition;//--------显示的是  游戏内的小区
    private String openId;//--------uid无效时用于查询英雄列表

    /**
     * Filled in syncRenderFirstScreen; it supplies the header total and the padding entries in
     * showHeroList, so a load before that point fails and is only logged.
     */
    public ArrayList<SmobaConf.SmobaHeroInfoConf> heroConfs = null;//--------英雄配置表


    /**
     * Arguments are read in syncRenderFirstScreen instead, where the header and list are built.
     */
    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    /**
     * Login, role change and logout leave the list as it is; it follows only its own arguments and
     * the database.
     */
    @Override
    public void onAccountLogin(long l) {

    }

    @Override
    public void onRoleChanged(long l) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup contentContainer, Bundle savedInstanceState) {
        // The reused layout must contain the PullToRefreshListView with id listview that
        // syncRenderFirstScreen looks up.
        return inflater.inflate(com.tencent.solromex.R.layout.fragment_followlist, null, false);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("英雄");
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View view, Bundle savedInstanceState) {
        // Without arguments uid stays 0, so queries take the openId branch. With arguments but no
        // uid key, the logged-in user's id is used.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.uid = bundle.getLong("uid", AccountManager.getInstance().getUserId());
            this.area = bundle.getInt("area");
            this.partition = bundle.getInt("partition");
            this.openId = bundle.getString("open_id", "");
        }
        refreshListView = (PullToRefreshListView) findViewById(com.tencent.solromex.R.id.listview);
        // The adapter is stored while it is set, so the click listener below can reach it.
        refreshListView.setAdapter(heroAdapter = new HeroAdapter(getContext()));
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Raw positions count the header row. With one header, tapping position 1 reads
                // item 0, and the header itself maps to -1, which getItemAt turns into null.
                final GameRoleHeroInfoModel item = heroAdapter.getItemAt(position - listView.getHeaderViewsCount());
                if (item != null) {
                    MtaReporter.trackCustomEvent("moredata_heros_item_click", new Properties() {
                        {
                            put("heroid", item.heroId);
                        }
                    });

                    // Opens the detail page in the in-app browser unless isDetailAvailable rejects
                    // this hero id.
                    if (isDetailAvailable(item.heroId)) {
                        StartFragment.launchBrowser(mActivity, BrowserUrlHelper.buildUrlArgsFull(buildDetailUrl(item.heroId),
                                "英雄详情", "moredata_heros_detail", 0));
                    }
                }
            }
        });
        // Only pull-from-start is enabled, so onPullUpToRefresh is never triggered.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Issues two requests. The role-info callback only ends the refresh spinner, on
            // success or on error with a toast. The hero-list request has no callback, so new rows
            // appear only through dbObserver.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //-----从网络上拉取角色个人信息.---回调里取显示信息
                GameRoleDataRepository.loadGameRoleInfo(uid, area, partition, openId, new IResultListener<GetGameRoleInfoRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetGameRoleInfoRequest.ResponseInfo data) {
                        handleRoleInfo(data);
                    }

                    @Override
                    public void onError(int errType, String errMsg) {
                        Logger.e("alex", "###### GetGameRoleInfo onError errorCode == " + errType + " errorMessage == " + errMsg);
                        refreshListView.onRefreshComplete();
                        CustomToastView.showToastView("gantanhao", "拉取失败(" + errType + "," + errMsg + ")");
                    }

                    private void handleRoleInfo(GetGameRoleInfoRequest.ResponseInfo data) {
                        // Only logs the level and stops the spinner; the response chain read here
                        // must be non-null.
                        Logger.i("alex", "###### GetGameRoleInfo onSuccess level == " + data.response.getGameRoleInfo().getBaseInfo().getPvplevel());
                        refreshListView.onRefreshComplete();
                    }
                });
                //-----从网络上拉取英雄列表
                GameRoleDataRepository.loadGameRoleHeroList(uid, area, partition, openId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // The click listener uses listView, but clicks only arrive after this assignment.
        listView = refreshListView.getRefreshableView();

        View header = getLayoutInflater().inflate(com.tencent.solromex.R.layout.view_hero_fragment_header, null);
        sortByCoreText = (TextView) header.findViewById(R.id.sort_by_core);
        sortByCoreText.setOnClickListener(this);
        sortCountText = (TextView) header.findViewById(R.id.sort_count);
        sortCountText.setOnClickListener(this);
        sortByWinRateText = (TextView) header.findViewById(R.id.sort_by_win_rate);
        sortByWinRateText.setOnClickListener(this);

        // Marks the score label as the active sort when the page opens.
        setSortIconHighlighted(sortByCoreText);

        ownHeroNumText = (TextView) header.findViewById(R.id.own_hero_num);
        TextView allHeroNumText = (TextView) header.findViewById(R.id.all_hero_num);

        heroConfs = ConfigUtil.getHeroInfoConfs();
        // The header shows owned/total, and this sets the "/total" part from the config count.
        allHeroNumText.setText("/" + String.valueOf(heroConfs.size()));
        // Added as non-selectable, so the header never produces item clicks; it still shifts
        // positions by one.
        listView.addHeaderView(header, null, false);

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity mActivity, @NotNull View view, Bundle savedInstanceState) {
        // Registration order: the observer first, so later database writes reload the list, then
        // the initial load, then EventBus.
        super.aSyncLoadDataAndPostNetReq(mActivity, view, savedInstanceState);
        heroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
        // Paired with unregisterObserver in doWhenDestroy.
        heroInfoDao.registerObserver(dbObserver);
        loadHeroListFromDb();//----------------------------从数据库读取并显示
        // Paired with the EventBus unregister in doWhenDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean onBackPressed() {
        // A back press is consumed to close the popup instead of leaving the page.
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
        if (!isVisibleToUser) {
            final int count = recentItemTracker.count();
            MtaReporter.trackCustomEvent("moredata_heros_nums", new Properties() {
                {
                    put("hero_num", count);
                }
            });

            if (listView != null && isAdded()) {
                int heroItemIndex = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
                if (heroAdapter != null) {
                    GameRoleHeroInfoModel heroInfoModel = heroAdapter.getItemAt(heroItemIndex);

                    recentItemTracker.removeAfter(heroInfoModel != null ? heroInfoModel.heroId : null);
                }
            }
        }
    }

    @Override
    public void doWhenDestroy() {
        // Undoes the observer and EventBus registrations made in aSyncLoadDataAndPostNetReq, then
        // closes any open popup.
        heroInfoDao.unregisterObserver(dbObserver);
        EventBus.getDefault().unregister(this);
        if (sortPopup != null) {
            if (sortPopup.isShowing()) {
                sortPopup.dismiss();
            }
            sortPopup = null;
        }
    }

    /**
     * Hero id 155 gets a toast instead of a detail page; every other id returns true.
     */
    private boolean isDetailAvailable(int heroId) {
        if (heroId == 155) {
            CustomToastView.showToastView("该英雄暂无详情页面");
            return false;
        }

        return true;
    }

    /**
     * BaseAdapter over a plain list; items stays null until the first setItems, and until then
     * getCount returns 0.
     */
    private class HeroAdapter extends BaseAdapter {

        public List<GameRoleHeroInfoModel> items;

        public Context context;

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used, so every position reports 0.
            return 0;
        }


        public HeroAdapter(Context context) {
            this.context = context;
        }

        /**
         * The first call assigns the list and posts a refresh. Later calls diff the old and new
         * lists with DiffCallback, and the first reported change swaps in newItems and posts one
         * notifyDataSetChanged. If the diff reports no change, or the fragment is detached, items
         * keeps the old list.
         */
        public void setItems(final List<GameRoleHeroInfoModel> newItems) {
            if (items != null) {
                DiffUtil.calculateDiff(new DiffCallback(items, newItems))
                        .dispatchUpdatesTo(new ListUpdateCallback() {

                            // Set by the first callback of this diff, so the rest of its insert,
                            // remove, move and change callbacks add no further swaps or
                            // notifications.
                            boolean notifying = false;

                            @Override
                            public void onInserted(int position, int count) {
                                notifyAdapter();
                            }

                            @Override
                            public void onRemoved(int position, int count) {
                                notifyAdapter();
                            }

                            @Override
                            public void onMoved(int fromPosition, int toPosition) {
                                notifyAdapter();
                            }

                            @Override
                            public void onChanged(int position, int count, Object payload) {
                                notifyAdapter();
                            }

                            private void notifyAdapter() {
                                if (notifying || !isAdded()) {
                                    return;
                                }
                                notifying = true;
                                items = newItems;
                                // The notification is posted to the UI thread through ThreadPool,
                                // so setItems can be called from another thread.
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        });
            } else {
                items = newItems;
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
            return items != null ? items.size() : 0;
        }

        public GameRoleHeroInfoModel getItemAt(int position) {
            // Returns null instead of throwing for the header's negative index, for out-of-range
            // positions, or before any items are set.
            return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GameRoleHeroInfoModel heroInfoModel = getItemAt(position);
            HeroViewHolder holder;
            // View-holder pattern: the child views are looked up once per inflated row and cached
            // in its tag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(com.tencent.solromex.R.layout.item_hero, null);
                holder = new HeroViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(com.tencent.solromex.R.id.user_avatar);
                holder.nameText = (AvatarTextView) convertView.findViewById(R.id.user_name_text);
                holder.roleTitle = (TextView) convertView.findViewById(R.id.game_role_title);
                holder.skillIcon = (ImageView) convertView.findViewById(R.id.game_role_hero_skill_icon);
                holder.fightScoreText = (TextView) convertView.findViewById(R.id.user_fight_score_text);
                holder.totalNumText = (TextView) convertView.findViewById(R.id.user_total_num_text);
                holder.winRateText = (TextView) convertView.findViewById(R.id.user_win_rate_text);
                holder.lockImg = (ImageView) convertView.findViewById(R.id.id_lock_img);
                holder.lockCover = (ImageView) convertView.findViewById(R.id.img_lock_cover);

                convertView.setTag(holder);
            } else {
                holder = (HeroViewHolder) convertView.getTag();
            }

            // A null model returns the recycled view unchanged, with whatever it last showed.
            if (heroInfoModel == null) {
                return convertView;
            }
            // Each binding records the hero id, so scrolling adds to the count reported on hide.
            recentItemTracker.addItem(heroInfoModel.heroId);
            String skillLevelTitle = "";
            HeroSkinFragment.loadSkinImage(holder.avatar, CDNConstant.getSmobaHeroUrl(heroInfoModel.heroId), HeroSkinFragment.defaultAvatarId);
            //------------------------------------------------------------------------------没有数据的英雄(fightScore为-1)显示锁定
            if (heroInfoModel.fightScore == -1) {
                holder.lockCover.setVisibility(View.VISIBLE);
                holder.lockImg.setVisibility(View.VISIBLE);
            } else {
                holder.lockCover.setVisibility(View.INVISIBLE);
                holder.lockImg.setVisibility(View.INVISIBLE);
            }
            // The name comes from the config when the hero is found there, and falls back to the
            // numeric id otherwise. Both branches show the same skilled title.
            SmobaConf.SmobaHeroInfoConf heroInfoConf = ConfigUtil.getHeroInfoConf(heroInfoModel.heroId);
            if (heroInfoConf != null) {
                holder.nameText.setText(heroInfoConf.getHeroName());
                skillLevelTitle = heroInfoModel.skilledTitle;
                holder.roleTitle.setText(skillLevelTitle);
            } else {
                holder.nameText.setText(String.valueOf(heroInfoModel.heroId));
                skillLevelTitle = heroInfoModel.skilledTitle;
                holder.roleTitle.setText(skillLevelTitle);
            }
            int drawableId = 0;
            // Levels 1 to 5 pick a proficiency badge; any other value leaves drawableId at 0, and
            // setImageResource(0) shows no image.
            switch (heroInfoModel.skilledLevel) {
                case 1: {
                    drawableId = R.drawable.smoba_battle_prophet_proficient_level_1;
                }
                break;
                case 2: {
                    drawableId = R.drawable.smoba_battle_prophet_proficient_level_2;
                }
                break;
                case 3: {
                    drawableId = R.drawable.smoba_battle_prophet_proficient_level_3;
                }
                break;
                case 4: {
                    drawableId = R.drawable.smoba_battle_prophet_proficient_level_4;
                }
                break;
                case 5: {
                    drawableId = R.drawable.smoba_battle_prophet_proficient_level_5;
                }
                break;
            }
            holder.skillIcon.setImageResource(drawableId);
            // Placeholders carry -1, so they show "--".
            holder.fightScoreText.setText(heroInfoModel.fightScore >= 0 ? String.valueOf(heroInfoModel.fightScore) : "--");
            // For a placeholder the total is -1 + -1 = -2, which fails the check and shows "--".
            int totalNum = heroInfoModel.winNum + heroInfoModel.failNum;
            holder.totalNumText.setText(totalNum >= 0 ? String.valueOf(totalNum) : "--");
            // Converts the fraction to a percentage rounded to one decimal: 0.5234 becomes
            // round(523.4) = 523, shown as 52.3.
            float winPercent = Math.round(heroInfoModel.winPercent * 1000) / 10.0f;
            // A full rate of 1.0 would print as "100.0", so it is shortened to "100".
            String winPercentStr = (int) winPercent == 100 ? "100" : String.valueOf(winPercent);
            // The sign test uses the raw value, so a placeholder's -1 shows "--" rather than
            // "-100".
            holder.winRateText.setText(heroInfoModel.winPercent >= 0f ? winPercentStr + "%" : "--");

            return convertView;
        }

        /**
         * Caches the child views of one row and is stored as the row view's tag.
         */
        public class HeroViewHolder {
            public ImageView avatar;
            public TextView roleTitle;
            public AvatarTextView nameText;
            public ImageView skillIcon;
            public TextView fightScoreText;
            public TextView totalNumText;
            public TextView winRateText;
            public ImageView lockImg;
            public ImageView lockCover;
        }
    }

    /**
     * The %d placeholder takes the hero id in buildDetailUrl.
     */
    private String heroDetailUrlFormat = "https://game.example/web201605/herodetail/m/%d.html";

    private String buildDetailUrl(int heroId) {
        return String.format(heroDetailUrlFormat, heroId);
    }

    /**
     * Does nothing when the type is unchanged; otherwise reloads. It does not change which header
     * label is highlighted.
     */
    public void setSortType(int type) {
        if (sortType == type) {
            return;
        }

        this.sortType = type;
        loadHeroListFromDb();
    }


    /**
     * Any create or update in the hero table reloads and re-sorts the whole list; deletes are
     * ignored.
     */
    private IDBObserver dbObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList arrayList) {
            loadHeroListFromDb();
        }

        @Override
        public void onDelete() {

        }
    };

    //----------------------------通过英雄排序规则决定要返回怎样的List<英雄信息列表>，通过Fragment的Adapter显示所有的英雄界面
    private void loadHeroListFromDb() {
        // Each branch filters by uid when it is positive, otherwise by openId, plus area and
        // partition, and sorts descending. Any exception is logged and swallowed, so the list
        // keeps its previous content.
        try {
            GameRoleHeroInfoModel.GameRoleHeroInfoDao gameRoleHeroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
            if (gameRoleHeroInfoDao == null) {
                Logger.i("alex_hero", "@@@ ERR getGameRoleHeroInfoListFromNet gameRoleHeroInfoDao == null");
                return;
            }
            List<GameRoleHeroInfoModel> heroInfoList = null;
            if (sortType == SortPopup.SortType.TOTAL_NUM_SORT.ordinal()) {//-----------------比赛总场次排序
                if (uid > 0) {
                    // The count sort orders by win_num and then fail_num, not by their sum. A hero
                    // with 10 wins and 0 losses ranks above one with 9 wins and 20 losses.
                    heroInfoList = gameRoleHeroInfoDao.queryBuilder().orderBy("win_num", false).orderBy("fail_num", false).where().eq("uid", uid).and().eq("area", area).and().eq("partition", partition).query();
                } else {
                    heroInfoList = gameRoleHeroInfoDao.queryBuilder().orderBy("win_num", false).orderBy("fail_num", false).where().eq("open_id", openId).and().eq("area", area).and().eq("partition", partition).query();
                }
            } else if (sortType == SortPopup.SortType.HONOUR_FIGHT_SCORE_SORT.ordinal()) {//-----------------荣耀战力排序.
                if (uid > 0) {
                    heroInfoList = gameRoleHeroInfoDao.queryBuilder().orderBy("fight_score", false).where().eq("uid", uid).and().eq("area", area).and().eq("partition", partition).query();
                } else {
                    heroInfoList = gameRoleHeroInfoDao.queryBuilder().orderBy("fight_score", false).where().eq("open_id", openId).and().eq("area", area).and().eq("partition", partition).query();
                }
            } else if (sortType == SortPopup.SortType.WIN_PERCENT_SORT.ordinal()) {//-----------------胜率排序.
                if (uid > 0) {
                    heroInfoList = gameRoleHeroInfoDao.queryBuilder().orderBy("win_percent", false).where().eq("uid", uid).and().eq("area", area).and().eq("partition", partition).query();
                } else {
                    heroInfoList = gameRoleHeroInfoDao.queryBuilder().orderBy("win_percent", false).where().eq("open_id", openId).and().eq("area", area).and().eq("partition", partition).query();
                }
            } else {//--===========================其他排序方式: 按场次排序
                // Any sortType not matched above uses the same wins-then-losses order as the count
                // sort.
                if (uid > 0) {
                    heroInfoList = gameRoleHeroInfoDao.queryBuilder().orderBy("win_num", false).orderBy("fail_num", false).where().eq("uid", uid).and().eq("area", area).and().eq("partition", partition).query();
                } else {
                    heroInfoList = gameRoleHeroInfoDao.queryBuilder().orderBy("win_num", false).orderBy("fail_num", false).where().eq("open_id", openId).and().eq("area", area).and().eq("partition", partition).query();
                }
            }

            //--------============根据配置表来显示，没有的话补上，但是数值为-1；然后，把已有的，放在数组的头部。
            if (heroInfoList != null) {

                // Counts every returned row, including any whose hero id is missing from the
                // config table and is therefore dropped by showHeroList.
                ownHeroNumText.setText(String.valueOf(heroInfoList.size()));

                showHeroList(heroInfoList);//------得到的是有数据的英雄列表。
            }
        } catch (Exception e) {
            Logger.e("sam", "hero fragment read DB data fail " + e.getMessage());
        }

    }

    /**
     * Keeps database rows in query order and drops those whose hero id is not in the config.
     * Config heroes left unmatched are appended as placeholders in config order. For example,
     * config [A,B,C] with rows [C,A] gives [C, A, placeholder B]. A second row with an already
     * matched id finds no entry and is dropped.
     */
    private void showHeroList(List<GameRoleHeroInfoModel> heroInfoList) {
        List<GameRoleHeroInfoModel> heroList = new ArrayList<>();
        ArrayList<SmobaConf.SmobaHeroInfoConf> baseHeroConfs = new ArrayList<>();
        // Matching removes entries from a copy, so heroConfs stays whole for the next reload.
        baseHeroConfs.addAll(heroConfs);///---------把配置表拿出来．放在瓶子里
        GameRoleHeroInfoModel mHeroInfo = null;

        boolean isFindThis;
        for (int i = 0; i < heroInfoList.size(); i++) {//-------遍历所有有数据的英雄，放在英雄列表的前方
            isFindThis = false;
            mHeroInfo = heroInfoList.get(i);
            for (int j = 0; j < baseHeroConfs.size(); j++) {
                if (mHeroInfo.heroId == baseHeroConfs.get(j).getHeroId()) {//-----某一个英雄有数据了
                    baseHeroConfs.remove(j);//---------瓶子里移除英雄  放在heroList 队列的头部．
                    isFindThis = true;
                    break;
                }
            }

            if (isFindThis) {
                heroList.add(mHeroInfo);
            }
        }

        GameRoleHeroInfoModel heroInfoModel = null;
        for (SmobaConf.SmobaHeroInfoConf heroInfoConf : baseHeroConfs) {
            heroInfoModel = new GameRoleHeroInfoModel();
            heroInfoModel.heroId = heroInfoConf.getHeroId();
            // -1 marks missing data; getView shows the lock overlay and "--" for these values.
            heroInfoModel.skilledValue = -1;
            heroInfoModel.fightScore = -1;
            heroInfoModel.winNum = -1;
            heroInfoModel.failNum = -1;
            heroInfoModel.winPercent = -1;
            heroInfoModel.skilledTitle = "";
            heroList.add(heroInfoModel);
        }
        heroAdapter.setItems(heroList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_by_core:
                sortType = SortPopup.SortType.HONOUR_FIGHT_SCORE_SORT.ordinal();
                setSortIconNormal(sortCountText);
                setSortIconNormal(sortByCoreText);
                setSortIconNormal(sortByWinRateText);
                setSortIconHighlighted(sortByCoreText);
                loadHeroListFromDb();
                break;
            case R.id.sort_by_win_rate:
                sortType = SortPopup.SortType.WIN_PERCENT_SORT.ordinal();
                setSortIconNormal(sortCountText);
                setSortIconNormal(sortByCoreText);
                setSortIconNormal(sortByWinRateText);
                setSortIconHighlighted(sortByWinRateText);
                loadHeroListFromDb();
                break;
            case R.id.sort_count:
                sortType = SortPopup.SortType.TOTAL_NUM_SORT.ordinal();
                setSortIconNormal(sortCountText);
                setSortIconNormal(sortByCoreText);
                setSortIconNormal(sortByWinRateText);
                setSortIconHighlighted(sortCountText);
                loadHeroListFromDb();
                break;
            default:
                break;
        }
    }


    /**
     * Null-safe; puts the normal sort icon at the text's end and applies the normal color.
     */
    private void setSortIconNormal(TextView textView) {
        if (textView != null) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.tencent.solromex.R.drawable.icon_paixu_bai, 0);
            textView.setTextColor(normalColor);
        }
    }

    /**
     * Null-safe; same as setSortIconNormal but with the highlighted icon and color.
     */
    private void setSortIconHighlighted(TextView textView) {
        if (textView != null) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.tencent.solromex.R.drawable.icon_paixu_dianliang, 0);
            textView.setTextColor(highlightColor);
        }
    }

}
