package com.dalvavio.communication;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.communication.exception.SCFUnsupportedException;

/**
 * Receives a {@link Message} sent by a {@link Dispatcher}, has the subclass handle it and returns
 * its {@link Response} to the sender. A failure is answered with the exception as value.
 */
public abstract class MessageReceiver extends BroadcastReceiver {

    /**
     * Extra holding the interface version of the sender; without it the receiver's own version is
     * assumed.
     */
    public static final String EXTRA_VERSION = "com.dalvavio.communication.VERSION";

    protected abstract Response handleMessage(Context context, Message message) throws Exception;

    /**
     * @return the interface version this receiver speaks.
     */
    protected int getVersion() {
        return 1;
    }

    /**
     * @return true if messages of a sender speaking the given interface version are handled.
     */
    protected boolean supportsVersion(int version) {
        return version == getVersion();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Response response;
        try {
            if (!supportsVersion(intent.getIntExtra(EXTRA_VERSION, getVersion()))) {
                response = new Response(false, new SCFUnsupportedException());
            } else {
                response = handleMessage(context, Message.fromIntent(intent));
            }
        } catch (Exception e) {
            response = new Response(false, e);
        }
        if (response != null && isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
            setResultExtras(response.toBundle());
        }
    }
}
