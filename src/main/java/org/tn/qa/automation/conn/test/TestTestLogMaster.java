/*
 * Opens a MyBatis session from Configuration.xml, inserts a TestLogMaster row with a user id and
 * the current start time, commits, then reads it back through the mapper by its run id and prints
 * it.
 */
package org.tn.qa.automation.conn.test;

import java.io.IOException;
import java.io.Reader;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.log4j.Logger;
import org.tn.qa.automation.conn.db.TestLogMaster;
import org.tn.qa.automation.conn.db.TestLogMasterMapper;

public class TestTestLogMaster {
	
	private static final Logger logger = Logger.getLogger(TestTestLogMaster.class);
	
	public static void main(String[] args) throws IOException {
		 String resource = "Configuration.xml";
	     Reader reader = Resources.getResourceAsReader(resource);
	     SqlSessionFactory ssf = new SqlSessionFactoryBuilder().build(reader);
	     SqlSession session = ssf.openSession();
	     TestLogMasterMapper testLogMasterDao = session.getMapper(TestLogMasterMapper.class);
		   try {
			    TestLogMaster tlm = new TestLogMaster();
			    tlm.setUserId(1L);
			    tlm.setStartTime(new Timestamp((new Date()).getTime()));
			    // Inserts by statement id rather than through the mapper; the run id printed next
			    // and used for the lookup is whatever this statement leaves in tlm.
			    session.insert("insertTestLogMaster", tlm);
			    System.out.println("------insert a new TestLogMaster ----"+ tlm.getStartTime() + "---" + tlm.getRunId());
			    // Commits before the lookup so the inserted row is saved before it is read.
			    session.commit();
			    
			    TestLogMaster tlm2 = new TestLogMaster();
			    tlm2 = testLogMasterDao.getTestLogMaster(tlm.getRunId());
			    System.out.println(tlm2);
	       }
		   catch(Exception e) {
			   // Any failure is only logged; the finally block still closes the session.
			   logger.error(e.getMessage());
		   }
		   finally {
		       session.close();
		   }
	}

}
