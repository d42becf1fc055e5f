/*
 * Runs the remote test client inside the test JVM and drives it end to end through the dispatcher,
 * the database, SVN and a WebDAV server. The class setup registers a uniquely named project whose
 * SVN path holds the sample project, checks out the application's keyword and config folders, and
 * then starts the client once for all tests. Each test sends a job with dispatch, which returns
 * the run id cut from the dispatcher's reply. It then polls with TestEnv.waitFor until the
 * client's results appear: a report page, log rows read back through lastResults, or files under
 * the run's WebDAV folder. All tests share the static project, the client and the application
 * working copy.
 */
package org.tn.qa.automation.conn.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.BeforeClass;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tn.qa.automation.conn.TestEnv;
import org.tn.qa.automation.conn.common.BrowserTypeEnum;
import org.tn.qa.automation.conn.common.TestJobData;
import org.tn.qa.automation.conn.common.TestJobReturns;
import org.tn.qa.automation.conn.config.PreDefine;
import org.tn.qa.automation.conn.config.VolatileFlags;
import org.tn.qa.automation.conn.db.DBUtil;
import org.tn.qa.automation.conn.db.TestLogDetail;
import org.tn.qa.automation.conn.db.TestProject;
import org.tn.qa.automation.conn.db.service.TestProjectDo;
import org.tn.qa.automation.conn.dispatcher.TestCaseDispatcher;
import org.tn.qa.automation.conn.jms.producer.InformEventPublisher;
import org.tn.qa.automation.conn.util.SVNUtil;

/**
 * A dispatched job run by the remote test client, started as its main starts it.
 */
public class RemoteRunTest {
	/**
	 * The System.nanoTime suffix keeps the project name, and with it its database row and its
	 * folder under tap.project.root.path, distinct between runs.
	 */
	private static String project = "remote-" + System.nanoTime();
	private static String webdav;
	private static String appUrl;
	private static String projectUrl;

	@BeforeClass
	public static void startClient() throws Exception {
		TestEnv.useSampleSettings();
		webdav = (String) PreDefine.getInstance().getProperty("webdav.server");
		TestProject p = new TestProject();
		p.setProjectName(project);
		projectUrl = TestEnv.importToSvn("project", "remote");
		p.setSvnPath(projectUrl);
		TestProjectDo.insert(p);

		// the application's common keywords and config, as working copies
		appUrl = TestEnv.importToSvn("application", "application");
		String appPath = (String) PreDefine.getInstance().getProperty("application.path");
		// The application folder is removed before the checkouts, so the working copies come only
		// from the SVN tree that was just imported.
		TestEnv.delete(new File(appPath));
		SVNUtil svn = new SVNUtil();
		svn.checkOut(appUrl + "/lib/keyword", appPath + "lib/keyword");
		svn.checkOut(appUrl + "/lib/config", appPath + "lib/config");

		// The property is set before main is called; its value is the current working directory
		// followed by a slash.
		System.setProperty("automation.app.path", new File("").getAbsolutePath() + "/");
		UTestClient.main(new String[0]);
		// The two-second pause comes after main returns and before any test dispatches a job.
		Thread.sleep(2000);
	}

	/**
	 * Sends one Firefox job for the class's project, with the given suite-to-paths map and
	 * isNeedDeleteFile set. It returns the run id cut from the first returned URL after its last
	 * '-', so a URL ending in "tapresult-42" gives 42. A suffix that is not a number makes
	 * Long.parseLong throw NumberFormatException, and an empty result from dispatch makes next()
	 * throw NoSuchElementException.
	 */
	private static long dispatch(HashMap<String, List<String>> cases) {
		Set<BrowserTypeEnum> browsers = new HashSet<BrowserTypeEnum>();
		browsers.add(BrowserTypeEnum.Firefox);
		TestJobData td = new TestJobData();
		td.setMsProjectName(project);
		td.setDataConfig("DataConfig.properties");
		td.setSingleQueue(false);
		td.setBrowsers(browsers);
		td.setTestCaseMap(cases);
		td.setUserCode("10000001");
		td.setIsNeedDeleteFile(true);
		TestJobReturns r = new TestCaseDispatcher().dispatch(td).iterator().next();
		return Long.parseLong(r.getUrl().substring(r.getUrl().lastIndexOf('-') + 1));
	}

	/**
	 * Gives true only for an HTTP 200 answer, so a 404 for a report not yet written reads as
	 * false; a refused connection throws IOException instead.
	 */
	private static boolean exists(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		return c.getResponseCode() == 200;
	}

	/**
	 * Maps each case path to its result. When several rows share a path, the one later in the list
	 * wins, so the map holds one result per case.
	 */
	private static Map<String, String> lastResults(long runId) {
		Map<String, String> res = new HashMap<String, String>();
		for (TestLogDetail d : DBUtil.findTestLogDetailByRunId(runId)) {
			res.put(d.getTcPath(), d.getResult());
		}
		return res;
	}

