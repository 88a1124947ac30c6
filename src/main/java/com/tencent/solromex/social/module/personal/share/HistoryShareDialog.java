package com.tencent.solromex.social.module.personal.share;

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
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.herolist.GetHeroListRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.sns.SnsShareAPI;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatForwardFragment;
import com.tencent.solromex.social.module.group.widget.LoadingView;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.personal.share.card.ShareCard;
import com.tencent.solromex.social.module.personal.widget.ShareDotTabView;
import com.tencent.solromex.social.module.self.heroskincombatgains.hero.GameRoleDataManager;
import com.tencent.solromex.social.module.share.ShareDialog;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.FullScreenDialog;

import java.util.List;
import java.util.Properties;

/**
 * Full-screen dialog that shows a pager of share cards plus one button per share channel. Create
 * it through Builder, because onCreate needs the root view, pager and adapters that only build()
 * fills in.
 */
public class HistoryShareDialog extends FullScreenDialog implements View.OnClickListener
{
    private Context context;

    private View rootView;
    private ShareDotTabView dotTabView;
    private ViewPager viewPager;
    private View solromexButton;
    private View wechatButton;
    private View momentsButton;
    private View qqButton;
    private View qzoneButton;
    private View cancelButton;


    private SharePageAdapter cardProvider;
    private ShareCardAdapter cardAdapter;

    private String popBackTo;

    private long uid;
    private int mapId;
    private int gameType;
    private LoadingView loadingView;
    private String partition;

    private boolean restorePosition = false;

