package org.tn.qa.automation.conn.jms.event;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;

public class OperaEvent extends TestCaseExecuteBaseEvent
{

	private BrowserTypeEnum browser = BrowserTypeEnum.Opera;
	private static final long serialVersionUID = 5991648903421318999L;

	public OperaEvent()
	{
	}

	public BrowserTypeEnum getBrowser()
	{
		return browser;
	}

}
