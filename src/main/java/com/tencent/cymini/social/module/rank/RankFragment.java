/*
 * Shows a group's ranking: it reads the group id, rank type and hero id from the arguments, asks
 * GroupRankLoader for a list it returns at once and for one delivered later, and turns the rows
 * into dense-ranked items. The first three items go to a header view, the rest go to the recycler,
 * and the current user's own row is shown in a separate bar. For the hero rank type it picks a
 * default hero from the user's strongest locally stored hero and watches the hero table so it can
 * reload when that data changes. Taps either share the user's rank into the group chat or open a
 * hero picker that reloads the list for the chosen hero.
 */
package com.tencent.cymini.social.module.rank;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.cymini.social.core.database.rank.RankInfoModel;
import com.tencent.cymini.social.core.global.CDNConstant;
import com.tencent.cymini.social.core.network.socket.SocketRequest;
import com.tencent.cymini.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.NoDoubleClickUtils;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.account.UserInfoLoader;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.chat.ChatFragment;
import com.tencent.cymini.social.module.chat.message.ChatMessageSender;
import com.tencent.cymini.social.module.common.GameConfManager;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.cymini.social.module.personal.PersonalFragment;
import com.tencent.cymini.social.module.rank.widget.GroupRankHeaderView;
import com.tencent.cymini.social.module.rank.widget.RankGameTimesView;
import com.tencent.cymini.social.module.self.heroskincombatgains.hero.HeroCombatGainsManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.utils.ScreenUtils;

