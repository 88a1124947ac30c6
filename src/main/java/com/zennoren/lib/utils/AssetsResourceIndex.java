/*
 * Loads a prebuilt list of asset paths once, so that directory listings and child counts can be
 * answered by scanning strings instead of querying the AssetManager each time. The constructor
 * reads the index file line by line into mTotalFiles. getSubFileList and numFiles then match
 * entries by prefix and separator position. getSubFileList falls back to AssetManager.list when
 * the index lacks an entry for the directory itself.
 */
package com.zennoren.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class AssetsResourceIndex {

    private final static String TAG = "zqx_AssetsResourceIndex"; //$NON-NLS-1$
    private static final String ASSETS_INDEX_PREFIX = "resources/"; //$NON-NLS-1$
    private static final String ASSETS_INDEX_FILE = "resources_indexfile/assets_resource.index"; //$NON-NLS-1$
    /**
     * One entry per index-file line, stored as read; it stays empty, or only partly filled, if
     * reading fails.
     */
    private List<String> mTotalFiles;

    public AssetsResourceIndex(Context context) {
        mTotalFiles = new ArrayList<String>();

        Logger.i(TAG, "creating index from assets"); //$NON-NLS-1$
        Scanner scan = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(ASSETS_INDEX_FILE);
            scan = new Scanner(new BufferedInputStream(is));
            while (scan.hasNextLine()) {
                mTotalFiles.add(scan.nextLine());
            }

            scan.close();
            is.close();
        } catch (Exception e) {
            Logger.e(TAG, "read assets index file error", e); //$NON-NLS-1$
        } finally {
            if (scan != null) {
                scan.close();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    Logger.e(TAG, "close in error", ex); //$NON-NLS-1$
                }
            }
        }
    }

    public List<String> getSubFileList(Context context, String parent) {
        String relative = parent;
        // Index entries are stored without the resources/ prefix, so it is stripped here; a
        // trailing separator is dropped so that the matching below can add it back.
        if (relative.startsWith(ASSETS_INDEX_PREFIX)) {
            relative = relative.substring(ASSETS_INDEX_PREFIX.length());
        }

        if (relative.endsWith(File.separator)) {
            relative = relative.substring(0, relative.length() - 1);
        }

        List<String> subFiles = new ArrayList<String>();
        boolean indexKnownExists = false;

        // An entry equal to the path marks the directory as indexed, and an entry of path +
        // separator + name, with no further separator, is a direct child. E.g. for "img": "img"
        // marks it, "img/a.png" yields "a.png", and "img/x/b.png" and "imgs/c" are skipped.
        for (String s : mTotalFiles) {
            if (s.startsWith(relative)) {
                String sub = s.substring(relative.length());
                if (TextUtils.isEmpty(sub)) {
                    indexKnownExists = true;
                } else {
                    if (sub.charAt(0) == File.separatorChar && sub.indexOf(File.separator, 1) == -1) {
                        subFiles.add(sub.substring(File.separator.length()));
                    }
                }
            }
        }
        // The fallback lists the original parent, prefix included; if that also throws, whatever
        // children the scan found are returned, and a list from Arrays.asList is fixed-size.
        if (!indexKnownExists) {
            Logger.e(TAG, "find listFiles from cache error!!! " + parent); //$NON-NLS-1$
            try {
                subFiles = Arrays.asList(context.getAssets().list(parent));
            } catch (Exception e) {
                Logger.e(TAG, "find listFiles by AssetManager"); //$NON-NLS-1$
            }
        }
        return subFiles;
    }

    /**
     * Counts direct children by the same rules, but keeps any resources/ prefix, needs no
     * directory entry and has no AssetManager fallback.
     */
    public int numFiles(String parent) {
        if (parent.endsWith(File.separator)) {
            parent = parent.substring(0, parent.length() - 1);
        }

        int count = 0;

        for (String s : mTotalFiles) {
            if (s.startsWith(parent)) {
                String sub = s.substring(parent.length());
                if (!TextUtils.isEmpty(sub) && sub.charAt(0) == File.separatorChar
                        && sub.indexOf(File.separator, 1) == -1) {
                    count++;
                }
            }
        }

        return count;
    }

}
