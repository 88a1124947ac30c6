/*
 * Shows a user's game role card: role name and server, grade stars, match total, win rate, MVP
 * count and team-up stats, plus entry points to role switching, combat records and sharing. setUid
 * seeds area, partition and openId from cached user info and calls loadRoleInfo. loadRoleInfo
 * shows the locally returned role at once, then shows the role re-read after the server responds.
 * While attached, a database observer on the user's row reloads the role when the role count
 * changes. An EventBus subscription turns share events into a share dialog or a popup tip. The
 * share-guide flag, the visibility flag and loaded role info together decide when the one-time
 * share guide opens.
 */
package com.tencent.cymini.social.module.personal.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.ObserverConstraint;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.battle.GameRoleInfoModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.VibratorUtil;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.social.module.main.MainFragment;
import com.tencent.cymini.social.module.personal.PersonalFragment;
import com.tencent.cymini.social.module.personal.ShakeShareFragment;
import com.tencent.cymini.social.module.personal.share.HistoryShareDialog;
import com.tencent.cymini.social.module.personal.share.ShareEvent;
import com.tencent.cymini.social.module.personal.share.SharePopup;
import com.tencent.cymini.social.module.record.CombatRecordFragment3;
import com.tencent.cymini.social.module.record.view.GradeStarView;
import com.tencent.cymini.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.social.module.user.UserInfoManager;
import com.tencent.cymini.ui.SafeLottieAnimationView;
import com.tencent.cymini.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameRoleInfoOuterClass;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SmobaGameBriefRoleInfoView extends RelativeLayout implements  RoleChangeHost  {

    protected SmobaGameBriefRoleInfoView() {
        super(null);
    }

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

    @Bind(R.id.share_lottie_view)
    SafeLottieAnimationView shareAnimationView;

    @Bind(R.id.share_image)
    ImageView shareImageView;

    private long uid;
    private String openId;
    private int area;
    private int partition;
    /**
     * Zero until user info has been applied. The observer treats zero as "not loaded yet".
     */
    private int cachedPartition;
    /**
     * Size of role list 101 at the last load; the observer reloads when this changes.
     */
    private int roleCount;

    private boolean fromPersonalPage;

    /**
     * The role last passed to showRoleInfo, even if null. Sharing and the share guide need it to
     * be non-null.
     */
    GameRoleInfoModel roleInfo;

    /**
     * True between attach and detach. It gates the network toast and the tip shown after the share
     * dialog closes.
     */
    private boolean attached;

    IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> data) {
            // Only the first element is read; the observer is registered with a uid equality
            // constraint.
            AllUserInfoModel userInfo = data.get(0);
            // The role is reloaded only on first data or a changed role count.
            if (cachedPartition == 0 || userInfo.getGameRoleAbsInfoList(101).size() != roleCount) {
                area = userInfo.gamePlatform;
                partition = userInfo.gamePartition;
                // Once set to a nonzero partition, later updates with an unchanged role count skip
                // the reload. If the partition is 0, every update reloads.
                cachedPartition = userInfo.gamePartition;
                openId = userInfo.getSmobaOpenId();
                roleCount = userInfo.getGameRoleAbsInfoList(101).size();
                loadRoleInfo(uid, area, partition, openId);
            }
            // Arrow visibility and team-up stats refresh on every update, even when the role is
            // not reloaded.
            refreshRoleAndGangUp(userInfo);
        }

        @Override
        public void onDelete() {
        }
    };

    private SharePopup sharePopup;

    private boolean showShareGuide;

    private RoleChangeListener roleChangeListener;

    /**
     * Set by a share event and cleared when the tip is shown; showShareTip does nothing while this
     * is false.
     */
    public boolean hasPendingShare;

    /**
     * Non-null while a share dialog is open. It blocks a second dialog and suppresses the
     * vibration.
     */
    HistoryShareDialog shareDialog;

    /**
     * Set through setVisiableStatus; showRoleInfo opens the share guide only while this is true.
     */
    boolean visibleToUser;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);

        attached = true;
        // Registration happens only here, so setUid must run before attach with a positive uid for
        // database updates to arrive.
        if (uid > 0) {
            DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver, ObserverConstraint.create().addEqual("uid", uid));
        }
        // The guide stays pending until the preference records that it was shown.
        showShareGuide = !SharePreferenceManager.getInstance().getUserSP().getBoolean("has_show_share_guide", false);
        if (shareAnimationView != null) {
            shareAnimationView.playAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);

        attached = false;
        if (uid > 0) {
            DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
        }
        // Closes a share tip popup that is still open when the view leaves the window.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        if (shareAnimationView != null) {
            shareAnimationView.pauseAnimation();
        }
    }

    @Override
    public void setOnRoleChangeListener(RoleChangeListener listener) {
        this.roleChangeListener = listener;
    }

    @Override
    public void setUid(long uid) {
        this.uid = uid;
        // Reads cached user info synchronously. If none exists, no role is loaded and the card
        // shows no team-ups until observer data arrives.
        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(uid);
        if (userInfo != null) {
            area = userInfo.gamePlatform;
            partition = userInfo.gamePartition;
            cachedPartition = userInfo.gamePartition;
            openId = userInfo.getSmobaOpenId();
            roleCount = userInfo.getGameRoleAbsInfoList(101).size();
            loadRoleInfo(uid, userInfo.gamePlatform, userInfo.gamePartition, userInfo.getSmobaOpenId());
        }

        // Called with a null argument too, which hides the arrow and resets the team-up stats.
        refreshRoleAndGangUp(userInfo);
    }

    private void refreshRoleAndGangUp(AllUserInfoModel userInfo) {
        // With zero or one role in list 101 there is nothing to switch to. The arrow is hidden and
        // the partition text gets right padding in its place.
        if (userInfo == null || userInfo.getGameRoleAbsInfoList(101).size() <= 1) {
            roleChangeArrowView.setVisibility(View.GONE);
            rolePartitionTextView.setPadding(rolePartitionTextView.getPaddingLeft(), rolePartitionTextView.getPaddingTop(), (int) VitualDom.getPixel(15), rolePartitionTextView.getPaddingBottom());
        } else {
            roleChangeArrowView.setVisibility(View.VISIBLE);
            rolePartitionTextView.setPadding(rolePartitionTextView.getPaddingLeft(), rolePartitionTextView.getPaddingTop(), 0, rolePartitionTextView.getPaddingBottom());
        }
        if (userInfo != null) {
            // Fills in area and partition only while both are still zero, so they are not
            // overwritten once set.
            if (area == 0 && partition == 0) {
                area = userInfo.gamePlatform;
                partition = userInfo.gamePartition;
            }

            if (userInfo.gangUpAmount == 0) {
                gangupAmount.setText("0");
                gangupWinrate.setText("-");
            } else {
                gangupAmount.setText(String.valueOf(userInfo.gangUpAmount));
                // Example: 7 wins in 9 team-ups gives 0.7778, which rounds to 778 and is shown as
                // 77.8%.
                float winrate = userInfo.gangUpAmount == 0 ? -1 : (float) userInfo.gangUpWinAmount / (float) userInfo.gangUpAmount;
                String winRateString = winrate < 0 ? "-" : Math.round(winrate * 1000) / 10F + "%";
                gangupWinrate.setText(winRateString);
            }


        } else {
            gangupAmount.setText("0");
            gangupWinrate.setText("-");
        }
    }

    private void loadRoleInfo(long uid, int area, int partition, String openId) {
        // Both zero means no role to query, so nothing is requested or shown.
        if (area == 0 && partition == 0) {
            return;
        }
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                // The returned model is shown right away and reported with true as the second
                // argument. The listener path below reports with false.
                GameRoleInfoModel roleInfo = GameRoleDataRepository.loadGameRoleInfo(uid, area, partition, openId, new IResultListener() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((GetGameRoleInfoRequest.ResponseInfo) response);
                    }

                    public void handleResponse(GetGameRoleInfoRequest.ResponseInfo response) {
                        // The role is re-read from the database through ThreadPool.post, then
                        // shown through ThreadPool.postUI.
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                GameRoleInfoModel gameRoleInfoModel = GameRoleDataRepository.queryGameRoleInfo(uid, area, partition, openId);
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The captured area and partition are compared with the
                                        // view's current fields. A response for a role the user
                                        // has since switched away from is dropped.
                                        if (area != SmobaGameBriefRoleInfoView.this.area || partition != SmobaGameBriefRoleInfoView.this.partition) {
                                            return;
                                        }
                                        showRoleInfo(gameRoleInfoModel);
                                        if (gameRoleInfoModel != null && roleChangeListener != null) {
                                            roleChangeListener.onGameRoleLoaded(gameRoleInfoModel, false, gameRoleInfoModel.has_more);
                                        }
                                    }
                                });

                            }
                        });
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        // Only code -8000 produces a toast, and only while the view is attached.
                        if (errCode == -8000 && attached) {
                            CustomToastView.showToastView("网络已断开，请检查网络");
                        }
                    }
                });
                showRoleInfo(roleInfo);
                if (roleInfo != null && roleChangeListener != null) {
                    roleChangeListener.onGameRoleLoaded(roleInfo, true, roleInfo.has_more);
                }
            }
        });
    }


    private void showRoleInfo(GameRoleInfoModel info) {
        // Stored even when null, which stops sharing until a role loads.
        this.roleInfo = info;
        if (info != null) {
            roleNameTextView.setText(roleInfo.charac_name);
            rolePartitionTextView.setText(ConfigUtil.getServerName(roleInfo.area, roleInfo.partition));

            // A grade level of 0 is passed as 1.
            gradeStarView.setGrade(info.grade_level == 0 ? 1 : info.grade_level, info.ranking_star);
            int winAmount = info.win_num;
            int loseAmount = info.lose_num;
            int mvpAmount = info.mvp;
            int lossSoulAmount = info.lose_soul;

            int totalAmount = winAmount + loseAmount;
            // With no matches, -1 marks the rate as unknown and a dash is shown. Otherwise 13 wins
            // in 20 gives 0.65, which "#.#%" formats as 65%.
            float winRate = totalAmount > 0 ? (float) winAmount / (float) totalAmount : -1;
            FontUtils.setText(getContext(), totalNumTextView, String.valueOf(totalAmount));
            String winRateText = winRate < 0 ? "-" : new DecimalFormat("#.#%").format(winRate);
            FontUtils.setText(getContext(), winRateTextView, winRateText);
            // The MVP figure is the sum of mvp and lose_soul.
            FontUtils.setText(getContext(), mvpNumTextView, String.valueOf(mvpAmount + lossSoulAmount));

            // The guide opens here only while visible. Otherwise setVisiableStatus opens it once a
            // role has loaded.
            if (showShareGuide && visibleToUser) {
                showShareGuide();
            }
        }
    }

    @OnClick({R.id.role_change_arrow, R.id.role_name_text, R.id.role_partition_text})
    void onChangeArrowClick() {
        // A repeated tap returns before the click is reported.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        // The event name depends on whether the card is on a personal page and whether uid is the
        // signed-in user.
        MtaReporter.trackCustomEvent(fromPersonalPage ? (isSelf() ? "myprofile_data_rolechange_click" : "itsprofile_data_rolechange_click") : "me_data_rolechange_click");
        if (uid <= 0) {
            return;
        }
        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(uid);

        // Same rule as the arrow's visibility: the dialog opens only when there is more than one
        // role.
        if (userInfo == null || userInfo.getGameRoleAbsInfoList(101).size() <= 1) {
            return;
        }
        RoleChangeDialog.Builder builder = new RoleChangeDialog.Builder(getContext());
        builder.setUserInfo(userInfo)
                .setRoleIds(area, partition, userInfo.gamePlatform)
                .setShowRoleChange(userInfo.uid == AccountManager.getInstance().getUserId2())
                .setKeepOpen(fromPersonalPage)
                .setRoleChangeListener(new RoleChangeable.RoleChangeCallback<GameRoleInfoOuterClass.GameRoleAbsInfo>() {
                    @Override
                    public void onRoleChanged(GameRoleInfoOuterClass.GameRoleAbsInfo role) {
                        // The host is told first. The view then switches area and partition, so
                        // responses still in flight for the old role are dropped; openId stays the
                        // same.
                        if (roleChangeListener != null) {
                            roleChangeListener.onPlatformChanged(role.getArea(), role.getPartition());
                        }
                        area = role.getArea();
                        partition = role.getPartition();
                        loadRoleInfo(uid, area, partition, openId);
                    }
                });
        RoleChangeDialog roleChangeDialog = builder.create();
        roleChangeDialog.setCanceledOnTouchOutside(true);

        String pageName = isSelf() ? "myprofile_data_rolechange" : "itsprofile_data_rolechange";
        roleChangeDialog.show();
        MtaReporter.trackBeginPage(pageName);

    }

    @OnClick(R.id.combat_container)
    void onCombatContainerClick() {//进入 战绩
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putString("open_id", openId);
        bundle.putInt("partition", partition);
        bundle.putInt("area", area);

        // Opens the combat record page for the role currently shown, using the same uid, openId,
        // area and partition.
        BaseFragmentActivity.sTopActivity.startFragment(new CombatRecordFragment3(), bundle, true, 1, true);
    }

    private boolean isSelf() {
        return uid == AccountManager.getInstance().getUserId2();
    }

    @Override
    public void setFromPersonalPage(boolean fromPersonalPage) {
        this.fromPersonalPage = fromPersonalPage;
    }

    @Override
    public void setVisiableStatus(boolean visable) {
        visibleToUser = visable;
        if (visable) {
            // Needs loaded role info; without it, showRoleInfo opens the guide later while the
            // view is visible.
            if (showShareGuide && roleInfo != null) {
                showShareGuide();
            }
        }
    }

    public void onEventMainThread(ShareEvent e) {
        // Events that arrive before a role loads are ignored and do not mark a share as pending.
        if (roleInfo == null) {
            return;
        }
        if (e != null) {
            // Marks a share as pending so that showShareTip shows its popup once.
            hasPendingShare = true;
            if (e.startShare) {
                // Vibrates only when no share dialog is currently open.
                if (shareDialog == null) {
                    VibratorUtil.vibrate(200);
                }
                shareCombat(e.fastShare);
            } else {
                // A fast-share event that does not start a share shows the tip directly.
                if (e.fastShare) {
                    showShareTip();
                }
            }
        }
    }


    @OnClick(R.id.share_image)
    void onCombatShareClick() {
        shareCombat(false);
    }


    private void showShareGuide() {
        // Cleared in memory and saved to the user preferences, so the guide opens once per
        // preferences store.
        showShareGuide = false;
        ShakeShareFragment.open(BaseFragmentActivity.sTopActivity);
        SharePreferenceManager.getInstance().getUserSP().putBoolean("has_show_share_guide", true);
    }


    void shareCombat(final boolean fastShare) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        // The else branch runs both when no role is loaded and when a dialog is already open.
        if (roleInfo != null && shareDialog == null) {
            Context context = getContext();
            if (context != null) {
                shareDialog = new HistoryShareDialog.Builder(context)
                        .withQuery(uid, partition, area, 0, openId)
                        .withGameRoleInfo(roleInfo)
                        .withFragmentClass(
                                fromPersonalPage ? PersonalFragment.class : MainFragment.class
                        )
                        .withHorizontal(false)
                        .build();
                if (shareDialog != null) {
                    shareDialog.show();
                    // Dismissing the dialog clears shareDialog so another share can start. A fast
                    // share then shows the tip if the view is still attached.
                    shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            shareDialog = null;
                            if (attached && fastShare) {
                                showShareTip();
                            }
                        }
                    });
                }
            }
        } else {
            Logger.e("share", "onCombatShare click , gameRoleInfoModel is null");
        }
    }

    public void showShareTip() {
        // Runs at most once per pending share, because the flag is cleared before the popup is
        // shown.
        if (!hasPendingShare) {
            return;
        }
        if (shareImageView != null) {
            int[] location = new int[2];
            shareImageView.getLocationInWindow(location);
            // Any earlier popup is closed before a new one replaces it.
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            sharePopup = new SharePopup(getContext());
            // Both values scale with density. At density 3, a share image at window y 600 gives
            // 705 and a second value of 84.
            sharePopup.setPosition(location[1] + 35 * VitualDom.getDensity(), 28 * VitualDom.getDensity());
            hasPendingShare = false;
            sharePopup.show();
        }
    }
}
