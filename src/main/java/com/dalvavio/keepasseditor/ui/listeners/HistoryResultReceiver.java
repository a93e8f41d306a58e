/*
 * Passes each result sent to this ResultReceiver, on the given Handler when one is supplied, to
 * one replaceable listener; results that arrive while no listener is set are dropped.
 */
package com.dalvavio.keepasseditor.ui.listeners;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class HistoryResultReceiver
        extends ResultReceiver {

    private ResultListener listener;

    public HistoryResultReceiver(Handler handler) {
        super(handler);
    }

    public void setListener( ResultListener listener ) {
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if ( listener  != null ) {
            listener.onResult(resultCode, resultData);
        }
    }


    public interface ResultListener {
        public void onResult(int resultCode, Bundle resultData);
    }
}
