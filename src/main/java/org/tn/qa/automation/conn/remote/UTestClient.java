/*
 * Starts a test agent from JMS settings in PreDefine. It first starts one subscriber thread on the
 * inform topic, then reads the comma-separated client.resource list. For each token it recognizes,
 * it starts a TestRunEventConsumer thread bound to the queue for that browser or for the back end.
 * Tokens match browser names without regard to case, and a token that matches no branch starts
 * nothing. main returns once the threads are started, and those threads keep the JVM running.
 */
package org.tn.qa.automation.conn.remote;

import java.util.StringTokenizer;

import javax.jms.JMSException;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;
import org.tn.qa.automation.conn.config.PreDefine;
import org.tn.qa.automation.conn.jms.consumer.InformSubscriber;
import org.tn.qa.automation.conn.jms.consumer.TestRunEventConsumer;
import org.tn.qa.automation.execute.ProjectRunner;

public class UTestClient {


	public static void main(String[] args) throws InterruptedException,
            JMSException {
		String sAppPath = System.getProperty("automation.app.path");
		ProjectRunner.setAppPath(sAppPath);
		String url = (String) PreDefine.getInstance().getProperty("jms.server");
		System.out.println("jms.server is " + url);

		String user = (String) PreDefine.getInstance().getProperty("jms.user");
		String password = (String) PreDefine.getInstance().getProperty(
				"jms.password");
		String clientResource = (String) PreDefine.getInstance().getProperty(
				"client.resource");
		// Tokens are trimmed, so "Chrome, Firefox" starts both consumers.
		StringTokenizer t = new StringTokenizer(clientResource, ",");

		// subscribe inform topic
		InformSubscriber informSubscriber = new InformSubscriber("informTopic",
				url, user, password, 0);
		// The inform subscriber starts whatever client.resource contains, even if no queue
		// consumer is started.
		new Thread(informSubscriber, "inform-Subscriber1").start();

		// Each match starts its own consumer, so a duplicated token such as "Chrome,Chrome" starts
		// two ChromeQueue consumers with the same thread name.
		while (t.hasMoreTokens()) {
			String browser = t.nextToken().trim();
			// "TestRun" is not a browser name; it subscribes to the general TestRunQueue.
			if (browser.equalsIgnoreCase("TestRun")) {
				// create a subscriber to receive the message from
				// queue:TestRunQueue
				TestRunEventConsumer consumer = new TestRunEventConsumer(
						"TestRunQueue", url, user, password, 0);
				new Thread(consumer, "TestRunQueue-Subscriber1").start();
			} else if (browser
					.equalsIgnoreCase(BrowserTypeEnum.InterExplorer6
							.getBrowserName())) {
				// Each browser gets a fixed queue name and a matching thread name, so the queue a
				// thread serves can be told from its name.
				new Thread(new TestRunEventConsumer("IE6Queue", url, user,
						password, 0),
						"ie6_consumer").start();
			} else if (browser
					.equalsIgnoreCase(BrowserTypeEnum.InterExplorer7
							.getBrowserName())) {
				new Thread(new TestRunEventConsumer("IE7Queue", url, user,
						password, 0),
						"ie7_consumer").start();
			} else if (browser
					.equalsIgnoreCase(BrowserTypeEnum.InterExplorer8
							.getBrowserName())) {

				new Thread(new TestRunEventConsumer("IE8Queue", url, user,
						password, 0),
						"ie8_consumer").start();
			} else if (browser
					.equalsIgnoreCase(BrowserTypeEnum.InternetExplorer9
							.getBrowserName())) {

				new Thread(new TestRunEventConsumer("IE9Queue", url, user,
						password, 0),
						"ie9_consumer").start();
			} else if (browser
					.equalsIgnoreCase(BrowserTypeEnum.InternetExplorer10
							.getBrowserName())) {
				System.out.println("InternetExplorer10在注册ing。。。");
				new Thread(new TestRunEventConsumer("IE10Queue", url, user,
						password, 0),
						"ie10_consumer").start();

			} else if (browser
					.equalsIgnoreCase(BrowserTypeEnum.InternetExplorer11
							.getBrowserName())) {

				new Thread(new TestRunEventConsumer("IE11Queue", url, user,
						password, 0),
						"ie11_consumer").start();
			}

			else if (browser.equalsIgnoreCase(BrowserTypeEnum.Firefox
					.getBrowserName())) {

				new Thread(new TestRunEventConsumer(
						"FirefoxQueue", url,
						user, password, 0), "firefox_consumer").start();
			} else if (browser.equalsIgnoreCase(BrowserTypeEnum.Chrome
					.getBrowserName())) {

				new Thread(new TestRunEventConsumer(
						"ChromeQueue", url,
						user, password, 0), "chrome_consumer").start();
			}else if (browser.equalsIgnoreCase(BrowserTypeEnum.Safari
					.getBrowserName())) {

				new Thread(new TestRunEventConsumer(
						"SafariQueue", url,
						user, password, 0), "safari_consumer").start();
			}else if (browser.equalsIgnoreCase(BrowserTypeEnum.Opera
					.getBrowserName())) {

				new Thread(new TestRunEventConsumer(
						"OperaQueue", url,
						user, password, 0), "opera_consumer").start();
			} else if (browser.equalsIgnoreCase(BrowserTypeEnum.BackEnd
					.getBrowserName())) {

				new Thread(new TestRunEventConsumer(
						"BackEndQueue", url,
						user, password, 0), "backend_consumer").start();
			}

		}

	}

}
