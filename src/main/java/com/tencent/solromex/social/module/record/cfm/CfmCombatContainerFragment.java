package com.tencent.solromex.social.module.record.cfm;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;
import com.tencent.solromex.social.module.record.base.BaseCombatContainerFragment;

import solromex.CfmRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Record container for one game; it builds the overview and strength tabs and keeps the header
 * title in step with the cached role info.
 */
public class CfmCombatContainerFragment extends BaseCombatContainerFragment<CfmRoleInfoOuterClass.CfmRoleAbsInfo> {
    @Override
    protected List<Fragment> createChildFragments() {
        // Tab order is overview then strength; refreshOverview and onRoleSelected find tabs by
        // type, so reordering does not affect them.
        List<Fragment> list = new ArrayList<>();
        list.add(new CfmOverviewFragment());
        CfmStrengthFragment fragment = new CfmStrengthFragment();
        list.add(fragment);
        return list;
    }

    @Override
    protected void onShareClick() {
        // The share dialog is only shown when a cached role row exists for this exact userId,
        // partition, area and platId; otherwise the tap does nothing.
        CfmRoleInfoModel query = DatabaseHelper.getCfmRoleInfoDao().query(userId, partition, area, platId);
        if (query != null) {
            HistoryShareDialog dialog = new HistoryShareDialog.Builder(getContext()).withQuery(userId, partition, area, platId, openId)
                    .withCfmRoleInfo(query)
                    .withFragmentClass(CfmCombatContainerFragment.class)
                    .build();
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void initOnActivityCreated(View contentView, Bundle savedInstanceState) {
        super.initOnActivityCreated(contentView, savedInstanceState);
        setTitleText("穿越火线");
        setTopAreaBackground(R.drawable.cfm_zhanji_bg);
        setTopDescs("开黑局数", "开黑胜率", "打call");
        updateTitle();

        // Registered here and unregistered in destroyOnDetach; the two must stay paired or the DAO
        // keeps calling this fragment after it is gone.
        DatabaseHelper.getCfmRoleInfoDao().registerObserver(roleInfoObserver);
    }

    private void updateTitle() {
        CfmRoleInfoModel cfmRoleInfoModel;
        // A positive userId keys the lookup by userId; otherwise the role is looked up by openId, as
        // when viewing a role with no known userId.
        if (userId > 0) {
            cfmRoleInfoModel = DatabaseHelper.getCfmRoleInfoDao().query(userId, partition, area, platId);
        } else {
            cfmRoleInfoModel = DatabaseHelper.getCfmRoleInfoDao().query(openId, partition, area, platId);
        }
        // The title stays unchanged until both the row and its base info are present.
        if (cfmRoleInfoModel != null && cfmRoleInfoModel.getCfmRoleBaseInfo() != null) {
            setRoleChangeText(cfmRoleInfoModel.getCfmRoleBaseInfo().getRoleName() + "  " + CfmConfigUtil.getPlatformName(area, partition, platId) + "   LV." + cfmRoleInfoModel.getCfmRoleBaseInfo().getLevel());
        }
    }

    @Override
    public void refreshOverview() {
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof CfmOverviewFragment) {
                ((CfmOverviewFragment) fragment).inflateTitleBar();
            }
        }
    }

    @Override
    protected int getGameId() {
        return 102;
    }

    /**
     * The server response replaces the role key before the title and tabs refresh, so every later
     * query uses the loaded area, partition and platId.
     */
    @Override
    protected void onRoleSelected(CfmRoleInfoOuterClass.CfmRoleAbsInfo responseInfo) {
        area = responseInfo.getArea();
        partition = responseInfo.getPartition();
        platId = responseInfo.getPlatId();
        updateTitle();

        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof CfmStrengthFragment) {
                    ((CfmStrengthFragment) fragment).refreshRoleInfo(responseInfo);
                }
                if (fragment instanceof CfmOverviewFragment) {
                    ((CfmOverviewFragment) fragment).onRoleInfoUpdated(responseInfo);
                }
            }
        }
    }

    IDBObserver<CfmRoleInfoModel> roleInfoObserver = new IDBObserver<CfmRoleInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<CfmRoleInfoModel> cfmRoleInfoModels) {
            if (cfmRoleInfoModels != null) {
                for (CfmRoleInfoModel cfmRoleInfoModel : cfmRoleInfoModels) {
                    // Only a row matching platId, openId, area and partition refreshes the title;
                    // writes for other roles are ignored. The match is by openId even when the
                    // title was looked up by userId.
                    if (cfmRoleInfoModel.plat_id == platId) {
                        if (TextUtils.equals(cfmRoleInfoModel.open_id, openId)) {
                            if (cfmRoleInfoModel.area == area) {
                                if (cfmRoleInfoModel.partition == partition) {
                                    updateTitle();
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected void destroyOnDetach() {
        super.destroyOnDetach();
        DatabaseHelper.getCfmRoleInfoDao().unregisterObserver(roleInfoObserver);
    }
}
