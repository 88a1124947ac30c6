/*
 * Flattens a feed of articles into RecyclerView rows, mixing in optional search bar, banner,
 * friend recommendation, tag, circle, operation tag, divider and footer rows.
 * setArticleDataWithTags rebuilds the AdapterItem list from article keys, details fetched through
 * MomentManager and a set of slot positions. Each row keeps a view type and, for article rows, an
 * index into articleKeys. Views come from MomentsViewFactory and are bound by type in
 * bindItemViewHolder, which also reports exposure of the next two article rows. Until one of the
 * set data methods runs, items is empty and the list shows at most one empty-state row.
 */
package com.tencent.cymini.social.module.moments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.cymini.social.core.database.moments.ArticleDetailModel;
import com.tencent.cymini.social.core.database.moments.ArticleListModel;
import com.tencent.cymini.social.module.base.ListEmptyView;
import com.tencent.cymini.social.module.report.ArticleExposureReporter;
import com.tencent.cymini.social.module.friend.momentrecommend.MomentsRecommendViewHolder;
import com.tencent.cymini.social.module.moments.widget.MomentDetailOpenOptions;
import com.tencent.cymini.social.module.moments.widget.MomentsHeaderWidget;
import com.tencent.cymini.social.module.moments.widget.MomentsOperateArticleTagWidget;
import com.tencent.cymini.social.module.moments.widget.MomentsOperationAreaWidget;
import com.tencent.cymini.social.module.moments.widget.MomentsRecommendWidget;
import com.zennoren.lib.log.Logger;

