/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.exception;

public class MapFormatException extends Exception {
	private static final long serialVersionUID = 1L;
}
