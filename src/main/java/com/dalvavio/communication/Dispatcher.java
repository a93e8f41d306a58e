package com.dalvavio.communication;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

/**
 * Sends a {@link Message} to its receiver as an ordered broadcast, restricted to apps holding the
 * message's permission, and hands the answer to a {@link ResponseReceiver}.
 */
public class Dispatcher {

    private final Message message;

    public Dispatcher(final Message message) {
        this.message = message;
    }

    /**
     * @param context context to send from
     * @param responseReceiver receives the answer; may be null
     * @throws IOException if the message does not support its command or cannot be serialized
     */
    public void send(final Context context, final ResponseReceiver responseReceiver) throws IOException {
        if (!message.supportsCommand(message.getMessageType().getMessageType(), message.getParameter())) {
            throw new IOException("unsupported command " + message.getMessageType().getMessageType());
        }
        final Intent intent = message.toIntent();
        BroadcastReceiver resultReceiver = null;
        if (responseReceiver != null) {
            resultReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent result) {
                    responseReceiver.onResponse(Response.fromBundle(getResultExtras(false)));
                }
            };
        }
        context.sendOrderedBroadcast(intent, message.getPermission(), resultReceiver, null, Activity.RESULT_CANCELED, null, null);
    }
}
