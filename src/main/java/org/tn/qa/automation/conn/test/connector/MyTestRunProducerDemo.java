/*
 * Demo that dispatches the MyTest project twice through TestCaseDispatcher's positional dispatch,
 * first with 5 and then with 8 as the fifth argument. After each call it prints one line per
 * returned TestJobReturns: the browser name, or a default-browser label, followed by the job URL.
 * The application path is set on ProjectRunner before anything is dispatched.
 */
package org.tn.qa.automation.conn.test.connector;

import java.util.HashSet;
import java.util.Set;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;
import org.tn.qa.automation.conn.common.TestJobReturns;
import org.tn.qa.automation.conn.dispatcher.TestCaseDispatcher;
import org.tn.qa.automation.execute.ProjectRunner;

/**
 * <h3>Description</h3>
 * <p>这是一个范例类，用于演示用例自动测试执行调度工具如何使用 </p>
 */
public class MyTestRunProducerDemo {

	/**
	 * 这是一个演示主方法
	 */
	public static void main(String[] args) {
		ProjectRunner.setAppPath("D:/automation/32bit/workspace/autodependency/../");
		System.out.println("run on remote server ....");
		TestCaseDispatcher t = new TestCaseDispatcher();
		
		Set<BrowserTypeEnum> browsers = new HashSet<BrowserTypeEnum>();
		BrowserTypeEnum browser = BrowserTypeEnum.Firefox;
		browsers.add(browser);
		// A null entry is kept in the set; the print loops below label a result whose browser is
		// null as the default browser.
		browsers.add(null);
		Set<TestJobReturns> res = t.dispatch("MyTest", 
				"D:/SVN/1.1.4 自动化测试部/1.1.4.6 其他/测试项目/MyTest/", "DataConfig.properties", 
				false, 5, "UTF-8", browsers, 
				null, "10000001", "desc", "", true);
		
		for (TestJobReturns r : res) {
			System.out.println((r.getBrowser()==null?"默认浏览器":r.getBrowser().getBrowserName()) + "," + r.getUrl() + "\n");
		}
		
		// This call reuses res, and apart from 8 replacing 5 its arguments match the first call.
		res = t.dispatch("MyTest", 
				"D:/SVN/1.1.4 自动化测试部/1.1.4.6 其他/测试项目/MyTest/", "DataConfig.properties", false, 8, "UTF-8", browsers, null, "10000001", "desc", "", true);
		for (TestJobReturns r : res) {
			System.out.println((r.getBrowser()==null?"默认浏览器":r.getBrowser().getBrowserName()) + "," + r.getUrl() + "\n");
		}
		
	}
	
}
