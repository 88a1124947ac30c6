/*
 * Shows a paged list of article notification messages stored as chat rows, in descending id order,
 * and keeps it current from database observers. loadMore runs queryPage on a worker thread.
 * queryPage reads a page of rows with msg_type 15 below pagingState.lastId, wraps each row in an
 * ArticleMsgItem with any cached user info and article detail, and requests missing users,
 * articles and comment statuses; the page is then appended on the UI thread. Three DAO observers,
 * registered in syncRenderFirstScreen and removed in doWhenDestroy, merge live chat rows into the
 * list and rebind visible rows when user or article data changes. ArticleMsgAdapter's holder picks
 * the header by notify subtype and the preview by article content kind. ArticleMsgItem identity is
 * its msgId alone, which keeps rows arriving by both paths from appearing twice.
 */
package com.tencent.solromex.social.module.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.BatchGetCommentStatusRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.BatchGetCommentStatusRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.ArticleShareHelper;
import com.tencent.solromex.social.module.moments.article.CommentDetailFragment;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;
import com.tencent.solromex.social.module.moments.detail.NewsVideoCommentFragment;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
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

import org.jetbrains.annotations.NotNull;

/**
 * 动态通知列表（点赞、评论）
 */
public class ArticleMsgListFragment extends BaseTitleBarFragment {


    /**
     * Read by the user-info and article-detail observers to find the visible range; assigned in
     * initInflateViewInner.
     */
    private RecyclerView recyclerView;
    private ArticleMsgAdapter adapter;

    /**
     * Cursor shared by loadMore and queryPage. queryPage updates it on the worker thread after
     * each page, so the next call continues below the last row returned.
     */
    private PagingState pagingState = new PagingState();

    /**
     * True from the moment loadMore starts until its page has been appended on the UI thread. The
     * scroll listener can fire repeatedly while idle near the end, and this flag drops those extra
     * calls.
     */
    private boolean loading;

    private List<ArticleMsgItem> items = new ArrayList<>();

    /**
     * These DAOs serve both page queries and observer registration, and doWhenDestroy unregisters
     * from the same instances.
     */
    private ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
    private AllUserInfoModel.AllUserInfoDao allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
    private ArticleDetailModel.ArticleDetailDao articleDetailDao = DatabaseHelper.getArticleDetailDao();

