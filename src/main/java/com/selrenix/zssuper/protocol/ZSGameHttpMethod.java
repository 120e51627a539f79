/*
 * Only POST exists; its name() is both the verb sent and the verb signed.
 */
package com.selrenix.zssuper.protocol;

/**
 * @description: 网络请求方式
 */
public enum ZSGameHttpMethod {
    POST
}
