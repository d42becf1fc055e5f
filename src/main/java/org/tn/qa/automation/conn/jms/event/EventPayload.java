package org.tn.qa.automation.conn.jms.event;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;
import org.tn.qa.automation.conn.common.RuntypeEnum;

/**
 * Mutable bean holding the fields of one test case run; unset numeric fields stay 0 and unset
 * references stay null.
 */
public class EventPayload
{

	private long runId;

	private long userId;

	private String userName;

	private long testCaseId;

	private String projectName;

	/**
	 * Kept as an opaque string; this class never parses it.
	 */
	private String dataConfig;

	private String tCPath;

	private RuntypeEnum runType;

	private BrowserTypeEnum browser;

	/**
	 * No lower bound is enforced, so 0 means the value was never set as well as a literal 0.
	 */
	private int runAttempt;
	
	private int dataSetId;
	
	private String dataSetName;

	/**
	 * Starts at 5 unless setPriority is called; the setter accepts any int with no range check.
	 */
	private int priority = 5; // default value is 5

	/**
	 * Stored and returned unchanged; nothing here sets it on a message.
	 */
	private String jmsxGroupSeqId;
	
	// where test case files store
	private String externalSourcePath;

	public String getJmsxGroupSeqId() {
		return jmsxGroupSeqId;
	}

	public void setJmsxGroupSeqId(String jmsxGroupSeqId) {
		this.jmsxGroupSeqId = jmsxGroupSeqId;
	}

	public String getExternalSourcePath()
	{
		return externalSourcePath;
	}

	public void setExternalSourcePath(String externalSourcePath)
	{
		this.externalSourcePath = externalSourcePath;
	}

	/**
	 * Constructor
	 */
	public EventPayload()
	{

	}

	/**
	 * @return the runId
	 */
	public long getRunId()
	{
		return runId;
	}

	/**
	 * @param runId
	 *            the runId to set
	 */
	public void setRunId(long runId)
	{
		this.runId = runId;
	}

	/**
	 * @return the userId
	 */
	public long getUserId()
	{
		return userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(long userId)
	{
		this.userId = userId;
	}

	/**
	 * @return the userName
	 */
	public String getUserName()
	{
		return userName;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	/**
	 * @return the testCaseId
	 */
	public long getTestCaseId()
	{
		return testCaseId;
	}

	/**
	 * @param testCaseId
	 *            the testCaseId to set
	 */
	public void setTestCaseId(long testCaseId)
	{
		this.testCaseId = testCaseId;
	}

	/**
	 * @return the runType
	 */
	public RuntypeEnum getRunType()
	{
		return runType;
	}

	/**
	 * @param runType
	 *            the runType to set
	 */
	public void setRunType(RuntypeEnum runType)
	{
		this.runType = runType;
	}

	/**
	 * @return the browser
	 */
	public BrowserTypeEnum getBrowser()
	{
		return browser;
	}

	/**
	 * @param browser
	 *            the browser to set
	 */
	public void setBrowser(BrowserTypeEnum browser)
	{
		this.browser = browser;
	}

	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

	public String getProjectName()
	{
		return projectName;
	}

	public String getDataConfig()
	{
		return dataConfig;
	}

	public void setDataConfig(String dataConfig)
	{
		this.dataConfig = dataConfig;
	}

	public void setTCPath(String tCPath)
	{
		this.tCPath = tCPath;
	}

	public String getTCPath()
	{
		return tCPath;
	}

	public void setRunAttempt(int runAttempt)
	{
		this.runAttempt = runAttempt;
	}

	public int getRunAttempt()
	{
		return runAttempt;
	}
	
	/**
	 * set data set id
	 * @param dataSetId
	 */
	public void setDataSetId(int dataSetId)
	{
		this.dataSetId = dataSetId;
	}

	/**
	 * get data set id
	 * @return the data set id
	 */
	public int getDataSetId()
	{
		return dataSetId;
	}

	/**
	 * set data set name
	 * @param dataSetName
	 */
	public void setDataSetName(String dataSetName)
	{
		this.dataSetName = dataSetName;
	}
	
	/**
	 * get data set name
	 * @return the data set name
	 */
	public String getDataSetName()
	{
		return dataSetName;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}
}
