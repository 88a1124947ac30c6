/*
 * Shows a full-screen dialog that pages through share cards, saves the chosen card as an image and
 * sends it to a chat, a moments publish page or an external SNS channel, then reports the outcome
 * as analytics events. The nested Builder fills a SharePageManager with role or game data,
 * inflates one of two layouts, wires the buttons and pager to the dialog and copies its settings
 * into the dialog's fields. onCreate then installs that view, picks the start page and, when hero
 * filters are set, loads heroes into the card manager. A button click checks storage permission,
 * has the card manager save the current page, and on the UI thread picks the target by the clicked
 * view id. The cancel button and a shared ShareListener both lead into reportShareResult, which
 * picks its event by the fragment class that opened the dialog.
 */
package com.tencent.cymini.social.module.personal.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.StartFragment;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.cymini.social.core.database.battle.GameRoleInfoModel;
import com.tencent.cymini.social.core.database.cc.CcMiniInfoModel;
import com.tencent.cymini.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.cymini.social.core.database.qsm.QsmMiniInfoModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.game.herolist.GetHeroListRequest;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.sns.SnsShareAPI;
import com.tencent.cymini.social.core.web.proto.WebShareParam;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.social.module.game.battle.BattleGameFragment;
import com.tencent.cymini.social.module.game.console.ConsoleWebGameFragment;
import com.tencent.cymini.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.cymini.social.module.personal.share.view.ShareCardView;
import com.tencent.cymini.social.module.personal.widget.ShareDotTabView;
import com.tencent.cymini.social.module.rank.RankInfoManager;
import com.tencent.cymini.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.cymini.social.module.share.ShareDialog;
import com.tencent.cymini.ui.LoadingView;
import com.tencent.cymini.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.LibPermissionUtils;
import com.zennoren.lib.utils.PermissionConstants;
import com.zennoren.lib.view.FullScreenDialog;

import solromex.Article;
import solromex.GameConf;
import solromex.Rank;
import solromex.SnakeRoleInfoOuterClass;

import java.util.List;
import java.util.Properties;

/**
 * Every field below is set only by Builder.createDialog. onCreate dereferences contentView and
 * viewPager, so a dialog made with the constructor alone has nothing to show.
 */
public class HistoryShareDialog extends FullScreenDialog implements View.OnClickListener {
    private ViewPager viewPager;
    private ShareDotTabView indicator;
    private RelativeLayout shareImageContainer;
    private View contentView;
    private SharePageManager cardManager;
    private SharePagerAdapter adapter;
    private long userId;
    /**
     * queryType, heroType and keyword are hero query filters; onCreate queries hero data only when
     * at least one of them is non-zero or non-empty.
     */
    private int queryType;
    private int heroType;
    private String keyword;
    private WebShareParam shareParam;
    private Class fragmentClass;
    /**
     * When true, onCreate opens on the card found by findContinueCardIndex; createDialog copies it
     * from the Builder's own isHorizontal field, not from its parameter.
     */
    private boolean jumpToSavedItem = false;
    private boolean isHorizontal = false;
    /**
     * Passed on unchanged to the chat forward screen and the moments publish screen.
     */
    private int shareSource;
    /**
     * The Builder's context, checked for BaseFragmentActivity before launching in-app targets and
     * cast to Activity for the QQ calls.
     */
    private Context context;
    /**
     * Stays null until ensureLoadingView inflates it on first use, so hideLoading must tolerate
     * null.
     */
    private LoadingView loadingView;


    public HistoryShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView was inflated and wired by the Builder, so the pager, indicator and buttons
        // it holds are already bound to this dialog.
        setContentView(contentView);
        // Gap between cards is 16 dp converted to pixels, e.g. a density of 3 gives 48 px.
        viewPager.setPageMargin((int) (VitualDom.getDensity() * 16.0f));
        viewPager.setAdapter(adapter);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Only a positive index moves the pager; 0 or a negative not-found result leaves it on the
        // first card.
        if (jumpToSavedItem && cardManager != null) {
            int index = cardManager.findContinueCardIndex();
            if (index > 0) {
                viewPager.setCurrentItem(index);
            }
        }

