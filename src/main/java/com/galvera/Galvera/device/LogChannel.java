/*
 * Pairs a log level with the tag and the name of the Log method used to write it.
 */
package com.galvera.Galvera.device;

public final class LogChannel {
	private LogLevel level = null;
	String tag = null;
	String logMethodName = null;

	public LogChannel(LogLevel logLevel_, String tag_, String logName) {
		level = logLevel_;
		tag = tag_;
		logMethodName = logName;
	}
}
