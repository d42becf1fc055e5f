/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.log.internal;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.tn.qa.automation.data.testcase.TestCase;
import org.tn.qa.automation.data.testcase.TestSuite;

/**
 * Keeps the cases it is given and writes the run's result page.
 */
public class TestResultFile {
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Date start;
	private StringBuilder passed = new StringBuilder();
	private StringBuilder failed = new StringBuilder();
	private StringBuilder skipped = new StringBuilder();
	private int passCount;
	private int failCount;
	private int skipCount;

	public void addAllTestLog(TestSuite suite) {
		started();
	}

	public void addAllTestLog(TestCase oCase) {
		started();
	}

	private void started() {
		if (start == null) {
			start = new Date();
		}
	}

	public void addPassedCase(String name, String startTime, String delta, String path) {
		passed.append(row(name, startTime, delta, path));
		passCount++;
	}

	public void addFailedCase(String name, String startTime, String delta, String path) {
		failed.append(row(name, startTime, delta, path));
		failCount++;
	}

	public void addSkippedCase(String name, String startTime, String path) {
		skipped.append(row(name, startTime, "0", path));
		skipCount++;
	}

	private String row(String name, String startTime, String delta, String path) {
		return "<tr><td>" + name + "</td><td>" + startTime + "</td><td>" + delta + "</td><td>" + path + "</td></tr>";
	}

	/**
	 * Writes the result page: summary, counts and one table per result.
	 */
	public void write(String filePath) throws IOException {
		started();
		String host = InetAddress.getLocalHost().getHostName();
		Writer w = new OutputStreamWriter(new FileOutputStream(filePath), "UTF-8");
		w.write("<html><head><meta charset=\"UTF-8\"></head><body><div class=\"executeSummaryBody\">"
				+ "<div><p>测试概要</p><p><strong>用例数：</strong>" + (passCount + failCount + skipCount) + "</p>"
				+ "<p><strong>测试开始时间：</strong>" + sdf.format(start) + "</p>"
				+ "<p><strong>测试结束时间：</strong>" + sdf.format(new Date()) + "</p>"
				+ "<p><strong>测试用时：</strong></p></div>"
				+ "<div><p>运行环境</p><p><strong>Java：</strong>" + System.getProperty("java.version") + "</p>"
				+ "<p><strong>主机名称：</strong>" + host + "</p>"
				+ "<p><strong>操作系统：</strong>" + System.getProperty("os.name") + "</p></div></div>"
				+ "<div class=\"passed_percent\" number=\"" + passCount + "\"></div>"
				+ "<div class=\"failed_percent\" number=\"" + failCount + "\"></div>"
				+ "<div class=\"skipped_percent\" number=\"" + skipCount + "\"></div>"
				+ "<table><tbody class=\"tablebody_passed\">" + passed + "</tbody></table>"
				+ "<table><tbody class=\"tablebody_failed\">" + failed + "</tbody></table>"
				+ "<table><tbody class=\"tablebody_skipped\">" + skipped + "</tbody></table>"
				+ "<table><tbody class=\"tablebody_resultInfo\"></tbody></table></body></html>");
		w.close();
	}
}
