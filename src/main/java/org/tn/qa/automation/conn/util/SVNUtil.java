/*
 * Wraps SVNKit working-copy operations: checkout and update to HEAD, commit, scheduling adds and
 * deletes, and collecting statuses, plus updates driven by the "projects" map in PreDefine.
 * Checkout and update overloads without a name and password use the instance's fixed account
 * fields. Commit, add, delete and status calls without credentials use SVNKit's default client
 * manager. Every method builds its own SVNClientManager, so nothing SVN-related is kept between
 * calls. The static helpers copy a file and run a command, and remotesetup combines copyfile with
 * checkout or update to prepare a remote client directory.
 */
package org.tn.qa.automation.conn.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.wc.ISVNStatusHandler;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusClient;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;
import org.tmatesoft.svn.core.wc.SVNWCUtil;
import org.tn.qa.automation.conn.bean.SATProject;
import org.tn.qa.automation.conn.config.PreDefine;

public class SVNUtil {
	private static Logger logger = Logger.getLogger(SVNUtil.class);
	private final String svnUserName = "<svn-user>";
	private final String svnUserPassword = "<svn-password>";

	/**
	 * Parses the URL and checks out HEAD recursively into workDir. Parse and checkout failures are
	 * both logged and rethrown; on success, the revision that was checked out is logged.
	 */
	public void checkOut(String checkOutURL, String workDir, String name, String password) throws SVNException {
		// 初始化SVN版本库访问
		SVNRepositoryFactoryImpl.setup();
		SVNURL repositoryURL = null; // 版本库地址
		try {
			repositoryURL = SVNURL.parseURIEncoded(checkOutURL);
		} catch (SVNException e) {
			logger.error(e.getErrorMessage());
			throw e;
		}
		SVNClientManager ourClientManager = SVNClientManager.newInstance(SVNWCUtil.createDefaultOptions(true), name, password);

		File wcDir = new File(workDir); // 本地目录
		SVNUpdateClient updateClient = ourClientManager.getUpdateClient();
		// false means svn:externals definitions are fetched along with the tree.
		updateClient.setIgnoreExternals(false);
		// 将版本库内容check out到本地目录
		long workingVersion = 0;
		try {
			// Peg and target revisions are both HEAD and depth is infinite; the final false does
			// not allow unversioned files already in workDir to obstruct the checkout.
			workingVersion = updateClient.doCheckout(repositoryURL, wcDir, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
		} catch (SVNException e) {
			logger.error(e.getErrorMessage());
			throw e;
		}
		logger.info("把版本：" + workingVersion + " 检出到目录：" + wcDir + "中。");
	}

	public void checkOut(String checkOutURL, String workDir) throws SVNException {
		checkOut(checkOutURL, workDir, svnUserName, svnUserPassword);
	}

	public void update(String checkOutURL, String workDir) throws SVNException  {
		update(checkOutURL, workDir, svnUserName, svnUserPassword);
	}

	public void update(String workDir) throws SVNException {
		update(workDir, svnUserName, svnUserPassword);
	}

	/**
	 * doUpdate works on the existing working copy at workDir and returns the revision it now
	 * holds, which is logged. A malformed checkOutURL still ends the call with an SVNException
	 * before anything is updated.
	 */
	public void update(String checkOutURL, String workDir, String name, String password) throws SVNException  {
		long versionNum = 0;
		SVNURL repositoryURL = null;
		SVNRepositoryFactoryImpl.setup();
		// As in checkOut, errors here are thrown to the caller; checkOut also logs them.
		repositoryURL = SVNURL.parseURIEncoded(checkOutURL);
		SVNClientManager ourClientManager = SVNClientManager.newInstance(SVNWCUtil.createDefaultOptions(true), name, password);

		File updateFile = new File(workDir); // 需要更新的目录

		SVNUpdateClient updateClient = ourClientManager.getUpdateClient();
		updateClient.setIgnoreExternals(false);
		versionNum = updateClient.doUpdate(updateFile, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
		logger.info("工作副本更新后的版本：" + versionNum);
	}

	public void update(String workDir, String name, String password) throws SVNException  {
		long versionNum = 0;
		SVNRepositoryFactoryImpl.setup();
		SVNClientManager ourClientManager = SVNClientManager.newInstance(SVNWCUtil.createDefaultOptions(true), name, password);
		File updateFile = new File(workDir); // 需要更新的目录
		SVNUpdateClient updateClient = ourClientManager.getUpdateClient();
		updateClient.setIgnoreExternals(false);
		versionNum = updateClient.doUpdate(updateFile, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
		logger.info("工作副本更新后的版本：" + versionNum);
	}
	
	/**
	 * 将单个文件或目录提交到SVN代码库中。
	 */
	public SVNCommitInfo commit(File wcPath, String commitMessage) throws SVNException  {
		// A client manager built without a name and password uses SVNKit's default options and
		// authentication. The commit runs at infinite depth, without keeping locks, force,
		// revision properties or changelists.
		SVNClientManager svnClientManager = SVNClientManager.newInstance();

		return svnClientManager.getCommitClient().doCommit(new File[] { wcPath }, false, commitMessage, null, null, false, false,
				SVNDepth.INFINITY);
		/*
		 * Returns the committed revision info
		 */
	}
	/**
	 * 将多个文件或目录提交到SVN代码库中。
	 */
	public SVNCommitInfo commit(File[] wcFiles, String commitMessage) throws SVNException  {
		SVNClientManager svnClientManager = SVNClientManager.newInstance();

		return svnClientManager.getCommitClient().doCommit(wcFiles, false, commitMessage, null, null, false, false,
				SVNDepth.INFINITY);
		/*
		 * Returns the committed revision info
		 */
	}

	public SVNCommitInfo commit(File[] wcFiles, String commitMessage, String name, String password) throws SVNException  {
		// Same commit settings, but it authenticates with the given name and password.
		SVNClientManager svnClientManager = SVNClientManager.newInstance(SVNWCUtil.createDefaultOptions(true), name,
				password);

		return svnClientManager.getCommitClient().doCommit(wcFiles, false, commitMessage, null, null, false, false,
				SVNDepth.INFINITY);
		/*
		 * Returns the committed revision info
		 */
	}
	
	/**
	 * 将单个文件或目录添加到工作副本。这个添加会一直应用到下次提交。
	 * 
	 * 注意：只是新的条目会被添加到工作副本中，而不是到版本库中。
	 */
	public void addEntry(File wcPath) throws SVNException {
		SVNClientManager svnClientManager = SVNClientManager.newInstance();
		// SVNDepth.fromRecurse(true) is infinite depth, so a directory is scheduled together with
		// everything under it.
		svnClientManager.getWCClient().doAdd(new File[] { wcPath }, false, false, false, SVNDepth.fromRecurse(true), false, false, true);
	}
	
	public void addEntry(File[] wcFiles) throws SVNException {
		SVNClientManager svnClientManager = SVNClientManager.newInstance();
		svnClientManager.getWCClient().doAdd(wcFiles, false, false, false, SVNDepth.fromRecurse(true), false, false, true);
	}
	
	/**
	 * 在工作副本中强制将文件或目录标记为删除。这个文件或目录不会立即在SVN版本库中被删除，它会一直到下次提交的时候。
	 */
	public void deleteEntry(File[] wcFiles) throws SVNException {
		SVNClientManager svnClientManager = SVNClientManager.newInstance();
		// Each file is scheduled separately with force set; an SVNException on one leaves the
		// earlier files scheduled and skips the rest.
		for (int i = 0; i < wcFiles.length; i++) {
			svnClientManager.getWCClient().doDelete(wcFiles[i], true, false, false);
		}
	}
	
	/**
	 * 列出自某个版本以来，用户修改过的文件。
	 */
	public List<SVNStatus> listModifiedEntry(File path, SVNRevision revision) throws SVNException {
		SVNClientManager svnClientManager = SVNClientManager.newInstance();

		final List<SVNStatus> modifiedEntries = new ArrayList<SVNStatus>();

		SVNStatusClient statusClient = svnClientManager.getStatusClient();

		// remote is false, so statuses come from the working copy alone. The handler runs during
		// doStatus, so the list is complete when it returns and holds every status the client
		// reports.
		statusClient.doStatus(path, revision, SVNDepth.INFINITY, false, false, false, false, new ISVNStatusHandler() {

			public void handleStatus(SVNStatus status) throws SVNException {
				status.getContentsStatus();
				modifiedEntries.add(status);
			}
		}, null);
		return modifiedEntries;
	}
	
	public void updateAllProjects() throws SVNException {
		Map<String, SATProject> projects = (Map<String, SATProject>) PreDefine
				.getInstance().getProperty("projects");
		// Each project is updated from its SVN path into its local path with the default account;
		// an exception stops the loop and leaves the remaining projects untouched.
		Iterator<String> i = projects.keySet().iterator();
		while (i.hasNext()) {
			SATProject project = projects.get(i.next());
			logger.info(project.getSVNPath() + "=====>"
					+ project.getLocalPath());
			update(project.getSVNPath(), project.getLocalPath());
		}
	}
	
	public void updateProject(String projectName) throws SVNException{
		// Matching uses getProjectName, not the map key, and does not stop at the first hit, so
		// every project with that name is updated; no match does nothing and raises no error.
		Map<String, SATProject> projects = (Map<String, SATProject>)PreDefine.getInstance().getProperty("projects");
	    Iterator<String> i = projects.keySet().iterator();
	    while (i.hasNext()) {
	        SATProject project = projects.get(i.next());
	        if (project.getProjectName().equals(projectName)) {
	        	logger.info(project.getSVNPath() + "=====>" + project.getLocalPath());
	        	update(project.getSVNPath(), project.getLocalPath());
	        } 
	    }
	}
	
	/**
	 * 复制单个文件
	 */
	public static void copyfile(String ResourcePath, String DestPath) {
		
		// A missing source is skipped silently. Otherwise DestPath is created or overwritten and
		// filled in 1444-byte chunks, and the running byte count is printed after each read. Any
		// exception, including one from closing the streams, is caught and printed, so the caller
		// never sees a failure.
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(ResourcePath);
			if (oldfile.exists()) { //文件存在时
				try (InputStream inStream = new FileInputStream(ResourcePath); //读入原文件
						FileOutputStream fs = new FileOutputStream(DestPath)) {
					byte[] buffer = new byte[1444];
					while ( (byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread; //字节数 文件大小
						System.out.println(bytesum);
						fs.write(buffer, 0, byteread);
					}
				}
			}
		}
		catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}
	
	/**
	 * The command is split on runs of whitespace and started directly, without a shell, so each
	 * token becomes one argument. Stderr is merged into the discarded output. The method waits for
	 * the process, then prints a completion message for exit code 0 and a failure message
	 * otherwise, or when the process cannot start.
	 */
	public static void runbat(String strcmd) {
		Process ps = null;		
		try {
			// the output is not read, so it is discarded rather than left to fill a pipe
			ps = new ProcessBuilder(strcmd.trim().split("\\s+")).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		} catch (IOException e1) {
			e1.printStackTrace();
			System.out.println("执行失败.");
			return;
		}
		try {
			ps.waitFor();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		int i = ps.exitValue();
		if (i == 0)
			System.out.println("执行完成.");
		else
			System.out.println("执行失败.");
	}	

	
	
	public static void main(String[] args) throws SVNException {
		
		remotesetup();
		
	}
	
	
	/**
	 * Uses the TAPRCWorkspace directory as a first-run marker. If it is absent, the client is
	 * checked out into workDir; if it is present with a nonzero length, the checkout is updated,
	 * and otherwise it is checked out again. The marker is then created, so later runs take the
	 * update path, and the client's automation_resource.properties is copied into the user's home
	 * directory.
	 */
	public static void remotesetup() throws SVNException{
		
		SVNUtil test = new SVNUtil();
		
		String url = "http://svn.example/svn/TNSQA/TAP/TAP RemoteClient";
		String workDir = "C:/AutomationTest/TAPRemoteClient/";
		String user = "demo_user";
		String password = "<password>";
		
		
		File file1 = new File("C:\\AutomationTest\\TAPRCWorkspace");
		if (!file1.exists()){
			//如果TAPRCWorkspace不存在，表示首次运行，用最新版本进行检出
			test.checkOut(url, workDir, user, password);
			System.out.println("远程客户端检出完成！");
		}else{
			if (file1.length() != 0) {
				// This update uses the user and password above, as the checkout does.
				test.update(url, workDir, user, password);
				}else {
				test.checkOut(url, workDir, user, password);
				System.out.println("远程客户端检出完成！");
			}
		}
		File file = new File("C:\\AutomationTest\\TAPRCWorkspace");
		file.mkdirs();
		
		String homepath =(System.getProperty("user.home"));
		copyfile("C:\\AutomationTest\\TAPRemoteClient\\automation_resource.properties", homepath + "\\automation_resource.properties");
		
		
	}	

}
