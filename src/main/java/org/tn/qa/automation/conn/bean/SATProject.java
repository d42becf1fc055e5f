/*
 * Holds one project entry that PreDefine builds from a connector property: the project name, plus
 * the local folder and source path split from the property value.
 */
package org.tn.qa.automation.conn.bean;

public class SATProject {
	private String projectName;
	private String localPath;
	private String svnPath;

	public void setProjectName(String name) {
		this.projectName = name;
	}
	
	public String getProjectName() {
		return this.projectName;
	}
	
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	public String getLocalPath() {
		return this.localPath;
	}
	
	public void setSVNPath(String svnPath) {
		this.svnPath = svnPath;
	}
	
	public String getSVNPath() {
		return this.svnPath;
	}
}
