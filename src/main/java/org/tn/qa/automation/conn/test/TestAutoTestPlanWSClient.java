/*
 * Builds a sample TestJobData and schedules it through AutoTestPlanWSClient.addJob, printing
 * whether the server accepted the job.
 */
package org.tn.qa.automation.conn.test;

import java.util.HashSet;
import java.util.Set;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;
import org.tn.qa.automation.conn.common.TestJobData;
import org.tn.qa.automation.conn.shining.AutoTestPlanWSClient;
import org.tn.qa.automation.execute.ProjectRunner;

public class TestAutoTestPlanWSClient {
	
	public static void main(String[] args) {
		
		// Set first, before the first call loads AutoTestPlanWSClient and its static fields read
		// the server setting from PreDefine.
		ProjectRunner.setAppPath("D:/automation/32bit/workspace/autodependency/../");
		
		Set<BrowserTypeEnum> browsers = new HashSet<BrowserTypeEnum>();
		
		BrowserTypeEnum browser = BrowserTypeEnum.Firefox;
		browsers.add(browser);
		browsers.add(BrowserTypeEnum.Chrome);
		// HashSet accepts null, so the set holds three elements.
		browsers.add(null);
		
		TestJobData testJobdata = new TestJobData();
		testJobdata.setMsProjectName("MyTest");
		testJobdata.setMsProjectPath("D:/SVN/1.1.4 自动化测试部/1.1.4.6 其他/测试项目/MyTest/");
		testJobdata.setPriority(5);
		testJobdata.setSingleQueue(true);
		testJobdata.setCharSet("UTF-8");
		testJobdata.setBrowsers(browsers);
		testJobdata.setUserCode("10000001");
		testJobdata.setMsDesc("desc");
		testJobdata.setDataConfig("DataConfig.properties");
		// A twelve-digit yyyyMMddHHmm time means a single run; the job is named user code, hyphen,
		// time.
		boolean status = AutoTestPlanWSClient.addJob(testJobdata, "201404181948");
		
		System.out.println(status);
	}
}
