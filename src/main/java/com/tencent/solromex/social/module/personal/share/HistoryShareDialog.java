/*
 * Shows a pager of share cards with one button per channel. The chosen card is rendered to an
 * image file, and that file is handed to an in-app chat or moments page or to WeChat or QQ.
 * build() follows the SharePageAdapter path unless a manager-touching with* call has already
 * created a SharePageManager, in which case it delegates to createDialog(false). After that,
 * onCreate, onClick and the hero-list refresh each test cardManager, so one dialog stays on one
 * path. Both paths show a hero list at once, may replace it when the request finishes, and drop
 * heroes whose fightScore is not positive. The spinner is inflated from a ViewStub on first use,
 * shown after a 500 ms delay, and cleared on dismiss and on detach.
 */
package com.tencent.solromex.social.module.personal.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.cc.CcMiniInfoModel;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.core.database.qsm.QsmMiniInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.herolist.GetHeroListRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.sns.SnsShareAPI;
import com.tencent.solromex.social.core.web.proto.WebShareParam;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatForwardFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.game.battle.BattleGameFragment;
import com.tencent.solromex.social.module.group.widget.LoadingView;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.personal.share.card.ShareCard;
import com.tencent.solromex.social.module.personal.share.view.ShareCardView;
import com.tencent.solromex.social.module.personal.widget.ShareDotTabView;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.self.heroskincombatgains.hero.GameRoleDataManager;
import com.tencent.solromex.social.module.share.ShareDialog;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.LibPermissionUtils;
import com.zennoren.lib.utils.PermissionConstants;
import com.zennoren.lib.view.FullScreenDialog;

import solromex.Article;
import solromex.GameConf;
import solromex.SnakeRoleInfoOuterClass;

import java.util.List;
import java.util.Properties;

/**
 * Full-screen dialog that shows a pager of share cards plus one button per share channel. Create
 * it through Builder, because onCreate needs the root view, pager and adapters that only build()
 * fills in. Two card sources: the personal page's SharePageAdapter (setRoleInfo/setHeroQuery),
 * and the record pages' SharePageManager (the with* calls), which saves the current card through
 * an off-screen container.
 */
public class HistoryShareDialog extends FullScreenDialog implements View.OnClickListener
{
    /**
     * Caller's context, set by Builder. The in-app shares act only when it is a
     * BaseFragmentActivity, and the QQ shares cast it to Activity.
     */
    private Context context;

    /**
     * Root of the inflated layout, set by Builder. onCreate makes it the content view and
     * ensureLoadingView looks up the spinner stub in it, so it must be set before the dialog is
     * first shown.
     */
    private View rootView;
    private ShareDotTabView dotTabView;
    private ViewPager viewPager;
    private View solromexButton;
    private View wechatButton;
    private View momentsButton;
    private View qqButton;
    private View qzoneButton;
    private View cancelButton;


    /**
     * Card source of the build() path; createDialog never sets it.
     */
    private SharePageAdapter cardProvider;
    private ShareCardAdapter cardAdapter;

    /**
     * Class name put into the chat forward bundle as pop_back_to; null unless setPopBackTarget was
     * called.
     */
    private String popBackTo;

    /**
     * Hero query of the build() path, copied from setHeroQuery and used by both the
     * loadGameRoleHeroList call and the high-score DAO read in onCreate.
     */
    private long uid;
    private int mapId;
    private int gameType;
    private LoadingView loadingView;
    private String partition;

    /**
     * When true, onCreate moves to the provider's combo page; an index of 0 or below leaves the
     * pager on its first page.
     */
    private boolean restorePosition = false;

    // SharePageManager source (Builder.with* / createDialog)
    private RelativeLayout shareImageContainer;
    /**
     * Set only by createDialog. onCreate and onClick branch on it, and reportShareResult returns
     * at once while it is null.
     */
    private SharePageManager cardManager;
    private SharePagerAdapter adapter;
    /**
     * Filter for the manager path's hero query; with heroType and queryType both 0 and an empty
     * keyword, no query runs.
     */
    private long userId;
    private int queryType;
    private int heroType;
    private String keyword;
    /**
     * Optional web share data. gameId picks the game config for discovery posts and reports,
     * defaultFocusIndex the first page shown, and cardList the continue-win report.
     */
    private WebShareParam shareParam;
    /**
     * Its name goes to the chat forward launch, and equality with BattleGameFragment is what
     * enables the continue-win report.
     */
    private Class fragmentClass;
    private boolean jumpToSavedItem = false;
    private boolean isHorizontal = false;
    /**
     * Passed to the chat forward and moments publish launches of the manager path.
     */
    private int shareSource;

