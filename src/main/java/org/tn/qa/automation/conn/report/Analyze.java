/*
 * Static read helpers over the test log tables. Run results come from detail rows and run id lists
 * from master rows, while report URLs are built from the webdav.server property.
 */
package org.tn.qa.automation.conn.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tn.qa.automation.conn.config.PreDefine;
import org.tn.qa.automation.conn.db.TestLogDetail;
import org.tn.qa.automation.conn.db.TestLogMaster;
import org.tn.qa.automation.conn.db.service.TestLogDetailDo;
import org.tn.qa.automation.conn.db.service.TestLogMasterDo;

public class Analyze {

	/**
	 * The map is keyed by test case path, so when two detail rows share a tcPath, the later row in
	 * the returned list overwrites the earlier result.
	 */
	public static Map<String, String> getTestCaseExecutionStatus(long runId) {
		Map<String, String> oCaseList = new HashMap<String, String>();
		List<TestLogDetail> loCase = TestLogDetailDo.findByRunId(runId);
		for (TestLogDetail oTestCase : loCase) {
			oCaseList.put(oTestCase.getTcPath(), oTestCase.getResult());
		}
		return oCaseList;
	}

    public static List<TestLogDetail> getTestCaseDetaiExecutionStatus(long runId) {
		return TestLogDetailDo.findByRunId(runId);
    }

    /**
     * Run ids come out in the order that findAll returns the master rows, one per row.
     */
    public static List<Long> getRunIdList() {
        List<Long> runIdList = new ArrayList<Long>();
        List<TestLogMaster> lotlm = TestLogMasterDo.findAll();
        for(TestLogMaster otlm : lotlm) {
            runIdList.add(otlm.getRunId());
        }
        return runIdList;
    }

    public static List<Long> getRunIdListByUser(String userCode) {
        List<Long> runIdList = new ArrayList<Long>();
        List<TestLogMaster> lotlm = TestLogMasterDo.findByUserCode(userCode);
        for(TestLogMaster otlm : lotlm) {
            runIdList.add(otlm.getRunId());
        }
        return runIdList;
    }

    public static List<TestLogMaster> getTestLogByUser(String userCode) {
        return TestLogMasterDo.findByUserCode(userCode);
    }

	/**
	 * The server value is prefixed with no separator added, so server "S/" and runId "42" give
	 * "S/allResults/tapresult-42".
	 */
	public static String getReportUrl(String runId) {
		final String webdavServer = (String)PreDefine.getInstance().getProperty("webdav.server");

		return webdavServer + "allResults/tapresult-"+ runId;
	}



	/**
	 * Temporary results sit under a folder named by the run id, so runId "42" and uuid "u1" give
	 * webdav.server + "42/res/tapresult-u1.html".
	 */
	public static String getTmpResultUrl(String runId, String uuid) {
		final String webdavServer = (String)PreDefine.getInstance().getProperty("webdav.server");

		return webdavServer + runId + "/res/tapresult-"+ uuid + ".html";
	}
}
