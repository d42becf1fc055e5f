package org.tn.qa.automation.conn.shining;

import java.util.List;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.jaxws.endpoint.dynamic.JaxWsDynamicClientFactory;
import org.apache.log4j.Logger;
import org.tn.qa.automation.conn.common.TestJobData;
import org.tn.qa.automation.conn.config.PreDefine;
import org.tn.qa.automation.conn.util.JobUtil;
import org.tn.qa.automation.log.IDELogger;
import org.tn.qa.automation.log.ILogger;

/**
 * AutoTestPlan WebService客户端类
 *
 */
public class AutoTestPlanWSClient {
	
	private static final Logger logger = Logger.getLogger(AutoTestPlanWSClient.class);	
	
	private static final ILogger _IDElogger = IDELogger.getLogger();
	
	/**
	 * Read once when the class loads; if "shining.server" is unset, the URL becomes
	 * "null/services/AutoTestPlan?wsdl" and every call fails.
	 */
	private static String sShiningServer = (String)PreDefine.getInstance().getProperty("shining.server");
	private static String sWSUrl = sShiningServer + "/services/AutoTestPlan?wsdl";
	
	/**
	 * 在SHINING自动化测试服务平台上添加定时测试作业
	 * @param testJobData 测试作业信息
	 * @param sTime 测试作业执行时间：对于单次执行，提供开始日期和开始时间，精确到分钟，格式：yyyyMMddHHmm。对于定期执行，只提供执行时间，格式：HHmm，如果提供日期，会被截取HHmm
	 * @return 添加是否成功
	 */
	public static boolean addJob(TestJobData testJobData, String sTime) {
		
		// WebService method name
		String sWSMethod = "addJob";
		
		// prepare parament
		String userCode = testJobData.getUserCode();
		String cronExpression = JobUtil.StringTimeToCronFormat(sTime);
		// Job name is user code plus the raw time string, e.g. "10000001-201404181948"; removeJob
		// must be given exactly this form.
		String sJobName = userCode + "-" + sTime;
		String sJobGroup = userCode;

		// load wsdl & create SOAP client
		try {
		JaxWsDynamicClientFactory factory = JaxWsDynamicClientFactory.newInstance();   
	    // A new client is built and the WSDL fetched on every call, so each call costs a WSDL
	    // download and parse.
	    Client client = factory.createClient(sWSUrl); 
	    
	    // prepare XML parament
	    String testJobDataXML = JobUtil.ObjectConvertToXML(testJobData);
	    
	    // Any failure, including a remote fault or a non-Boolean reply, is logged and reported as
	    // false, so callers cannot tell an error from a refusal.
		    // call WebService
		    Object[] obj = client.invoke(sWSMethod, new Object[]{sJobName, sJobGroup, testJobDataXML, cronExpression});
		
		    // Get result from WebService
		    return (Boolean) obj[0];
	    }catch (Exception e) {
	    	// Logged to both log4j and the IDE logger so the message is seen in either place.
	    	logger.error(e.getMessage());
	    	_IDElogger.error(e.getMessage());
	    	return false;
	    }
	}
	
	/**
	 * 从SHINING自动化测试服务平台上删除定时测试作业
	 * @param sJobName 测试作业名称：工号-日期时间，精确到分钟，格式：yyyyMMddHHmm
	 * @return 删除是否成功
	 */
	public static boolean removeJob(String sJobName) {
		
		// WebService method name
		String sWSMethod = "removeJob";
		
		// load wsdl & create SOAP client
		try {
		JaxWsDynamicClientFactory factory = JaxWsDynamicClientFactory.newInstance();   
	    Client client = factory.createClient(sWSUrl); 
	    
		    // call WebService
		    Object[] obj = client.invoke(sWSMethod, new Object[]{sJobName});
		
		    // Get result from WebService
		    return (Boolean) obj[0];
	    }catch (Exception e) {
	    	logger.error(e.getMessage());
	    	_IDElogger.error(e.getMessage());
	    	return false;
	    }
	}
	
	/**
	 * 获得人员所有的定时测试作业
	 * @param userCode 测试作业分组：工号
	 * @return 作业名称列表，出错时为null
	 */
	@SuppressWarnings("unchecked")
	public static List<String> getJobs(String userCode) {
		
		// WebService method name
		String sWSMethod = "getJobs";
		
		// load wsdl & create SOAP client
		try {
		JaxWsDynamicClientFactory factory = JaxWsDynamicClientFactory.newInstance();   
	    Client client = factory.createClient(sWSUrl); 
	    
	    // On error this returns null, not an empty list; callers must check before iterating.
		    // call WebService
		    Object[] obj = client.invoke(sWSMethod, new Object[]{userCode});
		
		    // Get result from WebService
		    return (List<String>)obj[0];
	    }catch (Exception e) {
	    	logger.error(e.getMessage());
	    	_IDElogger.error(e.getMessage());
	    	return null;
	    }
	}
}
