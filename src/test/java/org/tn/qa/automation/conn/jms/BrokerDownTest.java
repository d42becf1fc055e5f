/*
 * Checks what happens when no JMS broker can be reached. With jms.server pointed at port 1, a
 * dispatch by a WebTAP user returns nothing, yet the run's master row is still stored, and
 * resending its unpassed cases returns null. A second test checks that naming an unknown JNDI
 * context factory leaves the connection factory null.
 */
package org.tn.qa.automation.conn.jms;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.tn.qa.automation.conn.TestEnv;
import org.tn.qa.automation.conn.common.BrowserTypeEnum;
import org.tn.qa.automation.conn.common.TestJobData;
import org.tn.qa.automation.conn.db.TestLogMaster;
import org.tn.qa.automation.conn.db.service.TestLogMasterDo;
import org.tn.qa.automation.conn.dispatcher.TestCaseDispatcher;
import org.tn.qa.automation.conn.jms.event.JMSUtil;

public class BrokerDownTest {

	@Test
	public void nothingIsReportedDispatchedWhenTheBrokerIsDown() throws Exception {
		// the user's resource file overrides jms.server with a port where nothing listens
		TestEnv.useSampleSettingsWithUserOverrides("jms.server=tcp://localhost:1\n");

		String project = "brokerdown-" + System.nanoTime();
		HashMap<String, List<String>> cases = new HashMap<String, List<String>>();
		cases.put("home", Arrays.asList("testcases/c.tc"));
		Set<BrowserTypeEnum> browsers = new HashSet<BrowserTypeEnum>();
		browsers.add(BrowserTypeEnum.Firefox);
		TestJobData td = new TestJobData();
		td.setMsProjectName(project);
		td.setSingleQueue(false);
		td.setBrowsers(browsers);
		td.setTestCaseMap(cases);
		// WebTAP-1 is used so the unregistered project gets past the registry check and the
		// failure comes from the broker.
		td.setUserCode("WebTAP-1");
		// Nothing is returned, although the run was already recorded, which the lookup below
		// relies on.
		assertTrue(new TestCaseDispatcher().dispatch(td).isEmpty());

		// its unpassed cases can't be sent again either
		long runId = 0;
		// No run id comes back, so the run is found among all master rows by its unique project
		// name.
		for (TestLogMaster m : TestLogMasterDo.findAll()) {
			if (project.equals(m.getProjectName())) {
				runId = m.getRunId();
			}
		}
		assertTrue(runId > 0);
		assertNull(new TestCaseDispatcher().executeUnpassedTestCase(runId));
	}

	@Test
	public void failedJndiSetUpLeavesTheFactoryUnset() {
		// This is the standard JNDI property for the initial context factory, and naming a class
		// that doesn't exist makes the context set-up fail.
		System.setProperty("java.naming.factory.initial", "no.such.ContextFactory");
		assertNull(JMSUtil.getInstance().connectionFactory);
	}
}
