/*
 * Shows a news article as a web page stacked above a native comment list inside one
 * HybridScrollView, with a comment box for comments, replies and likes. syncRenderFirstScreen
 * reads the arguments, builds the web view and comment list, registers a database observer keyed
 * on the news docid, and calls loadArticle. loadArticle first resolves an article key from the
 * docid when the arguments lack one, then fetches the detail and pages in comments. The loaded
 * data reaches the screen through the database: articleObserver pushes the stored comments and
 * like state into the adapter and the input box. The web view is created in setup and torn down in
 * doWhenDestroy, which also restores a global memory flag that setup saved and switched off.
 */
package com.tencent.solromex.social.module.browser.hybrid.news;

import android.animation.Animator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.GetCommentListRequestBase;
import com.tencent.solromex.social.core.protocol.request.news.GetNewsArticleIdRequestBase;
import com.tencent.solromex.social.core.protocol.request.news.GetNewsArticleIdRequestUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.browser.JsBridgeManager;
import com.tencent.solromex.social.module.browser.WebProgressView;
import com.tencent.solromex.social.module.browser.plugin.NewsReportPlugin;
import com.tencent.solromex.social.module.browser.plugin.UtilPlugin;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.ArticleShareHelper;
import com.tencent.solromex.social.module.moments.article.CommentDetailFragment;
import com.tencent.solromex.social.module.moments.detail.CommentListAdapter;
import com.tencent.solromex.social.module.moments.widget.CommentInputBox;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zennoren.lib.http.HttpHelper;
import com.zennoren.lib.image.ImageViewerGlobalPath;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.FileUtils;
import com.zennoren.lib.utils.Utils;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;

