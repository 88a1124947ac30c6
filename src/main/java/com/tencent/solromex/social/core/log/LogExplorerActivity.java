/*
 * Lists the per-day subfolders of the logger's root directory, newest first, and uploads a folder
 * when it is tapped. onCreate fills the folders list once, and that list backs both the adapter
 * and the click lookup, so a list position maps straight to a folder name. A tap builds the folder
 * path and posts the upload to ThreadPool, where LogExplorerUploadHelper.uploadFiles filters, zips
 * and uploads the files. The outcome is reported through toasts.
 */
package com.tencent.solromex.social.core.log;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.solromex.social.core.widget.CustomToastView;
import com.zennoren.lib.log.SolromexLogger;
import com.zennoren.lib.thread.ThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Debug screen listing the log folders (one per day, newest first); tapping one uploads that
 * day's logs for the current user. Opened from the settings screen.
 */
public class LogExplorerActivity extends Activity {

    /**
     * Handed to uploadFiles as the log tag.
     */
    private static final String TAG = "LogExplorerActivity";

    private final LogExplorerUploadHelper uploadHelper = new LogExplorerUploadHelper();
    /**
     * Shared by the adapter and the click listener; onCreate alone adds entries, so positions stay
     * valid.
     */
    private final List<String> folders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);

        File root = new File(SolromexLogger.getRootDirectory());
        // list() returns null when the root is missing or unreadable; the list then stays empty
        // and the "no logs" toast appears.
        String[] names = root.list();
        if (names != null) {
            // Reverse string order puts the newest first, because yyyy-MM-dd names sort
            // lexicographically in date order.
            Arrays.sort(names, Collections.<String>reverseOrder());
            for (String name : names) {
                // Plain files in the root are skipped; only folders are offered for upload.
                if (new File(root, name).isDirectory()) {
                    folders.add(name);
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, folders));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                upload(folders.get(position));
            }
        });
        if (folders.isEmpty()) {
            CustomToastView.showToastView("没有日志");
        }
    }

    private void upload(final String folder) {
        // Built the same way as in acquireLogPathList, as the root string plus the folder name
        // with no separator added.
        final List<String> paths = Collections.singletonList(SolromexLogger.getRootDirectory() + folder);
        // Filtering, zipping and uploading run on the thread pool so the UI thread is not blocked.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                uploadHelper.uploadFiles(LogExplorerActivity.this, paths, new LogUploadUtil.UploadListener() {
                    @Override
                    public void onSuccess(String url) {
                        CustomToastView.showToastView("日志已上传 " + folder);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        CustomToastView.showToastView("上传失败(" + code + ") " + msg);
                    }

                    // Progress and zip events are ignored; only the final success or failure is
                    // shown.
                    @Override
                    public void onProgress(long value) {
                    }

                    @Override
                    public void onZipSuccess(String zipFilePath) {
                    }
                }, TAG);
            }
        });
    }
}
