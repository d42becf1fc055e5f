/*
 * Checks JobUtil's XML conversion of job data and its turning of a yyyyMMddHHmm time into a
 * seven-field cron expression.
 */
package org.tn.qa.automation.conn.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.tn.qa.automation.conn.common.BrowserTypeEnum;
import org.tn.qa.automation.conn.common.TestJobData;

public class JobUtilTest {

	@Test
	public void jobDataSurvivesTheXmlRoundTrip() {
		Set<BrowserTypeEnum> browsers = new HashSet<BrowserTypeEnum>();
		browsers.add(BrowserTypeEnum.Firefox);
		browsers.add(BrowserTypeEnum.InterExplorer8);
		HashMap<String, List<String>> cases = new HashMap<String, List<String>>();
		cases.put("login", Arrays.asList("testcases/login", "testcases/login/a.tc"));
		TestJobData job = new TestJobData();
		job.setMsProjectName("我的项目");
		job.setPriority(5);
		job.setSingleQueue(true);
		job.setBrowsers(browsers);
		job.setTestCaseMap(cases);

		// The Chinese project name, the set of enums and the map of lists must all come back equal
		// after they are written to XML and read back.
		TestJobData back = (TestJobData) JobUtil.ObjectRevertFromXML(TestJobData.class, JobUtil.ObjectConvertToXML(job));

		assertEquals("我的项目", back.getMsProjectName());
		assertEquals(5, back.getPriority());
		assertEquals(Boolean.TRUE, back.getSingleQueue());
		assertEquals(browsers, back.getBrowsers());
		assertEquals(cases, back.getTestCaseMap());
	}

	@Test
	public void timeBecomesACronExpression() {
		// "201404181948" splits as 2014-04-18 19:48. That gives second 0, minute 48, hour 19, day
		// 18, month 04 kept zero-padded, ? for the day of the week, and year 2014.
		assertEquals("0 48 19 18 04 ? 2014", JobUtil.StringTimeToCronFormat("201404181948"));
	}
}
