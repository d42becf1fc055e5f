/*
 * Keeps a test log as an XML grid file on disk. Each entry becomes a styled "row" with five CDATA
 * cells (timestamp, level, type, keyword, info) appended to the in-memory root, and the whole file
 * is rewritten after every addition. The constructor loads the existing file, first writing a
 * header-only skeleton if the file is absent or cannot be parsed. Snapshot and stack-trace entries
 * also upload their files to the WebDAV server configured in PreDefine, under folders named by
 * runId, so setRunId should come before such entries.
 */
package org.tn.qa.automation.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.conn.config.PreDefine;
import org.tn.qa.automation.conn.util.WebDavUtil;
import org.tn.qa.automation.log.internal.ReportUtility;
import org.tn.qa.automation.log.util.SnapShot;

public class UTestLogXmlFile {
	private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger
			.getLogger(UTestLogXmlFile.class);

	private String msFilePath;
	private XMLOutputter moXMLOutputter;
	/**
	 * This holds the root <rows> element rather than the Document. It stays null if loading fails
	 * in the constructor, and addLog then throws NullPointerException.
	 */
	private Element moXmlDoc;
	private SimpleDateFormat moDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss,SSS");

	/**
	 * Defaults to 0 until setRunId is called, so uploads made before that go under "0/...".
	 */
	private long runId;
	private WebDavUtil wu = new WebDavUtil();
	private String webDavServer;
	private String webDavUser;
	private String webDavPass;


	/**
	 * XML文件构建函数
	 * 
	 * @param psFilePath
	 *            带路径的XML的文件名
	 */
	public UTestLogXmlFile(String psFilePath) {
		msFilePath = psFilePath;
		Format oXmlFormatter = Format.getCompactFormat();
		oXmlFormatter.setEncoding("UTF-8");
		oXmlFormatter.setIndent("    ");
		oXmlFormatter.setTextMode(Format.TextMode.NORMALIZE);
		moXMLOutputter = new XMLOutputter(oXmlFormatter);

		webDavServer = (String) (PreDefine.getInstance().getProperty("webdav.server"));
		webDavUser = (String) (PreDefine.getInstance().getProperty("webdav.user"));
		webDavPass = (String) (PreDefine.getInstance().getProperty("webdav.password"));


		try {
			SAXBuilder oBuilder = new SAXBuilder();
			// 不解析外部实体
			oBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			oBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			File oFile = new File(msFilePath);
			// A missing file gets the skeleton first, so the parse below always has a file to
			// read.
			if (!oFile.exists()) {
				createNewFile(oFile);
			}
			Document oXmlDoc;
			try {
				oXmlDoc = oBuilder.build(oFile);
			} catch (JDOMException e) {
				// a log that can't be parsed, e.g. one truncated by an interrupted save, starts anew
				logger.error(e.getMessage());
				createNewFile(oFile);
				// The fresh skeleton is parsed again; a second failure reaches the outer catch and
				// leaves moXmlDoc null.
				oXmlDoc = oBuilder.build(oFile);
			}
			moXmlDoc = oXmlDoc.getRootElement();
		} catch (JDOMException e) {
			logger.error(e.getMessage());
		} catch (IOException e) {
			logger.error(e.getMessage());
		}

	}

