/*
 * Stand-in for the cocos2d-x engine's Cocos2dxHelper (the engine is not rebuilt here): the package
 * name of the running activity, and saved strings from the engine's "Cocos2dxPrefsFile".
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	private static final String PREFS_NAME = "Cocos2dxPrefsFile";

	public static String getCocos2dxPackageName() {
		return Cocos2dxActivity.getContext().getPackageName();
	}

	public static String getStringForKey(String key, String defaultValue) {
		return Cocos2dxActivity.getContext().getSharedPreferences(PREFS_NAME, 0).getString(key, defaultValue);
	}
}
