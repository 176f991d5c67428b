/*
 * Writes log lines to Android's Log through reflection, each line prefixed with the calling class,
 * method and line number. The public info, warn and error methods replace null or empty text, then
 * call log. log checks a global switch and a per-level switch, picks the level's channel, and
 * takes the caller from the current stack trace. Any failure along the way drops the message
 * without error.
 */
package com.galvera.Galvera.device;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

public class DeviceLog {
	/**
	 * A message is written only if this master switch and the switch for its level are both true.
	 */
	public static boolean loggingEnabled = true;
	public static boolean errorEnabled = true;
	public static boolean warningEnabled = true;
	public static boolean debugEnabled = true;
	public static boolean infoEnabled = true;
	private static long lastLogTime = 0;
	private static HashMap<LogLevel, LogChannel> channels = null;

	static {
		// Each channel pairs the "Galvera" tag with the name of the matching android.util.Log
		// method: i, d, w or e.
		channels = new HashMap<LogLevel, LogChannel>();
		channels.put(LogLevel.INFO, new LogChannel(LogLevel.INFO, "Galvera",
				"i"));
		channels.put(LogLevel.DEBUG, new LogChannel(LogLevel.DEBUG, "Galvera",
				"d"));
		channels.put(LogLevel.WARNING, new LogChannel(LogLevel.WARNING,
				"Galvera", "w"));
		channels.put(LogLevel.ERROR, new LogChannel(LogLevel.ERROR, "Galvera",
				"e"));
	}

	private static void log(LogLevel level, String message) {
		Method logMethod = null;
		boolean foundLogger = false;
		boolean shouldLog = loggingEnabled;
		if (shouldLog) {
			switch (level) {
			case INFO:
				shouldLog = infoEnabled;
				break;
			case DEBUG:
				shouldLog = debugEnabled;
				break;
			case WARNING:
				shouldLog = warningEnabled;
				break;
			case ERROR:
				shouldLog = errorEnabled;
				break;
			}
		}
		if (shouldLog) {
			StackTraceElement[] stackTrace = Thread.currentThread()
					.getStackTrace();
			LogChannel channel = channels.get(level);
			LogEntry entry = null;
			if (channel != null) {
				// the caller is the first frame after the frames of this class
				int i;
				// Frames before the first frame of this class are skipped; the loop stops at the
				// first frame of another class after it. If no such frame exists, i reaches the
				// length, no entry is made, and nothing is logged.
				for (i = 0; i < stackTrace.length; i++) {
					StackTraceElement e = stackTrace[i];
					if (e.getClassName().equals(DeviceLog.class.getName())) {
						foundLogger = true;
					}
					if (!e.getClassName().equals(DeviceLog.class.getName())
							&& foundLogger) {
						break;
					}
				}
				StackTraceElement caller = null;
				if (i < stackTrace.length) {
					caller = stackTrace[i];
				}
				if (caller != null) {
					entry = new LogEntry(channel, message, caller);
				}
			}
			if (entry != null && entry.channel != null) {
				try {
					Class[] paramTypes = new Class[2];
					paramTypes[0] = String.class;
					paramTypes[1] = String.class;
					// Looks up the static Log method of the form name(String, String); if it is
					// missing, the message is dropped.
					logMethod = Log.class.getMethod(entry.channel.logMethodName,
							paramTypes);
				} catch (Exception ex) {
				}
				if (logMethod != null) {
					try {
						String className = "UnknownClass";
						String methodName = "unknownMethod";
						int lineNumber = -1;
						if (entry.caller != null) {
							className = entry.caller.getClassName();
							methodName = entry.caller.getMethodName();
							lineNumber = entry.caller.getLineNumber();
						}
						String msgSeparator = " :: ";
						if (entry.message == null || entry.message.length() <= 0) {
							msgSeparator = "";
						}
						String formattedMessage;
						// Lines take the form "Class.method() (line:N) :: message"; e.g.
						// "com.x.Foo.bar() (line:42) :: hello".
						String prefix = className + "." + methodName
								+ "() (line:" + lineNumber + ")";
						String postFix = "";
						if (entry.message != null) {
							postFix = msgSeparator + entry.message;
						}
						formattedMessage = prefix + postFix;
						// A static method, so the receiver is null; any invocation error is
						// swallowed.
						logMethod.invoke(null, entry.channel.tag, formattedMessage);
					} catch (Exception ex) {
					}
				}
			}
		}
	}

	public static void info(String message) {
		log(LogLevel.INFO, normalizeMessage(message));
	}

	public static void warn(String message) {
		log(LogLevel.WARNING, normalizeMessage(message));
	}

	public static void error(String message) {
		log(LogLevel.ERROR, normalizeMessage(message));
	}

	/**
	 * Because of this, messages from info, warn and error always carry text.
	 */
	private static String normalizeMessage(String message) {
		if (message == null || message.length() == 0) {
			message = "DO NOT USE EMPTY MESSAGES, use GalveraDeviceLog.entered() instead";
		}
		return message;
	}
}
