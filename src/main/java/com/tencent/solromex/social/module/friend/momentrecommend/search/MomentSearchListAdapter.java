/*
 * Drives a search-result list that mixes moment rows, news rows and fixed marker rows: two section
 * headers, two "more" rows, a divider and a load-more footer. getItemViewType turns each item into
 * a view type, createHolder builds a MomentHolder for that type, and bindHolder fills it and
 * stores the item on the row view for the shared click listener. Marker rows are recognised by
 * object identity, so the marker fields must be the very instances placed in the list. Tapping a
 * news row first checks the news status through NewsUtil.isNewsOK and opens the page only if the
 * result is 0.
 */
package com.tencent.solromex.social.module.friend.momentrecommend.search;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.browser.hybrid.news.NewsBrowserFragment;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentSearchFragment;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;
import com.tencent.solromex.social.module.moments.detail.NewsVideoCommentFragment;
import com.tencent.solromex.social.module.record.view.LoadMoreView;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import solromex.Article;
import solromex.Common;

public class MomentSearchListAdapter extends RecyclerView.Adapter {

    /**
     * Marker items are matched with == in getItemViewType, bindHolder and onClick, never by
     * content; only the two header titles are ever shown, in bindHolder.
     */
    public MomentItem squareHeader = new MomentItem(new ArticleDetailModel(), "广场/关注", 0);
    public MomentItem newsHeader = new MomentItem(new ArticleDetailModel(), "资讯", 0);
    /**
     * Each marker holds a non-null empty ArticleDetailModel, so a tap on it passes the
     * null-article check in onClick.
     */
    public MomentItem moreMomentsItem = new MomentItem(new ArticleDetailModel(), "", 0);
    public MomentItem moreNewsItem = new MomentItem(new ArticleDetailModel(), "", 0);
    public MomentItem loadMoreFooter = new MomentItem(new ArticleDetailModel(), "", 0);
    public MomentItem dividerItem = new MomentItem(new ArticleDetailModel(), "", 0);

    /**
     * Adapter-owned list; setItems and appendItems copy the caller's elements into it.
     */
    private List<MomentItem> items = new ArrayList<>();

