/*
 * Merges the per-run HTML result pages stored under runId/res/ on the WebDAV server into one
 * report. The first .html file listed becomes the base document. Each further file is fetched,
 * parsed with jsoup, and its summary, pass/fail/skip counters, case rows and result rows are
 * folded into the base in place. The merged page is written locally as UTF-8 under the report data
 * path and then uploaded to allResults/. Every step finds its content through fixed CSS selectors,
 * so all pages must share one layout.
 */
package org.tn.qa.automation.log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.conn.util.WebDavUtil;

class CombineRemoteReport {

	/**
	 * Parses the time text that follows the closing </strong> label in the summary paragraphs.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * combine all the test result in webdav subfolder results to a single report
	 * file then save it into webdav
	 * 
	 * @param webDavServer
	 * @param webDavUser
	 * @param webDavPass
	 * @param runId
	 */
	public static void combine(String webDavServer, String webDavUser,
			String webDavPass, String runId) {
		WebDavUtil wu = new WebDavUtil();
		Document baseDOM = null;
		try {
			String[] filenames = wu.getAllFileName(webDavServer, webDavUser,
					webDavPass, runId + "/res/");
			// With no .html files, nothing is written or uploaded.
			if (filenames.length > 0) {
				baseDOM = getDOMFromIS(webDavServer + runId + "/res/"
						+ filenames[0], webDavUser, webDavPass);
				// Each remaining document is folded into the same base. After the loop the base
				// holds the earliest start, the latest end, summed counters, and the rows of every
				// file.
				for (int i = 1; i < filenames.length; i++) {
					Document otherDOM = getDOMFromIS(webDavServer + runId
							+ "/res/" + filenames[i], webDavUser, webDavPass);
					combineSummary(baseDOM, otherDOM);
					combineStatistics(baseDOM, otherDOM);
					combineCaseInfo(baseDOM, otherDOM);
					combineResultInfo(baseDOM, otherDOM);
				}
			} else {
				System.out.println("No Basic Result Found!");
				return;
			}
			// The local name is "tapresult-" plus runId with no extension. upload keeps that name,
			// so the remote copy is allResults/tapresult-<runId>.
			String localPath = Path.getReportDataPath() + "tapresult-" + runId;
			// in UTF-8, as the reports are
			try (FileWriter fw = new FileWriter(localPath, StandardCharsets.UTF_8)) {
				fw.write(baseDOM.outerHtml());
			}
			wu.upload(webDavServer, webDavUser, webDavPass, "allResults/",
					localPath);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The page is fetched through a plain URLConnection rather than WebDavUtil, so the credentials
	 * have to be attached here by hand.
	 */
	public static Document getDOMFromIS(String filepath, String webDavUser, String webDavPass) throws IOException {
		URL url = new URL(filepath);
		URLConnection urlconn = url.openConnection();
		// the WebDAV account, as the listing uses it (HTTP basic authentication)
		urlconn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
				.encodeToString((webDavUser + ":" + webDavPass).getBytes(StandardCharsets.UTF_8)));
		// parse和关闭流不是同一个地方, close后可以获取document
		try (InputStream is = urlconn.getInputStream()) {
			// url.getPath() serves as jsoup's base URI for resolving relative links in the page.
			return Jsoup.parse(is, "UTF-8", url.getPath());
		}
	}

	/**
	 * Each summary paragraph is a <strong> label followed by its value, and split("</strong>")[1]
	 * takes the value. In the first div, paragraphs 3 to 5 hold start, end and total time; in the
	 * second div, paragraphs 3 and 4 hold host and OS.
	 */
	private static void combineSummary(Document base, Document other)
			throws ParseException {
		Elements eRunStarted = base
				.select(".executeSummaryBody div:eq(0) p:eq(2)");// 测试开始时间
		Elements eRunEnded = base
				.select(".executeSummaryBody div:eq(0) p:eq(3)");// 测试结束时间
		Elements eTotalTime = base
				.select(".executeSummaryBody div:eq(0) p:eq(4)");// 测试用时
		Elements eHostName = base
				.select(".executeSummaryBody div:eq(1) p:eq(2)");// 主机名称
		Elements eOS = base.select(".executeSummaryBody div:eq(1) p:eq(3)");// 操作系统

		String runStarted = eRunStarted.html(); // 测试开始时间
		String runEnded = eRunEnded.html();// 测试结束时间
		String totalTime = eTotalTime.html();// 测试用时
		String hostName = eHostName.html();
		String os = eOS.html();
		// A paragraph without "</strong>" throws ArrayIndexOutOfBoundsException, and unparseable
		// time text throws ParseException, which aborts the merge.
		Date tStartBase = sdf.parse(runStarted.split("</strong>")[1]);
		String runStartedOther = other.select(
				".executeSummaryBody div:eq(0) p:eq(2)").html();
		Date tStartOther = sdf.parse(runStartedOther.split("</strong>")[1]);
		// 取较早的时间
		if (tStartOther.before(tStartBase)) {
			// The whole paragraph, label included, is taken from the other document.
			eRunStarted.html(runStartedOther);
		}
		Date tEndBase = sdf.parse(runEnded.split("</strong>")[1]);
		String runEndedOther = other.select(
				".executeSummaryBody div:eq(0) p:eq(3)").html();
		Date tEndOther = sdf.parse(runEndedOther.split("</strong>")[1]);
		// 取较晚的时间
		if (tEndOther.after(tEndBase)) {
			eRunEnded.html(runEndedOther);
		}
		// 合并后总历时重新计算
		Date tStart = sdf.parse(base
				.select(".executeSummaryBody div:eq(0) p:eq(2)").html()
				.split("</strong>")[1]);
		// Start and end are read back from the base after the updates above, so the duration spans
		// the merged range.
		Date tEnd = sdf.parse(base
				.select(".executeSummaryBody div:eq(0) p:eq(3)").html()
				.split("</strong>")[1]);
		// 分别求出天数、小时数、分钟数、秒数
		long l = tEnd.getTime() - tStart.getTime();
		// With l = 90061000 ms: day = 1, hour = 25 - 24 = 1, min = 1501 - 1440 - 60 = 1, s = 90061
		// - 86400 - 3600 - 60 = 1, giving "1天1小时1分1秒".
		long day = l / 86400000;
		long hour = (l / 3600000) - day * 24;
		long min = (l / 60000) - day * 24 * 60 - hour * 60;
		long s = l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;

		String tTotal = "" + day + "天" + hour + "小时" + min + "分" + s + "秒";
		// The original label is kept and only the value after it is replaced.
		eTotalTime.html(totalTime.split("</strong>")[0] + "</strong>" + tTotal);

		String hostNameOther = other
				.select(".executeSummaryBody div:eq(1) p:eq(2)").html()
				.split("</strong>")[1];
		String osOther = other
				.select(".executeSummaryBody div:eq(1) p:eq(3)").html()
				.split("</strong>")[1];
		// 不重复
		if (!hostName.contains(hostNameOther)) {
			// Host names are joined by " | " and OS names by "|". The check is a substring test,
			// so a host whose name appears inside the listed text is not added, and its OS is not
			// added either.
			hostName += " | " + hostNameOther;
			os += "|" + osOther;
		}
		eHostName.html(hostName);
		eOS.html(os);
	}

	/**
	 * The counts live in each div's "number" attribute, for example base 5 passed plus other 3
	 * gives 8. A missing or non-numeric attribute throws NumberFormatException.
	 */
	private static void combineStatistics(Document base, Document other) {
		Elements pass = base.select("div.passed_percent");// 通过
		Elements fail = base.select("div.failed_percent");// 失败
		Elements skip = base.select("div.skipped_percent");// 跳过

		int passBase = Integer.valueOf(pass.attr("number"));
		int failBase = Integer.valueOf(fail.attr("number"));
		int skipBase = Integer.valueOf(skip.attr("number"));

		int passOther = Integer.valueOf(other.select("div.passed_percent")
				.attr("number"));
		int failOther = Integer.valueOf(other.select("div.failed_percent")
				.attr("number"));
		int skipOther = Integer.valueOf(other.select("div.skipped_percent")
				.attr("number"));

		pass.attr("number", "" + (passBase + passOther));
		fail.attr("number", "" + (failBase + failOther));
		skip.attr("number", "" + (skipBase + skipOther));

	}

	private static void combineCaseInfo(Document base, Document other) {
		Elements pass = base.select(".tablebody_passed");// 通过
		Elements fail = base.select(".tablebody_failed");// 失败
		Elements skip = base.select(".tablebody_skipped");// 跳过

		Elements passOther = other.select(".tablebody_passed");// 通过
		Elements failOther = other.select(".tablebody_failed");// 失败
		Elements skipOther = other.select(".tablebody_skipped");// 跳过

		// Elements.append adds the other document's rows to every matching base element, so
		// several matches would each receive a copy.
		pass.append(passOther.html());
		fail.append(failOther.html());
		skip.append(skipOther.html());
	}

	private static void combineResultInfo(Document base, Document other) {
		Elements result = base.select(".tablebody_resultInfo");
		Elements resultOther = other.select(".tablebody_resultInfo");
		// Result rows are merged in the same way as the case tables.
		result.append(resultOther.html());
	}

}
