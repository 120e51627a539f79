/*
 * Declares two operations on request parameters: building a sign string from an HTTP method and a
 * URL, and producing a string form.
 */
package com.selrenix.zssuper.protocol;

/**
 * @description: 请求参数 签名
 */
public interface IZSGameHttpSignGenerator {

    String generateSignString(String httpmethod, String url);

    String toJsonObject();
}