    /**
     * Item clicks are routed by the MomentItem stored under R.id.data_tag, compared by identity
     * against the adapter's marker items.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        // Item whose news status check is in flight; blocks opening it twice
        MomentItem pendingTag;

        @Override
        public void onClick(View v) {
            MomentItem tag = (MomentItem) v.getTag(R.id.data_tag);
            // Marker rows pass this check because their article is non-null; only items built with
            // a null article are ignored.
            if (tag == null || tag.article == null) {
                return;
            }
            // The "more" rows open the full search page, with argument 1 for moreMomentsItem and 2
            // for moreNewsItem.
            if (tag == MomentSearchListAdapter.this.moreMomentsItem) {
                MomentSearchFragment.launch((BaseFragmentActivity) v.getContext(), 1);
            } else if (tag == MomentSearchListAdapter.this.moreNewsItem) {
                MomentSearchFragment.launch((BaseFragmentActivity) v.getContext(), 2);
            } else {
                // Headers, the divider and the footer fall through both type checks, so tapping
                // them does nothing.
                if (tag.type == 1 && tag.article != null) {
                    MomentDetailFragment.startFromPage(tag.article.authorUid, tag.article.articleId, false, MomentDisplayPage.FeedScene.none, (BaseFragmentActivity) v.getContext());
                }
                if (tag.type == 2) {
                    ArticleDetailModel model = tag.article;
                    // A news row with any missing level of nested content is silently ignored.
                    if (model.getArticleContent() == null || model.getArticleContent().getNormalArticle() == null) {
                        return;
                    }
                    Common.NewsContent article = model.getArticleContent().getNormalArticle().getNewsContent();
                    if (article == null) {
                        return;
                    }
                    // A second tap on the same row while its status check is running is dropped. A
                    // tap on a different news row replaces pendingTag, so the earlier row's result
                    // is later discarded by the check in handleResult.
                    if (pendingTag == tag) {
                        return;
                    }
                    pendingTag = tag;
                    // isVideo is true only when a non-empty vid exists; it picks which content id
                    // is sent to the status check.
                    boolean isVideo = article.getVideoDetail() != null && !TextUtils.isEmpty(article.getVideoDetail().getVid());
                    NewsUtil.isNewsOK(isVideo ? article.getVideoDetail().getContentId() : article.getNormalDetail().getContentId(), isVideo, new IResultListener<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            handleResult(result);
                        }

                        public void handleResult(Integer result) {
                            // Acts only if this row is still the pending one. For example, tapping
                            // row A and then row B before A's reply arrives means A's result 0 is
                            // ignored and only B opens.
                            if (pendingTag == tag) {
                                // Any result other than 0 shows a toast and opens nothing.
                                if (result == 0) {
                                    if (article.getVideoDetail() != null && !TextUtils.isEmpty(article.getVideoDetail().getVid())) {
                                        NewsVideoCommentFragment.start(model.authorUid, model.articleId, article, (BaseFragmentActivity) v.getContext());
                                    } else {
                                        NewsBrowserFragment.openNewsBrowser(model.authorUid, model.articleId, article, (BaseFragmentActivity) v.getContext());
                                    }
                                    // On success, pendingTag is cleared through a UI-thread post
                                    // after the page is started; the failure paths clear it
                                    // directly.
                                    ThreadPool.postUI(() -> pendingTag = null);
                                } else {
                                    CustomToastView.showToastView("该资讯已被下架");
                                    pendingTag = null;
                                }
                            }
                        }

                        @Override
                        public void onError(int code, String error) {
                            // Unlike onSuccess, this path does not compare pendingTag with tag, so
                            // it clears whichever row is currently pending.
                            CustomToastView.showToastView(error);
                            pendingTag = null;
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns a MomentHolder for every view type.
        bindHolder((MomentHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The caller's list is copied, so later changes to it do not reach the adapter until setItems
     * or appendItems is called again.
     */
    public void setItems(List<MomentItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * New items go at the end, after the load-more footer if it is still in the list.
     */
    public void appendItems(List<MomentItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addLoadMore() {
        // Removing first keeps at most one footer, and keeps it as the last row.
        removeLoadMore();
        items.add(loadMoreFooter);
        notifyDataSetChanged();
    }

    public void removeLoadMore() {
        // If the footer is absent, nothing is removed but the list is still refreshed.
        items.remove(loadMoreFooter);
        notifyDataSetChanged();
    }

    @NonNull
    public MomentHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        MomentHolder holder;
        // Types above 10 are fixed rows: 11 header, 12 load-more footer, 13 "more" row, 14
        // divider. They must stay clear of the types returned by MomentCardFactory.getCardType.
        if (viewType == 11) {
            holder = new MomentHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.moment_search_list_header, parent, false));
        } else if (viewType == 12) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_news_load_more_foot, parent, false);
            ((LoadMoreView) view.findViewById(R.id.load_more)).setText("正在拼命加载中…");
            holder = new MomentHolder(view);
        } else if (viewType == 13) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.moment_search_list_more, parent, false);
            holder = new MomentHolder(view);
        } else if (viewType == 14) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.moment_search_list_divider, parent, false);
            holder = new MomentHolder(view);
        } else if (viewType == 4) {
            // A news row uses the renderer's own view as the whole row, so this holder's name,
            // avatar, time and container fields stay null.
            MomentCard renderer = MomentCardFactory.create(viewType);
            holder = new MomentHolder(renderer, parent);
            holder.renderer = renderer;
        } else {
            // Every other type wraps the renderer's view in the generic moment layout. A renderer
            // that returns no view gets its container hidden instead of receiving an added child.
            holder = new MomentHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_search_moment_list, parent, false));
            MomentCard renderer = MomentCardFactory.create(viewType);
            View view = renderer.createView(parent);
            if (view == null) {
                holder.contentContainer.setVisibility(View.GONE);
            } else {
                holder.contentContainer.setVisibility(View.VISIBLE);
                holder.contentContainer.addView(view);
            }
            holder.renderer = renderer;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Identity checks come first, so marker items never reach the type test below.
        if (items.get(position) == squareHeader || items.get(position) == newsHeader) {
            return 11;
        } else if (items.get(position) == loadMoreFooter) {
            return 12;
        } else if (items.get(position) == moreMomentsItem || items.get(position) == moreNewsItem) {
            return 13;
        } else if (items.get(position) == dividerItem) {
            return 14;
        } else {
            // Every news item maps to type 4 whatever its article holds; only moments ask
            // MomentCardFactory for a card type.
            if (items.get(position).type == 2) {
                return 4;
            }
            return MomentCardFactory.getCardType(items.get(position).article);
        }
    }

    public void bindHolder(@NonNull MomentHolder holder, int position) {
        MomentItem item = items.get(position);
        // The tag set here is what clickListener reads. Every row, markers included, gets the same
        // listener.
        holder.itemView.setTag(R.id.data_tag, item);
        holder.itemView.setOnClickListener(clickListener);
        // Of the fixed rows, only the headers need data; the "more", divider and footer layouts
        // are static.
        if (getItemViewType(position) > 10) {
            if (item == squareHeader || item == newsHeader) {
                ((TextView) holder.itemView.findViewById(R.id.header)).setText(item.title);
            }
        } else {
            // An item whose type is neither 1 nor 2 is left unbound and keeps whatever the
            // recycled view last showed.
            if (item.type == 1) {
                holder.bindArticle(item.article, item.title);
            } else if (item.type == 2) {
                holder.bindNews(item.article, item.title);
            }
        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MomentHolder extends RecyclerView.ViewHolder {

        AvatarTextView nameView;
        AvatarRoundImageView avatarView;
        TextView timeView;
        TextView summaryView;
        FrameLayout contentContainer;
        MomentCard renderer;
        /**
         * Fields stay null for any id the inflated layout lacks; bindArticle needs the views from
         * item_search_moment_list.
         */
        public MomentHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            avatarView = itemView.findViewById(R.id.avatar);
            timeView = itemView.findViewById(R.id.time);
            summaryView = itemView.findViewById(R.id.summary);
            contentContainer = itemView.findViewById(R.id.content_container);
        }

        /**
         * Leaves every view field null; createHolder sets renderer afterwards.
         */
        public MomentHolder(MomentCard renderer, ViewGroup parent) {
            super(renderer.createView(parent));
        }
        /**
         * model.time is multiplied by 1000 before formatting, so for example 90 becomes 90000.
         */
        public void bindArticle(ArticleDetailModel model, String text) {
            long userId = model.authorUid;
            avatarView.setUserId(userId);
            nameView.setUserId(userId);
            summaryView.setText(MomentCardFactory.highlight(text));
            // Empty search text hides the summary line instead of leaving a blank gap.
            summaryView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);

            timeView.setText(TimeUtils.formatDateString(timeView.getContext(), ((long) model.time) * 1000, false));
            // An EmptyCardHolder renderer has nothing to show in the content area, so the
            // container is hidden; other renderers show it.
            contentContainer.setVisibility(renderer instanceof EmptyCardHolder ? View.GONE : View.VISIBLE);
            renderer.bind(model);
        }

        public void bindNews(ArticleDetailModel model, String text) {
            // The cast holds only for holders built for view type 4, where the renderer comes from
            // MomentCardFactory.create(4).
            NewsCardHolder newsItemRenderer = (NewsCardHolder) renderer;
            newsItemRenderer.summaryView.setText(MomentCardFactory.highlight(text));
            newsItemRenderer.bind(model);
        }
    }
}
