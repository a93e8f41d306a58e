/*
 * Keeps one time window as raw begin and end strings plus a list of day entries. The times are
 * parsed only when a getter asks, so a malformed time passes construction and fails later as a
 * PolicyException.
 */
package com.dalvavio.smsdkex.communication.json;

import com.dalvavio.smsdkex.core.PolicyException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("UnusedDeclaration")
public class TimeFencing {
	public static final String DAY_OF_WEEK = "dayOfWeek";
	public static final String BEGIN_TIME = "beginTime";
	public static final String END_TIME = "endTime";

	private String mBeginTime;
	private String mEndTime;
	private List<String> mDaysOfWeek;

	/**
	 * All three keys are required; a missing one throws JSONException.
	 */
	public TimeFencing(JSONObject jsonObject) throws JSONException {
		mBeginTime = jsonObject.getString(BEGIN_TIME);
		mEndTime = jsonObject.getString(END_TIME);
		mDaysOfWeek = parseDaysOfWeek(jsonObject.getJSONArray(DAY_OF_WEEK));
	}

	private List<String> parseDaysOfWeek(JSONArray jsonArray) throws JSONException {
		List<String> daysOfWeek = new ArrayList<String>();
		for (int i = 0; i < jsonArray.p(); i++) {
			daysOfWeek.add(jsonArray.h(i));
		}
		return daysOfWeek;
	}

	/**
	 * The pattern sets only hours and minutes, so the other fields stay at the epoch date: "08:30"
	 * yields 1 January 1970, 08:30, in the default time zone, and only the time of day carries
	 * meaning. A new format is built per call, which avoids sharing a SimpleDateFormat, a class
	 * that is not thread-safe.
	 */
	private Date parseTime(String time) throws PolicyException {
		try {
			DateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
			format.setTimeZone(TimeZone.getDefault());
			return format.parse(time);
		} catch (ParseException e) {
			// The ParseException is replaced here, so its position detail is not passed on.
			throw new PolicyException(PolicyException.ErrorCode.CONFIGURATION_FAILED, "TimeFence Setting could not be parsed");
		}
	}

	/**
	 * Begin time
	 *
	 * @return begin time date
	 * @throws PolicyException if the time could not be parsed
	 */
	public Date getBeginTime() throws PolicyException {
		return parseTime(mBeginTime);
	}

	/**
	 * Weekdays
	 *
	 * @return Weekdays
	 */
	public List<String> getDaysOfWeek() {
		return mDaysOfWeek;
	}

	/**
	 * End time
	 *
	 * @return end time date
	 * @throws PolicyException if the time could not be parsed
	 */
	public Date getEndTime() throws PolicyException {
		return parseTime(mEndTime);
	}

	public void setBeginTime(String beginTime) {
		mBeginTime = beginTime;
	}

	public void setDaysOfWeek(List<String> daysOfWeek) {
		mDaysOfWeek = daysOfWeek;
	}

	public void setEndTime(String endTime) {
		mEndTime = endTime;
	}
}
