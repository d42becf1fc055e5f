/*
 * Holds one dispatched run as a plain bean: who started it, when, for which project and data
 * config, how many cases it has, its queueing and priority settings and a browser label string. It
 * has only fields with matching getters and setters and does no checks, so every numeric field
 * defaults to 0 and every object field to null until set.
 */
package org.tn.qa.automation.conn.db;

import java.sql.Timestamp;

/**
 * One row of T_TEST_LOG_MASTER: a dispatched run. runId is filled by the insert.
 */
public class TestLogMaster {
	/**
	 * Zero until set; BrokerDownTest treats a positive value as the sign of a stored run.
	 */
	private long runId;
	private long userId;
	private String userCode;
	private String description;
	/**
	 * A java.sql.Timestamp, so it maps directly to a SQL timestamp column.
	 */
	private Timestamp startTime;
	private String projectName;
	private String dataConfig;
	/**
	 * The dispatch test expects 3 for a run whose paths are the login folder, a.tc, b.tc, c.tc and
	 * testcases.seq, so folders and .seq files are not counted.
	 */
	private int numberOfTC;
	private boolean singleQueue;
	private int priority;
	private String browserCompatType;

	public long getRunId() {
		return runId;
	}

	public void setRunId(long runId) {
		this.runId = runId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getDataConfig() {
		return dataConfig;
	}

	public void setDataConfig(String dataConfig) {
		this.dataConfig = dataConfig;
	}

	public int getNumberOfTC() {
		return numberOfTC;
	}

	public void setNumberOfTC(int numberOfTC) {
		this.numberOfTC = numberOfTC;
	}

	public boolean getSingleQueue() {
		return singleQueue;
	}

	public void setSingleQueue(boolean singleQueue) {
		this.singleQueue = singleQueue;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getBrowserCompatType() {
		return browserCompatType;
	}

	public void setBrowserCompatType(String browserCompatType) {
		this.browserCompatType = browserCompatType;
	}
}
