/*
 * Hosts one role's game record as two child tabs, a match list and a season view, and feeds them
 * data. Each refresh loads the cached mini info, role detail and season list from
 * GameRoleDataRepository and dispatches them. Three DAO observers, registered at first render and
 * removed in doWhenDestroy, dispatch later writes that match this screen's plat_id, open_id, area
 * and partition. Mini info and role detail go to children implementing RoleInfoCallback, the
 * season list to those implementing SeanListCallback, and mini info also sets the role line in the
 * header.
 */
package com.tencent.solromex.social.module.record.qsm;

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
import com.tencent.solromex.social.core.database.qsm.QsmMiniInfoModel;
import com.tencent.solromex.social.core.database.qsm.QsmRoleDetailModel;
import com.tencent.solromex.social.core.database.qsm.QsmSeanListModel;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;
import com.tencent.solromex.social.module.record.base.BaseCombatContainerFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;

import solromex.QsmRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

public class QsmRecordFragment extends BaseCombatContainerFragment<QsmRoleInfoOuterClass.QsmRoleAbsInfo> {

    /**
     * Packs the role key into the fragment arguments and opens a new instance; the five values
     * together identify the role whose record is shown.
     */
    public static void start(BaseFragmentActivity activity, long uid, String openId, int platId, int area, int partition) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putString("open_id", openId);
        bundle.putInt("partition", partition);
        bundle.putInt("area", area);
        bundle.putInt("plat_id", platId);
        activity.startFragment(new QsmRecordFragment(), bundle, true, 1, true);
    }


    @Override
    protected List<Fragment> createChildFragments() {
        // Each child implements one callback interface: the match list takes RoleInfoCallback and
        // the season view takes SeanListCallback.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new QsmMatchListFragment());
        fragmentList.add(new QsmSeasonFragment());
        return fragmentList;
    }

    @Override
    protected void onShareClick() {
        // Reads the mini info straight from the DAO, with partition before area in the argument
        // order, unlike the repository calls; with no cached row the share dialog is not opened.
        QsmMiniInfoModel baseInfoModel = DatabaseHelper.getQsmMiniInfoDao().query(userId, partition, area, platId);
        if (baseInfoModel == null) return;

        new HistoryShareDialog.Builder(getContext())
                .withQuery(userId, partition, area, platId, openId)
                .withQsmMiniInfo(baseInfoModel)
                .withFragmentClass(QsmRecordFragment.class)
                .withHorizontal(false)
                .build()
                .show();
    }


    /**
     * refreshTitleIcons reloads and redispatches all three data sets, not only the title.
     */
    @Override
    public void onUserInfoChanged() {
        refreshTitleIcons();
    }

    @Override
    protected void onRoleSelected(QsmRoleInfoOuterClass.QsmRoleAbsInfo roleInfo) {
        refreshTitleIcons();
    }

    @Override
    protected int getGameId() {
        return 104;
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.syncRenderFirstScreen(activity, rootView, savedInstanceState);
        setTitleText("QQ飞车");
        setTopAreaBackground(R.drawable.wo_zhanji_qqfeichebeijingtu);
        setTopDescs("开黑局数", "开黑第一名", "打call");

        // This first dispatch runs before the observers are registered; children whose views are
        // not built yet keep the models and draw them in their own first render.
        refreshTitleIcons();

        // Each register must stay paired with the unregister in doWhenDestroy using the same field
        // instance, or the observer stays registered after the fragment is gone.
        DatabaseHelper.getQsmMiniInfoDao().registerObserver(miniInfoObserver);
        DatabaseHelper.getQsmRoleDetailDao().registerObserver(roleDetailObserver);
        DatabaseHelper.getQsmSeanListDao().registerObserver(seanListObserver);

    }

    @Override
    public void doWhenDestroy() {

        DatabaseHelper.getQsmMiniInfoDao().unregisterObserver(miniInfoObserver);
        DatabaseHelper.getQsmRoleDetailDao().unregisterObserver(roleDetailObserver);
        DatabaseHelper.getQsmSeanListDao().unregisterObserver(seanListObserver);
    }

    private void refreshTitleIcons(){
        // Each load result goes straight to its dispatch method, whose null check drops a missing
        // model, so a role with no cached data leaves the children as they were.
        dispatchMiniInfo(GameRoleDataRepository.loadQsmMiniInfo(userId, area, partition, platId, openId, null));
        dispatchRoleDetail(GameRoleDataRepository.loadQsmRoleDetail(userId, area, partition, platId, openId, null));
        dispatchSeanList(GameRoleDataRepository.loadQsmSeanList(userId, area, partition, platId, openId, null));

    }

    /**
     * Skips when the model or its base info is absent; otherwise role "Ace", platform "P" and
     * level 30 become "Ace  P   LV.30", with two spaces then three.
     */
    private void updateBaseInfo(QsmMiniInfoModel miniInfoModel){
        if (miniInfoModel == null || miniInfoModel.getQsmMiniBaseInfo() == null)
            return;

        String platformName = QsmConfigUtil.getPlatformName(area, partition, platId);

        setRoleChangeText(miniInfoModel.getQsmMiniBaseInfo().getRoleName() + "  " + platformName + "   LV." + miniInfoModel.getQsmMiniBaseInfo().getPlayerLevel());
    }

    /**
     * Filters on plat_id, open_id, area and partition only, not the user id. Every matching row in
     * a batch is dispatched in turn, and the children keep whichever comes last.
     */
    IDBObserver<QsmMiniInfoModel> miniInfoObserver = new IDBObserver<QsmMiniInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<QsmMiniInfoModel> data) {
            if (data != null) {
                for (QsmMiniInfoModel miniInfoModel : data) {
                    if (miniInfoModel.plat_id == platId &&
                            TextUtils.equals(miniInfoModel.open_id, openId) &&
                            miniInfoModel.area == area &&
                            miniInfoModel.partition == partition) {
                        dispatchMiniInfo(miniInfoModel);
                    }
                }
            }
        }

        // Deletions are ignored, so the children keep showing the last dispatched model.
        @Override
        public void onDelete() {
        }
    };

    /**
     * A null model is dropped before anything is touched, so the header line and children keep
     * their previous data.
     */
    private void dispatchMiniInfo(QsmMiniInfoModel miniInfoModel) {
        if (miniInfoModel == null) return;

        updateBaseInfo(miniInfoModel);

        for (Fragment fragment : fragmentList) {
            if (fragment instanceof RoleInfoCallback) {
                ((RoleInfoCallback) fragment).onRoleMiniInfoChanged(miniInfoModel);
            }
        }

    }

    /**
     * Same key filter as the mini info observer, forwarding role detail rows.
     */
    IDBObserver<QsmRoleDetailModel> roleDetailObserver = new IDBObserver<QsmRoleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<QsmRoleDetailModel> data) {
            if (data != null) {
                for (QsmRoleDetailModel roleDetailModel : data) {
                    if (roleDetailModel.plat_id == platId &&
                            TextUtils.equals(roleDetailModel.open_id, openId) &&
                            roleDetailModel.area == area &&
                            roleDetailModel.partition == partition) {
                        dispatchRoleDetail(roleDetailModel);

                    }
                }
            }
        }

        @Override
        public void onDelete() {
        }
    };

    private void dispatchRoleDetail(QsmRoleDetailModel roleDetailModel){
        if (roleDetailModel == null) return;

        for (Fragment fragment : fragmentList) {
            if (fragment instanceof RoleInfoCallback) {
                ((RoleInfoCallback) fragment).onRoleDetailChanged(roleDetailModel);
            }
        }
    }

    /**
     * Same key filter again, forwarding season list rows.
     */
    IDBObserver<QsmSeanListModel> seanListObserver = new IDBObserver<QsmSeanListModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<QsmSeanListModel> data) {
            if (data != null) {
                for (QsmSeanListModel seanListModel : data) {
                    if (seanListModel.plat_id == platId &&
                            TextUtils.equals(seanListModel.open_id, openId) &&
                            seanListModel.area == area &&
                            seanListModel.partition == partition) {
                        dispatchSeanList(seanListModel);

                    }
                }
            }
        }

        @Override
        public void onDelete() {
        }
    };

    /**
     * Of the two children created above, only QsmSeasonFragment implements SeanListCallback and
     * receives this.
     */
    private void dispatchSeanList(QsmSeanListModel seanListModel){
        if (seanListModel == null) return;

        for (Fragment fragment : fragmentList) {
            if (fragment instanceof SeanListCallback) {
                ((SeanListCallback) fragment).onSeanListChanged(seanListModel);
            }
        }
    }



}
