/*
 * MyBatis mapper for test log detail rows: getMapper supplies the implementation, and DBUtil calls
 * its insert, update and find statements.
 */
package org.tn.qa.automation.conn.db;

import java.util.List;
import java.util.Map;

public interface TestLogDetailMapper {
	public void insertTestLogDetail(TestLogDetail tld);
	public void updateByrunIdAndJmsxGroupSeqIdAndtcPath(TestLogDetail tld);
	public TestLogDetail findByrunIdAndJmsxGroupSeqIdAndtcPath(Map<String, Object> parameter);
	public TestLogDetail getTestLogDetailByRunId(long runId);
	public List<TestLogDetail> findByRunId(long runId);
}
