// Stand-in for me.rosuh.filepicker.config.FilePickerConfig of AndroidFilePicker (not served by any
// registry): one opening of the picker (root folder, how many files may be picked).
package me.rosuh.filepicker.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import me.rosuh.filepicker.FilePickerActivity;

public class FilePickerConfig {

    private final Activity activity;
    private final Fragment fragment;
    private String storageType = "STORAGE_EXTERNAL_STORAGE";
    private String customRootPath;
    private int maxSelectable = Integer.MAX_VALUE;

    FilePickerConfig(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * "STORAGE_CUSTOM_ROOT_PATH" starts at setCustomRootPath; anything else at external storage.
     */
    public FilePickerConfig storageType(String storageType) {
        this.storageType = storageType;
        return this;
    }

    public FilePickerConfig setCustomRootPath(String path) {
        customRootPath = path;
        return this;
    }

    public FilePickerConfig maxSelectable(int max) {
        maxSelectable = Math.max(1, max);
        return this;
    }

    /**
     * Opens the picker; the result comes back to the activity or fragment under requestCode and
     * the paths from FilePickerManager.INSTANCE.obtainData().
     */
    public void forResult(int requestCode) {
        String root = "STORAGE_CUSTOM_ROOT_PATH".equals(storageType) && customRootPath != null
                ? customRootPath : Environment.getExternalStorageDirectory().getAbsolutePath();
        FilePickerManager.INSTANCE.savePicked(null);
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.EXTRA_ROOT, root);
        intent.putExtra(FilePickerActivity.EXTRA_MAX, maxSelectable);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
