/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.execute;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.tn.qa.automation.data.testcase.TestCase;
import org.tn.qa.automation.data.testcase.TestSuite;
import org.tn.qa.automation.execute.event.CaseEvent;
import org.tn.qa.automation.execute.event.SuiteEvent;
import org.tn.qa.automation.log.ILogPrinter;
import org.tn.qa.automation.log.Level;
import org.tn.qa.automation.log.LogInfo;
import org.tn.qa.automation.log.LogType;
import org.tn.qa.automation.log.Logger;
import org.tn.qa.automation.log.util.SnapShot;

public class Executer {
	public static MyClassLoader moApplicationClassLoader;
	public static MyClassLoader moCaseRunClassLoader;

	public static void initializeApplicationClassLoader() {
		moApplicationClassLoader = new MyClassLoader(new URL[0], Executer.class.getClassLoader());
	}

	public static void initializeKeywordClassLoader() {
		moCaseRunClassLoader = new MyClassLoader(new URL[0], moApplicationClassLoader);
	}

	public static void setKeywordClassLoader(MyClassLoader loader) {
		moCaseRunClassLoader = loader;
	}

	/**
	 * Runs the suite depth-first: its cases, then its child suites. A step whose keyword is "Fail"
	 * fails its case.
	 */
	public static void execute(TestSuite suite, String[] dataConfigPaths) {
		SuiteEvent e = new SuiteEvent(suite);
		for (IExecutionListener l : listeners()) {
			l.onBeforeSuiteStart(e);
		}
		for (TestCase oCase : suite.getTestCases()) {
			runCase(oCase);
		}
		for (TestSuite oChild : suite.getTestSuites()) {
			execute(oChild, dataConfigPaths);
		}
		for (IExecutionListener l : listeners()) {
			l.onSuiteEnd(e);
		}
	}

	private static void runCase(TestCase oCase) {
		Logger logger = (Logger) Logger.getLogger();
		CaseEvent e = new CaseEvent(oCase);
		for (IExecutionListener l : listeners()) {
			l.onCaseStart(e);
		}
		boolean failed = false;
		for (String[] step : oCase.getSteps()) {
			if ("Fail".equals(step[0])) {
				logger.print(new LogInfo(Level.ERROR, LogType.TEXT, step[0], step[1]));
				LogInfo oStack = new LogInfo(Level.ERROR, LogType.STACKTRACE, step[0], step[1]);
				oStack.setStackTrace(step[1]);
				logger.print(oStack);
				LogInfo oSnap = new LogInfo(Level.ERROR, LogType.SNAPSHOT, step[0], step[1]);
				oSnap.setSnapShot(new SnapShot());
				logger.print(oSnap);
				failed = true;
				break;
			}
			logger.print(new LogInfo(Level.INFO, LogType.TEXT, step[0], step[1]));
		}
		for (IExecutionListener l : listeners()) {
			if (failed) {
				l.onCaseFailed(e);
			} else {
				l.onCasePassed(e);
			}
			l.onCaseEnd(e);
		}
	}

	private static List<IExecutionListener> listeners() {
		List<IExecutionListener> res = new ArrayList<IExecutionListener>();
		for (ILogPrinter p : ((Logger) Logger.getLogger()).getPrinters()) {
			if (p instanceof IExecutionListener) {
				res.add((IExecutionListener) p);
			}
		}
		return res;
	}
}
