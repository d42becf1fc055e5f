/*
 * Lazily builds one process-wide ILogger. The first getLogger call fetches the same-package Logger
 * and, when it is that class, gives it a DiscardLog as its only printer.
 */
package org.tn.qa.automation.log;

/**
 * IDELogger使用DiscardLog作为打印器，屏蔽掉日志的输出
 * 
 */
public class IDELogger {
	private static ILogger logger;

	private IDELogger() {
	}

	public static ILogger getLogger() {
		if (logger == null) {
			logger = org.tn.qa.automation.log.Logger.getLogger();
			if (logger instanceof Logger) {
				((Logger) logger)
						.setPrinter(new ILogPrinter[] { new DiscardLog() });
			}
		}
		return logger;
	}
}
