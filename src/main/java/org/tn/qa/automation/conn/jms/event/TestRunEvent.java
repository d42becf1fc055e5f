/*
 * Carries one group's execution request on a JMS queue. On top of the base event it adds a UUID,
 * the target browser, a priority and a flag asking for files to be deleted. The tests read it back
 * through ObjectMessage.getObject, so it travels in serialized form.
 */
package org.tn.qa.automation.conn.jms.event;

import java.util.UUID;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;

/**
 * The event the dispatcher publishes for one group of paths; the browser is null for TestRunQueue.
 */
public class TestRunEvent extends TestCaseExecuteBaseEvent {
	/**
	 * A fixed value, so sender and receiver agree on the serialized form as long as the class is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private UUID uuid;
	private BrowserTypeEnum browser;
	private int priority;
	/**
	 * A Boolean, so it can be null when never set, unlike priority, whose primitive int defaults
	 * to 0.
	 */
	private Boolean isNeedDeleteFile;

	public UUID getUUID() {
		return uuid;
	}

	public void setUUID(UUID uuid) {
		this.uuid = uuid;
	}

	public BrowserTypeEnum getBrowser() {
		return browser;
	}

	public void setBrowser(BrowserTypeEnum browser) {
		this.browser = browser;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Boolean getIsNeedDeleteFile() {
		return isNeedDeleteFile;
	}

	public void setIsNeedDeleteFile(Boolean isNeedDeleteFile) {
		this.isNeedDeleteFile = isNeedDeleteFile;
	}
}
