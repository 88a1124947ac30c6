/*
 * Static helpers for an Android game runtime that copy files, directory trees and packaged assets
 * to disk, unpack zip archives, delete trees, read text and serialized objects, and query file
 * sizes, access times and the zip end record. Copies go through a "same or not" comparator first:
 * when the target already exists and the comparator reports it equal, nothing is written;
 * otherwise the target is deleted and rewritten. On failure, each copy helper deletes the partly
 * written target and returns false rather than throwing. The only shared state is the buffer pool
 * and the two volatile reflection caches used by getFileLastAccessTime.
 */
package com.cynovio.game.runtimebase.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.cynovio.game.runtimebase.log.Logger;
import com.zennoren.lib.utils.AssetsResourceIndex;
import com.zennoren.lib.utils.BytesBufferPool;
import com.zennoren.lib.utils.SecurityUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    private static final String TAG = "FileUtils";

    private static final int ASSET_SPLIT_BASE = 0;

    /**
     * Shared pool from which copyFile(String, OutputStream) borrows its buffer; the buffer is
     * returned in that method's finally block, so every path gives it back.
     */
    private static final BytesBufferPool sBytesBufferPool = new BytesBufferPool(2, 8192);

    /**
     * Decides whether an existing destination file already matches its source, letting
     * performCopyFile skip the copy when it returns true.
     */
    public interface FileComparator {
        boolean equals(File f1, File f2);
    }

    /**
     * Asset counterpart of FileComparator, used by performCopyAssetsFile to skip copying when the
     * file on disk already matches the asset.
     */
    public interface AssetFileComparator {
        boolean equals(Context context, String assetPath, File file);
    }

    /**
     * Cheap check that needs both size and last-modified time to match; file contents are never
     * read.
     */
    public static final FileComparator SIMPLE_COMPARATOR = new FileComparator() {
        @Override
        public boolean equals(File f1, File f2) {
            return (f1.length() == f2.length())
                    && (f1.lastModified() == f2.lastModified());
        }
    };


    /**
     * Reads both files through SecurityUtils.encrypt and compares the resulting strings; a null
     * result for the first file counts as "different", forcing a fresh copy.
     */
    public static final FileComparator STRICT_COMPARATOR = new FileComparator() {
        @Override
        public boolean equals(File f1, File f2) {
            String md5First = SecurityUtils.encrypt(f1);
            if (md5First == null) {
                return false;
            }
            String md5Second = SecurityUtils.encrypt(f2);
            return md5First.equals(md5Second);
        }
    };

    /**
     * Matches only on size: an asset whose length cannot be found (-1) never matches, so the file
     * is always recopied.
     */
    public static final AssetFileComparator SIMPLE_ASSET_COMPARATOR = new AssetFileComparator() {

        @Override
        public boolean equals(Context context, String assetPath, File file) {
            long length = getAssetLength(context, assetPath);
            return (length != -1) && (length == file.length());
        }
    };

    public static boolean copyFile(String src, String dest) {
        return copyFiles(new File(src), new File(dest));
    }

    /**
     * Copies with no filter and SIMPLE_COMPARATOR, so an unchanged destination file of equal size
     * and modification time is left in place.
     */
    public static boolean copyFiles(File src, File dest) {
        return copyFiles(src, dest, null);
    }

    public static boolean copyFiles(File src, File dest, FileFilter filter) {
        return copyFiles(src, dest, filter, SIMPLE_COMPARATOR);
    }

    /**
     * Mirrors a file or a directory tree from src into dest, recursing per child with the child's
     * name appended to dest. A failed child does not stop its siblings; the result is false if any
     * child failed, including files the filter rejected, since performCopyFile returns false for
     * them. An empty source directory returns true without creating dest. The filter is applied
     * only to files, never to directories.
     */
    public static boolean copyFiles(File src, File dest, FileFilter filter,
                                    FileComparator comparator) {
        if ((src == null) || (dest == null)) {
            return false;
        }
        if (!src.exists()) {
            return false;
        }

        if (!src.isFile()) {
            File files[] = src.listFiles();
            if (files == null) {
                return false;
            }
            boolean success = true;
            for (File f : files) {
                File target = new File(dest, f.getName());
                if (!copyFiles(f, target, filter, comparator)) {
                    success = false;
                }
            }
            return success;
        }

        return performCopyFile(src, dest, filter, comparator);
    }

    /**
     * Writes one asset to targetPath, joining it from numbered pieces when the whole asset is not
     * packaged.
     */
    public static boolean mergeAndCopyAssets(Context context, String assetPath, String split, String targetPath) {
        return performMergeCopyAssetsFile(context, assetPath, split, targetPath);
    }


    /**
     * Lists the asset's directory: if the exact name is there it is copied as is; otherwise every
     * listed name containing name+split is counted, and pieces name+split+0, +1, ... up to that
     * count minus one are appended in index order. For example, assetPath "a/b.dex" with split "_"
     * and listed pieces "b.dex_1" and "b.dex_0" opens "a/b.dex_0" and then "a/b.dex_1". Any
     * failure deletes the target and returns false.
     */
    private static boolean performMergeCopyAssetsFile(Context context,
                                                      String assetPath, String split, String targetPath) {

        if (isEmpty(assetPath) || isEmpty(targetPath)) {
            return false;
        }
        AssetManager assets = context.getAssets();

        File target = new File(targetPath);

        InputStream is = null;
        OutputStream os = null;
        try {
            //create targetPath parent if need
            File parent = target.getParentFile();
            // A plain file sitting where the parent directory must go is removed so mkdirs can
            // create the directory.
            if (parent.isFile()) {
                delete(parent);
            }
            if ((!parent.exists()) && (!parent.mkdirs())) {
                return false;
            }

            int index = assetPath.lastIndexOf('/');

            // The asset must sit inside a directory: a path with no '/' or whose only '/' is at
            // index 0 is rejected, because its directory part could not be listed.
            if (index <= 0) {
                Logger.i(TAG, "assetPath error!,assetPath:" + assetPath);
                return false;
            }

            String assetDirPath = assetPath.substring(0, index);
            // AssetManager.list returns bare names, so compare against the file name only
            String assetName = assetPath.substring(index + 1);


            String[] assetList = assets.list(assetDirPath);

            boolean needMerge = true;
            ArrayList<String> splits = new ArrayList<String>();
            if (assetList != null) {
                for (int i = 0; i < assetList.length; i++) {
                    if (assetList[i].equals(assetName)) {
                        Logger.i(TAG, "find orignal dex file,no need merge");
                        // find no need merge
                        needMerge = false;
                    }
                    if (assetList[i].contains(assetName + split)) {
                        splits.add(assetList[i]);
                    }
                }
            }

            if (!needMerge) {
                is = assets.open(assetPath);

                os = new BufferedOutputStream(new FileOutputStream(target));
                int length;
                byte[] buffer = new byte[1024];
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
            } else {
                // Neither the whole asset nor any piece was found, so there is nothing to write.
                if (splits.size() <= 0) {
                    Logger.i(TAG, "need merge but piece size = 0 error!,assetPath:"
                            + assetPath + ",pieceIndex" + splits.size());
                    return false;
                } else {
                    int length;
                    byte[] buffer = new byte[1024];
                    os = new BufferedOutputStream(new FileOutputStream(target));
                    OutputStream bout = os;

                    for (int i = 0; i < splits.size(); i++) {
                        String spliceAssetsPath = assetPath + split + i;
                        // An index with no listed piece is skipped, so the pieces that are present
                        // are still written in order.
                        if (splits.contains(assetName + split + i)) {
                            is = assets.open(spliceAssetsPath);
                            while ((length = is.read(buffer)) > 0) {
                                bout.write(buffer, 0, length);
                            }
                            // Each piece's stream is closed before the next is opened; the finally
                            // block covers only the last one still held in is.
                            closeSilently(is);
                        }
                    }
                }
            }
            return true;
        } catch (Throwable t) {
            Logger.i(TAG, "fail to copy assets file", t);
            delete(target);
        } finally {
            closeSilently(is);
            closeSilently(os);
        }
        return false;
    }

    /**
     * Streams a regular file into the caller's stream. The caller keeps ownership of os: it is
     * written but neither flushed nor closed here. Returns false for an empty path, a missing
     * file, a directory or an I/O error.
     */
    public static boolean copyFile(String path, OutputStream os) {
        if (TextUtils.isEmpty(path) || (os == null)) {
            return false;
        }
        InputStream is = null;
        BytesBufferPool.BytesBuffer bytesBuffer = sBytesBufferPool.get();
        try {
            File file = new File(path);
            if (!file.exists() || !file.isFile()) {
                return false;
            }
            is = new FileInputStream(file);
            int length;
            while ((length = is.read(bytesBuffer.data, 0,
                    bytesBuffer.data.length)) > 0) {
                os.write(bytesBuffer.data, 0, length);
            }
            return true;
        } catch (Throwable t) {
            Logger.e(TAG, "exception when copy file!", t);
        } finally {
            sBytesBufferPool.recycle(bytesBuffer);
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable t) {
                    // Ignore.
                }
            }
        }
        return false;
    }


    /**
     * Copies one regular file after the filter and comparator checks, creating missing parent
     * directories first. The data is moved with a single FileChannel.transferFrom from offset 0
     * for the source's full size. Any exception deletes the partial destination.
     */
    private static boolean performCopyFile(File src, File dest, FileFilter filter,
                                           FileComparator comparator) {
        if ((src == null) || (dest == null)) {
            return false;
        }
        if (filter != null) {
            if (!filter.accept(src)) {
                return false;
            }
        }

        FileChannel sc = null;
        FileChannel dc = null;
        try {
            if (!src.exists()) {
                return false;
            }
            if (!src.isFile()) {
                return false;
            }

            // A stale destination is removed before writing; with a null comparator it is always
            // treated as stale.
            if (dest.exists()) {
                if ((comparator == null) || !comparator.equals(src, dest)) {
                    delete(dest);
                } else {
                    // The destination is already latest, no need copy.
                    return true;
                }
            }
            File parent = dest.getParentFile();
            if (parent.isFile()) {
                delete(parent);
            }
            if ((!parent.exists()) && (!parent.mkdirs())) {
                return false;
            }

            sc = new FileInputStream(src).getChannel();
            dc = new FileOutputStream(dest).getChannel();
            dc.transferFrom(sc, 0, sc.size());
            return true;
        } catch (Throwable t) {
            Logger.i(TAG, "fail to copy file", t);
            delete(dest);
        } finally {
            // Closing each channel also closes the FileInputStream or FileOutputStream it was
            // taken from, so those streams need no separate close.
            closeSilently(sc);
            closeSilently(dc);
        }
        return false;
    }

    /**
     * Uses the size-only SIMPLE_ASSET_COMPARATOR; idx, when not null, supplies directory listings
     * in place of AssetManager.list.
     */
    public static boolean copyAssets(Context context, String assetPath,
                                     String targetPath, AssetsResourceIndex idx) {
        return copyAssets(context, assetPath, targetPath, SIMPLE_ASSET_COMPARATOR, idx);
    }

    public static boolean copyAssets(Context context, String assetPath,
                                     String targetPath, AssetFileComparator comparator,
                                     AssetsResourceIndex idx) {
        return performCopyAssetsFile(context, assetPath, targetPath, comparator, idx);
    }

    /**
     * Copies an asset file or, recursively, an asset directory to targetPath. A path whose last
     * segment has exactly one dot (for example "games/x.apk") is opened as a file straight away.
     * Anything else is listed first: "games/data" or "games/x.tar.gz" with children is treated as
     * a directory, and one with an empty or null listing is opened as a file. Results of recursive
     * child copies are not checked, so a directory returns true even when a child failed.
     */
    private static boolean performCopyAssetsFile(Context context,
                                                 String assetPath, String targetPath, AssetFileComparator comparator,
                                                 AssetsResourceIndex idx) {
        if (isEmpty(assetPath) || isEmpty(targetPath)) {
            return false;
        }
        AssetManager assets = context.getAssets();

        File target = new File(targetPath);

        InputStream is = null;
        OutputStream os = null;
        try {
            if (target.exists()) {
                if ((comparator == null) || !comparator.equals(context, assetPath, target)) {
                    delete(target);
                } else {
                    // The destination is already latest, no need copy.
                    return true;
                }
            }
            // create target file parent if need.
            File parent = target.getParentFile();
            if (parent.isFile()) {
                delete(parent);
            }
            if ((!parent.exists()) && (!parent.mkdirs())) {
                return false;
            }

            boolean isMergeLocation = false;

            boolean noSuffixApkFile = false;

            int index = assetPath.lastIndexOf("/");
            // A trailing '/' (index at the last character) matches neither branch, so such a path
            // is always listed.
            if (index >= 0 && (index < assetPath.length() - 1)) {
                String fileName = assetPath.substring(index + 1);
                int firstDotIndex = fileName.indexOf(".");
                int lastDotIndex = fileName.lastIndexOf(".");
                if (firstDotIndex >= 0 && firstDotIndex == lastDotIndex) {
                    noSuffixApkFile = true;
                }
            } else if (index == -1) {
                int firstDotIndex = assetPath.indexOf(".");
                int lastDotIndex = assetPath.lastIndexOf(".");
                if (firstDotIndex >= 0 && firstDotIndex == lastDotIndex) {
                    noSuffixApkFile = true;
                }
            }

            // Only the one-dot rule chooses direct copying; a name without a dot still goes
            // through the listing step.
            isMergeLocation = noSuffixApkFile;

            List<String> assetList = null;
            if (!isMergeLocation) {
                long t1 = System.currentTimeMillis();

                if (idx != null) {
                    assetList = idx.getSubFileList(context, assetPath);
                    long t2 = System.currentTimeMillis();
                } else {
                    assetList = Arrays.asList(assets.list(assetPath));
                    long t2 = System.currentTimeMillis();
                }
            }

            if (isMergeLocation || (assetList == null) || (assetList.size() <= 0)) {

                is = assets.open(assetPath);
                os = new BufferedOutputStream(new FileOutputStream(target));
                int length;
                byte[] buffer = new byte[2048];
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
            } else {
                // It's a directory, create it first.
                new File(targetPath).mkdirs();
                for (String name : assetList) {
                    performCopyAssetsFile(context, assetPath + File.separator + name,
                            targetPath + File.separator + name, comparator, idx);
                }
            }
            return true;
        } catch (Throwable t) {
            Logger.e(TAG, "fail to copy assets file", t);
            delete(target);
        } finally {
            closeSilently(is);
            closeSilently(os);
        }
        return false;
    }

    /**
     * Size of an asset in bytes, or -1 when it cannot be opened either way. openFd gives the exact
     * length but works only for assets stored uncompressed in the APK; for the rest it throws, and
     * the value falls back to the stream's available() count.
     */
    public static long getAssetLength(Context context, String assetPath) {

        AssetManager assets = context.getAssets();

        try {
            AssetFileDescriptor fileDes = assets.openFd(assetPath);
            long fdLength = fileDes.getLength();
            // The descriptor is closed before returning; an exception from openFd skips to the
            // stream fallback.
            fileDes.close();
            return fdLength;
        } catch (IOException e) {
        }

        InputStream is = null;
        try {
            is = assets.open(assetPath);
            int length = is.available();
            return length;
        } catch (IOException e) {
        } finally {
            closeSilently(is);
        }

        return -1;
    }

    public static void delete(String path) {
        if (!TextUtils.isEmpty(path)) {
            delete(new File(path));
        }
    }

    public static void delete(File root) {
        delete(root, false);
    }

    /**
     * Deletes entries in the directory containing filePath whose names start with prefix; filePath
     * itself need not exist. File.delete removes a directory only when it is empty, so non-empty
     * directories with the prefix stay.
     */
    public static void deleteFilesStartWithGivenString(String filePath, String prefix) {
        File file = new File(filePath);
        if (file.getParentFile().exists()) {
            File[] files = file.getParentFile().listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                if (f.getName().startsWith(prefix)) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Recursive delete. The flag is passed down unchanged, so with ignorRoot true every directory
     * in the tree is kept and only files are removed: root/a/b.txt loses b.txt while root and a
     * remain. Null, missing and unlistable roots are ignored.
     */
    public static void delete(File root, boolean ignorRoot) {
        if ((root == null) || !root.exists()) {
            return;
        }
        if (root.isFile()) {
            root.delete();
            return;
        }
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            delete(file, ignorRoot);
        }
        if (!ignorRoot) {
            root.delete();
        }
    }


    /**
     * Closes without reporting anything; a null argument is allowed.
     */
    private static void closeSilently(Closeable c) {
        if (null != c) {
            try {
                c.close();
            } catch (Throwable t) {
                // do nothing
            }
        }
    }

    private static boolean isEmpty(String str) {
        if (null == str || str.length() == 0) {
            return true;
        }
        return false;
    }

    public static boolean isFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            File file = new File(path);
            if (file.exists()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * True only for an existing directory that lists at least one entry; an empty or unreadable
     * directory counts as invalid.
     */
    public static boolean isDirValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            File file = new File(path);
            if (!file.exists() || !file.isDirectory()) {
                return false;
            } else {
                String[] list = file.list();
                if (list == null || list.length == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Reads the file as UTF-8 into one list element per line, without line terminators. A
     * directory, a missing file or an error yields an empty list, or the lines read before the
     * error; the result is never null.
     */
    public static List<String> readTxtFile(String path) {

        List<String> list = new ArrayList<String>();
        File file = new File(path);
        if (file.isDirectory()) {
            Logger.d("TestFile", "The File doesn't not exist.");
        } else {
            InputStream instream = null;
            try {
                try {
                    instream = new FileInputStream(file);
                } catch (FileNotFoundException e1) {
                    Logger.d("TestFile", "The File doesn't not exist.");
                }
                if (instream != null) {
                    InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line = "";
                    //分行读取
                    while ((line = buffreader.readLine()) != null) {
                        list.add(line);
                    }
                }
            } catch (IOException e) {
                Logger.d("TestFile", e.getMessage());
            } finally {
                try {
                    if (instream != null) {
                        instream.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Joins the lines without separators, so a file holding "a\nb" becomes "ab"; a missing file
     * gives "".
     */
    public static String readFile2String(String path) {
        StringBuilder content = new StringBuilder();
        List<String> list = readTxtFile(path);

        if (list != null && list.size() > 0) {
            for (String str : list) {
                if (TextUtils.isEmpty(str)) {
                    str = "";
                }
                content.append(str);
            }
        }
        return content.toString();
    }

    /**
     * Makes sure dir is a directory: a plain file at that path is deleted and replaced by a new
     * directory. Returns mkdirs' result when something had to be created, else true.
     */
    public static boolean ensureDirectory(File dir) {
        if (!dir.exists()) {
            return dir.mkdirs();
        } else {
            if (!dir.isDirectory()) {
                delete(dir);
                return dir.mkdirs();
            }
        }
        return true;
    }

    /**
     * Creates missing parent directories and then an empty file. Returns false when the parents
     * could not be made (the file is then not attempted) or creation failed; an existing file
     * gives true.
     */
    public static boolean ensureFile(File file) {
        boolean result = true;
        if (!file.getParentFile().exists()) {
            result = file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            if (result) {
                try {
                    result = file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return result;
    }

    //解压资源包
    public synchronized static boolean unZip(String zipFilePath, String targetPath) {
        // The static synchronized modifier locks on the FileUtils class, so only one extraction
        // runs at a time. Entry paths containing "../" or resolving outside targetPath are
        // skipped. A write failure returns false at once, leaving any files already extracted in
        // place. An archive with no entries still returns true.
        if (TextUtils.isEmpty(zipFilePath)) {
            return false;
        }
        File file = new File(zipFilePath);

        if (!file.exists()) {
            return false;
        }

        FileInputStream fileInputStream = null;
        ZipInputStream inputStream = null;
        ZipEntry zipEntry = null;

        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        String firstDirPath = null;

        try {
            fileInputStream = new FileInputStream(file);
            inputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));

            while ((zipEntry = inputStream.getNextEntry()) != null) {

                String fileName = zipEntry.getName();

                // Entries are resolved relative to targetPath; isInsideDir then checks the
                // canonical result, which also catches paths the "../" text check misses.
                if (!fileName.contains("../")) {
                    File entryFile = new File(targetPath + File.separator + fileName);
                    if (!isInsideDir(targetPath, entryFile)) {
                        continue;
                    }
                    if (zipEntry.isDirectory()) {
                        File subFile = entryFile;
                        if (!subFile.exists()) {
                            subFile.mkdirs();
                        }

                        if (TextUtils.isEmpty(firstDirPath)) {
                            firstDirPath = subFile.getPath();
                        }

                        continue;
                    }

                    //prepare file output stream and buffer output stream.
                    byte[] data = new byte[4096];
                    int read = 0;
                    File unzipReqFile = entryFile;
                    File unzipParent = unzipReqFile.getParentFile();
                    if (unzipParent != null && !unzipParent.exists()) {
                        unzipParent.mkdirs();
                    }

                    try {
                        fileOutputStream = new FileOutputStream(unzipReqFile);
                        bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 4096);

                        //unzip file
                        while ((read = inputStream.read(data)) != -1) {
                            bufferedOutputStream.write(data, 0, read);
                        }

                        bufferedOutputStream.flush();
                    } catch (IOException e) {
                        // Returning here skips the outer loop, but the inner and outer finally
                        // blocks still close the entry and archive streams.
                        return false;
                    } finally {
                        try {
                            if (bufferedOutputStream != null) {
                                bufferedOutputStream.close();
                            }

                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            }
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
            }
        }

        return true;
    }

    /**
     * Compares canonical paths, with the separator appended to the base, so "/data/out2/x" is not
     * taken as inside "/data/out"; the directory itself counts as inside. Canonicalizing may throw
     * IOException, which unZip treats as a failed extraction.
     */
    private static boolean isInsideDir(String dirPath, File file) throws IOException {
        String base = new File(dirPath + File.separator).getCanonicalPath();
        String path = file.getCanonicalPath();
        if (path.equals(base)) {
            return true;
        }
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return path.startsWith(base);
    }

    /**
     * Caches for the reflected Libcore os object and its lstat method. They are volatile, so a
     * value set by one thread is seen by others; two threads racing may both look the value up,
     * which only repeats the same work.
     */
    private static volatile Object osObject = null;
    private static volatile Method lstatMethod = null;

    /**
     * Reads the static "os" field of libcore.io.Libcore through reflection and caches it; returns
     * null and logs on failure, so the next call tries again.
     */
    private static Object getOsObject() {
        if (osObject != null) {
            return osObject;
        }

        Object value = null;
        try {
            Class<?> libCoreClz = Class.forName("libcore.io.Libcore");

            Field osField = libCoreClz.getDeclaredField("os");
            if (!osField.isAccessible()) {
                osField.setAccessible(true);
            }

            value = osField.get(null);
            osObject = value;
        } catch (Exception e) {
            Logger.e(TAG, "get os object failed");
        }
        return value;
    }

    /**
     * Looks up lstat(String) on the os object's class and caches it. A null os object throws
     * inside the try and gives null.
     */
    private static Method getLstatMethod() {
        if (lstatMethod != null) {
            return lstatMethod;
        }

        Method method = null;
        try {
            Object os = getOsObject();
            Class<?> osClz = os.getClass();
            method = osClz.getMethod("lstat", String.class);
            lstatMethod = method;
        } catch (Exception e) {
            Logger.e(TAG, "get os class failed", e);
        }

        return method;
    }

    /**
     * Calls lstat on the path and reads the st_atime field of the returned struct. lstat describes
     * a symbolic link itself rather than its target. Any failure, including a null method from the
     * lookups, is caught and gives 0.
     */
    public static long getFileLastAccessTime(String file) {
        long lastAccessTime = 0;

        try {
            Method method = getLstatMethod();
            Object st = method.invoke(getOsObject(), file);

            Class<?> stClz = st.getClass();

            Field lastAccessTimeField = stClz.getDeclaredField("st_atime");
            if (!lastAccessTimeField.isAccessible()) {
                lastAccessTimeField.setAccessible(true);
            }

            lastAccessTime = lastAccessTimeField.getLong(st);
        } catch (Exception e) {
            Logger.e(TAG, "get stat field failed");
        }

        return lastAccessTime;
    }

    /**
     * Size in bytes of a file, or the recursive sum over a directory's contents; a missing path
     * gives 0.
     */
    public static long getFileSize(File file) {
        long size = 0;
        if (file.exists() && file.isFile()) {
            return file.length();
        } else if (file.exists() && file.isDirectory()) {
            // listFiles can return null for a directory that cannot be read, and such a directory
            // then counts as empty.
            File[] subFiles = file.listFiles();
            if (subFiles == null) {
                return 0;
            }
            for (File subFile : subFiles) {
                size += getFileSize(subFile);
            }
            return size;

        } else {
            return 0;
        }
    }


    /**
     * Offset of the zip end-of-central-directory record: the last "PK\5\6" signature within the
     * final 22 + 65535 bytes (the record plus the longest comment) whose record fits in the file.
     */
    public static long getEndOfCentralDirectoryOffset(String filePath) throws IOException {
        // Example: for a 1,000,000-byte file tailSize is 65557, the read starts at 934443, and a
        // signature found at tail index 65535 gives offset 934443 + 65535 = 999978, the start of a
        // 22-byte record without a comment. A file shorter than 22 bytes skips the loop and ends
        // in the IOException.
        RandomAccessFile file = new RandomAccessFile(filePath, "r");
        try {
            long length = file.length();
            int tailSize = (int) Math.min(length, 22 + 0xFFFF);
            byte[] tail = new byte[tailSize];
            file.seek(length - tailSize);
            file.readFully(tail);
            for (int i = tailSize - 22; i >= 0; i--) {
                if (tail[i] == 0x50 && tail[i + 1] == 0x4b && tail[i + 2] == 0x05 && tail[i + 3] == 0x06) {
                    return length - tailSize + i;
                }
            }
        } finally {
            closeIO(file);
        }
        throw new IOException("no end of central directory in " + filePath);
    }

    /**
     * Closes each argument in turn, skipping nulls; an IOException is printed and does not stop
     * the remaining closes. Callers pass wrapper streams before the streams they wrap, so buffered
     * data is flushed before the underlying file is closed.
     */
    public static void closeIO(Closeable... closeables) {
        for (Closeable cb : closeables) {
            try {
                if (null == cb) {
                    continue;
                }
                cb.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes obj with Java serialization, replacing dstFile's contents. Returns false on null
     * arguments or any error, such as an object that is not Serializable.
     */
    public static boolean saveSerializableToFile(Object obj, File dstFile) {
        boolean result = false;
        if (dstFile == null || obj == null) {
            return result;
        }
        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(dstFile);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(obj);
            result = true;
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            closeIO(objectOutputStream, fileOutputStream);
        }
        return result;
    }

    /**
     * Reads one serialized object, or returns null when the file is missing or reading fails. The
     * cast to T is unchecked: because of erasure a wrong type is not caught here and surfaces as a
     * ClassCastException at the caller's assignment.
     */
    public static <T> T readObjectFromFile(File file) {
        T deObj = null;
        if (file == null || !file.exists()) {
            return deObj;
        }
        ObjectInputStream objectInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            objectInputStream = new ObjectInputStream(fileInputStream);
            deObj = (T) objectInputStream.readObject();
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            closeIO(objectInputStream, fileInputStream);
        }
        return deObj;
    }

}
