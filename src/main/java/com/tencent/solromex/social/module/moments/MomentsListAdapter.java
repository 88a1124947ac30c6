package com.tencent.solromex.social.module.moments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.preload.PreloadInfo;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.friend.momentrecommend.BaseMomentViewHolder;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage.FeedScene;
import com.tencent.solromex.social.module.moments.widget.MomentLikeActionView;
import com.tencent.solromex.social.module.moments.widget.MomentRecommendView;
import com.tencent.solromex.social.module.moments.widget.MomentsNoticeWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsOperateArticleTagWidget;
import com.tencent.solromex.social.module.preload.ArticlePreloader;

import solromex.ArticleConf;
import solromex.ArticleConf.ArticleNoticeConf;
import solromex.ArticleConf.OperateArticleTagConf;
import solromex.Common.ArticleKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Flattens each article into several row items and inserts recommend, operate-tag and notice rows
 * between articles; ListItem.dataIndex maps a row back to its article index, or -1 for rows with
 * no article.
 */
public class MomentsListAdapter extends RecyclerView.Adapter implements ListPreloader.PreloadModelProvider<PreloadInfo> {
    /**
     * Highest article index bound so far; it only ever grows, and updateItems never resets it.
     */
    public int maxRealPosition;

    public static class ListItem {
        public int itemType;
        /**
         * Index into articleKeys, or -1 for rows with no article. Operate-tag and notice rows
         * store the article index they sit before, which doubles as their key into the config
         * maps.
         */
        public int dataIndex;
        public Object payload;

        public ListItem(int itemType, int dataIndex) {
            this.itemType = itemType;
            this.dataIndex = dataIndex;
        }

        public ListItem(int itemType, int dataIndex, Object payload) {
            this.itemType = itemType;
            this.dataIndex = dataIndex;
            this.payload = payload;
        }
    }

    private Context context;
    /**
     * Presized for about 40 articles at about 4 rows each.
     */
    private ArrayList<ListItem> items = new ArrayList<>(4 * 40);
    public ArrayList<ArticleKey> articleKeys = new ArrayList<>();
    public ArrayList<RecommendFriendInfoModel> recommendFriends = new ArrayList<>();

    public HashMap<Integer, OperateArticleTagConf> operateTagConfs = new HashMap<>();

    public HashMap<String, ArticleListModel> articleListModels = new HashMap<>();
    private FeedScene primaryType;
    private FeedScene secondaryType;

    private boolean showEmptyItem = false;

    private boolean pendingRefresh = false;

    private int showStyle;

    public MomentsListAdapter(Context context, Collection<ArticleKey> collection, FeedScene primary, FeedScene secondary) {
        this(context, collection, primary, secondary, false, 0);
    }

    public MomentsListAdapter(Context context, Collection<ArticleKey> collection, FeedScene primary, FeedScene secondary, boolean showDelete, int showStyle) {
        this.context = context;
        this.primaryType = primary;
        this.secondaryType = secondary;
        this.showStyle = showStyle;
        if (collection != null) {
            this.articleKeys.addAll(collection);
        }
    }

    public void updateItems(List<ArticleKey> articleKeysIn, List<RecommendFriendInfoModel> recommendFriendsIn) {
        updateItems(articleKeysIn, recommendFriendsIn, null, null, null);
    }

