package org.tn.qa.automation.conn;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNWCUtil;
import org.tn.qa.automation.execute.ProjectRunner;

/**
 * Test helper: the sample connector.properties of this repository, the test data in SVN, waiting.
 */
public class TestEnv {
	/**
	 * Address and write account of the local test repository.
	 */
	public static final String SVN_ROOT = "svn://localhost/tap/";
	public static final String SVN_USER = "tapuser";
	public static final String SVN_PASSWORD = "tappass";

	/** Points the connector at autodependency/bin/connector.properties of this repository. */
	public static void useSampleSettings() {
		// Relative to the working directory, so tests must run from the repository root to find
		// autodependency/bin/connector.properties.
		ProjectRunner.setAppPath(new File("").getAbsolutePath() + "/");
	}

	/** The sample settings, overridden by a new user home's automation_resource.properties. */
	public static void useSampleSettingsWithUserOverrides(String lines) throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		FileWriter w = new FileWriter(new File(home, "automation_resource.properties"));
		w.write(lines);
		w.close();
		// Changes user.home for the whole JVM and never restores it, so later tests see the
		// override.
		System.setProperty("user.home", home.getPath());
		useSampleSettings();
	}

	/** An SVN client that may write to the test repository. */
	public static SVNClientManager svnClient() {
		return SVNClientManager.newInstance(SVNWCUtil.createDefaultOptions(true), SVN_USER, SVN_PASSWORD);
	}

	/** Imports src/test/resources/&lt;folder&gt; to a new SVN path and returns its URL. */
	public static String importToSvn(String folder, String name) throws Exception {
		SVNRepositoryFactoryImpl.setup();
		String url = SVN_ROOT + name + "-" + System.nanoTime();
		svnClient().getCommitClient().doImport(new File("src/test/resources/" + folder), SVNURL.parseURIEncoded(url),
				"test data", null, false, false, SVNDepth.INFINITY);
		return url;
	}

	/**
	 * Deletes children first, since File.delete fails on a non-empty folder; failures are ignored.
	 */
	public static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		f.delete();
	}

	public static void waitFor(Callable<Boolean> condition, long seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000;
		// A condition that is already true returns at once. Otherwise it polls every 200 ms and
		// may overrun the limit by one poll plus one call.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out after " + seconds + "s");
			}
			Thread.sleep(200);
		}
	}
}
