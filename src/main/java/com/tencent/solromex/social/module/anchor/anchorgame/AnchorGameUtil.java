/*
 * Static helpers that decide whether an anchor-room game may be played or launched, and then send
 * the launch request. checkCanPlayGame and checkAppGameAvailable read the cached game config, and
 * checkAppGameAvailable also reads the cached user info; failures usually reach the user as a
 * toast or a dialog before false is returned. isAppGameInstalled asks the package manager whether
 * anything handles the game's jump scheme, and checkAppGameAvailable builds on it. launchGameCheck
 * picks a path from the game type, the seat list and a config condition. It may show a
 * mode-confirm dialog and a seat-kick warning, and ends in AnchorProtocolUtil.launchGame.
 */
package com.tencent.solromex.social.module.anchor.anchorgame;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.create.appgame.CfmModeChooseView;
import com.tencent.solromex.social.module.anchor.create.appgame.CreateAppGameConfirmDialog;
import com.tencent.solromex.social.module.anchor.create.appgame.CrowdCityModeChooseView;
import com.tencent.solromex.social.module.anchor.create.appgame.GameModeChooser;
import com.tencent.solromex.social.module.anchor.create.appgame.QsmModeChooseView;
import com.tencent.solromex.social.module.anchor.create.appgame.SnakeModeChooseView;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.config.GameModeTextUtil;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.tencent.solromex.social.module.setting.ChangeAccountDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.utils.BrowserUtil;
import com.zennoren.lib.view.ApolloDialog;

import solromex.CfmRoleInfoOuterClass;
import solromex.Common;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

import java.util.List;

public class AnchorGameUtil {
    /**
     * Called just before launchGameCheck sends the launch request, so a caller can react such as
     * by showing progress. On paths with a seat-kick warning it runs only after the user confirms,
     * and never if they cancel.
     */
    public interface PostNetReqListener {
        void onStartPostNetReq();
    }

    /**
     * Returns false with a toast when the cached config marks the game hidden (isShown 0), when
     * ConfigUtil reports a version mismatch, or when gameMode > 0 and the mode's androidMinVersion
     * is newer than the running app. A game with no cached config counts as playable. A mode with
     * no config or an empty min version skips the mode check.
     */
    public static boolean checkCanPlayGame(int gameId, int gameMode) {
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        if (null != gameConf) {
            // 该游戏已下架
            if (gameConf.getIsShown() == 0) {
                CustomToastView.showToastView("游戏已下架");
                return false;
            }

            if (ConfigUtil.isGameVersionMismatch(gameConf)) {
                CustomToastView.showToastView("当前应用版本不支持该游戏，请升级后进行体验");
                return false;
            }

            // A gameMode of 0 or below means no specific mode, so only the game-level checks
            // apply.
            if (gameMode > 0) {
                // 该模式当前版本不支持
                // 模式存在，判断模式版本
                GameModeConfOuterClass.GameModeConf modeConf = GameModeConfigUtil.getGameModeConf(gameId, gameMode, true);
                String currentVer = GlobalConstants.getVersionName();
                if (null != modeConf && !TextUtils.isEmpty(modeConf.getAndroidMinVersion())) {
                    // A compareVersion result below zero is treated as the app being older than
                    // the mode's minimum version. For example, with app "1.2.0" and minimum
                    // "1.3.0" the mode is refused.
                    if (ResourceUpdateManager.compareVersion(currentVer, modeConf.getAndroidMinVersion()) < 0) {
                        Logger.e("AnchorGameUtil", "checkCouldPlayGameWithToast modeNotSupport - gameId_" + gameId + ", modeId_" + gameMode + ", minAndroidVersion_" + modeConf.getAndroidMinVersion() + ", appVersion_" + currentVer);
                        CustomToastView.showToastView("当前版本不支持该游戏模式，请升级版本后体验");
                        return false;
                    }
                }

            }
        }

        return true;
    }

