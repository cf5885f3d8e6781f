/*
 * Client-side binder proxy. getDeviceId writes the interface token and sends transaction code 1 to
 * the remote binder. It then rethrows any exception the service wrote into the reply and returns
 * the reply's string. Both parcels are recycled in finally, even when transact or readException
 * throws.
 */
package deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DeviceIdServiceProxy implements IDeviceIdService {
    /**
     * Must be set before any call; DeviceIdServiceStub.asInterface assigns it right after creating
     * the proxy.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final String getDeviceId() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
            this.remote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2.readString();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
