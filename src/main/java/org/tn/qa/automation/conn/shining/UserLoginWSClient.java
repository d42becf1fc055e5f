package org.tn.qa.automation.conn.shining;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.jaxws.endpoint.dynamic.JaxWsDynamicClientFactory;
import org.apache.log4j.Logger;
import org.tn.qa.automation.conn.config.PreDefine;
import org.tn.qa.automation.log.IDELogger;
import org.tn.qa.automation.log.ILogger;

/**
 * UserLogin WebService客户端类
 *
 */
public class UserLoginWSClient {

	private static final Logger logger = Logger.getLogger(UserLoginWSClient.class);	
	
	private static final ILogger _IDElogger = IDELogger.getLogger();
	
	/**
	 * Same server setting as AutoTestPlanWSClient, read separately when this class loads.
	 */
	private static String sShiningServer = (String)PreDefine.getInstance().getProperty("shining.server");
	private static String sWSUrl = sShiningServer + "/services/UserLogin?wsdl";
	
	/**
	 * 检查Shining平台用户的密码
	 * @return boolean
	 */
	public static boolean login(String user, String password) {
		// load wsdl & create SOAP client
		try {
		JaxWsDynamicClientFactory factory = JaxWsDynamicClientFactory.newInstance();   
	    Client client = factory.createClient(sWSUrl); 
	    
	    // Errors are logged and read as a failed login, so a server outage looks the same as a
	    // wrong password.
		    // call WebService
		    Object[] obj = client.invoke("login", new Object[]{user, password});
		
		    // Get result from WebService
		    return (Boolean) obj[0];
	    }catch (Exception e) {
	    	logger.error(e.getMessage());
	    	_IDElogger.error(e.getMessage());
	    	return false;
	    }
	}

	/**
	 * 获取Shining平台用户的真实姓名
	 * @param userCode 用户工号
	 * @return String
	 */
	public static String getUserName(String userCode) {
		// load wsdl & create SOAP client
		try {
		JaxWsDynamicClientFactory factory = JaxWsDynamicClientFactory.newInstance();   
	    Client client = factory.createClient(sWSUrl); 
	    
		    // call WebService
		    Object[] obj = client.invoke("getUserName", new Object[]{userCode});
		
		    // Get result from WebService
		    return (String) obj[0];
	    }catch (Exception e) {
	    	// Falls back to the user code itself, so callers always get a printable name, even
	    	// when the service is down.
	    	logger.error(e.getMessage());
	    	_IDElogger.error(e.getMessage());
	    	return userCode;
	    }
	}
	
	/**
	 * Returns the base server address without the service path.
	 */
	public static String getShiningServerUrl() {
		return sShiningServer;
	}
}