import solromex.Message;
import solromex.SmobaConf;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment {

    @Bind(R.id.rank_head_bg)
    public ImageView    rankHeadBg;
    @Bind(R.id.change_hero_bg)
    public RelativeLayout changeHeroBg; // 切换英雄背景
    @Bind(R.id.hero_name)
    public TextView changeHeroName; // 英雄名
    @Bind(R.id.rank_recycler)
    public RecyclerView recycler;
    @Bind(R.id.rank_self_container)
    public ViewGroup    rankSelfContainer;
    @Bind(R.id.rank_self)
    public RankGameTimesView    rankSelf;
    @Bind(R.id.flaunt)
    public TextView flaunt;

    /**
     * Created in initOnActivityCreated; showRankData null-checks it before use.
     */
    private RankAdapter adapter;

    /**
     * Inflated in createContentView and passed to the adapter as its head view. It receives the
     * full item list, including the three entries the recycler list omits.
     */
    GroupRankHeaderView headerView;

    /**
     * The current user's item from the last build, or null when the user is absent from the data.
     * Rank 0 means the user's score was zero and the row is not in the list.
     */
    private RankItem   selfItem = null;

    /**
     * A groupId of 0 (missing argument) makes requestRank return null, so the list stays empty.
     * rankType selects the loader: 4 and 6 have their own loaders, and any other value takes the
     * per-hero path. A heroId of 0 means no hero is chosen yet.
     */
    public long groupId;
    public int  rankType;
    public int  heroId;

    private GameRoleHeroInfoModel.GameRoleHeroInfoDao heroDao;

    public int defaultHeroId; // 默认英雄, 即战力最高的英雄

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated without a parent; the fragment base class attaches it.
        View rootView = inflater.inflate(R.layout.fragment_rank, null, false);
        // Passing container as parent without attaching gives the header layout params, which
        // onBindHeadViewHolder later reads and changes.
        headerView = (GroupRankHeaderView) getLayoutInflater().inflate(R.layout.group_rank_list_header, container, false);
        return rootView;
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        // Missing arguments leave all three values at 0.
        Bundle args = getArguments();
        if (args != null) {
            groupId = args.getLong("group_id", 0);
            rankType = args.getInt("rank_type", 0);
            heroId = args.getInt("hero_id", 0);
        }

        recycler.setAdapter(adapter = new RankAdapter(mActivity, headerView));
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler.setClipToPadding(false);
        recycler.setClipChildren(false);
        adapter.showHead();


        loadRankData();
    }

    private void loadRankData() {
        // requestRank returns whatever list is available right away (possibly null) and may
        // deliver another through the listener later. showRankData can therefore run twice. Errors
        // are ignored, so the first display stays.
        List<RankInfoModel> infoModelList = requestRank(new IResultListener<List<RankInfoModel>>() {

            @Override
            public void onSuccess(List<RankInfoModel> data) {
                onRankLoaded(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            public void onRankLoaded(List<RankInfoModel> data) {
                showRankData(data);
            }
        });

        showRankData(infoModelList);
    }

    /**
     * Builds dense ranks: an entry whose score differs from the previous kept entry gets the next
     * number, and an equal score shares the rank. For example, scores 90, 90, 0, 80 give ranks 1,
     * 1, (skipped), 2. Only adjacent entries are compared. selfItem is set as a side effect.
     */
    private List<RankItem> buildRankItems(List<RankInfoModel> data) {
        List<RankItem> mData = new ArrayList<>();

        if (data != null) {
            List<Long> uidList = new ArrayList<>();
            int rank = 0;
            // Any first nonzero score that differs from -1 starts at rank 1.
            double lastScore = -1;
            for (RankInfoModel infoModel : data) {
                uidList.add(infoModel.uid);
                boolean isSelf = infoModel.uid == AccountManager.getInstance().getUid();
                // For the grade-level rank type, the score combines the grade and the stars so that
                // any star count stays within its own grade's range.
                double score =
                        infoModel.rank_type == RankInfoModel.TableRankType.kGroupGradeLevelRankRank.getNumber() ? infoModel.grade_level * ((double) Integer.MAX_VALUE + 1) + infoModel.ranking_star :
                                infoModel.score;

                // Example of the combined score: grade 3 with 5 stars gives 3 × 2147483648 + 5 =
                // 6442450949. A zero score (for grade level, grade 0 with 0 stars) drops the row.
                // The user's own zero row is kept only as selfItem, with rank 0.
                if (score == 0) {
                    if (isSelf) {
                        selfItem = new RankItem();
                        selfItem.rank = 0;
                        selfItem.info = infoModel;
                    }
                    continue;
                }
                RankItem rankItem = new RankItem();
                // Double.compare returns 0 for equal values, so a tie keeps the rank. For example,
                // 90, 90, 80 become 1, 1, 2.
                rank += Double.compare(score, lastScore) == 0 ? 0 : 1;
                lastScore = score;
                rankItem.rank = rank;
                rankItem.info = infoModel;
                if (isSelf) {
                    selfItem = rankItem;
                }
                mData.add(rankItem);
            }
            // Every uid is passed, zero-score ones included, with a null listener; nothing here
            // uses the result.
            UserInfoLoader.requestUserInfos(uidList, null);

        }
        return mData;
    }

    private void showRankData(List<RankInfoModel> data) {
        // The reset comes first because buildRankItems assigns selfItem only when the user is
        // found, so an item from an earlier load would otherwise survive.
        selfItem = null;
        List<RankItem> mData = buildRankItems(data);

        boolean showSelf = selfItem != null;

        // With a chosen hero, the switch area shows the hero's name when its config exists, and
        // the hero banner is loaded into the head background.
        if (heroId > 0) {
            changeHeroBg.setVisibility(View.VISIBLE);
            changeHeroName.setVisibility(View.VISIBLE);
            SmobaConf.SmobaHeroInfoConf heroInfoConf = GameConfManager.getHeroInfoConf(heroId);
            if (heroInfoConf != null) {
                changeHeroName.setText(heroInfoConf.getHeroName());
            }
            ImageLoadManager.getInstance().loadImage(rankHeadBg, CDNConstant.getSmobaHeroBannerUrl(heroId), -1,
                    -1, null);
        } else { //  隐藏
            changeHeroBg.setVisibility(View.GONE);
            changeHeroName.setVisibility(View.GONE);
        }


        // unitDesc prefixes the scores: empty for type 4, whose grade text carries its own unit;
        // "战力  " for type 5; "CALL  " for every other type. Type 5 sets no drawable here, so its
        // head background comes only from the hero banner.
        String unitDesc = "";
        if (rankType == 4) {
            rankHeadBg.setImageResource(R.drawable.xiaoxi_bg_duanweibang);
        } else if (rankType == 5) {
            unitDesc = "战力  ";
        } else {
            rankHeadBg.setImageResource(R.drawable.xiaoxi_bg_renqibang);
            unitDesc = "CALL  ";
        }

        if (showSelf) {
            rankSelfContainer.setVisibility(View.VISIBLE);
            rankSelf.setRankItem(selfItem, true);

            // Rank 0 marks a zero-score self row that is not on the list. INVISIBLE hides the
            // share button but keeps its space in the layout.
            if (selfItem.rank == 0) {
                flaunt.setVisibility(View.INVISIBLE);
            } else {
                flaunt.setVisibility(View.VISIBLE);
            }

            if (rankType == 4) {
                MtaReporter.trackCustomEvent("selflevelranking_exp_group");
            } else if (rankType == 5) {
                MtaReporter.trackCustomEvent("selfheroranking_exp_group");
            } else if (rankType == 6) {
                MtaReporter.trackCustomEvent("selfcallranking_exp_group");
            }

            // Type 4 shows the grade name and stars, such as "<grade> 5星". Other types show the
            // raw score after the prefix.
            String desc = unitDesc + (rankType == 4 ? formatScoreDesc(selfItem.info) : "" + selfItem.info.score);
            rankSelf.setInfoDesc(desc);
        } else {
            rankSelfContainer.setVisibility(View.GONE);
        }


        if (headerView != null) {
            headerView.setRankData(mData, unitDesc, rankType);
        }

        // Only the entries after the first three go to the recycler: with 5 items it shows 2. With
        // 3 or fewer items it is emptied, and those rows appear only through the header.
        if (adapter != null && mData.size() > 3) {
            mData.remove(0);
            mData.remove(0);
            mData.remove(0);
            adapter.setDatas(mData);
        } else if (adapter != null) {
            adapter.setDatas(new ArrayList<RankItem>());
        }
    }

    /**
     * A null info gives an empty string.
     */
    private static String formatScoreDesc(RankInfoModel info) {
        if (info != null) {
            return GameConfManager.getGradeName(info.grade_level, true) + " " + info.ranking_star + "星";
        }
        return "";
    }

    /**
     * Returns null when there is no group, or on the hero path when neither an argument hero nor a
     * default hero exists. showRankData treats null as an empty list.
     */
    private List<RankInfoModel> requestRank(IResultListener<List<RankInfoModel>> resultListener) {
        if (groupId > 0) {
            // Runs first so defaultHeroId is set before the hero branch below uses it. It does
            // nothing unless rankType is 5.
            loadDefaultHero();
            if (rankType == 4) {
                return GroupRankLoader.loadGradeLevelRank(groupId, resultListener);
            } else if (rankType == 6) {
                return GroupRankLoader.loadCallRank(groupId, resultListener);
            } else {
                // Once replaced, heroId keeps the default value, so later reloads stay on that
                // hero.
                if (heroId == 0) {
                    heroId = defaultHeroId;
                }

                if (heroId > 0) {
                    return GroupRankLoader.loadHeroRank(groupId, heroId, resultListener);
                }
            }
        }
        return null;
    }

    /**
     * Picks the user's hero with the highest fight_score from the local table, matching the user's
     * uid, platform and partition. It also registers heroObserver so later table writes can
     * trigger a reload. When no row is found, it asks HeroCombatGainsManager to fetch the user's
     * heroes.
     */
    private void loadDefaultHero() {
        if (rankType == 5) {
            heroDao = DatabaseHelper.getGameRoleHeroInfoDao();
            heroDao.registerObserver(heroObserver);

            // selfInfo may be null; a failed query is caught and the fetch below is skipped.
            AllUserInfoModel selfInfo = UserInfoLoader.getUserInfo(AccountManager.getInstance().getUid());
            List<GameRoleHeroInfoModel> heroInfos = null;
            try {
                // limit 1 with descending fight_score returns at most the single strongest hero.
                heroInfos = DatabaseHelper.getGameRoleHeroInfoDao().queryBuilder()
                        .limit(1L).orderBy("fight_score", false)
                        .where().eq("uid", selfInfo.uid).and()
                        .eq("area", selfInfo.gamePlatform).and()
                        .eq("partition", selfInfo.gamePartition)
                        .query();
            } catch (Exception e) {
                Logger.d(HeroCombatGainsManager.class.getName(), "query failed", e);
            }

            if (heroInfos != null && heroInfos.size() > 0) {
                defaultHeroId = heroInfos.get(0).heroId;
            } else if (selfInfo != null) {// 本地数据库不存在, 则去加载
                HeroCombatGainsManager.requestHeroInfos(AccountManager.getInstance().getUid(), selfInfo.gamePlatform, selfInfo.gamePartition, "",
                        null);
            }
        }
    }

    /**
     * Only the first changed row's uid is checked. On a match, the default hero is recomputed and
     * the ranking reloaded, and requestRank runs loadDefaultHero once more.
     */
    private IDBObserver<GameRoleHeroInfoModel> heroObserver = new IDBObserver<GameRoleHeroInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleHeroInfoModel> arrayList) {
            if (rankType == 5 && arrayList != null && arrayList.size() > 0) { // 个人英雄内容更新了
                if (arrayList.get(0).uid == AccountManager.getInstance().getUid()) {
                    loadDefaultHero();
                    loadRankData();
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Reached through the view binder's debounced listeners; the branch is chosen by view id.
     */
    @OnClick({R.id.flaunt, R.id.change_hero_bg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flaunt:
                if (groupId > 0) {
                    if (rankType == 4) {
                        MtaReporter.trackCustomEvent("shareselflevelranking_group");
                    } else if (rankType == 5) {
                        MtaReporter.trackCustomEvent("shareselfheroranking_group");
                    } else if (rankType == 6) {
                        MtaReporter.trackCustomEvent("shareselfcallranking_group");
                    }

                    // The button is disabled before sending, so a second tap cannot queue another
                    // message. The send callbacks are empty, so nothing here enables it again.
                    flaunt.setEnabled(false);
                    mActivity.backToFragment(ChatFragment.class);
                    ChatMessageSender.sendGroupRankMessage(groupId, buildGroupRankMsg(), new SocketRequest.RequestListener() {
                        @Override
                        public void onSuccess(BaseResponseInfo resp) {
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                        }
                    }, 0L);
                }
                break;

            case R.id.change_hero_bg:
                // This guard adds to the binder's debouncing against repeated taps.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    MtaReporter.trackCustomEvent("selecthero_group");
                    RankHeroSelectFragment heroSelectFragment = new RankHeroSelectFragment();
                    Bundle args = new Bundle();
                    // The picker gets the current hero under "curHero". A selection replaces
                    // heroId and reloads, while defaultHeroId is left unchanged.
                    args.putInt("curHero", heroId);
                    heroSelectFragment.setHeroSelectListener(new RankHeroSelectFragment.HeroSelectListener() {
                        @Override
                        public void onHeroSelected(int newHeroId, GameRoleHeroInfoModel heroInfoModel) {
                            MtaReporter.trackCustomEvent("confirmhero_group");
                            heroId = newHeroId;
                            loadRankData();
                        }
                    });

                    mActivity.startFragment(heroSelectFragment, args, false, 2, true);
                }
                break;
        }
    }

    /**
     * Maps rankType to the message's rank type: 4→1, 5→2, 6→3; other types leave it unset. With no
     * selfItem, only the hero id and rank type are set. The same score fills both the call count
     * and the fight score.
     */
    private Message.GroupRankMsg buildGroupRankMsg() {
        Message.GroupRankMsg.Builder builder = Message.GroupRankMsg.newBuilder();
        if (heroId > 0) {
            builder.setHeroId(heroId);
        }

        if (rankType == 4) {
            builder.setRankType(1);
        } else if (rankType == 5) {
            builder.setRankType(2);
        } else if (rankType == 6) {
            builder.setRankType(3);
        }

        if (selfItem != null) {
            builder.setRankNo(selfItem.rank);
            builder.setCallNum(selfItem.info.score);
            builder.setFightScore(selfItem.info.score);
            builder.setGradeLevel(selfItem.info.grade_level);
            builder.setRankingStar(selfItem.info.ranking_star);
        }
        return builder.build();
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean isVisible) {

    }

    @Override
    protected void destroyOnDetach() {
        // heroDao is set only when loadDefaultHero ran with rankType 5, so this is the only case
        // that needs unregistering.
        if (heroDao != null) {
            heroDao.unregisterObserver(heroObserver);
        }
    }

    @Override
    public void onAccountLogin(long newUin) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Adapter for the rows after the top three. It has a single item type, uses the header view
     * passed in as its head, and has no footer. Tapping a row opens that user's profile.
     */
    public static class RankAdapter extends MultiItemTypeAdapter {

        private ViewGroup headContainer;
        private boolean   headBound = false;

        @Override
        public void onItemClick(Object item, int position, View view) {
            openPersonal((RankItem) item, position, view);
        }

        @Override
        public int getViewType(Object item, int position) {
            return getItemType((RankItem) item, position);
        }

        public RankAdapter(Context context, ViewGroup headView) {
            super(context);
            headContainer = headView;
        }


        /**
         * Always 0, so every row uses the same layout.
         */
        public int getItemType(RankItem item, int position) {

            int item_dead = 0;

            return item_dead;
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View console_title_layout = mLayoutInflater.inflate(R.layout.item_rank_game_times_view, parent, false);
            return new RankItemVH(console_title_layout);
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(headContainer) {
                @Override
                public void initView(View view) {

                }
            };
        }

        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            // Null because this list has no footer.
            return null;
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder holder, int position) {
            // Sets the shared header to screen width once; later binds skip this. It relies on the
            // layout params the header got when it was inflated with a parent.
            if(!headBound) {
                ViewGroup.LayoutParams layoutParams = headContainer.getLayoutParams();
                layoutParams.width = ScreenUtils.getScreenWidth(headContainer.getContext());
                headContainer.setLayoutParams(layoutParams);
                headBound = true;
            }
        }

        @Override
        public void onBindFootViewHolder(BaseViewHolder holder, int position) {

        }


        public void openPersonal(RankItem item, int position, View v) {
            if (item != null) {
                // The view's context must be a BaseFragmentActivity, or the cast fails.
                PersonalFragment.launch(item.info.uid, (BaseFragmentActivity) v.getContext());
            }
        }

        public static class RankItemVH extends BaseViewHolder {

            RankGameTimesView gameTimesView;

            @Override
            protected void bind(Object item, int position) {
                bindItem((RankItem) item, position);
            }

            public RankItemVH(View view) {
                super(view);
            }

            @Override
            public void initView(View view) {
                gameTimesView = (RankGameTimesView) itemView;
            }

            /**
             * Grade-level rows show grade and stars, and other rows show the score. Rows with
             * rank_type 5 or 6 get a prefix. The user's own row gets the selected background.
             */
            protected void bindItem(RankItem item, int position) {
                gameTimesView.setRankItem(item, false);
                boolean isSelf = item.info.uid == AccountManager.getInstance().getUid();

                gameTimesView.setBackgroundResource(isSelf ? R.drawable.rank_item_selected_bg : R.drawable.rank_item_bg);
                String desc = item.info.rank_type == RankInfoModel.TableRankType.kGroupGradeLevelRankRank.getNumber() ?
                        formatScoreDesc(item.info) : "" + item.info.score;
                String prefix = "";
                switch (item.info.rank_type) {
                    case 5:
                        prefix = "战力  ";
                        break;

                    case 6:
                        prefix = "CALL  ";
                        break;
                }

                gameTimesView.setDesc(prefix + desc);
            }
        }
    }

    /**
     * Pairs a display rank (dense, from 1; 0 for a zero-score self row) with its source row.
     */
    public static class RankItem {
        public int rank;
        public RankInfoModel info;
    }
}
