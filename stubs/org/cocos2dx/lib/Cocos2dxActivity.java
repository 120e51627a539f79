/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not rebuilt here): it keeps
 * the running activity for getContext(). It has no GL thread, so runOnGLThread's work runs on the
 * UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public void runOnGLThread(final Runnable runnable) {
		// cocos2d-x itself queues the runnable on its GL surface view's render thread instead.
		runOnUiThread(runnable);
	}
}
