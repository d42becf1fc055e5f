/*
 * Records a test run as it executes, reacting to case and suite events and to log entries passed
 * to print. Each case or suite start opens a local XML log file under the report data path, and
 * print appends to whichever file was opened last. Case start and outcome events add entries to a
 * result file and write one database row per case, first as RUNNING and then as PASS, FAIL or
 * SKIP. Case end and suite end upload the local files to the WebDAV server under the run id. When
 * the suite named "testcases" ends, it also uploads the all_suites.xml suite tree and an HTML
 * result page, then calls CombineRemoteReport. The outcome handlers read the start time saved by
 * onCaseStart, so they must follow it.
 */
package org.tn.qa.automation.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.conn.config.PreDefine;
import org.tn.qa.automation.conn.db.DBUtil;
import org.tn.qa.automation.conn.db.TestLogDetail;
import org.tn.qa.automation.conn.util.ConnectorUtil;
import org.tn.qa.automation.conn.util.WebDavUtil;
import org.tn.qa.automation.data.testcase.TestCase;
import org.tn.qa.automation.data.testcase.TestSuite;
import org.tn.qa.automation.execute.IExecutionListener;
import org.tn.qa.automation.execute.event.CaseEvent;
import org.tn.qa.automation.execute.event.ShellEvent;
import org.tn.qa.automation.execute.event.SuiteEvent;
import org.tn.qa.automation.execute.event.TestStepEvent;
import org.tn.qa.automation.execute.event.TestStepSetEvent;
import org.tn.qa.automation.execute.event.TestVerbsEvent;
import org.tn.qa.automation.log.internal.TestResultFile;

public class RemoteTestReportPrinter implements ILogPrinter, IExecutionListener {
	private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(RemoteTestReportPrinter.class);
	/**
	 * The pattern matches the text form that Timestamp.valueOf parses, which lets the start time
	 * pass through a string; the milliseconds are dropped on the way.
	 */
	private SimpleDateFormat moDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private TestResultFile moTestResultFile = new TestResultFile();
	/**
	 * Stays null until the first case or suite start event, and each later start event replaces
	 * it.
	 */
	private UTestLogXmlFile moLogXmlFile = null;
	private WebDavUtil wu = new WebDavUtil();
	/**
	 * The root of the in-memory all_suites.xml tree, which is written back to disk in full each
	 * time a suite is added. It stays null if the file can't be read.
	 */
	private Element moAllXmlDoc;
	private XMLOutputter moXMLOutputter;
	/**
	 * Set only by onCaseStart and read by the outcome handlers to compute the start stamp and
	 * duration.
	 */
	private long mlCaseStartTime;
	/**
	 * Serves as the first folder of every remote upload path and as the key of the database rows.
	 */
	private long runId;

	private String projectName;//project name
	private String jmsxGroupSeqId;//group of the event
	private String webDavServer;//webdav server for uploading test log file
	private String webDavUser;//webdav user
	private String webDavPass;//webdav password

