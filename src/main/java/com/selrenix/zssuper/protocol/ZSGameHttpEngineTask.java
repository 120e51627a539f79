package com.selrenix.zssuper.protocol;

import com.selrenix.zssuper.protocol.utils.IoUtils;
import com.selrenix.zssuper.protocol.utils.ZSLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description: 请求网络 基本操作 以及 错误信息 返回与处理等
 */
public final class ZSGameHttpEngineTask implements Runnable {
    private static final String TAG = ZSGameHttpEngineTask.class.getSimpleName();
    private final ZSGameHttpRequester httpRequester;
    private final ZSGameHttpResponseInterface handler;
    private final ZSGameHttpEngineInfo engineInfo;
    private AtomicBoolean isCanceled;
    private final int taskId;

    /**
     * Each task takes the next id from the shared counter when built, so ids follow creation
     * order, not run order.
     */
    private ZSGameHttpEngineTask(ZSGameHttpEngineInfo engineInfo) {
        this.isCanceled = new AtomicBoolean(false);
        this.httpRequester = engineInfo.requester;
        this.handler = engineInfo.handler;
        this.engineInfo = engineInfo;
        this.taskId = EngineTaskCount.next();
    }

    /**
     * Generate a http post engine task.
     * 生成一个post任务
     *
     * @return The instance of ZSGameHttpEngineTask 返回ZSGameHttpEngineTask对象
     */
    public static ZSGameHttpEngineTask createHttpPostEngineTask(String uri, ZSGameHttpSignGenerator signGenerator, ZSGameHttpResponseInterface handler) {
        ZSGameHttpEngineInfo engineInfo = new ZSGameHttpEngineInfo(uri, ZSGameHttpMethod.POST, signGenerator, handler);
        return new ZSGameHttpEngineTask(engineInfo);
    }

    /**
     * Get the current task id.
     * 获取当前task Id
     *
     * @return The task Id. taskID
     */
    public final int getCurrentTaskId() {
        return taskId;
    }

    /**
     * Cancel the current task.
     * 取消当前任务
     */
    public final void cancel() {
        isCanceled.set(true);
    }

    /**
     * Check the task was cancelled when send request to server.
     * 检查任务是否 取消发送请求
     *
     * @throws TaskCancelledException
     */
    private void checkTaskCancelled() throws TaskCancelledException {
        // Interruption is checked first. Thread.interrupted() also clears the thread's interrupt
        // flag, so later checks on this thread see it cleared.
        if (isTaskInterrupted() || isCancelledTask()) {
            throw new TaskCancelledException();
        }
    }

    /**
     * Check the thread is interrupted.
     */
    private boolean isTaskInterrupted() {//检查当前线程是否已被中断
        if (Thread.interrupted()) {
            ZSLog.d(TAG, "isTaskInterrupted ---> Thread is interrupted.");
            return true;
        }
        return false;
    }

    boolean isCancelledTask() {
        return isCanceled.get();
    }


    @Override
    public void run() {
        // With a null handler the request still runs, but no callback reports its outcome.
        if (handler != null) {
            handler.onSendRequest(taskId);//发送网络请求前
        }

        StringBuilder responseResult = new StringBuilder();
        InputStream stream = null;
        InputStreamReader reader = null;
        //发起请求
        try {
            // The request is sent before the first cancel check, so a task cancelled before run
            // still reaches the server; only reading and the success callback are skipped.
            stream = httpRequester.getInputStream(engineInfo.url, engineInfo.httpMethod, engineInfo.requestParams);//基本请求
            reader = new InputStreamReader(stream, "utf-8");

            checkTaskCancelled();

            char[] buffer = new char[1024];
            int len;

            // Cancellation is checked after each chunk of up to 1024 chars, so it takes effect
            // within one chunk and onResponseSuccess is never called after it.
            while ((len = reader.read(buffer)) != -1) {
                responseResult.append(buffer, 0, len);

                // Detecting whether the task was cancelled.
                // 检测任务是否取消
                checkTaskCancelled();
            }

            // Success is reported only once the whole body is read; an empty body gives an empty
            // string.
            if (handler != null) {
                handler.onResponseSuccess(taskId, responseResult.toString());
            }
            ZSLog.i(TAG, "run ---> response result: " + responseResult.toString());

        } catch (UnsupportedEncodingException e) {//不支持此编码方式
            ZSLog.e(TAG, "run ---> UnsupportedEncodingException");
            if (handler != null) {
                handler.onException(taskId, e);
            }
        } catch (IOException e) {
            e.printStackTrace();
            ZSLog.e(TAG, "run ---> IOException");
            // Throwable an exception.
            if (handler != null) {
                handler.onException(taskId, e);
            }
        } catch (TaskCancelledException e) {
            ZSLog.e(TAG, "run ---> TaskCancelledException");
            // Cancel the task.
            if (handler != null) {
                handler.onCancel(taskId);
            }
        } finally {
            // The reader is closed before the stream. Both may still be null if the request itself
            // threw.
            IoUtils.closeSilently(reader);//关闭网络流
            IoUtils.closeSilently(stream);
        }
    }

    /**
     * The {@code ZSGameHttpEngineTask.TaskCancelledException} will be thrown when the task was cancelled or the thread is interrupted.
     * 任务取消或线程被中断，则抛出 TaskCancelledException 异常
     */
    static class TaskCancelledException extends Exception {}

    /**
     * 在原有标识符上 +1 操作
     */
    private static class EngineTaskCount {
        private static int count = 0;

        public static int next() {
            count += 1;
            // After Integer.MAX_VALUE the increment wraps negative and is reset, so ids run 1 to
            // 2147483647, then 0, 1, and so on, never negative.
            if (count < 0) {
                count = 0;
            }
            return count;
        }
    }
}
