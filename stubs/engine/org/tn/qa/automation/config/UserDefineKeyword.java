/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.config;

public class UserDefineKeyword {
	private static UserDefineKeyword _instance = new UserDefineKeyword();

	public static UserDefineKeyword instance() {
		return _instance;
	}

	public void refresh() {
	}
}
