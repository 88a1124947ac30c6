/*
 * Holds the combat records of one game role. It supplies an overview child and a strength child,
 * shows a subtitle built from the locally stored role row, and opens a share dialog for that row.
 * The subtitle is rebuilt on creation, on role selection, and whenever the database reports a
 * created or updated row with the same open_id, area and partition. The observer is registered in
 * initOnActivityCreated and removed in destroyOnDetach. onRoleSelected switches area and
 * partition, hands the role to each overview child, then refreshes the subtitle.
 */
package com.tencent.solromex.social.module.record;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.event.game.SmobaPreviewRoleChangeEvent;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;
import com.tencent.solromex.social.module.record.base.BaseCombatContainerFragment;

import solromex.GameRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

public class SmobaCombatContainerFragment extends BaseCombatContainerFragment<GameRoleInfoOuterClass.GameRoleAbsInfo> {

    @Override
    protected List<Fragment> createChildFragments() {
        // The list order is the order handed to the base class: the overview comes first and the
        // strength page second.
        List<Fragment> list = new ArrayList<>();
        list.add(new SmobaOverviewFragment());
        list.add(new SmobaStrengthFragment());
        return list;
    }


    @Override
    protected void onShareClick() {
        // The share dialog opens only when a role row for userId and partition is stored locally;
        // otherwise nothing happens.
        GameRoleInfoModel info = DatabaseHelper.getGameRoleInfoDao().query(userId, partition);
        if (info != null) {
            HistoryShareDialog dialog = new HistoryShareDialog.Builder(getContext()).withQuery(userId, partition, area, platId, openId).withGameRoleInfo(info)
                    .withFragmentClass(SmobaCombatContainerFragment.class).build();
            // The dialog cannot be dismissed with the back key or an outside tap.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void initOnActivityCreated(View convertView, Bundle savedInstanceState) {
        super.initOnActivityCreated(convertView, savedInstanceState);
        setTitleText("王者荣耀");
        setTopAreaBackground(R.drawable.bg_zhanji);
        setTopDescs("开黑局数", "开黑胜率", "打call");

        refreshTitle();

        // This registration must stay paired with the unregister in destroyOnDetach, which is the
        // only place that removes this observer.
        DatabaseHelper.getGameRoleInfoDao().registerObserver(gameRoleObserver);
    }

    IDBObserver<GameRoleInfoModel> gameRoleObserver = new IDBObserver<GameRoleInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleInfoModel> list) {
            if (list != null) {
                for (GameRoleInfoModel model : list) {
                    // Rows match on open_id, area and partition. Each matching row in a batch
                    // triggers its own refresh, so a batch with two matching rows reads the
                    // database twice.
                    if (TextUtils.equals(model.open_id, openId) && model.area == area && model.partition == partition) {
                        refreshTitle();
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Looks up by userId when it is positive, otherwise by open_id. If no row is stored, the subtitle
     * keeps its previous text.
     */
    private void refreshTitle() {
        GameRoleInfoModel info=null;
        if (userId>0){
            info= DatabaseHelper.getGameRoleInfoDao().query(userId, partition);
        }else {
            info= DatabaseHelper.getGameRoleInfoDao().query(openId, partition);
        }
        if (info != null) {
            // Example: name A, partition name Z and level 30 give 'A  Z   LV.30', with two and
            // then three spaces as separators.
            setRoleChangeText( info.charac_name + "  " + GameConfManager.getPartitionName(area, partition) + "   LV." + info.level );
        }
    }

    @Override
    protected int getGameId() {
        return 101;
    }

    @Override
    protected void onRoleSelected(GameRoleInfoOuterClass.GameRoleAbsInfo gameroleabsinfo) {
        // area and partition change before refreshTitle, so the subtitle lookup uses the new
        // partition; userId keeps its value.
        area = gameroleabsinfo.getArea();
        partition = gameroleabsinfo.getPartition();

        // Only overview children receive the role; the strength page is left unchanged.
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof SmobaOverviewFragment) {
                    ((SmobaOverviewFragment) fragment).applyRoleInfo(gameroleabsinfo);
                }
            }
        }
        refreshTitle();
    }

    @Override
    protected boolean getClipChildren() {
        return false;
    }

    @Override
    protected void destroyOnDetach() {
        // Removes the database observer, so later row updates no longer call refreshTitle on this
        // fragment.
        DatabaseHelper.getGameRoleInfoDao().unregisterObserver(gameRoleObserver);
    }

    /**
     * Changes only userId, area and partition; openId and the title are left as they are until the
     * next refreshTitle.
     */
    public void onEventMainThread(SmobaPreviewRoleChangeEvent event) {
        userId = event.uid;
        area = event.area;
        partition = event.partition;
    }
}
