/*
 * Turns quarantine state into JSON for other parts of the app. The static helpers build a
 * CloudQuarantineItem for one item, serialize it, and broadcast it inside the own package under an
 * "added" or "deleted" action. An instance captures a QuarantineSummary when it is constructed,
 * and toJson serializes that snapshot.
 */
package com.dalvavio.smsec.plugin.scanner.quarantine.cloud;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;

public class QuarantineCloudNotifier {

    private final QuarantineSummary mSummary;

    public QuarantineCloudNotifier(final Context context) {
        // The summary is read once, here; quarantine changes made later show up only in a newly
        // built notifier.
        mSummary = new QuarantineSummary(context);
    }

    /**
     * Receivers get the item as a JSON string in the "item" extra, not as a parcelable object.
     */
    static void sendBroadcast(final Context context, final QuarantineItem item, String action) {
        final PackageManager packageManager = context.getPackageManager();
        String json = itemToJson(packageManager, item);
        Intent intent = new Intent(action);
        intent.putExtra("item", json);
        ReceiverUtils.sendBroadcastToOwnPackage(context, intent);
    }

    public static void sendItemAdded(final Context context, final QuarantineItem item) {
        sendBroadcast(context, item, "com.dalvavio.smsec.action.SCANNER_QUARANTINE_ITEM_ADDED");
    }

    public static void sendItemDeleted(final Context context, final QuarantineItem item) {
        sendBroadcast(context, item, "com.dalvavio.smsec.action.SCANNER_QUARANTINE_ITEM_DELETED");
    }

    private static String itemToJson(final PackageManager packageManager, final QuarantineItem item) {
        Gson gson = new Gson();
        return gson.toJson(new CloudQuarantineItem(packageManager, item));
    }

    /**
     * Serializes the summary as it was at construction, including its item list and per-type
     * counts.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(mSummary);
    }

}
