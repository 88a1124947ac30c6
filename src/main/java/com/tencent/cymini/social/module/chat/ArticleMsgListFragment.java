/*
 * Shows the article notification inbox: chat rows whose msg_type is 15 are read page by page from
 * the local database on a worker thread, turned into ArticleMsgItem rows and appended to a
 * RecyclerView through ArticleMsgAdapter. While building a page, queryItems also starts batch
 * requests for sender profiles and article details, and for some comment rows a comment-status
 * request. The three database observers refresh the visible rows when profiles or details change,
 * and push newly stored chat rows to the top of the list. Paging progress lives in one
 * PagingState, and the loading flag keeps a second page query from starting while one is in
 * flight. destroyOnDetach removes the observers and clears the static active flag.
 */
package com.tencent.cymini.social.module.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.ObserverConstraint;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.chat.BaseChatModel;
import com.tencent.cymini.social.core.database.chat.ChatListModel;
import com.tencent.cymini.social.core.database.chat.ChatModel;
import com.tencent.cymini.social.core.database.moments.ArticleDetailModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.article.BatchGetCommentStatusRequestBase;
import com.tencent.cymini.social.core.protocol.request.article.BatchGetCommentStatusRequestUtil;
import com.tencent.cymini.social.core.protocol.request.util.NewsUtil;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.AvatarMedalImageView;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.AvatarSexImageView;
import com.tencent.cymini.social.core.widget.AvatarTextView;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.core.widget.qzone.util.ViewUtils;
import com.tencent.cymini.social.module.account.UserInfoLoader;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.ListEmptyView;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.tencent.cymini.social.module.browser.hybrid.news.NewsBrowserFragment;
import com.tencent.cymini.social.module.chat.ChatSettings.EmojiTextParser;
import com.tencent.cymini.social.module.chat.ChatSettings.ChatListActions;
import com.tencent.cymini.social.module.moments.MomentManager;
import com.tencent.cymini.social.module.moments.MomentNavigator;
import com.tencent.cymini.social.module.moments.comment.MomentCommentDetailFragment;
import com.tencent.cymini.social.module.moments.detail.MomentDetailFragment;
import com.tencent.cymini.social.module.moments.detail.NewsVideoCommentFragment;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.cymini.social.module.personal.PersonalFragment;
import com.tencent.cymini.tinker.BaseAppLike;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Article;
import solromex.Common;
import solromex.Message;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ArticleMsgListFragment extends TitleBarFragment {
    private RecyclerView recyclerView;
    private ArticleMsgAdapter adapter;
    /**
     * Shared by two threads: queryItems advances it on the loadMore worker thread, and the scroll
     * listener reads hasMore on the UI thread to decide whether to ask for another page.
     */
    private PagingState pagingState = new PagingState();
    /**
     * Set when loadMore posts a query and cleared only after the page has been appended on the UI
     * thread. While it is set, every further loadMore call returns at once, so the initial load
     * and a scroll cannot both query the same page.
     */
    private boolean loading;
    private List<ArticleMsgItem> items = new ArrayList<>();
    private ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
    private AllUserInfoModel.AllUserInfoDao allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
    private ArticleDetailModel.ArticleDetailDao articleDetailDao = DatabaseHelper.getArticleDetailDao();
    /**
     * Static, so it holds whatever value any instance wrote last. createNewContentView sets it to
     * true and destroyOnDetach sets it to false.
     */
    private static boolean active = false;

    /**
     * Receives only chat rows that match the constraint given at registration (group_id equal to
     * -2). It hands them to the adapter, which updates rows it already holds and inserts unknown
     * ones at the top.
     */
    private IDBObserver<ChatModel> chatObserver = new IDBObserver<ChatModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ChatModel> models) {
            if (adapter != null) {
                adapter.updateChats(models);
            }
        }

        @Override
        public void onDelete() {
        }
    };

    /**
     * Fires for any stored profile change, not only for senders in this list. Only the visible
     * range is refreshed, so rows outside it keep a null senderInfo until a later event finds them
     * on screen.
     */
    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> models) {
            // Reads recyclerView without a null check, so this observer relies on
            // createNewContentView having run before it can fire.
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                // Both positions are -1 when nothing is visible, and the adapter's range check
                // rejects that because headPos must be at least 0.
                int headPos = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                int tailPos = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                if (adapter != null) {
                    adapter.refreshUserInfo(headPos, tailPos);
                }
            }
        }

        @Override
        public void onDelete() {
        }
    };

    /**
     * Uses the same visible-range pattern as the profile observer, but refreshArticleDetails
     * re-binds every visible row, not only the rows still missing a detail.
     */
    private IDBObserver<ArticleDetailModel> articleDetailObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> models) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                int headPos = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                int tailPos = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                if (adapter != null) {
                    adapter.refreshArticleDetails(headPos, tailPos);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Lets other code ask whether the notification list is currently shown. The value is the one
     * last written through setActive.
     */
    public static boolean isActive() {
        return active;
    }

    private void setActive(boolean act) {
        active = act;
    }

    // The combined state keeps one part in the hundreds and one in the remainder; a zero part counts as 1.
    public static int getStateHigh(int state) {
        // Worked example: state 205 gives 2 here and 5 from getStateLow. State 3 gives 1 here,
        // because 3 / 100 is 0, and 3 from getStateLow.
        return state / 100 == 0 ? 1 : state / 100;
    }

    /**
     * Worked example: 307 % 100 is 7, while 400 % 100 is 0, which is reported as 1. queryItems
     * asks for comment status only when both this part and getStateHigh come out as 1.
     */
    public static int getStateLow(int state) {
        return state % 100 == 0 ? 1 : state % 100;
    }


    @Override
    public void onAccountLogin(long oldUid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void initTitleBar() {
        // Double-brace initialisation: the anonymous ImageProp subclass sets its drawable, gravity
        // and click handler in an instance initializer before setRightImage receives it.
        ImageProp imageProp = new ImageProp() { {
                drawable = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.wo_icon_shezhi);
                gravity = ImageProp.Gravity.TOP_RIGHT;
                onClickListener = new Prop.OnClickListener() {
                    @Override
                    public void onClick(ViewComponent sender, Object userData) {
                        // Tapping the top-right icon opens ArticleNotifySettingFragment, passing
                        // an empty bundle.
                        ArticleNotifySettingFragment fragment = new ArticleNotifySettingFragment();
                        Bundle bundle = new Bundle();
                        startFragment(fragment, bundle, true, 1, true);
                    }
                };
            }
        };
        getTitleBar().setRightImage(imageProp);
        getTitleBar().setTitle(ResUtils.getString(R.string.article_notify_name));
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View contentView = inflater.inflate(R.layout.fragment_article_msg_list, null, false);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        // The adapter is created here, so every observer callback and loadMore step that checks
        // adapter for null finds it from this point on.
        adapter = new ArticleMsgAdapter(mActivity);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging is checked only when scrolling comes to rest, not on every scroll step,
                // so one fling leads to at most one check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    if (adapter != null && linearLayoutManager != null) {
                        // Near-end test: with getItemCount() of 20, a last visible position of 18
                        // passes (18 > 17) and 17 does not, so the next page starts loading before
                        // the very last position is reached.
                        boolean isLast = linearLayoutManager.findLastVisibleItemPosition() > adapter.getItemCount() - 3;
                        // hasMore turns false once a page comes back short, and after that
                        // scrolling never pages again for this PagingState.
                        if (isLast && pagingState.hasMore) {
                            loadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        // With no item animator, notifyItemChanged and inserts redraw rows in place without change
        // animations.
        recyclerView.setItemAnimator(null);
        setActive(true);
        return contentView;
    }

    /**
     * The page query runs off the UI thread, and only the later append touches the adapter's list,
     * on the UI thread. queryItems advances pagingState on the worker thread, so the next call
     * continues from where this page ended.
     */
    private void loadMore() {
        if (loading) {
            return;
        }
        loading = true;
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // tmpItems is newest first; the IDs of this page are all lower than those of any
                // earlier page, because the query bound comes from the previous page.
                final List<ArticleMsgItem> tmpItems = queryItems(pagingState);
                if (adapter != null) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // Rows already inserted by updateChats are not appended again.
                            if (adapter.getDatas() != null) {
                                tmpItems.removeAll(adapter.getDatas());
                            }
                            // Appended at the end because every page holds older rows than the
                            // ones already shown.
                            adapter.appendDatas(tmpItems);
                            // Cleared only after the append, so a scroll that ends during the
                            // append cannot queue the same page again.
                            loading = false;
                            // Shows the empty-state footer when the adapter still holds no rows,
                            // for example after an empty first page.
                            updateFootState();
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        useNewStyleBg();
        // Only chat rows whose group_id equals -2 reach chatObserver. The other two observers get
        // every change of their tables.
        chatDao.registerObserver(chatObserver, ObserverConstraint.create().addEqual("group_id", -2L));
        allUserInfoDao.registerObserver(userInfoObserver);
        articleDetailDao.registerObserver(articleDetailObserver);
        // First page: pagingState still has lastMsgId 0, so queryItems adds no id bound.
        loadMore();
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // On a worker thread, reads the chat-list row returned by query(4, -2L) and resets
                // its unread count. The write and notifyUnreadChanged happen only when the count
                // is non-zero, so reopening a list that was already read writes nothing.
                ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
                ChatListModel chatListModel = null;
                chatListModel = chatListDao.query(4, -2L);
                if (chatListModel != null && chatListModel.unreadCount != 0) {
                    chatListModel.unreadCount = 0;
                    chatListDao.insertOrUpdate(chatListModel);
                    ChatListActions.notifyUnreadChanged();
                }
            }
        });
    }

    /**
     * The footer holds the ListEmptyView built in onCreateFootViewHolder, so it is shown only
     * while the adapter reports no data rows.
     */
    private void updateFootState() {
        if (adapter != null) {
            if (adapter.getDataCount() > 0) {
                adapter.hideFoot();
            } else {
                adapter.showFoot();
            }
        }
    }


    /**
     * Builds one page of items synchronously from the local database, newest id first, and is
     * called from loadMore's worker thread. As a side effect it sends batch requests for the
     * profiles, article details and comment statuses the page refers to. Those results never reach
     * the returned list; the rows change later through the observers or through the status
     * callback.
     */
    private List<ArticleMsgItem> queryItems(PagingState pagingState) {
        QueryBuilder<ChatModel, Long> queryBuilder = chatDao.queryBuilder();
        List<ArticleMsgItem> items = new ArrayList<>();
        try {
            // First page: every row with msg_type 15. On later pages the condition adds id <
            // lastMsgId, which together with the descending id order below selects the next older
            // block.
            queryBuilder.where().eq("msg_type", 15);
            if (pagingState.lastMsgId != 0) {
                queryBuilder.where().eq("msg_type", 15).and().lt("id", pagingState.lastMsgId);
            }
            // Example: with page size 20 the first page may hold ids 120 down to 101. lastMsgId
            // then becomes 101, and the next query asks for ids below 101.
            queryBuilder.limit(pagingState.pageSize);
            queryBuilder.orderBy("id", false);
            List<ChatModel> chatModels = queryBuilder.query();
            List<Long> senderUids = new ArrayList<>();
            List<Common.ArticleKey> articleKeys = new ArrayList<>();
            List<Article.CommentKey> commentKeys = new ArrayList<>();
            // Tracks article ids already queued, so a page with several likes on one article
            // requests its detail once. Keys are compared by article id alone.
            Set<Long> articleSet = new HashSet<>();
            for (int i = 0; i < chatModels.size(); i++) {
                ChatModel model = chatModels.get(i);
                Message.MsgRecord msgRecord = model.getMsgRecord();
                ArticleMsgItem articleMsgItem = new ArticleMsgItem();
                articleMsgItem.msgId = model.id;
                articleMsgItem.sendUid = model.sendUid;
                articleMsgItem.chatModel = model;
                // A row with no notify payload, or with neither a like nor a comment, still
                // becomes an item, with a null articleKey and a null senderInfo. bindItem then
                // shows no article preview for it.
                if (msgRecord != null && msgRecord.getContent() != null && msgRecord.getContent().getArticleNotifyMsg() != null) {
                    if (msgRecord.getContent().getArticleNotifyMsg().hasNewArticleLike()) {
                        Common.ArticleKey articleKey = msgRecord.getContent().getArticleNotifyMsg().getNewArticleLike().getArticleKey();
                        articleMsgItem.articleKey = articleKey;
                        if (!articleSet.contains(articleKey.getArticleId())) {
                            articleSet.add(articleKey.getArticleId());
                            articleKeys.add(articleKey);
                        }
                        // getUserInfo may return null here. The uid is also queued below, and
                        // refreshUserInfo later fills any null senderInfo it finds in the visible
                        // range.
                        articleMsgItem.senderInfo = UserInfoLoader.getUserInfo(msgRecord.getSendUid());
                        // senderUids is not de-duplicated, unlike the article keys, so the same
                        // uid can appear several times in one batch.
                        senderUids.add(msgRecord.getSendUid());
                    } else if (msgRecord.getContent().getArticleNotifyMsg().hasNewArticleComment()) {
                        Common.ArticleKey articleKey = msgRecord.getContent().getArticleNotifyMsg().getNewArticleComment().getArticleKey();
                        articleMsgItem.articleKey = articleKey;
                        if (!articleSet.contains(articleKey.getArticleId())) {
                            articleSet.add(articleKey.getArticleId());
                            articleKeys.add(articleKey);
                        }
                        // Comment status is requested only for rows whose stored state splits into
                        // 1 and 1; state 0 and state 101 qualify, while 205 does not.
                        if (getStateHigh(model.state) == 1 &&
                                getStateLow(model.state) == 1) {
                            long commentId = msgRecord.getContent().getArticleNotifyMsg().getNewArticleComment().getCommentId();
                            long parentCommentId = msgRecord.getContent().getArticleNotifyMsg().getNewArticleComment().getParentCommentId();
                            // Each key carries the article key together with the comment id and
                            // the parent comment id. handleCommentStatus matches the answers
                            // through info.getCommentKey().
                            commentKeys.add(Article.CommentKey.newBuilder().setArticleKey(articleKey).setCommentId(commentId).setParentCommentId(parentCommentId).build());
                        }
                        articleMsgItem.senderInfo = UserInfoLoader.getUserInfo(msgRecord.getSendUid());
                        senderUids.add(msgRecord.getSendUid());
                    }
                }
                // The detail is looked up by author uid and article id in MomentManager's store.
                // It may be missing until requestArticleDetails below has completed and
                // articleDetailObserver re-binds the row.
                if (articleMsgItem.articleKey != null) {
                    articleMsgItem.articleDetail = MomentManager.getArticleDetail(ArticleDetailModel.makeUpId(articleMsgItem.articleKey.getAuthorUid(), articleMsgItem.articleKey.getArticleId()));
                }
                items.add(articleMsgItem);
            }
            // No result listener is passed, so this fragment sees the outcome only when it changes
            // data that userInfoObserver or articleDetailObserver watch.
            if (senderUids.size() > 0) {
                UserInfoLoader.requestUserInfos(senderUids, null);
            }
            if (articleKeys.size() > 0) {
                MomentManager.requestArticleDetails(articleKeys, null);
            }

            if (commentKeys.size() > 0) {
                // The status callback works on adapter.getDatas(), not on this page's items. It
                // can mark only rows that are already in the adapter when the response arrives.
                BatchGetCommentStatusRequestUtil.BatchGetCommentStatus(commentKeys, new IResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleCommentStatus((BatchGetCommentStatusRequestBase.ResponseInfo) data);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }

                    public void handleCommentStatus(BatchGetCommentStatusRequestBase.ResponseInfo data) {
                        boolean changed = false;
                        // An entry matters only when its comment status or its article status
                        // differs from 1. Entries where both are 1 leave every row untouched.
                        for (Article.CommentStatusInfo info : data.response.getStatusListList()) {
                            if (info.getCommentStatus() != 1 || info.getArticleStatus() != 1) {
                                // Scans all adapter rows for each relevant entry, so the cost
                                // grows with rows times entries. Only notify messages of subtype 1
                                // are compared, on article id and comment id.
                                for (ArticleMsgItem item : adapter.getDatas()) {
                                    if (item.chatModel != null && item.chatModel.getMsgRecord() != null &&
                                            item.chatModel.getMsgRecord().getMsgType() == 15 &&
                                            item.chatModel.getMsgRecord().getContent().getArticleNotifyMsg().getSubType() == 1) {
                                        Message.NewArticleCommentANM newArticleComment = item.chatModel.getMsgRecord().getContent().getArticleNotifyMsg().getNewArticleComment();
                                        if (newArticleComment.getArticleKey().getArticleId() == info.getCommentKey().getArticleKey().getArticleId() &&
                                                newArticleComment.getCommentId() == info.getCommentKey().getCommentId()) {
                                            // A comment status other than 1 marks the item
                                            // DELETE. Otherwise the article status caused
                                            // the match, and the item is marked PARENT_DELETE. The new
                                            // state is stored only on the in-memory model.
                                            item.chatModel.state = info.getCommentStatus() != 1 ? BaseChatModel.State.DELETE.ordinal() : BaseChatModel.State.PARENT_DELETE.ordinal();
                                            changed = true;
                                        }
                                    }

                                }
                            }
                        }
                        // One full rebind after all entries have been handled, instead of one
                        // notify per matching row.
                        if (changed) {
                            adapter.notifyDataSetChanged();
                        }
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
            }
            // A short page ends paging: 20 rows keep hasMore true, 7 rows set it false. If exactly
            // 20 rows were the last ones left, hasMore stays true and the next call returns an
            // empty page, which then sets it false.
            pagingState.hasMore = items.size() >= pagingState.pageSize;
            if (items.size() > 0) {
                // Rows arrive in descending id order, so the last item holds the smallest id of
                // the page and becomes the exclusive upper bound of the next query. An empty page
                // leaves lastMsgId unchanged.
                ArticleMsgItem lastItem = items.get(items.size() - 1);
                pagingState.lastMsgId = lastItem.msgId;
            }
        } catch (SQLException e) {
            // SQLException can only come from building or running the query, before any item is
            // added, so the error is logged, an empty list is returned and pagingState keeps its
            // previous values.
            Logger.e("ArticleMsgListFragment", e.getMessage());
        }

        return items;
    }

    @Override
    protected void onEnterAnimationEnd(View contentView, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean visiable) {

    }

    @Override
    protected void destroyOnDetach() {
        // Clears the static flag, then removes all three observers, so no later callback reaches
        // this fragment's adapter or recyclerView.
        setActive(false);
        if (chatObserver != null && chatDao != null) {
            chatDao.unregisterObserver(chatObserver);
        }
        if (articleDetailObserver != null && articleDetailDao != null) {
            articleDetailDao.unregisterObserver(articleDetailObserver);
        }
        if (userInfoObserver != null && allUserInfoDao != null) {
            allUserInfoDao.unregisterObserver(userInfoObserver);
        }
    }

    /**
     * Cursor for newest-first paging. A lastMsgId of 0 means no page has loaded yet, and hasMore
     * starts true so the first scroll check may page.
     */
    public static class PagingState {
        /**
         * Used both as the query limit and as the threshold of the short-page test in queryItems.
         */
        public long pageSize = 20;
        public long lastMsgId = 0;
        public boolean hasMore = true;
    }

    /**
     * One list row: the stored chat row plus the data resolved for it. articleKey, senderInfo and
     * articleDetail can be null and are filled in later by queryItems, createItem or the adapter's
     * refresh methods.
     */
    public static class ArticleMsgItem {
        public long msgId;
        public long sendUid;
        public Common.ArticleKey articleKey;
        public ChatModel chatModel;
        public AllUserInfoModel senderInfo;
        public ArticleDetailModel articleDetail;

        @Override
        public boolean equals(Object o) {
            // Identity is the message id alone, so removeAll in loadMore and indexOf in
            // updateChats treat two items built from the same chat row as one row, even when their
            // other fields differ.
            return (o instanceof ArticleMsgItem) && ((ArticleMsgItem) o).msgId == msgId;
        }

        @Override
        public int hashCode() {
            // Hashes msgId alone, which matches equals, so two items that are equal also share a
            // hash code.
            return ((Long) msgId).hashCode();
        }
    }

    /**
     * Data rows all use view type 0, there is no header, and the footer serves as the empty view.
     * handleItemClick does nothing, so every tap is handled by the listeners set in bindItem.
     */
    public static class ArticleMsgAdapter extends MultiItemTypeAdapter<ArticleMsgItem> {

        @Override
        public int getViewType(ArticleMsgItem item, int position) {
            return resolveViewType(item, position);
        }

        @Override
        public void onItemClick(ArticleMsgItem item, int position, View v) {
            handleItemClick(item, position, v);
        }

        public ArticleMsgAdapter(Context context) {
            super(context);
        }

        public int resolveViewType(ArticleMsgItem item, int position) {
            return 0;
        }

        @Override
        public BaseViewHolder<ArticleMsgItem> onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // The holder finds its views once in initView and is reused for other rows. Each bind
            // therefore overwrites the text, visibility and listeners left from the row the holder
            // showed before.
            return new BaseViewHolder<ArticleMsgItem>(mLayoutInflater.inflate(R.layout.item_article_msg_list, parent, false)) {
                AvatarRoundImageView avatarView;
                AvatarTextView nickView;
                AvatarSexImageView sexView;
                AvatarMedalImageView medalView;
                TextView timeView;
                TextView contentView;
                NetworkImageView articleImageView;
                TextView articleTextView;
                TextView deleteView;
                RelativeLayout containerView;
                ImageView subImageView;
                TextView musicTimeView;
                ImageView videoIconView;

                @Override
                protected void bind(ArticleMsgItem item, int position) {
                    bindItem(item, position);
                }

                @Override
                public void initView(View view) {
                    avatarView = (AvatarRoundImageView) view.findViewById(R.id.avatar);
                    nickView = (AvatarTextView) view.findViewById(R.id.nick);
                    sexView = (AvatarSexImageView) view.findViewById(R.id.sex_img);
                    medalView = (AvatarMedalImageView) view.findViewById(R.id.medal_img);
                    timeView = (TextView) view.findViewById(R.id.time);
                    contentView = (TextView) view.findViewById(R.id.content);
                    articleImageView = (NetworkImageView) view.findViewById(R.id.article_img);
                    articleTextView = (TextView) view.findViewById(R.id.article_text);
                    deleteView = (TextView) view.findViewById(R.id.article_delete);
                    containerView = (RelativeLayout) view.findViewById(R.id.container);
                    subImageView = (ImageView) view.findViewById(R.id.article_image_sub);
                    musicTimeView = (TextView) view.findViewById(R.id.article_music_time);
                    videoIconView = (ImageView) view.findViewById(R.id.article_video_icon);
                }

                // Binds in two halves: first the sender side (avatar, nick, text, time) chosen by
                // the notify subtype, then the article preview chosen by the loaded
                // ArticleDetailModel. Subtypes 1 and 2 show the sender with links to the profile;
                // subtypes 3 and 4 show a fixed system entry.
                protected void bindItem(ArticleMsgItem item, int position) {
                    if (item == null || item.chatModel == null) {
                        return;
                    }
                    Message.MsgRecord msgRecord = item.chatModel.getMsgRecord();
                    if (msgRecord != null) {
                        Message.ArticleNotifyMsg msg = null;
                        if (msgRecord != null && msgRecord.getContent() != null) {
                            msg = msgRecord.getContent().getArticleNotifyMsg();
                        }
                        if (msg != null && msg.hasSubType()) {
                            if (msg.getSubType() == 2 ||
                                    msg.getSubType() == 1) {
                                // Sender rows use a single line capped at 150dp, while system rows
                                // below switch to several lines at 300dp. Both branches set both
                                // values because the holder is reused.
                                contentView.setSingleLine(true);
                                contentView.setMaxWidth(ViewUtils.dpToPx(150));
                                avatarView.setUserId(item.chatModel.sendUid);
                                nickView.setVisibility(View.VISIBLE);
                                // Setting 0 first means the following call always changes the id
                                // away from 0, even when the recycled holder last showed the same
                                // sender.
                                nickView.setUserId(0);
                                nickView.setUserId(item.chatModel.sendUid);
                                sexView.setVisibility(View.VISIBLE);
                                sexView.setUserId(item.chatModel.sendUid);
                                medalView.setVisibility(View.VISIBLE);
                                medalView.setUserId(item.chatModel.sendUid);

                                // The listeners open the sender's profile and cast the adapter's
                                // context to BaseFragmentActivity; the fragment builds the adapter
                                // with mActivity.
                                avatarView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PersonalFragment.launch(item.chatModel.sendUid, (BaseFragmentActivity) mContext);
                                    }
                                });
                                nickView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PersonalFragment.launch(item.chatModel.sendUid, (BaseFragmentActivity) mContext);
                                    }
                                });

                                if (msg.getSubType() == 2) {
                                    contentView.setText("比心了你的动态");
                                    // The click reads the item at the holder's current adapter
                                    // position, so it sees a state changed after binding. For
                                    // example, DELETE or PARENT_DELETE set by the comment-status
                                    // check leads to a toast instead of opening the moment.
                                    containerView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ArticleMsgItem tItem = getItem(getAdapterPosition());
                                            if (tItem != null && tItem.articleKey != null && tItem.chatModel != null) {
                                                if (tItem.chatModel.state == BaseChatModel.State.DELETE.ordinal() ||
                                                        tItem.chatModel.state == BaseChatModel.State.PARENT_DELETE.ordinal()) {
                                                    CustomToastView.showToastView("动态已删除");
                                                } else {
                                                    MomentDetailFragment.launch(tItem.articleKey.getAuthorUid(),
                                                            tItem.articleKey.getArticleId(), false, (BaseFragmentActivity) mContext);
                                                }
                                            }
                                        }
                                    });
                                } else if (msg.getSubType() == 1) {
                                    // Comment rows: DELETE replaces the comment with a fixed
                                    // label, PARENT_DELETE still shows the comment but every tap
                                    // only toasts, and any other state shows the comment and opens
                                    // its thread.
                                    if (item.chatModel.state == BaseChatModel.State.DELETE.ordinal()) {
                                        contentView.setText("已删除");
                                        containerView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View clickView) {
                                                CustomToastView.showToastView("评论已删除");
                                            }
                                        });
                                    } else if (item.chatModel.state == BaseChatModel.State.PARENT_DELETE.ordinal()) {
                                        Message.NewArticleCommentANM commentANM = msg.getNewArticleComment();
                                        if (commentANM != null) {
                                            String text;
                                            // A comment with a target uid gets the reply prefix,
                                            // any other comment gets the comment prefix.
                                            // EmojiTextParser converts the text at the view's
                                            // current text size.
                                            if (commentANM.hasToUid()) {
                                                text = "回复: " + commentANM.getCommentContent();
                                            } else {
                                                text = "评论: " + commentANM.getCommentContent();
                                            }
                                            contentView.setText(EmojiTextParser.parse(contentView, text, (int) contentView.getTextSize()));
                                            containerView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View clickView) {
                                                    CustomToastView.showToastView("评论已删除");
                                                }
                                            });
                                        }
                                    } else {
                                        Message.NewArticleCommentANM commentANM = msg.getNewArticleComment();
                                        if (commentANM != null) {
                                            String text;
                                            if (commentANM.hasToUid()) {
                                                text = "回复: " +  commentANM.getCommentContent();
                                            } else {
                                                text = "评论: " + commentANM.getCommentContent();
                                            }
                                            contentView.setText(EmojiTextParser.parse(contentView, text, (int) contentView.getTextSize()));
                                            containerView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View clickView) {
                                                    // Re-reads the row at tap time, so a DELETE set
                                                    // later shows a toast. A reply (hasToUid) opens the
                                                    // comment detail under its parent comment; a
                                                    // top-level comment opens the moment with the final
                                                    // flag true.
                                                    Common.ArticleKey articleKey = getItem(getAdapterPosition()).articleKey;
                                                    ChatModel chatModel = getItem(getAdapterPosition()).chatModel;
                                                    if (chatModel != null && articleKey != null) {
                                                        if (chatModel.state == BaseChatModel.State.DELETE.ordinal()) {
                                                            CustomToastView.showToastView("评论已删除");
                                                        } else {
                                                            if (!commentANM.hasToUid()) {
                                                                MomentDetailFragment.launch(articleKey.getAuthorUid(),
                                                                        articleKey.getArticleId(), true, (BaseFragmentActivity) mContext);
                                                            } else {
                                                                MomentCommentDetailFragment.launch((BaseFragmentActivity) mContext, articleKey.getAuthorUid(), articleKey.getArticleId(), commentANM.getParentCommentId(), true);
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            } else if (msg.getSubType() == 4 ||
                                    msg.getSubType() == 3) {
                                // System rows: the profile views are reset to user id 0 and
                                // hidden, a fixed icon replaces the avatar, and the click
                                // listeners are removed, so a recycled holder stops opening the
                                // previous sender's profile.
                                nickView.setUserId(0);
                                nickView.setText("系统警告");
                                sexView.setVisibility(View.GONE);
                                sexView.setUserId(0);
                                medalView.setVisibility(View.GONE);
                                medalView.setUserId(0);
                                avatarView.setUserId(0);
                                avatarView.setImageResource(R.drawable.xiaoxi_icon_dongtaitongzhi);
                                avatarView.setOnClickListener(null);
                                nickView.setOnClickListener(null);
                                String text;
                                // Subtype 4 gets one fixed warning text and subtype 3 the other.
                                if (msg.getSubType() == 4) {
                                    text = "你发布的评论违反平台规范，已被删除。违规情况视严重程度可能会给予禁言或封号处理。";
                                } else {
                                    text = "你发布的动态违反平台规范，已被删除。违规情况视严重程度可能会给予禁言或封号处理。";
                                }
                                contentView.setSingleLine(false);
                                contentView.setMaxWidth(ViewUtils.dpToPx(300));
                                contentView.setText(text);
                            }
                            // Multiplying by 1000L makes the product a long, so a value of 1500 is
                            // passed as 1500000 and a large value cannot overflow int range.
                            timeView.setText(TimeUtils.formatDateStringForChat(item.chatModel.localTimestamp * 1000L));
                        }
                    }
                    // The delete marker starts hidden on each bind and is shown only in the
                    // no-detail branch, for deleted rows.
                    deleteView.setVisibility(View.INVISIBLE);
                    // With no detail yet, or with a detail whose state is 4, every preview view is
                    // hidden, and rows in DELETE or PARENT_DELETE show the delete marker in their
                    // place.
                    if (item.articleDetail == null || item.articleDetail.state == 4) {
                        musicTimeView.setVisibility(View.INVISIBLE);
                        subImageView.setVisibility(View.INVISIBLE);
                        videoIconView.setVisibility(View.GONE);
                        articleImageView.setVisibility(View.INVISIBLE);
                        articleTextView.setVisibility(View.INVISIBLE);
                        if (item.chatModel.state == BaseChatModel.State.DELETE.ordinal() || item.chatModel.state == BaseChatModel.State.PARENT_DELETE.ordinal()) {
                            articleImageView.setVisibility(View.INVISIBLE);
                            articleTextView.setVisibility(View.INVISIBLE);
                            deleteView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Article.ArticleContent articleContent = item.articleDetail.getArticleContent();
                        // Preview taps look up the item at the current adapter position and open
                        // the moment with the final flag false.
                        articleImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clickView) {
                                if (getItem(getAdapterPosition()).articleKey != null && getItem(getAdapterPosition()).chatModel != null) {
                                    MomentDetailFragment.launch(getItem(getAdapterPosition()).articleKey.getAuthorUid(),
                                            getItem(getAdapterPosition()).articleKey.getArticleId(), false, (BaseFragmentActivity) mContext);
                                }
                            }
                        });

                        articleTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clickView) {
                                if (getItem(getAdapterPosition()).articleKey != null && getItem(getAdapterPosition()).chatModel != null) {
                                    MomentDetailFragment.launch(getItem(getAdapterPosition()).articleKey.getAuthorUid(),
                                            getItem(getAdapterPosition()).articleKey.getArticleId(), false, (BaseFragmentActivity) mContext);
                                }
                            }
                        });
                        // The preview branches are tried in order: a picture list first, then
                        // music, audio, video, news video and news, and finally plain text.
                        if (articleContent != null && articleContent.hasNormalArticle() && articleContent.getNormalArticle().getPicListCount() > 0) {
                            Article.NormalArticle normalArticle = articleContent.getNormalArticle();
                            musicTimeView.setVisibility(View.GONE);
                            videoIconView.setVisibility(View.GONE);
                            articleImageView.setVisibility(View.VISIBLE);
                            articleTextView.setVisibility(View.INVISIBLE);
                            articleImageView.setBackground(null);
                            // Only the first picture is loaded, at the feed default size. A music
                            // or audio article with pictures also gets an overlay icon on its
                            // picture.
                            ImageLoadManager.getInstance().loadImage(articleImageView, ImageCommonUtil.getImageUrlForFeedsDefaultSize(normalArticle.getPicList(0).getImgUrl()));

                            if (MomentNavigator.isMusicArticle(item.articleDetail)) {
                                subImageView.setBackground(ResUtils.getDrawable(R.drawable.moments_publish_media_bg_music_without_top_coener));
                                subImageView.setImageResource(R.drawable.dongtai_icon_shengbo2);
                                subImageView.setVisibility(View.VISIBLE);
                            } else if (MomentNavigator.isAudioArticle(item.articleDetail)) {
                                subImageView.setImageResource(R.drawable.dongtai_icon_shengbo2);
                                subImageView.setBackground(ResUtils.getDrawable(R.drawable.moments_publish_media_bg_audio_without_top_conner));
                                subImageView.setVisibility(View.VISIBLE);
                            }else {
                                subImageView.setVisibility(View.GONE);
                            }
                        } else if (articleContent != null && MomentNavigator.isMusicArticle(item.articleDetail)) {
                            // The duration is divided by 1000 with integer division, so 45300
                            // shows as 45s. The audio branch below uses getSeconds directly.
                            int time = articleContent.getNormalArticle().getMusicSliceMsg().getDuration() / 1000;
                            articleTextView.setVisibility(View.INVISIBLE);
                            articleImageView.setVisibility(View.VISIBLE);
                            videoIconView.setVisibility(View.GONE);
                            subImageView.setVisibility(View.GONE);
                            musicTimeView.setVisibility(View.VISIBLE);
                            musicTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dongtai_icon_shengbo, 0, 0, 0);
                            FontUtils.setText(BaseAppLike.getGlobalContext(), musicTimeView, time + "s");
                            // Music and audio previews show a fixed background drawable instead of
                            // loading a URL.
                            articleImageView.setImageResourceWithoutUrl(R.drawable.moments_item_media_bg_music);
                        } else if (articleContent != null && MomentNavigator.isAudioArticle(item.articleDetail)) {
                            int time = articleContent.getNormalArticle().getAudioMsg().getSeconds();
                            articleTextView.setVisibility(View.INVISIBLE);
                            articleImageView.setVisibility(View.VISIBLE);
                            videoIconView.setVisibility(View.GONE);
                            subImageView.setVisibility(View.GONE);
                            musicTimeView.setVisibility(View.VISIBLE);
                            musicTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dongtai_icon_shengbo, 0, 0, 0);
                            FontUtils.setText(BaseAppLike.getGlobalContext(), musicTimeView, time + "s");
                            articleImageView.setImageResourceWithoutUrl(R.drawable.moments_publish_media_bg_audio);
                        } else if(articleContent != null && MomentNavigator.isVideoArticle(item.articleDetail)){
                            videoIconView.setVisibility(View.VISIBLE);
                            articleImageView.setVisibility(View.VISIBLE);
                            musicTimeView.setVisibility(View.GONE);
                            subImageView.setVisibility(View.GONE);
                            articleTextView.setVisibility(View.INVISIBLE);
                            articleImageView.setBackground(null);
                            // Video previews load the cover URL and show the video icon over it.
                            ImageLoadManager.getInstance().loadImage(articleImageView, ImageCommonUtil.getImageUrlForFeedsDefaultSize(articleContent.getNormalArticle().getVideoMsg().getCoverUrl()));
                        } else if (articleContent != null && MomentNavigator.isNewsVideoArticle(item.articleDetail)){
                            videoIconView.setVisibility(View.VISIBLE);
                            articleImageView.setVisibility(View.VISIBLE);
                            musicTimeView.setVisibility(View.GONE);
                            subImageView.setVisibility(View.GONE);
                            articleTextView.setVisibility(View.INVISIBLE);
                            articleImageView.setBackground(null);
                            ImageLoadManager.getInstance().loadImage(articleImageView, ImageCommonUtil.getImageUrlForFeedsDefaultSize(NewsUtil.getImgUrl(articleContent.getNormalArticle().getNewsContent().getThumbnail())));
                            // Replaces the listener that opens the moment. A tap first checks the
                            // news item through NewsUtil.isNewsOK with the video flag true and
                            // opens the video comment page only when the callback returns 0; any
                            // other value, or an error, shows the failure toast.
                            articleImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View clickView) {
                                    final Article.NewsContent newsContent = articleContent.getNormalArticle().getNewsContent();
                                    NewsUtil.isNewsOK(newsContent.getVideoDetail().getContentId(), true, new IResultListener() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            onNewsChecked((Integer)data);
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMsg) {
                                            CustomToastView.showToastView("资讯加载失败");
                                        }

                                        public void onNewsChecked(Integer data) {
                                            if (data == 0) {
                                                // Uses the item and the context of the tapped view
                                                // as captured at bind time, not the row at the
                                                // current adapter position.
                                                NewsVideoCommentFragment.launch(item.articleDetail.authorUid,
                                                        item.articleDetail.articleId,
                                                        newsContent.getNewsId(),
                                                        newsContent.getVideoDetail().getContentId(),
                                                        newsContent.getTitle(),
                                                        newsContent.getThumbnail(),
                                                        newsContent.getVideoDetail().getVid(),
                                                        newsContent.getVideoDetail().getVideoHeight(),
                                                        newsContent.getVideoDetail().getVideoWidth(),
                                                        newsContent.getVideoDetail().getVideoAuthor(),
                                                        newsContent.getVideoDetail().getPublishTime(),
                                                        (BaseFragmentActivity) clickView.getContext());
                                            } else {
                                                CustomToastView.showToastView("资讯加载失败");
                                            }
                                        }
                                    });
                                }
                            });
                        } else if (articleContent != null && MomentNavigator.isNewsArticle(item.articleDetail)){
                            musicTimeView.setVisibility(View.GONE);
                            videoIconView.setVisibility(View.GONE);
                            articleImageView.setVisibility(View.VISIBLE);
                            articleTextView.setVisibility(View.INVISIBLE);
                            articleImageView.setBackground(null);
                            ImageLoadManager.getInstance().loadImage(articleImageView, ImageCommonUtil.getImageUrlForFeedsDefaultSize(NewsUtil.getImgUrl(articleContent.getNormalArticle().getNewsContent().getThumbnail())));
                            if (MomentNavigator.isMusicArticle(item.articleDetail)) {
                                subImageView.setBackground(ResUtils.getDrawable(R.drawable.moments_publish_media_bg_music_without_top_coener));
                                subImageView.setImageResource(R.drawable.dongtai_icon_shengbo2);
                                subImageView.setVisibility(View.VISIBLE);
                            } else if (MomentNavigator.isAudioArticle(item.articleDetail)) {
                                subImageView.setImageResource(R.drawable.dongtai_icon_shengbo2);
                                subImageView.setBackground(ResUtils.getDrawable(R.drawable.moments_publish_media_bg_audio_without_top_conner));
                                subImageView.setVisibility(View.VISIBLE);
                            }else {
                                subImageView.setVisibility(View.GONE);
                            }
                            // Same check as the video branch, but with the flag false and the
                            // normal detail's content id; a result of 0 opens the news browser.
                            articleImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View clickView) {
                                    final Article.NewsContent newsContent = articleContent.getNormalArticle().getNewsContent();
                                    NewsUtil.isNewsOK(newsContent.getNormalDetail().getContentId(), false, new IResultListener() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            onNewsChecked((Integer)data);
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMsg) {
                                            CustomToastView.showToastView("资讯加载失败");
                                        }

                                        public void onNewsChecked(Integer data) {
                                            if (data == 0) {
                                                NewsBrowserFragment.openNewsBrowser(item.articleDetail.authorUid,
                                                        item.articleDetail.articleId,
                                                        newsContent.getNewsId(),
                                                        newsContent.getNormalDetail().getContentId(),
                                                        newsContent.getTitle(),
                                                        newsContent.getThumbnail(),
                                                        newsContent.getNormalDetail().getAuthor(),
                                                        newsContent.getNormalDetail().getPublishTime(),
                                                        (BaseFragmentActivity) clickView.getContext());
                                            } else {
                                                CustomToastView.showToastView("资讯加载失败");
                                            }
                                        }
                                    });
                                }
                            });
                        } else{
                            // Text-only preview: the article text is shown, emoji-parsed, when it
                            // is non-empty; otherwise the preview area stays blank.
                            subImageView.setVisibility(View.INVISIBLE);
                            musicTimeView.setVisibility(View.INVISIBLE);
                            articleImageView.setVisibility(View.INVISIBLE);
                            videoIconView.setVisibility(View.GONE);
                            articleImageView.setBackground(null);

                            if (!TextUtils.isEmpty(item.articleDetail.text)) {
                                articleTextView.setVisibility(View.VISIBLE);
                                articleTextView.setText(EmojiTextParser.parse(articleTextView, item.articleDetail.text, (int) articleTextView.getTextSize()));
                            } else {
                                articleTextView.setVisibility(View.INVISIBLE);
                            }
                        }

                    }
                }
            };
        }

        @Override
        public BaseViewHolder<ArticleMsgItem> onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public BaseViewHolder<ArticleMsgItem> onCreateFootViewHolder(ViewGroup parent, int viewType) {
            // The footer is a ListEmptyView with a fixed icon and texts. updateFootState shows it
            // only while the list has no data rows.
            return new BaseViewHolder<ArticleMsgItem>(new ListEmptyView(mContext)) {
                @Override
                public void initView(View view) {
                    ((ListEmptyView) view).setIcon(R.drawable.tongyong_queshengtu_neironglei);
                    ((ListEmptyView) view).setBigText("空空如也");
                    ((ListEmptyView) view).setSmallText(BaseAppLike.getGlobalContext().getString(R.string.article_msg_empty_desc));
                }
            };
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder<ArticleMsgItem> holder, int position) {

        }

        @Override
        public void onBindFootViewHolder(BaseViewHolder<ArticleMsgItem> holder, int position) {

        }

        public void refreshUserInfo(int headPos, int tailPos) {
            // The range is inclusive and is used directly as indexes into mDatas; it is accepted
            // only when headPos is at least 0 and tailPos is a valid index. With 10 rows,
            // positions 3 to 7 check five rows, and only rows still lacking senderInfo are re-read
            // and notified.
            if (mDatas != null && mDatas.size() > tailPos && headPos >= 0) {
                for (int i = headPos; i <= tailPos; i++) {
                    ArticleMsgItem item = mDatas.get(i);
                    if (item.senderInfo == null) {
                        item.senderInfo = UserInfoLoader.getUserInfo(item.sendUid);
                        notifyItemChanged(i);
                    }
                }
            }
        }

        public void refreshArticleDetails(int startIndex, int endIndex) {
            // Same inclusive range check as refreshUserInfo. A missing detail is looked up again
            // when the row has an article key, and every row in range is re-bound even when
            // nothing new was found.
            if (mDatas != null && mDatas.size() > endIndex && startIndex >= 0) {
                for (int i = startIndex; i <=endIndex; i++) {
                    ArticleMsgItem item = mDatas.get(i);
                    if (item.articleDetail == null && item.articleKey != null) {
                        item.articleDetail = MomentManager.getArticleDetail(ArticleDetailModel.makeUpId(item.articleKey.getAuthorUid(), item.articleKey.getArticleId()));
                    }
                    notifyItemChanged(i);
                }
            }
        }

        public void handleItemClick(ArticleMsgItem item, int position, View v) {

        }

        /**
         * Merges observed chat rows into the list by msgId. Known rows get the new chat model and
         * a fresh detail lookup and are redrawn in place; unknown rows are added at the top unless
         * their state is DELETE or PARENT_DELETE. Example: ids 130 and 101 arrive while 101 is
         * shown, so 101 is updated and 130 is inserted at index 0.
         */
        public void updateChats(ArrayList<ChatModel> models) {
            if (models != null) {
                List<ArticleMsgItem> tmpDatas = new ArrayList<>();
                List<Common.ArticleKey> articleKeys = new ArrayList<>();
                for (int i = 0; i < models.size(); i++) {
                    ChatModel model = models.get(i);
                    ArticleMsgItem msgItem = new ArticleMsgItem();
                    msgItem.msgId = model.id;
                    int index = -1;
                    // With no data list yet, index stays -1, so every model is handled as a new
                    // row.
                    if (mDatas != null) {
                        index = mDatas.indexOf(msgItem);
                    }

                    if (index >= 0) {
                        ArticleMsgItem item = mDatas.get(index);
                        item.chatModel = model;
                        if (item.articleKey != null) {
                            item.articleDetail = MomentManager.getArticleDetail(ArticleDetailModel.makeUpId(item.articleKey.getAuthorUid(), item.articleKey.getArticleId()));
                        }
                        change(index, item);
                    } else if (model.state != BaseChatModel.State.DELETE.ordinal() && model.state != BaseChatModel.State.PARENT_DELETE.ordinal()) {
                        ArticleMsgItem item = createItem(model);
                        if (item.articleKey != null) {
                            articleKeys.add(item.articleKey);
                        }
                        tmpDatas.add(item);
                    }
                }
                // New rows go in with one insert at position 0 because the list is newest first.
                // The footer is hidden first since the list is no longer empty, and details are
                // requested only for the articles of the new rows.
                if (tmpDatas.size() > 0) {
                    hideFoot();
                    instertDatas(0, tmpDatas);
                    if (articleKeys.size() > 0) {
                        MomentManager.requestArticleDetails(articleKeys, null);
                    }
                }
            }
        }

        /**
         * Builds an item the way queryItems does for like and comment rows, but queues no profile
         * or comment-status request. senderInfo is read from the cache whenever the row has a
         * record, and the detail whenever an article key was found.
         */
        private ArticleMsgItem createItem(ChatModel model) {
            Message.MsgRecord msgRecord = model.getMsgRecord();
            ArticleMsgItem item = new ArticleMsgItem();
            item.msgId = model.id;
            item.sendUid = model.sendUid;
            item.chatModel = model;
            if (msgRecord != null) {
                item.senderInfo = UserInfoLoader.getUserInfo(msgRecord.getSendUid());
                if (msgRecord != null && msgRecord.getContent() != null && msgRecord.getContent().getArticleNotifyMsg() != null) {
                    if (msgRecord.getContent().getArticleNotifyMsg().hasNewArticleLike()) {
                        item.articleKey = msgRecord.getContent().getArticleNotifyMsg().getNewArticleLike().getArticleKey();
                    } else if (msgRecord.getContent().getArticleNotifyMsg().hasNewArticleComment()) {
                        item.articleKey = msgRecord.getContent().getArticleNotifyMsg().getNewArticleComment().getArticleKey();
                    }
                }

            }
            if (item.articleKey != null) {
                item.articleDetail = MomentManager.getArticleDetail(ArticleDetailModel.makeUpId(item.articleKey.getAuthorUid(), item.articleKey.getArticleId()));
            }
            return item;
        }
    }
}
