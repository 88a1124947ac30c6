/*
 * Loads the gsdk native library, preferring a backup copy kept under the app's files directory.
 * That copy is duplicated into a separate private load directory and loaded by absolute path. A
 * missing backup or a failed copy falls back to System.loadLibrary. copyFile does the byte copy
 * and reports success as a boolean.
 */
package com.tencent.gsdk;

import android.content.Context;
import android.os.Environment;

import com.tencent.gsdk.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class NativeLibraryLoader {
	/**
	 * 将备份目录中的so文件拷贝到指定路径；拷贝成功返回true。
	 */
	public static boolean copyFile(Context context, String bkpath, String toPath) {
		// Returns true only when the whole stream was copied. An IOException while opening,
		// creating, reading or writing is logged and gives false, and the finally block closes
		// whichever streams were opened.
		FileInputStream input = null;
		FileOutputStream output = null;
		byte[] buffer;
		int count;
		boolean isCopied = false;
		try {
			input = new FileInputStream(bkpath);

			File toFile = new File(toPath);
			toFile.createNewFile();
			output = new FileOutputStream(toFile);

			buffer = new byte[1024];

			// Copies in 1024-byte chunks until read returns -1 at the end of the file.
			while ((count = input.read(buffer)) > 0) {
				output.write(buffer, 0, count);
			}

			isCopied = true;
		} catch (IOException e) {
			Logger.e("[copyFileFromSDCARD] IOException "
					+ e.toString());
		} finally {
			try {
				if (null != output) {
					output.close();
				}
				if (null != input) {
					input.close();
				}
			} catch (IOException e) {
				Logger.e("[copyFileFromSDCARD2] IOException "
						+ e.toString());
			}
		}
		return isCopied;
	}

	

	public static void loadNativeLibrary(Context context) {
		String tag = "mna";

		String bkpath = context.getFilesDir()
				.toString() + "/mna/tencentsgame/libgsdk.so";

		// Only a readable regular file counts as a backup. Otherwise the library is loaded by name
		// from the system library search path.
		File fb = new File(bkpath);
		// 如果应用私有目录下没有备份文件，则直接loadlibrary；
		if (fb.exists() && fb.isFile() && fb.canRead()) {
			// so文件存在，尝试拷贝到data/data文件夹下；
			String nativeLibPath = context.getFilesDir().getParent()+ "/app_" + tag + "_load/";
			File dir = new File(nativeLibPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File so = new File(dir, "libgsdk.so");
			// 如果存在，则先删除；
			if (so.exists()) {
				so.delete();
			}

			boolean isCopied = copyFile(context, bkpath, so.toString());
			// 拷贝完成；尝试loadso；
			if (isCopied && so.exists() && so.isFile() && so.canRead()) {
				System.load(so.getAbsolutePath());
				Logger.d("can loaddata library");
			} else {
				Logger.d("fail loaddata2 library");
				System.loadLibrary("gsdk");
			}
		} else {
			Logger.d("fail loaddata1 library");
			System.loadLibrary("gsdk");
		}
	}
}
