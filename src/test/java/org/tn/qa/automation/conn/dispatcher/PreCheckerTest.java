/*
 * Checks the working copy pre-check and check-in against a real SVN repository. Sample data is
 * imported to a new path, checked out to a temp folder and set as the project path. A tracked .seq
 * change alone passes the check, while other edits, new files, a property change and a deleted
 * file make it fail and name the files. A check-in with a wrong password commits nothing, and one
 * with the right password commits all of it in one revision.
 */
package org.tn.qa.automation.conn.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tn.qa.automation.conn.TestEnv;
import org.tn.qa.automation.conn.config.MessageReader;
import org.tn.qa.automation.conn.exception.ProjectSyncException;
import org.tn.qa.automation.conn.util.SVNUtil;
import org.tn.qa.automation.execute.ProjectRunner;

public class PreCheckerTest {

	private static void append(File dir, String path) throws Exception {
		// Opens the file in append mode, so it stays tracked but its content differs from the base
		// revision.
		FileWriter w = new FileWriter(new File(dir, path), true);
		w.write("changed\n");
		w.close();
	}

	private static long head(String url) throws SVNException {
		// Returns the HEAD revision number of the URL, used to count the commits the check-in
		// makes.
		return SVNClientManager.newInstance().getWCClient()
				.doInfo(SVNURL.parseURIEncoded(url), SVNRevision.HEAD, SVNRevision.HEAD).getRevision().getNumber();
	}

	private static SVNNodeKind kind(String url, String path) throws SVNException {
		// -1 asks for the latest revision, and NONE means the path no longer exists there.
		return SVNRepositoryFactory.create(SVNURL.parseURIEncoded(url)).checkPath(path, -1);
	}

	@Test
	public void workingCopyMustBeCheckedInAndCheckInCommitsIt() throws Exception {
		TestEnv.useSampleSettings();
		String url = TestEnv.importToSvn("project", "precheck");
		File dir = Files.createTempDirectory("precheck").toFile();
		new SVNUtil().checkOut(url, dir.getPath(), TestEnv.SVN_USER, TestEnv.SVN_PASSWORD);
		// The pre-check and check-in below work on the folder set here, so it is set after the
		// checkout.
		ProjectRunner.setProjectPath(dir.getPath());

		PreChecker.checkProjectCheckedIn();
		append(dir, "testcases/testcases.seq");
		// A changed .seq file alone still passes, so changes to .seq files don't count.
		PreChecker.checkProjectCheckedIn();

		append(dir, "maps/main.map");
		append(dir, "testcases/new.tc");
		// a property change alone is committed, a file gone from disk is deleted
		SVNClientManager.newInstance().getWCClient().doSetProperty(new File(dir, "testcases/c.tc"), "tap:note",
				SVNPropertyValue.create("x"), false, SVNDepth.EMPTY, null, null);
		new File(dir, "keyword/common.kw").delete();
		try {
			PreChecker.checkProjectCheckedIn();
			fail();
		} catch (ProjectSyncException e) {
			// The message is a format with %s, and only the text before the first %s is fixed, so
			// only that prefix is compared.
			String prefix = MessageReader.getInstance().getMessage("ProjectSyncException").split("%s")[0];
			assertTrue(e.getMessage(), e.getMessage().startsWith(prefix));
			assertTrue(e.getMessage(), e.getMessage().contains("main.map"));
			assertTrue(e.getMessage(), e.getMessage().contains("new.tc"));
			// The message names main.map and new.tc but not the .seq file changed earlier.
			assertTrue(e.getMessage(), !e.getMessage().contains(".seq"));
		}

		long before = head(url);
		try {
			// A wrong password must throw SVNException and leave HEAD where it was.
			PreChecker.checkInProject(TestEnv.SVN_USER, "wrong");
			fail();
		} catch (SVNException e) {
			assertEquals(before, head(url));
		}
		PreChecker.checkInProject(TestEnv.SVN_USER, TestEnv.SVN_PASSWORD);
		PreChecker.checkProjectCheckedIn();
		// All changes, including the property change and the deletion, land in a single new
		// revision.
		assertEquals(before + 1, head(url));
		assertEquals(SVNNodeKind.FILE, kind(url, "testcases/c.tc"));
		assertEquals(SVNNodeKind.NONE, kind(url, "keyword/common.kw"));
	}
}
