/*
 * Scan intervals in milliseconds whose numbers are also their string form, so toString and getMode
 * round-trip; for example "21600000" gives EVERY_6_HOURS.
 */
package com.dalvavio.smsec.communication.scan;

public enum ScheduledScanMode
{
	NEVER(0),
	EVERY_6_HOURS(6*60*60*1000),
	EVERY_12_HOURS(12*60*60*1000),
	DAILY(24*60*60*1000),
	EVERY_2_DAYS(2*24*60*60*1000),
	EVERY_3_DAYS(3*24*60*60*1000),
	/**
	 * The negated daily interval keeps this mode apart from DAILY.
	 */
	DAILY_WHILE_CHARGING(-24*60*60*1000),
	WEEKLY(7*24*60*60*1000);

	private int value;

	ScheduledScanMode(int value)
	{
		this.value = value;
	}

	public static ScheduledScanMode getMode(String valueString)
	{
		for (ScheduledScanMode mode : ScheduledScanMode.values())
		{
			// A non-numeric string throws NumberFormatException here.
			int value = Integer.parseInt(valueString);
			if (value == mode.value)
			{
				return mode;
			}
		}
		throw new IllegalArgumentException();
	}

	public int getValue()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return Integer.toString(value);
	}

}
