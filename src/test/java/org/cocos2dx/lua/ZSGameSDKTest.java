/*
 * Each test builds AppActivity, starts a ZS server on the configured address with the app's own
 * client key, and empties the shared call log. It then drives Utils the way Lua would. Results are
 * read from the natives that ShadowUtils recorded, or, for role reports, from the log lines under
 * User.TAG. Most tests end by clearing the main activity, to check that an entry point still
 * answers Lua with exactly one failure call.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.quicksdk.User;
import com.selrenix.zssuper.protocol.utils.ZSGameManager;
import com.selrenix.zssuper.server.ZSServerStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Login, logout, pay and role reports as Lua drives them through Utils, against the ZS server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ZSGameSDKTest {
	private ZSServerStub server;

	@Before
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(AppActivity.class).setup();
		server = startServer(ZSGameManager.getInstance().getClientKey());
		// Cleared after setup so that calls made while the activity started cannot satisfy the
		// first wait.
		ShadowUtils.calls.clear();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Every server binds to the same configured URL, so the previous one must be stopped first or
	 * binding the port fails.
	 */
	private static ZSServerStub startServer(String clientKey) throws Exception {
		ZSGameManager settings = ZSGameManager.getInstance();
		ZSServerStub stub = new ZSServerStub(settings.getServerUrl(), clientKey, settings.getConfiguration().getChannelKey());
		stub.start();
		return stub;
	}

	/**
	 * Waits for this exact string and then clears everything, so each expectation sees only calls
	 * made after the previous one.
	 */
	private static void expect(String call) throws InterruptedException {
		ShadowUtils.waitFor(() -> ShadowUtils.calls.contains(call));
		ShadowUtils.calls.clear();
	}

	private static void login() throws InterruptedException {
		Utils.doSDKLogin();
		ShadowUtils.waitFor(() -> !ShadowUtils.calls.isEmpty());
		// Takes the first recorded call, split into name|sdkName|token|uid. The token is a
		// 36-character UUID string, and the uid is the id that the server built with a "zs"
		// prefix.
		String[] call = ShadowUtils.calls.remove(0).split("\\|");
		assertEquals("onLoginSuccessNotify", call[0]);
		assertEquals("zhisa", call[1]);
		assertEquals(36, call[2].length());
		assertTrue(call[3].startsWith("zs"));
		// Login also leaves the uid in Utils.m_userId.
		assertEquals(call[3], Utils.m_userId);
	}

	@Test
	public void loginReachesGameOrFails() throws Exception {
		login();

		server.stop();
		// A server holding a different client key rejects every sign, which Utils reports as
		// failure code 1.
		server = startServer("not-the-client-key");
		Utils.doSDKLogin();
		expect("onLoginFailedNotify|1");

		server.stop();
		// With no server listening at all, the failure code is the same.
		Utils.doSDKLogin();
		expect("onLoginFailedNotify|1");

		// Without a main activity, Utils answers before returning: the calls list holds exactly
		// the failure, with no wait needed.
		Utils.setMainActivity(null);
		Utils.doSDKLogin();
		assertEquals(List.of("onLoginFailedNotify|1"), ShadowUtils.calls);
	}

	@Test
	public void logoutAndAccountChange() throws Exception {
		login();
		Utils.doSDKLogout();
		expect("onLogoutSuccessNotify");
		// A second logout with no login in between fails with this message text.
		Utils.doSDKLogout();
		expect("onLogoutFailedNotify|退出登录失败");

		login();
		// An account change after a fresh login is reported as a logout success.
		Utils.doSDKChangeUserAccount();
		expect("onLogoutSuccessNotify");

		Utils.setMainActivity(null);
		Utils.doSDKdeleteAccount();
		assertEquals(List.of("onLogoutFailedNotify|删除账户失败"), ShadowUtils.calls);
	}

	private static void pay() {
		// The arguments are positional. The server answers unpaid until setPaid(true), whatever
		// these order values are.
		Utils.doSDKPay("Gems", "p60", "order-1", "60 gems", "6", "1", "x", "r1", "Hero", "12", "s1", "Zone 1",
				"", "", "", "", "", "", "");
	}

	@Test
	public void payIsUnpaidUntilServerSaysPaid() throws Exception {
		pay();
		expect("onPayFailedNotify|1");
		// After setPaid(true), repeating the same order id succeeds, so a retried order needs no
		// new id.
		server.setPaid(true);
		pay();
		expect("onPaySuccessNotify");

		Utils.setMainActivity(null);
		pay();
		assertEquals(List.of("onPayFailedNotify|1"), ShadowUtils.calls);
	}

	@Test
	public void roleReportsReachChannel() throws Exception {
		// Cleared so that only the three role reports below are counted under User.TAG.
		ShadowLog.clear();
		Utils.doSDKLoginSubmit("0", "r1", "3", "Hero", "s1", "Zone 1", "0", "", "1", "2");
		Utils.doSDKCreateSubmit("0", "r1", "1", "Hero", "s1", "Zone 1", "0", "", "1", "2");
		Utils.doSDKLvUpSubmit("0", "r1", "4", "Hero", "s1", "Zone 1", "0", "", "", "1", "2");
		List<String> got = new ArrayList<String>();
		// The list is rebuilt on each poll, and the wait ends at exactly three messages.
		ShadowUtils.waitFor(() -> {
			got.clear();
			ShadowLog.getLogsForTag(User.TAG).forEach(item -> got.add(item.msg));
			return got.size() == 3;
		});
		// This is the shared prefix of the role map in GameRoleInfo's insertion order. The reports
		// differ only in createRole and in the level after gameUserLevel=, which comes from the
		// third argument, e.g. "3" for the login submit and "1" for create.
		String role = "{serverID=s1, serverName=Zone 1, gameRoleName=Hero, gameRoleID=r1, gameBalance=0, vipLevel=1, gameUserLevel=";
		assertTrue(got.get(0), got.get(0).startsWith("setGameRoleInfo createRole=false " + role + "3,"));
		assertTrue(got.get(1), got.get(1).startsWith("setGameRoleInfo createRole=true " + role + "1,"));
		assertTrue(got.get(2), got.get(2).startsWith("setGameRoleInfo createRole=false " + role + "4,"));
	}
}
