package org.tn.qa.automation.conn.jms.event;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;

public class SafariEvent extends TestCaseExecuteBaseEvent
{
	private BrowserTypeEnum browser = BrowserTypeEnum.Safari;
	private static final long serialVersionUID = 5991648903421318998L;

	public SafariEvent()
	{
	}

	public BrowserTypeEnum getBrowser()
	{
		return browser;
	}

}
