/*
 * Serializable base for test-case execute events, holding the run, user, project, path and
 * notification fields that every browser-specific subclass shares. It declares no abstract
 * methods; being abstract only stops direct creation, and subclasses add a browser value. Each
 * property is a plain getter and setter pair with no validation, so unset numbers read as 0 and
 * unset references as null.
 */
package org.tn.qa.automation.conn.jms.event;

import java.io.Serializable;
import java.util.List;

import org.tn.qa.automation.conn.common.RuntypeEnum;

abstract public class TestCaseExecuteBaseEvent implements Serializable
{
	private long runId;
	private long userId;
	private String userName;	
	private String projectName;	
	private String dataConfig;	
	private String tCPath;

	private long testCaseId;

	private RuntypeEnum runType;

	private int runAttempt;

	// where test case files store
	private String externalSourcePath;

	private String jmsxGroupSeqId;
	
	/**
	 * The setter stores the given list reference without copying, so later changes to that list
	 * show in the event; the list object itself must be serializable, or serializing the event
	 * fails with NotSerializableException.
	 */
	private List<String> allpathes;
	
	/**
	 * A single String rather than a list; any separator between receivers is up to the code that
	 * sets and reads it.
	 */
	private String emailReceivers;
	
	private String description;

	/**
	 * Fixes the version of the serialized form; changing it makes events serialized earlier fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1449932907820504532L;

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
	public TestCaseExecuteBaseEvent() {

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

	public void setRunType(RuntypeEnum runType)
	{
		this.runType = runType;
	}

	public RuntypeEnum getRunType()
	{
		return runType;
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

	public List<String> getAllpathes() {
		return allpathes;
	}

	public void setAllpathes(List<String> allpathes) {
		this.allpathes = allpathes;
	}

	public String getEmailReceivers() {
		return emailReceivers;
	}

	public void setEmailReceivers(String emailReceivers) {
		this.emailReceivers = emailReceivers;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