	/**
	 * 打印日志信息
	 * 
	 * @param poLogInfo
	 *            日志信息
	 */
	public void addLog(LogInfo poLogInfo) {
		Element oRow = new Element("row");
		Attribute oAttrId = new Attribute("id", String.valueOf(moXmlDoc
				.getChildren("row").size() + 1));
		oRow.setAttribute(oAttrId);

		String sStyle = "";

		Level oLevel = poLogInfo.getLevel();
		// Priorities 0 to 5 map to colors; any other priority leaves the style empty.
		switch (oLevel.getPriority()) {
		case 0:
		case 1:
			sStyle = "color:gray";
			break;
		case 2:
			sStyle = "color:black";
			break;
		case 3:
			sStyle = "color:fuchsia";
			break;
		case 4:
		case 5:
			sStyle = "color:red";
			break;
		}

		Attribute oAttrStyle = new Attribute("style", sStyle);
		oRow.setAttribute(oAttrStyle);

		Element oCellTime = new Element("cell");
		oCellTime.setContent(new CDATA(poLogInfo.getTimeStamp()));
		oRow.addContent(oCellTime);

		Element oCellLevel = new Element("cell");
		oCellLevel.setContent(new CDATA(poLogInfo.getLevel().getLevel()));
		oRow.addContent(oCellLevel);

		String sTypeStr = "";
		if (poLogInfo.getType() == LogType.SNAPSHOT) {
			SnapShot oSnapShot = poLogInfo.getSnapShot();

			// An upload failure is only logged, and the row still links to the snapshot.
			String snapshot = oSnapShot.save();
			try {
				wu.upload(webDavServer,webDavUser,webDavPass,runId + "/snapshot/", snapshot);
			} catch (IOException e) {
				logger.error(e.getMessage());
			}

			// The link is built from the snapshot's timestamp, independently of the path returned
			// by save().
			String sRelativePath = "snapshot/" + oSnapShot.getTimestamp()
					+ ".jpg";
			// Caret-separated text, target and window make up the value for the Type column, which
			// the header declares as type "link".
			sTypeStr = "SNAPSHOT^javascript:createSnapShotWindow(\""
					+ sRelativePath + "\");^_self";
		} else if (poLogInfo.getType() == LogType.STACKTRACE) {
			String fileName = ReportUtility.createStackTraceFile(poLogInfo.getStackTrace());
			String sRelativePath = "stack/" + fileName;
			sTypeStr = "STACKTRACE^javascript:createStackTraceWindow(\""
					+ sRelativePath + "\");^_self";
			try {
				// The stack file is uploaded from the local report stack path where
				// createStackTraceFile is expected to have written it.
				wu.upload(webDavServer,webDavUser,webDavPass,runId + "/stack/", Path.getReportStackPath() + fileName);
			} catch (IOException e) {
				logger.error(e.getMessage());
			}
		} else {
			sTypeStr = "TEXT";
		}

		Element oCellType = new Element("cell");
		// Escaping happens before wrapping in CDATA, so entity text is stored literally; "a<b" is
		// saved as "a&lt;b".
		oCellType.setContent(new CDATA(toXml(sTypeStr)));
		oRow.addContent(oCellType);

		Element oCellKeyword = new Element("cell");
		oCellKeyword.setContent(new CDATA(toXml(poLogInfo.getLocation())));
		oRow.addContent(oCellKeyword);

		Element oCellInfo = new Element("cell");
		oCellInfo.setContent(new CDATA(toXml(poLogInfo.getInfo())));
		oRow.addContent(oCellInfo);

		moXmlDoc.addContent(oRow);
		// Each entry rewrites the whole file, so the cost of logging grows with the size of the
		// log.
		save();
	}

