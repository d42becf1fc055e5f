/*
 * Prints the real name the server returns for a user code; on any error getUserName returns the
 * code itself.
 */
package org.tn.qa.automation.conn.test;

import org.tn.qa.automation.conn.shining.UserLoginWSClient;
import org.tn.qa.automation.execute.ProjectRunner;

public class TestGetUserNameWSClient {
	
	public static void main(String[] args) {
		
		ProjectRunner.setAppPath("D:/automation/32bit/workspace/autodependency/../");
		
		String userName = UserLoginWSClient.getUserName("10000001");
		
		System.out.println(userName);
	}
}
