/*
 * Reads a stored MID from a file in the external storage root, named by getFileName(). The
 * provider counts as available only while the app holds the write-external-storage permission and
 * storage is mounted. readMid scans the file for a record whose first field equals getKey() and
 * returns the second field, or null when nothing matches or reading fails.
 */
package com.tencent.deviceid;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

class ExternalStorageMidProvider extends MidProvider {
    ExternalStorageMidProvider(Context context) {
        super(context);
    }

    @Override
    protected boolean isAvailable() {
        return Util.hasPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE")
                && Environment.getExternalStorageState().equals("mounted");
    }

    @Override
    protected String readMid() {
        String mid = null;
        synchronized (this) {
            Util.log("read mid from InternalStorage");
            File file = new File(Environment.getExternalStorageDirectory(), this.getFileName());
            if (file != null) {
                try {
                    Iterator iterator = FileUtil.readLines(file).iterator();

                    // each line is "key,mid"
                    while (iterator.hasNext()) {
                        String line = (String) iterator.next();
                        // A line with a second comma splits into more than two parts and is
                        // skipped; with key "k", the line "k,abc" yields "abc".
                        String[] tmp = line.split(",");
                        if (tmp.length == 2 && tmp[0].equals(this.getKey())) {
                            Util.log("read mid from InternalStorage:" + tmp[1]);
                            mid = tmp[1];
                            return mid;
                        }
                    }
                } catch (IOException e) {
                    // A read failure such as a missing file is only logged, so the caller gets
                    // null.
                    Util.log(e);
                }
            }

            return mid;
        }
    }
}
