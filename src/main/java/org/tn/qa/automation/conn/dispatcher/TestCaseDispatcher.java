/*
 * Turns a test job into published test-run events. For a new job, dispatch calls generateRunId for
 * each requested browser to store a master row and one NORUN detail row per ".tc" case. It then
 * publishes one TestRunEvent per group of the test case map and returns a result URL per browser.
 * executeUnpassedTestCase reuses a stored run: it reads the master and detail rows, collects every
 * case not marked PASS, and publishes one event per case path through the runId overload of
 * dispatch. Each dispatch call publishes an InformEventPublisher event before any test-run event.
 */
package org.tn.qa.automation.conn.dispatcher;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.ibatis.session.SqlSession;
import org.apache.log4j.Logger;
import org.tn.qa.automation.conn.common.BrowserTypeEnum;
import org.tn.qa.automation.conn.common.RuntypeEnum;
import org.tn.qa.automation.conn.common.TestJobData;
import org.tn.qa.automation.conn.common.TestJobReturns;
import org.tn.qa.automation.conn.config.PreDefine;
import org.tn.qa.automation.conn.db.DBO;
import org.tn.qa.automation.conn.db.TestLogDetail;
import org.tn.qa.automation.conn.db.TestLogMaster;
import org.tn.qa.automation.conn.db.TestLogMasterMapper;
import org.tn.qa.automation.conn.db.service.TestLogDetailDo;
import org.tn.qa.automation.conn.db.service.TestLogMasterDo;
import org.tn.qa.automation.conn.exception.EventPublisherException;
import org.tn.qa.automation.conn.exception.ProjectNotRegisterException;
import org.tn.qa.automation.conn.jms.event.TestRunEvent;
import org.tn.qa.automation.conn.jms.producer.InformEventPublisher;
import org.tn.qa.automation.conn.jms.producer.TestCaseExecuteEventPublisher;
import org.tn.qa.automation.log.IDELogger;
import org.tn.qa.automation.log.ILogger;

public class TestCaseDispatcher {

	private static final Logger logger = Logger.getLogger(TestCaseDispatcher.class);
	private static final ILogger _IDElogger = IDELogger.getLogger();

	public TestCaseDispatcher() {

	}

	/**
	 * The run id is read back from tlm after insertTestLogMaster, so every detail row and the
	 * return value depend on the mapper filling runId into the object during the insert.
	 */
	private long generateRunId(String projectName, String dataConfig,
			HashMap<String, List<String>> testCaseMap, boolean singleQueue,
			int priority, BrowserTypeEnum browser, String userCode, String description) {
		int caseNumber = 0;

		SqlSession sqlSession = DBO.getSqlSessionFactory().openSession();
		TestLogMasterMapper testLogMasterDao = sqlSession.getMapper(TestLogMasterMapper.class);

		TestLogMaster tlm = new TestLogMaster();
		// Only paths ending in ".tc" count, e.g. a group ["a/x.tc", "a/suite", "a/y.tc"] gives
		// caseNumber 2. The same filter chooses the detail rows written below, so NumberOfTC
		// equals the number of detail rows.
		for (String key: testCaseMap.keySet()) {
			for (String str : testCaseMap.get(key)) {
				if (str.endsWith(".tc")) {
					caseNumber++;
				}
			}
		}

		try {
			tlm.setUserId(0L);
			tlm.setDescription(description);
			tlm.setStartTime(new Timestamp((new Date()).getTime()));
			tlm.setProjectName(projectName);
			tlm.setDataConfig(dataConfig);
			tlm.setNumberOfTC(caseNumber);
			tlm.setSingleQueue(singleQueue);
			tlm.setPriority(priority);
			// A null userCode or browser leaves that master field at whatever TestLogMaster holds
			// by default.
			if (userCode != null) {
				tlm.setUserCode(userCode);
			}
			
			if (browser != null) {
				tlm.setBrowserCompatType(browser.getBrowserName());
			}

			testLogMasterDao.insertTestLogMaster(tlm);
			// The master row is committed and its session closed before the details are written,
			// and each detail insert commits in its own session. A failure partway therefore
			// leaves a master row with only some of its detail rows.
			sqlSession.commit();
		} finally {
			sqlSession.close();
		}
		
		for (String key: testCaseMap.keySet()) {
			List<String> lists = testCaseMap.get(key);
			for (String sTestCase : lists) {
				if (sTestCase.endsWith(".tc")) {
					TestLogDetail tld = new TestLogDetail();

					tld.setRunId(tlm.getRunId());
					// The group key is stored with each detail row; it is the same key dispatch
					// sets as the JMS group id on that group's event.
					tld.setJmsxGroupSeqId(key);
					tld.setTcName(getTestCaseName(sTestCase));
					tld.setTcPath(sTestCase);
					tld.setProjectName(projectName);
					tld.setBrowserName("unknown");
					tld.setLogLocateServer("");
					tld.setLogURL("");
					tld.setStatus(0);
					// Every case starts with status 0, result NORUN and equal start and end times.
					// executeUnpassedTestCase re-runs any result other than PASS, so cases still
					// at NORUN are re-run too.
					tld.setResult("NORUN");
					tld.setStartTime(new Timestamp(System.currentTimeMillis()));
					tld.setEndTime(new Timestamp(System.currentTimeMillis()));
					tld.setDelta(0L);
					tld.setRunHostIP("");
					tld.setRunHostName("");

					TestLogDetailDo.insertTestLogDetail(tld);
				}
			}
		}
		return tlm.getRunId();
	}

