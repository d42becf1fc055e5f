/*
 * Runs one dispatch end to end from the command line. It points the connector at the working
 * directory's settings, registers a project under a name made unique by the current time, builds a
 * job of two case groups for Firefox and Chrome, and hands it to the dispatcher. Each returned
 * report URL is printed with its browser name. The run id taken from the tail of the last URL is
 * then used to print the case status map of that run.
 */
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.tn.qa.automation.conn.common.BrowserTypeEnum;
import org.tn.qa.automation.conn.common.TestJobData;
import org.tn.qa.automation.conn.common.TestJobReturns;
import org.tn.qa.automation.conn.db.TestProject;
import org.tn.qa.automation.conn.db.service.TestProjectDo;
import org.tn.qa.automation.conn.dispatcher.TestCaseDispatcher;
import org.tn.qa.automation.conn.report.Analyze;
import org.tn.qa.automation.execute.ProjectRunner;

/**
 * Registers a project, dispatches two groups to two browsers, prints the report URLs and the case
 * status of the last run.
 */
public class DispatchExample {
	public static void main(String[] args) {
		// The app path is the working directory with a trailing slash, the same form the tests
		// pass, so the connector settings are looked up under it.
		ProjectRunner.setAppPath(new File("").getAbsolutePath() + "/");
		String name = "example-" + System.currentTimeMillis();
		TestProject project = new TestProject();
		project.setProjectName(name);
		project.setSvnPath("svn://localhost/tap/demo");
		// The project is registered before dispatch because the dispatch test shows that an
		// unregistered project gets no returns for an ordinary user code.
		TestProjectDo.insert(project);

		HashMap<String, List<String>> cases = new HashMap<String, List<String>>();
		// In the login group the folder comes first, followed by its case files; this is the same
		// shape the dispatch test expects back in an event's path list.
		cases.put("login", Arrays.asList("testcases/login", "testcases/login/a.tc", "testcases/login/b.tc"));
		cases.put("home", Arrays.asList("testcases/c.tc"));
		Set<BrowserTypeEnum> browsers = new HashSet<BrowserTypeEnum>();
		browsers.add(BrowserTypeEnum.Firefox);
		browsers.add(BrowserTypeEnum.Chrome);
		TestJobData job = new TestJobData();
		job.setMsProjectName(name);
		job.setDataConfig("DataConfig.properties");
		job.setSingleQueue(false);
		job.setBrowsers(browsers);
		job.setTestCaseMap(cases);
		job.setUserCode("10000001");

		String url = null;
		// The returns form a set, so their order is not fixed, and url ends up as whichever
		// browser's return came last.
		for (TestJobReturns r : new TestCaseDispatcher().dispatch(job)) {
			System.out.println(r.getBrowser().getBrowserName() + " " + r.getUrl());
			url = r.getUrl();
		}
		// The run id is the text after the last hyphen of the report URL, so a URL ending in
		// allResults/tapresult-42 gives 42.
		long runId = Long.parseLong(url.substring(url.lastIndexOf('-') + 1));
		System.out.println(Analyze.getTestCaseExecutionStatus(runId));
		System.exit(0);
	}
}
