/*
 * Static helpers that write and read whole files as strings, either in app-private storage through
 * a Context or at a full path. They also check existence, delete, read a file into bytes and pick
 * a storage directory. Most methods catch exceptions, print them and signal failure through the
 * return value (false, an empty string or null) rather than throwing, but file2ByteArray and
 * getStringFromFile let open errors propagate. Text is encoded and decoded with the platform
 * default charset, except in convertStreamToString, which reads UTF-8 line by line.
 */
package com.tencent.gcloud.transceivertool.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {
    /**
     * 保存文件
     *
     * @param context
     * @param fileName
     * @param fileData
     * @return 成功或失败
     */
    public static boolean saveFile(Context context, String fileName, String fileData) {
        // Writes through openFileOutput with MODE_PRIVATE, which replaces any existing content.
        // The result becomes false on any exception, including a null fileData, and the stream is
        // closed either way.
        boolean bResult = true;
        FileOutputStream outStream = null;
        try {
            outStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // getBytes uses the platform default charset, which matches the one readFile decodes
            // with.
            outStream.write(fileData.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            bResult = false;
        } finally {
            if (null != outStream) {
                try {
                    outStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bResult;
    }

    /**
     * Writes to an arbitrary path, and FileOutputStream truncates an existing file. Although the
     * method declares Exception, every exception is caught and turned into false.
     */
    public static boolean saveFile(String fullName, String fileData) throws Exception {
        boolean bResult = true;
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(fullName);
            outStream.write(fileData.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            bResult = false;
        } finally {
            if (null != outStream) {
                try {
                    outStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return bResult;
    }


    /**
     * 读取文件
     *
     * @param context
     * @param fileName
     * @return 文件内容
     */
    public static String readFile(Context context, String fileName) {
        // Returns an empty string both for an empty file and on any failure, so callers cannot
        // tell a missing file from an empty one.
        StringBuilder ba = new StringBuilder("");
        FileInputStream inStream = null;
        try {
            inStream = context.openFileInput(fileName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) > 0) {
                // The bytes are collected first and decoded once, so no multi-byte character is
                // split across two chunks.
                bos.write(buffer, 0, len);
            }
            // bos.toString() decodes the collected bytes with the platform default charset.
            ba.append(bos.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != inStream) {
                try {
                    inStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ba.toString();
    }

    /**
     * Returns null when the file is missing or unreadable, and also when reading fails partway,
     * because result is set only after the loop finishes. Unlike the Context version, an empty
     * file gives an empty string here.
     */
    public static String readFile(String fullName) throws Exception{
        File file = new File(fullName);
        if(!file.exists() || !file.canRead()){
            return null;
        }
        String result = null;
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            StringBuilder ba = new StringBuilder("");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len = 0;
            while ((len = inStream.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            result = ba.append(bos.toString()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != inStream) {
                try {
                    inStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    //把文件流转换成字符串
    private static String convertStreamToString(InputStream is) throws Exception {
        // Decodes as UTF-8 and appends a newline after every line, so text without a final newline
        // gains one and CRLF endings become LF.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }
    //将文件内容转换成字符串
    public static String getStringFromFile(String path) throws Exception {
        // Opening throws FileNotFoundException to the caller, while read errors are caught and
        // yield an empty string. fin is closed here, and on success convertStreamToString has
        // already closed it through the reader.
        File file = new File(path);
        FileInputStream fin = new FileInputStream(file);
        String ret = "";
        try{
            ret = FileUtil.convertStreamToString(fin);
        }catch (Exception e){
            e.printStackTrace();
        }
        //Make sure you close all streams.
        fin.close();
        return ret;
    }

    /**
     * check file exists or not
     *
     * @param fullname
     * @return file exists
     */
    public static boolean checkFileExsits(final String fullname) {
        if (fullname == null) {
            return false;
        }
        // exists() is true for directories as well as files.
        File file = new File(fullname);
        return file.exists();
    }

    /**
     * Treats a missing file as already deleted and returns true. Returns false for null, for a
     * directory, or when delete fails.
     */
    public static boolean deleteFile(String fileName) {
        if (fileName == null) {
            return false;
        }
        boolean result = false;
        File file = new File(fileName);
        if (!file.exists()) {
            return  true;
        }
        if(!file.isFile()){
            return false;
        }
        try {
            boolean rt = file.delete();
            if (rt) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the whole file into memory, using a buffer presized to the file length cast to int
     * that grows if the file is larger. A null path or a missing file throws, and read errors are
     * printed and then rethrown.
     */
    public static byte[] file2ByteArray(String filePath) throws Exception{

        if(filePath == null){
            throw new NullPointerException();
        }

        File file = new File(filePath);
        if(!file.exists()){
            throw new FileNotFoundException(filePath);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream in = null;


        try {
            in = new BufferedInputStream(new FileInputStream(file));
            int buf_size = 1024;
            byte[] buffer = new byte[buf_size];
            int len = 0;
            while (-1 != (len = in.read(buffer, 0, buf_size))) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            // the stream stays null when the file could not be opened
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closing a ByteArrayOutputStream has no effect, and this runs after toByteArray has
            // produced the result.
            bos.close();
        }
    }

    /**
     * Prefers the app's external files directory and falls back to internal storage when
     * getExternalFilesDir returns null, as it does when external storage is unavailable.
     */
    public static String getExFileDir(Context context) {
        if (context == null) {
            return null;
        }
        File extFile = context.getExternalFilesDir("");
        if (null == extFile) {
            extFile = context.getFilesDir();
        }
        return extFile.getPath();
    }
}
