package com.dalvavio.communication;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a {@link Message} sent by a {@link Dispatcher}, has the subclass handle it and returns
 * its {@link Response} to the sender. A failure is answered with the exception as value.
 */
public abstract class MessageReceiver extends BroadcastReceiver {

    protected abstract Response handleMessage(Context context, Message message) throws Exception;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Response response;
        try {
            response = handleMessage(context, Message.fromIntent(intent));
        } catch (Exception e) {
            response = new Response(false, e);
        }
        if (response != null && isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
            setResultExtras(response.toBundle());
        }
    }
}
