package alertmanager;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.datastore.DataStore;

import logging.TraceLog;

/**
 * This class stores action required notifications (e.g. specific events or problems) for later retrieval.
 *
 * Static methods of this class use the DataStore to store IDs of problems that need the user's attention.
 */
public class AlertManager {

    /**
     * Adds an Alert Id to the AlertManager if it wasn't added before.
     *
     * @param context  The Android context
     * @param alertId  The id of the alert
     */
    public static void registerAlertId(final Context context, int alertId) {
        // A count of -1 is treated as "no entry". An existing entry keeps its count, and unlike
        // registerAlertItem no state-change broadcast is sent.
        if (DataStore.getInstance(context).getAlertCount(alertId) == -1) {
            DataStore.getInstance(context).addAlert(alertId, 1, null);
        }
    }

    /**
     * Adds a reason for the UI action warning to the AlertManager if it wasn't added before.
     *
     * @param context  The Android context
     * @param item     The reason the warning is added
     */
    public static void registerAlertItem(final Context context, final EAlertItemDb item) {
        // Only a newly inserted entry triggers notifyStateChanged. Registering an item that is
        // already known leaves its count and the listeners untouched.
        if (DataStore.getInstance(context).getAlertCount(item.getAlertIdDb()) == -1) {
            //there is no entry in DB
            DataStore.getInstance(context).addAlert(item.getAlertIdDb(), 1, null);
            notifyStateChanged(context);
        }
    }

    /**
     * Removes a reason for the UI action warning from the AlertManager.
     *
     * @param context  The Android context
     * @param item     The reason the warning is being removed
     */
    public static void unregisterAlertItem(final Context context, final EAlertItemDb item) {
        // A count above 1 is decremented, so 3 becomes 2. A count of 1, 0 or -1 deletes the entry
        // instead, so this path never stores a zero count.
        int alert_count = DataStore.getInstance(context).getAlertCount(item.getAlertIdDb());
        if(alert_count>1) {
            if(! DataStore.getInstance(context).updateAlertCount(item.getAlertIdDb(),alert_count -1, null)) {
                //no entry was updated
                DataStore.getInstance(context).addAlert(item.getAlertIdDb(),alert_count, null);
            }
        }
        else {
            final boolean deleted = DataStore.getInstance(context).deleteAlert(item.getAlertIdDb());
            TraceLog.logDebugWithTag("alertManager","delete item "+item+" returned: "+deleted);
        }
        // Listeners are notified even when the delete found no entry.
        notifyStateChanged(context);
    }

    /**
     * Removes a reason for the UI action warning from the AlertManager.
     *
     * @param context  The Android context
     * @param alertId  The reason the warning is being removed
     */
    public static void deleteAlertId(final Context context, int alertId) {
        // Unlike deleteAlertItem, this sends no state-change broadcast, so the UI and widget are
        // not refreshed by this call.
        final boolean deleted = DataStore.getInstance(context).deleteAlert(alertId);
        TraceLog.logDebugWithTag("alertManager","delete item "+alertId+" returned: "+deleted);
    }

    /**
     * Removes a reason for the UI action warning from the AlertManager.
     *
     * @param context  The Android context
     * @param item     The reason the warning is being removed
     */
    public static void deleteAlertItem(final Context context, final EAlertItemDb item) {
        final boolean deleted = DataStore.getInstance(context).deleteAlert(item.getAlertIdDb());
        TraceLog.logDebugWithTag("alertManager","delete item "+item.getAlertIdDb()+" returned: "+deleted);
        notifyStateChanged(context);
    }

    /**
     * Checks if an Alert is already registered in the AlertManager.
     *
     * @param context  The Android context
     * @param item     The alert item in question
     */
    public static boolean isAlertRegistered(final Context context, final EAlertItemDb item) {

        // Any stored count, including 0, counts as registered; only -1 means absent.
        return (DataStore.getInstance(context).getAlertCount(item.getAlertIdDb()) != -1);

    }

