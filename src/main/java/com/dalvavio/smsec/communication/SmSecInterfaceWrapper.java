package com.dalvavio.smsec.communication;

import android.content.Context;
import android.content.ContextWrapper;

import com.dalvavio.communication.Dispatcher;
import com.dalvavio.communication.ResponseReceiver;
import com.dalvavio.smsec.communication.scan.ScanParams;
import com.dalvavio.smsec.communication.scan.ScheduledScanMode;

import java.io.IOException;

/**
 * Wrapper for easy Sending of Requests to the SmSec-Core Plugin
 *
 */
public final class SmSecInterfaceWrapper {
    /**
     * Only static helpers follow, so the private constructor keeps the class from being
     * instantiated.
     */
    private SmSecInterfaceWrapper() {
    }

    /**
     * Query current management status.
     * 
     * @param context Context to send from
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void getManagementStatus(Context context, ResponseReceiver resp) throws IOException {
        // Each call builds a new message and Dispatcher and wraps the caller's context. The
        // IOException may come from the SmSecManagementMessage constructor as well as from send,
        // so a call can fail before anything is dispatched.
        new Dispatcher(new SmSecManagementMessage(SmSecManagementMessage.ManagementAction.GET_MANAGEMENT_STATUS)).send(
                new ContextWrapper(context), resp);
    }

    /**
     * Set the management status.
     * 
     * @param context Context to send from
     * @param managed new management status
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void setManagementStatus(Context context, boolean managed, ResponseReceiver resp) throws IOException {
        // The primitive flag is boxed to Boolean. That matters because supportsCommand rejects
        // SET_MANAGEMENT_STATUS unless its param is a non-null Boolean.
        new Dispatcher(new SmSecManagementMessage(SmSecManagementMessage.ManagementAction.SET_MANAGEMENT_STATUS,
                managed)).send(new ContextWrapper(context), resp);
    }

    /**
     * Set a new scheduled scan mode to SmSec
     * 
     * @param ctx Context to send from
     * @param scheduledScanMode new ScheduledScanMode
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void setScheduledScanSetting(Context ctx, ScheduledScanMode scheduledScanMode, ResponseReceiver resp) 
            throws IOException {
        // Settings are written with SetSettingsMessage and read with GetSettingsMessage. The two
        // must use the same SettingsMessageType, here SCHEDULED_SCAN_MODE, for a read to return
        // what was written.
        new Dispatcher(new SetSettingsMessage(SettingsMessageType.SCHEDULED_SCAN_MODE, scheduledScanMode))
                .send(new ContextWrapper(ctx), resp);
    }

    /**
     * Reads the current scheduled scan setting from SmSec
     * 
     * @param context Context to send from
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void getScheduledScanSetting(Context context, ResponseReceiver resp) throws IOException {
        // Read counterpart of setScheduledScanSetting. No value is sent, only the
        // SettingsMessageType key, and the answer arrives through resp.
        new Dispatcher(new GetSettingsMessage(SettingsMessageType.SCHEDULED_SCAN_MODE)).send(
                new ContextWrapper(context), resp);
    }

    /**
     * Set a new online scan mode to SmSec
     * 
     * @param ctx Context to send from
     * @param onlineScanMode new onlineScanSetting
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void setOnlineScanSetting(Context ctx, OnlineScanMode onlineScanMode, ResponseReceiver resp)
            throws IOException {
        // Pairs with getOnlineScanSetting through the shared ONLINE_SCAN_MODE key. The mode is
        // passed as the message value unchanged.
        new Dispatcher(new SetSettingsMessage(SettingsMessageType.ONLINE_SCAN_MODE, onlineScanMode)).send(
                new ContextWrapper(ctx), resp);
    }

    /**
     * Reads the current online scan setting from SmSec
     * 
     * @param context Context to send from
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void getOnlineScanSetting(Context context, ResponseReceiver resp) throws IOException {
        new Dispatcher(new GetSettingsMessage(SettingsMessageType.ONLINE_SCAN_MODE)).send(new ContextWrapper(context),
                resp);
    }

    /**
     * Sets the web filter mode.
     * 
     * @param ctx Context to send from
     * @param webFilterSetting new webFilterSetting
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void setWebFilterSetting(Context ctx, WebFilterMode webFilterSetting, ResponseReceiver resp)
            throws IOException {
        // WebFilterMode is an enum and therefore Serializable. Its toString yields the numeric
        // value, for example "2" for OPTIMAL, which WebFilterMode.getMode maps back.
        new Dispatcher(new SetSettingsMessage(SettingsMessageType.WEB_FILTER_MODE, webFilterSetting)).send(
                new ContextWrapper(ctx), resp);
    }

    /**
     * Reads the current webfilter setting from SmSec
     * 
     * @param context Context to send from
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void getWebFilterSetting(Context context, ResponseReceiver resp) throws IOException {
        // Read counterpart of setWebFilterSetting under the WEB_FILTER_MODE key.
        new Dispatcher(new GetSettingsMessage(SettingsMessageType.WEB_FILTER_MODE)).send(new ContextWrapper(context),
                resp);
    }

    /**
     * Triggers a context scan
     * 
     * @param context Context to send from
     * @param params Scan parameter
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void triggerScanAction(Context context, ScanParams params, ResponseReceiver resp)
            throws IOException {
        // supportsCommand checks only that the action string is known, so params is passed on as
        // given, null included.
        new Dispatcher(new SmSecManagementMessage(SmSecManagementMessage.ManagementAction.TRIGGER_SCAN_ACTION, params))
                .send(new ContextWrapper(context), resp);
    }

    /**
     * Triggers a silent context scan
     * 
     * @param context Context to send from
     * @param params Scan parameter
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void triggerSilentScanAction(Context context, ScanParams params, ResponseReceiver resp)
            throws IOException {
        // Same payload as triggerScanAction; only the action type differs,
        // TRIGGER_SILENT_SCAN_ACTION instead of TRIGGER_SCAN_ACTION.
        new Dispatcher(new SmSecManagementMessage(SmSecManagementMessage.ManagementAction.TRIGGER_SILENT_SCAN_ACTION,
                params)).send(new ContextWrapper(context), resp);
    }

    /**
     * Triggers the decommission action.
     * 
     * @param context Context to send from
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void triggerDecommissionAction(Context context, ResponseReceiver resp) throws IOException {
        // An explicit null param is equivalent to the one-argument constructor.
        // DECOMMISSION_ACTION carries no value, and only SET_MANAGEMENT_STATUS requires one.
        new Dispatcher(new SmSecManagementMessage(SmSecManagementMessage.ManagementAction.DECOMMISSION_ACTION, null))
                .send(new ContextWrapper(context), resp);
    }

    /**
     * Sets the ignore apps allowed.
     * 
     * @param ctx Context to send from
     * @param flag New value for ignoring apps allowed
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void setIgnoreAppsAllowed(Context ctx, boolean flag, ResponseReceiver resp) throws IOException {
        // The boolean flag is boxed to Boolean to serve as the Serializable setting value. The
        // same holds for every boolean setter below.
        new Dispatcher(new SetSettingsMessage(SettingsMessageType.IGNORING_APPS_ALLOWED, flag)).send(new ContextWrapper(
                ctx), resp);
    }

    /**
     * Reads the current value from SmSec of ignore apps allowed.
     * 
     * @param ctx Context to send from
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void getIgnoreAppsAllowed(Context ctx, ResponseReceiver resp) throws IOException {
        // Shares the IGNORING_APPS_ALLOWED key with setIgnoreAppsAllowed.
        new Dispatcher(new GetSettingsMessage(SettingsMessageType.IGNORING_APPS_ALLOWED)).send(new ContextWrapper(ctx),
                resp);
    }

    /**
     * Sets the new value for Check after Install.
     * 
     * @param context Context to send from
     * @param flag New value for checking newly installed apps
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void setCheckAfterInstall(Context context, boolean flag, ResponseReceiver resp) throws IOException {
        new Dispatcher(new SetSettingsMessage(SettingsMessageType.ON_INSTALL_SCAN, flag)).send(new ContextWrapper(
                context), resp);
    }

    /**
     * Reads the Check after Install.
     * 
     * @param context Context to send from
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void getCheckAfterInstall(Context context, ResponseReceiver resp) throws IOException {
        new Dispatcher(new GetSettingsMessage(SettingsMessageType.ON_INSTALL_SCAN)).send(new ContextWrapper(context),
                resp);
    }

    /**
     * Sets the new value for the Check after Install notification.
     * 
     * @param context Context to send from
     * @param flag New value for Check after Install notification
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void setNotificationCleanApp(Context context, boolean flag, ResponseReceiver resp)
            throws IOException {
        // Despite the method name, the key written is ON_INSTALL_SCAN_NOTIFICATION.
        // getNotificationCleanApp reads the same key.
        new Dispatcher(new SetSettingsMessage(SettingsMessageType.ON_INSTALL_SCAN_NOTIFICATION, flag)).send(
                new ContextWrapper(context), resp);
    }

    /**
     * Reads the Check after Install notification.
     * 
     * @param context Context to send from
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void getNotificationCleanApp(Context context, ResponseReceiver resp) throws IOException {
        new Dispatcher(new GetSettingsMessage(SettingsMessageType.ON_INSTALL_SCAN_NOTIFICATION)).send(
                new ContextWrapper(context), resp);
    }

    /**
     * Sets the new value for scan sd card.
     *
     * @param context Context to send from
     * @param flag New value for scan sd card
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void setScanSdCard(Context context, boolean flag, ResponseReceiver resp) throws IOException {
        new Dispatcher(new SetSettingsMessage(SettingsMessageType.SCAN_SDCARD, flag)).send(new ContextWrapper(
                context), resp);
    }

    /**
     * Reads the scan sd card.
     *
     * @param context Context to send from
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void getScanSdCard(Context context, ResponseReceiver resp) throws IOException {
        new Dispatcher(new GetSettingsMessage(SettingsMessageType.SCAN_SDCARD)).send(new ContextWrapper(context),
                resp);
    }

    /**
     * Sets the new value for scan system apps.
     *
     * @param context Context to send from
     * @param flag New value for checking system apps
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void setScanSystemApps(Context context, boolean flag, ResponseReceiver resp) throws IOException {
        new Dispatcher(new SetSettingsMessage(SettingsMessageType.SCAN_SYSTEM_APPS, flag)).send(new ContextWrapper(
                context), resp);
    }

    /**
     * Reads the scan system apps.
     *
     * @param context Context to send from
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void getScanSystemApps(Context context, ResponseReceiver resp) throws IOException {
        new Dispatcher(new GetSettingsMessage(SettingsMessageType.SCAN_SYSTEM_APPS)).send(new ContextWrapper(context),
                resp);
    }

    /**
     * Sets the new value for pua detection.
     *
     * @param context Context to send from
     * @param flag New value for PUA detection
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void setPuaDetection(Context context, boolean flag, ResponseReceiver resp) throws IOException {
        new Dispatcher(new SetSettingsMessage(SettingsMessageType.PUA_DETECTION, flag)).send(new ContextWrapper(
                context), resp);
    }

    /**
     * Reads the pua detection.
     *
     * @param context Context to send from
     * @param resp {@link ResponseReceiver} to receive response
     *
     * @throws IOException Exception thown when response failed to be send
     */
    public static void getPuaDetection(Context context, ResponseReceiver resp) throws IOException {
        new Dispatcher(new GetSettingsMessage(SettingsMessageType.PUA_DETECTION)).send(new ContextWrapper(context),
                resp);
    }