    /**
     * Rebuilds all rows from scratch. Null friends or list-model arguments keep the previous
     * values, but operate-tag configs are always cleared.
     */
    public void updateItems(List<ArticleKey> articleKeysIn, List<RecommendFriendInfoModel> recommendFriendsIn,
                            List<ArticleListModel> articleListModelsIn,
                            PositionHolder recommendPosition,
                            List<OperateArticleTagConf> operateTagConfsIn) {
        articleKeys.clear();
        if (articleKeysIn != null) {
            articleKeys.addAll(articleKeysIn);
        }
        if (recommendFriendsIn != null) {
            recommendFriends.clear();
            recommendFriends.addAll(recommendFriendsIn);
        }

        if (articleListModelsIn != null) {
            articleListModels.clear();
            for (int i = 0; i < articleListModelsIn.size(); i++) {
                ArticleListModel model = articleListModelsIn.get(i);
                String key = ArticleDetailModel.makeUpId(model.authorUid, model.articleId);
                articleListModels.put(key, model);
            }
        }

        if (recommendPosition != null) {
            // Hides the recommend slot by setting it to -1 when there are no friends to show. The
            // row itself, when enabled, is always inserted before article index 3, whatever
            // position was passed in.
            recommendPosition.position = recommendFriends.size() > 0 ? recommendPosition.position : -1;
        }

        operateTagConfs.clear();
        if (operateTagConfsIn != null && operateTagConfsIn.size() > 0) {
            for (OperateArticleTagConf operateTagConf : operateTagConfsIn) {
                operateTagConfs.put(operateTagConf.getPos(), operateTagConf);
            }
        }

        HashMap<Integer, ArticleNoticeConf> noticeConfHashMap = new HashMap<>();
        List<ArticleConf.ArticleNoticeConf> articleNotices = ArticleConfigUtil.getArticleNotices();
        for (ArticleConf.ArticleNoticeConf notice : articleNotices) {
            if (ArticleConfigUtil.shouldShowNotice(notice.getId())) {
                // When two notices share a position, the later one replaces the earlier one.
                noticeConfHashMap.put(notice.getPos(), notice);
            }
        }

        items.clear();

        ArrayList<ArticleDetailModel> articleDetailModels = ArticleDataManager.getArticleDetailsByKeys(articleKeysIn);
        // Only articles with a loaded detail model are shown. Details are looked up from
        // articleKeysIn, so a null input yields no rows.
        int min = Math.min(articleKeys.size(), articleDetailModels != null ? articleDetailModels.size() : 0);
        for (int i = 0; i < min; i++) {
            // Inserted rows appear only when a recommendPosition holder is passed in; the short
            // overload passes null and shows articles only.
            if (recommendPosition != null) {
                if (i == 3 && recommendFriends.isEmpty() == false) {
                    // Drops the divider that ends the previous article, so an inserted row does
                    // not sit right below a line.
                    removeTrailingLine();
                    items.add(new ListItem(MomentsItemType.RECOMMEND.ordinal(), -1));
                }

                if (operateTagConfs.containsKey(i)) {
                    removeTrailingLine();
                    items.add(new ListItem(MomentsItemType.OPERATE_ARTICLE_TAG.ordinal(), i));
                }

                if (noticeConfHashMap.containsKey(i)) {
                    removeTrailingLine();
                    items.add(new ListItem(MomentsItemType.ARTICLE_NOTICE.ordinal(), i, noticeConfHashMap.get(i)));
                }
            }

            ArticleDetailModel detailModel = articleDetailModels.get(i);
            List<ListItem> newItems = MomentsItemFactory.buildItems(detailModel.type, i, primaryType, secondaryType, showStyle);
            items.addAll(newItems);
            // 最后一条，插一条Footer
            if (i == min - 1) {
                items.add(new ListItem(MomentsItemType.FOOTER.ordinal(), -1));
            }
        }
        notifyDataSetChanged();
    }

    private void removeTrailingLine() {
        if (!items.isEmpty() && items.get(items.size() - 1).itemType == MomentsItemType.LINE.ordinal()) {
            items.remove(items.size() - 1);
        }
    }

    public static class PositionHolder {
        public int position = -1;
    }

    public void setShowEmptyItem(boolean showEmptyItem) {
        this.showEmptyItem = showEmptyItem;
    }

    @Override
    public BaseMomentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = MomentsItemFactory.createView(context, viewType, showStyle);
        if(itemView != null && itemView.getLayoutParams() == null){
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        return new BaseMomentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((BaseMomentViewHolder) holder, position);
    }

    public void bindItemView(BaseMomentViewHolder viewHolder, int position) {

        final int itemType = getItemViewType(position);

        if (itemType == MomentsItemType.RECOMMEND.ordinal()) {
            MomentRecommendView recommendView = (MomentRecommendView) viewHolder.itemView;
            recommendView.setRecommendList(recommendFriends);
        } else if (itemType == MomentsItemType.OPERATE_ARTICLE_TAG.ordinal()) {
            ListItem listItem = items.get(position);
            MomentsOperateArticleTagWidget operateArticleTagWidget = (MomentsOperateArticleTagWidget) viewHolder.itemView;
            operateArticleTagWidget.setOperateArticleTagConf(operateTagConfs.get(listItem.dataIndex));
        } else if(itemType == MomentsItemType.ARTICLE_NOTICE.ordinal()) {
            ListItem listItem = items.get(position);
            MomentsNoticeWidget momentsNoticeWidget = (MomentsNoticeWidget) viewHolder.itemView;
            ArticleNoticeConf ConfigNotice = (ArticleNoticeConf) listItem.payload;
            momentsNoticeWidget.setNotice(ConfigNotice);
        } else {
            if (itemType == MomentsItemType.FOOTER.ordinal()) {
                if (footerText != null && viewHolder.itemView instanceof TextView) {
                    ((TextView) viewHolder.itemView).setText(footerText);
                }
            } else if (itemType == MomentsItemType.EMPTY.ordinal()) {
                bindEmptyView((ListEmptyView) viewHolder.itemView);
            } else {
                if (itemType == MomentsItemType.OPERATION_AREA.ordinal()) {
                    // 操作区域按展示样式显示
                    MomentLikeActionView likeActionView = (MomentLikeActionView) viewHolder.itemView;
                    likeActionView.setShowStyle(showStyle);
                }
                //除底部，空页面之外的类型
                ArticleKey key = getArticleKey(position);
                if (key != null) {
                    viewHolder.bindArticle(this, key.getAuthorUid(), key.getArticleId(), primaryType);
                }
            }
        }

        // Uses position + 1 so the article at the next row counts too; getRealItemPosition clamps
        // a value past the end to the last row.
        maxRealPosition = Math.max(maxRealPosition, getRealItemPosition(position + 1));
    }

