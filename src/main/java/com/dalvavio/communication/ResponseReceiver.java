package com.dalvavio.communication;

/**
 * Receives the {@link Response} to a message sent by a {@link Dispatcher}.
 */
public interface ResponseReceiver {

    /**
     * @param response the answer of the receiver, or null if no receiver answered.
     */
    void onResponse(Response response);
}
