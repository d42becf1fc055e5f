/*
 * Consumes test-run requests from an ActiveMQ queue one at a time. Each ObjectMessage holding a
 * TestRunEvent first creates the Executer class loader if needed. Next it refreshes the common
 * keyword and config folders from SVN when the shared flag is set, and re-syncs the project with a
 * fresh class loader when the event UUID changes. It then sets browser-compatibility state and
 * runs the event through TestCaseExecutor. Failures become a stack-trace file uploaded to WebDAV.
 */
package org.tn.qa.automation.conn.jms.consumer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.log4j.Logger;
import org.tmatesoft.svn.core.SVNException;
import org.tn.qa.automation.conn.config.PreDefine;
import org.tn.qa.automation.conn.config.RemoteClassLoaderContent;
import org.tn.qa.automation.conn.config.VolatileFlags;
import org.tn.qa.automation.conn.db.service.TestProjectDo;
import org.tn.qa.automation.conn.jms.event.TestRunEvent;
import org.tn.qa.automation.conn.remote.TestCaseExecutor;
import org.tn.qa.automation.conn.util.SVNUtil;
import org.tn.qa.automation.conn.util.WebDavUtil;
import org.tn.qa.automation.data.config.BrowserCompatTest;
import org.tn.qa.automation.execute.Executer;
import org.tn.qa.automation.execute.ProjectRunner;

public class TestRunEventConsumer implements Runnable, ExceptionListener, MessageListener {

	private static Logger logger = Logger.getLogger(TestRunEventConsumer.class);
	private String url;
	private String user;
	private String password;
	private String queueName;
	private int worktime;
	private boolean stop = false;
	public boolean needToUpdateSVN = false;
	/**
	 * UUID of the last event whose project was synced. A null or different UUID triggers a class
	 * loader reset and an SVN sync.
	 */
	public UUID uuid = null;

	public TestRunEventConsumer(String queueName, String url, String user,
			String password, int worktime) {
		this.url = url;
		this.user = user;
		this.password = password;
		this.queueName = queueName;
		this.worktime = worktime;
	}

