/*
 * Row bean for one test case execution within a run, which MyBatis fills and reads through its
 * getters and setters. DBUtil identifies a row by runId, jmsxGroupSeqId and tcPath together, and
 * updates it through that same triple. The remaining fields record the project, the browser, the
 * log location, the status and result, the start and end times with their delta, and the host that
 * ran the test.
 */
package org.tn.qa.automation.conn.db;

import java.sql.Timestamp;

public class TestLogDetail {
	/**
	 * Capitalised field name, but its accessors are getId and setId, so bean-based mapping sees
	 * the property as "id".
	 */
	private long Id;
	private long runId;
	private String jmsxGroupSeqId;
	private String tcName;
	private String tcPath;
	private String projectName;
	private String browserName;
	private String logLocateServer;
	private String logURL;
	private int status;
	private String result;
	private Timestamp startTime;
	private Timestamp endTime;
	/**
	 * Stored as given and never computed from startTime and endTime in this class.
	 */
	private long delta;
	private String runHostName;
	private String runHostIP;
	

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public long getRunId() {
		return runId;
	}

	public void setRunId(long runId) {
		this.runId = runId;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}

	public String getTcName() {
		return tcName;
	}

	public void setTcName(String tcName) {
		this.tcName = tcName;
	}

	public String getTcPath() {
		return tcPath;
	}

	public void setTcPath(String tcPath) {
		this.tcPath = tcPath;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}


	public void setBrowserName(String browserName) {
		this.browserName = browserName;
	}

	public String getBrowserName() {
		return browserName;
	}
	public void setLogLocateServer(String logLocateServer) {
		this.logLocateServer = logLocateServer;
	}

	public String getLogLocateServer() {
		return logLocateServer;
	}
	
	public void setLogURL(String logURL) {
		this.logURL = logURL;
	}

	public String getLogURL() {
		return logURL;
	}
	
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	
	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}
	
	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}
	
	public long getDelta() {
		return delta;
	}

	public void setDelta(long delta) {
		this.delta = delta;
	}

	public String getRunHostName() {
		return runHostName;
	}

	public void setRunHostName(String runHostName) {
		this.runHostName = runHostName;
	}

	public String getRunHostIP() {
		return runHostIP;
	}

	public void setRunHostIP(String runHostIP) {
		this.runHostIP = runHostIP;
	}
	

	/**
	 * Joins the labels with no separators between them. For example, runId 7, jmsxGroupSeqId "g1",
	 * tcName "Login" and an unset start time give
	 * "runId:7jmsxGroupSeqId:g1----tcName:LoginStartTime:null".
	 */
	@Override
	public String toString(){
		String str=new StringBuilder().append("runId:").append(this.getRunId())
				      .append("jmsxGroupSeqId:").append(this.jmsxGroupSeqId)
				      .append("----").append("tcName:").append(this.getTcName())
				      .append("StartTime:").append(this.getStartTime()).toString();
		return str;
	}

	public String getJmsxGroupSeqId() {
		return jmsxGroupSeqId;
	}

	public void setJmsxGroupSeqId(String jmsxGroupSeqId) {
		this.jmsxGroupSeqId = jmsxGroupSeqId;
	}
	

}
