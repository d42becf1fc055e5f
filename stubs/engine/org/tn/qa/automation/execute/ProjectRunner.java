/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.execute;

public class ProjectRunner {
	private static String appPath;
	private static String projectPath;

	public static String getAppPath() {
		return appPath;
	}

	public static void setAppPath(String path) {
		appPath = path;
	}

	/**
	 * Handed back ending in "/".
	 */
	public static String getProjectPath() {
		if (projectPath != null && !projectPath.endsWith("/")) {
			return projectPath + "/";
		}
		return projectPath;
	}

	public static void setProjectPath(String path) {
		projectPath = path;
	}
}