    @Override
    public int getItemCount() {
        // A single EMPTY row stands in when there are no rows and setShowEmptyItem(true) was
        // called.
        if (items.size() == 0) {
            if (showEmptyItem) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return items.size();
        }
    }

    private String footerText;

    public void setFooterHasMore(boolean hasMore) {
        if (hasMore) {
            footerText = context.getString(R.string.list_footer_has_more);
        } else {
            footerText = context.getString(R.string.list_footer_no_more);
        }
        // Assumes the last row is the footer; on an empty list this refreshes the empty row, or
        // position -1 when nothing is shown.
        notifyItemChanged(getItemCount() - 1);
    }


    @Override
    public int getItemViewType(int position) {
        // Matches the single row that getItemCount reports for an empty list.
        if (items.size() == 0) { // 当前列表为空
            return MomentsItemType.EMPTY.ordinal();
        }

        ListItem item = items.get(position);

        return item.itemType;
    }

    @NonNull
    @Override
    public List<PreloadInfo> getPreloadItems(int position) {
        // Collections.EMPTY_LIST cannot be modified; callers must not add to the list returned
        // here.
        List<PreloadInfo> preloadItemList = Collections.EMPTY_LIST;
        if (position >= getItemCount()) {
            preloadItemList = new ArrayList<>();
        } else {
            int itemType = getItemViewType(position);
            if (itemType == MomentsItemType.RECOMMEND.ordinal()) {

            } else if (itemType == MomentsItemType.OPERATE_ARTICLE_TAG.ordinal()) {
                ListItem listItem = items.get(position);
                OperateArticleTagConf item = operateTagConfs.get(listItem.dataIndex);
                preloadItemList = ArticlePreloader.buildOperateTagPreloads(item);
            } else {
                if (itemType == MomentsItemType.FOOTER.ordinal() || itemType == MomentsItemType.EMPTY.ordinal()) {

                } else {
                    ArticleKey key = getArticleKey(position);
                    if (key != null) {
                        preloadItemList = ArticlePreloader.buildArticlePreloads(ArticleDataManager.getArticleDetailById(ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId())));
                    }
                }

            }
        }
        return preloadItemList;
    }

    @Nullable
    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(@NonNull PreloadInfo preloadInfo) {
        ArticlePreloader.preloadPic(preloadInfo);
        // Images are preloaded by ArticlePreloader itself; returning null means Glide's list
        // preloader issues no request of its own.
        return null;
    }

    /**
     * Returns null for a position past the rows or a row with dataIndex -1. Operate-tag and notice
     * rows have a dataIndex of 0 or more, so they resolve to the article that follows them.
     */
    private ArticleKey getArticleKey(int itemPosition) {
        if (itemPosition >= items.size()) {
            return null;
        }
        ListItem item = items.get(itemPosition);
        int dataIndex = item.dataIndex;
        if (dataIndex >= 0 && articleKeys != null && dataIndex < articleKeys.size()) {
            return articleKeys.get(dataIndex);
        }
        return null;
    }

    /**
     * Maps a row position to the article index of the nearest article row at or above it, or 0
     * when none is found.
     */
    public int getRealItemPosition(int recyclerViewPosition) {
        if (items.size() == 0) {
            return 0;
        }

        int realPosition = 0;

        // 向前找到实际有效的item
        if (recyclerViewPosition >= items.size()) {
            Logger.e("MomentsListAdapter", "getRealItemPosition warning,size:" + items.size() + ",position:" + recyclerViewPosition);
            recyclerViewPosition = items.size() - 1;
        }

        for (int i = recyclerViewPosition; i >= 0; i--) {
            ListItem curItem = items.get(i);
            int dataIndex = curItem.dataIndex;
            if (dataIndex >= 0) {
                realPosition = dataIndex;
                break;
            }
        }

        return realPosition;
    }

    String emptyText = "暂无动态";

    String emptySubText;

    public void bindEmptyView(ListEmptyView emptyView) {
        emptyView.setIcon(R.drawable.tongyong_state_duifangwudongtai);
        emptyView.setBigText(emptyText);
        emptyView.setSmallText(emptySubText);
    }

    public void setEmptyText(String emptyText, String emptySubText) {
        this.emptyText = emptyText;
        this.emptySubText = emptySubText;
    }
}
