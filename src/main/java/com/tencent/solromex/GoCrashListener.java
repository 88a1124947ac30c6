/*
 * Crash-report listener that attaches the tail of a log file to a crash report. SetUnityLogFile
 * must be called first to record the path; until then the text hook returns an empty string. On a
 * crash, OnCrashExtMessageNotify reads at most the last 30 KB of that file into one string, while
 * the binary hook always returns an empty array.
 */
package com.tencent.solromex;

import android.util.Log;

import com.elriren.apollo.report.ICrashListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class GoCrashListener implements ICrashListener {
    private static final long MaxLogSize = 30 * 1024;
    private String mLogFilePath = null;


    @Override
    public String OnCrashExtMessageNotify() {
        Log.i("Crash", "GoCrashListener OnCrashExtMessageNotify Start");
        if (mLogFilePath == null) {
            Log.i("Crash", "mLogFilePath is null");
            Log.i("Crash", "GoCrashListener OnCrashExtMessageNotify End");
            return "";
        }

        StringBuilder sb = new StringBuilder();

        RandomAccessFile reader = null;
        try {
            File file = new File(mLogFilePath);
            // The start offset keeps only the last 30720 bytes: a 50000-byte file is read from
            // offset 19280, while a 10000-byte file gives -20720, clamped to 0, so it is read
            // whole.
            long skipSize = file.length() - MaxLogSize;
            skipSize = Math.max(0, skipSize);

            reader = new RandomAccessFile(file, "r");
            reader.seek(skipSize);

            byte[] temp = new byte[4096];
            int readSize = 0;
            while ((readSize = reader.read(temp)) > 0) {
                // Each chunk of up to 4096 bytes is decoded with the platform default charset and
                // appended in order.
                sb.append(new String(temp, 0, readSize));
            }
        } catch (Exception e) {
            // Any failure is only logged; whatever was read before it is still returned.
            Log.e("GoCrashListener", e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.i("Crash", "GoCrashListener OnCrashExtMessageNotify End");

        return sb.toString();
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        return new byte[0];
    }


    public void SetUnityLogFile(String FilePath) {
        Log.i("Crash", "Set Unit Log file:" + FilePath);
        this.mLogFilePath = FilePath;
    }

}
