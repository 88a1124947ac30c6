/*
 * Static helpers that copy files and folder trees on disk, copy or reassemble files from the app's
 * assets into the file system, delete trees, and read text or serialized objects. Public overloads
 * hand off to private perform* methods that do the I/O. Before writing, those methods ask a
 * comparator whether an existing destination already matches; a match is kept and reported as
 * success, anything else is deleted and rewritten. Streams are closed in finally blocks, mostly
 * through closeSilently, and failures are logged and returned as false, usually after the partly
 * written target is deleted.
 */
package com.zennoren.lib.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.solromex.log.Logger;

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
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    /**
     * Decides whether an existing destination file already matches its source, so a copy can be
     * skipped.
     */
    public static interface FileComparator {
        public boolean equals(File file1, File file2);
    }

    /**
     * Same role for an asset path checked against a local file; the Context is what gives access
     * to the app's assets.
     */
    public static interface AssetFileComparator {
        public boolean equals(Context context, String filePath, File file1);
    }

    private static final String TAG = "FileUtils";

    /**
     * Only copyFile(String, OutputStream) uses this pool; every buffer it takes with get is handed
     * back with recycle in a finally block.
     */
    private static final BytesBufferPool sBytesBufferPool = new BytesBufferPool(2, 8 * 1024);

    private static final int ASSET_SPLIT_BASE = 0;

    /**
     * Cheap match test: two files count as equal when both their length and their last-modified
     * time agree, without reading any content.
     */
    public static final FileComparator SIMPLE_COMPARATOR = new FileComparator() {

        @Override
        public boolean equals(File file1, File file2) {
            return file1.length() == file2.length()
                    && file1.lastModified() == file2.lastModified();
        }
    };

    /**
     * Content match test that compares the strings SecurityUtils.encrypt yields for each file; a
     * null result for the first file counts as a mismatch, and a null for the second fails equals
     * against the non-null first.
     */
    public static final FileComparator STRICT_COMPARATOR = new FileComparator() {

        @Override
        public boolean equals(File file1, File file2) {
            String md5_1 = SecurityUtils.encrypt(file1);
            if (md5_1 == null) {
                return false;
            }
            String md5_2 = SecurityUtils.encrypt(file2);
            return md5_1.equals(md5_2);
        }
    };

    /**
     * Matches when the asset length from getAssetLength equals the local file length; an asset
     * whose length cannot be read (-1) never matches, so it is always copied again.
     */
    public static final AssetFileComparator SIMPLE_ASSET_COMPARATOR = new AssetFileComparator() {

        @Override
        public boolean equals(Context context, String filePath, File localFile) {
            long lenth = getAssetLength(context, filePath);
            return lenth != -1 && lenth == localFile.length();
        }
    };

    /**
     * Wraps both paths in File objects, so this works for single files and whole folders alike.
     */
    public static boolean copyFile(String fromPath, String toPath) {
        return copyFiles(new File(fromPath), new File(toPath));
    }

    public static boolean copyFiles(File from, File to) {
        return copyFiles(from, to, null);
    }

    /**
     * Uses SIMPLE_COMPARATOR, so existing targets with the same size and modification time are
     * left as they are.
     */
    public static boolean copyFiles(File from, File to, FileFilter filter) {
        return copyFiles(from, to, filter, SIMPLE_COMPARATOR);
    }

    /**
     * A file goes to performCopyFile, and a folder has each child copied to a same-named child of
     * to. The result is true only when every child succeeded. The recursive call is placed before
     * "&& res" so that one failure does not stop the remaining children from being copied. A file
     * rejected by filter makes performCopyFile return false, so filtering anything out also makes
     * the overall result false. An empty folder gives true without creating the target folder.
     */
    public static boolean copyFiles(File from, File to, FileFilter filter,
            FileComparator comparator) {

        if (from == null || to == null) {
            return false;
        }
        if (!from.exists()) {
            return false;
        }
        boolean res = false;
        if (from.isFile()) {
            res = performCopyFile(from, to, filter, comparator);
        } else {
            File[] files = from.listFiles();
            if (files != null) {
                res = true;
                for (File f : files) {
                    res = copyFiles(f, new File(to, f.getName()), filter, comparator) && res;
                }
            }
        }
        return res;
    }



    /**
     * Rebuilds one local file from assets by delegating to performMergeCopyAssetsFile.
     */
    public static boolean mergeAndCopyAssets(Context context, String srcAssetsPath, String pieceStr,
            String toPath) {
        return performMergeCopyAssetsFile(context, srcAssetsPath, pieceStr, toPath);
    }

    /**
     * When srcAssetsPath itself is listed in its asset folder, that asset is copied as is.
     * Otherwise pieces named srcAssetsPath + pieceStr + index are concatenated in ascending index
     * order. For example, "lib/core.bin" with pieceStr "_" and listed pieces "core.bin_0" and
     * "core.bin_1" writes piece 0 and then piece 1. srcAssetsPath needs a '/' after its first
     * character, because pieces are found by listing the folder before the last slash.
     */
    private static boolean performMergeCopyAssetsFile(Context context, String srcAssetsPath,
            String pieceStr, String toPath) {
        if (isEmpty(srcAssetsPath) || isEmpty(toPath)) {
            return false;
        }
        AssetManager assetManager = context.getAssets();

        File toFile = new File(toPath);
        boolean copyFile = true;
        InputStream is = null;

        BufferedOutputStream os = null;
        try {
            // A plain file sitting where the parent folder should be is removed so the folder can
            // be created.
            File parentFile = toFile.getParentFile();
            if (parentFile.isFile()) {
                delete(parentFile);
            }
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    return false;
                }
            }
            //-- 取出所有assets中的子目录
            int point = srcAssetsPath.lastIndexOf('/');
            // point > 0 rejects both paths with no slash (-1) and paths whose only slash is the
            // first character (0).
            if (point > 0) {
                String filterName = srcAssetsPath.substring(0, point);
                String subFileNames[] = assetManager.list(filterName);
                ArrayList<String> assetsNames = new ArrayList<String>();
                if (subFileNames != null) {
                    for (int i = 0; i < subFileNames.length; i++) {
                        String subAssetPath = filterName + "/" + subFileNames[i];
                        //--判断是否存在源文件
                        if (subAssetPath.equals(srcAssetsPath)) {
                            // An exact match means the file is shipped unsplit, so the plain copy
                            // branch below runs instead of the merge.
                            Log.i(TAG, "find orignal dex file,no need merge");
                            copyFile = false;
                        }

                        //--取出该文件名对应的子目录
                        if (subAssetPath.contains(srcAssetsPath + pieceStr)) {
                            // contains is a substring test, so every listed name that holds
                            // srcAssetsPath + pieceStr anywhere counts toward pieceSize.
                            assetsNames.add(subAssetPath);
                        }
                    }
                }

                if (copyFile == true) {
                    // The number of matching names bounds the indexes tried: with three matches
                    // only pieces 0, 1 and 2 are looked for, and an index missing from the list is
                    // skipped without error.
                    int pieceSize = assetsNames.size();
                    if (pieceSize > 0) {
                        byte[] buff = new byte[1024];
                        int len = 0;
                        os = new BufferedOutputStream(new FileOutputStream(toFile));
                        //-- 合并文件
                        //-- 依次写入分片文件
                        for (int i = 0; i < pieceSize; i++) {
                            // Piece names carry a decimal index starting at 0, appended directly
                            // after pieceStr.
                            String pieceAssetPath = srcAssetsPath + pieceStr + i;
                            if (assetsNames.contains(pieceAssetPath)) {
                                is = assetManager.open(pieceAssetPath);
                                while ((len = is.read(buff)) > 0) {
                                    os.write(buff, 0, len);
                                }
                                // Each piece stream is closed once drained; the finally block
                                // touches is again only through closeSilently, which swallows any
                                // error.
                                closeSilently(is);
                            }
                        }
                    } else {
                        // No output stream has been opened yet at this point, so no target file is
                        // left behind.
                        Log.i(TAG, "need merge but piece size = 0 error!,assetPath:" + srcAssetsPath
                                + ",pieceIndex" + assetsNames.size());
                        return false;
                    }
                } else {
                    is = assetManager.open(srcAssetsPath);
                    // Unsplit source found: a straight byte copy of that one asset.
                    os = new BufferedOutputStream(new FileOutputStream(toFile));
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                    }
                }
            } else {
                Log.i(TAG, "assetPath error!,assetPath:" + srcAssetsPath);
                return false;
            }
        } catch (Throwable e) {
            // Any failure, such as a piece that cannot be opened or a write error, deletes the
            // partly written target before false is returned.
            Log.i(TAG, "fail to copy assets file", e);
            delete(toFile);
            return false;
        } finally {
            closeSilently(is);
            closeSilently(os);
        }
        return true;
    }

    /**
     * Creates the file (and its missing parent folders) when it does not exist yet; true when it
     * exists afterwards.
     */
    public static boolean ensureFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked here; if the parent is still missing, createNewFile
            // throws IOException and the method returns false.
            parent.mkdirs();
        }
        try {
            // createNewFile returns false when the file appeared in the meantime; the exists check
            // still reports success in that case.
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            Log.e(TAG, "ensureFile failed: " + file, e);
            return false;
        }
    }

    /**
     * Streams a file's bytes into outputStream; that stream is neither flushed nor closed here, so
     * the caller keeps ownership. The result is true only after reading to end of file, and a
     * missing path or a folder returns false without writing anything.
     */
    public static boolean copyFile(String path, OutputStream outputStream) {
        Throwable e;
        InputStream istream = null;
        BytesBufferPool.BytesBuffer buffer;
        boolean result = false;
        if (TextUtils.isEmpty(path) || outputStream == null) {
            return result;
        }
        buffer = sBytesBufferPool.get();
        try {
            final File from = new File(path);
            if (from.exists() && from.isFile()) {
                istream = new FileInputStream(from);
                while (true) {
                    int length = istream.read(buffer.data, 0, buffer.data.length);
                    // read returns -1 at end of file, and 0 cannot occur for a non-empty buffer,
                    // so length <= 0 marks completion.
                    if (length <= 0) {
                        result = true;
                        break;
                    } else {
                        outputStream.write(buffer.data, 0, length);
                    }
                }
            }
        } catch (Throwable e1) {
            e = e1;
            Log.e(TAG, "exception when copy file!", e);
        } finally {
            // The buffer goes back to the pool even when reading or writing threw.
            sBytesBufferPool.recycle(buffer);
            if (istream != null) {
                try {
                    istream.close();
                } catch (Throwable th) {
                }
            }
        }
        return result;
    }

    /**
     * Copies a single file with FileChannel.transferFrom after the filter and comparator checks.
     * An existing target that the comparator accepts is kept and counts as success, while with a
     * null comparator any existing target is replaced. A source that is missing or not a plain
     * file returns false.
     */
    private static boolean performCopyFile(File from, File to, FileFilter filter,
            FileComparator comparator) {
        if (from == null || to == null) {
            return false;
        }
        if (filter != null && !filter.accept(from)) {
            return false;
        }
        FileChannel out = null;
        FileChannel in = null;
        try {
            if (from.exists() && from.isFile()) {
                if (to.exists()) {
                    if (comparator == null || !comparator.equals(from, to)) {
                        delete(to);
                    } else {
                        return true;
                    }
                }

                File parentFile = to.getParentFile();
                if (parentFile.isFile()) {
                    delete(parentFile);
                }
                if (!parentFile.exists()) {
                    if (!parentFile.mkdirs()) {
                        return false;
                    }
                }

                in = new FileInputStream(from).getChannel();
                out = new FileOutputStream(to).getChannel();
                // One transferFrom call asks for in.size() bytes, written from position 0 of the
                // newly created target.
                out.transferFrom(in, 0, in.size());
                return true;
            }
        } catch (Throwable e) {
            Log.i(TAG, "fail to copy file", e);
            // The partly written target is removed so a later call does not mistake it for a
            // finished copy.
            delete(to);
        } finally {
            closeSilently(in);
            closeSilently(out);
        }
        return false;
    }

    /**
     * Uses SIMPLE_ASSET_COMPARATOR, so existing local files whose length equals the asset's are
     * left untouched.
     */
    public static boolean copyAssets(Context context, String srcAssetsPath, String toPath,
            AssetsResourceIndex assetsResourceIndex) {
        return copyAssets(context, srcAssetsPath, toPath, SIMPLE_ASSET_COMPARATOR,
                assetsResourceIndex);
    }

    public static boolean copyAssets(Context context, String srcAssetsPath, String toPath,
            AssetFileComparator comparator,
            AssetsResourceIndex assetsResourceIndex) {
        return performCopyAssetsFile(context, srcAssetsPath, toPath, comparator,
                assetsResourceIndex);
    }

    /**
     * Copies one asset file or a whole asset folder tree to toPath. File or folder is decided from
     * the path's last name alone. For folders, children come from assetsResourceIndex when one is
     * given, else from AssetManager.list, and each child is copied by a recursive call.
     */
    private static boolean performCopyAssetsFile(Context context, String srcAssetsPath,
            String toPath, AssetFileComparator comparator, AssetsResourceIndex assetsResourceIndex) {
        if (isEmpty(srcAssetsPath) || isEmpty(toPath)) {
            return false;
        }
        AssetManager assetManager = context.getAssets();

        File toFile = new File(toPath);

        InputStream is = null;
        BufferedOutputStream os = null;
        try {
            // The comparator runs before the file-or-folder decision, so it is applied to folder
            // targets too.
            if (toFile.exists()) {
                if (comparator == null
                        || !comparator.equals(context, srcAssetsPath, toFile)) {
                    delete(toFile);
                } else {
                    return true;
                }
            }

            File parentFile = toFile.getParentFile();
            if (parentFile.isFile()) {
                delete(parentFile);
            }
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    return false;
                }
            }

            byte[] buff = null;
            int len;
            // a last path segment containing exactly one dot is treated as a file
            boolean isFile;
            // For example, "x/core.so" counts as a file, "x/data.tar.gz" (two dots) and "x/fonts"
            // (no dot) count as folders, and a path ending in '/' counts as a folder.
            int point = srcAssetsPath.lastIndexOf("/");
            if (point >= 0 && point < srcAssetsPath.length() - 1) {
                String fileName = srcAssetsPath.substring(point + 1);
                int first = fileName.indexOf(".");
                int last = fileName.lastIndexOf(".");
                isFile = first >= 0 && first == last;
            } else if (point == -1) {
                int first = srcAssetsPath.indexOf(".");
                int last = srcAssetsPath.lastIndexOf(".");
                isFile = first >= 0 && first == last;
            } else {
                isFile = false;
            }

            List<String> subFileNames = null;
            if (isFile == false) {
                long time = System.currentTimeMillis();
                if (assetsResourceIndex != null) {
                    subFileNames = assetsResourceIndex.getSubFileList(context, srcAssetsPath);
                    long cost = System.currentTimeMillis() - time;
                } else {
                    subFileNames = Arrays.asList(assetManager.list(srcAssetsPath));
                    long cost = System.currentTimeMillis() - time;
                }
            }

            // A folder with listed children is created locally and each child is copied. The
            // children's results are ignored, so true is returned even if some child failed. A
            // folder path with no children falls through to the else branch and is opened as a
            // single asset.
            if (isFile == false && subFileNames != null && subFileNames.size() > 0) {
                new File(toPath).mkdirs();
                for (String path : subFileNames) {
                    // File.separator joins asset names here as well; on Android it is '/', which
                    // is also the asset path separator.
                    String subSrcAssetsPath = srcAssetsPath + File.separator + path;
                    String subToPath = toPath + File.separator + path;
                    performCopyAssetsFile(context, subSrcAssetsPath, subToPath, comparator,
                            assetsResourceIndex);
                }
                return true;
            } else {
                is = assetManager.open(srcAssetsPath);
                os = new BufferedOutputStream(new FileOutputStream(toFile));
                buff = new byte[2048];
                len = 0;
                while ((len = is.read(buff)) > 0) {
                    os.write(buff, 0, len);
                }

                return true;
            }
        } catch (Throwable e) {
            Logger.e(TAG, "fail to copy assets file", e);
            // If toFile is a folder, delete removes its whole contents recursively.
            delete(toFile);
        } finally {
            closeSilently(is);
            closeSilently(os);
        }
        return false;
    }

    /**
     * openFd gives an exact length but works only for assets stored uncompressed. When it throws,
     * the code falls back to available() on a freshly opened stream as the size. It returns -1
     * when the asset cannot be opened at all.
     */
    public static long getAssetLength(Context context, String srcAssetsPath) {
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            AssetFileDescriptor fileDes = assetManager.openFd(srcAssetsPath);
            long fdLength = fileDes.getLength();
            fileDes.close();
            return fdLength;
        } catch (IOException e) {
            try {
                is = assetManager.open(srcAssetsPath);
                return is.available();
            } catch (IOException e1) {
                // do nothing
            } finally {
                closeSilently(is);
            }
            return -1;
        }
    }

    /**
     * A null or empty path is ignored.
     */
    public static void delete(String path) {
        if (!TextUtils.isEmpty(path)) {
            delete(new File(path));
        }
    }

    public static void delete(File file) {
        delete(file, false);
    }

    /**
     * Deletes the entries in name's parent folder whose names start with start; name itself only
     * locates that folder. File.delete fails without an error on a non-empty folder, so such
     * folders stay.
     */
    public static void deleteFilesStartWithGivenString(String name, final String start) {
        File file = new File(name);
        if (file.getParentFile().exists()) {
            File[] files = file.getParentFile().listFiles();
            if (files != null)
                for (File f : files) {
                    if (f.getName().startsWith(start)) {
                        f.delete();
                    }
                }
        }
    }

    /**
     * Recursive delete. With leaveDir true, every file below is removed but the folder structure,
     * including file itself, stays. A folder whose listFiles returns null is left completely
     * untouched.
     */
    public static void delete(File file, boolean leaveDir) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    delete(f, leaveDir);
                }
                if (!leaveDir) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Swallows every Throwable, so a failing close never replaces the exception that led to the
     * finally block.
     */
    private static void closeSilently(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Throwable t) {
            // do nothing
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isFileExist(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file != null && file.exists()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * True only for an existing folder that holds at least one entry.
     */
    public static boolean isDirValid(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file != null && file.exists() && file.isDirectory()) {
                String[] list = file.list();
                if (list != null && list.length != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the file as UTF-8 lines without their line terminators. A folder, a missing file or an
     * unreadable file gives an empty list; an I/O error partway through keeps the lines already
     * read.
     */
    public static List<String> readTxtFile(String path) {
        List<String> lines = new ArrayList<String>();
        File file = new File(path);
        if (file.isDirectory()) {
            Log.d("TestFile", "The File doesn't not exist.");
        } else {
            InputStream instream = null;
            try {
                instream = new FileInputStream(file);
                if (instream != null) {
                    InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line = "";
                    while ((line = buffreader.readLine()) != null) {
                        lines.add(line);
                    }
                }
            } catch (FileNotFoundException e) {
                Log.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                Log.d("TestFile", e.getMessage());
            } finally {
                if (instream != null) {
                    try {
                        instream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return lines;
    }

    /**
     * The lines of the text file joined without line breaks; "" when it cannot be read.
     */
    public static String readFile2String(String path) {
        StringBuilder content = new StringBuilder();
        List<String> list = readTxtFile(path);
        // Lines are concatenated with nothing between them, e.g. "ab" and "cd" give "abcd".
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
     * Writes the object to the file, replacing what it held; false when it could not be written.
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
            Log.e(TAG, "saveSerializableToFile failed: " + dstFile, th);
        } finally {
            // Closing the object stream first flushes its buffered bytes to the file; the second
            // close then only handles the underlying stream.
            closeSilently(objectOutputStream);
            closeSilently(fileOutputStream);
        }
        return result;
    }

    /**
     * The object serialized in the file; null when the file is missing or cannot be read.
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
            // The cast is unchecked because of erasure, so a stored object of the wrong type only
            // fails with ClassCastException at the caller's assignment, not inside this try.
            deObj = (T) objectInputStream.readObject();
        } catch (Throwable th) {
            Log.e(TAG, "readObjectFromFile failed: " + file, th);
        } finally {
            closeSilently(objectInputStream);
            closeSilently(fileInputStream);
        }
        return deObj;
    }

    /**
     * Makes dir a folder: creates it when missing, and replaces a plain file of that name with a
     * new folder. An existing folder returns true untouched; otherwise the result is whatever
     * mkdirs reports.
     */
    public static boolean ensureDirectory(File dir) {
        boolean ret = true;
        if (!dir.exists()) {
            ret = dir.mkdirs();
        } else if (!dir.isDirectory()) {
            delete(dir);
            ret = dir.mkdirs();
        }
        return ret;
    }
}
