/*
 * Publishes events through the shared publisher and reads them back from the broker. A payload for
 * Chrome must arrive on ChromeQueue as a ChromeEvent with its project, path, run type and group id
 * kept. Forty events sent at the same time from two threads, twenty as TestRunEvents and twenty as
 * payloads, must all reach OperaQueue with no errors. Each test tags its events with a nanoTime
 * run id and skips any other messages on the queue.
 */
package org.tn.qa.automation.conn.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.junit.Test;
import org.tn.qa.automation.conn.TestEnv;
import org.tn.qa.automation.conn.common.BrowserTypeEnum;
import org.tn.qa.automation.conn.common.RuntypeEnum;
import org.tn.qa.automation.conn.jms.event.ChromeEvent;
import org.tn.qa.automation.conn.jms.event.EventPayload;
import org.tn.qa.automation.conn.jms.event.JMSUtil;
import org.tn.qa.automation.conn.jms.event.TestCaseExecuteBaseEvent;
import org.tn.qa.automation.conn.jms.event.TestRunEvent;
import org.tn.qa.automation.conn.jms.producer.TestCaseExecuteEventPublisher;

public class EventPublisherTest {

	@Test
	public void payloadArrivesOnItsBrowserQueueAsThatBrowsersEvent() throws Exception {
		TestEnv.useSampleSettings();
		// The nanoTime run id tells this test's event apart from leftovers on the queue.
		long runId = System.nanoTime();
		EventPayload payload = new EventPayload();
		payload.setBrowser(BrowserTypeEnum.Chrome);
		payload.setRunId(runId);
		payload.setRunType(RuntypeEnum.testRun);
		payload.setProjectName("demo");
		payload.setTCPath("testcases/c.tc");
		// The group sequence id is expected back as the message's JMSXGroupID.
		payload.setJmsxGroupSeqId("g1");
		// Published before any consumer exists; a queue keeps the message until it is read, unlike
		// a topic.
		TestCaseExecuteEventPublisher.getInstance().publishEvent(payload);

		// the JNDI set-up gives the broker's connection factory
		Connection connection = JMSUtil.getInstance().connectionFactory.createConnection();
		assertNotNull(JMSUtil.getInstance().testRunDestination);
		connection.start();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		MessageConsumer consumer = session.createConsumer(session.createQueue("ChromeQueue"));
		Message m;
		TestCaseExecuteBaseEvent event = null;
		// Takes the first event of this run and consumes and skips the rest; 10 seconds with no
		// message ends the loop with event still null.
		while (event == null && (m = consumer.receive(10000)) != null) {
			TestCaseExecuteBaseEvent e = (TestCaseExecuteBaseEvent) ((ObjectMessage) m).getObject();
			if (e.getRunId() == runId) {
				event = e;
				assertEquals("g1", m.getStringProperty("JMSXGroupID"));
			}
		}
		connection.close();
		// The payload's browser decides the event class, so a Chrome payload arrives as a
		// ChromeEvent.
		assertEquals(ChromeEvent.class, event.getClass());
		assertEquals("demo", event.getProjectName());
		assertEquals("testcases/c.tc", event.getTCPath());
		assertEquals(RuntypeEnum.testRun, event.getRunType());
	}

	@Test
	public void concurrentPublishesAllArrive() throws Exception {
		TestEnv.useSampleSettings();
		final long runId = System.nanoTime();
		final TestCaseExecuteEventPublisher publisher = TestCaseExecuteEventPublisher.getInstance();
		// Synchronized because both threads add to it.
		final List<Exception> errors = Collections.synchronizedList(new ArrayList<Exception>());
		// Twenty TestRunEvents from a second thread race the twenty payloads sent from this thread
		// through the same publisher instance.
		Thread runs = new Thread() {
			public void run() {
				for (int i = 0; i < 20; i++) {
					TestRunEvent event = new TestRunEvent();
					event.setRunId(runId);
					// Opera sends these to OperaQueue, the same queue as the payloads, so all
					// forty can be counted in one place.
					event.setBrowser(BrowserTypeEnum.Opera);
					try {
						publisher.publishTestRunEvent(event);
					} catch (Exception e) {
						errors.add(e);
					}
				}
			}
		};
		runs.start();
		EventPayload payload = new EventPayload();
		payload.setBrowser(BrowserTypeEnum.Opera);
		payload.setRunId(runId);
		for (int i = 0; i < 20; i++) {
			try {
				publisher.publishEvent(payload);
			} catch (Exception e) {
				errors.add(e);
			}
		}
		// Joins before reading so that all forty publishes have finished.
		runs.join();

		Connection connection = JMSUtil.getInstance().connectionFactory.createConnection();
		connection.start();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		MessageConsumer consumer = session.createConsumer(session.createQueue("OperaQueue"));
		int arrived = 0;
		Message m;
		// Stops at 40, or after 5 seconds with no message; messages of other runs are read but not
		// counted.
		while (arrived < 40 && (m = consumer.receive(5000)) != null) {
			if (((TestCaseExecuteBaseEvent) ((ObjectMessage) m).getObject()).getRunId() == runId) {
				arrived++;
			}
		}
		connection.close();
		// Errors are checked first, with their text shown if any publish threw.
		assertTrue(errors.toString(), errors.isEmpty());
		assertEquals(40, arrived);
	}
}
