/*
 * Shows the user's list of saved favorites in a pull-to-refresh list: favorites cached in the
 * local database are shown right away, then pages are fetched from the server. For each page,
 * article details are requested in batches of at most 20 article keys, and the overflow is held in
 * pendingContents for the next load-more. Every built page is written back to the database on a
 * background thread. FavoriteDBEvent add and delete events patch the shared items list in place,
 * and a long-press opens a confirm-then-delete flow that sends the delete request.
 */
package com.tencent.solromex.social.module.favorite;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.favorite.FavoriteInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.event.db.FavoriteDBEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.DeleteNewFavoritesRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.GetNewFavoritesListRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.TouchPositionGetable;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.widget.PullToRefreshRecyclerFragment;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.ArticleShareHelper;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.AbstractActionSheetDialog.ActionSheetItem;
import com.zennoren.lib.view.ActionSheetDialog;
import com.zennoren.lib.view.MenuDialog;

import solromex.Article;
import solromex.Common;
import solromex.Profile;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends PullToRefreshRecyclerFragment<FavoriteFragment.FavoriteItem> {

    /**
     * One list row: the stored favorite, its article detail if one was found, whether the delete
     * flag is shown, and a precomputed view type.
     */
    public static class FavoriteItem {
        public FavoriteInfoModel favorite;
        public ArticleDetailModel article;
        public boolean deletable;

        public int viewType;

        /**
         * Picks the row type. Types 1 and 2 become 2 when the article state is 4, which is checked
         * before any content test. They become 1 for pictures, music, audio, video, web page, news
         * share or news with a thumbnail, and otherwise stay 0. Type 3 becomes 3, and any other
         * type stays 0. Example: type 1, state 0, a normal article with two pictures gives 1.
         */
        public void resolveViewType() {
            viewType = 0;
            switch (favorite.favoriteType) {
                case 1:
                case 2:
                    Article.ArticleContent content = article != null ? article.getArticleContent() : null;
                    if (content != null) {
                        // The state check comes first, so an article in state 4 gets type 2 even
                        // if it has pictures or media.
                        if (article.state == 4) {
                            viewType = 2;
                        } else if (content.hasNormalArticle() && content.getNormalArticle().getPicListCount() > 0) {
                            viewType = 1;
                        } else if (ArticleShareHelper.hasMusicContent(article)) {
                            viewType = 1;
                        }  else if (ArticleShareHelper.hasAudioContent(article)) {
                            viewType = 1;
                        } else if (ArticleShareHelper.hasVideoContent(article)) {
                            viewType = 1;
                        } else if (ArticleShareHelper.hasVideoNewsContent(article)) {
                            viewType = 1;
                        } else if (ArticleShareHelper.hasWebpageContent(article)) {
                            viewType = 1;
                        } else if (ArticleShareHelper.hasNormalNewsShare(article) || ArticleShareHelper.hasVideoNewsShare(article)) {
                            viewType = 1;
                        } else if (ArticleShareHelper.hasNormalNewsContent(article)) {

                            // Reached only after hasNormalNewsContent passed, so the normal
                            // article's news content is assumed to be present here.
                            if (!TextUtils.isEmpty(content.getNormalArticle().getNewsContent().getThumbnail())) {
                                viewType = 1;
                            } else {
                                viewType = 0;
                            }
                        }
                    } else if (article != null && article.state == 4) {
                        viewType = 2;
                    }
                    break;
                case 3:
                    viewType = 3;
                    break;
            }
        }
    }

    /**
     * Assigned in onRenderListExtra. The background insert in buildItems checks it for null before
     * use.
     */
    private FavoriteInfoModel.FavoriteDao favoriteDao;

    /**
     * The one list handed to setDataList each time. Refresh clears it, page loads append to it,
     * and DB events prepend to it or remove from it.
     */
    private List<FavoriteItem> items = new ArrayList<>();
    /**
     * 这里用来保存本页中超出请求数量的item，用于下次刷新以及loadMore时展示
     */
    private List<Profile.NewFavoritesContent> pendingContents = new ArrayList<>();
    /**
     * Paging cursor sent with non-refresh requests. It is updated only when the server reports
     * more data, so it keeps the last valid key after the final page.
     */
    private long serverKey;
    /**
     * True while the server's last answer had hasMore equal to 1. Together with pendingContents it
     * decides whether more rows can be loaded.
     */
    private boolean hasMore2;

    @Override
    protected void onRenderListExtra(FragmentActivity activity, View contentView, Bundle savedInstanceState) {
        // The DAO is kept for later refreshes and for the background writes done in buildItems.
        this.favoriteDao = DatabaseHelper.getFavoriteInfoDao();
        //同步读取缓存的收藏，先展示出来
        try {
            // Cached favorites, newest favorite_time first, so the first screen matches the order
            // of the list before the network answers.
            List<FavoriteInfoModel> models = favoriteDao.queryBuilder().orderBy("favorite_time", false).query();
            if (models != null && models.size() > 0) {
                List<Common.ArticleKey> articleKeys = new ArrayList<>();
                for (FavoriteInfoModel model : models) {
                    // Only favorites with a positive article id take part in the batch detail
                    // lookup. Others get no article and keep deletable false.
                    if (model.articleId > 0) {
                        articleKeys.add(Common.ArticleKey.newBuilder().setArticleId(model.articleId).setAuthorUid(model.authorUid).build());
                    }
                }

                List<ArticleDetailModel> articles = ArticleDataManager.getArticleDetailsByKeys(articleKeys);
                for (FavoriteInfoModel model : models) {
                    FavoriteItem item = new FavoriteItem();
                    item.favorite = model;
                    if (model.articleId > 0) {
                        item.deletable = model.isNews;
                        if (articles != null && articles.size() > 0) {
                            for (ArticleDetailModel articleDetailModel : articles) {
                                // A detail matches only when both article id and author uid are
                                // equal. The nested search costs favorites times articles
                                // comparisons.
                                if (articleDetailModel.articleId == model.articleId && articleDetailModel.authorUid == model.authorUid) {
                                    item.article = articleDetailModel;
                                    break;
                                }
                            }
                        }
                    }
                    item.resolveViewType();
                    items.add(item);
                }
            }

        } catch (Exception e) {
            // A database failure only logs. The list is still shown below, empty or with whatever
            // rows were added before the failure.
            Logger.e(getClassSimpleName(), "syncRenderUIWithCacheForRecycler queryDB error", e);
        }
        if (items.size() > 0) {
            showItems(items);
        } else {
            showItems(items);
        }
    }

    @Override
    protected void requestFirstPage(FragmentActivity activity, final IResultListener<Boolean> listener) {
        // The first page and a pull-down refresh take the same path: refresh from cursor 0 and
        // replace the list.
        requestFavorites(true, true, listener);
    }

    @Override
    protected void refreshData(IResultListener<Boolean> listener) {
        requestFavorites(true, true, listener);
    }

    /**
     * Fetches one server page, starting from cursor 0 when refresh is set and from serverKey
     * otherwise. The page is split into a ready part and an overflow part. The ready part is built
     * into rows only after the batch detail call returns, whether it succeeds or fails. The
     * listener then gets true while either the server or the pending overflow still holds rows.
     * The reset argument is not read.
     */
    private void requestFavorites(final boolean refresh, final boolean reset, final IResultListener<Boolean> listener) {
        ProfileProtocolUtil.getFavoriteList(refresh ? 0 : serverKey, new IResultListener<GetNewFavoritesListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetNewFavoritesListRequestBase.ResponseInfo data) {
                Logger.i("BaseFragment", "requestNetworkData " + data.response);
                if (data != null && data.response != null) {
                    if (refresh) {
                        // Overflow left from the previous page sequence belongs to older cursors,
                        // so a refresh drops it before the new page is split.
                        pendingContents.clear();
                    }
                    hasMore2 = data.response.getHasMore() == 1;
                    if (hasMore2) {
                        serverKey = data.response.getServerKey();
                    }

                    List<Profile.NewFavoritesContent> contents = data.response.getFavoritesContentListList();
                    final ArrayList<Profile.NewFavoritesContent> readyContents = new ArrayList<>();
                    if (contents != null && contents.size() > 0) {
                        final ArrayList<Common.ArticleKey> articleKeys = new ArrayList<>();
                        // 去掉超过20个后的部分文章，下次加载的时候展示
                        splitContents(contents, readyContents, articleKeys, pendingContents);

                        ArticleDataManager.batchGetArticleDetail(articleKeys, new IResultListener<ArrayList<ArticleDetailModel>>() {
                            @Override
                            public void onSuccess(ArrayList<ArticleDetailModel> data) {
                                if (refresh) {
                                    // Runs before buildItems posts its batch insert, so the old
                                    // cached table is cleared first and the new page's rows are
                                    // written after it.
                                    favoriteDao.deleteAll();
                                    items.clear();
                                }
                                // buildItems looks up each detail through ArticleDataManager
                                // itself, not through the data parameter of this callback.
                                items.addAll(buildItems(readyContents));
                                showItems(items);
                                if (listener != null) {
                                    listener.onSuccess(hasMore2 || pendingContents.size() > 0);
                                }
                            }

                            @Override
                            public void onError(int errCode, String msg) {
                                Logger.e(getClassSimpleName(), "batchGetArticleDetail error " + errCode + " " + msg);
                                // When the detail fetch fails, rows are still built from the
                                // favorites alone. On refresh the cached table is not cleared
                                // here, unlike the success path.
                                if (refresh) {
                                    items.clear();
                                }
                                items.addAll(buildItems(readyContents));
                                showItems(items);
                                if (listener != null) {
                                    listener.onSuccess(hasMore2 || pendingContents.size() > 0);
                                }
                            }
                        });
                    } else {
                        // An empty page on refresh empties the list, so items removed on the
                        // server disappear from the screen.
                        if (refresh) {
                            items.clear();
                        }
                        showItems(items);
                        if (listener != null) {
                            listener.onSuccess(hasMore2 || pendingContents.size() > 0);
                        }
                    }
                } else {
                    // An answer without a response body leaves the list unchanged and reports the
                    // flags as they stood before.
                    if (listener != null) {
                        listener.onSuccess(hasMore2 || pendingContents.size() > 0);
                    }
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (listener != null) {
                    listener.onError(errCode, msg);
                }
                // The toast appears only for refresh requests. A failed load-more reports only
                // through the listener.
                if (refresh) {
                    CustomToastView.showToastView("拉取失败，" + msg);
                }
            }
        });
    }

    @Override
    protected void loadMoreData(final IResultListener<Boolean> listener) {
        if (pendingContents.size() > 0) {
            // Copied and cleared first because splitContents appends its new overflow back into
            // pendingContents. Iterating over that same list while appending to it would never
            // end.
            List<Profile.NewFavoritesContent> contents = new ArrayList<>();
            contents.addAll(pendingContents);
            pendingContents.clear();
            final ArrayList<Profile.NewFavoritesContent> readyContents = new ArrayList<>();
            final ArrayList<Common.ArticleKey> articleKeys = new ArrayList<>();
            splitContents(contents, readyContents, articleKeys, pendingContents);
            ArticleDataManager.batchGetArticleDetail(articleKeys, new IResultListener<ArrayList<ArticleDetailModel>>() {
                @Override
                public void onSuccess(ArrayList<ArticleDetailModel> data) {
                    items.addAll(buildItems(readyContents));
                    showItems(items);
                    if (listener != null) {
                        listener.onSuccess(hasMore2 || pendingContents.size() > 0);
                    }
                }

                @Override
                public void onError(int errCode, String msg) {
                    Logger.e(getClassSimpleName(), "doLoadMoreData batchGetArticleDetail error " + errCode + " " + msg);
                    items.addAll(buildItems(readyContents));
                    showItems(items);
                    if (listener != null) {
                        listener.onSuccess(hasMore2 || pendingContents.size() > 0);
                    }
                }
            });
        } else if (hasMore2) {
            // Server paging continues from serverKey without clearing the list.
            requestFavorites(false, false, listener);
        } else {
            if (listener != null) {
                listener.onSuccess(false);
            }
        }
    }

    /**
     * Moves entries into readyContents in order until 20 article keys have been collected. Once a
     * keyed entry arrives past that limit, it and every later entry, keyed or not, go to
     * pendingContents, so the original order is kept across pages. Example: k1 to k20, then n1,
     * k21, n2 gives ready k1 to k20 and n1, and pending k21 and n2. The pendingContents parameter
     * hides the field, and callers pass the field.
     */
    private void splitContents(List<Profile.NewFavoritesContent> contents, ArrayList<Profile.NewFavoritesContent> readyContents, List<Common.ArticleKey> articleKeys, List<Profile.NewFavoritesContent> pendingContents) {
        // Callers pass an empty key list, so this starts false. It matters only if keys were
        // already collected before the call.
        boolean overLimit = articleKeys.size() >= 20;
        for (int i = 0; i < contents.size(); i++) {
            Profile.NewFavoritesContent content = contents.get(i);
            if (content.getCommonShareMsg().getSourceInfo().hasArticleKey()) {
                boolean exceedLimit = articleKeys.size() >= 20;
                if (!overLimit && !exceedLimit) {
                    articleKeys.add(content.getCommonShareMsg().getSourceInfo().getArticleKey());
                    readyContents.add(content);
                } else {
                    overLimit = true;
                    pendingContents.add(content);
                }
            } else {
                // Entries without an article key need no detail fetch, so they go to the ready
                // list until a keyed entry has overflowed.
                if (!overLimit) {
                    readyContents.add(content);
                } else {
                    pendingContents.add(content);
                }
            }
        }
    }

    /**
     * Turns server favorites into rows in the same order. A row gets an article only if
     * ArticleDataManager has a detail for its key. Each built FavoriteInfoModel is also queued for
     * a batch insert-or-update on the ThreadPool, so the database is written off the calling
     * thread and may finish after the rows are shown.
     */
    private List<FavoriteItem> buildItems(List<Profile.NewFavoritesContent> contents) {
        List<FavoriteItem> items = new ArrayList<>();
        //每一页拉下的内容，缓存到table中
        List<FavoriteInfoModel> databaseInfos = new ArrayList<>();
        for (int i = 0; i < contents.size(); i++) {
            FavoriteItem item = new FavoriteItem();
            if (contents.get(i).getCommonShareMsg().getSourceInfo().hasArticleKey()) {
                ArticleDetailModel article = ArticleDataManager.getArticleDetailByKey(contents.get(i).getCommonShareMsg().getSourceInfo().getArticleKey());
                if (article != null) {
                    // Here the delete flag comes from a non-zero newsDocid on the article. The
                    // cached and event paths use the model's isNews instead.
                    item.deletable = article.newsDocid != 0;
                    item.article = article;
                }
            }
            item.favorite = new FavoriteInfoModel(contents.get(i));
            databaseInfos.add(item.favorite);
            item.resolveViewType();
            items.add(item);
        }

        if (databaseInfos.size() > 0) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    if (favoriteDao != null) {
                        favoriteDao.batchInsertOrUpdate(databaseInfos, null);
                    }
                }
            });
        }
        return items;
    }

    @Override
    protected ItemDelegate<FavoriteItem> createListDelegate() {
        return new ItemDelegate<FavoriteItem>() {

            @Override
            protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                CommonShareView commonShareView = new CommonShareView(parent.getContext());
                commonShareView.setBackgroundResource(R.drawable.faxian_bg_baisetouying);

                // Full width with a fixed height of 120 and side margins of 11, both scaled
                // through VitualDom.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, VitualDom.getPixelInt(120f));
                layoutParams.leftMargin = layoutParams.rightMargin = VitualDom.getPixelInt(11f);
                commonShareView.setLayoutParams(layoutParams);
                return new FavoriteViewHolder(commonShareView);
            }

            @Override
            protected BaseViewHolder createHeadViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            protected BaseViewHolder createFootViewHolder(ViewGroup parent, int viewType) {
                // The footer is a centered blank text line, 35 times the screen density tall.
                TextView tvMsg = new TextView(parent.getContext());
                tvMsg.setTextColor(ResUtils.sAppTxtColor_7);
                tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tvMsg.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (35 * VitualDom.getDensity())));
                tvMsg.setGravity(Gravity.CENTER);
                tvMsg.setText(" ");
                return new BaseViewHolder(tvMsg) {
                    @Override
                    public void initView(View view) {
                    }
                };
            }

            @Override
            public void bindEmptyView(ListEmptyView emptyView) {

            }

            @Override
            public int getItemViewType(FavoriteItem dataItem, int index) {

                if (dataItem != null) {
                    return dataItem.viewType;
                }
                return 0;
            }

            @Override
            public void onItemClick3(FavoriteItem dataItem, int index, View v) {

                // Rows without a share message have nothing to open.
                if (dataItem == null || dataItem.favorite == null || dataItem.favorite.getFavoritesContent() == null || !dataItem.favorite.getFavoritesContent().hasCommonShareMsg()) {
                    return;
                }
                // Rows of type 2 do not open their share target.
                if (dataItem.viewType != 2) {
                    CommonShareView.openShareTarget(dataItem.favorite.getFavoritesContent().getCommonShareMsg(), (BaseFragmentActivity) getActivity());
                }
            }

            @Override
            public boolean onItemLongClick2(final FavoriteItem dataItem, int index, View v) {
                if (dataItem.favorite != null) {
                    Profile.FavoritesType.forNumber(dataItem.favorite.favoriteType);
                }

                String[] items;
                items = new String[]{"删除"};
                float[] touchPositionF = null;
                // The touch position places the menu at the finger. Views that do not report it
                // leave the menu at 0, 0.
                if (v instanceof TouchPositionGetable) {
                    touchPositionF = ((TouchPositionGetable) v).getTouchPosition();
                }
                float pressX = 0;
                float pressY = 0;
                if (touchPositionF != null && touchPositionF.length > 0) {
                    pressX = touchPositionF[0];
                }
                if (touchPositionF != null && touchPositionF.length > 1) {
                    pressY = touchPositionF[1];
                }

                MenuDialog menuDialog = new MenuDialog.Builder(getContext())
                        .setMenuItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 is the only menu entry, the delete entry. It opens a
                                // confirmation sheet whose single item carries data 0.
                                switch (which) {
                                    case 0:
                                        final ArrayList<ActionSheetItem> cancelCollectSheetItems = new ArrayList<>();
                                        ActionSheetItem cancel = new ActionSheetItem("确定", ActionSheetItem.BG_TYPE.RED, 0);
                                        cancelCollectSheetItems.add(cancel);
                                        new ActionSheetDialog.Builder().create(getContext(), cancelCollectSheetItems, "确认删除收藏的内容？", "", new AbstractActionSheetDialog.OnClickListener() {
                                            @Override
                                            public void onItemClick(int index, ActionSheetItem actionItem) {
                                                if ((int) actionItem.data == 0) {
                                                    // Only the server request is sent here. This
                                                    // callback does not change the items list.
                                                    ProfileProtocolUtil.deleteFavorite(dataItem.favorite.getFavoritesContent(), new IResultListener<DeleteNewFavoritesRequestBase.ResponseInfo>() {
                                                        @Override
                                                        public void onSuccess(DeleteNewFavoritesRequestBase.ResponseInfo data) {
                                                            CustomToastView.showToastView("取消收藏成功");
                                                        }

                                                        @Override
                                                        public void onError(int errCode, String msg) {
                                                            // Error code 136001 is the one failure that shows no
                                                            // toast.
                                                            if (errCode != 136001) {
                                                                CustomToastView.showToastView("删除收藏失败，请稍后重试");
                                                            }
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onCancelClick() {
                                            }
                                        }).show();
                                        break;
                                    default:
                                        break;
                                }
                                // The menu closes after any choice, while the confirmation sheet
                                // stays open on its own.
                                dialog.dismiss();
                            }
                        }).create();
                menuDialog.showAt(pressX, pressY);
                // Returning true consumes the long press so no click follows it.
                return true;
            }


        };
    }

    /**
     * Binds a FavoriteItem to the CommonShareView made in createItemViewHolder.
     */
    public class FavoriteViewHolder extends BaseViewHolder {

        CommonShareView itemView;

        @Override
        protected void bind(Object object, int position) {
            bindItem2((FavoriteItem )object, position);
        }

        public FavoriteViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            // The cast holds because createItemViewHolder creates only CommonShareView items.
            itemView = (CommonShareView) view;
        }


        protected void bindItem2(FavoriteItem dataItem, int position) {
            if (dataItem == null || dataItem.favorite == null || dataItem.favorite.getFavoritesContent() == null || !dataItem.favorite.getFavoritesContent().hasCommonShareMsg()) {
                return;
            }

            // Both branches bind the same share message. Only type 2 rows also pass the delete
            // flag to the view.
            if (dataItem.viewType == 2) {

                itemView.bind(dataItem.favorite.getFavoritesContent().getCommonShareMsg());
                itemView.setDelete(dataItem.deletable);
            } else {
                itemView.bind(dataItem.favorite.getFavoritesContent().getCommonShareMsg());
            }
        }
    }

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("我的收藏");
    }

    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {

    }

    private void showItems(List<FavoriteItem> items) {
        setDataList(items);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);

    }

    /**
     * Keeps the visible list in step with database change events without a new request. Additions
     * are prepended after removing matching old rows, and deletions are matched by author uid and
     * favorite time.
     */
    public void onEventMainThread(FavoriteDBEvent event) {
        List<FavoriteInfoModel> changedModels = event.mChangedModels;
        Logger.i(getClassSimpleName(), "FavoriteDBEvent " + event.mChangeType + " " + changedModels);

        //处理事件
        if (event.mChangeType == FavoriteDBEvent.CHANGE_TYPE.ADD) {
            //新增了收藏
            List<FavoriteItem> incomingItems = new ArrayList<>();
            for (FavoriteInfoModel model : changedModels) {
                FavoriteItem item = new FavoriteItem();
                // Rows of a type other than 3 are added only if their article detail is available.
                // Type 3 rows never carry an article.
                if (model.favoriteType != 3) {
                    ArticleDetailModel article = ArticleDataManager.getArticleDetailByKey(Common.ArticleKey.newBuilder().setAuthorUid(model.authorUid).setArticleId(model.articleId).build());
                    if (article != null) {
                        item.deletable = model.isNews;
                        item.favorite = model;
                        item.article = article;
                        item.resolveViewType();
                        incomingItems.add(item);
                    }
                } else {
                    item.deletable = model.isNews;
                    item.favorite = model;
                    item.article = null;
                    item.resolveViewType();
                    incomingItems.add(item);
                }
            }

            if (incomingItems.size() > 0) {
                // Walks backward so that removing a row does not shift the indexes still to be
                // visited.
                for (int i = items.size() - 1; i >= 0; i--) {
                    FavoriteItem old = items.get(i);
                    for (int k = 0; k < incomingItems.size(); k++) {
                        if (old.favorite != null && incomingItems.get(k).favorite != null) {
                            // Rows of a type other than 3 count as the same favorite when article
                            // id, type and isNews all match. Type 3 rows match by web URL.
                            if (old.favorite.favoriteType != 3) {
                                if (old.favorite.articleId == incomingItems.get(k).favorite.articleId && old.favorite.favoriteType == incomingItems.get(k).favorite.favoriteType && old.favorite.isNews == incomingItems.get(k).favorite.isNews) {
                                    items.remove(old);
                                }
                            } else {
                                if (TextUtils.equals(old.favorite.webUrl, incomingItems.get(k).favorite.webUrl)) {
                                    items.remove(old);
                                }
                            }
                        }
                    }
                }
                // New favorites go to the top, matching the newest-first order of the cache.
                items.addAll(0, incomingItems);
                showItems(items);
            }
        } else if (event.mChangeType == FavoriteDBEvent.CHANGE_TYPE.DELETE) {
            //删除了收藏
            List<FavoriteItem> removed = new ArrayList<>();
            for (FavoriteItem item : items) {
                if (item.favorite != null) {
                    boolean find = false;
                    for (FavoriteInfoModel model : changedModels) {
                        // A deleted model matches a row by author uid plus favorite time, not by
                        // article id.
                        if (model.authorUid == item.favorite.authorUid && model.favoriteTime == item.favorite.favoriteTime) {
                            find = true;
                            break;
                        }
                    }
                    if (find) {
                        removed.add(item);
                    }
                }
            }

            if (removed.size() > 0) {
                // Matches are collected first and removed afterwards, because removing from items
                // inside the for-each loop would throw a ConcurrentModificationException.
                items.removeAll(removed);
                showItems(items);
            }
        }
    }
}
