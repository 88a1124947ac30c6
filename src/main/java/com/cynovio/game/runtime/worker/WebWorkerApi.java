/*
 * Runs JavaScript worker scripts on their own threads for the game bridge and tracks them by
 * thread id. createWorker loads the script text, either downloaded over HTTP(S) on a ThreadPool
 * task or read from a file under the SD parent path, and hands it to doCreateWorker.
 * doCreateWorker registers the thread in webWorkerMap before starting it. postMessage and
 * terminate look workers up in that map. The map loses an entry when a thread reports exit through
 * the proxy callback, when terminate is called, or when onDestroy interrupts every worker and
 * clears it.
 */
package com.cynovio.game.runtime.worker;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.cynovio.game.runtime.api.BaseWebApi;
import com.tencent.solromex.social.core.web.proto.worker.CreateWebWorkerParam;
import com.tencent.solromex.social.core.web.proto.worker.CreateWebWorkerResponse;
import com.cynovio.game.runtime.api.pojo.worker.PostMessageParam;
import com.tencent.solromex.social.core.web.proto.worker.TerminateParam;
import com.cynovio.game.runtime.thread.ThreadPool;
import com.cynovio.game.runtime.thread.WebWorkerThread;
import com.cynovio.game.runtimebase.log.Logger;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.cynovio.game.runtimebase.util.FileUtils;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class WebWorkerApi extends BaseWebApi {

    public static final String TAG = "WebWorkerApi";
    /**
     * Keyed by Thread.getId() of each worker; the same id is returned to the caller as workerId.
     */
    private ConcurrentHashMap<Long, WebWorkerThread> webWorkerMap = new ConcurrentHashMap<>();
    /**
     * Sits between the worker threads and the caller's callback so that an exiting thread's entry
     * is removed from the map before the event is forwarded; a null outer callback just skips
     * forwarding.
     */
    private WebWorkerThread.OnWebWorkerCallback onWebWorkerCallbackProxy = new WebWorkerThread.OnWebWorkerCallback() {
        @Override
        public void onPostMessage(long workerId, JsonObject msg) {
            if(onWebWorkerCallback != null){
                onWebWorkerCallback.onPostMessage(workerId, msg);
            }
        }
        @Override
        public void onThreadExit(long streamId) {
            webWorkerMap.remove(streamId);
            if(onWebWorkerCallback != null){
                onWebWorkerCallback.onThreadExit(streamId);
            }
        }
    };

    private WebWorkerThread.OnWebWorkerCallback onWebWorkerCallback;

    public WebWorkerApi(WebWorkerThread.OnWebWorkerCallback callback){
        this.onWebWorkerCallback = callback;
    }

    @JavascriptInterface
    public void createWorker(String param, CompletionHandler<String> handler){
        CreateWebWorkerParam params = WebProtoUtil.getParams(param, CreateWebWorkerParam.class);
        if(params == null || TextUtils.isEmpty(params.scriptPath)){
            handler.complete(getIllegalParamString());
            return;
        }

        // Remote scripts are fetched off the calling thread, so for this branch the handler is
        // completed later, from the pool thread.
        if(params.scriptPath.startsWith("http://") || params.scriptPath.startsWith("https://")){
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    String scriptFileContent = "";
                    BufferedInputStream is = null;
                    HttpURLConnection connection = null;
                    BufferedReader reader = null;
                    try
                    {
                        URL url = new URL(params.scriptPath);
                        connection = (HttpURLConnection)url.openConnection();
                        int responseCode = connection.getResponseCode();
                        if (responseCode == 200) {
                            is = new BufferedInputStream(connection.getInputStream());
                            reader = new BufferedReader(new InputStreamReader(is));
                            String read = null;
                            while ((read = reader.readLine()) != null) {
                                // Every line gets a trailing newline, so a body "a\nb" becomes
                                // "a\nb\n"; the content is empty only when the response had no
                                // lines at all.
                                scriptFileContent += read + "\n";
                            }
                            if(TextUtils.isEmpty(scriptFileContent)){
                                handler.complete(getRspString(-1, "scriptFile is empty"));
                                return;
                            }
                            doCreateWorker(scriptFileContent, handler);
                        } else {
                            // Any status other than 200 fails here, including other 2xx codes.
                            handler.complete(getRspString(-1, "download scriptFile failed networkCode:" + responseCode));
                        }
                    }catch(IOException e){
                        handler.complete(getRspString(-1, "download scriptFile failed:" + e.getMessage()));
                    }finally{
                        if(connection != null){
                            connection.disconnect();
                        }
                        if(is != null){
                            try {
                                is.close();
                            }catch (IOException ioe){

                            }
                        }
                    }
                }
            });
        }else {
            String basePath = EnvironmentUtil.getSDParentPath();
            // For example scriptPath "game/w.js" resolves to basePath/game/w.js.
            String localPath = basePath + File.separator + params.scriptPath;
            try {
                // Rejects paths that canonicalize outside basePath, such as "../x.js";
                // getCanonicalPath failures are reported the same way.
                if (!isInsideDir(new File(basePath + File.separator), new File(localPath))) {
                    handler.complete(getIllegalParamString());
                    return;
                }
            } catch (IOException e) {
                handler.complete(getIllegalParamString());
                return;
            }
            StringBuilder sb = new StringBuilder();
            List<String> strings = FileUtils.readTxtFile(localPath);
            if(strings != null && strings.size() > 0){
                for (String str: strings) {
                    // Null lines become empty strings, and blank lines still add '\n', so sb is
                    // empty only when the read returned null or no lines.
                    if(TextUtils.isEmpty(str)){
                        str = "";
                    }
                    sb.append(str).append('\n');
                }
            }
            if (sb.length() == 0) {
                handler.complete(getRspString(-1, "scriptFile is empty"));
                return;
            }
            doCreateWorker(sb.toString(), handler);
        }
    }

    /**
     * Both paths are canonicalized, so "..", "." and symlinks are resolved before comparing. The
     * separator is appended so that base "/sd" does not match "/sdx/a.js" by prefix alone.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String base = baseDir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    private void doCreateWorker(String script, CompletionHandler<String> handler){
        try {
            // The thread name comes from the current map size, so names are not unique ids; the
            // Thread id is what identifies the worker.
            WebWorkerThread thread = new WebWorkerThread("web_worker_" + webWorkerMap.size(), script, onWebWorkerCallbackProxy);
            long id = thread.getId();
            // The entry is put before start(), so a thread that exits at once is still removed by
            // onThreadExit rather than left behind.
            webWorkerMap.put(id, thread);
            thread.start();
            CreateWebWorkerResponse response = new CreateWebWorkerResponse();
            response.workerId = id;
            handler.complete(getRspString(response));
        }catch (Exception e){
            handler.complete(getRspString(-1, "create thread failed:" + e.getMessage()));
        }
    }

    @JavascriptInterface
    public void postMessage(String param, CompletionHandler<String> handler){
        PostMessageParam params = WebProtoUtil.getParams(param, PostMessageParam.class);
        // Ids of zero or below are rejected before lookup, since no Thread id is below 1.
        if(params == null || params.workerId <= 0){
            handler.complete(getIllegalParamString());
            return;
        }

        WebWorkerThread thread = webWorkerMap.get(params.workerId);
        if(thread == null){
            handler.complete(getRspString(-1, "worker not found"));
            return;
        }

        try {
            thread.postMessage(params.message);
            handler.complete(getRspString("postMessage success"));
        }catch (Exception e){
            // Any exception from the worker's postMessage is logged and answered as an illegal
            // parameter.
            Logger.e(TAG, "parse message failed", e);
            handler.complete(getIllegalParamString());
        }
    }

    @JavascriptInterface
    public void terminate(String param, CompletionHandler<String> handler){
        TerminateParam params = WebProtoUtil.getParams(param, TerminateParam.class);
        if(params == null || params.workerId <= 0){
            handler.complete(getIllegalParamString());
            return;
        }
        WebWorkerThread thread = webWorkerMap.get(params.workerId);
        if(thread == null){
            handler.complete(getRspString(-1, "worker not found"));
            return;
        }

        // interrupt() does not wait for the thread to stop. Removing the entry right away makes
        // later calls with this id answer "worker not found". A later onThreadExit removal of the
        // same key does nothing.
        thread.interrupt();
        webWorkerMap.remove(params.workerId);
        handler.complete(getRspString("terminate success"));
    }

    @Override
    public void onDestroy() {
        // Iterates the live values view; the clear() afterwards drops every entry, whether or not
        // the threads have stopped yet.
        Collection<WebWorkerThread> workerThreads = webWorkerMap.values();
        for(WebWorkerThread thread: workerThreads){
            thread.interrupt();
        }
        webWorkerMap.clear();
    }

    @Override
    public String getNameSpace() {
        return "worker";
    }
}
