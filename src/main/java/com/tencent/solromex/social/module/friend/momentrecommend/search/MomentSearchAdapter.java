/*
 * Drives a RecyclerView of search results that mixes moment rows, news rows and fixed sentinel
 * rows: headers, more links, a divider and a load-more footer. getItemViewType maps each item to a
 * view type, and onCreateViewHolder builds a MomentViewHolder, usually wrapping a MomentCard from
 * MomentCardFactory. bindItem fills the holder and attaches one shared click listener. The list
 * changes through setItems, addItems, showLoadMore and hideLoadMore, and each of them calls
 * notifyDataSetChanged.
 */
package com.tencent.solromex.social.module.friend.momentrecommend.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentSearchFragment;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;
import com.tencent.solromex.social.module.moments.detail.NewsVideoCommentFragment;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.record.view.LoadMoreView;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Common;

import java.util.ArrayList;
import java.util.List;

public class MomentSearchAdapter extends RecyclerView.Adapter {
    /**
     * Sentinel rows are found by reference, never by content. Each has type 0 and an empty
     * article, so the click listener passes its null check but opens nothing, and bindItem only
     * sets header titles.
     */
    public MomentItem squareHeader = new MomentItem(new ArticleDetailModel(), "广场/关注", 0);
    public MomentItem newsHeader = new MomentItem(new ArticleDetailModel(), "资讯", 0);
    public MomentItem squareMore = new MomentItem(new ArticleDetailModel(), "", 0);
    public MomentItem newsMore = new MomentItem(new ArticleDetailModel(), "", 0);
    public MomentItem loadMoreFooter = new MomentItem(new ArticleDetailModel(), "", 0);
    public MomentItem divider = new MomentItem(new ArticleDetailModel(), "", 0);

    private List<MomentItem> items = new ArrayList<>();

