package app.callback;

/**
 * Takes the result of a background call, on the thread of the handler it was posted to.
 */
public interface ResultHolder {
    void getRawClass(Object result);
}