	public Set<TestJobReturns> dispatch(TestJobData td) {
		return dispatch(td.getMsProjectName(), 
							td.getMsProjectPath(), 
							td.getDataConfig(), 
							td.getSingleQueue(), 
							td.getPriority(), 
							td.getCharSet(), 
							td.getBrowsers(), 
							td.getTestCaseMap(),
							td.getUserCode(),
							td.getMsDesc(),
							td.getEmailReceivers(),
							td.getIsNeedDeleteFile());
	}

	public Set<TestJobReturns> dispatch(String msProjectName,
			String msProjectPath, String dataConfig, Boolean singleQueue,
			int priority, String charSet, Set<BrowserTypeEnum> browsers,
			HashMap<String, List<String>> testCaseMap, String userCode, String description,
			String emailReceivers, Boolean isNeedDeleteFile) {
		Set<TestJobReturns> res = new HashSet<TestJobReturns>();
		// Callers whose userCode starts with "WebTAP" skip the registration check. For all others
		// an unregistered project is logged and an empty set is returned, with nothing written or
		// published.
		if (userCode == null || !userCode.startsWith("WebTAP")) {
			try {
				PreChecker.checkProjectRegistered(msProjectName);
			} catch (ProjectNotRegisterException e) {
				logger.error(e.getMessage());
				_IDElogger.error(e.getMessage());
				return res;
			}
		}

		// Each browser gets its own run, with new master and detail rows, its own runId and its
		// own events; two browsers give two runIds and two URLs. A null entry is shown as the
		// default browser in the log and passed on as null.
		for (BrowserTypeEnum browser : browsers) {
			String sLogString ="远程执行自动化测试案例, 项目名称："+msProjectName+", 执行方式： "+(singleQueue ? "顺序执行" : "并发执行") 
					+ ", 优先级："+ priority  +", 字符集："+charSet;
			sLogString +=", 执行浏览器类型：  "+ (browser==null ? "默认" : browser.getBrowserName());
			sLogString += ", DataConfig文件："+dataConfig;
			sLogString +=", 员工号： "+(userCode==null ? "未指定" : userCode);
			logger.info(sLogString);
			_IDElogger.info(sLogString);
			TestCaseExecuteEventPublisher publisher = TestCaseExecuteEventPublisher.getInstance();
			InformEventPublisher informUpdate = InformEventPublisher.getInstance();
			informUpdate.publish();
			long runId = generateRunId(msProjectName, dataConfig,
					testCaseMap, singleQueue, priority, browser,
					userCode, description);

			// All events of this browser's run carry the same UUID.
			UUID uuid = UUID.randomUUID();
			boolean published = true;
			for (String key: testCaseMap.keySet()){
				List<String> testCaseList = testCaseMap.get(key);
				TestRunEvent trEvent = createTestRunEvent(uuid, runId,
						msProjectName, dataConfig, testCaseList, singleQueue,
						priority, browser, emailReceivers, description, isNeedDeleteFile);
				try {
					// The map key replaces any group id set by createTestRunEvent, including the
					// runId it sets when singleQueue is true, so events are grouped by map key.
					trEvent.setJmsxGroupSeqId(key);
					publisher.publishTestRunEvent(trEvent);
				} catch (EventPublisherException e) {
					logger.error(e.getMessage());
					_IDElogger.error(e.getMessage());
					published = false;
				}
			}
			// a run whose events did not all reach the broker gets no URL
			if (!published) {
				// The rows written by generateRunId stay in the database even though this browser
				// gets no URL.
				continue;
			}
			// For runId 42 this gives the webdav.server value followed by
			// "allResults/tapresult-42", so the property value must end with a slash.
			String url = (String) PreDefine.getInstance().getProperty("webdav.server");
			url += "allResults/tapresult-" + runId;
			TestJobReturns r = new TestJobReturns();
			r.setBrowser(browser);
			r.setUrl(url);
			res.add(r);
		}
		return res;
	}

