/*
 * Serves the trace provider's behavior under a separate authority, assigned in a static
 * initializer when the class loads.
 */
package com.dalvavio.smsec.core.datastore;

import com.dalvavio.smsec.core.smsectrace.TraceContentProvider;

public class LogSenderContentProvider extends TraceContentProvider {
    static {
        authority = "com.dalvavio.smsec.datastore.mailattach.provider";
    }
}
