package com.dalvavio.smsec.plugin.scanner.scheduled;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.scanner.PluralIds;
import com.dalvavio.smsec.plugin.scanner.ScannerResourceIds;

import logging.TraceLog;

import java.time.Duration;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Single shared instance; its synchronized methods all lock on it, so start-time reads and writes
 * and scheduling calls from different threads run one at a time.
 */
public final class ScheduledScanManager implements Preference.OnPreferenceChangeListener {

  public static final String TAG = "a";

  private static final ScheduledScanManager INSTANCE = new ScheduledScanManager();

  /**
   * Assigned only when the enable switch changes in onPreferenceChange; enableSchedule,
   * disableSchedule and showEnableDialog use it and must run after that.
   */
  private SwitchPreferenceCompat scheduleSwitch;

  /**
   * Formats the next schedule scan's time
   *
   * @param context Context
   * @return formatted time for the next scheduled scan
   */
  public static String formatNextScanTime(Context context) {

    // getNextScanTime never returns a past time, so remainingHours below is not negative.
    long nextScanTime = ScheduledScanManager.getInstance().getNextScanTime(context);

    // Get remaining hours, rounding up when at most 15 minutes short of the next full hour.
    int remainingHours = (int) ((nextScanTime - System.currentTimeMillis() + 900000L) / 3600000L);

    // E.g. 3 h 50 min left: (230 + 15) / 60 = 4 hours; 44 min left gives 0 and the "less than"
    // text; 47 hours gives 1 day, as days are floored.
    String timeString;
    if (remainingHours == 0) {
      // Remaining time < 1 hour => Expected "less than hour"

      timeString = context.getResources().getString(ScannerResourceIds.scheduleLessThanOneHour);
    } else if (remainingHours > 24) {
      // Remaining time > 1 day => Expected plural format in days "in X days"

      int remainingDays = remainingHours / 24;

      timeString =
          context
              .getResources()
              .getQuantityString(PluralIds.days, remainingDays, Integer.valueOf(remainingDays));
    } else {
      // Remaining time between 1-24 hours => Expected plural format in hours "in X hours"

      timeString =
          context.getResources().getQuantityString(
              PluralIds.hours, remainingHours, Integer.valueOf(remainingHours));
    }

    return String.format(context.getString(ScannerResourceIds.scheduleNextScanFormat), timeString);
  }

  private ScheduledScanManager() {}

  private void disableSchedule(Preference pref, ListPreference listPref) {

    scheduleSwitch.setChecked(false);

    // Stored as false so that later rescheduleScan calls cancel instead of enqueue.
    SmSecPreferences.getInstance(pref.getContext())
        .putBoolean(SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE, false);

    cancelScheduledScan(pref.getContext());

    pref.setSummary(pref.getContext().getString(ScannerResourceIds.scheduleDisabledSummary));
    // -1 matches no case in getIntervalLabelRes, so the default label is shown.
    listPref.setSummary(getIntervalLabelRes(-1));
  }

  private void enableSchedule(Preference pref, ListPreference listPref) {

    scheduleSwitch.setChecked(true);

    // Must come before setIntervalAndReschedule: rescheduleScan reads this flag and would cancel
    // instead of enqueue while it is still false.
    SmSecPreferences.getInstance(pref.getContext())
        .putBoolean(SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE, true);

    setIntervalAndReschedule(pref.getContext(), getIntervalMillis(pref.getContext()));
    // Runs after the reschedule so the summary reflects the start time just saved.
    pref.setSummary(formatNextScanTime(pref.getContext()));
    // Integer.parseInt throws NumberFormatException on a non-numeric or out-of-range value; every
    // interval in getIntervalLabelRes fits, the largest being 604,800,000.
    listPref.setSummary(getIntervalLabelRes(Integer.parseInt(listPref.getValue())));
  }

  /** @return the singleton instance */
  public static ScheduledScanManager getInstance() {
    return INSTANCE;
  }

  /**
   * Computes the time (in milliseconds) at which the next scheduled scan should start, based on the
   * current time and the specified interval between scans. The current time is floored to the
   * minute (no seconds/millis) before the interval is added.
   *
   * @param intervalMillis the number of milliseconds between scans
   * @return the start time of the next scheduled scan in epoch milliseconds
   */
  public static long computeStartTime(long intervalMillis) {
    // Example: now 10:07:42.500 with a 6 h interval gives 16:07:00.000, so the start is up to
    // 59,999 ms short of a full interval ahead.
    long nowMs = System.currentTimeMillis();

    // Remove seconds and milliseconds by subtracting the remainder of a minute
    long minuteOnlyMs = 60 * 1000L;
    long nowMinutesOnlyMs = nowMs - (nowMs % minuteOnlyMs);

    // Schedule exactly "intervalMillis" ahead from the current minute timestamp
    return nowMinutesOnlyMs + intervalMillis;
  }

