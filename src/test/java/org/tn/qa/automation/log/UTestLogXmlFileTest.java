/*
 * Checks that adding a log entry to a case log file that holds truncated XML leaves a well-formed
 * document.
 */
package org.tn.qa.automation.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;
import org.tn.qa.automation.conn.TestEnv;

public class UTestLogXmlFileTest {

	@Test
	public void truncatedLogStartsAnew() throws Exception {
		TestEnv.useSampleSettings();
		File f = File.createTempFile("case", ".xml");
		Files.writeString(f.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rows><head><column width=");

		new UTestLogXmlFile(f.getPath()).addLog(new LogInfo(Level.INFO, LogType.TEXT, "Click", "ok"));

		Element root = new SAXBuilder().build(f).getRootElement();
		assertNotNull(root.getChild("head"));
		// A head and exactly one row mean the file now holds only the entry just added, with
		// nothing kept from the truncated text.
		assertEquals(1, root.getChildren("row").size());
	}
}