	public void run() {
		ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(
				user, password, url);
		Session session = null; // 创建Session
		Connection connection = null; // 创建Connection连接对象，用来连接相应的消息服务器
		
		try {
			connection = connectionFactory.createConnection();
			
			// 如果连接Active MQ失败，直接抛出异常，停止执行
			connection.start();
			
			connection.setExceptionListener(this);
			session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE); // 创建Session
			// The prefetchSize=1 destination option keeps the broker from pushing more than one
			// message ahead to this consumer, which matches the serial handling in onMessage.
			Destination destination = session.createQueue(queueName + "?consumer.prefetchSize=1"); // 创建消息队列目的地
			MessageConsumer subscriber = session.createConsumer(destination); // 创建是消息队列的消费者

			// 注册消息监听器
			subscriber.setMessageListener(this);
			
			// 开始监听服务器端的队列消息
			connection.start();
			logger.info(Thread.currentThread().getName() + "------已注册");
			
		} catch (JMSException e) {
			logger.error("TestRunEventConsumer run() JMSException: " + e.getMessage());
		}
	}

	public void onException(JMSException e) {
		logger.error("Exception in TestRun Consumer", e);
	}

	public void setStop() {
		this.stop = true;
	}
	
	public void onMessage(Message message) {

		String errorFileName = "error_file.xml";
		String tCPath = "";
		// These defaults remain if the failure happens before the event is read, so the error file
		// becomes null.error uploaded under 0/errors/.
		long runId = 0;
		String jmsxGroupSeqId = null;
		
		/* 当有多条消息同时发送过来时，为了保证数据库里的消息队列的执行状态与Active MQ中的消息状态保持一致
		 * 这里必须保证消息能够序列化执行，所以这里进行下线程同步
		 */
		synchronized (this.getClass()) {
		
			// Everything below runs under a lock on the class object, so onMessage calls from any
			// instance of this consumer never overlap. The trailing sleep also holds that lock.
			try {
				logger.info("开始执行自动化测试案例-TestRun类型 - ");
				if (message instanceof ObjectMessage) {
	
					logger.info("TestRun Message received");
					
					ObjectMessage msg = (ObjectMessage) message;
					TestRunEvent event = (TestRunEvent) msg.getObject();
	
					runId = event.getRunId();
					jmsxGroupSeqId = event.getJmsxGroupSeqId();
					logger.info("Run ID:" + event.getRunId());
					logger.info("browser:" + event.getBrowser());
					logger.info("dataConfig:" + event.getDataConfig());
					logger.info("needDeleteFile:" + event.getIsNeedDeleteFile());
					
					// The shared application class loader is created lazily, by the first event
					// handled.
					if (Executer.moApplicationClassLoader == null) {
						
						// 第一次执行任务(项目 classloader 为 null)
						logger.info("initializeApplicationClassLoader");
						Executer.initializeApplicationClassLoader();
					}

					// 收到inform消息后，先更新公共关键字
					if (VolatileFlags.needToUpdateSVN) {
						// The flag is cleared only after both SVN updates succeed. If
						// syncCommonKeyWord throws, the flag stays set and the next event retries
						// the update.
						syncCommonKeyWord();
						VolatileFlags.needToUpdateSVN = false;
					}
	
					// 根据消息中的UUID判断是否需要更新该项目的classloader
					if (uuid == null || !uuid.equals(event.getUUID())) {
						
						// The cached loader is closed and removed before syncing so the new jar
						// files can replace the ones it holds. uuid is stored only after
						// syncProject returns, so a failed sync is retried by the next event with
						// the same UUID.
						String projectName = event.getProjectName();
						if(RemoteClassLoaderContent.getInstance().hasClassLoader(projectName)){
							logger.info(
									"Close project's classLoader reference .jar files for updating new .jar files");
							RemoteClassLoaderContent.getInstance().getClassLoader(projectName)
									.close();
							RemoteClassLoaderContent.getInstance().removeClassLoader(projectName);
						}
					
						// 更新SVN上的项目文件
						syncProject(event.getProjectName(), event.getDataConfig(), event.getIsNeedDeleteFile());
						
						// 设置为执行该任务后的UUID
						uuid = event.getUUID();
					}
					
					// 设置浏览器兼容性测试状态，然后执行案例
					if(event.getBrowser() != null){
						// A non-null browser turns compatibility mode on with its SAT browser
						// name. Otherwise the mode is switched off and the name is cleared, so the
						// previous event's setting is not carried over.
						BrowserCompatTest.setStatus(true);
						BrowserCompatTest.setBrowserName(event.getBrowser().getSATBrowserName());
					} else {
						BrowserCompatTest.setStatus(false);
						BrowserCompatTest.setBrowserName("");
					}
					
					TestCaseExecutor executor = new TestCaseExecutor();
					executor.executeTestcase(event);
				} else {
					logger.info("Message of wrong type: "
							+ message.getClass().getName());
				}
	
				// The pause happens while the class lock is still held, delaying the next message
				// by worktime milliseconds.
				Thread.sleep(worktime);
			} catch (Exception e) {
				logger.error("onMessage() Exception: " + e.getMessage());
				e.printStackTrace();
				
				handleException(runId, jmsxGroupSeqId, e);
			}
		}
	}
	
	/*
	 * 从SVN更新项目
	 * */
	private void syncProject(String projectName, String dataConfigPath, Boolean needDeleteFile) 
			throws SVNException {
		
		SVNUtil svnUtil = new SVNUtil();
		
		// The local copy path is tap.project.root.path joined directly to the project name with no
		// separator, so the root property must end with one.
		String projectSVNPath = 
				TestProjectDo.findByProjectName(projectName).getSvnPath();
		String projectRootPath = (String) PreDefine.getInstance().getProperty("tap.project.root.path");
		String projectLocalPath = projectRootPath + projectName;
		
		File file = new File(projectLocalPath);
		// Boolean.TRUE.equals treats a null flag as false, so only an explicit true empties the
		// folder first.
		if (Boolean.TRUE.equals(needDeleteFile)) {
			// 需要删除本地文件时，先清空项目目录
			logger.info("清空项目>" + projectName + "<的下载目录：" + projectLocalPath);
			emptyFolder(file);
		}
		if (!file.exists()) {
			// 如果为首次创建项目，则创建项目目录
			logger.info("创建项目>" + projectName + "<的下载目录：" + projectLocalPath);
			file.mkdir();
		}
		
		if(file.length()==0){ 
			logger.info("项目>" + projectName + "<目录内容为空，从SVN迁出。。。");
			logger.info(projectSVNPath + " ==> " + projectLocalPath);
			svnUtil.checkOut(projectSVNPath, projectLocalPath);
		}else{ 
			logger.info("项目>" + projectName + "<已经下载，从SVN更新。。。");
			logger.info(projectSVNPath + " ==> " + projectLocalPath);
			svnUtil.checkOut(projectSVNPath, projectLocalPath);
		}
		
	}
	
	/**
	 * Deletes everything under folder depth-first, children before their parent, but keeps folder
	 * itself. listFiles returns null for plain files, which ends the recursion.
	 */
	private void emptyFolder(File folder) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				emptyFolder(f);
				f.delete();
			}
		}
	}

	/**
	 * Updates the lib/keyword and lib/config working copies under application.path. The path is
	 * concatenated directly, so the property needs a trailing separator.
	 */
	private void syncCommonKeyWord() throws SVNException{
		
		SVNUtil svnUtil = new SVNUtil();
		
		String applicationPath = (String) PreDefine.getInstance().getProperty("application.path");
		logger.info("更新 " + applicationPath + "lib/keyword 目录");
		svnUtil.update(applicationPath + "lib/keyword");
		
		logger.info("更新 " + applicationPath + "lib/config 目录");
		svnUtil.update(applicationPath + "lib/config");
	}

	/**
	 * Writes the stack frames to report/errors/<jmsxGroupSeqId>.error under the project path,
	 * first deleting any older file of that name. It then uploads the file to <runId>/errors/ on
	 * the WebDAV server named by the webdav properties. IOExceptions are only logged.
	 */
	private void handleException(long runId, String jmsxGroupSeqId, Exception e) {

		// 创建本地文件夹
		File oReportFolder = new File(ProjectRunner.getProjectPath() + "report/" + "errors/");
		if(!oReportFolder.exists()){
			oReportFolder.mkdirs();
		}
		
		// 服务器路径
		String serverPath = runId + "/errors/";
		
		// 错误文件名称
		String errorFilename = jmsxGroupSeqId + ".error";
		// 错误文件路径
		String errorFile = ProjectRunner.getProjectPath()+"report/"
				+ "errors/" + errorFilename;
		File oerrorFile = new File(errorFile);
		if (oerrorFile.exists()) {
			oerrorFile.delete();
		}
		
		// 将错误信息保存至本地文件
		try {
			FileWriter fw = new FileWriter(oerrorFile);
			String str = "";
			// Only the stack frames are written, joined without any separator or line break.
			for(StackTraceElement element : e.getStackTrace()){
				str = str + element.toString();
			}
			fw.write(str);
			fw.close();
			
			// 将错误文件上传至webdav服务器
			WebDavUtil wu = new WebDavUtil();
			String webDavServer = (String) PreDefine.getInstance().getProperty("webdav.server");
			String webDavUser = (String) PreDefine.getInstance().getProperty("webdav.user");;
			String webDavPass = (String) PreDefine.getInstance().getProperty("webdav.password");;
			wu.upload(webDavServer, webDavUser, webDavPass, serverPath, errorFile);
		} catch (IOException e1) {
			logger.error(e1.getMessage());
		}
	}
	
}
