/*
 * Loads a snake player's mini info and role info for the selected account and server and shares
 * them with the two child tabs. loadData starts both requests, then at once applies any cached
 * mini info returned by loadSnakeMiniInfo, so the screen fills before the network answers. Mini
 * info sets the title text, the top counters and the share state; role info is stored and
 * forwarded. Setup, role selection and refreshOverview all run the same loadData.
 */
package com.tencent.solromex.social.module.record.snake;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.snake.SnakeMiniInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetSnakeMiniInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetSnakeRoleInfoRequestBase;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.common.RoleTextHelper;
import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;
import com.tencent.solromex.social.module.record.base.BaseCombatContainerFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;

import solromex.Profile;
import solromex.SnakeRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Snake game record screen with two tabs, overview and strength. It gets mini info and role info
 * and passes both to child fragmentList that implement SnakeInfoReceiver.
 */
public class SnakeCombatContainerFragment extends BaseCombatContainerFragment<SnakeRoleInfoOuterClass.SnakeRoleAbsInfo> {

    @Override
    protected List<Fragment> createChildFragments() {
        // The overview fragment is placed before the strength fragment in the list.
        List<Fragment> list = new ArrayList();
        list.add(new SnakeOverviewFragment());
        list.add(new SnakeStrengthFragment());
        return list;
    }

    SnakeRoleInfoOuterClass.SnakeRoleInfo roleInfo;

    @Override
    public void refreshOverview() {
        loadData();
    }

    /**
     * The same 103 is the key used to read the gang-up item in updateMiniInfo.
     */
    @Override
    protected int getGameId() {
        return 103;
    }

    @Override
    protected void onRoleSelected(SnakeRoleInfoOuterClass.SnakeRoleAbsInfo roleBaseInfo) {
        loadData();
    }

    /**
     * Last mini info applied, cached or fresh; while it is null the share click does nothing.
     */
    SnakeRoleInfoOuterClass.SnakeMiniInfo miniInfo = null;

    @Override
    protected void onShareClick() {
        if (miniInfo != null) {
            new HistoryShareDialog.Builder(getContext()).withQuery(userId, partition, area, platId, openId).withSnakeMiniInfo(miniInfo).withFragmentClass(SnakeCombatContainerFragment.class).withHorizontal(false).build().show();
        }
    }

    @Override
    protected void initOnActivityCreated(View root, Bundle bundle) {
        super.initOnActivityCreated(root, bundle);
        setTitleText("贪吃蛇");
        setTopAreaBackground(R.drawable.wode_zhanji_tanchishe_zhidingditu);
        // The three labels follow the order of the values written in updateMiniInfo: gang-up
        // total, MVP count, call count.
        setTopDescs("开黑局数", "MVP", "打call");
        loadData();
    }

    private void loadData() {
        // Local user info is read once here and captured by the mini info callback, so a later
        // response still uses this snapshot.
        AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(userId);
        // A null openId is sent as an empty string. The returned model is the cached mini info,
        // possibly null, applied only after both requests are started.
        SnakeMiniInfoModel model = GameRoleDataRepository.loadSnakeMiniInfo(userId, area, partition, platId, openId == null ? "" : openId,
                new IResultListener<GetSnakeMiniInfoRequestBase.ResponseInfo>() {
                    @Override

                    public void onSuccess(GetSnakeMiniInfoRequestBase.ResponseInfo data) {
                        handleMiniInfoResponse(data);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }

                    private void handleMiniInfoResponse(GetSnakeMiniInfoRequestBase.ResponseInfo data) {
                        if (data.response.hasSnakeMiniInfo()) {
                            updateMiniInfo(allUserInfoModel, data.response.getSnakeMiniInfo());
                        }
                    }
                });
        GameRoleDataRepository.loadSnakeRoleInfo(userId, area, partition, platId, openId == null ? "" : openId,
                new IResultListener<GetSnakeRoleInfoRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetSnakeRoleInfoRequestBase.ResponseInfo data) {
                        handleRoleInfoResponse(data);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }

                    // A response without role info changes nothing; otherwise the info is stored
                    // and passed to every child that implements SnakeInfoReceiver.
                    private void handleRoleInfoResponse(GetSnakeRoleInfoRequestBase.ResponseInfo data) {
                        if (data.response.hasSnakeRoleInfo()) {
                            roleInfo = data.response.getSnakeRoleInfo();
                            for (Fragment fragment : fragmentList) {
                                if (fragment instanceof SnakeInfoReceiver) {
                                    ((SnakeInfoReceiver) fragment).onRoleInfo(data.response.getSnakeRoleInfo());
                                }
                            }
                        }
                    }
                });
        // Show the cached mini info right away
        if (model != null) {
            updateMiniInfo(allUserInfoModel, model.getSnakeRoleBaseInfo());
        }
    }

    /**
     * A null mini info is ignored. Otherwise it is kept for sharing, pushed to receiving children,
     * and the role text becomes the nick, two spaces and the server text; without local user info
     * all three counters show "0".
     */
    private void updateMiniInfo(AllUserInfoModel allUserInfoModel, SnakeRoleInfoOuterClass.SnakeMiniInfo snakeMiniInfo) {
        if (snakeMiniInfo != null) {
            miniInfo = snakeMiniInfo;
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof SnakeInfoReceiver) {
                    ((SnakeInfoReceiver) fragment).onMiniInfo(snakeMiniInfo);
                }
            }
            setRoleChangeText(snakeMiniInfo.getNick() + "  " + RoleTextHelper.getServerText(area, partition, platId));
            if (allUserInfoModel != null) {
                Profile.GameGangUpItem gangUpItem = allUserInfoModel.getGameGangUpItem(103);
                // Numbers become strings by concatenation: a total of 12, 3 MVPs and 5 calls show
                // as "12", "3" and "5".
                setTopValues(gangUpItem.getGangupTotalNum() + "",
                        gangUpItem.getGangupMvpNum() + "", gangUpItem.getCallNum() + "");
            } else {
                setTopValues("0",
                        "0", "0");
            }
        }
    }
}
