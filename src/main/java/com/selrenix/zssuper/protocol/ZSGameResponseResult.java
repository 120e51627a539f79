/*
 * Holds the server's reply as Gson fills it by field name. There are no setters, and data stays
 * raw JSON so each caller parses it into its own type, as login does with ZSUserInfo.
 */
package com.selrenix.zssuper.protocol;

import com.google.gson.JsonElement;

/**
 * @description: 服务器返回的结果: code 为 SUCCESS (200) 时成功, 缺少 code 时为 0 (失败), msg 为说明, data 为数据
 */
public class ZSGameResponseResult {
    public static final int SUCCESS = 200;

    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
