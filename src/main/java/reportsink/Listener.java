package reportsink;

import app.payload.DeviceProfile;
import app.payload.RequestParams;

/**
 * Sends a device report and waits for the reply's parameters; null when there is none.
 */
public interface Listener {
    RequestParams requestDeviceReport(DeviceProfile profile) throws InterruptedException;
}