    public HistoryShareDialog(@NonNull Context context, int themeResId)
    {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        // The page margin is 16dp, converted to pixels using the density. For example, at a
        // density of 3 the gap between cards is 48px.
        viewPager.setPageMargin((int) (16 * VitualDom.getDensity()));
        viewPager.setAdapter(cardAdapter);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Restoring only jumps when the combo page index is above 0. An index of 0 already matches
        // the pager's default page, and a negative index is ignored.
        if (restorePosition && cardProvider != null)
        {
            int pageIndex = cardProvider.findComboPageIndex();
            if (pageIndex > 0)
            {
                viewPager.setCurrentItem(pageIndex);
            }
        }


        // The result of loadGameRoleHeroList is shown right away. The listener then replaces that
        // list with the top three heroes from the database once the request succeeds.
        refreshHeroList(GameRoleDataManager.loadGameRoleHeroList(uid, mapId, gameType, partition, new IResultListener()
        {
            @Override
            public void onSuccess(Object data)
            {
                loadHeroListFromDb((GetHeroListRequest.ResponseInfo) data);
            }

            private void loadHeroListFromDb(GetHeroListRequest.ResponseInfo response)
            {
                List<GameRoleHeroInfoModel> list = DatabaseHelper.getGameRoleHeroInfoDao().queryByHighScore(uid, partition, mapId, gameType, 3L);
                // Skipping the update when the dialog is no longer showing avoids touching the
                // adapter and dot tabs after dismissal.
                if (isShowing())
                {
                    refreshHeroList(list);
                }
            }

            @Override
            public void onError(int errCode, String errMsg)
            {
                // On error, whatever list was shown first stays on screen, and the failure is only
                // logged.
                Logger.e("SmobaPersonal", "HistoryShareDialog loadHeroList error " + errCode + " msg " + errMsg);
            }
        }));
        setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Dismissing cancels any pending delayed spinner, so the spinner cannot appear
                // after the dialog is gone.
                hideLoading();
            }
        });
    }

    /**
     * Keeps only heroes with a fightScore above zero. This method removes items from the list it
     * is given, so the caller's list is changed. If the list is null, empty, or all of its heroes
     * are filtered out, the cards, adapter and dots are left as they were.
     */
    private void refreshHeroList(List<GameRoleHeroInfoModel> list)
    {
        if (list != null && list.size() > 0)
        {
            // The loop walks backwards so that removing an item does not shift the indexes still
            // to be checked.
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
     * Shared toast feedback for the WeChat and QQ shares. onCancel deliberately shows nothing.
     */
    ShareDialog.ShareListener shareCallback = new ShareDialog.ShareListener()
    {
        @Override
        public void onStart()
        {
            CustomToastView.showToastView("分享取消");
        }

        @Override
        public void onShared(ShareDialog.SharePlatform platform)
        {
            CustomToastView.showToastView("分享成功");
        }

        @Override
        public void onCancel()
        {

        }
    };

    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();
        if (viewId == R.id.dialog_share_action_cancel)
        {
            dismiss();
        } else
        {
            if (cardProvider == null)
            {
                return;
            }

            // The share type is read from the current page on the UI thread before any work is
            // posted. It is -1 when there is no pager, and it is only used for reporting.
            final int shareType;
            if (viewPager != null)
            {
                int index = viewPager.getCurrentItem();
                shareType = cardProvider.getShareType(index);
            } else
            {
                shareType = -1;
            }

            // showLoading only schedules the spinner after a delay, so a fast image load never
            // makes it flash.
            showLoading();
            ThreadPool.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // The game name is hidden on the card only when sharing inside the app, either
                    // to chat or to the discovery feed.
                    boolean showGameName = viewId == R.id.dialog_share_action_solromex || viewId == R.id.dialog_share_action_solromex_discovery;
                    cardProvider.loadShareImage(viewPager.getCurrentItem(), !showGameName, new ShareCard.ResultCallback()
                    {
                        @Override
                        public void onResult(String path)
                        {
                            // If the dialog closed while the image was being built, the result is
                            // dropped. Without this check a share could start after the user
                            // backed out.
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
                                    // An empty or null path means the image could not be produced.
                                    // In that case no channel is opened and nothing is reported.
                                    if (TextUtils.isEmpty(path))
                                    {
                                        CustomToastView.showToastView("分享失败");
                                    } else
                                    {
                                        int channel = -1;
                                        switch (viewId)
                                        {
                                            // The in-app channels dismiss the dialog before
                                            // opening a fragment. The external WeChat and QQ
                                            // channels leave it open.
                                            case R.id.dialog_share_action_solromex:
                                            {
                                                dismiss();
                                                channel = 1;
                                                ChatForwardFragment fragment = new ChatForwardFragment();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("local_image_path", path);
                                                bundle.putString("pop_back_to", popBackTo);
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
                                                    MomentsPublishFragment.launch((BaseFragmentActivity) context, 0, path);
                                                }
                                                break;
                                            }
                                            case R.id.dialog_share_action_wechat:
                                                channel = 3;
                                                SnsShareAPI.getInstance().shareToWechatImage(getContext().getString(R.string.appname), "", path, false, shareCallback);
                                                break;
                                            case R.id.dialog_share_action_moments:
                                                channel = 4;
                                                SnsShareAPI.getInstance().shareToWechatImage(getContext().getString(R.string.appname), "", path, true, shareCallback);
                                                break;
                                            case R.id.dialog_share_action_qq:
                                                channel = 5;
                                                // The QQ share casts context to Activity, so the
                                                // dialog must be built with an Activity context.
                                                SnsShareAPI.getInstance().shareImageToQQ((Activity) context, path, false, shareCallback);
                                                break;
                                            case R.id.dialog_share_action_qzone:
                                                channel = 6;
                                                SnsShareAPI.getInstance().shareImageToQQ((Activity) context, path, true, shareCallback);
                                                break;
                                        }
                                        // The channel is copied into a final local so the
                                        // anonymous Properties initializer can capture it. The
                                        // codes are: 1 chat, 2 discovery, 3 WeChat, 4 moments, 5
                                        // QQ, 6 Qzone, and -1 for anything else.
                                        final int chan = channel;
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
     * Cancels the delayed spinner before the window goes away, so the posted task never runs on a
     * detached view.
     */
    @Override
    public void onDetachedFromWindow()
    {
        hideLoading();
        super.onDetachedFromWindow();
    }

    public void showLoading()
    {
        setLoading(true);
    }

    /**
     * When b is true, the view is created but kept invisible, and the spinner is shown after
     * 500ms. When b is false it also ends up showing the spinner straight away; to hide it, call
     * hideLoading.
     */
    public void setLoading(boolean b)
    {
        if (b)
        {
            ensureLoadingView();
            loadingView.setVisibility(View.INVISIBLE);
            loadingView.postDelayed(showLoadingTask, 500L);
        } else
        {
            ensureLoadingView();
            loadingView.setLoading(true);
        }
    }

    Runnable showLoadingTask = new Runnable()
    {
        @Override
        public void run()
        {
            ensureLoadingView();
            loadingView.setLoading(true);
        }
    };

    /**
     * Does nothing if the loading view was never inflated.
     */
    public void hideLoading()
    {
        if (loadingView != null)
        {
            loadingView.removeCallbacks(showLoadingTask);
            loadingView.hide();
        }
    }

    /**
     * Inflates the view stub lazily, the first time it is needed. Returning true from onTouch
     * swallows every touch, so the share buttons cannot be tapped again while the spinner covers
     * them.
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
                    return true;
                }
            });
        }
    }

    /**
     * Collects the query and display settings, then builds a dialog with all of its views and
     * listeners wired. The SharePageAdapter is created in the constructor, so setRoleInfo can be
     * called before build().
     */
    public static class Builder
    {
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

        private SharePageAdapter cardProvider;

        public Builder(Context context)
        {
            this.context = context;
            cardProvider = new SharePageAdapter(context);
        }

        public Builder setRoleInfo(GameRoleInfoModel roleInfo)
        {
            cardProvider.setRoleInfo(roleInfo);
            return this;
        }

        public Builder setHeroQuery(long uid, int gameType, int mapId, String partition)
        {
            this.uid = uid;
            this.gameType = gameType;
            this.mapId = mapId;
            this.partition = partition;
            return this;
        }

        /**
         * targetToPopBack must not be null. Only its class name is stored, and it is passed to the
         * chat forward fragment.
         */
        public Builder setPopBackTarget(Class targetToPopBack)
        {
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
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final HistoryShareDialog dialog = new HistoryShareDialog(context, R.style.common_dialog_fade_animate);
            dialog.context = context;

            View root = inflater.inflate(R.layout.dialog_history_share, null);

            RelativeLayout view = (RelativeLayout) root.findViewById(R.id.root);
            // A tap on the root layout outside the content closes the dialog, which matches
            // setCanceledOnTouchOutside.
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

            cardAdapter = new ShareCardAdapter(cardProvider);
            dialog.cardAdapter = cardAdapter;
            // Dots are sized from the adapter's count at build time. refreshHeroList resizes them
            // later if the hero list changes the count.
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
            // All pages are kept alive offscreen, so the card for the current item already exists
            // when a share button is tapped. Turning off child clipping lets neighbouring cards
            // show in the page margins.
            viewPager.setOffscreenPageLimit(cardAdapter.getCount());
            viewPager.setClipChildren(false);
            return dialog;
        }
    }
}
