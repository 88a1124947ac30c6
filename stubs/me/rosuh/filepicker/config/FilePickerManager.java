// Stand-in for me.rosuh.filepicker.config.FilePickerManager of AndroidFilePicker (not served by any
// registry; a Kotlin object there, hence INSTANCE): starts the picker screen from an activity or
// fragment and keeps the paths picked last.
package me.rosuh.filepicker.config;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class FilePickerManager {

    public static final FilePickerManager INSTANCE = new FilePickerManager();

    private final List<String> picked = new ArrayList<>();

    private FilePickerManager() {
    }

    public FilePickerConfig from(Activity activity) {
        return new FilePickerConfig(activity, null);
    }

    public FilePickerConfig from(Fragment fragment) {
        return new FilePickerConfig(fragment.requireActivity(), fragment);
    }

    /**
     * The absolute paths picked last (empty when the picker was cancelled).
     */
    public synchronized List<String> obtainData() {
        return new ArrayList<>(picked);
    }

    synchronized void savePicked(List<String> paths) {
        picked.clear();
        if (paths != null) {
            picked.addAll(paths);
        }
    }
}
