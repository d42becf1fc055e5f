/*
 * Back-end test-case execute event that adds to the inherited run fields only a fixed BackEnd
 * browser value, returned by getBrowser.
 */
package org.tn.qa.automation.conn.jms.event;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;

public class BackEndEvent extends TestCaseExecuteBaseEvent
{

	private BrowserTypeEnum browser = BrowserTypeEnum.BackEnd;
	private static final long serialVersionUID = -642450825038252821L;

	public BackEndEvent()
	{

	}

	public BrowserTypeEnum getBrowser()
	{
		return browser;
	}

}
