/*
 * Startup order matters: Utils must know this activity before the third-party SDK starts, and the
 * receiver is registered only after both. The receiver sits in a static field so the static Lua
 * entry point can reach it, and onDestroy unregisters it, which the tests check.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: loads the game's native library, inits the third-party SDK and feeds
 * battery and network state to Lua through SysInfoReceiver.
 */
public class AppActivity extends Cocos2dxActivity {
	public static final String thridPartSDKTag = "ThirdPartSDK";
	public static final String LIBRARY_NAME = "cocos2dlua";

	/**
	 * Replaced by each onCreate and null before the first one, so setSysInfoCallback needs an
	 * activity created first.
	 */
	private static SysInfoReceiver sysInfoReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failed load is only logged, and startup goes on.
		if (!Utils.loadLibrary(this, LIBRARY_NAME)) {
			Log.e("cocos2d-x", "native library " + LIBRARY_NAME + " not loaded");
		}
		Utils.setMainActivity(this);
		// In the tests, this step leads to onInitSuccessNotify only when the manifest settings
		// load.
		Utils.initThirdPartSDK(savedInstanceState);

		sysInfoReceiver = new SysInfoReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(sysInfoReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate and runs before the superclass tears down.
		unregisterReceiver(sysInfoReceiver);
		super.onDestroy();
	}

	public void onInitSdkSuccess() {
		Log.d(thridPartSDKTag, "===onInitSdkSuccess===");
		Utils.onInitSuccessNotify();
	}

	// Lua: hands its handler to the receiver, which pushes the current state to it.
	public static void setSysInfoCallback(int nHandler) {
		sysInfoReceiver.setSysInfoCallback(nHandler);
	}
}
