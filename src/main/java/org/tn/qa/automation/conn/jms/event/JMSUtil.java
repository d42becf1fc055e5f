/*
 * Holds, for the whole process, the JMS connection factory and the test-run queue, both resolved
 * through JNDI once when the class loads. Callers get the single instance and read its public
 * fields, which stay null if a lookup failed.
 */
package org.tn.qa.automation.conn.jms.event;

import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.log4j.Logger;

public class JMSUtil
{
	
	private static Logger logger = Logger.getLogger(JMSUtil.class);
	
	/**
	 * Built when the class loads, after the logger, so JNDI failures surface only as log lines,
	 * never as exceptions to callers.
	 */
	private static JMSUtil instance = new JMSUtil();
	
	/**
	 * Null until the JNDI lookup succeeds; public and non-final, so any caller can reassign it.
	 */
	public ConnectionFactory connectionFactory = null;
	
	public Destination testRunDestination = null;
	
	/**
	 * Constructor
	 */
	private JMSUtil()
	{
		
		Context jndiContext = null;
		try
		{
			jndiContext = new InitialContext();
		}
		catch (NamingException e)
		{
			logger.info("Could not create JNDI API context: " + e.toString());
		}

		if (jndiContext != null)
		{
			try
			{
				connectionFactory = (ActiveMQConnectionFactory) jndiContext.lookup(JMSProperties.getConnectionactory());
				// Reached only if the factory lookup succeeded; a NamingException skips the rest,
				// and a bound object of another type throws an uncaught ClassCastException.
				testRunDestination = (ActiveMQQueue) jndiContext.lookup(JMSProperties.getTestRunQueue());
			}
			catch (NamingException e)
			{

				logger.info("JNDI API lookup failed: " + e);
			}
		}
		
	}
	
	
	/**
	 * getInstance
	 *@return JMSUtil
	 */
	public static JMSUtil getInstance(){
		return instance;
	}

}
