/*
 * Builds three report pages, uploads them to a run's res/ folder on WebDAV through the
 * login-protected path, merges them with CombineRemoteReport.combine, and checks the merged page.
 * The merged summary must keep the earliest start and the latest end, derive the duration from
 * them, list each host once, and sum the passed and failed counts.
 */
package org.tn.qa.automation.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;
import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.conn.TestEnv;
import org.tn.qa.automation.conn.config.PreDefine;
import org.tn.qa.automation.conn.util.WebDavUtil;
import org.tn.qa.automation.execute.ProjectRunner;

public class CombineRemoteReportTest {
	/**
	 * Placeholders in order are start, end, host and system, then the passed, failed and skipped
	 * counts, then one passed case name. The labels use the full-width colon "：".
	 */
	private static final String PAGE = "<html><body><div class=\"executeSummaryBody\">"
			+ "<div><p>s</p><p>n</p><p><strong>开始：</strong>%s</p><p><strong>结束：</strong>%s</p><p><strong>用时：</strong></p></div>"
			+ "<div><p>e</p><p>j</p><p><strong>主机：</strong>%s</p><p><strong>系统：</strong>%s</p></div></div>"
			+ "<div class=\"passed_percent\" number=\"%d\"></div><div class=\"failed_percent\" number=\"%d\"></div>"
			+ "<div class=\"skipped_percent\" number=\"%d\"></div>"
			+ "<table><tbody class=\"tablebody_passed\"><tr><td>%s</td></tr></tbody></table>"
			+ "<table><tbody class=\"tablebody_failed\"></tbody></table><table><tbody class=\"tablebody_skipped\"></tbody></table>"
			+ "<table><tbody class=\"tablebody_resultInfo\"></tbody></table></body></html>";

	@Test
	public void mergeKeepsEarliestStartLatestEndSumsCountsAndListsEachHostOnce() throws Exception {
		TestEnv.useSampleSettings();
		// The report folder is created under the temporary project path, and each page is written
		// to its data folder before upload.
		ProjectRunner.setProjectPath(Files.createTempDirectory("combine").toString());
		Path.createNewReportFolder();
		String server = (String) PreDefine.getInstance().getProperty("webdav.server");
		// the same folder behind a login (scripts/services.sh)
		String login = server.replace("/webdav/", "/webdav-login/");
		String runId = "combine-" + System.nanoTime();
		// Each row is start, end, host and system. The earliest start is 09:00:00 on the second
		// page, the latest end is 11:00:00 on the third, and h1 appears on two pages.
		String[][] pages = { { "2026-01-01 10:00:00", "2026-01-01 10:05:00", "h1", "Linux" },
				{ "2026-01-01 09:00:00", "2026-01-01 09:30:00", "h1", "Linux" },
				{ "2026-01-01 09:30:00", "2026-01-01 11:00:00", "h2", "Windows" } };
		for (int i = 0; i < pages.length; i++) {
			File f = new File(Path.getReportDataPath() + "page" + i + ".html");
			// Written as UTF-8 because the template's labels are Chinese.
			Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
			// Page i counts i+1 passed, 1 failed and 0 skipped. The totals are therefore 1+2+3 = 6
			// passed and 3 failed, and each page adds one passed row.
			w.write(String.format(PAGE, pages[i][0], pages[i][1], pages[i][2], pages[i][3], i + 1, 1, 0, "case" + i));
			w.close();
			new WebDavUtil().upload(login, "tap", "tap", runId + "/res/", f.getPath());
		}

		// combine reads through the login URL with tap/tap, while the merged page is fetched below
		// from the plain WebDAV path.
		CombineRemoteReport.combine(login, "tap", "tap", runId);

		Document d = Jsoup.connect(server + "allResults/tapresult-" + runId).get();
		// :eq(n) counts siblings from zero, so p:eq(2) in the first summary div is the start
		// paragraph, and splitting on "：" leaves only the time.
		assertEquals("2026-01-01 09:00:00", d.select(".executeSummaryBody div:eq(0) p:eq(2)").text().split("：")[1]);
		assertEquals("2026-01-01 11:00:00", d.select(".executeSummaryBody div:eq(0) p:eq(3)").text().split("：")[1]);
		// 09:00:00 to 11:00:00 is two hours, written as 0 days, 2 hours, 0 minutes and 0 seconds.
		assertEquals("用时：0天2小时0分0秒", d.select(".executeSummaryBody div:eq(0) p:eq(4)").text());
		String hosts = d.select(".executeSummaryBody div:eq(1) p:eq(2)").text();
		// split with limit -1 keeps trailing empty strings, so the number of pieces minus one
		// counts the occurrences: "h1 h2" splits into "" and " h2", which is one h1.
		assertEquals(hosts, 1, hosts.split("h1", -1).length - 1);
		assertTrue(hosts, hosts.contains("h2"));
		assertEquals("6", d.select("div.passed_percent").attr("number"));
		assertEquals("3", d.select("div.failed_percent").attr("number"));
		// One passed row per page, with none dropped or duplicated in the merge.
		assertEquals(3, d.select(".tablebody_passed tr").size());
	}
}
