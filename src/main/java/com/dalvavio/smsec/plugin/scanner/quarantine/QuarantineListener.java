/*
 * Callback that QuarantineManager calls after its stored items change.
 */
package com.dalvavio.smsec.plugin.scanner.quarantine;

public interface QuarantineListener {

    public void onQuarantineChanged();
}
