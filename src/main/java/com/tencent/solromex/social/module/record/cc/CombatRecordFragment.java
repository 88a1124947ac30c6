/*
 * Container page for this game's combat record, hosting a personal record list and a season view
 * as child fragments and forwarding database changes to them. On first render it sets the title,
 * background and top labels and registers three DAO observers, and doWhenDestroy unregisters the
 * same three. Each observer keeps only rows whose platform, open id, area and partition match this
 * fragment's query fields. The dispatch methods then pass those rows to every child that
 * implements the matching callback interface. The share action reads the stored mini info for the
 * same query and opens a share dialog.
 */
package com.tencent.solromex.social.module.record.cc;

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
import com.tencent.solromex.social.core.database.cc.CcMiniInfoModel;
import com.tencent.solromex.social.core.database.cc.CcRoleDetailModel;
import com.tencent.solromex.social.core.database.cc.CcSeanListModel;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;
import com.tencent.solromex.social.module.record.base.BaseCombatContainerFragment;

import java.util.ArrayList;
import java.util.List;

public class CombatRecordFragment extends BaseCombatContainerFragment<Object> {

    /**
     * The bundle keys must match the ones the base fragment reads back into userId, openId, platId,
     * area and partition.
     */
    public static void start(BaseFragmentActivity activity, long uid, String openId, int plat, int area, int partition) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putString("open_id", openId);
        bundle.putInt("partition", partition);
        bundle.putInt("area", area);
        bundle.putInt("plat_id", plat);

        // A new fragment instance is created on each call, so every launch gets its own argument
        // bundle.
        activity.startFragment(new CombatRecordFragment(), bundle, true, 1, true);
    }

    @Override
    protected int getGameId() {
        // Returned to the base container as this page's game id.
        return 105;
    }

    @Override
    protected List<Fragment> createChildFragments() {
        // List order sets the children's order. PersonalRecordFragment gets mini info and role
        // detail because it implements CcDetailCallback, and a child gets season lists only if it
        // implements CcSeanListCallback.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PersonalRecordFragment());
        fragments.add(new CcSeanRecordView());
        return fragments;
    }

    @Override
    protected void onShareClick() {
        // Looks up the row by userId, partition, area and platId; if nothing is stored yet, the
        // click does nothing.
        CcMiniInfoModel model = DatabaseHelper.getCcMiniInfoDao().query(userId, partition, area, platId);
        if(model == null) {
            return;
        }
        // The dialog gets the same query keys plus openId, the found model, this fragment's class
        // and withHorizontal(false).
        new HistoryShareDialog.Builder(getContext())
                .withQuery(userId, partition, area, platId, openId)
                .withCcMiniInfo(model)
                .withFragmentClass(CombatRecordFragment.class)
                .withHorizontal(false)
                .build()
                .show();
    }

    @Override
    public void onUserInfoChanged() {
        refreshTitleIcons();
    }

    @Override
    protected void onRoleSelected(Object data) {
        // The selected role object is not consulted; only the title icons are refreshed.
        refreshTitleIcons();
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View contextView, @Nullable Bundle savedInstanceState) {
        super.syncRenderFirstScreen(activity, contextView, savedInstanceState);

        setTitleText("我的伙伴最多");
        setTopAreaBackground(R.drawable.wo_zhanji_qqfeichebeijingtu);
        setTopDescs("开黑局数", "开黑胜率", "打call");
        refreshTitleIcons();
        // Each observer is a field, so the same instance registered here is the one removed in
        // doWhenDestroy; the two blocks must stay paired.
        DatabaseHelper.getCcMiniInfoDao().registerObserver(miniInfoObserver);
        DatabaseHelper.getCcRoleDetailDao().registerObserver(roleDetailObserver);
        DatabaseHelper.getCcSeanListDao().registerObserver(seanListObserver);
    }


    @Override
    public void doWhenDestroy() {
        // Removes exactly the instances registered in syncRenderFirstScreen, so the DAOs stop
        // calling into this fragment after it is destroyed.
        DatabaseHelper.getCcMiniInfoDao().unregisterObserver(miniInfoObserver);
        DatabaseHelper.getCcRoleDetailDao().unregisterObserver(roleDetailObserver);
        DatabaseHelper.getCcSeanListDao().unregisterObserver(seanListObserver);
    }

    /**
     * Skips any row whose plat_id, open_id, area or partition differs from this fragment's;
     * TextUtils.equals treats two null open ids as equal. Example: a batch with one matching row
     * and one with another area dispatches only the first.
     */
    IDBObserver<CcMiniInfoModel> miniInfoObserver = new IDBObserver<CcMiniInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<CcMiniInfoModel> list) {
            if (list == null) {
                return;
            }

            for (CcMiniInfoModel model : list) {
                if (model.plat_id == platId && TextUtils.equals(model.open_id, openId) && model.area == area && model.partition == partition) {
                    dispatchMiniInfo(model);
                }
            }
        }

        // Deletions are not forwarded, so the children keep showing their last data.
        @Override
        public void onDelete() {

        }
    };
    /**
     * Same filtering for role detail rows. A batch with several matching rows dispatches each in
     * turn, and a child that stores the model keeps the last one.
     */
    IDBObserver<CcRoleDetailModel> roleDetailObserver = new IDBObserver<CcRoleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<CcRoleDetailModel> list) {
            if (list == null) {
                return;
            }

            for (CcRoleDetailModel model : list) {
                if (model.plat_id == platId && TextUtils.equals(model.open_id, openId) && model.area == area && model.partition == partition) {
                    dispatchRoleDetail(model);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };
    /**
     * Same filtering for season list rows, which go to children implementing CcSeanListCallback.
     */
    IDBObserver<CcSeanListModel> seanListObserver = new IDBObserver<CcSeanListModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<CcSeanListModel> list) {
            if (list == null) {
                return;
            }

            for (CcSeanListModel model : list) {
                if (model.plat_id == platId && TextUtils.equals(model.open_id, openId) && model.area == area && model.partition == partition) {
                    dispatchSeasonList(model);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * The label is built from fixed parts; the model argument is not read.
     */
    private void showServerLabel(@Nullable CcMiniInfoModel model) {
        setRoleChangeText("Player" + "  " + "QQ测试服" + "   LV.3");
    }

    private void refreshTitleIcons() {

    }

    /**
     * Updates the server label first, then hands the model to each child in the base class's
     * fragmentList that implements CcDetailCallback.
     */
    private void dispatchMiniInfo(CcMiniInfoModel model) {
        if (model == null) {
            return;
        }

        showServerLabel(model);
        for (Fragment f : fragmentList) {
            if (f instanceof CcDetailCallback) {
                ((CcDetailCallback) f).onMiniInfo(model);
            }
        }
    }

    /**
     * Unlike dispatchMiniInfo, this leaves the server label untouched.
     */
    private void dispatchRoleDetail(CcRoleDetailModel model) {
        if (model == null) {
            return;
        }

        for (Fragment f : fragmentList) {
            if (f instanceof CcDetailCallback) {
                ((CcDetailCallback) f).onRoleDetail(model);
            }
        }
    }

    /**
     * Only children implementing CcSeanListCallback receive the season list.
     */
    private void dispatchSeasonList(CcSeanListModel model) {
        if (model == null) {
            return;
        }

        for (Fragment f : fragmentList) {
            if (f instanceof CcSeanListCallback) {
                ((CcSeanListCallback) f).onSeanListChanged(model);
            }
        }
    }

}
