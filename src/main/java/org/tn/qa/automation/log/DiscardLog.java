package org.tn.qa.automation.log;

/**
 * Printer that drops every log entry.
 */
public class DiscardLog implements ILogPrinter {
	public void print(LogInfo poLogInfo) {
		// nothing to do
	}
}
