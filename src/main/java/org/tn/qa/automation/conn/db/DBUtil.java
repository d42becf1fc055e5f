/*
 * Static helpers that run TestLogDetailMapper statements, each in its own SqlSession that is
 * closed in finally. Writes commit explicitly, so if the mapper call throws, the session closes
 * without committing and the change is discarded. Lookups use the triple runId, jmsxGroupSeqId and
 * tcPath, or runId alone.
 */
package org.tn.qa.automation.conn.db;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;

public class DBUtil {

	/**
	 * The mapper is obtained before the try, so closing the session also covers a failure in the
	 * insert.
	 */
	public static void insertTestLogDetail(TestLogDetail tld){
		SqlSession session = DBO.getSqlSessionFactory().openSession();
		TestLogDetailMapper testLogDetailDao=session.getMapper(TestLogDetailMapper.class);	
		try {
			testLogDetailDao.insertTestLogDetail(tld);
			session.commit();		
		}finally{
			session.close();
		}
	}
	public static void updateTestLogDetail(TestLogDetail tld){
		SqlSession session = DBO.getSqlSessionFactory().openSession();
		TestLogDetailMapper testLogDetailDao=session.getMapper(TestLogDetailMapper.class);	
		try {
			testLogDetailDao.updateByrunIdAndJmsxGroupSeqIdAndtcPath(tld);
			session.commit();		
		}finally{
			session.close();
		}
	}

	/**
	 * The map keys must match the parameter names the mapped statement reads. It returns null when
	 * no row matches.
	 */
	public static TestLogDetail findTestLogDetail(long runId, String tcPath, String jmsxGroupSeqId) {
		TestLogDetail tld=null;
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("runId",runId);
		parameter.put("jmsxGroupSeqId",jmsxGroupSeqId);
		parameter.put("tcPath", tcPath);	
		SqlSession session = DBO.getSqlSessionFactory().openSession();
		TestLogDetailMapper testLogDetailDao=session.getMapper(TestLogDetailMapper.class);
		try {
			tld = testLogDetailDao.findByrunIdAndJmsxGroupSeqIdAndtcPath(parameter); 
		}finally{
			session.close();
		}

		return tld;

	}
	
	/**
	 * Returns every detail row for one run, as a list that MyBatis returns empty when nothing
	 * matches.
	 */
	public static List<TestLogDetail> findTestLogDetailByRunId(long runId) {
		List<TestLogDetail> tld = null;
		SqlSession session = DBO.getSqlSessionFactory().openSession();
		TestLogDetailMapper testLogDetailDao=session.getMapper(TestLogDetailMapper.class);
		try {
			tld = testLogDetailDao.findByRunId(runId); 
		}finally{
			session.close();
		}

		return tld;

	}
}
