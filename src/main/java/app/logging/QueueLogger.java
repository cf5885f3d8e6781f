/*
 * Turns each callback of the hub interface into a LogRecord stamped with this logger's owner and
 * appends it to the shared queue, so a consumer can drain records in arrival order. Only timed
 * messages and info messages carry their arguments; every other callback enqueues a record whose
 * args is null.
 */
package app.logging;

import app.callback.CallbackHub;
import app.events.EventSource;

import com.danikula.videocache.ProxyCacheException;

import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

// 将回调事件包装为记录并放入队列的记录器
public final class QueueLogger implements CallbackHub {
    // 记录队列
    public LinkedBlockingQueue queue;
    // 写入每条记录的所属对象
    public EventSource owner;

    // 入队列
    public final void enqueue(Object[] args) {
        LogRecord record = new LogRecord();
        System.currentTimeMillis();
        record.owner = owner;
        record.args = args;
        Thread.currentThread().getName();
        // queue must be set before any callback arrives; add throws instead of waiting if the
        // queue has a capacity and is full.
        queue.add(record);
    }

    // 入队时间与消息
    @Override
    public final void onTimedMessage(Date date, String message) {
        // Arguments are stored as [date, message], so a consumer reads index 0 as the Date and
        // index 1 as the String.
        enqueue(new Object[]{date, message});
    }

    @Override
    public final void onThrowable(String message, Throwable throwable) {
        enqueue(null);
    }

    @Override
    public final void onDebug(String message) {
        enqueue(null);
    }

    // 入队消息
    @Override
    public final void onInfo(String message) {
        enqueue(new Object[]{message});
    }

    @Override
    public final void onWarning(String message) {
        enqueue(null);
    }

    @Override
    public final void onException(ProxyCacheException exception) {
        enqueue(null);
    }

    @Override
    public final void onVerbose(String message) {
        enqueue(null);
    }

    @Override
    public final void onError(String message) {
        enqueue(null);
    }
}
