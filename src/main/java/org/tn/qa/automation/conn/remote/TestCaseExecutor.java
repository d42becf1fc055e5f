/*
 * Runs one remote test request: it builds the project path from configuration and the event's
 * project name, and it rejects any path that escapes its base directory. It refreshes the keyword
 * registries, reuses or creates a class loader for the project and attaches the report printers.
 * It then builds a suite tree from the root testcases.ts and the event's selected paths, kills
 * running browsers and hands the tree to Executer. The project and application paths live in
 * ProjectRunner's static state, and the keyword loader lives in Executer's, so executeTestcase
 * sets them before any suite file is read.
 */
package org.tn.qa.automation.conn.remote;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.JDOMException;
import org.tn.qa.automation.config.KeywordPool;
import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.config.UserDefineKeyword;
import org.tn.qa.automation.conn.config.PreDefine;
import org.tn.qa.automation.conn.config.RemoteClassLoaderContent;
import org.tn.qa.automation.conn.exception.TestCaseFileNotExistException;
import org.tn.qa.automation.conn.jms.event.TestRunEvent;
import org.tn.qa.automation.data.io.TestCaseFile;
import org.tn.qa.automation.data.io.TestSuiteFile;
import org.tn.qa.automation.data.testcase.TestCase;
import org.tn.qa.automation.data.testcase.TestSuite;
import org.tn.qa.automation.exception.MapFormatException;
import org.tn.qa.automation.execute.Executer;
import org.tn.qa.automation.execute.ProjectRunner;
import org.tn.qa.automation.log.ILogPrinter;
import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.RemoteTestReportPrinter;
import org.tn.qa.automation.log.ReportPrinter;

public class TestCaseExecutor {

	private static Logger logger = Logger.getLogger(TestCaseExecutor.class);

