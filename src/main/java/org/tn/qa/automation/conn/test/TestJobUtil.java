/*
 * Serializes a TestJobData to XML with JobUtil, prints it, then parses it back and prints two
 * fields to check the round trip.
 */
package org.tn.qa.automation.conn.test;

import java.util.HashSet;
import java.util.Set;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;
import org.tn.qa.automation.conn.common.TestJobData;
import org.tn.qa.automation.conn.util.JobUtil;

public class TestJobUtil {

	public static void main(String[] arg) {
		
		TestJobData test = new TestJobData();
		BrowserTypeEnum browser = BrowserTypeEnum.Firefox;
		Set<BrowserTypeEnum> browsers = new HashSet<BrowserTypeEnum>();
		browser = BrowserTypeEnum.Firefox;
		browsers.add(browser);
		// A non-ASCII project name; the name printed after parsing should match it.
		test.setMsProjectName("我的项目");		
		test.setPriority(5);
		test.setSingleQueue(true);
		test.setBrowsers(browsers);
		
		String myXML = JobUtil.ObjectConvertToXML(test);
		System.out.println(myXML);
		
		// ObjectRevertFromXML takes the target class and returns Object, hence the cast.
		TestJobData newTest = (TestJobData) JobUtil.ObjectRevertFromXML(TestJobData.class, myXML);
		System.out.println(newTest.getMsProjectName());
		System.out.println(newTest.getPriority());	
	}
}
