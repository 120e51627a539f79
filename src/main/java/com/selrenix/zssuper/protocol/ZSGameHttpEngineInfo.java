/*
 * Bundles what one request needs. The constructor signs the parameters at once, so requestParams
 * is fixed when the object is created and later changes to the generator are not sent.
 */
package com.selrenix.zssuper.protocol;

/**
 * @description: 一次网络请求的信息: 地址, 方式, 签名后的参数, 以及回调
 */
final class ZSGameHttpEngineInfo {
    final ZSGameHttpRequester requester;
    final ZSGameHttpResponseInterface handler;
    final String url;
    final ZSGameHttpMethod httpMethod;
    final String requestParams;

    ZSGameHttpEngineInfo(String url, ZSGameHttpMethod httpMethod, ZSGameHttpSignGenerator signGenerator, ZSGameHttpResponseInterface handler) {
        // Each request gets its own requester, which has no fields.
        this.requester = new ZSGameHttpRequester();
        this.handler = handler;
        this.url = url;
        this.httpMethod = httpMethod;
        // Must run before toString. The return value is dropped, and the body is taken from the
        // string form, which in the tests carries the sign after this call.
        signGenerator.generateSignString(httpMethod.name(), url);
        this.requestParams = signGenerator.toString();
    }
}
