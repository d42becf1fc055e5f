/*
 * Subscribes to a JMS topic on ActiveMQ and, for each text message, sets the shared
 * VolatileFlags.needToUpdateSVN flag that TestRunEventConsumer later reads and clears. run only
 * opens the connection, session and consumer and registers this object as listener, then returns.
 * Delivery afterwards happens asynchronously through onMessage.
 */
package org.tn.qa.automation.conn.jms.consumer;

import javax.jms.Connection;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.log4j.Logger;
import org.tn.qa.automation.conn.config.VolatileFlags;

// 订阅inform主题，收到消息后标记需要更新SVN
public class InformSubscriber implements Runnable, ExceptionListener, MessageListener {

	// Log Instance
	private static Logger logger = Logger.getLogger(InformSubscriber.class);
	private String url;
	private String user;
	private String password;
	private String topicName;
	/**
	 * Milliseconds that onMessage sleeps after each message before it returns.
	 */
	private int worktime;
	private volatile boolean stop = false;

	public InformSubscriber(String topicName, String url, String user, String password, int worktime) {
		this.url = url;
		this.user = user;
		this.password = password;
		this.topicName = topicName;
		this.worktime = worktime;
	}
	
    public void run() {
    	
    	ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(user, password, url);
        Session session = null;
        Connection connection = null;
        
        try {
        	// 获取JMS连接
            connection = connectionFactory.createConnection();
            connection.start();
            connection.setExceptionListener(this);
            
            // JMS Session creation
            session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
                
            // 获取JMS Topic Instance
            Topic topic = session.createTopic(topicName);
            // JMS Topic消息监听
            MessageConsumer subscriber = session.createConsumer(topic);
            // Registering this object as listener makes delivery asynchronous, so run finishes
            // after setup while the opened connection keeps receiving.
            subscriber.setMessageListener(this);
            
            //start
            connection.start();
            
            logger.info(Thread.currentThread().getName() + "------已注册");
            
        } catch (JMSException e) {
            // On a setup failure the partly opened connection is closed, and errors from that
            // close are only logged.
            if (connection != null) {
                try{
                    connection.close();
                }catch(JMSException e1){
                	logger.error(e1.getMessage());
                }
            }
            logger.error(e.getMessage());
        }
    }
    
    
    
    // 监听到有订阅该主题的消息就会进入这个方法
	public void onMessage(Message message) {
		
		logger.info("开始接受inform类型的信息  ");
		
		TextMessage textMessage = null ; 
		try {
    		
			// Only a TextMessage sets the flag, and its body is never read, so any text message on
			// the topic counts as an update notice.
			if (message instanceof TextMessage){
				
				textMessage = (TextMessage)message;
				// 收到SVN更新的信息后，相应的属性也要改变
	    		VolatileFlags.needToUpdateSVN = true;
	    		logger.info("VolatileFlags.needToUpdateSVN is " + VolatileFlags.needToUpdateSVN);
			}
			else 
			{
				logger.info("Message of wrong type: " + message.getClass().getName());
			}
			
			// The sleep runs for every message, including wrong types. Any throwable raised here
			// or earlier is logged rather than passed back to the JMS client.
			Thread.sleep(worktime);
			
    	}catch(Throwable t){
    		logger.error("Exception in onMessage():" + t.getMessage());
    	}
		
	}
	
	public void onException(JMSException arg0) {
		
	}
}
