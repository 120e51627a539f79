/*
 * Opens a fresh connection per call, writes the form body, checks the status and hands back the
 * body stream, which the caller must read and close.
 */
package com.selrenix.zssuper.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * @description: 发送表单请求, 返回服务器的数据流; 错误状态码 抛出 IOException
 */
final class ZSGameHttpRequester {

    InputStream getInputStream(String url, ZSGameHttpMethod httpMethod, String params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(httpMethod.name());
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        // The body is written and closed before getResponseCode, which completes the request;
        // asking for the status first would make the later write fail.
        OutputStream out = connection.getOutputStream();
        try {
            out.write(params.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
        int status = connection.getResponseCode();
        // Any 4xx or 5xx status disconnects and throws. For example, 500 gives the message "HTTP
        // 500 from " plus the URL, which the tests see in the task's onException.
        if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
            connection.disconnect();
            throw new IOException("HTTP " + status + " from " + url);
        }
        return connection.getInputStream();
    }
}
