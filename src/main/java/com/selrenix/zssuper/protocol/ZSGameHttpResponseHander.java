/*
 * Moves network-task callbacks, which arrive on whatever thread runs the request, onto the main
 * thread and then into four abstract methods that subclasses implement. Each proxy callback packs
 * the task id into a Message, along with the result or exception where there is one. It posts that
 * Message to a Handler bound to the main looper. handleMessage then unpacks it by its what code.
 * getHttpResponseInterface exposes the proxy to the requesting side of the package.
 */
package com.selrenix.zssuper.protocol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * @description: 网络请求返回的 结果处理
 */
public abstract class ZSGameHttpResponseHander {

    /**
     * There is one proxy per handler instance, created in the constructor, so all callbacks for
     * this handler share one main-thread Handler.
     */
    private final AsyncQLGameHttpResponseHandlerProxy handlerProxy;

    public ZSGameHttpResponseHander() {
        handlerProxy = new AsyncQLGameHttpResponseHandlerProxy();
    }

    final ZSGameHttpResponseInterface getHttpResponseInterface() {
        return handlerProxy;
    }

    //发送请求之前
    public abstract void onAsyncSendRequest(int engineTaskId);

    public abstract void onAsyncCancel(int engineTaskId);

    public abstract void onAsyncException(int engineTaskId, Exception e);

    public abstract void onAsyncResponseSuccess(int engineTaskId, ZSGameResponseResult result);

    //定义网络请求标识符 与 Handler 中 what 标识符
    class AsyncQLGameHttpResponseHandlerProxy extends ZSGameHttpResponseJsonInterface implements Handler.Callback {
        private static final int ASYNC_MSG_SEND_REQUEST = 0;
        private static final int ASYNC_MSG_RESPONSE_SUCCESS = 1;
        private static final int ASYNC_MSG_CANCEL_SEND = 2;
        private static final int ASYNC_MSG_OTHER_EXCEPTION = 4;

        /**
         * Because the Handler uses the main looper and this object as its callback, handleMessage
         * runs on the main thread no matter which thread posts.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper(), this);//拿到主线程中的

        @Override
        public void onSendRequest(int requestTaskId) {
            // The task id goes into both arg1 and arg2, but dispatch reads only arg1.
            mHandler.sendMessage(mHandler.obtainMessage(ASYNC_MSG_SEND_REQUEST, requestTaskId, requestTaskId));
        }

        @Override
        void onResponseSuccess(int requestTaskId, ZSGameResponseResult responseResult) {
            // This overrides the package-private variant that receives an already parsed result,
            // which is carried in obj.
            mHandler.sendMessage(mHandler.obtainMessage(ASYNC_MSG_RESPONSE_SUCCESS, requestTaskId, requestTaskId, responseResult));
        }

        @Override
        public void onCancel(int requestTaskId) {
            mHandler.sendMessage(mHandler.obtainMessage(ASYNC_MSG_CANCEL_SEND, requestTaskId, requestTaskId));
        }

        @Override
        public void onException(int requestTaskId, Exception e) {
            mHandler.sendMessage(mHandler.obtainMessage(ASYNC_MSG_OTHER_EXCEPTION, requestTaskId, requestTaskId, e));
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {//拿到 handler 中what 的对应值 ，做不同的处理
                case ASYNC_MSG_SEND_REQUEST:
                    onAsyncSendRequest(msg.arg1);//发送请求之前
                    break;
                case ASYNC_MSG_RESPONSE_SUCCESS:
                    onAsyncResponseSuccess(msg.arg1, (ZSGameResponseResult) msg.obj);
                    break;
                case ASYNC_MSG_CANCEL_SEND:
                    onAsyncCancel(msg.arg1);
                    break;
                case ASYNC_MSG_OTHER_EXCEPTION:
                    onAsyncException(msg.arg1, (Exception) msg.obj);
                    break;
                default:
                    // Any what code outside the four defined ones still reaches the subclass, as
                    // an IllegalArgumentException through onAsyncException.
                    onAsyncException(msg.arg1, new IllegalArgumentException("This condition branch is undefined."));
                    break;
            }
            // Returning true marks every message as handled, including the default case.
            return true;
        }
    }
}
