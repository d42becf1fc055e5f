/*
 * Stand-in for the scheduling platform's web server: publishes the two SOAP services the connector
 * calls, under http://127.0.0.1:8088/shining/services/.
 */
package shining;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.xml.ws.Endpoint;

public class PlatformStub {
	public static void main(String[] args) throws Exception {
		Properties accounts = new Properties();
		InputStreamReader in = new InputStreamReader(new FileInputStream(args[0]), "UTF-8");
		accounts.load(in);
		in.close();
		String base = "http://127.0.0.1:8088/shining/services/";
		Endpoint.publish(base + "AutoTestPlan", new AutoTestPlan());
		Endpoint.publish(base + "UserLogin", new UserLogin(accounts));
		System.out.println("platform stand-in at " + base);
	}
}