    /**
     * One listener serves every row; it reads the row's MomentItem from the tag that bindItem
     * sets.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        // Holds the news item whose availability check is in flight. Repeat taps on it are dropped
        // until the result clears it, and a result for an item that is no longer pending is
        // ignored.
        private MomentItem pendingNews;

        @Override
        public void onClick(View v) {
            MomentItem item = (MomentItem) v.getTag(R.id.data_tag);

            if (item == null || item.article == null) {
                return;
            }
            // The more rows open MomentSearchFragment with 1 for squareMore and 2 for newsMore.
            if (item == squareMore) {
                MomentSearchFragment.launch(BaseFragmentActivity.sTopActivity, 1);
                return;
            }
            if (item == newsMore) {
                MomentSearchFragment.launch(BaseFragmentActivity.sTopActivity, 2);
                return;
            }
            // Moments open their detail page at once; news goes through NewsUtil.isNewsOK first.
            if (item.type == 1) {
                if (item.article != null) {
                    MomentDetailFragment.startFromPage(item.article.authorUid, item.article.articleId, false, MomentDisplayPage.FeedScene.none, BaseFragmentActivity.sTopActivity);
                }
            }
            if (item.type == 2) {
                ArticleDetailModel article = item.article;
                if (article.getArticleContent() == null || article.getArticleContent().getNormalArticle() == null) {
                    return;
                }
                Common.NewsContent news = article.getArticleContent().getNormalArticle().getNewsContent();
                if (news == null) {
                    return;
                }
                if (pendingNews == item) {
                    return;
                }
                pendingNews = item;

                // A non-empty video id marks video news; that choice picks which content id is
                // checked and, later, which page opens.
                boolean isVideo = news.getVideoDetail() != null && !TextUtils.isEmpty(news.getVideoDetail().getVid());
                NewsUtil.isNewsOK(isVideo ? news.getVideoDetail().getContentId() : news.getNormalDetail().getContentId(), isVideo, new IResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Integer) data);
                    }

                    public void handleResult(Integer integer) {
                        // A tap on another news item replaced pendingNews, so this stale result
                        // opens nothing.
                        if (pendingNews != item) {
                            return;
                        }
                        // A result of 0 opens the news; any other value shows a toast and clears
                        // the gate.
                        if (integer == 0) {
                            if (news.getVideoDetail() != null && !TextUtils.isEmpty(news.getVideoDetail().getVid())) {
                                NewsVideoCommentFragment.start(article.authorUid, article.articleId, news, BaseFragmentActivity.sTopActivity);
                            } else {
                                StartFragment.launchNewsBrower(article.authorUid, article.articleId, news, BaseFragmentActivity.sTopActivity);
                            }

                            // The reset is posted rather than done inline, so the gate stays set
                            // until that task runs after the launch.
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    pendingNews = null;
                                }
                            });
                        } else {
                            CustomToastView.showToastView("该资讯已被下架");
                            pendingNews = null;
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        CustomToastView.showToastView(errMsg);
                        // Clearing the gate on error lets the user tap again to retry.
                        pendingNews = null;
                    }
                });


            }
        }
    };

    /**
     * Replaces every row, sentinels included, so the caller's list must carry any headers,
     * dividers and more rows.
     */
    public void setItems(List<MomentItem> items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    public void addItems(List<MomentItem> additionalItems) {
        this.items.addAll(additionalItems);

        notifyDataSetChanged();
    }

    /**
     * Removing first keeps a single footer, placed after the current rows.
     */
    public void showLoadMore() {
        hideLoadMore();
        this.items.add(loadMoreFooter);
        notifyDataSetChanged();
    }

    public void hideLoadMore() {
        // Removes the first match by identity, since MomentItem does not override equals; with no
        // footer present nothing changes.
        this.items.remove(loadMoreFooter);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMomentViewHolder(parent, viewType);
    }

    @NonNull
    public MomentViewHolder createMomentViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types 11 to 14 are the sentinel layouts; they carry no card, so cardHolder stays
        // null.
        if (viewType == 11) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moment_search_list_header, parent, false);
            return new MomentViewHolder(view);
        }
        if (viewType == 12) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_load_more_foot, parent, false);
            ((LoadMoreView) view.findViewById(R.id.load_more)).setText("正在拼命加载中…");
            return new MomentViewHolder(view);
        }
        if (viewType == 13) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moment_search_list_more, parent, false);
            return new MomentViewHolder(view);
        }
        if (viewType == 14) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moment_search_list_divider, parent, false);
            return new MomentViewHolder(view);
        }


        // News cards use their own layout as the whole row, without the shared avatar, name and
        // time wrapper. cardHolder is set here because that constructor does not store it.
        if (viewType == 4) {
            MomentCard momentCard = MomentCardFactory.create(viewType);
            MomentViewHolder momentViewHolder = new MomentViewHolder(momentCard, parent);
            momentViewHolder.cardHolder = momentCard;
            return momentViewHolder;
        }

        // Types 0 to 3 inflate the shared wrapper and put the card's view into its content
        // container.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_moment_list, parent, false);
        MomentViewHolder viewHolder = new MomentViewHolder(view);

        MomentCard momentCard = MomentCardFactory.create(viewType);
        View contentView = momentCard.createView(parent);

        // Only EmptyCardHolder returns null, and then the container is hidden.
        if (contentView == null) {
            viewHolder.contentContainer.setVisibility(View.GONE);
        } else {
            viewHolder.contentContainer.setVisibility(View.VISIBLE);
            viewHolder.contentContainer.addView(contentView);
        }
        viewHolder.cardHolder = momentCard;
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order and by reference: sentinels first, then news items, then the
        // article-based card type.
        if (items.get(position) == squareHeader || items.get(position) == newsHeader) {
            return 11;
        }

        if (items.get(position) == loadMoreFooter) {
            return 12;
        }

        if (items.get(position) == squareMore || items.get(position) == newsMore) {
            return 13;
        }

        if (items.get(position) == divider) {
            return 14;
        }

        // News rows take type 4 whatever their article holds, since getCardType never returns 4.
        if (items.get(position).type == 2) {
            return 4;
        }

        // Returns 0 to 3, all at most 10, which bindItem relies on to tell cards from sentinels.
        return MomentCardFactory.getCardType(items.get(position).article);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MomentViewHolder viewHolder = (MomentViewHolder) holder;
        bindItem(viewHolder, position);
    }

    public void bindItem(@NonNull MomentViewHolder viewHolder, int position) {
        MomentItem momentItem = items.get(position);
        viewHolder.itemView.setTag(R.id.data_tag, momentItem);
        viewHolder.itemView.setOnClickListener(itemClickListener);

        // header, footer, "more" and divider rows
        if (getItemViewType(position) > 10) {
            // Only header rows have text to fill; footer, more and divider rows need nothing
            // bound.
            if (momentItem == squareHeader || momentItem == newsHeader) {
                ((TextView) viewHolder.itemView.findViewById(R.id.header)).setText(momentItem.title);
            }
            return;
        } else {
            // The item's type, not the view type, picks the bind path: type 1 fills the wrapper
            // and type 2 fills the news card.
            if (momentItem.type == 1) {
                viewHolder.bindMoment(momentItem.article, momentItem.title);
            } else if (momentItem.type == 2) {
                viewHolder.bindNews(momentItem.article, momentItem.title);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Built two ways: around the inflated wrapper, caching its views, or around a card's own view,
     * which leaves those fields null.
     */
    public static class MomentViewHolder extends RecyclerView.ViewHolder {
        AvatarTextView nameView;
        AvatarRoundImageView avatarView;
        TextView timeView;
        TextView summaryView;
        MomentCard cardHolder;
        FrameLayout contentContainer;

        public MomentViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name);
            avatarView = itemView.findViewById(R.id.avatar);
            timeView = itemView.findViewById(R.id.time);
            summaryView = itemView.findViewById(R.id.summary);
            contentContainer = itemView.findViewById(com.alterex.solromex.R.id.content_container);

        }

        public MomentViewHolder(MomentCard momentCard, ViewGroup parent) {
            super(momentCard.createView(parent));
        }

        /**
         * Fills the wrapper's author, highlighted summary and time, then hands the article to the
         * card for the content area.
         */
        public void bindMoment(ArticleDetailModel article, String title) {
            long uid = article.authorUid;
            avatarView.setUserId(uid);
            nameView.setUserId(uid);
            summaryView.setText(MomentCardFactory.highlight(title));
            summaryView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            // article.time is scaled by 1000 into milliseconds, so 90 becomes 90000; the long cast
            // comes first, so the product is computed as a long.
            timeView.setText(TimeUtils.formatDateString(timeView.getContext(), (long) article.time * 1000, false));
            contentContainer.setVisibility(cardHolder instanceof EmptyCardHolder ? View.GONE : View.VISIBLE);

            cardHolder.bind(article);
        }

        /**
         * Valid only for holders of view type 4, whose cardHolder is a NewsCardHolder; the summary
         * is set here because NewsCardHolder.bind leaves it alone.
         */
        public void bindNews(ArticleDetailModel article, String title) {
            ((NewsCardHolder) cardHolder).summaryView.setText(MomentCardFactory.highlight(title));
            ((NewsCardHolder) cardHolder).bind(article);
        }
    }
}
