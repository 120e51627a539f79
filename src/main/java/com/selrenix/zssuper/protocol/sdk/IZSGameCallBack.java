package com.selrenix.zssuper.protocol.sdk;

import com.selrenix.zssuper.protocol.response.ZSUserInfo;

/**
 * @description: SDK 回调, 在主线程中调用
 */
public interface IZSGameCallBack {

    //初始化: 1 成功
    void onInitState(int code, String message);

    //登录: 1000 成功, 失败时 loginInfo 为空的 ZSUserInfo
    void LoginState(int code, ZSUserInfo loginInfo);

    //支付: 2000 成功
    void onPayState(int code);

    //登出: 3000 成功
    void onLogout(int code);
}
