/*
 * Robolectric shadow that replaces Utils' native notify and callLua methods, turning each call
 * into a pipe-joined string in the shared calls list. Tests poll that list and clear it between
 * steps. waitFor runs the main looper while it polls, so callbacks posted there get to run.
 * Because the list is static, entries stay until a caller clears them.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Plays the engine's C++ side: records what Utils' natives are given, as "name|arg|arg". */
@Implements(Utils.class)
public class ShadowUtils {
	/**
	 * Synchronized so that it may be appended to and read from different threads.
	 */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * For example, record("onLoginFailedNotify", "1") gives "onLoginFailedNotify|1". A null
	 * argument appends as "null", and an argument that itself holds "|" adds extra fields for
	 * readers that split on it.
	 */
	private static void record(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name);
		for (Object arg : args) {
			sb.append('|').append(arg);
		}
		calls.add(sb.toString());
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each round checks first, then runs queued main-looper work and sleeps 10 ms. 500 rounds
		// make roughly five seconds, not counting the looper work.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The condition is rechecked so that one met in the last round still passes. The failure
		// message lists every call seen, to show what arrived instead.
		assertTrue("timed out; calls: " + calls, condition.getAsBoolean());
	}

	@Implementation
	protected static void callLua(int registry_idx, String funcName, int intArg, String strArg1, String strArg2, String strArg3) {
		record("callLua", registry_idx, funcName, intArg, strArg1, strArg2, strArg3);
	}

	@Implementation
	protected static void onInitSuccessNotify() {
		record("onInitSuccessNotify");
	}

	@Implementation
	protected static void onLoginSuccessNotify(String sdkName, String channel, String email, String platformId, String resV, String verftyV, String token, String uid, String mentUserId) {
		// Only sdkName, token and uid are kept, in that order, so readers find them at split
		// fields 1 to 3.
		record("onLoginSuccessNotify", sdkName, token, uid);
	}

	@Implementation
	protected static void onLoginFailedNotify(String errCode, String errStr, String extra) {
		// Only the error code is kept; the message and extra are dropped.
		record("onLoginFailedNotify", errCode);
	}

	@Implementation
	protected static void onLogoutSuccessNotify(String unuse0) {
		record("onLogoutSuccessNotify");
	}

	@Implementation
	protected static void onLogoutFailedNotify(String unuse0) {
		// Unlike the other failures, this one keeps its single argument, which tests match as
		// message text.
		record("onLogoutFailedNotify", unuse0);
	}

	@Implementation
	protected static void onPaySuccessNotify(String unuse0) {
		record("onPaySuccessNotify");
	}

	@Implementation
	protected static void onPayFailedNotify(String errCode, String errStr, String extra) {
		record("onPayFailedNotify", errCode);
	}

	@Implementation
	protected static void onGetEncrypIpAndPortNotify(String code, String ipAndPort) {
		record("onGetEncrypIpAndPortNotify", code, ipAndPort);
	}

	@Implementation
	protected static void onSdkGameExitSuccessNotify(String number) {
		record("onSdkGameExitSuccessNotify");
	}
}
