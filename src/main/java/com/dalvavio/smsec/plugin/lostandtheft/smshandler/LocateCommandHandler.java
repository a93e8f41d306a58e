package com.dalvavio.smsec.plugin.lostandtheft.smshandler;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.SmsManager;

import com.dalvavio.smsec.core.commandinterpreter.SmsCommandInterpreter;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;

import java.util.Locale;

/**
 * LOCATE: answers the sender with the device's last known location.
 */
public final class LocateCommandHandler implements CommandHandler {

    private static final LocateCommandHandler INSTANCE = new LocateCommandHandler();

    private LocateCommandHandler() {
    }

    public static LocateCommandHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handleCommand(Context context, String fromNumber, String message) {
        if (!SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.LT_ENABLE_LOCATE)) {
            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, context.getString(R.string.log_lt_command_disabled, "LOCATE"));
            return;
        }
        SmsManager.getDefault().sendTextMessage(fromNumber, null, describeLocation(context), null, null);
        SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT,
                context.getString(R.string.log_lt_location_sent, SmsCommandInterpreter.maskNumber(fromNumber)));
    }

    /**
     * The newest of the last known GPS and network locations as text, or the "unknown" text.
     */
    static String describeLocation(Context context) {
        Location best = null;
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                final Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        if (best == null) {
            return context.getString(R.string.lt_location_unknown);
        }
        return context.getString(R.string.lt_location_text,
                String.format(Locale.US, "%.6f", best.getLatitude()),
                String.format(Locale.US, "%.6f", best.getLongitude()),
                Math.round(best.getAccuracy()));
    }
}
