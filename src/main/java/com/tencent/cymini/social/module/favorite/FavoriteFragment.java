/*
 * Shows the user's saved articles and news in a pull-to-refresh list, first from the local
 * favorites table and then from paged server responses. Each server page is split so that at most
 * 20 article keys are resolved per detail fetch, and the rest wait in pendingContents for later
 * load-more calls. The fragment's own items list is the single list handed to the adapter; it is
 * cleared on refresh, appended by paging, prepended on ADD events and pruned on DELETE events.
 * Every FavoriteItem gets a viewType from resolveViewType, which picks one of three row layouts.
 * Long-pressing a row can send a delete request to the server.
 */
package com.tencent.cymini.social.module.favorite;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.favorite.FavoriteInfoModel;
import com.tencent.cymini.social.core.database.moments.ArticleDetailModel;
import com.tencent.cymini.social.core.event.db.FavoriteDBEvent;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.profile.DeleteFavoritesRequest;
import com.tencent.cymini.social.core.protocol.request.profile.GetFavoritesListRequest;
import com.tencent.cymini.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.ArticleThumbView;
import com.tencent.cymini.social.core.widget.AvatarTextView;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.core.widget.TouchPositionGetable;
import com.tencent.cymini.social.core.widget.qzone.textview.CellTextView;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.ListEmptyView;
import com.tencent.cymini.social.module.base.widget.PullToRefreshRecyclerFragment;
import com.tencent.cymini.social.module.chat.emoji.EmojiTextParser;
import com.tencent.cymini.social.module.common.TagNameResolver;
import com.tencent.cymini.social.module.moments.MomentManager;
import com.tencent.cymini.social.module.moments.MomentNavigator;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.tinker.BaseAppLike;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;
import com.zennoren.lib.view.MenuDialog;

