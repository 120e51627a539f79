/*
 * Boots the app under Robolectric against an in-process ZS server that is bound to the URL and
 * keys from the app's settings. It then triggers the SDK login and prints the native calls that
 * ShadowUtils recorded before and after it. The server is stopped in finally, so a timed-out wait
 * still frees its port.
 */
package org.cocos2dx.lua;

import android.os.Environment;

import com.selrenix.zssuper.protocol.utils.ZSGameManager;
import com.selrenix.zssuper.server.ZSServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README): Robolectric hosts AppActivity, the ZS server stand-in runs in-process
 * at the address of the app's settings, and the Lua side's first call, the SDK login, is made.
 * Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Sends Robolectric's log output to the console, including the server's request log.
		ShadowLog.stream = System.out;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ZSGameManager settings = ZSGameManager.getInstance();
		// Settings must be loaded before the next line reads the server URL, client key and
		// channel key from them.
		settings.loadSettings(RuntimeEnvironment.getApplication());
		ZSServerStub server = new ZSServerStub(settings.getServerUrl(), settings.getClientKey(), settings.getConfiguration().getChannelKey());
		server.start();
		try {
			Robolectric.buildActivity(AppActivity.class).setup();
			System.out.println("AppActivity started; the engine was told: " + ShadowUtils.calls);
			Utils.doSDKLogin();
			// The count includes calls made during setup, so if setup recorded exactly one call,
			// this ends at the login's first answer.
			ShadowUtils.waitFor(() -> ShadowUtils.calls.size() > 1);
			System.out.println("After the SDK login, the engine was told: " + ShadowUtils.calls);
		} finally {
			server.stop();
		}
	}
}
