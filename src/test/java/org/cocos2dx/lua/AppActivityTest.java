/*
 * Drives AppActivity and the static Utils helpers under Robolectric. ShadowUtils.calls records the
 * notifications sent toward the game, and the Lua bridge's lines are read back from ShadowLog.
 * Each test gets a freshly set-up activity, but Utils keeps static state such as the main activity
 * and version keys across calls, so tests set what they depend on, for example running
 * readGameConfig before saving a version. Covers startup and receiver lifetime, game data
 * versions, hot-updated libraries, app facts, intents handed to Android, Lua calls, system info
 * pushes and exit.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.selrenix.zssuper.protocol.utils.ZSGameManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void start() {
		// Mounted storage lets getExternalFilesDir return a directory, which the hot-update test
		// needs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Cleared before setup so each test sees only the calls from its own activity start.
		ShadowUtils.calls.clear();
		// setup() runs create, start and resume, so onCreate's SDK init and receiver registration
		// are done by this point.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void startInitsSdkAndRegistersReceiverUntilDestroyed() {
		// onCreate hands the activity to Utils, and with the test manifest's settings the SDK init
		// reports success.
		assertEquals(activity, Utils.m_mainActivity);
		assertTrue(ShadowUtils.calls.contains("onInitSuccessNotify"));
		String[] actions = {WifiManager.RSSI_CHANGED_ACTION, WifiManager.NETWORK_STATE_CHANGED_ACTION,
				WifiManager.WIFI_STATE_CHANGED_ACTION, ConnectivityManager.CONNECTIVITY_ACTION, Intent.ACTION_BATTERY_CHANGED};
		for (String action : actions) {
			// Each of the five actions onCreate adds must find a registered receiver.
			assertTrue(action, shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(action)));
		}
		controller.pause().stop().destroy();
		// After destroy the receiver is gone; battery stands in for all five actions because a
		// single receiver handles them.
		assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));

		// Without the client key the SDK does not init, and the game is not told it did.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.remove(ZSGameManager.META_CLIENT_KEY);
		// Cleared so only the second start's calls are checked.
		ShadowUtils.calls.clear();
		Robolectric.buildActivity(AppActivity.class).setup();
		// Only the missing key differs from the first start, so the missing notify ties SDK init
		// success to ZSGameManager finding all its settings.
		assertFalse(ShadowUtils.calls.contains("onInitSuccessNotify"));
	}

	private void saveVersion(String version) {
		// The preference key is whatever readGameConfig last set, so readGameConfig must run
		// before this.
		activity.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putString(Utils.m_strVersionCode, version).commit();
	}

	@Test
	public void gameDataVersion() {
		Utils.readGameConfig(activity);
		// With the test assets, the key and the path carry the _jjs01 suffix; without them,
		// further down, the plain defaults are used.
		assertEquals("current-version-code_jjs01", Utils.m_strVersionCode);
		assertEquals("data_jjs01/version.txt", Utils.m_strVersionPath);

		assertTrue(Utils.compaireVersion(activity));
		assertEquals("1.0.2.0", Utils.getClientVersion());
		String[][] cases = {{"1.0.1.9", "true"}, {"1.0.3", "false"}, {"1.0.2.0", "true"}, {"1.0.2.0.1", "false"}};
		for (String[] c : cases) {
			saveVersion(c[0]);
			assertEquals(c[0], Boolean.parseBoolean(c[1]), Utils.compaireVersion(activity));
		}
		// With the newer 1.0.2.0.1 saved, the client version reports it instead of the apk's
		// version.
		assertEquals("1.0.2.0.1", Utils.getClientVersion());

		// System assets hold no game config, so readGameConfig falls back to its defaults.
		Context noConfig = new ContextWrapper(activity) {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		};
		Utils.readGameConfig(noConfig);
		assertEquals("current-version-code", Utils.m_strVersionCode);
		assertEquals("data/version.txt", Utils.m_strVersionPath);
		// Nothing is saved under the default key, so the version reads 0.0.0.0.
		assertEquals("0.0.0.0", Utils.getClientVersion());
	}

	@Test
	public void loadLibraryAppliesHotUpdates() throws Exception {
		String external = activity.getExternalFilesDir(null).getAbsolutePath();
		// Both directories resolve to the app's external files dir.
		assertEquals(external, Utils.getExternalFilesDir());
		assertEquals(external, Utils.getDownloadDir());
		File libs = new File(activity.getFilesDir(), "libs");
		libs.mkdirs();
		// A saved data version newer than the apk's skips the apk's library.
		Utils.readGameConfig(activity);
		saveVersion("9.0.0.0");

		File waiting = new File(libs, "libwaiting.so.new");
		Files.write(waiting.toPath(), "new".getBytes(StandardCharsets.UTF_8));
		// A pending libwaiting.so.new is renamed over libwaiting.so before loading; the load
		// returns false, since the file holds only text.
		assertFalse(Utils.loadLibrary(activity, "waiting"));
		assertFalse(waiting.exists());
		assertEquals("new", new String(Files.readAllBytes(new File(libs, "libwaiting.so").toPath()), StandardCharsets.UTF_8));

		// The patch folder is chosen by the device ABI, either 64-bit or 32-bit ARM.
		String abi = Utils.checkSupport64Bit() == 1 ? "arm64-v8a" : "armeabi-v7a";
		File patch = new File(external + "/patch/libs/" + abi + "/libpatched.so");
		patch.getParentFile().mkdirs();
		Files.write(patch.toPath(), "patch".getBytes(StandardCharsets.UTF_8));
		assertFalse(Utils.loadLibrary(activity, "patched"));
		// The patch file ends up in files/libs under the same name.
		assertEquals("patch", new String(Files.readAllBytes(new File(libs, "libpatched.so").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void appAndDeviceFacts() {
		// Values come from the test app's build and manifest; a missing meta-data key gives an
		// empty string, not null.
		assertEquals(1, Utils.getVersionCode());
		assertEquals("1.0.0", Utils.getVersionName());
		assertEquals("zhisa", Utils.getMarketCode());
		assertEquals("", Utils.getMetaData("NO_SUCH_KEY"));
		assertEquals(AppActivity.class.getName(), Utils.getClassName(activity));
		// 35 is the SDK level Robolectric runs this test at.
		assertEquals(35, Utils.getOSBuildSDK());
		// Android answers System reads of android_id from Secure; Robolectric keeps the two apart.
		Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", Utils.getIMEI());
	}

	@Test
	public void handOffsToAndroid() throws Exception {
		// A path to a file that does not exist starts nothing.
		Utils.installApk(new File(activity.getFilesDir(), "missing.apk").getPath());
		assertNull(shadowOf(activity).getNextStartedActivity());
		File apk = new File(Utils.getDownloadDir(), "update.apk");
		apk.createNewFile();
		Utils.installApk(apk.getPath());
		Intent install = shadowOf(activity).getNextStartedActivity();
		// An existing apk gets an install intent of the package-archive type.
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Android 7 and newer refuse file:// URIs that leave the app.
		assertEquals("content", install.getData().getScheme());

		Utils.openURL("https://example.com/notice");
		// openURL starts an activity whose data is the given URL.
		assertEquals("https://example.com/notice", shadowOf(activity).getNextStartedActivity().getDataString());

		// restartApp schedules its relaunch through AlarmManager.
		Utils.restartApp();
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Android 12 and newer refuse a PendingIntent that names no mutability.
		assertTrue(shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).isImmutable());
	}

	@Test
	public void luaCalls() throws Exception {
		// Null arguments are recorded as empty fields: 5, onEvent, 2, null, "b", null gives
		// callLua|5|onEvent|2||b|. The call is posted, so the test waits for it.
		Utils.callLuaOnGLThread(5, "onEvent", 2, null, "b", null);
		ShadowUtils.waitFor(() -> ShadowUtils.calls.contains("callLua|5|onEvent|2||b|"));
		Utils.doEncrypIPAndPort("10.0.0.1", "80");
		// The encrypt step reports code 1 with an error text naming the ip and the port.
		assertTrue(ShadowUtils.calls.contains("onGetEncrypIpAndPortNotify|1|encryp ip error:10.0.0.1 80"));
	}

	/** What the Lua bridge was given since the last look. */
	private List<String> luaGot() {
		List<String> got = new ArrayList<String>();
		// Reading clears the log, so each call returns only the lines since the previous call.
		ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).forEach(item -> got.add(item.msg));
		ShadowLog.clear();
		return got;
	}

	private void battery(int level, int status, int plugged) {
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
				.putExtra(BatteryManager.EXTRA_STATUS, status).putExtra("plugged", plugged));
		// Idling the main looper delivers the broadcast before the test goes on.
		shadowOf(activity.getMainLooper()).idle();
	}

	@Test
	public void systemInfoReachesLua() {
		ShadowLog.clear();
		// Before any broadcast the receiver has nothing to push.
		AppActivity.setSysInfoCallback(7);
		assertEquals(List.of(), luaGot());
		battery(80, BatteryManager.BATTERY_STATUS_CHARGING, 0);
		AppActivity.setSysInfoCallback(7);
		// Battery alone is still not enough; a push also needs a connectivity broadcast.
		assertEquals(List.of(), luaGot());

		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(activity.getMainLooper()).idle();
		AppActivity.setSysInfoCallback(7);
		// Handler 7 gets one string of four key:value pairs joined by ****, with the battery level
		// 80 as energy.
		assertEquals(List.of("callLuaFunctionWithString 7 energy:80****chargeType:1****netType:2****net_level:100"), luaGot());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wifi is made the active connected network, and its RSSI is set to -55 before the RSSI
		// broadcast.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setRssi(-55);
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		activity.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
		battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		AppActivity.setSysInfoCallback(8);
		// The new handler 8 is used, the battery level 60 shows as energy, and the RSSI of -55
		// shows as net_level 55.
		assertEquals(List.of("callLuaFunctionWithString 8 energy:60****chargeType:6****netType:5****net_level:55"), luaGot());
	}

	@Test
	public void exit() throws Exception {
		// doAppExitCode reads 0 before any exit.
		assertEquals(0, Utils.doAppExitCode());
		// With a main activity, doAppExit answers 1 and later notifies the game that the exit
		// succeeded.
		assertEquals(1, Utils.doAppExit());
		ShadowUtils.waitFor(() -> ShadowUtils.calls.contains("onSdkGameExitSuccessNotify"));
		Utils.setMainActivity(null);
		// Without a main activity, both calls answer 0.
		assertEquals(0, Utils.doAppExit());
		assertEquals(0, Utils.doAppExitCode());
	}
}
