/*
 * Starts the JMS consumers of a test-run client node and then lets main return, leaving them
 * running on their own threads. The automation.app.path system property is set on ProjectRunner,
 * and only then are the server URL, user, password and client.resource read from PreDefine. One
 * InformSubscriber on informTopic and one TestRunEventConsumer on TestRunQueue start on every run.
 * Each comma-separated name in client.resource that matches a BrowserTypeEnum browser name then
 * starts one more TestRunEventConsumer on that browser's queue, with the same connection settings.
 */
package org.tn.qa.automation.conn.test.connector;

import java.util.StringTokenizer;

import javax.jms.JMSException;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;
import org.tn.qa.automation.conn.config.PreDefine;
import org.tn.qa.automation.conn.jms.consumer.InformSubscriber;
import org.tn.qa.automation.conn.jms.consumer.TestRunEventConsumer;
import org.tn.qa.automation.execute.ProjectRunner;

/**
 * <h3>Description</h3>
 * <p>这是一个范例类，用于演示用例自动测试执行调度工具如何使用 </p>
 */
public class UTestClientTest {

	/**
	 * The threads are not marked as daemons and inherit non-daemon status from the main thread, so
	 * they keep the JVM alive after main returns.
	 */
	public static void main(String[] args) throws InterruptedException, JMSException {
		String sAppPath = System.getProperty("automation.app.path");
		ProjectRunner.setAppPath(sAppPath);
		String url = (String) PreDefine.getInstance().getProperty("jms.server");
		String user = (String) PreDefine.getInstance().getProperty("jms.user");
		String password = (String) PreDefine.getInstance().getProperty("jms.password");
		String clientResource = (String) PreDefine.getInstance().getProperty("client.resource");
		// client.resource must be present, because StringTokenizer throws on a null string. Only
		// commas separate tokens, so spaces around a name stay part of its token; for example
		// "Firefox, Chrome" yields "Firefox" and " Chrome".
		StringTokenizer t = new StringTokenizer(clientResource, ",");
		 
		InformSubscriber informSubscriber = new InformSubscriber("informTopic", url, user, password, 0);
		new Thread(informSubscriber, "inform-Subscriber1").start();
		
		TestRunEventConsumer consumer1 = new TestRunEventConsumer("TestRunQueue", url, user, password, 0);
		new Thread(consumer1, "TestRunQueue-Subscriber1").start();
		// Matching ignores case. A name that matches no branch starts nothing, and a name listed
		// twice starts two consumers on the same queue.
		while (t.hasMoreTokens()) {
			String browser = t.nextToken();
			if (browser.equalsIgnoreCase(BrowserTypeEnum.InterExplorer6.getBrowserName())) {
				new Thread(new TestRunEventConsumer("IE6Queue", url, user, password, 0), "ie6_consumer").start();
			} else if (browser.equalsIgnoreCase(BrowserTypeEnum.InterExplorer7.getBrowserName())) {
				new Thread(new TestRunEventConsumer("IE7Queue", url, user, password, 0), "ie7_consumer").start();
			} else if (browser.equalsIgnoreCase(BrowserTypeEnum.InterExplorer8.getBrowserName())) {
				new Thread(new TestRunEventConsumer("IE8Queue", url, user, password, 0), "ie8_consumer").start();
			} else if (browser.equalsIgnoreCase(BrowserTypeEnum.InternetExplorer9.getBrowserName())) {
				new Thread(new TestRunEventConsumer("IE9Queue", url, user, password, 0), "ie9_consumer").start();
			} else if (browser.equalsIgnoreCase(BrowserTypeEnum.InternetExplorer10.getBrowserName())) {
				new Thread(new TestRunEventConsumer("IE10Queue", url, user, password, 0), "ie10_consumer").start();
			} else if (browser.equalsIgnoreCase(BrowserTypeEnum.InternetExplorer11.getBrowserName())) {
				new Thread(new TestRunEventConsumer("IE11Queue", url, user, password, 0), "ie11_consumer").start();
			} else if (browser.equalsIgnoreCase(BrowserTypeEnum.Firefox.getBrowserName())) {
				new Thread(new TestRunEventConsumer("FirefoxQueue", url, user, password, 0), "firefox_consumer").start();
			} else if (browser.equalsIgnoreCase(BrowserTypeEnum.Safari.getBrowserName())) {
				new Thread(new TestRunEventConsumer("SafariQueue", url, user, password, 0), "safari_consumer").start();
			} else if (browser.equalsIgnoreCase(BrowserTypeEnum.Chrome.getBrowserName())) {
				new Thread(new TestRunEventConsumer("ChromeQueue", url, user, password, 0), "chrome_consumer").start();
			} else if (browser.equalsIgnoreCase(BrowserTypeEnum.Opera.getBrowserName())) {
				new Thread(new TestRunEventConsumer("OperaQueue", url, user, password, 0), "opera_consumer").start();
			} else if (browser.equalsIgnoreCase(BrowserTypeEnum.BackEnd.getBrowserName())) {
				new Thread(new TestRunEventConsumer("BackEndQueue", url, user, password, 0), "backend_consumer").start();
			}
		}

		
		
	}

}
