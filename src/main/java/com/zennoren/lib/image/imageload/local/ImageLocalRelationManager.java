/*
 * Process-wide lookup from network URLs to local file paths, filled in batches and queried one URL
 * at a time. The single instance is created lazily with double-checked locking.
 */
package com.zennoren.lib.image.imageload.local;

import android.text.TextUtils;

import com.zennoren.lib.image.imageload.ImageLoadManager;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLocalRelationManager {

	/**
	 * volatile so threads passing the unlocked first check see a fully constructed instance.
	 */
	private static volatile ImageLocalRelationManager sInstance;
	private ConcurrentHashMap<String, String> mRelationMap; // <netUrl, localFilepath>

	private ImageLocalRelationManager(){
		mRelationMap = new ConcurrentHashMap<String, String>();
	}

	/**
	 * Gets the singleton.
	 *
	 * @return The singleton.
	 */
	public static ImageLocalRelationManager getInstance() {
		if (sInstance == null) {
			synchronized (ImageLocalRelationManager.class) {
				if (sInstance == null) {
					sInstance = new ImageLocalRelationManager();
				}
			}
		}
		return sInstance;
	}


	/**
	 * 尝试查询本地映射文件
	 *
	 * @param netUrl
	 */
	public String tryQueryLocalFilePath(String netUrl) {

		// An empty or null URL yields "" while an unknown URL yields null, so callers have to
		// handle both.
		if (TextUtils.isEmpty(netUrl)) {
			return "";
		}

		return mRelationMap.get(netUrl);
	}

	/**
	 * A null or empty list is ignored, and later entries for the same netUrl overwrite earlier
	 * ones; ConcurrentHashMap throws NullPointerException if an info has a null netUrl or
	 * localFilePath.
	 */
	public void putImgRelationInfo(List<ImageLoadManager.ImageLocalRelationInfo> relationInfos) {

		if (relationInfos != null && relationInfos.size() > 0) {
			for (ImageLoadManager.ImageLocalRelationInfo info : relationInfos ) {
				mRelationMap.put(info.netUrl, info.localFilePath);
			}
		}
	}
}