  /**
   * The default is not written back; until a start time is stored, each call yields a new time one
   * interval from now.
   */
  private synchronized long readStartTime(Context context) {

    // In order to prevent creating immediately scheduled scans, a minimum delay is used until
    // there is a stored start time of previous scheduled scans.
    final long defaultValue = System.currentTimeMillis() + getIntervalMillis(context);

    return SmSecPreferences.getInstance(context).getLong(
        SmSecPreferences.Preferences.PREF_SCHEDULE_START_TIME, defaultValue);
  }

  /**
   * A negative stored setting marks a one-time schedule; getIntervalMillis uses the same value
   * without its sign.
   */
  private boolean isOneTimeSchedule(Context context) {
    return Long.parseLong(
        SmSecPreferences.getInstance(context).getString(
            SmSecPreferences.Preferences.PREF_SCHEDULE_SETTING,
            context.getString(
                SmSecPreferences.Preferences.PREF_SCHEDULE_SETTING.getDefValueResId())
        )
    ) < 0;
  }

  private void onConfirmEnable(Preference pref, ListPreference listPref, DialogInterface dialog, int which) {
    applyScheduleEnabled(true, pref, listPref);
  }

  private void onCancelEnable(Preference pref, ListPreference listPref, DialogInterface dialog, int which) {
    applyScheduleEnabled(false, pref, listPref);
  }

  /**
   * Each of the three enable-dialog buttons ends here, in either enable or disable.
   */
  private void applyScheduleEnabled(boolean enabled, Preference pref, ListPreference listPref) {
    if (enabled) {
      enableSchedule(pref, listPref);
    } else {
      disableSchedule(pref, listPref);
    }
  }

  /**
   * Keys are intervals in milliseconds as stored by the list setting; the negative value selects
   * the one-time label, and anything unmatched, e.g. -1, the default label.
   */
  public static int getIntervalLabelRes(int intervalMillis) {

    switch (intervalMillis) {
      case -86400000:
        return ScannerResourceIds.intervalOneTimeDay;
      case 21600000:
        return ScannerResourceIds.interval6Hours;
      case 43200000:
        return ScannerResourceIds.interval12Hours;
      case 86400000:
        return ScannerResourceIds.interval1Day;
      case 172800000:
        return ScannerResourceIds.interval2Days;
      case 259200000:
        return ScannerResourceIds.interval3Days;
      case 604800000:
        return ScannerResourceIds.interval1Week;
      default:
        return ScannerResourceIds.intervalDefault;
    }
  }

  /**
   * Enabling happens only through this dialog: confirm enables, while cancel and the battery info
   * button both disable.
   */
  private void showEnableDialog(Preference pref, ListPreference listPref) {

    new AlertDialog.Builder(scheduleSwitch.getContext())
        .setTitle(ScannerResourceIds.enableScheduleTitle)
        .setMessage(ScannerResourceIds.enableScheduleMessage)
        .setPositiveButton(
            ScannerResourceIds.enableScheduleConfirm,
            (dialog, which) -> onConfirmEnable(pref, listPref, dialog, which))
        .setNegativeButton(
            ScannerResourceIds.enableScheduleCancel,
            (dialog, which) -> onCancelEnable(pref, listPref, dialog, which))
        .setNeutralButton(
            ScannerResourceIds.enableScheduleBatteryInfo,
            createBrowserClickListener(pref, listPref))
        .setCancelable(false)
        .create()
        .show();
  }

  /**
   * The schedule is disabled first, whether or not a browser can open the page.
   */
  private void openBatteryUsageKba(
      Preference pref, ListPreference listPref, Context context, DialogInterface dialog, int which) {
    applyScheduleEnabled(false, pref, listPref);

    String kbaUrl = context.getString(ScannerResourceIds.batteryUsageKbaUrl);
    Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(kbaUrl));

    // Only open browser if there is a valid one, otherwise display error dialog
    PackageManager pm = context.getPackageManager();
    // Without this check startActivity would throw ActivityNotFoundException when no activity
    // handles the view intent.
    List<ResolveInfo> browserInfos =
        pm.queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
    if (CollectionUtils.isNotEmpty(browserInfos)) {
      context.startActivity(browserIntent);
      return;
    }

    // No browser found, show error dialog
    TraceLog.logErrorWithTag(TAG, "No browser found to open battery usage KBA URL.");
    ((AlertDialog) dialog).cancel();

    // With no browser, the follow-up dialog offers copying the link instead.
    DialogInterface.OnClickListener okClickListener = (dialogInterface, i) -> dialogInterface.dismiss();

    DialogInterface.OnClickListener copyClickListener = (dialogInterface, i) -> {
      ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("", kbaUrl);
      // getSystemService may return null; the copy is then skipped.
      if (clipboard != null) {
        clipboard.setPrimaryClip(clip);
      }
    };