import solromex.ArticleConf;
import solromex.Common;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class MomentsListAdapter extends RecyclerView.Adapter {

    /**
     * One visible row. viewType is a MomentsItemType ordinal. dataPosition is the index into
     * articleKeys for article rows, the slot number for operation tag rows, or -1 for rows with no
     * data.
     */
    public static class AdapterItem {
        public int viewType;
        public int dataPosition;

        public AdapterItem(int viewType, int dataPosition) {
            this.viewType = viewType;
            this.dataPosition = dataPosition;
        }
    }

    /**
     * Logical slots where special rows go. Slots count articles and special rows, not the several
     * rows one article may expand into.
     */
    public static class SpecialPositions {
        public int recommendPos = -1;       // -1表示不显示
        public int recommendTagPos = -1;
        public int myCirclePos = -1;
        public int squareBannerPos = -1;    // -1表示不显示
    }

    private Context context;
    private MomentDetailOpenOptions.ActionListener headerListener;
    private MomentDetailOpenOptions.ActionListener footerListener;

    private ArrayList<AdapterItem> items = new ArrayList<>(160);

    /**
     * Kept in the order the keys were passed in, so an article row's dataPosition indexes straight
     * into it.
     */
    public ArrayList<Common.ArticleKey> articleKeys = new ArrayList<>();
    public ArrayList<RecommendFriendInfoModel> recommendFriends = new ArrayList<>();
    /**
     * Keyed by the conf's pos value, which is matched against the 1-based slot number while rows
     * are built.
     */
    public HashMap<Integer, ArticleConf.OperateArticleTagConf> operateTagConfs = new HashMap<>();
    /**
     * Keyed by the id that ArticleDetailModel.makeUpId builds from author uid and article id.
     */
    public HashMap<String, ArticleListModel> articleModels = new HashMap<>();
    private boolean hasMore = false;
    private boolean showSearchBar = false;
    private boolean hasPendingChange = false;
    String emptyText = "暂无动态";
    String emptySubText;
    private int showStyle;

    private String footerText;

    /**
     * Held weakly so the adapter does not keep a header view alive. The header setters silently do
     * nothing once the view is gone or was never created.
     */
    private WeakReference<MomentsHeaderWidget> headerWidgetRef;

    public MomentsListAdapter(Context context, Collection<Common.ArticleKey> keys, MomentDetailOpenOptions.ActionListener headerListener,
                              MomentDetailOpenOptions.ActionListener footerListener) {
        this(context, keys, headerListener, footerListener, false, 0);
    }

    /**
     * Keys passed here are only copied into articleKeys. No rows exist until one of the set data
     * methods builds them.
     */
    public MomentsListAdapter(Context context, Collection<Common.ArticleKey> keys, MomentDetailOpenOptions.ActionListener headerListener,
                              MomentDetailOpenOptions.ActionListener footerListener, boolean showSearchBar, int showStyle) {
        this.context = context;
        this.headerListener = headerListener;
        this.footerListener = footerListener;
        this.showSearchBar = showSearchBar;
        this.showStyle = showStyle;
        if (keys != null) {
            articleKeys.addAll(keys);
        }
    }

    public void setHeaderStatus(boolean show, String hint) {
        MomentsHeaderWidget headerWidget = headerWidgetRef != null ? headerWidgetRef.get() : null;
        if (headerWidget != null) {
            headerWidget.setHeaderStatus(show, hint);
        }
    }

    public void setHeaderHint(boolean show, String hint) {
        MomentsHeaderWidget headerWidget = headerWidgetRef != null ? headerWidgetRef.get() : null;
        if (headerWidget != null) {
            headerWidget.setHeaderHint(show, hint);
        }
    }

    public void setArticleData(List<Common.ArticleKey> keys, List<RecommendFriendInfoModel> recommendFriendInfoModelList,
                               SpecialPositions positions) {
        setArticleDataWithTags(keys, recommendFriendInfoModelList, null, positions, null);
    }

    // rebuilds the flat item list: special rows are inserted at their configured positions between the articles
    public void setArticleDataWithTags(List<Common.ArticleKey> keys, List<RecommendFriendInfoModel> recommendFriendInfoModelList,
                               List<ArticleListModel> articleListModels,
                               SpecialPositions positions, List<ArticleConf.OperateArticleTagConf> operateArticleTagConfList) {
        articleKeys.clear();
        if (keys != null) {
            articleKeys.addAll(keys);
        }

        // A null list keeps the previous recommendations, and a null articleListModels keeps the
        // previous models. The tag confs below are always cleared.
        if (recommendFriendInfoModelList != null) {
            recommendFriends.clear();
            recommendFriends.addAll(recommendFriendInfoModelList);
        }

        if (articleListModels != null) {
            articleModels.clear();
            for (int i = 0; i < articleListModels.size(); i++) {
                ArticleListModel item = articleListModels.get(i);
                String key = ArticleDetailModel.makeUpId(item.authorUid, item.articleId);
                articleModels.put(key, item);
            }
        }

        // This writes back into the caller's object. With no friends to show, the recommendation
        // slot is switched off, so no empty recommendation row is inserted.
        if (positions != null) {
            positions.recommendPos = recommendFriends.size() > 0 ? positions.recommendPos : -1;
        }

        operateTagConfs.clear();
        if (operateArticleTagConfList != null && operateArticleTagConfList.size() > 0) {
            for (ArticleConf.OperateArticleTagConf item : operateArticleTagConfList) {
                operateTagConfs.put(item.getPos(), item);
            }
        }

        items.clear();
        if (showSearchBar) {
            items.add(new AdapterItem(MomentsItemType.SEARCH_BAR.ordinal(), -1));
        }
        ArrayList<ArticleDetailModel> datas = MomentManager.getArticleDetails(keys);
        // Only as many articles are laid out as both the keys and the fetched details allow. A
        // null result lays out none.
        int size = Math.min(articleKeys.size(), datas != null ? datas.size() : 0);
        int i = 0;
        int position = 0;
        // i walks the articles while position counts slots, so special rows are inserted only
        // while articles remain, and a slot beyond the last article never appears. The checks run
        // in a fixed order and each one advances position, so if two fields share a slot only the
        // first is shown. Example with recommendPos 2 and three articles: slot 0 holds article 0,
        // slot 1 article 1, slot 2 the recommendation, slot 3 article 2, then the footer.
        while (i < size) {
            if (positions != null && position == positions.squareBannerPos) {
                items.add(new AdapterItem(MomentsItemType.SQUARE_BANNER.ordinal(), -1));
                position++;
                continue;
            }
            if (positions != null && position == positions.recommendPos) {
                items.add(new AdapterItem(MomentsItemType.RECOMMEND.ordinal(), -1));
                position++;
                continue;
            }
            if (positions != null && position == positions.recommendTagPos) {
                items.add(new AdapterItem(MomentsItemType.RECOMMEND_TAG.ordinal(), -1));
                position++;
                continue;
            }
            if (positions != null && position == positions.myCirclePos) {
                items.add(new AdapterItem(MomentsItemType.MY_CIRCLE.ordinal(), -1));
                position++;
                continue;
            }
            // Tag conf positions are 1-based, so a conf with pos 1 appears before the first
            // article. The slot number is stored as dataPosition so binding can look up the conf,
            // and a divider row follows the tag row.
            if (operateTagConfs.containsKey(position + 1)) {
                items.add(new AdapterItem(MomentsItemType.OPERATE_ARTICLE_TAG.ordinal(), position + 1));
                items.add(new AdapterItem(MomentsItemType.LINE.ordinal(), -1));
                position++;
                continue;
            }
            ArticleDetailModel item = datas.get(i);
            // A missing detail uses up the article index but no slot, so the next special slot
            // still lines up with visible content.
            if (item != null) {
                items.addAll(MomentsViewFactory.createItems(item.type, i, headerListener, footerListener, showStyle));
                position++;
            }
            i++;

            // The footer is added right after the article whose index reaches the key count. If
            // fewer details than keys were returned, no footer row is added.
            if (i == keys.size()) {
                items.add(new AdapterItem(MomentsItemType.FOOTER.ordinal(), -1));
                position++;
            }
        }

        notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Full-width, wrap-content params are set only when the factory left none, so a view's own
     * layout params win.
     */
    public MomentsRecommendViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = MomentsViewFactory.createView(context, viewType, showStyle);
        if (view != null) {
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Only the most recently created header widget is remembered.
            if (view instanceof MomentsHeaderWidget) {
                if (headerWidgetRef != null) {
                    headerWidgetRef.clear();
                }
                headerWidgetRef = new WeakReference<>((MomentsHeaderWidget) view);
            }
        }

        return new MomentsRecommendViewHolder(view);
    }

    public void bindItemViewHolder(MomentsRecommendViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == MomentsItemType.SEARCH_BAR.ordinal()) {
            // 不用做
        } else if (viewType == MomentsItemType.RECOMMEND.ordinal()) {
            MomentsRecommendWidget widget = (MomentsRecommendWidget) holder.itemView;
            widget.setRecommendList(recommendFriends);
        } else if (viewType == MomentsItemType.OPERATE_ARTICLE_TAG.ordinal()) {
            // A tag row's dataPosition holds its slot number, which is the key into
            // operateTagConfs.
            AdapterItem translate = items.get(position);
            MomentsOperateArticleTagWidget widget = (MomentsOperateArticleTagWidget) holder.itemView;
            widget.setOperateArticleTagConf(operateTagConfs.get(translate.dataPosition));
        } else if (viewType == MomentsItemType.FOOTER.ordinal()) {
            // The footer keeps its layout text until setFooterState supplies one.
            if (!TextUtils.isEmpty(footerText) && holder.itemView instanceof TextView) {
                ((TextView) holder.itemView).setText(footerText);
            }
        } else if (viewType == MomentsItemType.EMPTY.ordinal()) {
            bindEmptyView((ListEmptyView) holder.itemView);
        } else {
            // Every other type, including banner, tag, circle and divider rows, lands in this
            // branch. Those rows have dataPosition -1, so getArticleKey returns null and only
            // exposure reporting runs.
            if (viewType == MomentsItemType.OPERATION_AREA.ordinal()) {
                MomentsOperationAreaWidget operationAreaWidget = (MomentsOperationAreaWidget) holder.itemView;
                operationAreaWidget.setShowStyle(showStyle);
            }

            Common.ArticleKey key = getArticleKey(position);
            if (key != null) {
                holder.bindArticle(this, key.getAuthorUid(), key.getArticleId(), headerListener);
            }

            // 曝光上报, 上报后面两条
            reportArticleExposure(position + 1);
            // Positions past the end, or on rows that are not articles, give no key and report
            // nothing.
            reportArticleExposure(position + 2);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows one EMPTY row only while hasMore is true. Otherwise it has no rows
        // at all.
        return items.size() == 0 ? (hasMore ? 1 : 0) : items.size();
    }

    /**
     * Refreshes only the last row, which after a build is the footer when one was added.
     */
    public void setFooterState(boolean hasMore) {
        footerText = context.getString(hasMore ? R.string.list_footer_has_more : R.string.list_footer_no_more);
        if (!TextUtils.isEmpty(footerText)) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // While no rows are built, every position maps to EMPTY, matching the single row
        // getItemCount reports then.
        return items.size() == 0 ? MomentsItemType.EMPTY.ordinal() : items.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((MomentsRecommendViewHolder) holder, position);
    }

    /**
     * Operation tag rows are excluded because their dataPosition is a slot number, not an article
     * index. Out-of-range positions and -1 also give null.
     */
    private Common.ArticleKey getArticleKey(int position) {
        Common.ArticleKey articleKey = null;
        if (position < items.size()) {
            AdapterItem item = items.get(position);

            int index = item.dataPosition;
            articleKey = (item.viewType == MomentsItemType.OPERATE_ARTICLE_TAG.ordinal() || index < 0 || articleKeys == null
                    || index >= articleKeys.size()) ? null : articleKeys.get(index);
        }
        return articleKey;
    }

    private void reportArticleExposure(int position) {
        Common.ArticleKey articleKey = getArticleKey(position);
        if (articleKey != null) {
            ArticleExposureReporter.report(MomentManager.getArticleDetail(ArticleDetailModel.makeUpId(articleKey.getAuthorUid(), articleKey.getArticleId())));
        }
    }

    /**
     * Maps a row index back to an article index by walking backwards to the nearest row at or
     * before it with a nonnegative dataPosition. An index past the end is clamped to the last row.
     * 0 is returned when there are no rows or none qualifies.
     */
    public int getRealItemPosition(int index) {
        if (items.size() == 0) {
            return 0;
        }

        if (index >= items.size()) {
            Logger.e("MomentsListAdapter", "getRealItemPosition warning,size:" + items.size() + ",position:" + index);
            index = items.size() - 1;
        }

        for (int i = index; i >= 0; i--) {
            AdapterItem item = items.get(i);
            if (item.dataPosition >= 0) {
                return item.dataPosition;
            }
        }
        return 0;
    }

    public void bindEmptyView(ListEmptyView view) {
        view.setIcon(R.drawable.tongyong_state_duifangwudongtai);
        view.setBigText(emptyText);
    }

    public void setEmptyText(String text, String subText) {
        emptyText = text;
        emptySubText = subText;
    }
}
