/*
 * Writes a byte array to a named file inside a directory, first creating the directory and the
 * file when they are missing. writeBytes calls makeFilePath, which calls makeRootDirectory, and
 * then opens the file in "rwd" mode so the content is written synchronously to storage. Every
 * failure is caught and logged rather than thrown.
 */
package com.zennoren.lib.utils;

import com.tencent.solromex.log.Logger;

import java.io.File;
import java.io.RandomAccessFile;

public class FileWriterUtils {
    static String TAG = "FileWriterUtils";

    public static void writeBytes(byte[] data, String dirPath, String fileName) {
        makeFilePath(dirPath, fileName);
        String filePath = dirPath + File.separator + fileName;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                Logger.d(TAG, "Create the file:" + filePath);
                // mkdirs builds every missing parent level, whereas makeRootDirectory creates only
                // the last one.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd")) {
                // Writing starts at offset zero, over the start of any existing content.
                randomAccessFile.seek(0);
                randomAccessFile.write(data);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Error on write File:" + e);
        }
    }

    private static File makeFilePath(String dirPath, String fileName) {
        makeRootDirectory(dirPath);
        File file = null;
        try {
            file = new File(dirPath + File.separator + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    private static void makeRootDirectory(String dirPath) {
        try {
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Logger.i(TAG, "" + e);
        }
    }
}