        // Runs after the saved-card jump, so a positive defaultFocusIndex from the share param
        // overrides it, and this jump has no smooth scroll.
        if (shareParam != null && shareParam.defaultFocusIndex > 0) {
            viewPager.setCurrentItem(shareParam.defaultFocusIndex, false);
        }

        // The value returned by queryGameRoleHeroList is applied at once through setHeroList; when
        // the request succeeds the listener replaces it with a fresh database read.
        if (heroType != 0 || queryType != 0 || !TextUtils.isEmpty(keyword)) {
            setHeroList(GameRoleDataRepository.queryGameRoleHeroList(userId, heroType, queryType, keyword, new IResultListener() {
                @Override
                public void onSuccess(Object obj) {
                    GetHeroListRequest.ResponseInfo responseInfo = (GetHeroListRequest.ResponseInfo) obj;
                    handleHeroList(responseInfo);
                }

                public void handleHeroList(@NonNull GetHeroListRequest.ResponseInfo responseInfo) {
                    // The response body is not used; the list is re-read from the local DAO with
                    // the same user, keyword and filters, passing 3L as the last argument.
                    List<GameRoleHeroInfoModel> list = DatabaseHelper.getGameRoleHeroInfoDao()
                            .queryByHighScore(userId, keyword, heroType, queryType, 3L);
                    // Skips the update when the dialog was dismissed before the response arrived.
                    if (isShowing()) {
                        setHeroList(list);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    Logger.e("SmobaPersonal", "HistoryShareDialog loadHeroList error " + i + " msg " + s);
                }
            }));
        }

        // Hiding on dismiss also removes any queued delayed show, so the spinner cannot appear
        // after the dialog has closed.
        setOnDismissListener(dialog -> {
            hideLoading();
        });


    }

