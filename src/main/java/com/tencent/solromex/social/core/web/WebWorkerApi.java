/*
 * Exposes a JavaScript bridge under the "worker" namespace that lets page script start, message
 * and stop background worker threads that each run a script. createWorker loads the script text in
 * one of two ways: over HTTP(S) asynchronously, or from a local file (a debug SD card path or the
 * game's root path). doCreateWorker then builds a WebWorkerThread, registers it in a map keyed by
 * its thread id, starts it and replies with that id. postMessage and terminate look workers up by
 * that id. Worker messages and exits pass through a proxy callback, which drops exited workers
 * from the map before forwarding to the caller's callback.
 */
package com.tencent.solromex.social.core.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.web.proto.worker.CreateWebWorkerParam;
import com.tencent.solromex.social.core.web.proto.worker.CreateWebWorkerResponse;
import com.tencent.solromex.social.core.web.proto.worker.PostMessageParam;
import com.tencent.solromex.social.core.web.proto.worker.TerminateParam;
import com.tencent.solromex.social.core.web.worker.WebWorkerThread;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.FileUtils;

import solromex.GameConf;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebWorkerApi extends BaseWebApi {
    public static final String TAG = "WebWorkerApi";

    /**
     * Keyed by each worker's Thread.getId(). Entries are removed both from bridge calls and from
     * onThreadExit on worker threads, which is why a concurrent map is used.
     */
    private ConcurrentHashMap<Long, WebWorkerThread> webWorkerMap = new ConcurrentHashMap<>();

    private WebWorkerThread.OnWebWorkerCallback onWebWorkerCallbackProxy = new WebWorkerThread.OnWebWorkerCallback() {
        @Override
        public void onPostMessage(long workerId, JsonObject message) {
            if(onWebWorkerCallback != null) {
                onWebWorkerCallback.onPostMessage(workerId, message);
            }
        }

        @Override
        public void onThreadExit(long workerId) {
            // Dropping the entry here means a later postMessage or terminate with this id gets
            // "worker not found" instead of reaching a finished thread.
            webWorkerMap.remove(workerId);

            if(onWebWorkerCallback != null) {
                onWebWorkerCallback.onThreadExit(workerId);
            }
        }
    };

    private WebWorkerThread.OnWebWorkerCallback onWebWorkerCallback;

    private int gameId;

    /**
     * The callback may be null; the proxy checks it before each forward.
     */
    public WebWorkerApi(int gameId, WebWorkerThread.OnWebWorkerCallback onWebWorkerCallback) {
        this.gameId = gameId;
        this.onWebWorkerCallback = onWebWorkerCallback;
    }

    @Override
    public String getNameSpace() {
        return "worker";
    }

    @JavascriptInterface
    public void createWorker(String jsonStr, final CompletionHandler<String> handler) {
        CreateWebWorkerParam createParam = WebProtoUtil.getParams(jsonStr, CreateWebWorkerParam.class);
        if(createParam == null || TextUtils.isEmpty(createParam.scriptPath)) {
            handler.complete(getIllegalParamString());
            return;
        }

        // For remote scripts the request is enqueued and createWorker returns at once. The handler
        // is completed later from OkHttp's callback thread, either with an error or through
        // doCreateWorker.
        if(createParam.scriptPath.startsWith("http://") || createParam.scriptPath.startsWith("https://")) {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(createParam.scriptPath).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.complete(getRspString(-1, "download scriptFile failed:" + e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response != null && response.isSuccessful() && response.body() != null) {
                        String script = response.body().string();
                        if(!TextUtils.isEmpty(script)) {
                            doCreateWorker(script, handler);
                        } else {
                            handler.complete(getRspString(-1, "scriptFile is empty"));
                        }
                    } else {
                        // Non-2xx responses and responses without a body are reported with the
                        // same "scriptFile is empty" message as an empty download.
                        handler.complete(getRspString(-1, "scriptFile is empty"));
                    }
                }
            });
        } else {
            String path = "";

            //如果是debug模式 且勾选“worker从sd卡加载”，则从sd卡中读取，否则读取游戏路径下的
            if(SocialUtil.isRealDebugMode() && SharePreferenceManager.getInstance().getUserSP().getBoolean("web_game_load_from_sdcard", false)) {
                // For example, a scriptPath of "js/w.js" resolves to the SD parent path followed
                // by "/web-mobile/js/w.js".
                path = EnvironmentUtil.getSDParentPath()+ File.separator+"web-mobile/"+createParam.scriptPath;
                CustomToastView.showToastView("Debug开关已开，当前强制从sd卡加载worker脚本");
            } else {
                GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
                if(gameConf == null) {
                    handler.complete(getRspString(-1, "game not exists"));
                    return;
                }

                // scriptPath is concatenated with no separator added, so the slash must come from
                // the root path or from scriptPath itself.
                path = gameConf.getUrlRootPath() + createParam.scriptPath;
            }


            StringBuilder script = new StringBuilder();
            List<String> scriptList = FileUtils.readTxtFile(path);
            if(scriptList != null && scriptList.size() > 0) {
                for(String line: scriptList) {
                    // Empty or null lines are kept as blank lines, so the script keeps its line
                    // layout. The lines "a", "" and "b" become "a\n\nb\n".
                    if(TextUtils.isEmpty(line)) {
                        line = "";
                    }

                    script.append(line).append('\n');
                }
            }

            // Every read line adds at least a '\n', so a file with only blank lines still passes
            // this check. Only a file that yields no lines at all reaches this error.
            if(script.length() == 0) {
                handler.complete(getRspString(-1, "scriptFile is empty"));
                return;
            }

            doCreateWorker(script.toString(), handler);
        }
    }

    private void doCreateWorker(String script, CompletionHandler<String> handler) {
        try {
            // The name suffix is the number of workers registered at creation time and serves only
            // as a label. The map key is the thread id.
            WebWorkerThread webWorkerThread = new WebWorkerThread("web_worker_" + webWorkerMap.size(), script, onWebWorkerCallbackProxy);
            long workerId = webWorkerThread.getId();
            // The worker is registered before start(). This way, if the thread exits quickly,
            // onThreadExit removes an existing entry rather than running before the put and
            // leaving a stale one.
            webWorkerMap.put(workerId, webWorkerThread);
            webWorkerThread.start();

            CreateWebWorkerResponse rsp = new CreateWebWorkerResponse();
            rsp.workerId = workerId;
            handler.complete(getRspString(rsp));
        } catch(Exception e) {
            handler.complete(getRspString(-1, "create thread failed:" + e.getMessage()));
        }
    }

    @JavascriptInterface
    public void postMessage(String jsonStr, final CompletionHandler<String> handler) {
        PostMessageParam postMessageParam = WebProtoUtil.getParams(jsonStr, PostMessageParam.class);
        // Ids of zero or below are rejected before the lookup.
        if(postMessageParam == null || postMessageParam.workerId <= 0) {
            handler.complete(getIllegalParamString());
            return;
        }

        WebWorkerThread workerThread = webWorkerMap.get(postMessageParam.workerId);
        if(workerThread == null) {
            handler.complete(getRspString(-1, "worker not found"));
            return;
        }

        try {
            // Any exception thrown while handing the message to the worker is logged and reported
            // to JavaScript as an illegal parameter, not as a failure code.
            workerThread.postMessage(postMessageParam.message);
            handler.complete(getRspString("postMessage success"));
        } catch(Exception e) {
            Logger.e(TAG, "parse message failed", e);
            handler.complete(getIllegalParamString());
        }
    }

    @JavascriptInterface
    public void terminate(String jsonStr, final CompletionHandler<String> handler) {
        TerminateParam terminateParam = WebProtoUtil.getParams(jsonStr, TerminateParam.class);
        if(terminateParam == null || terminateParam.workerId <= 0) {
            handler.complete(getIllegalParamString());
            return;
        }

        WebWorkerThread workerThread = webWorkerMap.get(terminateParam.workerId);
        if(workerThread == null) {
            handler.complete(getRspString(-1, "worker not found"));
            return;
        }

        // The worker is interrupted and unregistered without waiting for it to stop. If it later
        // reports its exit, the proxy's second remove does nothing.
        workerThread.interrupt();
        webWorkerMap.remove(terminateParam.workerId);
        handler.complete(getRspString("terminate success"));
    }

    @Override
    public void onDestroy() {
        // Every registered worker is interrupted, but none are joined, so threads may still be
        // winding down after the map is cleared.
        for(WebWorkerThread workerThread: webWorkerMap.values()) {
            workerThread.interrupt();
        }

        webWorkerMap.clear();
    }

}
