/*
 * Tests SVNUtil against the sample SVN server: bringing checked-out projects up to head, checking
 * out a URL that does not exist, and runbat returning for commands that fail or print a lot.
 */
package org.tn.qa.automation.conn.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tn.qa.automation.conn.TestEnv;
import org.tn.qa.automation.conn.bean.SATProject;
import org.tn.qa.automation.conn.config.PreDefine;

public class SVNUtilTest {

	/** Commits a new file under the URL and returns its name. */
	private static String commitNewFile(SVNClientManager cm, String url) throws Exception {
		File f = File.createTempFile("new", ".kw");
		cm.getCommitClient().doImport(f, SVNURL.parseURIEncoded(url + "/keyword/" + f.getName()), "new", null,
				false, false, SVNDepth.INFINITY);
		return f.getName();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void projectEntriesAreBroughtUpToHead() throws Exception {
		TestEnv.useSampleSettings();
		SATProject demo = ((Map<String, SATProject>) PreDefine.getInstance().getProperty("projects")).get("demo");
		SVNClientManager cm = TestEnv.svnClient();
		SVNUtil svnUtil = new SVNUtil();
		// The demo project's working copy must exist before either update can bring new files into
		// it.
		svnUtil.checkOut(demo.getSVNPath(), demo.getLocalPath());

		String first = commitNewFile(cm, demo.getSVNPath());
		// The first file tests updateAllProjects and the second tests updateProject by name; each
		// must appear as a new file in the local keyword folder.
		svnUtil.updateAllProjects();
		assertTrue(new File(demo.getLocalPath() + "/keyword/" + first).exists());

		String second = commitNewFile(cm, demo.getSVNPath());
		svnUtil.updateProject("demo");
		assertTrue(new File(demo.getLocalPath() + "/keyword/" + second).exists());
	}

	@Test
	public void failedCheckoutIsThrown() throws Exception {
		try {
			// The nanoTime suffix names a path that does not exist in the repository. The test
			// passes only if checkOut throws SVNException, because fail() runs otherwise.
			new SVNUtil().checkOut(TestEnv.SVN_ROOT + "none-" + System.nanoTime(),
					Files.createTempDirectory("none").toString());
			fail();
		} catch (SVNException e) {
		}
	}

	@Test(timeout = 20000)
	public void batchCommandReturnsWhenItCannotStartOrWritesMuch() {
		// The 20-second timeout fails the test if runbat does not return, either for a command
		// that cannot start or for one that prints 300000 lines.
		SVNUtil.runbat("no-such-command-" + System.nanoTime());
		SVNUtil.runbat("seq 1 300000");
	}
}
