/*
 * Gives game script a per-game sandboxed file system and key-value store through JavaScript-bridge
 * methods. Each method parses its JSON argument with WebProtoUtil, rejects missing fields, and
 * answers through the supplied CompletionHandler with a string built by getRspString or
 * getIllegalParamString. Game paths are relative to a cache or temp root from GameFileManagerImpl.
 * Each is joined to its root, made absolute and passed to checkFileAccessPermission before any
 * file is touched, and the replies strip the root off again. Most file work is posted to
 * ThreadPool, while the storage methods call an MMKV instance scoped by user key, path prefix and
 * gameId directly. Importing takes two calls: importFile stores the handler and parameters and
 * hands off to GameFileCallback, and onPickFileResult later finishes the copy and completes the
 * stored handler.
 */
package com.cynovio.filemanager.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.callback.ListenCallback;
import com.tencent.mmkv.MMKV;
import com.cynovio.filemanager.GameFileManagerConfiger;
import com.cynovio.filemanager.GameFileManagerImpl;
import com.cynovio.filemanager.api.pojo.file.DownloadFileParam;
import com.cynovio.filemanager.api.pojo.file.DownloadFileResult;
import com.cynovio.filemanager.api.pojo.file.FileSystemAccessParam;
import com.cynovio.filemanager.api.pojo.file.FileSystemAccessResponse;
import com.cynovio.filemanager.api.pojo.file.FileSystemCopyFileParam;
import com.cynovio.filemanager.api.pojo.file.FileSystemImportFileParam;
import com.cynovio.filemanager.api.pojo.file.FileSystemMkdirParam;
import com.cynovio.filemanager.api.pojo.file.FileSystemReadDirParam;
import com.cynovio.filemanager.api.pojo.file.FileSystemRmdirParam;
import com.cynovio.filemanager.api.pojo.file.FileSystemShareFileParam;
import com.cynovio.filemanager.api.pojo.file.FileSystemStatParam;
import com.cynovio.filemanager.api.pojo.file.FileSystemStatResponse;
import com.cynovio.filemanager.api.pojo.file.FileSystemUnzipParam;
import com.cynovio.filemanager.api.pojo.file.FileSystemWriteFileParam;
import com.cynovio.filemanager.api.pojo.file.FileWebProto;
import com.cynovio.filemanager.api.pojo.file.GetDeviceHostResponse;
import com.cynovio.filemanager.api.pojo.file.GetSavedFileInfoParam;
import com.cynovio.filemanager.api.pojo.file.GetSavedFileInfoResponse;
import com.cynovio.filemanager.api.pojo.file.GetSavedFileListResponse;
import com.cynovio.filemanager.api.pojo.file.GetStorageInfoResponse;
import com.cynovio.filemanager.api.pojo.file.ReadDirResponse;
import com.cynovio.filemanager.api.pojo.file.RemoveSavedFileParam;
import com.cynovio.filemanager.api.pojo.file.SaveFileParam;
import com.cynovio.filemanager.api.pojo.file.SaveFileResponse;
import com.cynovio.filemanager.api.pojo.storage.GetStorageParam;
import com.cynovio.filemanager.api.pojo.storage.GetStorageResponse;
import com.cynovio.filemanager.api.pojo.storage.RemoveStorageParam;
import com.cynovio.filemanager.api.pojo.storage.SetStorageParam;
import com.cynovio.game.player.GamePlayer;
import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.cynovio.game.runtime.api.BaseWebApi;
import com.cynovio.game.runtime.server.GameHttpServerManager;
import com.cynovio.game.runtime.thread.ThreadPool;
import com.cynovio.game.runtime.util.HttpHelper;
import com.cynovio.game.runtimebase.log.Logger;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.cynovio.game.runtimebase.util.FileUtils;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.cynovio.game.runtimebase.util.TNHActivityManager;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.config.FilePickerManager;

public class GameFileManagerApi extends BaseWebApi {
    /**
     * Negative error codes from -10000 to -10011, one per failure kind, sent to getRspString with
     * a message. downloadFile also passes -1 and whatever code the download callback reports, so
     * replies are not limited to this range.
     */
    public static final int ERROR_HTTP_SERVER_FAILED = -10000;
    public static final int ERROR_FILE_PATH_ILLEGAL = -10001;
    public static final String ERROR_MSG_FILE_PATH_ILLEGAL = "file path illegal,please check";
    public static final int ERROR_FILE_NOT_EXISTS = -10002;
    public static final int ERROR_FILE_ALREADY_EXISTS = -10003;
    public static final int ERROR_FILE_IS_DIRECTORY = -10004;
    public static final int ERROR_FILE_IS_NOT_DIRECTORY = -10005;
    public static final int ERROR_FILE_COPY_FAILED = -10006;
    public static final int ERROR_FILE_DELETE_FAILED = -10007;
    public static final int ERROR_MKDIR_FAILED = -10008;
    public static final int ERROR_UNZIP_FAILED = -10009;
    public static final int ERROR_UNZIP_TARGET_FOLDER_NOT_EMPTY = -10010;
    public static final int ERROR_STORAGE_SPACE_NOT_ENOUGH = -10011;
    public static final String ERROR_MSG_STORAGE_SPACE_NOT_ENOUGH = "storage not enough,please delete useless files";
    private static final String TAG = "GameFileManagerApi";
    /**
     * Scopes every root path, quota lookup and the MMKV store ID to one game.
     */
    private int gameId;
    /**
     * Not used for any check here; getDeviceHost only hands it back to the game alongside the host
     * and port.
     */
    private String gameHttpToken;
    /**
     * May be null; every use is guarded, and with it null no download progress is reported and
     * importFile never hands off its request.
     */
    private GameFileCallback gameFileCallback;
    /**
     * Non-null exactly while an import is waiting for the picker result. importFile refuses a
     * second request while it is set, and onImportFileComplete completes it and sets it back to
     * null.
     */
    private CompletionHandler<String> importFileHandler;
    /**
     * Kept from importFile so the worker thread in onImportFileComplete knows the destination. It
     * is not cleared after use; the next accepted importFile overwrites it.
     */
    private FileSystemImportFileParam importFileParam;

