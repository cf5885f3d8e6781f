package protocol;

import android.content.Context;

/**
 * A report request of the payment SDK: send returns the server's reply, or null when there is none.
 */
public abstract class Request {
    public abstract Object send(Object header, Context context, String body) throws Exception;
}
