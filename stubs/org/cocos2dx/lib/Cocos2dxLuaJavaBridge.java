/*
 * Stand-in for the cocos2d-x engine's Lua bridge (the engine and its Lua VM are not rebuilt here):
 * it logs the Lua handler and the string that the handler would get.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "Cocos2dxLuaJavaBridge";

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.d(TAG, "callLuaFunctionWithString " + luaFunctionId + " " + value);
		// The fixed 0 differs from cocos2d-x, whose native method runs the Lua function registered
		// under that id.
		return 0;
	}
}
