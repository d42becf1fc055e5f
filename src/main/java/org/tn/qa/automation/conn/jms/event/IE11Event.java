/*
 * Test-case execute event for InternetExplorer11 that adds to the inherited run fields a browser
 * value set once per instance, with no setter.
 */
package org.tn.qa.automation.conn.jms.event;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;

public class IE11Event extends TestCaseExecuteBaseEvent
{

	private BrowserTypeEnum browser = BrowserTypeEnum.InternetExplorer11;
	private static final long serialVersionUID = -642450825038252821L;

	public IE11Event()
	{

	}

	public BrowserTypeEnum getBrowser()
	{
		return browser;
	}
}