    /**
     * Removes entries with a fightScore of zero or less from the caller's list in place, e.g.
     * scores 120, 0, 80 leave 120 and 80. A null or empty list, or one where every score is
     * non-positive, changes nothing and keeps the current cards.
     */
    private void setHeroList(List<GameRoleHeroInfoModel> heroList) {
        if (heroList != null && heroList.size() > 0) {
            // Walks backwards so that removing an entry does not shift the indexes still to be
            // visited.
            for (int i = heroList.size() - 1; i >= 0; i--) {
                if (heroList.get(i).fightScore <= 0) {
                    heroList.remove(i);
                }
            }
            if (heroList.size() > 0) {
                if (cardManager != null) {
                    cardManager.setHeroList(heroList);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    if (indicator != null) {
                        // The page count may have changed, so the dot count is reset and the dots
                        // are shown only when there is more than one page.
                        indicator.setData(adapter.getCount());
                        if (adapter.getCount() > 1) {
                            indicator.setVisibility(View.VISIBLE);
                        } else {
                            indicator.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        // The double-click guard runs before any branch, cancel included, so a fast second tap is
        // dropped entirely.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        // Cancel dismisses and reports an unsuccessful share with neither platform nor target.
        if (viewId == R.id.dialog_share_action_cancel) {
            dismiss();
            reportShareResult(false, null, null);
            return;
        }

        // Storage permission is required before the card is saved; if it is missing it is
        // requested, and sharing continues only on grant. A denial just shows a toast about
        // enabling storage in settings and reports nothing.
        if (LibPermissionUtils.isGranted(PermissionConstants.getPermissions(Manifest.permission_group.STORAGE))) {
            shareToTarget(viewId);
        } else {
            LibPermissionUtils.permission(PermissionConstants.getPermissions(Manifest.permission_group.STORAGE))
                    .callback(new LibPermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            shareToTarget(viewId);
                        }

                        @Override
                        public void onDenied() {
                            CustomToastView.showToastView("请在设置中打开存储权限");
                        }
                    }).request();
        }
    }

    /**
     * Saves the pager's current page into shareImageContainer through the card manager, then acts
     * on the returned file path; nothing happens when cardManager is null.
     */
    private void shareToTarget(int viewId) {
        if (cardManager != null) {
            // Stays -1 when there is no pager and is sent as the type of the analytics event.
            int typeCode = -1;
            if (viewPager != null) {
                int currentItem = viewPager.getCurrentItem();
                typeCode = cardManager.getPageTypeCode(currentItem);
            }
            // Uses the delayed spinner so a quick save does not flash it.
            resetLoading();
            int finalTypeCode = typeCode;
            // The true argument and callback ask the card manager to save an image and report its
            // path through onImageSaved.
            cardManager.bindPageToLayout(shareImageContainer, viewPager.getCurrentItem(), true, new ShareCardView.ShareCardViewCallback() {
                @Override
                public void onImageSaved(String path) {
                    // A path that arrives after the dialog has closed is ignored.
                    if (isShowing()) {
                        // The rest runs on the UI thread because it shows toasts, dismisses the
                        // dialog and launches screens.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // A null or empty path means the save failed: a failure toast is
                                // shown and the return also skips the analytics event.
                                if (TextUtils.isEmpty(path)) {
                                    CustomToastView.showToastView("分享失败");
                                    return;
                                }
                                // Channel codes 1 to 6 follow the button order below; an id
                                // matching no case leaves -1.
                                int channel = -1;
                                int defaultTagId = 0;
                                // Each case dismisses the dialog before starting its share target.
                                switch (viewId) {
                                    case R.id.dialog_share_action_solromex:
                                        channel = 1;
                                        dismiss();
                                        if (context instanceof BaseFragmentActivity) {
                                            String className = fragmentClass != null ? fragmentClass.getName() : "";
                                            StartFragment.launchChatForwardShareLocalImage(((BaseFragmentActivity) context), path, className, shareSource);
                                        }
                                        // In-app chat and moments report success at once through
                                        // onTargetSelected, while the SNS cases pass shareCallback
                                        // and report when that listener is called.
                                        shareCallback.onTargetSelected(ShareDialog.ShareTarget.HeiheiChat);
                                        break;
                                    case R.id.dialog_share_action_solromex_discovery:
                                        channel = 2;
                                        dismiss();
                                        // Circle and tag ids stay 0 without a share param or when
                                        // no game config exists for its gameId.
                                        int tagId = 0;
                                        int circleId = 0;
                                        if (shareParam != null) {
                                            GameConf.GameListConf gameConf = ConfigUtil.getSingleGameConf(shareParam.gameId);
                                            circleId = gameConf != null ? gameConf.getCircleId() : 0;
                                            tagId = gameConf != null ? gameConf.getTagId() : defaultTagId;
                                        }
                                        if (context instanceof BaseFragmentActivity) {
                                            MomentsPublishFragment.launchWithGame(
                                                    ((BaseFragmentActivity) context),
                                                    circleId,
                                                    tagId,
                                                    shareSource,
                                                    path,
                                                    Article.PublishArticlePath.kPublishArticlePathShareCapInfo);
                                        }
                                        shareCallback.onTargetSelected(ShareDialog.ShareTarget.HeiheiMoments);
                                        break;
                                    case R.id.dialog_share_action_wechat:
                                        channel = 3;
                                        dismiss();
                                        // Same call as the moments button; only the fourth
                                        // argument differs, false here and true there.
                                        SnsShareAPI.getInstance().shareToWechatImage(
                                                getContext().getString(R.string.appname),
                                                "",
                                                path,
                                                false,
                                                shareCallback);
                                        break;
                                    case R.id.dialog_share_action_moments:
                                        channel = 4;
                                        dismiss();
                                        SnsShareAPI.getInstance().shareToWechatImage(
                                                getContext().getString(R.string.appname),
                                                "",
                                                path,
                                                true,
                                                shareCallback);
                                        break;
                                    case R.id.dialog_share_action_qq:
                                        channel = 5;
                                        dismiss();
                                        // Same call as the Qzone button except for the boolean,
                                        // false here and true there; context is cast to Activity.
                                        SnsShareAPI.getInstance().shareImageToQQ(
                                                (Activity) context,
                                                path,
                                                false,
                                                shareCallback);
                                        break;
                                    case R.id.dialog_share_action_qzone:
                                        channel = 6;
                                        dismiss();
                                        SnsShareAPI.getInstance().shareImageToQQ(
                                                (Activity) context,
                                                path,
                                                true,
                                                shareCallback);
                                        break;
                                }
                                // Copied into a final local because the anonymous Properties
                                // subclass below captures it.
                                int finalChannel = channel;
                                // Sent for every non-empty path, including an unmatched id where
                                // channel is still -1.
                                MtaReporter.trackCustomEvent("zhanji_share_pic_content", new Properties() {
                                    {
                                        put("channel", finalChannel);
                                        put("type", finalTypeCode);
                                    }
                                });
                            }
                        });

                    }
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Also clears any pending delayed show when the window is torn down.
        hideLoading();
        super.onDetachedFromWindow();

    }

    /**
     * Turns SDK results and in-app target choices into reportShareResult calls; shouldIntercept
     * returns false, so platform sharing is never intercepted.
     */
    ShareDialog.ShareListener shareCallback = new ShareDialog.ShareListener() {
        @Override
        public void onCancel() {
            reportShareResult(false, null, null);
        }

        @Override
        public boolean shouldIntercept(ShareDialog.SharePlatform platform) {
            return false;
        }

        @Override
        public void onShared(ShareDialog.SharePlatform platform) {
            reportShareResult(true, platform, null);
        }

        @Override
        public void onTargetSelected(ShareDialog.ShareTarget shareTarget) {
            reportShareResult(true, null, shareTarget);
        }
    };

    /**
     * Starts the delayed variant of the spinner.
     */
    public void resetLoading() {
        setLoading(true);
    }

    /**
     * With showDelay the view is inflated but kept invisible and showLoadingTask is posted for 500
     * ms later; otherwise it is shown at once. Each delayed call posts the task again, and
     * hideLoading removes every pending copy.
     */
    public void setLoading(boolean showDelay) {
        if (showDelay) {
            ensureLoadingView();
            loadingView.setVisibility(View.INVISIBLE);
            loadingView.postDelayed(showLoadingTask, 500);
        } else {
            ensureLoadingView();
            loadingView.show(true);
        }
    }

    /**
     * One shared instance so removeCallbacks in hideLoading can match the posted task.
     */
    private Runnable showLoadingTask = new Runnable() {
        @Override
        public void run() {
            ensureLoadingView();
            loadingView.show(true);
        }
    };

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.removeCallbacks(showLoadingTask);
            loadingView.hide();
        }
    }

    /**
     * A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the inflated
     * view is cached and the stub is looked up only while loadingView is null.
     */
    private void ensureLoadingView() {
        if (loadingView == null) {
            ViewStub viewStub = contentView.findViewById(R.id.loading_view_fullscreen_viewstub);
            loadingView = (LoadingView) viewStub.inflate();
            // Returning true consumes every touch, so the cards and buttons under the overlay
            // cannot be used while it shows.
            loadingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * @param isSuccess 分享成功或者取消
     * @param platform  选择微信或者QQ
     * @param target    选择嘿嘿聊天/嘿嘿朋友圈
     * @description 分享结果的上报
     */
    private void reportShareResult(boolean isSuccess, ShareDialog.SharePlatform platform, ShareDialog.ShareTarget target) {
        // shareTo on success: chat target 1, moments target 2, QQ or WeChat platform 3, Qzone or
        // Moments platform 4; otherwise 0, also on failure. E.g. onShared(Qzone) gives shareTo 4.
        int shareTo = 0;
        int ifsuccess = 0;
        if (isSuccess) {
            if (target == ShareDialog.ShareTarget.HeiheiChat) {
                shareTo = 1;
            } else if (target == ShareDialog.ShareTarget.HeiheiMoments) {
                shareTo = 2;
            } else if (platform == ShareDialog.SharePlatform.QQ || platform == ShareDialog.SharePlatform.WeChat) {
                shareTo = 3;
            } else if (platform == ShareDialog.SharePlatform.Qzone || platform == ShareDialog.SharePlatform.Moments) {
                shareTo = 4;
            }
        }

        // ifsuccess is 0 on failure, 1 for QQ or Qzone and 2 for any other success, including
        // in-app targets where platform is null; onShared(Qzone) therefore also gives ifsuccess 1.
        if (!isSuccess) {
            ifsuccess = 0;
        } else if (platform == ShareDialog.SharePlatform.QQ || platform == ShareDialog.SharePlatform.Qzone) {
            ifsuccess = 1;
        } else {
            ifsuccess = 2;
        }

        // The event depends on the opener: console web game, battle game, or, with no share param,
        // the card manager's game conf.
        if (shareParam != null) {
            int gameId = shareParam.gameId;
            if (ConsoleWebGameFragment.class.equals(fragmentClass)) {
                int finalShareTo = shareTo;
                int finalIfSuccess = ifsuccess;
                // The weekly own-rank lookup runs on a background thread, and its score and rank
                // number are sent with the confirm event.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        Rank.RankInfo ownRankInfo = RankInfoManager.getOwnRankInfo(gameId, Rank.RankDateType.kRankDateWeek, 0);
                        int lastGameScore = ownRankInfo.getScore();
                        int lastGameRank = ownRankInfo.getRankNo();
                        MtaReporter.trackCustomEvent("singlegame_share_confirm", new Properties() {
                            {
                                put("gameid", gameId);
                                put("gameresult", lastGameScore);
                                put("gamerank", lastGameRank);
                                put("action", isSuccess ? 1 : 0);
                                put("shareto", finalShareTo);
                                put("ifsuccess", finalIfSuccess);
                            }
                        }, true);
                    }
                });
            } else if (BattleGameFragment.class.equals(fragmentClass)) {
                // Reports multiwin_share only when the current page index falls inside cardList
                // and that card's customCardType is 1.
                int currentItem = viewPager.getCurrentItem();
                if (shareParam.cardList != null && shareParam.cardList.size() > currentItem && shareParam.cardList.get(currentItem).customCardType == 1) {
                    int continueWinNum = 0;
                    WebShareParam.Card card = shareParam.cardList.get(currentItem);
                    // The win count stays 0 when the card has no continueWinData.
                    if (card.continueWinData != null) {
                        continueWinNum = card.continueWinData.continueWinNum;
                    }
                    int finalShareTo1 = shareTo;
                    int finalContinueWinNum = continueWinNum;
                    MtaReporter.trackCustomEvent("multiwin_share", new Properties() {
                        {
                            put("gameid", gameId);
                            put("acttype", isSuccess ? 1 : 2);
                            put("shareto", finalShareTo1);
                            put("wintimes", finalContinueWinNum);
                        }
                    }, true);
                }
            }
        } else if (cardManager.getGameConf() != null) {
            // Fallback event with the game id (0 without gameListConf) and the ladder grade id (0
            // without ladderConf); acttype is 1 on success and 2 otherwise.
            SharePageManager.ShareGameConf shareGameConf = cardManager.getGameConf();
            int gameId = shareGameConf.gameListConf != null ? shareGameConf.gameListConf.getGameId() : 0;
            int finalShareTo2 = shareTo;
            MtaReporter.trackCustomEvent("pkgame_duanweishare", new Properties() {
                {
                    put("gameid", gameId);
                    put("acttype", isSuccess ? 1 : 2);
                    put("shareto", finalShareTo2);
                    put("duanwei", shareGameConf.ladderConf != null ? shareGameConf.ladderConf.getGradeId() : 0);
                }
            }, true);
        }
    }


    /**
     * The constructor creates the SharePageManager, the role and card setters pass their data
     * straight into it, and the other values are held until createDialog copies them into the
     * dialog.
     */
    public static class Builder {
        private Context context;
        private ViewPager viewPager;
        private ShareDotTabView indicator;
        private SharePageManager cardManager;
        private long userId;
        private int queryType;
        private int heroType;
        private String keyword;
        private WebShareParam shareParam;
        private Class fragmentClass;
        private boolean isHorizontal = false;
        private int shareSource;

        public Builder(Context context) {
            this.context = context;
            this.cardManager = new SharePageManager(context);
        }

        public Builder withGameRoleInfo(GameRoleInfoModel gameRoleInfoModel) {
            this.cardManager.setRoleInfo(gameRoleInfoModel);
            return this;
        }

        public Builder withQuery(long userId, int queryType, int heroType, int seasonId, String keyword) {
            this.userId = userId;
            this.queryType = queryType;
            this.heroType = heroType;
            this.keyword = keyword;
            return this;
        }

        public Builder withFragmentClass(Class fragmentClass) {
            this.fragmentClass = fragmentClass;
            return this;
        }

        public Builder withHorizontal(boolean isHorizontal) {
            this.isHorizontal = isHorizontal;
            return this;
        }

        /**
         * Kept for the dialog's reporting and target lookup, and also handed to the card manager
         * for its pages.
         */
        public Builder withShareParam(WebShareParam shareParam) {
            this.shareParam = shareParam;
            this.cardManager.setWebShareParam(shareParam);
            return this;
        }

        public Builder withCardSource(int sourceType) {
            cardManager.setSourceType(sourceType);
            return this;
        }

        public Builder withShareSource(int shareSource) {
            this.shareSource = shareSource;
            return this;
        }

        public Builder withCfmRoleInfo(CfmRoleInfoModel roleInfo) {
            this.cardManager.setCfmRoleInfo(roleInfo);
            return this;
        }

        public Builder withSnakeMiniInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo snakeMiniInfo) {
            this.cardManager.setSnakeInfo(snakeMiniInfo);
            return this;
        }

        public Builder withQsmMiniInfo(QsmMiniInfoModel qsmMiniInfo) {
            this.cardManager.setQsmInfo(qsmMiniInfo);
            return this;
        }

        public Builder withCcMiniInfo(CcMiniInfoModel ccMiniInfoModel) {
            this.cardManager.setCcInfo(ccMiniInfoModel);
            return this;
        }

        public Builder withCardInfo(SharePageManager.ShareGameConf gameConf) {
            this.cardManager.setGameConf(gameConf);
            return this;
        }

        /**
         * Always builds the non-horizontal layout; a flag set with withHorizontal reaches only
         * jumpToSavedItem.
         */
        public HistoryShareDialog build() {
            return createDialog(false);
        }

        /**
         * The parameter chooses the layout, the dialog background, the card manager's interactive
         * mode and scroll-view fill, while jumpToSavedItem still comes from the Builder field.
         */
        public HistoryShareDialog createDialog(boolean isHorizontal) {
            // The inflater is taken from the application context.
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            HistoryShareDialog shareDialog = new HistoryShareDialog(context, R.style.common_dialog_fade_animate);
            final Window window = shareDialog.getWindow();
            // Only the horizontal layout gets the color_transparent_alpha_90 window background.
            if (window != null && isHorizontal) {
                window.setBackgroundDrawableResource(R.color.color_transparent_alpha_90);
            }

            shareDialog.context = this.context;
            View shareDialogView = null;
            if (isHorizontal) {
                shareDialogView = inflater.inflate(R.layout.dialog_horizontal_history_share, null);
            } else {
                shareDialogView = inflater.inflate(R.layout.dialog_history_share, null);
            }

            RelativeLayout rootContainer = shareDialogView.findViewById(R.id.root);
            // A do-nothing click listener makes the root clickable, so taps on it are consumed
            // there.
            rootContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Held in the Builder's fields so the tab and page listeners below can reach the same
            // pager and indicator.
            viewPager = shareDialogView.findViewById(R.id.vp_share_card);
            indicator = shareDialogView.findViewById(R.id.indicator);

            View actionSolromex = shareDialogView.findViewById(R.id.dialog_share_action_solromex);
            View actionWechat = shareDialogView.findViewById(R.id.dialog_share_action_wechat);
            View actionMoments = shareDialogView.findViewById(R.id.dialog_share_action_moments);
            View actionQQ = shareDialogView.findViewById(R.id.dialog_share_action_qq);
            View actionQzone = shareDialogView.findViewById(R.id.dialog_share_action_qzone);
            View actionCancel = shareDialogView.findViewById(R.id.dialog_share_action_cancel);
            View actionCymiDiscovery = shareDialogView.findViewById(R.id.dialog_share_action_solromex_discovery);
            HorizontalScrollView scrollView = shareDialogView.findViewById(R.id.scrollview);
            RelativeLayout shareImageContainer = shareDialogView.findViewById(R.id.real_share_image_container);
            // All seven action buttons go to the dialog's onClick, which tells them apart by view
            // id.
            actionSolromex.setOnClickListener(shareDialog);
            actionWechat.setOnClickListener(shareDialog);
            actionMoments.setOnClickListener(shareDialog);
            actionQQ.setOnClickListener(shareDialog);
            actionQzone.setOnClickListener(shareDialog);
            actionCancel.setOnClickListener(shareDialog);
            actionCymiDiscovery.setOnClickListener(shareDialog);

            cardManager.setInteractive(isHorizontal);
            if (isHorizontal) {
                scrollView.setFillViewport(true);
            }

            shareDialog.viewPager = viewPager;
            shareDialog.indicator = indicator;
            shareDialog.shareImageContainer = shareImageContainer;
            shareDialog.contentView = shareDialogView;
            shareDialog.cardManager = cardManager;
            shareDialog.userId = userId;
            shareDialog.queryType = queryType;
            shareDialog.heroType = heroType;
            shareDialog.keyword = keyword;
            shareDialog.shareParam = this.shareParam;
            shareDialog.fragmentClass = this.fragmentClass;
            // From the Builder field, e.g. build() after withHorizontal(true) uses the vertical
            // layout but still opens on the saved card.
            shareDialog.jumpToSavedItem = this.isHorizontal;
            shareDialog.shareSource = this.shareSource;
            shareDialog.isHorizontal = isHorizontal;
            SharePagerAdapter adapter = new SharePagerAdapter(cardManager);
            shareDialog.adapter = adapter;
            // Dot count at build time; setHeroList resets it if hero cards are added later.
            indicator.setData(adapter.getCount());
            // Tapping a dot scrolls smoothly to that page.
            indicator.setTabClickListener(new ShareDotTabView.OnTabClickListener() {
                @Override
                public void onTabClick(int position) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position, true);
                    }
                }
            });
            // Forwards scroll progress and selection so the dots follow the pager.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    indicator.setSelectedTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // A limit equal to the page count keeps every card page alive while the user swipes.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            // Lets pages draw beyond the pager's child bounds so neighbouring cards can be seen.
            viewPager.setClipChildren(false);
            if (adapter.getCount() > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.INVISIBLE);
            }
            return shareDialog;
        }
    }

}
