/*
 * Reads T_TEST_LOG_MASTER through MyBatis: by run id, all rows, or by user code. Each lookup opens
 * its own SqlSession from DBO, asks the mapper, and closes the session in finally. Nothing is
 * written, so no method commits.
 */
package org.tn.qa.automation.conn.db.service;

import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.tn.qa.automation.conn.db.DBO;
import org.tn.qa.automation.conn.db.TestLogMaster;
import org.tn.qa.automation.conn.db.TestLogMasterMapper;

/**
 * 
 * mybatis访问DB类
 * T_TEST_LOG_MASTER 读取
 * 
 */
public class TestLogMasterDo
{
	public static TestLogMaster findByRunId(long runId)
	{
		TestLogMaster tlm = null;
		SqlSession sqlSession = DBO.getSqlSessionFactory().openSession();
	
	    TestLogMasterMapper testLogMasterDao = sqlSession.getMapper(TestLogMasterMapper.class);
	 	
	    try
		{
	       tlm = testLogMasterDao.findByRunId(runId);
		}
		finally
		{
			sqlSession.close();
		}

		// Holds null when no master row matches runId, which is why
		// TestCaseDispatcher.executeUnpassedTestCase tests the result before using it.
		return tlm;
	}

	public static List<TestLogMaster> findAll()
	{
		List<TestLogMaster> ltlm = null;
		SqlSession sqlSession = DBO.getSqlSessionFactory().openSession();
	
	    TestLogMasterMapper testLogMasterDao = sqlSession.getMapper(TestLogMasterMapper.class);
	 	
	    try
		{
	       ltlm = testLogMasterDao.findAll();
		}
		finally
		{
			sqlSession.close();
		}

		return ltlm;
	}
	
	public static List<TestLogMaster> findByUserCode(String userCode)
	{
		List<TestLogMaster> ltlm = null;
		SqlSession sqlSession = DBO.getSqlSessionFactory().openSession();
	
	    TestLogMasterMapper testLogMasterDao = sqlSession.getMapper(TestLogMasterMapper.class);
	 	
	    try
		{
	       ltlm = testLogMasterDao.findByUserCode(userCode);
		}
		finally
		{
			sqlSession.close();
		}

		return ltlm;
	}
}
