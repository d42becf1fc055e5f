package org.tn.qa.automation.conn.common;

/**
 * What dispatch hands back for one browser: the browser and the URL of its merged report.
 */
public class TestJobReturns {
	/**
	 * Plain holder: nothing here checks either field, and both stay null until set.
	 */
	private BrowserTypeEnum browser;
	private String url;

	public BrowserTypeEnum getBrowser() {
		return browser;
	}

	public void setBrowser(BrowserTypeEnum browser) {
		this.browser = browser;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
