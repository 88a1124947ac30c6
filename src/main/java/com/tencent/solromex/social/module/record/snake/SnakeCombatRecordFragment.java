/*
 * Builds a combat record container with a match-list child and a strength child, and feeds both
 * with role data for the account given in its arguments. Each call to refreshTitleIcons starts a
 * mini-info request and a role-info request, and binds any cached mini info at once. It runs on
 * first render, on user info change and on role selection. Responses go to every child that
 * implements SnakeInfoReceiver. The mini info also fills the header nickname, the channel tag and
 * the three top counters, and it enables sharing.
 */
package com.tencent.solromex.social.module.record.snake;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.snake.SnakeMiniInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetSnakeMiniInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetSnakeRoleInfoRequestBase;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;
import com.tencent.solromex.social.module.record.base.BaseCombatContainerFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.user.UserInfoManager;

import solromex.Profile;
import solromex.SnakeRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

public class SnakeCombatRecordFragment extends BaseCombatContainerFragment<SnakeRoleInfoOuterClass.SnakeRoleAbsInfo> {

    /**
     * Packs the account identifiers into the argument bundle under fixed string keys, then opens a
     * new instance through the activity.
     */
    public static void show5(BaseFragmentActivity activity, long uid, String openId, int platId, int area, int partition) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putString("open_id", openId);
        bundle.putInt("partition", partition);
        bundle.putInt("area", area);
        bundle.putInt("plat_id", platId);
        activity.startFragment(new SnakeCombatRecordFragment(), bundle, true, 1, true);
    }

    @Override
    protected int getGameId() {
        return 103;
    }

    @Override
    protected List<Fragment> createChildFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(new SnakeMatchListFragment());
        list.add(new SnakeStrengthFragment());
        return list;
    }

    /**
     * Last mini info bound by bindMiniInfo. It stays null until cached or fetched data arrives,
     * and onShareClick returns without doing anything while it is null.
     */
    SnakeRoleInfoOuterClass.SnakeMiniInfo miniInfo = null;
    /**
     * Latest role info from a role response that carried one; it is written from the request
     * callback.
     */
    SnakeRoleInfoOuterClass.SnakeRoleInfo roleInfo;

    @Override
    protected void onShareClick() {
        if(miniInfo == null){
            return;
        }

        // The share dialog gets the same query identifiers as the data requests plus the bound
        // mini info, and it is laid out vertically.
        new HistoryShareDialog.Builder(getContext()).withQuery(userId, partition, area, platId, openId).withSnakeMiniInfo(miniInfo)
                .withFragmentClass(SnakeCombatRecordFragment.class).withHorizontal(false).build().show();
    }

    @Override
    public void onUserInfoChanged() {
        // Re-running the loads refreshes the top counters, because bindMiniInfo reads them from
        // the local user info fetched at the start of refreshTitleIcons.
        refreshTitleIcons();
    }

    @Override
    protected void onRoleSelected(SnakeRoleInfoOuterClass.SnakeRoleAbsInfo roleAbsInfo) {
        // Any role selection triggers both requests again; the selected role itself is not passed
        // on.
        refreshTitleIcons();
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity fragmentActivity, @NonNull View view, @Nullable Bundle bundle) {
        super.syncRenderFirstScreen(fragmentActivity, view, bundle);

        setTitleText("疯狂贪吃蛇");
        setTopAreaBackground(R.drawable.wode_zhanji_tanchishe_zhidingditu);
        // Three labels for the counters that bindMiniInfo fills in the same order, from the
        // gang-up total, MVP and call counts.
        setTopDescs(
                "开黑局数",
                "开黑MVP",
                "打call"
        );
        refreshTitleIcons();
    }

    private void refreshTitleIcons() {
        // Read once before the requests start, so both the cached bind and the later mini response
        // use this same snapshot, which may be null.
        AllUserInfoModel localUserInfo = UserInfoManager.getLocalUserInfo(this.userId);
        // Returns any cached mini info directly and reports the request result through the
        // listener. A null openId is sent as an empty string, here and in the role request.
        SnakeMiniInfoModel snakeMiniInfo = GameRoleDataRepository.loadSnakeMiniInfo(userId, area, partition, platId, openId == null ? "" : openId, new IResultListener() {
            @Override
            public void onSuccess(Object protocol) {
                onMiniResponse((GetSnakeMiniInfoRequestBase.ResponseInfo) protocol);
            }

            public void onMiniResponse(GetSnakeMiniInfoRequestBase.ResponseInfo responseInfo) {
                // A response without mini info is ignored, so the cached or earlier binding stays
                // in place.
                if (responseInfo.response.hasSnakeMiniInfo()) {
                    bindMiniInfo(localUserInfo, responseInfo.response.getSnakeMiniInfo());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });

        GameRoleDataRepository.loadSnakeRoleInfo(userId, area, partition, platId, openId == null ? "" : openId, new IResultListener() {
            @Override
            public void onSuccess(Object protocol) {
                onRoleResponse((GetSnakeRoleInfoRequestBase.ResponseInfo) protocol);
            }

            public void onRoleResponse(GetSnakeRoleInfoRequestBase.ResponseInfo responseInfo) {
                if (responseInfo.response.hasSnakeRoleInfo()) {
                    // Stored here and then forwarded to each receiving child. A child whose views
                    // are not built yet keeps the value and binds it when it renders.
                    roleInfo = responseInfo.response.getSnakeRoleInfo();
                    for (Fragment f : fragmentList) {
                        if (f instanceof SnakeInfoReceiver) {
                            ((SnakeInfoReceiver)f).onRoleInfo(responseInfo.response.getSnakeRoleInfo());
                        }
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });

        // Show cached mini info right away while the request is pending
        if (snakeMiniInfo != null) {
            bindMiniInfo(localUserInfo, snakeMiniInfo.getSnakeRoleBaseInfo());
        }
    }


    private void bindMiniInfo(AllUserInfoModel allUserInfo, SnakeRoleInfoOuterClass.SnakeMiniInfo miniInfo) {
        // A null cached or fetched payload returns here, so previously bound data is not cleared.
        if(miniInfo == null){
            return;
        }
        this.miniInfo = miniInfo;
        for (Fragment f : fragmentList) {
            if (f instanceof SnakeInfoReceiver) {
                ((SnakeInfoReceiver)f).onMiniInfo(miniInfo);
            }
        }
        // The nick and the channel tag are separated by two spaces; the tag is built from area,
        // partition and platId.
        setRoleChangeText(miniInfo.getNick() + "  " + SnakeConfigUtil.buildChannelTag(area, partition, platId));
        if (allUserInfo != null) {
            // Uses the same game id that getGameId returns, so the counters belong to this
            // screen's game.
            Profile.GameGangUpItem gameGangUpItem = allUserInfo.getGameGangUpItem(103);
            setTopValues(
                    "" + gameGangUpItem.getGangupTotalNum(),
                    "" + gameGangUpItem.getGangupMvpNum(),
                    "" + gameGangUpItem.getCallNum()
            );
        } else {
            // Without local user info the three counters show zeros.
            setTopValues("0", "0", "0");
        }
    }
}