	/**
	 * 打印日志信息
	 * 
	 * @param poLevel
	 *            日志信息级别
	 * @param psType
	 *            日志信息类型
	 * @param psKeyWord
	 *            关键字
	 * @param psInfo
	 *            日志信息
	 */
	public void addLog(Level poLevel, String psType, String psKeyWord,
			String psInfo) {
		Element oRow = new Element("row");
		Attribute oAttrId = new Attribute("id", String.valueOf(moXmlDoc
				.getChildren("row").size() + 1));
		oRow.setAttribute(oAttrId);

		String sStyle = "";
		// A level that matches none of these leaves the style empty.
		if (poLevel.equals(Level.TRACE)) {
			sStyle = "color:gray";
		} else if (poLevel.equals(Level.DEBUG)) {
			sStyle = "color:gray";
		} else if (poLevel.equals(Level.INFO)) {
			sStyle = "color:black";
		} else if (poLevel.equals(Level.WARN)) {
			sStyle = "color:fuchsia";
		} else if (poLevel.equals(Level.ERROR)) {
			sStyle = "color:red";
		} else if (poLevel.equals(Level.FATAL)) {
			sStyle = "color:red";
		}

		Attribute oAttrStyle = new Attribute("style", sStyle);
		oRow.setAttribute(oAttrStyle);

		Element oCellTime = new Element("cell");
		// This overload stamps its own current time with millisecond precision, whereas the
		// LogInfo overload uses the entry's own timestamp.
		String sTimestamp = moDateFormat.format(new Date());
		oCellTime.setContent(new CDATA(sTimestamp));
		oRow.addContent(oCellTime);

		Element oCellLevel = new Element("cell");
		oCellLevel.setContent(new CDATA(poLevel.getLevel()));
		oRow.addContent(oCellLevel);

		Element oCellType = new Element("cell");
		oCellType.setContent(new CDATA(toXml(psType)));
		oRow.addContent(oCellType);

		Element oCellKeyword = new Element("cell");
		oCellKeyword.setContent(new CDATA(toXml(psKeyWord)));
		oRow.addContent(oCellKeyword);

		Element oCellInfo = new Element("cell");
		oCellInfo.setContent(new CDATA(toXml(psInfo)));
		oRow.addContent(oCellInfo);

		moXmlDoc.addContent(oRow);
		save();
	}

	/**
	 * 创建一个新的Log XML文件
	 * 
	 * @param poFile
	 *            一个指向文件的File对象
	 * @throws IOException
	 * @see File
	 */
	private void createNewFile(File poFile) throws IOException {
		// The five header columns match, in order, the five cells that each addLog writes per row.
		String contents = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<rows><head>"
				+ "<column width=\"140\" type=\"ro\" align=\"left\">Timestamp</column>"
				+ "<column width=\"48\" type=\"ro\" align=\"middle\">Level</column>"
				+ "<column width=\"100\" type=\"link\" align=\"middle\">Type</column>"
				+ "<column width=\"200\" type=\"ro\" align=\"left\">KeyWord</column>"
				+ "<column width=\"*\" type=\"ro\" align=\"left\">Info</column></head></rows>";
		try (FileWriter writer = new FileWriter(poFile)) {
			writer.write(contents);
		}
	}

	/**
	 * we need save the document which has changed to file immediately for only
	 * in this way can the user view the latest log contents.
	 */
	public void save() {
		// Each save truncates and rewrites msFilePath from the in-memory root; write errors are
		// only logged.
		try (FileOutputStream fo = new FileOutputStream(msFilePath)) {
			moXMLOutputter.output(moXmlDoc, fo);
		} catch (IOException ioEx) {
			logger.error(ioEx.getMessage());
		}
	}

	/**
	 * 将一般的字符串转换成合格的XML字符串
	 * 
	 * @param sContent
	 *            原始的字符串
	 * @return 合格的XML字符串
	 */
	private String toXml(String sContent) {
		String sReturn = sContent;
		// "&" is escaped first so the entities produced by later steps are not escaped again; "<"
		// becomes "&lt;", not "&amp;lt;". A null argument throws NullPointerException.
		sReturn = sReturn.replaceAll("&", "&amp;");
		sReturn = sReturn.replaceAll("<", "&lt;");
		sReturn = sReturn.replaceAll(">", "&gt;");
		sReturn = sReturn.replaceAll("'", "&apos;");
		sReturn = sReturn.replaceAll("\"", "&quot;");
		return sReturn;
	}

	/**
	 * Affects only uploads made after this call; earlier uploads keep the folder they used.
	 */
	public void setRunId(long runId) {
		this.runId = runId;
	}

	public long getRunId() {
		return runId;
	}

}