import solromex.Article;
import solromex.Common;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class NewsArticleHybridFragment extends BaseTitleBarFragment {
    private String logTag = "HybridBrowserFragment";

    /**
     * Taken from the arguments, then overwritten when the article key is resolved from the docid
     * or reported by the database observer.
     */
    private long authorUid;
    /**
     * A positive value from the arguments is what lets setup build articleKey directly.
     */
    private long articleId;

    /**
     * This is the required argument. Zero makes setup close the fragment; otherwise it keys the
     * database query, the observer constraint and the article-id lookup.
     */
    private long newsDocid;
    private WebProgressView progressBar;
    /**
     * Pending single-value callback from the older openFileChooser path. onActivityResult answers
     * it and then clears it.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending array callback from onShowFileChooser. onActivityResult wraps the picked Uri in a
     * one-element array, or passes null on cancel.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    String newsAuthor;
    long publishTime;
    HybridScrollView scrollView;
    HybridRecyclerView commentRecyclerView;
    NestedScrollWebView webView;
    private MomentCommentAdapter commentAdapter;
    CommentInputBox commentInputBox;
    View inputBoxMask;
    /**
     * Guards loadMoreComments against overlapping page requests. Both request callbacks clear it.
     */
    boolean isLoadingComments;
    RelativeLayout rootLayout;
    /**
     * True while a detail request is in flight. loadArticle returns early while it is set, and
     * comment paging also waits on it.
     */
    boolean isLoadingArticle;
    /**
     * Cached model, first read from the database by docid. Observer updates replace it, and
     * ensureArticleKey may create it, so it can stay null.
     */
    private ArticleDetailModel articleDetail;
    /**
     * Null until known. It is set from the arguments when articleId > 0, from the docid lookup, or
     * from a non-local model in the observer. Server calls that need it are skipped while it is
     * null.
     */
    private Common.ArticleKey articleKey;

    private String url;
    private String newsTitle;
    private String newsThumbnail;
    private String newsId;
    /**
     * Value the global trim flag had before this screen turned it off; doWhenDestroy writes it
     * back.
     */
    private boolean savedTrimGlMemory;

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * Handles navigation and the end of page load for the web view; configureWebView attaches it.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String s) {
            // Scheme URLs that BrowserUrlHelper opens natively are consumed first, so the web view
            // does not try to load them.
            if (!TextUtils.isEmpty(s) && BrowserUrlHelper.jumpSchemeUrl(view.getContext(), s)) {
                return true;
            }
            // Otherwise the JS bridge gets a chance. Its result is returned as is, so a link the
            // bridge does not handle returns false and the web view loads it normally.
            boolean result = JsBridgeManager.getInstance().handleJsRequest(mActivity, s);
            if (result) {
                Logger.d(logTag, "shouldOverrideUrlLoading: " + s);
            }
            return result;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            if (webView != null) {
                // The web view starts at alpha 0.01 in configureWebView and fades to fully visible
                // here.
                webView.animate().setDuration(100).alpha(1f).start();
                progressBar.finishAnimation();
                // Two delays are chained. 200 ms after finish, the progress bar fades out; 500 ms
                // after that, the scroll view realigns the page and comment list and scrolling is
                // re-enabled, which gives the page time to settle its height.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ThreadPool.postUIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(logTag, "onPageFinished");
                                scrollView.alignContent();
                                scrollView.setDisableScrolling(false);
                            }
                        }, 500);

                        progressBar.animate().setDuration(200).alpha(0f).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Set to GONE after the fade so the invisible bar no longer takes
                                // part in layout.
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
                    }
                }, 200);
            } else {
                // With no web view passed in, only the progress bar is dismissed.
                hideLoadingView();
            }
        }
    };

    /**
     * Sends file-chooser requests to the system image picker, and feeds the page title and load
     * progress into the title bar and progress bar. It is attached in the posted runnable that
     * starts the URL load.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Older entry point: the single-value callback is kept here for onActivityResult to
            // answer.
            filePathCallback = uploadMsg;
            openImageChooser();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            filePathCallbacks = filePathCallback;
            openImageChooser();
            // Returning true tells the web view the chooser is handled and that the callback will
            // be called later.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            Logger.i("dev_web", "## title = " + s);
            // 防止服务器端覆盖Title
            if (TextUtils.isEmpty(getArguments().getString("news_title", ""))) {
                getTitleBar().setTitle(s);
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // Progress arrives as 0 to 100 and drives the thin bar that setup adds above the page.
            progressBar.setProgress(i);
        }
    };


    /**
     * True while more comment pages exist. It is first set by comparing the detail's comment count
     * with the comments it returned, then by each page's has-more flag; paging stops once it is
     * false.
     */
    boolean hasMoreComments = false;

    @Override
    protected View initInflateViewInner(@NonNull final LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and the view is returned for the base class to place.
        View rootView = inflater.inflate(R.layout.fragment_news_hybird, null, false);
        commentInputBox = rootView.findViewById(R.id.comment_input_box);
        scrollView = rootView.findViewById(R.id.hybrid_scroll);
        inputBoxMask = rootView.findViewById(R.id.input_box_mask);
        // The root has to be a RelativeLayout: it is cast here, and setup later adds the progress
        // bar to it with RelativeLayout alignment rules.
        rootLayout = (RelativeLayout) rootView;
        commentInputBox.setLikeBtnStyle(1);
        // Like starts off and is corrected once setup has read the cached detail.
        commentInputBox.setLikeStatus(false);
        return rootView;
    }

    @Override
    protected void initTitleBar() {
        // Default title. onReceivedTitle may replace it with the page title when no news_title
        // argument was passed.
        getTitleBar().setTitle("资讯正文");
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onRoleChanged(long oldRoleId) {

    }


    @Override
    public void doWhenDestroy() {
        // Puts the global flag back to the value saved before syncRenderFirstScreen switched it
        // off.
        BaseAppLike.ENABLE_TRIM_GL_MEMORY = savedTrimGlMemory;
        // Pairs with the registration at the end of setup, so database updates stop reaching this
        // fragment.
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleObserver);
        // Detached from the JS bridge before it is destroyed, so the bridge no longer refers to
        // it.
        JsBridgeManager.getInstance().removeX5WebView(webView);
        if (webView != null) {
            // Teardown frees memory and child views, clears history, then destroys the view. The
            // field is then nulled so later checks of it see no web view.
            webView.freeMemory();
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }

        // Unregisters the bridge plugins, including those that configureWebView registered.
        JsBridgeManager.getInstance().unregisterAll();
    }

    @Override
    public void readArguments(Bundle arguments, Bundle defaultBundle) {

    }


    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View contentView, Bundle savedInstanceState) {
        useNewStyleBg();
        Bundle bundle = getArguments();
        // The global trim-GL flag is saved and turned off for the life of this screen;
        // doWhenDestroy restores it.
        savedTrimGlMemory = BaseAppLike.ENABLE_TRIM_GL_MEMORY;
        BaseAppLike.ENABLE_TRIM_GL_MEMORY = false;
        if (bundle != null) {

            // Missing keys read as 0 or as an empty string, so a bundle without news_docid, or no
            // bundle at all, fails the check below.
            authorUid = bundle.getLong("article_author");
            articleId = bundle.getLong("article_id");

            url = bundle.getString("url", "");
            newsDocid = bundle.getLong("news_docid");
            newsTitle = bundle.getString("news_title", "");
            newsThumbnail = bundle.getString("news_thumbnail", "");
            newsId = bundle.getString("news_id", "");
            newsAuthor = bundle.getString("news_author", "");
            publishTime = bundle.getLong("publish_time");
        }

        // A docid of 0 closes the screen before any view is wired, and nothing after this point
        // runs.
        if (newsDocid == 0) {
            Logger.i(logTag, "init argument error finishSelf");
            finishSelf();
            return;
        }
        // Only a positive article id yields a key up front; otherwise loadArticle resolves the key
        // from the docid.
        if (articleId > 0) {
            articleKey = Common.ArticleKey.newBuilder().setAuthorUid(authorUid).setArticleId(articleId).build();
        }


        // The mask covers the screen while an input panel is open. A touch-down closes the panels
        // and hides the mask, and returning true consumes that touch.
        inputBoxMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    commentInputBox.hidePanels();
                    inputBoxMask.setVisibility(View.GONE);
                    return true;
                }
                // Other actions are not consumed; after the down event the mask is already gone.
                return false;
            }
        });

        // Local lookup by docid, which is null when this news item has never been stored.
        articleDetail = DatabaseHelper.getArticleDetailDao().queryByNewsDocid(newsDocid);

        commentInputBox.setVisibility(View.VISIBLE);
        // Like state falls back to off when nothing is cached.
        commentInputBox.setLikeStatus(articleDetail != null ? articleDetail.isLike : false);

        // The web view is built in code and given the webview id, which the progress bar's
        // alignment rules refer to.
        webView = new NestedScrollWebView(getContext());
        webView.setId(R.id.webview);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        commentRecyclerView = new HybridRecyclerView(getContext());
        // The comment list is added before the web view; bindViews below tells the scroll view
        // which child plays which role.
        scrollView.addView(commentRecyclerView);
        scrollView.addView(webView);
        // The scroll listener keeps this first model for its local-article check, not the later
        // observer updates.
        addCommentScrollListener(articleDetail);
        if (articleDetail != null) {
            commentInputBox.setLikeStatus(articleDetail.isLike);
            // The more button appears only for a non-local article. The observer adds it later
            // when a non-local model arrives.
            if (!ArticleDetailModel.isArticalLocal(articleDetail)) {
                setRightMoreButton();
            }
        }
        scrollView.bindViews(webView, commentRecyclerView);

        commentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with the cached comments, or null, and also receives the recycler's
        // placeholder header.
        commentRecyclerView.setAdapter(
                commentAdapter = new MomentCommentAdapter(getContext(), authorUid, articleId,
                        articleDetail != null ? articleDetail.getCommentList() : null,
                        commentRecyclerView.getPlaceholderHeader())
        );

        commentAdapter.setListener(new CommentListAdapter.CommentActionListener() {
            @Override
            public void onHeaderClick(Article.CommentInfo commentInfo) {

            }

            @Override
            public void onCommentClick(Article.CommentInfo commentInfo) {
                // Tapping a comment or tapping its content both open the same reply menu.
                replyToComment(commentInfo);
            }

            @Override
            public void onCommentContentClick(Article.CommentInfo commentInfo) {
                replyToComment(commentInfo);
            }

            @Override
            public void onReplyClick(final Article.CommentInfo target, final Article.CommentInfo parent) {
                // Opens the comment menu on the top activity for the tapped reply and its parent,
                // using the key known so far.
                ArticleShareHelper.showCommentMenu(BaseFragmentActivity.sTopActivity, articleKey, target, parent,
                        new ArticleShareHelper.ArticleActionListenerAdapter() {
                            @Override
                            public void onRefresh() {
                                // A parent written by someone other than the current user becomes
                                // the third reply field and is named in the hint; otherwise 0 is
                                // passed and the hint names the target's author. Example: with
                                // self uid 5, a parent from 7 gives a hint for 7, while a parent
                                // from 5, or no parent, gives a hint for the target's author.
                                if (parent != null && parent.getFromUid() != AccountManager.getInstance().getSelfUid()) {
                                    commentInputBox.setReplyTarget(target.getFromUid(), target.getCommentId(),
                                            parent.getFromUid(), CommentInputBox.getReplyHint(parent.getFromUid()));
                                } else {
                                    commentInputBox.setReplyTarget(target.getFromUid(), target.getCommentId(),
                                            0, CommentInputBox.getReplyHint(target.getFromUid()));
                                }
                                commentInputBox.showKeyboard();
                            }

                            @Override
                            public void onCommentDeleted(long commentId) {
                                // The success callback of loadArticle never touches the adapter,
                                // so the list changes only when the observer sees new data.
                                loadArticle();
                            }
                        });
            }

            @Override
            public void onSubCommentClick(Article.CommentInfo commentInfo) {
                // Without a key the detail page cannot be addressed, so the tap is ignored.
                if (articleKey == null || commentInfo == null) {
                    return;
                }

                CommentDetailFragment.openWithCommentInfo(
                        BaseFragmentActivity.sTopActivity,
                        articleKey.getAuthorUid(),
                        articleKey.getArticleId(),
                        commentInfo.getCommentId(), commentInfo);
            }
        });


        progressBar = new WebProgressView(contentView.getContext());
        // The bar is 2.5 dp high scaled by the screen density. For example, at density 3.0 that is
        // 2.5 × 3 = 7.5, which the int cast truncates to 7 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (2.5 * VitualDom.getDensity()));
        // Aligned to the left, right and top edges of the web view by its id, so the bar runs
        // along the top of the page.
        params.addRule(RelativeLayout.ALIGN_LEFT, webView.getId());
        params.addRule(RelativeLayout.ALIGN_RIGHT, webView.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, webView.getId());
        progressBar.setLayoutParams(params);
        rootLayout.addView(progressBar);
        progressBar.startAnimation();

        // The settings are applied before the posted runnable below loads the URL.
        configureWebView();


        commentInputBox.setOnActionListener(new CommentInputBox.OnActionListener() {
            @Override
            public void onPanelToggled(boolean b) {
                // Closing the panel resets the reply target to all zeros, so the next submission
                // goes out as a plain comment and not as a reply.
                if (!b) {
                    commentInputBox.setReplyTarget(0, 0, 0, CommentInputBox.getReplyHint(0));
                }
                // The mask is visible exactly while a panel is open.
                inputBoxMask.setVisibility(b ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCommentSubmit(long sysId, long commentId, long senderId, String content) {
                // Input that is empty after removing empty characters is rejected with a toast.
                String trimContent = Utils.filterEmptyChars(content);
                if (TextUtils.isEmpty(trimContent)) {
                    CustomToastView.showToastView(getResources().getString(R.string.empty_input_toast));
                    return;
                }
                // Can create the article from the news fields when no key is known yet, so a
                // comment still has a target.
                Common.ArticleKey key = ensureArticleKey();
                if (key == null) {
                    Logger.i(logTag, "send comment error ,no articleKey");
                    return;
                }
                // A non-zero sysId means the box holds a reply target set through setReplyTarget,
                // so a reply is published; zero sends a top-level comment.
                if (sysId != 0) {
                    ArticleDataManager.publishReply(key, 0, trimContent, sysId, commentId, senderId, null);
                } else {
                    ArticleDataManager.publishComment(key, 0, trimContent, null);
                }
            }

            @Override
            public void onLikeRequested(final IResultListener<Boolean> listener, LottieAnimationView view) {
                Common.ArticleKey key = ensureArticleKey();
                if (key == null) {
                    Logger.i(logTag, "send comment error ,no articleKey");
                    return;
                }
                ArticleDetailModel detailModel = ArticleDataManager.getArticleDetailByKey(key);
                // The like animation plays only when the article is not yet liked or has no
                // detail, that is, when liking and not when unliking. The toggle request is sent
                // in either case.
                if (detailModel == null || !detailModel.isLike) {
                    view.setVisibility(View.VISIBLE);
                    view.setAnimation("lottie/moments_zan/ButtonAnima_Like_play.json");
                    view.setImageAssetsFolder("lottie/moments_zan/images");
                    view.setProgress(0f);
                    view.setRepeatCount(0);
                    view.setRepeatMode(LottieDrawable.RESTART);
                    view.playAnimation();
                }
                // The toggle result is forwarded to the input box's listener when one was given.
                ArticleDataManager.toggleLike(key, new IResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean o) {
                        if (listener != null) {
                            listener.onSuccess(o);
                        }
                    }

                    @Override
                    public void onError(int errno, String str) {
                        if (listener != null) {
                            listener.onError(errno, str);
                        }
                    }
                });
            }
        });

        // Only rows whose news_docid equals this docid reach the observer, and this is how loaded
        // details and comments get to the screen.
        DatabaseHelper.getArticleDetailDao().registerObserver(articleObserver,
                new ObserverConstraint()
                        .addEqual("news_docid", newsDocid)
        );

        // 拉取详情和评论
        loadArticle();

        // Deferred to a later main-thread message, so the first screen is set up before the page
        // starts loading. The chrome client, download listener and bridge binding are set in the
        // same step.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The setting solromex.news.server ("http://host:port") loads the page from that
                // server instead of the host its address names; unset, addresses stay as they are.
                String server = System.getProperty("solromex.news.server");
                webView.loadUrl(TextUtils.isEmpty(server) ? url : url.replaceFirst("^https?://[^/]+", server));
                webView.setWebChromeClient(webChromeClient);
                webView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                        Logger.d(BrowserUrlHelper.class.getSimpleName(), "start download file:" + url);
                        // A download is handed to any app that can view its URL. If no such app
                        // exists, the error is logged and the page stays open.
                        Intent download = new Intent();
                        download.setAction(Intent.ACTION_VIEW);
                        download.setData(Uri.parse(url));
                        if (getActivity() != null) {
                            try {
                                getActivity().startActivity(download);
                            } catch (ActivityNotFoundException e) {
                                Logger.e(NewsArticleHybridFragment.class.getSimpleName(), "no activity to view download", e);
                                return;
                            }
                            // After a successful hand-off, the page closes one second later.
                            ThreadPool.postUIDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finishSelf();
                                }
                            }, 1000);
                        }
                    }
                });

                // The bridge is bound to this web view only after the load has been started.
                JsBridgeManager.getInstance().setX5WebView(webView);
            }
        });
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View view, Bundle bundle) {
        super.aSyncLoadDataAndPostNetReq(activity, view, bundle);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    /**
     * Puts the more icon at the top right of the title bar, shifted down by 10 and wired to the
     * share dialog. It is set again on each non-local observer update.
     */
    private void setRightMoreButton() {
        ImageProp rightImageProp = PropFactory.createImageProp(ResUtils.getDrawable(R.drawable.tongyong_icon_gengduo));
        rightImageProp.gravity = ImageProp.Gravity.TOP_RIGHT;
        rightImageProp.drawableOffsetY = 10;
        rightImageProp.onClickListener = rightButtonClickListener;
        getTitleBar().setRightImage(rightImageProp);
    }

    /**
     * Each click builds the news content from the argument fields and opens the share dialog with
     * the current articleKey.
     */
    private Prop.OnClickListener rightButtonClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent viewComponent, Object o) {
            Common.NewsContent newsContent = ArticleDataManager.buildNewsContent(newsDocid, newsId,
                    newsTitle, newsThumbnail, newsAuthor, publishTime, 1, null);
            ArticleShareHelper.showNewsShareDialog(BaseFragmentActivity.sTopActivity, articleKey, newsContent, NewsArticleHybridFragment.class.getName());
        }
    };

    @Override
    public void onAccountLogin(long oldUserId) {

    }

    @Override
    public void onLogout() {

    }

    private void configureWebView() {
        // Starts almost invisible so a half-rendered page is not shown; onPageFinished fades it
        // in.
        webView.setAlpha(0.01f);
        webView.setWebViewClient(webViewClient);
        // resumeTimers acts on the timers of every web view in the process, not only this one.
        webView.onResume();
        webView.resumeTimers();
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings settings = webView.getSettings();

        // 播放音频，多媒体需要用户手动？设置为false为可自动播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // 支持js
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // Default mode uses cached content when it is valid and the network otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);// 设置H5的缓存打开,默认关闭

        // 网页内容的宽度是否可大于WebView控件的宽度
        settings.setUseWideViewPort(true);

        // Pages loaded from file URLs may not read other files or reach other origins.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A long press on an image offers a single save action. Any other target returns false and
        // keeps the default long-press handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE) {
                    // For image hits the extra is the image source, either an http(s) URL or a
                    // data URI, and saveImage handles both.
                    final String url = result.getExtra();
                    ArrayList<AbstractActionSheetDialog.ActionSheetItem> items = new ArrayList<>();
                    items.add(new AbstractActionSheetDialog.ActionSheetItem("存储图像"));
                    new ActionSheetDialog.Builder()
                            .create(getContext(), items, "", "", new AbstractActionSheetDialog.OnClickListener() {
                                @Override
                                public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                    // Index 0 is the only item in the sheet.
                                    if (index == 0) {
                                        saveImage(url);
                                    }
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            }).show();
                    return true;
                }
                return false;
            }
        });


        int androidVersion = Build.VERSION.SDK_INT;
        String userAgent = settings.getUserAgentString();
        // A separator is ensured before the app token is appended, so the final string ends with
        // ';'.
        if (!userAgent.endsWith(";")) {
            userAgent = userAgent + ";";
        }
        userAgent = userAgent + "solromex/0.0.340.11075;";
        settings.setUserAgentString(userAgent);

        // Plugins are registered with the shared bridge here and removed in doWhenDestroy.
        JsBridgeManager.getInstance().register(new UtilPlugin());
        JsBridgeManager.getInstance().register(new NewsReportPlugin());
    }

    @Nullable
    private Common.ArticleKey ensureArticleKey() {
        Common.ArticleKey key = articleKey;

        if (key == null) {
            if (articleDetail == null) {
                articleDetail = ArticleDataManager.getOrCreateArticleFromNews(newsDocid, newsId, newsTitle,
                        newsThumbnail, newsAuthor, publishTime, 1, null);
                if (articleDetail != null) {
                    key = articleDetail.getArticleKey();
                }
            } else {
                key = articleDetail.getArticleKey();
            }
        }
        return key;
    }

    private void openImageChooser() {
        // Asks the system picker for any openable image. Request code 1001 links the answer to
        // onActivityResult, and nothing is started while the fragment is not added.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (isAdded()) {
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1001) {
            return;
        }
        // A cancel or missing data yields null, which both callback styles receive as no file.
        // Each callback is cleared after use so it is answered only once.
        Uri result = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(result != null ? new Uri[]{result} : null);
            filePathCallbacks = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    /**
     * Two-stage load. Without a key it asks the server to map the docid to an article key and then
     * calls itself; with a key it fetches the detail, guarded by isLoadingArticle, and starts
     * comment paging when more comments exist than came with the detail.
     */
    private void loadArticle() {
        if (articleKey != null) {
            if (isLoadingArticle) {
                return;
            }

            isLoadingArticle = true;

            ArticleDataManager.getArticleDetail(articleKey, new IResultListener<ArticleDetailModel>() {
                @Override
                public void onSuccess(ArticleDetailModel articleDetailModel) {
                    isLoadingArticle = false;
                    // Example: a commentNum of 25 with 10 comments returned means more pages,
                    // continuing after the last returned comment id; 10 of 10 means none.
                    if (articleDetailModel.commentNum > articleDetailModel.getCommentList().size()) {
                        hasMoreComments = true;
                        loadMoreComments(commentAdapter.findLastCommentId(articleDetailModel.getCommentList()));
                    } else {
                        hasMoreComments = false;
                    }
                }

                @Override
                public void onError(int errno, String str) {
                    isLoadingArticle = false;
                    // The first of these codes shows a toast and closes the screen, the second
                    // only shows a toast, and any other error is silent.
                    if (errno == 1809001) {
                        CustomToastView.showToastView("动态不存在");
                        finishSelf();
                    } else if (errno == 1809002) {
                        CustomToastView.showToastView("动态已删除");
                    }
                }
            });
        } else {
            GetNewsArticleIdRequestUtil.GetNewsArticleId(newsDocid, new IResultListener<GetNewsArticleIdRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(GetNewsArticleIdRequestBase.ResponseInfo o) {
                    // A response without a key leaves articleKey null, so no detail is fetched.
                    if (o == null || !o.response.hasArticleKey()) {
                        return;
                    }

                    if (o.response.getArticleKey() == null) {
                        return;
                    }

                    articleKey = o.response.getArticleKey();
                    authorUid = articleKey.getAuthorUid();
                    articleId = articleKey.getArticleId();
                    // The recursion stops here because articleKey is now set, so the detail branch
                    // runs.
                    loadArticle();
                }

                @Override
                public void onError(int errno, String str) {

                }
            });
        }
    }

    private void replyToComment(final Article.CommentInfo commentInfo) {
        // The menu uses the cached detail's key. The reply target and keyboard are applied in
        // onRefresh after a 50 ms delay.
        ArticleShareHelper.showCommentMenu(BaseFragmentActivity.sTopActivity, articleDetail.getArticleKey(), commentInfo, null,
                new ArticleShareHelper.ArticleActionListenerAdapter() {
                    @Override
                    public void onRefresh() {
                        commentInputBox.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                commentInputBox.setReplyTarget(commentInfo.getFromUid(), commentInfo.getCommentId(),
                                        0, CommentInputBox.getReplyHint(commentInfo.getFromUid()));
                                commentInputBox.showKeyboard();
                            }
                        }, 50);
                    }

                    @Override
                    public void onCommentDeleted(long commentId) {
                        loadArticle();
                    }
                });
    }

    /**
     * Requests one page of 10 comments after the given comment id. It is skipped when there is no
     * key, while the detail or another page is loading, or when no more pages exist. The page's
     * comments are not applied here; only the has-more flag is updated.
     */
    private void loadMoreComments(long last) {
        if (articleKey != null) {
            if (isLoadingArticle || isLoadingComments || !hasMoreComments) {
                return;
            }

            isLoadingComments = true;

            ArticleDataManager.getArticleCommentList(articleKey, last, 10,
                    new IResultListener<GetCommentListRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(GetCommentListRequestBase.ResponseInfo o) {
                            // The server's has-more value is numeric, and any non-zero value means
                            // more pages exist.
                            hasMoreComments = o.response.getHasMore() != 0;
                            isLoadingComments = false;
                        }

                        @Override
                        public void onError(int errno, String str) {
                            isLoadingComments = false;
                            CustomToastView.showToastView("拉取失败，请稍后再试");
                        }
                    });
        }
    }

    private void addCommentScrollListener(final ArticleDetailModel model) {
        // Loads the next page of comments when scrolling stops near the end of the list.
        commentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {


                // 假动态不会加载分页
                if (ArticleDetailModel.isArticalLocal(model)) {
                    return;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isLoadingArticle || isLoadingComments || !hasMoreComments) {
                        return;
                    }

                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    if (commentAdapter != null && layoutManager != null) {
                        // Reaching bottom means the last visible position is greater than count −
                        // 2, so the final item must be visible. With 12 items that requires
                        // position 11.
                        boolean reachBottom = layoutManager.findLastVisibleItemPosition() > commentAdapter.getItemCount() - 2;
                        if (reachBottom) {
                            // The adapter's own last comment id is the paging cursor.
                            loadMoreComments(commentAdapter.getLastCommentId());
                        }
                    }
                }
            }
        });
    }

    /**
     * Fades the progress bar to transparent over 200 ms and then removes it from layout.
     * onPageFinished uses it when it is given no web view.
     */
    public void hideLoadingView() {
        progressBar.finishAnimation();
        progressBar.animate().setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).alpha(0).start();
    }

    /**
     * Receives the stored rows for this docid and makes the first one the screen's current state.
     */
    private IDBObserver<ArticleDetailModel> articleObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> datas) {
            // Null or empty batches are ignored, and only the first model of a batch is used.
            if (datas == null || datas.size() <= 0) {
                return;
            }

            ArticleDetailModel model = datas.get(0);


            // Only non-local models replace the ids and the key and show the more button. A local
            // model still refreshes the comments and like state below.
            if (!ArticleDetailModel.isArticalLocal(model)) {
                articleId = model.articleId;
                authorUid = model.authorUid;
                articleKey = model.getArticleKey();
                setRightMoreButton();
            }

            articleDetail = model;

            // The adapter is reset with the model's ids and its full comment list on every update.
            commentAdapter.updateData(articleDetail.articleId, articleDetail.authorUid, model.getCommentList());

            if (commentInputBox != null) {
                commentInputBox.setLikeStatus(datas.get(0).isLike);
            }
        }

        @Override
        public void onDelete() {

        }
    };

    private void saveImage(String url) {
        // An empty URL only shows an error toast.
        if (TextUtils.isEmpty(url)) {
            CustomToastView.showToastView("图片错误");
        } else {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // A remote image is downloaded to a temporary .png name in the download folder. It
                // is then copied into the viewer's save folder under an extension taken from the
                // response content type, and the temporary file is deleted. An unrecognised type
                // gives a name with no extension.
                final String filePath = EnvironmentUtil.getFileDownloadDefaultPath() + File.separator + "browser_download_" + System.currentTimeMillis() + ".png";
                HttpHelper.downloadFileAsync(url, filePath, new HttpHelper.HttpFileRequestCallback() {
                    @Override
                    public void onSuccess(String url, String contetnType) {
                        ImageUtils.ImageType type = ImageUtils.getImageType(contetnType);
                        String fileName = "solromex_" + System.currentTimeMillis();
                        if (type == ImageUtils.ImageType.jpeg) {
                            fileName += ".jpeg";
                        } else if (type == ImageUtils.ImageType.png) {
                            fileName += ".png";
                        } else if (type == ImageUtils.ImageType.webp) {
                            fileName += ".webp";
                        } else if (type == ImageUtils.ImageType.gif) {
                            fileName += ".gif";
                        }
                        String toPath = new File(ImageViewerGlobalPath.CUSTOM_SAVED_DIRECTORY + File.separator + fileName).getAbsolutePath();
                        FileUtils.copyFile(filePath, toPath);
                        FileUtils.delete(filePath);
                        Uri uri = Uri.parse("file://" + toPath);
                        // The media-scan broadcast lets the gallery index the new file.
                        BaseAppLike.getGlobalContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        CustomToastView.showToastView("保存成功");

                    }

                    @Override
                    public void onError(int errno, String data) {
                        CustomToastView.showToastView("下载失败，请稍后再试");
                    }

                    @Override
                    public void onProgress(String url, String content_type, float progress, int completed, int total) {
                    }
                });
            } else {
                try {
                    url.split(",");
                    // Any other URL is treated as a data URI: the part after the first comma is
                    // Base64-decoded into a bitmap and saved as PNG at quality 100. Any failure,
                    // such as a missing comma, ends in the catch and shows the failure toast.
                    byte[] bytes = Base64.decode(url.split(",")[1], Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    ImageUtils.saveBitmapToGallery(getContext(), bitmap, Bitmap.CompressFormat.PNG, 100);
                    CustomToastView.showToastView("保存成功");
                } catch (Throwable ignored) {
                    CustomToastView.showToastView("保存失败，请稍后再试");
                }
            }
        }
    }
}
