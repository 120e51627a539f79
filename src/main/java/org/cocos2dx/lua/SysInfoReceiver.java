/*
 * Caches the battery level, a numeric charging code and a network description in static fields,
 * filled from system broadcasts, and passes them to a registered Lua function as one string.
 * onReceive updates the cache for Wi-Fi, connectivity and battery actions. getNetData builds the
 * network text from getNetWorkType and getStrength. setSysInfoCallback stores the Lua handler and
 * calls handlerSysFun at once. Nothing reaches Lua until a handler is set, network text exists and
 * the level is nonzero.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.Semaphore;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

// 系统监听工具

public class SysInfoReceiver extends BroadcastReceiver {

	/**
	 * A value of 0 also means no battery broadcast has arrived yet, and handlerSysFun skips the
	 * callback while it is 0.
	 */
	private static int   energy     = 0;
	/**
	 * Codes: 1 charging, 2 discharging, 3 not charging, 4 full, 5 unknown (the start value), 6 AC
	 * power, 7 USB power.
	 */
	private static int   chargeType = 5;
	/**
	 * Stays empty until the first network-related broadcast, and handlerSysFun treats empty as not
	 * ready.
	 */
	private static String netInfo = "";
	Context              context; // 上下文
	/**
	 * One caller at a time: onReceive (main thread) and handlerSysFun (Lua's thread) share this
	 * permit, so Lua never gets a half-updated state.
	 */
	final Semaphore semp = new Semaphore(1);
	/**
	 * Handler id of the Lua function; 0 means none is registered.
	 */
	private static int sysInfoChangeFun = 0;

	public SysInfoReceiver(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			semp.acquire();
			// All three Wi-Fi actions and the connectivity action just rebuild netInfo from the
			// current network, so which one fired does not matter.
			if (intent.getAction().equals(
					WifiManager.RSSI_CHANGED_ACTION)) {
				// 监听Wifi信号强度变化
				getNetData();
			} else if (intent.getAction().equals(
					WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				// 监听是否连接到接入点
				getNetData();
			} else if (intent.getAction().equals(
					WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				// Wifi状态改变
				getNetData();
			}

			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				// 网络连接变化，包括3G和Wifi
				getNetData();
			}
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) { // 电池状态改变
				energy = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0); // 当前电池电量level有类型int
				// A status value not listed below leaves chargeType as it was set by an earlier
				// broadcast.
				switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS,
						BatteryManager.BATTERY_STATUS_UNKNOWN)) {
				case BatteryManager.BATTERY_STATUS_UNKNOWN:
					chargeType = 5; // 未知状态
					break;
				case BatteryManager.BATTERY_STATUS_CHARGING:
					chargeType = 1; // 正在充电
					break;
				case BatteryManager.BATTERY_STATUS_DISCHARGING:
					chargeType = 2; // 放电状态
					break;
				case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
					chargeType = 3; // 未在充电
					break;
				case BatteryManager.BATTERY_STATUS_FULL:
					chargeType = 4; // 充满电
					break;
				}

				// This runs after the status switch, so a plugged AC or USB source replaces the
				// status code; for example, charging over USB ends as 7, not 1. Any other plug
				// value keeps the status code.
				switch (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,
						BatteryManager.BATTERY_STATUS_UNKNOWN)) {
				case BatteryManager.BATTERY_PLUGGED_AC:
					chargeType = 6; // 外接电源
					break;
				case BatteryManager.BATTERY_PLUGGED_USB:
					chargeType = 7; // 外接USB
					break;
				}
			}
			semp.release();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void getNetData() {
		// Types 0 to 4 get a fixed level of 100, and only Wi-Fi reports a measured strength.
		switch (getNetWorkType(context)) {
		case 0: // 未联网
			netInfo = "netType:0****net_level:100"; // 未联网信号默认为100
			break;
		case 1:
			netInfo = "netType:1****net_level:100";
			break;
		case 2:
			// 2G
			netInfo = "netType:2****net_level:100"; // 2G默认信号为100
			break;
		case 3: // 3G
			netInfo = "netType:3****net_level:100"; // 3G默认信号为100
			break;
		case 4:// 4G
			netInfo = "netType:4****net_level:100"; // 4G默认信号为100
			break;
		case 5: // WIFI
			netInfo = "netType:5****net_level:"
					+ Integer.toString(getStrength(context)); // wifi信号强度调用getStrength(context)
			break;
		}
	}

	// 判断网络类型
	private int getNetWorkType(Context context) {
		
		int mNetWorkType = 0; // 未联网

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		// With no active network, or one that is not connected, the type stays 0.
		if (networkInfo != null && networkInfo.isConnected()) {

			// A connected network that is neither Wi-Fi nor mobile also stays 0.
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				mNetWorkType = 5; // WIFI
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				String netSubTypeString = networkInfo.getSubtypeName();
				int netSubType = networkInfo.getSubtype();
				switch (netSubType) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
					// 2g
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_1xRTT: // 电信的2G,3G过渡
				case TelephonyManager.NETWORK_TYPE_IDEN:
					mNetWorkType = 2; // 2G
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信的3G
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_UMTS: // 联通的3G
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP: // hspa+
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					mNetWorkType = 3; // 3G
					break;
				case TelephonyManager.NETWORK_TYPE_LTE: // 4G
					mNetWorkType = 4; // 4G
					break;
				// Both branches below set 3, so every mobile subtype not listed counts as 3G.
				default: // 国内三大电信运营商基本为3G

					if (netSubTypeString
							.equalsIgnoreCase("TD-SCDMA")
							|| netSubTypeString.equalsIgnoreCase("WCDMA")
							|| netSubTypeString.equalsIgnoreCase("CDMA2000")) {
						mNetWorkType = 3; // 3G
					} else {
						mNetWorkType = 3; // 3G
					}
					break;
				}
			}
		}
		return mNetWorkType;
	}

	public int getStrength(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			int rssi = wifiManager.getConnectionInfo().getRssi();// -55
			// RSSI is a negative dBm value, so abs turns -60 into 60, and a larger number means a
			// weaker signal. Any Throwable falls through to 0.
			return Math.abs(rssi);
		} catch (Throwable e) {
		}

		return 0;
	}
	
	// 将当前电量、充电状态和网络信息一并回调给Lua；未设置回调或信息尚未获取时不回调
	public void handlerSysFun(){
		try {
			semp.acquire();

			if(sysInfoChangeFun != 0 && !(netInfo.equals(""))){
				if(energy != 0){
					// For example: "energy:80****chargeType:7****netType:5****net_level:60".
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sysInfoChangeFun, "energy:"+  Integer.toString(energy)+"****chargeType:"+ Integer.toString(chargeType)+"****"+netInfo);
				}
			}
			semp.release();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void setSysInfoCallback(int nHandler) {
		// The field is static, so the latest handler set through any instance replaces earlier
		// ones.
		sysInfoChangeFun = nHandler;
		handlerSysFun();
	}
}
