/*
 * Prints the JVM user directories and ConnectorUtil's server details, then trims a test-case path
 * down to its name.
 */
package org.tn.qa.automation.conn.test;

import org.tn.qa.automation.conn.util.ConnectorUtil;

public class MyTest {
	public static void main(String[] args) {
		System.out.println(System.getProperty("user.home"));
		System.out.println(System.getProperty("user.dir"));

		System.out.println(ConnectorUtil.getServerName());
		System.out.println(ConnectorUtil.getFullServerName());
		System.out.println(ConnectorUtil.getServerIP());
		String abc = "123456/456/753.tc";
		// Cutting three characters removes ".tc"; splitting on "/" then leaves "753" as the last
		// part.
		abc = abc.substring(0, abc.length() - 3);
		String[] parts = abc.split("/");
		String tcName = parts[parts.length-1];
		System.out.println(tcName);
	}

}
