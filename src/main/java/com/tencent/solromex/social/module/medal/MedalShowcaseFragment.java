/*
 * Shows a grid of medals for the user id read from the arguments, rebuilding its rows from locally
 * stored user info on first render, whenever the stored record for that uid changes, and on a
 * MedalIdList event for the signed-in user. bindMedals turns the user info and the medal configs
 * into a flat list of MedalListItem rows that MedalAdapter2 draws, while the grid's span lookup
 * widens the header rows. On the signed-in user's own showcase the rows are category cells with
 * counts and red dots. For anyone else they are the owned medals grouped under category headers.
 * Taps open the category or medal detail screens, chosen by row type.
 */
package com.tencent.solromex.social.module.medal;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.medal.adapter.MedalCategoryDetailFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.UserMedalConfOuterClass;
import solromex.UserMedalOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class MedalShowcaseFragment extends BaseTitleBarFragment {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private MedalAdapter2 adapter;

    private long uid;

    /**
     * The uid travels in the bundle under "uid", which readArguments reads back; there is no other
     * way to choose the user.
     */
    public static void open(BaseFragmentActivity activity, long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        activity.startFragment(new MedalShowcaseFragment(), bundle, true, 1, true);
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_owner_medal_list, container, false);
        recyclerView = rootView.findViewById(R.id.recycler);
        return rootView;
    }

    @Override
    protected void initTitleBar() {
        // The title differs for the signed-in user's own showcase, so uid must already have been
        // read from the arguments.
        getTitleBar().setTitle(uid == AccountManager.getInstance().getUserId2() ? "我的显摆" : "显摆");
    }

    @Override
    public void readArguments(Bundle args, Bundle savedInstanceState) {
        if (args != null) {
            // Without arguments, uid stays 0.
            uid = args.getLong("uid");
        }
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity context, View rootView, Bundle savedInstanceState) {
        // Three columns: medal and category cells take one span each, so each row holds three
        // cells.
        layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // adapter is assigned below, before setAdapter, so it exists by the time layout
                // asks for span sizes.
                int type = adapter.getItemViewType(position);
                // title rows (types 0 and 1) span the whole row
                if (type == 0 || type == 1) {
                    // Header rows take the full width, so each header starts a new line of cells.
                    return 3;
                }

                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MedalAdapter2(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MedalAdapter2.OnItemClickListener() {
            @Override
            public void onMedalItemClick(MedalListItem item) {
                // Type 4 is a category cell, built only for the signed-in user; it opens the
                // category detail and reports a click event keyed by the category id.
                if (item.type == 4) {
                    MedalCategoryDetailFragment.open((BaseFragmentActivity) getActivity(), item.category.getId());
                    Properties properties = new Properties();
                    properties.put("showoffid", item.category.getId());
                    MtaReporter.trackCustomEvent("showoff_pack_click", properties);
                } else if (item.type == 3) {
                    // Type 3 is the main-medal cell on the user's own showcase; it opens that
                    // config's detail with three false flags.
                    MedalDetailFragment.start((BaseFragmentActivity) getActivity(), uid, item.medalConf.getId(), false, false, false);
                } else if (item.type == 2) {
                    // Type 2 is an owned medal on another user's showcase; it uses the shorter
                    // start overload.
                    MedalDetailFragment.start((BaseFragmentActivity) getActivity(), uid, item.medalConf.getId(), false);
                }
            }
        });
        // The first paint uses whatever user info is cached locally, without waiting for the
        // network.
        reloadMedals();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity context, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(context, rootView, savedInstanceState);
        // Requests fresh user info for uid; the observer registered for the same uid rebinds when
        // the stored record is created or updated.
        UserInfoManager.fetchUserInfo(uid, UserInfoManager.FromPage.DEFAULT, null);
    }

    private void reloadMedals() {
        // If the cache has nothing for uid, bindMedals returns early and the current rows stay as
        // they are.
        bindMedals(UserInfoManager.getLocalUserInfo(uid));
    }

    /**
     * 更新勋章显示.
     *
     * @param allUserInfoModel 用户信息.
     */
    private void bindMedals(AllUserInfoModel allUserInfoModel) {
        // Missing user info keeps whatever rows the adapter already shows.
        if (allUserInfoModel == null) {
            return;
        }

        // Copied into a local list, so a null medal list behaves as an empty one in every loop
        // below.
        ArrayList<UserMedalOuterClass.UserMedal> userMedals = new ArrayList<>();
        if (allUserInfoModel.getMedalList() != null) {
            userMedals.addAll(allUserInfoModel.getMedalList());
        } else {
            Logger.e("BaseFragment", "allUserInfoModel.getMedalList()  == null " + allUserInfoModel.uid + " ");
        }

        ArrayList<MedalListItem> models = new ArrayList<>();
        // The own showcase lists every configured category with progress; another user's showcase
        // lists only the medals they own.
        if (uid == AccountManager.getInstance().getUserId2()) {
            // The main-medal section appears only when a main medal is set and its config has
            // images.
            if (allUserInfoModel.mainMedalId > 0) {
                UserMedalConfOuterClass.UserMedalConf mainConf = ConfigUtil.getUserMedalConf(allUserInfoModel.mainMedalId);
                if (ConfigUtil.hasMedalImages(mainConf)) {
                    MedalListItem mainMedal = new MedalListItem();
                    mainMedal.type = 0;
                    mainMedal.title = "外显勋章";
                    models.add(mainMedal);

                    MedalListItem mainMedalItem = new MedalListItem();
                    mainMedalItem.type = 3;
                    mainMedalItem.medalConf = mainConf;
                    mainMedalItem.sex = allUserInfoModel.sex;
                    mainMedalItem.isMainMedal = true;
                    models.add(mainMedalItem);
                }
            }

            // The header is added now so that it sits above the categories, but its title is
            // filled in only after the owned medals are counted.
            MedalListItem total = new MedalListItem();
            total.type = 0;
            models.add(total);

            List<UserMedalConfOuterClass.UserMedalConf> userMedalConfs = ConfigUtil.getUserMedalConfs();
            HashMap<Integer, MedalListItem> categoryMap = new HashMap<>();

            // For each category, counts every config that has images; this count becomes the total
            // shown in the category cell.
            for (UserMedalConfOuterClass.UserMedalConf conf : userMedalConfs) {
                if (!ConfigUtil.hasMedalImages(conf)) {
                    continue;
                }

                // A check-in medal counts toward its category only once the user holds a record
                // for it, so unearned ones are not counted.
                if (conf.getMedalUpgradeType() == UserMedalConfOuterClass.ResUserMedalUpgradeType.RES_USER_MEDAL_UPGRADE_TYPE_CHECK_IN) {
                    boolean find = false;
                    for (UserMedalOuterClass.UserMedal medal : userMedals) {
                        if (medal.getId() == conf.getId()) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        continue;
                    }
                }

                int categoryId = conf.getMedalCategoryId();
                UserMedalConfOuterClass.MedalCategoryConf categoryConf = ConfigUtil.getMedalCategoryConf(categoryId);
                // Configs whose category has no config are dropped, so every item in categoryMap
                // has a non-null category for the sort below.
                if (categoryConf == null) {
                    continue;
                }
                MedalListItem item = categoryMap.get(categoryId);
                if (item == null) {
                    item = new MedalListItem();
                    item.type = 4;
                    item.category = categoryConf;
                    categoryMap.put(categoryId, item);
                }
                // Example: three image-bearing configs in category 5, one of them an unowned
                // check-in medal, give count 2.
                item.count++;

                // A new medal with no status 2 or 3 record lights the red dot unless its per-medal
                // preference flag is set; once a category already has the dot, further configs
                // skip the lookup.
                if (conf.getIsNew() == 1 && !item.hasRedDot) {
                    boolean getMedal = false;
                    for (UserMedalOuterClass.UserMedal medal : userMedals) {
                        if (medal.getId() == conf.getId() && (medal.getStatus() == 3
                                || medal.getStatus() == 2)) {
                            getMedal = true;
                            break;
                        }
                    }

                    if (!getMedal) {
                        // The same key is read in the owned-medal loop below, so one flag per
                        // medal id governs both checks.
                        String key = "has_show_new_medal_reddot_" + conf.getId();
                        boolean has = SharePreferenceManager.getInstance().getUserSP().getBoolean(key, false);
                        if (!has) {
                            item.hasRedDot = true;
                        }
                    }
                }
            }

            // owned counts status 3 medals across all categories, including those whose category
            // has no item, while ownedCount counts them per category.
            int owned = 0;
            for (UserMedalOuterClass.UserMedal userMedal : userMedals) {
                UserMedalConfOuterClass.UserMedalConf conf = ConfigUtil.getUserMedalConf(userMedal.getId());
                if (!ConfigUtil.hasMedalImages(conf)) {
                    continue;
                }

                // Only status 3 counts as owned; status 2 sets the pending flag below.
                if (userMedal.getStatus() == 3) {
                    owned++;
                }
                MedalListItem item = categoryMap.get(conf.getMedalCategoryId());
                if (item != null) {
                    if (userMedal.getStatus() == 3) {
                        item.ownedCount++;
                    }
                    if (userMedal.getStatus() == 2) {
                        item.hasPending = true;
                    }
                    // Statuses 1 and 2 can also light the red dot for a new medal, separately from
                    // the check in the config loop above.
                    if (conf.getIsNew() == 1 && (userMedal.getStatus() == 2 ||
                            userMedal.getStatus() == 1)) {
                        String key = "has_show_new_medal_reddot_" + conf.getId();
                        boolean has = SharePreferenceManager.getInstance().getUserSP().getBoolean(key, false);
                        if (!has) {
                            item.hasRedDot = true;
                        }
                    }
                }
            }

            // Example: four status 3 medals with images give the header 已获得4枚显摆勋章.
            total.title = "已获得" + owned + "枚显摆勋章";

            List<MedalListItem> items = new ArrayList<>(categoryMap.values());
            // Sorts ascending by category order; Collections.sort is stable, so categories with
            // equal orders keep their HashMap iteration order.
            Collections.sort(items, new Comparator<MedalListItem>() {
                @Override
                public int compare(MedalListItem o1, MedalListItem o2) {
                    if (o1.category.getOrder() > o2.category.getOrder()) {
                        return 1;
                    } else if (o1.category.getOrder() < o2.category.getOrder()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            for (MedalListItem medalListItem : items) {
                if (medalListItem.count > 0) {
                    models.add(medalListItem);
                }
            }

        } else {
            // With no medal records, another user's showcase gets no rows at all, not even a
            // header.
            if (userMedals.size() > 0) {
                // 先把勋章分类
                SparseArray<ArrayList<UserMedalOuterClass.UserMedal>> medals = new SparseArray<>();

                // count tallies the owned medals that have images, for the header title.
                int count = 0;
                for (UserMedalOuterClass.UserMedal userMedal : userMedals) {
                    // Only status 3 medals with images are shown to other users.
                    if (userMedal.getStatus() == 3) {
                        UserMedalConfOuterClass.UserMedalConf conf = ConfigUtil.getUserMedalConf(userMedal.getId());
                        if (!ConfigUtil.hasMedalImages(conf)) {
                            continue;
                        }
                        count++;
                        int categoryId = conf.getMedalCategoryId();
                        // The SparseArray groups medals by category id, creating each bucket list
                        // on first use.
                        ArrayList<UserMedalOuterClass.UserMedal> userMedalList = medals.get(categoryId);
                        if (userMedalList == null) {
                            userMedalList = new ArrayList<>();
                            medals.put(categoryId, userMedalList);
                        }
                        userMedalList.add(userMedal);
                    }
                }

                ArrayList<ArrayList<UserMedalOuterClass.UserMedal>> categories = new ArrayList<>();
                for (int i = 0; i < medals.size(); i++) {
                    ArrayList<UserMedalOuterClass.UserMedal> userMedals1 = medals.valueAt(i);
                    // Every bucket holds at least one medal, which the comparator relies on when
                    // it reads o1.get(0).
                    if (userMedals1 != null && userMedals1.size() > 0) {
                        categories.add(userMedals1);
                    }
                }

                // 先按category的order从小到大排列，每个category内按照获得时间从新到旧排序
                Collections.sort(categories, new Comparator<ArrayList<UserMedalOuterClass.UserMedal>>() {
                    @Override
                    public int compare(ArrayList<UserMedalOuterClass.UserMedal> o1, ArrayList<UserMedalOuterClass.UserMedal> o2) {
                        // Category order is looked up through each bucket's first medal; a
                        // category with no config sorts last with Integer.MAX_VALUE.
                        UserMedalConfOuterClass.MedalCategoryConf category1 = ConfigUtil.getMedalCategoryConf(ConfigUtil.getUserMedalConf(o1.get(0).getId()).getMedalCategoryId());
                        int conf1 = category1 == null ? Integer.MAX_VALUE : category1.getOrder();
                        UserMedalConfOuterClass.MedalCategoryConf category2 = ConfigUtil.getMedalCategoryConf(ConfigUtil.getUserMedalConf(o2.get(0).getId()).getMedalCategoryId());
                        int conf2 = category2 == null ? Integer.MAX_VALUE : category2.getOrder();
                        if (conf1 > conf2) {
                            return 1;
                        } else if (conf1 < conf2) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });

                MedalListItem total = new MedalListItem();
                total.type = 0;
                // count is final before any row is added, so this header gets its title right
                // away.
                total.title = "已获得" + count + "枚显摆勋章";
                models.add(total);

                for (int i = 0; i < categories.size(); i++) {
                    ArrayList<UserMedalOuterClass.UserMedal> medalsInCategory = categories.get(i);
                    Collections.sort(medalsInCategory, new Comparator<UserMedalOuterClass.UserMedal>() {
                        @Override
                        public int compare(UserMedalOuterClass.UserMedal o1, UserMedalOuterClass.UserMedal o2) {
                            // Sorts newest first within the category.
                            return compareByUpdateTime(o1, o2);
                        }
                    });

                    MedalListItem title = new MedalListItem();
                    title.type = 1;
                    // Any medal in the bucket would give the same category, since buckets are
                    // keyed by category id.
                    title.category = ConfigUtil.getMedalCategoryConf(ConfigUtil.getUserMedalConf(medalsInCategory.get(0).getId()).getMedalCategoryId());
                    // On a header row, ownedCount is the number of medal cells that follow it.
                    title.ownedCount = medalsInCategory.size();
                    models.add(title);

                    for (int j = 0; j < medalsInCategory.size(); j++) {
                        UserMedalOuterClass.UserMedal medal = medalsInCategory.get(j);
                        UserMedalConfOuterClass.UserMedalConf conf = ConfigUtil.getUserMedalConf(medal.getId());
                        MedalListItem item = new MedalListItem();
                        item.type = 2;
                        // Flags the cell whose id equals the user's mainMedalId.
                        item.isMainMedal = allUserInfoModel.mainMedalId == medal.getId();
                        item.medal = medal;
                        item.medalConf = ConfigUtil.getUserMedalConf(medal.getId());
                        models.add(item);
                    }
                }
            }
        }

        // Both branches end here, replacing all rows in one call; types 0 and 1 are the header
        // rows that the span lookup widens.
        adapter.setItems(models);
    }

    /**
     * 根据到手时间比较.
     *
     * @param o1 勋章1.
     * @param o2 勋章2.
     * @return 比较结果.
     */
    public static int compareByUpdateTime(@NotNull UserMedalOuterClass.UserMedal o1, @NotNull UserMedalOuterClass.UserMedal o2) {
        // Sorts descending by update time: it returns 1 when o1 is older, so newer medals come
        // first. Example: times 100 and 200 give 1, which puts 200 first.
        return o1.getUpdateTime() < o2.getUpdateTime() ? 1 : o1.getUpdateTime() > o2.getUpdateTime() ? -1 : 0;
    }

    @Override
    protected void registerDBObservers() {
        // Observes only records whose uid equals this fragment's uid; unRegisterDBObservers
        // removes the same observer instance.
        DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver, new ObserverConstraint().addEqual("uid", uid));
    }

    @Override
    protected void unRegisterDBObservers() {
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
    }

    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            // Takes the first changed record as the user's info; the uid constraint narrows
            // callbacks to this user.
            bindMedals(arrayList.get(0));
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    public void onEventMainThread(MedalIdList event) {
        // Only the signed-in user's own showcase reloads on this event; other showcases rely on
        // the database observer.
        if (this.uid == AccountManager.getInstance().getUserId2()) {
            reloadMedals();
        }
    }

}