	/**
	 * Reuses an existing runId and publishes one event per test case path; no new database rows
	 * are written here. Returns null when an event could not be published.
	 */
	public String dispatch(long runId, String msProjectName, String dataConfig,
			List<String> testCaseList, Boolean singleQueue, int priority, BrowserTypeEnum browser) {
		TestCaseExecuteEventPublisher publisher = TestCaseExecuteEventPublisher
				.getInstance();
		InformEventPublisher informUpdate = InformEventPublisher.getInstance();
		informUpdate.publish();

		UUID uuid = UUID.randomUUID();
		boolean published = true;
		// Each case path becomes its own event, built by the String-path overload of
		// createTestRunEvent. A failed publish does not stop the remaining cases from being
		// published.
		for (int i = 0; i < testCaseList.size(); i++) {
			String tc = testCaseList.get(i);
			logger.info(tc);
			TestRunEvent trEvent = createTestRunEvent(uuid, runId,
					msProjectName, dataConfig, tc, singleQueue,
					priority, browser);

			try {
				publisher.publishTestRunEvent(trEvent);
			} catch (EventPublisherException e) {
				logger.error(e.getMessage());
				_IDElogger.error(e.getMessage());
				published = false;
			}
		}
		if (!published) {
			return null;
		}
		// For runId 42 this gives the shining.server value followed by
		// "/report/testresult?runId=42", which is the report page rather than the webdav location
		// used by the other dispatch.
		String url = (String) PreDefine.getInstance().getProperty("shining.server");
		return url + "/report/testresult?runId=" + runId;
	}

	public String executeUnpassedTestCase(long runId) {
		logger.info("execute failed testcase, runid="+runId);
		_IDElogger.info("重新执行前次运行失败的测试用例, 测试号="+runId);
		String url = null;
		List<String> testCaseList = new ArrayList<String>();

		// query the master record and the test case results of this runid
		TestLogMaster tlm = TestLogMasterDo.findByRunId(runId);
		// a runId with no master row has nothing to re-run
		if (tlm == null) {
			logger.error("no test run, runid=" + runId);
			return url;
		}
		// Browser, data config, queue mode and priority are all taken from the master row, so the
		// re-run uses the first run's settings.
		BrowserTypeEnum browser = BrowserTypeEnum.getByName(tlm.getBrowserCompatType());
		String dataConfig = tlm.getDataConfig();

		List<TestLogDetail> lCase = TestLogDetailDo.findByRunId(runId);
		for (TestLogDetail oCase : lCase) {
			// When every case passed, the list is empty: dispatch publishes no test-run event but
			// still returns a report URL.
			if (!(oCase.getResult().equals("PASS"))) {
				testCaseList.add(oCase.getTcPath());
			}
		}
		url = dispatch(runId, tlm.getProjectName(), dataConfig, testCaseList,
				Boolean.valueOf(tlm.getSingleQueue()), tlm.getPriority(), browser);
		return url;
	}

