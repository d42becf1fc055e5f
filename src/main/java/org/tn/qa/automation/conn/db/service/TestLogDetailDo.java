/*
 * Reads and writes T_TEST_LOG_DETAIL rows through a MyBatis mapper. Each call opens its own
 * SqlSession from DBO and closes it in a finally block, so the session is released even when the
 * mapper throws.
 */
package org.tn.qa.automation.conn.db.service;

import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.tn.qa.automation.conn.db.DBO;
import org.tn.qa.automation.conn.db.TestLogDetail;
import org.tn.qa.automation.conn.db.TestLogDetailMapper;

/**
 * 
 * mybatis访问DB类
 * T_TEST_LOG_DETAIL的访问
 */

public class TestLogDetailDo
{
	public static List<TestLogDetail> findByRunId(long runId)
	{
		List<TestLogDetail>ltld = null;
		SqlSession sqlSession = DBO.getSqlSessionFactory().openSession();
	
	    TestLogDetailMapper testLogDetailDao = sqlSession.getMapper(TestLogDetailMapper.class);
	 	
	    try
		{
	    	ltld = testLogDetailDao.findByRunId(runId);
		}
		finally
		{
			sqlSession.close();
		}

		return ltld;
	}
	/**
	 * 
	 * @param tld
	 * 
	 * 插入一条测试用例执行结果到T_TEST_LOG_DETAIL
	 * 
	 */
	public static void insertTestLogDetail(TestLogDetail tld) {
		SqlSession sqlSession = DBO.getSqlSessionFactory().openSession();
		TestLogDetailMapper testLogDetailDao = sqlSession
				.getMapper(TestLogDetailMapper.class);

		try {
			testLogDetailDao.insertTestLogDetail(tld);
			// openSession() without arguments gives a session that does not auto-commit, so the
			// insert is discarded at close unless it is committed here first.
			sqlSession.commit();
		} finally {
			sqlSession.close();
		}

	}
}
