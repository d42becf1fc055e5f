/*
 * Demo of the bundled dispatch path. It sets the application and project paths on ProjectRunner,
 * prints the test cases TestCaseUtil reads from the project's suite, and fills a TestJobData with
 * the project, priority, queue, charset, browser, user and data-config settings. It then checks
 * the project's check-in state through PreChecker and dispatches the job, printing each returned
 * browser and URL.
 */
package org.tn.qa.automation.conn.test.connector;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tn.qa.automation.conn.common.BrowserTypeEnum;
import org.tn.qa.automation.conn.common.TestJobData;
import org.tn.qa.automation.conn.common.TestJobReturns;
import org.tn.qa.automation.conn.dispatcher.PreChecker;
import org.tn.qa.automation.conn.dispatcher.TestCaseDispatcher;
import org.tn.qa.automation.conn.exception.ProjectCheckInException;
import org.tn.qa.automation.conn.exception.ProjectSyncException;
import org.tn.qa.automation.conn.util.TestCaseUtil;
import org.tn.qa.automation.execute.ProjectRunner;

/**
 * <h3>Description</h3>
 * <p>这是一个范例类，用于演示用例自动测试执行调度工具如何使用 </p>
 */
public class NewMyTestRunProducerDemo {

	/**
	 * 这是一个演示主方法
	 */
	public static void main(String[] args) throws ProjectCheckInException, SVNException {
		ProjectRunner.setAppPath("D:/automation/32bit/workspace/autodependency/../");
		ProjectRunner.setProjectPath("D:/SVN/1.1.4 自动化测试部/1.1.4.6 其他/测试项目/MyTest/");
		
		System.out.println("run on remote server ....");
		TestCaseDispatcher t = new TestCaseDispatcher();
		List<String> testcaseList = TestCaseUtil.readSuite("D:/SVN/1.1.4 自动化测试部/1.1.4.6 其他/测试项目/MyTest/", "UTF-8");
		for (String testcase : testcaseList) {
			System.out.println(testcase);
		}
		// After it is printed, the suite listing is replaced by a single case path, given relative
		// to the project directory.
		testcaseList.clear();
		testcaseList.add("TestSuit1/Test10.tc");
		Set<BrowserTypeEnum> browsers = new HashSet<BrowserTypeEnum>();
		BrowserTypeEnum browser = BrowserTypeEnum.Firefox;
		browsers.add(browser);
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
		System.out.println("测试checkProjectCheckedIn");
		System.out.println(ProjectRunner.getProjectPath());
		// An SVNException is only printed, and the dispatch below still runs; a
		// ProjectSyncException leads to checkInProject with the user code and a second string
		// before the dispatch.
		try {
			PreChecker.checkProjectCheckedIn();
		} catch (SVNException e) {
			e.printStackTrace();
		} catch (ProjectSyncException e) {
			e.printStackTrace();
			PreChecker.checkInProject("10000001", "xxxxxx");
		}
		// All job settings travel in testJobdata here, instead of as positional arguments.
		Set<TestJobReturns> res = t.dispatch(testJobdata);
		
		for (TestJobReturns r : res) {
			System.out.println((r.getBrowser()==null?"默认浏览器":r.getBrowser().getBrowserName()) + "," + r.getUrl() + "\n");
		}
		
	}
	
}
