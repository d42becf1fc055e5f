/*
 * Static lookup of JMS names, such as the connection factory and per-browser queue names, from a
 * resource bundle loaded once. Every getter passes a fixed key to getString, so a missing key
 * yields a marker string instead of an exception.
 */
package org.tn.qa.automation.conn.jms.event;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * JMSProperties
 *        
 */
public class JMSProperties
{

	private static final String BUNDLE_NAME = "com.utest.jms.event.jmsjndi";

	/**
	 * Loaded during class initialisation; if the bundle cannot be found, getBundle throws and the
	 * class fails to initialise, so no getter can be used.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private JMSProperties()
	{
	}

	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key returns the key wrapped in exclamation marks: key TestRunQueue gives
			// "!TestRunQueue!", so callers never receive null.
			return '!' + key + '!';
		}
	}

	public static String getConnectionactory()
	{
		return getString("ConnectionFactory");
	}

	public static String getTestRunQueue()
	{
		return getString("TestRunQueue");
	}

	public static String getChromeQueue()
	{

		return getString("ChromeQueue");
	}

	public static String getIE6Queue()
	{
		return getString("IE6Queue");
	}

	public static String getIE7Queue()
	{
		return getString("IE7Queue");
	}

	public static String getIE8Queue()
	{
		return getString("IE8Queue");
	}

	public static String getIE9Queue()
	{
		return getString("IE9Queue");
	}

	public static String getFF2Queue()
	{
		return getString("FF2Queue");
	}

	public static String getFF3Queue()
	{
		return getString("FF3Queue");
	}

	public static String getFF4Queue()
	{
		return getString("FF4Queue");
	}

	public static String getSafariQueue()
	{
		return getString("SafariQueue");
	}

	public static String getSafari3Queue()
	{
		return getString("Safari3Queue");
	}
	
	public static String getBackEndQueue()
	{
		return getString("BackEndQueue");
	}
}
