/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.log;

public class Logger implements ILogger {
	private static Logger _instance = new Logger();
	private ILogPrinter[] printers = new ILogPrinter[0];

	public static ILogger getLogger() {
		return _instance;
	}

	public void setPrinter(ILogPrinter[] printers) {
		this.printers = printers;
	}

	public ILogPrinter[] getPrinters() {
		return printers;
	}

	public void info(String info) {
		print(new LogInfo(Level.INFO, LogType.TEXT, "", info));
	}

	public void error(String info) {
		print(new LogInfo(Level.ERROR, LogType.TEXT, "", info));
	}

	public void print(LogInfo poLogInfo) {
		for (ILogPrinter p : printers) {
			p.print(poLogInfo);
		}
	}
}