    new AlertDialog.Builder(context)
        .setTitle(ScannerResourceIds.noBrowserTitle)
        .setMessage(ScannerResourceIds.noBrowserMessage)
        .setPositiveButton(ScannerResourceIds.noBrowserOk, okClickListener)
        .setNeutralButton(ScannerResourceIds.noBrowserCopyUrl, copyClickListener)
        .create()
        .show();
  }

  /**
   * Enqueues the scheduled scan with the {@link ScanTriggerWorker}. If the start time lies before
   * the last tenth of the interval from now, a one-time scan delayed until the start time is
   * enqueued, otherwise a periodic scan.
   *
   * @param context the application context
   * @param startTime the time (in epoch milliseconds) at which the first scan should occur
   * @param intervalMillis the interval in milliseconds between repeated scans
   * @param oneTimeOnly whether this is a one time scan.
   */
  private void enqueueScan(Context context, long startTime, long intervalMillis, boolean oneTimeOnly) {

    // Example, one-day interval: the offset is 8,640,000 ms (2.4 h), so a start under 21.6 h away
    // gets a delayed one-time scan, a later one a periodic scan. A start time just saved by
    // setIntervalAndReschedule is at most one minute short of a full interval, so for intervals
    // above ten minutes it takes the periodic path.
    try {
      long timeFrame = startTime - System.currentTimeMillis();
      long inexactIntervalStartTimeOffset = intervalMillis / 10;

      // Start time lies before the last tenth of the interval: enqueue a delayed one-time scan
      if (startTime < System.currentTimeMillis() + intervalMillis - inexactIntervalStartTimeOffset) {
        TraceLog.logInfoWithTag(
            "IXM_SCANNER_WORKER_TAG",
            "start scheduled one time scan: " + timeFrame + " interval: " + intervalMillis);

        ScanTriggerWorker.Companion.enqueueOneTimeScan(
            context,
            Duration.ofMillis(intervalMillis),
            oneTimeOnly,
            Duration.ofMillis(timeFrame) // delay
        );

      } else {
        // Otherwise enqueue a periodic scan.

        TraceLog.logInfoWithTag(
            "IXM_SCANNER_WORKER_TAG",
            "start scheduled periodic scan: " + timeFrame + " interval: " + intervalMillis);

        ScanTriggerWorker.Companion.enqueuePeriodicScan(
            context,
            Duration.ofMillis(intervalMillis),
            oneTimeOnly
        );

      }
    } catch (SecurityException ex) {
      // On a SecurityException nothing is enqueued; it is only logged.
      TraceLog.logErrorWithThrowable("Error set repeating alarm to trigger a schedule scan.", ex);
    }
  }

  /**
   * Resets the start time of the next scheduled scan.
   *
   * @param context the application context
   * @param now on which starting relative start time has to be calculated.
   */
  public synchronized void resetStartTime(Context context, long now) {

    // Same minute flooring as computeStartTime, but based on the given now instead of the clock.
    long intervalMillis = getIntervalMillis(context);

    // Remove seconds and milliseconds by calculating ignoring them.
    long nowMinutesOnlyMs = now - (now % (60 * 1000L));

    // Calculate millis from now on according to the scanner interval
    long startTimeMillis = nowMinutesOnlyMs + intervalMillis;

    SmSecPreferences.getInstance(context).putLong(
        SmSecPreferences.Preferences.PREF_SCHEDULE_START_TIME, startTimeMillis);
  }

  /**
   * Reacts to changes of the schedule setting and the schedule switch.
   *
   * @param preference changed preference item.
   * @param newValue new value of the setting.
   * @return false if a needed preference could not be found, true otherwise.
   */
  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {

    // Returning true lets the preference keep newValue, false rejects it. For the switch, true is
    // returned before the enable dialog is answered.
    PreferenceManager prefMgr = preference.getPreferenceManager();
    if (prefMgr == null) {
      TraceLog.logErrorWithTag(TAG, "Could not instantiate PreferenceManager");
      return false;
    }

    if (preference.getKey()
        .equals(SmSecPreferences.Preferences.PREF_SCHEDULE_SETTING.toString()) &&
        (preference instanceof ListPreference)) {

      // Update schedule..
      ListPreference listPref = (ListPreference) preference;

      // Reschedule only if the interval changed
      if (!listPref.getValue().equals(newValue)) {
        // This listener runs before the list setting stores newValue, so it is stored here first:
        // the reschedule reads the interval from the setting.
        SmSecPreferences.getInstance(preference.getContext())
            .putString(SmSecPreferences.Preferences.PREF_SCHEDULE_SETTING, (String) newValue);
        setIntervalAndReschedule(preference.getContext(), Math.abs(Long.parseLong(
            (String) newValue))
        );
      }

      // Show the selected entry
      listPref.setSummary(
          (listPref.getEntries())[listPref.findIndexOfValue(String.valueOf(newValue))]
      );

      // Change summary for enable switch (because of new settings...)
      Preference scanPref = prefMgr
          .findPreference(SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE.toString());

      if (scanPref == null) {
        TraceLog.logErrorWithTag(TAG, "Could not find schedule scans preference");
        return false;
      }

      if (SmSecPreferences.getInstance(preference.getContext()).getBoolean(
          SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE)) {
        scanPref.setSummary(formatNextScanTime(preference.getContext()));
      } else {
        scanPref.setSummary(
            preference.getContext().getString(ScannerResourceIds.scheduleDisabledSummary));
      }

    } else if (preference.getKey().equals(SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE.toString())) {
      scheduleSwitch =
          (SwitchPreferenceCompat) prefMgr.findPreference(SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE.getKey());

      if (scheduleSwitch == null) {
        TraceLog.logErrorWithTag(TAG, "Could not find schedule scans switch");
        return false;
      }

      // The switch delivers a Boolean; any other type fails this cast.
      boolean enabled = ((Boolean) newValue);

      ListPreference listPref = (ListPreference)
          prefMgr.findPreference(SmSecPreferences.Preferences.PREF_SCHEDULE_SETTING.getKey());

      if (listPref == null) {
        TraceLog.logErrorWithTag(TAG, "Could not find scheduled scan settings preference");
        return false;
      }

      // Enabling waits for the dialog; disabling applies at once.
      if (enabled) {
        showEnableDialog(preference, listPref);
      } else {
        disableSchedule(preference, listPref);
      }
    }
    return true;
  }

  public DialogInterface.OnClickListener createBrowserClickListener(
      Preference pref, ListPreference listPref) {
    final Context context = pref.getContext();
    return (dialog, which) -> openBatteryUsageKba(pref, listPref, context, dialog, which);
  }

  /**
   * Saves a start time one interval after the current minute, then enqueues or cancels depending
   * on the stored enable flag.
   */
  public void setIntervalAndReschedule(Context context, long intervalMillis) {
    saveStartTime(context,
        ScheduledScanManager.computeStartTime(intervalMillis)
    );
    rescheduleScan(context);
  }


  public synchronized void saveStartTime(Context context, long startTime) {
    SmSecPreferences.getInstance(context).putLong(
        SmSecPreferences.Preferences.PREF_SCHEDULE_START_TIME, startTime);
  }

  /**
   * Reached on disable and whenever rescheduleScan finds the enable flag off.
   */
  public synchronized void cancelScheduledScan(Context context) {
    TraceLog.logInfoWithTag(
        "IXM_SCANNER_WORKER_TAG",
        "canceled scheduled scan"
    );
    ScanTriggerWorker.Companion.ensureWorkManager(context)
        .cancelAllWorkByTag("IXM_SCANNER_WORKER_TAG");
    ScanTriggerWorker.Companion.ensureWorkManager(context)
        .cancelAllWorkByTag("IXM_SCANNER_ONE_TIME_WORKER_TAG");
  }

  /**
   * The enable flag falls back to its resource default when unset.
   */
  public synchronized void rescheduleScan(Context context) {
    if (SmSecPreferences.getInstance(context).getBoolean(
        SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE,
        context.getResources().getBoolean(
            SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE.getDefValueResId()
        )
    )) {
      enqueueScan(context, getNextScanTime(context), getIntervalMillis(context), isOneTimeSchedule(context));
    } else {
      cancelScheduledScan(context);
    }
  }


  /**
   * Returns the interval between scans in milliseconds.
   *
   * @param context the application context
   * @return the interval in milliseconds.
   */
  public long getIntervalMillis(Context context) {
    // Example: a stored "-86400000" yields 86,400,000 ms. A non-numeric value throws
    // NumberFormatException.
    return Math.abs(Long.parseLong(
        SmSecPreferences.getInstance(context)
            .getString(
                SmSecPreferences.Preferences.PREF_SCHEDULE_SETTING,
                context.getString(
                    SmSecPreferences.Preferences.PREF_SCHEDULE_SETTING
                        .getDefValueResId()
                )
            )
    ));
  }

  /**
   * Returns next scheduled scan timestamp.
   *
   * @param context the application context
   * @return the next scheduled scan time in epoch.
   */
  public synchronized long getNextScanTime(Context context) {
    // A past start time becomes now plus 300,000 ms (5 min) only in the returned value; the stored
    // time stays as it is.
    long startTime = readStartTime(context);
    if (startTime < System.currentTimeMillis()) {
      // start time in the past: start scheduled scans in 5 minutes
      return System.currentTimeMillis() + 300_000L;
    }
    return startTime;
  }
}
