/*
 * A record screen for one player in the game with id 102, holding a match-record child and a
 * season-list child under a shared header. start puts the uid, open id, area, partition and
 * platform into a Bundle for a new instance. Stored role info is fetched from the role-info DAO by
 * uid when the uid is positive, or by open id otherwise. It then fills the role label and the
 * share dialog. syncRenderFirstScreen registers a database observer that refreshes the label when
 * a matching row changes, and doWhenDestroy removes that observer. onRoleSelected stores the new
 * area, partition and platform and passes the role on to both children.
 */
package com.tencent.solromex.social.module.record.cfm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;
import com.tencent.solromex.social.module.record.base.BaseCombatContainerFragment;

import solromex.CfmRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

public class CfmRecordFragment extends BaseCombatContainerFragment<CfmRoleInfoOuterClass.CfmRoleAbsInfo> {

    public static void start(BaseFragmentActivity activity, long uid, String openId, int platId, int area, int partition) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putString("open_id", openId);
        bundle.putInt("partition", partition);
        bundle.putInt("area", area);
        bundle.putInt("plat_id", platId);
        activity.startFragment(new CfmRecordFragment(), bundle, true, 1, true);
    }

    @Override
    protected List<Fragment> createChildFragments() {
        // A new list with new child instances is built on each call: match records first, then
        // seasons.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CfmMatchRecordFragment());
        fragments.add(new CfmSeanListFragment());
        return fragments;
    }


    @Override
    protected void onShareClick() {
        CfmRoleInfoModel roleInfo;
        // The uid takes precedence: a uid of 0 or less falls back to the open id lookup with the
        // same area, partition and platform.
        if (userId > 0) {
            roleInfo = DatabaseHelper.getCfmRoleInfoDao().query(userId, partition, area, platId);
        } else {
            roleInfo = DatabaseHelper.getCfmRoleInfoDao().query(openId, partition, area, platId);
        }
        // Without a stored role row the share click does nothing.
        if (roleInfo == null) {
            return;
        }
        HistoryShareDialog shareDialog = new HistoryShareDialog.Builder(getContext())
                .withQuery(userId, partition, area, platId, openId)
                .withCfmRoleInfo(roleInfo)
                .withFragmentClass(CfmRecordFragment.class)
                .withHorizontal(false)
                .build();

        shareDialog.show();
    }

    @Override
    protected int getGameId() {
        return 102;
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View wrapView, @Nullable Bundle s) {
        super.syncRenderFirstScreen(activity, wrapView, s);
        setTitleText("穿越火线");
        setTopAreaBackground(R.drawable.cfm_zhanji_bg);
        setTopDescs("开黑局数", "开黑胜率", "打call");
        refreshTitleIcons();
        // Each call registers the observer again, and the one unregister call in doWhenDestroy
        // removes it.
        DatabaseHelper.getCfmRoleInfoDao().registerObserver(roleInfoObserver);
    }

    private void refreshTitleIcons() {
        CfmRoleInfoModel roleInfo;
        if (userId > 0) {
            roleInfo = DatabaseHelper.getCfmRoleInfoDao().query(userId, partition, area, platId);
        } else {
            roleInfo = DatabaseHelper.getCfmRoleInfoDao().query(openId, partition, area, platId);
        }
        if (roleInfo != null && roleInfo.getCfmRoleBaseInfo() != null) {
            // Builds, for example, "Ann  Asia   LV.30": two spaces, then three spaces before
            // "LV.". With no role or base info the label keeps its previous text.
            setRoleChangeText(roleInfo.getCfmRoleBaseInfo().getRoleName() + "  " + CfmConfigUtil.getPlatformName(area, partition, platId) + "   LV." + roleInfo.getCfmRoleBaseInfo().getLevel());
        }
    }


    @Override
    public void onUserInfoChanged() {
        // Only match-record children reload role info here, and the season list is left unchanged.
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof CfmMatchRecordFragment) {
                ((CfmMatchRecordFragment) fragment).loadRoleInfo();
            }
        }
    }

    @Override
    protected void onRoleSelected(CfmRoleInfoOuterClass.CfmRoleAbsInfo roleInfo) {
        // These fields must be updated before refreshTitleIcons, because its DAO lookup reads
        // them.
        this.area = roleInfo.getArea();
        this.partition = roleInfo.getPartition();
        this.platId = roleInfo.getPlatId();
        refreshTitleIcons();
        // 更新赛季和比赛记录的信息
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof CfmSeanListFragment) {
                    ((CfmSeanListFragment) fragment).updateRoleInfo(roleInfo);
                }

                if (fragment instanceof CfmMatchRecordFragment) {
                    ((CfmMatchRecordFragment) fragment).updateRoleInfo(roleInfo);
                }
            }
        }
    }

    IDBObserver<CfmRoleInfoModel> roleInfoObserver = new IDBObserver<CfmRoleInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<CfmRoleInfoModel> infoList) {
            if (infoList != null) {
                for (CfmRoleInfoModel model : infoList) {
                    // Rows are matched by open id plus platform, area and partition, never by uid.
                    // Several matching rows in one batch refresh the label once each.
                    if (model.plat_id == platId && TextUtils.equals(model.open_id, openId) && model.area == area && model.partition == partition) {
                        refreshTitleIcons();
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public void doWhenDestroy() {
        // Pairs with the registration in syncRenderFirstScreen, so the DAO stops calling back into
        // this fragment.
        DatabaseHelper.getCfmRoleInfoDao().unregisterObserver(roleInfoObserver);
    }

}
