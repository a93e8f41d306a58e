package com.dalvavio.smsec.plugin.scanner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.fragment.app.Fragment;

import app.scan.ScanCallback;
import app.scan.ScanControl;

import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.service.ScannerService;

/**
 * Binds to ScannerService from onResume and unbinds only in onDestroy. All scan callbacks do
 * nothing unless a subclass overrides them.
 */
public abstract class ScannerServiceFragment extends Fragment implements ScanCallback {
    private ScanControl serviceHandle = null;
    private boolean bound = false;

    /** Connection used to bind to the {@link ScannerService}. */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            serviceHandle = ((ScannerService.LocalBinder)service).getService();
            // The handle is set before this call, so getScannerHandle is non-null inside
            // onScannerConnected. The fragment is registered for callbacks only afterwards.
            onScannerConnected();

            serviceHandle.addCallback(ScannerServiceFragment.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the handle is cleared here; because it is null again, the next onResume binds
            // anew.
            serviceHandle = null;
        }
    };

    // for sub-classes

    /**
     * This method will be called, when an instance of ScannerService has been
     * bound by this Fragment. To access the ScannerService,
     * use {@link #getScannerHandle()}.
     */
    public void onScannerConnected() { }

    /**
     * Callback from {@link ScannerService}.
     *
     * OPTIONAL. Override to react on this event.
     */
    @Override
    public void onScanError() { }

    /**
     * Callback from {@link ScannerService}.
     *
     * OPTIONAL. Override to react on this event.
     */
    @Override
    public void onScanFinished() { }

    /**
     * Callback from {@link ScannerService}.
     *
     * OPTIONAL. Override to react on this event.
     */
    @Override
    public void onItemInfected(ScanItem scanItem) { }

    /**
     * Callback from {@link ScannerService}.
     *
     * OPTIONAL. Override to react on this event.
     */
    @Override
    public void onItemClean(ScanItem item) { }

    /**
     * Returns the ScannerService instance, or null if ScannerService wasn't connected, yet.
     *
     * From within {@link #onScannerConnected()} a valid service instance will always
     * be returned by this method.
     */
    protected final ScanControl getScannerHandle() {
        return serviceHandle;
    }

    @Override
    public void onDestroy() {
        // The callback is removed while the handle is still usable, then the handle is dropped and
        // the service unbound.
        if(serviceHandle != null) {
            serviceHandle.removeCallback(this);
            serviceHandle = null;
        }
        if (bound) {
            getActivity().unbindService(serviceConnection);
            bound = false;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Binding is asynchronous, and the handle arrives later in onServiceConnected; this guard
        // stops repeated resumes from binding again once connected.
        if (serviceHandle == null) {
            getActivity().bindService(new Intent(getActivity(), ScannerService.class),
                    serviceConnection, Context.BIND_AUTO_CREATE);
            bound = true;
        }

        super.onResume();
    }
}