    /**
     * increments the counter of the alert item
     *
     * @param context  The Android context
     * @param item     The alert item whose counter is incremented
     */
    public static void incrementAlertItem(final Context context, final EAlertItemDb item) {
        // A count of -1 starts the entry at 1, and a stored 0 deletes the entry. Any other count
        // goes up by one, so 4 becomes 5.
        int alert_count = DataStore.getInstance(context).getAlertCount(item.getAlertIdDb());
        if(alert_count==-1) {
            //there is no entry in DB
            DataStore.getInstance(context).addAlert(item.getAlertIdDb(), 1, null);
        }
        else if(alert_count==0){
            final boolean deleted = DataStore.getInstance(context).deleteAlert(item.getAlertIdDb());
            TraceLog.logDebugWithTag("alertManager","delete item "+item+" returned: "+deleted);
        }
        else{
            DataStore.getInstance(context).updateAlertCount(item.getAlertIdDb(), alert_count+1, null);
        }

        notifyStateChanged(context);
    }

    /**
     * Updates the widget
     *
     * @param context  The Android context
     */
    public static void updateWidget(final Context context) {
        // Failures are only logged, so a widget problem cannot break the alert change that
        // triggered the update.
        try {
            // Broadcast an explicit update to all placed widget instances.
            final AppWidgetManager manager = AppWidgetManager.getInstance(context);
            final int[] widgetIds = manager.getAppWidgetIds(new ComponentName(context, WIDGET_PROVIDER_CLASS));
            // No broadcast is sent when no widget instance is placed.
            if ( widgetIds != null && widgetIds.length > 0 ) {
                final Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.setClassName("com.dalvavio.smsec", WIDGET_PROVIDER_CLASS);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                ReceiverUtils.sendProtectedBroadcast(context, intent);
            }
        } catch ( final Exception e ) {
            TraceLog.logErrorWithThrowable("Creating broadcast for widget failed.", e);
        }
    }

    /**
     * Refresh state of alert manager.
     *
     * @param context The Android context
     */
    public static boolean refreshState(final Context context) {
        // Ignored alerts become active again. Listeners are notified only when entries exist. An
        // empty store returns false without any broadcast.
        boolean hasOpenItems = DataStore.getInstance(context).resetAlertIgnored();
        if(hasOpenItems) {
            notifyStateChanged(context);
        }
        return hasOpenItems;
    }

    /**
     * Sends a broadcast intent to notify interested clients of a state change. Also updates the widget.
     *
     * @param context The Android context
     */
    public static void notifyStateChanged(final Context context) {
        // Until DataStore init completes, nothing is broadcast and the widget is not updated.
        // Earlier changes show up at the next notify or refreshState call.
        if (DataStore.isInitComplete(context)) {
            final Intent intent = new Intent(INTENT_ALERT_MANAGER_STATE_CHANGED);
            // A local broadcast keeps the state-change event inside this process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            updateWidget(context);
        }
    }

    private static final String WIDGET_PROVIDER_CLASS = "com.dalvavio.smsec.ui.widget.WidgetProvider";
    private static final String INTENT_ALERT_MANAGER_STATE_CHANGED = "alert.manager.state.changed";

    /**
     * Sets the counter of the alert item; a count of zero or less removes the item.
     */
    public static void setAlertCount(final Context context, final EAlertItemDb item, int count){

        int alert_count = count;

        // A count of zero or less deletes the entry, so setAlertCount(..., 0) removes the item.
        if(alert_count>0){
            // A false result from updateEntry is taken to mean no row existed, so the count is
            // inserted instead, making this an upsert.
            if(! DataStore.getInstance(context).updateAlertCount(item.getAlertIdDb(),alert_count, null)) {
                //no entry was updated
                DataStore.getInstance(context).addAlert(item.getAlertIdDb(),alert_count, null);
            }
        }
        else{
            //delete from DB
            final boolean deleted = DataStore.getInstance(context).deleteAlert(item.getAlertIdDb());
            TraceLog.logDebugWithTag("alertManager","delete item "+item+" returned: "+deleted);
        }

        notifyStateChanged(context);

    }

    /**
     * Counts one request of the alert item as handled: its counter goes down by one, and the item
     * is removed when none is left.
     */
    public static void updateAlert(final Context context, final EAlertItemDb item) {
        setAlertCount(context, item, DataStore.getInstance(context).getAlertCount(item.getAlertIdDb()) - 1);
    }
}
