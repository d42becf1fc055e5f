/*
 * Lists the entries of a working copy that SVNUtil reports as modified against the working
 * revision and prints each absolute path.
 */
package org.tn.qa.automation.conn.test;

import java.io.File;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tn.qa.automation.conn.util.SVNUtil;

public class TestSVNUtil {
	
	public static void main(String[] args) {
		
		SVNUtil svnUtil = new SVNUtil();
		
		File f = new File("D:/SVN/云盘组");
		
		List<SVNStatus> lfile;
		
		try {
			lfile = svnUtil.listModifiedEntry(f, SVNRevision.WORKING);
			
			for (SVNStatus file : lfile) {
				System.out.println(file.getFile().getAbsolutePath());
			}
		} catch (SVNException e) {
			// An SVN failure from the listing prints its stack trace before any path is printed.
			e.printStackTrace();
		}
	}
}
