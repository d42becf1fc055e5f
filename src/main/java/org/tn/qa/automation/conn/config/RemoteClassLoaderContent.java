/*
 * Process-wide registry of one MyClassLoader per project name, backed by a plain HashMap.
 */
package org.tn.qa.automation.conn.config;

import java.util.HashMap;
import java.util.Map;

import org.tn.qa.automation.execute.MyClassLoader;

public class RemoteClassLoaderContent {
	private static RemoteClassLoaderContent _instance = new RemoteClassLoaderContent();
	private Map<String, MyClassLoader> omProjectClassLoader = new HashMap<String, MyClassLoader>();

	private RemoteClassLoaderContent() {
	}

	public static RemoteClassLoaderContent getInstance() {
		return _instance;
	}

	public MyClassLoader getClassLoader(String projectName) {
		return omProjectClassLoader.get(projectName);
	}

	/**
	 * Replaces any loader already held for the same name.
	 */
	public void saveClassLoader(String projectName, MyClassLoader myClassLoader) {
		omProjectClassLoader.put(projectName, myClassLoader);
	}

	/**
	 * Distinguishes a name that was never saved from lookups that return null.
	 */
	public boolean hasClassLoader(String projectName) {
		return omProjectClassLoader.containsKey(projectName);
	}

	public void removeClassLoader(String projectName) {
		omProjectClassLoader.remove(projectName);
	}
}
