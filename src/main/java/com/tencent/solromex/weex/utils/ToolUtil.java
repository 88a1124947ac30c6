/*
 * Extracts zip archives into a directory and computes uppercase hexadecimal MD5 digests of files.
 * UnZipFolder streams each entry straight from a ZipInputStream into a file under the target
 * directory, creating parent folders as needed. Both MD5 methods read the file in 1024-byte chunks
 * into a MessageDigest and share convertHashToString for the hex form. They differ on failure:
 * getFileMD5 returns an empty string and fileToMD5 returns null.
 */
package com.tencent.solromex.weex.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ToolUtil {

    /**
     * Any exception is printed and rethrown after the input streams are closed, so callers see the
     * original failure.
     */
    public static void UnZipFolder(String fileZipPath, String descDir) throws Exception {
        int BUFFER = 1024;

        FileInputStream fis = null;
        ZipInputStream zipIs = null;
        FileOutputStream fos = null;
        try {
            ZipEntry ze = null;
            fis = new FileInputStream(fileZipPath);
            zipIs = new ZipInputStream(fis);
            while ((ze = zipIs.getNextEntry()) != null) {
                String zeName = ze.getName();
                // 异常校验
                if (zeName.contains("../")) {
                    // This aborts the whole extraction, so entries written before the offending
                    // one stay on disk.
                    throw new Exception("unsecurity zipfile");
                }
                if (ze.isDirectory()) {
                    // Directory entry names end with a slash, which is stripped, e.g. "res/img/"
                    // becomes "res/img".
                    String name = zeName.substring(0, zeName.length() - 1);
                    File folder = new File(descDir + File.separator + name);
                    // 目录创建失败时停止解压
                    if (!folder.exists() && !folder.mkdirs()) {
                        // This returns normally, without an exception, so the remaining entries
                        // are left unextracted.
                        return;
                    }
                } else {
                    File file = new File(descDir + File.separator + zeName);
                    // A file entry can come before any entry for its folder, so the parent path is
                    // created here as well.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // An existing file is deleted and recreated, so extraction overwrites earlier
                    // content; if creation still fails, only this entry is skipped.
                    if (file.exists()) {
                        file.delete();
                    }
                    if (!file.createNewFile()) {
                        continue;
                    }
                    fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        int readLength = 0;
                        byte[] writeBuffer = new byte[BUFFER];
                        // ZipInputStream.read returns -1 at the end of the current entry, not the
                        // archive, so this loop copies exactly one entry's bytes.
                        while ((readLength = zipIs.read(writeBuffer)) != -1) {
                            fos.write(writeBuffer, 0, readLength);
                            fos.flush();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (zipIs != null) {
                zipIs.close();
            }
        }
    }

    /**
     * 获取文件的MD5值
     */
    public static String getFileMD5(File file) {
        // Missing paths and directories yield an empty string, the same value returned when
        // reading or hashing fails.
        if (!file.isFile()) {
            return ("");
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return ("");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Zero-padded, e.g. a digest starting with byte 0x0A yields "0A..." rather than "A...".
        return convertHashToString(digest.digest());
    }

    /**
     * Converts a byte array into a String of hexadecimal characters.
     *
     * @param bytes an array of bytes
     * @return hex string representation of bytes array
     */
    private static String convertHashToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits so substring(1) keeps exactly two; e.g. byte -1
            // masks to 255, plus 256 is 511, giving "1ff", kept as "ff" and uppercased to "FF".
            String hex = Integer.toString((bytes[i] & 0xff) + 0x100, 16);
            sb.append(hex.substring(1));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 计算文件MD5
     */
    public static String fileToMD5(String updateFile) {
        // Unlike getFileMD5, any failure returns null; a directory path also fails when
        // FileInputStream opens it and yields null.
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(updateFile);
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            // The loop runs until read reports -1; a zero-length read is skipped by the check
            // below.
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0) {
                    try {
                        digest.update(buffer, 0, numRead);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return convertHashToString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
