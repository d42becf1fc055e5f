/*
 * Exercises the platform's job plan and user login services against the server named in the sample
 * settings. A job is keyed by the user code, a dash and the scheduled time, for example
 * 10000001-201404181948.
 */
package org.tn.qa.automation.conn.shining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.tn.qa.automation.conn.TestEnv;
import org.tn.qa.automation.conn.common.BrowserTypeEnum;
import org.tn.qa.automation.conn.common.TestJobData;

public class PlatformWSTest {

	@BeforeClass
	public static void setUp() {
		TestEnv.useSampleSettings();
	}

	@Test
	public void scheduledJobIsAddedListedOnceAndRemoved() {
		Set<BrowserTypeEnum> browsers = new HashSet<BrowserTypeEnum>();
		browsers.add(BrowserTypeEnum.Firefox);
		TestJobData job = new TestJobData();
		job.setMsProjectName("MyTest");
		job.setBrowsers(browsers);
		job.setUserCode("10000001");
		// Removes any job left over from an earlier run and ignores the result, so the first add
		// below can succeed whether or not such a job existed.
		AutoTestPlanWSClient.removeJob("10000001-201404181948");

		assertTrue(AutoTestPlanWSClient.addJob(job, "201404181948"));
		assertTrue(AutoTestPlanWSClient.getJobs("10000001").contains("10000001-201404181948"));
		// A second add for the same user and time is refused with false.
		assertFalse(AutoTestPlanWSClient.addJob(job, "201404181948"));
		assertTrue(AutoTestPlanWSClient.removeJob("10000001-201404181948"));
		// After removal the job no longer appears in the user's list.
		assertFalse(AutoTestPlanWSClient.getJobs("10000001").contains("10000001-201404181948"));
	}

	@Test
	public void usersLogInAndHaveNames() {
		assertTrue(UserLoginWSClient.login("10000001", "tap123"));
		assertFalse(UserLoginWSClient.login("10000001", "wrong"));
		assertEquals("张三", UserLoginWSClient.getUserName("10000001"));
	}
}
