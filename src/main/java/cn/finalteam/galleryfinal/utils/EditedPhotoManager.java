/*
 * Keeps an in-memory record of photo edits, keyed by the path of the photo that was edited and
 * mapped to a PhotoInfo parsed from the edited file's path. A value's path may itself be a key, so
 * entries can chain, and getEditedPhotoInfo follows a chain to its last entry. The process-wide
 * instance comes from getInstance. clearAll empties the map and deletes the edited-image folder in
 * a ThreadPool task.
 */
package cn.finalteam.galleryfinal.utils;

import android.text.TextUtils;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.FileUtils;

import java.io.File;
import java.util.HashMap;

public class EditedPhotoManager {

    private HashMap<String, PhotoInfo> editedPhotoMap;
    private static EditedPhotoManager instance;

    private EditedPhotoManager(){
        editedPhotoMap = new HashMap<>();
    }

    public static synchronized EditedPhotoManager getInstance(){
        if(instance == null) {
            instance = new EditedPhotoManager();
        }
        return instance;
    }

    public PhotoInfo putEditedPhotoInfo(String path,PhotoInfo photoInfo) {
        // A null photoInfo or an empty path records nothing and returns null.
        if (photoInfo == null || TextUtils.isEmpty(path)) return null;
        PhotoInfo newPhotoInfo = PhotoTools.parseFromPath(path);
        // Keyed by the source photo's own path, not the path argument; the value describes the
        // file at path.
        editedPhotoMap.put(photoInfo.getPhotoPath(), newPhotoInfo);
        return newPhotoInfo;
    }

    public PhotoInfo getEditedPhotoInfo(String path) {
        PhotoInfo photoInfo = null;
        // Example: with A mapped to B's info and B mapped to C's, asking for A returns C's info,
        // while a path that is not a key returns null.
        while (editedPhotoMap.containsKey(path)) {
            photoInfo = editedPhotoMap.get(path);
            path = photoInfo.getPhotoPath();
        }
        return photoInfo;
    }

    public boolean isEditedPhotoInfo(String path) {
        return editedPhotoMap.containsKey(path);
    }

    public void clearAll() {
        editedPhotoMap.clear();
        // The map is cleared at once, while the folder is deleted later on a pool thread, where
        // failures are only logged.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final File editedDir = new File(EnvironmentUtil.getEditImageProductFolderPath());
                if (editedDir.exists() && editedDir.isDirectory()) {
                    try {
                        FileUtils.delete(editedDir);
                        Logger.d("EditedPhotoManager", "delete editedImage folder finish");
                    } catch (Throwable throwable) {
                        Logger.e("EditedPhotoManager", "delete editedImage folder fail", throwable);
                    }
                }
            }
        });

    }

}
