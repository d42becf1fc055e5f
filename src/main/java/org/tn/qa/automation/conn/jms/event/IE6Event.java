/*
 * Test-case execute event whose getBrowser always reports InterExplorer6; every other field comes
 * from the shared base event.
 */
package org.tn.qa.automation.conn.jms.event;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;

public class IE6Event extends TestCaseExecuteBaseEvent
{

	private BrowserTypeEnum browser = BrowserTypeEnum.InterExplorer6;
	private static final long serialVersionUID = -79879662941573471L;

	public IE6Event()
	{

	}

	public BrowserTypeEnum getBrowser()
	{
		return browser;
	}
}