    public GameFileManagerApi(int gameId, String gameHttpToken, GameFileCallback gameFileCallback) {
        this.gameId = gameId;
        this.gameHttpToken = gameHttpToken;
        this.gameFileCallback = gameFileCallback;
    }

    /**
     * Opens the store by an ID built from three parts, so users, path prefixes and games never
     * share keys. For example, user key "u1", prefix "p" and gameId 7 give "u1_p_game_7". The ID
     * is rebuilt on every call, so each storage method reopens it by ID rather than holding a
     * reference.
     */
    private MMKV getMMKV() {
        return MMKV.mmkvWithID(GameFileManagerConfiger.getInstance().getUserKey() + "_"
                + GameFileManagerConfiger.getInstance().getGameFileRootPathPrefix() + "_game_" + gameId);
    }

    /**
     * 获取允许分配给游戏的Host和端口
     */
    @JavascriptInterface
    public void getDeviceHost(String data, CompletionHandler<String> handler) {
        // Replies asynchronously from the listener: onListening reports the address, while
        // onCompleted is treated as a start-up failure.
        GameHttpServerManager.getInstance().startListen(new ListenCallback() {
            @Override
            public void onAccepted(AsyncSocket socket) {

            }

            @Override
            public void onListening(AsyncServerSocket socket) {
                GetDeviceHostResponse response = new GetDeviceHostResponse();
                // Uses the loopback address when GamePlayer says the app supports local-host
                // requests; otherwise it uses the device's local network IP from NetworkUtil.
                if (GamePlayer.supportLocalHostRequest(TNHActivityManager.getInstance().getApp())) {
                    response.host = "127.0.0.1";
                } else {
                    response.host = NetworkUtil.getLocalIP();
                }
                // Takes the port from the socket actually bound, so the game learns whichever port
                // the server got, together with the token passed to the constructor.
                response.port = socket.getLocalPort();
                response.token = gameHttpToken;
                handler.complete(getRspString(response));
            }

            @Override
            public void onCompleted(Exception e) {
                // Any completion of the listener is reported as ERROR_HTTP_SERVER_FAILED, with the
                // exception text appended to the message.
                handler.complete(getRspString(ERROR_HTTP_SERVER_FAILED, "httpServer start failed," + e.getMessage()));
            }
        });
    }

