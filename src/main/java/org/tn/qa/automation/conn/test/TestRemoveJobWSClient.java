/*
 * Silences the IDE logger and asks the server to remove one job, printing the result.
 */
package org.tn.qa.automation.conn.test;

import org.tn.qa.automation.conn.shining.AutoTestPlanWSClient;
import org.tn.qa.automation.execute.ProjectRunner;
import org.tn.qa.automation.log.DiscardLog;
import org.tn.qa.automation.log.ILogPrinter;
import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;

public class TestRemoveJobWSClient {
	
	public static void main(String[] args) {
		
		ProjectRunner.setAppPath("D:/automation/32bit/workspace/autodependency/../");
		
		ILogger oLogger = Logger.getLogger();
		if (oLogger instanceof Logger) {
			((Logger)oLogger).setPrinter(new ILogPrinter[]{new DiscardLog()});
		}
		
		// The name follows addJob's scheme of user code, hyphen and yyyyMMddHHmm time; false means
		// a refusal or any error.
		Boolean status = AutoTestPlanWSClient.removeJob("10000001-201404160900");
		
		System.out.println(status);
	}
}
