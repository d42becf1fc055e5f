/*
 * Eager singleton that loads message.properties from the classpath as UTF-8 when the class is
 * initialised. Any read error is only printed, which leaves the table empty so that getMessage
 * returns null for every key.
 */
package org.tn.qa.automation.conn.config;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class MessageReader {
	private static MessageReader _instance = new MessageReader();
	private Properties msg = new Properties();

	private MessageReader() {
		init();
	}

	public static MessageReader getInstance() {
		return _instance;
	}

	private void init() {
		String resourceFile = "message.properties";
		try {
			InputStreamReader in = new InputStreamReader(getClass()
					.getClassLoader().getResourceAsStream(resourceFile), "UTF-8");
			
			msg.load(in);
			in.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a key absent from the file.
	 */
	public String getMessage(String key) {
		return msg.getProperty(key);
	}
}
