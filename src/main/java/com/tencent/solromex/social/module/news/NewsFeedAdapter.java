/*
 * A RecyclerView adapter for a news feed. It picks one of five row layouts for each item from its
 * type and its cover or video fields. Before each row is bound, it copies cached article stats
 * (likes, comments, author, article id) onto the item, looked up by the item's numeric docid.
 * Clicks send two tracking events and then open either a video comment screen or a news browser.
 * Callers fill the cache through putArticleInfo or cacheArticleInfos, then call refreshVisibleItem
 * to redraw rows already on screen.
 */
package com.tencent.solromex.social.module.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.common.primitives.UnsignedLong;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleNewsInfoModel;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.moments.detail.NewsVideoCommentFragment;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base2.LoadMoreFooterHolder;
import com.tencent.solromex.social.module.news.base2.NewsImageHolder;
import com.tencent.solromex.social.module.news.base2.NewsImageHolder2;
import com.tencent.solromex.social.module.news.base2.NewsTextHolder;
import com.tencent.solromex.social.module.news.base2.NewsVideoHolder;
import com.tencent.solromex.social.module.news.base2.NewsVideoHolder2;
import com.tencent.solromex.social.module.news.support.NewsStatisticReporter;
import com.zennoren.lib.utils.network.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class NewsFeedAdapter extends BaseListAdapter2<NewsListItem> implements BaseViewHolder.OnItemClickListener<NewsListItem> {

    /**
     * The int values are the view types that resolveViewType returns and onCreateItemViewHolder
     * matches on, so each constant must keep a distinct value.
     */
    public static enum ViewType {
        SINGLE_IMAGE(0),
        BIG_IMAGE(1),
        THREE_IMAGE(2),
        NO_IMAGE(3),
        BIG_IMAGE_VERTICAL(4);

        private final int value;

        private ViewType(final int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * The adapter calls these methods but ignores every String they return.
     */
    public interface NewsItemListener {
        String onClick(int position, NewsListItem clickPicture);

        String onItemAttached(NewsListItem item);

        String onItemDetached(int index, NewsListItem item);
    }

    private static String searchUrl = "http://search.news.example/wmp/v3.1/public/search.php?p0=75&source=yxtt.app&id=%s&openId=%s&agent=android&channel=&area=";
    /**
     * A format template with four %s slots, filled in order with id, type, defaultAuthor and
     * eventId by buildDetailUrl.
     */
    private static String detailUrl = "https://cdn.news.example/business/news/detail/index_v2.html?id=%s&type=%s&source=yxtt.app&p0=75&agent=android&defaultAuthor=%s&eventId=%s&openid=&area=&channel=";

    private NewsItemListener listener;

    /**
     * Keys are docids converted with UnsignedLong, so a docid above Long.MAX_VALUE is stored as a
     * negative long; for example, "18446744073709551615" becomes -1L.
     */
    Map<Long, ArticleNewsInfoModel> articleInfoMap = new HashMap<>();

    /**
     * Holds the last list given to setNewsList, so refreshNewsItems can take those entries out of
     * mDatas before putting them back at the front.
     */
    List<NewsListItem> newsItems = new ArrayList<>();

    private String sourceTag = "";

    private AllUserInfoModel userInfo;

    public NewsFeedAdapter(Context context, AllUserInfoModel userInfo, String sourceTag) {
        super(context);
        this.userInfo = userInfo;
        this.sourceTag = sourceTag;
    }

    public void setListener(NewsItemListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and the previous items stay. newsItems is replaced before
     * refreshNewsItems runs, so only mDatas entries equal to items of the new list are removed
     * before the new ones are inserted.
     */
    public void setNewsList(List<NewsListItem> list) {
        if (list == null) {
            return;
        }
        newsItems.clear();
        newsItems.addAll(list);

        refreshNewsItems();
    }

    /**
     * mDatas.remove(Object) uses equals and drops one matching entry per call, so calling this
     * again does not stack duplicates of a single copy at the front. notifyDataSetChanged then
     * redraws the whole list, header and footer included.
     */
    public void refreshNewsItems() {
        for (NewsListItem item : newsItems) {
            mDatas.remove(item);
        }
        instertDatas(0, newsItems);
        notifyDataSetChanged();
    }

    @Override
    public int getViewType(NewsListItem item, int position) {
        return resolveViewType(item, position);
    }

    @Override
    public void onItemClick(NewsListItem item, int position, View view) {
        handleItemClick(item, position, view);
    }

    /**
     * Only type "1" (video) and type "0" are told apart; any other type falls to SINGLE_IMAGE, and
     * a null type makes the string switch throw NullPointerException. For example, type "1" with
     * vW 720 and vH 1280 gives BIG_IMAGE_VERTICAL (4). Type "0" with sCoverMap_One set and
     * sCoverMap_Three empty gives SINGLE_IMAGE (0). A null item also maps to 0.
     */
    public int resolveViewType(NewsListItem item, int position) {
        if (item == null) return 0;
        int picCount = 0;
        switch (item.type) {
            case "0":
                picCount = 3;
                break;
            case "1":
                picCount = 1;
                break;
        }
        switch (picCount) {
            case 1:
                if (item.vW >= item.vH) {
                    return ViewType.BIG_IMAGE.getValue();
                } else {
                    return ViewType.BIG_IMAGE_VERTICAL.getValue();
                }
            case 3: {
                if (TextUtils.isEmpty(item.sCoverMap_One)) {
                    return ViewType.NO_IMAGE.getValue();
                } else {
                    if (TextUtils.isEmpty(item.sCoverMap_Three)) {
                        return ViewType.SINGLE_IMAGE.getValue();
                    }
                    return ViewType.THREE_IMAGE.getValue();
                }
            }
            default:
                return ViewType.SINGLE_IMAGE.getValue();
        }
    }

    /**
     * Each ViewType value has its own layout and holder class; an unknown view type gets null.
     */
    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType.SINGLE_IMAGE.getValue()) {
            return new NewsImageHolder(mLayoutInflater.inflate(R.layout.item_news_single_image, parent, false));
        } else if (viewType == ViewType.BIG_IMAGE.getValue()) {
            return new NewsVideoHolder(mLayoutInflater.inflate(R.layout.item_news_big_image, parent, false));
        } else if (viewType == ViewType.THREE_IMAGE.getValue()) {
            return new NewsImageHolder2(mLayoutInflater.inflate(R.layout.item_news_three_image, parent, false));
        } else if (viewType == ViewType.NO_IMAGE.getValue()) {
            return new NewsTextHolder(mLayoutInflater.inflate(R.layout.item_news_no_image, parent, false));
        } else if (viewType == ViewType.BIG_IMAGE_VERTICAL.getValue()) {
            return new NewsVideoHolder2(mLayoutInflater.inflate(R.layout.item_news_big_vertical_image, parent, false));
        }

        return null;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int headViewType) {
        // The header is an empty-state placeholder 270 dp tall, scaled to pixels by the screen
        // density, with a fixed icon and hint text.
        ListEmptyView emptyView = new ListEmptyView(mContext);
        emptyView.setId(R.id.empty_view);
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(270 * VitualDom.getDensity())));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setIcon(R.drawable.tongyong_state_wuxiaoxi);
        emptyView.setSmallText("空空如也，去广场看看有趣的动态吧");
        // The placeholder needs no view lookups, so initView is left empty.
        return new BaseViewHolder(emptyView) {
            @Override
            public void initView(View itemView) {

            }
        };
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int footViewType) {
        return new LoadMoreFooterHolder(mLayoutInflater.inflate(R.layout.item_news_load_more_foot, parent, false));
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder viewHolder, int i) {
        NewsListItem item = getItem(i);
        // UnsignedLong.valueOf throws if docid is null or not a decimal unsigned number. The
        // cached values are written onto the item itself, so they stay on it even if the cache
        // entry later changes.
        ArticleNewsInfoModel infoModel = getArticleInfo(UnsignedLong.valueOf(item.docid).longValue());
        if (infoModel != null) {
            item.likeNum = infoModel.likeNum;
            item.isLike = infoModel.isLike;
            item.commentNum = infoModel.commentNum;
            item.articleAuthorUid = infoModel.authorUid;
            item.articleId = infoModel.articleId;
        }
        // The overlay must happen before the super call so the holder binds the updated likes and
        // comments.
        super.onBindItemViewHolder(viewHolder, i);
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder viewHolder, int headIndex) {

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The listener is called only when getItem returns an item for the holder's current
        // position.
        NewsListItem userInfoModel = getItem(holder.getAdapterPosition());
        if (userInfoModel != null && listener != null) {
            listener.onItemAttached(userInfoModel);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // The position is read after the super call and passed to the listener together with the
        // item.
        int position = holder.getAdapterPosition();
        NewsListItem userInfoModel = getItem(position);
        if (userInfoModel != null && listener != null) {
            listener.onItemDetached(position, userInfoModel);
        }
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder viewHolder, int footIndex) {
        // The footer holder gets a null item; only the footer index is passed to it.
        viewHolder.bindItem(null, footIndex);
    }

    public ArticleNewsInfoModel getArticleInfo(long docId) {
        return articleInfoMap.get(docId);
    }

    /**
     * A null model is skipped, so an existing entry for that docid is never cleared this way. A
     * non-null model replaces any earlier entry.
     */
    public void putArticleInfo(long docId, ArticleNewsInfoModel item) {
        if (item == null) {
            return;
        }
        articleInfoMap.put(docId, item);
    }

    public void cacheArticleInfos(List<ArticleNewsInfoModel> list) {
        if (list == null) {
            return;
        }
        // A null element makes item.docid throw before putArticleInfo's null check can run. For a
        // repeated docid, the later element wins.
        for (int i = 0; i < list.size(); i++) {
            ArticleNewsInfoModel item = list.get(i);
            putArticleInfo(item.docid, item);
        }
    }


    /**
     * Works only with a LinearLayoutManager. Rows whose docid matches are re-bound in place
     * through onBindViewHolder, so newly cached stats show without notifying the whole list.
     */
    public void refreshVisibleItem(RecyclerView recyclerView, long docId) {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();

            for (int i = first; i <= last; i++) {
                NewsListItem item = getItem(i);
                // docid goes through the same UnsignedLong conversion as the cache keys, so
                // negative ids from large unsigned values still match.
                if (item != null && (UnsignedLong.valueOf(item.docid).longValue() == docId)) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder instanceof BaseViewHolder) {
                        onBindViewHolder((BaseViewHolder) holder, i);
                    }
                }
            }
        }
    }

    public void handleItemClick(final NewsListItem item, final int index, View v) {
        // The first event carries id_news and title; the second carries docid and passes true as
        // an extra argument.
        MtaReporter.trackCustomEvent("toutiao_article_click_", new Properties() {
            {
                put("ID", item.id_news);
                put("title", item.sTitle);
            }
        });
        MtaReporter.trackCustomEvent("toutiao_detail_expose", new Properties() {
            {
                put("newsid", item.docid);
            }
        }, true);
        // The listener hears about the click before any screen is opened.
        if (listener != null) {
            listener.onClick(index, item);
        }
        if (TextUtils.equals(item.type, "1")) {
            //视频类型
            boolean wifi = NetworkUtil.isWifi();

            NewsStatisticReporter.getInstance().onNewsDetailIn(item);
            NewsStatisticReporter.getInstance().onVideoPlayStart(index, wifi, true, item);
            // req_time is parsed as seconds and multiplied by 1000 to get milliseconds, so
            // "1600000000" becomes 1600000000000. Unlike the branch below, this cast is not
            // guarded by an instanceof check.
            NewsVideoCommentFragment.startWithFields(item.articleAuthorUid, item.articleId, UnsignedLong.valueOf(item.docid).longValue(), item.id_news, item.sTitle, item.sCoverMap_One, item.sVID, item.vH, item.vW, item.sAuthor, Long.valueOf(item.req_time).longValue() * 1000, (BaseFragmentActivity) mContext);
        } else {
            //普通新闻类型
            if (mContext instanceof BaseFragmentActivity) {
                NewsStatisticReporter.getInstance().onNewsDetailIn(item);
                // A news detail screen opens only when the context is a BaseFragmentActivity;
                // otherwise a click only reports and notifies the listener.
                StartFragment.launchNewsBrower(item.articleAuthorUid, item.articleId, UnsignedLong.valueOf(item.docid).longValue(), item.id_news, item.sTitle, item.sCoverMap_One, item.sAuthor, Long.valueOf(item.req_time).longValue() * 1000, (BaseFragmentActivity) mContext);
            }
        }
    }

    /**
     * The argument is compared with sVID, not id_news. The first match is removed and returned, or
     * null if none matches.
     */
    public NewsListItem removeItemByVid(String id_news) {
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                NewsListItem item = mDatas.get(i);
                if (item != null && TextUtils.equals(item.sVID, id_news)) {
                    remove(i, 1);
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Matches the docid string exactly, not numerically, and removes at most the first match.
     */
    public void removeItemByDocId(String docid) {
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                NewsListItem item = mDatas.get(i);
                if (item != null && TextUtils.equals(item.docid, docid)) {
                    remove(i, 1);
                    break;
                }
            }
        }
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void showFoot() {
        super.showFoot();
    }

    @Override
    public void hideFoot() {
        super.hideFoot();
    }

    /**
     * Fills the template with the given id, type "0", and empty author and event id.
     */
    public static String buildDetailUrl(String docId) {
        return String.format(detailUrl, docId, "0", "", "");
    }

    public void setUserInfo(AllUserInfoModel userInfo) {
        this.userInfo = userInfo;
    }
}
