/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.log;

public enum Level {
	TRACE, DEBUG, INFO, WARN, ERROR, FATAL;

	public int getPriority() {
		return ordinal();
	}

	public String getLevel() {
		return name();
	}
}
