package com.zennoren.lib.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * An id of this installation: a random UUID made on first use and kept in the app's files, so it
 * stays the same until the app is removed or its data cleared.
 */
public class InstallationDeviceId {
    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;

    public static synchronized String id(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws java.io.IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        try {
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            return new String(bytes, Charset.forName("UTF-8"));
        } finally {
            f.close();
        }
    }

    private static void writeInstallationFile(File installation) throws java.io.IOException {
        FileOutputStream out = new FileOutputStream(installation);
        try {
            out.write(UUID.randomUUID().toString().getBytes(Charset.forName("UTF-8")));
        } finally {
            out.close();
        }
    }
}
