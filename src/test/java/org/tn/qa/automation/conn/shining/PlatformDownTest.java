package org.tn.qa.automation.conn.shining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;
import org.tn.qa.automation.conn.TestEnv;
import org.tn.qa.automation.conn.common.TestJobData;

public class PlatformDownTest {

	@Test
	public void clientsAnswerTheirFallbacksWhenThePlatformIsDown() throws Exception {
		// the user's resource file overrides shining.server with a port where nothing listens
		File home = Files.createTempDirectory("home").toFile();
		FileWriter w = new FileWriter(new File(home, "automation_resource.properties"));
		w.write("shining.server=http://localhost:1/shining\n");
		w.close();
		System.setProperty("user.home", home.getPath());
		TestEnv.useSampleSettings();

		TestJobData job = new TestJobData();
		job.setUserCode("10000001");
		assertFalse(AutoTestPlanWSClient.addJob(job, "201404181948"));
		assertNull(AutoTestPlanWSClient.getJobs("10000001"));
		assertFalse(UserLoginWSClient.login("10000001", "tap123"));
		assertEquals("10000001", UserLoginWSClient.getUserName("10000001"));
	}
}
