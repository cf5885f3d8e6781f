package app.task;

/**
 * Receives the result text of a payment that ended before its screen was created.
 */
public interface CallbackHub {
    void dispatch(String result);
}
