package org.tn.qa.automation.conn.exception;

/**
 * String helpers for the exceptions of this package.
 */
public class Utility {
	public static class StringUtility {
		/**
		 * True for null and "" only; a string of spaces counts as not empty.
		 */
		public static boolean isEmpty(String s) {
			return s == null || s.length() == 0;
		}
	}
}
