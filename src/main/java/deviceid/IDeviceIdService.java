/*
 * Types the service over IInterface and declares no methods, so getDeviceId can only be called on
 * DeviceIdServiceProxy itself.
 */
package deviceid;

import android.os.IInterface;

public interface IDeviceIdService extends IInterface {
}
