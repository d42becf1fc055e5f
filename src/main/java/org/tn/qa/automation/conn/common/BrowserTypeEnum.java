/*
 * Lists the browser targets a test job can name, plus a BackEnd entry with empty Selenium and SAT
 * names. Each constant carries a numeric id, a lookup name, a display name and the names passed to
 * Selenium and SAT. The two static finders scan values() in declaration order and return the first
 * match, or null.
 */
package org.tn.qa.automation.conn.common;

/**
 * Enum type to hold all of the different types of browsers that we support
 * running tests in.
 */
public enum BrowserTypeEnum {
	InterExplorer6(1, "IE6", "InterExplorer6", "*iexplore", "IE"), InterExplorer7(
			2, "IE7", "InterExplorer7", "*iexplore", "IE"), InterExplorer8(3,
			"IE8", "InterExplorer8", "*iexplore", "IE"), InternetExplorer9(4,
			"IE9", "InterExplorer9", "*iexplore", "IE"), InternetExplorer10(5,
			"IE10", "InterExplorer10", "*iexplore", "IE"), InternetExplorer11(
			6, "IE11", "InterExplorer11", "*iexplore", "IE"), Chrome(7,
			"CHROME", "Chrome", "*googlechrome", "Chrome"), Firefox(8,
			"FIREFOX", "Firefox", "*firefox", "Firefox"),
	Safari(10, "SAFARI", "Safari", "*safari", "Safari"),Opera(11,"OPERA","Opera","*opera","Opera"),

	// BackEnd type job.
	BackEnd(50, "BackEnd", "BackEnd", "", "");

	private final String displayName;
	private final String SATBrowserName;
	private final String seleniumBrowserName;
	private final String browserName;
	private final int id;

	/**
	 * The argument order differs from the field order: the second argument becomes browserName and
	 * the third becomes displayName. For example, Chrome stores "CHROME" as browserName and
	 * "Chrome" as displayName.
	 */
	private BrowserTypeEnum(int id, String name, String displayName,
			String seleniumBrowserName, String SATBrowserName) {
		this.browserName = name;
		this.id = id;
		this.seleniumBrowserName = seleniumBrowserName;
		this.SATBrowserName = SATBrowserName;
		this.displayName = displayName;
	}

	
	public String getDisplayName(){
		return this.displayName;
	}
	
	public String getSATBrowserName() {
		return this.SATBrowserName;
	}

	public String getSeleniumBrowserName() {
		return this.seleniumBrowserName;
	}

	public String getBrowserName() {
		return this.browserName;
	}

	public int getId() {
		return this.id;
	}

	/**
	 * Matches against browserName ignoring case, so "chrome" and "CHROME" both give Chrome. An
	 * unknown name gives null, and a null name gives null because equalsIgnoreCase(null) is false.
	 */
	public static BrowserTypeEnum getByName(String name) {
		for (BrowserTypeEnum browser : BrowserTypeEnum.values()) {
			if (browser.getBrowserName().equalsIgnoreCase(name)) {
				return browser;
			}
		}
		return null;
	}

	/**
	 * Ids are not contiguous (9 is unused, and BackEnd is 50), so an id outside the listed set
	 * gives null.
	 */
	public static BrowserTypeEnum getById(int id) {
		for (BrowserTypeEnum browser : BrowserTypeEnum.values()) {
			if (browser.getId() == id) {
				return browser;
			}
		}
		return null;
	}
}
