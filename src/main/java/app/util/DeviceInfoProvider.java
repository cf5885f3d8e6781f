/*
 * Declares three device queries: background state, subscriber ID and Android ID.
 */
package app.util;

public interface DeviceInfoProvider {

    boolean isBackgroundRunning();

    String getSubscriberId();

    String getAndroidId();
}
