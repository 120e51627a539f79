/*
 * Stand-in for the ZS sign-in and billing server (a service that is not rebuilt here). A small
 * HTTP server (the JDK's com.sun.net.httpserver) on the address that the ZS_SERVER_URL setting
 * names. It checks each request's sign with the client and channel keys that it is given; login
 * answers a user id made from the request's device id and a new token; pay answers unpaid unless
 * setPaid(true) has been called.
 */
package com.selrenix.zssuper.server;

import android.util.Log;

import com.google.gson.JsonObject;
import com.selrenix.zssuper.protocol.ZSGameResponseResult;
import com.selrenix.zssuper.protocol.secret.MD5;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Each request to the login or pay path goes through answer, which parses the URL-encoded body
 * into a key-sorted map, checks the sign and writes a JSON reply. The HTTP status is always 200,
 * and the outcome is carried only in the code field. The paid flag is volatile so that a setPaid
 * call from another thread is seen by the server's handler thread.
 */
public class ZSServerStub {
	private static final String TAG = "ZSServerStub";
	public static final int CODE_OK = ZSGameResponseResult.SUCCESS;
	public static final int CODE_BAD_SIGN = 401;
	public static final int CODE_UNPAID = 402;

	private final HttpServer server;
	private final String baseUrl;
	private final String clientKey;
	private final String channelKey;
	private volatile boolean paid = false;

	public ZSServerStub(String baseUrl, String clientKey, String channelKey) throws IOException {
		this.baseUrl = baseUrl;
		this.clientKey = clientKey;
		this.channelKey = channelKey;
		URI uri = URI.create(baseUrl);
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(ZSGameSDK.LOGIN_PATH, exchange -> answer(exchange, true));
		server.createContext(ZSGameSDK.PAY_PATH, exchange -> answer(exchange, false));
	}

	public void start() {
		server.start();
		Log.d(TAG, "listening on " + baseUrl);
	}

	public void stop() {
		server.stop(0);
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	private void answer(HttpExchange exchange, boolean login) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = readForm(exchange.getRequestBody());
		JsonObject reply = new JsonObject();
		JsonObject data = new JsonObject();
		if (!signOk(exchange.getRequestMethod(), path, form)) {
			reply.addProperty("code", CODE_BAD_SIGN);
			reply.addProperty("msg", "bad sign");
		} else if (login) {
			String deviceId = form.containsKey("device_id") ? form.get("device_id") : "";
			data.addProperty("publish_user_id", "zs" + MD5.md5(deviceId).substring(0, 12));
			data.addProperty("cp_user_token", UUID.randomUUID().toString());
			reply.addProperty("code", CODE_OK);
			reply.addProperty("msg", "ok");
			reply.add("data", data);
		} else {
			data.addProperty("cp_order_sn", form.get("cp_order_sn"));
			reply.addProperty("code", paid ? CODE_OK : CODE_UNPAID);
			reply.addProperty("msg", paid ? "paid" : "unpaid");
			reply.add("data", data);
		}
		Log.d(TAG, path + " " + form + " -> " + reply);
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	// The sign covers method, address, the sorted non-empty params and both keys.
	private boolean signOk(String method, String path, Map<String, String> form) {
		StringBuilder params = new StringBuilder();
		for (Map.Entry<String, String> entry : form.entrySet()) {
			if (!entry.getKey().equals("sign") && !entry.getValue().isEmpty()) {
				params.append(params.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
			}
		}
		String text = method + "&" + encode(baseUrl + path) + "&" + encode(params.toString()) + "&" + clientKey + "&" + channelKey;
		return MD5.md5(text).equals(form.get("sign"));
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A");
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		Map<String, String> form = new TreeMap<String, String>();
		for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
