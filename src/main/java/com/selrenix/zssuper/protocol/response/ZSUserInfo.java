/*
 * Gson fills both fields from the login reply's data. On a failed login the SDK hands over a fresh
 * instance whose getters return null.
 */
package com.selrenix.zssuper.protocol.response;

/**
 * @description: 登录成功后 服务器返回的用户信息
 */
public class ZSUserInfo {
    private String publish_user_id;
    private String cp_user_token;

    public String getPublish_user_id() {
        return publish_user_id;
    }

    public String getCp_user_token() {
        return cp_user_token;
    }
}
