/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.data.testcase;

import java.util.ArrayList;
import java.util.List;

public class TestSuite {
	private String name;
	private TestSuite parent;
	private List<TestCase> testCases = new ArrayList<TestCase>();
	private List<TestSuite> testSuites = new ArrayList<TestSuite>();

	public TestSuite(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public TestSuite getParent() {
		return parent;
	}

	public void setParent(TestSuite parent) {
		this.parent = parent;
	}

	public List<TestCase> getTestCases() {
		return testCases;
	}

	public List<TestSuite> getTestSuites() {
		return testSuites;
	}
}
