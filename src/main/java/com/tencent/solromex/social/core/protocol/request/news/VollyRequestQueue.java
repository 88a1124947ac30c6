/*
 * Holds one Volley RequestQueue for the whole process. The holder-class idiom builds the instance
 * the first time getInstance is called. init must run before add or cancelAll has any effect. It
 * picks an HTTP stack by API level, places a disk cache in the app's cache directory, and starts
 * the queue. Until then, add drops requests and cancelAll does nothing.
 */
package com.tencent.solromex.social.core.protocol.request.news;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class VollyRequestQueue {
    private static final String userAgent = "yxtt";
    private static final int THREAD_SIZE = 2;
    private static final String DEFAULT_CACHE_DIR = "volley";
    private RequestQueue queue;

    private static final class Holder {
        public static final VollyRequestQueue INSTANCE = new VollyRequestQueue();
    }

    public static final VollyRequestQueue getInstance() {
        return VollyRequestQueue.Holder.INSTANCE;
    }

    public void init(Context context) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

        // The agent string falls back to the fixed default. It becomes the package name, a slash
        // and the version code when the package lookup succeeds, for example a version code of 12
        // gives the package name followed by "/12".
        String uA = userAgent;
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            uA = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        HttpStack stack = null;
        // From API 9 on, HttpURLConnection-based HurlStack is used, and the computed agent string
        // is used only by the older HttpClient branch.
        if (Build.VERSION.SDK_INT >= 9) {
            // The setting solromex.news.server ("http://host:port") sends every request to that
            // server instead of the host its address names; unset, addresses stay as they are.
            final String server = System.getProperty("solromex.news.server");
            stack = TextUtils.isEmpty(server) ? new HurlStack() : new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    // Only the leading scheme and host, with any port, are replaced, and only
                    // once. The path and query of the original address are kept.
                    return originalUrl.replaceFirst("^https?://[^/]+", server);
                }
            });
        } else {
            AndroidHttpClient httpClient = AndroidHttpClient.newInstance(uA);
            stack = new HttpClientStack(httpClient);
        }

        // 初始化网络请求
        Network network = new BasicNetwork(stack);
        // Two network threads come from THREAD_SIZE, and responses are cached on disk in the
        // volley folder.
        queue = new RequestQueue(new DiskBasedCache(cacheDir), null,
                network, THREAD_SIZE);
        // The queue starts here, so requests added after init are dispatched right away.
        queue.start();
    }

    public void cancelAll(String tag) {
        // A null or empty tag is ignored rather than passed to Volley, and nothing happens before
        // init.
        if (!TextUtils.isEmpty(tag) && queue != null) {
            queue.cancelAll(tag);
        }
    }

    public void add(Request request) {
        // A request added before init is silently dropped: it is neither queued nor reported.
        if (queue != null) {
            queue.add(request);
        }
    }


}
