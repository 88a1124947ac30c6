/*
 * Shows a user's medals in a three-column grid and lets the signed-in user claim medal awards.
 * aSyncLoadDataAndPostNetReq fetches the user info and hands it to renderUserInfo, which merges it
 * with the medal configs, sorts it through sortMedals and compareMedals, and turns it into
 * MedalItem rows for MedalAdapter, with a null row separating check-in medals from the rest.
 * Claims go through takeMedalAward, which falls back to markMedalTaken on one error code, while
 * refreshMedal applies MedalUpdateEvent changes. Each of these can write back to the locally
 * stored user info on ThreadPool via saveMedalToUserInfo. ownerUid and medalAdapter are shared by
 * every path, and the adapter exists only after syncRenderFirstScreen.
 */
package com.tencent.solromex.social.module.medal;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.medal.TakeMedalAwardRequestBase;
import com.tencent.solromex.social.core.protocol.request.medal.TakeMedalAwardRequestUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Profile;
import solromex.UserMedalConfOuterClass;
import solromex.UserMedalOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MedalListFragment extends BaseTitleBarFragment {

    /**
     * Set by the ViewBinder's bind and cleared by its unbind, so it is usable only between the
     * two.
     */
    @Bind(R.id.medallist_recycler)
    PullToRefreshRecyclerView<RecyclerView> pullToRefreshRecyclerView;
    /**
     * These three are assigned in syncRenderFirstScreen and are null before it runs, which is why
     * refreshMedal and the claim callbacks check medalAdapter for null.
     */
    RecyclerView                            recyclerView;
    MedalAdapter                            medalAdapter;
    /**
     * Uid whose medals are shown, read from the arguments in initTitleBar; it stays 0 if no
     * arguments were given.
     */
    private long    ownerUid;
    /**
     * One-shot flag from the scrollToMedal argument: renderUserInfo scrolls once, then clears it
     * so later renders keep the scroll position.
     */
    private boolean scrollToMedal = false;

    GridLayoutManager layoutManager;

    /**
     * Opens the medal list of the user ownerUid.
     */
    public static void start(BaseFragmentActivity activity, long ownerUid) {
        // Only ownerUid is put in the bundle, so a fragment opened through start never scrolls on
        // its first render.
        Bundle bundle = new Bundle();
        bundle.putLong("ownerUid", ownerUid);
        activity.startFragment(new MedalListFragment(), bundle, true, 1, true);
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medal_list, null);
    }

    @Override
    protected void initTitleBar() {
        // Arguments are read here rather than in the empty readArguments; without them ownerUid
        // stays 0 and scrollToMedal stays false.
        if (getArguments() != null) {
            ownerUid = getArguments().getLong("ownerUid", 0);
            scrollToMedal = getArguments().getBoolean("scrollToMedal", false);
        }
        // Picks one of two literal titles, depending on whether the shown user is the signed-in
        // user.
        getTitleBar().setTitle(ownerUid == AccountManager.getInstance().getUserId2() ? "我的显摆" : "显摆");
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View contentView, @Nullable Bundle savedInstanceState) {
        useNewStyleBg();

        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        // Pull gestures are disabled, so the widget only hosts the RecyclerView.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView.setLayoutManager(layoutManager = new GridLayoutManager(mActivity, 3));
        recyclerView.setAdapter(medalAdapter = new MedalAdapter(mActivity));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adapter positions 0 to 2 form the first grid row and get dpToPx(10) above them;
                // every later cell gets dpToPx(22). For example, position 2 gets 10 and position 3
                // gets 22.
                outRect.set(0, ViewUtils.dpToPx(parent.getChildAdapterPosition(view) < 3 ? 10.0F : 22.0F), 0, 0);
            }
        });
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A null item is the separator that renderUserInfo puts before the check-in
                // medals; taking all 3 spans makes it a full-width row, so the check-in medals
                // start on a fresh row.
                if (medalAdapter.getItem(position) == null) {
                    return 3;
                }
                return 1;
            }
        });
        medalAdapter.setActionListener(new MedalAdapter.MedalClickListener() {
            @Override
            public void onMedalAcquire(MedalItem item, int pos) {
                // Null items are the separator row, so taps on it do nothing.
                if (item == null) return;
                takeMedalAward(item, pos);
            }

            @Override
            public void onMedalSelected(MedalItem item, int pos) {
                // Repeated taps inside NoDoubleClickUtils' window are dropped, so the detail page
                // opens only once; this path passes false, while the claim paths pass true.
                if (NoDoubleClickUtils.isDoubleClick() || item == null) return;

                MtaReporter.trackCustomEvent("xianbai_detail_show");
                MedalDetailFragment.showWithoutForce(mActivity, ownerUid, item.medalConf.getId(), false);

            }
        });

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);
        // The result is rendered only through renderUserInfo; on error the grid stays empty and
        // only a log line is written.
        UserInfoManager.fetchUserInfo(ownerUid, UserInfoManager.FromPage.PERSONAL_PAGE, new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                AllUserInfoModel allUserInfoModel = (AllUserInfoModel) data;
                handleUserInfo(allUserInfoModel);
            }

            public void handleUserInfo(AllUserInfoModel allUserInfoModel) {
                renderUserInfo(allUserInfoModel);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.e("MineMedalList", ownerUid + " uid getAllUserInfoLastestSync error");
            }

        });

    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    /**
     * Builds the adapter rows from the fetched model. Example: configs A and B are regular and C
     * is check-in, and the user owns A and C. B gets a placeholder with status 1 and progress 0,
     * while C never gets one and is moved to the check-in list. The rows become sorted [A, B], a
     * null separator, then [C].
     */
    private void renderUserInfo(AllUserInfoModel allUserInfoModel) {
        if (allUserInfoModel != null) {
            List<UserMedalOuterClass.UserMedal> datas = new ArrayList<>();
            if (allUserInfoModel.getMedalList() != null) {
                // The model's list is copied, so adding placeholders and removing check-in medals
                // below never change the model itself.
                datas.addAll(allUserInfoModel.getMedalList());
            } else {
                Logger.e("MineMedalList", "allUserInfoModel.getMedalList()  == null " + allUserInfoModel.uid + " ");
            }
            List<UserMedalConfOuterClass.UserMedalConf> configList = ConfigUtil.getUserMedalConfs();


            List<UserMedalOuterClass.UserMedal> remainList = new ArrayList<>();
            List<UserMedalOuterClass.UserMedal> specially = new ArrayList<>();
            Set<Integer> speciallyConf = new HashSet<>();

            if (configList != null) {
                for (int i = 0; i < configList.size(); i++) {
                    UserMedalConfOuterClass.UserMedalConf conf = configList.get(i);
                    // For check-in configs only the id is recorded: such medals never get a
                    // placeholder and are pulled into their own list later.
                    if (UserMedalConfOuterClass.UserMedalType.RES_USER_MEDAL_TYPE_CHECK_IN == conf.getUserMedalType()) {
                        speciallyConf.add(conf.getId());
                        continue;
                    }
                    boolean find = false;
                    // Linear search for each config, so this costs configs × medals comparisons.
                    for (int j = 0; j < datas.size(); j++) {
                        if (datas.get(j).getId() == conf.getId()) {
                            find = true;
                            break;
                        }
                    }

                    // A configured medal the user lacks becomes a placeholder with the config's
                    // total, progress 0 and status 1; buildMedalItems hides status 1 from other
                    // viewers, so only the owner sees these.
                    if (!find) {
                        UserMedalOuterClass.UserMedal.Builder remain = UserMedalOuterClass.UserMedal.newBuilder();
                        remain.setTotal(conf.getTotal());
                        remain.setProgress(0);
                        remain.setUpdateTime(0);
                        remain.setStatus(1);
                        remain.setId(conf.getId());
                        remainList.add(remain.build());
                    }
                }
            }


            datas.addAll(remainList);
            // Taken as the merged count plus one, before the check-in medals leave the list; it is
            // used only as the scroll target further down.
            int mainMedalPos = datas.size() + 1;
            for (int i = 0; i < datas.size(); i++) {
                UserMedalOuterClass.UserMedal medal = datas.get(i);
                if (speciallyConf.contains(medal.getId())) {
                    specially.add(medal);
                }
            }
            // The removed items are the very objects collected just above, so removeAll finds each
            // of them.
            datas.removeAll(specially);
            int mainMedalId = allUserInfoModel.mainMedalId;
            // Any role entry returned for the argument 101 sets hasGame, which decides whether
            // game or platform medals rank first in compareMedals.
            List roleInfoList = allUserInfoModel.getGameRoleAbsInfoList(101);
            boolean hasGame = false;
            if (roleInfoList != null && roleInfoList.size() > 0) {
                hasGame = true;
            }
            // The two groups are sorted separately, so check-in medals never mix with the others.
            if (datas.size() > 0) {
                sortMedals(hasGame, mainMedalId, datas);
            }
            if (specially.size() > 0) {
                sortMedals(hasGame, mainMedalId, specially);
            }


            medalAdapter.setSex(allUserInfoModel.sex);
            // sortMedals puts the main medal first, so when one is set its row is position 0; the
            // check-in branch below can move this selection.
            medalAdapter.setSelectedPosition(allUserInfoModel.mainMedalId > 0 ? 0 : -1);
            List<MedalItem> datas2 = buildMedalItems(ownerUid, mainMedalId, allUserInfoModel.sex, datas);

            List<MedalItem> specalItems = buildMedalItems(ownerUid, mainMedalId, allUserInfoModel.sex, specially);
            if (specalItems != null && specalItems.size() > 0) {
                MedalItem mainMedal = specalItems.get(0);
                if (mainMedal != null && mainMedal.mainMedal) {
                    // The separator takes index datas2.size(), so the first check-in row sits at
                    // datas2.size() + 1. For example, with 5 regular rows the null is at 5 and the
                    // main medal at 6.
                    medalAdapter.setSelectedPosition(datas2.size() + 1);
                }
                datas2.add(null);
                datas2.addAll(specalItems);
            }
            if (allUserInfoModel.uid == AccountManager.getInstance().getUserId2()) {
                Iterator<MedalItem> iterator = datas2.iterator();
                while (iterator.hasNext()) {
                    MedalItem item = iterator.next();
                    if (item != null && item.medal != null && item.medalConf != null) {
                        // Medals with any progress stay visible whatever the version; only
                        // unstarted ones are checked.
                        if (item.medal.getProgress() == 0) {
                            String version = item.medalConf.getAndrodMinVersion();
                            // Hide unstarted medals that need a newer app version
                            if (!TextUtils.isEmpty(version) && ResourceUpdateManager.compareVersion(GlobalConstants.getVersionName(), version) < 0) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
            // setDatas runs even when every row was filtered out, which leaves an empty grid.
            medalAdapter.setDatas(datas2);

            if (scrollToMedal) {
                scrollToMedal = false;
                // Runs only on the first render after the flag was passed, since the flag is
                // cleared just above.
                recyclerView.smoothScrollToPosition(mainMedalPos);
            }
        } else {
            Logger.e("MineMedalList", ownerUid + " uid AllUserInfoModel is null");
        }
    }

    /**
     * Turns medals into rows in the same order, flagging the row whose id equals mainMedalId. When
     * uin is not the signed-in user, medals with status 1 or 2 are skipped. Any medal whose config
     * fails ConfigUtil.hasMedalImages is dropped, so the result can be shorter than the input,
     * down to empty.
     */
    private List<MedalItem> buildMedalItems(long uin, int mainMedalId, int sex, @NonNull List<UserMedalOuterClass.UserMedal> datas) {
        List<MedalItem> datas2 = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            UserMedalOuterClass.UserMedal medal = datas.get(i);
            if ((uin) != (AccountManager.getInstance().getUserId2()) && (medal.getStatus() == 1 || medal.getStatus() == 2)) {
                Logger.e("MineMedalList", "filter guest un get medal ,uid:" + uin + " medalId:" + medal.getId());
                continue;
            }
            MedalItem medalItem = new MedalItem();
            medalItem.medal = medal;
            medalItem.mainMedal = medalItem.medal.getId() == mainMedalId;
            medalItem.userId = uin;
            medalItem.medalConf = ConfigUtil.getUserMedalConf(medalItem.medal.getId());
            medalItem.sex = sex;

            if (ConfigUtil.hasMedalImages(medalItem.medalConf)) {
                datas2.add(medalItem);
            }


        }
        return datas2;
    }

    /**
     * Sorts in place with the negated compareMedals, so higher-ranked medals come first. The order
     * is: the main medal, then status 2 newest first, then status 3 newest first, then the
     * preferred type (game when hasGame, otherwise platform), then lower sortParam first.
     */
    private void sortMedals(boolean hasGame, int mainMedalId, List<UserMedalOuterClass.UserMedal> datas) {
        Collections.sort(datas, new Comparator<UserMedalOuterClass.UserMedal>() {
            @Override
            public int compare(UserMedalOuterClass.UserMedal entry1, UserMedalOuterClass.UserMedal entry2) {
                return -compareMedals(entry1, entry2, mainMedalId, hasGame);
            }
        });
    }

    @Nullable
    private int compareMedals(UserMedalOuterClass.UserMedal entry1, UserMedalOuterClass.UserMedal entry2, int mainMedalId, boolean hasGame) {
        boolean medal1IsMain = entry1.getId() == mainMedalId;
        boolean medal2IsMain = entry2.getId() == mainMedalId;
        if (medal1IsMain) return 1;
        if (medal2IsMain) return -1;
        int status1 = entry1.getStatus();
        int status2 = entry2.getStatus();
        if (status1 == 2) {
            if (status2 == 2) {
                return Long.compare(entry1.getUpdateTime(), entry2.getUpdateTime());
            } else {
                return 1;
            }
        } else if (status2 == 2) {
            return -1;
        }
        if (status1 == 3) {
            if (status2 == 3) {
                return Long.compare(entry1.getUpdateTime(), entry2.getUpdateTime());
            } else {
                return 1;
            }
        } else if (status2 == 3) {
            return -1;
        }

        UserMedalConfOuterClass.UserMedalConf conf1 = ConfigUtil.getUserMedalConf(entry1.getId());
        UserMedalConfOuterClass.UserMedalConf conf2 = ConfigUtil.getUserMedalConf(entry2.getId());

        // reverse is inverted so that the smaller sortParam ranks higher; it is returned whenever
        // the type rule ties.
        int reverse = 0;
        if (conf1.getSortParam() > conf2.getSortParam()) {
            reverse = -1;

        } else if (conf1.getSortParam() < conf2.getSortParam()) {
            reverse = 1;
        }
        // The preferred type ranks higher: game medals when the user has a role, platform medals
        // otherwise.
        if (hasGame) {
            if (conf1.getUserMedalType() == UserMedalConfOuterClass.UserMedalType.RES_USER_MEDAL_TYPE_GAME) {
                if (conf2.getUserMedalType() == UserMedalConfOuterClass.UserMedalType.RES_USER_MEDAL_TYPE_GAME) {
                    return reverse;
                } else {
                    return 1;
                }
            } else {
                if (conf2.getUserMedalType() == UserMedalConfOuterClass.UserMedalType.RES_USER_MEDAL_TYPE_GAME) {
                    return -1;
                } else {
                    return reverse;
                }
            }
        } else {
            if (conf1.getUserMedalType() == UserMedalConfOuterClass.UserMedalType.RES_USER_MEDAL_TYPE_PLATFORM) {
                if (conf2.getUserMedalType() == UserMedalConfOuterClass.UserMedalType.RES_USER_MEDAL_TYPE_PLATFORM) {
                    return reverse;
                } else {
                    return 1;
                }
            } else {
                if (conf2.getUserMedalType() == UserMedalConfOuterClass.UserMedalType.RES_USER_MEDAL_TYPE_PLATFORM) {
                    return -1;
                } else {
                    return reverse;
                }
            }
        }


    }


    /**
     * Applies a MedalUpdateEvent in two modes. With a medal, the row with that id gets the new
     * medal. With a null medal, the row of mainMedalId is checked or unchecked according to open,
     * and a mainMedalId of 0 or less returns at once. A row that is not found skips the UI update,
     * but the change is still saved off the UI thread.
     */
    public void refreshMedal(UserMedalOuterClass.UserMedal medal, int mainMedalId, boolean open) {
        if (medal != null) {
            if (medalAdapter != null) {
                int pos = medalAdapter.findPositionById(medal.getId());
                if (pos >= 0) {
                    MedalItem item = (MedalItem) medalAdapter.getItem(pos);
                    if (item != null) {
                        item.medal = medal;
                        medalAdapter.updateItem(pos, item);
                    }
                }
            }
        } else {
            if (mainMedalId <= 0) {
                return;
            }
            if (medalAdapter != null) {
                int pos = medalAdapter.findPositionById(mainMedalId);
                if (pos >= 0) {
                    medalAdapter.setItemChecked(pos, open);
                }
            }
        }

        // Saving is posted to ThreadPool because saveMedalToUserInfo does a database write.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                saveMedalToUserInfo(medal, mainMedalId, open);
            }
        });

    }

    /**
     * Claims the award only for a row owned by the signed-in user; other users' rows are ignored.
     * On success the row becomes status 3, with progress equal to total and the server's take
     * time, and the adapter updates at once. The medal is then saved in the background, and the
     * detail page opens on the UI thread only after that save returns.
     */
    public void takeMedalAward(MedalItem item, int pos) {
        if (item == null || item.userId != (AccountManager.getInstance().getUserId2())) {
            return;
        }
        TakeMedalAwardRequestUtil.TakeMedalAward(item.medal.getId(), new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                handleTakeResponse((TakeMedalAwardRequestBase.ResponseInfo) data);
            }

            public void handleTakeResponse(TakeMedalAwardRequestBase.ResponseInfo data) {
                // A success result without a response body changes nothing.
                if (data.response != null) {
                    int updateTime = data.response.getTakeTime();
                    // UserMedal is immutable, so a builder copy carries the new values and the
                    // row's medal reference is replaced.
                    UserMedalOuterClass.UserMedal.Builder builder = UserMedalOuterClass.UserMedal.newBuilder(item.medal);
                    builder.setStatus(3);
                    builder.setProgress(builder.getTotal());
                    builder.setUpdateTime(updateTime);
                    UserMedalOuterClass.UserMedal medal = builder.build();
                    item.medal = medal;
                    if (medalAdapter != null) {
                        medalAdapter.updateItem(pos, item);
                    }
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            saveMedalToUserInfo(medal, 0, false);
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    MedalDetailFragment.showWithoutForce(mActivity, ownerUid, item.medalConf.getId(), true);
                                }
                            });

                        }
                    });

                }
            }

            @Override
            public void onError(int code, String msg) {
                Logger.e("MineMedalList", "TakeMedalAward error ,errorCode:" + code);
                // For this one code, with a medal not already at status 3, the row is marked as
                // taken instead of showing an error.
                if (code == 11000004 && item.medal != null && item.medal.getStatus() != 3) {
                    markMedalTaken(item, pos);
                } else {
                    if (medalAdapter != null) {
                        // Other failures reset the row through change and show a toast for the
                        // codes showTakeMedalError knows.
                        medalAdapter.change(pos, item);
                    }
                    showTakeMedalError(code, msg);
                }
            }
        });
    }

    /**
     * Marks a row as taken after the server rejects a claim with that code. It acts only while the
     * fragment is added and the list belongs to the signed-in user. The locally stored copy of the
     * medal is preferred over the row's own copy. If the local copy is found, the detail page
     * opens at once without saving; otherwise the marked medal is saved on ThreadPool first and
     * the page opens afterwards.
     */
    private void markMedalTaken(final MedalItem item, final int pos) {
        if (!isAdded()) return;
        if (item != null && item.medal != null && ownerUid == AccountManager.getInstance().getUserId2() && item.medal.getStatus() != 3) {
            int tagId = item.medal.getId();
            Logger.e("MineMedalList", "do onReadyGetError tag id is " + tagId);
            boolean findData = false;
            UserMedalOuterClass.UserMedal medal = item.medal;
            AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(ownerUid);
            List<UserMedalOuterClass.UserMedal> medalList = allUserInfoModel.getMedalList();
            if (medalList != null && medalList.size() > 0) {
                for (int i = 0; i < medalList.size(); i++) {
                    UserMedalOuterClass.UserMedal cur = medalList.get(i);
                    if (cur.getId() == tagId) {
                        medal = cur;
                        Logger.e("MineMedalList", "do onReadyGetError tag id is " + tagId + " find data from alluserInfo");
                        findData = true;
                        break;
                    }
                }
            }
            final boolean finalFindData = findData;
            UserMedalOuterClass.UserMedal.Builder builder = UserMedalOuterClass.UserMedal.newBuilder(medal);
            builder.setStatus(3);
            builder.setProgress(builder.getTotal());
            // An update time of 0 or below becomes -1; an existing positive time is kept.
            if (medal.getUpdateTime() <= 0) {
                Logger.e("MineMedalList", "do onReadyGetError tag id is " + tagId + " setUpdateTime -1");
                builder.setUpdateTime(-1);
            }
            final UserMedalOuterClass.UserMedal medal2 = builder.build();
            item.medal = medal2;
            if (medalAdapter != null && isAdded()) {
                medalAdapter.updateItem(pos, item);
            }

            if (finalFindData) {
                if (isAdded()) {
                    MedalDetailFragment.showWithoutForce(mActivity, ownerUid, item.medalConf.getId(), true);
                }
                return;
            }

            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    saveMedalToUserInfo(medal2, 0, false);
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the save ran on another thread, and the
                            // fragment may have been removed in the meantime.
                            if (isAdded()) {
                                MedalDetailFragment.showWithoutForce(mActivity, ownerUid, item.medalConf.getId(), true);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Four codes each get a fixed toast; any other code shows nothing.
     */
    private void showTakeMedalError(int errorCode, String errorMsg) {
        if (errorCode == -8000) {
            CustomToastView.showToastView("网络已断开，请检查网络");
        } else if (errorCode == -8020) {
            CustomToastView.showToastView("网络不给力");
        } else if (errorCode == 11000003) {
            CustomToastView.showToastView("暂未获得该显摆称号哦");
        } else if (errorCode == 11000004) {
            CustomToastView.showToastView("该显摆称号已领取过了");
        }
    }

    /**
     * Writes to the stored info of the signed-in user, not ownerUid, and does nothing if none is
     * stored. With a medal, it replaces the entry with the same id by rebuilding the protobuf
     * messages, saves, and posts UserInfoDBChangedEvent; if no entry has that id, nothing is
     * written. With a null medal and a mainMedalId above 0, it sets or clears mainMedalId
     * according to open. Both null and a mainMedalId of 0 or less do nothing.
     */
    private void saveMedalToUserInfo(UserMedalOuterClass.UserMedal medal, int mainMedalId, boolean open) {
        AllUserInfoModel model = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (model != null) {
            if (medal != null) {
                Profile.OwnerUserInfo userInfo = model.getOwnerUserInfo();
                if (userInfo != null && userInfo.getUserMedalList() != null) {
                    List<UserMedalOuterClass.UserMedal> list = userInfo.getUserMedalList().getMedalListList();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            UserMedalOuterClass.UserMedal medal2 = list.get(i);
                            if (medal2.getId() == medal.getId()) {
                                Profile.OwnerUserInfo.Builder userInfoBuilder = Profile.OwnerUserInfo.newBuilder(userInfo);
                                Profile.UserMedalList.Builder medalListBuilder = Profile.UserMedalList.newBuilder(userInfo.getUserMedalList());
                                // Only the first matching index is replaced, and then the loop
                                // stops.
                                medalListBuilder.setMedalList(i, medal);
                                userInfoBuilder.setUserMedalList(medalListBuilder);
                                model.setOwnerUserInfo(userInfoBuilder.build());
                                DatabaseHelper.getAllUserInfoDao().insertOrUpdate(model);
                                EventBus.getDefault().post(new UserInfoDBChangedEvent(AccountManager.getInstance().getUserId2()));
                                break;
                            }
                        }
                    }
                }
            } else if (mainMedalId > 0) {
                Logger.e("MineMedalList", "updateAllUserInfo set main medal:" + mainMedalId + " isOpen:" + open + " curSelf status:" + model.mainMedalId);
                if (open) {
                    model.mainMedalId = mainMedalId;
                } else {
                    // Closing always stores 0, whatever id was passed, so the main medal is
                    // cleared rather than switched.
                    model.mainMedalId = 0;
                }
                DatabaseHelper.getAllUserInfoDao().insertOrUpdate(model);
                EventBus.getDefault().post(new UserInfoDBChangedEvent(AccountManager.getInstance().getUserId2()));

            }
        }

    }

    /**
     * Left empty, so login, role change and logout do not reload this list.
     */
    @Override
    public void onAccountLogin(long loginUid) {

    }

    /**
     * Empty: this fragment adds no database observers of its own.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {
    }

    /**
     * The method name selects EventBus's main-thread delivery, so refreshMedal runs on the UI
     * thread; events that arrive while the fragment is not added are dropped.
     */
    public void onEventMainThread(MedalUpdateEvent event) {
        if (event != null && isAdded()) {
            refreshMedal(event.medal, event.mainMedalId, event.open);
        }
    }

    /**
     * Empty; the arguments are read in initTitleBar instead.
     */
    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onRoleChanged(long newUin) {

    }

    @Override
    public void onLogout() {

    }
}