    public HistoryShareDialog(@NonNull Context context, int themeResId)
    {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Dialog.onCreate runs on the first show, so Builder must already have filled rootView,
        // viewPager and one of the two adapters.
        setContentView(rootView);
        // 16 dp converted to pixels by screen density, e.g. 48 px at density 3.
        viewPager.setPageMargin((int) (16 * VitualDom.getDensity()));
        // The manager path returns from this block; everything after it is the provider path.
        if (cardManager != null)
        {
            viewPager.setAdapter(adapter);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            initManagerPages();
            return;
        }
        viewPager.setAdapter(cardAdapter);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        if (restorePosition && cardProvider != null)
        {
            // Runs before the hero list arrives, so the index is searched among the cards the
            // provider holds at this moment.
            int pageIndex = cardProvider.findComboPageIndex();
            if (pageIndex > 0)
            {
                viewPager.setCurrentItem(pageIndex);
            }
        }


        // The list returned by loadGameRoleHeroList is shown at once; the listener reads the list
        // again from the database when the request completes.
        refreshHeroList(GameRoleDataManager.loadGameRoleHeroList(uid, mapId, gameType, partition, new IResultListener()
        {
            @Override
            public void onSuccess(Object data)
            {
                loadHeroListFromDb((GetHeroListRequest.ResponseInfo) data);
            }

            private void loadHeroListFromDb(GetHeroListRequest.ResponseInfo response)
            {
                // The response object is not read; heroes are read back from the hero DAO with the
                // same uid, partition, mapId and gameType, plus 3L.
                List<GameRoleHeroInfoModel> list = DatabaseHelper.getGameRoleHeroInfoDao().queryByHighScore(uid, partition, mapId, gameType, 3L);
                // A reply that arrives after dismiss is dropped and does not touch the hidden
                // pager.
                if (isShowing())
                {
                    refreshHeroList(list);
                }
            }

            @Override
            public void onError(int errCode, String errMsg)
            {
                Logger.e("SmobaPersonal", "HistoryShareDialog loadHeroList error " + errCode + " msg " + errMsg);
            }
        }));
        // hideLoading also removes a pending delayed show, so the spinner cannot appear after the
        // dialog is gone.
        setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                hideLoading();
            }
        });
    }

    /**
     * onCreate of the SharePageManager source: jumps to the saved continue card and the share
     * param's focus page, queries the hero list when a filter is set, and hides the delayed
     * spinner on dismiss.
     */
    private void initManagerPages()
    {
        if (jumpToSavedItem)
        {
            int index = cardManager.findContinueCardIndex();
            if (index > 0)
            {
                viewPager.setCurrentItem(index);
            }
        }

        // Runs after the continue-card jump, so a positive defaultFocusIndex overrides it; false
        // turns off the scroll animation.
        if (shareParam != null && shareParam.defaultFocusIndex > 0)
        {
            viewPager.setCurrentItem(shareParam.defaultFocusIndex, false);
        }

        // Any one filter value is enough to query; with none set, the cards from createDialog stay
        // as built.
        if (heroType != 0 || queryType != 0 || !TextUtils.isEmpty(keyword))
        {
            // setHeroList receives the repository's immediate list first, and the DAO read in
            // onSuccess later.
            setHeroList(GameRoleDataRepository.queryGameRoleHeroList(userId, heroType, queryType, keyword, new IResultListener<GetHeroListRequest.ResponseInfo>()
            {
                @Override
                public void onSuccess(GetHeroListRequest.ResponseInfo responseInfo)
                {
                    // Only the top 3 heroes by score are read back from the database.
                    List<GameRoleHeroInfoModel> list = DatabaseHelper.getGameRoleHeroInfoDao()
                            .queryByHighScore(userId, keyword, heroType, queryType, 3L);
                    if (isShowing())
                    {
                        setHeroList(list);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg)
                {
                    Logger.e("SmobaPersonal", "HistoryShareDialog loadHeroList error " + errCode + " msg " + errMsg);
                }
            }));
        }

        setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                hideLoading();
            }
        });
    }

    /**
     * SharePageManager source: heroes with fightScore 0 or less are removed from the given list;
     * an empty result leaves the cards and dots as they were. The dots show only for more than
     * one card.
     */
    private void setHeroList(List<GameRoleHeroInfoModel> heroList)
    {
        // Walks backwards so a removal never shifts an element that has not been checked yet: [5,
        // 0, 0] loses index 2, then index 1, leaving [5]. The caller's list is changed in place.
        if (heroList != null && heroList.size() > 0)
        {
            for (int i = heroList.size() - 1; i >= 0; i--)
            {
                if (heroList.get(i).fightScore <= 0)
                {
                    heroList.remove(i);
                }
            }
            // If every hero was filtered out, nothing is pushed and the existing cards and dots
            // stay.
            if (heroList.size() > 0)
            {
                cardManager.setHeroList(heroList);
                if (adapter != null)
                {
                    // The offscreen page limit set in createDialog is not updated here, only the
                    // adapter and the dots.
                    adapter.notifyDataSetChanged();
                    if (dotTabView != null)
                    {
                        dotTabView.setData(adapter.getCount());
                        dotTabView.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Provider-path counterpart of setHeroList with the same backward fightScore filter. It
     * updates the dot count, but unlike setHeroList it leaves the dots' visibility as it was.
     */
    private void refreshHeroList(List<GameRoleHeroInfoModel> list)
    {
        if (list != null && list.size() > 0)
        {
            for (int i = list.size() - 1; i >= 0; i--)
            {
                if (list.get(i).fightScore <= 0)
                {
                    list.remove(i);
                }
            }
            if (list.size() > 0)
            {
                if (cardProvider != null)
                {
                    cardProvider.setHeroes(list);
                }
                if (cardAdapter != null)
                {
                    cardAdapter.notifyDataSetChanged();
                    if (dotTabView != null)
                    {
                        dotTabView.setData(cardAdapter.getCount());
                    }
                }
            }
        }
    }

    /**
     * Shared toast feedback for the WeChat and QQ shares; the outcome is also reported for the
     * SharePageManager source (cancel is a failure, a platform or an in-app target a success).
     */
    ShareDialog.ShareListener shareCallback = new ShareDialog.ShareListener()
    {
        @Override
        public void onCancel()
        {
            CustomToastView.showToastView("分享取消");
            // With no platform and no target, the report gets shareto 0.
            reportShareResult(false, null, null);
        }

        @Override
        public boolean shouldIntercept(ShareDialog.SharePlatform platform)
        {
            return false;
        }

        @Override
        public void onShared(ShareDialog.SharePlatform platform)
        {
            CustomToastView.showToastView("分享成功");
            reportShareResult(true, platform, null);
        }

        @Override
        public void onTargetSelected(ShareDialog.ShareTarget shareTarget)
        {
            // shareToTarget calls this directly for the two in-app targets, which report a target
            // and no platform.
            reportShareResult(true, null, shareTarget);
        }
    };

    @Override
    public void onClick(View view)
    {
        // The manager path has its own handler with a double-click guard and a storage permission
        // check; the provider path below has neither.
        int viewId = view.getId();
        if (cardManager != null)
        {
            onManagerClick(viewId);
            return;
        }
        if (viewId == R.id.dialog_share_action_cancel)
        {
            dismiss();
        } else
        {
            // With no card provider, clicks other than Cancel are ignored.
            if (cardProvider == null)
            {
                return;
            }

            // shareType comes from the page shown at click time, or -1 without a pager, and is
            // used only in the tracking event.
            final int shareType;
            if (viewPager != null)
            {
                int index = viewPager.getCurrentItem();
                shareType = cardProvider.getShareType(index);
            } else
            {
                shareType = -1;
            }

            // The spinner appears only if the image takes more than 500 ms.
            showLoading();
            // The image is requested through ThreadPool.post, and its result is posted back with
            // postUI before any view or the dialog is touched.
            ThreadPool.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // True for the two in-app buttons, so loadShareImage gets false for them and
                    // true for the four platform buttons.
                    boolean showGameName = viewId == R.id.dialog_share_action_solromex || viewId == R.id.dialog_share_action_solromex_discovery;
                    cardProvider.loadShareImage(viewPager.getCurrentItem(), !showGameName, new ShareCard.ResultCallback()
                    {
                        @Override
                        public void onResult(String path)
                        {
                            // A result that arrives after dismiss is dropped: no spinner change,
                            // toast, share or tracking event.
                            if (!isShowing())
                            {
                                return;
                            }
                            ThreadPool.postUI(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    hideLoading();
                                    // An empty or null path means the card image could not be
                                    // made.
                                    if (TextUtils.isEmpty(path))
                                    {
                                        CustomToastView.showToastView("分享失败");
                                    } else
                                    {
                                        int channel = -1;
                                        switch (viewId)
                                        {
                                            case R.id.dialog_share_action_solromex:
                                            {
                                                // On this path only the two in-app targets dismiss
                                                // the dialog; the platform shares leave it open.
                                                dismiss();
                                                channel = 1;
                                                ChatForwardFragment fragment = new ChatForwardFragment();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("local_image_path", path);
                                                bundle.putString("pop_back_to", popBackTo);
                                                // With any other context type, nothing opens, but
                                                // the event is still tracked with channel 1.
                                                if (context instanceof BaseFragmentActivity)
                                                {
                                                    ((BaseFragmentActivity) context).startFragment(fragment, bundle, true, 1, true);
                                                }
                                                break;
                                            }
                                            case R.id.dialog_share_action_solromex_discovery:
                                            {
                                                channel = 2;
                                                dismiss();
                                                if (context instanceof BaseFragmentActivity)
                                                {
                                                    // Launched with 0 for circle, tag and source,
                                                    // whereas the manager path reads circle and tag from
                                                    // the game config.
                                                    MomentsPublishFragment.launchWithGame((BaseFragmentActivity) context, 0, 0, 0, path, Article.PublishArticlePath.kPublishArticlePathShareCapInfo);
                                                }
                                                break;
                                            }
                                            case R.id.dialog_share_action_wechat:
                                                channel = 3;
                                                // Both WeChat buttons pass the app name as title and
                                                // an empty description; the flag is false here and
                                                // true for the Moments button.
                                                SnsShareAPI.getInstance().shareToWechatImage(getContext().getString(R.string.appname), "", path, false, shareCallback);
                                                break;
                                            case R.id.dialog_share_action_moments:
                                                channel = 4;
                                                SnsShareAPI.getInstance().shareToWechatImage(getContext().getString(R.string.appname), "", path, true, shareCallback);
                                                break;
                                            case R.id.dialog_share_action_qq:
                                                channel = 5;
                                                // context is cast to Activity without a check, so
                                                // both QQ buttons need an Activity context.
                                                SnsShareAPI.getInstance().shareImageToQQ((Activity) context, path, false, shareCallback);
                                                break;
                                            case R.id.dialog_share_action_qzone:
                                                channel = 6;
                                                SnsShareAPI.getInstance().shareImageToQQ((Activity) context, path, true, shareCallback);
                                                break;
                                        }
                                        // channel stays -1 for an id outside these six cases, and
                                        // the event is still sent with it.
                                        final int chan = channel;
                                        // The Properties is an anonymous subclass filled in its
                                        // instance initializer, which is why channel and type are
                                        // copied into final locals first.
                                        MtaReporter.trackCustomEvent("zhanji_share_pic_content", new Properties()
                                        {{
                                            put("channel", chan);
                                            put("type", shareType);
                                        }});
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * SharePageManager source: the double-click guard also covers Cancel; the card is saved as an
     * image, which needs the storage permission first.
     */
    private void onManagerClick(final int viewId)
    {
        if (NoDoubleClickUtils.isDoubleClick())
        {
            return;
        }

        if (viewId == R.id.dialog_share_action_cancel)
        {
            dismiss();
            // Cancel is reported as a failed share with no platform and no target.
            reportShareResult(false, null, null);
            return;
        }

        // With storage already granted the share starts at once. Otherwise it waits for the grant,
        // and a denial only shows a toast.
        if (LibPermissionUtils.isGranted(PermissionConstants.getPermissions(Manifest.permission_group.STORAGE)))
        {
            shareToTarget(viewId);
        } else
        {
            LibPermissionUtils.permission(PermissionConstants.getPermissions(Manifest.permission_group.STORAGE))
                    .callback(new LibPermissionUtils.SimpleCallback()
                    {
                        @Override
                        public void onGranted()
                        {
                            shareToTarget(viewId);
                        }

                        @Override
                        public void onDenied()
                        {
                            CustomToastView.showToastView("请在设置中打开存储权限");
                        }
                    }).request();
        }
    }

    private void shareToTarget(final int viewId)
    {
        // -1 without a pager; the code is sent as the event's type field.
        int typeCode = -1;
        if (viewPager != null)
        {
            typeCode = cardManager.getPageTypeCode(viewPager.getCurrentItem());
        }
        // The spinner appears only if saving takes longer than 500ms.
        showLoading();
        final int finalTypeCode = typeCode;
        // The current page is rendered into the off-screen container and saved; the callback gets
        // the file path, or an empty path on failure.
        cardManager.bindPageToLayout(shareImageContainer, viewPager.getCurrentItem(), true, new ShareCardView.ShareCardViewCallback()
        {
            @Override
            public void onImageReady(final String path)
            {
                // A result after dismiss is dropped before the spinner, toast or share is touched.
                if (!isShowing())
                {
                    return;
                }
                // The callback may arrive on another thread, so the UI work, dismiss included, is
                // posted to the UI thread.
                ThreadPool.postUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideLoading();
                        if (TextUtils.isEmpty(path))
                        {
                            CustomToastView.showToastView("分享失败");
                            return;
                        }
                        // channel: 1 chat, 2 discovery, 3 WeChat, 4 Moments, 5 QQ, 6 Qzone.
                        int channel = -1;
                        switch (viewId)
                        {
                            case R.id.dialog_share_action_solromex:
                                channel = 1;
                                // On this path every one of the six targets dismisses the dialog
                                // before sharing.
                                dismiss();
                                if (context instanceof BaseFragmentActivity)
                                {
                                    // An empty class name is sent when withFragmentClass was not
                                    // called.
                                    String className = fragmentClass != null ? fragmentClass.getName() : "";
                                    StartFragment.launchChatForwardShareLocalImage((BaseFragmentActivity) context, path, className, shareSource);
                                }
                                // In-app targets count as a success as soon as they are launched.
                                shareCallback.onTargetSelected(ShareDialog.ShareTarget.HeiheiChat);
                                break;
                            case R.id.dialog_share_action_solromex_discovery:
                                channel = 2;
                                dismiss();
                                int tagId = 0;
                                int circleId = 0;
                                // Without shareParam, or when no game config is found, circleId
                                // and tagId stay 0.
                                if (shareParam != null)
                                {
                                    GameConf.GameListConf gameConf = ConfigUtil.getSingleGameConf(shareParam.gameId);
                                    circleId = gameConf != null ? gameConf.getCircleId() : 0;
                                    tagId = gameConf != null ? gameConf.getTagId() : 0;
                                }
                                if (context instanceof BaseFragmentActivity)
                                {
                                    MomentsPublishFragment.launchWithGame((BaseFragmentActivity) context, circleId, tagId, shareSource,
                                            path, Article.PublishArticlePath.kPublishArticlePathShareCapInfo);
                                }
                                shareCallback.onTargetSelected(ShareDialog.ShareTarget.HeiheiMoments);
                                break;
                            case R.id.dialog_share_action_wechat:
                                channel = 3;
                                dismiss();
                                SnsShareAPI.getInstance().shareToWechatImage(getContext().getString(R.string.appname), "", path, false, shareCallback);
                                break;
                            case R.id.dialog_share_action_moments:
                                channel = 4;
                                dismiss();
                                SnsShareAPI.getInstance().shareToWechatImage(getContext().getString(R.string.appname), "", path, true, shareCallback);
                                break;
                            case R.id.dialog_share_action_qq:
                                channel = 5;
                                dismiss();
                                SnsShareAPI.getInstance().shareImageToQQ((Activity) context, path, false, shareCallback);
                                break;
                            case R.id.dialog_share_action_qzone:
                                channel = 6;
                                dismiss();
                                SnsShareAPI.getInstance().shareImageToQQ((Activity) context, path, true, shareCallback);
                                break;
                        }
                        // channel stays -1 for an id outside these six cases, and the event is
                        // still sent.
                        final int finalChannel = channel;
                        MtaReporter.trackCustomEvent("zhanji_share_pic_content", new Properties()
                        {{
                            put("channel", finalChannel);
                            put("type", finalTypeCode);
                        }});
                    }
                });
            }
        });
    }

    /**
     * Reports the outcome of a SharePageManager share. shareto: 1 chat, 2 discovery, 3 QQ or
     * WeChat, 4 Qzone or Moments, 0 on failure; ifsuccess: 0 failure, 1 QQ or Qzone, 2 any other
     * success. Battle cards report their continue-win card, rank cards their grade.
     */
    private void reportShareResult(final boolean isSuccess, ShareDialog.SharePlatform platform, ShareDialog.ShareTarget target)
    {
        // Provider-path dialogs also use shareCallback, so they reach this method and return here.
        if (cardManager == null)
        {
            return;
        }
        // Example: onShared(QQ) gives 3, onShared(Moments) gives 4, and
        // onTargetSelected(HeiheiChat) gives 1. A cancel, or a success with neither a listed
        // target nor a listed platform, stays 0.
        int shareTo = 0;
        if (isSuccess)
        {
            if (target == ShareDialog.ShareTarget.HeiheiChat)
            {
                shareTo = 1;
            } else if (target == ShareDialog.ShareTarget.HeiheiMoments)
            {
                shareTo = 2;
            } else if (platform == ShareDialog.SharePlatform.QQ || platform == ShareDialog.SharePlatform.WeChat)
            {
                shareTo = 3;
            } else if (platform == ShareDialog.SharePlatform.Qzone || platform == ShareDialog.SharePlatform.Moments)
            {
                shareTo = 4;
            }
        }
        final int finalShareTo = shareTo;

        // shareParam takes precedence: when it is set, the grade report below never runs, even if
        // a game config exists.
        if (shareParam != null)
        {
            final int gameId = shareParam.gameId;
            // With a shareParam, only dialogs opened for BattleGameFragment report anything.
            if (BattleGameFragment.class.equals(fragmentClass))
            {
                // Uses the page shown when the result arrives, and requires that index to exist in
                // cardList.
                int currentItem = viewPager.getCurrentItem();
                // Only a continue-win card (customCardType 1) on the current page is reported.
                if (shareParam.cardList != null && shareParam.cardList.size() > currentItem && shareParam.cardList.get(currentItem).customCardType == 1)
                {
                    WebShareParam.Card card = shareParam.cardList.get(currentItem);
                    // 0 when the card has no continueWinData.
                    final int continueWinNum = card.continueWinData != null ? card.continueWinData.continueWinNum : 0;
                    MtaReporter.trackCustomEvent("multiwin_share", new Properties()
                    {{
                        put("gameid", gameId);
                        // acttype is 1 on success and 2 on failure or cancel.
                        put("acttype", isSuccess ? 1 : 2);
                        put("shareto", finalShareTo);
                        put("wintimes", continueWinNum);
                    }}, true);
                }
            }
        } else if (cardManager.getGameConf() != null)
        {
            final SharePageManager.ShareGameConf shareGameConf = cardManager.getGameConf();
            // gameid and duanwei fall back to 0 when the list or ladder config is missing.
            final int gameId = shareGameConf.gameListConf != null ? shareGameConf.gameListConf.getGameId() : 0;
            MtaReporter.trackCustomEvent("pkgame_duanweishare", new Properties()
            {{
                put("gameid", gameId);
                put("acttype", isSuccess ? 1 : 2);
                put("shareto", finalShareTo);
                put("duanwei", shareGameConf.ladderConf != null ? shareGameConf.ladderConf.getGradeId() : 0);
            }}, true);
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        // Removes a pending showLoadingTask so it cannot run after the window is detached.
        hideLoading();
        super.onDetachedFromWindow();
    }

    public void showLoading()
    {
        setLoading(true);
    }

    /**
     * With true, the view is made invisible and showLoadingTask shows it 500 ms later, so a save
     * that ends sooner never flashes the spinner.
     */
    public void setLoading(boolean b)
    {
        if (b)
        {
            ensureLoadingView();
            loadingView.setVisibility(View.INVISIBLE);
            // Repeated calls post the same Runnable more than once; removeCallbacks in hideLoading
            // removes every pending copy.
            loadingView.postDelayed(showLoadingTask, 500L);
        } else
        {
            ensureLoadingView();
            loadingView.show(true);
        }
    }

    /**
     * A single Runnable instance, which lets removeCallbacks find and cancel it.
     */
    Runnable showLoadingTask = new Runnable()
    {
        @Override
        public void run()
        {
            ensureLoadingView();
            loadingView.show(true);
        }
    };

    public void hideLoading()
    {
        // Before the stub has been inflated there is nothing to hide or cancel.
        if (loadingView != null)
        {
            loadingView.removeCallbacks(showLoadingTask);
            loadingView.hide();
        }
    }

    /**
     * A ViewStub can be inflated only once, so the result is kept in loadingView and later calls
     * reuse it.
     */
    private void ensureLoadingView()
    {
        if (loadingView == null)
        {
            loadingView = (LoadingView) ((ViewStub) (rootView.findViewById(R.id.loading_view_fullscreen_viewstub))).inflate();
            loadingView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Consumes every touch it receives, so while the spinner is visible the
                    // buttons underneath get no clicks.
                    return true;
                }
            });
        }
    }

    /**
     * Query values, flags and class names are copied into the dialog when it is built, so changing
     * them later does not affect that dialog. Card data objects are shared by reference.
     */
    public static class Builder
    {
        /**
         * Filled during build or createDialog; the tab and page listeners read these Builder
         * fields rather than the dialog's.
         */
        private ViewPager viewPager;
        private ShareDotTabView tabView;
        private View solromexButton;
        private View wechatButton;
        private View momentsButton;
        private View qqButton;
        private View qzoneButton;
        private View cancelButton;
        private View discoveryButton;
        private ShareCardAdapter cardAdapter;

        private long uid;
        private int gameType;
        private int mapId;
        private String partition;
        private String popBackTo;

        private boolean restorePosition = false;

        private Context context;

        /**
         * Created in the constructor for every Builder, including one that ends in createDialog.
         */
        private SharePageAdapter cardProvider;

        // SharePageManager source: every with* call that takes card data hands it to cardManager
        private SharePageManager cardManager;
        private long userId;
        private int queryType;
        private int heroType;
        private String keyword;
        private WebShareParam shareParam;
        private Class fragmentClass;
        private boolean isHorizontal = false;
        private int shareSource;

        public Builder(Context context)
        {
            this.context = context;
            cardProvider = new SharePageAdapter(context);
        }

        /**
         * Creates the manager on first use. Because build() tests cardManager, any call that goes
         * through this method commits the Builder to the manager path.
         */
        private SharePageManager cardManager()
        {
            if (cardManager == null)
            {
                cardManager = new SharePageManager(context);
            }
            return cardManager;
        }

        public Builder withGameRoleInfo(GameRoleInfoModel gameRoleInfoModel)
        {
            cardManager().setRoleInfo(gameRoleInfoModel);
            return this;
        }

        /**
         * The hero list query of the record pages: uid, then partition, area, the season or
         * platform id (not used by the query) and the game open id.
         */
        public Builder withQuery(long userId, int queryType, int heroType, int seasonId, String keyword)
        {
            // seasonId is accepted but not stored. The other four values reach the dialog only
            // through createDialog, and on their own they do not switch build() to the manager
            // path.
            this.userId = userId;
            this.queryType = queryType;
            this.heroType = heroType;
            this.keyword = keyword;
            return this;
        }

        public Builder withFragmentClass(Class fragmentClass)
        {
            this.fragmentClass = fragmentClass;
            return this;
        }

        /**
         * Jump to the saved continue card when the dialog opens; the layout is chosen by
         * createDialog's argument.
         */
        public Builder withHorizontal(boolean isHorizontal)
        {
            this.isHorizontal = isHorizontal;
            return this;
        }

        public Builder withShareParam(WebShareParam shareParam)
        {
            // Kept for the dialog and also handed to the manager, so this call also switches
            // build() to the manager path.
            this.shareParam = shareParam;
            cardManager().setWebShareParam(shareParam);
            return this;
        }

        public Builder withCardSource(int sourceType)
        {
            cardManager().setSourceType(sourceType);
            return this;
        }

        public Builder withShareSource(int shareSource)
        {
            // Does not touch the manager, so it alone does not change which path build() takes.
            this.shareSource = shareSource;
            return this;
        }

        public Builder withCfmRoleInfo(CfmRoleInfoModel roleInfo)
        {
            cardManager().setCfmRoleInfo(roleInfo);
            return this;
        }

        public Builder withSnakeMiniInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo snakeMiniInfo)
        {
            cardManager().setSnakeInfo(snakeMiniInfo);
            return this;
        }

        public Builder withQsmMiniInfo(QsmMiniInfoModel qsmMiniInfo)
        {
            cardManager().setQsmInfo(qsmMiniInfo);
            return this;
        }

        public Builder withCcMiniInfo(CcMiniInfoModel ccMiniInfoModel)
        {
            cardManager().setCcInfo(ccMiniInfoModel);
            return this;
        }

        public Builder withCardInfo(SharePageManager.ShareGameConf gameConf)
        {
            cardManager().setGameConf(gameConf);
            return this;
        }

        /**
         * The SharePageManager dialog; isHorizontal picks the horizontal layout, a translucent
         * window background, fill-viewport scrolling and interactive cards.
         */
        public HistoryShareDialog createDialog(boolean isHorizontal)
        {
            // Layout inflation uses the application context, while the dialog itself is created
            // with the caller's context.
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final HistoryShareDialog dialog = new HistoryShareDialog(context, R.style.common_dialog_fade_animate);
            final Window window = dialog.getWindow();
            if (window != null && isHorizontal)
            {
                // Only the horizontal layout gets the translucent background; the portrait layout
                // keeps the theme's.
                window.setBackgroundDrawableResource(R.color.color_transparent_alpha_90);
            }
            dialog.context = context;

            View root = inflater.inflate(isHorizontal ? R.layout.dialog_horizontal_history_share : R.layout.dialog_history_share, null);
            RelativeLayout rootContainer = (RelativeLayout) root.findViewById(R.id.root);
            // Taps on the root container are consumed and do nothing, whereas build() dismisses
            // the dialog on them.
            rootContainer.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });
            viewPager = (ViewPager) root.findViewById(R.id.vp_share_card);
            tabView = (ShareDotTabView) root.findViewById(R.id.indicator);

            root.findViewById(R.id.dialog_share_action_solromex).setOnClickListener(dialog);
            root.findViewById(R.id.dialog_share_action_wechat).setOnClickListener(dialog);
            root.findViewById(R.id.dialog_share_action_moments).setOnClickListener(dialog);
            root.findViewById(R.id.dialog_share_action_qq).setOnClickListener(dialog);
            root.findViewById(R.id.dialog_share_action_qzone).setOnClickListener(dialog);
            root.findViewById(R.id.dialog_share_action_cancel).setOnClickListener(dialog);
            root.findViewById(R.id.dialog_share_action_solromex_discovery).setOnClickListener(dialog);
            HorizontalScrollView scrollView = (HorizontalScrollView) root.findViewById(R.id.scrollview);

            // Ensures a manager exists even if no with* call created one.
            SharePageManager manager = cardManager();
            // Cards are interactive only in the horizontal layout.
            manager.setInteractive(isHorizontal);
            if (isHorizontal)
            {
                scrollView.setFillViewport(true);
            }

            dialog.viewPager = viewPager;
            dialog.dotTabView = tabView;
            dialog.shareImageContainer = (RelativeLayout) root.findViewById(R.id.real_share_image_container);
            dialog.rootView = root;
            dialog.cardManager = manager;
            dialog.userId = userId;
            dialog.queryType = queryType;
            dialog.heroType = heroType;
            dialog.keyword = keyword;
            dialog.shareParam = shareParam;
            dialog.fragmentClass = fragmentClass;
            // The Builder's withHorizontal flag, not the createDialog argument.
            dialog.jumpToSavedItem = this.isHorizontal;
            dialog.shareSource = shareSource;
            dialog.isHorizontal = isHorizontal;
            // getCount at this point sizes the dots and the offscreen limit; setHeroList later
            // refreshes the adapter and dots, but not the limit.
            final SharePagerAdapter adapter = new SharePagerAdapter(manager);
            dialog.adapter = adapter;
            tabView.setData(adapter.getCount());
            // A dot tap scrolls the pager with animation; the page listener below then moves the
            // selected dot.
            tabView.setTabClickListener(new ShareDotTabView.TabClickListener()
            {
                @Override
                public void onTabClick(int index)
                {
                    if (viewPager != null)
                    {
                        viewPager.setCurrentItem(index, true);
                    }
                }
            });
            // Keeps the dots in step with swipes and programmatic page changes.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                    tabView.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position)
                {
                    tabView.selectTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state)
                {

                }
            });
            // Keeps every card page built on each side of the current one; e.g. 4 cards give a
            // limit of 4.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            viewPager.setClipChildren(false);
            // The dots show only when there is more than one card.
            tabView.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
            return dialog;
        }

        public Builder setRoleInfo(GameRoleInfoModel roleInfo)
        {
            // Card data for the provider path; it does not create a manager.
            cardProvider.setRoleInfo(roleInfo);
            return this;
        }

        /**
         * Read in onCreate by both the network load and the DAO query; without this call, uid 0,
         * gameType 0, mapId 0 and a null partition are used.
         */
        public Builder setHeroQuery(long uid, int gameType, int mapId, String partition)
        {
            this.uid = uid;
            this.gameType = gameType;
            this.mapId = mapId;
            this.partition = partition;
            return this;
        }

        public Builder setPopBackTarget(Class targetToPopBack)
        {
            // Stores only the class name; targetToPopBack must not be null.
            popBackTo = targetToPopBack.getName();
            return this;
        }

        public Builder setRestorePosition(boolean restorePosition)
        {
            this.restorePosition = restorePosition;
            return this;
        }

        public HistoryShareDialog build()
        {
            // The record pages' with* calls build the portrait SharePageManager dialog.
            if (cardManager != null)
            {
                return createDialog(false);
            }
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final HistoryShareDialog dialog = new HistoryShareDialog(context, R.style.common_dialog_fade_animate);
            dialog.context = context;

            View root = inflater.inflate(R.layout.dialog_history_share, null);

            RelativeLayout view = (RelativeLayout) root.findViewById(R.id.root);
            // On this path a tap on the root container closes the dialog.
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            viewPager = (ViewPager) root.findViewById(R.id.vp_share_card);
            tabView = (ShareDotTabView) root.findViewById(R.id.indicator);

            solromexButton = root.findViewById(R.id.dialog_share_action_solromex);
            wechatButton = root.findViewById(R.id.dialog_share_action_wechat);
            momentsButton = root.findViewById(R.id.dialog_share_action_moments);
            qqButton = root.findViewById(R.id.dialog_share_action_qq);
            qzoneButton = root.findViewById(R.id.dialog_share_action_qzone);
            cancelButton = root.findViewById(R.id.dialog_share_action_cancel);
            discoveryButton = root.findViewById(R.id.dialog_share_action_solromex_discovery);

            solromexButton.setOnClickListener(dialog);
            wechatButton.setOnClickListener(dialog);
            momentsButton.setOnClickListener(dialog);
            qqButton.setOnClickListener(dialog);
            qzoneButton.setOnClickListener(dialog);
            cancelButton.setOnClickListener(dialog);
            discoveryButton.setOnClickListener(dialog);


            // discoveryButton receives clicks but is not stored in the dialog.
            dialog.viewPager = viewPager;
            dialog.dotTabView = tabView;
            dialog.solromexButton = solromexButton;
            dialog.qqButton = qqButton;
            dialog.qzoneButton = qzoneButton;
            dialog.wechatButton = wechatButton;
            dialog.momentsButton = momentsButton;
            dialog.cancelButton = cancelButton;
            dialog.rootView = root;
            dialog.cardProvider = cardProvider;

            dialog.uid = uid;
            dialog.mapId = mapId;
            dialog.gameType = gameType;
            dialog.partition = partition;
            dialog.popBackTo = popBackTo;

            dialog.restorePosition = restorePosition;

            // A new adapter over the Builder's shared provider; the dialog refreshes it when the
            // hero list arrives.
            cardAdapter = new ShareCardAdapter(cardProvider);
            dialog.cardAdapter = cardAdapter;
            // Dot visibility is not set here, unlike in createDialog.
            tabView.setData(cardAdapter.getCount());
            tabView.setTabClickListener(new ShareDotTabView.TabClickListener()
            {
                @Override
                public void onTabClick(int index)
                {
                    if (viewPager != null)
                    {
                        viewPager.setCurrentItem(index, true);
                    }
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                    tabView.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position)
                {
                    tabView.selectTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state)
                {

                }
            });
            // Keeps every card page built; refreshHeroList does not update this limit later.
            viewPager.setOffscreenPageLimit(cardAdapter.getCount());
            viewPager.setClipChildren(false);
            return dialog;
        }
    }
}
