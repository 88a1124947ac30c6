/*
 * Shows one of three dialogs over a translucent activity whose only fragment is a placeholder: a
 * history share dialog, an image or struct share dialog, or an in-game profile card. Each static
 * start method packs its arguments into intent extras, and onCreate reads the type extra to pick
 * the matching show method. Each show method stores its dialog in currentDialog. Every dismissal
 * and every back-stack change runs handleRootFragmentTop, which finishes the activity the second
 * time it finds the placeholder on top. A GameEvent from the default EventBus dismisses the
 * current dialog and feeds that same path.
 */
package com.tencent.solromex.social.module.game;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.router.ServiceCenter;
import com.tencent.solromex.social.core.report.mta.IMtaReportService;
import com.tencent.solromex.social.core.web.proto.ShareImageOrStructMessageParam;
import com.tencent.solromex.social.core.web.proto.ShareImageOrStructMessageResult;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.web.proto.WebShareParam;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.game.battle.BattleGameFragment;
import com.tencent.solromex.social.module.game.data.GameEntryConfig;
import com.tencent.solromex.social.module.game.data.GameEntryInfo;
import com.tencent.solromex.social.module.game.event.GameEvent;
import com.tencent.solromex.social.module.game.event.GameTextEvent;
import com.tencent.solromex.social.module.game.widget.PlaceholderFragment;
import com.tencent.solromex.social.module.game.widget.ProfileInGameDialog;
import com.tencent.solromex.social.module.multiprocess.database.InterProcessEventBus;
import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;
import com.tencent.solromex.social.module.share.ImageShareDialog2;
import com.tencent.solromex.social.module.share.ShareDialog;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.social.core.io.serialization.SerializableUtil;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.BaseDialog;

import solromex.GameConf;

import de.greenrobot.event.EventBus;

import java.util.Properties;

public class ShareDialogActivity extends SolromexBaseActivity {

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_SHARE_INFO = "share_info";
    private static final String EXTRA_GAME_ID = "game_id";
    private static final String EXTRA_UID = "uid";
    private static final String EXTRA_LANDSCAPE = "landscape";
    private static final String EXTRA_FULLSCREEN = "fullScreen";
    /**
     * The type values link the start methods to the branches in onCreate; a value outside 1 to 3
     * makes onCreate finish at once.
     */
    private static final int TYPE_DIALOG_SHARE_INFO = 1;
    private static final int TYPE_DIALOG_IMAGE_STRUCT_INFO = 2;
    private static final int TYPE_DIALOG_PROFILE_CARD = 3;

    /**
     * Assigned by whichever show method ran, right after show(); if no dialog was shown it stays
     * null and a GameEvent does nothing.
     */
    private BaseDialog currentDialog;
    /**
     * Flipped by the first handleRootFragmentTop call that sees the placeholder on top; the next
     * such call finishes the activity.
     */
    private boolean exitRequested = false;

    public static boolean startShareInfoDialog(BaseFragmentActivity activity, GameEntryInfo shareInfo) {
        Intent intent = new Intent(activity, ShareDialogActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_DIALOG_SHARE_INFO);
        // The whole GameEntryInfo travels as serialized bytes and is rebuilt in
        // showShareInfoDialog; enabled is also copied to the landscape extra, though the reader
        // uses the deserialized flag.
        intent.putExtra(EXTRA_SHARE_INFO, SerializableUtil.toByteArray(shareInfo));
        intent.putExtra(EXTRA_LANDSCAPE, shareInfo.enabled);
        activity.startActivity(intent);
        return true;
    }

