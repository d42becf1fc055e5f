/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.data.testcase;

import java.util.ArrayList;
import java.util.List;

public class TestCase {
	private String name;
	private TestSuite parent;
	/**
	 * Each step is { keyword, text }.
	 */
	private List<String[]> steps = new ArrayList<String[]>();

	public TestCase(String name) {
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

	public List<String[]> getSteps() {
		return steps;
	}
}
