/*
 * Plain checked exception with no-argument, message and message-plus-cause constructors, all
 * delegating directly to Exception.
 */
package org.tn.qa.automation.conn.exception;

public class ProjectSyncException extends Exception {
	
	/**
	 * 同步项目异常
	 */
	private static final long serialVersionUID = 1L;

	/** Creates a new instance of ProjectSyncException */
    public ProjectSyncException() {
    }

    public ProjectSyncException(String msg) {
        super(msg);
    }
    
    public ProjectSyncException(String message, Throwable cause) {
		super(message, cause);
	}
}
