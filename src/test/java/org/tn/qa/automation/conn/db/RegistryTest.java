/*
 * Exercises the project registry against the store named in the sample settings. A project is
 * inserted under a name made unique by nanoTime, found by name and by id, changed, found again and
 * seen in the full list. A second test checks that the pre-check accepts a registered name and
 * rejects an unknown one with the message the reader gives for ProjectNotRegisterException.
 */
package org.tn.qa.automation.conn.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.tn.qa.automation.conn.TestEnv;
import org.tn.qa.automation.conn.config.MessageReader;
import org.tn.qa.automation.conn.db.service.TestProjectDo;
import org.tn.qa.automation.conn.dispatcher.PreChecker;
import org.tn.qa.automation.conn.exception.ProjectNotRegisterException;

public class RegistryTest {

	/**
	 * Runs once before both tests, so the registry takes its connection settings from this
	 * repository's sample connector.properties.
	 */
	@BeforeClass
	public static void setUp() {
		TestEnv.useSampleSettings();
	}

	@Test
	public void projectsAreInsertedFoundAndUpdated() {
		// nanoTime keeps names distinct across runs against a shared store, so lookups can't hit
		// rows left by earlier runs.
		String name = "registry-" + System.nanoTime();
		TestProject p = new TestProject();
		p.setProjectName(name);
		p.setSvnPath("svn://localhost/tap/a");
		TestProjectDo.insert(p);

		TestProject byName = TestProjectDo.findByProjectName(name);
		assertEquals("svn://localhost/tap/a", byName.getSvnPath());
		assertEquals(name, TestProjectDo.findById(byName.getId()).getProjectName());
		// An unknown name gives null, not an exception.
		assertNull(TestProjectDo.findByProjectName(name + "-none"));

		byName.setSvnPath("svn://localhost/tap/b");
		TestProjectDo.update(byName);
		assertEquals("svn://localhost/tap/b", TestProjectDo.findById(byName.getId()).getSvnPath());
		boolean listed = false;
		for (TestProject each : TestProjectDo.findAll()) {
			// The ids are primitive longs compared with ==, and |= keeps listed true once any row
			// matches.
			listed |= each.getId() == byName.getId();
		}
		assertTrue(listed);
	}

	@Test
	public void checkProjectRegisteredRefusesAnUnknownProject() throws Exception {
		String name = "registered-" + System.nanoTime();
		TestProject p = new TestProject();
		p.setProjectName(name);
		// No SVN path is set, so registration alone is enough for the check to pass.
		TestProjectDo.insert(p);
		PreChecker.checkProjectRegistered(name);
		try {
			PreChecker.checkProjectRegistered(name + "-none");
			fail();
		} catch (ProjectNotRegisterException e) {
			assertEquals(MessageReader.getInstance().getMessage("ProjectNotRegisterException"), e.getMessage());
		}
	}
}
