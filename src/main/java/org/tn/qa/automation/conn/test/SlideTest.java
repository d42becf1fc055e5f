package org.tn.qa.automation.conn.test;

import java.io.IOException;

import org.apache.commons.httpclient.HttpException;
import org.tn.qa.automation.conn.config.PreDefine;
import org.tn.qa.automation.conn.util.WebDavUtil;
import org.tn.qa.automation.execute.ProjectRunner;

public class SlideTest {
	
	public static void main(String[] args) throws HttpException, IOException {
		
		WebDavUtil wu = new WebDavUtil();
		// Uploads a local file to the WebDAV folder, then downloads a file back into the working
		// directory. The server and its account are the connector's settings under automation.app.path.
		ProjectRunner.setAppPath(System.getProperty("automation.app.path"));
		String server = (String) PreDefine.getInstance().getProperty("webdav.server");
		String user = (String) PreDefine.getInstance().getProperty("webdav.user");
		String password = (String) PreDefine.getInstance().getProperty("webdav.password");
		wu.upload(server, user, password, "automation/data", "test.txt");
		wu.download(server, user, password, "eclipse.ini", "eclipse.ini");
		
	}
}
