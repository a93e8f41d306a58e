/*
 * Runs one process-wide timer that calls the registered listener once 30 seconds pass without a
 * new restart. The timer posts itself on a main-thread Handler, and restart first removes any
 * pending run, so each call pushes the deadline back. Clearing the listener or calling cancel
 * drops the pending run.
 */
package app.keepass.support;

import android.os.Handler;
import android.os.Looper;

public class AutoLogoutTimer implements Runnable {

    private static AutoLogoutTimer instance = null;
    private final Handler handler;
    private AutoLogoutListener listener;

    public static AutoLogoutTimer getInstance(){
        if (instance==null){
            instance = new AutoLogoutTimer();
        }
        return instance;
    }

    private AutoLogoutTimer() {
        handler = new Handler(Looper.getMainLooper());
    }

    private void onTimeout() {
        if (listener!=null){
            listener.onAutoLogout();
        }
    }

    public void restart() {
        handler.removeCallbacks(this);
        // 30000 ms is 30 seconds. With no listener set, the run does nothing.
        handler.postDelayed(this, 30000L);
    }

    public void setListener(AutoLogoutListener listener) {
        this.listener = listener;
        if (listener==null){
            handler.removeCallbacks(this);
        }
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        onTimeout();
    }

    public interface AutoLogoutListener {
        void onAutoLogout();
    }
}