	public void executeTestcase(TestRunEvent event) throws IOException,
			JDOMException, MapFormatException, TestCaseFileNotExistException {
		logger.info("event.jmsxGroup:" + event.getJmsxGroupSeqId());
		String projectName = event.getProjectName();

		String projectRootPath = (String) PreDefine.getInstance().getProperty("tap.project.root.path");
		String projectPath = projectRootPath + projectName;
		// Root and name are joined by plain concatenation, so a name such as "../other"
		// canonicalizes outside the root and makes checkWithinBase throw IOException before
		// anything is read.
		checkWithinBase(projectRootPath, projectPath);
		String applicationPath = (String) PreDefine.getInstance().getProperty(
				"application.path");
		ProjectRunner.setProjectPath(projectPath);
		ProjectRunner.setAppPath(applicationPath);

		// Collect tc/ts info here.

		List<String> pathes = event.getAllpathes();
		String dataConfig = event.getDataConfig();
		// The data configuration file is looked up under the project's config folder and checked
		// the same way, so a name with ".." cannot reach files outside the project.
		String msCurrentDataConfigPath = ProjectRunner.getProjectPath()
				+ "config/" + dataConfig;
		checkWithinBase(ProjectRunner.getProjectPath(), msCurrentDataConfigPath);
		// refresh the KeywordPool and UserDefineKeyword
		KeywordPool.refresh();
		UserDefineKeyword.instance().refresh();
		// refresh ClassLoader
		if (RemoteClassLoaderContent.getInstance().hasClassLoader(projectName)) {
			logger.info("get KeywordClassLoader:"
					+ RemoteClassLoaderContent.getInstance().getClassLoader(
							projectName).toString());
			Executer.setKeywordClassLoader(RemoteClassLoaderContent
					.getInstance().getClassLoader(projectName));
		} else {
			Executer.initializeKeywordClassLoader();
			logger.info("set KeywordClassLoader:"
					+ Executer.moCaseRunClassLoader.toString());
			RemoteClassLoaderContent.getInstance().saveClassLoader(projectName,
					Executer.moCaseRunClassLoader);
		}

		ILogger oLogger = org.tn.qa.automation.log.Logger.getLogger();
		// Printers are swapped only when the global logger is the concrete Logger type, and a
		// fresh report folder is created first so this run writes into its own folder.
		if (oLogger instanceof org.tn.qa.automation.log.Logger) {
			Path.createNewReportFolder();
			((org.tn.qa.automation.log.Logger) oLogger)
					.setPrinter(new ILogPrinter[] { new ReportPrinter() });
			((org.tn.qa.automation.log.Logger) oLogger)
					.setPrinter(new ILogPrinter[] { new RemoteTestReportPrinter(
							event.getRunId(), event.getProjectName(), event
									.getDescription(), event
									.getEmailReceivers(), event.getDataConfig(),
							event.getJmsxGroupSeqId()) });
		}
		ArrayList<String> oSuiteName = new ArrayList<String>();
		oSuiteName.add("testcases");

		logger.info("project_path: " + ProjectRunner.getProjectPath());
		TestSuiteFile oMainSuiteFile = new TestSuiteFile(
				ProjectRunner.getProjectPath() + "testcases/testcases.ts");
		TestSuite oSuite = oMainSuiteFile.read();
		TestSuite oRootSuite = oSuite;

		String prjPath = ProjectRunner.getProjectPath();
		TestCaseFile oTestCaseFile = null;
		TestCase oTestCase = null;
		TestSuite oTestSuite = null;
		// Keys are project-relative suite paths, and "testcases" maps to the root suite. A
		// selected entry's parent key must already be present, so pathes has to list each suite
		// before anything inside it.
		HashMap<String, TestSuite> suiteMap = new HashMap<String, TestSuite>();
		suiteMap.put("testcases", oRootSuite);
		// Attach each selected case or suite to its parent suite
		for (String path : pathes) {
			if (path.endsWith(".tc")) {
				checkWithinBase(prjPath, prjPath + path);
				oTestCaseFile = new TestCaseFile(prjPath + path);
				oTestCase = oTestCaseFile.read();
				// The parent is the text before the last slash, so "testcases/login/a.tc" attaches
				// to the suite stored under "testcases/login".
				String parentPath = path.substring(0, path.lastIndexOf("/"));
				suiteMap.get(parentPath).getTestCases().add(oTestCase);
				oTestCase.setParent(suiteMap.get(parentPath));
			} else {
				// A suite's file repeats its folder name, so "testcases/login" reads prjPath +
				// "testcases/login/login.ts".
				String suiteFilePath = prjPath + path
						+ path.substring(path.lastIndexOf("/")) + ".ts";
				checkWithinBase(prjPath, suiteFilePath);
				TestSuiteFile oTestSuiteFile = new TestSuiteFile(suiteFilePath);
				oTestSuite = oTestSuiteFile.read();
				suiteMap.put(path, oTestSuite);
				String parentPath = path.substring(0, path.lastIndexOf("/"));
				suiteMap.get(parentPath).getTestSuites().add(oTestSuite);
				oTestSuite.setParent(suiteMap.get(parentPath));

			}
		}
		// Any Throwable from cleanup or execution is logged and swallowed, so executeTestcase
		// returns normally even when the run fails.
		try {
			cleanEnv();
			Executer.execute(oSuite, new String[] { msCurrentDataConfigPath });
		} catch (Throwable e) {
			logger.error(e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Both paths are canonicalized, which resolves ".." and symbolic links before they are
	 * compared. The base prefix gets a trailing separator so that base "/a/proj" accepts
	 * "/a/proj/x" but rejects "/a/project2". A path equal to the base itself is allowed.
	 */
	private static void checkWithinBase(String base, String path)
			throws IOException {
		String basePath = new File(base).getCanonicalPath();
		String targetPath = new File(path).getCanonicalPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
			throw new IOException("Path is outside of " + base + ": " + path);
		}
	}

	/**
	 * Kills browser and driver processes with a command chosen by the os.name prefix "Win", then
	 * waits 2 seconds so they can exit before a new run starts. Failures of either step are only
	 * logged.
	 */
	public void cleanEnv() {
		String WIN_KILL_CMD = "TASKKILL /F /IM IEDriverServer.exe /IM iexplore.exe /IM firefox.exe /IM opera.exe /IM chromedriver.exe /IM chrome.exe /T";
		String UNIX_KILL_CMD = "killall xxxxxx"; // this "xxxxx" has to be
													// specified by tester
		try {
			String osName = System.getProperty("os.name");
			logger.info("Kill existing browser instances");
			if (osName.startsWith("Win"))
				Runtime.getRuntime().exec(WIN_KILL_CMD);
			else
				Runtime.getRuntime().exec(UNIX_KILL_CMD);
		} catch (IOException e) {
			logger.error("Error killing browser", e);
		}
		try {
			Thread.sleep(2000);// delay 2 seconds
		} catch (InterruptedException e) {
			logger.error("Error sleep 2 second", e);
		}
	}

	public static void main(String[] args) throws IOException, JDOMException,
			MapFormatException, TestCaseFileNotExistException {
		TestCaseExecutor tce = new TestCaseExecutor();
		tce.executeTestcase(null);

	}

}
