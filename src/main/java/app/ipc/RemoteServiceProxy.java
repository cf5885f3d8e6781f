/*
 * Client-side holder returning the IBinder set in its public remote field.
 */
package app.ipc;

import android.os.IBinder;

public final class RemoteServiceProxy implements RemoteService {

    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
