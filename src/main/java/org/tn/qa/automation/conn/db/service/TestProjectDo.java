/*
 * Looks up, inserts and updates test project records through a MyBatis mapper. Each method opens
 * its own SqlSession from DBO and closes it in finally, so no transaction ever spans two calls.
 * The two write methods commit before closing and the three reads do not.
 */
package org.tn.qa.automation.conn.db.service;

import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.tn.qa.automation.conn.db.DBO;
import org.tn.qa.automation.conn.db.TestProject;
import org.tn.qa.automation.conn.db.TestProjectMapper;

public class TestProjectDo {
	public static List<TestProject> findAll(){
		List<TestProject> lstTestProject = null;
		SqlSession sqlSession = DBO.getSqlSessionFactory().openSession();
		
		TestProjectMapper testProjectMapper = sqlSession.getMapper(TestProjectMapper.class);
		try {
			lstTestProject = testProjectMapper.findAll();
		} finally {
			sqlSession.close();
		}
		
		return lstTestProject;
	}
	
	public static TestProject findById(long Id){
		TestProject testProject = null;
		SqlSession sqlSession = DBO.getSqlSessionFactory().openSession();
		
		TestProjectMapper testProjectMapper = sqlSession.getMapper(TestProjectMapper.class);
		try {
			testProject = testProjectMapper.findById(Id);
		} finally {
			sqlSession.close();
		}
		
		return testProject;
	}
	
	/**
	 * PreChecker.checkProjectRegistered treats a null result from this lookup as an unregistered
	 * project.
	 */
	public static TestProject findByProjectName(String projectName){
		TestProject testProject = null;
		SqlSession sqlSession = DBO.getSqlSessionFactory().openSession();
		
		TestProjectMapper testProjectMapper = sqlSession.getMapper(TestProjectMapper.class);
		try {
			testProject = testProjectMapper.findByProjectName(projectName);
		} finally {
			sqlSession.close();
		}
		
		return testProject;
	}
	
	public static void insert(TestProject testProject){
		SqlSession sqlSession = DBO.getSqlSessionFactory().openSession();
		
		TestProjectMapper testProjectMapper = sqlSession.getMapper(TestProjectMapper.class);
		try {
			testProjectMapper.insert(testProject);
			// The commit has to come before close: the session does not auto-commit, so closing
			// without it drops the insert.
			sqlSession.commit();
		} finally {
			sqlSession.close();
		}
		
	}
	
	public static void update(TestProject testProject){
		SqlSession sqlSession = DBO.getSqlSessionFactory().openSession();
		
		TestProjectMapper testProjectMapper = sqlSession.getMapper(TestProjectMapper.class);
		try {
			testProjectMapper.update(testProject);
			// Same ordering as insert; an exception thrown by the update skips the commit, and
			// closing the session then discards the change.
			sqlSession.commit();
		} finally {
			sqlSession.close();
		}
		
	}
}
