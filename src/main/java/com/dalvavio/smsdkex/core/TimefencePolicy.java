/*
 * Restricts use to configured time windows: parse stores the list of time fences, and check passes
 * if that list is empty or if at least one fence matches the current day and time. Otherwise check
 * raises TIME_NOT_ALLOWED through showBlockDialog. checkSingleTimeFence evaluates each fence,
 * taking only the time of day from the fence's begin and end and today's date from the clock.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;
import android.util.Log;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.communication.json.TimeFencing;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * TimefencePolicy class with methods to parse the JSON elements "beginTime", "endTime" and
 * "daysOfWeek" from SEC and to check if the current time is allowed.
 */
public final class TimefencePolicy extends Policy {

    private Date mBeginTime = null;
    private Date mEndTime = null;
    private List<TimeFencing> mTimeFences;

    /**
     * Maps lowercase English day names from the configuration to Calendar day constants; for a day
     * name not in this map, get returns null, which fails when unboxed to int.
     */
    private final HashMap<String, Integer> mDaysOfWeekMap = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 1L;

        {
            put("monday", Calendar.MONDAY);
            put("tuesday", Calendar.TUESDAY);
            put("wednesday", Calendar.WEDNESDAY);
            put("thursday", Calendar.THURSDAY);
            put("friday", Calendar.FRIDAY);
            put("saturday", Calendar.SATURDAY);
            put("sunday", Calendar.SUNDAY);
        }
    };

    public TimefencePolicy(Context context, ContainerConfig configuration) throws ParseException {
        super(context, 39);
        parse(configuration.getConfiguration());
    }

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws ParseException {
        mTimeFences = configuration.getGeneral().getTimeFences();
    }

    private boolean checkSingleTimeFence(Date beginTime, Date endTime, List<String> daysOfWeek, PolicyUi ui) throws PolicyException {

        boolean ok = false;

        Calendar currentTime = Calendar.getInstance();

        for (String dayOfWeek : daysOfWeek) {

            int day = mDaysOfWeekMap.get(dayOfWeek);
            int dayOfTheWeek = 0;
            Calendar timeOfBegin = Calendar.getInstance();
            timeOfBegin.setTime(beginTime);
            // Moves the fence start onto today's date while keeping its hour, minute and second,
            // so it can be compared with the current moment.
            timeOfBegin.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH));

            Calendar timeOfEnd = Calendar.getInstance();
            timeOfEnd.setTime(endTime);
            timeOfEnd.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH));

            Log.d("TimefencePolicy", "beginTime " + timeOfBegin.getTime());
            Log.d("TimefencePolicy", "endTime " + timeOfEnd.getTime());
            Log.d("TimefencePolicy", "currentTime " + currentTime.getTime());

            if (timeOfBegin.before(timeOfEnd)) {
                if (currentTime.before(timeOfBegin) || currentTime.after(timeOfEnd)) {
                    dayOfTheWeek = 0;
                } else {
                    dayOfTheWeek = day;
                }
            } else { // begin=7PM end=7AM
                if (currentTime.before(timeOfBegin) && currentTime.after(timeOfEnd)) {
                    dayOfTheWeek = 0;
                } else {
                    dayOfTheWeek = day;
                }
            }

            // A matching time only counts if the listed day is today, so a fence listing only
            // monday fails on every other weekday.
            if (dayOfTheWeek == Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
                ok = true;
            }
        }

        return ok;
    }

    @Override
    void check(PolicyUi ui) throws PolicyException {

        boolean ok = mTimeFences.isEmpty();

        // Every fence is checked without stopping early, and any single match is enough.
        for (TimeFencing timeFencing : mTimeFences) {
            if (checkSingleTimeFence(timeFencing.getBeginTime(), timeFencing.getEndTime(), timeFencing.getDaysOfWeek(), ui)) {
                ok = true;
            }
        }

        if (!ok) {
            throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.TIME_NOT_ALLOWED, getContext().getString(R.string.smsdk_locked_time)));
        }
    }
}
