/*
 * Manages per-game directories on shared storage and the file operations built on them. Paths are
 * built from the EnvironmentUtil folder, the configured prefix, the user key and the game id, with
 * cache and temp subfolders. Permission checks compare canonical paths against those roots, and
 * quota checks compare the cache folder size against the configured megabyte limit. downloadFile
 * ties these together: it picks a target path, validates it, downloads on a pool thread and
 * removes the file again when the cache grows past its limit. The class also registers the
 * game-facing APIs on a player and runs temp cleanup and shared-file import on background threads.
 */
package com.cynovio.filemanager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cynovio.filemanager.api.GameCryptoFileManagerApi;
import com.cynovio.filemanager.api.GameFileManagerApi;
import com.cynovio.game.player.GamePlayer;
import com.cynovio.game.runtime.filemanager.IGameFileManager;
import com.cynovio.game.runtime.server.GameHttpServerManager;
import com.cynovio.game.runtime.thread.ThreadPool;
import com.cynovio.game.runtime.util.HttpHelper;
import com.cynovio.game.runtimebase.log.Logger;
import com.cynovio.game.runtimebase.player.IGamePlayer;
import com.cynovio.game.runtimebase.util.DateUtils;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.cynovio.game.runtimebase.util.FileUtils;
import com.zennoren.lib.utils.MD5Utils;
import com.cynovio.game.runtimebase.util.TNHActivityManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class GameFileManagerImpl implements IGameFileManager {

	public static final String TAG="GameFileManager";
	private static final String CACHE_DIRECTORY_NAME = "cache";
	private static final String TEMP_DIRECTORY_NAME = "temp";

	private static volatile GameFileManagerImpl instance;

	public static GameFileManagerImpl getInstance() {
		if (instance == null) {
			synchronized (GameFileManagerImpl.class) {
				if (instance == null) {
					instance = new GameFileManagerImpl();
				}
			}
		}
		return instance;
	}

	private GameFileManagerImpl() {}

	/**
	 * Without a cacheName the file goes to the temp folder, named md5(url + Math.random()), so
	 * repeated downloads of one url get distinct names. With a cacheName it goes to the cache
	 * folder and is rejected with -10012 if the name resolves outside it, for example
	 * "../data.bin". The parent directory is created on the caller's thread, and the download
	 * itself runs through ThreadPool.postHeavy.
	 */
	public void downloadFile(int gameId, String url, String cacheName, HttpHelper.HttpFileRequestCallback callback){

		String targetFilePath = TextUtils.isEmpty(cacheName)?
					getGameFileRootPath(gameId, GameDirectoryType.temp)+ MD5Utils.md5(url+Math.random()) :
					getGameFileRootPath(gameId, GameDirectoryType.cache)+cacheName;

		if (!TextUtils.isEmpty(cacheName) && !checkFileAccessPermission(gameId, GameDirectoryType.cache, targetFilePath)){
			if (callback!=null){
				callback.onError(-10012,"invalid cacheName");
			}
			return;
		}

		File targetFile = new File(targetFilePath);
		if (targetFile.getParentFile()!=null){
			FileUtils.ensureDirectory(targetFile.getParentFile());
		}
		ThreadPool.postHeavy(new Runnable() {
			@Override
			public void run() {
				HttpHelper.downloadFileSync(url, targetFilePath, new HttpHelper.HttpFileRequestCallback() {
					@Override
					public void onProgress(String url,String filePath,float pro,int total,int currentLen){
						if (callback!=null){
							callback.onProgress(url,filePath,pro,total,currentLen);
						}
					}

					@Override
					public void onSuccess(String url,String filePath) {
						// The quota is measured after the file has been written, so a download
						// that pushes the cache folder above its limit is deleted again and
						// reported as -10011. The check looks only at the cache folder, so a temp
						// download is also deleted when the cache folder is already over its
						// limit.
						if (!TextUtils.isEmpty(filePath)) {
							//检查游戏缓存目录是否超载
							if (checkCacheDirectoryOverload(gameId)) {
								//删了新下的，保证不影响缓存目录
								FileUtils.delete(targetFilePath);
								if (callback!=null){
									callback.onError(-10011,"storage not enough,please delete useless files");
							    }
								return;
							}
						}
						if (callback!=null){
							callback.onSuccess(url,filePath);
						}
					}

					@Override
					public void onError(int errorCode,String errorInfo){
						if (callback!=null){
							callback.onError(errorCode,errorInfo);
						}
					}
				});
			}
		});
	}

	public enum GameDirectoryType{root,temp,cache}

	//获取某个游戏指定类型的目录
	private static String getGameFileRootPath(int gameId,GameDirectoryType type){
		 String sharedFolder = EnvironmentUtil.getGameFileFolderPath();
		 String gameDirectory = GameFileManagerConfiger.getInstance().getUserKey() + "/" + gameId;
		 if (type == GameDirectoryType.cache){
			 gameDirectory += "/"+ CACHE_DIRECTORY_NAME + "/";
		 }else if (type == GameDirectoryType.temp){
			 gameDirectory += "/"+ TEMP_DIRECTORY_NAME + "/";
		 }else {
			 gameDirectory += "/";
		 }
		 // Example: with userKey "defaultUser", prefix "tnhGame" and gameId 7, the cache type
		 // gives sharedFolder + "tnhGame/defaultUser/7/cache/", and root gives a path ending in
		 // "7/". sharedFolder is joined without a separator, so it has to supply its own trailing
		 // one.
		 return sharedFolder+ GameFileManagerConfiger.getInstance().getGameFileRootPathPrefix() + "/" + gameDirectory;
	}

	public static String getGameFileRootPath(int gameId){
		return getGameFileRootPath(gameId,GameDirectoryType.root);
	}

	public static String getGameFileTempRootPath(int gameId){
		return getGameFileRootPath(gameId,GameDirectoryType.temp);
	}

	public static String getGameFileCacheRootPath(int gameId){
		return getGameFileRootPath(gameId,GameDirectoryType.cache);
	}

	/**
	 * Canonicalizing resolves ".." and symlinks before the prefix test. Because a separator is
	 * appended to root, the root folder itself and siblings such as "cache2" are refused, while
	 * "cache/a/b" is allowed. Any IOException during canonicalization yields false.
	 */
	public static boolean checkFileAccessPermission(int gameId,GameDirectoryType type,String targetPath){
		//文件在 root/temp 或者  root/cache 或者  root/下  均可访问
		// 1、获取规范化的绝对路径
		File path = new File(targetPath);
		String pathString;
		String root;
		try {
			pathString = path.getCanonicalPath();
			// 2、判断是否在游戏根目录下
			root = new File(getGameFileRootPath(gameId,type)).getCanonicalPath() + File.separator;
		} catch (IOException e) {
			return false;
		}
		if (!TextUtils.isEmpty(pathString)&& pathString.startsWith(root)){
			return true;
		}
		return false;
	}

	public static long getCacheDirectorySizeLimit(int gameId){
		// Multiplies in long so the megabyte count cannot overflow int; the default of 50 gives
		// 52,428,800 bytes.
		return GameFileManagerConfiger.getInstance().getGameCacheDirectoryMaxSize() * 1024L * 1024L;
	}

	public static long getDataStorageSizeLimit(int gameId){
		return GameFileManagerConfiger.getInstance().getGameDataDirectoryMaxSize() * 1024L * 1024L;
	}

	public static boolean checkCacheDirectoryOverload(int gameId){
		long currentSize = getCacheDirectorySize(gameId);
		long limit = getCacheDirectorySizeLimit(gameId);
		// The comparison is strictly greater, so a cache exactly at the limit is not overloaded.
		if (currentSize > limit ){
			return true;
		}
		return false;
	}

	public static long getCacheDirectorySize(int gameId){
		String cacheFolderPath = getGameFileCacheRootPath(gameId);
		File cacheFolder = new File(cacheFolderPath);
		long currentSize = FileUtils.getFileSize(cacheFolder);
		return currentSize;
	}

	/**
	 * 当Api被注册时，同时注册GameFileManagerNotification对象
	 */
	@Override
	public void registerGameFileManagerApi(int gameId,Fragment fragment, IGamePlayer gamePlayer) {
		// Only a GamePlayer gets the APIs; any other IGamePlayer is ignored. A token string is
		// registered with GameHttpServerManager for this player and game and passed to
		// GameFileManagerApi along with the notification object, which subscribed itself to the
		// player's status events in its constructor.
		if (gamePlayer instanceof GamePlayer) {
			GameFileManagerNotification gameFileManagerNotification = new GameFileManagerNotification((GamePlayer) gamePlayer,fragment);
			String httpTokenInfo= GameHttpServerManager.getInstance().registerGameHttpToken(gamePlayer,gameId);
			gamePlayer.registerApi(new GameFileManagerApi(gameId,httpTokenInfo,gameFileManagerNotification));
			gamePlayer.registerApi(new GameCryptoFileManagerApi(gameId, GameCryptoFileManagerApi.PAGE_TYPE.game,fragment));
		}
	}

	@Override
	public void registerGameFileManagerApi(int gameId,Activity activity, IGamePlayer gamePlayer) {
		if (gamePlayer instanceof GamePlayer) {
			GameFileManagerNotification gameFileManagerNotification = new GameFileManagerNotification((GamePlayer) gamePlayer,activity);
			String httpTokenInfo= GameHttpServerManager.getInstance().registerGameHttpToken(gamePlayer,gameId);
			gamePlayer.registerApi(new GameFileManagerApi(gameId,httpTokenInfo,gameFileManagerNotification));
			gamePlayer.registerApi(new GameCryptoFileManagerApi(gameId, GameCryptoFileManagerApi.PAGE_TYPE.game,activity));
		}
	}

	@Override
	public void destroy() {

	}

	@Override
	public void clearTempFolder(int gameId) {
		// Deletion runs on the pool, so the folder may still exist when this method returns.
		ThreadPool.post(new Runnable() {
			@Override
			public void run() {
				String gameTempPath = getGameFileTempRootPath(gameId);
				FileUtils.delete(gameTempPath);
				Logger.e(TAG,"delete game temp directory : "+gameTempPath);
			}
		});
	}

	@Override
	public void clearAllTempFolder() {
		ThreadPool.post(new Runnable() {
			@Override
			public void run() {
				// Walks three levels below the shared folder, which match the prefix, user key and
				// game id in the layout built by getGameFileRootPath, and deletes the temp folder
				// in each game folder, for example sharedFolder/tnhGame/defaultUser/7/temp/.
				// Non-directories and empty or unreadable listings are skipped at every level.
				String sharedFolderPath = EnvironmentUtil.getGameFileFolderPath();
				File shareFolder = new File(sharedFolderPath);
				File[] userFiles = shareFolder.listFiles();
				if (userFiles==null || userFiles.length==0){
					return;
				}
				for (File userFile : userFiles) {
					if (!userFile.exists() || !userFile.isDirectory()){
						continue;
					}
					File[] gameFiles = userFile.listFiles();
					if (gameFiles==null || gameFiles.length==0){
						continue;
					}

					for (File gameFile : gameFiles) {
						if (!gameFile.exists() || !gameFile.isDirectory()){
								continue;
							}
							File[] gameTypeFiles = gameFile.listFiles();
							if (gameTypeFiles==null || gameTypeFiles.length==0){
								continue;
							}
							for (File gameTypeFile : gameTypeFiles) {
								if (!gameTypeFile.exists() || !gameTypeFile.isDirectory()){
									continue;
								}
								File tempFile = new File(gameTypeFile.getAbsolutePath()+"/"+TEMP_DIRECTORY_NAME+"/");
								if(tempFile.exists() ){
									FileUtils.delete(tempFile);
								}
							}
						}

					}
			}
		});
	}

	public static void saveSharedGameFile(Context context, Uri uri){
		if (uri==null){
			return;
		}
		ThreadPool.post(() ->{
			String path = uri.getPath();
			String[] split = path.split("/");
			String fileName= split[split.length-1];
			String timeString = DateUtils.format(new Date(), "-yyyyMMddHHmmss");
			// The timestamp is inserted before the last extension, so "save.dat" becomes
			// "save-yyyyMMddHHmmss.dat" with the current time and repeated imports do not
			// overwrite each other. A name with no dot, or whose only dot is the first character,
			// gets the timestamp at the end.
			final int lastPointIndex = fileName.lastIndexOf(".");
			String targetFileName;
			if (lastPointIndex > 0){
				String fileNameNoExt = fileName.substring(0, lastPointIndex);
				String suffix = fileName.substring(lastPointIndex);
				targetFileName = fileNameNoExt + timeString + suffix;
			}else {
				targetFileName = fileName + timeString;
			}
			Toast.makeText(TNHActivityManager.getInstance().getApp(), "正在导入" + fileName + "文件", Toast.LENGTH_SHORT).show();
			FileInputStream fis	= null;
			FileOutputStream fos = null;
			ParcelFileDescriptor parcelFileDescriptor = null;
			try{
				parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
				FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
				fis = new FileInputStream(fileDescriptor);

				String targetFilePath = EnvironmentUtil.getSharedFromExternal() +"/" + targetFileName;
				FileUtils.ensureDirectory(new File(targetFilePath).getParentFile());
				fos = new FileOutputStream(targetFilePath);
				byte[] bytes = new byte[1024];
				int len = -1;
				// Copies 1 KB at a time until read returns -1 at the end of the stream.
				while ((len=fis.read(bytes))>0){
					fos.write(bytes,0,len);
				}
				fos.flush();
				Toast.makeText(TNHActivityManager.getInstance().getApp(), "导入" + fileName + "成功", Toast.LENGTH_SHORT).show();
			}catch (Exception e){
				Toast.makeText(TNHActivityManager.getInstance().getApp(), "导入" + fileName + "文件失败", Toast.LENGTH_SHORT).show();
			}finally {
				// Each stream is closed in its own try, so one failing close does not leave the
				// others open.
				try{
					if (fis!=null){
						fis.close();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				try{
					if (fos!=null){
						fos.close();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				try{
					if (parcelFileDescriptor!=null){
						parcelFileDescriptor.close();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}


}