	private TestRunEvent createTestRunEvent(UUID uuid, long runId,
			String projectName, String dataConfig, String tCPath,
			Boolean singleQueue, int priority, BrowserTypeEnum browser) {
		TestRunEvent trEvent = new TestRunEvent();
		trEvent.setUUID(uuid);
		trEvent.setRunId(runId);
		trEvent.setProjectName(projectName);
		trEvent.setDataConfig(dataConfig);
		trEvent.setTCPath(tCPath);
		// the executor reads the case's parent suites (below the root) and then the case
		List<String> pathes = new ArrayList<String>();
		// The loop starts at the second '/' and adds each prefix that ends before a later '/'. For
		// example, "proj/suiteA/suiteB/case.tc" gives "proj/suiteA", then "proj/suiteA/suiteB",
		// and then the full path. A path with at most one '/' adds no prefix.
		for (int i = tCPath.indexOf('/', tCPath.indexOf('/') + 1); i > 0; i = tCPath.indexOf('/', i + 1)) {
			pathes.add(tCPath.substring(0, i));
		}
		pathes.add(tCPath);
		trEvent.setAllpathes(pathes);

		trEvent.setRunAttempt(1);
		trEvent.setRunType(RuntypeEnum.testRun);
		trEvent.setPriority(priority);
		// singleQueue is unboxed here, so a null value throws NullPointerException. When it is
		// true, every event of the run gets the runId as its JMS group id.
		if (singleQueue) {
			trEvent.setJmsxGroupSeqId(String.valueOf(runId));
		}
		trEvent.setBrowser(browser);

		return trEvent;
	}
	
	/**
	 * Builds one event for a whole group's path list. It also carries the e-mail receivers,
	 * description and delete-file flag, which only the map-based dispatch supplies.
	 */
	private TestRunEvent createTestRunEvent(UUID uuid, long runId,
			String projectName, String dataConfig, List<String> pathes,
			Boolean singleQueue, int priority, BrowserTypeEnum browser, 
			String emailReceivers, String description, Boolean isNeedDeleteFile) {
		TestRunEvent trEvent = new TestRunEvent();
		trEvent.setUUID(uuid);
		trEvent.setRunId(runId);
		trEvent.setProjectName(projectName);
		trEvent.setDataConfig(dataConfig);
		trEvent.setAllpathes(pathes);

		trEvent.setRunAttempt(1);
		trEvent.setRunType(RuntypeEnum.testRun);
		trEvent.setEmailReceivers(emailReceivers);
		trEvent.setDescription(description);
		trEvent.setIsNeedDeleteFile(isNeedDeleteFile);
		trEvent.setPriority(priority);
		if (singleQueue) {
			trEvent.setJmsxGroupSeqId(String.valueOf(runId));
		}
		trEvent.setBrowser(browser);

		return trEvent;
	}

	private String getProjectName(String msProjectPath) {
		String projectName = "";
		// Backslashes are turned into '/' and the last segment is kept, e.g. "C:\work\proj" gives
		// "proj". A path with no separator splits into one element and yields "".
		String[] temp = msProjectPath.replaceAll("\\\\", "/").split("/");

		if (temp.length > 1) {
			projectName = temp[temp.length - 1];
		}

		return projectName;
	}

	/**
	 * Keeps the last '/' segment and cuts it at its last '.', e.g. "proj/suite/login.tc" gives
	 * "login". A name without a dot is returned whole.
	 */
	private String getTestCaseName(String tcPath) {
		String sCaseName = null;
		String[] temp = tcPath.split("/");
		if (temp.length > 1) {
			sCaseName = temp[temp.length - 1];
		} else if (temp.length == 1) {
			sCaseName = tcPath;
		}

		int iSuffixIndex = sCaseName.lastIndexOf('.');
		if (iSuffixIndex != -1) {
			sCaseName = sCaseName.substring(0, iSuffixIndex);
		}

		return sCaseName;

	}
}