	/**
	 * Reads the webdav settings and loads (or creates) the local all_suites.xml tree.
	 * 
	 * @param runId id of the current run
	 * @param projectName project name
	 * @param jmsxGroupSeqId group of the event
	 */
	public RemoteTestReportPrinter(long runId, String projectName, String description,
			String emailReceivers, String dataConfig, String jmsxGroupSeqId) {
		this.runId = runId;
		this.projectName = projectName;
		this.jmsxGroupSeqId = jmsxGroupSeqId;

		// Each value is joined directly to the run id without a separator, so any trailing slash
		// must already be in the property.
		this.webDavServer = (String) PreDefine.getInstance().getProperty("webdav.server");
		this.webDavUser = (String) PreDefine.getInstance().getProperty("webdav.user");
		this.webDavPass = (String) PreDefine.getInstance().getProperty("webdav.password");

		// Text is whitespace-normalised and elements are indented four spaces per level when the
		// tree is saved.
		Format oXmlFormatter = Format.getCompactFormat();
		oXmlFormatter.setEncoding("UTF-8");
		oXmlFormatter.setIndent("    ");
		oXmlFormatter.setTextMode(Format.TextMode.NORMALIZE);
		moXMLOutputter = new XMLOutputter(oXmlFormatter);

		try {
			SAXBuilder oBuilder = new SAXBuilder();
			// The report data path is joined by plain concatenation, so it must already end with a
			// separator.
			File oFile = new File(Path.getReportDataPath() + "all_suites.xml");
			// Writes an empty tree first so that the build below always has a file to parse; a tree
			// that can't be parsed is started anew the same way.
			if (!oFile.exists()) {
				createNewAllFile(oFile);
			}
			Document oXmlDoc;
			try {
				oXmlDoc = oBuilder.build(oFile);
			} catch (JDOMException e) {
				logger.error(e.getMessage());
				// A tree that fails to parse is overwritten, which discards every suite entry
				// recorded before.
				createNewAllFile(oFile);
				oXmlDoc = oBuilder.build(oFile);
			}
			moAllXmlDoc = oXmlDoc.getRootElement();

		} catch (JDOMException e) {
			logger.error(e.getMessage());
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
	}

	@Override
	public void print(LogInfo poLogInfo) {
		// Log entries that arrive before any case or suite has started are dropped.
		if (moLogXmlFile != null) {
			moLogXmlFile.addLog(poLogInfo);
		}
	}
	
	/**
	 * get testcase relative path
	 * @param poTestcase test case
	 * @return path of the case xml file relative to the report data path
	 */
	private String getTestCasePath(TestCase poTestcase) {
		String sDataPath = "";
		TestSuite oParent = poTestcase.getParent();
		// Each ancestor is put in front, so the root suite ends up first; for case "login" in
		// suite "web" under "testcases" the result is "testcases/web/login.xml".
		while (oParent != null) {
			sDataPath = oParent.getName() + "/" + sDataPath;
			oParent = oParent.getParent();
		}

		sDataPath = sDataPath + poTestcase.getName() + ".xml";
		return sDataPath;
	}
	
	/**
	 * Gives the same folder as getTestCasePath without the file name, ending in "/"; a case with
	 * no parent gives "".
	 */
	private String getTestCaseDirectory(TestCase poTestcase) {
		String sDataPath = "";
		TestSuite oParent = poTestcase.getParent();
		while (oParent != null) {
			sDataPath = oParent.getName() + "/" + sDataPath;
			oParent = oParent.getParent();
		}

		return sDataPath;
	}
	
	/**
	 * get test suite directory path
	 * @param poParent test suite
	 * @return relative directory path of the suite
	 */
	private String getTestSuiteDirectory(TestSuite poParent) {
		// Unlike getTestCaseDirectory, the suite passed in is part of the result: suite "web"
		// under "testcases" gives "testcases/web/".
		String sDataPath = "";
		while (poParent != null) {
			sDataPath = poParent.getName() + "/" + sDataPath;
			poParent = poParent.getParent();
		}

		return sDataPath;
	}

	/**
	 * Builds the same path as getTestSuiteDirectory, prefixed with the report data path. mkdirs
	 * creates any missing ancestors, and its result is ignored.
	 */
	private String createParentFolder(TestSuite poParent) {
		String sDataPath = "";
		while (poParent != null) {
			sDataPath = poParent.getName() + "/" + sDataPath;
			poParent = poParent.getParent();
		}

		String sPath = Path.getReportDataPath() + sDataPath;
		File oLogFolder = new File(sPath);
		oLogFolder.mkdirs();
		return sPath;
	}

	/**
	 * test shell begin
	 */
	@Override
	public void onShellStart(ShellEvent e) {

	}

	/**
	 * test shell failed
	 */
	@Override
	public void onShellFailed(ShellEvent e) {

	}

	/**
	 * test shell skipped
	 */
	@Override
	public void onShellSkipped(ShellEvent e) {

	}

	/**
	 * test shell finished
	 */
	@Override
	public void onShellFinish(ShellEvent e) {

	}

	/**
	 * case begin
	 */
	@Override
	public void onCaseStart(CaseEvent e) {
		TestCase oCase = e.getShell(); 
	
		// This local path equals the report data path plus getTestCasePath, so onCaseEnd uploads
		// the same file.
		String sPath = createParentFolder(oCase.getParent());
		sPath = sPath + oCase.getName() + ".xml";
		moLogXmlFile = new UTestLogXmlFile(sPath);
		moLogXmlFile.setRunId(runId);

		mlCaseStartTime = System.currentTimeMillis();
		moTestResultFile.addAllTestLog(oCase);
		Date oStartTime = new Date(mlCaseStartTime);
		// Taking the start time through the formatter removes its milliseconds before
		// Timestamp.valueOf reads it back.
		String sTimestamp = moDateFormat.format(oStartTime);
		
		// The URL leaves out the ".xml" extension: a server "s/" with run 7 and the case above
		// gives "s/7/testcases/web/login".
		String logURL = this.webDavServer + this.runId + "/" + getTestCaseDirectory(oCase) + oCase.getName(); 

		TestLogDetail tld = new TestLogDetail();
		tld.setRunId(runId);
		tld.setTcName(oCase.getName());
		tld.setTcPath(getTestCaseDirectory(oCase) + oCase.getName() + ".tc");
		tld.setProjectName(this.projectName);
		tld.setBrowserName("unknown");
		tld.setLogLocateServer(this.webDavServer);// log in webdav
		tld.setLogURL(logURL);
		// Status 0 with RUNNING marks a case in progress; every outcome handler writes status 1 to
		// the same run, path and group.
		tld.setStatus(0);
		tld.setResult("RUNNING");
		tld.setStartTime(Timestamp.valueOf(sTimestamp));
		tld.setRunHostIP(ConnectorUtil.getServerIP());
		tld.setRunHostName(ConnectorUtil.getServerName());
		saveTestLogDetail(tld);
	}

	/**
	 * case failed
	 */
	@Override
	public void onCaseFailed(CaseEvent e) {
		TestCase oCase = e.getShell();
		Date oStartTime = new Date(mlCaseStartTime);
		String sTimestamp = moDateFormat.format(oStartTime);
		Long lEndTime = System.currentTimeMillis();
		// Integer division truncates to whole seconds, so 2500 ms gives 2.
		long lDelta = (lEndTime - mlCaseStartTime) / 1000;
		moTestResultFile.addFailedCase(oCase.getName(), sTimestamp, String.valueOf(lDelta), getTestCasePath(oCase));

		String logURL = this.webDavServer + this.runId + "/" + getTestCaseDirectory(oCase) + oCase.getName(); 

		TestLogDetail tld = new TestLogDetail();
		tld.setRunId(runId);
		tld.setTcName(oCase.getName());
		tld.setTcPath(getTestCaseDirectory(oCase) + oCase.getName() + ".tc");
		tld.setProjectName(this.projectName);
		tld.setBrowserName("unknown");
		tld.setLogLocateServer(this.webDavServer);// log in webdav
		tld.setLogURL(logURL);
		tld.setStatus(1);
		tld.setResult("FAIL");
		tld.setStartTime(Timestamp.valueOf(sTimestamp));
		// The end time keeps its milliseconds, while the start time has lost them.
		tld.setEndTime(new Timestamp(lEndTime));
		tld.setDelta(lDelta);
		tld.setRunHostIP(ConnectorUtil.getServerIP());
		tld.setRunHostName(ConnectorUtil.getServerName());
		saveTestLogDetail(tld);
	}

	/**
	 * case skip
	 */
	@Override
	public void onCaseSkipped(CaseEvent e) {
		TestCase oCase = e.getShell();
		Date oStartTime = new Date(mlCaseStartTime);
		String sTimestamp = moDateFormat.format(oStartTime);

		// A skipped case gets no end time or duration, and its start stamp is whatever the last
		// onCaseStart stored.
		moTestResultFile.addSkippedCase(oCase.getName(), sTimestamp, getTestCasePath(oCase));
		String logURL = this.webDavServer + this.runId + "/" + getTestCaseDirectory(oCase) + oCase.getName(); 

		TestLogDetail tld = new TestLogDetail();
		tld.setRunId(runId);
		tld.setTcName(oCase.getName());
		tld.setTcPath(getTestCaseDirectory(oCase) + oCase.getName() + ".tc");
		tld.setProjectName(this.projectName);
		tld.setBrowserName("unknown");
		tld.setLogLocateServer(this.webDavServer);// log in webdav
		tld.setLogURL(logURL);
		tld.setStatus(1);
		tld.setResult("SKIP");
		tld.setStartTime(Timestamp.valueOf(sTimestamp));
		tld.setRunHostIP(ConnectorUtil.getServerIP());
		tld.setRunHostName(ConnectorUtil.getServerName());
		saveTestLogDetail(tld);
	}

	/***
	 * case passed
	 */
	@Override
	public void onCasePassed(CaseEvent e) {
		TestCase oCase = e.getShell();
		Date oStartTime = new Date(mlCaseStartTime);
		String sTimestamp = moDateFormat.format(oStartTime);
		Long lEndTime = System.currentTimeMillis();
		long lDelta = (lEndTime - mlCaseStartTime) / 1000;
		moTestResultFile.addPassedCase(oCase.getName(), sTimestamp, String.valueOf(lDelta), getTestCasePath(oCase));
		String logURL = this.webDavServer + this.runId + "/" + getTestCaseDirectory(oCase) + oCase.getName(); 

		TestLogDetail tld = new TestLogDetail();
		tld.setRunId(runId);
		tld.setTcName(oCase.getName());
		tld.setTcPath(getTestCaseDirectory(oCase) + oCase.getName() + ".tc");
		tld.setProjectName(this.projectName);
		tld.setLogLocateServer(this.webDavServer);// log in webdav
		tld.setLogURL(logURL);// not include the local path prefix
		tld.setBrowserName("unknown");
		tld.setStatus(1);
		tld.setResult("PASS");
		tld.setStartTime(Timestamp.valueOf(sTimestamp));
		tld.setEndTime(new Timestamp(lEndTime));
		tld.setDelta(lDelta);
		tld.setRunHostIP(ConnectorUtil.getServerIP());
		tld.setRunHostName(ConnectorUtil.getServerName());
		saveTestLogDetail(tld);

	}

	/**
	 * case end, upload the case log to webdav server
	 */
	@Override
	public void onCaseEnd(CaseEvent e) {

		TestCase oCase = e.getShell();
		String sTestCaseAbstractPath = Path.getReportDataPath() + getTestCasePath(oCase);
		try {
			// The remote folder is the run id followed by the case directory. A failed upload is
			// only logged, and the run carries on.
			wu.upload(webDavServer, webDavUser, webDavPass, runId + "/" + getTestCaseDirectory(oCase), sTestCaseAbstractPath);
		} catch (IOException e1) {
			logger.error(e1.getMessage());
		}

	}

	/**
	 * when suite start
	 */
	@Override
	public void onBeforeSuiteStart(SuiteEvent e) {
		TestSuite oSuite = e.getSuite();
		String sPath = createParentFolder(oSuite);
		sPath = sPath + oSuite.getName() + ".suite.xml";

		moLogXmlFile = new UTestLogXmlFile(sPath);
		moLogXmlFile.setRunId(runId);

		// The group id places this run's suite logs apart from those of other groups under the
		// same run.
		moTestResultFile.addAllTestLog(oSuite);
		
		// suite logs of the event's group
		String netTCDataPath = "suites/" + this.jmsxGroupSeqId + "/data/";

		String logURL = this.webDavServer + this.runId + "/" + netTCDataPath;
		// With server "s/", run 7 and group "g1", the base is "s/7/suites/g1/data/", and the
		// tooltip appends getSuitePath.
		addAllTestLogForRemoteReport(oSuite, logURL);
	}

	@Override
	public void onAfterSuiteStart(SuiteEvent e) {
		TestSuite oSuite = e.getSuite();
		String sPath = createParentFolder(oSuite);
		sPath = sPath + oSuite.getName() + ".suite.xml";
		// Later print calls go back to the suite's file, which is opened under the same path as in
		// onBeforeSuiteStart; no tree entry is added.
		moLogXmlFile = new UTestLogXmlFile(sPath);

		moLogXmlFile.setRunId(runId);
	}

	@Override
	public void onFaultSuiteStart(SuiteEvent e) {
		TestSuite oSuite = e.getSuite();
		String sPath = createParentFolder(oSuite);
		sPath = sPath + oSuite.getName() + ".suite.xml";
		// Handled the same way as onAfterSuiteStart, pointing the log file back at the suite's own
		// file.
		moLogXmlFile = new UTestLogXmlFile(sPath);

		moLogXmlFile.setRunId(runId);
	}

	/**
	 * when suite end, upload the suite log to the webdav server
	 */
	@Override
	public void onSuiteEnd(SuiteEvent e) {

		TestSuite oSuite = e.getSuite();
		// Calling createParentFolder again makes sure the folder exists and yields the local path
		// of the suite file.
		String sPath = createParentFolder(oSuite);
		sPath = sPath + oSuite.getName() + ".suite.xml";
		
		// Same derivation as in onBeforeSuiteStart.
		String netTCDataPath = "suites/" + this.jmsxGroupSeqId + "/data/";
		String netSuitePath = netTCDataPath + getTestSuiteDirectory(oSuite);
		try {
			wu.upload(webDavServer, webDavUser, webDavPass, runId+"/" +netSuitePath, sPath);
			
			// Only a suite named exactly "testcases" triggers the run-wide uploads.
			if(oSuite.getName().equals("testcases")) {
				//upload all_suites.xml to webdav
				wu.upload(webDavServer, webDavUser, webDavPass, runId + "/" + netTCDataPath, Path.getReportDataPath() + "all_suites.xml");
				// this run's result page, merged with the other groups' into allResults/
				String sResultPage = Path.getReportDataPath() + "tapresult-" + UUID.randomUUID() + ".html";
				// Each call gets a new random file name, so a page written earlier is never
				// overwritten.
				moTestResultFile.write(sResultPage);
				wu.upload(webDavServer, webDavUser, webDavPass, runId + "/res/", sResultPage);
				// Runs only after the result page has been uploaded to res/.
				CombineRemoteReport.combine(webDavServer, webDavUser, webDavPass, String.valueOf(runId));
			}
		} catch (IOException e1) {
			logger.error(e1.getMessage());
		}

	}

	/**
	 * Updates the case's row of this run, the one of this group when there is one, else the
	 * path's row of any group (a re-run event's group differs); inserts only when there is none.
	 */
	private void saveTestLogDetail(TestLogDetail tld) {
		// Looks up the row by run id, case path with its ".tc" suffix, and this printer's group.
		TestLogDetail row = DBUtil.findTestLogDetail(runId, tld.getTcPath(), jmsxGroupSeqId);
		if (row == null) {
			// A new row takes this printer's group, while an existing row keeps its own group, so
			// an update never moves a row to another group.
			tld.setJmsxGroupSeqId(jmsxGroupSeqId);
			DBUtil.insertTestLogDetail(tld);
		} else {
			tld.setJmsxGroupSeqId(row.getJmsxGroupSeqId());
			DBUtil.updateTestLogDetail(tld);
		}
	}

	public void addAllTestLogForRemoteReport(TestSuite poTestSuite, String logURL) {
		Element oItem = new Element("item");

		// A new random id is made on every call, so a suite reported twice gets two separate
		// items.
		String sUUID = UUID.randomUUID().toString();
		Attribute oAttrId = new Attribute("id", sUUID);
		oItem.setAttribute(oAttrId);

		Attribute oAttrText = new Attribute("text", poTestSuite.getName());
		oItem.setAttribute(oAttrText);

		Attribute oAttrOpen = new Attribute("open", "1");
		oItem.setAttribute(oAttrOpen);

		Attribute oAttrTooltip = new Attribute("tooltip", logURL + getSuitePath(poTestSuite));
		oItem.setAttribute(oAttrTooltip);

		// The new item goes under the item of its parent suite, or under the root when no match is
		// found.
		Element oElement = getSuiteElement(poTestSuite.getParent());
		oElement.addContent(oItem);

		// The whole tree is rewritten, so the disk copy always holds every suite added so far in
		// this process.
		try (FileOutputStream fo = new FileOutputStream(Path.getReportDataPath() + "all_suites.xml")) {
			moXMLOutputter.output(moAllXmlDoc, fo);
		} catch (IOException ioEx) {
			logger.error(ioEx.getMessage());

		}
	}

	private String getSuitePath(TestSuite poSuite) {
		// The suite name appears both as a folder and in the file name: "web" under "testcases"
		// gives "testcases/web/web.suite.xml", which matches the local file path.
		String sDataPath = poSuite.getName() + ".suite.xml";
		TestSuite oParent = poSuite;
		while (oParent != null) {
			sDataPath = oParent.getName() + "/" + sDataPath;
			oParent = oParent.getParent();
		}
		return sDataPath;
	}

	/**
	 * Resolves the chain of ancestors from the root down, matching items by their text attribute
	 * and taking the first match. A miss at any level falls back to the root, and the next level
	 * then searches the root's children.
	 */
	private Element getSuiteElement(TestSuite poTestSuite) {
		if (poTestSuite != null) {
			Element oParent = null;
			if (poTestSuite.getParent() != null)
				oParent = getSuiteElement(poTestSuite.getParent());
			else
				oParent = moAllXmlDoc;
			List oChildren = oParent.getChildren("item");
			for (int i = 0; i < oChildren.size(); i++) {
				Element oChild = (Element) oChildren.get(i);
				if (oChild.getAttributeValue("text").equals(poTestSuite.getName())) {
					return oChild;
				}
			}
			return moAllXmlDoc;
		} else {
			return moAllXmlDoc;
		}
	}

	private void createNewAllFile(File poFile) throws IOException {
		// The content is ASCII only, so the default charset used by FileWriter gives the same
		// bytes as UTF-8.
		String contents = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<tree id=\"0\"></tree>";
		try (FileWriter writer = new FileWriter(poFile)) {
			writer.write(contents);
		}
	}

	/**
	 * Step, step-set and verb events leave no record in this printer.
	 */
	@Override
	public void onTestStepSetStart(TestStepSetEvent e) {

	}

	@Override
	public void onTestStepSetEnd(TestStepSetEvent e) {

	}

	@Override
	public void onTestVerbsStart(TestVerbsEvent e) {

	}

	@Override
	public void onTestVerbsEnd(TestVerbsEvent e) {

	}

	@Override
	public void onTestStepStart(TestStepEvent e) {

	}

	@Override
	public void onTestStepEnd(TestStepEvent e) {

	}

}
