/*
 * Feeds a RecyclerView with news items in several layouts, each picked from the item's type
 * string, its cover images and its video size. setItems places a batch of items at the top of the
 * base adapter's data list. Article stats stored through cacheArticleInfos or putArticleInfo are
 * copied into each item just before it is bound, matched by docid read as an unsigned 64-bit
 * number. A click sends two tracking events, calls the optional listener, then opens either a
 * video comment page or a news browser page. The header slot holds an empty-state view and the
 * footer a load-more row.
 */
package com.tencent.solromex.social.module.news;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.common.primitives.UnsignedLong;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleNewsInfoModel;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.browser.hybrid.news.NewsBrowserFragment;
import com.tencent.solromex.social.module.moments.detail.NewsVideoCommentFragment;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.news.support.NewsStatisticReporter;
import com.tencent.solromex.social.module.news.viewholder.BigImageNewVH;
import com.tencent.solromex.social.module.news.viewholder.LoadMoreFootVH;
import com.tencent.solromex.social.module.news.viewholder.NoImageNewVH;
import com.tencent.solromex.social.module.news.viewholder.SingleImageNewVH;
import com.tencent.solromex.social.module.news.viewholder.ThreeImageNewVH;
import com.tencent.solromex.social.module.news.viewholder.VerticalVideoVH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class NewsAdapter extends MultiItemTypeAdapter<NewsListItem> implements BaseViewHolder.ClickListener<NewsListItem> {
    /**
     * Takes two %s values, in order id then openId.
     */
    private static String searchUrlFormat = "http://search.example/wmp/v3.1/public/search.php?p0=75&source=yxtt.app&id=%s&openId=%s&agent=android&channel=&area=";

    /**
     * Its four %s slots are filled in order: id, type, defaultAuthor, eventId.
     */
    private static String detailUrlFormat = "https://cdn.example/business/news/detail/index_v2.html?id=%s&type=%s&source=yxtt.app&p0=75&agent=android&defaultAuthor=%s&eventId=%s&openid=&area=&channel=";


    private NewsAdapter.NewsClickListener clickListener;

    /**
     * Keys are docids as signed longs, so a docid above Long.MAX_VALUE is stored under its
     * negative two's-complement value, which is also how onBindItemViewHolder looks it up.
     */
    Map<Long, ArticleNewsInfoModel> articleInfoMap = new HashMap<>();

    /**
     * Holds the last list given to setItems, kept apart from mDatas so refreshItems can pull those
     * items out and insert them again.
     */
    List<NewsListItem> newsItems = new ArrayList<>();

    /**
     * These ints are the view types that resolveViewType returns and onCreateItemViewHolder reads,
     * so each value must match one branch there.
     */
    public enum ViewType {
        SINGLE_IMAGE(0),
        BIG_IMAGE(1),
        THREE_IMAGE(2),
        NO_IMAGE(3),
        BIG_IMAGE_VERTICAL(4);

        private final int value;

        ViewType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * handleItemClick ignores the returned String.
     */
    public interface NewsClickListener {
        String onClick(int position, NewsListItem item);
    }

    private AllUserInfoModel userInfo;

    public NewsAdapter(Context context, AllUserInfoModel userInfo, String sourceTag) {
        super(context);
        this.userInfo = userInfo;
        this.sourceTag = sourceTag;
    }

    public void setClickListener(NewsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null list is ignored and leaves both the stored batch and the displayed data unchanged.
     */
    public void setItems(List<NewsListItem> newsItems) {
        if (null != newsItems) {
            this.newsItems.clear();
            this.newsItems.addAll(newsItems);

            refreshItems();
        }
    }

    /**
     * Each stored item is first removed from mDatas by list removal, then the whole batch is
     * inserted at index 0. Calling this twice therefore does not add the batch a second time,
     * provided removal finds the earlier copies. The full notifyDataSetChanged redraws every row.
     */
    public void refreshItems() {
        for (NewsListItem dataItem : newsItems) {
            mDatas.remove(dataItem);
        }
        instertDatas(0, newsItems);
        notifyDataSetChanged();
    }

    /**
     * The "" initializer runs before the constructor body, so the sourceTag given to the
     * constructor is the value that stays.
     */
    private String sourceTag = "";

    /**
     * The result comes from two switches; the second one reads the int from the first. Type "1"
     * enters case 0: vH 1280 and vW 720 give BIG_IMAGE_VERTICAL (4), and a wider video gives
     * BIG_IMAGE (1). Type "0" enters case 1: an empty first cover gives NO_IMAGE (3), an empty
     * third cover gives SINGLE_IMAGE (0), otherwise THREE_IMAGE (2). Any other type passes through
     * -1 and ends as SINGLE_IMAGE. Position is not used.
     */
    public int resolveViewType(NewsListItem newsListItem, int position) {
        int resultViewType = ViewType.SINGLE_IMAGE.getValue();
        if (newsListItem == null) {
            return resultViewType;
        }
        // 类型"1"为视频，"0"为图文，其他类型按单图处理
        switch (newsListItem.type) {
            case "0":
                resultViewType = ViewType.BIG_IMAGE.getValue();
                break;
            case "1":
                resultViewType = ViewType.SINGLE_IMAGE.getValue();
                break;
            default:
                resultViewType = -1;
                break;
        }


        switch (resultViewType) {
            case 0:
                if (newsListItem.vH > newsListItem.vW) {//如果图片纵向则用纵向布局
                    resultViewType = ViewType.BIG_IMAGE_VERTICAL.getValue();
                } else {
                    resultViewType = ViewType.BIG_IMAGE.getValue();
                }
                break;
            case 1:
                if (TextUtils.isEmpty(newsListItem.sCoverMap_One)) {
                    resultViewType = ViewType.NO_IMAGE.getValue();
                } else if (TextUtils.isEmpty(newsListItem.sCoverMap_Three)) {
                    resultViewType = ViewType.SINGLE_IMAGE.getValue();
                } else {
                    resultViewType = ViewType.THREE_IMAGE.getValue();
                }

                break;
            default:
                resultViewType = ViewType.SINGLE_IMAGE.getValue();

        }

        return resultViewType;
    }


    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        if (viewType == NewsAdapter.ViewType.SINGLE_IMAGE.getValue()) {
            holder = new SingleImageNewVH(mLayoutInflater.inflate(R.layout.item_news_single_image, parent, false));
        } else if (viewType == NewsAdapter.ViewType.BIG_IMAGE.getValue()) {
            holder = new BigImageNewVH(mLayoutInflater.inflate(R.layout.item_news_big_image, parent, false));
        } else if (viewType == NewsAdapter.ViewType.THREE_IMAGE.getValue()) {
            holder = new ThreeImageNewVH(mLayoutInflater.inflate(R.layout.item_news_three_image, parent, false));
        } else if (viewType == ViewType.NO_IMAGE.getValue()) {
            holder = new NoImageNewVH(mLayoutInflater.inflate(R.layout.item_news_no_image, parent, false));
        } else if (viewType == ViewType.BIG_IMAGE_VERTICAL.getValue()) {
            holder = new VerticalVideoVH(mLayoutInflater.inflate(R.layout.item_news_big_vertical_image, parent, false));
        }
        return holder;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {

        ListEmptyView emptyView = new ListEmptyView(mContext);
        emptyView.setId(R.id.empty_view);
        // The height is 220 scaled by screen density, so a density of 2.0 gives 440 pixels.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (220.0F * VitualDom.getDensity())));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setIcon(R.drawable.tongyong_state_wuxiaoxi);
        emptyView.setSmallText("\u7a7a\u7a7a\u5982\u4e5f\uff0c\u53bb\u5e7f\u573a\u770b\u770b\u6709\u8da3\u7684\u52a8\u6001\u5427");


        // The empty view is fully set up above, so initView has nothing to do.
        return new BaseViewHolder(emptyView) {
            @Override
            public void initView(View rootView) {

            }
        };
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return new LoadMoreFootVH(mLayoutInflater.inflate(R.layout.item_news_load_more_foot, parent, false));
    }


    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
        // The footer has no data item, so it is bound with null.
        holder.bindItem(null, position);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        NewsListItem item = getItem(position);
        // UnsignedLong parses the docid string into the same signed long used as the map key; a
        // non-numeric docid throws NumberFormatException here.
        ArticleNewsInfoModel articleNewsInfoModel = getArticleInfo(UnsignedLong.valueOf(item.docid).longValue());
        // Cached stats overwrite the item's like, comment and author fields in place before the
        // base class binds it. Without a cache entry the item keeps the values it already had.
        if (articleNewsInfoModel != null) {
            item.likeNum = articleNewsInfoModel.likeNum;
            item.isLike = articleNewsInfoModel.isLike;
            item.commentNum = articleNewsInfoModel.commentNum;
            item.articleAuthorUid = articleNewsInfoModel.authorUid;
            item.articleId = articleNewsInfoModel.articleId;
        }
        super.onBindItemViewHolder(holder, position);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getViewType(NewsListItem item, int position) {
        return resolveViewType(item, position);
    }


    public ArticleNewsInfoModel getArticleInfo(long docid) {
        return articleInfoMap.get(docid);
    }

    public void putArticleInfo(long docid, ArticleNewsInfoModel infoModel) {
        // A null model is skipped; a repeated docid replaces the earlier entry.
        if (infoModel != null) {
            articleInfoMap.put(docid, infoModel);
        }
    }

    public void cacheArticleInfos(List<ArticleNewsInfoModel> infoModels) {
        if (infoModels != null) {
            for (int i = 0; i < infoModels.size(); i++) {
                ArticleNewsInfoModel item = infoModels.get(i);
                putArticleInfo(item.docid, item);
            }
        }
    }

    @Override
    public void onItemClick(NewsListItem item, int position, View rootView) {
        handleItemClick(item, position, rootView);
    }


    /**
     * Both events are sent before the listener runs. For type "1", mContext is cast to
     * BaseFragmentActivity without a check; other types open the browser only when the cast is
     * valid. req_time is parsed as a long and multiplied by 1000, so "12" is passed as 12000.
     */
    public void handleItemClick(NewsListItem newsItem, int position, View rootView) {
        MtaReporter.trackCustomEvent("toutiao_article_click_", new Properties() {
            {
                put("ID", newsItem.id_news);
                put("title", newsItem.sTitle);
            }
        });

        MtaReporter.trackCustomEvent("toutiao_detail_expose", new Properties() {
            {
                put("newsid", newsItem.docid);
            }
        }, true);

        if (null != clickListener) {
            clickListener.onClick(position, newsItem);
        }
        if (TextUtils.equals(newsItem.type, "1")) {
            boolean isWifi = NetworkUtil.isWifi();
            NewsStatisticReporter.getInstance().onNewsDetailIn(newsItem);
            NewsStatisticReporter.getInstance().onVideoPlayStart(position, isWifi, true, newsItem);
            NewsVideoCommentFragment.startWithFields(newsItem.articleAuthorUid, newsItem.articleId, UnsignedLong.valueOf(newsItem.docid).longValue(),
                    newsItem.id_news, newsItem.sTitle, newsItem.sCoverMap_One, newsItem.sVID, newsItem.vH, newsItem.vW, newsItem.sAuthor, Long.valueOf(newsItem.req_time) * 1000, (BaseFragmentActivity) mContext);
        } else {
            if (mContext instanceof BaseFragmentActivity) {
                NewsStatisticReporter.getInstance().onNewsDetailIn(newsItem);
                NewsBrowserFragment.openNewsBrowser(newsItem.articleAuthorUid, newsItem.articleId, UnsignedLong.valueOf(newsItem.docid).longValue(),
                        newsItem.id_news, newsItem.sTitle, newsItem.sCoverMap_One, newsItem.sAuthor, Long.valueOf(newsItem.req_time) * 1000, (BaseFragmentActivity) mContext);
            }
        }

    }

    /**
     * Removes only the first item whose sVID matches and returns it, or returns null if none
     * matches. A null vid matches only items whose sVID is null.
     */
    public NewsListItem removeItemByVid(String vid) {
        if (mDatas != null)
            for (int i = 0; i < mDatas.size(); i++) {
                NewsListItem item = mDatas.get(i);
                if (item != null && TextUtils.equals(item.sVID, vid)) {
                    remove(i, 1);
                    return item;
                }
            }
        return null;
    }

    /**
     * Same first-match removal as removeItemByVid, but keyed on docid and with no result.
     */
    public void removeItemByDocid(String docid) {
        if (mDatas != null)
            for (int i = 0; i < mDatas.size(); i++) {
                NewsListItem item = mDatas.get(i);
                if (item != null && TextUtils.equals(item.docid, docid)) {
                    remove(i, 1);
                    return;
                }
            }
    }

    @Override
    public void showFoot() {
        super.showFoot();
    }

    @Override
    public void hideFoot() {
        super.hideFoot();
    }

    public void setUserInfo(AllUserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Author and eventId are always empty and type is always "0", so docid "42" gives a URL with
     * id=42&type=0&defaultAuthor=&eventId=.
     */
    public static String getDetailUrl(String docid) {
        String url;

        String eventID = "";
        String userName = "";

        url = String.format(detailUrlFormat, docid, "0", userName, eventID);
        return url;
    }

}
