/*
 * Routes test-execution events to ActiveMQ queues: whole test runs go to "TestRunQueue", and
 * per-browser test-case events go to one queue per browser type, such as Chrome to "ChromeQueue".
 * A singleton opens one connection and session and creates one producer per queue, keyed by
 * BrowserTypeEnum in s_browserProducer. publishEvent builds a browser-specific event subclass from
 * the payload through s_browserEventClass and sends it as an ObjectMessage, leaving the connection
 * open. publishTestRunEvent sends its event and then tears the connection down. Every publish
 * first calls ensureSessionIsActive, which rebuilds the whole set of producers whenever the
 * session is null or closed.
 */
package org.tn.qa.automation.conn.jms.producer;

import java.util.HashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.ActiveMQSession;
import org.apache.log4j.Logger;
import org.tn.qa.automation.conn.common.BrowserTypeEnum;
import org.tn.qa.automation.conn.config.PreDefine;
import org.tn.qa.automation.conn.exception.EventPublisherException;
import org.tn.qa.automation.conn.jms.event.BackEndEvent;
import org.tn.qa.automation.conn.jms.event.ChromeEvent;
import org.tn.qa.automation.conn.jms.event.EventPayload;
import org.tn.qa.automation.conn.jms.event.FirefoxEvent;
import org.tn.qa.automation.conn.jms.event.IE10Event;
import org.tn.qa.automation.conn.jms.event.IE11Event;
import org.tn.qa.automation.conn.jms.event.IE6Event;
import org.tn.qa.automation.conn.jms.event.IE7Event;
import org.tn.qa.automation.conn.jms.event.IE8Event;
import org.tn.qa.automation.conn.jms.event.IE9Event;
import org.tn.qa.automation.conn.jms.event.OperaEvent;
import org.tn.qa.automation.conn.jms.event.SafariEvent;
import org.tn.qa.automation.conn.jms.event.TestCaseExecuteBaseEvent;
import org.tn.qa.automation.conn.jms.event.TestRunEvent;

public class TestCaseExecuteEventPublisher {

    private static Logger logger = Logger.getLogger(TestCaseExecuteEventPublisher.class);

    /**
     * Built during class initialization, so broker settings from PreDefine must be available when
     * the class is first touched.
     */
    private static TestCaseExecuteEventPublisher s_instance = new TestCaseExecuteEventPublisher();

    /**
     * Filled only by initializeProducers, which overwrites each entry on reconnect; a browser
     * without an entry yields a null producer and a NullPointerException at send time.
     */
    private Map<BrowserTypeEnum, MessageProducer> s_browserProducer = new HashMap<BrowserTypeEnum, MessageProducer>();

    private Session session = null;
    private Connection connection;

    private MessageProducer testRunProducer = null;

    /**
     * Its 11 keys are the same 11 browsers that initializeProducers puts in s_browserProducer, so
     * every browser with an event class also has a producer.
     */
    private final static Map<BrowserTypeEnum, Class<? extends TestCaseExecuteBaseEvent>> s_browserEventClass = new HashMap<BrowserTypeEnum, Class<? extends TestCaseExecuteBaseEvent>>();

    static {
        s_browserEventClass.put(BrowserTypeEnum.InterExplorer6, IE6Event.class);
        s_browserEventClass.put(BrowserTypeEnum.InterExplorer7, IE7Event.class);
        s_browserEventClass.put(BrowserTypeEnum.InterExplorer8, IE8Event.class);
        s_browserEventClass.put(BrowserTypeEnum.InternetExplorer9, IE9Event.class);
        s_browserEventClass.put(BrowserTypeEnum.InternetExplorer10, IE10Event.class);
        s_browserEventClass.put(BrowserTypeEnum.InternetExplorer11, IE11Event.class);
        s_browserEventClass.put(BrowserTypeEnum.Chrome, ChromeEvent.class);
        s_browserEventClass.put(BrowserTypeEnum.Firefox, FirefoxEvent.class);
        s_browserEventClass.put(BrowserTypeEnum.Safari, SafariEvent.class);
        s_browserEventClass.put(BrowserTypeEnum.Opera, OperaEvent.class);
        s_browserEventClass.put(BrowserTypeEnum.BackEnd, BackEndEvent.class);
    }

    public static TestCaseExecuteEventPublisher getInstance() {
        return s_instance;
    }

    private TestCaseExecuteEventPublisher() {
        try {
            this.initializeProducers();
        }
        catch (JMSException e) {
            // logged there; the first publish connects again
        }
    }

