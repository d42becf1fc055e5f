/*
 * MyBatis mapper for test log master rows, looked up by run id or by user code, or listed in full.
 */
package org.tn.qa.automation.conn.db;

import java.util.List;

public interface TestLogMasterMapper {
	
	public void insertTestLogMaster(TestLogMaster testLogMaster);
	public TestLogMaster getTestLogMaster(long runid);
	public TestLogMaster findByRunId(long runid);
	public List<TestLogMaster> findAll();
	public List<TestLogMaster> findByUserCode(String userCode);
}
