/*
 * Converts JAXB-bound objects to and from XML strings, and rearranges a compact timestamp string
 * into a cron expression. Both conversion methods log a failure to the log4j logger and the IDE
 * logger and return null instead of throwing.
 */
package org.tn.qa.automation.conn.util;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;
import org.tn.qa.automation.log.IDELogger;
import org.tn.qa.automation.log.ILogger;

/**
 * <h3>Description</h3>
 * <p>这是一个工具类，主要实现对象与xml形式数据之间的相互转换 </p>
 */
public class JobUtil {

	private static final Logger logger = Logger.getLogger(JobUtil.class);
	private static final ILogger _IDElogger = IDELogger.getLogger();
	
	public static String ObjectConvertToXML(Object obj) {
		try {
			// The context is built from the runtime class on every call. A null obj throws
			// NullPointerException here, and an object JAXB cannot marshal ends on the logged,
			// null-returning path.
			JAXBContext context = JAXBContext.newInstance(obj.getClass());
			Marshaller marshaller = context.createMarshaller();
			StringWriter sw = new StringWriter();
			marshaller.marshal(obj, sw);
			return sw.toString();
		} catch (JAXBException e) {
			logger.error(e.getMessage());
			_IDElogger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * The result is typed as Object, so callers cast it to klass; null means the XML could not be
	 * read or bound.
	 */
	public static <T> Object ObjectRevertFromXML(Class<T> klass, String objAsXML) {
		try {
			JAXBContext context = JAXBContext.newInstance(klass);
			Unmarshaller unMarshaller = context.createUnmarshaller();
			// 禁用DTD与外部实体，防止XXE
			XMLInputFactory xif = XMLInputFactory.newInstance();
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader xsr = xif.createXMLStreamReader(new StringReader(objAsXML));
			return unMarshaller.unmarshal(xsr);
		} catch (JAXBException e) {
			logger.error(e.getMessage());
			_IDElogger.error(e.getMessage());
		} catch (XMLStreamException e) {
			logger.error(e.getMessage());
			_IDElogger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * Reads fixed character positions and needs at least 12 characters, otherwise substring throws
	 * StringIndexOutOfBoundsException. The fields come out as second "0", then characters 10-11,
	 * 8-9, 6-7 and 4-5, then "?", then characters 0-3. For example, "123456789012" gives "0 12 90
	 * 78 56 ? 1234".
	 */
	public static String StringTimeToCronFormat(String sTime) {
		String cronFormat = "0";
		cronFormat += " " + sTime.substring(10, 12);
		cronFormat += " " + sTime.substring(8, 10);
		cronFormat += " " + sTime.substring(6, 8);
		cronFormat += " " + sTime.substring(4, 6);
		cronFormat += " ?";
		cronFormat += " " + sTime.substring(0, 4);
		return cronFormat;
	}
	
}
