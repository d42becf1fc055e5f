/*
 * Eager singleton that merges two property files into one map at class load. The connector file
 * under the application path is read first. Every key is copied, and keys that start with
 * "project." also become SATProject entries stored under "projects". The optional per-user file in
 * the home directory is read next, and its values replace connector values that have the same key.
 * The raw connector Properties are kept separately for the database setup.
 */
package org.tn.qa.automation.conn.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.tn.qa.automation.conn.bean.SATProject;
import org.tn.qa.automation.execute.ProjectRunner;
import org.tn.qa.automation.log.IDELogger;
import org.tn.qa.automation.log.ILogger;

public class PreDefine {
	// set before the instance is built, which logs through them
	private static final Logger logger = Logger
			.getLogger(PreDefine.class);
	private static final ILogger _IDElogger = IDELogger.getLogger();
	private static PreDefine _instance = new PreDefine();
	private Map<String, Object> properties = new HashMap<String, Object>();
	private Properties connectorProps;

	private PreDefine() {
		init();
	}
	
	public static PreDefine getInstance(){
		return _instance;
	}
	
	/**
	 * The application path comes from ProjectRunner and is joined directly to "autodependency", so
	 * it must end with a separator.
	 */
	private void init() {
		String configFile = ProjectRunner.getAppPath() + "autodependency"
				+ File.separator + "bin" + File.separator
				+ "connector.properties";
		String resourceFile = System.getProperty("user.home") + File.separator
				+ "automation_resource.properties";
		Map<String, SATProject> projects = new HashMap<String, SATProject>();
		// read connector properties
		try {
			InputStreamReader in = new InputStreamReader(new FileInputStream(
					configFile), "UTF-8");
			Properties p = new Properties();
			p.load(in);
			in.close();
			this.connectorProps = p;
			// Project entries are also copied here as raw strings under their full "project.X"
			// key.
			Object[] keys = p.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				properties.put((String) keys[i],
						p.getProperty((String) keys[i]));
				// is specific project property?
				// value format: FolderName|SourceURL
				// Only keys starting with the literal "project." prefix are project entries.
				String regEx = "^project\\.";
				Matcher m = Pattern.compile(regEx).matcher((String) keys[i]);
				if (m.find()) {
					// strip the "project." prefix to get the project name
					String projectName = m.replaceAll("");
					// For example, "project.Demo=DemoDir | repo/demo" yields name "Demo", local
					// path "DemoDir" and source path "repo/demo". Any parts after the second
					// separator are ignored.
					String[] ss = p.getProperty((String) keys[i]).split(
							"\\|");
					if (ss.length < 2) {
						// without the separator the entry names no source: it is left out
						logger.error("project entry without FolderName|SourceURL: " + keys[i]);
						continue;
					}
					SATProject project = new SATProject();
					project.setProjectName(projectName);
					project.setLocalPath(ss[0].trim());
					project.setSVNPath(ss[1].trim());
					projects.put(projectName, project);
				}
			}
			// The "projects" map and connectorProps are set only when the connector file loads, so
			// after a failure getProperty("projects") and getConnectorProps() both return null.
			properties.put("projects", projects);
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage());
			_IDElogger.error(e.getMessage());
		} catch (IOException e) {
			logger.error(e.getMessage());
			_IDElogger.error(e.getMessage());
		}
		// read user resource properties
		if (new File(resourceFile).exists()) {
			Properties p;
			InputStreamReader in;
			try {
				in = new InputStreamReader(new FileInputStream(resourceFile),
						"UTF-8");
				p = new Properties();
				p.load(in);
				in.close();
				Object[] keys = p.keySet().toArray();
				for (int i = 0; i < keys.length; i++) {
					properties.put((String) keys[i],
							p.getProperty((String) keys[i]));
					}
			} catch (FileNotFoundException e) {
				logger.error(e.getMessage());
				_IDElogger.error(e.getMessage());
			} catch (IOException e) {
				logger.error(e.getMessage());
				_IDElogger.error(e.getMessage());
			}
		}
	}

	/**
	 * Returns a String for plain keys and a Map<String, SATProject> for "projects", so callers
	 * must cast.
	 */
	public Object getProperty(Object key) {
		return properties.get(key);
	}

	public Set<String> getKeySet() {
		return properties.keySet();
	}

	public Properties getConnectorProps() {
		return this.connectorProps;
	}

}
