/*
 * Runs each POST on a shared thread pool. The handler's response interface is wrapped in a
 * ZSGameHttpEngineTask, the pool runs that task, and the caller keeps the task so it can cancel
 * it.
 */
package com.selrenix.zssuper.protocol;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @description: 在后台线程中执行 post 请求, 结果经 ZSGameHttpResponseHander 回到主线程
 */
public final class ZSGameHttpEngine {
    /**
     * Cached pool: a request reuses an idle thread or gets a new one, so requests never wait
     * behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ZSGameHttpEngine() {
    }

    /**
     * @return the running task, so that it can be cancelled 返回任务, 可取消
     */
    public static ZSGameHttpEngineTask post(String url, ZSGameHttpSignGenerator params, ZSGameHttpResponseHander responseHandler) {
        ZSGameHttpEngineTask task = ZSGameHttpEngineTask.createHttpPostEngineTask(url, params, responseHandler.getHttpResponseInterface());
        EXECUTOR.execute(task);
        return task;
    }
}