	@Test
	public void dispatchedJobRunsOnTheClientAndUnpassedCasesRunAgain() throws Exception {
		HashMap<String, List<String>> cases = new HashMap<String, List<String>>();
		// Each map key names a suite. The "login" list starts with the folder testcases/login
		// before its two cases, while "home" holds a single case.
		cases.put("login", Arrays.asList("testcases/login", "testcases/login/a.tc", "testcases/login/b.tc"));
		cases.put("home", Arrays.asList("testcases/c.tc"));
		// isNeedDeleteFile: the client empties the project's folder before its checkout
		File stray = new File(PreDefine.getInstance().getProperty("tap.project.root.path") + project + "/stray.txt");
		stray.getParentFile().mkdirs();
		stray.createNewFile();
		final long runId = dispatch(cases);

		final String report = webdav + "allResults/tapresult-" + runId;
		// Polls until the report exists and counts 2 passed and 1 failed, that is, a.tc and c.tc
		// passing and b.tc failing. The existence check comes first because
		// Jsoup.connect(...).get() throws on an HTTP error status.
		TestEnv.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				if (!exists(report)) {
					return false;
				}
				Document d = Jsoup.connect(report).get();
				return "2".equals(d.select("div.passed_percent").attr("number"))
						&& "1".equals(d.select("div.failed_percent").attr("number"));
			}
		}, 120);
		Map<String, String> results = lastResults(runId);
		assertEquals("PASS", results.get("testcases/login/a.tc"));
		assertEquals("FAIL", results.get("testcases/login/b.tc"));
		assertEquals("PASS", results.get("testcases/c.tc"));
		// Three rows for three cases: the folder entry testcases/login adds no row of its own.
		assertEquals(3, DBUtil.findTestLogDetailByRunId(runId).size());
		assertFalse(stray.exists());
		// Per-case XML logs and per-suite data land under the run id's folder on WebDAV, with
		// suite folders named after the map keys.
		assertTrue(exists(webdav + runId + "/testcases/login/a.xml"));
		assertTrue(exists(webdav + runId + "/testcases/c.xml"));
		assertTrue(exists(webdav + runId + "/suites/login/data/all_suites.xml"));
		assertTrue(exists(webdav + runId + "/suites/home/data/testcases/testcases.suite.xml"));

		// the failing case, mended in SVN, runs again on its own row
		File wc = Files.createTempDirectory("wc").toFile();
		SVNClientManager cm = TestEnv.svnClient();
		cm.getUpdateClient().doCheckout(SVNURL.parseURIEncoded(projectUrl + "/testcases/login"), wc,
				SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
		File b = new File(wc, "b.tc");
		// Because ".*" stops at a line end, only the text from the Fail step to the end of its
		// line is removed, and the other lines of b.tc stay in place.
		Files.writeString(b.toPath(), Files.readString(b.toPath()).replaceAll("<step keyword=\"Fail\".*", ""));
		// SVNDepth.EMPTY with the single file in the array commits only b.tc.
		cm.getCommitClient().doCommit(new File[] { b }, false, "mended", null, null, false, false, SVNDepth.EMPTY);
		new TestCaseDispatcher().executeUnpassedTestCase(runId);
		TestEnv.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "PASS".equals(lastResults(runId).get("testcases/login/b.tc"));
			}
		}, 60);
		List<TestLogDetail> rows = DBUtil.findTestLogDetailByRunId(runId);
		// Still three rows after the re-run, so the re-run updates b.tc's row in place instead of
		// adding a row.
		assertEquals(3, rows.size());
		assertEquals(new HashSet<String>(Arrays.asList("PASS")), new HashSet<String>(lastResults(runId).values()));

		// a second re-run sends nothing: a job dispatched after it finds the rows untouched
		new TestCaseDispatcher().executeUnpassedTestCase(runId);
		HashMap<String, List<String>> next = new HashMap<String, List<String>>();
		next.put("home", Arrays.asList("testcases/c.tc"));
		// The new job's report marks the point after which the rows are compared with those read
		// before.
		final String nextReport = webdav + "allResults/tapresult-" + dispatch(next);
		TestEnv.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return exists(nextReport);
			}
		}, 60);
		List<TestLogDetail> after = DBUtil.findTestLogDetailByRunId(runId);
		// Compares start times row by row, which relies on findTestLogDetailByRunId returning the
		// rows in the same order each time.
		for (int i = 0; i < rows.size(); i++) {
			assertEquals(rows.get(i).getStartTime(), after.get(i).getStartTime());
		}
		assertEquals(3, after.size());
	}

	@Test
	public void failingEventLeavesAnErrorFile() throws Exception {
		HashMap<String, List<String>> cases = new HashMap<String, List<String>>();
		cases.put("broken", Arrays.asList("testcases/missing.tc"));
		final long runId = dispatch(cases);
		TestEnv.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The error file is named after the suite key, here "broken", and sits under
				// errors/ in the run's folder.
				return exists(webdav + runId + "/errors/broken.error");
			}
		}, 60);
	}

	@Test
	public void informMakesTheNextRunUpdateTheCommonKeywords() throws Exception {
		File added = File.createTempFile("added", ".kw");
		TestEnv.svnClient().getCommitClient().doImport(added,
				SVNURL.parseURIEncoded(appUrl + "/lib/keyword/" + added.getName()), "new keyword", null, false, false,
				SVNDepth.INFINITY);
		InformEventPublisher.getInstance().publish();
		// The client was started by main in this same JVM, so the flag read here is the same
		// static field the published event sets.
		TestEnv.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return VolatileFlags.needToUpdateSVN;
			}
		}, 30);

		HashMap<String, List<String>> cases = new HashMap<String, List<String>>();
		cases.put("home", Arrays.asList("testcases/c.tc"));
		// The new keyword is expected in the local working copy only after this dispatch, which is
		// the first run after the flag was set.
		dispatch(cases);
		final File local = new File(PreDefine.getInstance().getProperty("application.path") + "lib/keyword/" + added.getName());
		TestEnv.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return local.exists();
			}
		}, 60);
	}
}
