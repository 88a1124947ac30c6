/*
 * Runs the new-user guide screen as a chat-like flow. A GuideFlowController holds the current
 * guide step and reports messages, typing and step changes to a listener, which feeds GuideAdapter
 * in a RecyclerView. Taps from the adapter and login results from EventBus call transitionTo to
 * move the flow: login, then the letter (four game-role requests), then recommended users,
 * recommended circles and finally entering the app through skipGuide. The can* flags and
 * loadedCount are shared between these callbacks to block repeated actions and to count finished
 * requests. The single loadingView serves as both the typing indicator and the loading spinner.
 */
package com.tencent.solromex.social.module.guide;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.logincore.api.ILoginCoreService;
import com.tencent.solromex.router.ServiceCenter;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.GameRoleFriendModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.core.event.ApolloInitFinishEvent;
import com.tencent.solromex.social.core.event.CommonFloatingWindowEvent;
import com.tencent.solromex.social.core.event.MainUIFinishEvent;
import com.tencent.solromex.social.core.event.NetworkLoginErrEvent;
import com.tencent.solromex.social.core.event.account.ApolloAccountLoginEvent;
import com.tencent.solromex.social.core.event.user.UserLoginEvent;
import com.tencent.solromex.social.core.event.user.UserLogoutEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.circle.BatchGetCircleInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.friend.GetGameRoleFriendListRequest;
import com.tencent.solromex.social.core.protocol.request.friend.GetRecommendFriendListRequest;
import com.tencent.solromex.social.core.protocol.request.friend.MultiFollowRequest;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.solromex.social.core.protocol.request.game.herolist.GetHeroListRequest;
import com.tencent.solromex.social.core.protocol.request.record.GetGameRoleCapInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.qapm.QAPMManager;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.circle.CircleManager;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.guide.widget.GuideRecommendUserWidget;
import com.tencent.solromex.social.module.kaihei.RoomSessionState;
import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.notice.ApolloNoticeUtil;
import com.tencent.solromex.social.module.record.RecordSyncUtil;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.tencent.zennoren.apollo.ApolloManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.GameRoleInfoOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The onEventMainThread methods follow greenrobot EventBus naming, so EventBus delivers those
 * events on the main thread once this fragment is registered as a subscriber.
 */
