/*
 * Shows a game role summary header for one user and keeps a platform and partition pair in step
 * with role switches made in that header. The constructor seeds platform and partition from cached
 * user info. createView or addToContainer builds the header view, and it must run before onDetach,
 * which calls into that view. onAttach only gives the host RecyclerView a vertical layout and a
 * pool limit. When the section is hidden, it reports the tracker's size to MtaReporter under an
 * event name chosen by page origin and by whether the profile is the logged-in user's.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.game.GameMatchSummaryModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.shop.util.VisibleItemTracker;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;

import java.util.ArrayList;
import java.util.Properties;

public class BriefRoleSection extends PersonalSection {
    SmobaGameBriefRoleInfoView briefRoleInfoView;

    private RecyclerView recyclerView;
    private boolean fromPersonalPage = false;

    private ArrayList<GameMatchSummaryModel> recentMatches = new ArrayList<>();
    private VisibleItemTracker battleStatsCounter = new VisibleItemTracker();

    public BriefRoleSection(long uid, boolean fromPersonalPage) {
        super(uid);
        // Platform and partition come from the locally cached user info; with no cache entry they
        // keep the base class default of 0.
        AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(uid);
        if (userInfoModel != null) {
            this.platform = userInfoModel.gamePlatform;
            this.partition = userInfoModel.gamePartition;
        }
        this.fromPersonalPage = fromPersonalPage;
    }

    public View createView(Context context) {
        briefRoleInfoView = new SmobaGameBriefRoleInfoView(context);
        briefRoleInfoView.setFromPersonalPage(fromPersonalPage);

        // A positive uid selects lookup by uid; otherwise the header gets the base class openId,
        // which stays empty here because this class only has a uid constructor, along with
        // platform and partition.
        if (uid > 0) {
            briefRoleInfoView.setUid(uid);
        } else {
            briefRoleInfoView.setGameRole(openId, platform, partition);
        }

        briefRoleInfoView.setOnRoleChangeListener(roleChangeListener);
        return briefRoleInfoView;
    }

    public void addToContainer(Context context, ViewGroup parent) {
        View view = createView(context);
        // The cast and addView assume the parent layout contains a game_brief_container view
        // group.
        ViewGroup container = (ViewGroup) parent.findViewById(R.id.game_brief_container);
        container.addView(view);
    }

    /**
     * Only the platform and partition are recorded from role changes; role loads and loading
     * changes are ignored by this section.
     */
    RoleChangeHost.RoleChangeListener roleChangeListener = new RoleChangeHost.RoleChangeListener() {
        @Override
        public void onRoleChanged(int platform, int partition) {
            BriefRoleSection.this.platform = platform;
            BriefRoleSection.this.partition = partition;
        }

        @Override
        public void onRoleInfoLoaded(GameRoleInfoModel roleInfo, boolean cache, boolean hasMore) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }
    };

    @Override
    public void onAttach(Context context, RecyclerView recyclerView, View footerView) {
        this.recyclerView = recyclerView;

        // A new manager is created on every attach, so it replaces whatever manager the shared
        // RecyclerView had before.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        final RecyclerView.RecycledViewPool pool = this.recyclerView.getRecycledViewPool();

        if (pool != null) {
            // At most 20 recycled views of view type 0 are kept for reuse.
            pool.setMaxRecycledViews(0, 20);
        }
    }

    @Override
    public void onDetach() {
        // Depends on createView having run first, since briefRoleInfoView is only assigned there.
        briefRoleInfoView.reloadRoleInfo();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy, int lastItemPosition) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (!visible) {
            final int battleCount = battleStatsCounter.size();
            if (!fromPersonalPage) {
                MtaReporter.trackCustomEvent("me_data_recent_nums", new Properties() {
                    {
                        put("mebattle_num", battleCount);
                    }
                });
            } else {
                // One uid comparison picks both names: the own profile gives
                // myprofile_data_recent_nums with mybattle_num, and another user's gives
                // itsprofile_data_recent_nums with itsbattle_num.
                MtaReporter.trackCustomEvent(uid == AccountManager.getInstance().getUserId() ? "myprofile_data_recent_nums" : "itsprofile_data_recent_nums", new Properties() {
                    {
                        put(uid == AccountManager.getInstance().getUserId() ? "mybattle_num" : "itsbattle_num", battleCount);
                    }
                });
            }
        }

    }
}
