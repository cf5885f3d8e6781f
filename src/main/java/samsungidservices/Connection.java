package samsungidservices;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Connection to Samsung's device id service; getBinder waits until the service is connected.
 */
public final class Connection implements ServiceConnection {
    public final int kind;
    public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

    public Connection(int kind) {
        this.kind = kind;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binders.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public IBinder getBinder() throws InterruptedException {
        return binders.take();
    }
}
