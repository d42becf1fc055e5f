/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.data.config;

public class BrowserCompatTest {
	private static boolean status;
	private static String browserName;

	public static void setStatus(boolean s) {
		status = s;
	}

	public static void setBrowserName(String name) {
		browserName = name;
	}
}
