/*
 * Test-case execute event for InternetExplorer9 that adds to the inherited run fields a browser
 * value set once per instance, with no setter.
 */
package org.tn.qa.automation.conn.jms.event;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;

public class IE9Event extends TestCaseExecuteBaseEvent
{

	private BrowserTypeEnum browser = BrowserTypeEnum.InternetExplorer9;
	private static final long serialVersionUID = -642450825038252821L;

	public IE9Event()
	{

	}

	public BrowserTypeEnum getBrowser()
	{
		return browser;
	}
}
