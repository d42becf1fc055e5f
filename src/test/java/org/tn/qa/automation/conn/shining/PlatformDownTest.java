/*
 * Checks each web service client's fallback answer when the platform address refuses connections:
 * adding a job and logging in give false, listing jobs gives null, and a user's name falls back to
 * the code that was asked for.
 */
package org.tn.qa.automation.conn.shining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.tn.qa.automation.conn.TestEnv;
import org.tn.qa.automation.conn.common.TestJobData;

public class PlatformDownTest {

	@Test
	public void clientsAnswerTheirFallbacksWhenThePlatformIsDown() throws Exception {
		// the user's resource file overrides shining.server with a port where nothing listens
		TestEnv.useSampleSettingsWithUserOverrides("shining.server=http://localhost:1/shining\n");

		TestJobData job = new TestJobData();
		job.setUserCode("10000001");
		assertFalse(AutoTestPlanWSClient.addJob(job, "201404181948"));
		assertNull(AutoTestPlanWSClient.getJobs("10000001"));
		assertFalse(UserLoginWSClient.login("10000001", "tap123"));
		assertEquals("10000001", UserLoginWSClient.getUserName("10000001"));
	}
}
