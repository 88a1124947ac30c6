/*
 * Runs a local HTTPS server that fetches encrypted files for a game, caches them on disk and
 * returns them decrypted. A request path carries a token, a version and a remote URL; the token
 * selects a per-game CryptoInfo registered through setCryptoInfo, which also holds the AES cipher
 * built lazily from the game's key. downloadFile serves from the disk cache or downloads on the
 * heavy thread pool, merging concurrent requests for one URL into a single download whose
 * listeners notifyCallbacks fires. For GET, a cached copy that fails to decrypt is downloaded once
 * more before the request is answered with an error.
 */
package com.cynovio.filemanager.server;

import android.text.TextUtils;

import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.NameValuePair;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.cynovio.filemanager.GameFileManagerConfiger;
import com.cynovio.filemanager.GameFileManagerImpl;
import com.cynovio.filemanager.api.GameCryptoFileManagerApi;
import com.cynovio.game.runtime.server.server.SslAsyncHttpServer;
import com.cynovio.game.runtime.thread.ThreadPool;
import com.cynovio.game.runtime.util.HttpHelper;
import com.cynovio.game.runtimebase.log.Logger;
import com.cynovio.game.runtimebase.util.BytesUtils;
import com.cynovio.game.runtimebase.util.FileUtils;
import com.cynovio.game.runtimebase.util.IResultListener;
import com.zennoren.lib.utils.MD5Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GameCryptoHttpServer extends SslAsyncHttpServer {
  public static final String TAG = "GameCryptoHttpServer";
  /**
   * Static, so waiting listeners are shared by every server instance. Keyed by remote URL, each
   * list holds the listeners waiting on one in-flight download; access is guarded by
   * callbackMapLock.
   */
  private static HashMap<String, ArrayList<IResultListener<DownloadResult>>> downloadCallbackMap =
      new HashMap<>();
  private static final Object callbackMapLock = new Object();
  /**
   * One entry per game id; a game's entry is updated in place when its token changes.
   */
  private ConcurrentHashMap<Integer, CryptoInfo> cryptoInfoMap = new ConcurrentHashMap<>();
  private HttpServerRequestCallback httpServerRequestCallback =
      new HttpServerRequestCallback() {
        @Override
        public void onRequest(
            AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
          String path = request.getPath();
          Multimap query = request.getQuery();
          StringBuilder paramSb = new StringBuilder();
          if (query != null) {
            for (NameValuePair nameValuePair : query) {
              paramSb.append("key:")
                  .append(nameValuePair.getName())
                  .append(",value:")
                  .append(nameValuePair.getValue())
                  .append(";");
            }
          }
          String desc =
              "method:"
                  + request.getMethod()
                  + "\n"
                  + "path:"
                  + path
                  + "\n"
                  + "param:"
                  + paramSb.toString();

          final String finalTokenStr;
          final String finalVersion;
          final String finalFileUrl;
          String fileUrl = "";
          String versionStr = "";
          String tokenStr = "";
          Logger.d(TAG, "onRequest Called," + desc);
          // path format: /{token}/{version}/{fileUrl}
          Pattern pattern = Pattern.compile("/(\\S+?)/(\\S+?)/([\\s\\S]+)");
          Matcher matcher = pattern.matcher(path);
          if (matcher.find()) {
            if (matcher.groupCount() >= 3) {
              tokenStr = matcher.group(1);
              versionStr = matcher.group(2);
              fileUrl = matcher.group(3);
            }
          }

          finalTokenStr = tokenStr;
          finalVersion = versionStr;
          finalFileUrl = fileUrl;
          // A path that does not match leaves the token empty, and an empty token matches no
          // entry, so such requests get 400 here.
          final CryptoInfo cryptoInfo = getCryptoInfo(finalTokenStr);
          if (cryptoInfo == null) {
            responseToClient(response, 400, "token param invalid");
            return;
          }
          if (TextUtils.isEmpty(finalFileUrl)) {
            responseToClient(response, 400, "fileUrl is empty");
            return;
          }
          String method = request.getMethod();
          String methodLower = TextUtils.isEmpty(method) ? "" : method.toLowerCase();
          // OPTIONS only warms the disk cache and answers with a plain status message; no file
          // content is sent.
          if ("options".equals(methodLower)) {
            downloadFile(
                cryptoInfo.gameId,
                finalVersion,
                finalFileUrl,
                true,
                new IResultListener<DownloadResult>() {
                  @Override
                  public void onSuccess(DownloadResult result) {
                    responseToClient(response, 200, "download success");
                  }

                  @Override
                  public void onError(int errorCode, String errorMsg) {
                    responseToClient(
                        response,
                        400,
                        "download failed,errorCode : " + errorCode + "," + "errorMessage : " + errorMsg);
                  }
                });
          } else if ("get".equals(methodLower)) {
            // GET first accepts a cached copy, then decrypts it straight into the response.
            downloadFile(
                cryptoInfo.gameId,
                finalVersion,
                finalFileUrl,
                true,
                new IResultListener<DownloadResult>() {
                  @Override
                  public void onSuccess(DownloadResult downloadResult) {
                    final boolean decrypt =
                        decryptAndResponse(
                            cryptoInfo,
                            response,
                            downloadResult.remoteUrl,
                            downloadResult.filePath);
                    if (!decrypt) {
                      // cached file could not be decrypted, download it again
                      downloadFile(
                          cryptoInfo.gameId,
                          finalVersion,
                          finalFileUrl,
                          false,
                          new IResultListener<DownloadResult>() {
                            @Override
                            public void onSuccess(DownloadResult result) {
                              boolean decrypt =
                                  decryptAndResponse(
                                      cryptoInfo,
                                      response,
                                      downloadResult.remoteUrl,
                                      downloadResult.filePath);
                              // A second decrypt failure ends the request with 400; there is no
                              // further retry.
                              if (!decrypt) {
                                responseToClient(
                                    response,
                                    400,
                                    "decrypt failed,please check your file");
                              }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                              responseToClient(
                                  response,
                                  400,
                                  "download failed,errorCode : "
                                      + errorCode
                                      + ","
                                      + "errorMessage : "
                                      + errorMsg);
                            }
                          });
                    }
                  }

                  @Override
                  public void onError(int errorCode, String errorMsg) {
                    responseToClient(
                        response,
                        400,
                        "download failed,errorCode : " + errorCode + "," + "errorMessage : " + errorMsg);
                  }
                });
          } else {
            // POST is routed here by the constructor, but only OPTIONS and GET are served, so
            // every other method gets 400.
            responseToClient(response, 400, "unsupported method " + methodLower);
          }
        }
      };

  public GameCryptoHttpServer() {
    // Every path is routed to the one callback for OPTIONS, GET and POST; the callback itself
    // parses the path and checks the token.
    this.addAction("OPTIONS", "[\\d\\D]*", httpServerRequestCallback);
    this.get("[\\d\\D]*", httpServerRequestCallback);
    post("[\\d\\D]*", httpServerRequestCallback);
  }

  /**
   * Registering a new token for a game replaces the old one, so requests still using the earlier
   * token no longer match in getCryptoInfo.
   */
  public void setCryptoInfo(
      int gameId, String token, GameCryptoFileManagerApi.PAGE_TYPE pageType) {
    CryptoInfo cryptoInfo = cryptoInfoMap.get(gameId);
    if (cryptoInfo == null) {
      cryptoInfo = new CryptoInfo();
      cryptoInfoMap.put(gameId, cryptoInfo);
    }
    cryptoInfo.token = token;
    cryptoInfo.gameId = gameId;
    cryptoInfo.pageType = pageType;
  }

  /**
   * The cache name is the MD5 of url@version inside the game's cache root, so a new version of the
   * same URL gets its own cache file.
   */
  private String getLocalFilePath(int gameId, String version, String remoteUrl) {
    if (TextUtils.isEmpty(remoteUrl)) {
      return "";
    }
    return GameFileManagerImpl.getGameFileCacheRootPath(gameId)
        + MD5Utils.md5(remoteUrl + "@" + version);
  }

  /**
   * The listener gets success with the local path once the file is on disk, either at once from
   * the cache or after a download. A URL already being downloaded only adds the listener to the
   * waiting list, before useCache is looked at.
   */
  private void downloadFile(int gameId, String version, final String url, final boolean useCache,
      IResultListener<DownloadResult> callback) {

    synchronized (callbackMapLock) {
      if (downloadCallbackMap.containsKey(url)) {
        addCallback(url, callback);
        return;
      }
    }

    final String localFilePath = getLocalFilePath(gameId, version, url);
    final DownloadResult downloadResult = new DownloadResult();
    downloadResult.remoteUrl = url;
    downloadResult.filePath = localFilePath;
    // With useCache true, an existing file is reported at once with fromCache set, calling back on
    // the current thread.
    if (useCache) {
      File localFile = new File(localFilePath);
      if (localFile.exists()) {
        downloadResult.code = 0;
        downloadResult.fromCache = true;
        if (callback != null) {
          callback.onSuccess(downloadResult);
        }
        return;
      }
    } else {
      // With useCache false, the stale copy is removed before the new download starts.
      if (FileUtils.isFileExist(localFilePath)) {
        FileUtils.delete(localFilePath);
      }
    }

    // The listener is registered before the task is posted so that notifyCallbacks finds it when
    // the download ends.
    synchronized (callbackMapLock) {
      addCallback(url, callback);
    }
    // The download is posted to the heavy pool rather than run on the thread handling the request.
    ThreadPool.postHeavy(
        new Runnable() {
          @Override
          public void run() {
            HttpHelper.downloadFileSync(
                url,
                localFilePath,
                new HttpHelper.HttpFileRequestCallback() {
                  @Override
                  public void onProgress(
                      String url, String localPath, float progress, int curSize, int totalSize) {}

                  @Override
                  public void onSuccess(String localPath, String urlFrom) {
                    Logger.d(TAG, "download file success : " + localPath);
                    downloadResult.code = 0;

                    notifyCallbacks(downloadResult);
                  }

                  @Override
                  public void onError(int code, String msg) {
                    downloadResult.code = code;
                    downloadResult.errorMessage = msg;
                    notifyCallbacks(downloadResult);
                  }
                });
          }
        });
  }

  /**
   * Sends a plain text body with the given status and logs it; used for every reply that is not
   * file content.
   */
  private void responseToClient(AsyncHttpServerResponse response, int code, String desc) {
    response.code(code);
    response.send(desc);
    Logger.d(TAG, "response called,code : " + code + ",message : " + desc);
  }

  /**
   * Builds the cipher once per CryptoInfo and keeps it. A failure is only printed, which leaves
   * decryptCipher null, so decryptFile's doFinal call throws, is caught there, and returns null.
   */
  private synchronized void ensureDecryptCipher(CryptoInfo cryptoInfo) {
    if (cryptoInfo == null) {
      return;
    }

    if (cryptoInfo.decryptCipher == null) {
      try {
        String ivStr = "";
        if (cryptoInfo.pageType == GameCryptoFileManagerApi.PAGE_TYPE.audioBook) {
          ivStr = GameFileManagerConfiger.getInstance().getDecryptKey(cryptoInfo.gameId);
        }
        // iv is the key with the game id written in after its first 4 characters
        String gameIdStr = String.valueOf(cryptoInfo.gameId);
        String startIvStr = ivStr.substring(0, 4);
        // Example: for game id 57, the IV string is key[0..4) + "57" + key[6..]. It keeps the
        // key's length, with the id's digits taking the place of the key characters at positions 4
        // and 5.
        String endIvStr = ivStr.substring(gameIdStr.length() + 4);
        String finalIvStr = startIvStr + gameIdStr + endIvStr;
        // The key string is used in full as the AES key bytes; only the IV bytes come from the
        // modified string.
        cryptoInfo.aesKey = BytesUtils.hexStr2ByteArray(ivStr);
        cryptoInfo.ivKey = BytesUtils.hexStr2ByteArray(finalIvStr);

        // init runs once here. doFinal returns the cipher to this initialised state, so later
        // calls reuse it with the same key and IV.
        cryptoInfo.decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec skeySpec = new SecretKeySpec(cryptoInfo.aesKey, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(cryptoInfo.ivKey);
        cryptoInfo.decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Reads the file into one in-memory buffer, then decrypts it in a single doFinal call. It
   * returns null if decryption fails and throws if the file cannot be opened or read.
   */
  private byte[] decryptFile(CryptoInfo cryptoInfo, String remoteUrl, String filePath)
      throws Exception {
    FileInputStream fileInputStream = new FileInputStream(filePath);
    byte[] cryptoBytes;
    try {
      int availableSize = fileInputStream.available();
      cryptoBytes = new byte[availableSize];
      fileInputStream.read(cryptoBytes);
    } finally {
      fileInputStream.close();
    }
    // Locking on the server instance serialises use of the per-game Cipher, which keeps state
    // between calls.
    synchronized (this) {
      ensureDecryptCipher(cryptoInfo);
      try {
        return cryptoInfo.decryptCipher.doFinal(cryptoBytes);
      } catch (Exception ex) {
        // Clearing the cipher makes the next call rebuild it from the key.
        cryptoInfo.decryptCipher = null;
        Logger.e(TAG, "decrypt failed\n" + "remoteUrl:" + remoteUrl + "\n" + "filePath:" + filePath, ex);
        return null;
      }
    }
  }

  /**
   * Returns true only when decrypted bytes were sent with status 200. False leaves the response
   * unanswered, so the caller can retry or reply with an error.
   */
  private boolean decryptAndResponse(CryptoInfo cryptoInfo, AsyncHttpServerResponse response,
      String remoteUrl, String filePath) {
    boolean decrypt = false;
    try {
      byte[] decryptBytes = decryptFile(cryptoInfo, remoteUrl, filePath);
      // An empty plaintext counts as a failure, just like a null one.
      if (decryptBytes != null && decryptBytes.length != 0) {
        decrypt = true;
        ByteArrayInputStream inputStream = new ByteArrayInputStream(decryptBytes);
        response.code(200);
        // The type is sniffed from the decrypted bytes first and falls back to the remote URL's
        // file name, which may still yield null.
        String contentType = URLConnection.guessContentTypeFromStream(inputStream);
        if (TextUtils.isEmpty(contentType)) {
          contentType = URLConnection.guessContentTypeFromName(remoteUrl);
        }
        response.send(contentType, decryptBytes);
        Logger.d(
            TAG,
            "return decrypted file success,"
                + "remoteUrl:"
                + remoteUrl);
      } else {
        decrypt = false;
      }
    } catch (Exception ex) {
      decrypt = false;
      Logger.e(
          TAG,
          remoteUrl
              + " decrypt failed\n"
              + "remoteUrl:"
              + remoteUrl
              + "\n"
              + "filePath:"
              + filePath,
          ex);
    }

    return decrypt;
  }

  /**
   * Linear scan over the registered games; an empty token never matches.
   */
  private CryptoInfo getCryptoInfo(String tokenStr) {
    for (CryptoInfo cryptoInfo : cryptoInfoMap.values()) {
      if (!TextUtils.isEmpty(tokenStr) && tokenStr.equals(cryptoInfo.token)) {
        return cryptoInfo;
      }
    }

    return null;
  }

  private CryptoInfo getCryptoInfo(int gameId) {
    return cryptoInfoMap.get(gameId);
  }

  private void addCallback(String url, IResultListener<DownloadResult> callback) {
    synchronized (callbackMapLock) {
      ArrayList<IResultListener<DownloadResult>> callbackList = downloadCallbackMap.get(url);
      if (callbackList == null) {
        callbackList = new ArrayList<>();
        downloadCallbackMap.put(url, callbackList);
      }
      callbackList.add(callback);
    }
  }

  /**
   * The list is removed under the lock, but the listeners run outside it. A listener that starts a
   * new download for the same URL, as the GET retry does, therefore gets a fresh list instead of
   * adding to the one being iterated.
   */
  private void notifyCallbacks(DownloadResult result) {
    ArrayList<IResultListener<DownloadResult>> callbackList;
    synchronized (callbackMapLock) {
      callbackList = downloadCallbackMap.get(result.remoteUrl);
      if (callbackList != null) {
        downloadCallbackMap.remove(result.remoteUrl);
      }
    }

    if (callbackList != null) {
      for (IResultListener<DownloadResult> listener : callbackList) {
        // Code 0 means success; any other value is passed on as the error code with the stored
        // message.
        if (result.code == 0) {
          listener.onSuccess(result);
        } else {
          listener.onError(result.code, result.errorMessage);
        }
      }
    }
  }

  /**
   * Per-game state: the current token, the page type, and the cipher and key bytes derived on the
   * first decrypt.
   */
  private class CryptoInfo {
    public String token;
    public int gameId;
    public GameCryptoFileManagerApi.PAGE_TYPE pageType;
    /**
     * Shared by all requests for the game and touched only while holding the server's monitor.
     */
    public Cipher decryptCipher;

    public byte[] aesKey; // 根据秘钥获取aesKey,由hex字符串转换而来
    public byte[] ivKey;
  }

  /**
   * Outcome of one download or cache hit, passed to every listener waiting on that URL.
   */
  public class DownloadResult {
    public String remoteUrl;
    public String filePath;

    /**
     * 0 on success, otherwise the download's error code.
     */
    public int code = 0;
    public String errorMessage;

    public boolean fromCache = false;

    public DownloadResult() {
      remoteUrl = "";
      filePath = "";
      errorMessage = "";
    }
  }
}
