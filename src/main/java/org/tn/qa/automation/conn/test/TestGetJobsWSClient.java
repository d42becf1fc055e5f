/*
 * Silences the IDE logger, then prints each job name the server lists for one user code.
 */
package org.tn.qa.automation.conn.test;

import java.util.List;

import org.tn.qa.automation.conn.shining.AutoTestPlanWSClient;
import org.tn.qa.automation.execute.ProjectRunner;
import org.tn.qa.automation.log.DiscardLog;
import org.tn.qa.automation.log.ILogPrinter;
import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;

public class TestGetJobsWSClient {
	
	public static void main(String[] args) {
		
		ProjectRunner.setAppPath("D:/automation/32bit/workspace/autodependency/../");
		
		// Only a concrete Logger gets its printers swapped for a DiscardLog.
		ILogger oLogger = Logger.getLogger();
		if (oLogger instanceof Logger) {
			((Logger)oLogger).setPrinter(new ILogPrinter[]{new DiscardLog()});
		}
		
		// getJobs returns null instead of a list when the call fails.
		List<String> getJobs = AutoTestPlanWSClient.getJobs("10000001");
		
		System.out.println("\n\n");
		
		for (String job : getJobs) {
			System.out.println(job);
		}
	}
}
