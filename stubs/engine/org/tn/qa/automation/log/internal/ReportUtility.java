/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.log.internal;

import java.io.FileWriter;
import java.io.IOException;

import org.tn.qa.automation.config.Path;

public class ReportUtility {
	/**
	 * Writes the stack trace to the report's stack folder and returns the file name.
	 */
	public static String createStackTraceFile(String stackTrace) {
		String fileName = "stack-" + System.nanoTime() + ".txt";
		try {
			FileWriter fw = new FileWriter(Path.getReportStackPath() + fileName);
			fw.write(stackTrace == null ? "" : stackTrace);
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileName;
	}
}
