/*
 * Binder interface marker with no methods beyond those of IInterface.
 */
package app.ipc;

import android.os.IInterface;

public interface RemoteService extends IInterface {

}
