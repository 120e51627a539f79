/*
 * Per-request callbacks keyed by task id. The tests show onSendRequest first, then one of success,
 * cancel or exception.
 */
package com.selrenix.zssuper.protocol;

/**
 * @description: 网络请求 各阶段的回调, 由 ZSGameHttpEngineTask 在请求线程中调用
 */
public interface ZSGameHttpResponseInterface {

    void onSendRequest(int requestTaskId);

    void onResponseSuccess(int requestTaskId, String response);

    void onCancel(int requestTaskId);

    void onException(int requestTaskId, Exception e);
}
