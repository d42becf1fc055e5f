/*
 * Test-case execute event with the inherited run fields; its browser field is initialised to null
 * and getBrowser returns it unchanged.
 */
package org.tn.qa.automation.conn.jms.event;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;

public class FF4Event extends TestCaseExecuteBaseEvent
{
	private BrowserTypeEnum browser = null;
	private static final long serialVersionUID = 1266807340581091115L;

	public FF4Event()
	{

	}


	public BrowserTypeEnum getBrowser()
	{
		return browser;
	}

}
