/*
 * Firefox test-case execute event that adds a browser value fixed at Firefox, which has no setter,
 * to the inherited run fields.
 */
package org.tn.qa.automation.conn.jms.event;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;

public class FirefoxEvent extends TestCaseExecuteBaseEvent
{

	private BrowserTypeEnum browser = BrowserTypeEnum.Firefox;
	private static final long serialVersionUID = 6762380274663152034L;

	public FirefoxEvent()
	{

	}

	public BrowserTypeEnum getBrowser()
	{
		return browser;
	}

}
