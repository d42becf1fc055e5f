/*
 * Test-case execute event whose getBrowser always reports InterExplorer7, because the field has no
 * setter; every other field comes from the base event.
 */
package org.tn.qa.automation.conn.jms.event;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;

public class IE7Event extends TestCaseExecuteBaseEvent
{

	private BrowserTypeEnum browser = BrowserTypeEnum.InterExplorer7;
	private static final long serialVersionUID = -9147059513971565119L;

	public IE7Event()
	{
	}

	public BrowserTypeEnum getBrowser()
	{
		return browser;
	}
}
