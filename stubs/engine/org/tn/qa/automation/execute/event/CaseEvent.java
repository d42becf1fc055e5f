/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.execute.event;

import org.tn.qa.automation.data.testcase.TestCase;

public class CaseEvent {
	private TestCase shell;

	public CaseEvent(TestCase shell) {
		this.shell = shell;
	}

	public TestCase getShell() {
		return shell;
	}
}
