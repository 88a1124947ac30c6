/*
 * Shows a player's game role summary (role name, server, grade stars, match totals, win rate, MVP
 * figure and gang-up statistics) and lets the viewer switch roles. Data enters three ways: setUid
 * reads stored user info, setGameRole takes an explicit role, and a database observer registered
 * while attached reacts to user-info updates. Each path funnels into loadRoleInfo, which shows the
 * immediately returned role data and later the refreshed data, discarding results whose platform
 * and partition no longer match the current fields. Role switches come from a dialog opened by the
 * click handlers and are forwarded to the RoleChangeListener.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.NoDoubleClickUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.record.view.GradeStarView;
import com.tencent.solromex.social.module.self.heroskincombatgains.hero.GameRoleDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameRoleInfoOuterClass;

import java.util.ArrayList;

public class SmobaGameBriefRoleInfoView extends RelativeLayout implements RoleChangeHost {


    /**
     * Zero until setUid runs; only a positive value enables the database observer and the
     * role-change dialog.
     */
    private long uid;
    @Bind(R.id.role_change_arrow)
    View roleChangeArrowView;
    @Bind(R.id.role_name_text)
    TextView roleNameTextView;
    @Bind(R.id.role_partition_text)
    TextView rolePartitionTextView;
    @Bind(R.id.arrow_image)
    ImageView arrowImageView;

    @Bind(R.id.grade_star)
    GradeStarView gradeStarView;

    @Bind(R.id.total_num)
    TextView totalNumTextView;
    @Bind(R.id.win_rate)
    TextView winRateTextView;
    @Bind(R.id.mvp_num)
    TextView mvpNumTextView;

    @Bind(R.id.gangup_container)
    ViewGroup gangupContainer;
    @Bind(R.id.gangup_amount)
    TextView gangupAmount;
    @Bind(R.id.gangup_winrate)
    TextView gangupWinrate;

    /**
     * Platform and partition of the wanted role; loadRoleInfo results are shown only if they still
     * match these two fields, and both zero means no role, so nothing loads.
     */
    private int gamePlatform;
    private int gamePartition;
    /**
     * Stays zero until a partition has been taken from user info or setGameRole; while it is zero
     * the observer always reloads.
     */
    private int loadedPartition;
    /**
     * Number of roles in the last user info seen; a change makes the observer reload role data.
     */
    private int roleCount;
    private String smobaOpenId;
    /**
     * Last model passed to showRoleInfo, possibly null.
     */
    GameRoleInfoModel currentRoleInfo;
    private boolean fromPersonalPage = false;

    /**
     * Lets the network error toast appear only while the view is on screen.
     */
    private boolean attachedToWindow = false;

    private void initView() {
        inflate(getContext(), R.layout.view_smoba_brief_role_info, this);
        // Binding must follow the inflate call because the ids are looked up among the children it
        // adds.
        ButterKnife.bind(this, this);

        gangupAmount.setTypeface(FontUtils.getNumberTypeface(getContext()));
        gangupWinrate.setTypeface(FontUtils.getNumberTypeface(getContext()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;

        // Registration depends on uid at attach time, so setUid must be called before attaching
        // for updates to arrive; the constraint limits notifications to rows for this uid.
        if (uid > 0) {
            DatabaseHelper.getAllUserInfoDao().registerObserver(allUserInfoObserver,
                    ObserverConstraint.create().addEqual("uid", uid));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;

        if (uid > 0) {
            // Uses the same uid check as the registration in onAttachedToWindow.
            DatabaseHelper.getAllUserInfoDao().unregisterObserver(allUserInfoObserver);
        }
    }

    IDBObserver<AllUserInfoModel> allUserInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> data) {
            // Reads only the first row and expects the list to be non-empty; under the uid
            // constraint this is the shown user's info.
            AllUserInfoModel model = data.get(0);
            // Reloads only when nothing was loaded yet or the role count changed, e.g. 2 roles
            // stored and 3 arriving; otherwise the chosen role is kept and only the gang-up
            // figures and arrow refresh.
            if (loadedPartition == 0 || model.getGameRoleAbsInfoList().size() != roleCount) {
                gamePlatform = model.gamePlatform;
                gamePartition = model.gamePartition;
                loadedPartition = gamePartition;
                roleCount = model.getGameRoleAbsInfoList().size();
                smobaOpenId = model.getSmobaOpenId();
                loadRoleInfo(uid, gamePlatform, gamePartition, smobaOpenId);
            }
            updateUserInfo(model);
        }

        @Override
        public void onDelete() {

        }
    };

    private RoleChangeListener roleChangeListener;

    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setOnRoleChangeListener(RoleChangeListener roleChangeListener) {
        this.roleChangeListener = roleChangeListener;
    }

    public SmobaGameBriefRoleInfoView(Context context) {
        super(context);
        initView();
    }

    public void setUid(long uid) {
        this.uid = uid;
        // Without stored user info nothing is loaded and updateUserInfo(null) hides the arrow and
        // resets the gang-up figures, leaving the observer to fill them later.
        AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(uid);
        if (allUserInfoModel != null) {
            gamePlatform = allUserInfoModel.gamePlatform;
            gamePartition = allUserInfoModel.gamePartition;
            loadedPartition = gamePartition;
            smobaOpenId = allUserInfoModel.getSmobaOpenId();
            roleCount = allUserInfoModel.getGameRoleAbsInfoList().size();
            loadRoleInfo(uid, allUserInfoModel.gamePlatform, allUserInfoModel.gamePartition, allUserInfoModel.getSmobaOpenId());
        }

        updateUserInfo(allUserInfoModel);
    }

    public void setGameRole(String openId, int platform, int partition) {
        smobaOpenId = openId;
        gamePlatform = platform;
        gamePartition = partition;
        loadedPartition = gamePartition;
        // Passing null hides the change arrow and resets the gang-up figures whatever the user's
        // role count, since no user info is consulted here.
        updateUserInfo((AllUserInfoModel) null);
        loadRoleInfo(uid, platform, partition, openId);
    }

    public void reloadRoleInfo() {
        // Uses the stored fields and does nothing while platform and partition are both zero.
        loadRoleInfo(uid, gamePlatform, gamePartition, smobaOpenId);
    }

    private void updateUserInfo(AllUserInfoModel localUserInfo) {
        // The arrow shows only with two or more roles; the partition text loses its right padding
        // when the arrow follows it and gets VitualDom.getPixel(15) when it stands alone.
        if (localUserInfo != null && localUserInfo.getGameRoleAbsInfoList().size() > 1) {
            roleChangeArrowView.setVisibility(VISIBLE);
            rolePartitionTextView.setPadding(rolePartitionTextView.getPaddingLeft(), rolePartitionTextView.getPaddingTop(), 0, rolePartitionTextView.getPaddingBottom());
        } else {
            roleChangeArrowView.setVisibility(GONE);
            rolePartitionTextView.setPadding(rolePartitionTextView.getPaddingLeft(), rolePartitionTextView.getPaddingTop(), (int) VitualDom.getPixel(15), rolePartitionTextView.getPaddingBottom());
        }

        if (localUserInfo != null) {
            // Takes the region from user info only while none is set, so an explicit or chosen
            // role is kept.
            if (gamePlatform == 0 && gamePartition == 0) {
                gamePlatform = localUserInfo.gamePlatform;
                gamePartition = localUserInfo.gamePartition;
            }

            if (localUserInfo.gangUpAmount == 0) {
                gangupAmount.setText("0");
                gangupWinrate.setText("-");
            } else {
                gangupAmount.setText(String.valueOf(localUserInfo.gangUpAmount));
                // Example: 8 gang-up games with 5 wins give 0.625, shown as 63%.
                float winRate = localUserInfo.gangUpAmount == 0 ? -1 : (localUserInfo.gangUpWinAmount / (float) localUserInfo.gangUpAmount);
                String rateText = winRate < 0 ? "/" : String.valueOf(Math.round(winRate * 100.0f)) + "%";
                gangupWinrate.setText(rateText);
            }

        } else {
            gangupAmount.setText("0");
            gangupWinrate.setText("-");
        }

    }

    private void loadRoleInfo(final long uid, final int platform, final int partition, final String openId) {

        // Both zero means no role is known, so no request is made.
        if (platform == 0 && partition == 0) {
            return;
        }

        // Runs on the UI thread because the model returned by getGameRoleInfo is shown straight
        // away.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                // The returned model is reported with fromCache true, while fresh data arrives
                // later through this listener and is reported with false.
                GameRoleInfoModel roleInfo = GameRoleDataManager.getGameRoleInfo(uid, platform, partition, openId, new IResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        GetGameRoleInfoRequest.ResponseInfo info = (GetGameRoleInfoRequest.ResponseInfo) data;
                        handleResponse(info);
                    }

                    public void handleResponse(GetGameRoleInfoRequest.ResponseInfo info) {
                        // The stored role is queried through ThreadPool.post and handed back with
                        // postUI before any view is touched.
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                final GameRoleInfoModel gameRoleInfoModel = GameRoleDataManager.queryGameRoleInfo(uid, platform, partition, openId);
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Drops the result if the platform or partition changed
                                        // while the request was pending, so a slow older response
                                        // cannot overwrite the newer role.
                                        if (platform != gamePlatform || partition != gamePartition) {
                                            return;
                                        }
                                        showRoleInfo(gameRoleInfoModel);
                                        if (gameRoleInfoModel != null && roleChangeListener != null) {
                                            roleChangeListener.onRoleInfoLoaded(gameRoleInfoModel, false, gameRoleInfoModel.has_more);
                                        }
                                    }
                                });
                            }
                        });

                    }

                    @Override
                    public void onError(int code, String msg) {
                        // -8000: network unavailable
                        if (code == -8000 && attachedToWindow) {
                            // Shown only for that code and only while attached; every other error
                            // code is ignored.
                            CustomToastView.showToastView("网络已断开，请检查网络");
                        }
                    }
                });

                // Shown before the network answer, so the returned role appears first and may be
                // replaced when the refreshed one arrives.
                showRoleInfo(roleInfo);
                if (roleInfo != null && roleChangeListener != null) {
                    roleChangeListener.onRoleInfoLoaded(roleInfo, true, roleInfo.has_more);
                }

            }
        });
    }

    private void showRoleInfo(GameRoleInfoModel model) {
        currentRoleInfo = model;
        // A null model only clears currentRoleInfo, and the views keep their earlier text.
        if (model != null) {
            roleNameTextView.setText(model.charac_name);
            rolePartitionTextView.setText(ConfigUtil.getServerNameWithZone(model.area, model.partition));
            // A grade level of zero is shown as level one.
            gradeStarView.setGrade(model.grade_level == 0 ? 1 : model.grade_level, model.ranking_star);

            // Example: 7 wins and 3 losses give a total of 10 and a rate of 0.7, shown as 70%;
            // with no games the rate is -1 and shown as a dash.
            int totalNum = model.win_num + model.lose_num;
            float winRate = totalNum > 0 ? (model.win_num / (float) totalNum) : -1;

            FontUtils.setText(getContext(), totalNumTextView, String.valueOf(totalNum));
            String rateText = winRate >= 0 ? Math.round(winRate * 100.0f) + "%" : "-";
            FontUtils.setText(getContext(), winRateTextView, rateText);
            // The displayed MVP figure is the sum of mvp and lose_soul.
            FontUtils.setText(getContext(), mvpNumTextView, String.valueOf(model.mvp + model.lose_soul));
        }
    }


    @OnClick({R.id.role_change_arrow, R.id.role_name_text, R.id.role_partition_text})
    void onChangeArrowClick() {
        // Guards against repeated taps on top of ButterKnife's debouncing.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        // Personal-page taps report separate event names for the user's own profile and for
        // another user's profile.
        if (fromPersonalPage) {
            MtaReporter.trackCustomEvent(isSelf() ? "myprofile_data_rolechange_click" : "itsprofile_data_rolechange_click");
        } else {
            MtaReporter.trackCustomEvent("me_data_rolechange_click");
        }

        // The dialog opens only for a known uid whose stored user info lists at least two roles;
        // otherwise the tap only reports the event.
        if (this.uid > 0) {
            AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(this.uid);
            if (allUserInfoModel != null) {
                if (allUserInfoModel.getGameRoleAbsInfoList().size() > 1) {
                    ChangeRoleDialog.Builder builder = new ChangeRoleDialog.Builder(getContext());
                    // The default-account option is shown only when the viewed uid is the
                    // logged-in user.
                    builder.setUserInfo(allUserInfoModel)
                            .setGameRegion(gamePlatform, gamePartition)
                            .setShowDefaultAccount(allUserInfoModel.uid == AccountManager.getInstance().getUserId())
                            .setPersonalPage(fromPersonalPage)
                            .setRoleChangeListener(new ChangeGameInfoAccountView.RoleChangeListener() {
                                @Override
                                public void onRoleChanged(GameRoleInfoOuterClass.GameRoleAbsInfo gameRoleSAbsInfo) {
                                    // The listener hears the new area and partition first; the
                                    // fields must change before loadRoleInfo because responses are
                                    // matched against them, and the open id is kept, so the new
                                    // role is looked up for the same account.
                                    if (roleChangeListener != null) {
                                        roleChangeListener.onRoleChanged(gameRoleSAbsInfo.getArea(), gameRoleSAbsInfo.getPartition());
                                    }
                                    gamePlatform = gameRoleSAbsInfo.getArea();
                                    gamePartition = gameRoleSAbsInfo.getPartition();
                                    loadRoleInfo(uid, gamePlatform, gamePartition, smobaOpenId);
                                }
                            });

                    ChangeRoleDialog changeRoleDialog = builder.build();
                    changeRoleDialog.setCanceledOnTouchOutside(true);
                    // Page tracking starts once the dialog is showing, named for own versus
                    // another profile.
                    String mta = isSelf() ? "myprofile_data_rolechange" : "itsprofile_data_rolechange";
                    changeRoleDialog.show();
                    MtaReporter.trackBeginPage(mta);
                }
            }
        }
    }

    @OnClick(R.id.combat_container)
    void onCombatContainerClick() {
        // Casts the context, so this view must live in a BaseFragmentActivity or the click throws.
        PersonalFragment.launchWithTab(uid, true, false, false, (BaseFragmentActivity) getContext());
    }

    private boolean isSelf() {
        // True when the shown uid is the logged-in user.
        return this.uid == AccountManager.getInstance().getUserId();
    }

    public void setFromPersonalPage(boolean fromPersonalPage) {
        // Selects which event names the change click reports; it must be set before clicks to take
        // effect.
        this.fromPersonalPage = fromPersonalPage;
    }
}
