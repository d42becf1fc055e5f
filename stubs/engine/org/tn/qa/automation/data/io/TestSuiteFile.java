/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.data.io;

import java.io.File;
import java.io.IOException;

import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.tn.qa.automation.data.testcase.TestSuite;

public class TestSuiteFile {
	private File file;

	public TestSuiteFile(String path) {
		this.file = new File(path);
	}

	/**
	 * The suite is named after its file; a missing file throws.
	 */
	public TestSuite read() throws IOException, JDOMException {
		new SAXBuilder().build(file);
		String name = file.getName();
		return new TestSuite(name.substring(0, name.lastIndexOf('.')));
	}
}
