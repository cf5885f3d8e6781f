/*
 * Turns an IBinder into an IDeviceIdService. A null binder gives null. A binder that returns a
 * local object implementing the interface for this descriptor, as one in the same process does, is
 * returned cast. Any other binder is wrapped in a new DeviceIdServiceProxy. The class declares no
 * transaction handling of its own and is abstract.
 */
package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class DeviceIdServiceStub extends Binder implements IDeviceIdService {
    public static IDeviceIdService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IDeviceIdService)) {
            DeviceIdServiceProxy deviceIdServiceProxy = new DeviceIdServiceProxy();
            deviceIdServiceProxy.remote = iBinder;
            return deviceIdServiceProxy;
        }
        return (IDeviceIdService) queryLocalInterface;
    }
}
