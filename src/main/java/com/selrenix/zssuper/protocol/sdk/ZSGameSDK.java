/*
 * Single entry object for the game. init must come first, since it stores the activity and
 * callback and loads the settings that supply the server URL. Login and pay build parameter
 * objects, post them to the server URL plus a fixed path, and turn the reply into one callback
 * code through Outcome; the handler test shows such replies arrive on the main thread. Logout is
 * local only: it clears the user kept by a successful login. Role reports go to a new ZSSubmit
 * each time, not through the engine.
 */
package com.selrenix.zssuper.protocol.sdk;

import android.app.Activity;
import android.provider.Settings;

import com.google.gson.Gson;
import com.selrenix.channel.ZSSubmit;
import com.selrenix.zssuper.protocol.ZSGameHttpEngine;
import com.selrenix.zssuper.protocol.ZSGameHttpResponseHander;
import com.selrenix.zssuper.protocol.ZSGameHttpSignGenerator;
import com.selrenix.zssuper.protocol.ZSGameResponseResult;
import com.selrenix.zssuper.protocol.model.icallback.IZSSubmit;
import com.selrenix.zssuper.protocol.request.ZSPayInfo;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;
import com.selrenix.zssuper.protocol.response.ZSUserInfo;
import com.selrenix.zssuper.protocol.utils.ZSGameManager;
import com.selrenix.zssuper.protocol.utils.ZSLog;

/**
 * @description: SDK 入口: 初始化, 登录, 支付, 登出, 角色上报
 */
public final class ZSGameSDK {
    private static final String TAG = ZSGameSDK.class.getSimpleName();

    /**
     * Result codes handed to IZSGameCallBack; each operation has its own success and failure pair,
     * for example pay reports 2000 or 2001.
     */
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAILED = 0;
    public static final int LOGIN_SUCCESS = 1000;
    public static final int LOGIN_FAILED = 1001;
    public static final int PAY_SUCCESS = 2000;
    public static final int PAY_FAILED = 2001;
    public static final int LOGOUT_SUCCESS = 3000;
    public static final int LOGOUT_FAILED = 3001;

    /**
     * Appended to the server URL from ZSGameManager in post.
     */
    public static final String LOGIN_PATH = "/user/login";
    public static final String PAY_PATH = "/pay/order";

    private static final ZSGameSDK INSTANCE = new ZSGameSDK();

    /**
     * Set only by init; login, pay and logout dereference these fields, so init must run first.
     */
    private Activity mActivity;
    private IZSGameCallBack mCallBack;
    /**
     * Non-null only between a successful login and the next logout; onGameLogout's answer depends
     * on it.
     */
    private ZSUserInfo mUserInfo;

    public static ZSGameSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, IZSGameCallBack callBack) {
        mActivity = activity;
        mCallBack = callBack;
        // Returns the meta-data name of the first missing setting, or null. The callback is told
        // either way, and the activity and callback are kept even on failure.
        String missing = ZSGameManager.getInstance().loadSettings(activity);
        if (missing == null) {
            mCallBack.onInitState(INIT_SUCCESS, "init success");
        } else {
            ZSLog.e(TAG, "init ---> missing setting " + missing);
            mCallBack.onInitState(INIT_FAILED, "missing setting " + missing);
        }
    }

    public void login() {
        LoginRequest request = new LoginRequest();
        // Settings.Secure.getString may return null. A null field is left out of the signed form,
        // as the signing test shows for its own null field.
        request.device_id = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        post(LOGIN_PATH, request, new Outcome() {
            @Override
            void onDone(ZSGameResponseResult result) {
                ZSUserInfo user = null;
                // Success needs code 200 and non-null data. Gson returns null for missing or
                // JSON-null data, so a 200 with no data still reports LOGIN_FAILED.
                if (result != null && result.getCode() == ZSGameResponseResult.SUCCESS) {
                    user = new Gson().fromJson(result.getData(), ZSUserInfo.class);
                }
                if (user == null) {
                    // A failure gets an empty ZSUserInfo, never null, and leaves any earlier
                    // mUserInfo unchanged.
                    mCallBack.LoginState(LOGIN_FAILED, new ZSUserInfo());
                } else {
                    mUserInfo = user;
                    mCallBack.LoginState(LOGIN_SUCCESS, user);
                }
            }
        });
    }

    public void pay(Activity activity, ZSPayInfo payInfo) {
        post(PAY_PATH, payInfo, new Outcome() {
            @Override
            void onDone(ZSGameResponseResult result) {
                // Cancel and exception arrive here as null, so they count as a failed pay just
                // like any non-200 code.
                boolean paid = result != null && result.getCode() == ZSGameResponseResult.SUCCESS;
                mCallBack.onPayState(paid ? PAY_SUCCESS : PAY_FAILED);
            }
        });
    }

    public void onGameLogout() {
        // With no logged-in user, for example on a second logout in a row, the answer is
        // LOGOUT_FAILED.
        if (mUserInfo == null) {
            mCallBack.onLogout(LOGOUT_FAILED);
        } else {
            mUserInfo = null;
            mCallBack.onLogout(LOGOUT_SUCCESS);
        }
    }

    public void submitRoleInfo(Activity activity, ZSReportRoleInfo reportRoleInfo) {
        // Builds a new ZSSubmit on each call, using the activity passed in rather than the one
        // stored by init.
        IZSSubmit submit = new ZSSubmit(activity);
        submit.onSubmit(reportRoleInfo);
    }

    private void post(String path, ZSGameHttpSignGenerator params, Outcome outcome) {
        // The full URL is the configured server URL followed by the path, for example LOGIN_PATH.
        ZSGameHttpEngine.post(ZSGameManager.getInstance().getServerUrl() + path, params, outcome);
    }

    /**
     * 请求结果: 服务器的回答, 取消或异常时为 null
     */
    private abstract static class Outcome extends ZSGameHttpResponseHander {
        /**
         * Called with the reply, or with null on cancel or exception; the login and pay subclasses
         * decide success from it.
         */
        abstract void onDone(ZSGameResponseResult result);

        @Override
        public void onAsyncSendRequest(int engineTaskId) {
            ZSLog.d(TAG, "onAsyncSendRequest ---> " + engineTaskId);
        }

        @Override
        public void onAsyncCancel(int engineTaskId) {
            // Cancel is not logged and is reported the same way as a failure.
            onDone(null);
        }

        @Override
        public void onAsyncException(int engineTaskId, Exception e) {
            ZSLog.e(TAG, "onAsyncException ---> " + engineTaskId + " " + e);
            onDone(null);
        }

        @Override
        public void onAsyncResponseSuccess(int engineTaskId, ZSGameResponseResult result) {
            // Logs the server's code and message before handing the reply on.
            ZSLog.i(TAG, "onAsyncResponseSuccess ---> " + engineTaskId + " code " + result.getCode() + " " + result.getMsg());
            onDone(result);
        }
    }

    /**
     * 登录请求参数
     */
    private static final class LoginRequest extends ZSGameHttpSignGenerator {
        /**
         * Set by login to the device's ANDROID_ID before the request is posted.
         */
        private String device_id;
    }
}
