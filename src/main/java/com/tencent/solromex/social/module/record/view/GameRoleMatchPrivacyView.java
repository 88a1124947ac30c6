/*
 * Shows one game role in a row with a switch that lets the current user hide or show that role's
 * match data. Each of the four bind methods handles one role type: it fills the shared labels and
 * attaches a click listener to the switch. On a tap, the listener locks the switch and sends an
 * update request with a 0/1 flag. On success it rewrites the matching hidden-role list in the
 * locally stored user info on a handler thread, then unlocks the switch on the UI thread. On error
 * it shows a toast and flips the switch back. The canUpdate flag and setSwitchEnabled together
 * keep at most one request in flight per view, whichever bind method set up the listener.
 */
package com.tencent.solromex.social.module.record.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.UpdateRoleMatchPrivacyRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.UpdateRoleMatchPrivacyRequestUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;

import solromex.CfmRoleInfoOuterClass;
import solromex.GameRoleInfoOuterClass;
import solromex.Profile;
import solromex.QsmConf;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 游戏角色对战数据隐私控制条
 */
public class GameRoleMatchPrivacyView extends RelativeLayout {
    /**
     * Child views are looked up once in initView. Each bind method overwrites their text and
     * visibility, so a reused row shows only the role bound last.
     */
    ImageView gameIconView;
    TextView nameTextView;
    TextView defaultAccountTextView;
    TextView userAreaInfoTextView;
    TextView levelNameTextView;
    TextView levelTextView;

    /**
     * Checked means the role's match data is visible: binds set it to !hidden, and taps send 0
     * when it ends up checked and 1 when it does not.
     */
    SwitchButton visibleSwitch;


    BaseFragmentActivity topActivity;
    TextView hideMatchTextView;
    private final String logTag = "AppGameMatchPrivacy";

    /**
     * The constructor inflates and caches the children at once, so any bind method can be called
     * right after construction.
     */
    public GameRoleMatchPrivacyView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflates view_app_game_role_switch with this view as the root, so the layout's children are
     * attached directly under this RelativeLayout. It then caches their references for the bind
     * methods.
     */
    public void initView() {
        inflate(getContext(), R.layout.view_app_game_role_switch, this);
        gameIconView = findViewById(R.id.game_icon);

        nameTextView = findViewById(R.id.name_textview);
        defaultAccountTextView = findViewById(R.id.default_account_text);
        hideMatchTextView = findViewById(R.id.hide_match);
        userAreaInfoTextView = findViewById(R.id.user_area_info_text);
        levelNameTextView = findViewById(R.id.level_name_text);
        levelTextView = findViewById(R.id.level_text);
        visibleSwitch = findViewById(com.alterex.solromex.R.id.mVisibleSwitch);
        topActivity = BaseFragmentActivity.sTopActivity;

    }

    // false while a privacy update request is in flight
    boolean canUpdate = true;