    /**
     * Receives created or updated chat rows for the group_id constraint given at registration and
     * hands them to the adapter, which updates matching items in place and inserts new ones at the
     * top. Deletions get no handling here.
     */
    private IDBObserver<ChatModel> chatObserver = new IDBObserver<ChatModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ChatModel> instances) {
            if (adapter != null) {
                adapter.onChatsChanged(instances);
            }
        }

        @Override
        public void onDelete() {

        }

    };

    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> instances) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // Only the rows currently on screen are refreshed. Both positions are
                // RecyclerView.NO_POSITION (-1) when nothing is laid out, and loadUserInfoRange
                // then does nothing because it requires start >= 0. The changed instances
                // themselves are ignored; each visible row re-reads the local cache instead.
                int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                if (adapter != null) {
                    adapter.loadUserInfoRange(firstItem, lastItem);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };


    /**
     * Same visible-range approach as userInfoObserver, but it fills missing article details so
     * previews can appear once details are stored. loadArticleDetailRange rebinds every visible
     * row, not only the ones that changed.
     */
    private IDBObserver<ArticleDetailModel> articleDetailObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> instances) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                if (adapter != null) {
                    adapter.loadArticleDetailRange(firstItem, lastItem);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };


    @Override
    protected void initTitleBar() {
        // Anonymous ImageProp subclass whose instance initializer sets the title bar's top-right
        // icon and its click handler.
        ImageProp imageProp = new ImageProp() {
            {
                drawable = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.wo_icon_shezhi);
                gravity = ImageProp.Gravity.TOP_RIGHT;
                onClickListener = new Prop.OnClickListener() {
                    @Override
                    public void onClick(ViewComponent component, Object view) {
                        // Opens the notification settings screen with an empty argument bundle.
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
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                        Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against a
        // container here.
        View root = inflater.inflate(R.layout.fragment_article_msg_list, null, false);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        adapter = new ArticleMsgAdapter(mActivity);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging is checked only once scrolling settles; onScrolled does nothing, so a
                // fling does not trigger loads frame by frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (adapter == null) {
                        return;
                    }
                    if (layoutManager == null) {
                        return;
                    }
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    int total = adapter.getItemCount();
                    // Loads the next page when the last visible position is one of the final two
                    // positions of getItemCount. With a total of 20, positions 18 and 19 trigger a
                    // load and position 17 does not, because 17 > 17 is false. Once a short page
                    // sets hasMore false, paging stops.
                    if (lastVisibleItemPosition > total - 3 && pagingState.hasMore) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        // With no item animator, the notifyItemChanged calls coming from the observers rebind rows
        // in place without a change animation.
        recyclerView.setItemAnimator(null);
        // Raises the static flag read through isVisible2; doWhenDestroy lowers it again.
        setVisible(true);
        return root;
    }

    /**
     * The database query runs on a worker thread. The adapter is touched only on the UI thread.
     * A call made before the previous page lands is ignored, so two calls never overlap.
     */
    private void loadMore() {
        if (loading) {
            return;
        }
        loading = true;
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // Runs the blocking SQL query and the follow-up network requests off the UI
                // thread; queryPage also advances pagingState as a side effect.
                List<ArticleMsgItem> data = queryPage(pagingState);
                if (adapter != null) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // Rows already inserted by onChatsChanged are not appended again.
                            if (adapter.getDatas() != null) {
                                // removeAll compares with ArticleMsgItem.equals, which matches on
                                // msgId only, so a row already present from onChatsChanged is
                                // dropped even though it is a different object.
                                data.removeAll(adapter.getDatas());
                            }
                            adapter.appendDatas(data);
                            // Cleared only after the append, so a scroll-triggered call during the
                            // hop to the UI thread is still ignored. updateFootView then shows the
                            // empty-state foot if the list is still empty after both pages and
                            // live inserts.
                            loading = false;
                            updateFootView();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View v, Bundle savedInstanceState) {
        useNewStyleBg();
        // Observers are registered before the first loadMore, so rows written while the first page
        // is being queried arrive through onChatsChanged; the removeAll in loadMore keeps them
        // from showing twice. The chat observer is registered with an equality constraint on
        // group_id of -2.
        chatDao.registerObserver(chatObserver, ObserverConstraint.create().addEqual("group_id", -2L));
        allUserInfoDao.registerObserver(userInfoObserver);
        articleDetailDao.registerObserver(articleDetailObserver);
        loadMore();
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
                // 重置通知消息计数
                ChatListModel query = chatListDao.query(4, -2L);
                if (query != null && query.unreadCount != 0) {
                    query.unreadCount = 0;
                    chatListDao.insertOrUpdate(query);
                    MessageUtil.refreshUnreadCount();
                }
            }
        });
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View v, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, v, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean currentVisible) {
        super.doWhenVisibleChanged(currentVisible);
    }

    /**
     * The foot holds the empty-state view, so it is shown only when the adapter has no data rows;
     * onChatsChanged also hides it directly when it inserts rows.
     */
    private void updateFootView() {
        if (adapter != null) {
            if (adapter.getDataCount() > 0) {
                adapter.hideFoot();
            } else {
                adapter.showFoot();
            }
        }
    }

    @Override
    public void onAccountLogin(long loginUid) {

    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    /**
     * Static, so there is one flag for the whole process rather than one per fragment: the last
     * instance to inflate or be destroyed decides its value.
     */
    private static boolean visible;

    /**
     * Lets other code check whether this notification list is showing without holding a reference
     * to the fragment.
     */
    public static boolean isVisible2() {
        return visible;
    }

    private void setVisible(boolean visible) {
        this.visible = visible;
    }


    @Override
    public void readArguments(Bundle arg, Bundle savedInstanceState) {

    }

    /**
     * Undoes the three registrations made in syncRenderFirstScreen, so later database changes no
     * longer reach this fragment's adapter and RecyclerView.
     */
    @Override
    public void doWhenDestroy() {
        setVisible(false);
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
     * Builds one page of items from chat rows. Besides the database read, it looks up cached user
     * info and article details for each row. It then starts network requests for the senders, for
     * the distinct articles and for the comments whose state needs checking, and advances
     * pagingState. loadMore calls it on a worker thread.
     */
    private List<ArticleMsgItem> queryPage(PagingState pagingState) {
        QueryBuilder<ChatModel, Long> builder = chatDao.queryBuilder();
        List<ArticleMsgItem> articlesNews = new ArrayList<>();
        try {
            builder.where().eq("msg_type", 15);
            // When lastId is 0 this is the first page and only the msg_type filter applies. Later
            // pages also require id < lastId, so they continue from the smallest id of the
            // previous page.
            if (pagingState.lastId != 0) {
                builder.where().eq("msg_type", 15)
                        .and().lt("id", pagingState.lastId);
            }
            // Rows come highest id first, at most pageSize of them. Example: with ids 1 to 45
            // stored, page one returns 45..26 and sets lastId 26, page two returns 25..6, and page
            // three returns only 5..1, which sets hasMore false.
            builder.limit(pagingState.pageSize);
            builder.orderBy("id", false);
            List<ChatModel> chatModels = builder.query();

            List<Long> uids = new ArrayList<>();
            List<Common.ArticleKey> articleKeys = new ArrayList<>();
            List<Article.CommentKey> commentKeys = new ArrayList<>();

            Set<Long> articleIds = new HashSet<>();

            // Every row becomes an item, even one without a parsable article notification. Such an
            // item has no articleKey and no articleDetail, so bindItem gives it a blank preview.
            for (int i = 0; i < chatModels.size(); i++) {
                ChatModel chatModel = chatModels.get(i);
                Message.MsgRecord message = chatModel.getMsgRecord();
                ArticleMsgItem articleNewsModel = new ArticleMsgItem();
                articleNewsModel.msgId = chatModel.id;
                articleNewsModel.senderUid = chatModel.sendUid;
                articleNewsModel.chatModel = chatModel;
                if (message != null && message.getContent() != null && message.getContent().getArticleNotifyMsg() != null) {
                    if (message.getContent().getArticleNotifyMsg().hasNewArticleLike()) {
                        Common.ArticleKey articleKey = message.getContent().getArticleNotifyMsg().getNewArticleLike().getArticleKey();
                        articleNewsModel.articleKey = articleKey;
                        // articleIds keeps the article key list free of repeats, so three likes on
                        // one article send a single key to batchGetArticleDetail. The sender uid
                        // is added to uids for every matching row, so uids may contain duplicates.
                        if (!articleIds.contains(articleKey.getArticleId())) {
                            articleIds.add(articleKey.getArticleId());
                            articleKeys.add(articleKey);
                        }
                        AllUserInfoModel localUserInfo = UserInfoManager.getLocalUserInfo(message.getSendUid());
                        articleNewsModel.userInfo = localUserInfo;
                        uids.add(message.getSendUid());

                    } else if (message.getContent().getArticleNotifyMsg().hasNewArticleComment()) {
                        Common.ArticleKey articleKey = message.getContent().getArticleNotifyMsg().getNewArticleComment().getArticleKey();
                        articleNewsModel.articleKey = articleKey;
                        if (!articleIds.contains(articleKey.getArticleId())) {
                            articleIds.add(articleKey.getArticleId());
                            articleKeys.add(articleKey);
                        }

                        // Comment statuses are requested only when both helpers return 1, which by
                        // their arithmetic happens for state 0, 1, 100 and 101. For example, state
                        // 101 gives 1 and 1 and is queried; state 205 gives 2 and 5 and is
                        // skipped; state 200 gives 2 and 1 and is skipped.
                        int hundreds = getHundreds(chatModel.state);
                        int remainder = getRemainder(chatModel.state);
                        if (hundreds == 1 && remainder == 1) {
                            // 收集需要查询状态的评论
                            long commentId = message.getContent().getArticleNotifyMsg().getNewArticleComment().getCommentId();
                            long parentCommentId = message.getContent().getArticleNotifyMsg().getNewArticleComment().getParentCommentId();
                            commentKeys.add(Article.CommentKey.newBuilder()
                                    .setArticleKey(articleKey)
                                    .setCommentId(commentId)
                                    .setParentCommentId(parentCommentId)
                                    .build());
                        }


                        AllUserInfoModel localUserInfo = UserInfoManager.getLocalUserInfo(message.getSendUid());
                        articleNewsModel.userInfo = localUserInfo;
                        uids.add(message.getSendUid());
                    }
                }
                // Uses the locally cached detail when there is one. Rows still lacking a detail
                // are filled later by loadArticleDetailRange when articleDetailObserver fires.
                if (articleNewsModel.articleKey != null) {
                    ArticleDetailModel cachedArticle = ArticleDataManager.getArticleDetailById(ArticleDetailModel.makeUpId(articleNewsModel
                            .articleKey.getAuthorUid(), articleNewsModel.articleKey.getArticleId()));
                    articleNewsModel.articleDetail = cachedArticle;
                }
                articlesNews.add(articleNewsModel);
            }

            // Both fetches pass a null listener, so nothing here waits on or reads their results;
            // any effect on the list has to arrive through the DAO observers.
            if (uids.size() > 0) {
                UserInfoManager.fetchUserInfoList(uids, null);
            }
            if (articleKeys.size() > 0) {
                ArticleDataManager.batchGetArticleDetail(articleKeys, null);
            }
            if (commentKeys.size() > 0) {
                // Asks the server for the status of each collected comment. The callback edits
                // items already held by the adapter, so it affects only rows that reached
                // adapter.getDatas() by the time it runs. Errors are ignored, and the rows keep
                // their current state.
                BatchGetCommentStatusRequestUtil.BatchGetCommentStatus(commentKeys, new IResultListener<BatchGetCommentStatusRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(BatchGetCommentStatusRequestBase.ResponseInfo responseInfo) {
                        handleCommentStatus(responseInfo);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {

                    }

                    public void handleCommentStatus(BatchGetCommentStatusRequestBase.ResponseInfo responseInfo) {
                        boolean needRefresh = false;
                        // A status counts as normal only when both the comment status and the
                        // article status equal 1; any other value on either field marks the
                        // matching rows.
                        for (Article.CommentStatusInfo info : responseInfo.response.getStatusListList()) {
                            if (info.getCommentStatus() != 1 || info.getArticleStatus() != 1) {
                                // 评论或动态状态异常，更新列表中对应消息的删除状态
                                for (ArticleMsgItem articleMsgItem : (List<ArticleMsgItem>) adapter.getDatas()) {
                                    if (articleMsgItem.chatModel != null && articleMsgItem.chatModel.getMsgRecord() != null) {
                                        // Only subtype 1 notifications of msg type 15 are
                                        // examined. A row matches when both its article id and its
                                        // comment id equal the response key; author uid and parent
                                        // comment id are not compared.
                                        if (articleMsgItem.chatModel.getMsgRecord().getMsgType() == 15
                                                && articleMsgItem.chatModel.getMsgRecord().getContent().getArticleNotifyMsg().getSubType() == 1) {
                                            Message.NewArticleCommentANM articleComment = articleMsgItem.chatModel.getMsgRecord().getContent()
                                                    .getArticleNotifyMsg().getNewArticleComment();
                                            if (articleComment.getArticleKey().getArticleId() == info.getCommentKey().getArticleKey().getArticleId()
                                                    && articleComment.getCommentId() == info.getCommentKey().getCommentId()) {
                                                // A comment status other than 1 maps to
                                                // DELETE. Otherwise only the article status
                                                // failed, which maps to PARENT_DELETE. bindItem
                                                // and the click handlers read these two states.
                                                articleMsgItem.chatModel.state = info.getCommentStatus() != 1 ? BaseChatModel.State.DELETE.ordinal() : BaseChatModel.State.PARENT_DELETE.ordinal();
                                                needRefresh = true;
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        // One full refresh after the whole response has been scanned, instead of
                        // one per matched row.
                        if (needRefresh) {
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
            // A full page means more rows may exist, and a short or empty page stops paging. With
            // pageSize 20, 20 rows set hasMore true and 19 rows set it false.
            pagingState.hasMore = articlesNews.size() >= pagingState.pageSize;
            if (articlesNews.size() > 0) {
                // Rows are in descending id order, so the last one has the smallest id, which
                // bounds the next query. An empty page leaves lastId unchanged.
                pagingState.lastId = articlesNews.get(articlesNews.size() - 1).msgId;
            }
        } catch (SQLException e) {
            Logger.e("ArticleMsgListFragment", e.getMessage());
        }
        return articlesNews;
    }

    /**
     * Integer hundreds part of a state, with a quotient of 0 mapped to 1. Examples: 250 gives 2
     * and 101 gives 1, while 42 and 0 also give 1 because their quotient is 0. Division truncates
     * toward zero, so -150 gives -1.
     */
    public static int getHundreds(int number) {
        int result = number / 100;
        return result == 0 ? 1 : result;
    }

    /**
     * Last two digits of a state, with 0 mapped to 1. Examples: 205 gives 5, and 300 and 0 both
     * give 1. Java's remainder keeps the sign of the input, so -1 gives -1.
     */
    public static int getRemainder(int number) {
        int result = number % 100;
        return result == 0 ? 1 : result;
    }


    /**
     * Cursor for descending-id paging. pageSize is the row limit and lastId the smallest id
     * returned so far, 0 before the first page. hasMore tells whether the last page was full.
     */
    public static class PagingState {
        public long pageSize = 20;
        public long lastId = 0;
        public boolean hasMore = true;
    }

    /**
     * List adapter for notification rows, with no header, one item view type and an empty-state
     * foot. The fragment calls it to merge live chat changes and to fill user info or article
     * details over a range of positions.
     */
    public static class ArticleMsgAdapter extends BaseListAdapter2 {

        public ArticleMsgAdapter(Context context) {
            super(context);
        }


        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // One anonymous holder type serves every row. Its views are found once in initView and
            // rebound for each item in bindItem.
            BaseViewHolder holder = new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_article_msg_list, parent, false)) {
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
                ImageView linkBgView;
                ImageView linkImageView;

                @Override
                public void initView(View convertView) {
                    avatarView = ((AvatarRoundImageView) convertView.findViewById(R.id.avatar));
                    nickView = ((AvatarTextView) convertView.findViewById(R.id.nick));
                    sexView = ((AvatarSexImageView) convertView.findViewById(R.id.sex_img));
                    medalView = ((AvatarMedalImageView) convertView.findViewById(R.id.medal_img));

                    timeView = ((TextView) convertView.findViewById(R.id.time));
                    contentView = ((TextView) convertView.findViewById(R.id.content));
                    articleImageView = ((NetworkImageView) convertView.findViewById(R.id.article_img));
                    articleTextView = ((TextView) convertView.findViewById(R.id.article_text));
                    deleteView = ((TextView) convertView.findViewById(R.id.article_delete));
                    containerView = ((RelativeLayout) convertView.findViewById(R.id.container));
                    subImageView = ((ImageView) convertView.findViewById(R.id.article_image_sub));
                    musicTimeView = ((TextView) convertView.findViewById(R.id.article_music_time));
                    videoIconView = ((ImageView) convertView.findViewById(R.id.article_video_icon));
                    linkBgView = (ImageView) convertView.findViewById(R.id.link_bg_view);
                    linkImageView = (ImageView) convertView.findViewById(R.id.link_image);

                }

                @Override
                protected void bind(Object data, int position) {
                    final ArticleMsgItem item = (ArticleMsgItem) data;
                    bindItem(item, position);
                }

                // Fills the row in two parts: the top half (avatar, name, text, time) from the
                // notify subtype, then the right-hand preview from the cached article detail.
                // Because holders are recycled, each preview branch below sets the visibility of
                // all seven preview views.
                protected void bindItem(final ArticleMsgItem item, int position) {
                    if (item == null || item.chatModel == null) {
                        return;
                    }
                    Message.MsgRecord message = item.chatModel.getMsgRecord();
                    Message.ArticleNotifyMsg articleNotifyMsg = null;
                    if (message != null) {
                        if (message.getContent() != null) {
                            articleNotifyMsg = message.getContent().getArticleNotifyMsg();
                        }
                        // Rows with no subtype skip the top half and the time entirely; a subtype
                        // outside 1 to 4 gets only the time.
                        if (articleNotifyMsg != null && articleNotifyMsg.hasSubType()) {
                            // Subtypes 1 and 2 show another user. The avatar, name, sex and medal
                            // views are bound to the sender uid, and tapping the avatar or the
                            // name opens that user's personal page.
                            if (articleNotifyMsg.getSubType() == 2 || articleNotifyMsg.getSubType() == 1) {
                                contentView.setSingleLine(true);
                                avatarView.setUserId(item.chatModel.sendUid);
                                nickView.setVisibility(View.VISIBLE);
                                nickView.setUserId(0);
                                nickView.setUserId(item.chatModel.sendUid);
                                sexView.setVisibility(View.VISIBLE);
                                sexView.setUserId(item.chatModel.sendUid);
                                medalView.setVisibility(View.VISIBLE);
                                medalView.setUserId(item.chatModel.sendUid);
                                avatarView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PersonalFragment.launchByUid(item.chatModel.sendUid, (BaseFragmentActivity) mContext);
                                    }
                                });
                                nickView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PersonalFragment.launchByUid(item.chatModel.sendUid, (BaseFragmentActivity) mContext);
                                    }
                                });
                                // Subtype 2 shows a fixed line of text. Tapping the row opens the
                                // moment detail, unless the row's state is DELETE or
                                // PARENT_DELETE, in which case a toast says the moment was
                                // deleted.
                                if (articleNotifyMsg.getSubType() == 2) {
                                    contentView.setText("比心了你的动态");
                                    containerView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Reads the item at the holder's current adapter
                                            // position at click time, so the state checked is the
                                            // item's state at the moment of the tap, including
                                            // changes made by handleCommentStatus after binding.
                                            ArticleMsgItem _item = (ArticleMsgItem) getItem(getAdapterPosition());
                                            if (_item != null && _item.articleKey != null && _item.chatModel != null) {
                                                if (_item.chatModel.state == BaseChatModel.State.DELETE.ordinal() || _item.chatModel.state == BaseChatModel.State.PARENT_DELETE.ordinal()) {
                                                    CustomToastView.showToastView("动态已删除");
                                                } else {
                                                    MomentDetailFragment.open(_item.articleKey.getAuthorUid(),
                                                            _item.articleKey.getArticleId(),
                                                            false, (BaseFragmentActivity) mContext);
                                                }
                                            }
                                        }
                                    });
                                } else if (articleNotifyMsg.getSubType() == 1) {
                                    // Subtype 1 has three renderings chosen by chatModel.state.
                                    // DELETE hides the comment text, and PARENT_DELETE still shows
                                    // it; in both cases a tap shows a deleted-comment toast. Any
                                    // other state shows the comment and navigates on tap.
                                    if (item.chatModel.state == BaseChatModel.State.DELETE.ordinal()) {
                                        contentView.setText("已删除");
                                        containerView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                CustomToastView.showToastView("评论已删除");
                                            }
                                        });
                                    } else if (item.chatModel.state == BaseChatModel.State.PARENT_DELETE.ordinal()) {
                                        Message.NewArticleCommentANM comment = articleNotifyMsg.getNewArticleComment();
                                        if (comment != null) {
                                            String replyStr;
                                            if (comment.hasToUid()) {
                                                // hasToUid tells a reply apart from a top-level
                                                // comment, and the same flag later picks which
                                                // screen opens on tap.
                                                replyStr = "回复: " + comment.getCommentContent();
                                            } else {
                                                replyStr = "评论: " + comment.getCommentContent();
                                            }
                                            // buildTextLayout runs the text through TextTools with
                                            // size 12 and 150 times the display density (450 at
                                            // density 3) and keeps the resulting layout's text.
                                            // That text is then turned into emoji spans sized to
                                            // the view's text size.
                                            String layout = buildTextLayout(replyStr, 12, 150);
                                            contentView.setText(EmojiCache.buildEmojiSpannable(contentView, layout, (int) contentView.getTextSize()));
                                            containerView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    CustomToastView.showToastView("评论已删除");
                                                }
                                            });
                                        }
                                    } else {

                                        Message.NewArticleCommentANM comment = articleNotifyMsg.getNewArticleComment();
                                        if (comment != null) {
                                            String replyStr;
                                            if (comment.hasToUid()) {
                                                replyStr = "回复: " + comment.getCommentContent();
                                            } else {
                                                replyStr = "评论: " + comment.getCommentContent();
                                            }
                                            String layout = buildTextLayout(replyStr, 12, 150);
                                            contentView.setText(EmojiCache.buildEmojiSpannable(contentView, layout, (int) contentView.getTextSize()));
                                            containerView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ArticleMsgItem articleMsgItem = (ArticleMsgItem) getItem(getAdapterPosition());
                                                    Common.ArticleKey articleKey = articleMsgItem.articleKey;
                                                    ChatModel chatModel = articleMsgItem.chatModel;
                                                    if (chatModel != null && articleKey != null) {
                                                        // The state is checked again at click time because
                                                        // handleCommentStatus can change it after this row
                                                        // was bound.
                                                        if (chatModel.state == BaseChatModel.State.DELETE.ordinal()) {
                                                            CustomToastView.showToastView("评论已删除");
                                                            return;
                                                        }
                                                        // A top-level comment opens the moment detail with
                                                        // the flag true; a reply opens CommentDetailFragment
                                                        // for its parent comment id instead.
                                                        if (!comment.hasToUid()) {
                                                            MomentDetailFragment.open(articleKey.getAuthorUid(), articleKey.getArticleId(), true, (BaseFragmentActivity) mContext);
                                                        } else {
                                                            CommentDetailFragment.open((BaseFragmentActivity) mContext, articleKey.getAuthorUid(), articleKey.getArticleId(), comment.getParentCommentId(), true);

                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            } else if (articleNotifyMsg.getSubType() == 4 || articleNotifyMsg.getSubType() == 3) {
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
                                contentView.setSingleLine(false);
                                contentView.setMaxWidth(ViewUtils.dpToPx(300.0F));
                                String content;
                                if (articleNotifyMsg.getSubType() == 4) {
                                    content = "你发布的评论违反平台规范，已被删除。违规情况视严重程度可能会给予禁言或封号处理。";
                                } else {
                                    content = "你发布的动态违反平台规范，已被删除。违规情况视严重程度可能会给予禁言或封号处理。";
                                }
                                contentView.setText(content);

                            }
                            // localTimestamp is multiplied by 1000L to give milliseconds for the
                            // chat time formatter; the long literal keeps the product in long
                            // arithmetic.
                            timeView.setText(TimeUtils.formatDateStringForChat(item.chatModel.localTimestamp * 1000L));
                        }
                    }
                    // Hidden first so that a recycled row which showed the deleted marker does not
                    // keep it; only the final else branch can show it again.
                    deleteView.setVisibility(View.INVISIBLE);
                    // A preview is drawn only when the cached detail exists and its state is not
                    // 4; otherwise the final else branch blanks the preview.
                    if (item.articleDetail != null && item.articleDetail.state != 4) {
                        final Article.ArticleContent content = item.articleDetail.getArticleContent();
                        // Image and text taps both open the moment detail for the current item;
                        // the two news-content branches below replace the image listener with
                        // their own.
                        articleImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (((ArticleMsgItem) getItem(getAdapterPosition())).articleKey != null && ((ArticleMsgItem) getItem(getAdapterPosition())).chatModel != null) {
                                    MomentDetailFragment.open(((ArticleMsgItem) getItem(getAdapterPosition())).articleKey.getAuthorUid(), ((ArticleMsgItem) getItem(getAdapterPosition())).articleKey.getArticleId(), false,
                                            (BaseFragmentActivity) mContext);
                                }
                            }
                        });
                        articleTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (((ArticleMsgItem) getItem(getAdapterPosition())).articleKey != null && ((ArticleMsgItem) getItem(getAdapterPosition())).chatModel != null) {
                                    MomentDetailFragment.open(((ArticleMsgItem) getItem(getAdapterPosition())).articleKey.getAuthorUid(), ((ArticleMsgItem) getItem(getAdapterPosition())).articleKey.getArticleId(), false,
                                            (BaseFragmentActivity) mContext);
                                }
                            }
                        });
                        // Branches are tried in order and the first match wins. An article with
                        // pictures therefore shows its first picture even when it also has music
                        // or audio, which then only adds the small sub icon.
                        if (content != null && content.hasNormalArticle() && content.getNormalArticle().getPicListCount() > 0) {
                            Article.NormalArticle normalArticle = content.getNormalArticle();
                            linkBgView.setVisibility(View.GONE);
                            linkImageView.setVisibility(View.GONE);
                            musicTimeView.setVisibility(View.GONE);
                            videoIconView.setVisibility(View.GONE);
                            articleImageView.setVisibility(View.VISIBLE);
                            articleTextView.setVisibility(View.INVISIBLE);
                            articleImageView.setBackground(null);

                            Article.ArticlePic pic = normalArticle.getPicList(0);
                            // Picks a sized URL by aspect ratio. A 300x1200 picture gives a ratio
                            // of 4.0, which is above 3, so ConfigUtil chooses a size for that
                            // ratio; an 800x600 picture gives about 1.33 and uses the default feed
                            // size. One zero edge makes the ratio infinite, which takes the first
                            // branch; two zero edges give NaN, which takes the second.
                            int minEdgeSize = Math.min(pic.getImgHeight(), pic.getImgWidth());
                            int maxEdgeSize = Math.max(pic.getImgHeight(), pic.getImgWidth());
                            float ratioMoreThan1 = maxEdgeSize * 1.0f / minEdgeSize;
                            String url = pic.getImgUrl();
                            String displayUrl;
                            if (ratioMoreThan1 > 3.f) {
                                displayUrl = ImageCommonUtil.getImageUrlForFeeds(url, ConfigUtil.getArticleImageSize(ratioMoreThan1));
                            } else {
                                displayUrl = ImageCommonUtil.getImageUrlForFeedsDefaultSize(url);
                            }
                            ImageLoadManager.getInstance().loadImage(articleImageView, displayUrl);

                            if (ArticleShareHelper.hasMusicContent(item.articleDetail)) {
                                subImageView.setBackground(ResUtils.getDrawable(R.drawable.moments_publish_media_bg_music_without_top_coener));
                                subImageView.setImageResource(R.drawable.dongtai_icon_shengbo2);
                                subImageView.setVisibility(View.VISIBLE);
                            } else if (ArticleShareHelper.hasAudioContent(item.articleDetail)) {
                                subImageView.setImageResource(R.drawable.dongtai_icon_shengbo2);
                                subImageView.setBackground(ResUtils.getDrawable(R.drawable.moments_publish_media_bg_audio_without_top_conner));
                                subImageView.setVisibility(View.VISIBLE);
                            } else {
                                subImageView.setVisibility(View.GONE);
                            }

                        } else if (content != null && ArticleShareHelper.hasMusicContent(item.articleDetail)) {
                            // The duration is in milliseconds and rounded up to whole seconds:
                            // 12300 becomes 13 and shows as "13s", and 0 shows as "0s".
                            int seconds = (int) Math.ceil(content.getNormalArticle().getMusicSliceMsg().getDuration() / 1000.0f);
                            articleTextView.setVisibility(View.INVISIBLE);
                            articleImageView.setVisibility(View.VISIBLE);
                            videoIconView.setVisibility(View.GONE);
                            subImageView.setVisibility(View.GONE);
                            musicTimeView.setVisibility(View.VISIBLE);
                            linkBgView.setVisibility(View.GONE);
                            linkImageView.setVisibility(View.GONE);
                            musicTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dongtai_icon_shengbo, 0, 0, 0);
                            FontUtils.setText(BaseAppLike.getGlobalContext(), musicTimeView, seconds + "s");
                            articleImageView.setImageResourceWithoutUrl(R.drawable.moments_item_media_bg_music);
                        } else if (content != null && ArticleShareHelper.hasAudioContent(item.articleDetail)) {
                            // Audio already carries whole seconds, so no rounding is applied here.
                            int seconds = content.getNormalArticle().getAudioMsg().getSeconds();
                            articleTextView.setVisibility(View.INVISIBLE);
                            articleImageView.setVisibility(View.VISIBLE);
                            videoIconView.setVisibility(View.GONE);
                            subImageView.setVisibility(View.GONE);
                            musicTimeView.setVisibility(View.VISIBLE);
                            linkBgView.setVisibility(View.GONE);
                            linkImageView.setVisibility(View.GONE);
                            musicTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dongtai_icon_shengbo, 0, 0, 0);
                            FontUtils.setText(BaseAppLike.getGlobalContext(), musicTimeView, seconds + "s");
                            articleImageView.setImageResourceWithoutUrl(R.drawable.moments_publish_media_bg_audio);
                        } else if (content != null && ArticleShareHelper.hasVideoContent(item.articleDetail)) {
                            videoIconView.setVisibility(View.VISIBLE);
                            articleImageView.setVisibility(View.VISIBLE);
                            musicTimeView.setVisibility(View.GONE);
                            subImageView.setVisibility(View.GONE);
                            articleTextView.setVisibility(View.INVISIBLE);
                            linkBgView.setVisibility(View.GONE);
                            linkImageView.setVisibility(View.GONE);
                            articleImageView.setBackground(null);
                            // Shows the video cover under the play icon; the image keeps the
                            // listener set above, which opens the moment detail.
                            ImageLoadManager.getInstance().loadImage(articleImageView, ImageCommonUtil.getImageUrlForFeedsDefaultSize(content
                                    .getNormalArticle().getVideoMsg().getCoverUrl()));
                        } else if (content != null && ArticleShareHelper.hasVideoNewsContent(item.articleDetail)) {
                            videoIconView.setVisibility(View.VISIBLE);
                            articleImageView.setVisibility(View.VISIBLE);
                            musicTimeView.setVisibility(View.GONE);
                            subImageView.setVisibility(View.GONE);
                            articleTextView.setVisibility(View.INVISIBLE);
                            linkBgView.setVisibility(View.VISIBLE);
                            linkImageView.setVisibility(View.VISIBLE);
                            articleImageView.setBackground(null);
                            ImageLoadManager.getInstance().loadImage(articleImageView, ImageCommonUtil.getImageUrlForFeedsDefaultSize(NewsUtil.getImgUrl(content
                                    .getNormalArticle().getNewsContent().getThumbnail())));

                            // Before anything opens, the news content id is checked with
                            // NewsUtil.isNewsOK. Only a result of 0 opens
                            // NewsVideoCommentFragment; any other result or an error shows a
                            // load-failure toast. This branch passes true as the second argument,
                            // while the plain-news branch passes false.
                            articleImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Common.NewsContent newsShareMsg = content.getNormalArticle().getNewsContent();
                                    NewsUtil.isNewsOK(newsShareMsg.getVideoDetail().getContentId(), true, new IResultListener<Integer>() {
                                        @Override
                                        public void onSuccess(Integer integer) {
                                            handleNewsCheck(integer);
                                        }

                                        @Override
                                        public void onError(int errorCode, String msg) {
                                            CustomToastView.showToastView("资讯加载失败");
                                        }

                                        public void handleNewsCheck(Integer integer) {
                                            if (integer == 0) {
                                                NewsVideoCommentFragment.startWithFields(item.articleDetail.authorUid,
                                                        item.articleDetail.articleId,
                                                        newsShareMsg.getNewsId(),
                                                        newsShareMsg.getVideoDetail().getContentId(),
                                                        newsShareMsg.getTitle(),
                                                        newsShareMsg.getThumbnail(),
                                                        newsShareMsg.getVideoDetail().getVid(),
                                                        newsShareMsg.getVideoDetail().getVideoHeight(),
                                                        newsShareMsg.getVideoDetail().getVideoWidth(),
                                                        newsShareMsg.getVideoDetail().getVideoAuthor(),
                                                        newsShareMsg.getVideoDetail().getPublishTime(),
                                                        BaseFragmentActivity.sTopActivity);
                                            } else {
                                                CustomToastView.showToastView("资讯加载失败");
                                            }
                                        }
                                    });
                                }
                            });
                        } else if (content != null && ArticleShareHelper.hasNormalNewsContent(item.articleDetail)) {
                            musicTimeView.setVisibility(View.GONE);
                            videoIconView.setVisibility(View.GONE);
                            articleImageView.setVisibility(View.VISIBLE);
                            articleTextView.setVisibility(View.INVISIBLE);
                            linkBgView.setVisibility(View.VISIBLE);
                            linkImageView.setVisibility(View.VISIBLE);
                            articleImageView.setBackground(null);
                            ImageLoadManager.getInstance().loadImage(articleImageView, ImageCommonUtil.getImageUrlForFeedsDefaultSize(NewsUtil.getImgUrl(content
                                    .getNormalArticle().getNewsContent().getThumbnail())));
                            if (ArticleShareHelper.hasMusicContent(item.articleDetail)) {
                                subImageView.setBackground(ResUtils.getDrawable(R.drawable.moments_publish_media_bg_music_without_top_coener));
                                subImageView.setImageResource(R.drawable.dongtai_icon_shengbo2);
                                subImageView.setVisibility(View.VISIBLE);
                            } else if (ArticleShareHelper.hasAudioContent(item.articleDetail)) {
                                subImageView.setImageResource(R.drawable.dongtai_icon_shengbo2);
                                subImageView.setBackground(ResUtils.getDrawable(R.drawable.moments_publish_media_bg_audio_without_top_conner));
                                subImageView.setVisibility(View.VISIBLE);
                            } else {
                                subImageView.setVisibility(View.GONE);
                            }

                            articleImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Common.NewsContent newsShareMsg = content.getNormalArticle().getNewsContent();
                                    NewsUtil.isNewsOK(newsShareMsg.getNormalDetail().getContentId(), false, new IResultListener<Integer>() {
                                        @Override
                                        public void onSuccess(Integer integer) {
                                            handleNewsCheck(integer);
                                        }

                                        @Override
                                        public void onError(int errorCode, String msg) {
                                            CustomToastView.showToastView("资讯加载失败");
                                        }

                                        public void handleNewsCheck(Integer integer) {
                                            if (integer == 0) {
                                                StartFragment.launchNewsBrower(item.articleDetail.authorUid,
                                                        item.articleDetail.articleId,
                                                        newsShareMsg.getNewsId(),
                                                        newsShareMsg.getNormalDetail().getContentId(),
                                                        newsShareMsg.getTitle(),
                                                        newsShareMsg.getThumbnail(),
                                                        newsShareMsg.getNormalDetail().getAuthor(),
                                                        newsShareMsg.getNormalDetail().getPublishTime(),
                                                        BaseFragmentActivity.sTopActivity);
                                            } else {
                                                CustomToastView.showToastView("资讯加载失败");
                                            }
                                        }
                                    });
                                }
                            });
                        } else if (content != null && ArticleShareHelper.hasWebpageContent(item.articleDetail)) {
                            subImageView.setVisibility(View.GONE);
                            musicTimeView.setVisibility(View.GONE);
                            videoIconView.setVisibility(View.GONE);
                            articleImageView.setVisibility(View.GONE);
                            articleTextView.setVisibility(View.VISIBLE);
                            linkBgView.setVisibility(View.GONE);
                            linkImageView.setVisibility(View.VISIBLE);
                            // Webpage shares have no image: the title goes in the text view and
                            // the link icon shows beside it.
                            articleTextView.setText(item.articleDetail.getArticleContent().getNormalArticle().getWebpageShareMsg().getTitle());
                        } else if (content != null && ArticleShareHelper.hasNormalNewsShare(item.articleDetail)) {
                            subImageView.setVisibility(View.GONE);
                            musicTimeView.setVisibility(View.GONE);
                            videoIconView.setVisibility(View.GONE);
                            articleImageView.setVisibility(View.VISIBLE);
                            articleTextView.setVisibility(View.INVISIBLE);
                            linkBgView.setVisibility(View.VISIBLE);
                            linkImageView.setVisibility(View.VISIBLE);
                            // News shares load the thumbnail string as given, without the
                            // NewsUtil.getImgUrl and getImageUrlForFeedsDefaultSize steps used by
                            // the news-content branches.
                            String imgUrl = item.articleDetail.getArticleContent().getNormalArticle().getNewsShareMsg().getNewsContent().getThumbnail();
                            ImageLoadManager.getInstance().loadImage(articleImageView, imgUrl);
                        } else if (content != null && ArticleShareHelper.hasVideoNewsShare(item.articleDetail)) {
                            subImageView.setVisibility(View.GONE);
                            musicTimeView.setVisibility(View.GONE);
                            videoIconView.setVisibility(View.VISIBLE);
                            articleImageView.setVisibility(View.VISIBLE);
                            articleTextView.setVisibility(View.INVISIBLE);
                            linkBgView.setVisibility(View.VISIBLE);
                            linkImageView.setVisibility(View.VISIBLE);
                            String imgUrl = item.articleDetail.getArticleContent().getNormalArticle().getNewsShareMsg().getNewsContent().getThumbnail();
                            ImageLoadManager.getInstance().loadImage(articleImageView, imgUrl);
                        } else {
                            // Fallback for plain articles. All media views are hidden, and the
                            // article text, rendered with emoji spans, is shown only when it is
                            // non-empty.
                            subImageView.setVisibility(View.INVISIBLE);
                            musicTimeView.setVisibility(View.INVISIBLE);
                            articleImageView.setVisibility(View.INVISIBLE);
                            videoIconView.setVisibility(View.GONE);
                            linkBgView.setVisibility(View.GONE);
                            linkImageView.setVisibility(View.GONE);
                            articleImageView.setBackground(null);

                            if (!TextUtils.isEmpty(item.articleDetail.text)) {
                                articleTextView.setVisibility(View.VISIBLE);
                                articleTextView.setText(EmojiCache.buildEmojiSpannable(articleTextView, item.articleDetail.text, (int) articleTextView.getTextSize()));
                            } else {
                                articleTextView.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        // With no usable cached detail the preview is blank, and a row whose state
                        // is DELETE or PARENT_DELETE shows the deleted marker instead.
                        musicTimeView.setVisibility(View.INVISIBLE);
                        subImageView.setVisibility(View.INVISIBLE);
                        videoIconView.setVisibility(View.GONE);
                        articleImageView.setVisibility(View.INVISIBLE);
                        articleTextView.setVisibility(View.INVISIBLE);
                        linkBgView.setVisibility(View.GONE);
                        linkImageView.setVisibility(View.GONE);

                        if (item.chatModel.state == BaseChatModel.State.DELETE.ordinal() || item.chatModel.state == BaseChatModel.State.PARENT_DELETE.ordinal()) {
                            articleImageView.setVisibility(View.INVISIBLE);
                            articleTextView.setVisibility(View.INVISIBLE);
                            deleteView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            return holder;
        }

        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            // The foot is an empty-state view with a fixed icon and fixed texts; updateFootView
            // and onChatsChanged decide whether it is shown.
            BaseViewHolder holder = new BaseViewHolder(new ListEmptyView(mContext)) {

                @Override
                public void initView(View convertView) {
                    ListEmptyView v = (ListEmptyView) convertView;
                    v.setIcon(R.drawable.tongyong_queshengtu_neironglei);
                    v.setBigText("空空如也");
                    v.setSmallText(BaseAppLike.getGlobalContext().getString(R.string.article_msg_empty_desc));
                }
            };
            return holder;
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

        }

        @Override
        public void onBindFootViewHolder(BaseViewHolder holder, int position) {

        }

        @Override
        public int getViewType(Object data, int position) {
            return resolveViewType((ArticleMsgItem) data, position);
        }

        @Override
        public void onItemClick(Object data, int position, View view) {

            handleItemClick((ArticleMsgItem) data, position, view);
        }


        /**
         * Returns the text as laid out by TextTools for a prop of the given size and color. The
         * third argument is multiplied by VitualDom.getDensity() before it is passed on, so 150 at
         * density 2.5 passes 375.
         */
        public String buildTextLayout(String msg, int textSize, int maxLines) {
            TextProp textProp = PropFactory.createTextProp(msg, textSize, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT);
            return TextTools.getTextLayout(textProp, maxLines * VitualDom.getDensity(), true).getText().toString();
        }

        /**
         * Every row uses view type 0, so one holder layout serves likes, comments and system
         * notices alike.
         */
        public int resolveViewType(ArticleMsgItem item, int position) {
            return 0;
        }

        public void handleItemClick(ArticleMsgItem article, int position, View view) {

        }


        /**
         * Fills missing user info for positions start to end inclusive from the local cache and
         * rebinds only the rows that got filled. Positions index mDatas directly. The whole range
         * is skipped when start is negative or end is past the data, so end 25 with 20 items does
         * nothing.
         */
        public void loadUserInfoRange(int start, int end) {
            if (mDatas != null) {
                if (mDatas.size() > end && start >= 0) {
                    while (start <= end) {
                        ArticleMsgItem data = (ArticleMsgItem) mDatas.get(start);
                        if (data.userInfo == null) {
                            AllUserInfoModel localUserInfo = UserInfoManager.getLocalUserInfo(data.senderUid);
                            data.userInfo = localUserInfo;
                            notifyItemChanged(start);
                        }
                        start++;
                    }
                }
            }
        }

        /**
         * Works like loadUserInfoRange but for article details. Only rows with a key and no detail
         * are looked up, yet every row in the range is rebound, including rows whose detail was
         * already set.
         */
        public void loadArticleDetailRange(int start, int end) {
            if (mDatas != null) {
                if (mDatas.size() > end && start >= 0) {
                    while (start <= end) {
                        ArticleMsgItem data = (ArticleMsgItem) mDatas.get(start);
                        if (data.articleDetail == null && data.articleKey != null) {
                            ArticleDetailModel cachedArticle = ArticleDataManager.getArticleDetailById(ArticleDetailModel.makeUpId(data.articleKey.getAuthorUid(), data.articleKey.getArticleId()));
                            data.articleDetail = cachedArticle;
                        }
                        notifyItemChanged(start);
                        start++;
                    }
                }
            }
        }


        /**
         * Merges observed chat rows. A row whose id is already listed replaces that item's chat
         * model and re-reads its cached article detail in place. An unseen row is added only if
         * its state is neither DELETE nor PARENT_DELETE. New items go in at position 0 in the
         * order received, and their article details are requested.
         */
        public void onChatsChanged(ArrayList<ChatModel> instances) {
            if (instances != null) {
                List<ArticleMsgItem> newItems = new ArrayList<>();
                List<Common.ArticleKey> articleKeys = new ArrayList<>();
                for (int i = 0; i < instances.size(); i++) {
                    ChatModel chatModel = instances.get(i);
                    ArticleMsgItem temItem = new ArticleMsgItem();
                    temItem.msgId = chatModel.id;
                    // A throwaway item holding only msgId is enough for indexOf, because
                    // ArticleMsgItem.equals compares msgId alone. index stays -1 when mDatas is
                    // null, so every row is treated as new.
                    int index = -1;
                    if (mDatas != null) {
                        index = mDatas.indexOf(temItem);
                    }
                    if (index >= 0) {
                        ArticleMsgItem item = (ArticleMsgItem) mDatas.get(index);
                        item.chatModel = chatModel;
                        if (item.articleKey != null) {
                            ArticleDetailModel cachedArticle = ArticleDataManager.getArticleDetailById(ArticleDetailModel.makeUpId(item.articleKey.getAuthorUid(), item.articleKey.getArticleId()));
                            item.articleDetail = cachedArticle;
                        }
                        // change rebinds the existing position; the item keeps the userInfo and
                        // articleKey it got when it was first built.
                        change(index, item);
                    } else {
                        // Deleted rows that were never listed are ignored, so a deletion update
                        // for an unseen row adds nothing.
                        if (chatModel.state != BaseChatModel.State.DELETE.ordinal() && chatModel.state != BaseChatModel.State.PARENT_DELETE.ordinal()) {
                            ArticleMsgItem item = createItem(chatModel);
                            if (item.articleKey != null) {
                                articleKeys.add(item.articleKey);
                            }
                            newItems.add(item);
                        }
                    }
                }
                if (newItems.size() > 0) {
                    hideFoot();
                    // The foot is hidden before the insert, and the new items go in at index 0,
                    // the end where the highest ids sit because pages load in descending id order.
                    instertDatas(0, newItems);
                    if (articleKeys.size() > 0) {
                        ArticleDataManager.batchGetArticleDetail(articleKeys, null);
                    }
                }
            }
        }

        /**
         * Builds an item the way queryPage does: sender uid, cached user info, the article key
         * from a like or comment notification, and the cached article detail. Unlike queryPage, it
         * starts no user-info fetch and no comment status check, and it looks up user info
         * whenever the message is present.
         */
        private ArticleMsgItem createItem(ChatModel chatModel) {
            Message.MsgRecord message = chatModel.getMsgRecord();
            ArticleMsgItem articleNewsModel = new ArticleMsgItem();
            articleNewsModel.msgId = chatModel.id;
            articleNewsModel.senderUid = chatModel.sendUid;
            articleNewsModel.chatModel = chatModel;
            if (message != null) {
                AllUserInfoModel localUserInfo = UserInfoManager.getLocalUserInfo(message.getSendUid());
                articleNewsModel.userInfo = localUserInfo;
                if (message.getContent() != null && message.getContent().getArticleNotifyMsg() != null) {
                    if (message.getContent().getArticleNotifyMsg().hasNewArticleLike()) {
                        Common.ArticleKey articleKey = message.getContent().getArticleNotifyMsg().getNewArticleLike().getArticleKey();
                        articleNewsModel.articleKey = articleKey;
                    } else if (message.getContent().getArticleNotifyMsg().hasNewArticleComment()) {
                        Common.ArticleKey articleKey = message.getContent().getArticleNotifyMsg().getNewArticleComment().getArticleKey();
                        articleNewsModel.articleKey = articleKey;
                    }
                }
            }
            if (articleNewsModel.articleKey != null) {
                ArticleDetailModel cachedArticle = ArticleDataManager.getArticleDetailById(ArticleDetailModel.makeUpId(articleNewsModel
                        .articleKey.getAuthorUid(), articleNewsModel.articleKey.getArticleId()));
                articleNewsModel.articleDetail = cachedArticle;
            }
            return articleNewsModel;
        }

    }

    /**
     * One row of the list. msgId is the chat row id and serves as the item's identity; the other
     * fields are caches, filled when the item is built and refreshed later by the observers and
     * the adapter.
     */
    public static class ArticleMsgItem {
        public long msgId;
        public long senderUid;
        public AllUserInfoModel userInfo;
        public Common.ArticleKey articleKey;
        public ArticleDetailModel articleDetail;
        public ChatModel chatModel;

        /**
         * Equality on msgId alone lets loadMore's removeAll and onChatsChanged's indexOf match
         * items held as different objects, such as a row built by queryPage and the same row built
         * by createItem.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof ArticleMsgItem) {
                return ((ArticleMsgItem) o).msgId == msgId;
            } else {
                return false;
            }
        }

        /**
         * Hashes msgId only, matching equals, so equal items also behave consistently in
         * hash-based collections.
         */
        @Override
        public int hashCode() {
            return Long.valueOf(msgId).hashCode();
        }
    }


}
