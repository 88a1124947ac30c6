/*
 * Shows favorites in a recycler list inside a coordinator pager, and builds that list once from
 * the local database in onRenderListExtra. Each favorite row is joined with its cached article
 * detail by article id and author uid. It is then given a view type that the delegate maps to one
 * of three item layouts. The delegate also supplies a fixed header and footer, the empty-view
 * text, tap-to-open and a long-press menu. refreshData and requestFirstPage both go through
 * loadFavorites, which posts the already built favoriteList back to the UI thread after a delay
 * and reports hasMore; app bar offsets are only logged.
 */
package com.tencent.solromex.social.module.base.demo;

import android.content.DialogInterface;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.favorite.FavoriteInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.ArticleThumbView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.TouchPositionGetable;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.base.widget.PullToRefreshRecyclerFragment;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.favorite.FavoriteFragment;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.MenuDialog;

import solromex.Article;
import solromex.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * Child tab that lists favorites read from the local database only. Pull-to-refresh is switched
 * off and load-more never starts, and the loaders replay the same list after a delay.
 */
public class DemoCoordinatorPagerChildPullRefreshFragment extends PullToRefreshRecyclerFragment implements AppBarOffsetListener {
    /**
     * Fetched from DatabaseHelper on each onRenderListExtra call and used only there, to query the
     * favorite rows.
     */
    private FavoriteInfoModel.FavoriteDao favoriteDao;

