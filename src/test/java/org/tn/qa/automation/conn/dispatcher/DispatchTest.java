/*
 * Runs the dispatcher against a live broker and store. A project is registered once, and jobs of
 * two groups are dispatched both to IE8 and to a null browser. The tests then read back the
 * returns, the master and detail rows, the update notice on informTopic and the queued events. All
 * receives share one session, and events of other runs on the same queues are consumed and dropped
 * by run id. The last test marks one case passed and checks that only the unpassed cases are
 * queued again.
 */
package org.tn.qa.automation.conn.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.tn.qa.automation.conn.TestEnv;
import org.tn.qa.automation.conn.common.BrowserTypeEnum;
import org.tn.qa.automation.conn.common.TestJobData;
import org.tn.qa.automation.conn.common.TestJobReturns;
import org.tn.qa.automation.conn.config.PreDefine;
import org.tn.qa.automation.conn.db.DBUtil;
import org.tn.qa.automation.conn.db.TestLogDetail;
import org.tn.qa.automation.conn.db.TestLogMaster;
import org.tn.qa.automation.conn.db.TestProject;
import org.tn.qa.automation.conn.db.service.TestLogMasterDo;
import org.tn.qa.automation.conn.db.service.TestProjectDo;
import org.tn.qa.automation.conn.jms.event.TestRunEvent;
import org.tn.qa.automation.conn.report.Analyze;

public class DispatchTest {
	private static Connection connection;
	private static Session session;
	private static String project = "dispatch-" + System.nanoTime();

	@BeforeClass
	public static void setUp() throws Exception {
		TestEnv.useSampleSettings();
		// The broker URL comes from the jms.server setting, so the test reads from the same broker
		// the dispatcher publishes to.
		connection = new ActiveMQConnectionFactory((String) PreDefine.getInstance().getProperty("jms.server"))
				.createConnection();
		connection.start();
		// The session is not transacted and acknowledges automatically, so each received message
		// leaves its queue at once and later receives won't see it again.
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		TestProject p = new TestProject();
		p.setProjectName(project);
		p.setSvnPath(TestEnv.SVN_ROOT + project);
		TestProjectDo.insert(p);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		connection.close();
	}

	private static TestJobData job(String userCode) {
		HashMap<String, List<String>> cases = new HashMap<String, List<String>>();
		// login has a folder followed by its cases, while home mixes a case with a .seq file,
		// which the rows below do not count as a case.
		cases.put("login", Arrays.asList("testcases/login", "testcases/login/a.tc", "testcases/login/b.tc"));
		cases.put("home", Arrays.asList("testcases/c.tc", "testcases/testcases.seq"));
		Set<BrowserTypeEnum> browsers = new HashSet<BrowserTypeEnum>();
		browsers.add(BrowserTypeEnum.InterExplorer8);
		// A null browser is allowed; it sends its groups to TestRunQueue and gives a second run
		// with its own return.
		browsers.add(null);
		TestJobData td = new TestJobData();
		td.setMsProjectName(project);
		td.setDataConfig("DataConfig.properties");
		td.setSingleQueue(false);
		td.setPriority(4);
		td.setBrowsers(browsers);
		td.setTestCaseMap(cases);
		td.setUserCode(userCode);
		td.setMsDesc("desc");
		td.setIsNeedDeleteFile(true);
		return td;
	}

	/** The events of one run on a queue, by group; other runs' events are drained. */
	private static Map<String, TestRunEvent> receive(String queue, long runId, int count) throws Exception {
		Map<String, TestRunEvent> events = new HashMap<String, TestRunEvent>();
		MessageConsumer consumer = session.createConsumer(session.createQueue(queue));
		Message m;
		// Stops once count events of this run are in, or after 10 seconds with no message; events
		// of other runs are consumed and dropped.
		while (events.size() < count && (m = consumer.receive(10000)) != null) {
			TestRunEvent e = (TestRunEvent) ((ObjectMessage) m).getObject();
			if (e.getRunId() == runId) {
				String group = m.getStringProperty("JMSXGroupID");
				// Events are keyed by their JMSXGroupID, falling back to the case path when no
				// group id is set, which is how the resent cases in the last test are keyed.
				events.put(group == null ? e.getTCPath() : group, e);
			}
		}
		consumer.close();
		return events;
	}

	private static long runIdOf(Set<TestJobReturns> res, BrowserTypeEnum browser) {
		for (TestJobReturns r : res) {
			if (r.getBrowser() == browser) {
				// The run id is the number after the last hyphen of the report URL, so
				// .../allResults/tapresult-57 gives 57.
				return Long.parseLong(r.getUrl().substring(r.getUrl().lastIndexOf('-') + 1));
			}
		}
		throw new AssertionError("no return for " + browser);
	}

