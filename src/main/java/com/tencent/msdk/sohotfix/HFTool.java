/*
 * Static helpers for hot-patching a bundled native library. They find the library shipped in the
 * app's native library directory and keep patch copies in a subfolder of the app's private files
 * directory. Patches are checked against uppercase MD5 digests, and JSON is converted to and from
 * the CurrentSoInfo and TargetSoInfo models. The Application is found once by reflection and
 * cached; the container path and the default patch path are derived from it lazily and stay null
 * while no Application can be found. copySoFromRegionPath seeds the container with the shipped
 * library, and clearPatchSoContainer trims the container back to the newest entries.
 */
package com.tencent.msdk.sohotfix;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.tools.SettingDBHelper;
import com.tencent.msdk.sohotfix.model.CurrentSoInfo;
import com.tencent.msdk.sohotfix.model.TargetSoInfo;
import com.tencent.msdk.tools.FileUtils;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.MD5Util;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HFTool {

	private static String TAG = "HFTool";
	
	/**
	 * Cap used by clearPatchSoContainer: once the container holds this many entries or more,
	 * everything past the ten most recently modified is deleted.
	 */
	private static int MAX_SO_FILE_NUM = 10;
	
	public static String MSDK_PATCH_CONTAINER = "msdklib";
	
	/**
	 * Cached full path of the default patch file; stays null until getDefaultPatchSoPath can
	 * resolve the container.
	 */
	private static String defaultPatchSoPath;
	
	/**
	 * Cached absolute path of the files dir plus MSDK_PATCH_CONTAINER; computed once and stays
	 * null while getApplication returns null.
	 */
	private static String patchSoContainer;
	
	public static final String DEFAULT_PATCH_NAME = "libMSDKSystem.so";
	
	/**
	 * Filled by the reflective lookup in getApplication and reused after the first success.
	 */
	private static Application mApplication;
	
	public static boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        } else {
            File file = new File(filePath);
            return file.exists();
        }
    }

    public static boolean isReleaseEnv(Context pContext) {
        String mMSDKEnv = ConfigManager.getMSDKEnv(pContext);
        boolean result = false;
        // Exact, case-sensitive match: only the value "release" counts as the release environment.
        result = mMSDKEnv.equals("release");
        Logger.d(TAG, "<isReleaseEnv>result:" + result);
        return result;
    }

    /**
     * Returns null for an empty path; otherwise the hex digest is uppercased so it can be compared
     * with the uppercased patch_so_md5 read in transJson2TSoInfo.
     */
    public static String calculateFileMD5(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String md5String = null;
        md5String = MD5Util.encodeFile2HexStr(filePath);
        if(!TextUtils.isEmpty(md5String)){
        	md5String = md5String.toUpperCase();
        }
        return md5String;
    }

    /**
     * The comparison is case-sensitive, so md5 must already be uppercase; empty inputs or an empty
     * computed digest give false.
     */
    public static boolean checkMD5(String filePath, String md5) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(md5)) {
            return false;
        }

        String fileMD5 = calculateFileMD5(filePath);
        MLog.i("<hotfix>fileMD5:" + fileMD5);
        if (TextUtils.isEmpty(fileMD5) || !fileMD5.equals(md5)) {
            return false;
        }

        return true;
    }

    /**
     * A nonempty stored cloud setting always wins: "true" in any case enables, any other value
     * such as "1" disables. Only a null or empty setting falls back to the local config.
     */
    public static boolean isHotfixEnable(Context context) {
        boolean isEnable = false;
        String isHotfixEnable = SettingDBHelper.get("MSDKCloudConfig.cfg.msdk_hotfix_switch");

        Logger.d(TAG, "<isHotfixEnable>isHotfixEnable from db:" + isHotfixEnable);
        if (TextUtils.isEmpty(isHotfixEnable)) {
            isEnable = ConfigManager.isHotfixEnable(context);
        } else {
            isEnable = isHotfixEnable.equalsIgnoreCase("true");
        }
        Logger.d(TAG, "<isHotfixEnable>isHotfixEnable:" + isEnable);
        return isEnable;
    }

    /**
     * On API 21 and later this is the device's full ordered ABI list; older devices give a
     * two-element array of the primary and secondary ABI.
     */
    public static String[] getSupportAbi() {
        String[] abi = null;
        if (Build.VERSION.SDK_INT >= 21) {
            abi = Build.SUPPORTED_ABIS;
        } else {
            abi = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        return abi;
    }

    public static String getOriginalSoMD5(Context context) {
        return calculateFileMD5(getOriginalSoPath(context));
    }

    // Falls back to the class loader lookup when the native library dir is unavailable
    public static String getOriginalSoPath(Context context) {
        // Starts empty so the class-loader fallback below runs both on API 8 and older and when
        // reading nativeLibraryDir throws.
        String nativeDir = "";
        String originalSoPath = null;
        try {
            if (Build.VERSION.SDK_INT > 8)
                nativeDir = context.getApplicationContext().getApplicationInfo().nativeLibraryDir;
        } catch (Exception e) {
            nativeDir = "";
            e.printStackTrace();
        }
        if (nativeDir == null || nativeDir.equals("")) {
            // Fallback: asks the application class loader to resolve the library by base name,
            // which requires that loader to be a PathClassLoader.
            originalSoPath = ((PathClassLoader) context.getApplicationContext().getClassLoader()).findLibrary("MSDKSystem");
        } else {
            // mapLibraryName turns the base name into the platform file name, a lib prefix and .so
            // suffix on Android.
            originalSoPath = nativeDir + "/" + System.mapLibraryName("MSDKSystem");
        }
        return originalSoPath;
    }

    /**
     * Looks only in the patch container under the target's name; true needs the file to exist and
     * its uppercase MD5 to equal the target's.
     */
    public static boolean isSoExistLocal(TargetSoInfo regionSoInfo) {
        String filePath = getPatchSoContainer() + File.separator + regionSoInfo.getSoName();
        MLog.i("<hotfix><isSoExistLocal>soPath: " + filePath);
        boolean isExist = isFileExist(filePath);
        boolean isMD5Correct = HFTool.checkMD5(filePath, regionSoInfo.getSoMD5());
        MLog.i("<hotfix><isSoExistLocal>isSoExistLocal: " + isExist + " isMD5Correct：" + isMD5Correct);
        return isExist && isMD5Correct;
    }

    /**
     * Streams in 1 KB chunks and overwrites toFile. On failure a partly written target can remain,
     * which copySoFromRegionPath deletes.
     */
    public static void copyFile(String fromFile, String toFile) throws IOException {
        Logger.d(TAG, "<copyFile>fromFile: " + fromFile + " toFile：" + toFile);
        InputStream fosfrom = null;
        OutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
        } finally {
            if (fosfrom != null) {
                fosfrom.close();
            }
            if (fosto != null) {
                fosto.close();
            }
        }
    }

    /**
     * The path is cached only once the container is known, so calls made before an Application is
     * available return null and try again later.
     */
    public static String getDefaultPatchSoPath(){
        if (defaultPatchSoPath == null){
            if (getPatchSoContainer() != null){
            	defaultPatchSoPath = getPatchSoContainer() + File.separator + DEFAULT_PATCH_NAME;
            }
        }
        return defaultPatchSoPath;
    }

    public static String getPatchSoContainer(){
        if (patchSoContainer == null){
            Application app = getApplication();
            if (app != null) {
            	patchSoContainer = app.getFilesDir().getAbsolutePath() + File.separator + MSDK_PATCH_CONTAINER;
            }
        }
        return patchSoContainer;
    }

    /**
     * Reads the current Application through the hidden ActivityThread class. Any reflection
     * failure is printed and leaves the cache null, so the next call retries.
     */
    public static Application getApplication(){
        if (mApplication == null){
            try {
                Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread");
                Method currentActivityThreadMethod = activityThreadClazz.getMethod("currentActivityThread");
                Object activityThreadObj = currentActivityThreadMethod.invoke(null, (Object[]) null);

                Method getApplicationMethod = activityThreadClazz.getMethod("getApplication");
                mApplication = (Application)getApplicationMethod.invoke(activityThreadObj, (Object[]) null);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return mApplication;
    }
    
  //生成当前so信息的JSON格式信息
    public static String transCSoInfo2Json(CurrentSoInfo info){
    	if(info == null){
    		return null;
    	}
    	JSONObject jSoCInfo = new JSONObject();
    	try {
    		jSoCInfo.put("so_md5", info.getDefaultSoMD5());
    		jSoCInfo.put("so_c_md5", info.getSoMD5());
			// ABIs are joined with commas and the trailing comma removed, e.g.
			// {"arm64-v8a","armeabi-v7a"} becomes "arm64-v8a,armeabi-v7a"; a null array leaves the
			// builder empty.
			StringBuilder soABIBuilder = new StringBuilder();
			if(info.getSoABI() != null){
				String[] soABIStr = info.getSoABI();
				for(String abi : soABIStr){
					soABIBuilder.append(abi);
					soABIBuilder.append(',');
				}
				soABIBuilder.deleteCharAt(soABIBuilder.length()-1);
			}
			// The builder is stored as an object and written out as its string text when the JSON
			// is serialized.
			jSoCInfo.put("so_abi", soABIBuilder);
			jSoCInfo.put("so_versionCode", info.getSoVersionCode());
			jSoCInfo.put("msdk_version", info.getMsdkVersion());
			// Identity fields are sent with fixed empty values, and platform with -1.
			jSoCInfo.put("mid", "");
			jSoCInfo.put("platform", -1);
			jSoCInfo.put("openid", "");
			jSoCInfo.put("token", "");
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.d(TAG, "<transCSoInfo2Json>get JSONObject wrong");
		}
    	// If a put fails, the JSON still holds the fields set before the failure.
    	return jSoCInfo.toString();
    }
    
    //从返回的JSON中生成云控so的json信息
    public static TargetSoInfo transJson2TSoInfo(String json){
    	Logger.d(TAG, "<transJson2TSoInfo>");
    	TargetSoInfo regionSoInfo = new TargetSoInfo();
    	if(!TextUtils.isEmpty(json)){
        	String soMD5 = null, soName = null, soURL = null;
        	int soVersion = -1;
    		int rollback = -1;
    		try {
            	JSONTokener jsonTokener = new JSONTokener(json);
            	JSONObject  soObj = (JSONObject) jsonTokener.nextValue();
            	
            	if (! soObj.isNull("rollback")) {
            		rollback = soObj.getInt("rollback");
    			}
            	
            	if(! soObj.isNull("patch_so_md5")){
            		soMD5 = soObj.getString("patch_so_md5");
            		if(!TextUtils.isEmpty(soMD5)){
            			// Uppercased here so it matches calculateFileMD5 output in checkMD5.
            			soMD5 = soMD5.toUpperCase();
            		}
            	}
            	if(! soObj.isNull("patch_so_name")){
            		soName = soObj.getString("patch_so_name");
            		// The name is later joined onto the container path, so only a bare file name
            		// is kept; anything else becomes null.
            		if (!isPlainFileName(soName)) {
            			Logger.d(TAG, "<transJson2TSoInfo> invalid patch_so_name: " + soName);
            			soName = null;
            		}
            	}
            	if(! soObj.isNull("patch_so_url")){
            		soURL = soObj.getString("patch_so_url");
            	}
            	if(! soObj.isNull("patch_so_version")){
                    soVersion = soObj.getInt("patch_so_version");
            	}
            } catch (JSONException e) {
            	e.printStackTrace();
            	Logger.d(TAG, "<transJson2TSoInfo> get JSONObject wrong");
            }
			regionSoInfo.setSoMD5(soMD5);
			regionSoInfo.setSoName(soName);
			regionSoInfo.setSoURL(soURL);
			regionSoInfo.setSoVersion(soVersion);
			regionSoInfo.setRollback(rollback);
    	}
    	
    	return regionSoInfo;
    }
    
    /**
     * Rejects empty, "." and "..", and any slash, backslash or NUL. The final check requires File
     * to leave the name unchanged: "libx.so" passes, "../libx.so" fails on the '/'.
     */
    private static boolean isPlainFileName(String name) {
        if (TextUtils.isEmpty(name) || name.equals(".") || name.equals("..")) {
            return false;
        }
        if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf('\0') >= 0) {
            return false;
        }
        return new File(name).getName().equals(name);
    }
    
    //从返回的JSON中生成当前so的json信息
    public static CurrentSoInfo transJson2CSoInfo(String json){
    	Logger.d(TAG, "<transJson2CSoInfo>");
    	CurrentSoInfo currentSoInfo = new CurrentSoInfo();
    	if(!TextUtils.isEmpty(json)){
    		String soMD5 = null;
    		int soVersionCode = -1;
    		try{
    			JSONTokener jsonTokener = new JSONTokener(json);
    			JSONObject soObj = (JSONObject) jsonTokener.nextValue();
            	if(! soObj.isNull("so_c_md5")){
            		soMD5 = soObj.getString("so_c_md5");
            	}
            	if(! soObj.isNull("so_versionCode")){
            		soVersionCode = soObj.getInt("so_versionCode");
            	}
    		}catch (JSONException e) {
    			e.printStackTrace();
    			Logger.d(TAG, "<transJson2TSoInfo>get JSONObject wrong");
    		}
        	currentSoInfo.setSoMD5(soMD5);
        	currentSoInfo.setSoVersionCode(soVersionCode);
    	}
    	return currentSoInfo;
    }
    
    //从本地保存的msdk当前msdk信息中，获取msdk的版本号
    public static int getCSoVersion(String json){
    	int cSoVersion = -1;
    	if(!TextUtils.isEmpty(json)){
    		try{
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject soObj = (JSONObject) jsonTokener.nextValue();
				if(! soObj.isNull("so_versionCode")){
					cSoVersion = soObj.getInt("so_versionCode");
				}
    		}catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	return cSoVersion;
    }

    /**
     * Seeds the container with a copy of the shipped library under DEFAULT_PATCH_NAME. A copy that
     * already exists is never replaced or checked.
     */
    public static void copySoFromRegionPath(Context context){

    	String regionSoPath = getOriginalSoPath(context);
        Logger.d(TAG, "<copySoFromRegionPath>regionSoPath:" + regionSoPath);
        String localSoContainer = HFTool.getPatchSoContainer();
        Logger.d(TAG, "<copySoFromRegionPath>localSoContainer：" + localSoContainer);
        File dir = new File(localSoContainer);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String soPath = localSoContainer + File.separator + HFTool.DEFAULT_PATCH_NAME;
        try {
            if (!HFTool.isFileExist(soPath)){
                HFTool.copyFile(regionSoPath, soPath);
                Logger.d(TAG, "<copySoFromRegionPath>patch so not exit, copy success");
            }
            Logger.d(TAG, "<copySoFromRegionPath>patch so exit");
        } catch (IOException e) {
            Logger.d(TAG, "<copySoFromRegionPath>copyFile fail");
            // Removes a partly written copy, so the next call sees no file and copies again.
            new File(soPath).delete();
            e.printStackTrace();
        }
    }
    
    /**
     * Orders newest first. Equal timestamps fall back to path order, so the TreeSet keeps distinct
     * files with the same time instead of dropping them as duplicates.
     */
    static class CompratorByLastModified implements Comparator<File> {

		@Override
		public int compare(File lhs, File rhs) {
			long diff = lhs.lastModified() - rhs.lastModified();
			if(diff >0)
				return -1;
			else if(diff == 0)
				return lhs.compareTo(rhs);
			else
				return 1;
		}
	}

	public static void clearPatchSoContainer(){
		String patchSoContainer = HFTool.getPatchSoContainer();
		if (TextUtils.isEmpty(patchSoContainer)){
			return;
		}

		File file = new File(patchSoContainer);
		File[] subFile = file.listFiles();
		if (subFile == null) {
			return;
		}
		int filesNum = subFile.length;
		// Example: with 12 entries sorted newest first, those at positions 10 and 11 are deleted
		// and 10 remain; with exactly 10 nothing is deleted.
		if(filesNum >= MAX_SO_FILE_NUM){
			TreeSet<File> fileTreeSet = new TreeSet<File>(new CompratorByLastModified());
			fileTreeSet.addAll(Arrays.asList(subFile));
			int i = 0;//用于计数
			for(File file1 : fileTreeSet){
				MLog.i("<hotfix>file:" + file1.getAbsolutePath() + "  time:" + new Date(file1.lastModified()).toLocaleString());
				if(i>(MAX_SO_FILE_NUM-1)){
					FileUtils.delFiles(file1);
				}
				i++;
			}
		}
	}

	/**
	 * Returns a newline followed by the current local time to the millisecond, using a new
	 * formatter on each call.
	 */
	public static String getLogHeader(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        String logDate = sdf.format(new Date());
        return "\n" + logDate;
    }
}
