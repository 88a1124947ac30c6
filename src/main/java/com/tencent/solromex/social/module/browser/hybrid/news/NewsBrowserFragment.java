/*
 * Shows a news article in a web view stacked above a native comment list, with a comment box for
 * posting comments, replies and likes. openNewsBrowser packs the news fields into fragment
 * arguments; initOnActivityCreated reads them, builds the web view and recycler view inside the
 * hybrid scroll view, registers a database observer for this news docid, and calls loadArticle.
 * loadArticle first turns the docid into an article key if none is known, then fetches the article
 * detail and pages in more comments. The observer feeds each updated detail into the adapter and
 * the like button, and destroyOnDetach undoes the global flag change and tears down the web view
 * and the JS bridge.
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.GetCommentListRequestBase;
import com.tencent.solromex.social.core.protocol.request.news.GetNewsArticleIdRequestBase;
import com.tencent.solromex.social.core.protocol.request.news.GetNewsArticleIdRequestUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.browser.BrowserFragment;
import com.tencent.solromex.social.module.browser.JsBridgeManager;
import com.tencent.solromex.social.module.browser.WebProgressView;
import com.tencent.solromex.social.module.browser.plugin.NewsReportPlugin;
import com.tencent.solromex.social.module.browser.plugin.UtilPlugin;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.ArticleShareHelper;
import com.tencent.solromex.social.module.moments.comment.MomentCommentDetailFragment;
import com.tencent.solromex.social.module.moments.detail.CommentListAdapter;
import com.tencent.solromex.social.module.moments.widget.CommentInputBox;
import com.tencent.solromex.social.module.news.NewsAdapter;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zennoren.lib.http.HttpHelper;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.image.ImageViewerGlobalPath;
import com.tencent.solromex.log.Logger;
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

public class NewsBrowserFragment extends TitleBarFragment {
    private String logTag = "HybridBrowserFragment";

    @Override
    protected void onEnterAnimationEnd(View animation, Bundle savedInstanceState) {

    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    protected void doOnVisiableChanged(boolean isVisibleToUser) {

    }

    /**
     * Created in initOnActivityCreated and set to null in destroyOnDetach, so code that runs after
     * detach sees null here.
     */
    NestedScrollWebView webView;
    private WebProgressView progressView;

    /**
     * authorUid and articleId start from the arguments and are overwritten when the docid lookup
     * in loadArticle returns a key or when the observer reports a non-local model.
     */
    private long authorUid;
    private long articleId;
    private String url;
    /**
     * Must be nonzero for the fragment to stay open. It is the query key for the local detail row,
     * the observer constraint and the input to the article-id lookup.
     */
    private long newsDocid;
    private String newsId;
    private String newsTitle;
    private String newsThumbnail;
    private String newsAuthor;
    private long publishTime;
    /**
     * The scroll view holds the recycler view first and the web view second, and bindViews links
     * the two once both are added.
     */
    HybridScrollView hybridScrollView;
    HybridRecyclerView recyclerView;
    private MomentCommentAdapter commentAdapter;
    RelativeLayout contentLayout;
    CommentInputBox commentInputBox;
    /**
     * Visible only while a panel of the comment box is open (see onPanelToggled); a touch on it
     * closes the panels.
     */
    View inputBoxMask;
    /**
     * Stays null until a key is known. It is built from the arguments only when articleId is
     * positive; otherwise loadArticle's docid lookup or the observer fills it in.
     */
    private Common.ArticleKey articleKey;

    /**
     * The single-Uri form is filled by openFileChooser and the array form by onShowFileChooser;
     * onActivityResult answers whichever is set and then clears it, so each callback gets exactly
     * one value.
     */
    private ValueCallback<Uri> fileUploadCallback;
    private ValueCallback<Uri[]> fileUploadCallbackArray;

    /**
     * Cached detail model: read from the database at init, replaced on each observer update, or
     * created in resolveArticleKey when no key exists yet.
     */
    private ArticleDetailModel articleDetail;

    /**
     * Holds the global GL trim flag as it was before this fragment disabled it, so destroyOnDetach
     * can put it back.
     */
    private boolean savedTrimGlMemory;
    /**
     * Builds the detail URL from newsId through NewsAdapter.getDetailUrl and stores every field
     * under the keys that initOnActivityCreated reads back.
     */
    public static void openNewsBrowser(long authorUid, long articleId, long newsDocid, String newsId, String newsTitle, String newsThumbnail, String newsAuthor, long publishTime, BaseFragmentActivity context) {
        NewsBrowserFragment newsBrowserFragment = new NewsBrowserFragment();

        Bundle args = new Bundle();
        args.putLong("article_author", authorUid);
        args.putLong("article_id", articleId);
        args.putString("url", NewsAdapter.getDetailUrl(newsId));
        args.putLong("news_docid", newsDocid);
        args.putString("news_id", newsId);
        args.putString("news_title", newsTitle);
        args.putString("news_thumbnail", newsThumbnail);
        args.putString("news_author", newsAuthor);
        args.putLong("publish_time", publishTime);

        context.startFragment(newsBrowserFragment, args, true, 1, true);
    }


    /**
     * Returns without opening anything when the news item or its normal detail is null. The
     * content id supplies both the URL and news_id, while getNewsId supplies the numeric docid.
     */
    public static void openNewsBrowser(long authorUid, long articleId, Common.NewsContent news, BaseFragmentActivity context) {
        if (news == null || news.getNormalDetail() == null) {
            return;
        }

        NewsBrowserFragment newsBrowserFragment = new NewsBrowserFragment();

        Bundle args = new Bundle();
        args.putLong("article_author", authorUid);
        args.putLong("article_id", articleId);
        args.putString("url", NewsAdapter.getDetailUrl(news.getNormalDetail().getContentId()));
        args.putLong("news_docid", news.getNewsId());
        args.putString("news_id", news.getNormalDetail().getContentId());
        args.putString("news_title", news.getTitle());
        args.putString("news_thumbnail", news.getThumbnail());
        args.putString("news_author", news.getNormalDetail().getAuthor());
        args.putLong("publish_time", news.getNormalDetail().getPublishTime());

        context.startFragment(newsBrowserFragment, args, true, 1, true);
    }

    @Override
    protected void destroyOnDetach() {
        // The flag is restored first, even when init stopped early on a zero docid and never
        // created the web view.
        BaseAppLike.ENABLE_TRIM_GL_MEMORY = savedTrimGlMemory;
        // Unregistering stops later database writes from reaching the adapter and views of a
        // fragment that is going away.
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleObserver);
        // The bridge lets go of the web view before the view is destroyed below.
        JsBridgeManager.getInstance().removeX5WebView(webView);

        // webView is still null when init returned early, hence the check.
        if (webView != null) {
            webView.freeMemory();
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(false);
            webView.destroy();
            webView = null;
        }

        // Drops the plugins registered in setupWebView.
        JsBridgeManager.getInstance().unregisterAll();
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_news_hybird, null, false);
        commentInputBox = contentView.findViewById(R.id.comment_input_box);
        hybridScrollView = contentView.findViewById(R.id.hybrid_scroll);
        inputBoxMask = contentView.findViewById(R.id.input_box_mask);
        // The root is cast to RelativeLayout because the progress bar is added to it later with
        // alignment rules that refer to the web view's id.
        contentLayout = (RelativeLayout) contentView;
        commentInputBox.setLikeBtnStyle(1);
        // The like button starts unliked until the cached detail or the observer supplies the real
        // state.
        commentInputBox.setLikeStatus(false);
        return contentView;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("资讯正文");
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle data) {
        ((AppBackgroundRelativeLayout) superRootView).useNewStyleBg();

        Bundle argument = getArguments();
        // The global flag is saved and switched off for the life of this fragment; destroyOnDetach
        // restores it.
        savedTrimGlMemory = BaseAppLike.ENABLE_TRIM_GL_MEMORY;
        BaseAppLike.ENABLE_TRIM_GL_MEMORY = false;

        // Without arguments, every long stays 0 and every string stays null, so the docid check
        // below closes the fragment. The "" defaults apply only to keys that are missing from a
        // bundle that exists.
        if (argument != null) {
            authorUid = argument.getLong("article_author");
            articleId = argument.getLong("article_id");
            url = argument.getString("url", "");
            newsDocid = argument.getLong("news_docid");
            newsTitle = argument.getString("news_title", "");
            newsThumbnail = argument.getString("news_thumbnail", "");
            newsId = argument.getString("news_id", "");
            newsAuthor = argument.getString("news_author", "");
            publishTime = argument.getLong("publish_time");
        }

        // A zero docid means the arguments were missing or bad. finishSelf is called and the
        // setup below is skipped.
        if (newsDocid == 0) {
            Logger.i(logTag, "init argument error finishSelf");
            finishSelf();
            return;
        }

        // A zero or negative id leaves articleKey null, and loadArticle then looks the key up by
        // docid.
        if (articleId > 0) {
            articleKey = Common.ArticleKey.newBuilder().setAuthorUid(authorUid).setArticleId(articleId).build();
        }

        inputBoxMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_DOWN is consumed, and it closes the panels at once; all other events
                // return false and pass through.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    commentInputBox.hidePanels();
                    inputBoxMask.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
        // Returns the locally stored detail for this docid, or null when none is stored; both
        // cases are handled below.
        articleDetail = DatabaseHelper.getArticleDetailDao().queryByNewsDocid(newsDocid);
        commentInputBox.setVisibility(View.VISIBLE);
        commentInputBox.setLikeStatus(articleDetail != null ? articleDetail.isLike : false);

        // 构造webView
        webView = new NestedScrollWebView(getContext());
        // The id is needed because the progress bar's RelativeLayout rules align it to this view
        // by id.
        webView.setId(R.id.webview);
        // -1 is MATCH_PARENT, so the web view fills both dimensions of its parent.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        webView.setLayoutParams(params);

        // 构造recycleView
        recyclerView = new HybridRecyclerView(getContext());
        hybridScrollView.addView(recyclerView);
        hybridScrollView.addView(webView);
        // The listener keeps this first detail value, so later observer updates do not change its
        // local-data check.
        addCommentScrollListener(articleDetail);
        if (articleDetail != null) {
            commentInputBox.setLikeStatus(articleDetail.isLike);
            // The more (share) icon is shown only for non-local articles; the observer adds it
            // later when a non-local model arrives.
            if (!ArticleDetailModel.isArticalLocal(articleDetail)) {
                addMoreIcon();
            }
        }
        hybridScrollView.bindViews(webView, recyclerView);


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with the cached comment list, or null when nothing is cached, and
        // gets the recycler's placeholder header view.
        recyclerView.setAdapter(commentAdapter = new MomentCommentAdapter(getContext(), authorUid, articleId, articleDetail != null ? articleDetail.getCommentList() : null, recyclerView.getPlaceholderHeader()));
        commentAdapter.setListener(new CommentListAdapter.CommentActionListener() {

            @Override
            public void onHeaderClick(Article.CommentInfo data) {
            }

            @Override
            public void onCommentContentClick(Article.CommentInfo comment) {
                replyToComment(comment);
            }

            @Override
            public void onSubCommentClick(Article.CommentInfo commment) {
                // Does nothing until an article key is known, because the detail screen needs the
                // author uid and the article id.
                if (articleKey != null && commment != null) {
                    MomentCommentDetailFragment.launch((BaseFragmentActivity) getContext(), articleKey.getAuthorUid(), articleKey.getArticleId(), commment.getCommentId(), commment);
                }
            }

            @Override
            public void onCommentClick(Article.CommentInfo comment) {
                replyToComment(comment);
            }

            @Override
            public void onReplyClick(Article.CommentInfo mainComment, Article.CommentInfo replyComment) {
                // On onRefresh the reply goes to the reply's author only when that author is
                // someone other than the current user. For example, replying to your own reply
                // under comment C targets C's author with a reply uid of 0.
                ArticleShareHelper.showCommentMenu((BaseFragmentActivity) NewsBrowserFragment.this.getContext(), articleKey, mainComment, replyComment, new ArticleShareHelper.ArticleActionListenerAdapter() {
                    @Override
                    public void onRefresh() {
                        if (replyComment != null && replyComment.getFromUid() != AccountManager.getInstance().getCurrentUid()) {
                            commentInputBox.setReplyTarget(mainComment.getFromUid(), mainComment.getCommentId(), replyComment.getFromUid(), CommentInputBox.getReplyHint(replyComment.getFromUid()));
                        } else {
                            commentInputBox.setReplyTarget(mainComment.getFromUid(), mainComment.getCommentId(), 0, CommentInputBox.getReplyHint(mainComment.getFromUid()));
                        }
                        commentInputBox.showKeyboard();
                    }

                    @Override
                    public void onCommentDeleted(long articleId) {
                        // Deleting a comment triggers a fresh detail fetch rather than a local
                        // removal.
                        loadArticle();
                    }
                });
            }
        });

        progressView = new WebProgressView(rootView.getContext());
        // The bar height is 2.5 dp converted to pixels and truncated; at density 3.0 this gives
        // (int) 7.5 = 7 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (2.5 * VitualDom.getDensity()));
        // Left, right and top are aligned to the web view, so the bar overlays its top edge.
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, webView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, webView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, webView.getId());
        progressView.setLayoutParams(layoutParams);
        contentLayout.addView(progressView);
        progressView.startAnimation();

        // The client and settings are applied here, before the posted loadUrl below runs.
        setupWebView();


        commentInputBox.setOnActionListener(new CommentInputBox.OnActionListener() {

            @Override
            public void onPanelToggled(boolean state) {
                // Closing the panel resets the reply target to zeros, so the next submission has
                // post_uid 0 and becomes a top-level comment.
                if (!state) {
                    commentInputBox.setReplyTarget(0, 0, 0, CommentInputBox.getReplyHint(0));
                }
                inputBoxMask.setVisibility(state ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCommentSubmit(long post_uid, long replyCommentId, long commentUid, String content) {
                // Empty-char filtering means input that is only blank characters counts as empty
                // and is rejected with a toast.
                content = Utils.filterEmptyChars(content);
                if (TextUtils.isEmpty(content)) {
                    CustomToastView.showToastView(getResources().getString(R.string.empty_input_toast));
                    return;
                }


                // May create a local article from the news fields when no key exists yet; if the
                // key still cannot be found, the comment is only logged and dropped.
                Common.ArticleKey articleKey = resolveArticleKey();

                if (articleKey == null) {
                    Logger.i(logTag, "send comment error ,no articleKey");
                } else {
                    // A nonzero post_uid means a reply target was set by a menu action, so the
                    // text goes out as a reply to replyCommentId.
                    if (post_uid != 0) {
                        ArticleDataManager.publishReply(articleKey, 0, content, replyCommentId, post_uid, commentUid, null);
                    } else {
                        ArticleDataManager.publishComment(articleKey, 0, content, null);
                    }
                }
            }

            @Override
            public void onLikeRequested(IResultListener<Boolean> callback, LottieAnimationView view) {

                // When no key can be resolved, the callback passed in receives neither onSuccess
                // nor onError.
                Common.ArticleKey articleKey = resolveArticleKey();

                if (articleKey == null) {
                    Logger.i(logTag, "send comment error ,no articleKey");
                } else {
                    ArticleDataManager.toggleLike(articleKey, new IResultListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            if (callback != null) {
                                callback.onSuccess(data);
                            }
                        }

                        @Override
                        public void onError(int retCode, String retMsg) {
                            if (callback != null) {
                                callback.onError(retCode, retMsg);
                            }
                        }
                    });
                }
            }
        });

        // The constraint limits notifications to rows whose news_docid column equals this
        // fragment's docid.
        DatabaseHelper.getArticleDetailDao().registerObserver(articleObserver, new ObserverConstraint().addEqual("news_docid", newsDocid));

        // The observer is registered before the fetch starts, so no change made to the row after
        // this point is missed.
        loadArticle();

        // Posting defers loading to a later UI-thread turn, after the web view has been added to
        // the view hierarchy above.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
                webView.setWebChromeClient(webChromeClient);
                // A download is handed to any app that can VIEW the URL. If none exists, the error
                // is logged and the fragment stays open; otherwise the fragment closes 1000 ms
                // later.
                webView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                        Logger.d(BrowserFragment.class.getSimpleName(), "start download file:" + url);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        if (getActivity() != null) {
                            try {
                                getActivity().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Logger.e(NewsBrowserFragment.class.getSimpleName(), "no activity to view download", e);
                                return;
                            }
                            ThreadPool.postUIDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finishSelf();
                                }
                            }, 1000);
                        }
                    }
                });
                // The bridge gets the web view only once the page load has been started.
                JsBridgeManager.getInstance().setX5WebView(webView);
            }
        });
    }


    private void addMoreIcon() {
        ImageProp more = PropFactory.createImageProp(ResUtils.getDrawable(R.drawable.tongyong_icon_gengduo));
        more.gravity = ImageProp.Gravity.TOP_RIGHT;
        more.drawableOffsetY = 10;
        more.onClickListener = moreClickListener;
        getTitleBar().setRightImage(more);
    }

    /**
     * Builds share content from the news fields kept in this fragment; articleKey may still be
     * null when the dialog opens.
     */
    private Prop.OnClickListener moreClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent component, Object data) {
            ArticleShareHelper.showNewsShareDialog((BaseFragmentActivity) getContext(), articleKey, ArticleDataManager.buildNewsContent(newsDocid, newsId,
                    newsTitle, newsThumbnail, newsAuthor, publishTime, 1, null), NewsBrowserFragment.class.getName());
        }
    };


    private void setupWebView() {
        // The view stays almost invisible until onPageFinished fades it to full opacity over 100
        // ms.
        webView.setAlpha(0.01f);
        webView.setWebViewClient(webViewClient);
        webView.onResume();
        webView.resumeTimers();

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each load go to the network and ignore cached responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        // Pages loaded from file URLs get no cross-origin or file access.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Only image hit types are handled: a one-item sheet is shown and true consumes the press.
        // Other long presses return false and keep the web view's default behavior.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 获取图片的路径
                    String imgUrl = hitTestResult.getExtra();
                    ArrayList<AbstractActionSheetDialog.ActionSheetItem> items = new ArrayList<>();
                    items.add(new AbstractActionSheetDialog.ActionSheetItem("存储图像"));
                    new ActionSheetDialog.Builder().create(getContext(), items, "", "", new AbstractActionSheetDialog.OnClickListener() {
                        @Override
                        public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem item) {
                            // Position 0 is the only item in the sheet, the save-image entry.
                            if (position == 0) {
                                saveImage(imgUrl);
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

        if (Build.VERSION.SDK_INT >= 19) {
        }
        // A ';' is added first when missing, so the app token starts a separate segment; a UA
        // ending in "Safari/537.36" becomes "Safari/537.36;" plus the token.
        String ua = webSettings.getUserAgentString();

        if (!ua.endsWith(";")) {
            ua += ";";
        }
        ua += "solromex/0.0.223.958;";
        webSettings.setUserAgentString(ua);

        // These plugins stay registered until unregisterAll runs in destroyOnDetach.
        JsBridgeManager.getInstance().register(new UtilPlugin());
        JsBridgeManager.getInstance().register(new NewsReportPlugin());
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String s) {
            boolean result = false;
            if (!TextUtils.isEmpty(s) && BrowserFragment.jumpSchemeIfNecessary(view.getContext(), s)) {
                result = true; // 改用其他协议处理，不展开在内部
            } else {
                result = JsBridgeManager.getInstance().handleJsRequest(mActivity, s);
                if (result) {
                    Logger.d(logTag, "shouldOverrideUrlLoading: " + s);
                }
            }
            return result;
        }


        @Override
        public void onPageFinished(final WebView webView, String s) {
            super.onPageFinished(webView, s);
            if (webView != null) {
                // Fades the page in and completes the bar. After 200 ms the bar fades over 200 ms,
                // and 500 ms after that the content is aligned and scrolling is enabled, about 700
                // ms after the page finished.
                webView.animate().setDuration(100).alpha(1f).start();
                progressView.finishAnimation();
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ThreadPool.postUIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(logTag, "onPageFinished");
                                hybridScrollView.alignContent();
                                hybridScrollView.setDisableScrolling(false);
                            }
                        }, 500);
                        progressView.animate().setDuration(200).alpha(0).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                progressView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        }).start();
                    }
                }, 200);

            } else {
                // With no web view passed in, only the progress bar is finished and hidden.
                hideLoading();
            }
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String t) {
            Logger.i("terry_web", "## title = " + t);
            // The page title replaces the title bar text only when the caller passed no news
            // title.
            if (TextUtils.isEmpty(getArguments().getString("news_title", ""))) {
                NewsBrowserFragment.this.getTitleBar().setTitle(t);
            }
        }
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            fileUploadCallbackArray = filePathCallback;
            openImageChooser();
            // Returning true tells the web view that the result will come through
            // filePathCallback, which onActivityResult later answers.
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileUploadCallback = uploadMsg;
            openImageChooser();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressView.setProgress(newProgress);
        }
    };

    /**
     * The 1001 request code is matched in onActivityResult. The isAdded check avoids starting an
     * activity for result from a fragment that is not attached.
     */
    private void openImageChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        if (NewsBrowserFragment.this.isAdded()) {
            startActivityForResult(i, 1001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1001) {
            return;
        }
        // A cancel or an empty result gives null. The array callback then gets null, and a picked
        // file arrives as a one-element array.
        Uri result = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        if (fileUploadCallbackArray != null) {
            fileUploadCallbackArray.onReceiveValue(result != null ? new Uri[]{result} : null);
            fileUploadCallbackArray = null;
        }
        if (fileUploadCallback != null) {
            fileUploadCallback.onReceiveValue(result);
            fileUploadCallback = null;
        }
    }

    private void loadArticle() {
        if (articleKey != null) {
            // requestingDetail stops overlapping detail fetches, and loadMoreComments also refuses
            // to run while it is set.
            if (!requestingDetail) {
                requestingDetail = true;
                ArticleDataManager.getArticleDetail(articleKey, new IResultListener<ArticleDetailModel>() {
                    @Override
                    public void onSuccess(ArticleDetailModel data) {

                        // The flag is cleared before loadMoreComments is called, since that method
                        // returns early while a detail request is marked running.
                        requestingDetail = false;
                        // Example: commentNum 25 with 10 comments in the list sets hasMoreComments
                        // and pages on from the last comment id; with 10 of 10 the flag is
                        // cleared.
                        if (data.commentNum > data.getCommentList().size()) {
                            hasMoreComments = true;
                            loadMoreComments(commentAdapter.findLastCommentId(data.getCommentList()));
                        } else {
                            hasMoreComments = false;
                        }
                    }

                    @Override
                    public void onError(int retCode, String retMsg) {
                        requestingDetail = false;
                        // Only the first of these two codes closes the fragment; the second just
                        // shows a toast, and other errors are silent.
                        if (retCode == 1809001) {
                            CustomToastView.showToastView("动态不存在");
                            finishSelf();
                        } else if (retCode == 1809002) {
                            CustomToastView.showToastView("动态已删除");
                        }
                    }
                });
            }
        } else {
            // No key is known yet, so the docid is turned into an article key. On success the key
            // and ids are stored and loadArticle runs again, now taking the detail branch; errors
            // are ignored.
            GetNewsArticleIdRequestUtil.GetNewsArticleId(newsDocid, new IResultListener<GetNewsArticleIdRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(GetNewsArticleIdRequestBase.ResponseInfo data) {
                    if (data != null && data.response.hasArticleKey() && data.response.getArticleKey() != null) {
                        articleKey = data.response.getArticleKey();
                        authorUid = articleKey.getAuthorUid();
                        articleId = articleKey.getArticleId();
                        loadArticle();
                    }
                }

                @Override
                public void onError(int retCode, String retMsg) {

                }
            });
        }
    }


    @Override
    public void onAccountLogin(long newUid) {

    }

    @Override
    public void onLogout() {

    }


    @Nullable
    private Common.ArticleKey resolveArticleKey() {
        Common.ArticleKey articleKey = this.articleKey;
        if (articleKey == null) {
            if (articleDetail == null) {
                articleDetail = ArticleDataManager.getOrCreateArticleFromNews(newsDocid, newsId, newsTitle, newsThumbnail, newsAuthor, publishTime, 1, null);
                if (articleDetail != null) {
                    articleKey = articleDetail.getArticleKey();
                }
            } else {
                articleKey = articleDetail.getArticleKey();
            }
        }
        return articleKey;
    }

    private void replyToComment(final Article.CommentInfo comment) {
        // The key comes from articleDetail, so this path expects a cached detail to be present.
        ArticleShareHelper.showCommentMenu((BaseFragmentActivity) getContext(), articleDetail.getArticleKey(), comment, null, new ArticleShareHelper.ArticleActionListenerAdapter() {
            @Override
            public void onRefresh() {
                // After a 50 ms delay the reply target is set to the comment's author with reply
                // uid 0, and the keyboard is opened.
                commentInputBox.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentInputBox.setReplyTarget(comment.getFromUid(), comment.getCommentId(), 0, CommentInputBox.getReplyHint(comment.getFromUid()));
                        commentInputBox.showKeyboard();
                    }
                }, 50);
            }

            @Override
            public void onCommentDeleted(long articleId) {
                loadArticle();
            }
        });
    }


    /**
     * requestingDetail and loadingMoreComments mark requests in flight; hasMoreComments says
     * whether the server reported further pages. Together they gate every call to
     * loadMoreComments.
     */
    private boolean requestingDetail;
    private boolean loadingMoreComments;
    boolean hasMoreComments = false;

    private void loadMoreComments(long lastCommentId) {
        // Every guard must pass: a known key, no request running in either path, and more comments
        // reported.
        if (articleKey == null || requestingDetail || loadingMoreComments || !hasMoreComments) {
            return;
        }
        loadingMoreComments = true;
        // Requests up to 10 comments after lastCommentId. Success only updates hasMoreComments,
        // where a nonzero getHasMore means more pages exist.
        ArticleDataManager.getArticleCommentList(articleKey, lastCommentId, 10, new IResultListener<GetCommentListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetCommentListRequestBase.ResponseInfo data) {
                hasMoreComments = data.response.getHasMore() != 0;
                loadingMoreComments = false;
            }

            @Override
            public void onError(int retCode, String retMsg) {
                loadingMoreComments = false;
                // On failure the loading flag is cleared, so a later scroll to the bottom can try
                // again.
                CustomToastView.showToastView("拉取失败，请稍后再试");
            }
        });
    }

    private void addCommentScrollListener(ArticleDetailModel data) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (ArticleDetailModel.isArticalLocal(data)) {//本地数据不需要滚动到底部从网络获取评论信息
                    return;
                }
                // Paging is checked only when scrolling stops, and only if no request is running
                // and more comments exist.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !requestingDetail && !loadingMoreComments && hasMoreComments) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    // With 12 items the last visible position must exceed 10, so item 11 (the last
                    // one) has to be on screen.
                    boolean isBottom = commentAdapter != null
                            && layoutManager != null && layoutManager.findLastVisibleItemPosition() > commentAdapter.getItemCount() - 2;

                    if (isBottom) {
                        loadMoreComments(commentAdapter.getLastCommentId());
                    }
                }
            }
        });
    }

    /**
     * Reacts to changes of the detail row for this docid and pushes them into the fragment state
     * and views.
     */
    private IDBObserver<ArticleDetailModel> articleObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> results) {
            if (results != null && results.size() > 0) {
                // Only the first result is used. Non-local models also replace the key and ids and
                // add the more icon; every model replaces articleDetail, the adapter data and the
                // like state.
                ArticleDetailModel articleModel = results.get(0);
                if (!ArticleDetailModel.isArticalLocal(articleModel)) {//本地数据不要修改
                    articleId = articleModel.articleId;
                    authorUid = articleModel.authorUid;
                    articleKey = articleModel.getArticleKey();
                    addMoreIcon();
                }
                articleDetail = articleModel;
                commentAdapter.updateData(articleDetail.articleId, articleDetail.authorUid, articleModel.getCommentList());
                if (commentInputBox != null) {
                    commentInputBox.setLikeStatus(results.get(0).isLike);
                }
            }
        }

        @Override
        public void onDelete() {
        }
    };

    /**
     * Finishes the bar, then fades it to transparent over 200 ms and hides it when the fade ends.
     */
    public void hideLoading() {
        progressView.finishAnimation();
        progressView.animate().setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).alpha(0).start();
    }

    private void saveImage(String url) {

        // An empty or null URL gets an error toast and nothing is saved.
        if (TextUtils.isEmpty(url)) {
            CustomToastView.showToastView("图片错误");
            return;
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            // The temporary file always gets a .png name, whatever the download contains; the real
            // type is sniffed after the download.
            String path = EnvironmentUtil.getFileDownloadDefaultPath() + File.separator + "browser_download_" + System.currentTimeMillis() + ".png";
            HttpHelper.downloadFileAsync(url, path, new HttpHelper.HttpFileRequestCallback() {
                @Override
                public void onSuccess(String url, String filePath) {
                    ImageUtils.ImageType type = ImageUtils.getImageType(filePath);
                    String filename = "solromex_" + System.currentTimeMillis();

                    // The extension follows the sniffed type: jpeg, png, webp or gif. Any other
                    // type leaves the saved name without an extension.
                    if (type == ImageUtils.ImageType.jpeg) {
                        filename += ".jpeg";
                    } else if (type == ImageUtils.ImageType.png) {
                        filename += ".png";
                    } else if (type == ImageUtils.ImageType.webp) {
                        filename += ".webp";
                    } else if (type == ImageUtils.ImageType.gif) {
                        filename += ".gif";
                    }

                    String destPath = new File(ImageViewerGlobalPath.CUSTOM_SAVED_DIRECTORY + File.separator + filename).getAbsolutePath();
                    // The file is copied into the saved-images directory, the temporary download
                    // is deleted, and a media-scan broadcast is sent so the gallery picks up the
                    // new file.
                    FileUtils.copyFile(path, destPath);
                    FileUtils.delete(path);

                    final Uri uri = Uri.parse("file://" + destPath);
                    BaseAppLike.getGlobalContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                    CustomToastView.showToastView("保存成功");
                }

                @Override
                public void onProgress(String curUrl, String filePath, float progress, int curOffset, int contentLength) {
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    CustomToastView.showToastView("下载失败，请稍后再试");
                }
            });
        } else {
            // Any other URL is treated as a data URI. The text after the first comma is
            // Base64-decoded into a bitmap and saved as PNG at quality 100.
            try {
                url.split(",");
                byte[] bytes = Base64.decode(url.split(",")[1], Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                ImageUtils.saveBitmapToGallery(getContext(), bitmap, Bitmap.CompressFormat.PNG, 100);
                CustomToastView.showToastView("保存成功");
            } catch (Throwable e) {
                CustomToastView.showToastView("保存失败，请稍后再试");
            }
        }
    }
}
