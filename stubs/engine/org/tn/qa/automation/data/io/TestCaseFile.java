/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.data.io;

import java.io.File;
import java.io.IOException;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.tn.qa.automation.data.testcase.TestCase;

public class TestCaseFile {
	private File file;

	public TestCaseFile(String path) {
		this.file = new File(path);
	}

	/**
	 * Reads the case's steps, each written as &lt;step keyword="..."&gt;text&lt;/step&gt;; a
	 * missing file throws.
	 */
	public TestCase read() throws IOException, JDOMException {
		Element root = new SAXBuilder().build(file).getRootElement();
		String name = file.getName();
		TestCase oCase = new TestCase(name.substring(0, name.lastIndexOf('.')));
		for (Object o : root.getChildren("step")) {
			Element step = (Element) o;
			oCase.getSteps().add(new String[] { step.getAttributeValue("keyword"), step.getText() });
		}
		return oCase;
	}
}
