/*
 * Exercises the request path against a local HttpServer on a free loopback port. The sign is
 * recomputed by hand, tasks run directly on the test thread to expose the raw callback order and
 * ids, and posts through ZSGameHttpEngine check that the handler delivers on the main looper.
 * Settings are loaded from the test app's manifest before each test, so the sign uses real keys. A
 * slow path lets a test cancel a task while its response is only half sent.
 */
package com.selrenix.zssuper.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.selrenix.zssuper.protocol.utils.ZSGameManager;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lua.ShadowUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Request signing, the engine task against a local server, and the response handler. */
@RunWith(RobolectricTestRunner.class)
public class ZSGameHttpEngineTaskTest {
	private HttpServer server;
	private String base;
	/**
	 * firstChunkSent opens once /slow has flushed its first 2048 bytes. sendRest lets the server
	 * finish, with a five-second limit so a failing test cannot hang the server thread.
	 */
	private final CountDownLatch firstChunkSent = new CountDownLatch(1);
	private final CountDownLatch sendRest = new CountDownLatch(1);
	/**
	 * Synchronized because callbacks are recorded from the task, pool and main threads.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * The field values cover each signing rule: b is trimmed to "x y", the empty c and null n are
	 * left out, and Z sorts before a because uppercase letters come first in character order.
	 */
	static class Params extends ZSGameHttpSignGenerator {
		String b = " x y";
		String a = "1";
		String c = "";
		String Z = "up";
		String n = null;
	}

	@Before
	public void startServer() throws Exception {
		ZSGameManager.getInstance().loadSettings(RuntimeEnvironment.getApplication());
		// Port 0 lets the system pick a free port; base is read back after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Only /ok answers valid JSON; every other path gets "not json", and /error alone also
			// gets status 500.
			byte[] body = (path.equals("/ok") ? "{\"code\":200,\"msg\":\"ok\",\"data\":{\"k\":1}}" : "not json").getBytes(StandardCharsets.UTF_8);
			// A length of 0 means a chunked body, so /slow can send its parts at different times.
			exchange.sendResponseHeaders(path.equals("/error") ? 500 : 200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				if (path.equals("/slow")) {
					out.write(new byte[2048]);
					out.flush();
					firstChunkSent.countDown();
					// Holds the response open mid-body until the test cancels the task and
					// releases the server.
					sendRest.await(5, TimeUnit.SECONDS);
				}
				out.write(body);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void signsSortedNonEmptyParams() throws Exception {
		Params params = new Params();
		String url = base + "/ok";
		// The expected sign is the MD5 of the method, the encoded URL, the encoded sorted query
		// "Z=up&a=1&b=x y", the client key and the channel key, all joined by "&".
		String sign = params.generateSignString("POST", url);
		ZSGameManager settings = ZSGameManager.getInstance();
		String text = "POST&" + params.urlEnCode(url) + "&" + params.urlEnCode("Z=up&a=1&b=x y") + "&"
				+ settings.getClientKey() + "&" + settings.getConfiguration().getChannelKey();
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		// %032x over a positive BigInteger keeps leading zeros, so it matches the 32-character hex
		// sign.
		assertEquals(String.format("%032x", new BigInteger(1, digest)), sign);
		// The body encodes the space as %20, appends sign last and ends with a trailing "&".
		assertEquals("Z=up&a=1&b=x%20y&sign=" + sign + "&", params.toString());
	}

	/** Runs a task on this thread and records what its handler is told. */
	private ZSGameHttpEngineTask task(String path) {
		// Uses the raw interface with no executor, so run() executes on the calling thread and
		// events appear in call order.
		return ZSGameHttpEngineTask.createHttpPostEngineTask(base + path, new Params(), new ZSGameHttpResponseInterface() {
			public void onSendRequest(int id) {
				events.add("send " + id);
			}

			public void onResponseSuccess(int id, String response) {
				events.add("success " + id + " " + response);
			}

			public void onCancel(int id) {
				events.add("cancel " + id);
			}

			public void onException(int id, Exception e) {
				events.add("exception " + id + " " + e.getMessage());
			}
		});
	}

	@Test
	public void taskReportsSuccessErrorAndCancel() throws Exception {
		ZSGameHttpEngineTask ok = task("/ok");
		ZSGameHttpEngineTask error = task("/error");
		int id = ok.getCurrentTaskId();
		// Task ids come from a shared counter, so each new task gets the next number; the later
		// tasks here are id + 2 and id + 3.
		assertEquals(id + 1, error.getCurrentTaskId());
		ok.run();
		error.run();
		assertEquals(List.of("send " + id, "success " + id + " {\"code\":200,\"msg\":\"ok\",\"data\":{\"k\":1}}",
				"send " + (id + 1), "exception " + (id + 1) + " HTTP 500 from " + base + "/error"), events);

		events.clear();
		ZSGameHttpEngineTask early = task("/ok");
		// Cancelled before run, the task still reports onSendRequest, then onCancel, and no
		// result.
		early.cancel();
		early.run();
		assertEquals(List.of("send " + (id + 2), "cancel " + (id + 2)), events);

		events.clear();
		ZSGameHttpEngineTask slow = task("/slow");
		Thread reading = new Thread(slow);
		reading.start();
		// Waiting here guarantees the task is already reading the body when cancel runs.
		assertTrue(firstChunkSent.await(5, TimeUnit.SECONDS));
		slow.cancel();
		sendRest.countDown();
		reading.join(5000);
		// Only cancel is reported, even though the server finishes the response afterwards.
		assertEquals(List.of("send " + (id + 3), "cancel " + (id + 3)), events);
	}

	private ZSGameHttpResponseHander recordingHandler() {
		return new ZSGameHttpResponseHander() {
			private void add(String event) {
				// Tags each event with the thread it ran on, so order and thread can be asserted
				// together.
				events.add(event + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main"));
			}

			public void onAsyncSendRequest(int id) {
				add("send");
			}

			public void onAsyncCancel(int id) {
				add("cancel");
			}

			public void onAsyncException(int id, Exception e) {
				add("exception");
			}

			public void onAsyncResponseSuccess(int id, ZSGameResponseResult result) {
				add("success " + result.getCode() + " " + result.getMsg() + " " + result.getData());
			}
		};
	}

	@Test
	public void handlerCallsBackOnMainThreadInOrder() throws Exception {
		ZSGameHttpEngine.post(base + "/ok", new Params(), recordingHandler());
		// The pool thread runs the task; the test blocks until both callbacks are recorded.
		ShadowUtils.waitFor(() -> events.size() == 2);
		assertEquals(List.of("send on main", "success 200 ok {\"k\":1} on main"), events);

		events.clear();
		// /text returns 200 with "not json", so the failure comes from JSON parsing rather than
		// the status, and it still arrives on the main thread.
		ZSGameHttpEngine.post(base + "/text", new Params(), recordingHandler());
		ShadowUtils.waitFor(() -> events.size() == 2);
		assertEquals(List.of("send on main", "exception on main"), events);
	}
}