public class SmobaGuideFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.skip_text)
    TextView skipTextView;

    @Bind(R.id.guide_recycler)
    RecyclerView recyclerView;

    @Bind(R.id.loading)
    View loadingView;

    /**
     * Kept as a field so onMessagesUpdated can scroll the newest message into view with an offset.
     */
    LinearLayoutManager layoutManager;

    /**
     * The guide state machine. Every step change in this class goes through its transitionTo, and
     * its listener callbacks drive the list and the spinner.
     */
    GuideFlowController sceneManager;
    GuideAdapter guideAdapter;

    /**
     * Cleared when a platform login starts, and set back by the user-info callbacks,
     * NetworkLoginErrEvent and a failed ApolloAccountLoginEvent, so repeated taps on a login
     * option start only one login.
     */
    private boolean canLogin = true;
    /**
     * Cleared once the account is confirmed through loadRecommendFriends(true), and never set back
     * in this class, so after confirming, both confirm and change-account taps are ignored.
     */
    private boolean canChangeAccount = true;
    /**
     * onDonotFollow clears this for good, while followRecommendUsers clears it only for the time
     * its request is running and then restores it.
     */
    private boolean canFollow = true;
    /**
     * Cleared when the letter data starts loading and not restored here, so the letter requests
     * run only once.
     */
    private boolean canCheckMail = true;

    /**
     * -1 means no login has been handled yet. UserLoginEvent compares against it to drop repeated
     * events for the same uid, and UserLogoutEvent resets it.
     */
    private long lastUid = -1;

    /**
     * Set when notices must be shown but Apollo is not initialised yet. ApolloInitFinishEvent then
     * shows them.
     */
    private boolean noticePending = false;

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_smoba_guide, container, false);
    }

    /**
     * Counts the answered letter requests, with successes and errors counted alike.
     * loadGameRoleData resets it to 0, and checkLoadComplete opens the letter when the count
     * reaches 4.
     */
    private int loadedCount = 0;

    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }

    /**
     * The adapter, the controller and both listeners are all set up before sceneManager.start(),
     * so any callback the controller makes once it is started finds them in place.
     */
    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        skipTextView.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);

        guideAdapter = new GuideAdapter(getContext());

        recyclerView.setAdapter(guideAdapter);

        sceneManager = new GuideFlowController(getContext());
        sceneManager.setListener(new GuideFlowController.GuideListener() {
            @Override
            public void onMessagesUpdated(List<GuideFlowController.GuideMessage> messages) {
                guideAdapter.setItems(messages);
                // Both scroll calls target the last item so the newest message stays visible. The
                // offset 0 aligns that item with the top of the list.
                layoutManager.scrollToPositionWithOffset(guideAdapter.getItemCount() - 1, 0);
                recyclerView.scrollToPosition(guideAdapter.getItemCount() - 1);
            }

            @Override
            public void onTypingChanged(boolean isTyping) {
                // This reuses the spinner that the data loads also show and hide.
                loadingView.setVisibility(isTyping ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onStateChanged(GuideFlowController.GuideState state) {
                if (state.step == GuideFlowController.GuideStep.state_0_welcome) {
                    // 欢迎语后直接去登陆
                    sceneManager.transitionTo(new GuideFlowController.GuideState(GuideFlowController.GuideStep.state_10_login));
                } else if (state.step == GuideFlowController.GuideStep.state_40_smoba_letter_opened) {
                    // 打开信件后，加载推荐关注好友数据
                    loadRecommendFriends(false);
                }
                Logger.d("BaseFragment", "guideFragment onSceneComplete:" + state.step.name());
            }

            @Override
            public void onStateChangedFrom(GuideFlowController.GuideState newScene, GuideFlowController.GuideState lastScene) {
                Logger.d("BaseFragment", "guideFragment onSceneStartPlay:newScene" + newScene.step.name() + ",lastScene:" + lastScene.step.name());

                // 上报刚结束的scene，发信scene除外
                if (lastScene.step == GuideFlowController.GuideStep.state_30_smoba_sending_letter) {
                    return;
                }

                reportGuideStep(lastScene, true);
            }
        });

        guideAdapter.setListener(new GuideAdapter.GuideActionListener() {
            @Override
            public void onLogin(int logintype) {

                // Blocks a second login while one is in progress.
                if (!canLogin) {
                    return;
                }

                // Type 2 starts at once. Type 1 starts only when the Weixin client is installed;
                // otherwise a dialog asks the user, and on confirm type 257 is started instead.
                // Any other value does nothing. canLogin is cleared only after the login call.
                if (logintype == 2) {
                    loginWithPlatform(2);
                    canLogin = false;
                } else if (logintype == 1) {
                    if (WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)) {
                        loginWithPlatform(1);
                        canLogin = false;
                    } else {
                        new CommonDialog.CommonDialogBuilder(getActivity())
                                .setMessage("系统检测到您当前还未安装微信，是否使用扫码登录？")
                                .setCancelButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling only dismisses the dialog, so canLogin stays
                                        // true and the user can pick again.
                                        dialog.dismiss();
                                    }
                                }).setOkButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                loginWithPlatform(257);
                                canLogin = false;
                            }
                        }).create().show();
                    }
                }
            }

            @Override
            public void onConfirmAccount() {

                // Ignored while sceneManager.isRunning() is true, or after the account has already
                // been confirmed.
                if (sceneManager.isRunning() || !canChangeAccount) {
                    return;
                }

                // Passing true clears canChangeAccount before the friend data is loaded.
                loadRecommendFriends(true);

                // An anonymous Properties subclass with an initializer block. In this event,
                // action 2 marks confirm and action 1 marks change account.
                MtaReporter.trackCustomEvent("new_guide_changeaccount", new Properties() {
                    {
                        put("action", 2);
                    }
                }, true);
            }

            @Override
            public void onChangeAccount() {

                if (sceneManager.isRunning() || !canChangeAccount) {
                    return;
                }
                // Logs out both locally and in the login core service and resets the room session
                // index before going back to the login step. A new login then arrives as a fresh
                // UserLoginEvent.
                SocialUtil.doLogout();
                ServiceCenter.getService(ILoginCoreService.class).accountManagerLogout();
                RoomSessionState.resetLastIndex();
                sceneManager.transitionTo(new GuideFlowController.GuideState(GuideFlowController.GuideStep.state_10_login));


                MtaReporter.trackCustomEvent("new_guide_changeaccount", new Properties() {
                    {
                        put("action", 1);
                    }
                }, true);
            }

            @Override
            public void onLetterNotOpen() {


                // Ignored after the first request has started, or while sceneManager reports that
                // it is loading data.
                if (!canCheckMail || sceneManager.isLoadingData()) {
                    return;
                }
                loadGameRoleData();

                MtaReporter.trackCustomEvent("new_guide_checkmail", new Properties() {
                    {
                        put("action", 1);
                    }
                }, true);
            }

            @Override
            public void onDonotFollow() {

                if (!canFollow) {
                    return;
                }
                canFollow = false;

                // Skipping the follow goes straight to the circles and passes true, whereas
                // followRecommendUsers passes false. The circle state therefore receives which
                // choice led to it.
                loadRecommendCircles(true);


                MtaReporter.trackCustomEvent("new_guide_follow", new Properties() {
                    {
                        put("action", 2);
                    }
                }, true);
            }

            @Override
            public void onFollow() {

                // followRecommendUsers does its own canFollow check and sets the flag.
                followRecommendUsers();


                MtaReporter.trackCustomEvent("new_guide_follow", new Properties() {
                    {
                        put("action", 1);
                    }
                }, true);
            }

            @Override
            public void onCircleDone(ArrayList<Integer> selectIds) {

                // For example, selectIds [3, 7] gives followedCircles "3;7;", action 2 and
                // circlenum 2. A null or empty list gives action 1, circlenum 0 and no circleid.
                sceneManager.transitionTo(new GuideFlowController.GuideState(GuideFlowController.GuideStep.state_60_enter_app, selectIds));

                int followedCount = selectIds != null ? selectIds.size() : 0;
                int mtaAction = followedCount > 0 ? 2 : 1;
                String followedCircles = "";
                if (followedCount > 0) {
                    for (int id : selectIds) {
                        followedCircles += id + ";";
                    }
                }

                Properties properties = new Properties();
                properties.put("action", mtaAction);
                properties.put("circlenum", followedCount);
                if (!TextUtils.isEmpty(followedCircles)) {
                    properties.put("circleid", followedCircles);
                }
                MtaReporter.trackCustomEvent("new_guide_circle", properties, true);

            }

            @Override
            public void onEnterApp() {
                // Leaves the guide, then reports step 8 (enter app) as completed.
                skipGuide();
                reportGuideStep(new GuideFlowController.GuideState(GuideFlowController.GuideStep.state_60_enter_app), true);
            }
        });

        // Starts the flow only after both listeners are attached.
        sceneManager.start();

        // 通知显示/隐藏
        Logger.e("CommonFloating", "show guide");
        // Tells listeners that this page is shown. doWhenDestroy posts the matching invisible
        // event.
        EventBus.getDefault().post(new CommonFloatingWindowEvent(CommonFloatingWindowEvent.EventType.THIRD_PAGE_VISIBLE));

    }

    @Override
    public void onAccountLogin(long solromexID) {

    }

    @Override
    public void onRoleChanged(long solromexID) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Returns at once when a user id above 0 is already set. Otherwise it shows full-screen
     * loading on the host, which must be a SolromexBaseActivity for the cast to succeed. It then
     * clears the Apollo logged-in flag and calls the native login with the given type. This class
     * reacts to the outcome in its UserLoginEvent, NetworkLoginErrEvent and
     * ApolloAccountLoginEvent handlers.
     */
    private void loginWithPlatform(int loginType) {

        if (AccountManager.getInstance().getUserId2() > 0) {
            return;
        }

        Logger.e("BaseFragment", "startLogin from guideFragment, platform is " + loginType);

        ((SolromexBaseActivity) getContext()).showFullScreenLoading();
        ApolloManager.getInstance().setApolloLogined(false);
        ApolloJniUtil.login(loginType);
    }

    /**
     * Sends four independent requests for the letter. Every callback, success or error, adds one
     * to loadedCount and calls checkLoadComplete, so the letter opens once all four have answered,
     * even if some failed. The response contents are not read here.
     */
    private void loadGameRoleData() {

        canCheckMail = false;
        loadingView.setVisibility(View.VISIBLE);

        loadedCount = 0;

        // Without local user info, an empty model is used, so the requests still go out with its
        // default field values.
        AllUserInfoModel model = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (model == null) {
            model = new AllUserInfoModel();
        }

        // 拉取GameRoleInfo
        GameRoleDataRepository.loadGameRoleInfo(model.uid, model.gamePlatform, model.gamePartition, model.getSmobaOpenId(), new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                onGameRoleInfo((GetGameRoleInfoRequest.ResponseInfo) response);
            }

            // A helper inside the listener. It only counts the answer and ignores its contents.
            public void onGameRoleInfo(GetGameRoleInfoRequest.ResponseInfo responseInfo) {
                loadedCount++;
                checkLoadComplete();
            }

            @Override
            public void onError(int errorCode, String msg) {
                loadedCount++;
                checkLoadComplete();
            }
        });
        // 拉取英雄列表
        GameRoleDataRepository.queryGameRoleHeroList(model.uid, model.gamePlatform, model.gamePartition, model.getSmobaOpenId(), new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                onHeroList((GetHeroListRequest.ResponseInfo) response);
            }

            public void onHeroList(GetHeroListRequest.ResponseInfo responseInfo) {
                loadedCount++;
                checkLoadComplete();
            }

            @Override
            public void onError(int errorCode, String msg) {
                loadedCount++;
                checkLoadComplete();
            }
        });

        // 拉取巅峰战力
        RecordSyncUtil.queryAndSyncGameRoleCapInfo(model.uid, model.gamePlatform, model.gamePartition, model.getSmobaOpenId(), 1, 1, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                onCapInfo((GetGameRoleCapInfoRequestBase.ResponseInfo) response);
            }

            public void onCapInfo(GetGameRoleCapInfoRequestBase.ResponseInfo responseInfo) {
                loadedCount++;
                checkLoadComplete();
            }

            @Override
            public void onError(int errorCode, String msg) {
                loadedCount++;
                checkLoadComplete();
            }
        });

        // 拉取对局好友
        GameRoleInfoOuterClass.GameRoleId.Builder builder = GameRoleInfoOuterClass.GameRoleId.newBuilder();
        builder.setUid(model.uid);
        builder.setArea(model.gamePlatform);
        builder.setPartition(model.gamePartition);

        FriendProtocolUtil.getGameFriend(builder.build(), new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                onGameFriends((GetGameRoleFriendListRequest.ResponseInfo) response);
            }

            public void onGameFriends(GetGameRoleFriendListRequest.ResponseInfo responseInfo) {
                loadedCount++;
                checkLoadComplete();
            }

            @Override
            public void onError(int errorCode, String msg) {
                loadedCount++;
                checkLoadComplete();
            }
        });

    }

    // 四个请求都返回后打开信件
    private void checkLoadComplete() {
        // For example, three successes and one error reach exactly 4 and open the letter. Because
        // the check is ==, the transition happens once per reset of loadedCount.
        if (loadedCount == 4) {
            loadingView.setVisibility(View.GONE);

            sceneManager.transitionTo(new GuideFlowController.GuideState(GuideFlowController.GuideStep.state_40_smoba_letter_opened));

        }
    }

    /**
     * Fills the recommend-user step with up to four people. The database reads run on
     * ThreadPool.post, and every step change is posted back with ThreadPool.postUI. Four or more
     * local game friends go straight to that step. Otherwise network recommendations top the list
     * up to four. With no local friends and no recommendations, the flow goes to the circle step
     * instead.
     */
    private void loadRecommendFriends(boolean fromFollow) {

        if (fromFollow) {
            // Only the confirm-account path passes true, which locks out any further account
            // confirm or change.
            canChangeAccount = false;
        }

        loadingView.setVisibility(View.VISIBLE);

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                int dbFriendCount = 0;
                try {
                    // Only game friends with solromex_uid above 0 are counted. If the query
                    // throws, the exception is caught, and if it happened before the count was
                    // set, the count stays 0.
                    List<GameRoleFriendModel> friends = DatabaseHelper.getGameRoleFriendDao().queryBuilder().where().gt("solromex_uid", 0).query();
                    if (friends != null) {
                        dbFriendCount = friends.size();
                        ArrayList<Long> uids = new ArrayList<>();

                        for (GameRoleFriendModel model : friends) {
                            uids.add(model.solromex_uid);
                        }

                        // Prefetches the user info for these uids with no listener, without
                        // waiting for the result.
                        UserInfoManager.fetchUserInfoList(uids, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final int finalDBCount = dbFriendCount;

                // Four game friends with a solromex uid already stored locally are enough for the
                // recommend-user step, so the network recommendation is skipped. Their user info
                // is still fetched, without waiting for the result.
                if (dbFriendCount >= 4) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {

                            sceneManager.transitionTo(new GuideFlowController.GuideState(GuideFlowController.GuideStep.state_50_recommend_user));

                            loadingView.setVisibility(View.GONE);
                        }
                    });
                    return;
                }

                final int finalDBCount1 = finalDBCount;
                // For example, one local friend gives neededCount 3, taken from the recommendation
                // table.
                final int neededCount = 4 - dbFriendCount;

                FriendProtocolUtil.getRecommendFriendList(new IResultListener() {
                    @Override
                    public void onSuccess(final Object response) {
                        onRecommendFriends((GetRecommendFriendListRequest.ResponseInfo) response);
                    }

                    public void onRecommendFriends(final GetRecommendFriendListRequest.ResponseInfo responseInfo) {

                        // Goes back to a background thread and reads the stored recommendations
                        // from the database, not from the response object.
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                final List<RecommendFriendInfoModel> friends = DatabaseHelper.getRecommendFriendInfoDao().queryAll();

                                final ArrayList<Long> ids = new ArrayList<>();

                                // The flow takes the circle step only when nobody at all is
                                // available, either locally or recommended.
                                if (finalDBCount1 == 0 && (friends == null || friends.size() == 0)) {
                                    ThreadPool.postUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            sceneManager.transitionTo(new GuideFlowController.GuideState(GuideFlowController.GuideStep.state_51_recommend_circle));
                                        }
                                    });
                                    return;
                                }

                                if (friends != null && friends.size() > 0) {
                                    // Takes entries in order up to index neededCount - 1. A null
                                    // entry uses up its index without being replaced, and a
                                    // shorter list ends the loop early. For example, neededCount 3
                                    // with 2 entries yields 2 ids.
                                    for (int i = 0; i < neededCount; i++) {

                                        if (friends.size() <= i) {
                                            break;
                                        }

                                        RecommendFriendInfoModel friendInfoModel = friends.get(i);
                                        if (friendInfoModel == null) {
                                            continue;
                                        }
                                        ids.add(friendInfoModel.uid);
                                    }
                                }

                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both success and error go to the recommend-user step and
                                        // hide the spinner, so a user-info failure does not stop
                                        // the guide. ids can be empty here when only local friends
                                        // exist.
                                        UserInfoManager.fetchUserInfoList(ids, new IResultListener() {
                                            @Override
                                            public void onSuccess(Object response) {
                                                onUserInfoList((List<AllUserInfoModel>) response);
                                            }

                                            public void onUserInfoList(List<AllUserInfoModel> userInfoModels) {

                                                sceneManager.transitionTo(new GuideFlowController.GuideState(GuideFlowController.GuideStep.state_50_recommend_user));

                                                loadingView.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError(int errCode, String msg) {
                                                sceneManager.transitionTo(new GuideFlowController.GuideState(GuideFlowController.GuideStep.state_50_recommend_user));

                                                loadingView.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });

                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // When the recommendation request fails, the local friends alone decide:
                        // none goes to the circle step, and any goes to the recommend-user step.
                        loadingView.setVisibility(View.GONE);

                        if (finalDBCount1 == 0) {
                            sceneManager.transitionTo(new GuideFlowController.GuideState(GuideFlowController.GuideStep.state_51_recommend_circle));
                        } else {
                            sceneManager.transitionTo(new GuideFlowController.GuideState(GuideFlowController.GuideStep.state_50_recommend_user));
                        }


                    }
                });

            }
        });
    }

    /**
     * Uses the configured recommended circle ids. When there are none, it skips straight to
     * entering the app. Otherwise it fetches their info and moves to the circle step on either
     * outcome, carrying fromFollow. The response itself is not read here.
     */
    private void loadRecommendCircles(final boolean fromFollow) {

        loadingView.setVisibility(View.VISIBLE);

        List<Integer> circleIds = ArticleConfigUtil.getRecommendCircleIds();
        if (circleIds == null || circleIds.size() == 0) {
            sceneManager.transitionTo(new GuideFlowController.GuideState(GuideFlowController.GuideStep.state_60_enter_app));
            return;
        }

        CircleManager.batchGetCircleInfo(circleIds, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                onCircleInfo((BatchGetCircleInfoRequestBase.ResponseInfo) response);
            }

            public void onCircleInfo(BatchGetCircleInfoRequestBase.ResponseInfo responseInfo) {


                loadingView.setVisibility(View.GONE);
                sceneManager.transitionTo(new GuideFlowController.GuideState(GuideFlowController.GuideStep.state_51_recommend_circle, fromFollow));


            }

            @Override
            public void onError(int errorCode, String msg) {

                loadingView.setVisibility(View.GONE);
                sceneManager.transitionTo(new GuideFlowController.GuideState(GuideFlowController.GuideStep.state_51_recommend_circle, fromFollow));


            }
        });
    }

    /**
     * Follows every user the adapter currently lists as recommended, then moves on to the circles
     * with fromFollow false. canFollow stays cleared while the request runs and is restored on
     * every path out.
     */
    private void followRecommendUsers() {


        if (!canFollow) {
            return;
        }
        canFollow = false;

        loadingView.setVisibility(View.VISIBLE);

        List<GuideRecommendUserWidget.RecommendItem> recommendItems = guideAdapter.getRecommendUsers();
        ArrayList<Long> uids = new ArrayList<>();

        if (recommendItems != null) {
            for (GuideRecommendUserWidget.RecommendItem recommendItem : recommendItems) {
                uids.add(recommendItem.uid);
            }
        }

        // With nobody to follow, the request is skipped and the flow goes straight to the circles.
        if (uids.size() == 0) {
            loadingView.setVisibility(View.GONE);
            loadRecommendCircles(false);
            canFollow = true;
            return;
        }

        FriendProtocolUtil.multiFollow(uids, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                onFollowed((MultiFollowRequest.ResponseInfo) response);
            }

            public void onFollowed(MultiFollowRequest.ResponseInfo responseInfo) {


                loadingView.setVisibility(View.GONE);

                loadRecommendCircles(false);

                canFollow = true;


            }

            @Override
            public void onError(int errorCode, String msg) {

                loadingView.setVisibility(View.GONE);

                loadRecommendCircles(false);

                canFollow = true;


            }
        });

    }

    /**
     * Handles a finished login. Repeated events for the same uid are dropped. Otherwise it fetches
     * the user info for the guide page and chooses the next step from it.
     */
    public void onEventMainThread(UserLoginEvent event) {

        long uid = AccountManager.getInstance().getUserId2();

        if (lastUid == uid) {
            Logger.e("SmobaGuide", "UserLoginEvent but uid is same!");
            return;
        }

        lastUid = uid;
        loadingView.setVisibility(View.VISIBLE);

        UserInfoManager.fetchUserInfo(uid, UserInfoManager.FromPage.GUIDE_PAGE, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                onUserInfo((AllUserInfoModel) response);
            }

            public void onUserInfo(AllUserInfoModel model) {

                canLogin = true;
                loadingView.setVisibility(View.GONE);

                // A gamePartition above 0 means there is a game role, so the letter step is next.
                // For example, partition 0 or a null model leads to the empty-account step.
                GuideFlowController.GuideState state = new GuideFlowController.GuideState(model != null && model.gamePartition > 0 ? GuideFlowController.GuideStep.state_30_smoba_sending_letter : GuideFlowController.GuideStep.state_20_empty_account);
                sceneManager.transitionTo(state);
            }

            @Override
            public void onError(int errorCode, String msg) {
                canLogin = true;
                loadingView.setVisibility(View.GONE);

                // When the user info cannot be fetched, the guide jumps to the enter-app step.
                sceneManager.transitionTo(new GuideFlowController.GuideState(GuideFlowController.GuideStep.state_60_enter_app));

            }
        });
    }

    public void onEventMainThread(UserLogoutEvent event) {
        // Resetting the uid lets a later login with the same uid be handled again.
        lastUid = -1;
    }

    public void onEventMainThread(NetworkLoginErrEvent networkLoginErrEvent) {
        // Re-enables the login buttons and shows the login step again.
        canLogin = true;
        sceneManager.transitionTo(new GuideFlowController.GuideState(GuideFlowController.GuideStep.state_10_login));
    }

    public void onEventMainThread(ApolloAccountLoginEvent event) {
        // A non-zero mResult counts as a failed login and goes back to the login step. A zero
        // result leaves the flow unchanged here.
        if (event.mResult != 0) {
            canLogin = true;
            sceneManager.transitionTo(new GuideFlowController.GuideState(GuideFlowController.GuideStep.state_10_login));
        }
    }

    /**
     * After the first screen, this posts MainUIFinishEvent for the guide page and handles notices.
     * Notice type 1 shows them at once when Apollo is initialised, or defers them through
     * noticePending. It also ends the launch measurement on the first app launch and tracks
     * first_start_app with the channel id.
     */
    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);

        EventBus.getDefault().post(new MainUIFinishEvent(MainUIFinishEvent.Page.GuidePage));

        if (mHandleNoticeType == 1) {
            if (ApolloManager.getInstance().hasApolloInited()) {
                showNotice();
            } else {
                noticePending = true;
            }
        }

        if (mIsFirstAppLaunch) {
            QAPMManager.launchEnd(getClassSimpleName());
        }

        MtaReporter.trackCustomEvent("first_start_app", new Properties() {
            {
                put("channel", GlobalConstants.getChannelId());
            }
        }, true);
    }

    public void onEventMainThread(ApolloInitFinishEvent event) {
        Logger.i("SmobaGuideFragment", "ApolloInitFinishEvent " + noticePending);
        if (noticePending) {
            showNotice();
        }
    }

    private void showNotice() {
        // The host activity must be a BaseFragmentActivity for this cast to succeed.
        ApolloNoticeUtil.showNotices("1", (BaseFragmentActivity) getActivity(), null);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    @Override
    public void doWhenDestroy() {
        // 通知显示/隐藏
        Logger.e("CommonFloating", "hide guide");
        // Matches the visible event posted in syncRenderFirstScreen.
        EventBus.getDefault().post(new CommonFloatingWindowEvent(CommonFloatingWindowEvent.EventType.THIRD_PAGE_INVISIBLE));
    }

    @Override
    public void onClick(View v) {
        // Skipping leaves the guide and reports the current step with action 2, meaning not
        // completed.
        if (v.getId() == R.id.skip_text) {
            skipGuide();
            reportGuideStep(sceneManager.getState(), false);
        }
    }

    /**
     * Maps a step to a stepid: welcome 2, login 3, empty account 4, both letter steps 5, recommend
     * user 6, recommend circle 7, enter app 8. A null, initial or unknown step gives 1. For
     * example, a skip during the circle step reports stepid 7 with action 2.
     */
    private void reportGuideStep(GuideFlowController.GuideState lastScene, boolean isCompleted) {

        int scenenId = 1;
        if (lastScene != null && lastScene.step != null && lastScene.step != GuideFlowController.GuideStep.state_initial) {
            if (lastScene.step == GuideFlowController.GuideStep.state_0_welcome) {
                scenenId = 2;
            } else if (lastScene.step == GuideFlowController.GuideStep.state_10_login) {
                scenenId = 3;
            } else if (lastScene.step == GuideFlowController.GuideStep.state_20_empty_account) {
                scenenId = 4;
            } else if (lastScene.step == GuideFlowController.GuideStep.state_30_smoba_sending_letter || lastScene.step == GuideFlowController.GuideStep.state_40_smoba_letter_opened) {
                scenenId = 5;
            } else if (lastScene.step == GuideFlowController.GuideStep.state_50_recommend_user) {
                scenenId = 6;
            } else if (lastScene.step == GuideFlowController.GuideStep.state_51_recommend_circle) {
                scenenId = 7;
            } else if (lastScene.step == GuideFlowController.GuideStep.state_60_enter_app) {
                scenenId = 8;
            }
        }

        Properties properties = new Properties();
        properties.put("stepid", scenenId);
        properties.put("action", isCompleted ? 1 : 2);

        MtaReporter.trackCustomEvent("new_guide_steps", properties, true);
    }

    /**
     * Replaces the guide with the next root fragment in the same container. Double clicks and
     * calls while the fragment is not visible are ignored. A logged-in user (uid above 0) gets
     * MainFragment with notice_type 3; anyone else gets LoginFragment with notice_type 1.
     */
    private void skipGuide() {

        if (NoDoubleClickUtils.isDoubleClick()) {
            Logger.e("BaseFragment", "skipGuide but isDoubleClick");
            return;
        }

        if (!getIsVisible()) {
            Logger.e("BaseFragment", "skipGuide but is not visiable");
            return;
        }

        Bundle bundle = new Bundle();
        // The host is expected to be a MainActivity or null, because any other activity type makes
        // this cast throw ClassCastException.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null) {
            // When the fragment is detached, the current top activity is used if it is a
            // MainActivity.
            final Activity topActivity = ActivityManager.getInstance().currentActivity();
            if (topActivity != null && topActivity instanceof MainActivity) {
                mainActivity = (MainActivity) topActivity;
            }
            Logger.e("BaseFragment", "skipGuide but getActivity is null, topActivity is " + topActivity);
        }

        // With no MainActivity available, nothing is replaced.
        if (mainActivity == null) {
            return;
        }
        if (AccountManager.getInstance().getUserId2() > 0) {
            bundle.putInt("notice_type", 3);
            mainActivity.loadRootFragment(getContainerId(), new MainFragment(), bundle);
        } else {
            bundle.putInt("notice_type", 1);
            mainActivity.loadRootFragment(getContainerId(), new LoginFragment(), bundle);
        }
    }
}