    /**
     * Runs under the same lock as the publish methods. On a JMSException the connection opened so
     * far is closed and the exception is thrown, so the next publish connects again.
     */
    private synchronized void initializeProducers() throws JMSException {

        // Each property is cast to String; a value of another type throws ClassCastException,
        // which the JMSException handler below does not catch.
        String url = (String) PreDefine.getInstance().getProperty("jms.server");
        String user = (String) PreDefine.getInstance().getProperty("jms.user");
        String password = (String) PreDefine.getInstance().getProperty("jms.password");

        // Destinations are kept only as locals because they belong to the session. Each reconnect
        // creates them again from the same fixed queue names.
        Destination testRunDestination = null;

        Destination ie6Destination = null;
        Destination ie7Destination = null;
        Destination ie8Destination = null;
        Destination ie9Destination = null;
        Destination ie10Destination = null;
        Destination ie11Destination = null;
        Destination chromeDestination = null;
        Destination firefoxDestination = null;
        Destination safariDestination = null;
        Destination operaDestination = null;
        Destination backEndDestination = null;

        try {
            ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(user, password, url);

            connection = connectionFactory.createConnection();
            connection.start();

            // A non-transacted session: each send reaches the broker immediately, with no commit.
            session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);

            testRunDestination = session.createQueue("TestRunQueue");
            ie6Destination = session.createQueue("IE6Queue");
            ie7Destination = session.createQueue("IE7Queue");
            ie8Destination = session.createQueue("IE8Queue");
            ie9Destination = session.createQueue("IE9Queue");
            ie10Destination = session.createQueue("IE10Queue");
            ie11Destination = session.createQueue("IE11Queue");
            chromeDestination = session.createQueue("ChromeQueue");
            firefoxDestination = session.createQueue("FirefoxQueue");
            safariDestination = session.createQueue("SafariQueue");
            operaDestination = session.createQueue("OperaQueue");
            backEndDestination = session.createQueue("BackEndQueue");

            // Every producer keeps the JMS defaults: persistent delivery and priority 4. The
            // publish methods override the priority before each send.
            this.testRunProducer = session.createProducer(testRunDestination);

            MessageProducer IE6Producer = session.createProducer(ie6Destination);
            MessageProducer IE7Producer = session.createProducer(ie7Destination);
            MessageProducer IE8Producer = session.createProducer(ie8Destination);
            MessageProducer IE9Producer = session.createProducer(ie9Destination);
            MessageProducer IE10Producer = session.createProducer(ie10Destination);
            MessageProducer IE11Producer = session.createProducer(ie11Destination);
            MessageProducer FirefoxProducer = session.createProducer(firefoxDestination);
            MessageProducer chromeProducer = session.createProducer(chromeDestination);
            MessageProducer safariProducer = session.createProducer(safariDestination);
            MessageProducer operaProducer = session.createProducer(operaDestination);
            MessageProducer backEndProducer = session.createProducer(backEndDestination);

            // put replaces the entries from any earlier connection, whose producers belong to a
            // session that is already closed.
            s_browserProducer.put(BrowserTypeEnum.InterExplorer6, IE6Producer);
            s_browserProducer.put(BrowserTypeEnum.InterExplorer7, IE7Producer);
            s_browserProducer.put(BrowserTypeEnum.InterExplorer8, IE8Producer);
            s_browserProducer.put(BrowserTypeEnum.InternetExplorer9, IE9Producer);
            s_browserProducer.put(BrowserTypeEnum.InternetExplorer10, IE10Producer);
            s_browserProducer.put(BrowserTypeEnum.InternetExplorer11, IE11Producer);
            s_browserProducer.put(BrowserTypeEnum.Firefox, FirefoxProducer);
            s_browserProducer.put(BrowserTypeEnum.Chrome, chromeProducer);
            s_browserProducer.put(BrowserTypeEnum.Safari, safariProducer);
            s_browserProducer.put(BrowserTypeEnum.Opera, operaProducer);
            s_browserProducer.put(BrowserTypeEnum.BackEnd, backEndProducer);
        }
        catch (JMSException e) {
            logger.error("Exception occurred: " + e);
            // On a reconnect where createConnection fails, this still refers to the earlier
            // connection, which is already closed; JMS treats a second close as a no-op.
            if (connection != null) {
                connection.close();
            }
            throw e;
        }
    }

    public synchronized void publishTestRunEvent(TestRunEvent event) throws EventPublisherException {
        try {
            ensureSessionIsActive();
            ObjectMessage eventMessage = session.createObjectMessage();
            eventMessage.setObject(event);

            // if suite is ordered then add JMSXGroupID property to the message
            if (null != event.getJmsxGroupSeqId() && !event.getJmsxGroupSeqId().isEmpty()) {
                // ActiveMQ sends all messages with the same JMSXGroupID value to a single
                // consumer, in send order. A run of an ordered suite therefore stays sequential on
                // the consumer side.
                eventMessage.setStringProperty("JMSXGroupID", event.getJmsxGroupSeqId());
                logger.info("Suite is ordered and JMSXGroupId is" + event.getJmsxGroupSeqId());
            }

            // A null browser means the event goes to the generic TestRunQueue. Otherwise it goes
            // to that browser's queue through the same producer map that publishEvent uses.
            if (null == event.getBrowser()) {
                // The priority is set on the producer rather than the message, because a JMS send
                // overwrites the message's JMSPriority with the producer's setting.
                this.testRunProducer.setPriority(event.getPriority());
                this.testRunProducer.send(eventMessage);

                this.testRunProducer.close();
                // Closing the session forces the next publish of either kind to rebuild the
                // connection and all producers.
                session.close();
                connection.stop();
                connection.close();
            }
            else {
                MessageProducer producer = this.s_browserProducer.get(event.getBrowser());
                producer.setPriority(event.getPriority());
                producer.send(eventMessage);

                // This closes the map's producer for this browser; later calls still work only
                // because the closed session forces initializeProducers to replace every entry.
                producer.close();
                session.close();
                connection.stop();
                connection.close();
            }
        }
        catch (JMSException e) {
            // If the failure comes during teardown after send has succeeded, the message has
            // already been delivered even though the caller receives an exception.
            logger.error("Exception while publishing the test run event", e);
            throw new EventPublisherException("EventException", "Unable to send message for test run.",
                    org.tn.qa.automation.conn.exception.Error.unknown, e);
        }
    }

    // the session is closed after each test run publish, so reconnect when needed
    private void ensureSessionIsActive() throws JMSException {

        // Reconnection depends only on the session being closed or left null by a failed init; a
        // connection lost while the session object stays open is not detected here.
        if (session == null || (((ActiveMQSession) session).isClosed())) {
            this.initializeProducers();
        }
    }

    public synchronized void publishEvent(EventPayload payload) throws EventPublisherException {
        // Unlike publishTestRunEvent this method leaves the session open, so several events can
        // reuse one connection until a test run publish closes it.
        TestCaseExecuteBaseEvent event = this.getEventDetails(payload);
        try {
            this.ensureSessionIsActive();
            ObjectMessage eventMessage = session.createObjectMessage();
            eventMessage.setObject(event);

            // The producer is taken from the map after ensureSessionIsActive, so it belongs to the
            // current session even right after a reconnect.
            MessageProducer producer = this.s_browserProducer.get(payload.getBrowser());
            // This priority stays on the shared producer and applies to later sends through it
            // until another publish sets it again.
            producer.setPriority(payload.getPriority());

            // For unordered test suite, if JMSXGroupId is null or not set then
            // the producer will not group the messages.
            if (null != payload.getJmsxGroupSeqId() && !payload.getJmsxGroupSeqId().isEmpty()) {
                // A null or empty group id leaves the message ungrouped, so any consumer may take
                // it in any order.
                eventMessage.setStringProperty("JMSXGroupID", payload.getJmsxGroupSeqId());
                logger.info("Suite is ordered and JMSXGroupId is" + payload.getJmsxGroupSeqId());
            }
            // No teardown follows, so the next publishEvent reuses this session and producer, and
            // it reconnects only after a publishTestRunEvent has closed them.
            producer.send(eventMessage);
        }
        catch (JMSException e) {
            // A send that fails here leaves the session open, so the next publish retries on the
            // same connection instead of reconnecting.
            logger.error("Exception while publishing the ChromeEvent event", e);
            throw new EventPublisherException("EventException", "Unable to send message for browser "
                    + payload.getBrowser().getBrowserName(), org.tn.qa.automation.conn.exception.Error.unknown, e);
        }
    }

    /**
     * Copies the test-case fields into a new browser-specific event. Priority and group id are not
     * copied, because publishEvent applies them to the producer and the message instead.
     */
    private TestCaseExecuteBaseEvent getEventDetails(EventPayload payload) throws EventPublisherException {
        TestCaseExecuteBaseEvent event = this.createEvent(payload.getBrowser());
        event.setRunId(payload.getRunId());
        event.setRunType(payload.getRunType());
        event.setTestCaseId(payload.getTestCaseId());
        event.setUserId(payload.getUserId());
        event.setUserName(payload.getUserName());
        event.setProjectName(payload.getProjectName());
        event.setDataConfig(payload.getDataConfig());
        event.setTCPath(payload.getTCPath());
        event.setRunAttempt(payload.getRunAttempt());
        event.setExternalSourcePath(payload.getExternalSourcePath());
        return event;
    }

    private TestCaseExecuteBaseEvent createEvent(BrowserTypeEnum browser) throws EventPublisherException {
        // The browser picks the concrete subclass, for example Chrome gives ChromeEvent, and then
        // ChromeQueue is chosen separately through s_browserProducer.
        Class<? extends TestCaseExecuteBaseEvent> eventClass = s_browserEventClass.get(browser);
        TestCaseExecuteBaseEvent event = null;
        try {
            // Reflection needs an accessible no-argument constructor. InstantiationException (for
            // example, for an abstract class) and IllegalAccessException are wrapped the same way
            // below.
            event = eventClass.newInstance();
        }
        catch (InstantiationException e) {
            throw new EventPublisherException("EventException", "Unable to create event instance for browser "
                    + browser.getBrowserName(), org.tn.qa.automation.conn.exception.Error.unknown, e);
        }
        catch (IllegalAccessException e) {
            throw new EventPublisherException("EventException", "Unable to create event instance for browser "
                    + browser.getBrowserName(), org.tn.qa.automation.conn.exception.Error.unknown, e);
        }

        // A new instance is made on every call, so events never share state between publishes.
        return event;
    }
}
