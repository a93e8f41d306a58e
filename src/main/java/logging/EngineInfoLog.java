package logging;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Formats and logs Engine information.
 *
 */
public final class EngineInfoLog {

	/** Engine name */
	private final String engineName;

	/** Engine version */
	private final String engineVersion;

	/** Engine date */
	private final Calendar calendar;

	/**
	 * Constructor
	 *
	 * @param engineName Engine name
	 * @param engineVersion Engine version
	 * @param calendar Engine date
	 */
	public EngineInfoLog(final String engineName, final String engineVersion, final Calendar calendar) {
		this.engineName = engineName;
		this.engineVersion = engineVersion;
		this.calendar = calendar;
	}

	/**
	 * Formats and logs the Engine information.
	 */
	public void logEngineInfo() {
		// A new formatter per call, since SimpleDateFormat is not thread-safe. Locale.ENGLISH
		// keeps the eight date digits ASCII whatever the device locale.
		final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

		TraceLog.logVirusTest("SAVENGINEINFO;" + engineName + ";" + engineVersion + ";" + format.format(calendar.getTime()));
	}
}
