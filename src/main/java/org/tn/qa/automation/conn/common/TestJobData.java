/*
 * Describes one test job as it is passed in a JMS message, marshalled by JAXB under a root element
 * named "Root" and also Java-serializable. JAXB binds it through the getter and setter pairs. The
 * test-case map is converted by TestCaseMapAdapter, and enum browsers are written by their
 * constant names.
 */
package org.tn.qa.automation.conn.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

//JMS Job definition
@XmlRootElement(name = "Root")
public class TestJobData implements Serializable {
	/**
	 * Keeps serialized jobs compatible across builds as long as the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	// message description
	private String msDesc;
	// project name
	private String msProjectName;
	// project package file path
	private String msProjectPath;
	// data config csv path
	private String dataConfig;
	// is need run in same queue
	private Boolean singleQueue;
	// message priority
	private int priority;
	/**
	 * A character set name, stored as plain text and not checked here.
	 */
	private String charSet;
	// browser list
	private Set<BrowserTypeEnum> browsers;
	private String userCode;
	/**
	 * Keyed by string, with each key mapping to a list of strings. Only the adapter on the getter
	 * defines how this appears in XML.
	 */
	private HashMap<String,List<String>> testCaseMap;
	private String emailReceivers;
	/**
	 * The Boolean wrappers, including singleQueue, stay null when the job omits them, so callers
	 * that unbox them must check for null first.
	 */
	private Boolean isNeedDeleteFile;	

	public Boolean getIsNeedDeleteFile() {
		return isNeedDeleteFile;
	}

	public void setIsNeedDeleteFile(Boolean isNeedDeleteFile) {
		this.isNeedDeleteFile = isNeedDeleteFile;
	}

	public String getMsDesc() {
		return msDesc;
	}

	public void setMsDesc(String msDesc) {
		this.msDesc = msDesc;
	}

	public String getMsProjectName() {
		return msProjectName;
	}

	public void setMsProjectName(String msProjectName) {
		this.msProjectName = msProjectName;
	}

	public String getMsProjectPath() {
		return msProjectPath;
	}

	public void setMsProjectPath(String msProjectPath) {
		this.msProjectPath = msProjectPath;
	}

	public String getDataConfig() {
		return dataConfig;
	}

	public void setDataConfig(String dataConfig) {
		this.dataConfig = dataConfig;
	}

	public Boolean getSingleQueue() {
		return singleQueue;
	}

	public void setSingleQueue(Boolean singleQueue) {
		this.singleQueue = singleQueue;
	}

	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Set<BrowserTypeEnum> getBrowsers() {
		return browsers;
	}

	public void setBrowsers(Set<BrowserTypeEnum> browsers) {
		this.browsers = browsers;
	}

	public String getCharSet() {
		return charSet;
	}

	public void setCharSet(String charSet) {
		this.charSet = charSet;
	}
	
	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	@XmlJavaTypeAdapter(TestCaseMapAdapter.class)
	public HashMap<String,List<String>> getTestCaseMap() {
		return testCaseMap;
	}

	public void setTestCaseMap(HashMap<String,List<String>> testCaseMap) {
		this.testCaseMap = testCaseMap;
	}

	public String getEmailReceivers() {
		return emailReceivers;
	}

	public void setEmailReceivers(String emailReceivers) {
		this.emailReceivers = emailReceivers;
	}
}
