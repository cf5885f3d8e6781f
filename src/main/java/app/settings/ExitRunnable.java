/*
 * Ends the app when run. Action 1 goes through MainApp.exitApp, while 0 and every other value kill
 * the current process by its own pid.
 */
package app.settings;

import com.quaderel.gzyytbx.application.MainApp;

public final class ExitRunnable implements Runnable {
    public final int action;

    public ExitRunnable(int action)
    {
        this.action=action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
                break;
            case 1:
                // Only action 1 reaches this call; no process kill is done on this path.
                MainApp.exitApp();
                break;
            default:
                pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
                break;
        }
    }
}
