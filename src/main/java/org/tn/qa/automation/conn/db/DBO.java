/*
 * Builds the single MyBatis SqlSessionFactory once, during class initialisation. It reads
 * Configuration.xml from the classpath and passes PreDefine's connector properties so that ${}
 * placeholders in that file resolve. Touching DBO therefore also initialises PreDefine first.
 */
package org.tn.qa.automation.conn.db;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.log4j.Logger;
import org.tn.qa.automation.conn.config.PreDefine;
import org.tn.qa.automation.log.IDELogger;
import org.tn.qa.automation.log.ILogger;

public class DBO {
	private static final Logger logger = Logger
			.getLogger(DBO.class);
	private static final ILogger _IDElogger = IDELogger.getLogger();

	private static final SqlSessionFactory sqlSessionFactory;

	static {
		Properties connectorProps = PreDefine.getInstance()
				.getConnectorProps();
		String resource = "Configuration.xml";
		Reader reader = null;
		try {
			reader = Resources.getResourceAsReader(resource);
		} catch (IOException e) {
			logger.error(e.getMessage());
			_IDElogger.error(e.getMessage());
			// class initialisation fails for DBO and every caller, with the reason
			throw new ExceptionInInitializerError(e);
		}
		// connectorProps is null when the connector file failed to load in PreDefine, and then no
		// placeholder values are supplied.
		sqlSessionFactory = new SqlSessionFactoryBuilder().build(reader,
				connectorProps);
	}

	public static SqlSessionFactory getSqlSessionFactory() {
		return sqlSessionFactory;
	}
}
