/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.tn.qa.automation.log.util.SnapShot;

public class LogInfo {
	private Level level;
	private LogType type;
	private String location;
	private String info;
	private String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS").format(new Date());
	private SnapShot snapShot;
	private String stackTrace;

	public LogInfo(Level level, LogType type, String location, String info) {
		this.level = level;
		this.type = type;
		this.location = location;
		this.info = info;
	}

	public Level getLevel() {
		return level;
	}

	public LogType getType() {
		return type;
	}

	public String getLocation() {
		return location;
	}

	public String getInfo() {
		return info;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public SnapShot getSnapShot() {
		return snapShot;
	}

	public void setSnapShot(SnapShot snapShot) {
		this.snapShot = snapShot;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}
}
