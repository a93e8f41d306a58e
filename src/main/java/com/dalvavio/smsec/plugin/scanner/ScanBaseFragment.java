package com.dalvavio.smsec.plugin.scanner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import androidx.fragment.app.Fragment;

import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.service.ScanListener;
import com.dalvavio.smsec.plugin.scanner.service.ScanMonitor;
import com.dalvavio.smsec.plugin.scanner.service.ScannerService;

/**
 * Binds to ScannerService on resume until connected and unbinds in onDestroy. Subclasses override
 * the empty callbacks they need.
 */
public abstract class ScanBaseFragment extends Fragment implements ScanListener {

    private ScanMonitor mScanMonitor = null;

    private boolean mBound = false;

    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mScanMonitor = ((ScannerService.ScannerBinder) service).getScanMonitor();
            // This runs before the listener is added, so the subclass can use the monitor but gets
            // no scan callbacks until it returns.
            onScannerConnected();
            mScanMonitor.addListener(ScanBaseFragment.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // The monitor is nulled so the next onResume binds again. While it is null, onDestroy
            // does not remove the listener.
            mScanMonitor = null;
        }
    };

    /**
     * Gets the scan monitor
     *
     * @return the scan monitor, null if not connected to service
     */
    protected final ScanMonitor getScanMonitor() {
        return mScanMonitor;
    }

    @Override
    public void onDestroy() {
        if (mScanMonitor != null) {
            // The listener is removed before unbinding so the monitor stops calling this fragment.
            mScanMonitor.removeListener(this);
            mScanMonitor = null;
        }
        if (mBound) {
            mBound = false;
            getActivity().unbindService(serviceConnection);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Binds on every resume until a connection sets the monitor, so there is no second bind
        // once connected.
        if (mScanMonitor == null) {
            getActivity().bindService(new Intent(getActivity(), ScannerService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
            mBound = true;
        }

        super.onResume();
    }

    /**
     * Called when scanner is connected.
     */
    public void onScannerConnected() {
        // nothing to do
    }

    /**
     * Called when scan was started
     */
    @Override
    public void onScanStarted() {
        // nothing to do
    }

    /**
     * Called when a scan finished.
     */
    @Override
    public void onScanFinished() {
        // nothing to do
    }

    /**
     * Called when a scan item is removed
     *
     * @param item the item removed
     */
    @Override
    public void onItemRemoved(ScanItem item) {
        // nothing to do
    }

    /**
     * Called when a scan item was scanned
     *
     * @param item the item just scanned
     */
    @Override
    public void onItemScanned(ScanItem item) {
        // nothing to do
    }
}
