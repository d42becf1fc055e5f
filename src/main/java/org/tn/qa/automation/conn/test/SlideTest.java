package org.tn.qa.automation.conn.test;

import java.io.IOException;

import org.apache.commons.httpclient.HttpException;
import org.tn.qa.automation.conn.util.WebDavUtil;

public class SlideTest {
	
	public static void main(String[] args) throws HttpException, IOException {
		
		WebDavUtil wu = new WebDavUtil();
		// Uploads a local file to the WebDAV folder, then downloads a file back into the working
		// directory.
		wu.upload("http://192.168.157.195/report/", "admin", "admin", "automation/data", "test.txt");
		wu.download("http://192.168.157.195/report/", "admin", "admin", "eclipse.ini", "eclipse.ini");
		
	}
}