    /**
     * 蛇蛇语音 业务类
     *
     * @param roleInfo
     */
    public void bindSnakeRole(SnakeRoleInfoOuterClass.SnakeRoleAbsInfo roleInfo, boolean showGameIcon, boolean showDefaultAccount, boolean hidden) {
        // A null role leaves the view as it was, including any click listener installed by an
        // earlier bind.
        if (roleInfo != null) {
            nameTextView.setText(roleInfo.getNick());
            if (showGameIcon) {
                // The icon path comes from the shown-game config for id 103. This binding uses the
                // same id for the request and for the local role-list check. The transparent
                // drawable is passed for both fallback arguments of loadImage.
                String gameIconPath = ConfigUtil.getShownGameConf(103).getGameIcon();
                gameIconView.setVisibility(VISIBLE);
                ImageLoadManager.getInstance().loadImage(gameIconView, CDNConstant.getCompleteUrl(gameIconPath), R.drawable.transparent, R.drawable.transparent, null);
            } else {
                // GONE drops the icon's space from the row, while the default-account label below
                // uses INVISIBLE and keeps its space.
                gameIconView.setVisibility(GONE);
            }

            if (showDefaultAccount) {
                defaultAccountTextView.setVisibility(VISIBLE);
            } else {
                defaultAccountTextView.setVisibility(INVISIBLE);
            }
            // The hide-match label is made invisible in every bind. This binding also hides the
            // numeric level, so only the ladder name built from grade and level is shown.
            hideMatchTextView.setVisibility(INVISIBLE);
            levelTextView.setVisibility(INVISIBLE);
            levelNameTextView.setText(SnakeConfigUtil.getLadderGradeName(roleInfo.getGrade(), roleInfo.getLevel()));
            // The area line is built from area, partition and platId, the same three values that
            // identify the role in the request and in the hidden list.
            userAreaInfoTextView.setText(SnakeConfigUtil.buildChannelTag(roleInfo.getArea(), roleInfo.getPartition(), roleInfo.getPlatId()));

            // Sets the state without an event, so binding is not treated as a user toggle;
            // hidden=true leaves the switch unchecked.
            visibleSwitch.setCheckedImmediatelyNoEvent(!hidden);
            // setOnClickListener replaces any listener from a previous bind, so the roleInfo
            // captured here is the one from the latest non-null bind.
            visibleSwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps while a request started by this view is still pending,
                    // whichever role type started it.
                    if (!canUpdate) {
                        return;
                    }
                    onUpdateStarted();
                    // The switch is locked and the flag cleared before the request goes out. Both
                    // are restored in onError and again once success handling finishes.
                    setSwitchEnabled(false);
                    canUpdate = false;
                    // The snake role id combines the role's platId, partition and area with the
                    // current user's id from getUserId2().
                    final SnakeRoleInfoOuterClass.SnakeRoleId id = SnakeRoleInfoOuterClass.SnakeRoleId.newBuilder().setPlatId(roleInfo.getPlatId())
                            .setPartition(roleInfo.getPartition())
                            .setSolromexUid(AccountManager.getInstance().getUserId2())
                            .setArea(roleInfo.getArea()).build();

                    Logger.i(logTag, "param updateDbMatchPrivacy SnakeRoleId" + id + " " +
                            (visibleSwitch.isChecked() ? 0 : 1));
                    // Exactly one of the four role-id arguments is filled; here it is the third,
                    // with id 103. isChecked() is read as the state the tap just produced.
                    // Example: a role bound with hidden=false starts checked, and a tap leaves it
                    // unchecked, so flag 1 is sent. This is also why onError flips the switch
                    // back.
                    UpdateRoleMatchPrivacyRequestUtil.UpdateRoleMatchPrivacy(103, null, null,
                            id, null, (visibleSwitch.isChecked() ? 0 : 1), new IResultListener() {
                                @Override
                                public void onSuccess(Object o) {
                                    // The response is cast but its fields are not read; reaching
                                    // onSuccess alone triggers the local update.
                                    handleUpdateResult((UpdateRoleMatchPrivacyRequestBase.ResponseInfo) o);
                                }

                                // Keeps the locally cached privacy lists in step with the server
                                // change, so later reads of the stored user info see the new
                                // hidden state without refetching.
                                public void handleUpdateResult(UpdateRoleMatchPrivacyRequestBase.ResponseInfo o) {
                                    // In this path the switch is unlocked before the local write
                                    // is queued, so a new tap can start while that write is still
                                    // pending. The postUI block below repeats the same reset.
                                    canUpdate = true;
                                    setSwitchEnabled(true);

                                    // Loads the current user's stored info. The hidden list is
                                    // patched only when that record exists and holds at least one
                                    // role for id 103; otherwise the local copy is left unchanged.
                                    AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                                    if (userInfoModel != null && userInfoModel.getGameRoleAbsInfoList(103).size() > 0) {
                                        // List editing and the database write run on the handler
                                        // obtained under that name. The UI reset is then sent back
                                        // with ThreadPool.postUI, so view state is only touched
                                        // there.
                                        HandlerFactory.getHandler("handler_thread_userinfo_change").post(new Runnable() {
                                            @Override
                                            public void run() {

                                                Logger.i(logTag, "updateDbMatchPrivacy SnakeRoleId" + id + " " +
                                                        (visibleSwitch.isChecked() ? 0 : 1));
                                                // Protobuf repeated-field getters return an
                                                // unmodifiable list, so the snake hidden list is
                                                // copied into an ArrayList before being edited.
                                                List<Profile.MatchHiddenRole> oldList = new ArrayList<>(userInfoModel.getUserGameRoleInfo().getUserRoleMatchPrivacy().getSnakeMatchHiddenRoleListList());
                                                // isChecked() is read again when this task runs on
                                                // the handler. An unchecked switch means the role is
                                                // now hidden and gets appended.
                                                if (!visibleSwitch.isChecked()) {
                                                    // Appended without checking for an existing match,
                                                    // so hiding a role that is already listed adds a
                                                    // second identical entry.
                                                    oldList.add(Profile.MatchHiddenRole.newBuilder()
                                                            .setArea(roleInfo.getArea())
                                                            .setPartition(roleInfo.getPartition())
                                                            .setPlatId(roleInfo.getPlatId())
                                                            .build());

                                                } else {
                                                    // Removal compares area, partition and platId and
                                                    // drops every match, duplicates included. Example: a
                                                    // list of [(1,2,3), (1,5,3), (1,2,3)] and a role
                                                    // with area 1, partition 2, platId 3 leaves
                                                    // [(1,5,3)].
                                                    Iterator<Profile.MatchHiddenRole> iterator = oldList.iterator();
                                                    while (iterator.hasNext()) {
                                                        Profile.MatchHiddenRole matchHiddenRole = iterator.next();
                                                        if (matchHiddenRole.getArea() == roleInfo.getArea() &&
                                                                matchHiddenRole.getPartition() == roleInfo.getPartition() &&
                                                                matchHiddenRole.getPlatId() == roleInfo.getPlatId()) {
                                                            iterator.remove();

                                                        }

                                                    }

                                                }

                                                // Protobuf messages are immutable, so the snake list
                                                // is cleared on a builder and refilled from the
                                                // edited copy. The other games' lists inside the
                                                // same privacy message stay as they were.
                                                Profile.UserRoleMatchPrivacy privacy =
                                                        userInfoModel.getUserGameRoleInfo().getUserRoleMatchPrivacy().toBuilder().clearSnakeMatchHiddenRoleList().
                                                                addAllSnakeMatchHiddenRoleList(oldList).build();
                                                // The new privacy message is set on a rebuilt
                                                // UserGameRoleInfo, because the existing one cannot
                                                // be changed in place.
                                                Profile.UserGameRoleInfo userGameRoleInfo = userInfoModel.getUserGameRoleInfo().toBuilder()
                                                                                                         .setUserRoleMatchPrivacy(privacy).build();
                                                // The in-memory model is updated first and then
                                                // persisted with insertOrUpdate, so the stored row
                                                // and the object held here carry the same lists.
                                                userInfoModel.setUserGameRoleInfo(userGameRoleInfo);
                                                DatabaseHelper.getAllUserInfoDao().insertOrUpdate(userInfoModel);
                                                // After the write, the UI thread unlocks the switch
                                                // for the next tap.
                                                ThreadPool.postUI(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onUpdateFinished();
                                                        canUpdate = true;
                                                        setSwitchEnabled(true);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String message) {
                                    // A failed request leaves the local record untouched; only
                                    // view state is restored.
                                    onUpdateFinished();
                                    // The error code is appended to the failure toast only when
                                    // SocialUtil.isRealDebugMode() is true.
                                    CustomToastView.showToastView("修改隐私失败" + (SocialUtil.isRealDebugMode() ? errorCode : ""));
                                    Logger.i(logTag, "UpdateRoleMatchPrivacy snake error " + errorCode + " msg:" + message + roleInfo.toString() + " isChecked "
                                            + visibleSwitch.isChecked());
                                    canUpdate = true;
                                    setSwitchEnabled(true);
                                    // Flips the switch to the opposite of its current state
                                    // without firing an event, undoing the toggle the tap made.
                                    // Example: a tap that unchecked it is reverted to checked.
                                    visibleSwitch.setCheckedImmediatelyNoEvent(!visibleSwitch.isChecked());
                                }
                            });
                }
            });
        }
    }

    private void onUpdateFinished() {
    }

    private void onUpdateStarted() {
    }

    /**
     * cfm业务类
     *
     * @param cfmRoleInfo
     */

    public void bindCfmRole(CfmRoleInfoOuterClass.CfmRoleAbsInfo cfmRoleInfo, boolean showGameIcon, boolean showDefaultAccount, boolean hidden) {
        // A null CFM role leaves the view and its listener as they were.
        if (cfmRoleInfo != null) {
            CfmRoleInfoOuterClass.CfmRoleAbsInfo roleInfo = cfmRoleInfo;
            nameTextView.setText(roleInfo.getRoleName());
            if (showGameIcon) {
                // This binding uses config id 102, matching the request id and the local role-list
                // check below.
                String gameIconPath = ConfigUtil.getShownGameConf(102).getGameIcon();
                gameIconView.setVisibility(VISIBLE);
                ImageLoadManager.getInstance().loadImage(gameIconView, CDNConstant.getCompleteUrl(gameIconPath), R.drawable.transparent, R.drawable.transparent, null);
            } else {
                gameIconView.setVisibility(GONE);
            }

            if (showDefaultAccount) {
                defaultAccountTextView.setVisibility(VISIBLE);
            } else {
                defaultAccountTextView.setVisibility(INVISIBLE);
            }
            hideMatchTextView.setVisibility(INVISIBLE);
            levelTextView.setVisibility(VISIBLE);
            // The level is shown as "Lv." followed by the number; level 37 gives "Lv.37".
            levelTextView.setText("Lv." + String.valueOf(roleInfo.getLevel()));
            // The ladder name comes from the config entry for the role's top ladder id, and its
            // result is used directly.
            levelNameTextView.setText(CfmConfigUtil.getLadderConf(roleInfo.getTopLadderId()).getLadderName());
            // The platform text is built from area, partition and platId, the same triple used to
            // match hidden-list entries.
            userAreaInfoTextView.setText(CfmConfigUtil.getPlatformName(roleInfo.getArea(), roleInfo.getPartition(), roleInfo.getPlatId()));


            // Sets the state silently, so the initial state is not sent to the server.
            visibleSwitch.setCheckedImmediatelyNoEvent(!hidden);
            visibleSwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canUpdate) {
                        return;
                    }
                    onUpdateStarted();
                    setSwitchEnabled(false);
                    canUpdate = false;
                    // The CFM role id carries platId, partition, area and the current user's id
                    // from getUserId2().
                    final CfmRoleInfoOuterClass.CfmRoleId id = CfmRoleInfoOuterClass.CfmRoleId.newBuilder().setPlatId(roleInfo.getPlatId())
                            .setPartition(roleInfo.getPartition())
                            .setSolromexUid(AccountManager.getInstance().getUserId2())
                            .setArea(roleInfo.getArea()).build();

                    Logger.i(logTag, "param updateDbMatchPrivacy CfmRoleId" + id + " " +
                            (visibleSwitch.isChecked() ? 0 : 1));
                    // The CFM id goes in the second role-id argument, with id 102. The flag is 0
                    // for checked and 1 for unchecked, as in the other bindings.
                    UpdateRoleMatchPrivacyRequestUtil.UpdateRoleMatchPrivacy(102, null, id,
                            null, null, (visibleSwitch.isChecked() ? 0 : 1), new IResultListener() {
                                @Override
                                public void onSuccess(Object o) {
                                    // Only success reaches this method; the response content is
                                    // not inspected.
                                    handleUpdateResult((UpdateRoleMatchPrivacyRequestBase.ResponseInfo) o);
                                }

                                public void handleUpdateResult(UpdateRoleMatchPrivacyRequestBase.ResponseInfo o) {
                                    // Unlike the snake path, the view is unlocked in exactly one
                                    // place. It happens at once when there is no record or no role
                                    // for 102, and otherwise only after the local write completes.
                                    // The two conditions below are complements, so exactly one of
                                    // them runs.
                                    AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                                    if (userInfoModel == null || userInfoModel.getGameRoleAbsInfoList(102).size() == 0) {
                                        onUpdateFinished();
                                        canUpdate = true;
                                        setSwitchEnabled(true);
                                    }
                                    if (userInfoModel != null && userInfoModel.getGameRoleAbsInfoList(102).size() > 0) {
                                        // The local edit and write happen on the same named
                                        // handler as the other bindings, so updates from different
                                        // rows are queued there rather than racing.
                                        HandlerFactory.getHandler("handler_thread_userinfo_change").post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Logger.i(logTag, "updateDbMatchPrivacy CfmRoleId" + id + " " +
                                                        (visibleSwitch.isChecked() ? 0 : 1));
                                                // The CFM hidden list is copied, because the
                                                // protobuf list cannot be modified.
                                                List<Profile.MatchHiddenRole> oldList = new ArrayList<>(userInfoModel.getUserGameRoleInfo().getUserRoleMatchPrivacy().getCfmMatchHiddenRoleListList());

                                                // An unchecked switch adds the role with its area,
                                                // partition and platId; an already listed role gets
                                                // a duplicate entry.
                                                if (!visibleSwitch.isChecked()) {
                                                    oldList.add(Profile.MatchHiddenRole.newBuilder()
                                                            .setArea(roleInfo.getArea())
                                                            .setPartition(roleInfo.getPartition())
                                                            .setPlatId(roleInfo.getPlatId())
                                                            .build());
                                                } else {
                                                    // Removes every entry whose area, partition and
                                                    // platId all equal the role's, so duplicates added
                                                    // earlier are cleared in one pass.
                                                    Iterator<Profile.MatchHiddenRole> iterator = oldList.iterator();
                                                    while (iterator.hasNext()) {
                                                        Profile.MatchHiddenRole matchHiddenRole = iterator.next();
                                                        if (matchHiddenRole.getArea() == roleInfo.getArea() &&
                                                                matchHiddenRole.getPartition() == roleInfo.getPartition() &&
                                                                matchHiddenRole.getPlatId() == roleInfo.getPlatId()) {
                                                            iterator.remove();

                                                        }

                                                    }

                                                }

                                                // Only the CFM list is replaced on the builder; the
                                                // snake, smoba and QSM lists keep their current
                                                // contents.
                                                Profile.UserRoleMatchPrivacy privacy =
                                                        userInfoModel.getUserGameRoleInfo().getUserRoleMatchPrivacy().toBuilder().clearCfmMatchHiddenRoleList().
                                                                addAllCfmMatchHiddenRoleList(oldList).build();
                                                Profile.UserGameRoleInfo userGameRoleInfo = userInfoModel.getUserGameRoleInfo().toBuilder().setUserRoleMatchPrivacy(privacy).build();
                                                userInfoModel.setUserGameRoleInfo(userGameRoleInfo);
                                                // Persists the whole user info model, not just the
                                                // privacy part, using the object edited above.
                                                DatabaseHelper.getAllUserInfoDao().insertOrUpdate(userInfoModel);
                                                // Unlocks the switch on the UI thread once the
                                                // database write has returned.
                                                ThreadPool.postUI(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onUpdateFinished();
                                                        canUpdate = true;
                                                        setSwitchEnabled(true);
                                                    }
                                                });


                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String message) {
                                    // A failure toast is shown, with the error code only in real
                                    // debug mode; the stored user info is not changed.
                                    CustomToastView.showToastView("修改隐私失败" + (SocialUtil.isRealDebugMode() ? errorCode : ""));
                                    onUpdateFinished();
                                    Logger.i(logTag, "UpdateRoleMatchPrivacy cfm error " + errorCode + " msg:" + message + roleInfo.toString() + " isChecked "
                                            + visibleSwitch.isChecked());
                                    canUpdate = true;
                                    setSwitchEnabled(true);
                                    // Reverts the visible state silently, so the switch again
                                    // matches what the server still holds.
                                    visibleSwitch.setCheckedImmediatelyNoEvent(!visibleSwitch.isChecked());

                                }
                            });


                }
            });
        }


    }

    /**
     * smoba业务类
     *
     * @param roleInfo
     */
    public void bindGameRole(GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo, boolean showGameIcon, boolean showDefaultAccount, boolean hidden) {
        // A null role leaves the row and its existing listener unchanged.
        if (roleInfo != null) {
            nameTextView.setText(roleInfo.getRoleName());
            if (showGameIcon) {
                // This binding uses config id 101, the same id used for the request and the local
                // role check.
                String gameIconPath = ConfigUtil.getShownGameConf(101).getGameIcon();
                gameIconView.setVisibility(VISIBLE);
                ImageLoadManager.getInstance().loadImage(gameIconView, CDNConstant.getCompleteUrl(gameIconPath), R.drawable.transparent, R.drawable.transparent, null);
            } else {
                gameIconView.setVisibility(GONE);
            }

            if (showDefaultAccount) {
                defaultAccountTextView.setVisibility(VISIBLE);
            } else {
                defaultAccountTextView.setVisibility(INVISIBLE);
            }

            hideMatchTextView.setVisibility(INVISIBLE);
            levelTextView.setVisibility(VISIBLE);
            // Shows the pvp level with a "Lv." prefix.
            levelTextView.setText("Lv." + String.valueOf(roleInfo.getPvplevel()));
            // The grade name is looked up from the role's grade level, with true passed as the
            // second argument.
            levelNameTextView.setText(ConfigUtil.getLadderGradeName(roleInfo.getGradeLevel(), true));
            // The server text uses only area and partition; this role type supplies no platId to
            // the label.
            userAreaInfoTextView.setText(ConfigUtil.getServerName(roleInfo.getArea(), roleInfo.getPartition()));
            visibleSwitch.setCheckedImmediatelyNoEvent(!hidden);
            visibleSwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canUpdate) {
                        return;
                    }
                    onUpdateStarted();
                    setSwitchEnabled(false);
                    canUpdate = false;
                    // This id holds only partition, area and the user's id, set through setUid
                    // rather than setSolromexUid. It has no platId.
                    final GameRoleInfoOuterClass.GameRoleId id = GameRoleInfoOuterClass.GameRoleId.newBuilder().setPartition(roleInfo.getPartition())
                            .setArea(roleInfo.getArea())
                            .setUid(AccountManager.getInstance().getUserId2()).build();
                    Logger.i(logTag, "param updateDbMatchPrivacy GameRoleId" + id + " " +
                            (visibleSwitch.isChecked() ? 0 : 1));
                    // The smoba id fills the first role-id argument, with id 101.
                    UpdateRoleMatchPrivacyRequestUtil.UpdateRoleMatchPrivacy(101, id, null, null, null, (visibleSwitch.isChecked() ? 0 : 1), new IResultListener() {
                        @Override
                        public void onSuccess(Object o) {
                            handleUpdateResult((UpdateRoleMatchPrivacyRequestBase.ResponseInfo) o);
                        }

                        public void handleUpdateResult(UpdateRoleMatchPrivacyRequestBase.ResponseInfo o) {
                            AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                            // When there is no record or no role for 101, the view is unlocked
                            // immediately and no local write happens.
                            if (userInfoModel == null || userInfoModel.getGameRoleAbsInfoList(101).size() == 0) {
                                onUpdateFinished();
                                canUpdate = true;
                                setSwitchEnabled(true);
                            }
                            if (userInfoModel != null && userInfoModel.getGameRoleAbsInfoList(101).size() > 0) {
                                HandlerFactory.getHandler("handler_thread_userinfo_change").post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.i(logTag, "updateDbMatchPrivacy GameRoleId" + id + " " +
                                                (visibleSwitch.isChecked() ? 0 : 1));

                                        // The smoba hidden list is copied out of its unmodifiable
                                        // protobuf form before editing.
                                        List<Profile.MatchHiddenRole> oldList = new ArrayList<>(userInfoModel.getUserGameRoleInfo().getUserRoleMatchPrivacy().getSmobaMatchHiddenRoleListList());
                                        if (!visibleSwitch.isChecked()) {
                                            // Entries added here store platId 0, because the role
                                            // id used for this type carries no platform.
                                            oldList.add(Profile.MatchHiddenRole.newBuilder()
                                                    .setArea(roleInfo.getArea())
                                                    .setPartition(roleInfo.getPartition())
                                                    .setPlatId(0)
                                                    .build());

                                        } else {
                                            // Matching uses area and partition only, so every
                                            // entry for that pair is removed whatever its platId.
                                            // Example: entries (3,8,0) and (3,8,5) are both
                                            // dropped for a role in area 3, partition 8.
                                            Iterator<Profile.MatchHiddenRole> iterator = oldList.iterator();
                                            while (iterator.hasNext()) {
                                                Profile.MatchHiddenRole matchHiddenRole = iterator.next();
                                                if (matchHiddenRole.getArea() == roleInfo.getArea() &&
                                                        matchHiddenRole.getPartition() == roleInfo.getPartition()
                                                        ) {
                                                    iterator.remove();

                                                }

                                            }
                                        }

                                        // Only the smoba list is cleared and refilled; the other
                                        // lists in the privacy message are carried over.
                                        Profile.UserRoleMatchPrivacy privacy =
                                                userInfoModel.getUserGameRoleInfo().getUserRoleMatchPrivacy().toBuilder().clearSmobaMatchHiddenRoleList().
                                                        addAllSmobaMatchHiddenRoleList(oldList).build();
                                        Profile.UserGameRoleInfo userGameRoleInfo = userInfoModel.getUserGameRoleInfo()
                                                .toBuilder().setUserRoleMatchPrivacy(privacy).build();
                                        userInfoModel.setUserGameRoleInfo(userGameRoleInfo);
                                        // The edited model is written back before the UI unlock is
                                        // posted, so the next tap starts after this write.
                                        DatabaseHelper.getAllUserInfoDao().insertOrUpdate(userInfoModel);
                                        ThreadPool.postUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                onUpdateFinished();
                                                canUpdate = true;
                                                setSwitchEnabled(true);
                                            }
                                        });


                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            // The failure toast includes the error code only in real debug mode.
                            CustomToastView.showToastView("修改隐私失败" + (SocialUtil.isRealDebugMode() ? errorCode : ""));
                            Logger.i(logTag, "UpdateRoleMatchPrivacy smoba error " + errorCode + " msg:" + message + roleInfo.toString() + " isChecked "
                                    + visibleSwitch.isChecked());
                            canUpdate = true;
                            setSwitchEnabled(true);
                            onUpdateFinished();
                            // Undoes the tap's toggle without an event, leaving the switch on the
                            // state that was current before the request.
                            visibleSwitch.setCheckedImmediatelyNoEvent(!visibleSwitch.isChecked());

                        }
                    });
                }
            });
        }


    }

    public void bindQsmRole(QsmRoleInfoOuterClass.QsmRoleAbsInfo qsmRoleInfo, boolean showGameIcon, boolean showDefaultAccount, boolean hidden) {
        // A null QSM role leaves the view and any earlier listener unchanged.
        if (qsmRoleInfo != null) {
            QsmRoleInfoOuterClass.QsmRoleAbsInfo roleInfo = qsmRoleInfo;
            nameTextView.setText(roleInfo.getRoleName());
            if (showGameIcon) {
                // This binding uses config id 104, matching the request id and the local role-list
                // check.
                String gameIconPath = ConfigUtil.getShownGameConf(104).getGameIcon();
                gameIconView.setVisibility(VISIBLE);
                ImageLoadManager.getInstance().loadImage(gameIconView, CDNConstant.getCompleteUrl(gameIconPath), R.drawable.transparent, R.drawable.transparent, null);
            } else {
                gameIconView.setVisibility(GONE);
            }

            if (showDefaultAccount) {
                defaultAccountTextView.setVisibility(VISIBLE);
            } else {
                defaultAccountTextView.setVisibility(INVISIBLE);
            }
            hideMatchTextView.setVisibility(INVISIBLE);
            levelTextView.setVisibility(VISIBLE);
            // The player level is shown with a "Lv." prefix.
            levelTextView.setText("Lv." + String.valueOf(roleInfo.getPlayerLevel()));
            // The ladder entry is found from the ladder id and the ladder score together. A null
            // result shows "--" instead of a grade name.
            QsmConf.QSMLadderConf ladderInfo = QsmConfigUtil.findLadderConf(roleInfo.getLadderId(), roleInfo.getLadderScore());
            if (ladderInfo != null) {
                levelNameTextView.setText(ladderInfo.getGradeName());
            } else {
                levelNameTextView.setText("--");
            }

            // The platform text comes from area, partition and platId, the same triple used for
            // the request and the hidden list.
            userAreaInfoTextView.setText(QsmConfigUtil.getPlatformName(roleInfo.getArea(), roleInfo.getPartition(), roleInfo.getPlatId()));


            // Sets the initial state silently; unchecked means the role is currently hidden.
            visibleSwitch.setCheckedImmediatelyNoEvent(!hidden);
            visibleSwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canUpdate) {
                        return;
                    }
                    onUpdateStarted();
                    setSwitchEnabled(false);
                    canUpdate = false;
                    // The QSM role id carries platId, partition, area and the current user's id
                    // from getUserId2().
                    final QsmRoleInfoOuterClass.QsmRoleId id = QsmRoleInfoOuterClass.QsmRoleId.newBuilder().setPlatId(roleInfo.getPlatId())
                            .setPartition(roleInfo.getPartition())
                            .setSolromexUid(AccountManager.getInstance().getUserId2())
                            .setArea(roleInfo.getArea()).build();

                    Logger.i(logTag, "param updateDbMatchPrivacy QsmRoleId" + id + " " +
                            (visibleSwitch.isChecked() ? 0 : 1));
                    // The QSM id fills the fourth role-id argument, with id 104.
                    UpdateRoleMatchPrivacyRequestUtil.UpdateRoleMatchPrivacy(104, null, null,
                            null, id, (visibleSwitch.isChecked() ? 0 : 1), new IResultListener() {
                                @Override
                                public void onSuccess(Object o) {
                                    handleUpdateResult((UpdateRoleMatchPrivacyRequestBase.ResponseInfo) o);
                                }

                                public void handleUpdateResult(UpdateRoleMatchPrivacyRequestBase.ResponseInfo o) {
                                    AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                                    // With no stored record or no role for 104, the view is
                                    // unlocked here and the local lists are left as they are.
                                    if (userInfoModel == null || userInfoModel.getGameRoleAbsInfoList(104).size() == 0) {
                                        onUpdateFinished();
                                        canUpdate = true;
                                        setSwitchEnabled(true);
                                    }
                                    if (userInfoModel != null && userInfoModel.getGameRoleAbsInfoList(104).size() > 0) {
                                        HandlerFactory.getHandler("handler_thread_userinfo_change").post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Logger.i(logTag, "updateDbMatchPrivacy QsmRoleId" + id + " " +
                                                        (visibleSwitch.isChecked() ? 0 : 1));
                                                // The QSM hidden list is copied so it can be changed
                                                // before being written back.
                                                List<Profile.MatchHiddenRole> oldList = new ArrayList<>(userInfoModel.getUserGameRoleInfo().getUserRoleMatchPrivacy().getQsmMatchHiddenRoleListList());

                                                if (!visibleSwitch.isChecked()) {
                                                    // Hiding appends the role's area, partition and
                                                    // platId without checking whether that triple is
                                                    // already present.
                                                    oldList.add(Profile.MatchHiddenRole.newBuilder()
                                                            .setArea(roleInfo.getArea())
                                                            .setPartition(roleInfo.getPartition())
                                                            .setPlatId(roleInfo.getPlatId())
                                                            .build());
                                                } else {
                                                    // Showing removes every entry with the same area,
                                                    // partition and platId, including duplicates.
                                                    Iterator<Profile.MatchHiddenRole> iterator = oldList.iterator();
                                                    while (iterator.hasNext()) {
                                                        Profile.MatchHiddenRole matchHiddenRole = iterator.next();
                                                        if (matchHiddenRole.getArea() == roleInfo.getArea() &&
                                                                matchHiddenRole.getPartition() == roleInfo.getPartition() &&
                                                                matchHiddenRole.getPlatId() == roleInfo.getPlatId()) {
                                                            iterator.remove();

                                                        }

                                                    }

                                                }

                                                // Only the QSM list is replaced; the rest of the
                                                // privacy message is copied from the current one.
                                                Profile.UserRoleMatchPrivacy privacy =
                                                        userInfoModel.getUserGameRoleInfo().getUserRoleMatchPrivacy().toBuilder().clearQsmMatchHiddenRoleList().
                                                                addAllQsmMatchHiddenRoleList(oldList).build();
                                                Profile.UserGameRoleInfo userGameRoleInfo = userInfoModel.getUserGameRoleInfo().toBuilder().setUserRoleMatchPrivacy(privacy).build();
                                                userInfoModel.setUserGameRoleInfo(userGameRoleInfo);
                                                // Persists the updated model; the UI unlock below
                                                // waits until this call returns.
                                                DatabaseHelper.getAllUserInfoDao().insertOrUpdate(userInfoModel);
                                                ThreadPool.postUI(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onUpdateFinished();
                                                        canUpdate = true;
                                                        setSwitchEnabled(true);
                                                    }
                                                });


                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String message) {
                                    // A failed request shows a toast, with the error code only in
                                    // real debug mode, and leaves local data as it was.
                                    CustomToastView.showToastView("修改隐私失败" + (SocialUtil.isRealDebugMode() ? errorCode : ""));
                                    onUpdateFinished();
                                    Logger.i(logTag, "UpdateRoleMatchPrivacy cfm error " + errorCode + " msg:" + message + roleInfo.toString() + " isChecked "
                                            + visibleSwitch.isChecked());
                                    canUpdate = true;
                                    setSwitchEnabled(true);
                                    // Flips the switch back silently, so its state matches the
                                    // unchanged server value.
                                    visibleSwitch.setCheckedImmediatelyNoEvent(!visibleSwitch.isChecked());

                                }
                            });


                }
            });
        }
    }

    /**
     * Toggles both clickable and enabled, so the switch stops taking clicks and reports itself
     * disabled while a request is pending. canUpdate also blocks any tap that still reaches the
     * click listener.
     */
    private void setSwitchEnabled(boolean enable) {
        visibleSwitch.setClickable(enable);
        visibleSwitch.setEnabled(enable);
    }

}
