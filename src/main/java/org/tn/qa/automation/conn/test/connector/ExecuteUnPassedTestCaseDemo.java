/*
 * Demo that sets the application path on ProjectRunner, asks a TestCaseDispatcher to execute the
 * unpassed test cases for the long id 862, and prints the URL string it returns.
 */
package org.tn.qa.automation.conn.test.connector;

import org.tn.qa.automation.conn.dispatcher.TestCaseDispatcher;
import org.tn.qa.automation.execute.ProjectRunner;

/**
 * <h3>Description</h3>
 * <p>这是一个范例类，用于演示用例自动测试执行调度工具如何使用 </p>
 */
public class ExecuteUnPassedTestCaseDemo {

	/**
	 * 这是一个演示主方法
	 */
	public static void main(String[] args) {
		ProjectRunner.setAppPath("D:/automation/32bit/workspace/autodependency/../");
		System.out.println("run on remote server ....");
		TestCaseDispatcher t = new TestCaseDispatcher();
		String url = t.executeUnpassedTestCase(862l);
		
		System.out.println(url);
		
	}
	
}
