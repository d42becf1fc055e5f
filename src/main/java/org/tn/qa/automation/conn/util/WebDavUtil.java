/*
 * Thin wrappers over the WebdavResource client that upload, download, list, check, copy and delete
 * remote files. Each method builds an HttpURL from the server URL, sometimes with a relative path
 * appended, and attaches the credentials. It then opens its own WebdavResource and closes it
 * before returning, so no connection is shared between calls. Remote locations are mostly built by
 * prefixing the resource's own path (wdr.getPath()), so callers pass paths relative to the webdav
 * root. upload and copyfile create every intermediate collection, one level at a time, before
 * writing.
 */
package org.tn.qa.automation.conn.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.httpclient.HttpURL;
import org.apache.log4j.Logger;
import org.apache.webdav.lib.WebdavResource;

public class WebDavUtil {
	private static final Logger logger = Logger.getLogger(WebDavUtil.class);

	/**
	 * 将本地文件上传到Webdav远程服务器上的指定位置
	 * 
	 * @param webDavServer
	 *            URL of webDav server
	 * @param webDavUser
	 *            webDav server user
	 * @param webDavPassword
	 *            webDav server password
	 * @param remoteParentPath
	 *            远程服务器上的目录,relative to webdav root
	 * @param localFile
	 *            本地文件
	 * @throws IOException
	 */
	public void upload(String webDavServer, String webDavUser,
			String webDavPassword, String remoteParentPath, String localFile)
			throws IOException {
		/**
		 * webDavServer 服务器地址，格式为 http://host:port/webdav/ webDavUser 用户名
		 * webDavPassword 密码
		 */
		HttpURL hrl = new HttpURL(webDavServer);
		// The credentials travel in the URL's userinfo, so the resource authenticates with them on
		// each request it makes.
		hrl.setUserinfo(webDavUser, webDavPassword);

		WebdavResource wdr = new WebdavResource(hrl);

		File fl = new File(localFile);

		if (fl.exists()) {
			// The trailing slash is needed so that the later concatenation with the file name
			// yields "dir/name".
			if (!remoteParentPath.endsWith("/")) {
				remoteParentPath += "/";
			}
			StringBuffer ssdir = new StringBuffer();
			// For "a/b/" the tokens are "a" and "b", giving MKCOL on root+"a/" and then
			// root+"a/b/"; the boolean results of mkcolMethod are not checked.
			StringTokenizer t = new StringTokenizer(remoteParentPath, "/");
			while (t.hasMoreTokens()) {
				String sdir = t.nextToken();
				ssdir.append(sdir + "/");
				wdr.mkcolMethod(wdr.getPath() + ssdir);// 创建目录
			}

			// Only the local file's name is kept, so its local directories do not appear on the
			// server.
			String remoteFile = wdr.getPath() + remoteParentPath
					+ fl.getName();
			wdr.putMethod(remoteFile, fl);
			logger.info("uploaded file " + localFile + " to webDav Server "
					+ webDavServer + " as file name " + remoteFile);
		} else {
			// A missing local file is only logged, and the method still returns normally.
			logger.error("local file " + localFile + " does not exist!!!!");
		}

		wdr.close();
	}

	/**
	 * 将远程文件下载到本地文件
	 * 
	 * @param webDavServer
	 *            URL of webDav server
	 * @param webDavUser
	 *            webDav server user
	 * @param webDavPassword
	 *            webDav server password
	 * @param remoteFile
	 *            全路径
	 * @param localFile
	 *            全路径
	 * @throws IOException
	 */
	public void download(String webDavServer, String webDavUser,
			String webDavPassword, String remoteFile, String localFile)
			throws IOException {
		HttpURL hrl = new HttpURL(webDavServer);
		hrl.setUserinfo(webDavUser, webDavPassword);

		WebdavResource wdr = new WebdavResource(hrl);
		File fl = new File(localFile);

		wdr.getMethod(wdr.getPath() + remoteFile, fl);
		logger.info("downloaded file " + webDavServer + remoteFile + " to "
				+ localFile);

		wdr.close();
	}

