/*
 * Severity levels that select a channel and an enable switch.
 */
package com.galvera.Galvera.device;

public enum LogLevel {
	INFO, DEBUG, WARNING, ERROR
}
