/*
 * Reports the local host's short name, fully qualified name and IP address, each method doing its
 * own local host lookup. If the lookup fails, the error is logged and the method returns an empty
 * string instead of throwing.
 */
package org.tn.qa.automation.conn.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * Names and address of the machine a case runs on, for the detail rows.
 */
public class ConnectorUtil {
	private static final Logger logger = Logger.getLogger(ConnectorUtil.class);

	public static String getServerName() {
		InetAddress host = getLocalHost();
		return host == null ? "" : host.getHostName();
	}

	public static String getFullServerName() {
		InetAddress host = getLocalHost();
		// getCanonicalHostName may do a reverse lookup, and if the name can't be resolved it
		// returns the IP address as text.
		return host == null ? "" : host.getCanonicalHostName();
	}

	public static String getServerIP() {
		InetAddress host = getLocalHost();
		return host == null ? "" : host.getHostAddress();
	}

	private static InetAddress getLocalHost() {
		try {
			return InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			logger.error(e.getMessage());
			return null;
		}
	}
}
