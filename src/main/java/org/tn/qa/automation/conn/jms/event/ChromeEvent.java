/*
 * Chrome test-case execute event that carries the inherited run fields plus a browser value fixed
 * at Chrome, with no setter.
 */
package org.tn.qa.automation.conn.jms.event;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;

public class ChromeEvent extends TestCaseExecuteBaseEvent
{

	private BrowserTypeEnum browser = BrowserTypeEnum.Chrome;
	private static final long serialVersionUID = 3649882760168217132L;

	public ChromeEvent()
	{
	}

	public BrowserTypeEnum getBrowser()
	{
		return browser;
	}

}
