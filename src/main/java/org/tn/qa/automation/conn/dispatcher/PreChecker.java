/*
 * Runs checks before test cases are dispatched: whether a project is registered in the database,
 * whether its SVN working copy has uncommitted changes, and checking those changes in. Both SVN
 * methods scan the same four folders under ProjectRunner.getProjectPath() with
 * SVNUtil.listModifiedEntry at the WORKING revision. Failures are raised as exceptions whose text
 * comes from MessageReader, looked up by the exception's simple class name.
 */
package org.tn.qa.automation.conn.dispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tn.qa.automation.conn.config.MessageReader;
import org.tn.qa.automation.conn.db.service.TestProjectDo;
import org.tn.qa.automation.conn.exception.ProjectCheckInException;
import org.tn.qa.automation.conn.exception.ProjectNotRegisterException;
import org.tn.qa.automation.conn.exception.ProjectSyncException;
import org.tn.qa.automation.conn.util.SVNUtil;
import org.tn.qa.automation.execute.ProjectRunner;

/**
 * 
 * 
 * operation before dispatch test case from TAP tool
 *
 */
public class PreChecker {

	/**
	 * check whether the project registered on TAP back end server
	 * @param projectName
	 * @throws ProjectNotRegisterException
	 */
	public static void checkProjectRegistered(String projectName)
			throws ProjectNotRegisterException {
		if (TestProjectDo.findByProjectName(projectName) == null) {
			throw new ProjectNotRegisterException(MessageReader.getInstance()
					.getMessage(
							ProjectNotRegisterException.class.getSimpleName()));
		}

	}

	/**
	 * check whether all the modified files in the project 
	 * are checked in
	 * @throws SVNException
	 * @throws ProjectSyncException
	 */
	public static void checkProjectCheckedIn() throws SVNException,
			ProjectSyncException {
		List<File> allChangedFile = new ArrayList<File>();
		SVNUtil svnUtil = new SVNUtil();

		String sFileList = "";

		// The folder names are appended directly to this path, so it must end with a separator,
		// e.g. "/work/proj/" gives "/work/proj/testcases".
		String projectPath = ProjectRunner.getProjectPath();
		// All four folders are scanned.
		String checkPathList[] = { 
				projectPath + "testcases",
				projectPath + "keyword", 
				projectPath + "config",
				projectPath + "maps"
				};
		String regEx = "\\u002eseq$";
		Pattern p = Pattern.compile(regEx);

		for (int i = 0; i < checkPathList.length; i++) {
			File f = new File(checkPathList[i]);
			List<SVNStatus> modifiedEntries = svnUtil.listModifiedEntry(f,
					SVNRevision.WORKING);

			for (SVNStatus entry : modifiedEntries) {
				if (!p.matcher(entry.getFile().getName()).find()) {
					allChangedFile.add(entry.getFile());
				}
			}
		}
		// Every file is followed by " , ", e.g. two files give "a , b , ". The string fills the
		// format specifier in the message template through String.format.
		if (allChangedFile.size() != 0) {
			for (File f : allChangedFile) {
				sFileList += f + " , ";
			}

			String message = MessageReader.getInstance().getMessage(
					ProjectSyncException.class.getSimpleName());
			throw new ProjectSyncException(String.format(message, sFileList));
		}
	}

	/**
	 * Adds unversioned files, schedules deletion for entries missing on disk, then commits
	 * everything in one commit with the given credentials.
	 */
	public static void checkInProject(String user, String password)
			throws SVNException, ProjectCheckInException {
		List<File> allCommitFile = new ArrayList<File>();
		List<File> allNewFile = new ArrayList<File>();
		List<File> allDeleteFile = new ArrayList<File>();

		SVNUtil svnUtil = new SVNUtil();

		String projectPath = ProjectRunner.getProjectPath();
		String checkPathList[] = { 
				projectPath + "testcases",
				projectPath + "keyword", 
				projectPath + "config",
				projectPath + "maps" 
				};

		// As in checkProjectCheckedIn, all four folders are checked in.
		for (int i = 0; i < checkPathList.length; i++) {
			File f = new File(checkPathList[i]);
			List<SVNStatus> modifiedEntries = svnUtil.listModifiedEntry(f,
					SVNRevision.WORKING);

			// One entry can go into more than one list: an unversioned file goes into both
			// allNewFile and allCommitFile, and a missing file into both allDeleteFile and
			// allCommitFile.
			for (SVNStatus entry : modifiedEntries) {
				if ((entry.getContentsStatus() == SVNStatusType.STATUS_UNVERSIONED)
						|| (entry.getContentsStatus() == SVNStatusType.STATUS_NONE))
					allNewFile.add(entry.getFile());
				if (entry.getNodeStatus() == SVNStatusType.STATUS_MISSING)
					allDeleteFile.add(entry.getFile());

				allCommitFile.add(entry.getFile());
			}
		}

		// Adds and deletions are scheduled before the commit, so the single commit below carries
		// the new and removed entries along with the modified ones.
		if (allNewFile.size() != 0) {
			svnUtil.addEntry(allNewFile.toArray(new File[allNewFile.size()]));
		}

		if (allDeleteFile.size() != 0) {
			svnUtil.deleteEntry(allDeleteFile.toArray(new File[allDeleteFile
					.size()]));
		}

		if (allCommitFile.size() != 0) {
			SVNCommitInfo svnCommitInfo = svnUtil.commit(
					allCommitFile.toArray(new File[allCommitFile.size()]),
					"committed by TAP tool", user, password);

			// A commit that returns without throwing can still carry an error message; that
			// message is put into the template and raised as ProjectCheckInException.
			if (svnCommitInfo.getErrorMessage() != null) {
				String message = MessageReader.getInstance().getMessage(
						ProjectCheckInException.class.getSimpleName());
				throw new ProjectCheckInException(String.format(message,
						svnCommitInfo.getErrorMessage().getFullMessage()));
			}
		}
	}
}
