package org.tn.qa.automation.conn.common;

/**
 * Kind of run an event asks for.
 */
public enum RuntypeEnum {
	/**
	 * testRun is the only kind defined.
	 */
	testRun
}
