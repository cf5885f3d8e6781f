package app.callback;

import com.danikula.videocache.ProxyCacheException;

import java.util.Date;

/**
 * Receives the log events of the video cache, by kind.
 */
public interface CallbackHub {
    void onTimedMessage(Date date, String message);

    void onThrowable(String message, Throwable throwable);

    void onDebug(String message);

    void onInfo(String message);

    void onWarning(String message);

    void onException(ProxyCacheException exception);

    void onVerbose(String message);

    void onError(String message);
}