    /**
     * Set verbose tracing
     */
    public static void setVerboseTracing(Context context, boolean enabled, ResponseReceiver resp) throws IOException {
        // Uses the same settings path as the other boolean setters. Only the VERBOSE_TRACING key
        // differs.
        new Dispatcher(new SetSettingsMessage(SettingsMessageType.VERBOSE_TRACING, enabled)).send(new ContextWrapper(
                context), resp);
    }

    /**
     * Get verbose tracing
     */
    public static void getVerboseTracing(Context context, ResponseReceiver resp) throws IOException {
        new Dispatcher(new GetSettingsMessage(SettingsMessageType.VERBOSE_TRACING)).send(new ContextWrapper(context),
                resp);
    }

    /**
     * Set files storage change observer.
     */
    public static void setStorageObserverSetting(Context context, boolean enabled, ResponseReceiver resp)
            throws IOException {
        // Pairs with getStorageObserverSetting through PREF_STORAGE_OBSERVER.
        new Dispatcher(new SetSettingsMessage(SettingsMessageType.PREF_STORAGE_OBSERVER, enabled)).send(
                new ContextWrapper(context), resp);
    }

    /**
     * Get files storage change observer.
     */
    public static void getStorageObserverSetting(Context context, ResponseReceiver resp) throws IOException {
        new Dispatcher(new GetSettingsMessage(SettingsMessageType.PREF_STORAGE_OBSERVER)).send(new ContextWrapper(
                context), resp);
    }
}
