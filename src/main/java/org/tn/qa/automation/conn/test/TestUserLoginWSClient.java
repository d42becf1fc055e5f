/*
 * Checks one user's password against the server and prints the result; false covers both a wrong
 * password and any error.
 */
package org.tn.qa.automation.conn.test;

import org.tn.qa.automation.conn.shining.UserLoginWSClient;
import org.tn.qa.automation.execute.ProjectRunner;

public class TestUserLoginWSClient {
	
	public static void main(String[] args) {
		
		ProjectRunner.setAppPath("D:/automation/32bit/workspace/autodependency/../");
		
		boolean status = UserLoginWSClient.login("10000001", "xxxxxx");
		
		System.out.println(status);
	}
}