	/**
	 * 获取WEBDAV服务器上指定目录下的所有.html文件
	 * 
	 * @param webDavServer
	 *            URL of webDav server
	 * @param webDavUser
	 *            webDav server user
	 * @param webDavPassword
	 *            webDav server password
	 * @param srvDirPath
	 *            在服务器上的指定路径,相对于webdav root
	 * @return
	 * @throws IOException
	 */
	public String[] getAllFileName(String webDavServer, String webDavUser,
			String webDavPassword, String srvDirPath) throws IOException {

		// Here the path is appended to the server URL itself, so the opened resource is the
		// directory and list() returns the names of its members.
		HttpURL hrl = new HttpURL(webDavServer + srvDirPath);
		hrl.setUserinfo(webDavUser, webDavPassword);
		WebdavResource wdr = new WebdavResource(hrl);

		List<String> res = new ArrayList<String>();

		for (String str : wdr.list()) {
			// The filter is a case-sensitive suffix test, so ".HTML" or ".htm" files are skipped.
			if (str.endsWith(".html")) {
				res.add(str);
			}
		}

		String[] strRes = new String[res.size()];
		for (int i = 0; i < res.size(); i++) {
			strRes[i] = res.get(i);
		}

		wdr.close();
		return strRes;
	}

	public boolean isFileExist(String webDavServer, String webDavUser,
			String webDavPassword, String dir) {
		// Existence is inferred from whether opening the resource, with the given credentials,
		// throws IOException.
		try {
			// This opens a separate connection, independent of any resource the caller already
			// holds.
			HttpURL hrl = new HttpURL(webDavServer + dir);
			hrl.setUserinfo(webDavUser, webDavPassword);
			new WebdavResource(hrl).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void copyfile(String webDavServer, String webDavUser,
			String webDavPassword, String dirOrigin, String dirDest)
			throws IOException {
		HttpURL hrl = new HttpURL(webDavServer);
		hrl.setUserinfo(webDavUser, webDavPassword);

		WebdavResource wdr = new WebdavResource(hrl);
		// destDir keeps everything up to and including the last "/"; "x/y/r.html" gives "x/y/", so
		// only the parent collections are created. A path with no "/" gives "" and creates
		// nothing.
		String destDir = dirDest.substring(0, dirDest.lastIndexOf("/") + 1);
		StringBuffer ssdir = new StringBuffer();
		StringTokenizer t = new StringTokenizer(destDir, "/");
		while (t.hasMoreTokens()) {
			String sdir = t.nextToken();
			ssdir.append(sdir + "/");
			wdr.mkcolMethod(wdr.getPath() + ssdir);
		}
		// An existing destination is deleted first, so the copy replaces it instead of meeting an
		// occupied target.
		if (isFileExist(webDavServer, webDavUser, webDavPassword, dirDest)) {
			// 如果目标文件夹已经存在......
			wdr.deleteMethod(wdr.getPath() + dirDest);
		}
		wdr.copyMethod(wdr.getPath() + dirOrigin,
				wdr.getPath() + dirDest);

		wdr.close();
	}

	public  boolean deleteFile(String webDavServer, String webDavUser,
			String webDavPassword, String dir) throws IOException {
		HttpURL hrl = new HttpURL(webDavServer + dir);
		hrl.setUserinfo(webDavUser, webDavPassword);
		WebdavResource wdr = new WebdavResource(hrl);
		// The result is the boolean reported by deleteMethod for the request.
		boolean res = wdr.deleteMethod(webDavServer + dir);
		wdr.close();
		return res;
	}

	/**
	 * Manual check that downloads one file and prints the elapsed milliseconds.
	 */
	public static void main(String[] args) {
		long beginT = System.currentTimeMillis();
		try {

			String path = "http://203.0.113.10/webdav/412/res/123.xml";

			System.out.println("user.dir");

			WebDavUtil wu = new WebDavUtil();
			wu.download("http://203.0.113.10/webdav/", "admin",
					"<password>", "/allpdfReport/某某项目测试报告/测试报告.pdf",
					"D:\\测试报告1.pdf");

		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(System.currentTimeMillis() - beginT);
	}

}
