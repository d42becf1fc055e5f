/*
 * Stand-in for the scheduling platform's UserLogin SOAP service, a sign-in service: accounts come
 * from a small file (userCode=password,name) and nothing else signs in.
 */
package shining;

import java.util.Properties;

import javax.jws.WebService;

@WebService(serviceName = "UserLogin", targetNamespace = "http://userlogin.ws.shining/")
public class UserLogin {
	private final Properties accounts;

	public UserLogin(Properties accounts) {
		this.accounts = accounts;
	}

	public boolean login(String user, String password) {
		String account = accounts.getProperty(user);
		return account != null && account.split(",", 2)[0].equals(password);
	}

	public String getUserName(String userCode) {
		String account = accounts.getProperty(userCode);
		return account == null ? userCode : account.split(",", 2)[1];
	}
}
