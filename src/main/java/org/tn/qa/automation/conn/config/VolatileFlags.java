/*
 * Process-wide flags shared across threads; volatile makes each write visible to every reader.
 */
package org.tn.qa.automation.conn.config;

import java.util.UUID;

public class VolatileFlags {
	public static volatile boolean needToUpdateSVN = false;
	public static volatile UUID uuid = null;
}
