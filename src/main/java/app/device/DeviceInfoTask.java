/*
 * Runs as a Callable that, by the mode given at construction, fetches a value from the provider
 * held by Logger or returns the device's active network info. Mode 0 does its work under the
 * Logger class lock, so it runs one at a time with other code locking that class. It refuses to
 * run without a context or on the main thread.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.logging.Logger;
import util.ValueProvider;

import java.util.concurrent.Callable;

public final class DeviceInfoTask implements Callable {

    public final int mode;
    public final Context ctx;

    public DeviceInfoTask(Context context, int mode) {
        this.mode = mode;
        ctx = context;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                {
                    // Mode 0 reads the value from the shared provider, other modes return the active network info.
                    Context context = ctx;
                    String value;
                    synchronized (Logger.class) {
                        if (context == null) {
                            throw new RuntimeException("Context is null");
                        }
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            throw new IllegalStateException("Cannot be called from the main thread");
                        }
                        // Called before Logger.provider is read; if the provider is still null the
                        // task returns null.
                        Logger.ensureInitialized();
                        ValueProvider provider = Logger.provider;
                        if (provider != null) {
                            try {
                                value = provider.get(context);
                                return value;
                            } catch (Exception e) {
                                // A failing provider yields null.
                            }
                        }
                        value = null;
                    }
                    return value;
                }
            default:
                // May return null when no network is active; a null context throws here.
                return ((ConnectivityManager) ctx.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
        }
    }
}
