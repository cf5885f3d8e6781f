/*
 * Abstract Binder base for the service, declaring only a zero code constant.
 */
package app.ipc;

import android.os.Binder;

public abstract class RemoteServiceStub extends Binder implements RemoteService {

    public static final int DEFAULT_CODE = 0;
}
