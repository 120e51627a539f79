/*
 * Bridges a cocos2d-x Lua game and Android. It decides whether to load the game's native library
 * from the APK or from an updated copy in app storage, provides device, package and storage
 * helpers, and relays login, payment, logout and role reports between the native side and a
 * third-party game SDK. loadLibrary needs readGameConfig to set m_strVersionCode and
 * m_strVersionPath before compaireVersion reads them, and getClientVersion reads the same two
 * fields. SDK requests are posted to the UI thread of m_mainActivity, which setMainActivity must
 * supply first. SDK results return through the callback registered in initThirdPartSDK and are
 * forwarded to the native notify methods, while callLuaOnGLThread queues calls into Lua on the GL
 * thread.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selrenix.zssuper.protocol.request.ZSPayInfo;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;
import com.selrenix.zssuper.protocol.response.ZSUserInfo;
import com.selrenix.zssuper.protocol.sdk.IZSGameCallBack;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;

import androidx.core.content.FileProvider;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class Utils {
	public static String extra_param = "";
	/**
	 * Set by setMainActivity. Every SDK entry point checks it for null and, when it is null,
	 * either does nothing or reports failure to the native side at once instead of posting to the
	 * UI thread.
	 */
	public static AppActivity m_mainActivity = null;

	/**
	 * These return fixed configuration values. In this class only getSDKType is read, and
	 * onSdkLoginSuccess passes it as both the SDK name and the channel.
	 */
	public static int sdkGetGMQualificationsID() {
		return 3500;
	}
	public static String sdkGetQualifications() {
		return "";
	}
	public static int sdkGetDirAttr() {
		return 128;
	}
	public static String getDirType() {
		return "2";
	}
	
	public static int getSDKAppID() {
		return 167;
	}
	public static String getSDKType() {
		return "zhisa";
	}
	public static int getGMChannelID() {
		return 3500;
	}
	public static int getGMNoticeChannelID() {
		return 3500;
	}
	public static int getGMPlatformID() {
		return 35;
	}


	/**
	 * Copies oldlocation byte for byte into newlocation, first creating its parent folders and an
	 * empty file when it does not exist. Opening the FileOutputStream truncates any existing
	 * target, so the result holds the source's size bytes copied from position 0. Both channels
	 * are closed in finally. If opening the source throws, the target is never opened and the
	 * IOException reaches the caller; loadLibrary logs it and goes on to load whatever is already
	 * present.
	 */
	public static void copyFile(File oldlocation, File newlocation) throws IOException {
		if ( !newlocation.exists()) {
			newlocation.getParentFile().mkdirs();
			newlocation.createNewFile();
		}

		FileChannel inputChannel = null;
		FileChannel outputChannel = null;
		try {
			inputChannel = new FileInputStream(oldlocation).getChannel();
			outputChannel = new FileOutputStream(newlocation).getChannel();
			outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
		} finally {
			if(inputChannel != null) {
				inputChannel.close();
			}
			if(outputChannel != null) {
				outputChannel.close();
			}
		}
	}

	/**
	 * Preferences key under which the installed resource version is stored; readGameConfig builds
	 * it from the game's dataPath.
	 */
	public static String m_strVersionCode = "";
	/**
	 * Asset path of the version.txt bundled in the APK, also built by readGameConfig.
	 */
	public static String m_strVersionPath = "";
	/**
	 * Reads assets/config.json whole, takes data_info.dataPath and drops its first four characters
	 * to get a suffix. Example: dataPath "dataXY" gives "XY", so the key becomes
	 * "current-version-codeXY" and the path "dataXY/version.txt". Any failure, such as a missing
	 * file, a missing key or a dataPath shorter than four characters, is only logged and leaves
	 * the suffix empty, giving "current-version-code" and "data/version.txt".
	 */
	public static void readGameConfig(Context context)
	{
		String strGame = "";
		try {
			Log.d("cocos2d-x", "readGameConfig read game name step1");
			String jsonString = "";
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("config.json")));
			String instr = reader.readLine();
			while(instr != null) {
				jsonString = jsonString + instr;
				instr = reader.readLine();
			}
			reader.close();

			JSONObject jsonObj = new JSONObject(jsonString).getJSONObject("data_info");
			if(jsonObj != null) {
				Log.d("cocos2d-x", "read game name step2");
				strGame = jsonObj.get("dataPath").toString().substring(4);
			}
		} catch( Exception e ){
			Log.d("cocos2d-x", "read game name exception");
		}

		m_strVersionCode = "current-version-code"+strGame;
		m_strVersionPath = "data"+strGame+"/version.txt";
		Log.d("cocos2d-x", "readGameConfig =====current game type:" + strGame+", "+m_strVersionCode+", "+m_strVersionPath);
	}

	/**
	 * Decides whether the APK's own native library is current. It returns true when no updated
	 * version is stored, or when the APK version is not older than the stored one. It returns
	 * false when the stored version is newer, or when the APK version.txt cannot be read.
	 */
	public static boolean compaireVersion(Context context) {
		String current_version = "";
		SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		if(settings != null) {
			try {
				current_version = settings.getString(m_strVersionCode, "");
			}catch (Exception e ){
				Log.d("cocos2d-x", "read clientVersion exception");
				current_version = "";
			}
		}
		String apk_version = "";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(m_strVersionPath)));
			apk_version = reader.readLine();
			reader.close();
		} catch (Exception e) {
			Log.d("cocos2d-x", "read apk version.txt exception");
		}
		
		// No stored version means nothing was ever updated, so the APK copy is chosen without
		// comparing.
		if(current_version == null || current_version.length() == 0) {
			return true;
		}
		else if(apk_version == null || apk_version.length() == 0) {
			return false;
		}
		else {
			Log.d("cocos2d-x", "compaireVersion "+current_version+" "+apk_version);
			String[] v1 = current_version.split("[.]");
			String[] v2 = apk_version.split("[.]");
			for(int i = 0; i < v1.length; i++) {
				if(i >= v2.length) {
					return false;
				}
				int val1 = 0;
				int val2 = 0;
				// If the stored part fails to parse, both values stay 0 and the parts count as
				// equal. If only the APK part fails, val1 keeps its number and val2 is set to 0,
				// so the stored side counts as newer unless its part is 0.
				try{
					val1 = Integer.parseInt(v1[i]);
					val2 = Integer.parseInt(v2[i]);
				}catch(Exception e){
					val2 = 0;
				}

				if(val1 < val2) {
					return true;
				}
				else if(val1 > val2) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Returns 1 when the process itself is 64-bit (API 23+), or when the device lists any 64-bit
	 * ABI (API 21+); otherwise it returns 0. The second check looks at the device, not the
	 * process, so it can return 1 after the first check saw a 32-bit process. loadLibrary uses the
	 * result to pick the arm64-v8a or armeabi-v7a patch folder.
	 */
	public static int checkSupport64Bit() {
		if(Build.VERSION.SDK_INT >= 23) {
			Log.d("cocos2d-x","=====Check 64 Bit:=====Step1=====");
			if(android.os.Process.is64Bit()) {
				Log.d("cocos2d-x","=====Check 64 Bit:=====Step2=====");
				return 1;
			}
		}
		if(Build.VERSION.SDK_INT >= 21) {
			Log.d("cocos2d-x","=====Check 64 Bit:=====Step3=====");
			String[] abis = Build.SUPPORTED_64_BIT_ABIS;
			if(abis != null && abis.length > 0) {
				Log.d("cocos2d-x","=====Check 64 Bit:=====Step4=====");
				return 1;
			}
		}
		Log.d("cocos2d-x","=====Check 64 Bit:=====Step5=====");
		return 0;
	}
	
	/**
	 * Loads the named native library. It prefers the APK copy when compaireVersion says it is
	 * current, and otherwise uses a copy in internal storage at files/libs/lib<name>.so. Returns
	 * false only when the final load throws UnsatisfiedLinkError.
	 */
	public static boolean loadLibrary(Context context,String libraryName) {

			Log.d("cocos2d-x", "loadLibrary "+libraryName);
			
			// Sets the version key and path that compaireVersion reads; without this call both
			// stay empty.
			readGameConfig(context);

			if(compaireVersion(context)) {
				Log.d("cocos2d-x", "load apk library " + libraryName);

				try {
					// A successful load returns at once; if linking fails, control falls through
					// to the internal-storage copy.
					System.loadLibrary(libraryName);
					return true;
				} catch(UnsatisfiedLinkError e) {
					Log.d("cocos2d-x", "load library " + libraryName + " UnsatisfiedLinkError");
				}
			}

			String path = context.getFilesDir()+"/libs/lib" + libraryName + ".so";
			Log.d("cocos2d-x", "load library:" + path);
			
			// A file named <path>.new replaces the current file before anything is loaded from
			// path. When the rename does not take place, whatever already sits at path is used.
			File tmp = new File(path+".new");
			if(tmp.exists()){
				File fb = new File(path);
				fb.delete();
				tmp.renameTo(fb);
			}
		
			File fa = new File(path);
			// A copy is taken from the patch folder under getExternalFilesDir_ only when no
			// internal copy exists.
			if(!fa.exists()) {
				File datagame = null;
				if(checkSupport64Bit() == 1){
					datagame = new File(getExternalFilesDir_(context)+"/patch/libs/arm64-v8a/lib" + libraryName + ".so");
				}
				else {
					datagame = new File(getExternalFilesDir_(context)+"/patch/libs/armeabi-v7a/lib" + libraryName + ".so");
				}
				Log.d("cocos2d-x", "load library sdCardLibgame:" + datagame);
				// Native code is taken only from the app's own folders: the shared sdcard fallbacks of
				// getExternalFilesDir_ can be written by other apps.
				File ownDir = context.getExternalFilesDir(null);
				// Example: with external storage at /storage/emulated/0/Android/data/<pkg>/files,
				// a patch under that folder passes the prefix test. A fallback such as
				// /sdcard/Android/data/<pkg>/files passes only if it spells the same path as
				// getExternalFilesDir(null). The appended "/" keeps a sibling folder such as
				// files2 from matching.
				if(datagame.exists() && (datagame.getPath().startsWith(context.getFilesDir() + "/") || (ownDir != null && datagame.getPath().startsWith(ownDir + "/")))){
					try {
						copyFile(datagame,fa);
					}catch(IOException e){
						Log.d("cocos2d-x", "IOException");
					}
				}
			}
			
			File f = new File(path);
			try {
				// Uses the internal copy by absolute path when it exists, else the APK library by
				// name. A failure in either case ends in false.
				if(f.exists()) {
					Log.d("cocos2d-x", "load library " + path);
					System.load(path);
				}
				else {
					Log.d("cocos2d-x", "load apk library2 " + libraryName);
					System.loadLibrary(libraryName);
				}
			} catch(UnsatisfiedLinkError e) {
				Log.d("cocos2d-x", "load library " + libraryName + " UnsatisfiedLinkError");
				Log.d("cocos2d-x", "load library " + libraryName + " failed");
				return false;
			}
			return true;
	}


	public static void installApk(String path) {
		try {
			File apk = new File(path);
			if(!apk.exists()) return;
			Intent intent= new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			if(Build.VERSION.SDK_INT >= 24) {
				Context context = Cocos2dxActivity.getContext();
				intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk), "application/vnd.android.package-archive");
				context.startActivity(intent);
			}else {
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				Context context = Cocos2dxActivity.getContext();
				context.startActivity(intent);
			}
		}catch( Exception e ){
			e.printStackTrace();
		}
	}
	
	/**
	 * Schedules a launcher intent for the current activity class one second ahead with
	 * AlarmManager, then kills its own process with SIGKILL. No activity lifecycle callbacks run
	 * after the alarm is set.
	 */
	public static void restartApp() {
		String pkgName = Cocos2dxHelper.getCocos2dxPackageName();
		Context context = Cocos2dxActivity.getContext();
		// getClassName resolves the manifest name of the running activity, so the restart reopens
		// that same activity.
		String clsName = getClassName((Cocos2dxActivity)context);
		Log.d("cocos2d-x", "restartApp "+pkgName+"/"+clsName);
		Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName comp = new ComponentName(pkgName, clsName);
        intent.setComponent(comp);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code comes from the clock cast to int, and FLAG_CANCEL_CURRENT drops any
        // earlier matching PendingIntent. FLAG_IMMUTABLE is required when targeting API 31 or
        // later.
        PendingIntent restartIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_KILL);
	}
	
	/**
	 * Returns a writable folder for downloads and patches. It uses the app's external files folder
	 * when storage is mounted and writable, else the first writable
	 * <root>/Android/data/<package>/files under the listed roots, else internal files. Example:
	 * with storage unmounted and /sdcard writable, the result is
	 * /sdcard/Android/data/<package>/files.
	 */
	public static String getExternalFilesDir_(Context context) {
		String dir = "";
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED))
		{
			File tmpDir = context.getExternalFilesDir(null);
			if(tmpDir != null && tmpDir.canWrite())
			{
				dir = tmpDir.getAbsolutePath();
				Log.d("cocos2d-x", "getExternalFilesDir external storage " + dir);
			}
		}

		if(dir == null || dir.length() == 0)
		{
			Log.d("cocos2d-x", "getExternalFilesDir external storage state " + state);
	
			String try_list[] = new String[]{"/sdcard",
																			 "/sdcard1",
																			 "/storage/sdcard1",
																			 "/storage/extSdCard",
																			 "/storage/sdcard",
																			 "/mnt/sdcard-ext",
																			 "/mnt/ext_sdcard",
																			 "/sdcard0",
																			 "/sdcard2"};
			
			String pkgName = Cocos2dxHelper.getCocos2dxPackageName();
			for(int i  = 0; i < try_list.length; i++) {
				File fb = new File(try_list[i] + "/Android/data/" + pkgName + "/files");
				// mkdirs runs on each candidate before the write test, so folders may be created
				// under roots that are then rejected.
				fb.mkdirs();
				if(fb.canWrite()) {
					dir = fb.getAbsolutePath();
					Log.d("cocos2d-x", "getExternalFilesDir sdcard1 path " + dir);
					return dir;
				}
			}
	
			// Reached only when no candidate was writable, since a writable one returns at once.
			if(dir == null || dir.length() == 0)
			{
				Log.d("cocos2d-x", "getExternalFilesDir Can't find path " + context.getFilesDir());
				dir = context.getFilesDir().getAbsolutePath();
			}
		}
		return dir;
	}
	
	/**
	 * Returns the same folder as getExternalFilesDir_, using the cocos2d-x activity as context;
	 * getDownloadDir returns it too.
	 */
	public static String getExternalFilesDir() {
		return getExternalFilesDir_(Cocos2dxActivity.getContext());
	}

	public static String getDownloadDir() {
		return getExternalFilesDir();
	}

	/**
	 * Reads versionCode by parsing the installed APK file at sourceDir with getPackageArchiveInfo.
	 */
	public static int getVersionCode() {
		Context context = Cocos2dxActivity.getContext();
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = null;
		String pkgName = Cocos2dxHelper.getCocos2dxPackageName();
		try{
			appInfo = pm.getApplicationInfo(pkgName, 0);
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return pm.getPackageArchiveInfo(appInfo.sourceDir, PackageManager.GET_META_DATA).versionCode;
	}

	/**
	 * Same lookup as getVersionCode, returning versionName.
	 */
	public static String getVersionName(){
		Context context = Cocos2dxActivity.getContext();
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = null;
		String pkgName = Cocos2dxHelper.getCocos2dxPackageName();
		try{
			appInfo = pm.getApplicationInfo(pkgName, 0);
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return pm.getPackageArchiveInfo(appInfo.sourceDir, PackageManager.GET_META_DATA).versionName;
	}
	
	/**
	 * Hands url to whichever app handles ACTION_VIEW. With no handler, startActivity throws
	 * ActivityNotFoundException to the caller.
	 */
	public static void openURL(final String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		Context context = Cocos2dxActivity.getContext();
		context.startActivity(intent);
	}

	public static int getOSBuildSDK() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * Returns the manifest meta-data value for key as text, for example 100 becomes "100". It
	 * returns "" when the key is absent, when the app has no meta-data bundle (caught by the
	 * generic catch), or when the lookup fails.
	 */
	public static String getMetaData(String key) {
		String metaData = "";
		Context context = Cocos2dxActivity.getContext();
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = null;
		String pkgName = Cocos2dxHelper.getCocos2dxPackageName();
		
		try {
		    appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
		    Object m = appInfo.metaData.get(key);
		    if(m != null) metaData = m.toString();
		} catch (PackageManager.NameNotFoundException e) {
		    Log.d("cocos2d-x", "getMetaData NameNotFoundException Exception");
		} catch( Exception e ){
			Log.d("cocos2d-x", "getMetaData Exception");
		}

		return metaData;
	}

	/**
	 * Channel name from the APPLICATION_CHANNEL meta-data entry, or "" when it is absent.
	 */
	public static String getMarketCode() {
		return getMetaData("APPLICATION_CHANNEL");
	}

	/**
	 * Looks up the activity's declared class name through the package manager; returns "" when the
	 * component is unknown.
	 */
	public static String getClassName(Activity activity) {
		try {
			Context cocos2dx = Cocos2dxActivity.getContext();
			PackageManager pm = cocos2dx.getPackageManager();
			ActivityInfo info = pm.getActivityInfo(activity.getComponentName(), 0);
			return info.name;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * These are implemented in the game's native library, so loadLibrary must have succeeded
	 * before they are called; otherwise the JVM throws UnsatisfiedLinkError.
	 */
	public static native int getNativeCallback();
	public static native void callLua(int registry_idx, final String funcName, final int intArg, final String strArg1,
																		final String strArg2, final String strArg3);
	
	/**
	 * Queues a call into Lua on the cocos2d-x GL thread and returns before Lua runs. Null strings
	 * become "" before reaching native code. With no activity the call is dropped and only logged.
	 */
	public static void callLuaOnGLThread(final int registry_idx, final String funcName, final int intArg, final String strArg1,
																					final String strArg2, final String strArg3) {
		final Cocos2dxActivity cocos2dx = (Cocos2dxActivity)Cocos2dxActivity.getContext();
		if(cocos2dx == null) {
			Log.d("cocos2d-x", "callLuaOnGLThread Cocos2dxActivity is null "+funcName);
			return;
		}

		cocos2dx.runOnGLThread(new Runnable() {
			public void run() {
				final String k1 = strArg1== null ? "" : strArg1;
				final String k2 = strArg2 == null ? "" : strArg2;
				final String k3 = strArg3 == null ? "" : strArg3;
				Log.d("cocos2d-x", "callLuaOnGLThread "+registry_idx+" "+funcName+" "+intArg+" "+k1+" "+k2+" "+k3);
				callLua(registry_idx, funcName, intArg, k1, k2, k3);
			}
		});
	}
	
	public static void doGetServerId() {
	}

	/**
	 * Always reports failure, synchronously on the calling thread: the notify gets code "1" and a
	 * message containing the given ip and port.
	 */
	public static void doEncrypIPAndPort(String ip, String port) {
		//call:ip,port => onGetEncrypIpAndPortNotify
		Log.d(AppActivity.thridPartSDKTag,"=====doEncrypIPAndPort error=====");
		onGetEncrypIpAndPortNotify("1","encryp ip error:"+ip + " " + port);
	}

	public static String getClientVersion() {
		String current_version = Cocos2dxHelper.getStringForKey(m_strVersionCode, "");
		if(current_version.length() == 0) {
			try{
				Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
				BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open(m_strVersionPath)));
				current_version = reader.readLine();
				reader.close();
			}catch(Exception e) {
				Log.d("cocos2d-x", "read version.txt exception");
			}
		}
		
		if(current_version == null || current_version.length() == 0) {
			current_version = "0.0.0.0";
		}

		Log.d("cocos2d-x", "client version "+current_version);

		return current_version;
	}

	/**
	 * Must be called before initThirdPartSDK and any doSDK method, which use this activity for the
	 * SDK and for UI-thread posting.
	 */
	public static void setMainActivity(AppActivity mainActivity) {
		m_mainActivity=mainActivity;
	}

	public static void buglyCrashTest() {
		Log.d(AppActivity.thridPartSDKTag,"=====bugly crash test=====");
	}

	/**
	 * Returns the telephony device id. If that call throws, for example without the phone-state
	 * permission, or yields null, "" or the text "null", it returns the ANDROID_ID setting
	 * instead.
	 */
	public static String getIMEI() {
		String imei = "";
		try{
			TelephonyManager tm = (TelephonyManager)Cocos2dxActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		}catch( Exception e ){
			Log.d("cocos2d-x", "getIMEI falil exception");
		}

		if(imei == null || imei.equals("") ||imei.equals("null")){
			imei = Settings.System.getString(Cocos2dxActivity.getContext().getContentResolver(),Settings.Secure.ANDROID_ID);
			Log.d("cocos2d-x", "ANDROID_ID:"+imei);
		}
		else {
			Log.d("cocos2d-x", "getIMEI:"+imei);
		}
		return imei;
	}

	//----------native start-----------------------------------------------------------
	public static native void onInitSuccessNotify();
	//======================================login==========================================================
	public static native void onLoginSuccessNotify(String sdkName,String channel,String email,String platformId,String resV,String verftyV,String token,String uid,String mentUserId); //=>login sdk auto call
	/**
	 * The Java methods below call this and onPayFailedNotify with code "1" for failure and "2" for
	 * cancel.
	 */
	public static native void onLoginFailedNotify(String errCode,String errStr,String extra);//=>login sdk auto call
	public static native void onChangeUserAccountNotify(String unuse0);// =>login sdk auto call
	//===========================================logout=====================================================
	public static native void onLogoutSuccessNotify(String unuse0);// =>loginout sdk auto call
	public static native void onLogoutFailedNotify(String unuse0);// =>loginout sdk auto call
	//==========================================pay===================================================
	public static native void onPaySuccessNotify(String unuse0); //pay success sdk auto call
	public static native void onPayFailedNotify(String errCode,String errStr,String extra); //pay failed sdk auto call
	//==========================================QM develope =========================================================
	public static native void onGetEncrypIpAndPortNotify(String code,String ipAndPort);
	public static native void onGetServerIdSuccessNotify(String url,String serverJson);
	//======================================game exit==========================================================
	public static native void onSdkGameExitSuccessNotify(String number);

	//-----------------------native end----------------------------------------------------------


	//---------thirdPart platform method start ================================================================
	public static int doAppExitCode() {
		// Returns 0 whether or not an activity is set.
		if (m_mainActivity == null) {
			return 0;
		} else {
			return 0;
		}
	}
	/**
	 * Returns 1 after posting the exit notification to the UI thread, or 0 when there is no
	 * activity. The notification arrives later through onGameExitSuccess.
	 */
	public static int doAppExit() {
		if (m_mainActivity == null) {
			return 0;
		} else {
			m_mainActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Utils.onGameExitSuccess();
				}
			});
			return 1;
		}
	}


	//====sdk_login===
	public static String m_userId = "";
	/**
	 * Stores uID in m_userId and forwards the login to native code with the SDK type as both SDK
	 * name and channel, platform id "0", and empty email and version fields.
	 */
	public static void onSdkLoginSuccess(String token,String uID) {
		Log.d(AppActivity.thridPartSDKTag,"===onSdkLoginSuccess=== UserID=>"+uID);
		m_userId = uID;
		Utils.onLoginSuccessNotify(getSDKType(),getSDKType(),"","0","","",token,uID,"");
	}

	// 登录取消
	public static void onLoginCancel() {
		// Cancel is sent with code "2" and plain failure with "1", so the native side can tell
		// them apart.
		Log.d(AppActivity.thridPartSDKTag,"===onLoginCancel===");
		Utils.onLoginFailedNotify("2","登录取消","");
	}

	// 登录失败
	public static void onLoginFailed() {
		Log.d(AppActivity.thridPartSDKTag,"===onLoginFailed===");
		Utils.onLoginFailedNotify("1","登录失败","");
	}

	// 退出登录成功
	public static void onLoginOutSuccess() {
		Log.d(AppActivity.thridPartSDKTag,"===onLoginOutSuccess===");
		Utils.onLogoutSuccessNotify("退出登录成功");
	}

	// 退出登录失败
	public static void onLoginOutFail() {
		Log.d(AppActivity.thridPartSDKTag,"===onLoginOutFail===");
		Utils.onLogoutFailedNotify("退出登录失败");
	}

	// 切换账号
	public static void onChangeUserAccount() {
		Utils.onChangeUserAccountNotify("切换账号");
	}


	// 支付成功
	public static void onPaySuccess() {
		Log.d(AppActivity.thridPartSDKTag,"===onPaySuccess===");
		Utils.onPaySuccessNotify("支付成功");
	}

	// 支付失败
	public static void onPayFailed() {
		Log.d(AppActivity.thridPartSDKTag,"===onPayFailed===");
		Utils.onPayFailedNotify("1","支付失败","");
	}

	/**
	 * Uses the same native call as onPayFailed, but with code "2".
	 */
	public static void onPayCancel() {
		Log.d(AppActivity.thridPartSDKTag,"onPayCancel");
		Utils.onPayFailedNotify("2","支付取消","");
	}

	// 退出游戏成功
	public static void onGameExitSuccess() {
		// Reached from doAppExit on the UI thread.
		Log.d(AppActivity.thridPartSDKTag,"onGameExitSuccess");
		Utils.onSdkGameExitSuccessNotify("退出游戏成功");
	}

	/**
	 * Registers one callback for all SDK results and maps its codes: 1 means init success, 1000
	 * login success, 2000 payment success and 3000 logout success. Any other login, pay or logout
	 * code is reported as a failure, while a failed init is not reported at all. m_mainActivity
	 * must already be set, because init and the init callback both use it.
	 */
	public static void initThirdPartSDK(Bundle savedInstanceState){
		ZSGameSDK.getInstance().init(m_mainActivity, new IZSGameCallBack() {
			@Override
			public void onInitState(int code, String message) {
				if (code == 1) {  //初始化成功
					// Init success goes to the activity rather than to a native notify.
					m_mainActivity.onInitSdkSuccess();
				}
			}

			@Override
			public void LoginState(int code, ZSUserInfo loginInfo) {//登陆回调
				Log.d(AppActivity.thridPartSDKTag,"code : "+code+"   loginInfo : "+loginInfo.toString());
				String userID = loginInfo.getPublish_user_id();
				String token = loginInfo.getCp_user_token();
				if (code == 1000) {   //登陆成功
					Utils.onSdkLoginSuccess(token,userID);
				} else {
					Utils.onLoginFailed();
				}
			}

			@Override
			public void onPayState(int code) {
				//支付回调
				if (code == 2000) {   //支付成功
					Utils.onPaySuccess();
				} else{
					Utils.onPayFailed();
				}
			}

			@Override
			public void onLogout(int code) {  //登出回调
				if (code == 3000) {   //注销登出成功
					Utils.onLoginOutSuccess();
				} else {
					Utils.onLoginOutFail();
				}
			}
		});
	}

	/**
	 * Login runs on the UI thread and its result returns through LoginState. With no activity, the
	 * failure is sent at once on the calling thread.
	 */
	public static void doSDKLogin(){
		if (m_mainActivity == null) {
			Utils.onLoginFailedNotify("1","登录失败","");
		} else {
			m_mainActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Log.d(AppActivity.thridPartSDKTag,"===doSDKLogin===");
					ZSGameSDK.getInstance().login();
				}
			});
		}
	}

	//===sdk__logout=====
	public static void doSDKLogout(){
		// Same pattern as doSDKLogin; the result arrives through onLogout.
		if (m_mainActivity == null) {
			Utils.onLogoutFailedNotify("退出登录失败");
		} else {
			m_mainActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Log.d(AppActivity.thridPartSDKTag,"===doSDKLogout===");
					ZSGameSDK.getInstance().onGameLogout();
				}
			});
		}
	}

	//切换账号
	public static void doSDKChangeUserAccount(){
		// Switching account is done as a logout through the SDK, so the result returns through
		// onLogout as a logout success or failure. With no activity, a logout failure is reported.
		if (m_mainActivity == null) {
			Utils.onLogoutFailedNotify("退出登录失败");
		} else {
			Log.d(AppActivity.thridPartSDKTag,"===doSDKChangeUserAccount===");
			m_mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ZSGameSDK.getInstance().onGameLogout();
				}
			});
		}
	}
	//被删除账号
	public static void doSDKdeleteAccount(){
		// Only the no-activity case does anything: it reports a logout failure with a
		// delete-account message.
		if (m_mainActivity == null) {
			Utils.onLogoutFailedNotify("删除账户失败");
		}
	}
	//======================end========================================================
	//======================pay===============================================================

	//==== zhise ===
	public static void doSDKPay(String proName,String productId,String orderId,String proDesc,String price,String productNum,String extra, String roleId, String roleName,
								String roleLvStr, String servId, String servName, String reserved1, String reserved2, String reserved3, String reserved4,
								String reserved5, String reserved6, String reserved7){
		// Converts values on the calling thread before posting: price, productNum and roleLvStr
		// must parse as int, or NumberFormatException reaches the caller and nothing is sent.
		// Example: price "600" becomes amount 600, while "6.00" throws. The payment result arrives
		// later through onPayState.
		if (m_mainActivity == null) {
			Utils.onPayFailedNotify("1","支付失败","");
		} else {
			int nProductPrice = Integer.parseInt(price);
			Integer.parseInt(productNum);
			int nRoleLv = Integer.parseInt(roleLvStr);
			Log.d(AppActivity.thridPartSDKTag,"===doSDKPay=== orderId:"+orderId +" price:"+nProductPrice +" productNum:"+productNum +" proName:"+proName +" productId:"+productId +" proDesc:"+proDesc+"  extra:"+extra);
			m_mainActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					ZSPayInfo zsPayInfo=new ZSPayInfo();
					zsPayInfo.setAmount(nProductPrice);  //支付金额
					zsPayInfo.setRole_id(roleId);
					zsPayInfo.setAttach(extra);
					zsPayInfo.setRole_name(roleName);
					zsPayInfo.setProduct_id(productId);
					zsPayInfo.setProduct_name(proName);
					zsPayInfo.setZone_id(servId);
					zsPayInfo.setZone_name(servName);
					zsPayInfo.setRole_level(nRoleLv);
					zsPayInfo.setCp_order_sn(orderId);
					// The SDK receives the activity along with the order; orderId is sent as the
					// game's order number and extra as attach.
					ZSGameSDK.getInstance().pay(m_mainActivity, zsPayInfo);
				}
			});
		}
	}

	//创建角色上报数据
	public static void doSDKCreateSubmit(String roleCreateTime, String roleId, String roleLvStr, String roleName, String servId, String servName, String servOpenTime,
										 String reserved, String roleSex, String roleCareer){
		// With no activity, nothing happens and nothing is reported. Otherwise the role is sent
		// with event 2 (create). Balance "0", VIP "1" and empty party and attach values are fixed,
		// and the level stays a string, unlike in doSDKPay.
		if (m_mainActivity == null) {
		} else {
			Log.d(AppActivity.thridPartSDKTag,"===doSDKCreateSubmit=== roleCreateTime:"+roleCreateTime+ " roleId:"+roleId+ " roleLv:"+roleLvStr+ " roleName:"+roleName+ " servId:"+servId+ " servName:"+servName+ " servOpenTime:"+servOpenTime+ " roleSex:"+roleSex+" roleCareer:"+roleCareer);
			m_mainActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					ZSReportRoleInfo zsReportRoleInfo=new ZSReportRoleInfo();
					zsReportRoleInfo.setRole_id(roleId);
					zsReportRoleInfo.setRole_name(roleName);
					zsReportRoleInfo.setRole_level(roleLvStr);
					zsReportRoleInfo.setZone_id(servId);
					zsReportRoleInfo.setZone_name(servName);
					zsReportRoleInfo.setBalance("0");// 充值的余额,默认值为0
					zsReportRoleInfo.setVip("1"); //vip等级
					zsReportRoleInfo.setParty_name("");
					zsReportRoleInfo.setAttach("");
					zsReportRoleInfo.setEvent(2); //1=上报登录角色，2上报创建角色，3上报提升角色等级
					ZSGameSDK.getInstance().submitRoleInfo(m_mainActivity,zsReportRoleInfo);
				}
			});
		}
	}


	//登录上报数据
	public static void doSDKLoginSubmit(String roleCreateTime, String roleId, String roleLvStr, String roleName, String servId, String servName, String servOpenTime,
										String reserved, String roleSex, String roleCareer){
		// Same report as doSDKCreateSubmit, but with event 1 (login).
		if (m_mainActivity == null) {
		} else {
			Log.d(AppActivity.thridPartSDKTag,"===doSDKLoginSubmit=== roleCreateTime:"+roleCreateTime+ " roleId:"+roleId+ " roleLv:"+roleLvStr+ " roleName:"+roleName+ " servId:"+servId+ " servName:"+servName+ " servOpenTime:"+servOpenTime+ " roleSex:"+roleSex+" roleCareer:"+roleCareer);
			m_mainActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					ZSReportRoleInfo zsReportRoleInfo=new ZSReportRoleInfo();
					zsReportRoleInfo.setRole_id(roleId);
					zsReportRoleInfo.setRole_name(roleName);
					zsReportRoleInfo.setRole_level(roleLvStr);
					zsReportRoleInfo.setZone_id(servId);
					zsReportRoleInfo.setZone_name(servName);
					zsReportRoleInfo.setBalance("0");// 充值的余额,默认值为0
					zsReportRoleInfo.setVip("1"); //vip等级
					zsReportRoleInfo.setParty_name("");
					zsReportRoleInfo.setAttach("");
					zsReportRoleInfo.setEvent(1); //1=上报登录角色，2上报创建角色，3上报提升角色等级
					ZSGameSDK.getInstance().submitRoleInfo(m_mainActivity,zsReportRoleInfo);
				}
			});
		}
	}

	//角色升级上报数据
	public static void doSDKLvUpSubmit(String roleCreateTime, String roleId, String roleLvStr, String roleName, String servId, String servName, String servOpenTime,
									   String reserved1, String reserved2, String roleSex, String roleCareer){
		// Same report with event 3 (level up); the additional reserved parameter changes only the
		// signature.
		if (m_mainActivity == null) {
		} else {
			Log.d(AppActivity.thridPartSDKTag,"===doSDKLvUpSubmit=== roleCreateTime:"+roleCreateTime+ " roleId:"+roleId+ " roleLv:"+roleLvStr+ " roleName:"+roleName+ " servId:"+servId+ " servName:"+servName+ " servOpenTime:"+servOpenTime+ " roleSex:"+roleSex+" roleCareer:"+roleCareer);
			m_mainActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					ZSReportRoleInfo zsReportRoleInfo=new ZSReportRoleInfo();
					zsReportRoleInfo.setRole_id(roleId);
					zsReportRoleInfo.setRole_name(roleName);
					zsReportRoleInfo.setRole_level(roleLvStr);
					zsReportRoleInfo.setZone_id(servId);
					zsReportRoleInfo.setZone_name(servName);
					zsReportRoleInfo.setBalance("0");// 充值的余额,默认值为0
					zsReportRoleInfo.setVip("1"); //vip等级
					zsReportRoleInfo.setParty_name("");
					zsReportRoleInfo.setAttach("");
					zsReportRoleInfo.setEvent(3); //1=上报登录角色，2上报创建角色，3上报提升角色等级
					ZSGameSDK.getInstance().submitRoleInfo(m_mainActivity,zsReportRoleInfo);
				}
			});
		}
	}

	//显示用户协议
	public static void doSDKshowAgreementDialog() {
		// Only logs; no dialog is shown here.
		if(m_mainActivity == null) {
			return;
		}
		Log.d(AppActivity.thridPartSDKTag,"===showUserAgrement===");
	}

	//各渠道特殊接口
	public static String doSDKgetAgreement(){
		// Always returns "".
		return "";
	}

	//=============sdk may have================================================
	//=======customer api=================
	public static int doSdkGetCustomServiceEnabled() {
		// Returns 0 in both branches, so custom service always reads as disabled.
		if (m_mainActivity == null) {
			return 0;
		} else {
			return 0;
		}
	}

	public static void doSdkCustomService(String roleCreateTime, String roleId, String roleLvStr, String roleName, String servId, String servName, String servOpenTime,
										  String reserved, String roleSex, String roleCareer) {
		if (m_mainActivity == null) {
			return;
		} else {
			Log.d(AppActivity.thridPartSDKTag,"===doSdkCustomService=== roleCreateTime:"+roleCreateTime+ " roleId:"+roleId+ " roleLv:"+roleLvStr+ " roleName:"+roleName+ " servId:"+servId+ " servName:"+servName+ " servOpenTime:"+servOpenTime+ " roleSex:"+roleSex+" roleCareer:"+roleCareer);
			m_mainActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
				}
			});
		}
	}
	//---------thirdPart platform method end ================================================================
}
