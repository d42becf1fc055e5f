/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.log;

public class ReportPrinter implements ILogPrinter {
	public void print(LogInfo poLogInfo) {
	}
}
