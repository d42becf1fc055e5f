/*
 * Runs WebDavUtil's upload, listing, existence check, copy, download and delete against the sample
 * WebDAV server, all inside one new folder per run.
 */
package org.tn.qa.automation.conn.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;
import org.tn.qa.automation.conn.TestEnv;
import org.tn.qa.automation.conn.config.PreDefine;

public class WebDavUtilTest {

	@Test
	public void uploadListCopyDownloadAndDelete() throws Exception {
		TestEnv.useSampleSettings();
		String server = (String) PreDefine.getInstance().getProperty("webdav.server");
		String user = (String) PreDefine.getInstance().getProperty("webdav.user");
		String pass = (String) PreDefine.getInstance().getProperty("webdav.password");
		// The nanoTime part makes the folder new for each run, so the listing sees only what this
		// test uploads.
		String dir = "webdavtest-" + System.nanoTime() + "/a/";
		File local = File.createTempFile("page", ".html");
		FileWriter w = new FileWriter(local);
		w.write("<p>报告</p>");
		w.close();
		WebDavUtil wu = new WebDavUtil();

		wu.upload(server, user, pass, dir, local.getPath());
		wu.upload(server, user, pass, dir, "src/test/resources/project/testcases/c.tc");
		// c.tc is uploaded to the same folder, yet the listing is expected to hold only the HTML
		// file's name.
		assertArrayEquals(new String[] { local.getName() }, wu.getAllFileName(server, user, pass, dir));
		assertTrue(wu.isFileExist(server, user, pass, dir + local.getName()));
		assertFalse(wu.isFileExist(server, user, pass, dir + "none.html"));

		// The target folder copy/ does not exist before this call.
		wu.copyfile(server, user, pass, dir + local.getName(), dir + "copy/page.html");
		File back = File.createTempFile("back", ".html");
		wu.download(server, user, pass, dir + "copy/page.html", back.getPath());
		// The downloaded bytes, decoded as UTF-8, must equal the Chinese text that was written,
		// after the upload, the copy and the download.
		assertEquals("<p>报告</p>", new String(Files.readAllBytes(back.toPath()), "UTF-8"));

		// deleteFile reports success with true, after which the copy no longer exists.
		assertTrue(wu.deleteFile(server, user, pass, dir + "copy/page.html"));
		assertFalse(wu.isFileExist(server, user, pass, dir + "copy/page.html"));
	}
}
