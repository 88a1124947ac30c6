/*
 * Hosts the two record tabs for one game role and keeps the header's role line in step with the
 * local role database. start packs the account and server keys into arguments.
 * syncRenderFirstScreen sets up the header and registers roleObserver, and doWhenDestroy removes
 * it again, so those two calls form a pair. Role changes arrive through onRoleSelected, which
 * updates area and partition, forwards the role to the overview tab and redraws the header.
 * onEventMainThread only swaps the stored keys, which later reads then use.
 */
package com.tencent.solromex.social.module.record;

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
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.event.game.SmobaPreviewRoleChangeEvent;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;
import com.tencent.solromex.social.module.record.base.BaseCombatContainerFragment;

import solromex.GameRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

public class CombatRecordFragment3 extends BaseCombatContainerFragment<GameRoleInfoOuterClass.GameRoleAbsInfo> {

    /**
     * The key strings match the ones SmobaOverviewFragment and BaseCombatContainerFragment2 read
     * from their own arguments.
     */
    public static void start(BaseFragmentActivity activity, long uid, String openId, int platId, int area, int partition) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putString("open_id", openId);
        bundle.putInt("partition", partition);
        bundle.putInt("area", area);
        bundle.putInt("plat_id", platId);

        activity.startFragment(new CombatRecordFragment3(), bundle, true, 1, true);
    }

    @Override
    protected List<Fragment> createChildFragments() {
        // List order sets tab order: overview first, then strength. onRoleSelected finds the
        // overview by its type, not by its position.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new SmobaOverviewFragment());
        fragmentList.add(new SmobaStrengthFragment());
        return fragmentList;
    }

    @Override
    protected void onShareClick() {
        // Looks up the cached role by user id and partition. Without a cached row the tap does
        // nothing, since the dialog is built from that role info.
        GameRoleInfoModel info = DatabaseHelper.getGameRoleInfoDao().query(userId, partition);
        if (info == null) return;

        new HistoryShareDialog.Builder(getContext())
                .withQuery(userId, partition, area, platId, openId)
                .withGameRoleInfo(info)
                .withFragmentClass(CombatRecordFragment3.class)
                .withHorizontal(false)
                .build()
                .show();
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.syncRenderFirstScreen(activity, rootView, savedInstanceState);
        setTitleText("王者荣耀");
        setTopAreaBackground(R.drawable.bg_zhanji);
        setTopDescs("开黑局数", "开黑胜率", "打call");
        // Fills the role line once from the database now. Later database writes refresh it through
        // roleObserver.
        refreshTitleIcons();
        DatabaseHelper.getGameRoleInfoDao().registerObserver(roleObserver);
    }

    /**
     * Filters written rows down to the shown role by open id, area and partition.
     * refreshTitleIcons runs once per matching row, so a batch holding the same role twice redraws
     * twice. onDelete leaves the header untouched.
     */
    IDBObserver<GameRoleInfoModel> roleObserver = new IDBObserver<GameRoleInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleInfoModel> arrayList) {
            if (arrayList != null) {
                for (GameRoleInfoModel info : arrayList) {
                    if (TextUtils.equals(info.open_id, openId) && info.area == area && info.partition == partition) {
                        refreshTitleIcons();
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };


    private void refreshTitleIcons() {
        GameRoleInfoModel roleInfoModel;
        // A positive user id selects the lookup by id; zero or below falls back to the open id.
        if (userId > 0) {
            roleInfoModel = DatabaseHelper.getGameRoleInfoDao().query(userId, partition);
        } else {
            roleInfoModel = DatabaseHelper.getGameRoleInfoDao().query(openId, partition);
        }

        // With no row the previous text stays. Example: name "Ace" at level 30 gives "Ace" plus
        // two spaces, the server name, three spaces and "LV.30".
        if (roleInfoModel != null) {
            setRoleChangeText(roleInfoModel.charac_name
                    + "  " + ConfigUtil.getServerName((long) area, (long) partition)
                    + "   LV." + roleInfoModel.level);
        }
    }

    @Override
    protected void onRoleSelected(GameRoleInfoOuterClass.GameRoleAbsInfo roleAbsInfo) {
        // Fields are updated before forwarding, so the refresh at the end reads the new server.
        area = roleAbsInfo.getArea();
        partition = roleAbsInfo.getPartition();

        // When fragmentList is null, only the header is refreshed.
        if (fragmentList != null) {
            for (Fragment f : fragmentList) {
                if (f instanceof SmobaOverviewFragment) {
                    ((SmobaOverviewFragment) f).applyRoleInfo(roleAbsInfo);
                }
            }
        }

        refreshTitleIcons();
    }

    @Override
    public void doWhenDestroy() {
        // Balances the registration in syncRenderFirstScreen, so database writes stop calling back
        // into this fragment.
        DatabaseHelper.getGameRoleInfoDao().unregisterObserver(roleObserver);
    }

    @Override
    protected int getGameId() {
        return 101;
    }

    /**
     * Only replaces the keys and redraws nothing. The next refreshTitleIcons or share tap uses the
     * new user, area and partition.
     */
    public void onEventMainThread(SmobaPreviewRoleChangeEvent event) {
        userId = event.uid;
        area = event.area;
        partition = event.partition;
    }

    @Override
    protected boolean getClipChildren() {
        return false;
    }
}