    /**
     * Nothing in this class changes it, so every loader callback reports false and the base class
     * is told there is no next page.
     */
    private boolean hasMore = false;

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // Only logs; the list itself does not react to app bar movement.
        Logger.i(getClassSimpleName(), "appBarOffsetChange - " + verticalOffset);
    }

    /**
     * Left empty because this tab reads nothing from its arguments or saved state.
     */
    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {

    }

    /**
     * Shared by onRenderListExtra, which appends rows to it, and loadFavorites, which hands it
     * over again; this class appends to it and never clears it.
     */
    private List<FavoriteFragment.FavoriteItem> favoriteList = new ArrayList<>();

    @Override
    protected void onRenderListExtra(FragmentActivity fragmentActivity, View view, Bundle bundle) {
        //查询数据库
        favoriteDao = DatabaseHelper.getFavoriteInfoDao();
        try {
            // orderBy with false sorts descending on favorite_time, so the newest favorite comes
            // first. A failing query jumps to the catch below and leaves the list as it was.
            List<FavoriteInfoModel> cacheDataList = favoriteDao.queryBuilder().orderBy("favorite_time", false).query();

            if (cacheDataList != null && cacheDataList.size() > 0) {
                List<Common.ArticleKey> articleKeyList = new ArrayList<>();
                for (FavoriteInfoModel info : cacheDataList) {
                    // Keys are built in the same order as the favorites, one per row, with
                    // duplicates kept.
                    Common.ArticleKey articleKey = Common.ArticleKey.newBuilder().setArticleId(info.articleId).setAuthorUid(info.authorUid).build();
                    articleKeyList.add(articleKey);
                }
                // A single batch lookup serves all keys. The loop below accepts a null or empty
                // result and leaves article unset in that case.
                List<ArticleDetailModel> articleDetailModels = ArticleDataManager.getArticleDetailsByKeys(articleKeyList);
                // Items are built from the favorites, not from the details. A favorite with no
                // matching detail still shows, with article left null.
                for (FavoriteInfoModel info : cacheDataList) {
                    FavoriteFragment.FavoriteItem favoriteItem = new FavoriteFragment.FavoriteItem();
                    // deletable copies isNews. bindItem2 reads it to choose between the news
                    // author text and the news wording for removed articles.
                    favoriteItem.deletable = info.isNews;
                    favoriteItem.favorite = info;
                    // attach the cached article detail that matches this favorite
                    if (articleDetailModels != null && articleDetailModels.size() > 0) {
                        for (ArticleDetailModel detailModel : articleDetailModels) {
                            // Both the id and the author uid must match. For example, a favorite
                            // with articleId 7 and authorUid 42 skips a detail with articleId 7
                            // and authorUid 43. The first matching detail wins.
                            if (detailModel.articleId == info.articleId && detailModel.authorUid == info.authorUid) {
                                favoriteItem.article = detailModel;
                                break;
                            }
                        }
                    }
                    // This must run after article is attached, because the view type chosen
                    // here decides which layout createItemViewHolder inflates.
                    favoriteItem.resolveViewType();

                    favoriteList.add(favoriteItem);
                }
            }
        } catch (Exception e) {
            // An error in the query or in the join is logged, and any items added before it stay
            // in favoriteList.
            Logger.e(getClassSimpleName(), "syncRenderUIWithCacheForRecycler queryDB error", e);
        }
        // Pull-to-refresh is off (isPullToRefreshEnabled), and load-more never starts because the
        // loaders always report hasMore false, so no user gesture triggers a load in this screen.
        // Both branches hand over the same list. With no items, the empty view from bindEmptyView
        // is expected to show.
        if (favoriteList.size() > 0) {
            setDataList(favoriteList);
        } else {
            setDataList(favoriteList);
        }
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    protected PullToRefreshRecyclerFragment.ItemDelegate createListDelegate() {
        // Every callback casts its item to FavoriteFragment.FavoriteItem, so the list set on this
        // fragment must hold only that type.
        return new PullToRefreshRecyclerFragment.ItemDelegate() {


            @Override
            public int getItemViewType(Object t, int viewType) {
                // getItemType ignores the second argument; the type comes from the item's
                // viewType, set earlier by resolveViewType.
                return getItemType((FavoriteFragment.FavoriteItem) t, viewType);
            }

            @Override
            public boolean onItemLongClick2(Object t, int position, View view) {
                return onItemLongClick((FavoriteFragment.FavoriteItem) t, position, view);
            }

            @Override
            public void onItemClick3(Object t, int position, View view) {
                onItemClick((FavoriteFragment.FavoriteItem) t, position, view);
            }

            @Override
            protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                FavoriteVH viewHolder = null;
                // Types 0, 1 and 2 select the text-only, thumbnail and deleted layouts. All three
                // use FavoriteVH, which looks up the same view ids in each.
                switch (viewType) {
                    case 0:
                        viewHolder = new FavoriteVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_only_text, parent, false));
                        break;
                    case 1:
                        viewHolder = new FavoriteVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_with_thumb, parent, false));
                        break;
                    case 2:
                        viewHolder = new FavoriteVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_deleted, parent, false));
                        break;
                    default:
                        break;
                }
                return viewHolder;
            }

            @Override
            protected BaseViewHolder createHeadViewHolder(ViewGroup parent, int headerViewType) {
                // The header and footer are plain TextViews built in code and bound to no data, so
                // their bind and initView are left empty.
                TextView textView = new TextView(getContext());
                textView.setText("这是Header");
                textView.setTextColor(ResUtils.sAppTxtColor_9);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                textView.setBackgroundResource(R.drawable.button_gradient_pink_corner_5);
                // The width fills the RecyclerView, and the height is 50 converted to pixels by
                // VitualDom.getPixel.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) VitualDom.getPixel(50));
                textView.setLayoutParams(layoutParams);
                return new BaseViewHolder<Object>(textView) {
                    @Override
                    protected void bind(Object data, int pos) {

                    }

                    @Override
                    public void initView(View itemView) {

                    }
                };
            }

            @Override
            protected BaseViewHolder createFootViewHolder(ViewGroup parent, int footerViewType) {
                // Built the same way as the header; only the label and the blue background differ.
                TextView textView = new TextView(getContext());
                textView.setText("这是Footer");
                textView.setTextColor(ResUtils.sAppTxtColor_9);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                textView.setBackgroundResource(R.drawable.button_gradient_blue_corner_5);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) VitualDom.getPixel(50));
                textView.setLayoutParams(layoutParams);

                return new BaseViewHolder<Object>(textView) {
                    @Override
                    protected void bind(Object data, int pos) {

                    }

                    @Override
                    public void initView(View itemView) {

                    }
                };
            }


            public void onItemClick(FavoriteFragment.FavoriteItem data, int position, View container) {
                // Type 2 rows use the deleted layout and are not opened. Other rows pass article
                // to doOnClick, and article is null when no detail matched. The item view's
                // context must be a BaseFragmentActivity for the cast to succeed.
                if (data.viewType != 2) {
                    ArticleThumbView.doOnClick(data.article, (BaseFragmentActivity) container.getContext());
                }
            }

            public boolean onItemLongClick(FavoriteFragment.FavoriteItem data, int position, View container) {
                boolean consume = false;
                // Without favorite there is no article key, so the long press is not consumed
                // and no menu is shown.
                final Common.ArticleKey articleKey = data.favorite != null ? data.favorite.generateArticleKey() : null;

                if (articleKey == null) {
                    consume = false;
                } else {
                    String[] items = new String[]{"删除"};
                    // The touch point comes from the row if it implements TouchPositionGetable.
                    // Each missing coordinate falls back to 0; for example, a one-element array
                    // gives x from that element and y equal to 0.
                    float[] positions = container instanceof TouchPositionGetable ? ((TouchPositionGetable) container).getTouchPosition() : null;
                    float x = positions != null && positions.length > 0 ? positions[0] : 0;
                    float y = positions != null && positions.length > 1 ? positions[1] : 0;

                    // The menu has a single entry. Index 0 shows a toast, and every choice
                    // dismisses the dialog afterwards.
                    new MenuDialog.Builder(getContext()).setMenuItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    CustomToastView.showToastView("删除收藏");

                                    break;
                                default:
                                    break;
                            }
                            dialog.dismiss();
                        }
                    }).create().showAt(x, y);

                    // Returning true marks the long press as handled once the menu has been shown.
                    consume = true;
                }
                return consume;
            }

            public int getItemType(FavoriteFragment.FavoriteItem data, int position) {
                // A null item maps to type 0, the text-only layout.
                return data != null ? data.viewType : 0;
            }

            @Override
            public void bindEmptyView(ListEmptyView emptyView) {
                // Sets only the large text line of the empty view.
                emptyView.setBigText("没有数据啦");
            }
        };
    }

    @Override
    protected void loadMoreData(IResultListener iResultListener) {

    }

    @Override
    protected void refreshData(IResultListener iResultListener) {
        // Nothing is read from the database again here. The refresh result is the list already
        // built in onRenderListExtra.
        loadFavorites(true, true, iResultListener);

    }

    @Override
    protected void requestFirstPage(FragmentActivity fragmentActivity, IResultListener iResultListener) {
        // The first page reuses the refresh path, so both just replay favoriteList. The two flags
        // are ignored by loadFavorites.
        loadFavorites(true, true, iResultListener);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    protected void doOnVisiableChanged(boolean b) {

    }


    /**
     * postUIDelayed runs the body on the UI thread after 2000 ms, so setDataList and onSuccess
     * happen there. A null listener skips only the result report, not the list update.
     */
    private void loadFavorites(final boolean dbOnly, final boolean reqNet, final IResultListener<Boolean> listener) {

        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                setDataList(favoriteList);
                if (listener != null) {
                    listener.onSuccess(hasMore);
                }
            }
        }, 2000);
    }


    /**
     * One holder class serves all three item layouts. initView caches the row's views, and bind
     * forwards each item to bindItem2.
     */
    public class FavoriteVH extends BaseViewHolder {
        public ViewGroup container;

        public TextView timeView;
        public AvatarTextView authorView;
        public CellTextView contentView;
        public ArticleThumbView thumbView;

        @Override
        protected void bind(Object data, int pos) {
            bindItem2((FavoriteFragment.FavoriteItem) data, pos);
        }

        public FavoriteVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            // contentView is used below without a null check, so every item layout must contain
            // item_favorite_content_txt. The other views are null-checked in bindItem2.
            container = (ViewGroup) itemView.findViewById(R.id.item_favorite_container);
            thumbView = (ArticleThumbView) itemView.findViewById(R.id.item_favorite_thumb_widget);
            authorView = (AvatarTextView) itemView.findViewById(R.id.item_favorite_author_nick);
            contentView = (CellTextView) itemView.findViewById(R.id.item_favorite_content_txt);
            timeView = (TextView) itemView.findViewById(R.id.item_favorite_time_txt);

            // The size passed is 16 times the screen density, which is 16 dp in pixels; for
            // example, density 3 gives 48.
            contentView.setTextSize(16 * VitualDom.getDensity());
            // The content is limited to two lines, and its text and cells are made non-clickable
            // so they do not take the row's taps.
            contentView.setMaxLine(2);
            contentView.setClickable(false);
            contentView.setLongClickable(false);
            contentView.setCellClickable(false);
            contentView.setTextColor(ResUtils.sAppTxtColor_6);
            if (authorView != null) {
                // Tapping the author view does not open a personal page.
                authorView.setClickJumpPersonalPage(false);
            }
        }


        protected void bindItem2(FavoriteFragment.FavoriteItem data, int pos) {
            // A row without favorite is left as last bound. Its old text and time may remain,
            // because recycled holders are not cleared.
            if (data == null || data.favorite == null) {
                return;
            }
            if (authorView != null) {
                authorView.setVisibility(View.VISIBLE);
                // News favorites clear the user id and take an author name from the article. Other
                // favorites set the author uid and let AvatarTextView show that user.
                if (data.deletable) {
                    authorView.setUserId(0L);
                    if (data.article != null) {
                        Article.ArticleContent content = data.article.getArticleContent();
                        if (content != null && content.hasNormalArticle() && content.getNormalArticle().hasNewsContent()) {
                            Common.NewsContent newsContent = content.getNormalArticle().getNewsContent();

                            // The video author is used first, then the normal-detail author if it
                            // is not empty; otherwise the text is cleared and the view hidden. If
                            // the article or its news content is missing, the view stays visible
                            // and keeps its previous text.
                            if (newsContent.hasVideoDetail()) {
                                authorView.setText(newsContent.getVideoDetail().getVideoAuthor());
                            } else if (newsContent.hasNormalDetail()) {
                                if (!TextUtils.isEmpty(newsContent.getNormalDetail().getAuthor())) {
                                    authorView.setText(newsContent.getNormalDetail().getAuthor());
                                } else {
                                    authorView.setText("");
                                    authorView.setVisibility(View.GONE);
                                }
                            } else {
                                authorView.setText("");
                                authorView.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    authorView.setUserId(data.favorite.authorUid);
                }
            }

            if (timeView != null) {
                // The favorite time is formatted with the global application context rather than
                // the view's context.
                timeView.setText(TimeUtils.formatDateString(BaseAppLike.getGlobalContext(), data.favorite.favoriteTime, false));
            }

            if (thumbView != null) {
                // This call is made even when article is null, so the thumbnail widget must accept
                // a missing article.
                thumbView.setArticleDetailModel(data.article);
            }

            if (contentView != null) {
                Article.ArticleContent content = data.article != null ? data.article.getArticleContent() : null;
                String txt = "";
                if (content != null) {
                    // State 4 replaces the content with a removal notice, worded one way for news
                    // favorites and another way for the rest.
                    if (data.article.state == 4) {
                        txt = data.deletable ? "该资讯已被下架" : "该动态已被删除";
                    } else {
                        // News articles show their title. Other articles show their text, prefixed
                        // with '#tag ' when tagId is positive and a tag name is found; for
                        // example, tag name X and text hi give '#X hi'.
                        if (content.hasNormalArticle() && content.getNormalArticle().hasNewsContent()) {
                            txt = content.getNormalArticle().getNewsContent().getTitle();
                        } else {
                            if (data.article.tagId > 0) {
                                String tagText = ArticleConfigUtil.getArticleTagName(data.article.tagId);
                                if (!TextUtils.isEmpty(tagText)) {
                                    tagText = "#" + tagText + " ";
                                    txt = txt + tagText;
                                }
                            }
                            txt = txt + data.article.text;
                        }
                    }
                }

                // When there is no article detail, txt stays empty, so a recycled row loses its
                // old content text. The spannable is built at the view's current text size.
                contentView.setRichText(EmojiCache.buildEmojiSpannable(contentView, txt, (int) contentView.getTextSize()));
            }
        }
    }

}
