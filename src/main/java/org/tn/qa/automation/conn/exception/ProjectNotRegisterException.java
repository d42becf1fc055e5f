/*
 * Plain checked exception with no-argument, message-only and message-plus-cause constructors, each
 * passing straight through to Exception.
 */
package org.tn.qa.automation.conn.exception;

public class ProjectNotRegisterException extends Exception {
	
	/**
	 * 未注册项目
	 */
	private static final long serialVersionUID = 1L;

	/** Creates a new instance of ProjectNotRegisterException */
    public ProjectNotRegisterException() {
    }

    public ProjectNotRegisterException(String msg) {
        super(msg);
    }
    public ProjectNotRegisterException(String message, Throwable cause) {
		super(message, cause);
	}
}
