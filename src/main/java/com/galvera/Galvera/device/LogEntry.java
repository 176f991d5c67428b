/*
 * Holds one message ready to be written, with its channel and the stack frame of the caller.
 */
package com.galvera.Galvera.device;

public final class LogEntry {
	LogChannel channel = null;
	String message = null;
	StackTraceElement caller = null;

	public LogEntry(LogChannel channel_, String message_,
			StackTraceElement caller_) {
		channel = channel_;
		message = message_;
		caller = caller_;
	}
}