import solromex.Article;
import solromex.Common;
import solromex.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteFragment extends PullToRefreshRecyclerFragment<FavoriteFragment.FavoriteItem> {

    /**
     * One row of the list: the saved-favorite record plus the article detail it points to, with
     * viewType caching the layout choice so the adapter does not recompute it on each bind.
     */
    public static class FavoriteItem {
        public boolean isNews;
        public FavoriteInfoModel favoriteInfo;
        public ArticleDetailModel articleDetail;

        // 0: text only, 1: with thumbnail, 2: deleted
        public int viewType;

        /**
         * Must be called after articleDetail is set, since the result depends on it; every builder
         * in this file calls it just before adding the item. The state check comes first, so a
         * state-4 article gets the deleted layout (2) whatever its content type. A missing detail
         * or missing content leaves 0, the text-only layout.
         */
        public void resolveViewType(){
            Article.ArticleContent articleContent = articleDetail != null ? articleDetail.getArticleContent() : null;
            viewType = 0;
            if(articleContent != null){
                if (articleDetail.state == 4) {
                    viewType = 2;
                } else if(articleContent.hasNormalArticle() && articleContent.getNormalArticle().getPicListCount() > 0) {
                    viewType = 1;
                }else if(MomentNavigator.isImageArticle(articleDetail)) {
                    viewType = 1;
                }else if(MomentNavigator.isVideoArticle(articleDetail)) {
                    viewType = 1;
                }else if(MomentNavigator.isLinkArticle(articleDetail)) {
                    viewType = 1;
                }else if(MomentNavigator.isTextArticle(articleDetail)) {
                    viewType = 1;
                }else if(MomentNavigator.isNewsArticle(articleDetail)) {
                    if (!TextUtils.isEmpty(articleContent.getNormalArticle().getNewsContent().getThumbnail())) {
                        viewType = 1;
                    } else {
                        viewType = 0;
                    }
                }
            }
        }
    }

    /**
     * Set in renderCachedFavorites. The background write in buildFavoriteItems checks it for null
     * before using it.
     */
    private FavoriteInfoModel.FavoriteDao favoriteDao;

    /**
     * The same list object is passed to setItems on every refresh, so every change below mutates
     * it in place and then calls refreshList.
     */
    private List<FavoriteItem> items = new ArrayList<>();
    /**
     * Paging cursor for the next server page. Refreshes ignore it and send 0. It is only
     * overwritten when the server says more pages exist.
     */
    private long serverKey;
    // Article details are fetched at most 20 at a time; the remaining contents wait here
    private List<Profile.FavoritesContent> pendingContents = new ArrayList<>();
    /**
     * Server-side flag from the last successful page. Together with a non-empty pendingContents,
     * it decides whether the base class is told that more data can be loaded.
     */
    private boolean hasMore;

    /**
     * Builds the first screen from the database alone: every stored favorite, newest favorite_time
     * first, joined to article details fetched for the same keys.
     */
    @Override
    protected void renderCachedFavorites(FragmentActivity activity, View mContentView, Bundle savedInstanceState) {
        favoriteDao = DatabaseHelper.getFavoriteInfoDao();
        try {
            List<FavoriteInfoModel> tmpList = favoriteDao.queryBuilder().orderBy("favorite_time", false).query();
            if(tmpList != null && tmpList.size() > 0){
                List<Common.ArticleKey> articleKeys = new ArrayList<>();
                for(FavoriteInfoModel info : tmpList){
                    // The key is rebuilt from the stored id and author uid, and the same pair is
                    // used below to match details back to their rows.
                    articleKeys.add(Common.ArticleKey.newBuilder()
                            .setArticleId(info.articleId).setAuthorUid(info.authorUid).build());
                }

                List<ArticleDetailModel> tmpDetailList = MomentManager.fetchArticleDetails(articleKeys);

                // Each stored favorite becomes a row even when no detail matches. In that case
                // articleDetail stays null and resolveViewType yields the text-only layout.
                // Matching is a linear scan of the detail list for each favorite.
                for(FavoriteInfoModel info : tmpList){
                    FavoriteItem item = new FavoriteItem();
                    item.isNews = info.isNews;
                    item.favoriteInfo = info;
                    if(tmpDetailList != null && tmpDetailList.size() > 0){
                        for(ArticleDetailModel articleDetail : tmpDetailList){
                            if(articleDetail.articleId == info.articleId
                                    && articleDetail.authorUid == info.authorUid){
                                item.articleDetail = articleDetail;
                                break;
                            }
                        }
                    }
                    item.resolveViewType();
                    items.add(item);
                }
            }
        } catch (Exception e) {
            Logger.e(getClassSimpleName(), "syncRenderUIWithCacheForRecycler queryDB error", e);
        }

        if (items.size() > 0) {
            refreshList(items);
        } else {
            refreshList(items);
        }
    }

    @Override
    protected void refreshData(FragmentActivity activity, IResultListener<Boolean> resultListener) {
        // A pull-to-refresh always restarts from the first server page (cursor 0). On success it
        // drops both the pending queue and the current rows.
        requestFavoriteList(true, true, resultListener);
    }

    @Override
    protected void loadMoreData(IResultListener<Boolean> resultListener) {
        // Paging forward is done by loadPendingArticles: queued contents first, then the next
        // server page.
        loadPendingArticles(resultListener);
    }

    /**
     * Drains the pending queue before asking the server for more. Up to 20 queued contents are
     * resolved per call, and anything beyond that is re-queued in order. With 25 queued, this call
     * fetches 20, leaves 5, and the next call fetches those 5. Only a call that finds the queue
     * empty and hasMore set requests the next page.
     */
    @Override
    protected void loadPendingArticles(IResultListener<Boolean> resultListener) {
        if(pendingContents.size() > 0){
            // The queue is copied and cleared first, so the loop below can refill pendingContents
            // with the overflow without reading from the list it writes to.
            List<Profile.FavoritesContent> wrapList = new ArrayList<>();
            wrapList.addAll(pendingContents);
            pendingContents.clear();
            final HashMap<Common.ArticleKey, Profile.FavoritesContent> map = new HashMap<>();
            final List<Common.ArticleKey> keyList = new ArrayList<>();
            for(int i = 0; i < wrapList.size(); i++){
                Profile.FavoritesContent content = wrapList.get(i);
                if(keyList.size() < 20){
                    keyList.add(content.getArticleKey());
                    map.put(content.getArticleKey(), content);
                } else {
                    pendingContents.add(content);
                }
            }

            MomentManager.batchGetArticleDetail(keyList, new IResultListener<ArrayList<ArticleDetailModel>>() {

                @Override
                public void onSuccess(ArrayList<ArticleDetailModel> data) {
                    handleArticles(data);
                }

                // The returned list is not read. buildFavoriteItems looks each key up again
                // through MomentManager.getArticleDetail, and keys with no detail produce no row.
                public void handleArticles(ArrayList<ArticleDetailModel> data) {

                    items.addAll(buildFavoriteItems(map, keyList));
                    refreshList(items);
                    if(resultListener != null){
                        resultListener.onSuccess(hasMore || pendingContents.size() > 0);
                    }
                }

                // A failed detail fetch still appends whatever details the lookups in
                // buildFavoriteItems find, and it reports success. This lets paging continue
                // instead of stalling on one batch.
                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.e(getClassSimpleName(), "doLoadMoreData batchGetArticleDetail error " + errCode + " " + errMsg);

                    items.addAll(buildFavoriteItems(map, keyList));
                    refreshList(items);
                    if(resultListener != null){
                        resultListener.onSuccess(hasMore || pendingContents.size() > 0);
                    }
                }
            });
        } else {
            if(hasMore){
                requestFavoriteList(false, false, resultListener);
            } else {
                if(resultListener != null){
                    resultListener.onSuccess(false);
                }
            }
        }
    }

    /**
     * Fetches one page of favorites, resolves details for its first 20 entries and queues the
     * rest. A refresh replaces the current rows; a load-more appends to them. The listener always
     * gets a boolean meaning "more can be loaded", except on a request error, when the error is
     * forwarded instead.
     */
    private void requestFavoriteList(final boolean isRefresh, final boolean allBatchLoaded, final IResultListener<Boolean> resultListener) {
        long tmpServerKey = isRefresh ? 0 : serverKey;
        ProfileProtocolUtil.getFavoriteList(tmpServerKey, new IResultListener<GetFavoritesListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetFavoritesListRequest.ResponseInfo respInfo) {
                handleResponse(respInfo);
            }

            public void handleResponse(GetFavoritesListRequest.ResponseInfo respInfo) {
                // An empty response changes nothing: no rows, cursor or queue are touched, and the
                // caller just hears the current more-available state.
                if(respInfo == null || respInfo.response == null){
                    if(resultListener != null){
                        resultListener.onSuccess(hasMore || pendingContents.size() > 0);
                    }
                    return;
                }
                if (isRefresh) {
                    // On refresh, the queue left over from earlier pages is dropped before this
                    // page's overflow is added. Otherwise stale contents would be appended after
                    // the fresh first page.
                    pendingContents.clear();
                }

                // Only the value 1 counts as more pages. When there are none, the old cursor is
                // kept, but it is not used again because loadPendingArticles checks hasMore first.
                hasMore = respInfo.response.getHasMore() == 1;
                if(hasMore){
                    serverKey = respInfo.response.getServerKey();
                }
                List<Profile.FavoritesContent> list = respInfo.response.getFavoritesContentListList();
                final HashMap<Common.ArticleKey, Profile.FavoritesContent> map = new HashMap<>();
                if(list != null && list.size() > 0 ) {
                    final List<Common.ArticleKey> keyList = new ArrayList<>();

                    // A page of 45 contents puts keys 0 to 19 into keyList and map, and contents
                    // 20 to 44 onto pendingContents. Entries are visited in server order, so the
                    // list order is kept across batches.
                    for(int i = 0; i < list.size(); i++){
                        Profile.FavoritesContent content = list.get(i);
                        if(keyList.size() < 20) {
                            keyList.add(content.getArticleKey());
                            map.put(content.getArticleKey(), content);
                        } else {
                            pendingContents.add(content);
                        }
                    }


                    MomentManager.batchGetArticleDetail(keyList, new IResultListener<ArrayList<ArticleDetailModel>>() {

                        @Override
                        public void onSuccess(ArrayList<ArticleDetailModel> data) {
                            handleArticles(data);
                        }

                        public void handleArticles(ArrayList<ArticleDetailModel> data) {
                            // Rows are cleared only after the detail fetch returns. During a
                            // refresh the old rows stay on screen until the new ones replace them.
                            if(isRefresh){
                                items.clear();
                            }
                            items.addAll(buildFavoriteItems(map, keyList));
                            refreshList(items);
                            if(resultListener != null){
                                resultListener.onSuccess(hasMore || pendingContents.size() > 0);
                            }
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            Logger.e(getClassSimpleName(), "batchGetArticleDetail error " + errCode + " " + errMsg);
                            if(isRefresh){
                                items.clear();
                            }
                            items.addAll(buildFavoriteItems(map, keyList));
                            refreshList(items);
                            if(resultListener != null){
                                resultListener.onSuccess(hasMore || pendingContents.size() > 0);
                            }
                        }
                    });
                } else {
                    if(isRefresh){
                        items.clear();
                    }
                    refreshList(items);
                    if(resultListener != null){
                        resultListener.onSuccess(hasMore || pendingContents.size() > 0);
                    }
                }
            }

            // A request failure is always forwarded to the caller, but a toast with the server
            // message is shown only for a pull-to-refresh, not for load-more.
            @Override
            public void onError(int errCode, String errMsg) {
                if(resultListener != null){
                    resultListener.onError(errCode, errMsg);
                }
                if(isRefresh){
                    CustomToastView.showToastView("拉取失败，" + errMsg);
                }
            }
        });
    }

    /**
     * Turns a batch of keys into rows, in keyList order, using only details already known to
     * MomentManager. A key without a detail is skipped. A row whose key has no entry in map keeps
     * a null favoriteInfo, so binding it shows nothing and long-press does nothing.
     */
    private List<FavoriteItem> buildFavoriteItems(HashMap<Common.ArticleKey, Profile.FavoritesContent> map, List<Common.ArticleKey> keyList){
        List<FavoriteItem> result = new ArrayList<>();
        List<FavoriteInfoModel> infoList = new ArrayList<>();
        for(Common.ArticleKey key : keyList){
            ArticleDetailModel detailModel = MomentManager.getArticleDetail(key);
            if(detailModel != null){
                // A non-zero newsDocid marks the detail as news. This drives both the stored
                // record and the author and title logic in FavoriteVH.
                boolean isNews = detailModel.newsDocid != 0;
                FavoriteItem item = new FavoriteItem();
                item.isNews = isNews;
                item.articleDetail = detailModel;
                Profile.FavoritesContent content = map.get(key);
                if(content != null){
                    item.favoriteInfo = new FavoriteInfoModel(content, isNews);
                    infoList.add(item.favoriteInfo);
                }
                item.resolveViewType();

                result.add(item);
            }
        }
        // Each new favorite record is written to the local table on a background thread, so the
        // next cold start can render it from the cache. The fragment does not wait for the write.
        if(infoList.size() > 0){
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    if(favoriteDao != null){
                        favoriteDao.batchInsertOrUpdate(infoList, null);
                    }
                }
            });
        }

        return result;
    }

    private void refreshList(List<FavoriteItem> favoriteItems) {
        setItems(favoriteItems);
    }

    @Override
    protected void restoreFromBundle(Bundle bundle, Bundle savedInstanceState) {

    }

    /**
     * The adapter maps each item's viewType to one of three row layouts. All three use FavoriteVH,
     * which checks each view for null because a layout may lack some of them.
     */
    @Override
    protected AdapterDelegate<FavoriteItem> createAdapterDelegate() {
        return new AdapterDelegate<FavoriteItem>() {
            @Override
            protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                // Values 0, 1 and 2 match resolveViewType. Any other value gets no holder.
                switch (viewType) {
                    case 0:
                        return new FavoriteVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_only_text, parent, false));
                    case 1:
                        return new FavoriteVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_with_thumb, parent, false));
                    case 2:
                        return new FavoriteVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_deleted, parent, false));
                }
                return null;
            }

            @Override
            protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            // The footer is built in code: a centered 14dp text line whose 35dp height is turned
            // into pixels with the screen density.
            @Override
            protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
                TextView textView = new TextView(parent.getContext());
                textView.setTextColor(ResUtils.sAppTxtColor_7);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, (int) (35 * VitualDom.getDensity())));
                textView.setGravity(Gravity.CENTER);
                textView.setText("客官，已经到底了");
                return new BaseViewHolder(textView) {
                    @Override
                    public void initView(View view) {

                    }
                };
            }

            @Override
            public void initEmptyView(ListEmptyView emptyV) {

            }

            // Rows of the deleted layout ignore taps. All other rows open the article through
            // ArticleThumbView, which needs the hosting BaseFragmentActivity as context.
            @Override
            public void onItemClick(FavoriteItem favoriteItem, int position, View v) {
                if(favoriteItem.viewType == 2){
                    return;
                }
                ArticleThumbView.doOnClick(favoriteItem.articleDetail, (BaseFragmentActivity) v.getContext());
            }

            // A menu opens only when the row has a favorite record to build a key from. Returning
            // true then consumes the long press; rows without a record return false and get no
            // menu.
            @Override
            public boolean onItemLongClick(final FavoriteItem item, int position, View view) {
                boolean result = false;
                final Common.ArticleKey articleKey = item.favoriteInfo != null ? item.favoriteInfo.generateArticleKey() : null;
                final Profile.FavoritesType favoritesType = item.favoriteInfo != null ?
                        Profile.FavoritesType.forNumber(item.favoriteInfo.favoriteType) : null;
                if(articleKey != null) {
                    String[] menuTexts = new String[]{"删除"};
                    // The menu is anchored at the last touch point when the row view can report
                    // it. Otherwise it falls back to 0 for each missing coordinate.
                    float[] position2 = view instanceof TouchPositionGetable ? ((TouchPositionGetable) view).getTouchPosition() : null;
                    MenuDialog menuDialog = new MenuDialog.Builder(getContext())
                            .setMenuItems(menuTexts, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Index 0 is the single "delete" entry. Choosing it opens a
                                    // confirmation sheet, and the menu itself is dismissed either
                                    // way.
                                    switch (which){
                                        case 0:
                                            ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionSheetItems = new ArrayList<>();
                                            actionSheetItems.add(new AbstractActionSheetDialog.ActionSheetItem("确定", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 0));
                                            new ActionSheetDialog.Builder()
                                                    .create(getContext(),
                                                            actionSheetItems,
                                                            "确认删除收藏的内容？",
                                                            "",
                                                            new AbstractActionSheetDialog.OnClickListener(){

                                                                @Override
                                                                public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem actionItem) {
                                                                    // The sheet's only item carries data 0, the value
                                                                    // that triggers the delete request. The row is not
                                                                    // removed here; the list changes only when
                                                                    // onEventMainThread receives a DELETE event.
                                                                    switch ((Integer)actionItem.data){
                                                                        case 0:
                                                                            ProfileProtocolUtil.deleteFavorite(favoritesType,
                                                                                    articleKey, new IResultListener<DeleteFavoritesRequest.ResponseInfo>() {
                                                                                        @Override
                                                                                        public void onSuccess(DeleteFavoritesRequest.ResponseInfo data) {
                                                                                            handleDeleteResponse(data);
                                                                                        }

                                                                                        public void handleDeleteResponse(DeleteFavoritesRequest.ResponseInfo data) {
                                                                                            CustomToastView.showToastView("取消收藏成功");
                                                                                        }

                                                                                        @Override
                                                                                        public void onError(int errCode, String errMsg) {
                                                                                            // Any error code other than 136001 shows a failure
                                                                                            // toast. That code fails without a message.
                                                                                            if (errCode != 136001) {
                                                                                                CustomToastView.showToastView("删除收藏失败，请稍后重试");
                                                                                            }
                                                                                        }
                                                                                    });
                                                                            break;

                                                                    }
                                                                }

                                                                @Override
                                                                public void onCancelClick() {

                                                                }
                                                            }).show();
                                    }
                                    dialog.dismiss();
                                }
                            }).create();
                    menuDialog.showAt(position2 != null && position2.length > 0 ? position2[0] : 0,
                            position2 != null && position2.length > 1 ? position2[1] : 0);
                    result = true;
                }
                return result;
            }

            @Override
            public int getItemViewType(FavoriteItem item, int position) {
                return item != null ? item.viewType : 0;
            }
        };
    }

    @Override
    protected void initTitle() {
        getTitleBar().setTitle("我的收藏");
    }

    @Override
    protected void onPageShow() {

    }

    @Override
    protected void onPageHide() {

    }

    @Override
    protected void onPageDestroy() {

    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {

    }

    /**
     * Keeps the list in step with changes to the favorites table. ADD prepends new favorites, but
     * only those whose article detail is already known, so a newly saved item without a loaded
     * detail does not appear until the next refresh. DELETE removes every row whose record has the
     * same author uid and article id as a changed record.
     */
    public void onEventMainThread(FavoriteDBEvent event){
        List<FavoriteInfoModel> mChangedModels = event.mChangedModels;
        Logger.i(getClassSimpleName(), "FavoriteDBEvent " + event.mChangeType + " " + mChangedModels);
        if(event.mChangeType == FavoriteDBEvent.CHANGE_TYPE.ADD){
            List<FavoriteItem> itemList = new ArrayList<>();
            for(FavoriteInfoModel model : mChangedModels){
                ArticleDetailModel detailModel = MomentManager.getArticleDetail(Common.ArticleKey.newBuilder()
                        .setAuthorUid(model.authorUid).setArticleId(model.articleId).build());
                if(detailModel != null){
                    FavoriteItem item = new FavoriteItem();
                    item.isNews = model.isNews;
                    item.favoriteInfo = model;
                    item.articleDetail = detailModel;
                    item.resolveViewType();
                    itemList.add(item);
                }
            }

            if(itemList.size() > 0){
                // New favorites go to the top, matching the newest-first order of the cache and
                // server lists.
                items.addAll(0, itemList);
                refreshList(items);
            }
        } else if(event.mChangeType == FavoriteDBEvent.CHANGE_TYPE.DELETE){
            List<FavoriteItem> deleteItems = new ArrayList<>();
            for(FavoriteItem item : items){
                // Rows without a favorite record have no key to compare, so they are never removed
                // by a DELETE event.
                if(item.favoriteInfo == null){
                    continue;
                }

                boolean needDelete = false;
                for(FavoriteInfoModel model : mChangedModels){
                    if(model.authorUid == item.favoriteInfo.authorUid && model.articleId == item.favoriteInfo.articleId)
                    {
                        needDelete = true;
                        break;
                    }
                }

                if(needDelete){
                    deleteItems.add(item);
                }
            }

            if(deleteItems.size() > 0){
                // Matches are collected first and removed after the loop, because removing inside
                // the for-each over items would throw ConcurrentModificationException.
                items.removeAll(deleteItems);
                refreshList(items);
            }
        }
    }

    /**
     * Binds one favorite row: author, favorite time, thumbnail and a two-line text preview.
     */
    public class FavoriteVH extends BaseViewHolder<FavoriteFragment.FavoriteItem> {

        public ViewGroup container;
        public ArticleThumbView thumbView;
        public AvatarTextView authorView;
        public CellTextView contentView;
        public TextView timeView;

        public FavoriteVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            container = (ViewGroup) view.findViewById(R.id.item_favorite_container);
            thumbView = (ArticleThumbView)view.findViewById(R.id.item_favorite_thumb_widget);
            authorView = (AvatarTextView) view.findViewById(R.id.item_favorite_author_nick);
            contentView = (CellTextView) view.findViewById(R.id.item_favorite_content_txt);
            timeView = (TextView) view.findViewById(R.id.item_favorite_time_txt);

            // The size is set in pixels, computed from 16 times the screen density. The text view
            // is made non-clickable so taps and long presses reach the row's handlers.
            contentView.setTextSize(16 * VitualDom.getDensity());
            contentView.setMaxLine(2);
            contentView.setClickable(false);
            contentView.setLongClickable(false);
            contentView.setCellClickable(false);
            contentView.setTextColor(ResUtils.sAppTxtColor_6);

            if(authorView != null){
                authorView.setClickJumpPersonalPage(false);
            }
        }

        @Override
        protected void bind(FavoriteItem favoriteItem, int position) {
            bindItem(favoriteItem, position);
        }

        /**
         * Rows without a favorite record are left unbound, because the author and time both come
         * from that record.
         */
        protected void bindItem(FavoriteItem favoriteItem, int position){
            if(favoriteItem == null || favoriteItem.favoriteInfo == null){
                return;
            }

            if(authorView != null){
                // Visibility is reset first because holders are recycled, and an earlier bind may
                // have hidden the author for a news item without an author.
                authorView.setVisibility(View.VISIBLE);
                // News rows show a plain author name taken from the news payload: the video author
                // if there is a video, otherwise the article author. With neither, or with an
                // empty author, the view is hidden. Non-news rows show the favorited author's
                // avatar and name by uid.
                if(favoriteItem.isNews){
                    authorView.setUserId(0);
                    if(favoriteItem.articleDetail != null) {
                        Article.ArticleContent content = favoriteItem.articleDetail.getArticleContent();
                        if(content != null && content.hasNormalArticle()
                                && content.getNormalArticle().hasNewsContent()) {
                            Article.NewsContent newsContent = content.getNormalArticle().getNewsContent();
                            if(newsContent.hasVideoDetail()){
                                authorView.setText(newsContent.getVideoDetail().getVideoAuthor());
                            }else if(newsContent.hasNormalDetail()){
                                if(!TextUtils.isEmpty(newsContent.getNormalDetail().getAuthor())){
                                    authorView.setText(newsContent.getNormalDetail().getAuthor());
                                }else {
                                    authorView.setText("");
                                    authorView.setVisibility(View.GONE);
                                }
                            }else {
                                authorView.setText("");
                                authorView.setVisibility(View.GONE);
                            }
                        }
                    }
                }else {
                    authorView.setUserId(favoriteItem.favoriteInfo.authorUid);
                }
            }

            if(timeView != null){
                timeView.setText(TimeUtils.formatDateString(BaseAppLike.getGlobalContext(), favoriteItem.favoriteInfo.favoriteTime, false));
            }

            if(thumbView != null){
                thumbView.setArticleDetailModel(favoriteItem.articleDetail);
            }

            if(contentView != null){
                // The preview text is chosen in order: a removal notice for state-4 articles
                // (worded for news or for a post), then the news title, then the post text. A tag,
                // when set and resolvable, is prefixed as "#name ". For tagId 5 resolving to
                // "Game" and text "hi", the result is "#Game hi". With no detail the text stays
                // empty.
                String content = "";
                Article.ArticleContent articleContent = favoriteItem.articleDetail != null ?
                        favoriteItem.articleDetail.getArticleContent() : null;
                if(articleContent != null){
                    if(favoriteItem.articleDetail.state == 4){
                        content = favoriteItem.isNews ? "该资讯已被下架" : "该动态已被删除";
                    }else if(articleContent.hasNormalArticle() && articleContent.getNormalArticle()
                            .hasNewsContent()){
                        content = articleContent.getNormalArticle().getNewsContent().getTitle();
                    } else {
                        if(favoriteItem.articleDetail.tagId > 0){
                            String tagName = TagNameResolver.getTagName(favoriteItem.articleDetail.tagId);
                            if(!TextUtils.isEmpty(tagName)){
                                tagName = "#" + tagName + " ";
                                content += tagName;
                            }
                        }
                        content += favoriteItem.articleDetail.text;
                    }
                }
                // Emoji codes are turned into images sized to the view's current pixel text size,
                // set in initView.
                contentView.setRichText(EmojiTextParser.parse(contentView, content, (int) contentView.getTextSize()));
            }
        }
    }
}
