/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.log;

public interface ILogger {
	void info(String info);

	void error(String info);
}
