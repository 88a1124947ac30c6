/*
 * Extracts the native libraries of an apk for one ABI into destDir/lib. The ABI is the first entry
 * of Build.SUPPORTED_ABIS, which lists the device's ABIs in order of preference, for which the apk
 * has any entry under lib/<abi>/; only .so files under it are written, flattened to their file
 * names and overwriting files of the same name. Errors are logged, not thrown, and the folder path
 * is returned in every case, possibly with only some files written.
 */
package com.java.proxy.utils;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Utils {
    private static final String TAG = "ProxyUtils";

    /**
     * Unpacks the native libraries of a plugin apk for this device's ABI (the first ABI the apk
     * has of those the device supports) into destDir/lib and returns that folder, the library
     * path for the plugin's class loader.
     */
    public static String UnzipSpecificFile(String apkPath, String destDir) {
        File libDir = new File(destDir, "lib");
        if (!libDir.exists()) {
            libDir.mkdirs();
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            String abiPrefix = null;
            // E.g. on a device listing arm64-v8a then armeabi-v7a, an apk with only
            // lib/armeabi-v7a/ gets that ABI.
            for (String abi : Build.SUPPORTED_ABIS) {
                String prefix = "lib/" + abi + "/";
                // A fresh scan of all entries for each ABI.
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    if (entries.nextElement().getName().startsWith(prefix)) {
                        abiPrefix = prefix;
                        break;
                    }
                }
                if (abiPrefix != null) {
                    break;
                }
            }
            // No libraries for any supported ABI: the empty folder is returned.
            if (abiPrefix == null) {
                return libDir.getAbsolutePath();
            }
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[8 * 1024];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (entry.isDirectory() || !name.startsWith(abiPrefix) || !name.endsWith(".so")) {
                    continue;
                }
                // Keeps only the last path segment, so files in subfolders land directly in
                // libDir.
                String fileName = name.substring(name.lastIndexOf('/') + 1);
                // A name containing ".." is skipped, so every output file stays inside libDir.
                if (fileName.isEmpty() || fileName.contains("..")) {
                    continue;
                }
                File out = new File(libDir, fileName);
                InputStream in = zipFile.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                    }
                } finally {
                    // Both streams are closed even when the copy fails partway.
                    os.close();
                    in.close();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "UnzipSpecificFile error, apk = " + apkPath, e);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignored) {
                }
            }
        }
        return libDir.getAbsolutePath();
    }
}
