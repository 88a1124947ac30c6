/*
 * Fetches news lists from HTTP endpoints through a shared Volley queue, parses the JSON with Gson,
 * keeps copies in local database tables and shared preferences, and reports results through
 * IResultListener callbacks. The recommendation feed runs on instance state: uin keys the cached
 * rows, and firstUpdateTime decides whether the server is asked to reset and whether the user's
 * rows are wiped. lastCacheTime stamps rows fetched while scrolling, and cacheReadingTime is the
 * cursor that getCacheRecomNewList moves down through the cache. Category and channel lists follow
 * the same request, parse and cache pattern, and reCheckCacheList prunes cached items the server
 * reports as gone. Most handlers parse on ThreadPool.post and deliver with ThreadPool.postUI, but
 * some call the listener straight from the network handler or from the worker thread.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.common.primitives.UnsignedLong;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleNewsInfoModel;
import com.tencent.solromex.social.core.database.news.NewsClassifyModel;
import com.tencent.solromex.social.core.database.news.NewsRecomModel;
import com.tencent.solromex.social.core.database.news.NewsVideoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.news.BatchGetNewsInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.news.BatchGetNewsInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.news.GMDeleteNewsRequestBase;
import com.tencent.solromex.social.core.protocol.request.news.GMDeleteNewsRequestUtil;
import com.tencent.solromex.social.core.protocol.request.news.VollyRequestQueue;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsClassify;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsFeedItem;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsRecom;
import com.tencent.solromex.social.core.protocol.request.news.model.channel.ChannelNewsItem;
import com.tencent.solromex.social.core.protocol.request.news.model.channel.ChannelNewsResponse;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.news.NewsEvent;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.MD5Utils;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;

import solromex.Article;
import solromex.Common;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsUtil {

    private final String KEY_SEARCH_KEY_WORD_VIDEO = "2";
    private final String KEY_SEARCH_KEY_WORD_NEWS = "1";

    /**
     * Error code passed to onError by getRecomNewList when no open id is available. It also
     * prefixes the Volley tag, so any numeric change alters NEWS_TAG as well.
     */
    public static final int ERROR_UID_EMPTY = 909090909;

    /**
     * Tag set on queued Volley requests so they can be handled as one group through the queue's
     * tag-based operations. The static lookups build the same string inline instead of reading
     * this constant.
     */
    public static final String NEWS_TAG = ERROR_UID_EMPTY+"_NewsUtil";

    /**
     * SOURCE and BIZ feed the request signature in getRecomNewList as md5(SOURCE + SOURCE + BIZ +
     * seconds). The url template below hard-codes the same two values, so changing one side alone
     * makes the query and the signature disagree.
     */
    public String SOURCE = "yxtt.app";
    public String BIZ = "75";
    public String p1 = "json";

    public final String DNS_GICP_TEST = "https://go.gicp.game.qq.com/cmc/complexReco?";
    /**
     * Base address of the recommendation endpoint; getRecomNewList fills it into the first %s of
     * url.
     */
    public final String DNS_GICP = "https://apps.game.qq.com/cmc/complexReco?";
    /**
     * Three slots: base address, request time in epoch seconds (%d, so it must be given a long or
     * int), and the MD5 sign. For example, a time of 1000 is signed as
     * md5("yxtt.appyxtt.app751000").
     */
    public final String url = "%sibiz=75&source=yxtt.app&keys=feeds&t=%d&sign=%s";
    /**
     * Slots are the business id, a comma-joined list of article ids and a comma-joined list of
     * video ids; reCheckCacheList fills them and reads the returned lost lists.
     */
    public final String cacheRefreshUrl = "https://apps.game.qq.com/cmc/isexist?iBiz=%s&news=%s&video=%s";
    /**
     * Passed as an extra argument to every model built by the parseFrom calls; it stays null until
     * setDefaultAutho is called, so models built earlier receive null.
     */
    String defaultAutho;

    public AllUserInfoModel allUserInfoModel;

    /**
     * Owner key for the recommendation rows in the database. It is refreshed from ApolloJniUtil in
     * the constructor, in onRoleChange and at the start of every getRecomNewList call, so cache
     * reads made before that point use the older value.
     */
    public String uin = "";
    /**
     * Only the constructor sets it, from gamePlatform; onRoleChange leaves it unchanged.
     */
    public String area = "";
    public String smobaOpenId;

    /**
     * Milliseconds of the first successful feed load, kept in user preferences under
     * news_first_update_time. A value of 0 makes the next request send reset=1 and, once results
     * arrive, wipes this uin's cached recommendation rows before storing the new ones.
     */
    public long firstUpdateTime = 0;
    /**
     * Scrolled-in batches are stamped with lastCacheTime - 10, and the field then drops by 10. For
     * example, starting from 5000 the first scrolled batch gets 4990 and the next gets 4980, so
     * each later batch sorts below the previous one.
     */
    public long lastCacheTime = 0;//缓存读取完时记录的时间,为缓存读取时间减10

    public int slidetype = 0;
    public int reset = 0;

    /**
     * Read cursor handed to the recommendation DAO query. getCacheRecomNewList moves it to the
     * last kept row's sIdxTime minus 1, so the next read continues below what has already been
     * shown.
     */
    public long cacheReadingTime =  System.currentTimeMillis();//缓存读取的时间

    /**
     * 角色变化时,更换用户id
     */
    public void onRoleChange(AllUserInfoModel allUserInfoModel) {
        this.allUserInfoModel = allUserInfoModel;
        //初始化用户uin等基本数据
        uin = ApolloJniUtil.getOpenIdWithCache();
        this.smobaOpenId = this.allUserInfoModel.getSmobaOpenId();
        Logger.i("NewsUtil", "onRoleChange uin change  :" + uin);
    }


    /**
     * Only the channel id is filled in; the remaining query parameters are fixed.
     */
    public final String url_channel = "https://apps.game.qq.com/cmc/cross?serviceId=75&filter=channel&source=yxtt.app&chanid=%s&typeids=1,2&withtop=yes&sortby=sIdxTime";
    /**
     * Slots in order: service id, type ids, tag ids, start offset, page size and end time,
     * matching the String.format call in getClassifyNewList.
     */
    public final String url_classify = "https://apps.game.qq.com/cmc/cross?serviceId=%s&filter=tag&typeids=%s&tagids=%s&source=yxtt.app&logic=and&sortby=sIdxTime&withtop=no&start=%s&limit=%s&etime=%s";
    /**
     * A null model is accepted: uin stays empty and getRecomNewList later fetches its own id. The
     * stored first-update time is loaded before shouldCleanCache runs, because that check reads
     * the field; if 12 or more hours have passed it is zeroed, which forces a server reset and a
     * cache wipe on the next feed load.
     */
    public NewsUtil(AllUserInfoModel allUserInfoModel) {
        this.allUserInfoModel = allUserInfoModel;
        if (allUserInfoModel != null) {
            //初始化用户uin等基本数据
            uin = ApolloJniUtil.getOpenIdWithCache();
            this.area = "" + allUserInfoModel.gamePlatform;
            this.smobaOpenId = this.allUserInfoModel.getSmobaOpenId();
        }
        Logger.i("NewsUtil", "NewsUtil init :" + uin);
        firstUpdateTime = SharePreferenceManager.getInstance().getUserSP().getLong("news_first_update_time", 0);
        if (shouldCleanCache()) {
            firstUpdateTime = 0;
        }
    }

    public void setDefaultAutho(String tag) {
        this.defaultAutho = tag;
    }


    /**
     * 从后台获取分类资讯数据
     */
    public void getClassifyNewList(final String serviceId, final int start, final String etime, final int limit, final String classifyId, final int classifyType, final IResultListener<List<NewsListItem>> listener) {
        String tempTime = etime;
        // Only a non-empty etime is URL-encoded, so characters such as spaces or colons cannot
        // break the query; an empty or null value is formatted as it is.
        if (!TextUtils.isEmpty(etime)) {
            tempTime = Uri.encode(etime);
        }
        final String url = String.format(url_classify, serviceId, "2,1", classifyId, start, limit, tempTime);

        Logger.i("NewsUtil", "getClassifyNewList  url:" + url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                Logger.i("NewsUtil", "getClassifyNewList  url:" + url + " success");
                // Parsing and the database writes run on a pool thread, not on the Volley response
                // thread.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                final Gson gson = new Gson();
                                JsonObject object = gson.fromJson(response, JsonObject.class);
                                // A missing or non-numeric status reads as -1 and ends with
                                // onError(-1). Any other value, including non-zero codes, goes on
                                // to the data checks.
                                int status = getJsonInt(object, "status", -1);
                                Logger.i("NewsUtil", "getClassifyNewList  url:" + url + " status:" + status);
                                if (status == -1) {
                                    ThreadPool.postUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onError(status, "");
                                        }
                                    });
                                    return;
                                }

                                JsonElement dataElement = object.get("data");
                                // A missing data field throws here; the catch below turns that
                                // into the 999 error path.
                                if (dataElement.isJsonObject()) {
                                    JsonObject dataObject = dataElement.getAsJsonObject();
                                    JsonElement itemsElement = dataObject.get("items");
                                    int total = getJsonInt(dataObject, "total", -1);
                                    Logger.i("NewsUtil", "getClassifyNewList  url:" + url + " total:" + total);
                                    if (itemsElement != null && itemsElement.isJsonArray()) {
                                        NewsClassifyModel.NewsClassifyDao classifyNewsDao = DatabaseHelper.getClassifyNewsDao();
                                        JsonArray itemsArray = itemsElement.getAsJsonArray();
                                        final List<NewsListItem> list = new ArrayList<>();
                                        List<NewsClassifyModel> modelList = new ArrayList<>();
                                        Logger.i("NewsUtil", "getClassifyNewList  url:" + url + " items.size:" + itemsArray.size());
                                        for (int i = 0; i < itemsArray.size(); i++) {
                                            JsonElement itemElement = itemsArray.get(i);
                                            if (itemElement.isJsonObject()) {
                                                NewsClassify classify = gson.fromJson(itemElement.getAsJsonObject(), NewsClassify.class);
                                                if (classify != null) {
                                                    // classifyType 1 stores type "2" on the model; every
                                                    // other value stores "1".
                                                    NewsClassifyModel model = NewsClassifyModel.parseFrom(classify, classifyType == 1 ? "2" : "1", classifyId, getDefaultAutho());
                                                    modelList.add(model);
                                                    NewsListItem item = new NewsListItem<NewsClassifyModel>(model);
                                                    // Every item on the page gets the same more flag.
                                                    // For example, with start 0, limit 10 and total 25,
                                                    // 10 < 25 gives true; with start 20, 30 >= 25 gives
                                                    // false. A missing total reads as -1, so more is
                                                    // false.
                                                    if ((start + limit) >= total) {
                                                        item.more = false;
                                                        Logger.i("NewsUtil", "getClassifyNewList  url:" + url + " more:false");
                                                    } else {
                                                        Logger.i("NewsUtil", "getClassifyNewList  url:" + url + " more:true");
                                                        item.more = true;
                                                    }

                                                    list.add(item);
                                                }

                                            }
                                        }
                                        // Success requires at least one parsed model. The listener
                                        // is posted before the database write, so the UI does not
                                        // wait for it. Only the first page replaces the stored
                                        // rows, so loading later pages never wipes the cached
                                        // first page.
                                        if (modelList.size() > 0) {
                                            if(listener != null) {
                                                ThreadPool.postUI(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        listener.onSuccess(list);
                                                    }
                                                });
                                            }


                                            if (start == 0) {
                                                classifyNewsDao.delete(classifyId);
                                                classifyNewsDao.insertOrUpdateAll(modelList);
                                            }
                                            // Returning here skips the 999 error that every other
                                            // path, including caught exceptions, falls through to.
                                            return;
                                        }

                                    } else {
                                        Logger.i("NewsUtil", "getClassifyNewList  url:" + url + " data is empty");
                                    }


                                }
                            } catch (Exception e) {
                                Logger.e("NewsUtil", e.toString());
                            }
                            Logger.i("NewsUtil", "getClassifyNewList  url:" + url + " some if is work");
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(999, "");
                                }
                            });
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // A null error produces no callback. Otherwise the HTTP status code is reported
                // when a response arrived, and -1 when there was none.
                Logger.i("NewsUtil", "getClassifyNewList  url:" + url + " error " + error);
                if (listener != null) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (error != null) {
                                if (error.networkResponse != null) {
                                    listener.onError(error.networkResponse.statusCode, error.getMessage());
                                } else {
                                    listener.onError(-1, error.getMessage());
                                }
                            }
                        }
                    });
                }

            }
        });
        request.setTag(NEWS_TAG);
        VollyRequestQueue.getInstance().add(request);
    }

    /**
     * 从当地缓存内获取数据,并且更改读取位置
     */
    public List<NewsListItem> getCacheRecomNewList(boolean needChangeCursor) {
        NewsRecomModel.NewsRecomDao recomNewsDao = DatabaseHelper.getRecomNewsDao();
        if (recomNewsDao != null) {
            List<NewsRecomModel> list = recomNewsDao.query(uin, cacheReadingTime);
            if (list != null && list.size() > 0) {
                List<NewsListItem> items = new ArrayList<>();
                long createTime = 0;
                Iterator<NewsRecomModel> iterator = list.iterator();
                int total = 0;
                int limit = 4;
                while (iterator.hasNext()) {
                    NewsRecomModel model = iterator.next();
                    if (model.sIdxTime < createTime && total >= limit) {
                        iterator.remove();
                        continue;
                    }
                    total ++;
                    createTime = model.sIdxTime;
                    items.add(new NewsListItem(model));
                }
                if (needChangeCursor) {
                    cacheReadingTime = createTime - 1;
                }

                return items;
            }
        }
        // No rows left, or no DAO: the cache counts as exhausted, and lastCacheTime is set 10
        // below the cursor so batches fetched by scrolling are stamped below every cached row.
        if (needChangeCursor) {
            lastCacheTime = cacheReadingTime - 10;
        }

        return null;
    }

    /**
     * 从当地缓存内获取数据
     */
    public List<NewsListItem> getCacheClassifyList(String classifyId) {
        NewsClassifyModel.NewsClassifyDao classifyNewsDao = DatabaseHelper.getClassifyNewsDao();
        if (classifyNewsDao != null) {
            List<NewsClassifyModel> list = classifyNewsDao.query(classifyId);
            if (list != null) {
                List<NewsListItem> items = new ArrayList<>();
                for (NewsClassifyModel model: list) {
                    items.add(new NewsListItem(model));
                }

                return items;
            }
        }

        return null;
    }

    /**
     * 从当地缓存内文章数据
     */
    public List<ArticleNewsInfoModel> getCacheNewsInfoModel(List<NewsListItem> list) {
        if (list != null && list.size() > 0 ) {
            return DatabaseHelper.getArticleNewsInfoDao().query(getDocids(list));
        }
        return null;
    }

    /**
     * 检查缓存
     * 再检测一遍是否存在资讯(已下架的资讯)
     */
    public void reCheckCacheList(final List<NewsListItem> list, final int classifyType, final IResultListener<List<NewsListItem>> listener) {

        if (list != null && list.size() > 0) {
            String newsId = "";
            String videoId = "";
            for (NewsListItem model: list) {
                if (TextUtils.equals("1", model.type)) {
                    if (TextUtils.isEmpty(videoId)) {
                        videoId += model.id_news;
                    } else {
                        videoId = String.format("%s,%s", videoId, model.id_news);
                    }
                } else {
                    if (TextUtils.isEmpty(newsId)) {
                        newsId += model.id_news;
                    } else {
                        newsId = String.format("%s,%s", newsId, model.id_news);
                    }
                }
            }
            if (!TextUtils.isEmpty(newsId) || !TextUtils.isEmpty(videoId)) {

                final String url = String.format(cacheRefreshUrl, "75", newsId, videoId);


                StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Any missing field along status, data and lost throws, and
                                    // the catch still hands back the list, unchanged, through
                                    // onSuccess.
                                    JsonObject object = new Gson().fromJson(response, JsonObject.class);

                                    JsonElement statusElement = object.get("status");
                                    if (statusElement.isJsonPrimitive()) {
                                        int status = statusElement.getAsInt();
                                        if (status == 0) {
                                            JsonElement dataElement = object.get("data");
                                            JsonObject dataObject = dataElement.isJsonObject() ? dataElement.getAsJsonObject() : null;
                                            if (dataObject != null) {
                                                JsonElement lostElemet = dataObject.get("lost");
                                                JsonObject lostObject = lostElemet.isJsonObject() ? lostElemet.getAsJsonObject() : null;
                                                if (lostObject != null) {
                                                    JsonElement newsIdElement = lostObject.get("news");
                                                    JsonArray newsIdsArray = newsIdElement.isJsonArray() ? newsIdElement.getAsJsonArray() : null;
                                                    JsonElement videoIdElement = lostObject.get("video");
                                                    JsonArray videoIdsArray = videoIdElement.isJsonArray() ? videoIdElement.getAsJsonArray() : null;
                                                    List<String> lostIds = new ArrayList<>();
                                                    if (newsIdsArray != null && newsIdsArray.size() > 0) {
                                                        for (int i = 0; i < newsIdsArray.size(); i++) {
                                                            JsonElement e = newsIdsArray.get(i);
                                                            if (e.isJsonPrimitive()) {
                                                                String idString = e.getAsString();
                                                                if (!TextUtils.isEmpty(idString))
                                                                    lostIds.add(idString);
                                                            }
                                                        }
                                                    }
                                                    if (videoIdsArray != null && videoIdsArray.size() > 0) {
                                                        for (int i = 0; i < videoIdsArray.size(); i++) {
                                                            JsonElement e = videoIdsArray.get(i);
                                                            if (e.isJsonPrimitive()) {
                                                                String idString = e.getAsString();
                                                                if (!TextUtils.isEmpty(idString))
                                                                    lostIds.add(idString);
                                                            }
                                                        }
                                                    }
                                                    // Lost news and video ids go into one list, so an
                                                    // item is removed if its id_news appears under
                                                    // either kind.
                                                    if (lostIds.size() > 0) {
                                                        for (Iterator<NewsListItem> iterator = list.iterator(); iterator.hasNext();) {
                                                            NewsListItem item = iterator.next();
                                                            if (lostIds.contains(item.id_news))
                                                                iterator.remove();
                                                        }
                                                        // A negative classifyType means the items came from
                                                        // the recommendation cache and are deleted for the
                                                        // current uin; otherwise classifyType is used as the
                                                        // key for the category table.
                                                        if (classifyType < 0) {//删除推荐中已经没有的数据
                                                            DatabaseHelper.getRecomNewsDao().delete(uin, lostIds);
                                                        } else {
                                                            DatabaseHelper.getClassifyNewsDao().delete(classifyType, lostIds);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.e("NewsUtil", e.toString());
                                }
                                // The listener runs on the pool thread, not the UI thread, and
                                // receives the same list instance it was given.
                                if (listener != null) {
                                    listener.onSuccess(list);
                                }
                            }
                        });
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                            // A network failure is treated as nothing being lost: the listener
                            // gets the list back unchanged through onSuccess.
                            if (listener != null) {
                                listener.onSuccess(list);
                            }
                    }
                });
                request.setTag(NEWS_TAG);
                VollyRequestQueue.getInstance().add(request);

                return;
            }
        }
        if (listener != null) {
            listener.onSuccess(new ArrayList<NewsListItem>());
        }

    }

    /**
     * 根据频道Id获取相应列表
     */
    public void getRecomNewListByChannel(boolean useLocal, final String channelId, final IResultListener<List<NewsListItem>> listener) {
        if (useLocal) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    String json = SharePreferenceManager.getInstance().getNewsChannelCacheSP().getString(channelId, "");
                    final List<NewsListItem> list = parseChannelNews(json);
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(list);
                            }
                        }
                    });
                }
            });
        } else {
            final String url = String.format(url_channel, channelId);
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    if (!TextUtils.isEmpty(response)) {
                        // Only non-empty bodies overwrite the saved copy, so an empty reply keeps
                        // the previous cache.
                        SharePreferenceManager.getInstance().getNewsChannelCacheSP().putString(channelId, response);
                    }

                    // Parsing happens directly in the response handler rather than on the thread
                    // pool.
                    final List<NewsListItem> list = parseChannelNews(response);
                    if (listener != null) {
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(list);
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    if (listener == null) return;
                    if (error == null) {
                        listener.onError(-1, "");
                    }
                    // Reports the HTTP status code when a response arrived, and -1 when none did.
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (error.networkResponse != null) {
                                listener.onError(error.networkResponse.statusCode, error.getMessage());
                            } else {
                                listener.onError(-1, error.getMessage());
                            }
                        }
                    });
                }
            });

            VollyRequestQueue.getInstance().add(request);
        }
    }

    /**
     * Never returns null: a null or empty string, invalid JSON or a data field that is not an
     * object all give an empty list. If an exception occurs part-way through the loop, the items
     * added before it are kept.
     */
    private List<NewsListItem> parseChannelNews(String json) {
        List<NewsListItem> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
                // The raw tree is checked first so that a reply whose data is an array or
                // primitive is rejected before it is mapped onto ChannelNewsResponse.
                boolean validate = jsonObject != null && jsonObject.get("data") != null ? jsonObject.get("data").isJsonObject() : false;
                if (validate) {
                    ChannelNewsResponse response = new Gson().fromJson(json, ChannelNewsResponse.class);
                    if (response.getData() != null && response.getData().getItems() != null) {
                        for (ChannelNewsItem item : response.getData().getItems()) {
                            list.add(new NewsListItem(item));
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
    
    /**
     * 从后台获取资讯数据
     * @param reset 是不是刷新(刷新:0 ; 向后滚动:1)
     * @param listener
     */
    public void getRecomNewList(final String openId, final int reset/*向后滚动:1*/, final IResultListener<List<NewsListItem>> listener) {

        uin = ApolloJniUtil.getOpenIdWithCache();
        if (TextUtils.isEmpty(uin)) {
            if (listener != null) {
                listener.onError(ERROR_UID_EMPTY, "empty openId");
            }
            return;
        }

        // One epoch-seconds value is used for the URL time, the signature and req_time in the
        // body, so all three agree.
        final long time = System.currentTimeMillis()/1000;
        String tag = SOURCE+SOURCE+BIZ+time;
        tag = MD5Utils.md5(tag);
        String url = String.format(this.url, DNS_GICP, time, tag);
        final JSONObject request = new JSONObject();
        try {
            request.put("credid", "qq.ad.app_yxtt");
            request.put("req_time", time);
            request.put("reqid", "1");
            request.put("reqtype", "3");
            request.put("sceneid", "90001");
            request.put("version", "1");
            request.put("userid", uin);
            JSONObject data = new JSONObject();
            data.put("channel", "1");
            // The server is asked to reset only while firstUpdateTime is 0: on the first load,
            // after the 12-hour expiry in the constructor, or after a status -1 reply.
            data.put("reset", ""+((firstUpdateTime == 0) ? 1: 0));
            // The method's reset argument is sent as slidetype, while the body's reset field comes
            // from firstUpdateTime.
            data.put("slidetype", ""+reset); // 1表示向后滚动 0刷新
            data.put("version", "1.0");
            data.put("openid", smobaOpenId);
            
            request.put("data", data);
        } catch (JSONException e) {
            Logger.i("NewsUtil", "getRecomNewList JSONObject create error");
        }

        Logger.i("NewsUtil", "getRecomNewList " + url + "  \nrequestData:" + request.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, request, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(final JSONObject response) {

                Logger.i("NewsUtil", "getRecomNewList success");
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        NewsRecomModel.NewsRecomDao newsRecomDao = DatabaseHelper.getRecomNewsDao();
                        Gson gson = new Gson();

                        final List<NewsListItem> list = new ArrayList<>();
                        long createTime = 0;
                        Random random = new Random();
                        try {

                            JsonObject jsonObject = gson.fromJson(response.toString(), JsonObject.class);

                            boolean goInside = true;//是否回调空结果
                            if (jsonObject != null) {

                                JsonElement dataElement = jsonObject.get("data");

                                // When data is not an object, a status of -1 zeroes
                                // firstUpdateTime, so the next request asks for a reset. A missing
                                // data field throws instead and reaches the 999 error path.
                                if (!dataElement.isJsonObject()) {
                                    Logger.i("NewsUtil", "getRecomNewList empty data");
                                    if (getJsonInt(jsonObject, "status", -999) == -1) {
                                        Logger.i("NewsUtil", "getRecomNewList empty data adn status is -1 , reset time");
                                        firstUpdateTime = 0;
                                    }

                                } else {
                                    JsonObject dataObject = dataElement.getAsJsonObject();
                                    JsonElement resultElement = dataObject.get("result");
                                    String flowid = getJsonStr(dataObject, "flowid", "");
                                    String req_time = getJsonStr(dataObject, "req_time", "");
                                    // Missing fields fall back to the same scene and credential
                                    // ids the request was sent with.
                                    String sceneid = getJsonStr(dataObject, "sceneid", "90001");
                                    String credid = getJsonStr(dataObject, "credid", "qq.ad.app_yxtt");
                                    JsonElement feedsElement = null;
                                    String feeds_recommend_id = "";
                                    String feeds_algo_type = "";
                                    String recommand_id = "";
                                    // dataElement is reused for the nested data object, which
                                    // carries the recommendation ids and the feed details. The
                                    // feed list itself comes from result.feeds below.
                                    dataElement = dataObject.get("data");
                                    if (dataElement.isJsonObject()) {
                                        JsonObject feedsDataObject = dataElement.getAsJsonObject();
                                        feeds_recommend_id = getJsonStr(feedsDataObject, "feeds_recommend_id", "");
                                        feeds_algo_type = getJsonStr(feedsDataObject, "feeds_algo_type", "9999");
                                        recommand_id = getJsonStr(feedsDataObject, "recommand_id", "");
                                        feedsElement = feedsDataObject.get("feeds");
                                    }
                                    List<NewsFeedItem> newsFeedItemList = null;
                                    if (feedsElement !=  null)
                                        newsFeedItemList = gson.fromJson(feedsElement, new TypeToken<List<NewsFeedItem>>(){}.getType());

                                    if (resultElement != null && resultElement.isJsonObject()) {
                                        JsonObject resultObject = resultElement.getAsJsonObject();
                                        JsonElement feedsListElement = resultObject.get("feeds");
                                        // Gson returns null for a missing feeds element, and that
                                        // path ends in onSuccess(null).
                                        List<NewsRecom> recomList = gson.fromJson(feedsListElement, new TypeToken<List<NewsRecom>>(){}.getType());
                                        if (recomList != null && recomList.size() > 0) {
                                            long time0 = System.currentTimeMillis();
                                            // The first non-empty batch after a reset records the
                                            // current time, persists it, and clears this uin's
                                            // stored rows, so cached items from before the reset
                                            // are not mixed with the new sequence.
                                            if (firstUpdateTime == 0) {
                                                Logger.i("NewsUtil", "firstUpdateTime is 0 ,delete DB data openId is:" + uin);
                                                firstUpdateTime = System.currentTimeMillis();
                                                SharePreferenceManager.getInstance().getUserSP().putLong("news_first_update_time", firstUpdateTime);

                                                newsRecomDao.delete(uin);
                                            }
                                            //进行数据库存储
                                            List<NewsRecomModel> dbList = new ArrayList<>();
                                            List<String> docids = new ArrayList<>();
                                            for (int i = 0; i < recomList.size(); i++) {
                                                NewsRecom newsRecom = recomList.get(i);
                                                // Every model in one batch gets the same createTime:
                                                // the current millis on refresh, or lastCacheTime -
                                                // 10 when scrolling.
                                                if (reset == 0) {
                                                    createTime = time0;
                                                } else {
                                                    createTime = lastCacheTime - 10;
                                                }

                                                //加入feed数据
                                                NewsFeedItem feedItem = null;
                                                // Linear search for the feed entry whose id equals
                                                // the item's iDocID; if none is found, feedItem
                                                // stays null for parseFrom.
                                                if (newsFeedItemList != null) {
                                                    for (int j = 0; j< newsFeedItemList.size(); j++) {
                                                        NewsFeedItem item = newsFeedItemList.get(j);
                                                        if (TextUtils.equals(item.id, newsRecom.iDocID)) {
                                                            feedItem = item;
                                                            break;
                                                        }
                                                    }
                                                }
                                                // sIdxTime text is parsed with the given pattern and
                                                // divided by 1000 before being stored as a string.
                                                // The random argument is 5000 + nextInt(5000), so it
                                                // falls between 5000 and 9999.
                                                NewsRecomModel model = NewsRecomModel.parseFrom(uin, String.valueOf(TimeUtils.formatDate(newsRecom.sIdxTime, "yyyy-MM-dd HH:mm:ss")/1000), createTime, flowid, String.valueOf(random.nextInt(5000) + 5000), getDefaultAutho(), feeds_recommend_id, "0", feeds_algo_type , "0", sceneid, credid, newsRecom, feedItem);
                                                if (model != null) {
                                                    dbList.add(model);
                                                    docids.add(model.iDocID);
                                                    list.add(new NewsListItem<NewsRecomModel>(model));
                                                }
                                            }
                                            // Lowering lastCacheTime after the loop makes the next
                                            // scrolled batch sort below this one.
                                            if (reset == 1) {
                                                //记录读缓存的时间
                                                lastCacheTime -= 10;
                                            }
                                            ThreadPool.postUI(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (listener != null) {
                                                        listener.onSuccess(list);
                                                    }
                                                }
                                            });
                                            // Clearing goInside stops the onSuccess(null)
                                            // fallback, since the listener has already been given
                                            // this batch.
                                            goInside = false;

                                            if (newsRecomDao != null) {

                                                // The duplicate check runs only while the table
                                                // holds fewer than 1000 rows. It queries before the
                                                // insert, so any match is a row that was already
                                                // stored for this uin; matches are sent to warnInWX
                                                // along with the request URL.
                                                if (newsRecomDao.countOf() < 1000) {
                                                    List<NewsRecomModel> newsModels = newsRecomDao.queryByDocid(uin, docids);
                                                    warnInWX(newsModels, url);
                                                }

                                                newsRecomDao.insertOrUpdateAll(dbList);

                                            }

                                        } else {
                                            Logger.i("NewsUtil", "getRecomNewList list size is 0");
                                        }
                                    } else {
                                        Logger.i("NewsUtil", "getRecomNewList list element i null ");
                                    }
                                }

                            }

                            // Any path that did not reach a non-empty batch ends here, with a null
                            // result instead of an error.
                            if (goInside) {
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onSuccess(null);
                                        }
                                    }
                                });
                            }


                        } catch (final Exception e) {
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(999, e.getMessage());
                                }
                            });
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                Logger.i("NewsUtil", "getRecomNewList error");
                if (listener != null) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (error != null) {
                                if (error.networkResponse != null) {
                                    listener.onError(error.networkResponse.statusCode, error.getMessage());
                                } else {
                                    listener.onError(-1, error.getMessage());
                                }
                            }
                        }
                    });
                }
            }
        });
        jsonObjectRequest.setTag(NEWS_TAG);
        VollyRequestQueue.getInstance().add(jsonObjectRequest);
    }

    /**
     * 有根据资讯视频的异常进行提醒
     */
    public void warnInWX(final NewsListItem item) {
        if (item != null) {
            Logger.i("NewsUtil", "listItem video error");
            final JSONObject request = new JSONObject();
            try {

                request.put("msgtype", "text");

                JSONObject text = new JSONObject();
                text.put("content", "android uid:" + AccountManager.getInstance().getUserId2() + "video error\n docid:" + item.docid + " vid:" + item.sVID + " newsId:" + item.id_news + " title:" + item.sTitle);

                request.put("text", text);
                String url = "https://qyapi.weixin.qq.com/cgi-bin/webhook/send?key=WEBHOOK_KEY";

                JsonObjectRequest request1 = new JsonObjectRequest(url, request, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.i("NewsUtil", "warnInWX request success");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.i("NewsUtil", "warnInWX request error");
                    }
                });
                request1.setTag(NEWS_TAG);
                VollyRequestQueue.getInstance().add(request1);


            } catch (JSONException e) {
                Logger.i("NewsUtil", "listItem video error when JSONObject");
            }
        }

    }

    /**
     * 有重复资讯的情况,进行提醒
     */
    public void warnInWX(List<NewsRecomModel> models, String url) {

        if (models != null && models.size() > 0) {
            Logger.i("NewsUtil", "warnInWX repeated");
            final JSONObject request = new JSONObject();
            try {

                request.put("msgtype", "text");

                JSONObject text = new JSONObject();
                String string = "";
                for (int i = 0; i < models.size(); i++) {
                    if (models.get(i) != null) {
                        if (i != 0) {
                            string += ",";
                        }
                        string += models.get(i).iDocID;
                    }
                }
                text.put("content", "android uid:" + AccountManager.getInstance().getUserId2() + " [" + string + "] url:" + url);

                request.put("text", text);
                String url1 = "https://qyapi.weixin.qq.com/cgi-bin/webhook/send?key=WEBHOOK_KEY";

                JsonObjectRequest request1 = new JsonObjectRequest(url1, request, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.i("NewsUtil", "warnInWX request success");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.i("NewsUtil", "warnInWX request error");
                    }
                });
                request1.setTag(NEWS_TAG);
                VollyRequestQueue.getInstance().add(request1);


            } catch (JSONException e) {
                Logger.i("NewsUtil", "warnInWX error when JSONObject");
            }
        }

    }

    /**
     * Parses each docid as an unsigned 64-bit decimal and keeps the raw bits as a signed long, so
     * values above Long.MAX_VALUE turn negative; for example, "18446744073709551615" becomes -1.
     * The result is null for a null or empty list, and a non-numeric docid throws
     * NumberFormatException.
     */
    public List<Long> getDocids(List<NewsListItem> list) {
        if (list == null || list.size() <= 0) return null;
        List<Long> longs = new ArrayList<>();
        for (int i = 0; i< list.size(); i++) {
            longs.add(UnsignedLong.valueOf(list.get(i).docid).longValue());
        }

        return longs;

    }

    /**
     * Builds one protobuf NewsContent per non-null item; a null or empty input gives an empty
     * list, never null. Items with articleId 0 carry full details: type 2 with video detail for
     * videos, otherwise type 1 with normal detail. The publish time is req_time multiplied by
     * 1000, so req_time must be numeric seconds or Long.valueOf throws.
     */
    public List<Common.NewsContent> getNewsContent(List<NewsListItem> list) {
        if (list == null || list.size() <= 0) return new ArrayList<>();
        List<Common.NewsContent> longs = new ArrayList<>();
        for (int i = 0; i< list.size(); i++) {
            NewsListItem listItem = list.get(i);
            if (listItem != null) {
                Common.NewsContent.Builder builder;
                if (listItem.articleId == 0) {
                    if (listItem.isVideo()) {
                        builder = Common.NewsContent.newBuilder()
                                .setNewsId(UnsignedLong.valueOf(listItem.docid).longValue())
                                .setNewsType(2)
                                .setThumbnail(listItem.sCoverMap_One)
                                .setTitle(listItem.sTitle)
                                .setVideoDetail(Common.NewsVideoDetail.newBuilder()
                                        .setVideoHeight(listItem.vH)
                                        .setVideoWidth(listItem.vW)
                                        .setVid(listItem.sVID)
                                        .setPublishTime(Long.valueOf(listItem.req_time) * 1000)
                                        .setVideoAuthor(listItem.sAuthor)
                                        .setContentId(listItem.id_news)
                                        .build());
                    } else {
                        builder = Common.NewsContent.newBuilder()
                                .setNewsId(UnsignedLong.valueOf(listItem.docid).longValue())
                                .setNewsType(1)
                                .setThumbnail(listItem.sCoverMap_One)
                                .setTitle(listItem.sTitle)
                                .setNormalDetail(Common.NewsNormalDetail.newBuilder()
                                        .setContentId(listItem.id_news)
                                        .setAuthor(listItem.sAuthor)
                                        .setPublishTime(Long.valueOf(listItem.req_time) * 1000)
                                        );

                    }

                } else {
                    // 如果ArticleID 非零，则只存DocID
                    builder = Common.NewsContent.newBuilder()
                            .setNewsId(UnsignedLong.valueOf(listItem.docid).longValue());
                }


                longs.add(builder.build());
            }
        }

        return longs;

    }

    /**
     * 根据数据再向后台请求文章信息
     */
    public void getNewsInfo(final List<NewsListItem> list, final IResultListener<List<ArticleNewsInfoModel>> listener) {

        if (list == null || list.size() <= 0) {
            listener.onSuccess(new ArrayList<ArticleNewsInfoModel>());
            return;
        }

        BatchGetNewsInfoRequestUtil.BatchGetNewsInfo(getNewsContent(list), new IResultListener<BatchGetNewsInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetNewsInfoRequestBase.ResponseInfo result) {

                // A null result or response produces no callback at all.
                if (result != null && result.response != null) {
                    List<Article.NewsInfo> newsInfoList = result.response.getNewsInfoListList();

                    // 存到本地数据库,请求失败时可以从本地数据库读取
                    final List<ArticleNewsInfoModel> modelList = new ArrayList<>();
                    List<Common.ArticleKey> articleKeyList = new ArrayList<>();
                    for (int i = 0; i < newsInfoList.size(); i++) {
                        Article.NewsInfo newsInfo = newsInfoList.get(i);
                        modelList.add(new ArticleNewsInfoModel(newsInfo));
                        if (newsInfo.getArticleKey() != null) {
                            if (newsInfo.getArticleKey().getArticleId() != 0) {
                                articleKeyList.add(newsInfo.getArticleKey());
                            }
                        }
                    }

                    if (modelList.size() > 0) {
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                DatabaseHelper.getArticleNewsInfoDao().insertOrUpdateAll(modelList);
                            }
                        });

                    }

                    Logger.i("NewsUtil", "BatchGetNewsInfo success modelList size " + modelList.size());


                    if (listener != null) {
                        listener.onSuccess(modelList);
                    }

                    // The detail request runs whenever any info came back, even if no item had a
                    // non-zero article id and the key list is empty.
                    if (modelList.size() > 0) {
                        ArticleDataManager.batchGetArticleDetail(articleKeyList, null);
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The fallback database query runs on whichever thread delivers onError.
                if (listener != null) {
                    //如果网络请求失败,也要尝试读取本地数据库
                    List<ArticleNewsInfoModel> articleNewsInfoModelList = DatabaseHelper.getArticleNewsInfoDao().query(getDocids(list));
                    listener.onSuccess(articleNewsInfoModelList);
                }

            }
        });


    }

    /**
     * 获取视频详情
     */
    public void getNewsVideoDetail(final String url, final IResultListener<NewsVideoModel> listener) {

        if (!TextUtils.isEmpty(url)) {


            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {

                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    if (response.startsWith("var searchObj=")) {
                                        // Takes the text from the first brace and drops the final
                                        // character. For example, var searchObj={"msg":{}};
                                        // becomes {"msg":{}}.
                                        String json = response.substring(response.indexOf("{"), response.length() - 1);
                                        Gson gson = new Gson();
                                        JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
                                        JsonElement msgElement = jsonObject.get("msg");
                                        if (msgElement.isJsonObject()) {
                                            final NewsVideoModel model = gson.fromJson(msgElement.getAsJsonObject(), NewsVideoModel.class);
                                            if (model != null && listener != null) {
                                                ThreadPool.postUI(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        listener.onSuccess(model);
                                                    }
                                                });
                                                return;
                                            }
                                        }

                                    }
                                    // Reached when the prefix is missing, msg is not an object or
                                    // no model was parsed; the raw response is passed back as the
                                    // error message.
                                    ThreadPool.postUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onError(999, response);
                                            }

                                        }
                                    });
                                } catch (final Exception e) {
                                    ThreadPool.postUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onError(999, e.getMessage());
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    if (listener != null) {
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (error != null) {
                                    if (error.networkResponse != null) {
                                        listener.onError(error.networkResponse.statusCode, error.getMessage());
                                    } else {
                                        listener.onError(-1, error.getMessage());
                                    }
                                }
                            }
                        });
                    }
                }
            });
            request.setTag(NEWS_TAG);
            VollyRequestQueue.getInstance().add(request);

        }


    }

    /**
     * Lookup templates for a single video or article by id; the isVideo flag picks one of the two.
     */
    private static String newsVideoUrl = "https://apps.game.qq.com/wmp/v3.1/public/search.php?p0=75&p1=1&source=yxtt.app&id=%s";
    private static String newsDetailUrl = "https://apps.game.qq.com/wmp/v3.1/public/searchNews.php?p0=75&p1=1&source=yxtt.app&id=%s";//文章

    public static String getImgUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                url = "http:" + url;
            }
        } else {
            url = "";
        }
        return url;
    }

    /**
     * get news info
     *
     * @param id news id
     * @param isVideo true: video ; false:atricle
     */
    public static void getNewsInfo(String id, final boolean isVideo, final long docidString, final int height, final int width, final IResultListener<Common.NewsContent> callBack) {
        String url = String.format(isVideo ? newsVideoUrl : newsDetailUrl, id);
        final Common.NewsContent.Builder builder = Common.NewsContent.newBuilder();
        final String finalId = id;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                    int status = getJsonInt(jsonObject, "status", -1);
                    if (status == 0) {
                        JsonObject jsonObject1 = getJsonObject(jsonObject, "msg");
                        if (jsonObject1 != null) {
                            builder.setNewsId(docidString);
                            builder.setNewsType(isVideo ? 2 : 1);

                            builder.setThumbnail(getImgUrl(getJsonStr(jsonObject1, isVideo ? "sIMG" : "sIMG", "")));//图片地址
                            builder.setTitle(getJsonStr(jsonObject1, "sTitle", ""));//标题

                            String sAutho = getJsonStr(jsonObject1, "sAuthor", "");//作者
                            String time_s = getJsonStr(jsonObject1, "sIdxTime", "");//时间
                            // The parsed time is used as it is, without the
                            // seconds-to-milliseconds scaling that getNewsContent applies to
                            // req_time.
                            long publishTime = TimeUtils.formatDate(time_s, "yyyy-MM-dd HH:mm:ss");

                            //非视频有以下数据,视频有别外的数据
                            if (!isVideo) {
                                builder.setNormalDetail(Common.NewsNormalDetail.newBuilder()
                                        .setAuthor(sAutho)
                                        .setPublishTime(publishTime)
                                        .setContentId(finalId).build());
                            } else {
                                String vid = getJsonStr(jsonObject1, "sVID", "");//视频的vid,我们用来播放

                                builder.setVideoDetail(Common.NewsVideoDetail.newBuilder()
                                        .setContentId(finalId)
                                        .setVid(vid)
                                        .setVideoWidth(width)
                                        .setVideoHeight(height)
                                        .setVideoAuthor(sAutho)
                                        .setPublishTime(publishTime).build());
                            }

                            if (callBack != null) {
                                callBack.onSuccess(builder.build());
                                return;
                            }

                        }
                    }

                    if (callBack != null) {
                        callBack.onError(-1, "");
                    }
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.onError(-1, "");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callBack == null || error == null) return;
                if (error.networkResponse != null) {
                    callBack.onError(error.networkResponse.statusCode, error.getMessage());
                } else {
                    callBack.onError(-1, error.getMessage());
                }
            }
        });
        request.setTag(ERROR_UID_EMPTY+"_NewsUtil");
        VollyRequestQueue.getInstance().add(request);

    }

    /**
     * 检查新闻是否能正常打开
     */
    public static void isNewsOK(String id, boolean isVideo, final IResultListener<Integer> callBack) {
        String url = String.format(isVideo ? newsVideoUrl : newsDetailUrl, id);


        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                    int status = getJsonInt(jsonObject, "status", -1);
                    if (callBack != null)
                        callBack.onSuccess(status);
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.onError(-1, "");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callBack == null || error == null) return;
                if (error.networkResponse != null) {
                    callBack.onError(error.networkResponse.statusCode, error.getMessage());
                } else {
                    // A timeout with no response is reported as -8000 together with a message
                    // telling the user to check the network.
                    if (error instanceof TimeoutError)
                        callBack.onError(-8000, "网络已断开，请检查网络");
                    else
                        callBack.onError(-1, error.getMessage());
                }
            }
        });
        request.setTag(ERROR_UID_EMPTY+"_NewsUtil");
        VollyRequestQueue.getInstance().add(request);
    }

    /**
     * Shows a takedown action sheet to accounts with access level 3, then a second confirmation
     * sheet, and only then sends the delete request. Empty docid or type values show nothing.
     * Success shows a toast and posts a GM NewsEvent with the docid on EventBus; failure shows the
     * error code.
     */
    public static void newsGMOperation(final BaseFragmentActivity baseFragmentActivity, final String docid, final String type) {
        if (!AccountManager.getInstance().hasAccessLevel(3)) {
            return;
        }
        if (TextUtils.isEmpty(docid) || TextUtils.isEmpty(type)) {
            return;
        }

        ArrayList<AbstractActionSheetDialog.ActionSheetItem> items = new ArrayList<>();
        items.add(new AbstractActionSheetDialog.ActionSheetItem("下架 (GM操作)", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));

        new ActionSheetDialog.Builder().create(baseFragmentActivity, items, "", "", new AbstractActionSheetDialog.OnClickListener() {
            @Override
            public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem item) {

                // The sheet has a single item whose data is 0, so choosing it opens the
                // confirmation.
                int data = (int)item.data;
                if (data == 0) {
                    ArrayList<AbstractActionSheetDialog.ActionSheetItem> items = new ArrayList<>();
                    items.add(new AbstractActionSheetDialog.ActionSheetItem("确定下架", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));

                    new ActionSheetDialog.Builder().create(baseFragmentActivity, items, "", "", new AbstractActionSheetDialog.OnClickListener() {
                        @Override
                        public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem item) {
                            if (position == 0) {
                                Logger.i("NewsUtil", "newsGMOperation 下架 " + docid + " type:" + type);
                                // A type of "1" is sent as 2 and any other type as 1, the same
                                // video-versus-article split used by getNewsContent and
                                // reCheckCacheList.
                                GMDeleteNewsRequestUtil.GMDeleteNews(docid, TextUtils.equals("1", type) ? 2 : 1, "" + AccountManager.getInstance().getUserId2(), 2, new IResultListener<GMDeleteNewsRequestBase.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(GMDeleteNewsRequestBase.ResponseInfo result) {
                                        CustomToastView.showToastView("下架成功");
                                        EventBus.getDefault().post(new NewsEvent(docid, NewsEvent.NewsEventType.GM.ordinal()));
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        CustomToastView.showToastView("下架失败:" + errCode);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }).show();

                }
            }

            @Override
            public void onCancelClick() {
                return;
            }
        }).show();


    }

    /**
     * Returns the value only when the key holds a JSON string; numbers are not converted. For
     * example, {"flowid":123} gives the default.
     */
    private static String getJsonStr(JsonObject jsonObject, String keyWord, String defautValue) {
        if (jsonObject != null && !TextUtils.isEmpty(keyWord)) {
            JsonElement element1 = jsonObject.get(keyWord);
            if (element1 != null && element1.isJsonPrimitive()) {
                JsonPrimitive primitive = element1.getAsJsonPrimitive();
                if (primitive != null && primitive.isString()) {
                    return primitive.getAsString();
                }
            }
        }
        return defautValue;
    }

    /**
     * Returns the value only when the key holds a JSON number; a quoted "5" gives the default.
     * Fractions are truncated, so 3.7 becomes 3.
     */
    private static int getJsonInt(JsonObject jsonObject, String keyWord, int defautValue) {
        if (jsonObject != null && !TextUtils.isEmpty(keyWord)) {
            JsonElement element1 = jsonObject.get(keyWord);
            if (element1 != null && element1.isJsonPrimitive()) {
                JsonPrimitive primitive = element1.getAsJsonPrimitive();
                if (primitive != null && primitive.isNumber()) {
                    return primitive.getAsInt();
                }
            }
        }
        return defautValue;
    }

    /**
     * Returns the nested object, or null when the key is missing or holds something other than an
     * object.
     */
    private static JsonObject getJsonObject(JsonObject jsonObject, String keyWord) {
        if (jsonObject != null && !TextUtils.isEmpty(keyWord)) {
            JsonElement element1 = jsonObject.get(keyWord);
            if (element1 != null && element1.isJsonObject()) {
                JsonObject primitive = element1.getAsJsonObject();
                if (primitive != null) {
                    return primitive;
                }
            }
        }
        return null;
    }
    /**
     * Returns the nested array, or null when the key is missing or holds something other than an
     * array.
     */
    private static JsonArray getJsonArray(JsonObject jsonObject, String keyWord) {
        if (jsonObject != null && !TextUtils.isEmpty(keyWord)) {
            JsonElement element1 = jsonObject.get(keyWord);
            if (element1 != null && element1.isJsonArray()) {
                JsonArray primitive = element1.getAsJsonArray();
                if (primitive != null) {
                    return primitive;
                }
            }
        }
        return null;
    }

    /**
     * Whole hours since the first update, using integer division. For example, 11 h 59 min gives
     * 11 and false, while a firstUpdateTime of 0 gives a huge count and true.
     */
    private boolean shouldCleanCache() {
        boolean isShould = (System.currentTimeMillis() - firstUpdateTime)/1000/60/60 >= 12;
        return isShould;
    }

    /**
     * Null until setDefaultAutho has been called.
     */
    public String getDefaultAutho() {
        return defaultAutho;
    }
}
