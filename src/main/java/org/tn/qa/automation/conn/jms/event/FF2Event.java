/*
 * Test-case execute event that carries only the inherited run fields; its browser field starts as
 * null, so getBrowser returns null.
 */
package org.tn.qa.automation.conn.jms.event;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;

public class FF2Event extends TestCaseExecuteBaseEvent
{

	private BrowserTypeEnum browser = null;
	private static final long serialVersionUID = -4214161100773108514L;
	public FF2Event()
	{


	}
	
	
	public BrowserTypeEnum getBrowser()
	{
		return browser;
	}

}