    public static boolean startImageStructShare(BaseFragmentActivity activity, GameEntryConfig shareInfo) {
        Logger.i("ShareDialogActivity", "shareInfo get shareInfo.param " + !TextUtils.isEmpty(shareInfo.title));
        
        // The param is parked in MMKV and only its key travels in the intent
        SharePreferenceManager.getInstance()
                .getGlobalStaticSP()
                .getMMKV()
                .putString("temp_share_struct_Image_param", shareInfo.title);
        // This changes the caller's object: after this line its title holds the storage key, not
        // the param, so the serialized copy carries only the key, which showImageStructShareDialog
        // uses to read and then remove the param.
        shareInfo.title = "temp_share_struct_Image_param";

        Intent intent = new Intent(activity, ShareDialogActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_DIALOG_IMAGE_STRUCT_INFO);
        intent.putExtra(EXTRA_SHARE_INFO, SerializableUtil.toByteArray(shareInfo));
        intent.putExtra(EXTRA_LANDSCAPE, shareInfo.enabled);
        activity.startActivity(intent);
        return true;
    }

    /**
     * All arguments go in as plain extras rather than as a serialized object; the start method
     * always returns true.
     */
    public static boolean startProfileCard(BaseFragmentActivity activity, int gameId, long uid, boolean isLandScape, boolean useFullScreen) {
        Logger.i("ShareDialogActivity", "showProfileCard " + gameId + "  " + uid);
        Intent intent = new Intent(activity, ShareDialogActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_DIALOG_PROFILE_CARD);
        intent.putExtra(EXTRA_GAME_ID, gameId);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_LANDSCAPE, isLandScape);
        intent.putExtra(EXTRA_FULLSCREEN, useFullScreen);
        activity.startActivity(intent);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy and lets onEventMainThread receive GameEvent.
        EventBus.getDefault().register(this);
        if (getRootView() instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) getRootView()).setDrawNothing(true);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // The placeholder is the fragment handleRootFragmentTop tests for, and it receives every
        // intent extra as its arguments.
        loadRootFragment(R.id.container, new PlaceholderFragment(), getIntent().getExtras());
        // A missing type falls back to the share-info dialog.
        int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_DIALOG_SHARE_INFO);
        if (type == TYPE_DIALOG_SHARE_INFO) {
            showShareInfoDialog();
        } else if (type == TYPE_DIALOG_IMAGE_STRUCT_INFO) {
            showImageStructShareDialog();
        } else if (type == TYPE_DIALOG_PROFILE_CARD) {
            showProfileCardDialog();
        } else {
            finish();
        }

        // Each back-stack change re-runs the placeholder check, so it counts toward the two
        // sightings needed to finish.
        getSupportFragmentManager().addOnBackStackChangedListener(ShareDialogActivity.this::onBackStackChanged);
    }

    private void onBackStackChanged() {
        handleRootFragmentTop();
    }

    private void showProfileCardDialog() {
        int gameId = getIntent().getIntExtra(EXTRA_GAME_ID, 0);
        long uid = getIntent().getLongExtra(EXTRA_UID, 0);
        boolean isLandScape = getIntent().getBooleanExtra(EXTRA_LANDSCAPE, false);
        boolean useFullScreen = getIntent().getBooleanExtra(EXTRA_FULLSCREEN, false);
        Logger.i("ShareDialogActivity", "showProfileCardDialog " + gameId + "  " + uid);
        // Profile cards opened here always pass source 3001, and build takes the landscape flag
        // from the extra.
        ProfileInGameDialog dialog = new ProfileInGameDialog.ProfileInGameDialogBuilder(this)
                .setGameId(gameId)
                .setUserId(uid)
                .setSource(3001)
                .build(isLandScape);
        if (useFullScreen) {
            dialog.setHideNavigatorBar();
        }
        dialog.show();
        currentDialog = dialog;
        // The listener is attached after show(); when the dialog is dismissed, including by
        // onEventMainThread, it hands the placeholder check to ThreadPool.postUI rather than
        // running it inside the dismiss callback.
        dialog.setOnDismissListener(this::onProfileCardDismiss);
    }

    private void onProfileCardDismiss(DialogInterface dialog) {
        ThreadPool.postUI(this::onProfileCardDismissUI);
    }

    private void onProfileCardDismissUI() {
        handleRootFragmentTop();
    }

    private void showShareInfoDialog() {
        // Rebuilds the object serialized by startShareInfoDialog. Its fields are used as follows:
        // title is JSON parsed into WebShareParam, type becomes the share source, level the card
        // source, enabled goes to createDialog, and visible hides the navigation bar.
        GameEntryInfo shareInfo = (GameEntryInfo) SerializableUtil.toObject(getIntent().getByteArrayExtra(EXTRA_SHARE_INFO));

        Class fragmentClass = shareInfo.targetClass;

        HistoryShareDialog.Builder shareDialogBuilder = new HistoryShareDialog.Builder(this)
                .withShareParam(new Gson().fromJson(shareInfo.title, WebShareParam.class))
                .withFragmentClass(fragmentClass);
        shareDialogBuilder.withShareSource(shareInfo.type);
        shareDialogBuilder.withCardSource(shareInfo.level);
        HistoryShareDialog shareDialog = shareDialogBuilder.createDialog(shareInfo.enabled);
        if (shareInfo.visible) {
            shareDialog.setHideNavigatorBar();
        }
        shareDialog.show();
        currentDialog = shareDialog;
        shareDialog.setOnDismissListener(this::onShareInfoDismiss);
    }

    private void onShareInfoDismiss(DialogInterface dialog) {
        ThreadPool.postUI(this::onShareInfoDismissUI);
    }

    private void onShareInfoDismissUI() {
        handleRootFragmentTop();
    }

    private void showImageStructShareDialog() {
        // Here type carries the game id used for the config lookup and the report events, and
        // title holds the storage key written by startImageStructShare.
        GameEntryConfig shareInfo = (GameEntryConfig) SerializableUtil.toObject(getIntent().getByteArrayExtra(EXTRA_SHARE_INFO));

        int gameId = shareInfo.type;
        Class fragmentClass = shareInfo.targetClass;
        String webShareParams = SharePreferenceManager.getInstance()
                .getGlobalStaticSP()
                .getMMKV()
                .getString(shareInfo.title, "");
        // The stored param is single-use and is removed once read; if it is missing, an error is
        // logged and the empty string is still passed to Gson below.
        if (!TextUtils.isEmpty(webShareParams)) {
            Logger.i("ImageOrStructMessageShareDialog",
                    "shareStruct get webShareParam from mmkv success ");
            SharePreferenceManager.getInstance()
                    .getGlobalStaticSP()
                    .getMMKV()
                    .remove(shareInfo.title);
        } else {
            Logger.e("ImageOrStructMessageShareDialog",
                    "shareStruct get webShareParam from mmkv failed !!!!!");
        }
        // Without a config entry for the game, circle, tag and game id all fall back to 0.
        GameConf.GameListConf gameListConf = ConfigUtil.getSingleGameConf(gameId);
        int circleId = gameListConf != null ? gameListConf.getCircleId() : 0;
        int tagId = gameListConf != null ? gameListConf.getTagId() : 0;
        // The dialog's target id comes from the config, while the report events use gameId from
        // shareInfo.type, so the two can differ, for example 0 against the real id when no config
        // is found.
        int gameId1 = gameListConf != null ? gameListConf.getGameId() : 0;
        // The report event name depends only on whether the caller class is BattleGameFragment.
        String reportEventName = BattleGameFragment.class.equals(shareInfo.targetClass)? "pkgame_common_share":"cgame_share_inner";

        ImageShareDialog2 dialog = new ImageShareDialog2.ImageShareDialogBuilder(this)
                .setParam(new Gson().fromJson(webShareParams,
                        ShareImageOrStructMessageParam.class))
                .setOwnerId(circleId)
                .setSourceId(tagId)
                .setTargetId(gameId1)
                .setListener(new ShareDialog.ShareListener() {
                    @Override
                    public boolean shouldIntercept(ShareDialog.SharePlatform platform) {
                        // No platform is ever intercepted.
                        return false;
                    }

                    @Override
                    public void onCancel() {
                        ShareImageOrStructMessageResult shareRst = new ShareImageOrStructMessageResult();
                        // A cancel reports success false, acttype 2 and shareto 0.
                        shareRst.success = false;
                        String ret = WebProtoUtil.getRspString(0, shareRst);
                        Logger.d("ImageOrStructMessageShareDialog",
                                ret);
                        InterProcessEventBus.getInstance().post(new GameTextEvent(ret));
                        ServiceCenter.getService(IMtaReportService.class).trackCustomEvent(reportEventName, new Properties() {
                            {
                                put("gameid", gameId);
                                put("acttype", 2);
                                put("shareto", 0);
                            }
                        });
                    }

                    @Override
                    public void onShared(ShareDialog.SharePlatform platform) {
                        ShareImageOrStructMessageResult shareRst = new ShareImageOrStructMessageResult();
                        shareRst.success = true;
                        // A platform share reports acttype 1, with shareto 3 for QQ or WeChat and
                        // 4 for any other platform; a WeChat share, for example, gives 3.
                        shareRst.shareType = ShareImageOrStructMessageResult.convertShareType(
                                platform);
                        String ret = WebProtoUtil.getRspString(0, shareRst);
                        Logger.d("ImageOrStructMessageShareDialog",
                                ret);
                        InterProcessEventBus.getInstance().post(new GameTextEvent(ret));
                        ServiceCenter.getService(IMtaReportService.class).trackCustomEvent(reportEventName, new Properties() {
                            {
                                put("gameid", gameId);
                                put("acttype", 1);
                                put("shareto", (platform == ShareDialog.SharePlatform.QQ || platform == ShareDialog.SharePlatform.WeChat) ? 3 : 4);
                            }
                        });
                    }

                    @Override
                    public void onTargetSelected(ShareDialog.ShareTarget target) {
                        ShareImageOrStructMessageResult shareRst = new ShareImageOrStructMessageResult();
                        shareRst.success = true;
                        // A picked target uses the Heihei conversion, and its shareto is 1 for
                        // HeiheiChat and 2 for any other target.
                        shareRst.shareType = ShareImageOrStructMessageResult.convertHeiheiShareType(
                                target);
                        String ret = WebProtoUtil.getRspString(0, shareRst);
                        Logger.d("ImageOrStructMessageShareDialog",
                                ret);
                        InterProcessEventBus.getInstance().post(new GameTextEvent(ret));
                        ServiceCenter.getService(IMtaReportService.class).trackCustomEvent(reportEventName, new Properties() {
                            {
                                put("gameid", gameId);
                                put("acttype", 1);
                                put("shareto", target == ShareDialog.ShareTarget.HeiheiChat ? 1 : 2);
                            }
                        });
                    }
                })
                .setCallerClass(fragmentClass)
                .createDialog(shareInfo.enabled);
        // As in showShareInfoDialog, visible hides the navigation bar.
        if (shareInfo.visible) {
            dialog.setHideNavigatorBar();
        }
        dialog.show();
        currentDialog = dialog;
        dialog.setOnDismissListener(this::onImageStructDismiss);
    }

    private void onImageStructDismiss(DialogInterface dialog) {
        ThreadPool.postUI(this::onImageStructDismissUI);
    }

    private void onImageStructDismissUI() {
        handleRootFragmentTop();
    }

    /**
     * The default EventBus calls this on the main thread for any GameEvent; the dismissal then
     * goes through the dialog's dismiss listener to handleRootFragmentTop.
     */
    public void onEventMainThread(GameEvent event) {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    // Finishes the second time the placeholder fragment is found on top
    private void handleRootFragmentTop() {
        // Worked case: a dismissal with the placeholder on top sets exitRequested, and the next
        // back-stack change or dismissal that again finds it on top calls finish. Calls made while
        // another fragment is on top change nothing.
        if (getTopFragment() instanceof PlaceholderFragment) {
            if (exitRequested) {
                finish();
            } else {
                exitRequested = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends GameEvent delivery, so a destroyed activity no longer dismisses
        // dialogs.
        EventBus.getDefault().unregister(this);
    }
}
