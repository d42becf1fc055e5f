/*
 * Checks that connector settings are read from autodependency/bin/connector.properties under the
 * app path, and that a user home's automation_resource.properties overrides single keys. It also
 * checks that only complete project.* entries become SATProject values in the projects map.
 */
package org.tn.qa.automation.conn.config;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.tn.qa.automation.conn.bean.SATProject;
import org.tn.qa.automation.execute.ProjectRunner;

public class PreDefineTest {

	/**
	 * Creates missing parent folders first, so nested paths such as autodependency/bin can be
	 * written into a fresh temp folder.
	 */
	private static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void connectorSettingsProjectEntriesAndUserOverrides() throws Exception {
		File app = Files.createTempDirectory("app").toFile();
		File home = Files.createTempDirectory("home").toFile();
		// project.demo gives a local path and an SVN path separated by a bar, while project.broken
		// gives only a local path. The size check of 1 below shows that the incomplete entry is
		// left out.
		write(new File(app, "autodependency/bin/connector.properties"),
				"jms.user=tap\nwebdav.user=tap\nprojects.dir=ws\nproject.demo=ws/demo | svn://localhost/tap/demo\n"
						+ "project.broken=ws/broken\n");
		write(new File(home, "automation_resource.properties"), "webdav.user=me\n");
		System.setProperty("user.home", home.getPath());
		ProjectRunner.setAppPath(app.getPath() + "/");

		PreDefine p = PreDefine.getInstance();

		assertEquals("tap", p.getProperty("jms.user"));
		// The value me comes from the user file, so a user value wins over the app file's tap.
		assertEquals("me", p.getProperty("webdav.user"));
		assertEquals("ws", p.getProperty("projects.dir"));
		// The projects map is returned through the same getter as plain settings, which is why it
		// needs the cast and the unchecked suppression.
		Map<String, SATProject> projects = (Map<String, SATProject>) p.getProperty("projects");
		assertEquals(1, projects.size());
		assertEquals("ws/demo", projects.get("demo").getLocalPath());
		assertEquals("svn://localhost/tap/demo", projects.get("demo").getSVNPath());
	}
}
