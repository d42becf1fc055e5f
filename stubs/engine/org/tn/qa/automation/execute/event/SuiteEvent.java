/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.execute.event;

import org.tn.qa.automation.data.testcase.TestSuite;

public class SuiteEvent {
	private TestSuite suite;

	public SuiteEvent(TestSuite suite) {
		this.suite = suite;
	}

	public TestSuite getSuite() {
		return suite;
	}
}
