/*
 * Parses the raw success string into a ZSGameResponseResult and passes it to the typed overload.
 * Parse failures and empty bodies go to onException instead.
 */
package com.selrenix.zssuper.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * @description: 把服务器返回的 json 转成 ZSGameResponseResult; 不是该 json 时 回调 onException
 */
public abstract class ZSGameHttpResponseJsonInterface implements ZSGameHttpResponseInterface {

    @Override
    public void onResponseSuccess(int requestTaskId, String response) {
        ZSGameResponseResult result;
        try {
            result = new Gson().fromJson(response, ZSGameResponseResult.class);
        } catch (JsonParseException e) {
            onException(requestTaskId, e);
            return;
        }
        // Gson returns null for an empty body rather than throwing, so that case is turned into an
        // exception here.
        if (result == null) {
            onException(requestTaskId, new JsonParseException("Empty response"));
            return;
        }
        onResponseSuccess(requestTaskId, result);
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void onResponseSuccess(int requestTaskId, ZSGameResponseResult responseResult);
}
