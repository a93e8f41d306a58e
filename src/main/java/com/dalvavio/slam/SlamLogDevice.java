package com.dalvavio.slam;

/**
 * Receives the scanner's log entries. SlamEngine.init passes it to Scanner.initLogging with the
 * chosen level.
 */
public interface SlamLogDevice {
	/**
	 * records an log entry
	 * @param logEntry an string describing the log event
	 */
	void log(String logEntry);
}
