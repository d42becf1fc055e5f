/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.config;

import java.io.File;

import org.tn.qa.automation.execute.ProjectRunner;

public class Path {
	private static String reportPath;

	/**
	 * A new folder under the project's report/, named by the time it is made.
	 */
	public static void createNewReportFolder() {
		reportPath = ProjectRunner.getProjectPath() + "report/" + System.currentTimeMillis() + "/";
		new File(getReportDataPath()).mkdirs();
		new File(getReportStackPath()).mkdirs();
	}

	public static String getReportDataPath() {
		return reportPath + "data/";
	}

	public static String getReportStackPath() {
		return reportPath + "stack/";
	}
}
