package org.tn.qa.automation.conn.exception;

/**
 * Error kinds carried by BaseException.
 */
public enum Error {
	/**
	 * unknown is the only kind defined.
	 */
	unknown
}
