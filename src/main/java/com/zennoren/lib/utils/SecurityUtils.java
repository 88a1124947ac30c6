package com.zennoren.lib.utils;

import java.io.File;

/**
 * One-way digests (MD5, lower-case hex) of texts and files, used as keys and to compare files.
 */
public class SecurityUtils {

    public static String encrypt(String text) {
        return MD5Utils.md5(text);
    }

    /**
     * Null when the file cannot be read.
     */
    public static String encrypt(File file) {
        return MD5Utils.md5(file);
    }
}