	@Test
	public void dispatchRecordsTheRunAndPublishesOneEventPerGroupAndBrowser() throws Exception {
		// The topic consumer is created before dispatch because a non-durable topic subscriber
		// only gets messages sent after it subscribes.
		MessageConsumer inform = session.createConsumer(session.createTopic("informTopic"));
		Set<TestJobReturns> res = new TestCaseDispatcher().dispatch(job("10000001"));

		// One return per browser in the job, the null browser included.
		assertEquals(2, res.size());
		long ieRun = runIdOf(res, BrowserTypeEnum.InterExplorer8);
		long defaultRun = runIdOf(res, null);
		for (TestJobReturns r : res) {
			assertTrue(r.getUrl().startsWith(PreDefine.getInstance().getProperty("webdav.server") + "allResults/tapresult-"));
		}
		// The dispatcher announces the new runs with a text message reading update on informTopic.
		assertEquals("update", ((TextMessage) inform.receive(10000)).getText());

		TestLogMaster master = TestLogMasterDo.findByRunId(ieRun);
		assertEquals(project, master.getProjectName());
		// The IE run has 3 cases: a.tc, b.tc and c.tc; the login folder and testcases.seq are not
		// counted.
		assertEquals(3, master.getNumberOfTC());
		List<TestLogDetail> rows = DBUtil.findTestLogDetailByRunId(ieRun);
		assertEquals(3, rows.size());
		for (TestLogDetail row : rows) {
			// Every detail row starts as NORUN and names a .tc file.
			assertEquals("NORUN", row.getResult());
			assertTrue(row.getTcPath().endsWith(".tc"));
		}

		Map<String, TestRunEvent> ie = receive("IE8Queue", ieRun, 2);
		// One event arrives per group for this browser, keyed here by group name.
		assertEquals(new HashSet<String>(Arrays.asList("login", "home")), ie.keySet());
		TestRunEvent login = ie.get("login");
		assertEquals(BrowserTypeEnum.InterExplorer8, login.getBrowser());
		// The event carries the whole group list, folder first, in the order given.
		assertEquals(Arrays.asList("testcases/login", "testcases/login/a.tc", "testcases/login/b.tc"), login.getAllpathes());
		assertEquals(Boolean.TRUE, login.getIsNeedDeleteFile());
		Map<String, TestRunEvent> byDefault = receive("TestRunQueue", defaultRun, 2);
		assertEquals(2, byDefault.size());
		// Events for the null browser carry no browser.
		assertNull(byDefault.get("home").getBrowser());

		// Analyze reads the same run back
		Map<String, String> status = Analyze.getTestCaseExecutionStatus(ieRun);
		assertEquals(3, status.size());
		assertEquals("NORUN", status.get("testcases/login/b.tc"));
		// The full run list holds both runs, and the per-user list filters by user code.
		assertTrue(Analyze.getRunIdList().containsAll(Arrays.asList(ieRun, defaultRun)));
		assertTrue(Analyze.getRunIdListByUser("10000001").contains(ieRun));
		assertFalse(Analyze.getRunIdListByUser("20000002").contains(ieRun));
		// The temporary result URL is webdav.server, then the run id, then
		// /res/tapresult-<suffix>.html, so run 57 with suffix u gives
		// <server>57/res/tapresult-u.html.
		assertEquals((String) PreDefine.getInstance().getProperty("webdav.server") + ieRun + "/res/tapresult-u.html",
				Analyze.getTmpResultUrl(String.valueOf(ieRun), "u"));
	}

	@Test
	public void unregisteredProjectIsNotDispatchedUnlessTheUserIsWebTap() throws Exception {
		TestJobData td = job("10000001");
		td.setMsProjectName("unregistered-" + System.nanoTime());
		// Counting master rows before and after shows that the refused dispatch stored nothing.
		int before = TestLogMasterDo.findAll().size();
		assertTrue(new TestCaseDispatcher().dispatch(td).isEmpty());
		assertEquals(before, TestLogMasterDo.findAll().size());

		// With the user code WebTAP-1 the registry check is passed over, and the same job now
		// dispatches to both browsers.
		td.setUserCode("WebTAP-1");
		assertEquals(2, new TestCaseDispatcher().dispatch(td).size());
	}

	@Test
	public void unpassedCasesGoAgainToTheRunsBrowserQueue() throws Exception {
		long run = runIdOf(new TestCaseDispatcher().dispatch(job("10000001")), BrowserTypeEnum.InterExplorer8);
		// The run's first events are drained so that the later receive sees only the resent ones.
		receive("IE8Queue", run, 2);
		TestLogDetail a = DBUtil.findTestLogDetail(run, "testcases/login/a.tc", "login");
		// Marking a.tc as PASS leaves b.tc and c.tc to be sent again.
		a.setResult("PASS");
		DBUtil.updateTestLogDetail(a);

		new TestCaseDispatcher().executeUnpassedTestCase(run);

		// Asks for 3 events, but only 2 arrive, so the receive ends on its timeout; this also
		// shows that no third event was sent.
		Map<String, TestRunEvent> again = receive("IE8Queue", run, 3);
		assertEquals(new HashSet<String>(Arrays.asList("testcases/login/b.tc", "testcases/c.tc")), again.keySet());
		// A resent login case keeps its folder ahead of it, so the list is the folder plus only
		// the one unpassed case.
		assertEquals(Arrays.asList("testcases/login", "testcases/login/b.tc"),
				again.get("testcases/login/b.tc").getAllpathes());
		// c.tc had no folder in its group, so it is sent alone, and the .seq file from home is not
		// sent again.
		assertEquals(Arrays.asList("testcases/c.tc"), again.get("testcases/c.tc").getAllpathes());
	}
}