    /**
     * 下载文件
     */
    @JavascriptInterface
    public void downloadFile(String data, CompletionHandler<String> handler) {
        DownloadFileParam downloadFileParam = WebProtoUtil.getParams(data, DownloadFileParam.class);
        // filePath is the download source, passed on as the URL; without it nothing can be
        // fetched.
        if (downloadFileParam == null || TextUtils.isEmpty(downloadFileParam.filePath)) {
            handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, ERROR_MSG_FILE_PATH_ILLEGAL));
            return;
        }
        boolean checkPathAccessPermission;
        // A non-empty savePath targets the persistent cache root; with no savePath the file lands
        // under the temp root instead. The same choice is repeated in onSuccess to strip the root
        // from the final path.
        if (!TextUtils.isEmpty(downloadFileParam.savePath)) {
            File cacheFile = new File(GameFileManagerImpl.getGameFileCacheRootPath(gameId) + downloadFileParam.savePath);
            checkPathAccessPermission = GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.cache, cacheFile.getAbsolutePath());
        } else {
            // In this branch savePath is empty, so the path checked is the temp root itself.
            File cacheFile = new File(GameFileManagerImpl.getGameFileTempRootPath(gameId) + downloadFileParam.savePath);
            checkPathAccessPermission = GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.temp, cacheFile.getAbsolutePath());
        }
        if (!checkPathAccessPermission) {
            handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, ERROR_MSG_FILE_PATH_ILLEGAL));
            return;
        }
        // The download runs asynchronously; the handler is completed only from onSuccess or
        // onError, never from onProgress.
        GameFileManagerImpl.getInstance()
                .downloadFile(gameId, downloadFileParam.filePath, downloadFileParam.savePath, new HttpHelper.HttpFileRequestCallback() {
                    @Override
                    public void onSuccess(String fileUrl, String finalPath) {
                        DownloadFileResult downloadFileResult = new DownloadFileResult();
                        downloadFileResult.taskId = downloadFileParam.taskId;
                        String rootPath;
                        if (TextUtils.isEmpty(downloadFileParam.savePath)) {
                            rootPath = GameFileManagerImpl.getGameFileTempRootPath(gameId);
                        } else {
                            rootPath = GameFileManagerImpl.getGameFileCacheRootPath(gameId);
                        }
                        // The final path must begin with the root chosen above before it is
                        // reported back as a relative path. For example, root "/r/cache/" and
                        // final path "/r/cache/img/a.png" give "img/a.png"; a final path outside
                        // the root is logged and reported as a client error.
                        if (finalPath.indexOf(rootPath) == 0) {
                            downloadFileResult.filePath = finalPath.substring(rootPath.length());
                            handler.complete(getRspString(downloadFileResult));
                        } else {
                            Logger.e(TAG, "file path illegal,finalFilePath:" + finalPath + ",rootPath:" + rootPath);
                            handler.complete(getRspString(-1, "download failed,client error"));
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Passes the downloader's own error code and message straight through to
                        // the game.
                        handler.complete(getRspString(code, message));
                    }

                    @Override
                    public void onProgress(String fileUrl, String finalPath, float percent, int progress, int speed) {
                        // Progress goes to the host callback tagged with the request's taskId, so
                        // several downloads can be told apart; the bridge handler stays reserved
                        // for the single final answer.
                        if (gameFileCallback != null) {
                            gameFileCallback.onDownloadProgress(fileUrl, speed, progress, downloadFileParam.taskId);
                        }
                    }
                });
    }

    /**
     * 保存文件
     */
    @JavascriptInterface
    public void saveFile(String data, CompletionHandler<String> handler) {
        SaveFileParam saveFileParam = WebProtoUtil.getParams(data, SaveFileParam.class);
        // Both paths are required: tempFilePath names a file under the temp root and destPath a
        // location under the cache root.
        if (saveFileParam == null || TextUtils.isEmpty(saveFileParam.tempFilePath) || TextUtils.isEmpty(saveFileParam.destPath)) {
            handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, ERROR_MSG_FILE_PATH_ILLEGAL));
            return;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // The source is resolved against the temp root and checked as a temp-type path,
                // unlike the destination, which is checked as cache-type.
                File tempFile = new File(GameFileManagerImpl.getGameFileTempRootPath(gameId) + saveFileParam.tempFilePath);
                if (!GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.temp, tempFile.getAbsolutePath())) {
                    handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, "tempFilePath illegal"));
                    return;
                }
                if (!tempFile.exists()) {
                    handler.complete(getRspString(ERROR_FILE_NOT_EXISTS, "tempFile not exists"));
                    return;
                }
                // Only single files can be saved; a directory under the temp root is refused
                // rather than copied.
                if (tempFile.isDirectory()) {
                    handler.complete(getRspString(ERROR_FILE_IS_DIRECTORY, "tempFile is directory"));
                    return;
                }
                String savedFilePath;
                String realDestPath;
                // A destPath ending in "/" is a directory, and the temp file keeps its own name
                // inside it. For example, destPath "saves/" with temp file "t1.dat" gives
                // "saves/t1.dat". Otherwise destPath is the full target file name.
                if (saveFileParam.destPath.endsWith("/")) {
                    //目录
                    realDestPath = saveFileParam.destPath + tempFile.getName();
                    savedFilePath = saveFileParam.destPath + tempFile.getName();
                } else {
                    realDestPath = saveFileParam.destPath;
                    savedFilePath = saveFileParam.destPath;
                }
                File savedFile = new File(GameFileManagerImpl.getGameFileCacheRootPath(gameId) + realDestPath);
                if (!GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.cache, savedFile.getAbsolutePath())) {
                    handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, "destPath illegal"));
                    return;
                }
                // Quota check before copying: the cache's current size plus the incoming file's
                // size must not exceed the game's limit. For example, 9 MB used plus a 2 MB file
                // against a 10 MB limit is refused.
                long deltaSize = FileUtils.getFileSize(tempFile);
                long dirSize = GameFileManagerImpl.getCacheDirectorySize(gameId);
                long dirLimitSize = GameFileManagerImpl.getCacheDirectorySizeLimit(gameId);
                if (dirSize + deltaSize > dirLimitSize) {
                    handler.complete(getRspString(ERROR_STORAGE_SPACE_NOT_ENOUGH, ERROR_MSG_STORAGE_SPACE_NOT_ENOUGH));
                    return;
                }
                // Parent directories are created first so a nested destPath like "a/b/c.dat" can
                // be written.
                if (savedFile.getParentFile() != null) {
                    FileUtils.ensureDirectory(savedFile.getParentFile());
                }
                // After a successful copy the temp file is deleted, so the save acts as a move. On
                // failure the temp file is left in place and nothing is deleted.
                boolean copySuccess = FileUtils.copyFiles(tempFile, savedFile);
                if (copySuccess) {
                    FileUtils.delete(tempFile);
                    SaveFileResponse response = new SaveFileResponse();
                    // The reply carries the relative path under the cache root, not the absolute
                    // one.
                    response.savedFilePath = savedFilePath;
                    handler.complete(getRspString(response));
                } else {
                    handler.complete(getRspString(ERROR_FILE_COPY_FAILED, "copy failed"));
                }
            }
        });
    }

    /**
     * 获取已经保存的文件列表
     */
    @JavascriptInterface
    public void getSavedFileList(String data, CompletionHandler<String> handler) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // Lists only the direct children of the cache root; files inside subdirectories
                // appear only through their top-level directory entry.
                String cacheRootPath = GameFileManagerImpl.getGameFileCacheRootPath(gameId);
                File rootFile = new File(cacheRootPath);
                GetSavedFileListResponse response = new GetSavedFileListResponse();
                // When the cache root does not exist yet, the response is sent with fileList left
                // unset instead of an error.
                if (rootFile.exists() && rootFile.isDirectory()) {
                    ArrayList<FileWebProto> fileList = new ArrayList<>();
                    for (File childFile : rootFile.listFiles()) {
                        if (childFile == null) {
                            continue;
                        }
                        String absolutePath = childFile.getAbsolutePath();
                        // Children whose absolute path does not begin with the root string are
                        // skipped, because the root prefix is cut off by character count on the
                        // next lines.
                        if (TextUtils.isEmpty(absolutePath) || absolutePath.indexOf(cacheRootPath) != 0) {
                            continue;
                        }

                        FileWebProto fileProto = new FileWebProto();
                        fileProto.filePath = absolutePath.substring(cacheRootPath.length());
                        fileProto.size = childFile.length();
                        // createTime actually holds the last-modified time, converted from
                        // milliseconds to whole seconds; for example, 5999 ms becomes 5.
                        fileProto.createTime = (int) (childFile.lastModified() / 1000);
                        fileProto.isDirectory = childFile.isDirectory();
                        // isFile is simply the opposite of isDirectory, so anything that is not a
                        // directory is reported as a file.
                        fileProto.isFile = !fileProto.isDirectory;
                        fileList.add(fileProto);
                    }
                    response.fileList = fileList;
                }
                handler.complete(getRspString(response));
            }
        });
    }

    /**
     * 移除保存的文件
     */
    @JavascriptInterface
    public void removeSavedFile(String data, CompletionHandler<String> handler) {
        // filePath is relative to the cache root, like every path in the cache-based methods
        // below.
        RemoveSavedFileParam removeSavedFileParam = WebProtoUtil.getParams(data, RemoveSavedFileParam.class);
        if (removeSavedFileParam == null || TextUtils.isEmpty(removeSavedFileParam.filePath)) {
            handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, ERROR_MSG_FILE_PATH_ILLEGAL));
            return;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                File savedFile = new File(GameFileManagerImpl.getGameFileCacheRootPath(gameId) + removeSavedFileParam.filePath);
                if (!GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.cache, savedFile.getAbsolutePath())) {
                    handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, "filePath illegal"));
                    return;
                }
                if (!savedFile.exists()) {
                    handler.complete(getRspString(ERROR_FILE_NOT_EXISTS, "file not exists"));
                    return;
                }
                // Directories are refused here with ERROR_FILE_IS_DIRECTORY; removing them goes
                // through rmdir.
                if (savedFile.isDirectory()) {
                    handler.complete(getRspString(ERROR_FILE_IS_DIRECTORY, "file is directory"));
                    return;
                }
                // A single File.delete call; its false result becomes ERROR_FILE_DELETE_FAILED.
                boolean deleteSuccess = savedFile.delete();
                if (deleteSuccess) {
                    handler.complete(getRspString("delete success"));
                } else {
                    handler.complete(getRspString(ERROR_FILE_DELETE_FAILED, "delete failed"));
                }
            }
        });
    }

    /**
     * 获取已保存文件信息
     */
    @JavascriptInterface
    public void getSavedFileInfo(String data, CompletionHandler<String> handler) {
        // Works like stat, except that createTime is an int number of seconds and no access time
        // is reported.
        GetSavedFileInfoParam getSavedFileInfoParam = WebProtoUtil.getParams(data, GetSavedFileInfoParam.class);
        if (getSavedFileInfoParam == null || TextUtils.isEmpty(getSavedFileInfoParam.filePath)) {
            handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, ERROR_MSG_FILE_PATH_ILLEGAL));
            return;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                File savedFile = new File(GameFileManagerImpl.getGameFileCacheRootPath(gameId) + getSavedFileInfoParam.filePath);
                if (!GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.cache, savedFile.getAbsolutePath())) {
                    handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, "filePath illegal"));
                    return;
                }
                if (!savedFile.exists()) {
                    handler.complete(getRspString(ERROR_FILE_NOT_EXISTS, "file not exists"));
                    return;
                }

                GetSavedFileInfoResponse response = new GetSavedFileInfoResponse();
                // For a directory, File.length gives no meaningful size, so size is only reliable
                // for files.
                response.size = savedFile.length();
                response.createTime = (int) (savedFile.lastModified() / 1000);
                response.isDirectory = savedFile.isDirectory();
                response.isFile = !response.isDirectory;
                handler.complete(getRspString(response));
            }
        });
    }

    /**
     * Reports whether a cache path exists. A missing file is a normal reply with fileExists false
     * rather than ERROR_FILE_NOT_EXISTS, but a path refused by the permission check is still an
     * error.
     */
    @JavascriptInterface
    public void access(String data, CompletionHandler<String> handler) {
        FileSystemAccessParam fileSystemAccessParam = WebProtoUtil.getParams(data, FileSystemAccessParam.class);
        if (fileSystemAccessParam == null || TextUtils.isEmpty(fileSystemAccessParam.filePath)) {
            handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, "filePath illegal"));
            return;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                File checkFile = new File(GameFileManagerImpl.getGameFileCacheRootPath(gameId) + fileSystemAccessParam.filePath);
                if (!GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.cache, checkFile.getAbsolutePath())) {
                    handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, "filePath illegal"));
                    return;
                }
                FileSystemAccessResponse fileSystemAccessResponse = new FileSystemAccessResponse();
                fileSystemAccessResponse.fileExists = checkFile.exists();
                handler.complete(getRspString(fileSystemAccessResponse));
            }
        });
    }

    /**
     * 复制文件
     */
    @JavascriptInterface
    public void copyFile(String data, CompletionHandler<String> handler) {
        // Copies a file or a whole directory within the cache root.
        FileSystemCopyFileParam fileSystemCopyFileParam = WebProtoUtil.getParams(data, FileSystemCopyFileParam.class);
        if (fileSystemCopyFileParam == null || TextUtils.isEmpty(fileSystemCopyFileParam.srcPath) || TextUtils.isEmpty(fileSystemCopyFileParam.destPath)) {
            handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, ERROR_MSG_FILE_PATH_ILLEGAL));
            return;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                File srcFile = new File(GameFileManagerImpl.getGameFileCacheRootPath(gameId) + fileSystemCopyFileParam.srcPath);
                if (!GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.cache, srcFile.getAbsolutePath())) {
                    handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, "srcFile illegal"));
                    return;
                }
                if (!srcFile.exists()) {
                    handler.complete(getRspString(ERROR_FILE_NOT_EXISTS, "srcFile not exists"));
                    return;
                }

                // The quota is checked against the source's size before copying, whether the
                // source is a file or a directory.
                long deltaSize = FileUtils.getFileSize(srcFile);
                long dirSize = GameFileManagerImpl.getCacheDirectorySize(gameId);
                long dirLimitSize = GameFileManagerImpl.getCacheDirectorySizeLimit(gameId);
                if (dirSize + deltaSize > dirLimitSize) {
                    handler.complete(getRspString(ERROR_STORAGE_SPACE_NOT_ENOUGH, ERROR_MSG_STORAGE_SPACE_NOT_ENOUGH));
                    return;
                }

                String realDestPath;
                boolean isDirectoryOfSrcFile = srcFile.isDirectory();
                // With a trailing "/", a file source keeps its name inside that directory, while a
                // directory source maps onto the directory itself. For example, copying "a.txt" to
                // "b/" yields "b/a.txt", but copying directory "d" to "b/" targets "b/" and not
                // "b/d".
                if (fileSystemCopyFileParam.destPath.endsWith("/")) {
                    realDestPath = fileSystemCopyFileParam.destPath + (isDirectoryOfSrcFile ? "" : srcFile.getName());
                } else {
                    realDestPath = fileSystemCopyFileParam.destPath;
                }
                File destFile = new File(GameFileManagerImpl.getGameFileCacheRootPath(gameId) + realDestPath);
                if (!GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.cache, destFile.getAbsolutePath())) {
                    handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, "destFile illegal"));
                    return;
                }
                // For a directory copy the destination directory itself is created; for a file,
                // only its parent is, so the copy can create the file.
                File ensureDirFile = isDirectoryOfSrcFile ? destFile : destFile.getParentFile();
                FileUtils.ensureDirectory(ensureDirFile);
                boolean copySuccess = FileUtils.copyFiles(srcFile, destFile);
                if (copySuccess) {
                    handler.complete(getRspString("copy success"));
                } else {
                    handler.complete(getRspString(ERROR_FILE_COPY_FAILED, "copy failed"));
                }
            }
        });
    }

    /**
     * 创建目录
     */
    @JavascriptInterface
    public void mkdir(String data, CompletionHandler<String> handler) {
        // Creates a directory under the cache root, failing with ERROR_FILE_ALREADY_EXISTS if
        // anything already has that name.
        FileSystemMkdirParam fileSystemMkdirParam = WebProtoUtil.getParams(data, FileSystemMkdirParam.class);
        if (fileSystemMkdirParam == null || TextUtils.isEmpty(fileSystemMkdirParam.dirPath)) {
            handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, ERROR_MSG_FILE_PATH_ILLEGAL));
            return;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                File dirFile = new File(GameFileManagerImpl.getGameFileCacheRootPath(gameId) + fileSystemMkdirParam.dirPath);
                if (!GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.cache, dirFile.getAbsolutePath())) {
                    handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, "dirPath illegal"));
                    return;
                }
                if (dirFile.exists()) {
                    handler.complete(getRspString(ERROR_FILE_ALREADY_EXISTS, "dir already exists"));
                    return;
                }
                // In recursive mode, success is reported once ensureDirectory returns, without
                // checking whether it succeeded. Non-recursive mode uses File.mkdir, which returns
                // false when the parent is missing.
                if (fileSystemMkdirParam.recursive) {
                    FileUtils.ensureDirectory(dirFile);
                    handler.complete(getRspString("mkdir success"));
                } else {
                    boolean mkdirSuccess = dirFile.mkdir();
                    if (mkdirSuccess) {
                        handler.complete(getRspString("mkdir success"));
                    } else {
                        handler.complete(getRspString(ERROR_MKDIR_FAILED, "mkdir failed"));
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void readdir(String data, CompletionHandler<String> handler) {
        // Lists one cache directory, one level deep, with the same per-entry fields as
        // getSavedFileList.
        FileSystemReadDirParam fileSystemReadDirParam = WebProtoUtil.getParams(data, FileSystemReadDirParam.class);
        if (fileSystemReadDirParam == null || TextUtils.isEmpty(fileSystemReadDirParam.dirPath)) {
            handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, ERROR_MSG_FILE_PATH_ILLEGAL));
            return;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                File dirFile = new File(GameFileManagerImpl.getGameFileCacheRootPath(gameId) + fileSystemReadDirParam.dirPath);
                if (!GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.cache, dirFile.getAbsolutePath())) {
                    handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, "dirPath illegal"));
                    return;
                }
                if (!dirFile.exists()) {
                    handler.complete(getRspString(ERROR_FILE_NOT_EXISTS, "dir not exists"));
                    return;
                }
                if (!dirFile.isDirectory()) {
                    handler.complete(getRspString(ERROR_FILE_IS_NOT_DIRECTORY, "file is not directory"));
                    return;
                }
                // Entry paths are relative to the cache root, not to dirPath. For example, dirPath
                // "a/" with child "/r/cache/a/x.txt" under root "/r/cache/" is reported as
                // "a/x.txt".
                String cacheRootPath = GameFileManagerImpl.getGameFileCacheRootPath(gameId);
                ReadDirResponse response = new ReadDirResponse();
                ArrayList<FileWebProto> fileList = new ArrayList<>();
                for (File childFile : dirFile.listFiles()) {
                    if (childFile == null) {
                        continue;
                    }
                    String absolutePath = childFile.getAbsolutePath();
                    if (TextUtils.isEmpty(absolutePath) || absolutePath.indexOf(cacheRootPath) != 0) {
                        continue;
                    }
                    FileWebProto fileProto = new FileWebProto();
                    fileProto.filePath = absolutePath.substring(cacheRootPath.length());
                    fileProto.size = childFile.length();
                    fileProto.createTime = (int) (childFile.lastModified() / 1000);
                    fileProto.isDirectory = childFile.isDirectory();
                    fileProto.isFile = !fileProto.isDirectory;
                    fileList.add(fileProto);
                }
                response.files = fileList;
                handler.complete(getRspString(response));
            }
        });
    }

    /**
     * 删除空目录
     */
    @JavascriptInterface
    public void rmdir(String data, CompletionHandler<String> handler) {
        // Removes a directory with a single File.delete, which only succeeds on an empty
        // directory. A non-empty one therefore yields ERROR_FILE_DELETE_FAILED instead of being
        // cleared.
        FileSystemRmdirParam fileSystemRmdirParam = WebProtoUtil.getParams(data, FileSystemRmdirParam.class);
        if (fileSystemRmdirParam == null || TextUtils.isEmpty(fileSystemRmdirParam.dirPath)) {
            handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, ERROR_MSG_FILE_PATH_ILLEGAL));
            return;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                File dirFile = new File(GameFileManagerImpl.getGameFileCacheRootPath(gameId) + fileSystemRmdirParam.dirPath);
                if (!GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.cache, dirFile.getAbsolutePath())) {
                    handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, "dirPath illegal"));
                    return;
                }
                if (!dirFile.exists()) {
                    handler.complete(getRspString(ERROR_FILE_NOT_EXISTS, "dir not exists"));
                    return;
                }
                if (!dirFile.isDirectory()) {
                    handler.complete(getRspString(ERROR_FILE_IS_NOT_DIRECTORY, "file is not directory"));
                    return;
                }
                boolean deleteSuccess = dirFile.delete();
                if (deleteSuccess) {
                    handler.complete(getRspString("delete dir success"));
                } else {
                    handler.complete(getRspString(ERROR_FILE_DELETE_FAILED, "delete dir failed"));
                }
            }
        });
    }

    /**
     * 获取文件stat
     */
    @JavascriptInterface
    public void stat(String data, CompletionHandler<String> handler) {
        // Reports size, access time, modification time and type for a cache path.
        FileSystemStatParam fileSystemStatParam = WebProtoUtil.getParams(data, FileSystemStatParam.class);
        if (fileSystemStatParam == null || TextUtils.isEmpty(fileSystemStatParam.filePath)) {
            handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, ERROR_MSG_FILE_PATH_ILLEGAL));
            return;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                File sourceFile = new File(GameFileManagerImpl.getGameFileCacheRootPath(gameId) + fileSystemStatParam.filePath);
                if (!GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.cache, sourceFile.getAbsolutePath())) {
                    handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, "filePath illegal"));
                    return;
                }
                if (!sourceFile.exists()) {
                    handler.complete(getRspString(ERROR_FILE_NOT_EXISTS, "file not exists"));
                    return;
                }
                FileSystemStatResponse response = new FileSystemStatResponse();
                // mode is always sent as an empty string.
                response.mode = "";
                response.size = sourceFile.length();
                response.lastAccessedTime = FileUtils.getFileLastAccessTime(sourceFile.getAbsolutePath());
                // lastModifiedTime is whole seconds kept as a long, unlike the int createTime used
                // by the other listing methods.
                response.lastModifiedTime = sourceFile.lastModified() / 1000;
                response.isDirectory = sourceFile.isDirectory();
                response.isFile = !response.isDirectory;
                handler.complete(getRspString(response));
            }
        });
    }

    /**
     * 文件解压缩
     */
    @JavascriptInterface
    public void unzip(String data, CompletionHandler<String> handler) {
        // Extracts a zip under the cache root into a target directory that must be absent or
        // empty.
        FileSystemUnzipParam fileSystemUnzipParam = WebProtoUtil.getParams(data, FileSystemUnzipParam.class);
        if (fileSystemUnzipParam == null || TextUtils.isEmpty(fileSystemUnzipParam.zipFilePath)
                || TextUtils.isEmpty(fileSystemUnzipParam.targetPath)) {
            handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, ERROR_MSG_FILE_PATH_ILLEGAL));
            return;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                File zipFile = new File(GameFileManagerImpl.getGameFileCacheRootPath(gameId) + fileSystemUnzipParam.zipFilePath);
                if (!GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.cache, zipFile.getAbsolutePath())) {
                    handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, "zipFilePath illegal"));
                    return;
                }
                if (!zipFile.exists()) {
                    handler.complete(getRspString(ERROR_FILE_NOT_EXISTS, "file not exists"));
                    return;
                }
                File targetFile = new File(GameFileManagerImpl.getGameFileCacheRootPath(gameId) + fileSystemUnzipParam.targetPath);
                if (!GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.cache, targetFile.getAbsolutePath())) {
                    handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, "targetPath illegal"));
                    return;
                }
                // A target that is an existing file is refused; an existing non-empty directory is
                // refused further down.
                if (targetFile.exists() && targetFile.isFile()) {
                    handler.complete(getRspString(ERROR_FILE_ALREADY_EXISTS, "targetPath exists and is not a directory"));
                    return;
                }
                if (targetFile.exists() && targetFile.isDirectory()) {
                    File[] targetChildFiles = targetFile.listFiles();
                    // The null check covers listFiles returning null; only a non-empty listing
                    // blocks the extraction.
                    if (targetChildFiles != null && targetChildFiles.length > 0) {
                        handler.complete(getRspString(ERROR_UNZIP_TARGET_FOLDER_NOT_EMPTY, "unzip target folder is not empty"));
                        return;
                    }
                }
                boolean unZipSuccess = FileUtils.unZip(zipFile.getAbsolutePath(), targetFile.getAbsolutePath());
                if (unZipSuccess) {
                    // The quota is checked only after extraction, because the unpacked size is not
                    // computed beforehand. If the cache is then over its limit, the whole target
                    // is deleted, including a directory that already existed empty.
                    boolean overload = GameFileManagerImpl.checkCacheDirectoryOverload(gameId);
                    if (overload) {
                        FileUtils.delete(targetFile);
                        handler.complete(getRspString(ERROR_STORAGE_SPACE_NOT_ENOUGH, ERROR_MSG_STORAGE_SPACE_NOT_ENOUGH));
                    } else {
                        handler.complete(getRspString("unzip success"));
                    }
                } else {
                    handler.complete(getRspString(ERROR_UNZIP_FAILED, "unzip failed"));
                }
            }
        });
    }

    /**
     * 写文件
     */
    @JavascriptInterface
    public void writeFile(String data, CompletionHandler<String> handler) {
        // Creates a new cache file holding the given string; an empty data string is refused, so
        // empty files cannot be written this way.
        FileSystemWriteFileParam writeFileParam = WebProtoUtil.getParams(data, FileSystemWriteFileParam.class);
        if (writeFileParam == null || TextUtils.isEmpty(writeFileParam.data)) {
            handler.complete(getIllegalParamString("data is empty"));
            return;
        }
        if (TextUtils.isEmpty(writeFileParam.filePath)) {
            handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, ERROR_MSG_FILE_PATH_ILLEGAL));
            return;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                File targetFile = new File(GameFileManagerImpl.getGameFileCacheRootPath(gameId) + writeFileParam.filePath);
                if (!GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.cache, targetFile.getAbsolutePath())) {
                    handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, "filPath illegal"));
                    return;
                }
                // Never overwrites: an existing target, file or directory, yields
                // ERROR_FILE_ALREADY_EXISTS.
                if (targetFile.exists()) {
                    handler.complete(getRspString(ERROR_FILE_ALREADY_EXISTS, "file already exists"));
                    return;
                }
                if (targetFile.getParentFile() != null) {
                    FileUtils.ensureDirectory(targetFile.getParentFile());
                }
                boolean writeSuccess = false;
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(targetFile);
                    // String.getBytes with no charset uses the platform default, which is UTF-8 on
                    // Android.
                    fileOutputStream.write(writeFileParam.data.getBytes());
                    fileOutputStream.flush();
                    writeSuccess = true;
                } catch (Exception e) {
                    Logger.e(TAG, "writeFile failed", e);
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (writeSuccess) {
                    // The quota is checked after writing; if the cache is then over its limit, the
                    // new file is deleted and a storage error returned.
                    boolean overload = GameFileManagerImpl.checkCacheDirectoryOverload(gameId);
                    if (overload) {
                        FileUtils.delete(targetFile);
                        handler.complete(getRspString(ERROR_STORAGE_SPACE_NOT_ENOUGH, ERROR_MSG_STORAGE_SPACE_NOT_ENOUGH));
                    } else {
                        handler.complete(getRspString("writeFile success"));
                    }
                } else {
                    // Write failures reuse ERROR_FILE_COPY_FAILED, as there is no separate write
                    // error code.
                    handler.complete(getRspString(ERROR_FILE_COPY_FAILED, "writeFile failed"));
                }
            }
        });
    }

    @JavascriptInterface
    public void shareFile(String data, CompletionHandler<String> handler) {
        // Offers a cache file to other apps through the system share sheet.
        FileSystemShareFileParam fileSystemShareFileParam = WebProtoUtil.getParams(data, FileSystemShareFileParam.class);
        if (fileSystemShareFileParam == null || TextUtils.isEmpty(fileSystemShareFileParam.filePath)) {
            handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, ERROR_MSG_FILE_PATH_ILLEGAL));
            return;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                File sourceFile = new File(GameFileManagerImpl.getGameFileCacheRootPath(gameId) + fileSystemShareFileParam.filePath);
                if (!GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.cache, sourceFile.getAbsolutePath())) {
                    handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, "filPath illegal"));
                    return;
                }
                if (!sourceFile.exists()) {
                    handler.complete(getRspString(ERROR_FILE_NOT_EXISTS, "file not exists"));
                    return;
                }

                // The file is copied into the temp root under its own name, and that copy is what
                // gets shared.
                String tempFilePath = GameFileManagerImpl.getGameFileTempRootPath(gameId) + sourceFile.getName();
                File uriFile = new File(tempFilePath);
                if (uriFile.getParentFile() != null) {
                    FileUtils.ensureDirectory(uriFile.getParentFile());
                }
                FileUtils.copyFile(sourceFile.getAbsolutePath(), uriFile.getAbsolutePath());

                Activity activity = TNHActivityManager.getInstance().currentActivity();
                Intent intent = new Intent(
                        Intent.ACTION_SEND);
                // FLAG_ACTIVITY_NEW_TASK lets the chooser start from the ThreadPool runnable with
                // whatever activity is current.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Uri uri = FileProvider.getUriForFile(activity, "com.cynovio.tnhgamefilemanager.provider",
                            uriFile);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("*/*");
                } else {
                    Uri uri = Uri.fromFile(uriFile);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("*/*");
                }
                // The handler completes as soon as the chooser is launched, so "share success"
                // does not mean the user actually shared anything.
                activity.startActivity(Intent.createChooser(intent, "分享"));
                handler.complete(getRspString("share success"));
            }
        });
    }

    @JavascriptInterface
    public void importFile(String data, CompletionHandler<String> handler) {
        // Only one import may be pending; a second call is rejected while the first handler is
        // still stored.
        if (importFileHandler != null) {
            handler.complete(getIllegalParamString("duplicate request"));
            return;
        }
        FileSystemImportFileParam fileSystemImportFileParam = WebProtoUtil.getParams(data, FileSystemImportFileParam.class);
        if (fileSystemImportFileParam == null || TextUtils.isEmpty(fileSystemImportFileParam.filePath)) {
            handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, ERROR_MSG_FILE_PATH_ILLEGAL));
            return;
        }
        // The destination is validated here on the calling thread, before the picker opens; the
        // later copy in onImportFileComplete relies on this check.
        File targetFile = new File(GameFileManagerImpl.getGameFileCacheRootPath(gameId) + fileSystemImportFileParam.filePath);
        if (!GameFileManagerImpl.checkFileAccessPermission(gameId, GameFileManagerImpl.GameDirectoryType.cache, targetFile.getAbsolutePath())) {
            handler.complete(getRspString(ERROR_FILE_PATH_ILLEGAL, "filPath illegal"));
            return;
        }

        // The handler and parameters are stored before onImportFile is called, so the picker
        // result can find them. With no callback, nothing is stored and the handler is left
        // uncompleted.
        if (gameFileCallback != null) {
            // The shared directory from EnvironmentUtil is created before the host callback runs.
            FileUtils.ensureDirectory(new File(EnvironmentUtil.getSharedFromExternal()));
            this.importFileHandler = handler;
            this.importFileParam = fileSystemImportFileParam;
            gameFileCallback.onImportFile(fileSystemImportFileParam, handler);
        }
    }

    /**
     * Entry point for the host's picker activity result. Only RESULT_OK with at least one path
     * picked counts as success, and only the first path is imported.
     */
    public void onPickFileResult(int result, @Nullable Intent data) {
        Log.d(TAG, "filePickManager,result:" + result + ",data:" + (data == null ? null : data.getData()));
        if (result == Activity.RESULT_OK) {
            List<String> paths = FilePickerManager.INSTANCE.obtainData();
            if (paths.size() > 0) {
                onImportFileComplete(true, paths.get(0));
            } else {
                onImportFileComplete(false, "");
            }
        } else {
            onImportFileComplete(false, "");
        }
    }

    /**
     * Any failure is reported to the waiting handler as "user canceled", whatever the cause, and
     * the slot is freed for the next importFile.
     */
    private void onImportFileComplete(boolean isSuccess, String copyFilePath) {
        if (!isSuccess) {
            if (importFileHandler != null) {
                importFileHandler.complete(getIllegalParamString("user canceled"));
                importFileHandler = null;
            }
            return;
        }

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // The destination is rebuilt from the stored importFileParam under the cache root.
                // Unlike saveFile and copyFile, there is no quota check before copying.
                File targetFile = new File(GameFileManagerImpl.getGameFileCacheRootPath(gameId) + importFileParam.filePath);
                boolean copySuccess = FileUtils.copyFile(copyFilePath, targetFile.getAbsolutePath());
                // The handler is cleared right after completing, which lets importFile accept the
                // next request.
                if (importFileHandler != null) {
                    importFileHandler.complete(copySuccess ? getRspString("import file success")
                            : getRspString(ERROR_FILE_COPY_FAILED, "import file failed"));
                    importFileHandler = null;
                }
            }
        });
    }

    @JavascriptInterface
    public void setStorage(String data, CompletionHandler<String> handler) {
        SetStorageParam setStorageParam = WebProtoUtil.getParams(data, SetStorageParam.class);
        // Both key and value must be non-empty, so an empty string can never be stored; use
        // removeStorage instead.
        if (setStorageParam == null || TextUtils.isEmpty(setStorageParam.key) || TextUtils.isEmpty(setStorageParam.value)) {
            handler.complete(getIllegalParamString());
            return;
        }
        // Writes first and then measures the store. If it is now over the game's data limit, the
        // key is removed, so a rejected write also drops whatever value that key held before.
        getMMKV().encode(setStorageParam.key, setStorageParam.value);
        long currentMMKVSize = getMMKV().totalSize();
        if (currentMMKVSize > GameFileManagerImpl.getDataStorageSizeLimit(gameId)) {
            getMMKV().remove(setStorageParam.key);
            handler.complete(getRspString(ERROR_STORAGE_SPACE_NOT_ENOUGH, ERROR_MSG_STORAGE_SPACE_NOT_ENOUGH));
        } else {
            handler.complete(getRspString("setStorage success"));
        }
    }

    @JavascriptInterface
    public void getStorage(String data, CompletionHandler<String> handler) {
        GetStorageParam getStorageParam = WebProtoUtil.getParams(data, GetStorageParam.class);
        if (getStorageParam == null || TextUtils.isEmpty(getStorageParam.key)) {
            handler.complete(getIllegalParamString());
            return;
        }
        // A missing key decodes to null, which is sent back as the response value rather than an
        // error.
        String value = getMMKV().decodeString(getStorageParam.key);
        GetStorageResponse response = new GetStorageResponse();
        response.value = value;
        handler.complete(getRspString(response));
    }

    @JavascriptInterface
    public void removeStorage(String data, CompletionHandler<String> handler) {
        RemoveStorageParam removeStorageParam = WebProtoUtil.getParams(data, RemoveStorageParam.class);
        if (removeStorageParam == null || TextUtils.isEmpty(removeStorageParam.key)) {
            handler.complete(getIllegalParamString());
            return;
        }
        // Reports success whether or not the key existed.
        getMMKV().removeValueForKey(removeStorageParam.key);
        handler.complete(getRspString("remove storage success"));
    }

    @JavascriptInterface
    public void getStorageInfo(String data, CompletionHandler<String> handler) {
        GetStorageInfoResponse response = new GetStorageInfoResponse();
        response.keys = getMMKV().allKeys();
        // Sizes are reported in whole kilobytes, rounded down by integer division; for example,
        // 10,000 bytes becomes 9.
        response.currentSize = (int) (getMMKV().totalSize() / 1024);
        response.limitSize = (int) (GameFileManagerImpl.getDataStorageSizeLimit(gameId) / 1024);
        handler.complete(getRspString(response));
    }

    @JavascriptInterface
    public void clearStorage(String data, CompletionHandler<String> handler) {
        // Wipes only this game's store, since getMMKV scopes the ID by user, prefix and gameId.
        getMMKV().clearAll();
        handler.complete(getRspString("clear storage success"));
    }

    /**
     * Namespace string this API reports through the BaseWebApi override.
     */
    @Override
    public String getNameSpace() {
        return "fileSystem";
    }

    /**
     * Host-side hooks. onDownloadProgress receives the speed, progress and taskId from
     * downloadFile. onImportFile receives the same handler stored in importFileHandler, and the
     * picked result must come back through onPickFileResult to complete it.
     */
    public interface GameFileCallback {
        void onDownloadProgress(String netUrl, int speed, int progress, int taskId);

        void onImportFile(FileSystemImportFileParam fileSystemImportFileParam, CompletionHandler<String> completionHandler);
    }
}
