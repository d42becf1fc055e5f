/*
 * Test-case execute event whose getBrowser always reports InterExplorer8; the run, user and path
 * fields all come from the base event.
 */
package org.tn.qa.automation.conn.jms.event;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;

public class IE8Event extends TestCaseExecuteBaseEvent {

	private BrowserTypeEnum browser = BrowserTypeEnum.InterExplorer8;
	private static final long serialVersionUID = -642450825038252821L;

	public IE8Event() {

	}

	public BrowserTypeEnum getBrowser() {
		return browser;
	}
}