    /**
     * Maps game ids 102–105 to their mode-chooser views. Any other id returns null, so callers
     * must handle null. The id set matches isAnchorGameId.
     */
    public static GameModeChooser createGameCreator(Context context, int gameId) {
        GameModeChooser creator = null;
        if (gameId == 102) {
            creator = new CfmModeChooseView(context);
        } else if (gameId == 103) {
            creator = new SnakeModeChooseView(context);
        } else if (gameId == 104) {
            creator = new QsmModeChooseView(context);
        } else if (gameId == 105) {
            creator = new CrowdCityModeChooseView(context);
        }
        return creator;
    }

    /**
     * Same id set as createGameCreator. checkAppGameAvailable has role checks only for 102–104, so
     * 105 passes that stage unchecked.
     */
    public static boolean isAnchorGameId(int gameId) {
        if (gameId == 102 || gameId == 103 || gameId == 104 || gameId == 105) {
            return true;
        }

        return false;
    }

    /**
     * Returns true only when the game has a cached config, its jump scheme is non-empty, and at
     * least one activity resolves an ACTION_VIEW intent for that scheme. Every other outcome,
     * including any exception, which is logged, returns false.
     */
    public static boolean isAppGameInstalled(int gameId) {
        GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);
        if (gameListConf != null) {
            String scheme = GameModeTextUtil.getJumpScheme(gameListConf);
            if (!TextUtils.isEmpty(scheme)) {
                try {
                    Uri uri = Uri.parse(scheme);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // MATCH_ALL asks the package manager not to filter the results, so any
                    // activity that can handle the scheme counts.
                    List<ResolveInfo> activities = BaseAppLike.getGlobalContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                    boolean isInstalled = (activities != null && activities.size() > 0);
                    if (isInstalled) {
                        return true;
                    }
                } catch (Exception e) {
                    Logger.e("AnchorGameUtil", "isAppGameInstalled error ", e);
                }
            }
        }
        return false;
    }

    /**
     * Order of checks: test-unlimited mode returns true at once, and a missing config returns
     * false with no toast. Then comes the install check, then the account/role check. When the
     * game is not installed the user sees a toast or a download dialog. With checkInstalled false
     * the method returns false there. With checkInstalled true it goes on to the role checks
     * anyway.
     */
    public static boolean checkAppGameAvailable(int gameId, Activity activity, boolean checkInstalled) {
        if (SocialUtil.isTestUnlimitedMode()) {
            return true;
        }
        GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);
        if (gameListConf != null) {
            // Tip text is taken from the server-side client text table by id, with the built-in
            // message as a fallback when it is empty.
            String noRoleTip = ConfigUtil.getClientTextById(10032);
            if (TextUtils.isEmpty(noRoleTip)) {
                noRoleTip = "请先在游戏中创建安卓游戏账号，如果您刚刚注册请等待一会，很快生效！";
            }
            final boolean isInstalled = isAppGameInstalled(gameId);
            if (isInstalled == false) {
                String downloadUrl = gameListConf.getAndroidDownloadUrl();
                Logger.i("AnchorGameUtil", "checkAppGameKaiheiAvaliable isInstalled false");
                // The download dialog needs a live, non-finishing activity and a non-empty
                // download url, and is never used when app-store mode is enabled. All of those
                // cases fall back to a plain toast.
                if (ConfigUtil.isAndroidAppStoreEnabled() || activity == null || activity.isFinishing() || TextUtils.isEmpty(downloadUrl)) {
                    CustomToastView.showToastView("未安装该游戏，请先去应用市场下载安装");
                } else {
                    new ApolloDialog.Builder(activity)
                            .setTitle("未安装" + gameListConf.getGameName() + "客户端")
                            .setMessage("是否立即去下载")
                            .setPositiveButton("去下载", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Logger.i("AnchorGameUtil", "checkAppGameKaiheiAvaliable goto download appGame " + downloadUrl);
                                    BrowserUtil.gotoBrowser(BaseAppLike.getGlobalContext(), downloadUrl);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create().show();

                }

                if (!checkInstalled) {
                    return false;
                }

            }
            // Role checks use the locally cached info for the current user id. If nothing is
            // cached, the method returns true without checking any roles.
            AllUserInfoModel accountInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            if (null != accountInfo) {
                // Ids 102, 103 and 104 share one pattern, each using its own config helper and its
                // own area/partition/platform fields. With no roles, the tip toast is shown and
                // false returned. If the current account's area triple passes the helper, control
                // falls through to true. Otherwise the roles are scanned for one that passes. A
                // hit shows the account-switch dialog and a miss shows the tip toast, and both
                // return false. Example: current account fails and a second role passes, so the
                // dialog appears and the result is false.
                if (gameId == 102) {
                    boolean accountMatched = false;
                    List<CfmRoleInfoOuterClass.CfmRoleAbsInfo> cfmRoles = accountInfo.getGameRoleAbsInfoList(gameId);
                    if (cfmRoles.size() == 0) {
                        CustomToastView.showToastView(noRoleTip);
                        return false;
                    }

                    // isSameAccount is true when the account's currently bound
                    // area/partition/platform already satisfies CfmConfigUtil.isAndroid.
                    boolean isSameAccount = CfmConfigUtil.isAndroid(accountInfo.cfmAreaCode, accountInfo.cfmPartition, accountInfo.cfmPlatfrom);
                    if (!isSameAccount) {
                        if (cfmRoles != null && cfmRoles.size() > 0) {
                            for (int i = 0; i < cfmRoles.size(); i++) {
                                CfmRoleInfoOuterClass.CfmRoleAbsInfo role = cfmRoles.get(i);
                                if (role != null && CfmConfigUtil.isAndroid(role.getArea(), role.getPartition(), role.getPlatId())) {
                                    accountMatched = true;
                                    break;
                                }
                            }
                        }
                        if (!accountMatched) {
                            CustomToastView.showToastView(noRoleTip);
                        } else {
                            // The positive button opens ChangeAccountDialog for this game id with
                            // the cached account. The negative listener is null.
                            showAccountMismatchDialog(activity, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new ChangeAccountDialog.Builder(activity)
                                            .setAccount(accountInfo)
                                            .setStyle(gameId)
                                            .build()
                                            .show();
                                }
                            }, null);
                        }
                        return false;
                    }
                } else if (gameId == 103) {
                    //贪吃蛇
                    boolean accountMatched = false;
                    List<SnakeRoleInfoOuterClass.SnakeRoleAbsInfo> snakeRoles = accountInfo.getGameRoleAbsInfoList(gameId);
                    if (snakeRoles.size() == 0) {
                        CustomToastView.showToastView(noRoleTip);
                        return false;
                    }

                    // Same decision as the 102 branch, judged by SnakeConfigUtil.isSubtypeOne on
                    // the snake area fields.
                    boolean isSameAccount = SnakeConfigUtil.isSubtypeOne(accountInfo.snakeAreaCode, accountInfo.snakePartition, accountInfo.snakePlatfrom);
                    if (!isSameAccount) {
                        if (snakeRoles != null && snakeRoles.size() > 0) {
                            for (int i = 0; i < snakeRoles.size(); i++) {
                                SnakeRoleInfoOuterClass.SnakeRoleAbsInfo role = snakeRoles.get(i);
                                if (role != null && SnakeConfigUtil.isSubtypeOne(role.getArea(), role.getPartition(), role.getPlatId())) {
                                    accountMatched = true;
                                    break;
                                }
                            }
                        }
                        if (!accountMatched) {
                            CustomToastView.showToastView(noRoleTip);
                        } else {
                            showAccountMismatchDialog(activity, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new ChangeAccountDialog.Builder(activity)
                                            .setAccount(accountInfo)
                                            .setStyle(gameId)
                                            .build()
                                            .show();
                                }
                            }, null);
                        }
                        return false;
                    }
                } else if (gameId == 104) {
                    boolean accountMatched = false;
                    List<QsmRoleInfoOuterClass.QsmRoleAbsInfo> qsmRoles = accountInfo.getGameRoleAbsInfoList(gameId);
                    if (qsmRoles.size() == 0) {
                        CustomToastView.showToastView(noRoleTip);
                        return false;
                    }

                    // Same decision as the 102 branch, judged by QsmConfigUtil.isAndroidOs on the
                    // qsm area fields.
                    boolean isSameAccount = QsmConfigUtil.isAndroidOs(accountInfo.qsmAreaCode, accountInfo.qsmPartition, accountInfo.qsmPlatfrom);
                    if (!isSameAccount) {
                        if (qsmRoles != null && qsmRoles.size() > 0) {
                            for (int i = 0; i < qsmRoles.size(); i++) {
                                QsmRoleInfoOuterClass.QsmRoleAbsInfo role = qsmRoles.get(i);
                                if (role != null && QsmConfigUtil.isAndroidOs(role.getArea(), role.getPartition(), role.getPlatId())) {
                                    accountMatched = true;
                                    break;
                                }
                            }
                        }
                        if (!accountMatched) {
                            CustomToastView.showToastView(noRoleTip);
                        } else {
                            showAccountMismatchDialog(activity, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new ChangeAccountDialog.Builder(activity)
                                            .setAccount(accountInfo)
                                            .setStyle(gameId)
                                            .build()
                                            .show();
                                }
                            }, null);
                        }
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Shows a two-button dialog asking whether to switch from an iOS-area game account to an
     * Android one. The caller supplies both button listeners, and either may be null.
     */
    public static void showAccountMismatchDialog(Activity activity, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        Logger.i("AnchorGameUtil", "tipToChangeAndroidAccount");
        new ApolloDialog.Builder(activity)
                .setTitle("系统检测到账号不一致")
                .setMessage("当前游戏帐号是苹果区，是否切换为安卓的游戏账号？")
                .setPositiveButton("去切换", positiveListener)
                .setNegativeButton("取消", negativeListener)
                .create()
                .show();
    }

    /**
     * Forwards every argument unchanged to launchGameCheck, which does all the checking and
     * launching.
     */
    public static void launchGameWithCheck(final BaseFragmentActivity activity, final String source, final long roomId, final int toGameId,
                                           final GameModeConfOuterClass.GameModeConf gameModeConf, final long toVid, int toTid, PostNetReqListener postNetReqListener, IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {

        if (gameModeConf != null) {
            gameModeConf.getIsPaidMode();
        }
        launchGameCheck(activity, source, roomId, toGameId, gameModeConf, toVid, toTid, postNetReqListener, callback);
    }

    /**
     * A missing game config ends with a toast. App games whose id is an anchor game id go through
     * CreateAppGameConfirmDialog.show2, where the user picks a mode and the dialog supplies
     * gamePara. Every other game builds gamePara from gameModeConf's mode id, or passes null. On
     * both paths, when inGaming and canLaunchWithoutKickRoom are both true, a warning says
     * switching kicks users off their seats, and the launch waits for confirmation. Otherwise the
     * launch is immediate.
     */
    public static void launchGameCheck(final BaseFragmentActivity activity, final String source, final long roomId, final int toGameId,
                                       final GameModeConfOuterClass.GameModeConf gameModeConf, final long toVid, final int toTid, final PostNetReqListener postListener, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {

        final GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(toGameId);
        if (null == gameListConf) {
            Logger.e("AnchorGameUtil", "find null gameListConf when launchGameCheck");
            CustomToastView.showToastView("游戏配置缺失");
            return;
        }
        // This flag both chooses whether the seat-kick warning is shown and is passed through to
        // launchGame.
        final boolean canLaunchWithoutKickRoom = ConfigUtil.checkShowCondition(ConfigUtil.ShowCondition.GameId, toGameId);
        final String serverVersion = ConfigUtil.getGameWebVersion(toGameId);
        boolean inGaming = false;
        // inGaming only means the seat list is non-empty.
        if (AnchorRoomManager.getInstance().getSeatList() != null && AnchorRoomManager.getInstance().getSeatList().size() > 0) {
            inGaming = true;
        }

        if (ConfigUtil.isAppGame(toGameId) && isAnchorGameId(gameListConf.getGameId())) {
            // The confirm dialog needs an activity, so a null activity stops here with a toast.
            if (activity == null) {
                Logger.e("AnchorGameUtil", "activityContext is null when CreateAppGameConfirmDialog");
                CustomToastView.showToastView("Activity为空");
                return;
            }
            // Copied into a final local so the anonymous confirm callback can capture it.
            final boolean finalInGaming = inGaming;
            CreateAppGameConfirmDialog.show2(activity, toGameId, source, new CreateAppGameConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm(int gameMode, Common.GamePara gamePara, String mSelectedModeDes, boolean needChangeRoomInfo) {
                    // For app games, postListener fires on confirm when no kick dialog is needed,
                    // otherwise only after the user accepts the kick dialog.
                    if (postListener != null && !(finalInGaming && canLaunchWithoutKickRoom)) {
                        postListener.onStartPostNetReq();
                    }
                    if (finalInGaming && canLaunchWithoutKickRoom) {
                        new ApolloDialog.Builder(activity)
                                .setTitle(null)
                                .setTitle("切换游戏会将用户踢下麦位\n是否切换为 " + gameListConf.getGameName() + " ？")
                                .setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (postListener != null) {
                                            postListener.onStartPostNetReq();
                                        }
                                        // Sends the launch first, then, when the dialog asked for
                                        // it, modifyRoomInfo with the current room level and seat
                                        // count plus the chosen mode description.
                                        AnchorProtocolUtil.launchGame(roomId, toGameId, serverVersion, toVid, toTid, canLaunchWithoutKickRoom, gamePara, callback);
                                        if (needChangeRoomInfo) {
                                            AnchorProtocolUtil.modifyRoomInfo(roomId, AnchorRoomManager.getInstance().getRoomLevel(), AnchorRoomManager.getInstance().getSeatCount(), mSelectedModeDes, null);
                                        }
                                    }
                                })
                                .setNegativeButton("暂不切换", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create().show();
                    } else {
                        // Same launch-then-modify sequence as the confirm button, run at once
                        // because no warning is needed.
                        AnchorProtocolUtil.launchGame(roomId, toGameId, serverVersion, toVid, toTid, canLaunchWithoutKickRoom, gamePara, callback);
                        if (needChangeRoomInfo) {
                            AnchorProtocolUtil.modifyRoomInfo(roomId, AnchorRoomManager.getInstance().getRoomLevel(), AnchorRoomManager.getInstance().getSeatCount(), mSelectedModeDes, null);
                        }
                    }
                }
            });
        } else {
            // Non-app-game path. The gamePara sent carries only gameModeConf's mode id, or is null
            // when no mode config was given.
            if (inGaming && canLaunchWithoutKickRoom) {
                new ApolloDialog.Builder(activity)
                        .setTitle(null)
                        .setTitle("切换游戏会将用户踢下麦位\n是否切换为 " + gameListConf.getGameName() + " ？")
                        .setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (postListener != null) {
                                    postListener.onStartPostNetReq();
                                }

                                // Built inside the click handler, so the request is assembled only
                                // if the user confirms.
                                Common.GamePara gamePara = gameModeConf != null ? Common.GamePara.newBuilder()
                                        .setMatchGamePara(Common.ChatMatchGamePara.newBuilder().setModeId(gameModeConf.getModeId()).build())
                                        .build() : null;

                                AnchorProtocolUtil.launchGame(roomId, toGameId, serverVersion, toVid, toTid, canLaunchWithoutKickRoom, gamePara, callback);
                            }
                        })
                        .setNegativeButton("暂不切换", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            } else {
                // The listener fires before the request is sent, the same order as in the dialog
                // paths.
                if (postListener != null) {
                    postListener.onStartPostNetReq();
                }

                AnchorProtocolUtil.launchGame(roomId, toGameId, serverVersion, toVid, toTid, canLaunchWithoutKickRoom,
                        gameModeConf != null ? Common.GamePara.newBuilder()
                                .setMatchGamePara(Common.ChatMatchGamePara.newBuilder().setModeId(gameModeConf.getModeId()).build()).build() : null, callback);
            }
        }
    }
}
