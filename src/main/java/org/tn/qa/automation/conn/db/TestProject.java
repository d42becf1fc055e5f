package org.tn.qa.automation.conn.db;

/**
 * One row of T_TEST_PROJECT: a project registered for remote runs and its SVN path.
 */
public class TestProject {
	/**
	 * 0 until set; this class assigns no id itself.
	 */
	private long id;
	private String projectName;
	private String svnPath;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getSvnPath() {
		return svnPath;
	}

	public void setSvnPath(String svnPath) {
		this.svnPath = svnPath;
	}
}
