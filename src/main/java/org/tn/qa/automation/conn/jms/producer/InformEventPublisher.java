/*
 * Sends a single text message, "update", to the ActiveMQ topic "informTopic". An eagerly built
 * singleton reads the broker URL and credentials from PreDefine and opens a connection, session
 * and producer. Each publish reconnects through ensureSessionIsActive when the session is null or
 * closed, sends, and then tears everything down, so every call uses a fresh connection.
 * Initialization and publish are synchronized on the singleton because they share the session,
 * connection and producer fields. JMS failures in publish are logged to log4j and the IDE logger
 * and are not passed to the caller.
 */
package org.tn.qa.automation.conn.jms.producer;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.ActiveMQSession;
import org.apache.activemq.command.ActiveMQTopic;
import org.apache.log4j.Logger;
import org.tn.qa.automation.conn.config.PreDefine;
import org.tn.qa.automation.log.IDELogger;
import org.tn.qa.automation.log.ILogger;

public class InformEventPublisher {

    private static final Logger logger = Logger.getLogger(InformEventPublisher.class);
    private static final ILogger _IDElogger = IDELogger.getLogger();

    /**
     * Built during class initialization, so PreDefine must already be able to supply the broker
     * settings when this class is first used.
     */
    private static InformEventPublisher s_instance = new InformEventPublisher();

    private Session session = null;
    private Connection connection;

    private MessageProducer sendPublisher = null;

    public static InformEventPublisher getInstance() {
        return s_instance;
    }

    private InformEventPublisher() {
        try {
            this.initializePublisher();
        }
        catch (JMSException e) {
            // logged there; the first publish connects again
        }
    }

    /**
     * On a JMSException the connection opened so far is closed and the exception is thrown, so
     * the next publish connects again.
     */
    private synchronized void initializePublisher() throws JMSException {

        // Each property is cast to String; a value of another type throws ClassCastException,
        // which the JMSException handler below does not catch.
        String url = (String) PreDefine.getInstance().getProperty("jms.server");
        String user = (String) PreDefine.getInstance().getProperty("jms.user");
        String password = (String) PreDefine.getInstance().getProperty("jms.password");

        try {
            ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(user, password, url);

            connection = connectionFactory.createConnection();
            connection.start();

            // A non-transacted session: each send goes to the broker at once, with no commit step.
            session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);

            ActiveMQTopic topic = new ActiveMQTopic("informTopic");

            sendPublisher = session.createProducer(topic);
            // Messages are not written to stable storage by the broker, so a broker restart can
            // drop one not yet delivered.
            sendPublisher.setDeliveryMode(DeliveryMode.NON_PERSISTENT);

        }
        catch (JMSException e) {
            logger.error("Exception occurred: " + e.getMessage());
            _IDElogger.error(e.getMessage());
            // On a reconnect where createConnection itself fails, the field still holds the
            // earlier connection that publish already closed; JMS defines close on a closed
            // connection as a no-op.
            if (connection != null) {
                connection.close();
            }
            throw e;
        }
    }

    public synchronized void publish() {
        try {
            ensureSessionIsActive();

            logger.info("开始分发测试用例到远程测试机。。。。。。");
            TextMessage sendMessage = session.createTextMessage("update");

            sendPublisher.send(sendMessage);

            // Closing the session here is what makes the next ensureSessionIsActive call rebuild
            // the connection, session and producer.
            sendPublisher.close();
            session.close();
            connection.stop();
            connection.close();

        }
        catch (JMSException e) {
            // If send fails, the teardown above is skipped and the still-open session is reused by
            // the next publish.
            logger.error(e.getMessage());
            _IDElogger.error(e.getMessage());
        }
    }

    // the session is closed after each publish, so reconnect when needed
    private void ensureSessionIsActive() throws JMSException {
        // The cast assumes the session came from ActiveMQ; a null session from a failed init is
        // made anew too.
        if (session == null || (((ActiveMQSession) session).isClosed())) {
            initializePublisher();
        }
    }
}
