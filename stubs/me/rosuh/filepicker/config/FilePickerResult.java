// Part of the AndroidFilePicker stand-in (not served by any registry): hands the paths picked in
// FilePickerActivity to FilePickerManager, which sits in this package.
package me.rosuh.filepicker.config;

import java.util.List;

public final class FilePickerResult {

    private FilePickerResult() {
    }

    public static void deliver(List<String> paths) {
        FilePickerManager.INSTANCE.savePicked(paths);
    }
}
